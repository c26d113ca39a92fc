/*
 * Pointer to a cross-dock point for haulage scheduling; it reports the mass still to haul from the
 * point and exposes the point as its mine-areas owner, but has no sequence of its own.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.scheduling.Pointer;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;

public class HaulageCrossDockPointPointer extends Pointer {

    protected CrossDockPoint crossDockPoint;
    protected UndergroundSchedule schedule;

    protected HaulageCrossDockPointPointer(UndergroundSchedule schedule, CrossDockPoint crossDockPoint) {
        super(schedule);
        this.crossDockPoint = crossDockPoint;
        this.schedule = schedule;
    }

    public CrossDockPoint crossDockPoint() {
        return crossDockPoint;
    }

    public double massToHaul() {
        // Stock plus the schedule's scheduled mass for the point, floored at 0: stock 50 with -20
        // gives 30, with -70 gives 0.
        return Math.max(0, crossDockPoint.getStock() + schedule.getScheduledMass(crossDockPoint));
    }

    public Sequence<? extends Slot> sequence() {
        // Throws on every call.
        throw new RuntimeException("No sequence for ore pass");
    }

    public MineAreasClosureOwner mineAreasClosureOwner() {
        return crossDockPoint;
    }

}
