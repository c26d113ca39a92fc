/*
 * Gives mobile equipment with a fixed battery its recharging behaviour on top of the generic
 * fixed-replenishment feature. A station counts as suitable only if the station feature lists this
 * battery's type. The recharge rate is taken from the battery type, and each recharge runs as a
 * FixedBatteryRechargingTask.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.fixed;

import com.quanotec.minetwin.core.energy.replenishment.FixedEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FixedBatteryRechargingTask;

public class FixedBatteryRechargingFeature<E extends MobileEquipment> extends FixedEnergyReplenishmentFeature<FixedBatteryEnergySourceRecord, E, FixedBatteryRechargingStation> {
    public FixedBatteryRechargingFeature(E container,
                                         FixedBatteryEnergySourceRecord powerSourceRecord) {
        super(container, powerSourceRecord);
    }

    @Override
    protected boolean isEnergyReplenishmentStationSuitable(FixedBatteryRechargingStation refuelingStation) {
        // All three checks must pass. The station must have a
        // FixedBatteryRechargingStationFeature, because the result of getFeature is dereferenced.
        // Type matching uses the set's contains, so it relies on BatteryType's equals.
        if (super.isEnergyReplenishmentStationSuitable(refuelingStation)
                && getEnergySourceRecord().getFixedBattery() != null
                && refuelingStation.<FixedBatteryRechargingStationFeature>getFeature(FixedBatteryRechargingStationFeature.class).getAllowedBatteryTypes().contains(getEnergySourceRecord().getFixedBattery().getBatteryType()))
            return true;
        else
            return false;
    }

    @Override
    protected double getEnergyReplenishmentRate() {
        return getEnergySourceRecord().getFixedBatteryType().getRechargingRate();
    }

    @Override
    public FixedBatteryRechargingTask<E> createTask(double fuelingVolume) {
        return new FixedBatteryRechargingTask<>(container().getModel().getNextTaskId(),
                time(),
                Double.POSITIVE_INFINITY,
                container().getModel(),
                (E) container());
    }

    @Override
    public FixedBatteryRechargingTask<E> currentTask() {
        return (FixedBatteryRechargingTask) currentTask;
    }
}
