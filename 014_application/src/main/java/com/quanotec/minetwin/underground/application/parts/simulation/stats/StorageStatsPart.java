/*
 * Binds the generic storage statistics part to the underground Model and names the underground 2D
 * map animation part as its map part.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.simulation.Model;

public class StorageStatsPart extends com.quanotec.minetwin.application.parts.simulation.StorageStatsPart<Model> {

	public Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}
}
