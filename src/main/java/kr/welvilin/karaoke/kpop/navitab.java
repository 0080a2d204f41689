/*
 * Tab pager activity built from a menu list: requestMenu asks menuLoader for the sing or plain
 * menu of m1 and m2, and onItemChanged turns the loader's items into pager tabs, each with a
 * fragment class chosen from the item's fields and the item itself as its argument.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.app.BaseTabsPagerActivity;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class navitab extends BaseTabsPagerActivity {
	static final String fileName = new Exception().getStackTrace()[0].getFileName();
	
	@Override
	public void playSong(int songid, String name, String path, String code) {
		super.playSong(songid, name, path, code);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.info( fileName, getLogPrefix() + state );
		super.onPageScrollStateChanged(state);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		Logger.info( fileName, getLogPrefix() );
		
        super.onCreate(savedInstanceState);
    }
	
	@Override
    protected void onResume() {
        super.onResume();

        hideAdPopcorn();
    }
	
	@Override
	public void requestMenu() {
		super.requestMenu();
		
		// Both codes must be non-empty; a case-sensitive SING in either one picks loadSingMenu.
		if (!TextUtils.isEmpty(m1) && !TextUtils.isEmpty( m2 ) ) {
			if (m1.indexOf("SING") > -1 || m2.indexOf("SING") > -1) {   //노래방탭
				menuLoader.loadSingMenu( menuLevel, m1, m2, "", "1" );
			}
			else {
				menuLoader.loadMenu( menuLevel, m1, m2, "", "1" );
			}
		}
	}

	@Override
	public void onItemChanged()
	{
		Logger.debug(fileName, getLogPrefix());
		super.onItemChanged();

		// Add menu tabs dynamically
		ArrayList<KPItem> menuList = menuLoader.getItems();
		
		KPItem listItem = getListItem();
		try {
			// Caught so a null listItem, or any other logging failure, doesn't stop tab building.
			Logger.debug(fileName, "item - " + listItem.toIndentedString(2));
		} catch (Exception e) {
		}

		// Each tab's item gets this parent menu_name, or empty when there is no list item.
		String menuName = "";
		if (listItem != null) {
			menuName = listItem.getValue("menu_name");
		}
		
		Bundle args = new Bundle();
		
		for (int i = 0; i < menuList.size(); i++)
		{
			
			KPItem item = menuList.get(i);

			if (item != null) {

				Class fn = null;
				
				// Sets the inherited type field, which ends up holding the last item's type.
				type = item.getValue("type");
				String m1 = item.getValue("m1");
				String m2 = item.getValue("m2");
				String id = item.getValue("id");
				
				// list with MENU_LISTEN in m1 or m2 gives ListenListFragment, other lists
				// SingListFragment, notice gives NoticeFragment, anything else NaviListFragment.
				if (type.equalsIgnoreCase("list")) {
					
					if (m1.equalsIgnoreCase("MENU_LISTEN") || m2.equalsIgnoreCase("MENU_LISTEN")) {		//듣기탭 - PlayList
						fn = ListenListFragment.class;
					}
					else {
						fn = SingListFragment.class;				//노래방탭 - ListFragment 
					}
				}
				else if (type.equalsIgnoreCase("notice")) {     //공지사항 및 팝업 공지사항
					
					fn = NoticeFragment.class;
					
					item.putValue("notice_id", id);				// set item("notice_id")
				}
				else {
					fn = NaviListFragment.class;
				}

				// Tag and title are read before menu_name is overwritten just below.
				String tag = item.getValue( "m2" );
				String tabtitle = item.getValue( "menu_name" );
				
				item.putValue( "menu_name", menuName );			// save menu_name
				
				args = new Bundle();
		        args.putParcelable("KPOP_LISTITEM", item);
		        
		        pagerAdapter.addTab(tag, tabtitle, fn, args);
				
			}
		}
		
		pagerAdapter.notifyDataSetChanged();
		pageIndicator.refresh();

		if (getCurrentFragment() != null) {
			if (getCurrentFragment().isLoggedInFully()) {
				showAdPopcorn();
			}
			else {
				hideAdPopcorn();
			}
		}
		else {
			hideAdPopcorn();
		}
				
		// Whatever the branches above chose, this last call leaves the ad popcorn hidden.
		hideAdPopcorn();
    }
	
}
