package net.daum.adam.publisher.impl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's one dialog at a time: set its parts, build() it (which clears the parts for the next
 * one) and show it; dismiss() closes the last one built.
 */
public class AdDialog {
	private static AdDialog instance;

	private Context context;
	private String message;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnCancelListener cancelListener;
	private boolean cancelable = true;
	private AlertDialog dialog;

	public static synchronized AdDialog getInstance() {
		if (instance == null)
			instance = new AdDialog();
		return instance;
	}

	public AdDialog setContext(Context context) {
		this.context = context;
		return this;
	}

	public AdDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public AdDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public AdDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public AdDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	public AdDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AlertDialog build() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
		if (positiveText != null)
			builder.setPositiveButton(positiveText, positiveListener);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, negativeListener);
		if (cancelListener != null)
			builder.setOnCancelListener(cancelListener);
		dialog = builder.create();
		context = null;
		message = positiveText = negativeText = null;
		positiveListener = negativeListener = null;
		cancelListener = null;
		cancelable = true;
		return dialog;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
