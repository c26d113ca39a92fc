/*
 * Control feature that runs the drill, charge, blast and haul cycle backward along a mining front,
 * working from the rock's end toward its begin. Each overridden hook, run by the parent control
 * feature, hands the current stretch from one stage feature to the next in the same container:
 * drilling to charging, charging to blast, blast to transportation, and transportation to the
 * empty feature. Most handoffs activate the next stage over the stretch and then collapse the
 * previous stage to zero length at its begin offset.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

public class DrillChargeBlastHaulBackwardControlFeature extends DrillChargeBlastHaulControlFeature {
    public DrillChargeBlastHaulBackwardControlFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    protected void onDrillingStarted(Object message) {
        DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
        // Worked case: rock length 100, drilling end 120 and delta 5 give an end of 100 and a
        // begin of 95; the delta is also capped at the rock length.
        double actualOffsetDelta = Math.min(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), drillingMiningFrontFeature.getOffsetDelta());
        double endOffset = Math.min(drillingMiningFrontFeature.getEndOffset(), getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength());
        double beginOffset = endOffset - actualOffsetDelta;
        drillingMiningFrontFeature.start(beginOffset, endOffset);
    }

    @Override
    protected void onChargingStateEntered(Object message) {
        DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
        // The drilled stretch is read before drilling is collapsed, and drilling is collapsed even
        // when there is no charging feature.
        getFeatureContainer().doIfFeaturePresent(ChargingMiningFrontFeature.class,
                f -> f.activate(drillingMiningFrontFeature.getBeginOffset(), drillingMiningFrontFeature.getEndOffset()));
        drillingMiningFrontFeature.setEndOffset(drillingMiningFrontFeature.getBeginOffset());
    }

    @Override
    protected void onBlastingStateEntered(Object message) {
        ChargingMiningFrontFeature chargingFeature = getFeatureContainer().getFeature(ChargingMiningFrontFeature.class);
        getFeatureContainer().doIfFeaturePresent(BlastMiningFrontFeature.class,
                f -> f.activate(chargingFeature.getBeginOffset(), chargingFeature.getEndOffset()));
        chargingFeature.setEndOffset(chargingFeature.getBeginOffset());
    }

    @Override
    protected void onHaulageStateEntered(Object message) {
        RockMiningFrontFeature rockFeature = getFeatureContainer().getFeature(RockMiningFrontFeature.class);
        BlastMiningFrontFeature blastFeature = getFeatureContainer().getFeature(BlastMiningFrontFeature.class);
        // Material is read from the rock over the blast stretch before the rock is shortened, then
        // fragmented by the blast feature.
        Accumulator<Material> material = blastFeature.getFragmentedMaterialMix(
                rockFeature.getRockMaterialForOffsets(blastFeature.getBeginOffset(), blastFeature.getEndOffset()));
        TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
        // Saved before the blast feature is collapsed, because its end is lost at that point. For
        // blast 95..100 the rock ends at 95, the blast becomes 95..95 and transportation gets
        // 95..100.
        double transportationBeginOffset = blastFeature.getBeginOffset();
        double transportationEndOffset = blastFeature.getEndOffset();
        blastFeature.setEndOffset(blastFeature.getBeginOffset());
        rockFeature.setEndOffset(transportationBeginOffset);
        tranportationFeature.activate(transportationBeginOffset, transportationEndOffset, material);
    }

    @Override
    protected void onHaulageStateExited(Object message) {
        EmptyMiningFrontFeature emptyFeature = getFeatureContainer().getFeature(EmptyMiningFrontFeature.class);
        TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
        // The empty stretch now begins where the hauled stretch began, e.g. at 95 in the case
        // above.
        tranportationFeature.setEndOffset(tranportationFeature.getBeginOffset());
        emptyFeature.setBeginOffset(tranportationFeature.getBeginOffset());
    }

    @Override
    public IFeature copy() {
        DrillChargeBlastHaulBackwardControlFeature copy = new DrillChargeBlastHaulBackwardControlFeature(getMiningFront());
        ((StateMachine)copy.stateMachine()).setCurrentState(stateMachine().currentState());
        return copy;
    }
}
