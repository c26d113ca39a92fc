/*
 * Stats slot for excavating one block. It records the end offset of the block's
 * ExcavationBlockFeature on close. It also lists the equipment that the block's loader service was
 * serving when the slot was built.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;

import java.util.ArrayList;
import java.util.List;

public class BlockExcavatingStatsSlot extends BlockProcessingStatsSlot implements EquipmentsSlot {
	
	protected List<Equipment> equipments;	
	
	public BlockExcavatingStatsSlot(Block block) {
		super(block);
		// This copies the serviced units at construction, so later changes to the loader service
		// do not alter this list.
		equipments = new ArrayList<>(block.getLoaderService().getServicedUnits());
	}

	@Override
	protected double getCurrentEndOffset() {
		return miningFront().<ExcavationBlockFeature>getFeature(ExcavationBlockFeature.class).getEndOffset();
	}

	public List<Equipment> getEquipments() {
		return equipments;
	}

}
