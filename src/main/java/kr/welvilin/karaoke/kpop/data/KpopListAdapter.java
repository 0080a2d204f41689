/*
 * Binds each KPItem to a list row for a screen owned by a BaseListFragment. getView inflates a row
 * only when no recycled view is given. It looks up the child views by resource name once, caches
 * them in a ViewHolder stored as the row's tag, and makes this adapter the click listener for the
 * thumbnail, lock, hit, heart and arrow views. Each bind then reads item fields by string key and
 * fills, restyles or hides the matching view.
 */
package kr.welvilin.karaoke.kpop.data;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.image.Formats;

public class KpopListAdapter extends KPItemAdapter {
	/**
	 * Set once at class load from the stack frame of a fresh Exception, giving the source file
	 * name recorded for this class, or null if none was recorded.
	 */
	final static String sourceFileName = new Exception().getStackTrace()[0].getFileName();

	public KpopListAdapter(BaseListFragment fragment, int resource, List<KPItem> items) {
		// The fragment's activity becomes the adapter's context, and the fragment itself is kept
		// for later use.
		super(fragment.getBaseActivity(), resource, items);
		this.fragment = fragment;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		KPItem item;
		
		// With an empty list the method returns convertView unchanged, which may be null.
		if (!items.isEmpty()) {
			item = (KPItem) items.get(position);

			if (row == null) {
				// Passing a null parent means layout parameters on the row's root element are not
				// applied.
				row = inflater.inflate(resource, null);
			
				holder = new ViewHolder();
				
				try {
					// Views are found through runtime name lookups rather than generated ids, and
					// each lookup happens once per inflated row.
					holder.thumbnail = (ImageView) row.findViewById(row.getResources().getIdentifier("image", "id", context.getPackageName()));
					holder.thumbnail.setFocusable(false);
					holder.thumbnail.setClickable(true);
					holder.thumbnail.setOnClickListener(this);
					
					holder.lockButton = (ImageButton) row.findViewById(row.getResources().getIdentifier("lock", "id", context.getPackageName()));
					holder.lockButton.setFocusable(false);
					holder.lockButton.setClickable(true);
					holder.lockButton.setOnClickListener(this);
					
					holder.titleView = (TextView) row.findViewById(row.getResources().getIdentifier("title", "id", context.getPackageName()));
					holder.flagView = (ImageView) row.findViewById(row.getResources().getIdentifier("flag", "id", context.getPackageName()));
					holder.nameView = (TextView) row.findViewById(row.getResources().getIdentifier("name", "id", context.getPackageName()));
					holder.hitView = (TextView) row.findViewById(row.getResources().getIdentifier("hit", "id", context.getPackageName()));
					holder.hitView.setFocusable(false);
					holder.hitView.setClickable(true);
					holder.hitView.setOnClickListener(this);
					holder.heartView = (TextView) row.findViewById(row.getResources().getIdentifier("heart", "id", context.getPackageName()));
					holder.heartView.setFocusable(false);
					holder.heartView.setClickable(true);
					holder.heartView.setOnClickListener(this);
					holder.dateView = (TextView) row.findViewById(row.getResources().getIdentifier("date", "id", context.getPackageName()));

					holder.arrowButton = (ImageButton) row.findViewById(row.getResources().getIdentifier("arrow", "id", context.getPackageName()));
					holder.arrowButton.setFocusable(false);
					holder.arrowButton.setClickable(true);
					holder.arrowButton.setOnClickListener(this);
					
					// The tag is set only if every lookup above finished without a
					// NotFoundException.
					row.setTag(holder);
				} catch (Resources.NotFoundException e) { }
			} else {
				holder = (ViewHolder) row.getTag();
			}

			if (item != null) {
				if (holder.thumbnail != null) {
					String url = item.getValue("url_profile");
					if (url != null) {
						holder.thumbnail.setTag(url);
						loadImage(context, holder.thumbnail, url);
						holder.thumbnail.setVisibility(View.VISIBLE);
					} else {
						// Hiding here matters because a recycled row could otherwise keep showing
						// the previous item's picture.
						holder.thumbnail.setVisibility(View.GONE);
					}
				}
				
				if (holder.lockButton != null) {
					String value = item.getValue("is_on");
					if (value != null) {
						holder.lockButton.setVisibility(View.VISIBLE);
						// The check ignores case, so both "Y" and "y" select the lock_off
						// drawable, and any other non-null value selects lock_on.
						if (value.equalsIgnoreCase("Y")) {
							int resId = context.getResources().getIdentifier("btn_list_lock_off", "drawable", context.getPackageName());
							holder.lockButton.setImageResource(resId);
						} else {
							int resId = context.getResources().getIdentifier("btn_list_lock_on", "drawable", context.getPackageName());
							holder.lockButton.setImageResource(resId);
						}
					} else {
						holder.lockButton.setVisibility(View.GONE);
					}
				}
				
				if (holder.titleView != null) {
					String value = item.getValue("title");
					// For title "A" and artist "B" the text becomes "A - B". An artist without a
					// title adds nothing, and the null title is passed on.
					if (value != null && item.getValue("artist") != null)
						value += " - "+item.getValue("artist");
					setTextOrHide(holder.titleView, value);
				}
				
				if (holder.flagView != null) {
					String value = item.getValue("ncode");
					if (value != null) {
						holder.flagView.setVisibility(View.VISIBLE);
						// Locale.US keeps the drawable name independent of the device locale, so
						// ncode "KR" becomes "img_flag_kr".
						int resId = row.getResources().getIdentifier("img_flag_"+value.toLowerCase(Locale.US), "drawable", context.getPackageName());
						try {
							// Any exception while setting the flag image is ignored.
							holder.flagView.setImageResource(resId);
						} catch (Exception e) {}
					} else {
						holder.flagView.setVisibility(View.GONE);
					}
				}
				
				if (holder.nameView != null) {
					int level = 0;
					if (item.getValue("level") != null) {
						// A present level must be a decimal integer string, otherwise parseInt
						// throws. An absent level counts as 0.
						level = Integer.parseInt(item.getValue("level"));
					}

					String value = item.getValue("name");

					setTextOrHide(holder.nameView, value);

					int color = context.getResources().getColor(R.color.body_text_2);
					// The color is set on every bind so a recycled row does not keep an orange or
					// pink name. Level 4 is orange, level 5 is pink, and anything else gets the
					// default text color.
					if (level == 4) {
						color = context.getResources().getColor(R.color.bg_solid_orange);
						holder.nameView.setTextColor(color);
					} else if (level == 5) {
						color = context.getResources().getColor(R.color.bg_solid_pink);
						holder.nameView.setTextColor(color);
					} else {
						color = context.getResources().getColor(R.color.body_text_2);
						holder.nameView.setTextColor(color);
					}
				}
				
				if (holder.hitView != null) {
					String value = item.getValue("hit");
					value = Formats.formatCount(value);
					setTextOrHide(holder.hitView, value);
				}
				
				if (holder.heartView != null) {
					String value = item.getValue("heart");
					value = Formats.formatCount(value);
					setTextOrHide(holder.heartView, value);
				}
				
				if (holder.dateView != null) {
					String value = item.getValue("date");
					setTextOrHide(holder.dateView, value);
					
				}
				
				// reg_date stands in for a missing date only.
				if (holder.dateView != null && item.getValue("date") == null) {
					String value = item.getValue("reg_date");
					setTextOrHide(holder.dateView, value);
					
				}
			}

		}
		
		return row;
	}

}
