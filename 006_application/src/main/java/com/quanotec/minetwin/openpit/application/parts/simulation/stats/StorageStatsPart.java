/*
 * Binds the shared storage statistics part to the open-pit Model and points it at the open-pit 2D
 * map part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.simulation.Model;

public class StorageStatsPart extends com.quanotec.minetwin.application.parts.simulation.StorageStatsPart<Model> {

    public Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

}
