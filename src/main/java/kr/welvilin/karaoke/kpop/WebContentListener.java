/*
 * Marker interface that only brings the KaraokeConstants members into its implementers.
 */
package kr.welvilin.karaoke.kpop;

import kr.welvilin.karaoke.KaraokeConstants;

public interface WebContentListener extends KaraokeConstants{
}
