/*
 * Underground truck shape that binds the shared generic TruckShape to the underground Truck type.
 * It passes the truck, detailed-animation switch and bunker supplier straight to the base class.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;

import java.util.function.Supplier;

/**
 * Fixes the base class's type parameter to the underground Truck, so the inherited drawing code
 * works with that type.
 */
public class TruckShape extends com.quanotec.minetwin.application.visualization.simulation2d.TruckShape<Truck> {

    public TruckShape(Truck truck, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        super(truck, detailedAnimation, extractorBunker);
    }
}
