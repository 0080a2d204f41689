/*
 * Tab pager activity that takes all its behavior from navitab unchanged.
 */
package kr.welvilin.karaoke.kpop;

public class listentab extends navitab {
}
