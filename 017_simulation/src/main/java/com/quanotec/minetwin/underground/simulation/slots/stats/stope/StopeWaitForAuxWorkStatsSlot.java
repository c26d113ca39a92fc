/*
 * Stats slot for a stope held up by an AuxWork. It stores the AuxWork given at construction and
 * returns that same object from getAuxWork.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWork;

public class StopeWaitForAuxWorkStatsSlot extends MiningFrontStatsSlot {

    private AuxWork auxWork;

    public StopeWaitForAuxWorkStatsSlot(MiningFront stope, AuxWork auxWork) {
        super(stope);
        this.auxWork = auxWork;
    }

    public AuxWork getAuxWork() {
        return auxWork;
    }
}
