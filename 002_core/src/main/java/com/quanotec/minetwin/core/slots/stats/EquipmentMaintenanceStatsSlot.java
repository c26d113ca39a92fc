/*
 * Stats slot for an equipment maintenance interval. The Maintenance is both the stoppage type and,
 * through getCost(), the source of the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Maintenance;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentMaintenanceStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements MaintenanceStatsSlot {
		
	protected Maintenance maintenance;

	public EquipmentMaintenanceStatsSlot(E equipment, Maintenance maintenance) {
		super(equipment);

		this.maintenance = maintenance;
	}

	@Override
	public Maintenance getMaintenance() {
		return maintenance;
	}
	
	/**
	 * Returns the Maintenance itself as the Stoppage, so getMaintenance() and this return the same
	 * object.
	 */
	@Override
	public Stoppage getStoppageType() {
		return maintenance;	
	}

	@Override
	public double getStoppageCost() {
		return maintenance.getCost();
	}
		
	/**
	 * Fresh open slot sharing the same equipment and maintenance; bounds are not copied.
	 */
	@Override
	public EquipmentMaintenanceStatsSlot<E> copy() {
		return new EquipmentMaintenanceStatsSlot<E>(getEquipment(), maintenance);
	}

}
