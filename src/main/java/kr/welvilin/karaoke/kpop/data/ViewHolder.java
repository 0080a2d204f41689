/*
 * Caches a list row's child views so a recycled row can be rebound without repeating the lookups.
 */
package kr.welvilin.karaoke.kpop.data;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView thumbnail;
	ImageButton lockButton;
	TextView titleView;
	ImageView flagView;
	TextView nameView;
	TextView hitView;
	TextView heartView;
	ImageButton arrowButton;
	TextView dateView;
}
