/*
 * Forwards a click on a view to the owner's activity as a selection of the given item from the
 * options panel, reusing the activity's menu-item handling.
 */
package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

class MenuItemClickListener implements View.OnClickListener {
	final private MenuItem item;
	final ActionBarLegacy owner;
	MenuItemClickListener (ActionBarLegacy owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		owner.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);		
	}
}
