/*
 * Keeps a notice row's title, date and arrow views between binds.
 */
package kr.welvilin.karaoke.kpop.data;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 공지사항 목록 아이템의 viewHolder
 */
class NoticeItemHolder {
    TextView titleView;
    TextView dateView;
    ImageButton arrowButton;
}
