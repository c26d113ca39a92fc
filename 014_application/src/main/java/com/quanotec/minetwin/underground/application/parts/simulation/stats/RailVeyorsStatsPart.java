/*
 * Reuses the shared RailVeyors statistics part, changing only getPart2DClass so that it returns
 * the underground TwoDimensionalMapAnimationPart.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class RailVeyorsStatsPart
        extends com.quanotec.minetwin.application.parts.simulation.RailVeyorsStatsPart {

    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
