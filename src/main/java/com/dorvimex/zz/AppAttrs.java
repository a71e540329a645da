/*
 * Holds no state: a non-instantiable class whose nested Styleables constants are the R.styleable
 * arrays themselves. Code that reads attributes by index therefore uses the very arrays the views
 * declare, in the index layout noted beside each.
 */
package com.dorvimex.zz;

/**
 * Attribute arrays of the app's own views, read by index. aapt sorts each array by attribute id,
 * and the names in res/values/attrs_widgets.xml are chosen so that this order is the order the
 * views read: R.styleable.X_name is the index used.
 */
public final class AppAttrs {

	private AppAttrs() {
	}

	public static final class Styleables {
		/** 0 selected colour, 1 track colour, 2 stroke width, 3 max value. */
		public static final int[] OVONIC_SEEK_BAR = R.styleable.OvonicSeekBar;
		/** 0 tab width, 1 show dividers. */
		public static final int[] PLAY_TAB_CONTAINER = R.styleable.PlayTabContainer;
		/** 0 underline inset. */
		public static final int[] PLAY_TAB_STRIP = R.styleable.PlayTabStrip;

		private Styleables() {
		}
	}
}
