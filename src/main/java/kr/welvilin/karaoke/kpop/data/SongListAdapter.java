/*
 * Binds song items to list rows. For a fresh row, getView inflates the layout and finds eight
 * views by resource name. It sends arrow and movie button clicks to this adapter and caches the
 * views in a SongItemHolder stored as the row's tag, which recycled rows reuse. Each bind then
 * fills the row from the item's values, showing or hiding parts according to whether a value is
 * present.
 */
package kr.welvilin.karaoke.kpop.data;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.welvilin.karaoke.kpop.app.BaseListFragment;

/**
 * 곡 목록 아이템 어댑터
 */
public class SongListAdapter extends KPItemAdapter {
    /**
     * Name of the source file holding this class, taken from the top stack frame of an exception
     * built once at class load, for example SongListAdapter.java.
     */
    static final String FILE_NAME = new Exception().getStackTrace()[0].getFileName();

    /**
     * The fragment's base activity becomes the context for inflation and resource lookups, and the
     * fragment is stored in the inherited field.
     */
    public SongListAdapter(BaseListFragment fragment, int resource, List<KPItem> items) {
        super(fragment.getBaseActivity(), resource, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty list binds nothing and returns convertView unchanged, possibly null.
        if (!items.isEmpty()) {
            KPItem item = (KPItem) items.get(position);
            SongItemHolder viewHolder;

            if (convertView == null) {
                // Inflating without a parent means the root's layout parameters are not taken from
                // the list.
                convertView = inflater.inflate(resource, null);

                viewHolder = new SongItemHolder();

                // Each id is resolved by name in this app's package through getIdentifier, so the
                // layout's ids must match these strings exactly.
                try {
                    // orderView
                    viewHolder.orderView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "order",
                                    "id",
                                    context.getPackageName())
                    );

                    // newView
                    viewHolder.newView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "is_new",
                                    "id",
                                    context.getPackageName())
                    );

                    // idView
                    viewHolder.idView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "id",
                                    "id",
                                    context.getPackageName())
                    );

                    // titleView
                    viewHolder.titleView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "title",
                                    "id",
                                    context.getPackageName())
                    );

                    // artistView
                    viewHolder.artistView = (TextView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "artist",
                                    "id",
                                    context.getPackageName())
                    );

                    // imageView
                    viewHolder.imageView = (ImageView) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "image",
                                    "id",
                                    context.getPackageName())
                    );

                    // arrowButton
                    viewHolder.arrowButton = (ImageButton) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "arrow",
                                    "id",
                                    context.getPackageName())
                    );
                    // An unfocusable but clickable button lets the list row keep its own focus and
                    // selection while the button still reports clicks to this adapter.
                    viewHolder.arrowButton.setFocusable(false);
                    viewHolder.arrowButton.setClickable(true);
                    viewHolder.arrowButton.setOnClickListener(this);

                    // movieButton
                    viewHolder.movieButton = (ImageButton) convertView.findViewById(
                            convertView.getResources().getIdentifier(
                                    "movie",
                                    "id",
                                    context.getPackageName())
                    );
                    // Set up like the arrow button: clickable without taking focus, with its
                    // clicks handled by this adapter.
                    viewHolder.movieButton.setFocusable(false);
                    viewHolder.movieButton.setClickable(true);
                    viewHolder.movieButton.setOnClickListener(this);

                    // The holder is saved on the row so the lookups above run once per inflated
                    // view, not on every bind.
                    convertView.setTag(viewHolder);
                } catch (Resources.NotFoundException e) {
                    // missing views are left unset
                }
            } else {
                // A recycled row brings back the holder saved when it was first inflated.
                viewHolder = (SongItemHolder) convertView.getTag();
            }

            if (item != null) {
                // orderView
                if (viewHolder.orderView != null) {
                    // The order number is the 1-based list position, for example position 0 shows
                    // 1 and position 9 shows 10, and it does not come from the item.
                    final String value = Integer.toString(position + 1);

                    setTextOrHide(viewHolder.orderView, value);
                }

                // newView
                if (viewHolder.newView != null) {
                    // There are three cases: Y in any letter case shows the localized item_is_new
                    // string, any other value passes an empty string to setTextOrHide, and a
                    // missing value hides the view.
                    final String value = item.getValue("is_new");

                    // if <is_new> attribute exist
                    if (value != null) {
                        // if <is_new> attribute is "Y"
                        if (value.equalsIgnoreCase("Y")) {
                            // The string id is found by name in this app's resources, the same way
                            // as the view ids.
                            final int valuesId = context.getResources().getIdentifier("item_is_new", "string", context.getPackageName());
                            // getString(item_is_new)
                            setTextOrHide(viewHolder.newView, context.getString(valuesId));
                        }
                        // else <is_new> attribute is "N" or random
                        else {
                            setTextOrHide(viewHolder.newView, "");
                        }
                    }
                    // else <is_new> attribute is not returned
                    else {
                        // hide new message
                        viewHolder.newView.setVisibility(View.GONE);
                    }
                }

                // idView
                if (viewHolder.idView != null) {
                    // The song_id, title and artist values each go straight to their text view
                    // through setTextOrHide.
                    final String value = item.getValue("song_id");

                    setTextOrHide(viewHolder.idView, value);
                }

                // titleView
                if (viewHolder.titleView != null) {
                    final String value = item.getValue("title");

                    setTextOrHide(viewHolder.titleView, value);
                }

                // artistView
                if (viewHolder.artistView != null) {
                    final String value = item.getValue("artist");

                    setTextOrHide(viewHolder.artistView, value);
                }

                // imageView
                if (viewHolder.imageView != null) {
                    // The URL is stored as the view's tag before loadImage runs, so a recycled
                    // view carries the URL of the row it is now showing.
                    final String url = item.getValue("url_img");

                    if (url != null) {
                        viewHolder.imageView.setTag(url);

                        loadImage(context, viewHolder.imageView, url);

                        // Visibility is set in both branches because a recycled view may still be
                        // hidden from an earlier row that had no image.
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.imageView.setVisibility(View.GONE);
                    }
                }

                // movieButton
                if (viewHolder.movieButton != null) {
                    // Only whether url_vod is present matters here, and the URL itself is not read
                    // by this bind.
                    final String value = item.getValue("url_vod");
                    if (value != null) {
                        // Shown and hidden explicitly for the same reason as the image, since
                        // recycled rows keep their last visibility.
                        viewHolder.movieButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.movieButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        // For a non-empty list this is the inflated or recycled row, now bound to the item at this
        // position.
        return convertView;
    }
}
