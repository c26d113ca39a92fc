/*
 * Contract for objects with a planar point, height and name.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.geometry.Point;

public interface ILocatableObject {

	public Point getPoint();
	public double getZ();
	public String getName();
}
