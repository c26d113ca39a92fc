/*
 * Exposes the equipment currently heading into an owner.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.List;

public interface IInboundTransportersOwner {
	public List<Equipment> getInboundTransporters();
}
