/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** A planar geometry with bounds and a point test. */
public interface IGeometry {

	Rectangle getBounds();

	boolean contains(Point p);
}
