/*
 * Builds a 3D view of a vertical drilling feature at a default anchor point. It hands the
 * inherited builder two things: the well total (completed plus remaining), taken once here, and a
 * function that reads the remaining well count on each update.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;

public class CleaningVerticalDrillingFeatureShape3D extends CleaningAbstractFeatureShape3D {

	public CleaningVerticalDrillingFeatureShape3D(VerticalDrillingStopeFeature feature, IMappings mappings) {
		super(new Point(), mappings);
		createPolylineWithHorizontalCylinders(feature, feature.getCompletedWellsCount() + feature.getRemainingWellsCount() + 0, f ->(double)f.getRemainingWellsCount());	//+0 - чтобы перевести переменную completedWellsCount в тип double
	}
	
}
