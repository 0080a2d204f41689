/*
 * A SeekBar subclass that adds a settable DataListener and a clickPosition field, and otherwise
 * passes its constructors and change-listener setter straight to SeekBar.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ClickSeekBar extends SeekBar {
	
	long clickPosition = 0;
	
	private DataListener dataListener = null;
	
	/**
	 * Replaces any earlier listener; null is accepted.
	 */
	public void setOnDataListener(DataListener dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
	}
	
	public ClickSeekBar(Context context) {
		super(context);
	}
	
	public ClickSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ClickSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
