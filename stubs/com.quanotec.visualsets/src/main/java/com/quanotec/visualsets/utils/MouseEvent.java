// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** A mouse event on a chart: the toolkit's event, the point in pixels and the click count. */
public class MouseEvent<E> {
	private final E source;
	private final int x, y, clickCount, button;

	public MouseEvent(E source, int x, int y, int clickCount, int button) {
		this.source = source;
		this.x = x;
		this.y = y;
		this.clickCount = clickCount;
		this.button = button;
	}

	public E getSource() {
		return source;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getClickCount() {
		return clickCount;
	}

	public int getButton() {
		return button;
	}
}
