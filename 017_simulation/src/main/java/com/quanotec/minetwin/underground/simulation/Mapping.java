/*
 * Bidirectional lookup tables that pair each scenario data-model object with the simulation object
 * built from it, extending the core mapping. Every field is a BiMap keyed by the data-model type
 * with the matching simulation type as value, so code can go from a scenario element to its
 * running counterpart and back. Most value types live in subpackages of the simulation package
 * named after the equipment kind; ore passes and cross-dock points map to classes in this package,
 * and their data-model types are written fully qualified because the names clash.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.utils.container.BiMap;

public class Mapping extends com.quanotec.minetwin.core.Mapping{
	
	/**
	 * Generic table across equipment kinds, holding the shared Equipment view of a unit alongside
	 * the type-specific tables below.
	 */
	public BiMap<EquipmentUnit, Equipment> equipmentUnitsMap = new BiMap<>();
	
	public BiMap<DrillingMachine, com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine> drillingMachinesMap = new BiMap<>();
	public BiMap<Charger, com.quanotec.minetwin.underground.simulation.charging.Charger> chargersMap = new BiMap<>();
	public BiMap<Loader, com.quanotec.minetwin.underground.simulation.haulage.loader.Loader> loadersMap = new BiMap<>();
	public BiMap<Truck, com.quanotec.minetwin.underground.simulation.haulage.truck.Truck> trucksMap = 
			new BiMap<>();
	public BiMap<RoofBolter, com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter> roofBoltersMap = 
			new BiMap<>();
	public BiMap<Scaler, com.quanotec.minetwin.underground.simulation.scaling.Scaler> scalersMap = 
			new BiMap<>();
	public BiMap<ShotcreteMachine, com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine> shotcreteMachinesMap = 
			new BiMap<>();	
	public BiMap<ContinuousMiner, com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner> continuousMinersMap = 
			new BiMap<>();
	public BiMap<com.quanotec.minetwin.underground.datamodel.underground.OrePass, OrePass> orePassesMap = new BiMap<>();
	/**
	 * Values are the CrossDockPoint of this package; keys are the data-model class of the same
	 * name.
	 */
	public BiMap<com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint, CrossDockPoint> crossDockPointsMap = new BiMap<>();
	public BiMap<SkipHoist, com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist> skipHoistsMap =
			new BiMap<>();	
	public BiMap<ShuttleCar, com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar> shuttleCarsMap = 
			new BiMap<>();	
	public BiMap<MobileFeeder, com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder> mobileFeedersMap = 
			new BiMap<>();
}
