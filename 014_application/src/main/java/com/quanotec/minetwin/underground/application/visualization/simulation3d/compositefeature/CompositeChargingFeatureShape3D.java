/*
 * Draws a charging feature as cylinders plus an overlay on the current cleaning section. Each
 * cylinder fills by completed wells over the total of completed and remaining wells, a total fixed
 * at construction.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;

public class CompositeChargingFeatureShape3D extends CompositeAbstractShape3D {

	public CompositeChargingFeatureShape3D(ChargingStopeFeature feature, IMappings mappings) {
		super(
				feature.getMiningFront().getFeature(RockSectionStopeFeature.class), 
				mappings);

		createPolylineWithHorizontalCylinders(feature, feature.getCompletedWellsCount() + feature.getRemainingWellsCount() + 0, f -> f.getCompletedWellsCount() + 0d);	//+0 - чтобы перевести переменную completedWellsCount в тип double
	}
}
