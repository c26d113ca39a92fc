/*
 * Represents a task in which equipment replenishes energy at a station. The work amount is
 * infinite, so completion cannot come from counted work. Instead it depends on a flag that code
 * outside this class sets, and isPlannedWorkCompleted returns that flag. The work position is
 * taken from the assigned station.
 */
package com.quanotec.minetwin.core.tasks.energy;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.EquipmentTask;

public abstract class EnergyReplenishmentTask<E extends Equipment, RS extends AbstractEnergyReplenishmentStation> extends EquipmentTask<E> {
    protected Model model;
    protected RS energyReplenishmentStation;
    /**
     * Stays false until set from outside; while it is false, neither checkCompleted variant can
     * return true.
     */
    protected boolean energyReplenishmentCompleted = false;

    public EnergyReplenishmentTask(int id, double beginTime, double endTime, Model model, E equipment) {
        // An infinite maximum means the amount-based completion test of the base class never
        // applies.
        super(id, beginTime, endTime, Double.POSITIVE_INFINITY, equipment);
        this.model = model;
    }

    public void setEnergyReplenishmentCompleted(boolean energyReplenishmentCompleted) {
        this.energyReplenishmentCompleted = energyReplenishmentCompleted;
    }

    public boolean isEnergyReplenishmentCompleted() {
        return energyReplenishmentCompleted;
    }

    public void setEnergyReplenishmentStation(RS energyReplenishmentStation) {
        this.energyReplenishmentStation = energyReplenishmentStation;
    }

    public RS getEnergyReplenishmentStation() {
        return energyReplenishmentStation;
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        // Null until a station is assigned.
        return energyReplenishmentStation == null ? null : energyReplenishmentStation.getPosition();
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        return energyReplenishmentCompleted;
    }

    @Override
    public boolean checkCompleted() {
        // The base check calls the overridden isPlannedWorkCompleted, so with the flag set it
        // always succeeds; the result therefore equals the flag, and an arrived end time alone
        // does not finish the task.
        if (energyReplenishmentCompleted && super.checkCompleted()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean checkCompleted(double interruptionDuration) {
        // With the flag set, the base check still needs the task to be unblocked, or else an
        // arrived end time or a decommissioning stoppage.
        if (energyReplenishmentCompleted && super.checkCompleted(interruptionDuration)) {
            return true;
        } else {
            return false;
        }
    }
}
