/*
 * Reuses the shared processing plant statistics part unchanged, except that getPart2DClass returns
 * the underground TwoDimensionalMapAnimationPart, and does so publicly.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class ProcessingPlantStatsPart
        extends com.quanotec.minetwin.application.parts.simulation.ProcessingPlantStatsPart {
    public Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
