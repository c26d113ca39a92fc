/*
 * Shared base for charger stats slots. It keeps the charging task and the block feature that the
 * task reported as active at construction, and it resolves the slot's mining front through that
 * feature. Because the feature is captured only once, miningFront() keeps answering with that
 * feature's front whatever the task reports later.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;

public abstract class ChargerStatsSlot
        extends GraphAgentStatsSlot<Charger>
        implements MiningFrontSlot, CheckedDurationSlot {

    protected ChargingTask chargingTask;
    protected ChargingBlockFeature chargingBlockFeature;

    public ChargerStatsSlot(Charger equipment, ChargingTask chargingTask) {
        super(equipment);
        this.chargingTask = chargingTask;
        // Subclass constructors read this feature right after super(), which works because it is
        // set here first.
        chargingBlockFeature = chargingTask.getActiveMiningFrontFeature();
    }

    public ChargingBlockFeature getChargingBlockFeature() {
        return chargingBlockFeature;
    }

    public MiningFront miningFront() {
        return chargingBlockFeature.getMiningFront();
    }
}
