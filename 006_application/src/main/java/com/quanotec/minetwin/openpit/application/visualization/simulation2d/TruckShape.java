/*
 * Specializes the generic truck shape for the open-pit Truck type, handing the truck, the
 * detailed-animation toggle and the extractor bunker supplier straight to the parent without
 * adding behavior.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;

import java.util.function.Supplier;

public class TruckShape extends com.quanotec.minetwin.application.visualization.simulation2d.TruckShape<Truck> {

    public TruckShape(Truck truck,
                      Supplier<Boolean> detailedAnimation,
                      Supplier<Bunker<Material>> extractorBunker) {
        super(truck, detailedAnimation, extractorBunker);

    }
}
