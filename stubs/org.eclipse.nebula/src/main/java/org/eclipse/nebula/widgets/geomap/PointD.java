/*
 * Stand-in for the Nebula widgets (org.eclipse.nebula.widgets), which no registry serves.
 */
package org.eclipse.nebula.widgets.geomap;

/** A point with double coordinates (for geographic points: x is the longitude, y the latitude). */
public class PointD {

	public double x;
	public double y;

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
