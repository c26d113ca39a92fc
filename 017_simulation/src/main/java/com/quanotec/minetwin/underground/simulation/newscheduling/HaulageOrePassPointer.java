/*
 * Pointer to an ore pass for haulage scheduling, giving the mass left to haul and the pass as its
 * mine-areas owner; it has no sequence.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.scheduling.Pointer;
import com.quanotec.minetwin.underground.simulation.OrePass;

public class HaulageOrePassPointer extends Pointer {

    protected OrePass orePass;
    protected UndergroundSchedule schedule;

    protected HaulageOrePassPointer(UndergroundSchedule schedule, OrePass orePass) {
        super(schedule);
        this.orePass = orePass;
        this.schedule = schedule;
    }

    public OrePass orePass() {
        return orePass;
    }

    public double massToHaul() {
        // Clamped at zero, e.g. stock 40 and scheduled mass -60 give max(0, -20) = 0.
        return Math.max(0, orePass.getStock() + schedule.getScheduledMass(orePass));
    }

    public Sequence<? extends Slot> sequence() {
        // Throws on every call.
        throw new RuntimeException("No sequence for ore pass");
    }

    public MineAreasClosureOwner mineAreasClosureOwner() {
        return orePass;
    }

}
