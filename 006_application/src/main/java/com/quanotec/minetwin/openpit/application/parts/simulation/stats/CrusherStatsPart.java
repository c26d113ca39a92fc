/*
 * Reuses the shared crusher statistics part and only points its 2D view at the open-pit map
 * animation part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class CrusherStatsPart extends com.quanotec.minetwin.application.parts.simulation.CrusherStatsPart {

    public Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
