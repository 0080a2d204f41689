package com.tnkfactory.ad;

/**
 * Stand-in for the TNK offer-wall SDK: the look of its ad list. The app sets the drawables of f
 * (the list) and f.h (its header) by resource id; the stand-in draws no list.
 */
public class TnkStyle {
	public static class f {
		/** Background drawable id. */
		public static int b;

		public static class h {
			/** Background drawable id. */
			public static int b;
		}
	}
}
