/*
 * Exposes the contents of the current scenario as observable lists for data binding. Every
 * initialised list is a detail of scenarioObservable, so when a different scenario is set, each
 * list switches to that scenario's contents and keeps following its EMF notifications. The
 * scenario is replaced whenever a NEW_SCENARIO_LOADED event arrives through the event broker
 * passed to the constructor. Several lists merge more than one scenario feature into a single
 * list, in a fixed order.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingEquipment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DataBindings {
	
	/*********************** External data ************************/
	
	//Service data
	
	public IObservableValue<Scenario> scenarioObservable = new WritableValue();
	
	/**
	 * A field initialiser runs before the constructor body, so all lists exist, bound to the
	 * still-empty master, before the event subscription is made.
	 */
	public IObservableList<LayoutLayer> layoutLayersObservable = 
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS)
			.observeDetail(scenarioObservable);
	
	public IObservableList<Zone> zonesObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__ZONES)
			.observeDetail(scenarioObservable);
	
	public IObservableList<OreType> oreTypesObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__ORE_TYPES)
			.observeDetail(scenarioObservable);
	
	public IObservableList<MineNode> mineNodesObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MINE_NODES)
			.observeDetail(scenarioObservable);

	public IObservableList<RailVeyorRoute> railVeyorRouteObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__RAIL_VEYOR_ROUTES)
			.observeDetail(scenarioObservable);

	public IObservableList<MineArc> mineArcsObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MINE_ARCS)
			.observeDetail(scenarioObservable);

	public IObservableList<MineSegment> mineSegmentsObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS)
			.observeDetail(scenarioObservable);

	public IObservableList<MineArea> mineAreasObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MINE_AREAS)
			.observeDetail(scenarioObservable);
	
	public IObservableList<Material> materialsObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MATERIALS)
			.observeDetail(scenarioObservable);

	public IObservableList<Conveyor> conveyorsObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__CONVEYORS)
			.observeDetail(scenarioObservable);

	/**
	 * Concatenates the features returned by getEquipmentTypeFeatures in that order: truck types,
	 * drilling machine types, charger types, loader types. The single-feature lists further down
	 * observe some of the same features separately.
	 */
	public IObservableList<EquipmentType> equipmentTypesObservable = 
			EMFProperties
			.multiList(getEquipmentTypeFeatures()
			.toArray(new EStructuralFeature[0]))
			.observeDetail(scenarioObservable);

	public IObservableList<MaintenanceSet> maintenanceSets = 
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MAINTENANCE_SETS)
			.observeDetail(scenarioObservable);

	public IObservableList<FailureSet> failureSets = 
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__FAILURE_SETS)
			.observeDetail(scenarioObservable);

	/**
	 * Holds the charger objects themselves; their types are in chargerTypes and also inside
	 * equipmentTypesObservable.
	 */
	public IObservableList<Charger> chargers =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__CHARGERS)
			.observeDetail(scenarioObservable);

	public IObservableList<ChargerType> chargerTypes =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES)
			.observeDetail(scenarioObservable);

	//Equipments
	
	public IObservableList<DrillingMachine> drillingMachines =
 			EMFProperties
 			.list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES)
			.observeDetail(scenarioObservable);

	/**
	 * The same elements also appear inside equipmentTypesObservable, so one object can show up in
	 * two bound lists.
	 */
	public IObservableList<DrillingMachineType> drillingMachineTypes =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES)
			.observeDetail(scenarioObservable);

	public IObservableList<LoaderType> loaderTypes =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES)
			.observeDetail(scenarioObservable);

	public IObservableList<TruckType> truckTypes =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES)
			.observeDetail(scenarioObservable);
	
	public IObservableList<MinePosition> minePositions =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__MINE_POSITIONS)
			.observeDetail(scenarioObservable);


	public IObservableList<Truck> trucks =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__TRUCKS)
			.observeDetail(scenarioObservable);

	/**
	 * Swappable batteries come first, then fixed ones; swappableBatteries and fixedBatteries
	 * observe the same two features individually.
	 */
	public IObservableList<Battery> batteries =
			EMFProperties
			.multiList(new EStructuralFeature[] {
					DatamodelPackage.Literals.SCENARIO__SWAPPABLE_BATTERIES,
					DatamodelPackage.Literals.SCENARIO__FIXED_BATTERIES})
			.observeDetail(scenarioObservable);

	public IObservableList<SwappableBattery> swappableBatteries =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__SWAPPABLE_BATTERIES)
			.observeDetail(scenarioObservable);

	public IObservableList<FixedBattery> fixedBatteries =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__FIXED_BATTERIES)
			.observeDetail(scenarioObservable);

	/**
	 * Recharging stations come first, followed by recharging bays.
	 */
	public IObservableList<RechargingEquipment> rechargingEquipments =
			EMFProperties
			.multiList(new EStructuralFeature[] {
					DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS,
					DatamodelPackage.Literals.SCENARIO__RECHARGING_BAYS})
			.observeDetail(scenarioObservable);

	public IObservableList<Train> trainsObservable =
			EMFProperties
			.list(DatamodelPackage.Literals.SCENARIO__TRAINS)
			.observeDetail(scenarioObservable);
	
	/**
	 * Has no initialiser here, unlike the scenario-derived lists above.
	 */
	public IObservableList<MiningFront> miningFrontsObservable;
	
	/**
	 * A list of all possible loading out locations.
	 */
	public IObservableList<TransportationSource> loadOutLocationsObservable;

	/**
	 * A list of all loading machines and trucks.
	 */
	public IObservableList<EquipmentUnit> loadOutEquipmentsObservable;
	
	public IObservableList<TransportationDestination> transportationDestinations;
	
	public IObservableList<TransportationSource> transportationSources;
	
	//Other
	
	public IObservableList<OreFlowDestination> oreFlowDestinations =  
			EMFProperties
			.multiList(getOreFlowDestinationFeatures()
			.toArray(new EStructuralFeature[0]))
			.observeDetail(scenarioObservable);
	
	/************** Feature lists to simplify lists construction **************/
	
	protected List<EStructuralFeature> getEquipmentTypeFeatures() {
		// Called from a field initialiser during construction, so a subclass override runs before
		// that subclass's own fields are set. The order of additions fixes the order of the merged
		// list.
		List<EStructuralFeature> features = new ArrayList<EStructuralFeature>();
		features.add(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES);
		return features;
	}

	/**
	 * Only storages currently feed oreFlowDestinations; adding a feature here extends that merged
	 * list.
	 */
	protected List<EStructuralFeature> getOreFlowDestinationFeatures() {
		List<EStructuralFeature> features = new ArrayList<EStructuralFeature>();
		features.add(DatamodelPackage.Literals.SCENARIO__STORAGES);
		return features;
	}
	
	
	/******************** MineTwin events subscribing ******************************/

	public DataBindings(IEventBroker eventBroker) {
		// The topic string must match the one used when publishing. The payload is cast to
		// Scenario, so any other object in DATA throws inside the handler. This subscribe overload
		// delivers on the UI thread.
		eventBroker.subscribe("NEW_SCENARIO_LOADED", e -> {
			scenarioObservable.setValue(
					(Scenario)e.getProperty(IEventBroker.DATA));
		});
	}
}
