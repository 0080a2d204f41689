/*
 * Every method ignores its two arguments and returns 0.
 */
package kr.welvilin.karaoke.util;

@Deprecated
public class DeprecatedStubs {
	public static int stubFirst(String a, String b) {
		return 0;
	}
	
	public static int stubSecond(String a, String b) {
		return 0;
	}
	
	public static int stubThird(String a, String b) {
		return 0;
	}
	
	public static int log(String a, String b) {
		return 0;
	}
}
