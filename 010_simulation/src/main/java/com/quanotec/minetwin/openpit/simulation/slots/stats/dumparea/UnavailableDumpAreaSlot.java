/*
 * Records a span in which a dump area is out of service for a scheduled downtime period. Begin
 * time and the running clock are handled by the extendable base slot. The description is not
 * stored; it is read from the period's stoppage on each call.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.dumparea;

import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.openpit.simulation.DumpArea;

import java.util.function.Supplier;

public class UnavailableDumpAreaSlot extends ExtendableStatsSlot {

    protected DumpArea dumpArea;
    protected ScheduledDowntimePeriod scheduledDowntimePeriod;

    public UnavailableDumpAreaSlot(DumpArea dumpArea,
                                   ScheduledDowntimePeriod scheduledDowntimePeriod,
                                   Supplier<Double> timeSupplier,
                                   double beginTime) {
        // The base constructor takes the begin time first and then the supplier, the reverse of
        // this constructor's parameter order.
        super(beginTime, timeSupplier);
        this.dumpArea = dumpArea;
        this.scheduledDowntimePeriod = scheduledDowntimePeriod;
    }

    public DumpArea getDumpArea() {
        return dumpArea;
    }

    public String getDescription() {
        // This reads through the period on every call, so it reflects the stoppage the period
        // refers to at call time.
        return scheduledDowntimePeriod.getStoppage().getDescription();
    }

    public ScheduledDowntimePeriod getScheduledDowntimePeriod() {
        return scheduledDowntimePeriod;
    }

}
