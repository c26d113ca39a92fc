/*
 * Shows a charging feature as the shared well circles and slab built by the base class.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;

public class CleaningChargingFeatureShape3D extends CleaningAbstractFeatureShape3D {

    public CleaningChargingFeatureShape3D(ChargingStopeFeature feature, IMappings mappings) {
        super(new Point(), mappings);
        // Total wells is completed plus remaining, and each circle is filled to remaining over
        // total. For example, 3 completed and 7 remaining give 0.7.
        createPolylineWithHorizontalCylinders(feature, feature.getCompletedWellsCount() + feature.getRemainingWellsCount() +  0., f -> (double) f.getRemainingWellsCount());
    }

}
