/*
 * Keeps a song row's order, new mark, id, title, artist, image, movie and arrow views for reuse.
 */
package kr.welvilin.karaoke.kpop.data;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 곡 목록 아이템의 viewHolder
 */
class SongItemHolder {
    TextView orderView;
    TextView newView;
    TextView idView;
    TextView titleView;
    TextView artistView;
    ImageView imageView;
    ImageButton movieButton;
    ImageButton arrowButton;
}
