/*
 * Reuses the shared crusher statistics part as it is, except that its 2D view is the underground
 * two-dimensional map animation part.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class CrusherStatsPart extends com.quanotec.minetwin.application.parts.simulation.CrusherStatsPart {
    @Override
    public Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
