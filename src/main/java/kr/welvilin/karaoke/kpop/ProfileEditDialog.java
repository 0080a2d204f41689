package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import kr.welvilin.karaoke.kpop.app.BaseFragment;

/**
 * The profile edit dialog of the my holic screen, with a photo tab (index 0) and a comment tab
 * (index 1). The photo is picked through the MyHolicFragment (request 6, which previews it) and
 * uploaded by it; the comment is shown there and saved by it. Without "edit" (another member's
 * page) both tabs only show.
 */
public class ProfileEditDialog extends BaseFragment {
	MyHolicFragment holic;
	EditText commentEdit;

	public static ProfileEditDialog newInstance(Bundle args) {
		ProfileEditDialog f = new ProfileEditDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.dialog_profile_edit, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		holic = (MyHolicFragment) getBaseActivity().getCurrentFragment();
		super.onActivityCreated(savedInstanceState);
		Button imageButton = (Button) findViewByIdSafe(R.id.btn_profile_edit_image);
		Button commentButton = (Button) findViewByIdSafe(R.id.btn_profile_edit_comment);
		imageButton.setOnClickListener(new ProfileEditImageTabListener(this, imageButton, commentButton));
		commentButton.setOnClickListener(new ProfileEditCommentTabListener(this, imageButton, commentButton));
		(extras.getInt("index") == 1 ? commentButton : imageButton).performClick();

		commentEdit = (EditText) findViewByIdSafe(R.id.edt_profile_edit_comment);
		commentEdit.setText(holic.getCommentView().getText());
		boolean edit = extras.getBoolean("edit");
		commentEdit.setEnabled(edit);
		int visibility = edit ? View.VISIBLE : View.GONE;
		findViewByIdSafe(R.id.btn_profile_edit_pick).setVisibility(visibility);
		findViewByIdSafe(R.id.btn_profile_edit_upload).setVisibility(visibility);
		findViewByIdSafe(R.id.btn_profile_edit_save).setVisibility(visibility);
	}

	/**
	 * The dialog has no query of its own.
	 */
	@Override
	public void sendQuery2() {
	}

	/**
	 * The photo as the page shows it, a picked one included.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((ImageView) findViewByIdSafe(R.id.img_profile_edit_image)).setImageDrawable(holic.getProfileImage().getDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_profile_edit_pick:
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				holic.startActivityForResult(pick, 6);
				break;
			case R.id.btn_profile_edit_upload:
				holic.refreshProfile();
				dismiss();
				break;
			case R.id.btn_profile_edit_save:
				holic.getCommentView().setText(commentEdit.getText().toString());
				holic.saveComment();
				dismiss();
				break;
		}
		super.onClick(v);
	}
}
