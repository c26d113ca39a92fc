/*
 * Supplies the default colour and width for layout polylines, either filling gaps or overwriting
 * both.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.LayoutPolyline;

import java.awt.Color;

public final class LayoutPolylineDefaults {

	public static final double DEFAULT_WIDTH = 1;
	public static final double ARROW_SIZE = 7;
	/** Default polyline color #008000. */
	public static final Color DEFAULT_COLOR = new Color(0, 128, 0);

	private LayoutPolylineDefaults() {
	}

	/**
	 * Fills only missing values, a null colour or a width of zero or less; width 0 becomes 1 while
	 * 2.5 stays.
	 */
	public static void applyTo(LayoutPolyline polyline) {
		if (polyline.getColor() == null) {
			polyline.setColor(DEFAULT_COLOR);
		}
		if (polyline.getWidth() <= 0) {
			polyline.setWidth(DEFAULT_WIDTH);
		}
	}

	/**
	 * Overwrites any existing colour and width.
	 */
	public static void applyToNew(LayoutPolyline polyline) {
		polyline.setColor(DEFAULT_COLOR);
		polyline.setWidth(DEFAULT_WIDTH);
	}
}
