package com.quanotec.minetwin.underground.simulation.roofbolting;

/**
 * Equipment may be marked this way when it's able to RoofBolt mining fronts with {@link RoofBoltingContinuousMiningStopeFeature}.
 *
 */


public interface RoofBoltingEquipment<T extends RoofBoltingEquipment<T>> {

}
