/*
 * Adds nothing to SeekBar.OnSeekBarChangeListener; implementers supply its three callbacks.
 */
package kr.welvilin.karaoke.kpop.widget;

import android.widget.SeekBar;

public interface SeekChangeListener extends SeekBar.OnSeekBarChangeListener {}
