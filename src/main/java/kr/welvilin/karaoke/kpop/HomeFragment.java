/*
 * The home menu screen. menuIds and tabClasses are parallel arrays indexed by menu position.
 * sendQuery2 loads the menu items through dataManager, and applyLoginInfo shows each item's image
 * on the matching button. onClick maps a tapped button to its index and merges the current item
 * into the list item. It then starts the activity named in tabClasses, or one chosen from the
 * item's "type" when that slot is null. If no member id is known, onActivityCreated opens the
 * settings activity.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = new Exception().getStackTrace()[0].getFileName();

    int[] menuIds = {R.id.MENU_LISTEN, R.id.MENU_BUTTON_01, R.id.MENU_BUTTON_02, R.id.MENU_SING, R.id.MENU_MYHOLIC, R.id.MENU_BUTTON_03};
    /**
     * A null slot means the target is decided at click time from the item's type.
     */
    Class[] tabClasses = {listentab.class, null, null, singtab.class, myholic.class, null};

	@Override
	public void sendQuery2() {
		Logger.info(TAG, getTag());
		super.sendQuery2();
		dataManager.load(memberId, email);
	}

    @Override
    public void applyLoginInfo() {
		Logger.info(TAG, getTag());
    	// With no loaded list, the method returns before super.applyLoginInfo as well.
    	if (dataManager.getItems() == null) return;
    	for (int i = 0; i < dataManager.getItems().size(); i++) {
    		KPItem menuItem = dataManager.getItems().get(i);
    		if (menuItem == null) continue;
    		// Only the first six items get an image, and a failure on one item is caught so the
    		// rest still load.
    		if (i <= menuIds.length - 1 && menuItem != null) {
	   			try {
					loadImage((ImageView)findViewByIdSafe(menuIds[i]), menuItem.getValue("url_img"));
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}

    	super.applyLoginInfo();    	
    	
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.info(TAG, getTag() + ":" + savedInstanceState);
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_home, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void handleResultCode(int resultCode, String url, String errId, String xml) {
    	handleServerCode(resultCode, url, errId, xml);
    	if (resultCode != 0) {
    		// Any nonzero result leaves a current item in place, even an empty one, so onClick's
    		// merge and logging have an object to use.
    		if (dataManager.getCurrentItem() == null) {
    			KPItem retitem = new KPItem();
    			dataManager.setCurrentItem(retitem);
    		}
        	applyLoginInfo();
    		if (resultCode == 1) {
    			errId.equalsIgnoreCase("00000");
    		}
    	}
    }

    /**
     * An unmatched id returns 0, so it is treated as the first menu. For example, MENU_SING
     * returns 3.
     */
    public int indexOfMenu(int resId) {
    	for (int i = 0; i < menuIds.length; i++) {
    		if (resId == menuIds[i]) {
    			return i;
    		}
    	}
    	return 0;
	}

	@Override
	public void onActivityCreated(Bundle params) {
		super.onActivityCreated(params);
		if (TextUtils.isEmpty(memberId)) {
	    	startActivityForResult(createIntentWithData(setting.class), 2);			
		}
	}
	
    @Override
    public void onClick(View v) {
        String resourceName = getResourceName(v.getId()), tag = v.getClass().getSimpleName();
        listPosition = indexOfMenu(v.getId());
		Logger.info(TAG, getTag() + listPosition + " " + resourceName + ", " + tag);
        KPItem info = dataManager.getCurrentItem(),
        				retitem = null;
        ArrayList list = null;
        list = dataManager.getItems();
        // The index must fall inside the loaded list; the list item is merged with the current
        // item before its values are read.
        if (list != null && listPosition > -1 && listPosition < list.size()) {
        	retitem = (KPItem)list.get(listPosition);
        	retitem.merge(info);
        }
        // Without an item, only a toast appears and the base click handler is skipped.
        if (retitem == null) {
        	showToast(R.string.errmsg_dataerror, Toast.LENGTH_LONG);
        } else {
        	itemType = retitem.getValue("type");
	    	String m1 = retitem.getValue("m1"),
	    		   m2 = retitem.getValue("m2"),
	    		   vtype = retitem.getValue("id");
			// Debug dumps are wrapped so a logging failure never blocks navigation.
			try {
		        Logger.debug(TAG, "info - " + info.toIndentedString(2));
		        Logger.debug(TAG, "list - " + retitem.toIndentedString(2));
			} catch (Exception e) { }

	        Class clazz = tabClasses[listPosition];
            if (clazz == null) {
            	// For example, MENU_BUTTON_01 is index 1 with a null class. If its type is "song",
            	// its id is copied to "song_id" and the sing activity starts. For a "list" type,
            	// "MENU_LISTEN" in m1 or m2 picks listenlist; otherwise singlist is used. Unknown
            	// types fall back to navitab.
            	if ("list".equalsIgnoreCase(itemType)) {
            		if (m1.equalsIgnoreCase("MENU_LISTEN") || m2.equalsIgnoreCase("MENU_LISTEN")) {
                        clazz = listenlist.class;
            		} else {
            			clazz = singlist.class;
            		}
            	} else if ("song".equalsIgnoreCase(itemType)) {
            		retitem.putValue("song_id", vtype);
            		clazz = sing.class;
            	} else if ("record".equalsIgnoreCase(itemType)) {
            		retitem.putValue("record_id", vtype);
            		clazz = listen.class;
            	} else if ("notice".equalsIgnoreCase(itemType)) {
            		retitem.putValue("notice_id", vtype);
            		clazz = notice.class;
            	} else {
                    clazz = navitab.class;
            	}
            }
            if (clazz != null) {
            	startActivity(createIntentWithData(clazz));
            }
	        super.onClick(v);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		Logger.info(TAG, getTag());
		super.onResume();
	}
}
