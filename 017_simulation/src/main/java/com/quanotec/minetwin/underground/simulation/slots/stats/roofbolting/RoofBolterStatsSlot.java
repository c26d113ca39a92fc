/*
 * Base for roof bolter stats slots, binding each slot to a roof bolting task and to the stope
 * feature that task reports as active when the slot is built. The stored feature supplies the
 * mining front and, in subclasses, the live bolt counts and offsets.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;

public abstract class RoofBolterStatsSlot<T extends Equipment> 
	extends GraphAgentStatsSlot<T> 
	implements MiningFrontSlot, CheckedDurationSlot{

	protected RoofBoltingStopeFeature roofBoltingStopeFeature;
	protected RoofBoltingTask roofBoltingTask;
	
	public RoofBolterStatsSlot(T equipment, RoofBoltingTask roofBoltingTask) {
		super(equipment);
		this.roofBoltingTask = roofBoltingTask;
		// Read once here; this class never reassigns it, so miningFront keeps reporting this
		// feature's front.
		roofBoltingStopeFeature = roofBoltingTask.getActiveMiningFrontFeature();
	}
	
	public RoofBoltingTask getRoofBoltingTask() {
		return roofBoltingTask;
	}
	
	public RoofBoltingStopeFeature getRoofBoltingStopeFeature() {
		return roofBoltingStopeFeature;
	}
	
	@Override
	public MiningFront miningFront() {
		return roofBoltingStopeFeature.getMiningFront();
	}

	
}
