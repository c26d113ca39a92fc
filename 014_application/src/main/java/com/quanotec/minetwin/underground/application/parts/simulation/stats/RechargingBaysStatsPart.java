/*
 * Reuses RechargingBayStatsPart for recharging bays, overriding only getPart2DClass so that it
 * returns the underground TwoDimensionalMapAnimationPart for this view.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.minetwin.application.parts.simulation.RechargingBayStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;

public class RechargingBaysStatsPart extends RechargingBayStatsPart {

    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
