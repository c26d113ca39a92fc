/*
 * Gives mobile equipment a fueling capability tied to a FuelEnergySourceRecord and to
 * FuelingStation replenishment points. The capability reports its rate from the record and builds
 * FuelingTasks for the equipment that owns it.
 */
package com.quanotec.minetwin.core.energy.replenishment.fuel;

import com.quanotec.minetwin.core.energy.replenishment.FixedEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.energy.replenishment.FuelingTask;

public class FuelingFeature<E extends MobileEquipment>
        extends FixedEnergyReplenishmentFeature<FuelEnergySourceRecord, E, FuelingStation> {

    public FuelingFeature(E container, FuelEnergySourceRecord powerSourceRecord) {
        super(container, powerSourceRecord);
    }

    @Override
    protected double getEnergyReplenishmentRate() {
        return getEnergySourceRecord().getEnergyConsumptionRate();
    }

    @Override
    public FuelingTask<E> createTask(double fuelingVolume) {
        // The task gets the model's next task id and the current simulation time. Its third
        // argument is positive infinity, not a value taken from fuelingVolume.
        return new FuelingTask<>(
                container().getModel().getNextTaskId(),
                time(),
                Double.POSITIVE_INFINITY,
                container().getModel(),
                (E) container()
        );
    }

    @Override
    public FuelingTask<E> currentTask() {
        // Unchecked cast. It relies on currentTask holding a FuelingTask whenever this feature is
        // the one that set it.
        return (FuelingTask<E>) currentTask;
    }
}
