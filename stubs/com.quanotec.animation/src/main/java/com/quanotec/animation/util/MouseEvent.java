// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.util;

import com.quanotec.geometry.Point;

/** A mouse event on a shape: the shape, the point on the canvas, the click count. */
public class MouseEvent<T> {
	private final T source;
	private final Point componentCoordinates;
	private final int clickCount;
	private final int button;

	public MouseEvent(T source, Point componentCoordinates, int clickCount, int button) {
		this.source = source;
		this.componentCoordinates = componentCoordinates;
		this.clickCount = clickCount;
		this.button = button;
	}

	public T getSource() {
		return source;
	}

	public Point getComponentCoordinates() {
		return componentCoordinates;
	}

	public int getClickCount() {
		return clickCount;
	}

	public int getButton() {
		return button;
	}
}
