/*
 * Builds the Ecore metamodel for the datamodel package at run time and exposes its classes, enums
 * and features through the DatamodelPackage getters. init() makes the single package object or
 * reuses one, forces EcoreutilsPackage and TimeseriesdatamodelPackage to load, and then runs
 * createPackageContents before initializePackageContents. It then freezes the package and
 * registers it under its namespace URI. The first pass allocates each classifier with its
 * classifier ID and each empty feature with its feature ID. The second pass sets supertypes,
 * names, types, bounds, defaults, opposites and enum literals, reaching each feature back through
 * the getters. The getters and both passes share the private classifier fields, which only the
 * first pass assigns.
 */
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
import com.quanotec.minetwin.datamodel.DatamodelFactory;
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Metamodel registry for the datamodel: one EClass or EEnum field per model type, each returned by
 * a plain getter. Every feature accessor below picks its feature by position in that class's
 * getEStructuralFeatures() list. The index in each getter must therefore match the order of the
 * features held in the EClass. If that order changes without these numbers changing, a cast fails
 * or the wrong feature is returned.
 *
 * EMF package implementation that builds each EClass and EEnum in code, each identified by a
 * numeric classifier ID and each feature by a numeric feature ID. The numbers must match the ones
 * used elsewhere for the same classifiers and features.
 *
 * Fills in the metadata of the datamodel Ecore package: supertypes, attributes, references and
 * enum literals. EMF reflection (eGet/eSet, XMI load and save, Diagnostician validation, tree
 * editors) reads this metadata instead of the Java classes, so every name, bound and flag here
 * must agree with the instance interfaces passed to initEClass and initEEnum.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {


	/** EClass that represents Storage class of the model */
	private EClass storageEClass = null;

	/**
	 * Returns the handle that createPackageContents assigns with createEClass(65). It reads null
	 * until that pass runs, and init() runs that pass before it hands out the package. The Storage
	 * getters below index into this class's own feature list, which holds only the two features
	 * created for Storage and none of the fifteen it inherits.
	 */
	@Override
	public EClass getStorage() {
		return storageEClass;
	}

	@Override
	public EAttribute getStorage_Volume() {
		// Index 0 is the volume attribute, created with feature ID 15. The supertypes, counted in
		// the order initializePackageContents adds them, contribute 15 inherited features:
		// LocatableObject 3, ConveyorOutputBunker 1, TransportationDestination 2,
		// OreFlowDestination 1, OreFlowNode 2 (its identifier is already counted) and LabelObject
		// 6. So local index 0 carries ID 15 and index 1 carries ID 16.
		return (EAttribute) storageEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStorage_Scenario() {
		// Index 1 is the scenario reference, feature ID 16. initializePackageContents makes it the
		// required opposite of the containment list Scenario.storages, so it names the Scenario
		// that holds this storage.
		return (EReference) storageEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Crusher class of the model */
	private EClass crusherEClass = null;

	/**
	 * Handle assigned by createEClass(66). Crusher and ProcessingPlant have the same shape: one
	 * attribute followed by the scenario reference, created with feature IDs 14 and 15.
	 */
	@Override
	public EClass getCrusher() {
		return crusherEClass;
	}

	@Override
	public EAttribute getCrusher_Performance() {
		// Index 0 holds performance, feature ID 14. Asset contributes identifier plus two
		// references (3), LocatableObject adds x, y and z (3), OreFlowNode adds its two lists (2,
		// identifier already counted) and LabelObject adds 6. That gives 3 + 3 + 2 + 6 = 14
		// inherited features ahead of it.
		return (EAttribute) crusherEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getCrusher_Scenario() {
		// Index 1 is the required scenario reference, the opposite of the containment list
		// Scenario.crushers. The EReference cast holds because createEReference is the second
		// create call made for this class.
		return (EReference) crusherEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents ProcessingPlant class of the model */
	private EClass processingPlantEClass = null;

	@Override
	public EClass getProcessingPlant() {
		return processingPlantEClass;
	}

	@Override
	public EAttribute getProcessingPlant_Performance() {
		// Same layout as Crusher: index 0 is performance (feature ID 14), which
		// initializePackageContents makes required with the default literal 2000. Index 1 is the
		// scenario reference, the opposite of Scenario.processingPlants.
		return (EAttribute) processingPlantEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getProcessingPlant_Scenario() {
		return (EReference) processingPlantEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Conveyor class of the model */
	private EClass conveyorEClass = null;

	/**
	 * Handle from createEClass(68). Conveyor's nine local features mix attributes and references,
	 * so each getter's cast depends on whether createEAttribute or createEReference was called at
	 * that position.
	 */
	@Override
	public EClass getConveyor() {
		return conveyorEClass;
	}

	@Override
	public EAttribute getConveyor_Performance() {
		// Index 0 is performance, feature ID 5. Asset contributes identifier,
		// unavailabilityRecords and offschedulePeriodSets (3), and StoppagesOwner adds
		// maintenanceSets and failureSets (2, because its identifier is the one already counted).
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConveyor_Speed() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConveyor_MineArcs() {
		// Index 2 is the first reference in this class's list. createPackageContents calls
		// createEReference for IDs 7, 8 and 9, so positions 2 to 4 are references and position 5
		// returns to attributes.
		return (EReference) conveyorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConveyor_Scenario() {
		return (EReference) conveyorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConveyor_MaintenanceRuns() {
		// Index 4 is a containment list of MaintenanceRun without an opposite.
		// EquipmentUnit.maintenanceRuns holds the same type with MaintenanceRun.equipmentUnit as
		// its opposite, but Conveyor is not an EquipmentUnit, so runs held in this list are not
		// linked back through that reference.
		return (EReference) conveyorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getConveyor_OutputBunkerCapacity() {
		// Index 5 is outputBunkerCapacity, feature ID 10. It is an attribute again after the three
		// references, and initializePackageContents gives it the default literal 35.
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getConveyor_OutputBunkerBlockageTreshold() {
		// Index 6 is the output bunker threshold, given the default literal 0.3. That is the same
		// default as ConveyorOutputBunker's input threshold, although Conveyor does not extend
		// ConveyorOutputBunker.
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getConveyor_Reversible() {
		return (EAttribute) conveyorEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getConveyor_ReversionRecords() {
		// Index 8, the last local feature, has feature ID 13. It is a containment list of
		// ConveyorReversionRecord whose opposite ConveyorReversionRecord.conveyor is the container
		// side, so adding a record here sets that record's conveyor.
		return (EReference) conveyorEClass.getEStructuralFeatures().get(8);
	}

	/** EClass that represents ConveyorReversionRecord class of the model */
	private EClass conveyorReversionRecordEClass = null;

	/**
	 * Handle from createEClass(69). The class has no supertype, so its feature IDs 0 to 2 equal
	 * the list indexes used by the getters below.
	 */
	@Override
	public EClass getConveyorReversionRecord() {
		return conveyorReversionRecordEClass;
	}

	@Override
	public EAttribute getConveyorReversionRecord_Duration() {
		return (EAttribute) conveyorReversionRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConveyorReversionRecord_Schedule() {
		// Index 1 is a containment reference typed by TimeSeries from TimeseriesdatamodelPackage.
		// That package must already be registered when initializePackageContents looks it up,
		// which init() arranges before building this one.
		return (EReference) conveyorReversionRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConveyorReversionRecord_Conveyor() {
		// Index 2 is the container-side opposite of Conveyor.reversionRecords, bounded 0..1, so it
		// reads null for a record not held by any conveyor.
		return (EReference) conveyorReversionRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass that represents TransportationDestination class of the model
	 */
	private EClass transportationDestinationEClass = null;

	/**
	 * Handle from createEClass(70), flagged abstract and interface. Storage takes it as its third
	 * supertype, which places its identifier and allowedOreTypes at Storage feature IDs 4 and 5.
	 */
	@Override
	public EClass getTransportationDestination() {
		return transportationDestinationEClass;
	}

	@Override
	public EReference getTransportationDestination_AllowedOreTypes() {
		// Index 0 is allowedOreTypes, feature ID 1 after the inherited identifier. It is a
		// many-valued, non-containment list of OreType that resolves proxies, so the ore types can
		// live in another resource.
		return (EReference) transportationDestinationEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents TransportationSource class of the model */
	private EClass transportationSourceEClass = null;

	/**
	 * Handle from createEClass(71). MiningFront lists it third among its supertypes, so the two
	 * features below become MiningFront's IDs 4 and 5.
	 */
	@Override
	public EClass getTransportationSource() {
		return transportationSourceEClass;
	}

	@Override
	public EAttribute getTransportationSource_UseOnlyAllowedDestinations() {
		// Index 0 is the boolean useOnlyAllowedDestinations (ID 1, default literal false). Index 1
		// is the allowedDestinations list of TransportationDestination, which is non-containment
		// and has no opposite.
		return (EAttribute) transportationSourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTransportationSource_AllowedDestinations() {
		return (EReference) transportationSourceEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents AngularSpeedRecord class of the model */
	private EClass angularSpeedRecordEClass = null;

	/**
	 * Handle from createEClass(72). With no supertype, gradePercent, emptySpeed and loadedSpeed
	 * take feature IDs 0, 1 and 2, equal to the indexes below. HaulerType.angularSpeedRecords
	 * contains these records without an opposite, so a record cannot name its hauler type.
	 */
	@Override
	public EClass getAngularSpeedRecord() {
		return angularSpeedRecordEClass;
	}

	@Override
	public EAttribute getAngularSpeedRecord_GradePercent() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAngularSpeedRecord_EmptySpeed() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAngularSpeedRecord_LoadedSpeed() {
		return (EAttribute) angularSpeedRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass that represents AngularFuelConsumptionRecord class of the model
	 */
	private EClass angularFuelConsumptionRecordEClass = null;

	/**
	 * Handle from createEClass(73). The three double attributes come first at IDs 0 to 2, and the
	 * single reference comes last at ID 3.
	 */
	@Override
	public EClass getAngularFuelConsumptionRecord() {
		return angularFuelConsumptionRecordEClass;
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_GradePercent() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_EmptyFuelConsumptionRate() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAngularFuelConsumptionRecord_LoadedFuelConsumptionRate() {
		return (EAttribute) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAngularFuelConsumptionRecord_FuelEnergySource() {
		// Index 3 is the container-side opposite of
		// FuelEnergySource.angularFuelConsumptionRecords, so it names the energy source that holds
		// the record.
		return (EReference) angularFuelConsumptionRecordEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents RimpullCurveRecord class of the model */
	private EClass rimpullCurveRecordEClass = null;

	/**
	 * Handle from createEClass(74). RimpullCurveRecord and RetardingCurveRecord share one
	 * two-attribute layout, speed at index 0 and force at index 1, both EDouble. HaulerType
	 * contains a list of each.
	 */
	@Override
	public EClass getRimpullCurveRecord() {
		return rimpullCurveRecordEClass;
	}

	@Override
	public EAttribute getRimpullCurveRecord_Speed() {
		return (EAttribute) rimpullCurveRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRimpullCurveRecord_Force() {
		return (EAttribute) rimpullCurveRecordEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents RetardingCurveRecord class of the model */
	private EClass retardingCurveRecordEClass = null;

	/**
	 * Handle from createEClass(75), laid out exactly like RimpullCurveRecord. Its records are held
	 * by HaulerType.retardingCurveRecords.
	 */
	@Override
	public EClass getRetardingCurveRecord() {
		return retardingCurveRecordEClass;
	}

	@Override
	public EAttribute getRetardingCurveRecord_Speed() {
		return (EAttribute) retardingCurveRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRetardingCurveRecord_Force() {
		return (EAttribute) retardingCurveRecordEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents MinePosition class of the model */
	private EClass minePositionEClass = null;

	/**
	 * Handle from createEClass(76). It extends IdentifiedObject, so its four local features carry
	 * feature IDs 1 to 4.
	 */
	@Override
	public EClass getMinePosition() {
		return minePositionEClass;
	}

	@Override
	public EReference getMinePosition_MineNode() {
		// Index 0 and index 1 are both optional single references, one to a MineNode and one to a
		// MineArc. Neither has an opposite, and this metadata does not require that exactly one of
		// them be set.
		return (EReference) minePositionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMinePosition_MineArc() {
		return (EReference) minePositionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMinePosition_MineArcOffset() {
		// Index 2 is mineArcOffset, an EDouble with no default literal, so it starts at 0.0.
		return (EAttribute) minePositionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMinePosition_Scenario() {
		// Index 3 is the required container-side opposite of Scenario.minePositions.
		return (EReference) minePositionEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents TextLabel class of the model */
	private EClass textLabelEClass = null;

	/**
	 * Handle from createEClass(77). Its only supertype is LocatableObject, so x, y and z take IDs
	 * 0 to 2 and fontSize starts at ID 3.
	 */
	@Override
	public EClass getTextLabel() {
		return textLabelEClass;
	}

	@Override
	public EAttribute getTextLabel_FontSize() {
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTextLabel_Scenario() {
		// Index 1 is scenario, the opposite of the containment list Scenario.textLabels. Index 4
		// is layoutLayer, the opposite of the containment list LayoutLayer.textLabels. EMF gives
		// an object one container at a time, so putting a label into a layer's list takes it out
		// of a scenario's list, and the reverse.
		return (EReference) textLabelEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTextLabel_Color() {
		// Index 2 returns to an attribute after the reference at index 1. The casts alternate here
		// because the create calls for IDs 3 to 7 do.
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTextLabel_Text() {
		return (EAttribute) textLabelEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getTextLabel_LayoutLayer() {
		return (EReference) textLabelEClass.getEStructuralFeatures().get(4);
	}

	/** EClass that represents Transporter class of the model */
	private EClass transporterEClass = null;

	/**
	 * Handle from createEClass(78). It extends EquipmentUnit, whose 13 features (3 from Asset plus
	 * 10 of its own) put fillFactor at ID 13 and initialEnergyLevel at ID 14. Truck and Loader
	 * both extend it, so their own features start at ID 15.
	 */
	@Override
	public EClass getTransporter() {
		return transporterEClass;
	}

	@Override
	public EAttribute getTransporter_FillFactor() {
		return (EAttribute) transporterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTransporter_InitialEnergyLevel() {
		return (EAttribute) transporterEClass.getEStructuralFeatures().get(1);
	}

	/** EClass that represents Object3DRecord class of the model */
	private EClass object3DRecordEClass = null;

	/**
	 * Handle from createEClass(79), flagged abstract. SurfaceRecord and BlockModelRecord extend
	 * it. Its 15 local features take IDs 1 to 15 after the inherited identifier, so a subclass's
	 * first own feature gets ID 16.
	 */
	@Override
	public EClass getObject3DRecord() {
		return object3DRecordEClass;
	}

	@Override
	public EReference getObject3DRecord_Scenario() {
		// Index 0 is the scenario reference and the other fourteen positions are attributes. The
		// transform getters run from index 6 to index 14 in location, rotation, scale order, with
		// X, Y and Z inside each group.
		return (EReference) object3DRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getObject3DRecord_FilePath() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getObject3DRecord_Color() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getObject3DRecord_Transparency() {
		// Index 3 is transparency, an EDouble with no default literal, so it starts at 0.0. Index
		// 4, visible, defaults to true, and index 5, enableTransform, starts at false.
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getObject3DRecord_Visible() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getObject3DRecord_EnableTransform() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getObject3DRecord_TransformLocationX() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getObject3DRecord_TransformLocationY() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getObject3DRecord_TransformLocationZ() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationXDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationYDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getObject3DRecord_TransformRotationZDegrees() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleX() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleY() {
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getObject3DRecord_TransformScaleZ() {
		// Index 14 is the last local feature, created with ID 15. SurfaceRecord's own layoutLayer
		// reference follows at ID 16.
		return (EAttribute) object3DRecordEClass.getEStructuralFeatures().get(14);
	}

	/** EClass that represents SurfaceRecord class of the model */
	private EClass surfaceRecordEClass = null;

	/**
	 * Handle from createEClass(80). Its single own feature, layoutLayer, is read by
	 * getSurfaceRecord_LayoutLayer further down, which sits among the LayoutLayer getters because
	 * the two references are opposites.
	 */
	@Override
	public EClass getSurfaceRecord() {
		return surfaceRecordEClass;
	}

	/** EClass that represents BlockModelRecord class of the model */
	private EClass blockModelRecordEClass = null;

	/**
	 * Handle from createEClass(81). It declares no features of its own, so it has no feature
	 * getters; everything it carries comes from Object3DRecord.
	 */
	@Override
	public EClass getBlockModelRecord() {
		return blockModelRecordEClass;
	}

	/** EClass that represents AdvancementType class of the model */
	private EClass advancementTypeEClass = null;

	/**
	 * Handle from createEClass(82), abstract and given no supertype here. Its one list contains
	 * AdvancementDelay objects and is the opposite of AdvancementDelay.advancementType.
	 */
	@Override
	public EClass getAdvancementType() {
		return advancementTypeEClass;
	}

	@Override
	public EReference getAdvancementType_AdvancementDelays() {
		return (EReference) advancementTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass that represents MaterialMixContainer class of the model
	 */
	private EClass materialMixContainerEClass = null;

	/**
	 * Handle from createEClass(83), abstract. MiningFront lists it second among its supertypes,
	 * after Asset, so materialMix becomes MiningFront's feature ID 3.
	 */
	@Override
	public EClass getMaterialMixContainer() {
		return materialMixContainerEClass;
	}

	@Override
	public EReference getMaterialMixContainer_MaterialMix() {
		// Index 0, materialMix, is a containment list of MaterialMixRecord without an opposite, so
		// a record cannot name the container that holds it.
		return (EReference) materialMixContainerEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents MineNode class of the model */
	private EClass mineNodeEClass = null;

	/**
	 * Handle from createEClass(84). Its supertypes OreFlowNode (identifier plus inbound and
	 * outbound lists) and LocatableObject (x, y, z) give 6 inherited features, so the scenario
	 * reference at index 0 carries ID 6.
	 */
	@Override
	public EClass getMineNode() {
		return mineNodeEClass;
	}

	@Override
	public EReference getMineNode_Scenario() {
		return (EReference) mineNodeEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents RailVeyor class of the model */
	private EClass railVeyorEClass = null;

	/**
	 * Handle from createEClass(85). It extends EquipmentUnit (13 features) and StoppagesOwner (2
	 * more, because the shared identifier is counted once). So speed at index 0 has ID 15 and
	 * availableRoutes at index 8 has ID 23.
	 */
	@Override
	public EClass getRailVeyor() {
		return railVeyorEClass;
	}

	@Override
	public EAttribute getRailVeyor_Speed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRailVeyor_LoadingSpeed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRailVeyor_UnloadingSpeed() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRailVeyor_LoadingRate() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRailVeyor_CarsCount() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getRailVeyor_CarLength() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getRailVeyor_CarCapacity() {
		return (EAttribute) railVeyorEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getRailVeyor_Scenario() {
		return (EReference) railVeyorEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getRailVeyor_AvailableRoutes() {
		// Index 8 lists RailVeyorRoute objects without containing them. The routes themselves are
		// contained by Scenario.railVeyorRoutes.
		return (EReference) railVeyorEClass.getEStructuralFeatures().get(8);
	}

	/** EClass that represents RailVeyorRoute class of the model */
	private EClass railVeyorRouteEClass = null;

	/**
	 * Handle from createEClass(86). As an IdentifiedObject, its four features use IDs 1 to 4.
	 */
	@Override
	public EClass getRailVeyorRoute() {
		return railVeyorRouteEClass;
	}

	@Override
	public EReference getRailVeyorRoute_OreFlowDestination() {
		// Index 0 is an optional reference typed by OreFlowDestination, which is flagged abstract
		// and interface. An object of any class taking it as a supertype, such as Storage, can be
		// the target.
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRailVeyorRoute_MinTriggerMass() {
		return (EAttribute) railVeyorRouteEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is a many-valued list typed by TransportationSource, so objects whose class has that
	 * supertype, such as MiningFront, can appear in it.
	 */
	@Override
	public EReference getRailVeyorRoute_LoadingPlaces() {
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getRailVeyorRoute_Scenario() {
		return (EReference) railVeyorRouteEClass.getEStructuralFeatures().get(3);
	}

	/** EClass that represents LoadOutTask class of the model */
	private EClass loadOutTaskEClass = null;

	/**
	 * Handle from createEClass(87). It extends Task (scenario, beginDate, endDate), so equipment,
	 * location and maxCyclesCount carry IDs 3, 4 and 5.
	 */
	@Override
	public EClass getLoadOutTask() {
		return loadOutTaskEClass;
	}

	@Override
	public EReference getLoadOutTask_Equipment() {
		return (EReference) loadOutTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLoadOutTask_Location() {
		return (EReference) loadOutTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLoadOutTask_MaxCyclesCount() {
		return (EAttribute) loadOutTaskEClass.getEStructuralFeatures().get(2);
	}

	/** EClass that represents LabelObject class of the model */
	private EClass labelObjectEClass = null;

	/**
	 * Handle from createEClass(88), abstract and extending LocatableObject, so its six display
	 * attributes take IDs 3 to 8. Storage, Crusher and ProcessingPlant list it last among their
	 * supertypes, so these six come last among their inherited features.
	 */
	@Override
	public EClass getLabelObject() {
		return labelObjectEClass;
	}

	@Override
	public EAttribute getLabelObject_FontSize() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLabelObject_Color() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLabelObject_OffsetX() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLabelObject_OffsetY() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLabelObject_OffsetZ() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getLabelObject_Visible() {
		return (EAttribute) labelObjectEClass.getEStructuralFeatures().get(5);
	}

	/** EClass that represents AdvancementDelay class of the model */
	private EClass advancementDelayEClass = null;

	/**
	 * Handle from createEClass(89). With no supertype, duration, description and advancementType
	 * keep IDs 0, 1 and 2, equal to the indexes below.
	 */
	@Override
	public EClass getAdvancementDelay() {
		return advancementDelayEClass;
	}

	@Override
	public EAttribute getAdvancementDelay_Duration() {
		return (EAttribute) advancementDelayEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAdvancementDelay_Description() {
		return (EAttribute) advancementDelayEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAdvancementDelay_AdvancementType() {
		return (EReference) advancementDelayEClass.getEStructuralFeatures().get(2);
	}

	/** EClass that represents LayoutLayer class of the model */
	private EClass layoutLayerEClass = null;

	/**
	 * Handle from createEClass(90). Its six features follow the inherited identifier with IDs 1 to
	 * 6: two boolean attributes, then four references.
	 */
	@Override
	public EClass getLayoutLayer() {
		return layoutLayerEClass;
	}

	@Override
	public EAttribute getLayoutLayer_Visible() {
		return (EAttribute) layoutLayerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLayoutLayer_Editable() {
		return (EAttribute) layoutLayerEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 and index 3 are containment lists whose opposites in LayoutPolyline and TextLabel
	 * point back to the layer. Index 5, surfaceRecords, is also two-way but not containment, so
	 * listing a surface record here leaves its container unchanged.
	 */
	@Override
	public EReference getLayoutLayer_LayoutPolylines() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getLayoutLayer_TextLabels() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Index 4 is the required container-side opposite of Scenario.layoutLayers.
	 */
	@Override
	public EReference getLayoutLayer_Scenario() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getLayoutLayer_SurfaceRecords() {
		return (EReference) layoutLayerEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Reads surfaceRecordEClass, not layoutLayerEClass. Index 0 of SurfaceRecord's own list is
	 * layoutLayer, created with ID 16 after the 16 features SurfaceRecord inherits from
	 * Object3DRecord.
	 */
	@Override
	public EReference getSurfaceRecord_LayoutLayer() {
		return (EReference) surfaceRecordEClass.getEStructuralFeatures().get(0);
	}

	/** EClass that represents LayoutPolyline class of the model */
	private EClass layoutPolylineEClass = null;

	/**
	 * Handle from createEClass(91), the last EClass. The enum classifier IDs continue from 92.
	 */
	@Override
	public EClass getLayoutPolyline() {
		return layoutPolylineEClass;
	}

	@Override
	public EReference getLayoutPolyline_LayoutLayer() {
		return (EReference) layoutPolylineEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 contains Bendpoint objects, the same type MineArc.bendpoints contains. Neither list
	 * has an opposite, and both are ordered, so bendpoint order is kept.
	 */
	@Override
	public EReference getLayoutPolyline_Bendpoints() {
		return (EReference) layoutPolylineEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLayoutPolyline_Color() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLayoutPolyline_Width() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLayoutPolyline_ShowArrow() {
		return (EAttribute) layoutPolylineEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * EEnum that represents ArcType enumeration of the model.
	 * Enum fields are filled in the same pass as the classes, after all of them.
	 * Enum handles follow the same rule as the class handles above: each must be non-null before
	 * initEEnum is called on it.
	 */
	private EEnum arcTypeEEnum = null;

	/**
	 * Returns the EEnum made by createEEnum(92). Its literals are added by addEEnumLiteral in
	 * initializePackageContents in the order ROAD, RAIL, CONVEYOR, RAIL_VEYOR, LAYOUT.
	 * MineArc.type has no default literal, so it falls back to ROAD.
	 */
	@Override
	public EEnum getArcType() {
		return arcTypeEEnum;
	}

	/** EEnum that represents MaterialType enumeration of the model */
	private EEnum materialTypeEEnum = null;

	/**
	 * Classifier ID 93. Material.materialType is required and has no default literal, so a new
	 * material starts at the first literal, SUBSTANCE.
	 */
	@Override
	public EEnum getMaterialType() {
		return materialTypeEEnum;
	}

	/** EEnum that represents MiningType enumeration of the model */
	private EEnum miningTypeEEnum = null;

	/**
	 * Classifier ID 94, with the literals PRODUCTION and DEVELOPMENT. OreType requires a value and
	 * TargetPlanRecord allows none, and both start at PRODUCTION.
	 */
	@Override
	public EEnum getMiningType() {
		return miningTypeEEnum;
	}

	/**
	 * EEnum that represents MaintenanceBasis enumeration of the model
	 */
	private EEnum maintenanceBasisEEnum = null;

	/**
	 * Classifier ID 95. MaintenanceSetRecord.basis and MaintenanceRun.basis both use it without a
	 * default literal, so both start at TIME.
	 */
	@Override
	public EEnum getMaintenanceBasis() {
		return maintenanceBasisEEnum;
	}

	/**
	 * EEnum that represents SchedulingMode enumeration of the model
	 */
	private EEnum schedulingModeEEnum = null;

	/**
	 * Classifier ID 96. Scenario.schedulingMode has no default literal, so EMF falls back to this
	 * enum's first literal, BY_TASKS; reordering the addEEnumLiteral calls would change that
	 * default.
	 */
	@Override
	public EEnum getSchedulingMode() {
		return schedulingModeEEnum;
	}

	/**
	 * EEnum that represents FlowConnectorDirection enumeration of the model
	 */
	private EEnum flowConnectorDirectionEEnum = null;

	/**
	 * Classifier ID 97, with the literals IN and OUT. No attribute initialized in this package is
	 * typed by it.
	 */
	@Override
	public EEnum getFlowConnectorDirection() {
		return flowConnectorDirectionEEnum;
	}

	/**
	 * EEnum that represents ChargingDurationSetupMode enumeration of the model
	 */
	private EEnum chargingDurationSetupModeEEnum = null;

	/**
	 * Classifier ID 98. ChargerType.chargingDurationSetupMode has no default literal and starts at
	 * PER_WELL, the first of PER_WELL and PER_WELL_DEPTH.
	 */
	@Override
	public EEnum getChargingDurationSetupMode() {
		return chargingDurationSetupModeEEnum;
	}

	/**
	 * EEnum that represents ReturnToBasePolicy enumeration of the model
	 */
	private EEnum returnToBasePolicyEEnum = null;

	/**
	 * Classifier ID 99. EquipmentUnit.returnToBaseWhenIdlePolicy has no default literal and so
	 * falls back to the first literal, DEFAULT.
	 */
	@Override
	public EEnum getReturnToBasePolicy() {
		return returnToBasePolicyEEnum;
	}

	/**
	 * EEnum that represents MinedOreRecognitionRule enumeration of the model
	 */
	private EEnum minedOreRecognitionRuleEEnum = null;

	/**
	 * Classifier ID 100. OreFlowDestination.minedOreRecognitionRule names
	 * CONSIDER_MINED_IF_NO_OUTFLOW as its default literal, which has to match one of the literals
	 * added for this enum.
	 */
	@Override
	public EEnum getMinedOreRecognitionRule() {
		return minedOreRecognitionRuleEEnum;
	}

	/**
	 * EEnum that represents SpeedCalculationRule enumeration of the model
	 */
	private EEnum speedCalculationRuleEEnum = null;

	/**
	 * Classifier ID 101. HaulerType.speedCalculationRule starts at SIMPLE, the first of SIMPLE,
	 * ANGLE_BASED and RIMPULL.
	 */
	@Override
	public EEnum getSpeedCalculationRule() {
		return speedCalculationRuleEEnum;
	}

	/**
	 * EEnum that represents HaulageSchedulingMode enumeration of the model
	 */
	private EEnum haulageSchedulingModeEEnum = null;

	/**
	 * Classifier ID 102. TargetSchedulingPolicy.haulageSchedulingMode starts at SHIFTWISE_ONLY,
	 * the first literal.
	 */
	@Override
	public EEnum getHaulageSchedulingMode() {
		return haulageSchedulingModeEEnum;
	}

	/**
	 * EEnum that represents HaulageSortingRule enumeration of the model
	 */
	private EEnum haulageSortingRuleEEnum = null;

	/**
	 * Classifier ID 103, used by HaulageSortingRecord.sortingRule, which starts at
	 * MAX_SOURCE_IDLE_TIME_FRACTION.
	 */
	@Override
	public EEnum getHaulageSortingRule() {
		return haulageSortingRuleEEnum;
	}

	/**
	 * EEnum that represents HaulageFilteringRule enumeration of the model
	 */
	private EEnum haulageFilteringRuleEEnum = null;

	/**
	 * Classifier ID 104, used by HaulageFilteringRecord.filteringRule, which starts at
	 * SOURCE_IDLE_TIME_FRACTION.
	 */
	@Override
	public EEnum getHaulageFilteringRule() {
		return haulageFilteringRuleEEnum;
	}

	/**
	 * EEnum that represents Relation enumeration of the model
	 */
	private EEnum relationEEnum = null;

	/**
	 * Classifier ID 105, with two literals, LESS_EQUAL_THAN and GREATER_EQUAL_THAN.
	 * HaulageFilteringRecord.relation starts at the first one.
	 */
	@Override
	public EEnum getRelation() {
		return relationEEnum;
	}

	/**
	 * EEnum that represents StartLoadingPolicy enumeration of the model
	 */
	private EEnum startLoadingPolicyEEnum = null;

	/**
	 * Classifier ID 106. LoaderType.startLoadingPolicy starts at ON_TRANSPORTER_SPOTTING_END, the
	 * first literal.
	 */
	@Override
	public EEnum getStartLoadingPolicy() {
		return startLoadingPolicyEEnum;
	}

	/**
	 * EEnum that represents AccelerationRule enumeration of the model
	 */
	private EEnum accelerationRuleEEnum = null;

	/**
	 * Classifier ID 107, the last classifier. AccelerationType.accelerationRule names CONSTANT as
	 * its default, the second literal, so it does not fall back to the first, DO_NOT_SIMULATE.
	 */
	@Override
	public EEnum getAccelerationRule() {
		return accelerationRuleEEnum;
	}

	/** Accessor to the factory */
	@Override
	public DatamodelFactory getDatamodelFactory() {
		// Casts the factory installed on this package, which the constructor passes to
		// EPackageImpl as DatamodelFactory.eINSTANCE; the cast holds while that factory implements
		// DatamodelFactory.
		return (DatamodelFactory) getEFactoryInstance();
	}

	/**
	 * Guard for createPackageContents, set before any classifier is made. A second call, from
	 * init() or elsewhere, returns at once and adds no duplicate classifiers or features.
	 */
	private boolean isCreated = false;

	/**
	 * Each classifier field stays null until createPackageContents assigns it, and that method is
	 * the only assignment in this class.
	 * One EClass handle per modeled type. Each starts as null and must be assigned before
	 * initializePackageContents runs, because that method calls getESuperTypes() and initEClass on
	 * these fields directly and would throw NullPointerException on any that is still null.
	 */
	private EClass scenarioEClass = null;

	/**
	 * Returns the EClass with classifier ID 0. Scenario has the longest local feature list here,
	 * 66 entries indexed 0 to 65 below. Their feature IDs run from 1 to 66 because the inherited
	 * identifier takes ID 0.
	 */
	@Override
	public EClass getScenario() {
		return scenarioEClass;
	}

	@Override
	public EAttribute getScenario_BeginDate() {
		// Index 0 is beginDate, created with createEAttribute(scenarioEClass, 1), so for this
		// class index equals feature ID minus 1. For example, getScenario_MineAreas uses index 16
		// and its feature was created with ID 17.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getScenario_EndDate() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getScenario_X() {
		// Index 2 is Scenario's own x. Scenario does not extend LocatableObject, so this is a
		// separate feature from LocatableObject.x even though the name is the same.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getScenario_Y() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getScenario_Scale() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getScenario_SchedulingMode() {
		// Index 5 is the enum-typed schedulingMode; an EAttribute cast covers enum-typed
		// attributes as well as plain data types.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getScenario_BaseMapLocationX() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getScenario_BaseMapLocationY() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getScenario_BaseMapZoom() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getScenario_MonthlyFixedCost() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getScenario_FuelPrice() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getScenario_DistanceComparisonTolerance() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getScenario_TimeComparisonTolerance() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getScenario_VelocityComparisonTolerance() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EReference getScenario_SchedulingPolicy() {
		// Index 14 is the first reference in the list, created by createEReference with ID 15
		// between two runs of createEAttribute calls. Index 15 returns to an attribute.
		return (EReference) scenarioEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getScenario_SimulateEnergyReplenishment() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EReference getScenario_MineAreas() {
		// From index 16 to index 48 the list holds references only (IDs 17 to 49), each a
		// containment list of one model type. The casts switch back to EAttribute at index 49.
		return (EReference) scenarioEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EReference getScenario_MineNodes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EReference getScenario_Trucks() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EReference getScenario_Materials() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(19);
	}

	@Override
	public EReference getScenario_FuelingStations() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(20);
	}

	@Override
	public EReference getScenario_TruckTypes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(21);
	}

	@Override
	public EReference getScenario_Trains() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(22);
	}

	@Override
	public EReference getScenario_RailVeyors() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(23);
	}

	@Override
	public EReference getScenario_MineSegments() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(24);
	}

	@Override
	public EReference getScenario_Shifts() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(25);
	}

	@Override
	public EReference getScenario_BlastPeriods() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(26);
	}

	@Override
	public EReference getScenario_OreTypes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(27);
	}

	@Override
	public EReference getScenario_DrillingMachines() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(28);
	}

	@Override
	public EReference getScenario_DrillingMachineTypes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(29);
	}

	@Override
	public EReference getScenario_Chargers() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(30);
	}

	@Override
	public EReference getScenario_ChargerTypes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(31);
	}

	@Override
	public EReference getScenario_Loaders() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(32);
	}

	@Override
	public EReference getScenario_LoaderTypes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(33);
	}

	@Override
	public EReference getScenario_MineArcs() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(34);
	}

	@Override
	public EReference getScenario_MaintenanceSets() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(35);
	}

	@Override
	public EReference getScenario_FailureSets() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(36);
	}

	@Override
	public EReference getScenario_OffschedulePeriodSets() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(37);
	}

	@Override
	public EReference getScenario_Tasks() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(38);
	}

	@Override
	public EReference getScenario_MiningFrontPlanRecords() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(39);
	}

	@Override
	public EReference getScenario_TargetPlanRecords() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(40);
	}

	@Override
	public EReference getScenario_Storages() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(41);
	}

	@Override
	public EReference getScenario_Crushers() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(42);
	}

	@Override
	public EReference getScenario_ProcessingPlants() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(43);
	}

	@Override
	public EReference getScenario_Conveyors() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(44);
	}

	@Override
	public EReference getScenario_Zones() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(45);
	}

	@Override
	public EReference getScenario_MinePositions() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(46);
	}

	@Override
	public EReference getScenario_Object3dRecords() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(47);
	}

	@Override
	public EReference getScenario_RailVeyorRoutes() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(48);
	}

	@Override
	public EAttribute getScenario_Description() {
		// Index 49 is description, created with ID 50. After it the list alternates between runs
		// of attributes and references: indexes 51, 55 to 58 and 61 are references.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(49);
	}

	@Override
	public EAttribute getScenario_RandomSeed() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(50);
	}

	@Override
	public EReference getScenario_TextLabels() {
		// Index 51, textLabels, is a reference sitting between the attribute at index 50 and the
		// three boolean attributes at indexes 52 to 54.
		return (EReference) scenarioEClass.getEStructuralFeatures().get(51);
	}

	@Override
	public EAttribute getScenario_CheckAltDestsBeforeMovingToUnloading() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(52);
	}

	@Override
	public EAttribute getScenario_CheckAltDestsBeforeJoiningQueue() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(53);
	}

	@Override
	public EAttribute getScenario_CheckAltDestsBeforeUnloadingStarted() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(54);
	}

	@Override
	public EReference getScenario_FixedBatteries() {
		// Indexes 55 to 58 are four consecutive containment lists: fixed batteries, swappable
		// batteries, recharging stations and recharging bays.
		return (EReference) scenarioEClass.getEStructuralFeatures().get(55);
	}

	@Override
	public EReference getScenario_SwappableBatteries() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(56);
	}

	@Override
	public EReference getScenario_RechargingStations() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(57);
	}

	@Override
	public EReference getScenario_RechargingBays() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(58);
	}

	@Override
	public EAttribute getScenario_PowerPrice() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(59);
	}

	@Override
	public EAttribute getScenario_StopSimulationWhenNothingToMine() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(60);
	}

	@Override
	public EReference getScenario_LayoutLayers() {
		return (EReference) scenarioEClass.getEStructuralFeatures().get(61);
	}

	@Override
	public EAttribute getScenario_FuelEmissionFactor() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(62);
	}

	@Override
	public EAttribute getScenario_ElectricityEmissionFactor() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(63);
	}

	@Override
	public EAttribute getScenario_LastSavedPositionSlotsCount() {
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(64);
	}

	@Override
	public EAttribute getScenario_LastSavedVelocityStatsCount() {
		// Index 65, the last, matches the final createEAttribute(scenarioEClass, 66) call. A new
		// Scenario feature needs a create call with ID 67 appended there and a getter reading
		// index 66.
		return (EAttribute) scenarioEClass.getEStructuralFeatures().get(65);
	}

	/**
	 * EClass with classifier ID 1, abstract. It holds two lists of OreFlowNode that are each
	 * other's opposite, so linking node A into B's inbound list also puts B into A's outbound
	 * list.
	 */
	private EClass oreFlowNodeEClass = null;

	@Override
	public EClass getOreFlowNode() {
		return oreFlowNodeEClass;
	}

	@Override
	public EReference getOreFlowNode_InboundOreFlowNodes() {
		// Index 0 is inboundOreFlowNodes, created with ID 1 after the inherited identifier. Index
		// 1 is outboundOreFlowNodes, ID 2.
		return (EReference) oreFlowNodeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOreFlowNode_OutboundOreFlowNodes() {
		return (EReference) oreFlowNodeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 2 and no supertype, so x, y and z have IDs 0, 1 and 2. When it is
	 * the first supertype of a class (FuelingStation, RechargingEquipment, Storage, TextLabel,
	 * LabelObject), these three also take that class's IDs 0 to 2.
	 */
	private EClass locatableObjectEClass = null;

	@Override
	public EClass getLocatableObject() {
		return locatableObjectEClass;
	}

	@Override
	public EAttribute getLocatableObject_X() {
		return (EAttribute) locatableObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLocatableObject_Y() {
		return (EAttribute) locatableObjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLocatableObject_Z() {
		return (EAttribute) locatableObjectEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 3, holding one feature, identifier, at ID 0. Many classes list it
	 * first or reach it through another supertype, which is why so many local lists here start at
	 * ID 1.
	 */
	private EClass identifiedObjectEClass = null;

	@Override
	public EClass getIdentifiedObject() {
		return identifiedObjectEClass;
	}

	@Override
	public EAttribute getIdentifiedObject_Identifier() {
		// Index 0 is identifier, which initializePackageContents marks as the ID attribute with
		// lower bound 1. EcoreUtil.getID returns its value, and Diagnostician reports a missing
		// identifier as well as two objects in one resource sharing the same one.
		return (EAttribute) identifiedObjectEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 4, abstract and interface, with no supertype. Its one attribute,
	 * minedOreRecognitionRule, has ID 0 here and ID 6 inside Storage.
	 */
	private EClass oreFlowDestinationEClass = null;

	@Override
	public EClass getOreFlowDestination() {
		return oreFlowDestinationEClass;
	}

	@Override
	public EAttribute getOreFlowDestination_MinedOreRecognitionRule() {
		return (EAttribute) oreFlowDestinationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 5, whose features take IDs 1 to 3. The mineArcs list at index 1 is
	 * the opposite of MineArc.zone, bounded 0..1, so an arc sits in at most one zone's list.
	 */
	private EClass zoneEClass = null;

	@Override
	public EClass getZone() {
		return zoneEClass;
	}

	@Override
	public EReference getZone_Scenario() {
		return (EReference) zoneEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getZone_MineArcs() {
		return (EReference) zoneEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getZone_Color() {
		return (EAttribute) zoneEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 6, abstract. Its two lists refer to MaintenanceSet and FailureSet
	 * objects without containing them; the sets themselves are contained by Scenario.
	 */
	private EClass stoppagesOwnerEClass = null;

	@Override
	public EClass getStoppagesOwner() {
		return stoppagesOwnerEClass;
	}

	@Override
	public EReference getStoppagesOwner_MaintenanceSets() {
		return (EReference) stoppagesOwnerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getStoppagesOwner_FailureSets() {
		return (EReference) stoppagesOwnerEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 7, abstract and interface, extending Asset. Asset's three features
	 * fill IDs 0 to 2, so baseNode at index 0 has ID 3 and decommissioningCost at index 9 has ID
	 * 12.
	 */
	private EClass equipmentUnitEClass = null;

	@Override
	public EClass getEquipmentUnit() {
		return equipmentUnitEClass;
	}

	@Override
	public EReference getEquipmentUnit_BaseNode() {
		return (EReference) equipmentUnitEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getEquipmentUnit_MaintenanceRuns() {
		return (EReference) equipmentUnitEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getEquipmentUnit_MineAreas() {
		return (EReference) equipmentUnitEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEquipmentUnit_Availability() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEquipmentUnit_Included() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getEquipmentUnit_ReturnToBaseWhenIdlePolicy() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getEquipmentUnit_CommissioningDate() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getEquipmentUnit_DecommissioningDate() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getEquipmentUnit_CommissioningCost() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getEquipmentUnit_DecommissioningCost() {
		return (EAttribute) equipmentUnitEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * EClass with classifier ID 8. Its supertypes IdentifiedObject and StoppagesOwner share the
	 * identifier, giving 3 inherited features, so monthlyFixedCost at index 0 has ID 3.
	 * EnergySourceEquipmentType, DrillingMachineType and ChargerType extend it and start their own
	 * IDs at 8.
	 */
	private EClass equipmentTypeEClass = null;

	@Override
	public EClass getEquipmentType() {
		return equipmentTypeEClass;
	}

	@Override
	public EAttribute getEquipmentType_MonthlyFixedCost() {
		return (EAttribute) equipmentTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEquipmentType_ActiveShiftCost() {
		return (EAttribute) equipmentTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getEquipmentType_WorkHourCost() {
		return (EAttribute) equipmentTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getEquipmentType_DistanceTraveledCost() {
		return (EAttribute) equipmentTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getEquipmentType_BypassingEnabled() {
		return (EAttribute) equipmentTypeEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * EClass with classifier ID 9, abstract. capacity, minRechargingLevel and chargingRate take
	 * IDs 1 to 3. FixedBattery and SwappableBattery each add a scenario reference at ID 4.
	 */
	private EClass batteryEClass = null;

	@Override
	public EClass getBattery() {
		return batteryEClass;
	}

	@Override
	public EAttribute getBattery_Capacity() {
		return (EAttribute) batteryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBattery_MinRechargingLevel() {
		return (EAttribute) batteryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBattery_ChargingRate() {
		return (EAttribute) batteryEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 10. Its scenario reference is optional (bounds 0..1), unlike most
	 * scenario references here, though it is still the opposite of the containment list
	 * Scenario.fixedBatteries.
	 */
	private EClass fixedBatteryEClass = null;

	@Override
	public EClass getFixedBattery() {
		return fixedBatteryEClass;
	}

	@Override
	public EReference getFixedBattery_Scenario() {
		return (EReference) fixedBatteryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 11. Like FixedBattery, its scenario reference is optional;
	 * cooldownDuration follows at ID 5.
	 */
	private EClass swappableBatteryEClass = null;

	@Override
	public EClass getSwappableBattery() {
		return swappableBatteryEClass;
	}

	@Override
	public EReference getSwappableBattery_Scenario() {
		return (EReference) swappableBatteryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 is typed by EcoreutilsPackage's RealDistribution data type, and its default literal
	 * is converted by that data type.
	 */
	@Override
	public EAttribute getSwappableBattery_CooldownDuration() {
		return (EAttribute) swappableBatteryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 12, abstract. It adds one containment reference, energySource, at
	 * ID 8 after EquipmentType's 8 features. HaulerType extends it, so HaulerType's own IDs start
	 * at 9.
	 */
	private EClass energySourceEquipmentTypeEClass = null;

	@Override
	public EClass getEnergySourceEquipmentType() {
		return energySourceEquipmentTypeEClass;
	}

	@Override
	public EReference getEnergySourceEquipmentType_EnergySource() {
		return (EReference) energySourceEquipmentTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 13, abstract, with no supertype. Its only local feature is the
	 * container-side opposite of EnergySourceEquipmentType.energySource, so a source names the
	 * equipment type that holds it.
	 */
	private EClass energySourceEClass = null;

	@Override
	public EClass getEnergySource() {
		return energySourceEClass;
	}

	@Override
	public EReference getEnergySource_EnergySourceEquipmentType() {
		return (EReference) energySourceEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 14. After the inherited back reference at ID 0, its eight
	 * attributes take IDs 1 to 8 and its record list ID 9, so each index below is its feature ID
	 * minus one.
	 */
	private EClass fuelEnergySourceEClass = null;

	@Override
	public EClass getFuelEnergySource() {
		return fuelEnergySourceEClass;
	}

	@Override
	public EAttribute getFuelEnergySource_EmptyFuelConsumptionRate() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFuelEnergySource_LoadedFuelConsumptionRate() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFuelEnergySource_IdlingFuelConsumptionRate() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFuelEnergySource_FuelingRate() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Index 4 is a boolean with no default literal, so it starts false.
	 */
	@Override
	public EAttribute getFuelEnergySource_UseAngularFuelConsumptionSetup() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getFuelEnergySource_FuelTankVolume() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getFuelEnergySource_FuelTankMinLevel() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getFuelEnergySource_FuelingPreparationDuration() {
		return (EAttribute) fuelEnergySourceEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getFuelEnergySource_AngularFuelConsumptionRecords() {
		// Index 8 is a containment list of AngularFuelConsumptionRecord with the opposite
		// fuelEnergySource. It sits last because createEReference(fuelEnergySourceEClass, 9) is
		// the last create call for this class.
		return (EReference) fuelEnergySourceEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * EClass with classifier ID 15, abstract. Three power consumption rates take IDs 1 to 3;
	 * FixedBatteryEnergySource and SwappableBatteryEnergySource start their own features at ID 4.
	 */
	private EClass batteryEnergySourceEClass = null;

	@Override
	public EClass getBatteryEnergySource() {
		return batteryEnergySourceEClass;
	}

	@Override
	public EAttribute getBatteryEnergySource_EmptyPowerConsumptionRate() {
		return (EAttribute) batteryEnergySourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBatteryEnergySource_LoadedPowerConsumptionRate() {
		return (EAttribute) batteryEnergySourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBatteryEnergySource_IdlingPowerConsumptionRate() {
		return (EAttribute) batteryEnergySourceEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 16. Index 0 refers to a FixedBattery without containing it, and
	 * index 1 is a RealDistribution-typed preparation duration with no default literal.
	 */
	private EClass fixedBatteryEnergySourceEClass = null;

	@Override
	public EClass getFixedBatteryEnergySource() {
		return fixedBatteryEnergySourceEClass;
	}

	@Override
	public EReference getFixedBatteryEnergySource_FixedBattery() {
		return (EReference) fixedBatteryEnergySourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFixedBatteryEnergySource_RechargingPreparationDuration() {
		return (EAttribute) fixedBatteryEnergySourceEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 17. Index 0 refers to a SwappableBattery, and indexes 1 and 2 are
	 * plain EDouble durations for dismounting and mounting, not the RealDistribution type used for
	 * most durations here.
	 */
	private EClass swappableBatteryEnergySourceEClass = null;

	@Override
	public EClass getSwappableBatteryEnergySource() {
		return swappableBatteryEnergySourceEClass;
	}

	@Override
	public EReference getSwappableBatteryEnergySource_SwappableBattery() {
		return (EReference) swappableBatteryEnergySourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSwappableBatteryEnergySource_DismountDuration() {
		return (EAttribute) swappableBatteryEnergySourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getSwappableBatteryEnergySource_MountDuration() {
		return (EAttribute) swappableBatteryEnergySourceEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 18. LocatableObject and then IdentifiedObject give 4 inherited
	 * features, so scenario at index 0 has ID 4 and mineAreas at index 3 has ID 7. The
	 * fuelingPosition reference at index 1 is required and points to a MineNode.
	 */
	private EClass fuelingStationEClass = null;

	@Override
	public EClass getFuelingStation() {
		return fuelingStationEClass;
	}

	@Override
	public EReference getFuelingStation_Scenario() {
		return (EReference) fuelingStationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFuelingStation_FuelingPosition() {
		return (EReference) fuelingStationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFuelingStation_FuelingPlaceCount() {
		return (EAttribute) fuelingStationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getFuelingStation_MineAreas() {
		return (EReference) fuelingStationEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * EClass with classifier ID 19, abstract, with the same supertypes as FuelingStation. Its
	 * three features take IDs 4 to 6, and RechargingStation and RechargingBay add theirs from ID
	 * 7.
	 */
	private EClass rechargingEquipmentEClass = null;

	@Override
	public EClass getRechargingEquipment() {
		return rechargingEquipmentEClass;
	}

	@Override
	public EReference getRechargingEquipment_RechargingPosition() {
		return (EReference) rechargingEquipmentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRechargingEquipment_RechargingPlaceCount() {
		return (EAttribute) rechargingEquipmentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRechargingEquipment_MineAreas() {
		return (EReference) rechargingEquipmentEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 20. allowedBatteries at index 1 is typed FixedBattery, while
	 * RechargingBay's list of the same name is typed SwappableBattery.
	 */
	private EClass rechargingStationEClass = null;

	@Override
	public EClass getRechargingStation() {
		return rechargingStationEClass;
	}

	@Override
	public EReference getRechargingStation_Scenario() {
		return (EReference) rechargingStationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRechargingStation_AllowedBatteries() {
		return (EReference) rechargingStationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 21. Index 2 contains RechargingBayInitialStockRecord objects, and
	 * since that reference has no opposite, a record cannot name its bay.
	 */
	private EClass rechargingBayEClass = null;

	@Override
	public EClass getRechargingBay() {
		return rechargingBayEClass;
	}

	@Override
	public EReference getRechargingBay_Scenario() {
		return (EReference) rechargingBayEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRechargingBay_AllowedBatteries() {
		return (EReference) rechargingBayEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRechargingBay_InitialStockRecords() {
		return (EReference) rechargingBayEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 22 and no supertype. battery at ID 0 refers to a SwappableBattery,
	 * and quantity at ID 1 is an EInt with no default literal, so it starts at 0.
	 */
	private EClass rechargingBayInitialStockRecordEClass = null;

	@Override
	public EClass getRechargingBayInitialStockRecord() {
		return rechargingBayInitialStockRecordEClass;
	}

	@Override
	public EReference getRechargingBayInitialStockRecord_Battery() {
		return (EReference) rechargingBayInitialStockRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRechargingBayInitialStockRecord_Quantity() {
		return (EAttribute) rechargingBayInitialStockRecordEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 23, abstract. Its percentile attribute (ID 0, default literal 0.8)
	 * is inherited by the three concrete policies, and Scenario.schedulingPolicy contains at most
	 * one policy.
	 */
	private EClass schedulingPolicyEClass = null;

	@Override
	public EClass getSchedulingPolicy() {
		return schedulingPolicyEClass;
	}

	@Override
	public EAttribute getSchedulingPolicy_Percentile() {
		return (EAttribute) schedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * EClass with classifier ID 24, which adds no features, so it has only this class getter.
	 * MiningFrontsSchedulingPolicy below is the same.
	 */
	private EClass tasksSchedulingPolicyEClass = null;

	@Override
	public EClass getTasksSchedulingPolicy() {
		return tasksSchedulingPolicyEClass;
	}

	private EClass miningFrontsSchedulingPolicyEClass = null;

	@Override
	public EClass getMiningFrontsSchedulingPolicy() {
		return miningFrontsSchedulingPolicyEClass;
	}

	/**
	 * EClass with classifier ID 26, whose three features take IDs 1 to 3 after percentile. Indexes
	 * 1 and 2 are containment lists of sorting and filtering records without opposites.
	 */
	private EClass targetSchedulingPolicyEClass = null;

	@Override
	public EClass getTargetSchedulingPolicy() {
		return targetSchedulingPolicyEClass;
	}

	@Override
	public EAttribute getTargetSchedulingPolicy_HaulageSchedulingMode() {
		return (EAttribute) targetSchedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTargetSchedulingPolicy_HaulageSortingRecords() {
		return (EReference) targetSchedulingPolicyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTargetSchedulingPolicy_HaulageFilteringRecords() {
		return (EReference) targetSchedulingPolicyEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 27 and no supertype. sortingRule (enum, starting at
	 * MAX_SOURCE_IDLE_TIME_FRACTION) and discretization (EDouble) are IDs 0 and 1.
	 */
	private EClass haulageSortingRecordEClass = null;

	@Override
	public EClass getHaulageSortingRecord() {
		return haulageSortingRecordEClass;
	}

	@Override
	public EAttribute getHaulageSortingRecord_SortingRule() {
		return (EAttribute) haulageSortingRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHaulageSortingRecord_Discretization() {
		return (EAttribute) haulageSortingRecordEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 28. A record pairs a filtering rule, a Relation and an EDouble
	 * value at IDs 0 to 2. With no default literals, rule and relation start at their enums' first
	 * literals, SOURCE_IDLE_TIME_FRACTION and LESS_EQUAL_THAN.
	 */
	private EClass haulageFilteringRecordEClass = null;

	@Override
	public EClass getHaulageFilteringRecord() {
		return haulageFilteringRecordEClass;
	}

	@Override
	public EAttribute getHaulageFilteringRecord_FilteringRule() {
		return (EAttribute) haulageFilteringRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHaulageFilteringRecord_Relation() {
		return (EAttribute) haulageFilteringRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getHaulageFilteringRecord_Value() {
		return (EAttribute) haulageFilteringRecordEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 29. Its attributes are created and initialized in y, x, z order,
	 * so getBendpoint_Y reads index 0 and getBendpoint_X reads index 1. All three are EAttributes,
	 * so swapping these indexes would return the wrong coordinate without any cast failing.
	 */
	private EClass bendpointEClass = null;

	@Override
	public EClass getBendpoint() {
		return bendpointEClass;
	}

	@Override
	public EAttribute getBendpoint_Y() {
		return (EAttribute) bendpointEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getBendpoint_X() {
		return (EAttribute) bendpointEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getBendpoint_Z() {
		return (EAttribute) bendpointEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 30, whose features take IDs 1 to 4. parentMineArea (index 2) and
	 * childMineAreas (index 3) are opposites, so setting a parent adds the area to that parent's
	 * children list. Neither is containment, so the hierarchy does not change which Scenario
	 * contains an area.
	 */
	private EClass mineAreaEClass = null;

	@Override
	public EClass getMineArea() {
		return mineAreaEClass;
	}

	@Override
	public EReference getMineArea_Scenario() {
		return (EReference) mineAreaEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMineArea_MaxActiveMiningFrontsCount() {
		return (EAttribute) mineAreaEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMineArea_ParentMineArea() {
		return (EReference) mineAreaEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMineArea_ChildMineAreas() {
		return (EReference) mineAreaEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * EClass with classifier ID 31, with twenty local features at IDs 1 to 20. References sit at
	 * indexes 0 to 4, 11 and 18, and every other index is an attribute.
	 */
	private EClass mineArcEClass = null;

	@Override
	public EClass getMineArc() {
		return mineArcEClass;
	}

	@Override
	public EReference getMineArc_Scenario() {
		return (EReference) mineArcEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMineArc_Bendpoints() {
		return (EReference) mineArcEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMineArc_SourceNode() {
		return (EReference) mineArcEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMineArc_DestNode() {
		return (EReference) mineArcEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMineArc_Zone() {
		return (EReference) mineArcEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getMineArc_Length() {
		// Index 5, length, is initialized transient, volatile and derived. EMF keeps no stored
		// value for it and does not save it, so reading it goes to the instance class's getter.
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMineArc_Bidirectional() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getMineArc_Type() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getMineArc_RoadQuality() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getMineArc_RollingResistance() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getMineArc_AverageGradient() {
		// Index 10, averageGradient, is transient but not volatile: the value is kept on the
		// object in memory but left out when the model is saved.
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getMineArc_MineSegments() {
		// Index 11 is mineSegments, the many-to-many opposite of MineSegment.mineArcs, created
		// with ID 12 between two runs of attributes.
		return (EReference) mineArcEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getMineArc_MovingOvertakingAllowed() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EAttribute getMineArc_OppositeMovingAllowed() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getMineArc_StoppedOvertakingAllowed() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EAttribute getMineArc_StoppedOvertakingDelay() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(15);
	}

	@Override
	public EAttribute getMineArc_SetCustomLength() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(16);
	}

	@Override
	public EAttribute getMineArc_CustomLength() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(17);
	}

	@Override
	public EReference getMineArc_ProhibitedEquipmentTypes() {
		// Index 18 is the last reference, a list of EquipmentType objects that the arc refers to
		// without containing them.
		return (EReference) mineArcEClass.getEStructuralFeatures().get(18);
	}

	@Override
	public EAttribute getMineArc_SpeedLimit() {
		return (EAttribute) mineArcEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * EClass with classifier ID 32, abstract. The chain TruckType, AccelerationType, HaulerType,
	 * EnergySourceEquipmentType, EquipmentType supplies 22 inherited features (3 + 5 + 1 + 8 + 5),
	 * so scenario at index 0 has ID 22.
	 */
	private EClass truckTypeEClass = null;

	@Override
	public EClass getTruckType() {
		return truckTypeEClass;
	}

	@Override
	public EReference getTruckType_Scenario() {
		return (EReference) truckTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTruckType_Capacity() {
		return (EAttribute) truckTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTruckType_Volume() {
		return (EAttribute) truckTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTruckType_DumpingDuration() {
		return (EAttribute) truckTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTruckType_SpottingAtLoadingDuration() {
		return (EAttribute) truckTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTruckType_SpottingAtDumpingDuration() {
		return (EAttribute) truckTypeEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * EClass with classifier ID 33. After 9 inherited features, its eight take IDs 9 to 16. The
	 * speed and curve record lists at indexes 4 to 6 are containment lists without opposites.
	 */
	private EClass haulerTypeEClass = null;

	@Override
	public EClass getHaulerType() {
		return haulerTypeEClass;
	}

	@Override
	public EAttribute getHaulerType_EmptyWeight() {
		return (EAttribute) haulerTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getHaulerType_MaxEmptySpeed() {
		return (EAttribute) haulerTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getHaulerType_MaxLoadedSpeed() {
		return (EAttribute) haulerTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getHaulerType_SpeedCalculationRule() {
		return (EAttribute) haulerTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getHaulerType_AngularSpeedRecords() {
		return (EReference) haulerTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getHaulerType_RimpullCurveRecords() {
		return (EReference) haulerTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getHaulerType_RetardingCurveRecords() {
		return (EReference) haulerTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getHaulerType_VehicleRunSpeedFactorDistribution() {
		return (EAttribute) haulerTypeEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * EClass with classifier ID 34, extending HaulerType, so its five attributes take IDs 17 to
	 * 21. TruckType and LoaderType both extend it and begin at ID 22.
	 */
	private EClass accelerationTypeEClass = null;

	@Override
	public EClass getAccelerationType() {
		return accelerationTypeEClass;
	}

	@Override
	public EAttribute getAccelerationType_AccelerationRule() {
		return (EAttribute) accelerationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAccelerationType_SafeDistanceAtZeroSpeed() {
		return (EAttribute) accelerationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAccelerationType_AttentionDistance() {
		return (EAttribute) accelerationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAccelerationType_MaxAcceleration() {
		return (EAttribute) accelerationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAccelerationType_MaxDeceleration() {
		return (EAttribute) accelerationTypeEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * EClass with classifier ID 35. Transporter's 15 features put scenario at ID 15 and truckType
	 * at ID 16. truckType is required and refers to a TruckType without containing it.
	 */
	private EClass truckEClass = null;

	@Override
	public EClass getTruck() {
		return truckEClass;
	}

	@Override
	public EReference getTruck_Scenario() {
		return (EReference) truckEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTruck_TruckType() {
		return (EReference) truckEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 36. scenario has ID 1, and the required materialType enum has ID
	 * 2.
	 */
	private EClass materialEClass = null;

	@Override
	public EClass getMaterial() {
		return materialEClass;
	}

	@Override
	public EReference getMaterial_Scenario() {
		return (EReference) materialEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMaterial_MaterialType() {
		return (EAttribute) materialEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 37 and no supertype: a required material reference at ID 0 and an
	 * EDouble fraction at ID 1. MaterialMixContainer.materialMix contains these records.
	 */
	private EClass materialMixRecordEClass = null;

	@Override
	public EClass getMaterialMixRecord() {
		return materialMixRecordEClass;
	}

	@Override
	public EReference getMaterialMixRecord_Material() {
		return (EReference) materialMixRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMaterialMixRecord_Fraction() {
		return (EAttribute) materialMixRecordEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 38. mineArcs at index 1 and MineArc.mineSegments are opposites and
	 * both many-valued, so the link is many-to-many and kept in step from either side. miningFront
	 * at index 3 pairs one-to-one with MiningFront.mineSegment.
	 */
	private EClass mineSegmentEClass = null;

	@Override
	public EClass getMineSegment() {
		return mineSegmentEClass;
	}

	@Override
	public EReference getMineSegment_Scenario() {
		return (EReference) mineSegmentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMineSegment_MineArcs() {
		return (EReference) mineSegmentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMineSegment_MineArea() {
		return (EReference) mineSegmentEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMineSegment_MiningFront() {
		return (EReference) mineSegmentEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Index 4, length, is transient, volatile and derived like MineArc.length, so it is not stored
	 * or saved.
	 */
	@Override
	public EAttribute getMineSegment_Length() {
		return (EAttribute) mineSegmentEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * EClass with classifier ID 39, abstract. Asset (3), MaterialMixContainer (1) and
	 * TransportationSource (2 beyond the shared identifier) give 6 inherited features, so
	 * mineSegment at index 0 has ID 6 and priority at index 7 has ID 13.
	 */
	private EClass miningFrontEClass = null;

	@Override
	public EClass getMiningFront() {
		return miningFrontEClass;
	}

	@Override
	public EReference getMiningFront_MineSegment() {
		return (EReference) miningFrontEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMiningFront_OreType() {
		return (EReference) miningFrontEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMiningFront_FragmentationRate() {
		return (EAttribute) miningFrontEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getMiningFront_Density() {
		return (EAttribute) miningFrontEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getMiningFront_OreQuantityCoeff() {
		return (EAttribute) miningFrontEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getMiningFront_Prerequisites() {
		// Index 5 is a list of other MiningFront objects, typed by this same class. It is
		// non-containment with no opposite, so a front does not learn which fronts list it as a
		// prerequisite.
		return (EReference) miningFrontEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMiningFront_UnminedPassageAllowed() {
		return (EAttribute) miningFrontEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getMiningFront_Priority() {
		return (EAttribute) miningFrontEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * EClass with classifier ID 40 and no supertype, so scenario, shiftIndex, duration and
	 * schedule have IDs 0 to 3, equal to their indexes. schedule contains a TimeSeries from
	 * TimeseriesdatamodelPackage.
	 */
	private EClass shiftEClass = null;

	@Override
	public EClass getShift() {
		return shiftEClass;
	}

	@Override
	public EReference getShift_Scenario() {
		return (EReference) shiftEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getShift_ShiftIndex() {
		return (EAttribute) shiftEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getShift_Duration() {
		return (EAttribute) shiftEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getShift_Schedule() {
		return (EReference) shiftEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * EClass with classifier ID 41, with IDs 1 to 4 after identifier. Its timeSeries reference
	 * contains the series, while mineAreas only refers to areas.
	 */
	private EClass blastPeriodEClass = null;

	@Override
	public EClass getBlastPeriod() {
		return blastPeriodEClass;
	}

	@Override
	public EReference getBlastPeriod_Scenario() {
		return (EReference) blastPeriodEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getBlastPeriod_MineAreas() {
		return (EReference) blastPeriodEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getBlastPeriod_TimeSeries() {
		return (EReference) blastPeriodEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getBlastPeriod_Duration() {
		return (EAttribute) blastPeriodEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * EClass with classifier ID 42. miningType at index 1 is required, with the literals
	 * PRODUCTION and DEVELOPMENT.
	 */
	private EClass oreTypeEClass = null;

	@Override
	public EClass getOreType() {
		return oreTypeEClass;
	}

	@Override
	public EReference getOreType_Scenario() {
		return (EReference) oreTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOreType_MiningType() {
		return (EAttribute) oreTypeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 43, an EquipmentUnit, so scenario and drillingMachineType use IDs
	 * 13 and 14. Charger below has the same layout, with chargerType in place of
	 * drillingMachineType.
	 */
	private EClass drillingMachineEClass = null;

	@Override
	public EClass getDrillingMachine() {
		return drillingMachineEClass;
	}

	@Override
	public EReference getDrillingMachine_Scenario() {
		return (EReference) drillingMachineEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDrillingMachine_DrillingMachineType() {
		return (EReference) drillingMachineEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 44, extending EquipmentType, whose seven features take IDs 8 to
	 * 14. The two setup-time distributions at indexes 3 and 4 are required (lower bound 1).
	 */
	private EClass drillingMachineTypeEClass = null;

	@Override
	public EClass getDrillingMachineType() {
		return drillingMachineTypeEClass;
	}

	@Override
	public EReference getDrillingMachineType_Scenario() {
		return (EReference) drillingMachineTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDrillingMachineType_DrillsCount() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDrillingMachineType_Speed() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDrillingMachineType_SetupTimePerDrillSet() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDrillingMachineType_SetupTimePerDrillingSession() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDrillingMachineType_MaxDrillingDepth() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDrillingMachineType_MaxDrillingPerformance() {
		return (EAttribute) drillingMachineTypeEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * EClass with classifier ID 45, an EquipmentUnit whose scenario and chargerType references
	 * take IDs 13 and 14.
	 */
	private EClass chargerEClass = null;

	@Override
	public EClass getCharger() {
		return chargerEClass;
	}

	@Override
	public EReference getCharger_Scenario() {
		return (EReference) chargerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getCharger_ChargerType() {
		return (EReference) chargerEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 46. speed at index 1 is required with the default literal 15, and
	 * setupDuration at index 3 is required. wellChargingDuration and chargingDurationPerWellDepth
	 * are optional, and chargingDurationSetupMode starts at PER_WELL.
	 */
	private EClass chargerTypeEClass = null;

	@Override
	public EClass getChargerType() {
		return chargerTypeEClass;
	}

	@Override
	public EReference getChargerType_Scenario() {
		return (EReference) chargerTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getChargerType_Speed() {
		return (EAttribute) chargerTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getChargerType_WellChargingDuration() {
		return (EAttribute) chargerTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getChargerType_SetupDuration() {
		return (EAttribute) chargerTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getChargerType_ChargingDurationSetupMode() {
		return (EAttribute) chargerTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getChargerType_ChargingDurationPerWellDepth() {
		return (EAttribute) chargerTypeEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * EClass with classifier ID 47, a Transporter like Truck, so scenario and loaderType have IDs
	 * 15 and 16.
	 */
	private EClass loaderEClass = null;

	@Override
	public EClass getLoader() {
		return loaderEClass;
	}

	@Override
	public EReference getLoader_Scenario() {
		return (EReference) loaderEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLoader_LoaderType() {
		return (EReference) loaderEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 48, extending AccelerationType like TruckType, with IDs 22 to 27.
	 * startLoadingPolicy at index 5 starts at ON_TRANSPORTER_SPOTTING_END, its enum's first
	 * literal.
	 */
	private EClass loaderTypeEClass = null;

	@Override
	public EClass getLoaderType() {
		return loaderTypeEClass;
	}

	@Override
	public EReference getLoaderType_Scenario() {
		return (EReference) loaderTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getLoaderType_Capacity() {
		return (EAttribute) loaderTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getLoaderType_Volume() {
		return (EAttribute) loaderTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getLoaderType_LoadingDuration() {
		return (EAttribute) loaderTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getLoaderType_UnloadingDuration() {
		return (EAttribute) loaderTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getLoaderType_StartLoadingPolicy() {
		return (EAttribute) loaderTypeEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * EClass with classifier ID 49. Scenario contains the sets, and each set contains its records
	 * through the list at index 1, whose opposite FailureSetRecord.failureSet names the owning
	 * set.
	 */
	private EClass failureSetEClass = null;

	@Override
	public EClass getFailureSet() {
		return failureSetEClass;
	}

	@Override
	public EReference getFailureSet_Scenario() {
		return (EReference) failureSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFailureSet_FailureSetRecords() {
		return (EReference) failureSetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 50, no supertype, IDs 0 to 8. The getters read endDate at index 7
	 * before beginDate at index 8, following creation order rather than date order.
	 */
	private EClass failureSetRecordEClass = null;

	@Override
	public EClass getFailureSetRecord() {
		return failureSetRecordEClass;
	}

	@Override
	public EReference getFailureSetRecord_FailureSet() {
		return (EReference) failureSetRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFailureSetRecord_Description() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFailureSetRecord_TimeBetweenFailures() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFailureSetRecord_RepairDuration() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getFailureSetRecord_RepairCost() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getFailureSetRecord_GenerateRandomTimeAfterLastFailure() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getFailureSetRecord_Priority() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getFailureSetRecord_EndDate() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getFailureSetRecord_BeginDate() {
		return (EAttribute) failureSetRecordEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * EClass with classifier ID 51, shaped like FailureSet: scenario at ID 1 and a containment
	 * list of records at ID 2, whose opposite names the owning set.
	 */
	private EClass maintenanceSetEClass = null;

	@Override
	public EClass getMaintenanceSet() {
		return maintenanceSetEClass;
	}

	@Override
	public EReference getMaintenanceSet_Scenario() {
		return (EReference) maintenanceSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMaintenanceSet_MaintenanceSetRecords() {
		return (EReference) maintenanceSetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 52, IDs 0 to 7. basis at index 4 uses MaintenanceBasis and,
	 * without a default literal, starts at TIME.
	 */
	private EClass maintenanceSetRecordEClass = null;

	@Override
	public EClass getMaintenanceSetRecord() {
		return maintenanceSetRecordEClass;
	}

	@Override
	public EReference getMaintenanceSetRecord_MaintenanceSet() {
		return (EReference) maintenanceSetRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_Description() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_Interval() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_Duration() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_Basis() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_MaintenanceCost() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_GenerateRandomRuns() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getMaintenanceSetRecord_Priority() {
		return (EAttribute) maintenanceSetRecordEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * EClass with classifier ID 53. run and basis are attributes at IDs 0 and 1, and index 2 is
	 * the container-side opposite of EquipmentUnit.maintenanceRuns.
	 */
	private EClass maintenanceRunEClass = null;

	@Override
	public EClass getMaintenanceRun() {
		return maintenanceRunEClass;
	}

	@Override
	public EAttribute getMaintenanceRun_Run() {
		return (EAttribute) maintenanceRunEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMaintenanceRun_Basis() {
		return (EAttribute) maintenanceRunEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMaintenanceRun_EquipmentUnit() {
		return (EReference) maintenanceRunEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 54. Scenario contains it, while Asset.offschedulePeriodSets refers
	 * to it without containing it.
	 */
	private EClass offschedulePeriodSetEClass = null;

	@Override
	public EClass getOffschedulePeriodSet() {
		return offschedulePeriodSetEClass;
	}

	@Override
	public EReference getOffschedulePeriodSet_Scenario() {
		return (EReference) offschedulePeriodSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOffschedulePeriodSet_OffschedulePeriodSetRecords() {
		return (EReference) offschedulePeriodSetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 55 and no supertype. offschedulePeriodSet at index 0 is required
	 * (1..1) and is the container side of the set's record list; timeSeries at index 1 contains a
	 * TimeSeries.
	 */
	private EClass offschedulePeriodSetRecordEClass = null;

	@Override
	public EClass getOffschedulePeriodSetRecord() {
		return offschedulePeriodSetRecordEClass;
	}

	@Override
	public EReference getOffschedulePeriodSetRecord_OffschedulePeriodSet() {
		return (EReference) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOffschedulePeriodSetRecord_TimeSeries() {
		return (EReference) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_Duration() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_Description() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_Priority() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_EndDate() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_BeginDate() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_Cost() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getOffschedulePeriodSetRecord_HardStopAtEndTime() {
		return (EAttribute) offschedulePeriodSetRecordEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * EClass with classifier ID 56. EquipmentUnit (13) and StoppagesOwner (2 more) give 15
	 * inherited features, so speed at index 0 has ID 15 and the scenario reference at index 4 has
	 * ID 19.
	 */
	private EClass trainEClass = null;

	@Override
	public EClass getTrain() {
		return trainEClass;
	}

	@Override
	public EAttribute getTrain_Speed() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTrain_RailCarsCount() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTrain_RailCarLength() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTrain_RailCarCapacity() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getTrain_Scenario() {
		return (EReference) trainEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTrain_LoadingBatchSize() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTrain_BatchLoadingDuration() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getTrain_BatchLoadingSetupTime() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getTrain_UnloadingBatchSize() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getTrain_BatchUnloadingDuration() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getTrain_BatchUnloadingSetupTime() {
		return (EAttribute) trainEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * EClass with classifier ID 57, abstract and interface, extending IdentifiedObject.
	 * unavailabilityRecords (ID 1) contains records whose asset reference points back, and
	 * offschedulePeriodSets (ID 2) refers to sets held by Scenario.
	 */
	private EClass assetEClass = null;

	@Override
	public EClass getAsset() {
		return assetEClass;
	}

	@Override
	public EReference getAsset_UnavailabilityRecords() {
		return (EReference) assetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAsset_OffschedulePeriodSets() {
		return (EReference) assetEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EClass with classifier ID 58, no supertype, IDs 0 to 6. The asset reference at index 0 is
	 * the container side of Asset.unavailabilityRecords, and priority defaults to -1.
	 */
	private EClass unavailabilityRecordEClass = null;

	@Override
	public EClass getUnavailabilityRecord() {
		return unavailabilityRecordEClass;
	}

	@Override
	public EReference getUnavailabilityRecord_Asset() {
		return (EReference) unavailabilityRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getUnavailabilityRecord_BeginDate() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getUnavailabilityRecord_EndDate() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getUnavailabilityRecord_Description() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getUnavailabilityRecord_Priority() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getUnavailabilityRecord_Cost() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getUnavailabilityRecord_Duration() {
		return (EAttribute) unavailabilityRecordEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * EClass with classifier ID 59, abstract, with IDs 0 to 2 for scenario and the two required
	 * dates. DrillingTask, ChargingTask and LoadOutTask extend it, so their own features start at
	 * ID 3.
	 */
	private EClass taskEClass = null;

	@Override
	public EClass getTask() {
		return taskEClass;
	}

	@Override
	public EReference getTask_Scenario() {
		return (EReference) taskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTask_BeginDate() {
		return (EAttribute) taskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTask_EndDate() {
		return (EAttribute) taskEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 60, IDs 0 to 4. The required miningFront at index 2 refers to a
	 * front without containing it.
	 */
	private EClass miningFrontPlanRecordEClass = null;

	@Override
	public EClass getMiningFrontPlanRecord() {
		return miningFrontPlanRecordEClass;
	}

	@Override
	public EAttribute getMiningFrontPlanRecord_BeginDate() {
		return (EAttribute) miningFrontPlanRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMiningFrontPlanRecord_EndDate() {
		return (EAttribute) miningFrontPlanRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMiningFrontPlanRecord_MiningFront() {
		return (EReference) miningFrontPlanRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getMiningFrontPlanRecord_PlannedMass() {
		return (EAttribute) miningFrontPlanRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMiningFrontPlanRecord_Scenario() {
		return (EReference) miningFrontPlanRecordEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * EClass with classifier ID 61, IDs 0 to 5. miningType at index 5 is optional here, while
	 * OreType.miningType is required.
	 */
	private EClass targetPlanRecordEClass = null;

	@Override
	public EClass getTargetPlanRecord() {
		return targetPlanRecordEClass;
	}

	@Override
	public EAttribute getTargetPlanRecord_BeginDate() {
		return (EAttribute) targetPlanRecordEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTargetPlanRecord_EndDate() {
		return (EAttribute) targetPlanRecordEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTargetPlanRecord_Quality() {
		return (EAttribute) targetPlanRecordEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTargetPlanRecord_PlannedMass() {
		return (EAttribute) targetPlanRecordEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getTargetPlanRecord_Scenario() {
		return (EReference) targetPlanRecordEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTargetPlanRecord_MiningType() {
		return (EAttribute) targetPlanRecordEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * EClass with classifier ID 62. The required drillingMachine and miningFront take IDs 3 and 4,
	 * and wellsCount at ID 5 is typed EDouble rather than an integer type.
	 */
	private EClass drillingTaskEClass = null;

	@Override
	public EClass getDrillingTask() {
		return drillingTaskEClass;
	}

	@Override
	public EReference getDrillingTask_DrillingMachine() {
		return (EReference) drillingTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDrillingTask_MiningFront() {
		return (EReference) drillingTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDrillingTask_WellsCount() {
		return (EAttribute) drillingTaskEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 63, with the same layout as DrillingTask but referring to a
	 * Charger instead of a DrillingMachine.
	 */
	private EClass chargingTaskEClass = null;

	@Override
	public EClass getChargingTask() {
		return chargingTaskEClass;
	}

	@Override
	public EReference getChargingTask_Charger() {
		return (EReference) chargingTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getChargingTask_MiningFront() {
		return (EReference) chargingTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getChargingTask_WellsCount() {
		return (EAttribute) chargingTaskEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * EClass with classifier ID 64, abstract and interface, with one attribute (ID 0, default
	 * literal 0.3). Storage lists it second among its supertypes, so that attribute is Storage's
	 * feature ID 3.
	 */
	private EClass conveyorOutputBunkerEClass = null;

	@Override
	public EClass getConveyorOutputBunker() {
		return conveyorOutputBunkerEClass;
	}

	@Override
	public EAttribute getConveyorOutputBunker_InputConveyorBlockageTreshold() {
		return (EAttribute) conveyorOutputBunkerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Creates the package instance under its namespace URI with the model factory. The registry
	 * keeps the one instance; {@link #init()} is the way to obtain it.
	 */
	private DatamodelPackageImpl() {
		super(eNS_URI, DatamodelFactory.eINSTANCE);
	}

	/**
	 * Static, so the guard covers every caller in the class loader. Once set, later init() calls
	 * look the package up in the global registry instead of building it again.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package, and its dependent packages, once.
	 */
	public static DatamodelPackage init() {
		// For calls after the first, returns whatever EPackage.Registry holds for the namespace
		// URI, which the first call stores at its end.
		if (isInited)
			return (DatamodelPackage) EPackage.Registry.INSTANCE.getEPackage(DatamodelPackage.eNS_URI);

		// The registry may already hold this package or something else under the same URI, such as
		// a descriptor. Only an actual DatamodelPackageImpl is reused; otherwise a new one is
		// built.
		Object registeredDatamodelPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		DatamodelPackageImpl theDatamodelPackage = registeredDatamodelPackage instanceof DatamodelPackageImpl
				? (DatamodelPackageImpl) registeredDatamodelPackage
				: new DatamodelPackageImpl();

		// Set before the contents are built, so a call to init() that comes back into this method
		// while the dependencies load returns early instead of building a second package.
		isInited = true;

		// Initialize simple dependencies
		EcoreutilsPackage.eINSTANCE.eClass();
		// Touching eINSTANCE makes each dependency package initialize and register itself, so that
		// initializePackageContents can find both in the registry by namespace URI.
		TimeseriesdatamodelPackage.eINSTANCE.eClass();

		// createPackageContents allocates every classifier and feature first, so the second pass
		// can link classes in any order, including forward links such as Scenario's lists of
		// classes that are initialized later.
		theDatamodelPackage.createPackageContents();
		theDatamodelPackage.initializePackageContents();

		// freeze() marks the metadata as finished so that EMF can treat it as fixed from here on;
		// nothing after this point changes classifiers or features.
		theDatamodelPackage.freeze();

		// Puts the finished package under the namespace URI, replacing any descriptor held there,
		// so later registry lookups and the isInited branch above get this object.
		EPackage.Registry.INSTANCE.put(DatamodelPackage.eNS_URI, theDatamodelPackage);
		return theDatamodelPackage;
	}

	/**
	 * Creates the classes, their attributes and references, and the enums of the package.
	 * Does nothing if the contents have already been created.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Classifier IDs follow the order of createEClass calls, from 0 here to 91 for
		// LayoutPolyline, then 92 to 107 for the enums. Each createEAttribute or createEReference
		// appends a feature to the named class's own list with the given feature ID. For Scenario,
		// IDs 1 to 66 land at indexes 0 to 65.
		scenarioEClass = createEClass(0);
		createEAttribute(scenarioEClass, 1);
		createEAttribute(scenarioEClass, 2);
		createEAttribute(scenarioEClass, 3);
		createEAttribute(scenarioEClass, 4);
		createEAttribute(scenarioEClass, 5);
		createEAttribute(scenarioEClass, 6);
		createEAttribute(scenarioEClass, 7);
		createEAttribute(scenarioEClass, 8);
		createEAttribute(scenarioEClass, 9);
		createEAttribute(scenarioEClass, 10);
		createEAttribute(scenarioEClass, 11);
		createEAttribute(scenarioEClass, 12);
		createEAttribute(scenarioEClass, 13);
		createEAttribute(scenarioEClass, 14);
		// ID 15 is the only reference among Scenario's first sixteen features. The getter for
		// index 14 casts it to EReference, so making this call createEAttribute would make that
		// cast fail.
		createEReference(scenarioEClass, 15);
		createEAttribute(scenarioEClass, 16);
		// IDs 17 to 49 are all references, matching the getters with indexes 16 to 48.
		createEReference(scenarioEClass, 17);
		createEReference(scenarioEClass, 18);
		createEReference(scenarioEClass, 19);
		createEReference(scenarioEClass, 20);
		createEReference(scenarioEClass, 21);
		createEReference(scenarioEClass, 22);
		createEReference(scenarioEClass, 23);
		createEReference(scenarioEClass, 24);
		createEReference(scenarioEClass, 25);
		createEReference(scenarioEClass, 26);
		createEReference(scenarioEClass, 27);
		createEReference(scenarioEClass, 28);
		createEReference(scenarioEClass, 29);
		createEReference(scenarioEClass, 30);
		createEReference(scenarioEClass, 31);
		createEReference(scenarioEClass, 32);
		createEReference(scenarioEClass, 33);
		createEReference(scenarioEClass, 34);
		createEReference(scenarioEClass, 35);
		createEReference(scenarioEClass, 36);
		createEReference(scenarioEClass, 37);
		createEReference(scenarioEClass, 38);
		createEReference(scenarioEClass, 39);
		createEReference(scenarioEClass, 40);
		createEReference(scenarioEClass, 41);
		createEReference(scenarioEClass, 42);
		createEReference(scenarioEClass, 43);
		createEReference(scenarioEClass, 44);
		createEReference(scenarioEClass, 45);
		createEReference(scenarioEClass, 46);
		createEReference(scenarioEClass, 47);
		createEReference(scenarioEClass, 48);
		createEReference(scenarioEClass, 49);
		// IDs 50 and 51 are description and randomSeed, attributes again after the long run of
		// references.
		createEAttribute(scenarioEClass, 50);
		createEAttribute(scenarioEClass, 51);
		createEReference(scenarioEClass, 52);
		createEAttribute(scenarioEClass, 53);
		createEAttribute(scenarioEClass, 54);
		createEAttribute(scenarioEClass, 55);
		createEReference(scenarioEClass, 56);
		createEReference(scenarioEClass, 57);
		createEReference(scenarioEClass, 58);
		createEReference(scenarioEClass, 59);
		createEAttribute(scenarioEClass, 60);
		createEAttribute(scenarioEClass, 61);
		createEReference(scenarioEClass, 62);
		createEAttribute(scenarioEClass, 63);
		createEAttribute(scenarioEClass, 64);
		createEAttribute(scenarioEClass, 65);
		// ID 66, the last Scenario feature, is read by getScenario_LastSavedVelocityStatsCount at
		// index 65.
		createEAttribute(scenarioEClass, 66);

		// OreFlowNode starts at feature ID 1 because IdentifiedObject, the supertype added later
		// in initializePackageContents, contributes identifier at ID 0. These IDs are fixed
		// numbers and do not follow the supertypes automatically.
		oreFlowNodeEClass = createEClass(1);
		createEReference(oreFlowNodeEClass, 1);
		createEReference(oreFlowNodeEClass, 2);

		// LocatableObject and IdentifiedObject have no supertypes, so their features start at ID
		// 0.
		locatableObjectEClass = createEClass(2);
		createEAttribute(locatableObjectEClass, 0);
		createEAttribute(locatableObjectEClass, 1);
		createEAttribute(locatableObjectEClass, 2);

		identifiedObjectEClass = createEClass(3);
		createEAttribute(identifiedObjectEClass, 0);

		// OreFlowDestination has no supertype either, so its one attribute is ID 0.
		oreFlowDestinationEClass = createEClass(4);
		createEAttribute(oreFlowDestinationEClass, 0);

		// Zone follows the inherited identifier with IDs 1 to 3: two references, then the color
		// attribute.
		zoneEClass = createEClass(5);
		createEReference(zoneEClass, 1);
		createEReference(zoneEClass, 2);
		createEAttribute(zoneEClass, 3);

		// StoppagesOwner's two lists take IDs 1 and 2 after identifier.
		stoppagesOwnerEClass = createEClass(6);
		createEReference(stoppagesOwnerEClass, 1);
		createEReference(stoppagesOwnerEClass, 2);

		// EquipmentUnit starts at ID 3 because the three features of its supertype Asset
		// (identifier, unavailabilityRecords, offschedulePeriodSets) come first.
		equipmentUnitEClass = createEClass(7);
		createEReference(equipmentUnitEClass, 3);
		createEReference(equipmentUnitEClass, 4);
		createEReference(equipmentUnitEClass, 5);
		createEAttribute(equipmentUnitEClass, 6);
		createEAttribute(equipmentUnitEClass, 7);
		createEAttribute(equipmentUnitEClass, 8);
		createEAttribute(equipmentUnitEClass, 9);
		createEAttribute(equipmentUnitEClass, 10);
		createEAttribute(equipmentUnitEClass, 11);
		createEAttribute(equipmentUnitEClass, 12);

		// EquipmentType also starts at 3: identifier from IdentifiedObject plus StoppagesOwner's
		// two lists, with the identifier counted once even though both supertypes carry it.
		equipmentTypeEClass = createEClass(8);
		createEAttribute(equipmentTypeEClass, 3);
		createEAttribute(equipmentTypeEClass, 4);
		createEAttribute(equipmentTypeEClass, 5);
		createEAttribute(equipmentTypeEClass, 6);
		createEAttribute(equipmentTypeEClass, 7);

		// Battery's three attributes take IDs 1 to 3 after identifier.
		batteryEClass = createEClass(9);
		createEAttribute(batteryEClass, 1);
		createEAttribute(batteryEClass, 2);
		createEAttribute(batteryEClass, 3);

		// FixedBattery inherits Battery's four features, so its reference gets ID 4.
		// SwappableBattery below does the same and adds cooldownDuration at ID 5.
		fixedBatteryEClass = createEClass(10);
		createEReference(fixedBatteryEClass, 4);

		swappableBatteryEClass = createEClass(11);
		createEReference(swappableBatteryEClass, 4);
		createEAttribute(swappableBatteryEClass, 5);

		// ID 8 follows EquipmentType's 3 inherited and 5 own features.
		energySourceEquipmentTypeEClass = createEClass(12);
		createEReference(energySourceEquipmentTypeEClass, 8);

		// EnergySource has no supertype, so its reference is ID 0, and FuelEnergySource and
		// BatteryEnergySource begin at 1.
		energySourceEClass = createEClass(13);
		createEReference(energySourceEClass, 0);

		// FuelEnergySource's eight attributes take IDs 1 to 8 and its record list ID 9, the only
		// reference among its own features.
		fuelEnergySourceEClass = createEClass(14);
		createEAttribute(fuelEnergySourceEClass, 1);
		createEAttribute(fuelEnergySourceEClass, 2);
		createEAttribute(fuelEnergySourceEClass, 3);
		createEAttribute(fuelEnergySourceEClass, 4);
		createEAttribute(fuelEnergySourceEClass, 5);
		createEAttribute(fuelEnergySourceEClass, 6);
		createEAttribute(fuelEnergySourceEClass, 7);
		createEAttribute(fuelEnergySourceEClass, 8);
		createEReference(fuelEnergySourceEClass, 9);

		batteryEnergySourceEClass = createEClass(15);
		createEAttribute(batteryEnergySourceEClass, 1);
		createEAttribute(batteryEnergySourceEClass, 2);
		createEAttribute(batteryEnergySourceEClass, 3);

		// Both battery energy sources extend BatteryEnergySource (1 + 3 features) and start at ID
		// 4.
		fixedBatteryEnergySourceEClass = createEClass(16);
		createEReference(fixedBatteryEnergySourceEClass, 4);
		createEAttribute(fixedBatteryEnergySourceEClass, 5);

		swappableBatteryEnergySourceEClass = createEClass(17);
		createEReference(swappableBatteryEnergySourceEClass, 4);
		createEAttribute(swappableBatteryEnergySourceEClass, 5);
		createEAttribute(swappableBatteryEnergySourceEClass, 6);

		// FuelingStation inherits x, y, z and identifier, so its features take IDs 4 to 7.
		fuelingStationEClass = createEClass(18);
		createEReference(fuelingStationEClass, 4);
		createEReference(fuelingStationEClass, 5);
		createEAttribute(fuelingStationEClass, 6);
		createEReference(fuelingStationEClass, 7);

		// RechargingEquipment has the same four inherited features as FuelingStation and takes IDs
		// 4 to 6.
		rechargingEquipmentEClass = createEClass(19);
		createEReference(rechargingEquipmentEClass, 4);
		createEAttribute(rechargingEquipmentEClass, 5);
		createEReference(rechargingEquipmentEClass, 6);

		// RechargingStation and RechargingBay add to RechargingEquipment's 7 features starting at
		// ID 7.
		rechargingStationEClass = createEClass(20);
		createEReference(rechargingStationEClass, 7);
		createEReference(rechargingStationEClass, 8);

		rechargingBayEClass = createEClass(21);
		createEReference(rechargingBayEClass, 7);
		createEReference(rechargingBayEClass, 8);
		createEReference(rechargingBayEClass, 9);

		// RechargingBayInitialStockRecord has no supertype, so its two features are IDs 0 and 1.
		rechargingBayInitialStockRecordEClass = createEClass(22);
		createEReference(rechargingBayInitialStockRecordEClass, 0);
		createEAttribute(rechargingBayInitialStockRecordEClass, 1);

		// SchedulingPolicy has no supertype; percentile is ID 0.
		schedulingPolicyEClass = createEClass(23);
		createEAttribute(schedulingPolicyEClass, 0);

		// The tasks and mining-fronts policies create no features and only take classifier IDs 24
		// and 25.
		tasksSchedulingPolicyEClass = createEClass(24);

		miningFrontsSchedulingPolicyEClass = createEClass(25);

		// TargetSchedulingPolicy follows percentile with IDs 1 to 3.
		targetSchedulingPolicyEClass = createEClass(26);
		createEAttribute(targetSchedulingPolicyEClass, 1);
		createEReference(targetSchedulingPolicyEClass, 2);
		createEReference(targetSchedulingPolicyEClass, 3);

		// The two haulage records and Bendpoint have no supertype and start at ID 0.
		haulageSortingRecordEClass = createEClass(27);
		createEAttribute(haulageSortingRecordEClass, 0);
		createEAttribute(haulageSortingRecordEClass, 1);

		haulageFilteringRecordEClass = createEClass(28);
		createEAttribute(haulageFilteringRecordEClass, 0);
		createEAttribute(haulageFilteringRecordEClass, 1);
		createEAttribute(haulageFilteringRecordEClass, 2);

		bendpointEClass = createEClass(29);
		createEAttribute(bendpointEClass, 0);
		createEAttribute(bendpointEClass, 1);
		createEAttribute(bendpointEClass, 2);

		// MineArea follows identifier with IDs 1 to 4, its one attribute at ID 2 between
		// references.
		mineAreaEClass = createEClass(30);
		createEReference(mineAreaEClass, 1);
		createEAttribute(mineAreaEClass, 2);
		createEReference(mineAreaEClass, 3);
		createEReference(mineAreaEClass, 4);

		// MineArc follows identifier with IDs 1 to 20. References are IDs 1 to 5, 12 and 19, and
		// the rest are attributes.
		mineArcEClass = createEClass(31);
		createEReference(mineArcEClass, 1);
		createEReference(mineArcEClass, 2);
		createEReference(mineArcEClass, 3);
		createEReference(mineArcEClass, 4);
		createEReference(mineArcEClass, 5);
		createEAttribute(mineArcEClass, 6);
		createEAttribute(mineArcEClass, 7);
		createEAttribute(mineArcEClass, 8);
		createEAttribute(mineArcEClass, 9);
		createEAttribute(mineArcEClass, 10);
		createEAttribute(mineArcEClass, 11);
		createEReference(mineArcEClass, 12);
		createEAttribute(mineArcEClass, 13);
		createEAttribute(mineArcEClass, 14);
		createEAttribute(mineArcEClass, 15);
		createEAttribute(mineArcEClass, 16);
		createEAttribute(mineArcEClass, 17);
		createEAttribute(mineArcEClass, 18);
		createEReference(mineArcEClass, 19);
		createEAttribute(mineArcEClass, 20);

		// TruckType (classifier 32) is created before its supertypes HaulerType (33) and
		// AccelerationType (34). Creation order does not affect the IDs, but its feature IDs 22 to
		// 27 already assume the 22 features those supertypes contribute once
		// initializePackageContents links them.
		truckTypeEClass = createEClass(32);
		createEReference(truckTypeEClass, 22);
		createEAttribute(truckTypeEClass, 23);
		createEAttribute(truckTypeEClass, 24);
		createEAttribute(truckTypeEClass, 25);
		createEAttribute(truckTypeEClass, 26);
		createEAttribute(truckTypeEClass, 27);

		// HaulerType starts at 9: EnergySourceEquipmentType's 8 inherited features plus its
		// energySource reference.
		haulerTypeEClass = createEClass(33);
		createEAttribute(haulerTypeEClass, 9);
		createEAttribute(haulerTypeEClass, 10);
		createEAttribute(haulerTypeEClass, 11);
		createEAttribute(haulerTypeEClass, 12);
		createEReference(haulerTypeEClass, 13);
		createEReference(haulerTypeEClass, 14);
		createEReference(haulerTypeEClass, 15);
		createEAttribute(haulerTypeEClass, 16);

		// AccelerationType starts at 17, after HaulerType's 9 inherited and 8 own features.
		accelerationTypeEClass = createEClass(34);
		createEAttribute(accelerationTypeEClass, 17);
		createEAttribute(accelerationTypeEClass, 18);
		createEAttribute(accelerationTypeEClass, 19);
		createEAttribute(accelerationTypeEClass, 20);
		createEAttribute(accelerationTypeEClass, 21);

		// Truck, like Loader later, starts at 15, after Transporter's 13 inherited and 2 own
		// features.
		truckEClass = createEClass(35);
		createEReference(truckEClass, 15);
		createEReference(truckEClass, 16);

		// Material follows identifier with IDs 1 and 2.
		materialEClass = createEClass(36);
		createEReference(materialEClass, 1);
		createEAttribute(materialEClass, 2);

		// MaterialMixRecord has no supertype, so its features are IDs 0 and 1.
		materialMixRecordEClass = createEClass(37);
		createEReference(materialMixRecordEClass, 0);
		createEAttribute(materialMixRecordEClass, 1);

		// MineSegment follows identifier with four references and then the derived length at ID 5.
		mineSegmentEClass = createEClass(38);
		createEReference(mineSegmentEClass, 1);
		createEReference(mineSegmentEClass, 2);
		createEReference(mineSegmentEClass, 3);
		createEReference(mineSegmentEClass, 4);
		createEAttribute(mineSegmentEClass, 5);

		// MiningFront starts at 6: Asset's 3 features, MaterialMixContainer's materialMix, and
		// TransportationSource's two features, whose identifier is already counted through Asset.
		miningFrontEClass = createEClass(39);
		createEReference(miningFrontEClass, 6);
		createEReference(miningFrontEClass, 7);
		createEAttribute(miningFrontEClass, 8);
		createEAttribute(miningFrontEClass, 9);
		createEAttribute(miningFrontEClass, 10);
		createEReference(miningFrontEClass, 11);
		createEAttribute(miningFrontEClass, 12);
		createEAttribute(miningFrontEClass, 13);

		// Shift has no supertype, so its features are IDs 0 to 3.
		shiftEClass = createEClass(40);
		createEReference(shiftEClass, 0);
		createEAttribute(shiftEClass, 1);
		createEAttribute(shiftEClass, 2);
		createEReference(shiftEClass, 3);

		// BlastPeriod follows identifier with IDs 1 to 4.
		blastPeriodEClass = createEClass(41);
		createEReference(blastPeriodEClass, 1);
		createEReference(blastPeriodEClass, 2);
		createEReference(blastPeriodEClass, 3);
		createEAttribute(blastPeriodEClass, 4);

		// OreType follows identifier with IDs 1 and 2.
		oreTypeEClass = createEClass(42);
		createEReference(oreTypeEClass, 1);
		createEAttribute(oreTypeEClass, 2);

		// DrillingMachine and Charger are EquipmentUnits (3 + 10 features), so their references
		// take IDs 13 and 14.
		drillingMachineEClass = createEClass(43);
		createEReference(drillingMachineEClass, 13);
		createEReference(drillingMachineEClass, 14);

		// DrillingMachineType and ChargerType are EquipmentTypes (3 + 5 features) and start at ID
		// 8.
		drillingMachineTypeEClass = createEClass(44);
		createEReference(drillingMachineTypeEClass, 8);
		createEAttribute(drillingMachineTypeEClass, 9);
		createEAttribute(drillingMachineTypeEClass, 10);
		createEAttribute(drillingMachineTypeEClass, 11);
		createEAttribute(drillingMachineTypeEClass, 12);
		createEAttribute(drillingMachineTypeEClass, 13);
		createEAttribute(drillingMachineTypeEClass, 14);

		chargerEClass = createEClass(45);
		createEReference(chargerEClass, 13);
		createEReference(chargerEClass, 14);

		chargerTypeEClass = createEClass(46);
		createEReference(chargerTypeEClass, 8);
		createEAttribute(chargerTypeEClass, 9);
		createEAttribute(chargerTypeEClass, 10);
		createEAttribute(chargerTypeEClass, 11);
		createEAttribute(chargerTypeEClass, 12);
		createEAttribute(chargerTypeEClass, 13);

		// Loader starts at 15, after Transporter's features.
		loaderEClass = createEClass(47);
		createEReference(loaderEClass, 15);
		createEReference(loaderEClass, 16);

		// LoaderType starts at 22, the same offset as TruckType, since both extend
		// AccelerationType.
		loaderTypeEClass = createEClass(48);
		createEReference(loaderTypeEClass, 22);
		createEAttribute(loaderTypeEClass, 23);
		createEAttribute(loaderTypeEClass, 24);
		createEAttribute(loaderTypeEClass, 25);
		createEAttribute(loaderTypeEClass, 26);
		createEAttribute(loaderTypeEClass, 27);

		// FailureSet follows identifier with IDs 1 and 2.
		failureSetEClass = createEClass(49);
		createEReference(failureSetEClass, 1);
		createEReference(failureSetEClass, 2);

		// FailureSetRecord has no supertype, so its nine features are IDs 0 to 8.
		failureSetRecordEClass = createEClass(50);
		createEReference(failureSetRecordEClass, 0);
		createEAttribute(failureSetRecordEClass, 1);
		createEAttribute(failureSetRecordEClass, 2);
		createEAttribute(failureSetRecordEClass, 3);
		createEAttribute(failureSetRecordEClass, 4);
		createEAttribute(failureSetRecordEClass, 5);
		createEAttribute(failureSetRecordEClass, 6);
		createEAttribute(failureSetRecordEClass, 7);
		createEAttribute(failureSetRecordEClass, 8);

		// MaintenanceSet follows identifier with IDs 1 and 2.
		maintenanceSetEClass = createEClass(51);
		createEReference(maintenanceSetEClass, 1);
		createEReference(maintenanceSetEClass, 2);

		// MaintenanceSetRecord has no supertype, so IDs 0 to 7.
		maintenanceSetRecordEClass = createEClass(52);
		createEReference(maintenanceSetRecordEClass, 0);
		createEAttribute(maintenanceSetRecordEClass, 1);
		createEAttribute(maintenanceSetRecordEClass, 2);
		createEAttribute(maintenanceSetRecordEClass, 3);
		createEAttribute(maintenanceSetRecordEClass, 4);
		createEAttribute(maintenanceSetRecordEClass, 5);
		createEAttribute(maintenanceSetRecordEClass, 6);
		createEAttribute(maintenanceSetRecordEClass, 7);

		// MaintenanceRun has no supertype, so IDs 0 to 2.
		maintenanceRunEClass = createEClass(53);
		createEAttribute(maintenanceRunEClass, 0);
		createEAttribute(maintenanceRunEClass, 1);
		createEReference(maintenanceRunEClass, 2);

		// OffschedulePeriodSet follows identifier with IDs 1 and 2.
		offschedulePeriodSetEClass = createEClass(54);
		createEReference(offschedulePeriodSetEClass, 1);
		createEReference(offschedulePeriodSetEClass, 2);

		// OffschedulePeriodSetRecord has no supertype, so IDs 0 to 8.
		offschedulePeriodSetRecordEClass = createEClass(55);
		createEReference(offschedulePeriodSetRecordEClass, 0);
		createEReference(offschedulePeriodSetRecordEClass, 1);
		createEAttribute(offschedulePeriodSetRecordEClass, 2);
		createEAttribute(offschedulePeriodSetRecordEClass, 3);
		createEAttribute(offschedulePeriodSetRecordEClass, 4);
		createEAttribute(offschedulePeriodSetRecordEClass, 5);
		createEAttribute(offschedulePeriodSetRecordEClass, 6);
		createEAttribute(offschedulePeriodSetRecordEClass, 7);
		createEAttribute(offschedulePeriodSetRecordEClass, 8);

		// Train starts at 15: EquipmentUnit's 13 features plus StoppagesOwner's two lists, with
		// their identifier shared.
		trainEClass = createEClass(56);
		createEAttribute(trainEClass, 15);
		createEAttribute(trainEClass, 16);
		createEAttribute(trainEClass, 17);
		createEAttribute(trainEClass, 18);
		createEReference(trainEClass, 19);
		createEAttribute(trainEClass, 20);
		createEAttribute(trainEClass, 21);
		createEAttribute(trainEClass, 22);
		createEAttribute(trainEClass, 23);
		createEAttribute(trainEClass, 24);
		createEAttribute(trainEClass, 25);

		// Asset follows identifier with its two references at IDs 1 and 2.
		assetEClass = createEClass(57);
		createEReference(assetEClass, 1);
		createEReference(assetEClass, 2);

		// UnavailabilityRecord has no supertype, so IDs 0 to 6.
		unavailabilityRecordEClass = createEClass(58);
		createEReference(unavailabilityRecordEClass, 0);
		createEAttribute(unavailabilityRecordEClass, 1);
		createEAttribute(unavailabilityRecordEClass, 2);
		createEAttribute(unavailabilityRecordEClass, 3);
		createEAttribute(unavailabilityRecordEClass, 4);
		createEAttribute(unavailabilityRecordEClass, 5);
		createEAttribute(unavailabilityRecordEClass, 6);

		// Task has no supertype, so IDs 0 to 2.
		taskEClass = createEClass(59);
		createEReference(taskEClass, 0);
		createEAttribute(taskEClass, 1);
		createEAttribute(taskEClass, 2);

		// The two plan record classes have no supertype and start at ID 0.
		miningFrontPlanRecordEClass = createEClass(60);
		createEAttribute(miningFrontPlanRecordEClass, 0);
		createEAttribute(miningFrontPlanRecordEClass, 1);
		createEReference(miningFrontPlanRecordEClass, 2);
		createEAttribute(miningFrontPlanRecordEClass, 3);
		createEReference(miningFrontPlanRecordEClass, 4);

		targetPlanRecordEClass = createEClass(61);
		createEAttribute(targetPlanRecordEClass, 0);
		createEAttribute(targetPlanRecordEClass, 1);
		createEAttribute(targetPlanRecordEClass, 2);
		createEAttribute(targetPlanRecordEClass, 3);
		createEReference(targetPlanRecordEClass, 4);
		createEAttribute(targetPlanRecordEClass, 5);

		// DrillingTask and ChargingTask extend Task's three features and start at ID 3.
		drillingTaskEClass = createEClass(62);
		createEReference(drillingTaskEClass, 3);
		createEReference(drillingTaskEClass, 4);
		createEAttribute(drillingTaskEClass, 5);

		chargingTaskEClass = createEClass(63);
		createEReference(chargingTaskEClass, 3);
		createEReference(chargingTaskEClass, 4);
		createEAttribute(chargingTaskEClass, 5);

		// ConveyorOutputBunker has no supertype; its attribute is ID 0.
		conveyorOutputBunkerEClass = createEClass(64);
		createEAttribute(conveyorOutputBunkerEClass, 0);

		// Storage's 15 inherited features come from six supertypes: LocatableObject 3,
		// ConveyorOutputBunker 1, TransportationDestination 2, OreFlowDestination 1, OreFlowNode 2
		// and LabelObject 6. The counts follow the order of the supertype calls in
		// initializePackageContents.
		storageEClass = createEClass(65);
		createEAttribute(storageEClass, 15);
		createEReference(storageEClass, 16);

		// Crusher and ProcessingPlant inherit from Asset 3, LocatableObject 3, OreFlowNode 2 and
		// LabelObject 6, giving 14.
		crusherEClass = createEClass(66);
		createEAttribute(crusherEClass, 14);
		createEReference(crusherEClass, 15);

		processingPlantEClass = createEClass(67);
		createEAttribute(processingPlantEClass, 14);
		createEReference(processingPlantEClass, 15);

		// Conveyor's supertypes Asset (3) and StoppagesOwner (2) put its first feature at ID 5.
		// IDs 7 to 9 and 13 are references.
		conveyorEClass = createEClass(68);
		createEAttribute(conveyorEClass, 5);
		createEAttribute(conveyorEClass, 6);
		createEReference(conveyorEClass, 7);
		createEReference(conveyorEClass, 8);
		createEReference(conveyorEClass, 9);
		createEAttribute(conveyorEClass, 10);
		createEAttribute(conveyorEClass, 11);
		createEAttribute(conveyorEClass, 12);
		createEReference(conveyorEClass, 13);

		// ConveyorReversionRecord has no supertype, so IDs 0 to 2.
		conveyorReversionRecordEClass = createEClass(69);
		createEAttribute(conveyorReversionRecordEClass, 0);
		createEReference(conveyorReversionRecordEClass, 1);
		createEReference(conveyorReversionRecordEClass, 2);

		// TransportationDestination follows identifier with one reference at ID 1.
		transportationDestinationEClass = createEClass(70);
		createEReference(transportationDestinationEClass, 1);

		// TransportationSource follows identifier with IDs 1 and 2.
		transportationSourceEClass = createEClass(71);
		createEAttribute(transportationSourceEClass, 1);
		createEReference(transportationSourceEClass, 2);

		// The angular and curve record classes from here to RetardingCurveRecord have no supertype
		// and start at ID 0.
		angularSpeedRecordEClass = createEClass(72);
		createEAttribute(angularSpeedRecordEClass, 0);
		createEAttribute(angularSpeedRecordEClass, 1);
		createEAttribute(angularSpeedRecordEClass, 2);

		angularFuelConsumptionRecordEClass = createEClass(73);
		createEAttribute(angularFuelConsumptionRecordEClass, 0);
		createEAttribute(angularFuelConsumptionRecordEClass, 1);
		createEAttribute(angularFuelConsumptionRecordEClass, 2);
		createEReference(angularFuelConsumptionRecordEClass, 3);

		rimpullCurveRecordEClass = createEClass(74);
		createEAttribute(rimpullCurveRecordEClass, 0);
		createEAttribute(rimpullCurveRecordEClass, 1);

		retardingCurveRecordEClass = createEClass(75);
		createEAttribute(retardingCurveRecordEClass, 0);
		createEAttribute(retardingCurveRecordEClass, 1);

		// MinePosition follows identifier with IDs 1 to 4.
		minePositionEClass = createEClass(76);
		createEReference(minePositionEClass, 1);
		createEReference(minePositionEClass, 2);
		createEAttribute(minePositionEClass, 3);
		createEReference(minePositionEClass, 4);

		// TextLabel follows LocatableObject's x, y and z with IDs 3 to 7.
		textLabelEClass = createEClass(77);
		createEAttribute(textLabelEClass, 3);
		createEReference(textLabelEClass, 4);
		createEAttribute(textLabelEClass, 5);
		createEAttribute(textLabelEClass, 6);
		createEReference(textLabelEClass, 7);

		// Transporter starts at 13, the size of EquipmentUnit's full feature list.
		transporterEClass = createEClass(78);
		createEAttribute(transporterEClass, 13);
		createEAttribute(transporterEClass, 14);

		// Object3DRecord follows identifier with IDs 1 to 15.
		object3DRecordEClass = createEClass(79);
		createEReference(object3DRecordEClass, 1);
		createEAttribute(object3DRecordEClass, 2);
		createEAttribute(object3DRecordEClass, 3);
		createEAttribute(object3DRecordEClass, 4);
		createEAttribute(object3DRecordEClass, 5);
		createEAttribute(object3DRecordEClass, 6);
		createEAttribute(object3DRecordEClass, 7);
		createEAttribute(object3DRecordEClass, 8);
		createEAttribute(object3DRecordEClass, 9);
		createEAttribute(object3DRecordEClass, 10);
		createEAttribute(object3DRecordEClass, 11);
		createEAttribute(object3DRecordEClass, 12);
		createEAttribute(object3DRecordEClass, 13);
		createEAttribute(object3DRecordEClass, 14);
		createEAttribute(object3DRecordEClass, 15);

		// SurfaceRecord follows Object3DRecord's 16 features with ID 16. BlockModelRecord on the
		// next lines gets a classifier ID but no features.
		surfaceRecordEClass = createEClass(80);
		createEReference(surfaceRecordEClass, 16);

		blockModelRecordEClass = createEClass(81);

		// AdvancementType and MaterialMixContainer have no supertype and each have one reference
		// at ID 0.
		advancementTypeEClass = createEClass(82);
		createEReference(advancementTypeEClass, 0);

		materialMixContainerEClass = createEClass(83);
		createEReference(materialMixContainerEClass, 0);

		// MineNode follows OreFlowNode's 3 and LocatableObject's 3 features with ID 6.
		mineNodeEClass = createEClass(84);
		createEReference(mineNodeEClass, 6);

		// RailVeyor starts at 15, like Train, since both extend EquipmentUnit and StoppagesOwner.
		railVeyorEClass = createEClass(85);
		createEAttribute(railVeyorEClass, 15);
		createEAttribute(railVeyorEClass, 16);
		createEAttribute(railVeyorEClass, 17);
		createEAttribute(railVeyorEClass, 18);
		createEAttribute(railVeyorEClass, 19);
		createEAttribute(railVeyorEClass, 20);
		createEAttribute(railVeyorEClass, 21);
		createEReference(railVeyorEClass, 22);
		createEReference(railVeyorEClass, 23);

		// RailVeyorRoute follows identifier with IDs 1 to 4.
		railVeyorRouteEClass = createEClass(86);
		createEReference(railVeyorRouteEClass, 1);
		createEAttribute(railVeyorRouteEClass, 2);
		createEReference(railVeyorRouteEClass, 3);
		createEReference(railVeyorRouteEClass, 4);

		// LoadOutTask follows Task's three features with IDs 3 to 5.
		loadOutTaskEClass = createEClass(87);
		createEReference(loadOutTaskEClass, 3);
		createEReference(loadOutTaskEClass, 4);
		createEAttribute(loadOutTaskEClass, 5);

		// LabelObject follows LocatableObject's x, y and z with IDs 3 to 8.
		labelObjectEClass = createEClass(88);
		createEAttribute(labelObjectEClass, 3);
		createEAttribute(labelObjectEClass, 4);
		createEAttribute(labelObjectEClass, 5);
		createEAttribute(labelObjectEClass, 6);
		createEAttribute(labelObjectEClass, 7);
		createEAttribute(labelObjectEClass, 8);

		// AdvancementDelay has no supertype, so IDs 0 to 2.
		advancementDelayEClass = createEClass(89);
		createEAttribute(advancementDelayEClass, 0);
		createEAttribute(advancementDelayEClass, 1);
		createEReference(advancementDelayEClass, 2);

		// LayoutLayer follows identifier with IDs 1 to 6.
		layoutLayerEClass = createEClass(90);
		createEAttribute(layoutLayerEClass, 1);
		createEAttribute(layoutLayerEClass, 2);
		createEReference(layoutLayerEClass, 3);
		createEReference(layoutLayerEClass, 4);
		createEReference(layoutLayerEClass, 5);
		createEReference(layoutLayerEClass, 6);

		// LayoutPolyline follows identifier with IDs 1 to 5.
		layoutPolylineEClass = createEClass(91);
		createEReference(layoutPolylineEClass, 1);
		createEReference(layoutPolylineEClass, 2);
		createEAttribute(layoutPolylineEClass, 3);
		createEAttribute(layoutPolylineEClass, 4);
		createEAttribute(layoutPolylineEClass, 5);

		// The enum classifier IDs continue from 92 to 107 in this order. The enums stay without
		// literals until initializePackageContents adds them.
		arcTypeEEnum = createEEnum(92);
		materialTypeEEnum = createEEnum(93);
		miningTypeEEnum = createEEnum(94);
		maintenanceBasisEEnum = createEEnum(95);
		schedulingModeEEnum = createEEnum(96);
		flowConnectorDirectionEEnum = createEEnum(97);
		chargingDurationSetupModeEEnum = createEEnum(98);
		returnToBasePolicyEEnum = createEEnum(99);
		minedOreRecognitionRuleEEnum = createEEnum(100);
		speedCalculationRuleEEnum = createEEnum(101);
		haulageSchedulingModeEEnum = createEEnum(102);
		haulageSortingRuleEEnum = createEEnum(103);
		haulageFilteringRuleEEnum = createEEnum(104);
		relationEEnum = createEEnum(105);
		startLoadingPolicyEEnum = createEEnum(106);
		accelerationRuleEEnum = createEEnum(107);
	}

	/**
	 * Guard for initializePackageContents, set before any supertype is added, so running the
	 * method twice cannot add each supertype a second time or repeat the enum literals.
	 */
	private boolean isInitialized = false;

	/**
	 * Second pass, run after createPackageContents. It names the package, finds its two dependency
	 * packages, links supertypes, sets each class and feature's details in classifier order, adds
	 * enum literals and finally puts the package into its own resource so that model files can
	 * refer to its classifiers.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("datamodel");
		// The package name and namespace prefix are both datamodel; the prefix is the one XML
		// serialization uses for this namespace.
		setNsPrefix("datamodel");
		setNsURI("http://www.am-sim.com/datamodel");

		// Obtain other dependent packages
		EcoreutilsPackage theEcoreutilsPackage = (EcoreutilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("https://quanotec.com/ecoreutils");
		// Both lookups go through EPackage.Registry by namespace URI and cast the result, so they
		// depend on init() having made each dependency register first. The results supply the
		// LocalDateTime, Color and RealDistribution data types and the TimeSeries class used
		// below.
		TimeseriesdatamodelPackage theTimeseriesdatamodelPackage = (TimeseriesdatamodelPackage) EPackage.Registry.INSTANCE
				.getEPackage("https://quanotec.com/timeseriesdatamodel");

		// Add supertypes to classes
		scenarioEClass.getESuperTypes().add(this.getIdentifiedObject());
		// Supertype order matters: each class's inherited features are counted in this order, and
		// the fixed feature IDs in createPackageContents assume it. For Crusher, Asset comes first
		// so identifier is ID 0; putting LocatableObject first would make x ID 0 and shift every
		// later ID.
		oreFlowNodeEClass.getESuperTypes().add(this.getIdentifiedObject());
		zoneEClass.getESuperTypes().add(this.getIdentifiedObject());
		stoppagesOwnerEClass.getESuperTypes().add(this.getIdentifiedObject());
		// EquipmentUnit takes Asset, not IdentifiedObject directly, and still gets identifier
		// through Asset.
		equipmentUnitEClass.getESuperTypes().add(this.getAsset());
		equipmentTypeEClass.getESuperTypes().add(this.getIdentifiedObject());
		// EquipmentType's second supertype, StoppagesOwner, also extends IdentifiedObject. The
		// shared identifier appears once among its features, which is why its own IDs start at 3
		// and not 4.
		equipmentTypeEClass.getESuperTypes().add(this.getStoppagesOwner());
		batteryEClass.getESuperTypes().add(this.getIdentifiedObject());
		fixedBatteryEClass.getESuperTypes().add(this.getBattery());
		swappableBatteryEClass.getESuperTypes().add(this.getBattery());
		// EnergySourceEquipmentType's only supertype is EquipmentType, which gives it 8 inherited
		// features.
		energySourceEquipmentTypeEClass.getESuperTypes().add(this.getEquipmentType());
		fuelEnergySourceEClass.getESuperTypes().add(this.getEnergySource());
		batteryEnergySourceEClass.getESuperTypes().add(this.getEnergySource());
		// The two battery energy sources both sit under BatteryEnergySource, which in turn sits
		// under EnergySource.
		fixedBatteryEnergySourceEClass.getESuperTypes().add(this.getBatteryEnergySource());
		swappableBatteryEnergySourceEClass.getESuperTypes().add(this.getBatteryEnergySource());
		fuelingStationEClass.getESuperTypes().add(this.getLocatableObject());
		// FuelingStation lists LocatableObject before IdentifiedObject, so x, y and z hold IDs 0
		// to 2 and identifier holds ID 3; RechargingEquipment on the next two lines repeats that
		// order.
		fuelingStationEClass.getESuperTypes().add(this.getIdentifiedObject());
		rechargingEquipmentEClass.getESuperTypes().add(this.getLocatableObject());
		rechargingEquipmentEClass.getESuperTypes().add(this.getIdentifiedObject());
		rechargingStationEClass.getESuperTypes().add(this.getRechargingEquipment());
		rechargingBayEClass.getESuperTypes().add(this.getRechargingEquipment());
		tasksSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		miningFrontsSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		targetSchedulingPolicyEClass.getESuperTypes().add(this.getSchedulingPolicy());
		mineAreaEClass.getESuperTypes().add(this.getIdentifiedObject());
		mineArcEClass.getESuperTypes().add(this.getIdentifiedObject());
		// TruckType reaches HaulerType only through AccelerationType, and AccelerationType extends
		// HaulerType two lines down. The chain is TruckType, AccelerationType, HaulerType,
		// EnergySourceEquipmentType, EquipmentType.
		truckTypeEClass.getESuperTypes().add(this.getAccelerationType());
		haulerTypeEClass.getESuperTypes().add(this.getEnergySourceEquipmentType());
		accelerationTypeEClass.getESuperTypes().add(this.getHaulerType());
		truckEClass.getESuperTypes().add(this.getTransporter());
		materialEClass.getESuperTypes().add(this.getIdentifiedObject());
		mineSegmentEClass.getESuperTypes().add(this.getIdentifiedObject());
		// MiningFront takes three supertypes in the order Asset, MaterialMixContainer,
		// TransportationSource, which gives the 6 inherited features its IDs assume.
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
		// Train combines EquipmentUnit and StoppagesOwner, the same pair RailVeyor uses below.
		trainEClass.getESuperTypes().add(this.getEquipmentUnit());
		trainEClass.getESuperTypes().add(this.getStoppagesOwner());
		assetEClass.getESuperTypes().add(this.getIdentifiedObject());
		drillingTaskEClass.getESuperTypes().add(this.getTask());
		chargingTaskEClass.getESuperTypes().add(this.getTask());
		// Storage takes six supertypes on these lines; their order fixes its 15 inherited
		// features, ending with LabelObject's six.
		storageEClass.getESuperTypes().add(this.getLocatableObject());
		storageEClass.getESuperTypes().add(this.getConveyorOutputBunker());
		storageEClass.getESuperTypes().add(this.getTransportationDestination());
		storageEClass.getESuperTypes().add(this.getOreFlowDestination());
		storageEClass.getESuperTypes().add(this.getOreFlowNode());
		storageEClass.getESuperTypes().add(this.getLabelObject());
		// Crusher and ProcessingPlant take the same four supertypes in the same order: Asset,
		// LocatableObject, OreFlowNode, LabelObject.
		crusherEClass.getESuperTypes().add(this.getAsset());
		crusherEClass.getESuperTypes().add(this.getLocatableObject());
		crusherEClass.getESuperTypes().add(this.getOreFlowNode());
		crusherEClass.getESuperTypes().add(this.getLabelObject());
		processingPlantEClass.getESuperTypes().add(this.getAsset());
		processingPlantEClass.getESuperTypes().add(this.getLocatableObject());
		processingPlantEClass.getESuperTypes().add(this.getOreFlowNode());
		processingPlantEClass.getESuperTypes().add(this.getLabelObject());
		// Conveyor takes Asset and StoppagesOwner but not EquipmentUnit, so it has no baseNode and
		// declares its own maintenanceRuns list.
		conveyorEClass.getESuperTypes().add(this.getAsset());
		conveyorEClass.getESuperTypes().add(this.getStoppagesOwner());
		transportationDestinationEClass.getESuperTypes().add(this.getIdentifiedObject());
		transportationSourceEClass.getESuperTypes().add(this.getIdentifiedObject());
		minePositionEClass.getESuperTypes().add(this.getIdentifiedObject());
		textLabelEClass.getESuperTypes().add(this.getLocatableObject());
		transporterEClass.getESuperTypes().add(this.getEquipmentUnit());
		object3DRecordEClass.getESuperTypes().add(this.getIdentifiedObject());
		// SurfaceRecord and BlockModelRecord share Object3DRecord as their only supertype.
		surfaceRecordEClass.getESuperTypes().add(this.getObject3DRecord());
		blockModelRecordEClass.getESuperTypes().add(this.getObject3DRecord());
		// MineNode takes OreFlowNode first, so identifier is ID 0, inbound and outbound are 1 and
		// 2, then x, y and z are 3 to 5.
		mineNodeEClass.getESuperTypes().add(this.getOreFlowNode());
		mineNodeEClass.getESuperTypes().add(this.getLocatableObject());
		railVeyorEClass.getESuperTypes().add(this.getEquipmentUnit());
		railVeyorEClass.getESuperTypes().add(this.getStoppagesOwner());
		railVeyorRouteEClass.getESuperTypes().add(this.getIdentifiedObject());
		loadOutTaskEClass.getESuperTypes().add(this.getTask());
		// LabelObject extends LocatableObject, which is why its own attributes start at ID 3.
		labelObjectEClass.getESuperTypes().add(this.getLocatableObject());
		layoutLayerEClass.getESuperTypes().add(this.getIdentifiedObject());
		layoutPolylineEClass.getESuperTypes().add(this.getIdentifiedObject());

		// Initialize classes and features
		initEClass(scenarioEClass, Scenario.class, "Scenario", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each initEAttribute call gives the feature, its data type, name, default literal, lower
		// and upper bound, owning interface and then the flags in a fixed order: transient,
		// volatile, changeable, unsettable, ID, unique, derived, ordered. beginDate is required
		// (lower bound 1).
		initEAttribute(getScenario_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Scenario declares its own x and y rather than extending LocatableObject. With no default
		// literal, these EDouble attributes start at 0.0.
		initEAttribute(getScenario_X(), ecorePackage.getEDouble(), "x", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_Y(), ecorePackage.getEDouble(), "y", null, 0, 1, Scenario.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal 1 is converted to the EDouble 1.0.
		initEAttribute(getScenario_Scale(), ecorePackage.getEDouble(), "scale", "1", 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// With no default literal, schedulingMode starts at the first SchedulingMode literal,
		// BY_TASKS.
		initEAttribute(getScenario_SchedulingMode(), this.getSchedulingMode(), "schedulingMode", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_BaseMapLocationX(), ecorePackage.getEDouble(), "baseMapLocationX", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_BaseMapLocationY(), ecorePackage.getEDouble(), "baseMapLocationY", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// An EInt with no default literal starts at 0.
		initEAttribute(getScenario_BaseMapZoom(), ecorePackage.getEInt(), "baseMapZoom", null, 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getScenario_MonthlyFixedCost(), ecorePackage.getEDouble(), "monthlyFixedCost", "0.0", 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_FuelPrice(), ecorePackage.getEDouble(), "fuelPrice", "0.0", 0, 1, Scenario.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// The tolerance defaults are literals converted to doubles: 1E-5 gives 0.00001 for
		// distances, and 1E-7 gives 0.0000001 for time and velocity on the next two calls.
		initEAttribute(getScenario_DistanceComparisonTolerance(), ecorePackage.getEDouble(),
				"distanceComparisonTolerance", "1E-5", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_TimeComparisonTolerance(), ecorePackage.getEDouble(), "timeComparisonTolerance",
				"1E-7", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_VelocityComparisonTolerance(), ecorePackage.getEDouble(),
				"velocityComparisonTolerance", "1E-7", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// schedulingPolicy is a single containment reference without an opposite. Setting a new
		// policy detaches the old one from the scenario, and the policy cannot name its scenario
		// through this feature.
		initEReference(getScenario_SchedulingPolicy(), this.getSchedulingPolicy(), null, "schedulingPolicy", null, 0, 1,
				Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A boolean with no default literal starts false.
		initEAttribute(getScenario_SimulateEnergyReplenishment(), ecorePackage.getEBoolean(),
				"simulateEnergyReplenishment", null, 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each Scenario list from here is containment, with the child's scenario reference as
		// opposite, so adding an area sets its scenario and removing it clears it. Passing
		// getMineArea_Scenario() works this early because the first pass already created that
		// feature.
		initEReference(getScenario_MineAreas(), this.getMineArea(), this.getMineArea_Scenario(), "mineAreas", null, 0,
				-1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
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
		// tasks holds objects typed Task, which is abstract, so its elements are instances of
		// subclasses such as DrillingTask, ChargingTask or LoadOutTask.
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
		// object3dRecords is typed Object3DRecord, so it holds surface and block model records
		// alike.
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
		initEReference(getScenario_TextLabels(), this.getTextLabel(), this.getTextLabel_Scenario(), "textLabels", null,
				0, -1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The three check-alternate-destination flags default to true, while
		// stopSimulationWhenNothingToMine further down defaults to false.
		initEAttribute(getScenario_CheckAltDestsBeforeMovingToUnloading(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeMovingToUnloading", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_CheckAltDestsBeforeJoiningQueue(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeJoiningQueue", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_CheckAltDestsBeforeUnloadingStarted(), ecorePackage.getEBoolean(),
				"checkAltDestsBeforeUnloadingStarted", "true", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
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
		// powerPrice defaults to 0.0, like fuelPrice and monthlyFixedCost above.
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
		initEAttribute(getScenario_LastSavedPositionSlotsCount(), ecorePackage.getEInt(), "lastSavedPositionSlotsCount",
				"300", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScenario_LastSavedVelocityStatsCount(), ecorePackage.getEInt(), "lastSavedVelocityStatsCount",
				"10800", 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// OreFlowNode is marked abstract but not interface.
		initEClass(oreFlowNodeEClass, OreFlowNode.class, "OreFlowNode", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The two lists name each other as opposite, so EMF keeps them in step: adding node B to
		// A's outbound list adds A to B's inbound list. Both resolve proxies, so linked nodes may
		// live in another resource.
		initEReference(getOreFlowNode_InboundOreFlowNodes(), this.getOreFlowNode(),
				this.getOreFlowNode_OutboundOreFlowNodes(), "inboundOreFlowNodes", null, 0, -1, OreFlowNode.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOreFlowNode_OutboundOreFlowNodes(), this.getOreFlowNode(),
				this.getOreFlowNode_InboundOreFlowNodes(), "outboundOreFlowNodes", null, 0, -1, OreFlowNode.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// LocatableObject and IdentifiedObject are left concrete, unlike most supertypes here.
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
		// identifier is the only attribute in this package flagged IS_ID, and its lower bound 1
		// makes it required.
		initEAttribute(getIdentifiedObject_Identifier(), ecorePackage.getEString(), "identifier", null, 1, 1,
				IdentifiedObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(oreFlowDestinationEClass, OreFlowDestination.class, "OreFlowDestination", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The default literal must match a MinedOreRecognitionRule literal added at the end of
		// this method.
		initEAttribute(getOreFlowDestination_MinedOreRecognitionRule(), this.getMinedOreRecognitionRule(),
				"minedOreRecognitionRule", "CONSIDER_MINED_IF_NO_OUTFLOW", 0, 1, OreFlowDestination.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(zoneEClass, Zone.class, "Zone", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Zone's scenario reference is required (1..1) and is the container side of
		// Scenario.zones.
		initEReference(getZone_Scenario(), this.getScenario(), this.getScenario_Zones(), "scenario", null, 1, 1,
				Zone.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// mineArcs and MineArc.zone are opposites; the arc side is single-valued, so moving an arc
		// into another zone's list removes it from the previous zone's list.
		initEReference(getZone_MineArcs(), this.getMineArc(), this.getMineArc_Zone(), "mineArcs", null, 0, -1,
				Zone.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The color defaults are text literals converted by EcoreutilsPackage's Color data type.
		// Zone, TextLabel, LabelObject and Object3DRecord each give their own, and LayoutPolyline
		// gives none.
		initEAttribute(getZone_Color(), theEcoreutilsPackage.getColor(), "color", "128,64,0", 0, 1, Zone.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(stoppagesOwnerEClass, StoppagesOwner.class, "StoppagesOwner", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Both StoppagesOwner lists are non-containment without opposites and resolve proxies; the
		// sets they name stay contained by Scenario.
		initEReference(getStoppagesOwner_MaintenanceSets(), this.getMaintenanceSet(), null, "maintenanceSets", null, 0,
				-1, StoppagesOwner.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStoppagesOwner_FailureSets(), this.getFailureSet(), null, "failureSets", null, 0, -1,
				StoppagesOwner.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(equipmentUnitEClass, EquipmentUnit.class, "EquipmentUnit", IS_ABSTRACT, IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// baseNode is optional (0..1), non-containment and without an opposite.
		initEReference(getEquipmentUnit_BaseNode(), this.getMineNode(), null, "baseNode", null, 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maintenanceRuns is containment with MaintenanceRun.equipmentUnit as its container-side
		// opposite.
		initEReference(getEquipmentUnit_MaintenanceRuns(), this.getMaintenanceRun(),
				this.getMaintenanceRun_EquipmentUnit(), "maintenanceRuns", null, 0, -1, EquipmentUnit.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getEquipmentUnit_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// availability defaults to 1 and included, on the next call, to true.
		initEAttribute(getEquipmentUnit_Availability(), ecorePackage.getEDouble(), "availability", "1", 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_Included(), ecorePackage.getEBoolean(), "included", "true", 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// With no default literal, the policy starts at DEFAULT, the first ReturnToBasePolicy
		// literal.
		initEAttribute(getEquipmentUnit_ReturnToBaseWhenIdlePolicy(), this.getReturnToBasePolicy(),
				"returnToBaseWhenIdlePolicy", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_CommissioningDate(), theEcoreutilsPackage.getLocalDateTime(),
				"commissioningDate", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_DecommissioningDate(), theEcoreutilsPackage.getLocalDateTime(),
				"decommissioningDate", null, 0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The two costs have no default literal, so they start at 0.0, while the two dates have
		// none and start unset.
		initEAttribute(getEquipmentUnit_CommissioningCost(), ecorePackage.getEDouble(), "commissioningCost", null, 0, 1,
				EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEquipmentUnit_DecommissioningCost(), ecorePackage.getEDouble(), "decommissioningCost", null,
				0, 1, EquipmentUnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(equipmentTypeEClass, EquipmentType.class, "EquipmentType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// The four EquipmentType costs default to 0.0; bypassingEnabled has no default literal and
		// starts false.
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

		// Battery is abstract, so battery objects in a scenario are FixedBattery or
		// SwappableBattery.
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
		// This scenario reference is 0..1 while most container references here are 1..1, so
		// Diagnostician does not report a fixed battery without a scenario.
		initEReference(getFixedBattery_Scenario(), this.getScenario(), this.getScenario_FixedBatteries(), "scenario",
				null, 0, 1, FixedBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(swappableBatteryEClass, SwappableBattery.class, "SwappableBattery", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getSwappableBattery_Scenario(), this.getScenario(), this.getScenario_SwappableBatteries(),
				"scenario", null, 0, 1, SwappableBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// cooldownDuration defaults to the literal 0, converted by the RealDistribution data type.
		initEAttribute(getSwappableBattery_CooldownDuration(), theEcoreutilsPackage.getRealDistribution(),
				"cooldownDuration", "0", 0, 1, SwappableBattery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(energySourceEquipmentTypeEClass, EnergySourceEquipmentType.class, "EnergySourceEquipmentType",
				IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// energySource contains a single EnergySource and is the opposite of
		// EnergySource.energySourceEquipmentType, which therefore always names the containing
		// equipment type.
		initEReference(getEnergySourceEquipmentType_EnergySource(), this.getEnergySource(),
				this.getEnergySource_EnergySourceEquipmentType(), "energySource", null, 0, 1,
				EnergySourceEquipmentType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(energySourceEClass, EnergySource.class, "EnergySource", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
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
		// useAngularFuelConsumptionSetup has no default literal, so it starts false.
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
		// The record list is containment with opposite fuelEnergySource, so each record names the
		// energy source that holds it.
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
		// fixedBattery refers to a battery without containing it; the batteries are contained by
		// Scenario.fixedBatteries.
		initEReference(getFixedBatteryEnergySource_FixedBattery(), this.getFixedBattery(), null, "fixedBattery", null, 0,
				1, FixedBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFixedBatteryEnergySource_RechargingPreparationDuration(),
				theEcoreutilsPackage.getRealDistribution(), "rechargingPreparationDuration", null, 0, 1,
				FixedBatteryEnergySource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(swappableBatteryEnergySourceEClass, SwappableBatteryEnergySource.class,
				"SwappableBatteryEnergySource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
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
		// FuelingStation's scenario and fuelingPosition are both required (1..1);
		// fuelingPlaceCount defaults to 1.
		initEReference(getFuelingStation_Scenario(), this.getScenario(), this.getScenario_FuelingStations(), "scenario",
				null, 1, 1, FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getFuelingStation_FuelingPosition(), this.getMineNode(), null, "fuelingPosition", null, 1, 1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFuelingStation_FuelingPlaceCount(), ecorePackage.getEInt(), "fuelingPlaceCount", "1", 0, 1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getFuelingStation_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1,
				FuelingStation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingEquipmentEClass, RechargingEquipment.class, "RechargingEquipment", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// rechargingPosition is required, and rechargingPlaceCount defaults to 1, as for fueling
		// stations.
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
		// allowedBatteries is typed FixedBattery here and SwappableBattery on RechargingBay.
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
		// initialStockRecords is containment without an opposite.
		initEReference(getRechargingBay_InitialStockRecords(), this.getRechargingBayInitialStockRecord(), null,
				"initialStockRecords", null, 0, -1, RechargingBay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rechargingBayInitialStockRecordEClass, RechargingBayInitialStockRecord.class,
				"RechargingBayInitialStockRecord", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRechargingBayInitialStockRecord_Battery(), this.getSwappableBattery(), null, "battery", null,
				0, 1, RechargingBayInitialStockRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRechargingBayInitialStockRecord_Quantity(), ecorePackage.getEInt(), "quantity", null, 0, 1,
				RechargingBayInitialStockRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(schedulingPolicyEClass, SchedulingPolicy.class, "SchedulingPolicy", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// percentile defaults to 0.8 for every scheduling policy.
		initEAttribute(getSchedulingPolicy_Percentile(), ecorePackage.getEDouble(), "percentile", "0.8", 0, 1,
				SchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Both of the next two policies are concrete and carry only the inherited percentile.
		initEClass(tasksSchedulingPolicyEClass, TasksSchedulingPolicy.class, "TasksSchedulingPolicy", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(miningFrontsSchedulingPolicyEClass, MiningFrontsSchedulingPolicy.class,
				"MiningFrontsSchedulingPolicy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(targetSchedulingPolicyEClass, TargetSchedulingPolicy.class, "TargetSchedulingPolicy", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTargetSchedulingPolicy_HaulageSchedulingMode(), this.getHaulageSchedulingMode(),
				"haulageSchedulingMode", null, 0, 1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The sorting and filtering record lists are containment lists, ordered, without
		// opposites.
		initEReference(getTargetSchedulingPolicy_HaulageSortingRecords(), this.getHaulageSortingRecord(), null,
				"haulageSortingRecords", null, 0, -1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTargetSchedulingPolicy_HaulageFilteringRecords(), this.getHaulageFilteringRecord(), null,
				"haulageFilteringRecords", null, 0, -1, TargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(haulageSortingRecordEClass, HaulageSortingRecord.class, "HaulageSortingRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHaulageSortingRecord_SortingRule(), this.getHaulageSortingRule(), "sortingRule", null, 0, 1,
				HaulageSortingRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageSortingRecord_Discretization(), ecorePackage.getEDouble(), "discretization", null, 0, 1,
				HaulageSortingRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(haulageFilteringRecordEClass, HaulageFilteringRecord.class, "HaulageFilteringRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHaulageFilteringRecord_FilteringRule(), this.getHaulageFilteringRule(), "filteringRule", null,
				0, 1, HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageFilteringRecord_Relation(), this.getRelation(), "relation", null, 0, 1,
				HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHaulageFilteringRecord_Value(), ecorePackage.getEDouble(), "value", null, 0, 1,
				HaulageFilteringRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(bendpointEClass, Bendpoint.class, "Bendpoint", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// y is initialized before x, matching the creation order that getBendpoint_Y and
		// getBendpoint_X rely on.
		initEAttribute(getBendpoint_Y(), ecorePackage.getEDouble(), "y", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBendpoint_X(), ecorePackage.getEDouble(), "x", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBendpoint_Z(), ecorePackage.getEDouble(), "z", null, 0, 1, Bendpoint.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mineAreaEClass, MineArea.class, "MineArea", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// MineArea's scenario is required and is the container side of Scenario.mineAreas.
		initEReference(getMineArea_Scenario(), this.getScenario(), this.getScenario_MineAreas(), "scenario", null, 1, 1,
				MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maxActiveMiningFrontsCount defaults to 50.
		initEAttribute(getMineArea_MaxActiveMiningFrontsCount(), ecorePackage.getEInt(), "maxActiveMiningFrontsCount",
				"50", 0, 1, MineArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// parentMineArea (0..1) and childMineAreas (0..-1) are opposites, both non-containment and
		// proxy-resolving.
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
		// bendpoints is an ordered containment list without opposite.
		initEReference(getMineArc_Bendpoints(), this.getBendpoint(), null, "bendpoints", null, 0, -1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// sourceNode and destNode are both required (1..1) and refer to MineNode objects without
		// containing them.
		initEReference(getMineArc_SourceNode(), this.getMineNode(), null, "sourceNode", null, 1, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMineArc_DestNode(), this.getMineNode(), null, "destNode", null, 1, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getMineArc_Zone(), this.getZone(), this.getZone_MineArcs(), "zone", null, 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// length is transient, volatile and derived: no stored value, not saved, and its value
		// comes from the instance class.
		initEAttribute(getMineArc_Length(), ecorePackage.getEDouble(), "length", null, 0, 1, MineArc.class, IS_TRANSIENT,
				IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// bidirectional defaults to true.
		initEAttribute(getMineArc_Bidirectional(), ecorePackage.getEBoolean(), "bidirectional", "true", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_Type(), this.getArcType(), "type", null, 0, 1, MineArc.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// roadQuality defaults to 1 and rollingResistance to 0.02.
		initEAttribute(getMineArc_RoadQuality(), ecorePackage.getEDouble(), "roadQuality", "1", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getMineArc_RollingResistance(), ecorePackage.getEDouble(), "rollingResistance", "0.02", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// averageGradient is transient only, so it is held in memory but not saved.
		initEAttribute(getMineArc_AverageGradient(), ecorePackage.getEDouble(), "averageGradient", null, 0, 1,
				MineArc.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// mineSegments is the many-to-many opposite of MineSegment.mineArcs.
		initEReference(getMineArc_MineSegments(), this.getMineSegment(), this.getMineSegment_MineArcs(),
				"mineSegments", null, 0, -1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The three overtaking and opposite-moving flags all default to true.
		initEAttribute(getMineArc_MovingOvertakingAllowed(), ecorePackage.getEBoolean(), "movingOvertakingAllowed",
				"true", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_OppositeMovingAllowed(), ecorePackage.getEBoolean(), "oppositeMovingAllowed", "true",
				0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_StoppedOvertakingAllowed(), ecorePackage.getEBoolean(), "stoppedOvertakingAllowed",
				"true", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// stoppedOvertakingDelay defaults to the literal 0, converted by RealDistribution.
		initEAttribute(getMineArc_StoppedOvertakingDelay(), theEcoreutilsPackage.getRealDistribution(),
				"stoppedOvertakingDelay", "0", 0, 1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// setCustomLength defaults to false, and customLength to 1 on the next call.
		initEAttribute(getMineArc_SetCustomLength(), ecorePackage.getEBoolean(), "setCustomLength", "false", 0, 1,
				MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMineArc_CustomLength(), ecorePackage.getEDouble(), "customLength", "1", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// prohibitedEquipmentTypes refers to EquipmentType objects without containing them.
		initEReference(getMineArc_ProhibitedEquipmentTypes(), this.getEquipmentType(), null, "prohibitedEquipmentTypes",
				null, 0, -1, MineArc.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// speedLimit defaults to 0.
		initEAttribute(getMineArc_SpeedLimit(), ecorePackage.getEDouble(), "speedLimit", "0", 0, 1, MineArc.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(truckTypeEClass, TruckType.class, "TruckType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// TruckType's scenario is required and is the container side of Scenario.truckTypes.
		initEReference(getTruckType_Scenario(), this.getScenario(), this.getScenario_TruckTypes(), "scenario", null, 1,
				1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTruckType_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1, TruckType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getTruckType_Volume(), ecorePackage.getEDouble(), "volume", null, 0, 1, TruckType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// dumpingDuration has no default literal, while the two spotting durations default to the
		// literal 0.
		initEAttribute(getTruckType_DumpingDuration(), theEcoreutilsPackage.getRealDistribution(), "dumpingDuration",
				null, 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTruckType_SpottingAtLoadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"spottingAtLoadingDuration", "0", 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTruckType_SpottingAtDumpingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"spottingAtDumpingDuration", "0", 0, 1, TruckType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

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
		initEAttribute(getHaulerType_SpeedCalculationRule(), this.getSpeedCalculationRule(), "speedCalculationRule",
				null, 0, 1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The three HaulerType record lists are containment lists without opposites.
		initEReference(getHaulerType_AngularSpeedRecords(), this.getAngularSpeedRecord(), null, "angularSpeedRecords",
				null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulerType_RimpullCurveRecords(), this.getRimpullCurveRecord(), null, "rimpullCurveRecords",
				null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulerType_RetardingCurveRecords(), this.getRetardingCurveRecord(), null,
				"retardingCurveRecords", null, 0, -1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// vehicleRunSpeedFactorDistribution defaults to the literal 1, converted by
		// RealDistribution.
		initEAttribute(getHaulerType_VehicleRunSpeedFactorDistribution(), theEcoreutilsPackage.getRealDistribution(),
				"vehicleRunSpeedFactorDistribution", "1", 0, 1, HaulerType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(accelerationTypeEClass, AccelerationType.class, "AccelerationType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// accelerationRule defaults to CONSTANT instead of the first literal.
		initEAttribute(getAccelerationType_AccelerationRule(), this.getAccelerationRule(), "accelerationRule",
				"CONSTANT", 0, 1, AccelerationType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// safeDistanceAtZeroSpeed defaults to 20, attentionDistance to 150, maxAcceleration to 4
		// and maxDeceleration to -1.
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
		initEReference(getTruck_Scenario(), this.getScenario(), this.getScenario_Trucks(), "scenario", null, 1, 1,
				Truck.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// truckType is required (1..1), non-containment and proxy-resolving.
		initEReference(getTruck_TruckType(), this.getTruckType(), null, "truckType", null, 1, 1, Truck.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(materialEClass, Material.class, "Material", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getMaterial_Scenario(), this.getScenario(), this.getScenario_Materials(), "scenario", null, 1, 1,
				Material.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// materialType is required (1..1) and, with no default literal, starts at SUBSTANCE.
		initEAttribute(getMaterial_MaterialType(), this.getMaterialType(), "materialType", null, 1, 1, Material.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(materialMixRecordEClass, MaterialMixRecord.class, "MaterialMixRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// material is required and refers to a Material without containing it.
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
		// mineArcs is the many-to-many opposite of MineArc.mineSegments.
		initEReference(getMineSegment_MineArcs(), this.getMineArc(), this.getMineArc_MineSegments(), "mineArcs", null,
				0, -1, MineSegment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// mineArea is required and has no opposite.
		initEReference(getMineSegment_MineArea(), this.getMineArea(), null, "mineArea", null, 1, 1, MineSegment.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// miningFront (0..1) is the opposite of MiningFront.mineSegment (1..1), making the link
		// one-to-one.
		initEReference(getMineSegment_MiningFront(), this.getMiningFront(), this.getMiningFront_MineSegment(),
				"miningFront", null, 0, 1, MineSegment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// length is transient, volatile and derived, like MineArc.length.
		initEAttribute(getMineSegment_Length(), ecorePackage.getEDouble(), "length", null, 0, 1, MineSegment.class,
				IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED,
				IS_ORDERED);

		initEClass(miningFrontEClass, MiningFront.class, "MiningFront", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// mineSegment is required on the front, while the segment's side of the link is optional.
		initEReference(getMiningFront_MineSegment(), this.getMineSegment(), this.getMineSegment_MiningFront(),
				"mineSegment", null, 1, 1, MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMiningFront_OreType(), this.getOreType(), null, "oreType", null, 0, 1, MiningFront.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// fragmentationRate defaults to 1.5, density to 2.8 and oreQuantityCoeff to 1.
		initEAttribute(getMiningFront_FragmentationRate(), ecorePackage.getEDouble(), "fragmentationRate", "1.5", 0, 1,
				MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getMiningFront_Density(), ecorePackage.getEDouble(), "density", "2.8", 0, 1, MiningFront.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getMiningFront_OreQuantityCoeff(), ecorePackage.getEDouble(), "oreQuantityCoeff", "1", 0, 1,
				MiningFront.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// prerequisites refers to other MiningFront objects without containing them.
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
		// shiftIndex defaults to 1 and duration to 10.
		initEAttribute(getShift_ShiftIndex(), ecorePackage.getEInt(), "shiftIndex", "1", 0, 1, Shift.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getShift_Duration(), ecorePackage.getEDouble(), "duration", "10", 0, 1, Shift.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// schedule contains a TimeSeries typed from TimeseriesdatamodelPackage.
		initEReference(getShift_Schedule(), theTimeseriesdatamodelPackage.getTimeSeries(), null, "schedule", null, 0, 1,
				Shift.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(blastPeriodEClass, BlastPeriod.class, "BlastPeriod", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getBlastPeriod_Scenario(), this.getScenario(), this.getScenario_BlastPeriods(), "scenario", null,
				1, 1, BlastPeriod.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getBlastPeriod_MineAreas(), this.getMineArea(), null, "mineAreas", null, 0, -1, BlastPeriod.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// timeSeries is containment, and duration on the next call defaults to 60.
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
		// miningType is required (1..1).
		initEAttribute(getOreType_MiningType(), this.getMiningType(), "miningType", null, 1, 1, OreType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(drillingMachineEClass, DrillingMachine.class, "DrillingMachine", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDrillingMachine_Scenario(), this.getScenario(), this.getScenario_DrillingMachines(),
				"scenario", null, 1, 1, DrillingMachine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// drillingMachineType is required and refers to the type without containing it.
		initEReference(getDrillingMachine_DrillingMachineType(), this.getDrillingMachineType(), null,
				"drillingMachineType", null, 1, 1, DrillingMachine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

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
		// Both setup times are required RealDistribution attributes with no default literal.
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
		// speed is required, with default literal 15.
		initEAttribute(getChargerType_Speed(), ecorePackage.getEDouble(), "speed", "15", 1, 1, ChargerType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getChargerType_WellChargingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"wellChargingDuration", null, 0, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// setupDuration is required, while wellChargingDuration above is optional.
		initEAttribute(getChargerType_SetupDuration(), theEcoreutilsPackage.getRealDistribution(), "setupDuration",
				null, 1, 1, ChargerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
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
		initEAttribute(getLoaderType_LoadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"loadingDuration", null, 0, 1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLoaderType_UnloadingDuration(), theEcoreutilsPackage.getRealDistribution(),
				"unloadingDuration", null, 0, 1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// startLoadingPolicy starts at its first literal, ON_TRANSPORTER_SPOTTING_END.
		initEAttribute(getLoaderType_StartLoadingPolicy(), this.getStartLoadingPolicy(), "startLoadingPolicy", null, 0,
				1, LoaderType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(failureSetEClass, FailureSet.class, "FailureSet", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getFailureSet_Scenario(), this.getScenario(), this.getScenario_FailureSets(), "scenario", null,
				1, 1, FailureSet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// failureSetRecords is containment, with opposite failureSet on the record.
		initEReference(getFailureSet_FailureSetRecords(), this.getFailureSetRecord(),
				this.getFailureSetRecord_FailureSet(), "failureSetRecords", null, 0, -1, FailureSet.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(failureSetRecordEClass, FailureSetRecord.class, "FailureSetRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// failureSet is the container side, bounded 0..1.
		initEReference(getFailureSetRecord_FailureSet(), this.getFailureSet(), this.getFailureSet_FailureSetRecords(),
				"failureSet", null, 0, 1, FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFailureSetRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				FailureSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// timeBetweenFailures and repairDuration are required RealDistribution attributes.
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
		// Default priorities differ by record type: 1000 for failures, 100 for maintenance, 1 for
		// offschedule periods and -1 for unavailability.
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
		initEAttribute(getMaintenanceSetRecord_Basis(), this.getMaintenanceBasis(), "basis", null, 0, 1,
				MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maintenanceCost defaults to 0.0 and generateRandomRuns starts false.
		initEAttribute(getMaintenanceSetRecord_MaintenanceCost(), ecorePackage.getEDouble(), "maintenanceCost", "0.0",
				0, 1, MaintenanceSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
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
		// equipmentUnit is the container side of EquipmentUnit.maintenanceRuns.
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
		// offschedulePeriodSet is required (1..1) and is the container side of the set's record
		// list.
		initEReference(getOffschedulePeriodSetRecord_OffschedulePeriodSet(), this.getOffschedulePeriodSet(),
				this.getOffschedulePeriodSet_OffschedulePeriodSetRecords(), "offschedulePeriodSet", null, 1, 1,
				OffschedulePeriodSetRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// timeSeries is containment of a TimeSeries from TimeseriesdatamodelPackage.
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
		// Train's first four attributes are required, with defaults 21, 10, 3 and 13 in the order
		// of the calls.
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
		// The batch sizes default to 2, batchLoadingDuration to 2 and batchUnloadingDuration to
		// 1.25, while the two setup times have no default literal.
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

		initEClass(assetEClass, Asset.class, "Asset", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// unavailabilityRecords is containment, with the record's asset reference as its opposite.
		initEReference(getAsset_UnavailabilityRecords(), this.getUnavailabilityRecord(),
				this.getUnavailabilityRecord_Asset(), "unavailabilityRecords", null, 0, -1, Asset.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// offschedulePeriodSets refers to sets without containing them.
		initEReference(getAsset_OffschedulePeriodSets(), this.getOffschedulePeriodSet(), null,
				"offschedulePeriodSets", null, 0, -1, Asset.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(unavailabilityRecordEClass, UnavailabilityRecord.class, "UnavailabilityRecord", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// asset is the container side of Asset.unavailabilityRecords, bounded 0..1.
		initEReference(getUnavailabilityRecord_Asset(), this.getAsset(), this.getAsset_UnavailabilityRecords(), "asset",
				null, 0, 1, UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_BeginDate(), theEcoreutilsPackage.getLocalDateTime(), "beginDate", "", 1,
				1, UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_EndDate(), theEcoreutilsPackage.getLocalDateTime(), "endDate", "", 1, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// priority defaults to -1.
		initEAttribute(getUnavailabilityRecord_Priority(), ecorePackage.getEInt(), "priority", "-1", 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUnavailabilityRecord_Cost(), ecorePackage.getEDouble(), "cost", "0", 0, 1,
				UnavailabilityRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// duration is transient but not volatile. It is never saved: it reads the hours between
		// the record's dates.
		initEAttribute(getUnavailabilityRecord_Duration(), ecorePackage.getEDouble(), "duration", "0", 0, 1,
				UnavailabilityRecord.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(taskEClass, Task.class, "Task", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Task's scenario reference is 0..1, unlike most scenario references here, though it is
		// still the opposite of Scenario.tasks.
		initEReference(getTask_Scenario(), this.getScenario(), this.getScenario_Tasks(), "scenario", null, 0, 1,
				Task.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// beginDate and endDate are both required (1..1).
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
		// miningFront is required and refers to a front without containing it.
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
		initEAttribute(getTargetPlanRecord_MiningType(), this.getMiningType(), "miningType", null, 0, 1,
				TargetPlanRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(drillingTaskEClass, DrillingTask.class, "DrillingTask", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// drillingMachine and miningFront are both required.
		initEReference(getDrillingTask_DrillingMachine(), this.getDrillingMachine(), null, "drillingMachine", null, 1,
				1, DrillingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDrillingTask_MiningFront(), this.getMiningFront(), null, "miningFront", null, 1, 1,
				DrillingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// wellsCount is an EDouble.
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

		initEClass(conveyorOutputBunkerEClass, ConveyorOutputBunker.class, "ConveyorOutputBunker", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// inputConveyorBlockageTreshold defaults to 0.3.
		initEAttribute(getConveyorOutputBunker_InputConveyorBlockageTreshold(), ecorePackage.getEDouble(),
				"inputConveyorBlockageTreshold", "0.3", 0, 1, ConveyorOutputBunker.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(storageEClass, Storage.class, "Storage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// volume is required, with default literal 1000000.
		initEAttribute(getStorage_Volume(), ecorePackage.getEDouble(), "volume", "1000000", 1, 1, Storage.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getStorage_Scenario(), this.getScenario(), this.getScenario_Storages(), "scenario", null, 1, 1,
				Storage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(crusherEClass, Crusher.class, "Crusher", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Crusher performance is required with default 600; ProcessingPlant's equivalent below
		// defaults to 2000.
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
		// Conveyor performance is optional with default 600, and speed on the next call defaults
		// to 3.15.
		initEAttribute(getConveyor_Performance(), ecorePackage.getEDouble(), "performance", "600", 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getConveyor_Speed(), ecorePackage.getEDouble(), "speed", "3.15", 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// mineArcs refers to arcs without containing them.
		initEReference(getConveyor_MineArcs(), this.getMineArc(), null, "mineArcs", null, 0, -1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getConveyor_Scenario(), this.getScenario(), this.getScenario_Conveyors(), "scenario", null, 1, 1,
				Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// maintenanceRuns is containment without an opposite.
		initEReference(getConveyor_MaintenanceRuns(), this.getMaintenanceRun(), null, "maintenanceRuns", null, 0, -1,
				Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// outputBunkerCapacity defaults to 35, and outputBunkerBlockageTreshold to 0.3.
		initEAttribute(getConveyor_OutputBunkerCapacity(), ecorePackage.getEDouble(), "outputBunkerCapacity", "35", 0,
				1, Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getConveyor_OutputBunkerBlockageTreshold(), ecorePackage.getEDouble(),
				"outputBunkerBlockageTreshold", "0.3", 0, 1, Conveyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// reversible has no default literal and starts false.
		initEAttribute(getConveyor_Reversible(), ecorePackage.getEBoolean(), "reversible", null, 0, 1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// reversionRecords is containment with opposite conveyor.
		initEReference(getConveyor_ReversionRecords(), this.getConveyorReversionRecord(),
				this.getConveyorReversionRecord_Conveyor(), "reversionRecords", null, 0, -1, Conveyor.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(conveyorReversionRecordEClass, ConveyorReversionRecord.class, "ConveyorReversionRecord",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConveyorReversionRecord_Duration(), ecorePackage.getEDouble(), "duration", null, 0, 1,
				ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// schedule is containment of a TimeSeries.
		initEReference(getConveyorReversionRecord_Schedule(), theTimeseriesdatamodelPackage.getTimeSeries(), null,
				"schedule", null, 0, 1, ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getConveyorReversionRecord_Conveyor(), this.getConveyor(), this.getConveyor_ReversionRecords(),
				"conveyor", null, 0, 1, ConveyorReversionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transportationDestinationEClass, TransportationDestination.class, "TransportationDestination",
				IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// allowedOreTypes is non-containment and proxy-resolving.
		initEReference(getTransportationDestination_AllowedOreTypes(), this.getOreType(), null, "allowedOreTypes", null,
				0, -1, TransportationDestination.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transportationSourceEClass, TransportationSource.class, "TransportationSource", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// useOnlyAllowedDestinations defaults to false.
		initEAttribute(getTransportationSource_UseOnlyAllowedDestinations(), ecorePackage.getEBoolean(),
				"useOnlyAllowedDestinations", "false", 0, 1, TransportationSource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTransportationSource_AllowedDestinations(), this.getTransportationDestination(), null,
				"allowedDestinations", null, 0, -1, TransportationSource.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(angularSpeedRecordEClass, AngularSpeedRecord.class, "AngularSpeedRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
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
		// fuelEnergySource is the container side of
		// FuelEnergySource.angularFuelConsumptionRecords.
		initEReference(getAngularFuelConsumptionRecord_FuelEnergySource(), this.getFuelEnergySource(),
				this.getFuelEnergySource_AngularFuelConsumptionRecords(), "fuelEnergySource", null, 0, 1,
				AngularFuelConsumptionRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rimpullCurveRecordEClass, RimpullCurveRecord.class, "RimpullCurveRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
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
		// mineNode and mineArc are both optional, non-containment and proxy-resolving.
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
		// fontSize defaults to 20 here and to 8 on LabelObject.
		initEAttribute(getTextLabel_FontSize(), ecorePackage.getEInt(), "fontSize", "20", 0, 1, TextLabel.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// TextLabel's scenario reference is 0..1, since a label may be contained by a layout layer
		// instead.
		initEReference(getTextLabel_Scenario(), this.getScenario(), this.getScenario_TextLabels(), "scenario", null, 0,
				1, TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTextLabel_Color(), theEcoreutilsPackage.getColor(), "color", "0, 0, 0", 0, 1,
				TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTextLabel_Text(), ecorePackage.getEString(), "text", null, 0, 1, TextLabel.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// layoutLayer is the container side of LayoutLayer.textLabels.
		initEReference(getTextLabel_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_TextLabels(),
				"layoutLayer", null, 0, 1, TextLabel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(transporterEClass, Transporter.class, "Transporter", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// fillFactor and initialEnergyLevel both default to the literal 1, converted by
		// RealDistribution.
		initEAttribute(getTransporter_FillFactor(), theEcoreutilsPackage.getRealDistribution(), "fillFactor", "1", 0, 1,
				Transporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getTransporter_InitialEnergyLevel(), theEcoreutilsPackage.getRealDistribution(),
				"initialEnergyLevel", "1", 0, 1, Transporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(object3DRecordEClass, Object3DRecord.class, "Object3DRecord", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Object3DRecord's scenario is required.
		initEReference(getObject3DRecord_Scenario(), this.getScenario(), this.getScenario_Object3dRecords(), "scenario",
				null, 1, 1, Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_FilePath(), ecorePackage.getEString(), "filePath", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// color defaults to its own literal, converted by the Color data type.
		initEAttribute(getObject3DRecord_Color(), theEcoreutilsPackage.getColor(), "color", "0,255,0", 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getObject3DRecord_Transparency(), ecorePackage.getEDouble(), "transparency", null, 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// visible defaults to true.
		initEAttribute(getObject3DRecord_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1,
				Object3DRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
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
		// layoutLayer is required (1..1) but not a container, since SurfaceRecord is contained by
		// Scenario.object3dRecords.
		initEReference(getSurfaceRecord_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_SurfaceRecords(),
				"layoutLayer", null, 1, 1, SurfaceRecord.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// BlockModelRecord is initialized with no features.
		initEClass(blockModelRecordEClass, BlockModelRecord.class, "BlockModelRecord", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(advancementTypeEClass, AdvancementType.class, "AdvancementType", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// advancementDelays is containment with opposite advancementType.
		initEReference(getAdvancementType_AdvancementDelays(), this.getAdvancementDelay(),
				this.getAdvancementDelay_AdvancementType(), "advancementDelays", null, 0, -1, AdvancementType.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(materialMixContainerEClass, MaterialMixContainer.class, "MaterialMixContainer", IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// materialMix is containment without an opposite.
		initEReference(getMaterialMixContainer_MaterialMix(), this.getMaterialMixRecord(), null, "materialMix", null, 0,
				-1, MaterialMixContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mineNodeEClass, MineNode.class, "MineNode", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// MineNode's scenario is required.
		initEReference(getMineNode_Scenario(), this.getScenario(), this.getScenario_MineNodes(), "scenario", null, 1, 1,
				MineNode.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(railVeyorEClass, RailVeyor.class, "RailVeyor", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// RailVeyor's attributes are all required, with defaults 14.4, 3.6, 6.3, 100000, 100, 2.5
		// and 0.73 in call order.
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
		// availableRoutes is non-containment; the routes are contained by
		// Scenario.railVeyorRoutes.
		initEReference(getRailVeyor_AvailableRoutes(), this.getRailVeyorRoute(), null, "availableRoutes", null, 0, -1,
				RailVeyor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(railVeyorRouteEClass, RailVeyorRoute.class, "RailVeyorRoute", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// oreFlowDestination is optional and proxy-resolving.
		initEReference(getRailVeyorRoute_OreFlowDestination(), this.getOreFlowDestination(), null,
				"oreFlowDestination", null, 0, 1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// minTriggerMass is required, with default 3.
		initEAttribute(getRailVeyorRoute_MinTriggerMass(), ecorePackage.getEDouble(), "minTriggerMass", "3", 1, 1,
				RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getRailVeyorRoute_LoadingPlaces(), this.getTransportationSource(), null, "loadingPlaces", null,
				0, -1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRailVeyorRoute_Scenario(), this.getScenario(), this.getScenario_RailVeyorRoutes(), "scenario",
				null, 1, 1, RailVeyorRoute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(loadOutTaskEClass, LoadOutTask.class, "LoadOutTask", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// equipment is required and typed EquipmentUnit.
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

		initEClass(labelObjectEClass, LabelObject.class, "LabelObject", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// LabelObject's fontSize defaults to 8.
		initEAttribute(getLabelObject_FontSize(), ecorePackage.getEInt(), "fontSize", "8", 0, 1, LabelObject.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLabelObject_Color(), theEcoreutilsPackage.getColor(), "color", "0, 0, 0", 0, 1,
				LabelObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// offsetX defaults to -20 and offsetY to 11, while offsetZ has no default literal and
		// starts at 0.0.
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
		// duration is RealDistribution-typed with no default literal.
		initEAttribute(getAdvancementDelay_Duration(), theEcoreutilsPackage.getRealDistribution(), "duration", null, 0,
				1, AdvancementDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAdvancementDelay_Description(), ecorePackage.getEString(), "description", null, 0, 1,
				AdvancementDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// advancementType is the container side of AdvancementType.advancementDelays.
		initEReference(getAdvancementDelay_AdvancementType(), this.getAdvancementType(),
				this.getAdvancementType_AdvancementDelays(), "advancementType", null, 0, 1, AdvancementDelay.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(layoutLayerEClass, LayoutLayer.class, "LayoutLayer", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// visible and editable both default to true.
		initEAttribute(getLayoutLayer_Visible(), ecorePackage.getEBoolean(), "visible", "true", 0, 1, LayoutLayer.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getLayoutLayer_Editable(), ecorePackage.getEBoolean(), "editable", "true", 0, 1,
				LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// layoutPolylines is containment with opposite layoutLayer.
		initEReference(getLayoutLayer_LayoutPolylines(), this.getLayoutPolyline(),
				this.getLayoutPolyline_LayoutLayer(), "layoutPolylines", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getLayoutLayer_TextLabels(), this.getTextLabel(), this.getTextLabel_LayoutLayer(),
				"textLabels", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLayoutLayer_Scenario(), this.getScenario(), this.getScenario_LayoutLayers(), "scenario", null,
				1, 1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// surfaceRecords is non-containment, with opposite SurfaceRecord.layoutLayer.
		initEReference(getLayoutLayer_SurfaceRecords(), this.getSurfaceRecord(), this.getSurfaceRecord_LayoutLayer(),
				"surfaceRecords", null, 0, -1, LayoutLayer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(layoutPolylineEClass, LayoutPolyline.class, "LayoutPolyline", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// layoutLayer is required and is the container side of LayoutLayer.layoutPolylines.
		initEReference(getLayoutPolyline_LayoutLayer(), this.getLayoutLayer(), this.getLayoutLayer_LayoutPolylines(),
				"layoutLayer", null, 1, 1, LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLayoutPolyline_Bendpoints(), this.getBendpoint(), null, "bendpoints", null, 0, -1,
				LayoutPolyline.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// color has no default literal here.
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
		// Literals are added in declaration order, and the first literal is the fallback default
		// for enum-typed attributes that give no default literal.
		addEEnumLiteral(arcTypeEEnum, ArcType.ROAD);
		addEEnumLiteral(arcTypeEEnum, ArcType.RAIL);
		addEEnumLiteral(arcTypeEEnum, ArcType.CONVEYOR);
		addEEnumLiteral(arcTypeEEnum, ArcType.RAIL_VEYOR);
		addEEnumLiteral(arcTypeEEnum, ArcType.LAYOUT);

		initEEnum(materialTypeEEnum, MaterialType.class, "MaterialType");
		// MaterialType has two literals, SUBSTANCE and EMPTY_ROCK.
		addEEnumLiteral(materialTypeEEnum, MaterialType.SUBSTANCE);
		addEEnumLiteral(materialTypeEEnum, MaterialType.EMPTY_ROCK);

		initEEnum(miningTypeEEnum, MiningType.class, "MiningType");
		// MiningType has two literals, PRODUCTION and DEVELOPMENT.
		addEEnumLiteral(miningTypeEEnum, MiningType.PRODUCTION);
		addEEnumLiteral(miningTypeEEnum, MiningType.DEVELOPMENT);

		initEEnum(maintenanceBasisEEnum, MaintenanceBasis.class, "MaintenanceBasis");
		// MaintenanceBasis has three literals: TIME, WORKING_TIME and DISTANCE.
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.TIME);
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.WORKING_TIME);
		addEEnumLiteral(maintenanceBasisEEnum, MaintenanceBasis.DISTANCE);

		initEEnum(schedulingModeEEnum, SchedulingMode.class, "SchedulingMode");
		// SchedulingMode has four literals, starting with BY_TASKS.
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TASKS);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_MINING_FRONTS);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TARGET);
		addEEnumLiteral(schedulingModeEEnum, SchedulingMode.BY_TARGET_REGARDLESS_OF_QUALITY);

		initEEnum(flowConnectorDirectionEEnum, FlowConnectorDirection.class, "FlowConnectorDirection");
		// FlowConnectorDirection has two literals, IN and OUT.
		addEEnumLiteral(flowConnectorDirectionEEnum, FlowConnectorDirection.IN);
		addEEnumLiteral(flowConnectorDirectionEEnum, FlowConnectorDirection.OUT);

		initEEnum(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.class, "ChargingDurationSetupMode");
		// ChargingDurationSetupMode has two literals, PER_WELL and PER_WELL_DEPTH.
		addEEnumLiteral(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.PER_WELL);
		addEEnumLiteral(chargingDurationSetupModeEEnum, ChargingDurationSetupMode.PER_WELL_DEPTH);

		initEEnum(returnToBasePolicyEEnum, ReturnToBasePolicy.class, "ReturnToBasePolicy");
		// ReturnToBasePolicy has three literals, starting with DEFAULT.
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.DEFAULT);
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.RETURN_TO_BASE_POSITION);
		addEEnumLiteral(returnToBasePolicyEEnum, ReturnToBasePolicy.STAY_AT_CURRENT_POSITION);

		initEEnum(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.class, "MinedOreRecognitionRule");
		// MinedOreRecognitionRule has three literals, starting with CONSIDER_MINED_IF_NO_OUTFLOW.
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.CONSIDER_MINED_IF_NO_OUTFLOW);
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.ALWAYS_CONSIDER_MINED);
		addEEnumLiteral(minedOreRecognitionRuleEEnum, MinedOreRecognitionRule.NEVER_CONSIDER_MINED);

		initEEnum(speedCalculationRuleEEnum, SpeedCalculationRule.class, "SpeedCalculationRule");
		// SpeedCalculationRule has three literals: SIMPLE, ANGLE_BASED and RIMPULL.
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.SIMPLE);
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.ANGLE_BASED);
		addEEnumLiteral(speedCalculationRuleEEnum, SpeedCalculationRule.RIMPULL);

		initEEnum(haulageSchedulingModeEEnum, HaulageSchedulingMode.class, "HaulageSchedulingMode");
		// HaulageSchedulingMode has three literals, starting with SHIFTWISE_ONLY.
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.SHIFTWISE_ONLY);
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.DYNAMIC_ONLY);
		addEEnumLiteral(haulageSchedulingModeEEnum, HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC);

		initEEnum(haulageSortingRuleEEnum, HaulageSortingRule.class, "HaulageSortingRule");
		// HaulageSortingRule has five literals, starting with MAX_SOURCE_IDLE_TIME_FRACTION.
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.MAX_SOURCE_IDLE_TIME_FRACTION);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.MIN_DISTANCE_TO_SOURCE);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.BEST_TARGET_ADHERENCE);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.SOURCE_WITH_MORE_MATERIAL_FIRST);
		addEEnumLiteral(haulageSortingRuleEEnum, HaulageSortingRule.SOURCE_WITH_LESS_MATERIAL_FIRST);

		initEEnum(haulageFilteringRuleEEnum, HaulageFilteringRule.class, "HaulageFilteringRule");
		// HaulageFilteringRule has three literals, starting with SOURCE_IDLE_TIME_FRACTION.
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.SOURCE_IDLE_TIME_FRACTION);
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.DISTANCE_TO_SOURCE);
		addEEnumLiteral(haulageFilteringRuleEEnum, HaulageFilteringRule.TARGET_ADHERENCE);

		initEEnum(relationEEnum, Relation.class, "Relation");
		// Relation has two literals, LESS_EQUAL_THAN and GREATER_EQUAL_THAN.
		addEEnumLiteral(relationEEnum, Relation.LESS_EQUAL_THAN);
		addEEnumLiteral(relationEEnum, Relation.GREATER_EQUAL_THAN);

		initEEnum(startLoadingPolicyEEnum, StartLoadingPolicy.class, "StartLoadingPolicy");
		// StartLoadingPolicy has two literals, starting with ON_TRANSPORTER_SPOTTING_END.
		addEEnumLiteral(startLoadingPolicyEEnum, StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_END);
		addEEnumLiteral(startLoadingPolicyEEnum, StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_BEGIN);

		initEEnum(accelerationRuleEEnum, AccelerationRule.class, "AccelerationRule");
		// AccelerationRule has three literals; AccelerationType names CONSTANT, the second, as its
		// default.
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.DO_NOT_SIMULATE);
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.CONSTANT);
		addEEnumLiteral(accelerationRuleEEnum, AccelerationRule.RIMPULL_BASED);

		// Create resource
		createResource("http://www.am-sim.com/datamodel");
	}

}
