/*
 * Stand-in for the Nebula widgets (org.eclipse.nebula.widgets), which no registry serves.
 */
package org.eclipse.nebula.widgets.geomap;

import org.eclipse.swt.graphics.Point;

/** Web Mercator tile math with 256 pixel tiles. */
public class GeoMapUtil {

	public static final int TILE_SIZE = 256;

	/** The pixel position of a longitude/latitude point at the zoom level. */
	public static Point computePosition(PointD lonLat, int zoom) {
		double size = TILE_SIZE * Math.pow(2, zoom);
		double x = (lonLat.x + 180) / 360 * size;
		double sin = Math.sin(Math.toRadians(lonLat.y));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}
}
