/*
 * Binds notice items to list rows. For a fresh row, getView inflates the layout and looks up the
 * title, date and arrow views by resource name. It routes arrow clicks to this adapter and caches
 * the views in a NoticeItemHolder stored as the row's tag, which recycled rows reuse. Each bind
 * then passes the item's notice_title and reg_date values to setTextOrHide.
 */
package kr.welvilin.karaoke.kpop.data;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;

/**
 * 공지사항 목록 아이템 어댑터
 */
public class NoticeListAdapter extends KPItemAdapter {
    /**
     * Name of the source file holding this class, read from the top stack frame of an exception
     * built once at class load, for example NoticeListAdapter.java.
     */
    static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();

    /**
     * The fragment's base activity is the context used for inflation and resource lookups, and the
     * fragment itself is kept in the inherited field.
     */
    public NoticeListAdapter(BaseListFragment fragment, int resource, List<KPItem> items) {
        super(fragment.getBaseActivity(), resource, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items nothing is bound, and convertView is returned as given, which may be null.
        if (!items.isEmpty()) {
            KPItem item = (KPItem) items.get(position);
            NoticeItemHolder viewHolder;

            if (convertView == null) {
                // With no parent passed, inflation does not take the root's layout parameters from
                // the list.
                convertView = inflater.inflate(resource, null);

                viewHolder = new NoticeItemHolder();

                try {
                    // titleView
                    viewHolder.titleView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "title",
                                    "id",
                                    context.getPackageName())
                    );

                    // dateView
                    viewHolder.dateView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "date",
                                    "id",
                                    context.getPackageName())
                    );

                    // arrowButton
                    viewHolder.arrowButton = (ImageButton)convertView.findViewById(convertView.getResources().getIdentifier("arrow", "id", context.getPackageName()));
                    // A focusable button inside a list row would take focus from the row, so it is
                    // made unfocusable but still clickable, with its clicks going to this adapter.
                    viewHolder.arrowButton.setFocusable(false);
                    viewHolder.arrowButton.setClickable(true);
                    viewHolder.arrowButton.setOnClickListener(this);

                    // Storing the holder on the row lets later binds of this recycled view skip
                    // the id lookups.
                    convertView.setTag(viewHolder);
                } catch (Resources.NotFoundException e) {
                    // missing views are left unset
                }
            } else {
                viewHolder = (NoticeItemHolder) convertView.getTag();
            }

            // Each view is bound only when its holder field is set, and its text comes from the
            // named value of the item.
            if (item != null) {
                // titleView
                if (viewHolder.titleView != null) {
                    final String value = item.getValue("notice_title");

                    setTextOrHide(viewHolder.titleView, value);
                }

                // dateView
                if (viewHolder.dateView != null) {
                    final String value = item.getValue("reg_date");

                    setTextOrHide(viewHolder.dateView, value);
                }
            }
        }

        // For a non-empty list this is either the newly inflated row or the recycled one, now
        // filled for this position.
        return convertView;
    }
}
