/*
 * Forward version of the drill-charge-blast-haul cycle. Each drilling step is capped by the
 * remaining rock length, and after haulage the rock start and empty end move forward to where
 * transport ended, replacing the base class's offset updates.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;

public class DrillChargeBlastHaulForwardControlFeature extends DrillChargeBlastHaulControlFeature {

	

	public DrillChargeBlastHaulForwardControlFeature(MiningFront miningFront) {
		super(miningFront);
		
	}
	

	@Override
	protected void onDrillingStateEntered(Object message) {
		DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
		double maxOffsetDelta = drillingMiningFrontFeature.getOffsetDelta();
		double actualOffsetDelta = Math.min(getFeatureContainer()
				.getFeature(RockMiningFrontFeature.class)
				.getLength(), maxOffsetDelta);
		
		drillingMiningFrontFeature.activate(drillingMiningFrontFeature.getBeginOffset(), 
						drillingMiningFrontFeature.getBeginOffset() + actualOffsetDelta);
	}
	
	@Override
	protected void onDrillingStarted(Object message) {
		DrillingMiningFrontFeature drillingMiningFrontFeature = getFeatureContainer().getFeature(DrillingMiningFrontFeature.class);
		double maxOffsetDelta = drillingMiningFrontFeature.getOffsetDelta();
		double actualOffsetDelta = Math.min(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class)
					.getLength(), maxOffsetDelta);
		// The end is the larger of the current end and begin+step, so a window that was already
		// set is never shortened.
		drillingMiningFrontFeature.start(
				drillingMiningFrontFeature.getBeginOffset(), 
		Math.max(drillingMiningFrontFeature.getEndOffset(), 
				drillingMiningFrontFeature.getBeginOffset() + actualOffsetDelta));
	}
	
	@Override
	protected void onHaulageStateEntered(Object message) {
		super.onHaulageStateEntered(message);
		RockMiningFrontFeature rockFeature = getFeatureContainer().getFeature(RockMiningFrontFeature.class);
		TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
		// Runs after the base hand-over, so the rock now starts at the end of the hauled window.
		rockFeature.setBeginOffset(tranportationFeature.getEndOffset());
	}
	
	@Override
	protected void onHaulageStateExited(Object message) {
		EmptyMiningFrontFeature emptyFeature = getFeatureContainer().getFeature(EmptyMiningFrontFeature.class);
		TransportationMiningFrontFeature tranportationFeature = getFeatureContainer().getFeature(TransportationMiningFrontFeature.class);
		tranportationFeature.setBeginOffset(tranportationFeature.getEndOffset());
		emptyFeature.setEndOffset(tranportationFeature.getBeginOffset());
	}

	@Override
	public IFeature copy() {
		// The new instance is built only from the mining front, and the current state is copied
		// onto its state machine through a raw cast.
		DrillChargeBlastHaulForwardControlFeature copy = new DrillChargeBlastHaulForwardControlFeature(getMiningFront());
		((StateMachine) copy.stateMachine()).setCurrentState(stateMachine().currentState());
		return copy;
	}
}
