/*
 * Generic base for shuttle car stats slots. It pairs the car with the equipment task it is
 * carrying out, and T lets each subclass expose its own task type.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.shuttling;

import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;

public class ShuttleCarStatsSlot<T extends EquipmentTask<Transporter>> extends GraphAgentStatsSlot<Transporter>  {

    protected T task;

    public ShuttleCarStatsSlot(ShuttleCar equipment, T task) {
        super(equipment);
        this.task = task;
    }

    public T getTask() {
        return task;
    }

    /**
     * Returns the agent associated with this slot.
     *
     * @return The associated agent.
     */
    @Override
    public ShuttleCar getEquipment() {
        // The cast relies on the constructor accepting only a ShuttleCar, which it passes straight
        // to the parent.
        return (ShuttleCar) super.getEquipment();
    }

}
