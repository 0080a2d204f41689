/*
 * Keeps a thumbnail row's title, count and date texts, arrow button and thumbnail image for reuse.
 */
package kr.welvilin.karaoke.kpop.data;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 썸네일 아이템의 viewHolder
 */
class ThumbnailItemHolder {
    TextView titleView;
    TextView countView;
    TextView dateView;
    ImageButton arrowButton;
    ImageView thumbView;
}
