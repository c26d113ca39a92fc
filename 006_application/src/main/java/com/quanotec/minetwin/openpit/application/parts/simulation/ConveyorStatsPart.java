/*
 * Reuses the shared conveyor statistics part and links it to this application's 2D map animation
 * part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

public class ConveyorStatsPart extends com.quanotec.minetwin.application.parts.simulation.ConveyorStatsPart {
    @Override
    public Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
