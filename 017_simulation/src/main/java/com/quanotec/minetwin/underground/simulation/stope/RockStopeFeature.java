/*
 * Unmined stope rock with a fixed cross-section area and material mix; the material for an offset
 * range is the mix scaled by length × area × mix density.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.utils.container.Accumulator;

/**
 * Stope feature of unmined rock with a given cross-section area.
 *
 */
public class RockStopeFeature extends RockMiningFrontFeature {
	protected double sectionArea; //m^2


	public RockStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, double sectionArea, Accumulator<Material> materialMix) {
		super(miningFront, beginOffset, endOffset, materialMix);
		this.sectionArea = sectionArea;
	}


	@Override
	public Accumulator<Material> getRockMaterialForOffsets(double beginOffset, double endOffset) {
		// The absolute value makes reversed offsets give the same amount; example: offsets 29 and
		// 25 with area 20 give 80 cubic units times density.
		return getMaterialMix().getMultiplied(Math.abs(endOffset - beginOffset) * sectionArea * Material.getDensity(getMaterialMix()));
	}
	
	
	/**
	 * Same formula with a caller-supplied mix and area; the sign of the offset delta is kept.
	 */
	public Accumulator<Material> getProjectedVolume(Accumulator<Material> materialMix, double offsetDelta, double surfaceArea) {
	    return materialMix.getMultiplied(offsetDelta * surfaceArea * Material.getDensity(materialMix));
	}

	public double getSectionArea() {
		return sectionArea;
	}

	public IFeature copy() {

		// Rebuilt from the same front, offsets, area and a copy of the mix, then given the current
		// state.
		RockStopeFeature copy = new RockStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(),
				sectionArea, getMaterialMix().getCopy());

		//Copy feature state
		copy.stateMachine().setCurrentState(currentState());
 
		return copy;
	}
}
