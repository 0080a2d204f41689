/*
 * An empty interface with no methods, used as ClickSeekBar's listener type.
 */
package kr.welvilin.karaoke.kpop.widget;

public interface DataListener {}
