/*
 * Ties a vehicle's energy accounting to one FixedBattery. The constructor hands the battery type's
 * recharging rate, capacity and minimum capacity to the EnergySourceRecord base. Energy changes
 * and reads then go straight to the battery, so the battery object, not this record, holds the
 * current level. The record also carries the distribution used for recharging preparation time.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.fixed;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.battery.types.FixedBatteryType;
import com.quanotec.minetwin.core.energy.battery.units.FixedBattery;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class FixedBatteryEnergySourceRecord extends EnergySourceRecord<FixedBatteryRechargingStation> {
    /**
     * Cached from the battery at construction and returned by getFixedBatteryType.
     */
    protected FixedBatteryType fixedBatteryType;
    protected FixedBattery fixedBattery;
    protected RealDistribution rechargingPreparationDuration;

    public FixedBatteryEnergySourceRecord(FixedBattery fixedBattery,
                                          PiecewiseFunction emptyPowerConsumptionRate,
                                          PiecewiseFunction loadedPowerConsumptionRate,
                                          double initialEnergyValue,
                                          double idlingPowerConsumptionRate,
                                          RealDistribution rechargingPreparationDuration,
                                          boolean useRefueling,
                                          List<FixedBatteryRechargingStation> suitableRefuelingStations) {
        super(useRefueling,
                emptyPowerConsumptionRate,
                loadedPowerConsumptionRate,
                idlingPowerConsumptionRate,
                fixedBattery.getBatteryType().getRechargingRate(),
                initialEnergyValue,
                fixedBattery.getBatteryType().getCapacity(),
                fixedBattery.getBatteryType().getMinCapacity(),
                suitableRefuelingStations);
        fixedBatteryType = fixedBattery.getBatteryType();
        this.fixedBattery = fixedBattery;
        this.rechargingPreparationDuration = rechargingPreparationDuration;
        // Shifts the battery by the gap between the requested start and full capacity. If the
        // battery starts full, capacity 200 and initialEnergyValue 150 add -50, leaving 150.
        fixedBattery.addRemainingPower(initialEnergyValue - fixedBattery.getBatteryType().getCapacity());
    }

    public FixedBattery getFixedBattery() {
        return fixedBattery;
    }

    public RealDistribution getRechargingPreparationDuration() {
        return rechargingPreparationDuration;
    }

    /**
     * Delegates to the battery, so getRemainingEnergy reads back whatever this adds, and the
     * battery's own rules decide how a delta is applied.
     */
    @Override
    public void changeEnergyValue(double delta) {
        fixedBattery.addRemainingPower(delta);
    }

    @Override
    public double getRemainingEnergy() {
        return fixedBattery.getRemainingPower();
    }

    public FixedBatteryType getFixedBatteryType() {
        return fixedBatteryType;
    }
}
