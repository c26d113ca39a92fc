/*
 * Holds one public pair map per kind of equipment, plus one for dump areas, linking each openpit
 * scenario object to the simulation object built for it. All maps start empty, and every caller
 * shares them through these public fields.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.utils.container.BiMap;

/**
 * Maps openpit scenario entities to simulation entities and back.
 *
 */
public class Mapping extends com.quanotec.minetwin.core.Mapping {
	public BiMap<EquipmentUnit, Equipment> equipmentUnitsMap = new BiMap<>();
	/**
	 * Keys are the imported datamodel Truck. Values are the simulation haulage Truck, which is
	 * written out in full because the simple name is taken.
	 */
	public BiMap<Truck, com.quanotec.minetwin.openpit.simulation.haulage.Truck> trucksMap = new BiMap<>();
	public BiMap<Loader, com.quanotec.minetwin.openpit.simulation.loadout.Loader> loadersMap = new BiMap<>();
	public BiMap<Excavator, com.quanotec.minetwin.openpit.simulation.excavation.Excavator> excavatorsMap = new BiMap<>();
	public BiMap<DrillingMachine, com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine> drillingMachinesMap = new BiMap<>();
	public BiMap<Charger, com.quanotec.minetwin.openpit.simulation.charging.Charger> chargersMap = new BiMap<>();
	public BiMap<Dozer, com.quanotec.minetwin.openpit.simulation.dozing.Dozer> dozersMap = new BiMap<>();
	/**
	 * The reverse applies here. The bare DumpArea is the simulation class from this package, so
	 * the datamodel key must be written out in full.
	 */
	public BiMap<com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea, DumpArea> dumpAreasMap = new BiMap<>();
}
