/*
 * Tab click handler in the profile edit dialog that shows the comment panel, hides the image panel
 * and moves the selected state from the image button to the comment button.
 * ProfileEditImageTabListener does the reverse with the same two panels.
 */
package kr.welvilin.karaoke.kpop;

import android.view.View;
import android.widget.Button;

class ProfileEditCommentTabListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        // GONE rather than INVISIBLE, so the hidden image panel takes no layout space while the
        // comment panel shows.
        dialog.getView().findViewById( R.id.include_profile_edit_image ).setVisibility( View.GONE );
        dialog.getView().findViewById( R.id.include_profile_edit_comment ).setVisibility( View.VISIBLE );
        imageButton.setSelected( false );
        commentButton.setSelected( true );
    }
    
    final ProfileEditDialog dialog;
    
    private final Button imageButton;

    private final Button commentButton;

    ProfileEditCommentTabListener (ProfileEditDialog dialog, Button imageButton, Button commentButton) {

        this.dialog = dialog;

        this.imageButton = imageButton;

        this.commentButton = commentButton;
    }
	
}
