/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** An ellipse given by its bounds. */
public class Ellipse extends Rectangle {

	public Ellipse(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	public boolean contains(Point p) {
		double rx = width / 2, ry = height / 2;
		if (rx <= 0 || ry <= 0) {
			return false;
		}
		double dx = (p.x - x - rx) / rx, dy = (p.y - y - ry) / ry;
		return dx * dx + dy * dy <= 1;
	}
}
