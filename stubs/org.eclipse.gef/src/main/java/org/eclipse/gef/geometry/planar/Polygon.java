/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** A closed polygon. */
public class Polygon extends Polyline {

	public Polygon(double... coordinates) {
		super(coordinates);
	}

	public Polygon(Point... points) {
		super(points);
	}

	/** Even-odd rule. */
	@Override
	public boolean contains(Point p) {
		boolean inside = false;
		for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
			Point a = points[i], b = points[j];
			if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}
}
