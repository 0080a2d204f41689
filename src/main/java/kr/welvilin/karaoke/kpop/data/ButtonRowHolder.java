/*
 * Keeps a row's three text views and its button for reuse across binds.
 */
package kr.welvilin.karaoke.kpop.data;

import android.widget.Button;
import android.widget.TextView;

/**
 * 아이템의 버튼 뷰의 viewHolder
 */
class ButtonRowHolder {
    TextView firstView;
    TextView secondView;
    TextView thirdView;
    Button actionButton;
}
