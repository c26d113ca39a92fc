/*
 * Stats slot for a stope waiting on other stopes. It keeps its own list of the prerequisite stopes
 * passed in, and marks itself as an UnscheduledSlot.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.core.slots.stats.UnscheduledSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.ArrayList;
import java.util.List;

public class StopeWaitDependencyStatsSlot extends MiningFrontStatsSlot implements UnscheduledSlot {

    protected List<Stope> prerequisites = new ArrayList<>();

    public StopeWaitDependencyStatsSlot(MiningFront stope, List<Stope> prerequisites) {
        super(stope);
        // addAll copies the elements, so later changes to the caller's list do not reach this
        // slot. The getter returns this internal list itself.
        this.prerequisites.addAll(prerequisites);
    }

    public List<Stope> getPrerequisites() {
        return prerequisites;
    }
}
