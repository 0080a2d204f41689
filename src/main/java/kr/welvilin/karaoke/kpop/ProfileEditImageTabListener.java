/*
 * Tab click handler in the profile edit dialog that shows the image panel, hides the comment panel
 * and marks the image button selected instead of the comment button. ProfileEditCommentTabListener
 * performs the opposite switch.
 */
package kr.welvilin.karaoke.kpop;

import android.view.View;
import android.widget.Button;

class ProfileEditImageTabListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        // Both panels are looked up from the dialog's current view on each click, so the dialog's
        // view must exist when a tab is clicked.
        dialog.getView().findViewById( R.id.include_profile_edit_image ).setVisibility( View.VISIBLE );
        dialog.getView().findViewById( R.id.include_profile_edit_comment ).setVisibility( View.GONE );
        imageButton.setSelected( true );
        commentButton.setSelected( false );
    }

    final ProfileEditDialog dialog;

    private final Button imageButton;

    private final Button commentButton;

    ProfileEditImageTabListener (ProfileEditDialog dialog, Button imageButton, Button commentButton) {

        this.dialog = dialog;

        this.imageButton = imageButton;

        this.commentButton = commentButton;
    }
	
}
