/*
 * Draws a charging stope feature through the base helper, so the marked anchor cylinders track the
 * share of completed wells.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;

public class ExcavationChargingStopeFeatureShape3D extends ExcavationAbstractStopeFeatureShape3D {
	public ExcavationChargingStopeFeatureShape3D(ChargingStopeFeature feature, IMappings mappings) {
		super(new Point(0, 0), mappings);
		// The total is fixed at construction from completed plus remaining wells, while the
		// completed count is re-read on every update.
		createPolylineWithVerticalCylinders(feature, (double) feature.getCompletedWellsCount() + (double) feature.getRemainingWellsCount(), f -> (double) f.getCompletedWellsCount());
	}
}
