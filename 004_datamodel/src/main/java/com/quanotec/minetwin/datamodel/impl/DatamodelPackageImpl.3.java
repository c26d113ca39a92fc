package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.BatteryEnergySource;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorOutputBunker;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FailureSetRecord;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.FlowConnectorDirection;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.HaulageFilteringRecord;
import com.quanotec.minetwin.datamodel.HaulageFilteringRule;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.HaulageSortingRecord;
import com.quanotec.minetwin.datamodel.HaulageSortingRule;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord;
import com.quanotec.minetwin.datamodel.RechargingEquipment;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Relation;
import com.quanotec.minetwin.datamodel.RetardingCurveRecord;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Fills in the metadata of the datamodel Ecore package: supertypes, attributes, references and
 * enum literals. EMF reflection (eGet/eSet, XMI load and save, Diagnostician validation, tree
 * editors) reads this metadata instead of the Java classes, so every name, bound and flag here
 * must agree with the instance interfaces passed to initEClass and initEEnum.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {
	/**
	 * One EClass handle per modeled type. Each starts as null and must be assigned before
	 * initializePackageContents runs, because that method calls getESuperTypes() and initEClass on
	 * these fields directly and would throw NullPointerException on any that is still null.
	 */
	private EClass scenarioEClass = null;

	private EClass oreFlowNodeEClass = null;

	private EClass locatableObjectEClass = null;

	private EClass identifiedObjectEClass = null;

	private EClass oreFlowDestinationEClass = null;

	private EClass zoneEClass = null;

	private EClass stoppagesOwnerEClass = null;

	private EClass equipmentUnitEClass = null;

	private EClass equipmentTypeEClass = null;

	private EClass batteryEClass = null;

	private EClass fixedBatteryEClass = null;

	private EClass swappableBatteryEClass = null;

	private EClass energySourceEquipmentTypeEClass = null;

	private EClass energySourceEClass = null;

	private EClass fuelEnergySourceEClass = null;

	private EClass batteryEnergySourceEClass = null;

	private EClass fixedBatteryEnergySourceEClass = null;

	private EClass swappableBatteryEnergySourceEClass = null;

	private EClass fuelingStationEClass = null;

	private EClass rechargingEquipmentEClass = null;

	private EClass rechargingStationEClass = null;

	private EClass rechargingBayEClass = null;

	private EClass rechargingBayInitialStockRecordEClass = null;

	private EClass schedulingPolicyEClass = null;

	private EClass tasksSchedulingPolicyEClass = null;

	private EClass miningFrontsSchedulingPolicyEClass = null;

	private EClass targetSchedulingPolicyEClass = null;

	private EClass haulageSortingRecordEClass = null;

	private EClass haulageFilteringRecordEClass = null;

	private EClass bendpointEClass = null;

	private EClass mineAreaEClass = null;

	private EClass mineArcEClass = null;

	private EClass truckTypeEClass = null;

	private EClass haulerTypeEClass = null;

	private EClass accelerationTypeEClass = null;

	private EClass truckEClass = null;

	private EClass materialEClass = null;

	private EClass materialMixRecordEClass = null;

	private EClass mineSegmentEClass = null;

	private EClass miningFrontEClass = null;

	private EClass shiftEClass = null;

	private EClass blastPeriodEClass = null;

	private EClass oreTypeEClass = null;

	private EClass drillingMachineEClass = null;

	private EClass drillingMachineTypeEClass = null;

	private EClass chargerEClass = null;

	private EClass chargerTypeEClass = null;

	private EClass loaderEClass = null;

	private EClass loaderTypeEClass = null;

	private EClass failureSetEClass = null;

	private EClass failureSetRecordEClass = null;

	private EClass maintenanceSetEClass = null;

	private EClass maintenanceSetRecordEClass = null;

	private EClass maintenanceRunEClass = null;

	private EClass offschedulePeriodSetEClass = null;

	private EClass offschedulePeriodSetRecordEClass = null;

	private EClass trainEClass = null;

	private EClass assetEClass = null;

	private EClass unavailabilityRecordEClass = null;

	private EClass taskEClass = null;

	private EClass miningFrontPlanRecordEClass = null;

	private EClass targetPlanRecordEClass = null;

	private EClass drillingTaskEClass = null;

	private EClass chargingTaskEClass = null;

	private EClass conveyorOutputBunkerEClass = null;

	private EClass storageEClass = null;

	private EClass crusherEClass = null;

	private EClass processingPlantEClass = null;

	private EClass conveyorEClass = null;

	private EClass conveyorReversionRecordEClass = null;

	private EClass transportationDestinationEClass = null;

	private EClass transportationSourceEClass = null;

	private EClass angularSpeedRecordEClass = null;

	private EClass angularFuelConsumptionRecordEClass = null;

	private EClass rimpullCurveRecordEClass = null;

	private EClass retardingCurveRecordEClass = null;

	private EClass minePositionEClass = null;

	private EClass textLabelEClass = null;

	private EClass transporterEClass = null;

	private EClass object3DRecordEClass = null;

	private EClass surfaceRecordEClass = null;

	private EClass blockModelRecordEClass = null;

	private EClass advancementTypeEClass = null;

	private EClass materialMixContainerEClass = null;

	private EClass mineNodeEClass = null;

	private EClass railVeyorEClass = null;

	private EClass railVeyorRouteEClass = null;

	private EClass loadOutTaskEClass = null;

	private EClass labelObjectEClass = null;

	private EClass advancementDelayEClass = null;

	private EClass layoutLayerEClass = null;

	private EClass layoutPolylineEClass = null;

	/**
	 * Enum handles follow the same rule as the class handles above: each must be non-null before
	 * initEEnum is called on it.
	 */
	private EEnum arcTypeEEnum = null;

	private EEnum materialTypeEEnum = null;

	private EEnum miningTypeEEnum = null;

	private EEnum maintenanceBasisEEnum = null;

	private EEnum schedulingModeEEnum = null;

	private EEnum flowConnectorDirectionEEnum = null;

	private EEnum chargingDurationSetupModeEEnum = null;

	private EEnum returnToBasePolicyEEnum = null;

	private EEnum minedOreRecognitionRuleEEnum = null;

	private EEnum speedCalculationRuleEEnum = null;

	private EEnum haulageSchedulingModeEEnum = null;

	/**
	 * Second setup phase. It sets the package identity, looks up the two dependent packages, wires
	 * supertypes, fills every class's features, adds enum literals and finally creates the package
	 * resource. Supertypes come before features because a class's inherited feature list is built
	 * from its supertypes, and enums are filled last. That works because initEAttribute only
	 * records the enum as the attribute's type; its literals are needed only later, when a default
	 * value is actually built.
	 */
	public void initializePackageContents() {
		// Makes repeated calls no-ops, so any code that triggers initialization can call this
		// without tracking whether it already ran.
		if (isInitialized)
			return;
		// The flag is set before any work is done, so a call that re-enters this method while it
		// is still running returns at once instead of wiring supertypes and features a second
		// time.
		isInitialized = true;

		// Initialize package
		setName("datamodel");
		// The namespace prefix is what XMI writes in front of element and type names in saved
		// files; changing it alters the text of every newly saved document.
		setNsPrefix("datamodel");
		// Saved documents record this namespace URI, and the global package registry is keyed by
		// it. If it changes, files saved earlier no longer map to this package on load, so treat
		// the value as part of the file format.
		setNsURI("http://www.am-sim.com/datamodel");

		// Obtain other dependent packages
		EcoreutilsPackage theEcoreutilsPackage = (EcoreutilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("https://quanotec.com/ecoreutils");
		// Both dependent packages must already be in EPackage.Registry.INSTANCE under exactly
		// these URIs, character for character. The registry returns null for an unknown URI, and
		// the first type lookup on it (getLocalDateTime, getColor, getRealDistribution or
		// getTimeSeries below) then throws NullPointerException.
		TimeseriesdatamodelPackage theTimeseriesdatamodelPackage = (TimeseriesdatamodelPackage) EPackage.Registry.INSTANCE
				.getEPackage("https://quanotec.com/timeseriesdatamodel");

		// Add supertypes to classes
		scenarioEClass.getESuperTypes().add(this.getIdentifiedObject());
		// The order in which supertypes are added to one class matters. getEAllStructuralFeatures
		// lists inherited features supertype by supertype in that order, then the class's own
		// features, and a feature's ID is its index in that list. Reordering two add calls for the
		// same class therefore shifts the feature IDs of that class and of all its subclasses.
		oreFlowNodeEClass.getESuperTypes().add(this.getIdentifiedObject());
		zoneEClass.getESuperTypes().add(this.getIdentifiedObject());
		stoppagesOwnerEClass.getESuperTypes().add(this.getIdentifiedObject());
		// EquipmentUnit gets identifier only through Asset, which extends IdentifiedObject further
		// down.
		equipmentUnitEClass.getESuperTypes().add(this.getAsset());
		equipmentTypeEClass.getESuperTypes().add(this.getIdentifiedObject());
		// EquipmentType reaches IdentifiedObject twice: directly and through StoppagesOwner.
		// getEAllSuperTypes keeps a single copy, so identifier appears once and keeps the ID it
		// got from the first path, the direct one added just above.
		equipmentTypeEClass.getESuperTypes().add(this.getStoppagesOwner());
		batteryEClass.getESuperTypes().add(this.getIdentifiedObject());
		// FixedBattery and SwappableBattery share capacity, minRechargingLevel and chargingRate
		// from Battery and add only their own container reference and, for swappable ones,
		// cooldownDuration.
		fixedBatteryEClass.getESuperTypes().add(this.getBattery());
		swappableBatteryEClass.getESuperTypes().add(this.getBattery());
		energySourceEquipmentTypeEClass.getESuperTypes().add(this.getEquipmentType());
		// EnergySource itself has no supertype, so fuel and battery energy sources carry no
		// identifier attribute. In a saved file they can only be addressed by their position
		// inside the owning equipment type.
		fuelEnergySourceEClass.getESuperTypes().add(this.getEnergySource());
		batteryEnergySourceEClass.getESuperTypes().add(this.getEnergySource());
		// Two levels: the fixed and swappable battery sources inherit the three power consumption
		// rates from BatteryEnergySource, which in turn inherits the energySourceEquipmentType
		// container reference from EnergySource.
		fixedBatteryEnergySourceEClass.getESuperTypes().add(this.getBatteryEnergySource());
		swappableBatteryEnergySourceEClass.getESuperTypes().add(this.getBatteryEnergySource());
		// LocatableObject is added before IdentifiedObject, so x, y and z come before identifier
		// in FuelingStation's feature order. RechargingEquipment below uses the same order, and
		// its station and bay subclasses inherit it.
		fuelingStationEClass.getESuperTypes().add(this.getLocatableObject());
		fuelingStationEClass.getESuperTypes().add(this.getIdentifiedObject());
		rechargingEquipmentEClass.getESuperTypes().add(this.getLocatableObject());
		rechargingEquipmentEClass.getESuperTypes().add(this.getIdentifiedObject());
		rechargingStationEClass.getESuperTypes().add(this.getRechargingEquipment());
		rechargingBayEClass.getESuperTypes().add(this.getRechargingEquipment());
		// All three scheduling policy kinds inherit percentile. Only the target policy adds
		// features of its own.
		tasksSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		miningFrontsSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		targetSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		mineAreaEClass.getESuperTypes().add(this.getIdentifiedObject());
		mineArcEClass.getESuperTypes().add(this.getIdentifiedObject());
		// TruckType sits at the bottom of a five-level chain: AccelerationType, HaulerType,
		// EnergySourceEquipmentType, EquipmentType. A truck type therefore carries acceleration,
		// speed, energy source, cost and stoppage features all at once. LoaderType, further down,
		// shares the same chain from AccelerationType upward.
		truckTypeEClass.getESuperTypes().add(this.getAccelerationType());
		haulerTypeEClass.getESuperTypes().add(this.getEnergySourceEquipmentType());
		accelerationTypeEClass.getESuperTypes().add(this.getHaulerType());
		// Truck and Loader both extend Transporter, which extends EquipmentUnit, which extends
		// Asset. Equipment behaviour and unavailability records therefore reach trucks through two
		// levels of inheritance.
		truckEClass.getESuperTypes().add(this.getTransporter());
		materialEClass.getESuperTypes().add(this.getIdentifiedObject());
		mineSegmentEClass.getESuperTypes().add(this.getIdentifiedObject());
		// MiningFront has three supertypes. Asset gives it unavailability and off-schedule data,
		// MaterialMixContainer gives it materialMix, and TransportationSource gives it the
		// allowed-destination features. Asset and TransportationSource both lead to
		// IdentifiedObject, which is kept once.
		miningFrontEClass.getESuperTypes().add(this.getAsset());
		miningFrontEClass.getESuperTypes().add(this.getMaterialMixContainer());
		miningFrontEClass.getESuperTypes().add(this.getTransportationSource());
		blastPeriodEClass.getESuperTypes().add(this.getIdentifiedObject());
		oreTypeEClass.getESuperTypes().add(this.getIdentifiedObject());
		drillingMachineEClass.getESuperTypes().add(this.getEquipmentUnit());
		drillingMachineTypeEClass.getESuperTypes().add(this.getEquipmentType());
		chargerEClass.getESuperTypes().add(this.getEquipmentUnit());
		chargerTypeEClass.getESuperTypes().add(this.getEquipmentType());
		loaderEClass.getESuperTypes().add(this.getTransporter());
		loaderTypeEClass.getESuperTypes().add(this.getAccelerationType());
		failureSetEClass.getESuperTypes().add(this.getIdentifiedObject());
		maintenanceSetEClass.getESuperTypes().add(this.getIdentifiedObject());
		offschedulePeriodSetEClass.getESuperTypes().add(this.getIdentifiedObject());
		// Train is both an EquipmentUnit and a StoppagesOwner. It therefore gets maintenanceRuns
		// through EquipmentUnit and maintenanceSets and failureSets through StoppagesOwner.
		// RailVeyor is wired the same way.
		trainEClass.getESuperTypes().add(this.getEquipmentUnit());
		trainEClass.getESuperTypes().add(this.getStoppagesOwner());
		assetEClass.getESuperTypes().add(this.getIdentifiedObject());
		drillingTaskEClass.getESuperTypes().add(this.getTask());
		chargingTaskEClass.getESuperTypes().add(this.getTask());
		// Storage has six supertypes, the most of any class here. LocatableObject is also reached
		// again through LabelObject, but x, y and z still appear only once. Among Storage, Crusher
		// and ProcessingPlant, only Storage is a TransportationDestination and an
		// OreFlowDestination, so only storages have allowedOreTypes and minedOreRecognitionRule.
		storageEClass.getESuperTypes().add(this.getLocatableObject());
		storageEClass.getESuperTypes().add(this.getConveyorOutputBunker());
		storageEClass.getESuperTypes().add(this.getTransportationDestination());
		storageEClass.getESuperTypes().add(this.getOreFlowDestination());
		storageEClass.getESuperTypes().add(this.getOreFlowNode());
		storageEClass.getESuperTypes().add(this.getLabelObject());
		// Crusher and ProcessingPlant share one supertype set: Asset, LocatableObject, OreFlowNode
		// and LabelObject. Neither is a TransportationDestination.
		crusherEClass.getESuperTypes().add(this.getAsset());
		crusherEClass.getESuperTypes().add(this.getLocatableObject());
		crusherEClass.getESuperTypes().add(this.getOreFlowNode());
		crusherEClass.getESuperTypes().add(this.getLabelObject());
		processingPlantEClass.getESuperTypes().add(this.getAsset());
		processingPlantEClass.getESuperTypes().add(this.getLocatableObject());
		processingPlantEClass.getESuperTypes().add(this.getOreFlowNode());
		processingPlantEClass.getESuperTypes().add(this.getLabelObject());
		// Conveyor is an Asset and a StoppagesOwner but not an EquipmentUnit. It therefore has no
		// baseNode and declares its own maintenanceRuns list further down.
		conveyorEClass.getESuperTypes().add(this.getAsset());
		conveyorEClass.getESuperTypes().add(this.getStoppagesOwner());
		transportationDestinationEClass.getESuperTypes().add(this.getIdentifiedObject());
		transportationSourceEClass.getESuperTypes().add(this.getIdentifiedObject());
		minePositionEClass.getESuperTypes().add(this.getIdentifiedObject());
		// TextLabel's only supertype is LocatableObject, which has no supertype of its own, so
		// text labels have no identifier attribute.
		textLabelEClass.getESuperTypes().add(this.getLocatableObject());
		transporterEClass.getESuperTypes().add(this.getEquipmentUnit());
		object3DRecordEClass.getESuperTypes().add(this.getIdentifiedObject());
		// Both 3D record kinds inherit everything from Object3DRecord. BlockModelRecord adds no
		// feature of its own.
		surfaceRecordEClass.getESuperTypes().add(this.getObject3DRecord());
		blockModelRecordEClass.getESuperTypes().add(this.getObject3DRecord());
		// MineNode gets identifier through OreFlowNode and its coordinates through
		// LocatableObject. Its only own feature is the scenario container reference.
		mineNodeEClass.getESuperTypes().add(this.getOreFlowNode());
		mineNodeEClass.getESuperTypes().add(this.getLocatableObject());
		railVeyorEClass.getESuperTypes().add(this.getEquipmentUnit());
		railVeyorEClass.getESuperTypes().add(this.getStoppagesOwner());
		railVeyorRouteEClass.getESuperTypes().add(this.getIdentifiedObject());
		loadOutTaskEClass.getESuperTypes().add(this.getTask());
		labelObjectEClass.getESuperTypes().add(this.getLocatableObject());
		layoutLayerEClass.getESuperTypes().add(this.getIdentifiedObject());
		layoutPolylineEClass.getESuperTypes().add(this.getIdentifiedObject());

		// Initialize classes and features
		initEClass(scenarioEClass, Scenario.class, "Scenario", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// initEAttribute takes its arguments in this order: feature, type, name, default literal,
		// lower bound, upper bound, owning Java class, then transient, volatile, changeable,
		// unsettable, ID, unique, derived and ordered. Scenario itself was declared just above as
		// both abstract and an interface, so every object that sits in a scenario's lists belongs
		// to a subclass of Scenario.
		initEAttribute(getScenario_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Scenario's begin and end dates are required (1..1). Setting them to null is not blocked
		// at set time; Diagnostician validation reports the missing value instead.
		initEAttribute(getScenario_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Scenario has its own x and y rather than inheriting from LocatableObject. With no
		// default literal, a double attribute reads 0.0 until it is set.
		initEAttribute(getScenario_X(), ecorePackage.getEDouble(), "x", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_Y(), ecorePackage.getEDouble(), "y", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// None of these attributes is unsettable, so eIsSet is false whenever the value equals the
		// default, and XMI saving skips such values. A scenario saved with scale 1 stores nothing
		// for scale. If this literal were changed to "2", that file would load with scale 2.0.
		// Changing any default literal in this method therefore silently changes the meaning of
		// previously saved files.
		initEAttribute(getScenario_Scale(), ecorePackage.getEDouble(), "scale", "1", 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// schedulingMode has no default literal, so it falls back to the first SchedulingMode
		// literal, BY_TASKS.
		initEAttribute(getScenario_SchedulingMode(), this.getSchedulingMode(), "schedulingMode", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_BaseMapLocationX(), ecorePackage.getEDouble(), "baseMapLocationX", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_BaseMapLocationY(), ecorePackage.getEDouble(), "baseMapLocationY", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// baseMapZoom is an EInt with no literal, so it reads 0 until it is set.
		initEAttribute(getScenario_BaseMapZoom(), ecorePackage.getEInt(), "baseMapZoom", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The "0.0" literals on cost and price attributes give the same value as no literal at
		// all. They only make the zero default explicit.
		initEAttribute(getScenario_MonthlyFixedCost(), ecorePackage.getEDouble(), "monthlyFixedCost", "0.0", 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_FuelPrice(), ecorePackage.getEDouble(), "fuelPrice", "0.0", 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The literal is parsed as a double: "1E-5" is 0.00001, and the two tolerances below,
		// "1E-7", are 0.0000001.
		initEAttribute(getScenario_DistanceComparisonTolerance(), ecorePackage.getEDouble(),
				"distanceComparisonTolerance", "1E-5", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_TimeComparisonTolerance(), ecorePackage.getEDouble(), "timeComparisonTolerance",
				"1E-7", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_VelocityComparisonTolerance(), ecorePackage.getEDouble(),
				"velocityComparisonTolerance", "1E-7", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// initEReference takes its arguments in this order: feature, type, opposite (null if
		// none), name, default, lower bound, upper bound, owning Java class, then transient,
		// volatile, changeable, containment, resolve proxies, unsettable, unique, derived and
		// ordered. The scenario holds at most one policy by containment. Setting a new policy
		// detaches the old one, whose eContainer becomes null.
		initEReference(getScenario_SchedulingPolicy(), this.getSchedulingPolicy(), null, "schedulingPolicy", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An EBoolean with no literal defaults to false.
		initEAttribute(getScenario_SimulateEnergyReplenishment(), ecorePackage.getEBoolean(),
				"simulateEnergyReplenishment", null, 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Scenario-owned lists all follow this pattern. Containment with the child's scenario
		// reference as opposite means that adding an area here sets its scenario, and removing it
		// clears it. An object has only one container, so adding an area to another scenario's
		// list takes it out of this one. Containment without proxy resolution keeps contained
		// objects in the same resource as the scenario. An upper bound of -1 means the list is
		// unbounded.
		initEReference(getScenario_MineAreas(), this.getMineArea(), this.getMineArea_Scenario(), "mineAreas", null, 0,
				-1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Because the lists are unique, add(Object) returns false and changes nothing when the
		// node is already in the list.
		initEReference(getScenario_MineNodes(), this.getMineNode(), this.getMineNode_Scenario(), "mineNodes", null, 0,
				-1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Trucks(), this.getTruck(), this.getTruck_Scenario(), "trucks", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Materials(), this.getMaterial(), this.getMaterial_Scenario(), "materials", null, 0,
				-1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_FuelingStations(), this.getFuelingStation(), this.getFuelingStation_Scenario(),
				"fuelingStations", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_TruckTypes(), this.getTruckType(), this.getTruckType_Scenario(), "truckTypes", null,
				0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Trains(), this.getTrain(), this.getTrain_Scenario(), "trains", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_RailVeyors(), this.getRailVeyor(), this.getRailVeyor_Scenario(), "railVeyors", null,
				0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_MineSegments(), this.getMineSegment(), this.getMineSegment_Scenario(),
				"mineSegments", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Shifts(), this.getShift(), this.getShift_Scenario(), "shifts", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_BlastPeriods(), this.getBlastPeriod(), this.getBlastPeriod_Scenario(),
				"blastPeriods", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_OreTypes(), this.getOreType(), this.getOreType_Scenario(), "oreTypes", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_DrillingMachines(), this.getDrillingMachine(),
				this.getDrillingMachine_Scenario(), "drillingMachines", null, 0, -1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getScenario_DrillingMachineTypes(), this.getDrillingMachineType(),
				this.getDrillingMachineType_Scenario(), "drillingMachineTypes", null, 0, -1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Chargers(), this.getCharger(), this.getCharger_Scenario(), "chargers", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_ChargerTypes(), this.getChargerType(), this.getChargerType_Scenario(),
				"chargerTypes", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Loaders(), this.getLoader(), this.getLoader_Scenario(), "loaders", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_LoaderTypes(), this.getLoaderType(), this.getLoaderType_Scenario(), "loaderTypes",
				null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_MineArcs(), this.getMineArc(), this.getMineArc_Scenario(), "mineArcs", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_MaintenanceSets(), this.getMaintenanceSet(), this.getMaintenanceSet_Scenario(),
				"maintenanceSets", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_FailureSets(), this.getFailureSet(), this.getFailureSet_Scenario(), "failureSets",
				null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_OffschedulePeriodSets(), this.getOffschedulePeriodSet(),
				this.getOffschedulePeriodSet_Scenario(), "offschedulePeriodSets", null, 0, -1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Tasks(), this.getTask(), this.getTask_Scenario(), "tasks", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_MiningFrontPlanRecords(), this.getMiningFrontPlanRecord(),
				this.getMiningFrontPlanRecord_Scenario(), "miningFrontPlanRecords", null, 0, -1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_TargetPlanRecords(), this.getTargetPlanRecord(),
				this.getTargetPlanRecord_Scenario(), "targetPlanRecords", null, 0, -1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getScenario_Storages(), this.getStorage(), this.getStorage_Scenario(), "storages", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Crushers(), this.getCrusher(), this.getCrusher_Scenario(), "crushers", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_ProcessingPlants(), this.getProcessingPlant(), this.getProcessingPlant_Scenario(),
				"processingPlants", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Conveyors(), this.getConveyor(), this.getConveyor_Scenario(), "conveyors", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_Zones(), this.getZone(), this.getZone_Scenario(), "zones", null, 0, -1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_MinePositions(), this.getMinePosition(), this.getMinePosition_Scenario(),
				"minePositions", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This list is typed Object3DRecord, which is abstract, so it holds SurfaceRecord and
		// BlockModelRecord objects. Surface records are owned here even though a layout layer also
		// lists them.
		initEReference(getScenario_Object3dRecords(), this.getObject3DRecord(), this.getObject3DRecord_Scenario(),
				"object3dRecords", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_RailVeyorRoutes(), this.getRailVeyorRoute(),
				this.getRailVeyorRoute_Scenario(), "railVeyorRoutes", null, 0, -1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getScenario_Description(), ecorePackage.getEString(), "description", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getScenario_RandomSeed(), ecorePackage.getEInt(), "randomSeed", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// A TextLabel can also be owned by LayoutLayer.textLabels. Adding a label to a layer
		// removes it from this list and leaves its scenario reference null, because both
		// references are tied to the single container slot.
		initEReference(getScenario_TextLabels(), this.getTextLabel(), this.getTextLabel_Scenario(), "textLabels", null,
				0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The three alternative-destination checks default to true, so, by the eIsSet rule above,
		// a saved file records only the flags that were turned off.
		initEAttribute(getScenario_CheckAltDestsBeforeMovingToUnloading(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeMovingToUnloading", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_CheckAltDestsBeforeJoiningQueue(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeJoiningQueue", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_CheckAltDestsBeforeUnloadingStarted(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeUnloadingStarted", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unlike most scenario-owned types, FixedBattery and SwappableBattery declare their
		// scenario reference as 0..1, so validation does not flag a battery that is not in any
		// scenario.
		initEReference(getScenario_FixedBatteries(), this.getFixedBattery(), this.getFixedBattery_Scenario(),
				"fixedBatteries", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_SwappableBatteries(), this.getSwappableBattery(),
				this.getSwappableBattery_Scenario(), "swappableBatteries", null, 0, -1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getScenario_RechargingStations(), this.getRechargingStation(),
				this.getRechargingStation_Scenario(), "rechargingStations", null, 0, -1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getScenario_RechargingBays(), this.getRechargingBay(), this.getRechargingBay_Scenario(),
				"rechargingBays", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_PowerPrice(), ecorePackage.getEDouble(), "powerPrice", "0.0", 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getScenario_StopSimulationWhenNothingToMine(), ecorePackage.getEBoolean(),
				"stopSimulationWhenNothingToMine", "false", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScenario_LayoutLayers(), this.getLayoutLayer(), this.getLayoutLayer_Scenario(),
				"layoutLayers", null, 0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_FuelEmissionFactor(), ecorePackage.getEDouble(), "fuelEmissionFactor", "2.65", 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_ElectricityEmissionFactor(), ecorePackage.getEDouble(), "electricityEmissionFactor",
				"0.3", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// EInt literals must be within int range, up to 2147483647. A literal outside it, or one
		// that is not an integer, fails to parse when the default value is built.
		initEAttribute(getScenario_LastSavedPositionSlotsCount(), ecorePackage.getEInt(), "lastSavedPositionSlotsCount",
				"300", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_LastSavedVelocityStatsCount(), ecorePackage.getEInt(), "lastSavedVelocityStatsCount",
				"10800", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// OreFlowNode is abstract but not an interface. Storage, Crusher, ProcessingPlant and
		// MineNode become flow nodes through it.
		initEClass(oreFlowNodeEClass, OreFlowNode.class, "OreFlowNode", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// inboundOreFlowNodes and outboundOreFlowNodes are opposites on the same class. Adding B
		// to A's outbound list also puts A into B's inbound list, and removing it undoes both. A
		// node linked to itself appears in both of its own lists. Neither side is containment and
		// both resolve proxies, so linked nodes may live in other resources.
		initEReference(getOreFlowNode_InboundOreFlowNodes(), this.getOreFlowNode(),
				this.getOreFlowNode_OutboundOreFlowNodes(), "inboundOreFlowNodes", null, 0, -1, OreFlowNode.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOreFlowNode_OutboundOreFlowNodes(), this.getOreFlowNode(),
				this.getOreFlowNode_InboundOreFlowNodes(), "outboundOreFlowNodes", null, 0, -1, OreFlowNode.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// LocatableObject is concrete, so plain located objects can exist without an identifier.
		initEClass(locatableObjectEClass, LocatableObject.class, "LocatableObject", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLocatableObject_X(), ecorePackage.getEDouble(), "x", null, 0, 1, LocatableObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLocatableObject_Y(), ecorePackage.getEDouble(), "y", null, 0, 1, LocatableObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLocatableObject_Z(), ecorePackage.getEDouble(), "z", null, 0, 1, LocatableObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(identifiedObjectEClass, IdentifiedObject.class, "IdentifiedObject", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// identifier is the ID attribute of every IdentifiedObject subclass and is required.
		// EcoreUtil.getID returns it, and resources use it as the object's URI fragment when it is
		// non-null. References in saved files then point at the identifier, not at a position, so
		// renaming an identifier changes the target text of every such reference. Setting a
		// duplicate is not blocked; EObjectValidator reports identifiers that are not unique
		// within a resource.
		initEAttribute(getIdentifiedObject_Identifier(), ecorePackage.getEString(), "identifier", null, 1, 1,
				IdentifiedObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// OreFlowDestination is abstract and an interface; among the classes here, only Storage
		// takes it as a supertype.
		initEClass(oreFlowDestinationEClass, OreFlowDestination.class, "OreFlowDestination", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOreFlowDestination_MinedOreRecognitionRule(), this.getMinedOreRecognitionRule(),
				"minedOreRecognitionRule", "CONSIDER_MINED_IF_NO_OUTFLOW ", 0, 1, OreFlowDestination.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(zoneEClass, Zone.class, "Zone", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The scenario reference is the container side of Scenario.zones. It is 1..1, and it does
		// not resolve proxies because a container is always loaded together with its children.
		initEReference(getZone_Scenario(), this.getScenario(), this.getScenario_Zones(), "scenario", null, 1, 1,
				Zone.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A zone's arcs are owned by Scenario.mineArcs, not by the zone. The opposite is the
		// single-valued MineArc.zone, so setting an arc's zone to another zone removes the arc
		// from the old zone's list.
		initEReference(getZone_MineArcs(), this.getMineArc(), this.getMineArc_Zone(), "mineArcs", null, 0, -1,
				Zone.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Color literals are parsed by the Color data type of the ecoreutils package, so the
		// literal's format must be one that its factory accepts.
		initEAttribute(getZone_Color(), theEcoreutilsPackage.getColor(), "color", "128,64,0", 0, 1, Zone.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(stoppagesOwnerEClass, StoppagesOwner.class, "StoppagesOwner", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Maintenance and failure sets are owned by the scenario. These references only point at
		// them, so one set can be shared by many equipment types, trains, conveyors and rail
		// veyors.
		initEReference(getStoppagesOwner_MaintenanceSets(), this.getMaintenanceSet(), null, "maintenanceSets", null, 0,
				-1, StoppagesOwner.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStoppagesOwner_FailureSets(), this.getFailureSet(), null, "failureSets", null, 0, -1,
				StoppagesOwner.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// EquipmentUnit is abstract and an interface. Concrete units such as Truck,
		// DrillingMachine, Charger and Train get these features by inheritance.
		initEClass(equipmentUnitEClass, EquipmentUnit.class, "EquipmentUnit", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// baseNode only points at a node owned by the scenario; removing the node from the
		// scenario does not clear this reference.
		initEReference(getEquipmentUnit_BaseNode(), this.getMineNode(), null, "baseNode", null, 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Maintenance runs are owned by the unit, with MaintenanceRun.equipmentUnit as the
		// container side, so moving a run to another unit updates both sides.
		initEReference(getEquipmentUnit_MaintenanceRuns(), this.getMaintenanceRun(),
				this.getMaintenanceRun_EquipmentUnit(), "maintenanceRuns", null, 0, -1, EquipmentUnit.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEquipmentUnit_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// availability and included default to 1.0 and true, so units saved with those values
		// write nothing for them.
		initEAttribute(getEquipmentUnit_Availability(), ecorePackage.getEDouble(), "availability", "1", 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_Included(), ecorePackage.getEBoolean(), "included", "true", 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_ReturnToBaseWhenIdlePolicy(), this.getReturnToBasePolicy(),
				"returnToBaseWhenIdlePolicy", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both lifecycle dates are optional and have no default literal.
		initEAttribute(getEquipmentUnit_CommissioningDate(), theEcoreutilsPackage.getLocalDateTime(),
				"commissioningDate", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_DecommissioningDate(), theEcoreutilsPackage.getLocalDateTime(),
				"decommissioningDate", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_CommissioningCost(), ecorePackage.getEDouble(), "commissioningCost", null, 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_DecommissioningCost(), ecorePackage.getEDouble(), "decommissioningCost", null,
				0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// EquipmentType is concrete. The chain of type classes above it inherits these cost
		// attributes, all of which default to 0.0.
		initEClass(equipmentTypeEClass, EquipmentType.class, "EquipmentType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEquipmentType_MonthlyFixedCost(), ecorePackage.getEDouble(), "monthlyFixedCost", "0.0", 0, 1,
				EquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentType_ActiveShiftCost(), ecorePackage.getEDouble(), "activeShiftCost", "0.0", 0, 1,
				EquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentType_WorkHourCost(), ecorePackage.getEDouble(), "workHourCost", "0.0", 0, 1,
				EquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentType_DistanceTraveledCost(), ecorePackage.getEDouble(), "distanceTraveledCost",
				"0.0", 0, 1, EquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentType_BypassingEnabled(), ecorePackage.getEBoolean(), "bypassingEnabled", null, 0, 1,
				EquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Battery is abstract; only its fixed and swappable subclasses can be instantiated.
		initEClass(batteryEClass, Battery.class, "Battery", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBattery_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1, Battery.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getBattery_MinRechargingLevel(), ecorePackage.getEDouble(), "minRechargingLevel", null, 0, 1,
				Battery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getBattery_ChargingRate(), ecorePackage.getEDouble(), "chargingRate", null, 0, 1, Battery.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(fixedBatteryEClass, FixedBattery.class, "FixedBattery", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getFixedBattery_Scenario(), this.getScenario(), this.getScenario_FixedBatteries(), "scenario",
				null, 0, 1, FixedBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(swappableBatteryEClass, SwappableBattery.class, "SwappableBattery", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSwappableBattery_Scenario(), this.getScenario(), this.getScenario_SwappableBatteries(),
				"scenario", null, 0, 1, SwappableBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// cooldownDuration is a RealDistribution from the ecoreutils package. Its default literal
		// "0" is parsed by that package's factory, not by this one.
		initEAttribute(getSwappableBattery_CooldownDuration(), theEcoreutilsPackage.getRealDistribution(),
				"cooldownDuration", "0", 0, 1, SwappableBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(energySourceEquipmentTypeEClass, EnergySourceEquipmentType.class, "EnergySourceEquipmentType",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An energy-source equipment type owns at most one energy source, with
		// EnergySource.energySourceEquipmentType as the opposite. Assigning a source that already
		// belongs to another type moves it and leaves the first type's energySource null.
		initEReference(getEnergySourceEquipmentType_EnergySource(), this.getEnergySource(),
				this.getEnergySource_EnergySourceEquipmentType(), "energySource", null, 0, 1,
				EnergySourceEquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(energySourceEClass, EnergySource.class, "EnergySource", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// This is the container side of the link above. It does not resolve proxies because the
		// owner is always loaded with the source.
		initEReference(getEnergySource_EnergySourceEquipmentType(), this.getEnergySourceEquipmentType(),
				this.getEnergySourceEquipmentType_EnergySource(), "energySourceEquipmentType", null, 0, 1,
				EnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fuelEnergySourceEClass, FuelEnergySource.class, "FuelEnergySource", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFuelEnergySource_EmptyFuelConsumptionRate(), ecorePackage.getEDouble(),
				"emptyFuelConsumptionRate", null, 0, 1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_LoadedFuelConsumptionRate(), ecorePackage.getEDouble(),
				"loadedFuelConsumptionRate", null, 0, 1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_IdlingFuelConsumptionRate(), ecorePackage.getEDouble(),
				"idlingFuelConsumptionRate", null, 0, 1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_FuelingRate(), ecorePackage.getEDouble(), "fuelingRate", null, 0, 1,
				FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// useAngularFuelConsumptionSetup defaults to false. The angular records below are kept
		// either way.
		initEAttribute(getFuelEnergySource_UseAngularFuelConsumptionSetup(), ecorePackage.getEBoolean(),
				"useAngularFuelConsumptionSetup", null, 0, 1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_FuelTankVolume(), ecorePackage.getEDouble(), "fuelTankVolume", null, 0, 1,
				FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_FuelTankMinLevel(), ecorePackage.getEDouble(), "fuelTankMinLevel", null, 0,
				1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelEnergySource_FuelingPreparationDuration(), theEcoreutilsPackage.getRealDistribution(),
				"fuelingPreparationDuration", null, 0, 1, FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Angular fuel records are owned by the fuel source, and
		// AngularFuelConsumptionRecord.fuelEnergySource is set automatically as the container
		// side.
		initEReference(getFuelEnergySource_AngularFuelConsumptionRecords(), this.getAngularFuelConsumptionRecord(),
				this.getAngularFuelConsumptionRecord_FuelEnergySource(), "angularFuelConsumptionRecords", null, 0, -1,
				FuelEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(batteryEnergySourceEClass, BatteryEnergySource.class, "BatteryEnergySource", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBatteryEnergySource_EmptyPowerConsumptionRate(), ecorePackage.getEDouble(),
				"emptyPowerConsumptionRate", null, 0, 1, BatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBatteryEnergySource_LoadedPowerConsumptionRate(), ecorePackage.getEDouble(),
				"loadedPowerConsumptionRate", null, 0, 1, BatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBatteryEnergySource_IdlingPowerConsumptionRate(), ecorePackage.getEDouble(),
				"idlingPowerConsumptionRate", null, 0, 1, BatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fixedBatteryEnergySourceEClass, FixedBatteryEnergySource.class, "FixedBatteryEnergySource",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The fixed battery itself is owned by Scenario.fixedBatteries. This reference only points
		// at it, so several energy sources can share one battery definition.
		initEReference(getFixedBatteryEnergySource_FixedBattery(), this.getFixedBattery(), null, "fixedBattery", null, 0,
				1, FixedBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFixedBatteryEnergySource_RechargingPreparationDuration(),
				theEcoreutilsPackage.getRealDistribution(), "rechargingPreparationDuration", null, 0, 1,
				FixedBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(swappableBatteryEnergySourceEClass, SwappableBatteryEnergySource.class,
				"SwappableBatteryEnergySource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Same pattern for swappable batteries, which are owned by Scenario.swappableBatteries.
		initEReference(getSwappableBatteryEnergySource_SwappableBattery(), this.getSwappableBattery(), null,
				"swappableBattery", null, 0, 1, SwappableBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSwappableBatteryEnergySource_DismountDuration(), ecorePackage.getEDouble(),
				"dismountDuration", null, 0, 1, SwappableBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSwappableBatteryEnergySource_MountDuration(), ecorePackage.getEDouble(), "mountDuration",
				null, 0, 1, SwappableBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fuelingStationEClass, FuelingStation.class, "FuelingStation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Fueling stations must sit in a scenario (1..1) and must name a fuelingPosition node.
		// Both bounds are checked only by validation.
		initEReference(getFuelingStation_Scenario(), this.getScenario(), this.getScenario_FuelingStations(), "scenario",
				null, 1, 1, FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFuelingStation_FuelingPosition(), this.getMineNode(), null, "fuelingPosition", null, 1, 1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// fuelingPlaceCount defaults to 1; the same default is used for rechargingPlaceCount
		// below.
		initEAttribute(getFuelingStation_FuelingPlaceCount(), ecorePackage.getEInt(), "fuelingPlaceCount", "1", 0, 1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getFuelingStation_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingEquipmentEClass, RechargingEquipment.class, "RechargingEquipment", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// rechargingPosition is required on every recharging station and bay, because they inherit
		// it from RechargingEquipment.
		initEReference(getRechargingEquipment_RechargingPosition(), this.getMineNode(), null, "rechargingPosition",
				null, 1, 1, RechargingEquipment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRechargingEquipment_RechargingPlaceCount(), ecorePackage.getEInt(), "rechargingPlaceCount",
				"1", 0, 1, RechargingEquipment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRechargingEquipment_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1,
				RechargingEquipment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingStationEClass, RechargingStation.class, "RechargingStation", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRechargingStation_Scenario(), this.getScenario(), this.getScenario_RechargingStations(),
				"scenario", null, 1, 1, RechargingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Stations accept only FixedBattery objects, while bays, below, accept only
		// SwappableBattery objects; the reference types enforce this split at set time.
		initEReference(getRechargingStation_AllowedBatteries(), this.getFixedBattery(), null, "allowedBatteries", null,
				0, -1, RechargingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingBayEClass, RechargingBay.class, "RechargingBay", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRechargingBay_Scenario(), this.getScenario(), this.getScenario_RechargingBays(), "scenario",
				null, 1, 1, RechargingBay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRechargingBay_AllowedBatteries(), this.getSwappableBattery(), null, "allowedBatteries", null,
				0, -1, RechargingBay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Initial stock records are owned by the bay. They have no back reference, so a record
		// cannot find its bay except through eContainer.
		initEReference(getRechargingBay_InitialStockRecords(), this.getRechargingBayInitialStockRecord(), null,
				"initialStockRecords", null, 0, -1, RechargingBay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingBayInitialStockRecordEClass, RechargingBayInitialStockRecord.class,
				"RechargingBayInitialStockRecord", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRechargingBayInitialStockRecord_Battery(), this.getSwappableBattery(), null, "battery", null,
				0, 1, RechargingBayInitialStockRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// quantity is an EInt with no literal, so it reads 0 until it is set.
		initEAttribute(getRechargingBayInitialStockRecord_Quantity(), ecorePackage.getEInt(), "quantity", null, 0, 1,
				RechargingBayInitialStockRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(schedulingPolicyEClass, SchedulingPolicy.class, "SchedulingPolicy", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// percentile defaults to 0.8 for every scheduling policy kind.
		initEAttribute(getSchedulingPolicy_Percentile(), ecorePackage.getEDouble(), "percentile", "0.8", 0, 1,
				SchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// The tasks and mining-fronts policies add nothing to SchedulingPolicy; they differ from
		// it only by type.
		initEClass(tasksSchedulingPolicyEClass, TasksSchedulingPolicy.class, "TasksSchedulingPolicy", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(miningFrontsSchedulingPolicyEClass, MiningFrontsSchedulingPolicy.class,
				"MiningFrontsSchedulingPolicy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(targetSchedulingPolicyEClass, TargetSchedulingPolicy.class, "TargetSchedulingPolicy", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// haulageSchedulingMode has no default literal, so it falls back to the first
		// HaulageSchedulingMode literal, SHIFTWISE_ONLY.
		initEAttribute(getTargetSchedulingPolicy_HaulageSchedulingMode(), this.getHaulageSchedulingMode(),
				"haulageSchedulingMode", null, 0, 1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Sorting and filtering records are owned, ordered lists, so their order survives save and
		// load.
		initEReference(getTargetSchedulingPolicy_HaulageSortingRecords(), this.getHaulageSortingRecord(), null,
				"haulageSortingRecords", null, 0, -1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTargetSchedulingPolicy_HaulageFilteringRecords(), this.getHaulageFilteringRecord(), null,
				"haulageFilteringRecords", null, 0, -1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(haulageSortingRecordEClass, HaulageSortingRecord.class, "HaulageSortingRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// With no literal, sortingRule defaults to the first HaulageSortingRule literal,
		// MAX_SOURCE_IDLE_TIME_FRACTION, and discretization defaults to 0.0.
		initEAttribute(getHaulageSortingRecord_SortingRule(), this.getHaulageSortingRule(), "sortingRule", null, 0, 1,
				HaulageSortingRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageSortingRecord_Discretization(), ecorePackage.getEDouble(), "discretization", null, 0, 1,
				HaulageSortingRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(haulageFilteringRecordEClass, HaulageFilteringRecord.class, "HaulageFilteringRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// By the same enum rule, filteringRule defaults to SOURCE_IDLE_TIME_FRACTION and relation
		// to LESS_EQUAL_THAN; value defaults to 0.0.
		initEAttribute(getHaulageFilteringRecord_FilteringRule(), this.getHaulageFilteringRule(), "filteringRule", null,
				0, 1, HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageFilteringRecord_Relation(), this.getRelation(), "relation", null, 0, 1,
				HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageFilteringRecord_Value(), ecorePackage.getEDouble(), "value", null, 0, 1,
				HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Bendpoint has no supertype and no identifier. It is owned either by a MineArc or by a
		// LayoutPolyline, never both, because an object has only one container.
		initEClass(bendpointEClass, Bendpoint.class, "Bendpoint", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBendpoint_Y(), ecorePackage.getEDouble(), "y", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBendpoint_X(), ecorePackage.getEDouble(), "x", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBendpoint_Z(), ecorePackage.getEDouble(), "z", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mineAreaEClass, MineArea.class, "MineArea", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMineArea_Scenario(), this.getScenario(), this.getScenario_MineAreas(), "scenario", null, 1, 1,
				MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maxActiveMiningFrontsCount defaults to 50.
		initEAttribute(getMineArea_MaxActiveMiningFrontsCount(), ecorePackage.getEInt(), "maxActiveMiningFrontsCount",
				"50", 0, 1, MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parentMineArea and childMineAreas are opposites. Setting an area's parent adds it to
		// that parent's child list and removes it from the previous parent's list. Neither side is
		// containment: every area is still owned by Scenario.mineAreas, so removing a parent
		// leaves its children in the scenario.
		initEReference(getMineArea_ParentMineArea(), this.getMineArea(), this.getMineArea_ChildMineAreas(),
				"parentMineArea", null, 0, 1, MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMineArea_ChildMineAreas(), this.getMineArea(), this.getMineArea_ParentMineArea(),
				"childMineAreas", null, 0, -1, MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mineArcEClass, MineArc.class, "MineArc", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMineArc_Scenario(), this.getScenario(), this.getScenario_MineArcs(), "scenario", null, 1, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Bendpoints are owned by the arc in an ordered list, so their sequence is preserved
		// exactly through save and load.
		initEReference(getMineArc_Bendpoints(), this.getBendpoint(), null, "bendpoints", null, 0, -1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// sourceNode and destNode are required and have no opposite, so a MineNode holds no list
		// of the arcs that touch it.
		initEReference(getMineArc_SourceNode(), this.getMineNode(), null, "sourceNode", null, 1, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMineArc_DestNode(), this.getMineNode(), null, "destNode", null, 1, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMineArc_Zone(), this.getZone(), this.getZone_MineArcs(), "zone", null, 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// length is transient, volatile and derived. There is no stored value, nothing is written
		// on save, and each read is computed by the accessor.
		initEAttribute(getMineArc_Length(), ecorePackage.getEDouble(), "length", null, 0, 1, MineArc.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// The boolean arc flags that default to true are written to a file only when they are
		// false.
		initEAttribute(getMineArc_Bidirectional(), ecorePackage.getEBoolean(), "bidirectional", "true", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_Type(), this.getArcType(), "type", null, 0, 1, MineArc.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// roadQuality defaults to 1.0 and rollingResistance to 0.02.
		initEAttribute(getMineArc_RoadQuality(), ecorePackage.getEDouble(), "roadQuality", "1", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getMineArc_RollingResistance(), ecorePackage.getEDouble(), "rollingResistance", "0.02", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// averageGradient is transient but neither volatile nor derived. It keeps a value in
		// memory but is left out on save, so an arc that has just been loaded reads 0.0.
		initEAttribute(getMineArc_AverageGradient(), ecorePackage.getEDouble(), "averageGradient", null, 0, 1,
				MineArc.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// MineArc.mineSegments and MineSegment.mineArcs are many-to-many opposites. Adding a
		// segment here adds this arc to the segment's list, and removing it updates both sides.
		initEReference(getMineArc_MineSegments(), this.getMineSegment(), this.getMineSegment_MineArcs(),
				"mineSegments", null, 0, -1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_MovingOvertakingAllowed(), ecorePackage.getEBoolean(), "movingOvertakingAllowed",
				"true", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_OppositeMovingAllowed(), ecorePackage.getEBoolean(), "oppositeMovingAllowed", "true",
				0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_StoppedOvertakingAllowed(), ecorePackage.getEBoolean(), "stoppedOvertakingAllowed",
				"true", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stoppedOvertakingDelay is another ecoreutils RealDistribution, with default literal "0".
		initEAttribute(getMineArc_StoppedOvertakingDelay(), theEcoreutilsPackage.getRealDistribution(),
				"stoppedOvertakingDelay", "0", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// setCustomLength defaults to false and customLength to 1.0. The two are independent
		// attributes, so customLength keeps its value when the flag is off.
		initEAttribute(getMineArc_SetCustomLength(), ecorePackage.getEBoolean(), "setCustomLength", "false", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_CustomLength(), ecorePackage.getEDouble(), "customLength", "1", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Prohibited equipment types are referenced, not owned; they remain in the scenario's type
		// lists.
		initEReference(getMineArc_ProhibitedEquipmentTypes(), this.getEquipmentType(), null, "prohibitedEquipmentTypes",
				null, 0, -1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// speedLimit defaults to 0.0.
		initEAttribute(getMineArc_SpeedLimit(), ecorePackage.getEDouble(), "speedLimit", "0", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// TruckType is abstract, even though the types above it in the chain (AccelerationType,
		// HaulerType) are concrete.
		initEClass(truckTypeEClass, TruckType.class, "TruckType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTruckType_Scenario(), this.getScenario(), this.getScenario_TruckTypes(), "scenario", null, 1,
				1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTruckType_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1, TruckType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTruckType_Volume(), ecorePackage.getEDouble(), "volume", null, 0, 1, TruckType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTruckType_DumpingDuration(), theEcoreutilsPackage.getRealDistribution(), "dumpingDuration",
				null, 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The spotting durations default to the distribution literal "0"; dumpingDuration has no
		// literal.
		initEAttribute(getTruckType_SpottingAtLoadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"spottingAtLoadingDuration", "0", 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTruckType_SpottingAtDumpingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"spottingAtDumpingDuration", "0", 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// HaulerType is concrete, so a hauler type can exist without being a TruckType or
		// LoaderType.
		initEClass(haulerTypeEClass, HaulerType.class, "HaulerType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHaulerType_EmptyWeight(), ecorePackage.getEDouble(), "emptyWeight", null, 0, 1,
				HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulerType_MaxEmptySpeed(), ecorePackage.getEDouble(), "maxEmptySpeed", null, 0, 1,
				HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulerType_MaxLoadedSpeed(), ecorePackage.getEDouble(), "maxLoadedSpeed", null, 0, 1,
				HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// speedCalculationRule has no default literal, so it takes the first SpeedCalculationRule
		// literal, SIMPLE. Reordering the literals further down would change this default.
		initEAttribute(getHaulerType_SpeedCalculationRule(), this.getSpeedCalculationRule(), "speedCalculationRule",
				null, 0, 1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Speed, rimpull and retarding records are owned by the hauler type without back
		// references, and each list keeps its order.
		initEReference(getHaulerType_AngularSpeedRecords(), this.getAngularSpeedRecord(), null, "angularSpeedRecords",
				null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulerType_RimpullCurveRecords(), this.getRimpullCurveRecord(), null, "rimpullCurveRecords",
				null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulerType_RetardingCurveRecords(), this.getRetardingCurveRecord(), null,
				"retardingCurveRecords", null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// vehicleRunSpeedFactorDistribution defaults to the distribution literal "1".
		initEAttribute(getHaulerType_VehicleRunSpeedFactorDistribution(), theEcoreutilsPackage.getRealDistribution(),
				"vehicleRunSpeedFactorDistribution", "1", 0, 1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(accelerationTypeEClass, AccelerationType.class, "AccelerationType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// An EEnum default literal is looked up by its literal string when the default value is
		// built; a string that matches no AccelerationRule literal makes that lookup throw
		// IllegalArgumentException. Here the default is explicitly CONSTANT, not the first
		// literal, DO_NOT_SIMULATE.
		initEAttribute(getAccelerationType_AccelerationRule(), this.getAccelerationRule(), "accelerationRule",
				"CONSTANT", 0, 1, AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The distance and acceleration defaults are 20, 150 and 4.0. maxDeceleration's literal
		// "-1" parses to -1.0.
		initEAttribute(getAccelerationType_SafeDistanceAtZeroSpeed(), ecorePackage.getEDouble(),
				"safeDistanceAtZeroSpeed", "20", 0, 1, AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAccelerationType_AttentionDistance(), ecorePackage.getEDouble(), "attentionDistance", "150",
				0, 1, AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAccelerationType_MaxAcceleration(), ecorePackage.getEDouble(), "maxAcceleration", "4", 0, 1,
				AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAccelerationType_MaxDeceleration(), ecorePackage.getEDouble(), "maxDeceleration", "-1", 0, 1,
				AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(truckEClass, Truck.class, "Truck", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Trucks must be in a scenario and must name a TruckType. The type is only referenced; it
		// stays owned by Scenario.truckTypes.
		initEReference(getTruck_Scenario(), this.getScenario(), this.getScenario_Trucks(), "scenario", null, 1, 1,
				Truck.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTruck_TruckType(), this.getTruckType(), null, "truckType", null, 1, 1, Truck.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(materialEClass, Material.class, "Material", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMaterial_Scenario(), this.getScenario(), this.getScenario_Materials(), "scenario", null, 1, 1,
				Material.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// materialType is a required enum. With no literal it already reads SUBSTANCE, the first
		// MaterialType literal, so it is never null on a fresh object.
		initEAttribute(getMaterial_MaterialType(), this.getMaterialType(), "materialType", null, 1, 1, Material.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(materialMixRecordEClass, MaterialMixRecord.class, "MaterialMixRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A mix record must name its material, which stays owned by Scenario.materials. fraction
		// defaults to 0.0.
		initEReference(getMaterialMixRecord_Material(), this.getMaterial(), null, "material", null, 1, 1,
				MaterialMixRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaterialMixRecord_Fraction(), ecorePackage.getEDouble(), "fraction", null, 0, 1,
				MaterialMixRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(mineSegmentEClass, MineSegment.class, "MineSegment", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMineSegment_Scenario(), this.getScenario(), this.getScenario_MineSegments(), "scenario", null,
				1, 1, MineSegment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMineSegment_MineArcs(), this.getMineArc(), this.getMineArc_MineSegments(), "mineArcs", null,
				0, -1, MineSegment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A segment must name a mine area, and that area stays owned by the scenario.
		initEReference(getMineSegment_MineArea(), this.getMineArea(), null, "mineArea", null, 1, 1, MineSegment.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// MineSegment.miningFront (0..1) and MiningFront.mineSegment (1..1) are one-to-one
		// opposites. Pointing a segment at a new front unhooks the front it had before, whose
		// mineSegment then becomes null and is reported by validation.
		initEReference(getMineSegment_MiningFront(), this.getMiningFront(), this.getMiningFront_MineSegment(),
				"miningFront", null, 0, 1, MineSegment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Like MineArc.length, this length is transient, volatile and derived: it is computed on
		// every read and never saved.
		initEAttribute(getMineSegment_Length(), ecorePackage.getEDouble(), "length", null, 0, 1, MineSegment.class,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);

		// MiningFront is abstract; concrete fronts are subclasses.
		initEClass(miningFrontEClass, MiningFront.class, "MiningFront", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMiningFront_MineSegment(), this.getMineSegment(), this.getMineSegment_MiningFront(),
				"mineSegment", null, 1, 1, MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMiningFront_OreType(), this.getOreType(), null, "oreType", null, 0, 1, MiningFront.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Defaults for new mining fronts: fragmentationRate 1.5, density 2.8, oreQuantityCoeff
		// 1.0.
		initEAttribute(getMiningFront_FragmentationRate(), ecorePackage.getEDouble(), "fragmentationRate", "1.5", 0, 1,
				MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMiningFront_Density(), ecorePackage.getEDouble(), "density", "2.8", 0, 1, MiningFront.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getMiningFront_OreQuantityCoeff(), ecorePackage.getEDouble(), "oreQuantityCoeff", "1", 0, 1,
				MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Prerequisites reference other fronts with no opposite, so a front cannot list the fronts
		// that depend on it.
		initEReference(getMiningFront_Prerequisites(), this.getMiningFront(), null, "prerequisites", null, 0, -1,
				MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMiningFront_UnminedPassageAllowed(), ecorePackage.getEBoolean(), "unminedPassageAllowed", null,
				0, 1, MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// priority defaults to 0.
		initEAttribute(getMiningFront_Priority(), ecorePackage.getEInt(), "priority", "0", 0, 1, MiningFront.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(shiftEClass, Shift.class, "Shift", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getShift_Scenario(), this.getScenario(), this.getScenario_Shifts(), "scenario", null, 1, 1,
				Shift.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// shiftIndex defaults to 1 and duration to 10.0.
		initEAttribute(getShift_ShiftIndex(), ecorePackage.getEInt(), "shiftIndex", "1", 0, 1, Shift.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getShift_Duration(), ecorePackage.getEDouble(), "duration", "10", 0, 1, Shift.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The schedule TimeSeries comes from the timeseries package but is owned by the shift, so
		// it is saved inside the shift's element.
		initEReference(getShift_Schedule(), theTimeseriesdatamodelPackage.getTimeSeries(), null, "schedule", null, 0, 1,
				Shift.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(blastPeriodEClass, BlastPeriod.class, "BlastPeriod", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getBlastPeriod_Scenario(), this.getScenario(), this.getScenario_BlastPeriods(), "scenario", null,
				1, 1, BlastPeriod.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Blast periods reference mine areas without owning them.
		initEReference(getBlastPeriod_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1, BlastPeriod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Each blast period owns its time series; duration defaults to 60.0.
		initEReference(getBlastPeriod_TimeSeries(), theTimeseriesdatamodelPackage.getTimeSeries(), null, "timeSeries",
				null, 0, 1, BlastPeriod.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBlastPeriod_Duration(), ecorePackage.getEDouble(), "duration", "60", 0, 1, BlastPeriod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(oreTypeEClass, OreType.class, "OreType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOreType_Scenario(), this.getScenario(), this.getScenario_OreTypes(), "scenario", null, 1, 1,
				OreType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// miningType is required and, with no literal, defaults to PRODUCTION, the first
		// MiningType literal.
		initEAttribute(getOreType_MiningType(), this.getMiningType(), "miningType", null, 1, 1, OreType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(drillingMachineEClass, DrillingMachine.class, "DrillingMachine", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDrillingMachine_Scenario(), this.getScenario(), this.getScenario_DrillingMachines(),
				"scenario", null, 1, 1, DrillingMachine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A drilling machine must name its type, and that type stays owned by
		// Scenario.drillingMachineTypes.
		initEReference(getDrillingMachine_DrillingMachineType(), this.getDrillingMachineType(), null,
				"drillingMachineType", null, 1, 1, DrillingMachine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// DrillingMachineType is abstract; concrete drilling machine types are subclasses.
		initEClass(drillingMachineTypeEClass, DrillingMachineType.class, "DrillingMachineType", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDrillingMachineType_Scenario(), this.getScenario(), this.getScenario_DrillingMachineTypes(),
				"scenario", null, 1, 1, DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDrillingMachineType_DrillsCount(), ecorePackage.getEInt(), "drillsCount", null, 0, 1,
				DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getDrillingMachineType_Speed(), ecorePackage.getEDouble(), "speed", null, 0, 1,
				DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Both setup-time distributions are required (1..1) and have no default literal.
		initEAttribute(getDrillingMachineType_SetupTimePerDrillSet(), theEcoreutilsPackage.getRealDistribution(),
				"setupTimePerDrillSet", null, 1, 1, DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDrillingMachineType_SetupTimePerDrillingSession(), theEcoreutilsPackage.getRealDistribution(),
				"setupTimePerDrillingSession", null, 1, 1, DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDrillingMachineType_MaxDrillingDepth(), ecorePackage.getEDouble(), "maxDrillingDepth", null,
				0, 1, DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDrillingMachineType_MaxDrillingPerformance(), ecorePackage.getEDouble(),
				"maxDrillingPerformance", null, 0, 1, DrillingMachineType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(chargerEClass, Charger.class, "Charger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getCharger_Scenario(), this.getScenario(), this.getScenario_Chargers(), "scenario", null, 1, 1,
				Charger.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCharger_ChargerType(), this.getChargerType(), null, "chargerType", null, 1, 1, Charger.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(chargerTypeEClass, ChargerType.class, "ChargerType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getChargerType_Scenario(), this.getScenario(), this.getScenario_ChargerTypes(), "scenario", null,
				1, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ChargerType.speed is required and defaults to 15.0; setupDuration, below, is required
		// with no default.
		initEAttribute(getChargerType_Speed(), ecorePackage.getEDouble(), "speed", "15", 1, 1, ChargerType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChargerType_WellChargingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"wellChargingDuration", null, 0, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChargerType_SetupDuration(), theEcoreutilsPackage.getRealDistribution(), "setupDuration",
				null, 1, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// chargingDurationSetupMode has no literal and defaults to PER_WELL, the first
		// ChargingDurationSetupMode literal.
		initEAttribute(getChargerType_ChargingDurationSetupMode(), this.getChargingDurationSetupMode(),
				"chargingDurationSetupMode", null, 0, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChargerType_ChargingDurationPerWellDepth(), theEcoreutilsPackage.getRealDistribution(),
				"chargingDurationPerWellDepth", null, 0, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loaderEClass, Loader.class, "Loader", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getLoader_Scenario(), this.getScenario(), this.getScenario_Loaders(), "scenario", null, 1, 1,
				Loader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A loader must name its type, and that type stays owned by Scenario.loaderTypes.
		initEReference(getLoader_LoaderType(), this.getLoaderType(), null, "loaderType", null, 1, 1, Loader.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(loaderTypeEClass, LoaderType.class, "LoaderType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getLoaderType_Scenario(), this.getScenario(), this.getScenario_LoaderTypes(), "scenario", null, 1,
				1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLoaderType_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1, LoaderType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLoaderType_Volume(), ecorePackage.getEDouble(), "volume", null, 0, 1, LoaderType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The loading and unloading durations are optional distributions with no default literal.
		initEAttribute(getLoaderType_LoadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"loadingDuration", null, 0, 1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLoaderType_UnloadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"unloadingDuration", null, 0, 1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// startLoadingPolicy has no literal and defaults to ON_TRANSPORTER_SPOTTING_END, the first
		// StartLoadingPolicy literal.
		initEAttribute(getLoaderType_StartLoadingPolicy(), this.getStartLoadingPolicy(), "startLoadingPolicy", null, 0,
				1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(failureSetEClass, FailureSet.class, "FailureSet", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getFailureSet_Scenario(), this.getScenario(), this.getScenario_FailureSets(), "scenario", null,
				1, 1, FailureSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Failure records are owned by their set, with FailureSetRecord.failureSet as the
		// container side; the opposite keeps both sides in step.
		initEReference(getFailureSet_FailureSetRecords(), this.getFailureSetRecord(),
				this.getFailureSetRecord_FailureSet(), "failureSetRecords", null, 0, -1, FailureSet.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(failureSetRecordEClass, FailureSetRecord.class, "FailureSetRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// This container side is 0..1, unlike OffschedulePeriodSetRecord's, which is 1..1.
		initEReference(getFailureSetRecord_FailureSet(), this.getFailureSet(), this.getFailureSet_FailureSetRecords(),
				"failureSet", null, 0, 1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// timeBetweenFailures and repairDuration are both required distributions.
		initEAttribute(getFailureSetRecord_TimeBetweenFailures(), theEcoreutilsPackage.getRealDistribution(),
				"timeBetweenFailures", null, 1, 1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_RepairDuration(), theEcoreutilsPackage.getRealDistribution(),
				"repairDuration", null, 1, 1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_RepairCost(), ecorePackage.getEDouble(), "repairCost", "0", 0, 1,
				FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_GenerateRandomTimeAfterLastFailure(), ecorePackage.getEBoolean(),
				"generateRandomTimeAfterLastFailure", null, 0, 1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default priorities differ by record type: failure records 1000, maintenance records 100,
		// off-schedule records 1, unavailability records -1.
		initEAttribute(getFailureSetRecord_Priority(), ecorePackage.getEInt(), "priority", "1000", 0, 1,
				FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", null, 0, 1,
				FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", null, 0,
				1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(maintenanceSetEClass, MaintenanceSet.class, "MaintenanceSet", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMaintenanceSet_Scenario(), this.getScenario(), this.getScenario_MaintenanceSets(), "scenario",
				null, 1, 1, MaintenanceSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMaintenanceSet_MaintenanceSetRecords(), this.getMaintenanceSetRecord(),
				this.getMaintenanceSetRecord_MaintenanceSet(), "maintenanceSetRecords", null, 0, -1,
				MaintenanceSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(maintenanceSetRecordEClass, MaintenanceSetRecord.class, "MaintenanceSetRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The maintenance record's container side is also 0..1.
		initEReference(getMaintenanceSetRecord_MaintenanceSet(), this.getMaintenanceSet(),
				this.getMaintenanceSet_MaintenanceSetRecords(), "maintenanceSet", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaintenanceSetRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaintenanceSetRecord_Interval(), ecorePackage.getEDouble(), "interval", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaintenanceSetRecord_Duration(), ecorePackage.getEDouble(), "duration", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// basis has no literal and defaults to TIME, the first MaintenanceBasis literal;
		// MaintenanceRun.basis below defaults the same way.
		initEAttribute(getMaintenanceSetRecord_Basis(), this.getMaintenanceBasis(), "basis", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaintenanceSetRecord_MaintenanceCost(), ecorePackage.getEDouble(), "maintenanceCost", "0.0",
				0, 1, MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// generateRandomRuns defaults to false.
		initEAttribute(getMaintenanceSetRecord_GenerateRandomRuns(), ecorePackage.getEBoolean(), "generateRandomRuns",
				null, 0, 1, MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaintenanceSetRecord_Priority(), ecorePackage.getEInt(), "priority", "100", 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(maintenanceRunEClass, MaintenanceRun.class, "MaintenanceRun", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMaintenanceRun_Run(), ecorePackage.getEDouble(), "run", null, 0, 1, MaintenanceRun.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getMaintenanceRun_Basis(), this.getMaintenanceBasis(), "basis", null, 0, 1, MaintenanceRun.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// This is the container side of EquipmentUnit.maintenanceRuns. For runs owned by a
		// Conveyor it stays null, because Conveyor.maintenanceRuns has no opposite.
		initEReference(getMaintenanceRun_EquipmentUnit(), this.getEquipmentUnit(),
				this.getEquipmentUnit_MaintenanceRuns(), "equipmentUnit", null, 0, 1, MaintenanceRun.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(offschedulePeriodSetEClass, OffschedulePeriodSet.class, "OffschedulePeriodSet", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOffschedulePeriodSet_Scenario(), this.getScenario(),
				this.getScenario_OffschedulePeriodSets(), "scenario", null, 1, 1, OffschedulePeriodSet.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOffschedulePeriodSet_OffschedulePeriodSetRecords(), this.getOffschedulePeriodSetRecord(),
				this.getOffschedulePeriodSetRecord_OffschedulePeriodSet(), "offschedulePeriodSetRecords", null, 0, -1,
				OffschedulePeriodSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(offschedulePeriodSetRecordEClass, OffschedulePeriodSetRecord.class, "OffschedulePeriodSetRecord",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// An off-schedule record must sit in a set; its container side is required, unlike those
		// of failure and maintenance records.
		initEReference(getOffschedulePeriodSetRecord_OffschedulePeriodSet(), this.getOffschedulePeriodSet(),
				this.getOffschedulePeriodSet_OffschedulePeriodSetRecords(), "offschedulePeriodSet", null, 1, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The record owns its optional time series.
		initEReference(getOffschedulePeriodSetRecord_TimeSeries(), theTimeseriesdatamodelPackage.getTimeSeries(), null,
				"timeSeries", null, 0, 1, OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_Duration(), ecorePackage.getEDouble(), "duration", null, 0, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_Priority(), ecorePackage.getEInt(), "priority", "1", 0, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", null,
				0, 1, OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate",
				null, 0, 1, OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOffschedulePeriodSetRecord_Cost(), ecorePackage.getEDouble(), "cost", "0", 0, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// hardStopAtEndTime defaults to false.
		initEAttribute(getOffschedulePeriodSetRecord_HardStopAtEndTime(), ecorePackage.getEBoolean(),
				"hardStopAtEndTime", "false", 0, 1, OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(trainEClass, Train.class, "Train", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Train attributes are required and come with defaults: speed 21.0, 10 rail cars of length
		// 3.0 and capacity 13.0.
		initEAttribute(getTrain_Speed(), ecorePackage.getEDouble(), "speed", "21", 1, 1, Train.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTrain_RailCarsCount(), ecorePackage.getEInt(), "railCarsCount", "10", 1, 1, Train.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_RailCarLength(), ecorePackage.getEDouble(), "railCarLength", "3", 1, 1, Train.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_RailCarCapacity(), ecorePackage.getEDouble(), "railCarCapacity", "13", 1, 1, Train.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getTrain_Scenario(), this.getScenario(), this.getScenario_Trains(), "scenario", null, 1, 1,
				Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Batch defaults: loading batches of 2 cars taking 2.0 each, unloading batches of 2 taking
		// 1.25 each. The setup times have no literal and read 0.0.
		initEAttribute(getTrain_LoadingBatchSize(), ecorePackage.getEInt(), "loadingBatchSize", "2", 0, 1, Train.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_BatchLoadingDuration(), ecorePackage.getEDouble(), "batchLoadingDuration", "2", 0, 1,
				Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_BatchLoadingSetupTime(), ecorePackage.getEDouble(), "batchLoadingSetupTime", null, 0, 1,
				Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_UnloadingBatchSize(), ecorePackage.getEInt(), "unloadingBatchSize", "2", 0, 1,
				Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTrain_BatchUnloadingDuration(), ecorePackage.getEDouble(), "batchUnloadingDuration", "1.25",
				0, 1, Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTrain_BatchUnloadingSetupTime(), ecorePackage.getEDouble(), "batchUnloadingSetupTime", null,
				0, 1, Train.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Asset is abstract and an interface; MiningFront, Crusher, ProcessingPlant, Conveyor and
		// every EquipmentUnit get these features from it.
		initEClass(assetEClass, Asset.class, "Asset", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Unavailability records are owned by the asset, with UnavailabilityRecord.asset as the
		// container side.
		initEReference(getAsset_UnavailabilityRecords(), this.getUnavailabilityRecord(),
				this.getUnavailabilityRecord_Asset(), "unavailabilityRecords", null, 0, -1, Asset.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Off-schedule sets are only referenced, so several assets can share one set owned by the
		// scenario.
		initEReference(getAsset_OffschedulePeriodSets(), this.getOffschedulePeriodSet(), null,
				"offschedulePeriodSets", null, 0, -1, Asset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(unavailabilityRecordEClass, UnavailabilityRecord.class, "UnavailabilityRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getUnavailabilityRecord_Asset(), this.getAsset(), this.getAsset_UnavailabilityRecords(), "asset",
				null, 0, 1, UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// beginDate and endDate are required on every unavailability record.
		initEAttribute(getUnavailabilityRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1,
				1, UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_Priority(), ecorePackage.getEInt(), "priority", "-1", 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_Cost(), ecorePackage.getEDouble(), "cost", "0", 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// duration is transient but not volatile. It is held in memory, never saved, and reads 0.0
		// after a load.
		initEAttribute(getUnavailabilityRecord_Duration(), ecorePackage.getEDouble(), "duration", "0", 0, 1,
				UnavailabilityRecord.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Task is abstract, and its scenario reference is optional (0..1), while its dates are
		// required.
		initEClass(taskEClass, Task.class, "Task", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTask_Scenario(), this.getScenario(), this.getScenario_Tasks(), "scenario", null, 0, 1,
				Task.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTask_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", null, 1, 1,
				Task.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTask_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", null, 1, 1, Task.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(miningFrontPlanRecordEClass, MiningFrontPlanRecord.class, "MiningFrontPlanRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getMiningFrontPlanRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1,
				1, MiningFrontPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMiningFrontPlanRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				MiningFrontPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A mining-front plan record must name its front and its scenario; plannedMass defaults to
		// 0.0.
		initEReference(getMiningFrontPlanRecord_MiningFront(), this.getMiningFront(), null, "miningFront", null, 1, 1,
				MiningFrontPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMiningFrontPlanRecord_PlannedMass(), ecorePackage.getEDouble(), "plannedMass", null, 0, 1,
				MiningFrontPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMiningFrontPlanRecord_Scenario(), this.getScenario(),
				this.getScenario_MiningFrontPlanRecords(), "scenario", null, 1, 1, MiningFrontPlanRecord.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(targetPlanRecordEClass, TargetPlanRecord.class, "TargetPlanRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTargetPlanRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTargetPlanRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTargetPlanRecord_Quality(), ecorePackage.getEDouble(), "quality", null, 0, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTargetPlanRecord_PlannedMass(), ecorePackage.getEDouble(), "plannedMass", null, 0, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getTargetPlanRecord_Scenario(), this.getScenario(), this.getScenario_TargetPlanRecords(),
				"scenario", null, 1, 1, TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// miningType is optional but not unsettable, so a record with no mining type given reads
		// PRODUCTION and cannot be told apart from one explicitly set to PRODUCTION.
		initEAttribute(getTargetPlanRecord_MiningType(), this.getMiningType(), "miningType", null, 0, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(drillingTaskEClass, DrillingTask.class, "DrillingTask", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Drilling and charging tasks must each name their machine and their front, and both are
		// only referenced.
		initEReference(getDrillingTask_DrillingMachine(), this.getDrillingMachine(), null, "drillingMachine", null, 1,
				1, DrillingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDrillingTask_MiningFront(), this.getMiningFront(), null, "miningFront", null, 1, 1,
				DrillingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// wellsCount is typed EDouble here and in ChargingTask below.
		initEAttribute(getDrillingTask_WellsCount(), ecorePackage.getEDouble(), "wellsCount", null, 0, 1,
				DrillingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(chargingTaskEClass, ChargingTask.class, "ChargingTask", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getChargingTask_Charger(), this.getCharger(), null, "charger", null, 1, 1, ChargingTask.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getChargingTask_MiningFront(), this.getMiningFront(), null, "miningFront", null, 1, 1,
				ChargingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getChargingTask_WellsCount(), ecorePackage.getEDouble(), "wellsCount", null, 0, 1,
				ChargingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// ConveyorOutputBunker is abstract and an interface; Storage is the class here that takes
		// it as a supertype.
		initEClass(conveyorOutputBunkerEClass, ConveyorOutputBunker.class, "ConveyorOutputBunker", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConveyorOutputBunker_InputConveyorBlockageTreshold(), ecorePackage.getEDouble(),
				"inputConveyorBlockageTreshold", "0.3", 0, 1, ConveyorOutputBunker.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(storageEClass, Storage.class, "Storage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Storage volume is required and defaults to 1000000.0.
		initEAttribute(getStorage_Volume(), ecorePackage.getEDouble(), "volume", "1000000", 1, 1, Storage.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getStorage_Scenario(), this.getScenario(), this.getScenario_Storages(), "scenario", null, 1, 1,
				Storage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(crusherEClass, Crusher.class, "Crusher", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Performance defaults are 600.0 for crushers and 2000.0 for processing plants, both
		// required.
		initEAttribute(getCrusher_Performance(), ecorePackage.getEDouble(), "performance", "600", 1, 1, Crusher.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getCrusher_Scenario(), this.getScenario(), this.getScenario_Crushers(), "scenario", null, 1, 1,
				Crusher.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(processingPlantEClass, ProcessingPlant.class, "ProcessingPlant", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProcessingPlant_Performance(), ecorePackage.getEDouble(), "performance", "2000", 1, 1,
				ProcessingPlant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getProcessingPlant_Scenario(), this.getScenario(), this.getScenario_ProcessingPlants(),
				"scenario", null, 1, 1, ProcessingPlant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(conveyorEClass, Conveyor.class, "Conveyor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Conveyor.performance is 0..1, unlike the required performance of crushers and plants;
		// its default is also 600.0.
		initEAttribute(getConveyor_Performance(), ecorePackage.getEDouble(), "performance", "600", 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getConveyor_Speed(), ecorePackage.getEDouble(), "speed", "3.15", 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// A conveyor references the arcs it runs along without owning them.
		initEReference(getConveyor_MineArcs(), this.getMineArc(), null, "mineArcs", null, 0, -1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getConveyor_Scenario(), this.getScenario(), this.getScenario_Conveyors(), "scenario", null, 1, 1,
				Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// These runs are owned by the conveyor without an opposite, so
		// MaintenanceRun.equipmentUnit is not set for them.
		initEReference(getConveyor_MaintenanceRuns(), this.getMaintenanceRun(), null, "maintenanceRuns", null, 0, -1,
				Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// outputBunkerCapacity defaults to 35.0 and outputBunkerBlockageTreshold to 0.3.
		initEAttribute(getConveyor_OutputBunkerCapacity(), ecorePackage.getEDouble(), "outputBunkerCapacity", "35", 0,
				1, Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getConveyor_OutputBunkerBlockageTreshold(), ecorePackage.getEDouble(),
				"outputBunkerBlockageTreshold", "0.3", 0, 1, Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// reversible defaults to false. Reversion records are kept whatever its value.
		initEAttribute(getConveyor_Reversible(), ecorePackage.getEBoolean(), "reversible", null, 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Reversion records are owned by the conveyor, with ConveyorReversionRecord.conveyor as
		// the container side.
		initEReference(getConveyor_ReversionRecords(), this.getConveyorReversionRecord(),
				this.getConveyorReversionRecord_Conveyor(), "reversionRecords", null, 0, -1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(conveyorReversionRecordEClass, ConveyorReversionRecord.class, "ConveyorReversionRecord",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConveyorReversionRecord_Duration(), ecorePackage.getEDouble(), "duration", null, 0, 1,
				ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each reversion record owns its optional schedule time series.
		initEReference(getConveyorReversionRecord_Schedule(), theTimeseriesdatamodelPackage.getTimeSeries(), null,
				"schedule", null, 0, 1, ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConveyorReversionRecord_Conveyor(), this.getConveyor(), this.getConveyor_ReversionRecords(),
				"conveyor", null, 0, 1, ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transportationDestinationEClass, TransportationDestination.class, "TransportationDestination",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Allowed ore types are referenced from the scenario, not owned.
		initEReference(getTransportationDestination_AllowedOreTypes(), this.getOreType(), null, "allowedOreTypes", null,
				0, -1, TransportationDestination.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transportationSourceEClass, TransportationSource.class, "TransportationSource", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// useOnlyAllowedDestinations defaults to false, and the list below is kept whatever the
		// flag's value.
		initEAttribute(getTransportationSource_UseOnlyAllowedDestinations(), ecorePackage.getEBoolean(),
				"useOnlyAllowedDestinations", "false", 0, 1, TransportationSource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The list is typed TransportationDestination; among the classes here only Storage takes
		// that type as a supertype.
		initEReference(getTransportationSource_AllowedDestinations(), this.getTransportationDestination(), null,
				"allowedDestinations", null, 0, -1, TransportationSource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(angularSpeedRecordEClass, AngularSpeedRecord.class, "AngularSpeedRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Angular speed and fuel records each pair a gradePercent with values for the empty and
		// loaded states; all of these default to 0.0.
		initEAttribute(getAngularSpeedRecord_GradePercent(), ecorePackage.getEDouble(), "gradePercent", null, 0, 1,
				AngularSpeedRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAngularSpeedRecord_EmptySpeed(), ecorePackage.getEDouble(), "emptySpeed", null, 0, 1,
				AngularSpeedRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getAngularSpeedRecord_LoadedSpeed(), ecorePackage.getEDouble(), "loadedSpeed", null, 0, 1,
				AngularSpeedRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(angularFuelConsumptionRecordEClass, AngularFuelConsumptionRecord.class,
				"AngularFuelConsumptionRecord", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAngularFuelConsumptionRecord_GradePercent(), ecorePackage.getEDouble(), "gradePercent", null,
				0, 1, AngularFuelConsumptionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAngularFuelConsumptionRecord_EmptyFuelConsumptionRate(), ecorePackage.getEDouble(),
				"emptyFuelConsumptionRate", null, 0, 1, AngularFuelConsumptionRecord.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAngularFuelConsumptionRecord_LoadedFuelConsumptionRate(), ecorePackage.getEDouble(),
				"loadedFuelConsumptionRate", null, 0, 1, AngularFuelConsumptionRecord.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the container side of FuelEnergySource.angularFuelConsumptionRecords.
		initEReference(getAngularFuelConsumptionRecord_FuelEnergySource(), this.getFuelEnergySource(),
				this.getFuelEnergySource_AngularFuelConsumptionRecords(), "fuelEnergySource", null, 0, 1,
				AngularFuelConsumptionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rimpullCurveRecordEClass, RimpullCurveRecord.class, "RimpullCurveRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Rimpull and retarding records each hold a speed and force pair, both defaulting to 0.0.
		initEAttribute(getRimpullCurveRecord_Speed(), ecorePackage.getEDouble(), "speed", null, 0, 1,
				RimpullCurveRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getRimpullCurveRecord_Force(), ecorePackage.getEDouble(), "force", null, 0, 1,
				RimpullCurveRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(retardingCurveRecordEClass, RetardingCurveRecord.class, "RetardingCurveRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRetardingCurveRecord_Speed(), ecorePackage.getEDouble(), "speed", null, 0, 1,
				RetardingCurveRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRetardingCurveRecord_Force(), ecorePackage.getEDouble(), "force", null, 0, 1,
				RetardingCurveRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(minePositionEClass, MinePosition.class, "MinePosition", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A mine position may name a node, an arc, or both, and mineArcOffset defaults to 0.0.
		initEReference(getMinePosition_MineNode(), this.getMineNode(), null, "mineNode", null, 0, 1, MinePosition.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMinePosition_MineArc(), this.getMineArc(), null, "mineArc", null, 0, 1, MinePosition.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMinePosition_MineArcOffset(), ecorePackage.getEDouble(), "mineArcOffset", null, 0, 1,
				MinePosition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMinePosition_Scenario(), this.getScenario(), this.getScenario_MinePositions(), "scenario",
				null, 1, 1, MinePosition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textLabelEClass, TextLabel.class, "TextLabel", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// TextLabel.fontSize defaults to 20, while LabelObject.fontSize, further down, defaults to
		// 8.
		initEAttribute(getTextLabel_FontSize(), ecorePackage.getEInt(), "fontSize", "20", 0, 1, TextLabel.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getTextLabel_Scenario(), this.getScenario(), this.getScenario_TextLabels(), "scenario", null, 0,
				1, TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This color literal is written with spaces after the commas, unlike those of Zone and
		// Object3DRecord; each literal goes to the ecoreutils Color factory as written.
		initEAttribute(getTextLabel_Color(), theEcoreutilsPackage.getColor(), "color", "0, 0, 0", 0, 1,
				TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTextLabel_Text(), ecorePackage.getEString(), "text", null, 0, 1, TextLabel.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// layoutLayer is the container side of LayoutLayer.textLabels; it stays null while the
		// label is owned by Scenario.textLabels.
		initEReference(getTextLabel_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_TextLabels(),
				"layoutLayer", null, 0, 1, TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transporterEClass, Transporter.class, "Transporter", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// fillFactor and initialEnergyLevel default to the distribution literal "1".
		initEAttribute(getTransporter_FillFactor(), theEcoreutilsPackage.getRealDistribution(), "fillFactor", "1", 0, 1,
				Transporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTransporter_InitialEnergyLevel(), theEcoreutilsPackage.getRealDistribution(),
				"initialEnergyLevel", "1", 0, 1, Transporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Object3DRecord is abstract; only surface and block-model records can be instantiated.
		initEClass(object3DRecordEClass, Object3DRecord.class, "Object3DRecord", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getObject3DRecord_Scenario(), this.getScenario(), this.getScenario_Object3dRecords(), "scenario",
				null, 1, 1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_FilePath(), ecorePackage.getEString(), "filePath", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_Color(), theEcoreutilsPackage.getColor(), "color", "0,255,0", 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// transparency defaults to 0.0.
		initEAttribute(getObject3DRecord_Transparency(), ecorePackage.getEDouble(), "transparency", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// enableTransform defaults to false. All transform values, including the three scale
		// factors, read 0.0 until they are set.
		initEAttribute(getObject3DRecord_EnableTransform(), ecorePackage.getEBoolean(), "enableTransform", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformLocationX(), ecorePackage.getEDouble(), "transformLocationX", null, 0,
				1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformLocationY(), ecorePackage.getEDouble(), "transformLocationY", null, 0,
				1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformLocationZ(), ecorePackage.getEDouble(), "transformLocationZ", null, 0,
				1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformRotationXDegrees(), ecorePackage.getEDouble(),
				"transformRotationXDegrees", null, 0, 1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformRotationYDegrees(), ecorePackage.getEDouble(),
				"transformRotationYDegrees", null, 0, 1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformRotationZDegrees(), ecorePackage.getEDouble(),
				"transformRotationZDegrees", null, 0, 1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformScaleX(), ecorePackage.getEDouble(), "transformScaleX", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformScaleY(), ecorePackage.getEDouble(), "transformScaleY", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_TransformScaleZ(), ecorePackage.getEDouble(), "transformScaleZ", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(surfaceRecordEClass, SurfaceRecord.class, "SurfaceRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// SurfaceRecord.layoutLayer and LayoutLayer.surfaceRecords are non-containment opposites.
		// A surface record is owned by Scenario.object3dRecords and must also name a layer.
		initEReference(getSurfaceRecord_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_SurfaceRecords(),
				"layoutLayer", null, 1, 1, SurfaceRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(blockModelRecordEClass, BlockModelRecord.class, "BlockModelRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(advancementTypeEClass, AdvancementType.class, "AdvancementType", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAdvancementType_AdvancementDelays(), this.getAdvancementDelay(),
				this.getAdvancementDelay_AdvancementType(), "advancementDelays", null, 0, -1, AdvancementType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// MaterialMixContainer is abstract; mix records are owned by the container in an ordered
		// list.
		initEClass(materialMixContainerEClass, MaterialMixContainer.class, "MaterialMixContainer", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMaterialMixContainer_MaterialMix(), this.getMaterialMixRecord(), null, "materialMix", null, 0,
				-1, MaterialMixContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mineNodeEClass, MineNode.class, "MineNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMineNode_Scenario(), this.getScenario(), this.getScenario_MineNodes(), "scenario", null, 1, 1,
				MineNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(railVeyorEClass, RailVeyor.class, "RailVeyor", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// RailVeyor attributes are required and come with defaults: speed 14.4, loadingSpeed 3.6,
		// unloadingSpeed 6.3, loadingRate 100000.0.
		initEAttribute(getRailVeyor_Speed(), ecorePackage.getEDouble(), "speed", "14.4", 1, 1, RailVeyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRailVeyor_LoadingSpeed(), ecorePackage.getEDouble(), "loadingSpeed", "3.6", 1, 1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getRailVeyor_UnloadingSpeed(), ecorePackage.getEDouble(), "unloadingSpeed", "6.3", 1, 1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getRailVeyor_LoadingRate(), ecorePackage.getEDouble(), "loadingRate", "100000", 1, 1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Car defaults: 100 cars of length 2.5 and capacity 0.73.
		initEAttribute(getRailVeyor_CarsCount(), ecorePackage.getEInt(), "carsCount", "100", 1, 1, RailVeyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRailVeyor_CarLength(), ecorePackage.getEDouble(), "carLength", "2.5", 1, 1, RailVeyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getRailVeyor_CarCapacity(), ecorePackage.getEDouble(), "carCapacity", "0.73", 1, 1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getRailVeyor_Scenario(), this.getScenario(), this.getScenario_RailVeyors(), "scenario", null, 1,
				1, RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Available routes are referenced from Scenario.railVeyorRoutes, not owned.
		initEReference(getRailVeyor_AvailableRoutes(), this.getRailVeyorRoute(), null, "availableRoutes", null, 0, -1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(railVeyorRouteEClass, RailVeyorRoute.class, "RailVeyorRoute", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// oreFlowDestination is typed by the OreFlowDestination interface.
		initEReference(getRailVeyorRoute_OreFlowDestination(), this.getOreFlowDestination(), null,
				"oreFlowDestination", null, 0, 1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// minTriggerMass is required and defaults to 3.0.
		initEAttribute(getRailVeyorRoute_MinTriggerMass(), ecorePackage.getEDouble(), "minTriggerMass", "3", 1, 1,
				RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Loading places are typed TransportationSource; MiningFront is one such type.
		initEReference(getRailVeyorRoute_LoadingPlaces(), this.getTransportationSource(), null, "loadingPlaces", null,
				0, -1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRailVeyorRoute_Scenario(), this.getScenario(), this.getScenario_RailVeyorRoutes(), "scenario",
				null, 1, 1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loadOutTaskEClass, LoadOutTask.class, "LoadOutTask", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A load-out task must name its equipment unit and its location; both are only referenced.
		initEReference(getLoadOutTask_Equipment(), this.getEquipmentUnit(), null, "equipment", null, 1, 1,
				LoadOutTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLoadOutTask_Location(), this.getTransportationSource(), null, "location", null, 1, 1,
				LoadOutTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maxCyclesCount defaults to 100.
		initEAttribute(getLoadOutTask_MaxCyclesCount(), ecorePackage.getEInt(), "maxCyclesCount", "100", 0, 1,
				LoadOutTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// LabelObject is abstract. Its label defaults are offsetX -20.0 and offsetY 11.0, with
		// offsetZ 0.0.
		initEClass(labelObjectEClass, LabelObject.class, "LabelObject", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLabelObject_FontSize(), ecorePackage.getEInt(), "fontSize", "8", 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLabelObject_Color(), theEcoreutilsPackage.getColor(), "color", "0, 0, 0", 0, 1,
				LabelObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getLabelObject_OffsetX(), ecorePackage.getEDouble(), "offsetX", "-20", 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLabelObject_OffsetY(), ecorePackage.getEDouble(), "offsetY", "11", 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLabelObject_OffsetZ(), ecorePackage.getEDouble(), "offsetZ", null, 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLabelObject_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(advancementDelayEClass, AdvancementDelay.class, "AdvancementDelay", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAdvancementDelay_Duration(), theEcoreutilsPackage.getRealDistribution(), "duration", null, 0,
				1, AdvancementDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAdvancementDelay_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				AdvancementDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getAdvancementDelay_AdvancementType(), this.getAdvancementType(),
				this.getAdvancementType_AdvancementDelays(), "advancementType", null, 0, 1, AdvancementDelay.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(layoutLayerEClass, LayoutLayer.class, "LayoutLayer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// New layers are visible and editable by default.
		initEAttribute(getLayoutLayer_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1, LayoutLayer.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLayoutLayer_Editable(), ecorePackage.getEBoolean(), "editable", "true", 0, 1,
				LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Polylines are owned by the layer, with LayoutPolyline.layoutLayer as the required
		// container side.
		initEReference(getLayoutLayer_LayoutPolylines(), this.getLayoutPolyline(),
				this.getLayoutPolyline_LayoutLayer(), "layoutPolylines", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Labels in this list have Scenario.textLabels as their other possible owner; only one of
		// the two can hold a label at a time.
		initEReference(getLayoutLayer_TextLabels(), this.getTextLabel(), this.getTextLabel_LayoutLayer(),
				"textLabels", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLayoutLayer_Scenario(), this.getScenario(), this.getScenario_LayoutLayers(), "scenario", null,
				1, 1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// surfaceRecords is not containment, so clearing this list does not delete the records
		// from the scenario.
		initEReference(getLayoutLayer_SurfaceRecords(), this.getSurfaceRecord(), this.getSurfaceRecord_LayoutLayer(),
				"surfaceRecords", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(layoutPolylineEClass, LayoutPolyline.class, "LayoutPolyline", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// A polyline must belong to a layer (1..1), and that requirement is checked only by
		// validation.
		initEReference(getLayoutPolyline_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_LayoutPolylines(),
				"layoutLayer", null, 1, 1, LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Polylines own their bendpoints, as MineArc does.
		initEReference(getLayoutPolyline_Bendpoints(), this.getBendpoint(), null, "bendpoints", null, 0, -1,
				LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// color has no default literal.
		initEAttribute(getLayoutPolyline_Color(), theEcoreutilsPackage.getColor(), "color", null, 0, 1,
				LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getLayoutPolyline_Width(), ecorePackage.getEDouble(), "width", null, 0, 1, LayoutPolyline.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLayoutPolyline_ShowArrow(), ecorePackage.getEBoolean(), "showArrow", null, 0, 1,
				LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(arcTypeEEnum, ArcType.class, "ArcType");
		// Literal order is the order of getELiterals. For an enum attribute with no default
		// literal, the first literal is the default, so ROAD is what MineArc.type reads until it
		// is set.
		addEEnumLiteral(arcTypeEEnum, ArcType.ROAD);
		addEEnumLiteral(arcTypeEEnum, ArcType.RAIL);
		addEEnumLiteral(arcTypeEEnum, ArcType.CONVEYOR);
		addEEnumLiteral(arcTypeEEnum, ArcType.RAIL_VEYOR);
		addEEnumLiteral(arcTypeEEnum, ArcType.LAYOUT);

		initEEnum(materialTypeEEnum, MaterialType.class, "MaterialType");
		// SUBSTANCE, listed first, is the default for Material.materialType.
		addEEnumLiteral(materialTypeEEnum, MaterialType.SUBSTANCE);
		addEEnumLiteral(materialTypeEEnum, MaterialType.EMPTY_ROCK);

		initEEnum(miningTypeEEnum, MiningType.class, "MiningType");
		// PRODUCTION, listed first, is the default for OreType.miningType and
		// TargetPlanRecord.miningType.
		addEEnumLiteral(miningTypeEEnum, MiningType.PRODUCTION);
		addEEnumLiteral(miningTypeEEnum, MiningType.DEVELOPMENT);

		initEEnum(maintenanceBasisEEnum, MaintenanceBasis.class, "MaintenanceBasis");
		// TIME, listed first, is the default basis for maintenance records and runs.
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.TIME);
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.WORKING_TIME);
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.DISTANCE);

		initEEnum(schedulingModeEEnum, SchedulingMode.class, "SchedulingMode");
		// BY_TASKS, listed first, is the default for Scenario.schedulingMode.
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TASKS);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_MINING_FRONTS);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TARGET);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TARGET_REGARDLESS_OF_QUALITY);

		initEEnum(flowConnectorDirectionEEnum, FlowConnectorDirection.class, "FlowConnectorDirection");
		addEEnumLiteral(flowConnectorDirectionEEnum, FlowConnectorDirection.IN);
		addEEnumLiteral(flowConnectorDirectionEEnum, FlowConnectorDirection.OUT);

		initEEnum(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.class, "ChargingDurationSetupMode");
		// PER_WELL, listed first, is the default for ChargerType.chargingDurationSetupMode.
		addEEnumLiteral(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.PER_WELL);
		addEEnumLiteral(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.PER_WELL_DEPTH);

		initEEnum(returnToBasePolicyEEnum, ReturnToBasePolicy.class, "ReturnToBasePolicy");
		// DEFAULT, listed first, is what EquipmentUnit.returnToBaseWhenIdlePolicy reads until it
		// is set.
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.DEFAULT);
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.RETURN_TO_BASE_POSITION);
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.STAY_AT_CURRENT_POSITION);

		initEEnum(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.class, "MinedOreRecognitionRule");
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.CONSIDER_MINED_IF_NO_OUTFLOW);
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.ALWAYS_CONSIDER_MINED);
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.NEVER_CONSIDER_MINED);

		initEEnum(speedCalculationRuleEEnum, SpeedCalculationRule.class, "SpeedCalculationRule");
		// SIMPLE, listed first, is the default for HaulerType.speedCalculationRule.
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.SIMPLE);
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.ANGLE_BASED);
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.RIMPULL);

		initEEnum(haulageSchedulingModeEEnum, HaulageSchedulingMode.class, "HaulageSchedulingMode");
		// SHIFTWISE_ONLY, listed first, is the default for
		// TargetSchedulingPolicy.haulageSchedulingMode.
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.SHIFTWISE_ONLY);
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.DYNAMIC_ONLY);
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC);

		initEEnum(haulageSortingRuleEEnum, HaulageSortingRule.class, "HaulageSortingRule");
		// MAX_SOURCE_IDLE_TIME_FRACTION, listed first, is the default sorting rule.
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.MAX_SOURCE_IDLE_TIME_FRACTION);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.MIN_DISTANCE_TO_SOURCE);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.BEST_TARGET_ADHERENCE);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.SOURCE_WITH_MORE_MATERIAL_FIRST);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.SOURCE_WITH_LESS_MATERIAL_FIRST);

		initEEnum(haulageFilteringRuleEEnum, HaulageFilteringRule.class, "HaulageFilteringRule");
		// SOURCE_IDLE_TIME_FRACTION, listed first, is the default filtering rule.
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.SOURCE_IDLE_TIME_FRACTION);
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.DISTANCE_TO_SOURCE);
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.TARGET_ADHERENCE);

		initEEnum(relationEEnum, Relation.class, "Relation");
		// LESS_EQUAL_THAN, listed first, is the default relation of a filtering record.
		addEEnumLiteral(relationEEnum, Relation.LESS_EQUAL_THAN);
		addEEnumLiteral(relationEEnum, Relation.GREATER_EQUAL_THAN);

		initEEnum(startLoadingPolicyEEnum, StartLoadingPolicy.class, "StartLoadingPolicy");
		// ON_TRANSPORTER_SPOTTING_END, listed first, is the default for
		// LoaderType.startLoadingPolicy.
		addEEnumLiteral(startLoadingPolicyEEnum, StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_END);
		addEEnumLiteral(startLoadingPolicyEEnum, StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_BEGIN);

		initEEnum(accelerationRuleEEnum, AccelerationRule.class, "AccelerationRule");
		// AccelerationType.accelerationRule names CONSTANT as its default literal, so
		// DO_NOT_SIMULATE, although listed first, is not its default. Renaming the CONSTANT
		// literal requires changing that default string too.
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.DO_NOT_SIMULATE);
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.CONSTANT);
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.RIMPULL_BASED);

		// Create resource
		createResource("http://www.am-sim.com/datamodel");
	}

}
