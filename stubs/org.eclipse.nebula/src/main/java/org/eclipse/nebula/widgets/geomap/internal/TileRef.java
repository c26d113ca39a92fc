/*
 * Stand-in for the Nebula widgets (org.eclipse.nebula.widgets), which no registry serves.
 */
package org.eclipse.nebula.widgets.geomap.internal;

/** One map tile: its column x, row y and zoom level z. */
public class TileRef {

	public final int x;
	public final int y;
	public final int z;

	public TileRef(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
