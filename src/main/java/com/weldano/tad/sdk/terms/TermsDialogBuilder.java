package com.weldano.tad.sdk.terms;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a terms dialog from a title, a message, a content view and a view of buttons. The
 * buttons are wired to dialog listeners with setPositiveButton and setNegativeButton, which
 * replace any click listener the buttons had. build() shows the dialog.
 */
public class TermsDialogBuilder {
	private final Context context;
	private final TermsDialog dialog;
	private String title;
	private String message;
	private View content;
	private View buttons;
	private TermsType type;

	public TermsDialogBuilder(Context context) {
		this.context = context;
		this.dialog = new TermsDialog(context);
	}

	public TermsDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public TermsDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public TermsDialogBuilder setContent(View content) {
		this.content = content;
		return this;
	}

	public TermsDialogBuilder setButtons(View buttons) {
		this.buttons = buttons;
		return this;
	}

	public TermsDialogBuilder setType(TermsType type) {
		this.type = type;
		return this;
	}

	/**
	 * Adds a button of the given text below the content, the dialog's only buttons unless
	 * setButtons gives others.
	 */
	public TermsDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		setButtons(button);
		return setPositiveButton(button, listener);
	}

	public TermsDialogBuilder setPositiveButton(Button button, DialogInterface.OnClickListener listener) {
		button.setOnClickListener(new DialogButtonClickListener(dialog, listener, DialogInterface.BUTTON_POSITIVE));
		return this;
	}

	public TermsDialogBuilder setNegativeButton(Button button, DialogInterface.OnClickListener listener) {
		button.setOnClickListener(new DialogButtonClickListener(dialog, listener, DialogInterface.BUTTON_NEGATIVE));
		return this;
	}

	public TermsDialog build() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(10, 10, 10, 10);
			layout.addView(messageView);
		}
		if (content != null) {
			layout.addView(content);
		}
		if (buttons != null) {
			layout.addView(buttons);
		}

		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(type != TermsType.TermsAggreement);
		dialog.show();
		return dialog;
	}
}
