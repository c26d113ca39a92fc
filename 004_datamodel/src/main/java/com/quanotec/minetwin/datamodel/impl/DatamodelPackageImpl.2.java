package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * EMF package implementation that builds each EClass and EEnum in code, each identified by a
 * numeric classifier ID and each feature by a numeric feature ID. The numbers must match the ones
 * used elsewhere for the same classifiers and features.
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {
	/**
	 * Each classifier field stays null until createPackageContents assigns it, and that method is
	 * the only assignment in this class.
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
	 * Enum fields are filled in the same pass as the classes, after all of them.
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
	 * Creates the classes, their attributes and references, and the enums of the package.
	 * Does nothing if the contents have already been created.
	 */
	public void createPackageContents() {
		// Repeated calls return here and leave the existing classifiers untouched.
		if (isCreated)
			return;
		// The flag is set before anything is created, so a call that re-enters during creation
		// returns at once instead of building a second set of classifiers.
		isCreated = true;

		// Classifier IDs run 0 to 107 without gaps, classes first and enums after, in call order.
		// createEClass and createEEnum append to the package's classifier list, so a classifier's
		// list index matches its ID only while call order and numbers stay in step. Inserting a
		// classifier means renumbering every one after it.
		scenarioEClass = createEClass(0);
		// Feature IDs are numbered per class and include inherited features, which take the lowest
		// numbers. Scenario's own features take 1 to 66, so one ID below them is left for an
		// inherited feature.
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
		// Attributes and references share one numbering. Switching a feature between the two kinds
		// leaves its ID unchanged, but dropping one shifts every later ID of this class.
		createEReference(scenarioEClass, 15);
		createEAttribute(scenarioEClass, 16);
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
		createEAttribute(scenarioEClass, 66);

		// Own features start at 1, which leaves ID 0 for one inherited feature.
		oreFlowNodeEClass = createEClass(1);
		createEReference(oreFlowNodeEClass, 1);
		createEReference(oreFlowNodeEClass, 2);

		locatableObjectEClass = createEClass(2);
		createEAttribute(locatableObjectEClass, 0);
		createEAttribute(locatableObjectEClass, 1);
		createEAttribute(locatableObjectEClass, 2);

		// Its features start at 0, so no inherited feature comes before them.
		identifiedObjectEClass = createEClass(3);
		createEAttribute(identifiedObjectEClass, 0);

		oreFlowDestinationEClass = createEClass(4);
		createEAttribute(oreFlowDestinationEClass, 0);

		zoneEClass = createEClass(5);
		createEReference(zoneEClass, 1);
		createEReference(zoneEClass, 2);
		createEAttribute(zoneEClass, 3);

		stoppagesOwnerEClass = createEClass(6);
		createEReference(stoppagesOwnerEClass, 1);
		createEReference(stoppagesOwnerEClass, 2);

		// The first own ID is 3, so IDs 0 to 2 belong to inherited features, and 3 to 12 give ten
		// features of its own.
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

		equipmentTypeEClass = createEClass(8);
		createEAttribute(equipmentTypeEClass, 3);
		createEAttribute(equipmentTypeEClass, 4);
		createEAttribute(equipmentTypeEClass, 5);
		createEAttribute(equipmentTypeEClass, 6);
		createEAttribute(equipmentTypeEClass, 7);

		batteryEClass = createEClass(9);
		createEAttribute(batteryEClass, 1);
		createEAttribute(batteryEClass, 2);
		createEAttribute(batteryEClass, 3);

		fixedBatteryEClass = createEClass(10);
		createEReference(fixedBatteryEClass, 4);

		swappableBatteryEClass = createEClass(11);
		createEReference(swappableBatteryEClass, 4);
		createEAttribute(swappableBatteryEClass, 5);

		energySourceEquipmentTypeEClass = createEClass(12);
		createEReference(energySourceEquipmentTypeEClass, 8);

		energySourceEClass = createEClass(13);
		createEReference(energySourceEClass, 0);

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

		fixedBatteryEnergySourceEClass = createEClass(16);
		createEReference(fixedBatteryEnergySourceEClass, 4);
		createEAttribute(fixedBatteryEnergySourceEClass, 5);

		swappableBatteryEnergySourceEClass = createEClass(17);
		createEReference(swappableBatteryEnergySourceEClass, 4);
		createEAttribute(swappableBatteryEnergySourceEClass, 5);
		createEAttribute(swappableBatteryEnergySourceEClass, 6);

		fuelingStationEClass = createEClass(18);
		createEReference(fuelingStationEClass, 4);
		createEReference(fuelingStationEClass, 5);
		createEAttribute(fuelingStationEClass, 6);
		createEReference(fuelingStationEClass, 7);

		rechargingEquipmentEClass = createEClass(19);
		createEReference(rechargingEquipmentEClass, 4);
		createEAttribute(rechargingEquipmentEClass, 5);
		createEReference(rechargingEquipmentEClass, 6);

		rechargingStationEClass = createEClass(20);
		createEReference(rechargingStationEClass, 7);
		createEReference(rechargingStationEClass, 8);

		rechargingBayEClass = createEClass(21);
		createEReference(rechargingBayEClass, 7);
		createEReference(rechargingBayEClass, 8);
		createEReference(rechargingBayEClass, 9);

		// Record classes start their features at 0, so nothing comes before them through
		// inheritance.
		rechargingBayInitialStockRecordEClass = createEClass(22);
		createEReference(rechargingBayInitialStockRecordEClass, 0);
		createEAttribute(rechargingBayInitialStockRecordEClass, 1);

		schedulingPolicyEClass = createEClass(23);
		createEAttribute(schedulingPolicyEClass, 0);

		// This classifier has no features of its own but still holds classifier ID 24. Removing
		// the call would shift every later classifier ID.
		tasksSchedulingPolicyEClass = createEClass(24);

		miningFrontsSchedulingPolicyEClass = createEClass(25);

		targetSchedulingPolicyEClass = createEClass(26);
		createEAttribute(targetSchedulingPolicyEClass, 1);
		createEReference(targetSchedulingPolicyEClass, 2);
		createEReference(targetSchedulingPolicyEClass, 3);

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

		mineAreaEClass = createEClass(30);
		createEReference(mineAreaEClass, 1);
		createEAttribute(mineAreaEClass, 2);
		createEReference(mineAreaEClass, 3);
		createEReference(mineAreaEClass, 4);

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

		// Own features start at 22, so 22 features come first through inheritance. Loader type
		// repeats exactly this layout, 22 to 27.
		truckTypeEClass = createEClass(32);
		createEReference(truckTypeEClass, 22);
		createEAttribute(truckTypeEClass, 23);
		createEAttribute(truckTypeEClass, 24);
		createEAttribute(truckTypeEClass, 25);
		createEAttribute(truckTypeEClass, 26);
		createEAttribute(truckTypeEClass, 27);

		haulerTypeEClass = createEClass(33);
		createEAttribute(haulerTypeEClass, 9);
		createEAttribute(haulerTypeEClass, 10);
		createEAttribute(haulerTypeEClass, 11);
		createEAttribute(haulerTypeEClass, 12);
		createEReference(haulerTypeEClass, 13);
		createEReference(haulerTypeEClass, 14);
		createEReference(haulerTypeEClass, 15);
		createEAttribute(haulerTypeEClass, 16);

		accelerationTypeEClass = createEClass(34);
		createEAttribute(accelerationTypeEClass, 17);
		createEAttribute(accelerationTypeEClass, 18);
		createEAttribute(accelerationTypeEClass, 19);
		createEAttribute(accelerationTypeEClass, 20);
		createEAttribute(accelerationTypeEClass, 21);

		// The same feature IDs appear in other classes, such as 15 and 16 on loader. Numbering
		// restarts per class, so shared numbers do not clash.
		truckEClass = createEClass(35);
		createEReference(truckEClass, 15);
		createEReference(truckEClass, 16);

		materialEClass = createEClass(36);
		createEReference(materialEClass, 1);
		createEAttribute(materialEClass, 2);

		materialMixRecordEClass = createEClass(37);
		createEReference(materialMixRecordEClass, 0);
		createEAttribute(materialMixRecordEClass, 1);

		mineSegmentEClass = createEClass(38);
		createEReference(mineSegmentEClass, 1);
		createEReference(mineSegmentEClass, 2);
		createEReference(mineSegmentEClass, 3);
		createEReference(mineSegmentEClass, 4);
		createEAttribute(mineSegmentEClass, 5);

		miningFrontEClass = createEClass(39);
		createEReference(miningFrontEClass, 6);
		createEReference(miningFrontEClass, 7);
		createEAttribute(miningFrontEClass, 8);
		createEAttribute(miningFrontEClass, 9);
		createEAttribute(miningFrontEClass, 10);
		createEReference(miningFrontEClass, 11);
		createEAttribute(miningFrontEClass, 12);
		createEAttribute(miningFrontEClass, 13);

		shiftEClass = createEClass(40);
		createEReference(shiftEClass, 0);
		createEAttribute(shiftEClass, 1);
		createEAttribute(shiftEClass, 2);
		createEReference(shiftEClass, 3);

		blastPeriodEClass = createEClass(41);
		createEReference(blastPeriodEClass, 1);
		createEReference(blastPeriodEClass, 2);
		createEReference(blastPeriodEClass, 3);
		createEAttribute(blastPeriodEClass, 4);

		oreTypeEClass = createEClass(42);
		createEReference(oreTypeEClass, 1);
		createEAttribute(oreTypeEClass, 2);

		drillingMachineEClass = createEClass(43);
		createEReference(drillingMachineEClass, 13);
		createEReference(drillingMachineEClass, 14);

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

		loaderEClass = createEClass(47);
		createEReference(loaderEClass, 15);
		createEReference(loaderEClass, 16);

		loaderTypeEClass = createEClass(48);
		createEReference(loaderTypeEClass, 22);
		createEAttribute(loaderTypeEClass, 23);
		createEAttribute(loaderTypeEClass, 24);
		createEAttribute(loaderTypeEClass, 25);
		createEAttribute(loaderTypeEClass, 26);
		createEAttribute(loaderTypeEClass, 27);

		failureSetEClass = createEClass(49);
		createEReference(failureSetEClass, 1);
		createEReference(failureSetEClass, 2);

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

		maintenanceSetEClass = createEClass(51);
		createEReference(maintenanceSetEClass, 1);
		createEReference(maintenanceSetEClass, 2);

		maintenanceSetRecordEClass = createEClass(52);
		createEReference(maintenanceSetRecordEClass, 0);
		createEAttribute(maintenanceSetRecordEClass, 1);
		createEAttribute(maintenanceSetRecordEClass, 2);
		createEAttribute(maintenanceSetRecordEClass, 3);
		createEAttribute(maintenanceSetRecordEClass, 4);
		createEAttribute(maintenanceSetRecordEClass, 5);
		createEAttribute(maintenanceSetRecordEClass, 6);
		createEAttribute(maintenanceSetRecordEClass, 7);

		maintenanceRunEClass = createEClass(53);
		createEAttribute(maintenanceRunEClass, 0);
		createEAttribute(maintenanceRunEClass, 1);
		createEReference(maintenanceRunEClass, 2);

		offschedulePeriodSetEClass = createEClass(54);
		createEReference(offschedulePeriodSetEClass, 1);
		createEReference(offschedulePeriodSetEClass, 2);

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

		assetEClass = createEClass(57);
		createEReference(assetEClass, 1);
		createEReference(assetEClass, 2);

		unavailabilityRecordEClass = createEClass(58);
		createEReference(unavailabilityRecordEClass, 0);
		createEAttribute(unavailabilityRecordEClass, 1);
		createEAttribute(unavailabilityRecordEClass, 2);
		createEAttribute(unavailabilityRecordEClass, 3);
		createEAttribute(unavailabilityRecordEClass, 4);
		createEAttribute(unavailabilityRecordEClass, 5);
		createEAttribute(unavailabilityRecordEClass, 6);

		taskEClass = createEClass(59);
		createEReference(taskEClass, 0);
		createEAttribute(taskEClass, 1);
		createEAttribute(taskEClass, 2);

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

		// Drilling, charging and load-out tasks all use IDs 3 to 5 with the same attribute and
		// reference pattern. Their first three IDs come before the features declared here.
		drillingTaskEClass = createEClass(62);
		createEReference(drillingTaskEClass, 3);
		createEReference(drillingTaskEClass, 4);
		createEAttribute(drillingTaskEClass, 5);

		chargingTaskEClass = createEClass(63);
		createEReference(chargingTaskEClass, 3);
		createEReference(chargingTaskEClass, 4);
		createEAttribute(chargingTaskEClass, 5);

		conveyorOutputBunkerEClass = createEClass(64);
		createEAttribute(conveyorOutputBunkerEClass, 0);

		storageEClass = createEClass(65);
		createEAttribute(storageEClass, 15);
		createEReference(storageEClass, 16);

		crusherEClass = createEClass(66);
		createEAttribute(crusherEClass, 14);
		createEReference(crusherEClass, 15);

		processingPlantEClass = createEClass(67);
		createEAttribute(processingPlantEClass, 14);
		createEReference(processingPlantEClass, 15);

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

		conveyorReversionRecordEClass = createEClass(69);
		createEAttribute(conveyorReversionRecordEClass, 0);
		createEReference(conveyorReversionRecordEClass, 1);
		createEReference(conveyorReversionRecordEClass, 2);

		transportationDestinationEClass = createEClass(70);
		createEReference(transportationDestinationEClass, 1);

		transportationSourceEClass = createEClass(71);
		createEAttribute(transportationSourceEClass, 1);
		createEReference(transportationSourceEClass, 2);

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

		minePositionEClass = createEClass(76);
		createEReference(minePositionEClass, 1);
		createEReference(minePositionEClass, 2);
		createEAttribute(minePositionEClass, 3);
		createEReference(minePositionEClass, 4);

		textLabelEClass = createEClass(77);
		createEAttribute(textLabelEClass, 3);
		createEReference(textLabelEClass, 4);
		createEAttribute(textLabelEClass, 5);
		createEAttribute(textLabelEClass, 6);
		createEReference(textLabelEClass, 7);

		transporterEClass = createEClass(78);
		createEAttribute(transporterEClass, 13);
		createEAttribute(transporterEClass, 14);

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

		surfaceRecordEClass = createEClass(80);
		createEReference(surfaceRecordEClass, 16);

		// Created with no features of its own, it still keeps ID 81 in the classifier numbering.
		blockModelRecordEClass = createEClass(81);

		advancementTypeEClass = createEClass(82);
		createEReference(advancementTypeEClass, 0);

		materialMixContainerEClass = createEClass(83);
		createEReference(materialMixContainerEClass, 0);

		mineNodeEClass = createEClass(84);
		createEReference(mineNodeEClass, 6);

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

		railVeyorRouteEClass = createEClass(86);
		createEReference(railVeyorRouteEClass, 1);
		createEAttribute(railVeyorRouteEClass, 2);
		createEReference(railVeyorRouteEClass, 3);
		createEReference(railVeyorRouteEClass, 4);

		loadOutTaskEClass = createEClass(87);
		createEReference(loadOutTaskEClass, 3);
		createEReference(loadOutTaskEClass, 4);
		createEAttribute(loadOutTaskEClass, 5);

		labelObjectEClass = createEClass(88);
		createEAttribute(labelObjectEClass, 3);
		createEAttribute(labelObjectEClass, 4);
		createEAttribute(labelObjectEClass, 5);
		createEAttribute(labelObjectEClass, 6);
		createEAttribute(labelObjectEClass, 7);
		createEAttribute(labelObjectEClass, 8);

		advancementDelayEClass = createEClass(89);
		createEAttribute(advancementDelayEClass, 0);
		createEAttribute(advancementDelayEClass, 1);
		createEReference(advancementDelayEClass, 2);

		layoutLayerEClass = createEClass(90);
		createEAttribute(layoutLayerEClass, 1);
		createEAttribute(layoutLayerEClass, 2);
		createEReference(layoutLayerEClass, 3);
		createEReference(layoutLayerEClass, 4);
		createEReference(layoutLayerEClass, 5);
		createEReference(layoutLayerEClass, 6);

		layoutPolylineEClass = createEClass(91);
		createEReference(layoutPolylineEClass, 1);
		createEReference(layoutPolylineEClass, 2);
		createEAttribute(layoutPolylineEClass, 3);
		createEAttribute(layoutPolylineEClass, 4);
		createEAttribute(layoutPolylineEClass, 5);

		// Enum IDs continue from the classes, 92 through 107, after the last class at 91. This
		// method only creates the enums and adds no literals.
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

	private boolean isInitialized = false;
}
