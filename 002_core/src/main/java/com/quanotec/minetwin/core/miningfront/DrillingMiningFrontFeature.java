/*
 * Abstract drilling feature over an offset window; the control features use getOffsetDelta as the
 * maximum length of one drilling step.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.minetwin.core.equipment.Equipment;

public abstract class DrillingMiningFrontFeature extends ProcessingMiningFrontFeature {

	public abstract double getOffsetDelta();
	
	public abstract double getDrillingDepth();

	public abstract double getCurrentDrillingDepth();
	
	public abstract void activate(double beginOffset, double endOffset);

	/**
	 * Whether the equipment can drill this front.
	 */
	public abstract boolean isEquipmentSuitable(Equipment equipment);
	
	public DrillingMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
		super(miningFront, beginOffset, endOffset);
	}
	
}
