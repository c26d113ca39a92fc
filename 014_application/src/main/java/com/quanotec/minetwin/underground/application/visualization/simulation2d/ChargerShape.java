/*
 * Mine-specific charger shape that ties the shared generic ChargerShape to Charger and passes the
 * charger and the detail-level supplier straight to it.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.minetwin.underground.simulation.charging.Charger;

import java.util.function.Supplier;

public class ChargerShape extends com.quanotec.minetwin.application.visualization.simulation2d.ChargerShape<Charger>{

    public ChargerShape(Charger charger, Supplier<Boolean> detailedAnimation) {
        super(charger, detailedAnimation);
    }

}
