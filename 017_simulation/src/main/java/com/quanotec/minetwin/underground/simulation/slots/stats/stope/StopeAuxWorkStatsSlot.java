/*
 * Stats slot for auxiliary work at a stope. At construction it captures three values: the
 * continuous miner assigned by the stope's aux work feature, the aux work that miner is currently
 * doing, and the empty stope feature's end offset. The processing end offset is read live from the
 * aux work feature.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWork;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWorkStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;

import java.util.List;

public class StopeAuxWorkStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected AuxWork auxWork;
    protected List<ContinuousMiner> equipments;
    protected double actualOffset;


    public StopeAuxWorkStatsSlot(MiningFront stope) {
        super(stope);
        ContinuousMiner continuousMiner = miningFront().getFeature(AuxWorkStopeFeature.class).getCurrentContinuousMiner();
        // Construction fails at once when no miner is assigned, instead of storing a list without
        // equipment.
        if (continuousMiner == null) {
            throw new RuntimeException("Inconsistent state");
        }
        this.equipments = List.of(continuousMiner);
        auxWork = continuousMiner.getFeature(ContinuousMiningFeature.class).getCurrentAuxWork();
        // This offset is taken only once, and from the empty stope feature rather than the aux
        // work feature that getCurrentEndOffset uses.
        actualOffset = miningFront().getFeature(EmptyStopeFeature.class).getEndOffset();
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(AuxWorkStopeFeature.class).getEndOffset();
    }

    public AuxWork getAuxWork() {
        return auxWork;
    }

    public double getActualOffset() {
        return actualOffset;
    }

    public List<ContinuousMiner> getEquipments() {
        return equipments;
    }
}
