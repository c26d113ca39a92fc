// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.util;

/** An axis-aligned box: minimum and maximum corners. */
public class Bounds {
	public double minX, minY, maxX, maxY;

	public Bounds() {
	}

	public Bounds(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	/** Makes the box empty (minimum at +infinity, maximum at -infinity), the start of a union. */
	public Bounds fillMax() {
		minX = minY = Double.POSITIVE_INFINITY;
		maxX = maxY = Double.NEGATIVE_INFINITY;
		return this;
	}

	public boolean isEmpty() {
		return minX > maxX || minY > maxY;
	}

	/** Grows this box to hold the other one shifted by (dx, dy); empty boxes add nothing. */
	public Bounds add(Bounds other, double dx, double dy) {
		if (!other.isEmpty()) {
			minX = Math.min(minX, other.minX + dx);
			minY = Math.min(minY, other.minY + dy);
			maxX = Math.max(maxX, other.maxX + dx);
			maxY = Math.max(maxY, other.maxY + dy);
		}
		return this;
	}

	public Bounds add(double x, double y) {
		return add(new Bounds(x, y, x, y), 0, 0);
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public double getWidth() {
		return isEmpty() ? 0 : maxX - minX;
	}

	public double getHeight() {
		return isEmpty() ? 0 : maxY - minY;
	}

	public boolean contains(double x, double y) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
}
