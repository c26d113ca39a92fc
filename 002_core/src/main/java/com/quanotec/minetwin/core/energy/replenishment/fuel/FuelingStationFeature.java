/*
 * Binds the generic fixed replenishment-station behaviour to FuelingStation and passes the
 * refueling point count through unchanged.
 */
package com.quanotec.minetwin.core.energy.replenishment.fuel;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.FixedEnergyReplenishmentStationFeature;

public class FuelingStationFeature extends FixedEnergyReplenishmentStationFeature<FuelingStation> {

    public FuelingStationFeature(FuelingStation fuelingStation, Model model, int refuelingPointsCount) {
        super(fuelingStation, model, refuelingPointsCount);
    }
}
