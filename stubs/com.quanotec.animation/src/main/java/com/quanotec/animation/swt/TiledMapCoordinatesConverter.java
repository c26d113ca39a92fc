// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.swt;

import com.quanotec.geometry.Point;

/**
 * Converts between model coordinates and the pixels of a tiled web map: the model origin lies at
 * the given map pixel at the given zoom level.
 */
public class TiledMapCoordinatesConverter {
	private final Point originMapPixel;
	private final int zoom;

	public TiledMapCoordinatesConverter(Point originMapPixel, int zoom) {
		this.originMapPixel = originMapPixel;
		this.zoom = zoom;
	}
}
