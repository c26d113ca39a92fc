/*
 * Binds the shared fueling station statistics part to the underground two-dimensional map
 * animation part as its 2D view.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class FuelingStationStatsPart extends com.quanotec.minetwin.application.parts.simulation.FuelingStationStatsPart {

    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
