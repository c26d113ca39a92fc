/*
 * Replenishment task that is bound to a FuelingStation. Its constructor asserts that the equipment
 * runs on fuel. All completion logic is inherited unchanged.
 */
package com.quanotec.minetwin.core.tasks.energy.replenishment;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.energy.EnergyReplenishmentTask;

public class FuelingTask<E extends Equipment> extends EnergyReplenishmentTask<E, FuelingStation> {
    public FuelingTask(int id, double beginTime, double endTime, Model model, E equipment) {
        super(id, beginTime, endTime, model, equipment);

        // The feature lookup and the type check run only when assertions are enabled.
        assert equipment.<AbstractEnergyReplenishmentFeature>getFeatureOrThrow(AbstractEnergyReplenishmentFeature.class).getEnergySourceRecord() instanceof FuelEnergySourceRecord; //машина должна работать на топливе
    }
}
