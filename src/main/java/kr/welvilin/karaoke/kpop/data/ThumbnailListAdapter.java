package kr.welvilin.karaoke.kpop.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.image.Formats;

/**
 * Menu entry rows (NaviListFragment): the entry's picture (url_img), name (menu_name), count and
 * date, and its arrow. The row's views are found by the names thumb, title, count, date and
 * arrow, as the other list adapters find theirs.
 */
public class ThumbnailListAdapter extends KPItemAdapter {

	public ThumbnailListAdapter(BaseListFragment fragment, int resource, List<KPItem> items) {
		super(fragment.getBaseActivity(), resource, items);
		this.fragment = fragment;
	}

	View findView(View row, String name) {
		return row.findViewById(row.getResources().getIdentifier(name, "id", context.getPackageName()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KPItem item = (KPItem) items.get(position);
		ThumbnailItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(resource, null);

			holder = new ThumbnailItemHolder();
			holder.thumbView = (ImageView) findView(convertView, "thumb");
			holder.titleView = (TextView) findView(convertView, "title");
			holder.countView = (TextView) findView(convertView, "count");
			holder.dateView = (TextView) findView(convertView, "date");
			holder.arrowButton = (ImageButton) findView(convertView, "arrow");
			// Not focusable, so the row still gets list item clicks while the arrow's own clicks
			// go to this adapter.
			holder.arrowButton.setFocusable(false);
			holder.arrowButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailItemHolder) convertView.getTag();
		}

		loadImage(context, holder.thumbView, item.getValue("url_img"));
		setTextOrHide(holder.titleView, item.getValue("menu_name"));
		setTextOrHide(holder.countView, Formats.formatCount(item.getValue("count")));
		setTextOrHide(holder.dateView, item.getValue("date"));

		return convertView;
	}
}
