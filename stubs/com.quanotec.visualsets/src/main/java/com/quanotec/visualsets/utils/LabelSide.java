// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** Where a label sits in the box of an element: vertically top, middle or bottom, then left, centre or right. */
public enum LabelSide {
	TOP_LEFT, TOP_CENTER, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT;

	/** 0, 1 or 2 for left, centre, right. */
	public int column() {
		return ordinal() % 3;
	}

	/** 0, 1 or 2 for top, middle, bottom. */
	public int row() {
		return ordinal() / 3;
	}
}
