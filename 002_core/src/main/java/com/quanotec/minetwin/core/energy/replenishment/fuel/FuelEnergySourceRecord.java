/*
 * Holds the energy record for fuel-powered equipment. The constructor hands the tank, rate,
 * reserve and refueling-time settings to EnergySourceRecord, and this class also keeps its own
 * running fuel level, which starts at currentFuel. changeEnergyValue and getRemainingEnergy both
 * use that same level, so one call's change is visible to the next.
 */
package com.quanotec.minetwin.core.energy.replenishment.fuel;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class FuelEnergySourceRecord extends EnergySourceRecord<FuelingStation> {

    /**
     * Kept as given and only returned by the getter. Nothing in this class samples it.
     */
    protected RealDistribution fuelingPreparationDuration;

    protected double remainingFuel;

    public FuelEnergySourceRecord(PiecewiseFunction emptyTankRefuelingTime,
                                  PiecewiseFunction fullTankRefuelingTime,
                                  double currentFuel,
                                  double idlingFuelConsumptionRate,
                                  double fuelingRatePerDay,
                                  double fuelTankVolume,
                                  double fuelTankReserve,
                                  RealDistribution fuelingPreparationDuration,
                                  boolean fuelingStationsEnabled,
                                  List<FuelingStation> suitableRefuelingStations) {
        super(fuelingStationsEnabled,
                emptyTankRefuelingTime,
                fullTankRefuelingTime,
                idlingFuelConsumptionRate,
                fuelingRatePerDay,
                currentFuel,
                fuelTankVolume,
                fuelTankReserve,
                suitableRefuelingStations);
        this.fuelingPreparationDuration = fuelingPreparationDuration;
        // The fuel level starts equal to the currentFuel value that was also handed to the
        // superclass.
        this.remainingFuel = currentFuel;
    }

    public RealDistribution getFuelingPreparationDuration() {
        return fuelingPreparationDuration;
    }

    @Override
    public void changeEnergyValue(double delta) {
        // Delta is signed, so negative values burn fuel and positive values add it. No clamping
        // happens here: 50 with a delta of -70 gives -20, and nothing caps the level at the tank
        // volume.
        remainingFuel = remainingFuel + delta;
    }

    @Override
    public double getRemainingEnergy() {
        return remainingFuel;
    }
}
