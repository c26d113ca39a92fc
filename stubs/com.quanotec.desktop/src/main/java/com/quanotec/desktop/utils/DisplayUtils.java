/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import org.eclipse.swt.widgets.Display;

/** Sizes that follow the screen: pixel sizes scaled from 96 dpi, and heights in system font lines. */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	private static Display display() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	/** A size given for a 96 dpi screen, scaled to this screen. */
	public static int getRelativeSize(int size) {
		return (int) Math.round(size * display().getDPI().y / 96.0);
	}

	/** The height of the system font, in points, times the factor. */
	public static int systemFontHeight(double factor) {
		return (int) Math.round(display().getSystemFont().getFontData()[0].getHeight() * factor);
	}
}
