/*
 * Activity that shows PopupFragment in popup style under the notice title, hiding the home item
 * and declining any options menu or item selection.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

public class popup extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		applyPopupStyle();

		addFragment(R.id.fragment1, new PopupFragment(), "fragment1");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		setMenuItemVisible(android.R.id.home, false);

		setTitle(R.string.menu_notice);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from being shown.
		return (false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return (false);
	}
}
