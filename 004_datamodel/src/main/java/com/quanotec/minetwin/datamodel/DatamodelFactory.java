/*
 * Declares one create method per model type that can be instantiated, plus access to the package
 * metadata; callers reach it through eINSTANCE instead of building implementation classes
 * themselves. Supertypes such as Battery, EnergySource, EquipmentUnit and Asset have no create
 * method, so their objects come from subtypes such as FixedBattery, FixedBatteryEnergySource,
 * Charger or DrillingMachine.
 */
package com.quanotec.minetwin.datamodel;

import com.quanotec.minetwin.datamodel.impl.DatamodelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model. It provides a create method for each non-abstract class of
 * the model.
 */
public interface DatamodelFactory extends EFactory {

	/**
	 * The singleton instance of the factory.
	 */
	DatamodelFactory eINSTANCE = DatamodelFactoryImpl.init();

	LocatableObject createLocatableObject();

	IdentifiedObject createIdentifiedObject();

	Zone createZone();

	EquipmentType createEquipmentType();

	/**
	 * Battery variants; FixedBattery extends Battery and adds a Scenario reference.
	 */
	FixedBattery createFixedBattery();

	SwappableBattery createSwappableBattery();

	/**
	 * Energy sources: FuelEnergySource carries fuel rates and a tank, while
	 * FixedBatteryEnergySource extends BatteryEnergySource.
	 */
	FuelEnergySource createFuelEnergySource();

	FixedBatteryEnergySource createFixedBatteryEnergySource();

	SwappableBatteryEnergySource createSwappableBatteryEnergySource();

	FuelingStation createFuelingStation();

	RechargingStation createRechargingStation();

	RechargingBay createRechargingBay();

	RechargingBayInitialStockRecord createRechargingBayInitialStockRecord();

	TasksSchedulingPolicy createTasksSchedulingPolicy();

	MiningFrontsSchedulingPolicy createMiningFrontsSchedulingPolicy();

	TargetSchedulingPolicy createTargetSchedulingPolicy();

	HaulageSortingRecord createHaulageSortingRecord();

	HaulageFilteringRecord createHaulageFilteringRecord();

	Bendpoint createBendpoint();

	MineArea createMineArea();

	MineArc createMineArc();

	HaulerType createHaulerType();

	/**
	 * AccelerationType extends HaulerType, so either create method yields an object usable where a
	 * HaulerType is expected.
	 */
	AccelerationType createAccelerationType();

	Truck createTruck();

	Material createMaterial();

	MaterialMixRecord createMaterialMixRecord();

	MineSegment createMineSegment();

	Shift createShift();

	BlastPeriod createBlastPeriod();

	OreType createOreType();

	DrillingMachine createDrillingMachine();

	Charger createCharger();

	ChargerType createChargerType();

	Loader createLoader();

	LoaderType createLoaderType();

	FailureSet createFailureSet();

	FailureSetRecord createFailureSetRecord();

	MaintenanceSet createMaintenanceSet();

	MaintenanceSetRecord createMaintenanceSetRecord();

	MaintenanceRun createMaintenanceRun();

	OffschedulePeriodSet createOffschedulePeriodSet();

	OffschedulePeriodSetRecord createOffschedulePeriodSetRecord();

	Train createTrain();

	UnavailabilityRecord createUnavailabilityRecord();

	MiningFrontPlanRecord createMiningFrontPlanRecord();

	TargetPlanRecord createTargetPlanRecord();

	/**
	 * DrillingTask and ChargingTask both extend Task, and each refers to a MiningFront and a wells
	 * count.
	 */
	DrillingTask createDrillingTask();

	ChargingTask createChargingTask();

	Storage createStorage();

	Crusher createCrusher();

	ProcessingPlant createProcessingPlant();

	Conveyor createConveyor();

	ConveyorReversionRecord createConveyorReversionRecord();

	AngularSpeedRecord createAngularSpeedRecord();

	AngularFuelConsumptionRecord createAngularFuelConsumptionRecord();

	RimpullCurveRecord createRimpullCurveRecord();

	RetardingCurveRecord createRetardingCurveRecord();

	MinePosition createMinePosition();

	TextLabel createTextLabel();

	Transporter createTransporter();

	SurfaceRecord createSurfaceRecord();

	BlockModelRecord createBlockModelRecord();

	MineNode createMineNode();

	RailVeyor createRailVeyor();

	RailVeyorRoute createRailVeyorRoute();

	LoadOutTask createLoadOutTask();

	LayoutLayer createLayoutLayer();

	LayoutPolyline createLayoutPolyline();

	/**
	 * Returns the package object describing the model's classes and features, the metadata EMF
	 * uses for reflection and serialization.
	 */
	DatamodelPackage getDatamodelPackage();

} //DatamodelFactory
