/*
 * Draws a vertical sectional drilling feature as fill cylinders and an overlay on the current
 * cleaning section. Each cylinder's fill is completed wells over a well total taken once here, so
 * wells added later do not change the divisor.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;

public class CompositeVerticalSectionDrillingFeatureShape3D extends CompositeAbstractShape3D {

	public CompositeVerticalSectionDrillingFeatureShape3D(VerticalSectionalDrillingStopeFeature feature, IMappings mappings) {
		super(
				feature.getMiningFront().getFeature(RockSectionStopeFeature.class), 
				mappings);
		
		createPolylineWithHorizontalCylinders(feature, feature.getCompletedWellsCount() + feature.getRemainingWellsCount() + 0, f -> f.getCompletedWellsCount() + 0d);	//+0 - чтобы перевести переменную completedWellsCount в тип double
	
	}
}
