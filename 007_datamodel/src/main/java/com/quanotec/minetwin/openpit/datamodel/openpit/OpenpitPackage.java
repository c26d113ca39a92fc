/*
 * Declares the open-pit meta-model as an EMF package: numeric classifier and feature IDs, typed
 * accessors for each class, attribute, reference and enum, and a Literals view that holds those
 * meta-objects. The single instance comes from OpenpitPackageImpl.init(), and every Literals
 * constant is read from it, so touching any literal first builds the package. The int IDs suit
 * switches on feature numbers, while the accessors and Literals give the EClass, EAttribute or
 * EReference objects themselves. Every class block has an OPERATION_COUNT of 0, and each block
 * that lists features ends with a FEATURE_COUNT one above its highest ID.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Meta-model constants and accessors for the open-pit model. Classifier IDs 0 to 20 are the
 * classes and 21 to 25 the enums, in the order OpenpitPackageImpl creates them. Each feature ID
 * counts the supertype features first, so a class's own features start above 0.
 */
public interface OpenpitPackage extends EPackage {
	/**
	 * Package name; eNS_URI and eNS_PREFIX give the namespace under which instances are serialised
	 * and under which EMF's package registry finds this package.
	 */
	String eNAME = "openpit";

	/**
	 * Serialised models name their package by this value, so changing it stops files saved with
	 * the old value from resolving to this package.
	 */
	String eNS_URI = "http://www.example.org/openpit";

	String eNS_PREFIX = "openpit";

	/**
	 * Built once when the interface is initialised. The int and String constants here are
	 * compile-time constants that Java inlines, so reading one of them does not trigger that
	 * initialisation; calling a method on eINSTANCE or using Literals does.
	 */
	OpenpitPackage eINSTANCE = OpenpitPackageImpl.init();

	/**
	 * Own features are numbered 8 to 14, so IDs 0 to 7 belong to supertype features; the count of
	 * 15 covers both.
	 */
	int EXCAVATOR_TYPE = 0;
	int EXCAVATOR_TYPE__SCENARIO = 8;
	int EXCAVATOR_TYPE__SHOVEL_CAPACITY = 9;
	int EXCAVATOR_TYPE__LOADING_CYCLE_DURATION = 10;
	int EXCAVATOR_TYPE__BUCKET_DUMP_DURATION = 11;
	int EXCAVATOR_TYPE__SPEED = 12;
	int EXCAVATOR_TYPE__SETUP_DURATION = 13;
	int EXCAVATOR_TYPE__START_LOADING_POLICY = 14;
	int EXCAVATOR_TYPE_FEATURE_COUNT = 15;
	int EXCAVATOR_TYPE_OPERATION_COUNT = 0;

	/**
	 * Own features 13 to 17 follow 13 supertype features, so EXCAVATOR__SCENARIO at 13 and
	 * EXCAVATOR_TYPE__SCENARIO at 8 are different indices; an ID only has meaning together with
	 * its class.
	 */
	int EXCAVATOR = 1;
	int EXCAVATOR__SCENARIO = 13;
	int EXCAVATOR__EXCAVATOR_TYPE = 14;
	int EXCAVATOR__PROHIBITED_TRUCK_TYPES = 15;
	int EXCAVATOR__FILL_FACTOR = 16;
	int EXCAVATOR__EXCAVATOR_TASK_TYPE = 17;
	int EXCAVATOR_FEATURE_COUNT = 18;
	int EXCAVATOR_OPERATION_COUNT = 0;

	/**
	 * Two own features, 14 and 15, above 14 supertype features.
	 */
	int BLOCK = 2;
	int BLOCK__SCENARIO = 14;
	int BLOCK__ADVANCEMENT_TYPE = 15;
	int BLOCK_FEATURE_COUNT = 16;
	int BLOCK_OPERATION_COUNT = 0;

	/**
	 * Thirteen own features, 19 to 31, above 19 supertype features: 19 + 13 = 32, the count below.
	 */
	int DUMP_AREA = 3;
	int DUMP_AREA__SCENARIO = 19;
	int DUMP_AREA__UNLOADING_POINTS_COUNT = 20;
	int DUMP_AREA__MIN_QUALITY = 21;
	int DUMP_AREA__MAX_QUALITY = 22;
	int DUMP_AREA__INITIAL_QUANTITY = 23;
	int DUMP_AREA__INITIAL_STOCK_DENSITY = 24;
	int DUMP_AREA__CAPACITY = 25;
	int DUMP_AREA__INCLUDED = 26;
	int DUMP_AREA__MINE_AREAS = 27;
	int DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS = 28;
	int DUMP_AREA__SHOULD_BE_LEVELING = 29;
	int DUMP_AREA__LEVELING_THRESHOLD = 30;
	int DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING = 31;
	int DUMP_AREA_FEATURE_COUNT = 32;
	int DUMP_AREA_OPERATION_COUNT = 0;

	/**
	 * Own features run from 67 to 74 above 67 supertype features, giving a count of 75.
	 */
	int OPENPIT_SCENARIO = 4;
	int OPENPIT_SCENARIO__EXCAVATOR_TYPES = 67;
	int OPENPIT_SCENARIO__DOZER_TYPES = 68;
	int OPENPIT_SCENARIO__EXCAVATORS = 69;
	int OPENPIT_SCENARIO__DOZERS = 70;
	int OPENPIT_SCENARIO__BLOCKS = 71;
	int OPENPIT_SCENARIO__DUMP_AREAS = 72;
	int OPENPIT_SCENARIO__TARGET_BUFFER_SIZE_DAYS = 73;
	int OPENPIT_SCENARIO__MESH_PATH = 74;
	int OPENPIT_SCENARIO_FEATURE_COUNT = 75;
	int OPENPIT_SCENARIO_OPERATION_COUNT = 0;

	/**
	 * Task classes here start their own features at 3: haulage 3 to 7, relocation 3 to 4, dozing
	 * and leveling 3 to 4, train run 3 to 5, so each has three supertype features.
	 */
	int HAULAGE_TASK = 5;
	int HAULAGE_TASK__TRUCK = 3;
	int HAULAGE_TASK__SOURCE_BLOCK = 4;
	int HAULAGE_TASK__DEST_DUMP_AREA = 5;
	int HAULAGE_TASK__ALTERNATIVE_DESTINATIONS = 6;
	int HAULAGE_TASK__RUNS_COUNT = 7;
	int HAULAGE_TASK_FEATURE_COUNT = 8;
	int HAULAGE_TASK_OPERATION_COUNT = 0;

	int EXCAVATOR_RELOCATION_TASK = 6;
	int EXCAVATOR_RELOCATION_TASK__EXCAVATOR = 3;
	int EXCAVATOR_RELOCATION_TASK__DEST_BLOCK = 4;
	int EXCAVATOR_RELOCATION_TASK_FEATURE_COUNT = 5;
	int EXCAVATOR_RELOCATION_TASK_OPERATION_COUNT = 0;

	/**
	 * Same layout as EXCAVATOR_TYPE: SCENARIO at 8 after eight supertype features, then three own
	 * attributes up to 11.
	 */
	int DOZER_TYPE = 7;
	int DOZER_TYPE__SCENARIO = 8;
	int DOZER_TYPE__SPEED = 9;
	int DOZER_TYPE__DOZING_PERFORMANCE = 10;
	int DOZER_TYPE__LEVELING_PERFORMANCE = 11;
	int DOZER_TYPE_FEATURE_COUNT = 12;
	int DOZER_TYPE_OPERATION_COUNT = 0;

	/**
	 * The type reference comes first here, DOZER_TYPE at 13 and SCENARIO at 14, the reverse of
	 * EXCAVATOR, where SCENARIO is 13 and the type is 14; shared feature names do not imply shared
	 * positions.
	 */
	int DOZER = 8;
	int DOZER__DOZER_TYPE = 13;
	int DOZER__SCENARIO = 14;
	int DOZER_FEATURE_COUNT = 15;
	int DOZER_OPERATION_COUNT = 0;

	/**
	 * Advancement-type classes start their own features at 1, so each has one supertype feature:
	 * whole-block 1 to 8, front 1 to 11, top-surface 1 to 12, dozing 1 to 3.
	 */
	int WHOLE_BLOCK_ADVANCEMENT_TYPE = 9;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__WELLS_COUNT = 1;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__WIDTH = 2;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__THICKNESS = 3;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT = 4;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE = 5;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = 6;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = 7;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = 8;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE_FEATURE_COUNT = 9;
	int WHOLE_BLOCK_ADVANCEMENT_TYPE_OPERATION_COUNT = 0;

	/**
	 * Shares several feature names with TOP_SURFACE_ADVANCEMENT_TYPE at different IDs:
	 * EMPTY_LENGTH is 3 here and 2 there, WIDTH 9 here and 8 there.
	 */
	int FRONT_ADVANCEMENT_TYPE = 10;
	int FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH = 1;
	int FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER = 2;
	int FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH = 3;
	int FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED = 4;
	int FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = 5;
	int FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = 6;
	int FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = 7;
	int FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT = 8;
	int FRONT_ADVANCEMENT_TYPE__WIDTH = 9;
	int FRONT_ADVANCEMENT_TYPE__HEIGHT = 10;
	int FRONT_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH = 11;
	int FRONT_ADVANCEMENT_TYPE_FEATURE_COUNT = 12;
	int FRONT_ADVANCEMENT_TYPE_OPERATION_COUNT = 0;

	int TOP_SURFACE_ADVANCEMENT_TYPE = 11;
	int TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER = 1;
	int TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH = 2;
	int TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED = 3;
	int TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = 4;
	int TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = 5;
	int TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = 6;
	int TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT = 7;
	int TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH = 8;
	int TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS = 9;
	int TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH = 10;
	int TOP_SURFACE_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH = 11;
	int TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT = 12;
	int TOP_SURFACE_ADVANCEMENT_TYPE_FEATURE_COUNT = 13;
	int TOP_SURFACE_ADVANCEMENT_TYPE_OPERATION_COUNT = 0;

	int DOZING_ADVANCEMENT_TYPE = 12;
	int DOZING_ADVANCEMENT_TYPE__WIDTH = 1;
	int DOZING_ADVANCEMENT_TYPE__THICKNESS = 2;
	int DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH = 3;
	int DOZING_ADVANCEMENT_TYPE_FEATURE_COUNT = 4;
	int DOZING_ADVANCEMENT_TYPE_OPERATION_COUNT = 0;

	int DOZING_TASK = 13;
	int DOZING_TASK__DOZER = 3;
	int DOZING_TASK__BLOCK = 4;
	int DOZING_TASK_FEATURE_COUNT = 5;
	int DOZING_TASK_OPERATION_COUNT = 0;

	int LEVELING_DOZING_TASK = 14;
	int LEVELING_DOZING_TASK__DOZER = 3;
	int LEVELING_DOZING_TASK__DUMP_AREA = 4;
	int LEVELING_DOZING_TASK_FEATURE_COUNT = 5;
	int LEVELING_DOZING_TASK_OPERATION_COUNT = 0;

	int TRAIN_RUN_TASK = 15;
	int TRAIN_RUN_TASK__TRAIN = 3;
	int TRAIN_RUN_TASK__SOURCE_DUMP_AREA = 4;
	int TRAIN_RUN_TASK__DEST_DUMP_AREA = 5;
	int TRAIN_RUN_TASK_FEATURE_COUNT = 6;
	int TRAIN_RUN_TASK_OPERATION_COUNT = 0;

	/**
	 * Lists no feature constants of its own; its count is 1.
	 */
	int OPENPIT_TASKS_SCHEDULING_POLICY = 16;
	int OPENPIT_TASKS_SCHEDULING_POLICY_FEATURE_COUNT = 1;
	int OPENPIT_TASKS_SCHEDULING_POLICY_OPERATION_COUNT = 0;

	/**
	 * Own features 4 to 7 above four supertype features.
	 */
	int OPENPIT_TARGET_SCHEDULING_POLICY = 17;
	int OPENPIT_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE = 4;
	int OPENPIT_TARGET_SCHEDULING_POLICY__EXCAVATORS_RELOCATION_DISTANCE_QUANTUM = 5;
	int OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION = 6;
	int OPENPIT_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT = 7;
	int OPENPIT_TARGET_SCHEDULING_POLICY_FEATURE_COUNT = 8;
	int OPENPIT_TARGET_SCHEDULING_POLICY_OPERATION_COUNT = 0;

	/**
	 * Truck type and drilling-machine type list no feature constants of their own; their counts
	 * are 28 and 15.
	 */
	int OPENPIT_TRUCK_TYPE = 18;
	int OPENPIT_TRUCK_TYPE_FEATURE_COUNT = 28;
	int OPENPIT_TRUCK_TYPE_OPERATION_COUNT = 0;

	int OPENPIT_DRILLING_MACHINE_TYPE = 19;
	int OPENPIT_DRILLING_MACHINE_TYPE_FEATURE_COUNT = 15;
	int OPENPIT_DRILLING_MACHINE_TYPE_OPERATION_COUNT = 0;

	/**
	 * AFTER_STEP at 3 follows three supertype features; the count of 4 covers them.
	 */
	int OPENPIT_ADVANCEMENT_DELAY = 20;
	int OPENPIT_ADVANCEMENT_DELAY__AFTER_STEP = 3;
	int OPENPIT_ADVANCEMENT_DELAY_FEATURE_COUNT = 4;
	int OPENPIT_ADVANCEMENT_DELAY_OPERATION_COUNT = 0;

	/**
	 * Enum classifiers follow the 21 classes, 21 to 25; EMF enums have no structural features, so
	 * no feature or operation counts follow them.
	 */
	int TARGET_ADHERENCE_TYPE = 21;

	int INITIAL_ADVANCEMENT_STATE = 22;

	int DYNAMIC_SCHEDULING_FACTOR = 23;

	int EXCAVATOR_TASK_TYPE = 24;

	int ADVANCEMENT_STEP = 25;

	/**
	 * Returns the meta-object for the class. The getters after it return its features in ID order,
	 * as EReference for links to other model objects and EAttribute for plain values.
	 */
	EClass getExcavatorType();

	EReference getExcavatorType_Scenario();

	EAttribute getExcavatorType_ShovelCapacity();

	EAttribute getExcavatorType_LoadingCycleDuration();

	EAttribute getExcavatorType_BucketDumpDuration();

	EAttribute getExcavatorType_Speed();

	EAttribute getExcavatorType_SetupDuration();

	EAttribute getExcavatorType_StartLoadingPolicy();

	EClass getExcavator();

	EReference getExcavator_Scenario();

	/**
	 * Returned as an EReference because the feature points at another model object, the
	 * excavator's type, not a plain value.
	 */
	EReference getExcavator_ExcavatorType();

	EReference getExcavator_ProhibitedTruckTypes();

	EAttribute getExcavator_FillFactor();

	EAttribute getExcavator_ExcavatorTaskType();

	EClass getBlock();

	EReference getBlock_Scenario();

	EReference getBlock_AdvancementType();

	/**
	 * Dump area getters follow feature IDs 19 to 31; only Scenario and MineAreas are references,
	 * the other eleven are attributes.
	 */
	EClass getDumpArea();

	EReference getDumpArea_Scenario();

	EAttribute getDumpArea_UnloadingPointsCount();

	EAttribute getDumpArea_MinQuality();

	EAttribute getDumpArea_MaxQuality();

	EAttribute getDumpArea_InitialQuantity();

	EAttribute getDumpArea_InitialStockDensity();

	EAttribute getDumpArea_Capacity();

	EAttribute getDumpArea_Included();

	EReference getDumpArea_MineAreas();

	EAttribute getDumpArea_MaxRelativeStockToAcceptTrucks();

	EAttribute getDumpArea_ShouldBeLeveling();

	EAttribute getDumpArea_LevelingThreshold();

	EAttribute getDumpArea_MovementThroughWhileLeveling();

	/**
	 * Six scenario getters return references to its lists of types, machines, blocks and dump
	 * areas; TargetBufferSizeDays and MeshPath are attributes.
	 */
	EClass getOpenpitScenario();

	EReference getOpenpitScenario_ExcavatorTypes();

	EReference getOpenpitScenario_DozerTypes();

	EReference getOpenpitScenario_Excavators();

	EReference getOpenpitScenario_Dozers();

	EReference getOpenpitScenario_Blocks();

	EReference getOpenpitScenario_DumpAreas();

	EAttribute getOpenpitScenario_TargetBufferSizeDays();

	EAttribute getOpenpitScenario_MeshPath();

	/**
	 * Four of the haulage features are references, to the truck, source block, destination dump
	 * area and alternative destinations; RunsCount is the only attribute.
	 */
	EClass getHaulageTask();

	EReference getHaulageTask_Truck();

	EReference getHaulageTask_SourceBlock();

	EReference getHaulageTask_DestDumpArea();

	EReference getHaulageTask_AlternativeDestinations();

	EAttribute getHaulageTask_RunsCount();

	/**
	 * Both relocation features are references, to the excavator and the destination block.
	 */
	EClass getExcavatorRelocationTask();

	EReference getExcavatorRelocationTask_Excavator();

	EReference getExcavatorRelocationTask_DestBlock();

	/**
	 * Dozer type features mirror those of the excavator type in form: one reference to the
	 * scenario, then attributes.
	 */
	EClass getDozerType();

	EReference getDozerType_Scenario();

	EAttribute getDozerType_Speed();

	EAttribute getDozerType_DozingPerformance();

	EAttribute getDozerType_LevelingPerformance();

	EClass getDozer();

	EReference getDozer_DozerType();

	EReference getDozer_Scenario();

	/**
	 * Every accessor for the four advancement-type classes returns an EAttribute, so these classes
	 * hold plain values only.
	 */
	EClass getWholeBlockAdvancementType();

	EAttribute getWholeBlockAdvancementType_WellsCount();

	EAttribute getWholeBlockAdvancementType_Width();

	EAttribute getWholeBlockAdvancementType_Thickness();

	EAttribute getWholeBlockAdvancementType_MaxDrillingMachinesCount();

	EAttribute getWholeBlockAdvancementType_InitialAdvancementState();

	EAttribute getWholeBlockAdvancementType_DrilledWellsCount();

	EAttribute getWholeBlockAdvancementType_OreMassToHaul();

	EAttribute getWholeBlockAdvancementType_LengthWithOre();

	EClass getFrontAdvancementType();

	EAttribute getFrontAdvancementType_DrillingDepth();

	EAttribute getFrontAdvancementType_DrillingWellsPerFaceSquareMeter();

	EAttribute getFrontAdvancementType_EmptyLength();

	EAttribute getFrontAdvancementType_DrillingAndChargingCycleStarted();

	EAttribute getFrontAdvancementType_LengthWithOre();

	EAttribute getFrontAdvancementType_OreMassToHaul();

	EAttribute getFrontAdvancementType_DrilledWellsCount();

	EAttribute getFrontAdvancementType_ChargedWellsCount();

	EAttribute getFrontAdvancementType_Width();

	EAttribute getFrontAdvancementType_Height();

	EAttribute getFrontAdvancementType_LastBlockSectionLength();

	EClass getTopSurfaceAdvancementType();

	EAttribute getTopSurfaceAdvancementType_DrillingWellsPerFaceSquareMeter();

	EAttribute getTopSurfaceAdvancementType_EmptyLength();

	EAttribute getTopSurfaceAdvancementType_DrillingAndChargingCycleStarted();

	EAttribute getTopSurfaceAdvancementType_LengthWithOre();

	EAttribute getTopSurfaceAdvancementType_OreMassToHaul();

	EAttribute getTopSurfaceAdvancementType_DrilledWellsCount();

	EAttribute getTopSurfaceAdvancementType_ChargedWellsCount();

	EAttribute getTopSurfaceAdvancementType_Width();

	EAttribute getTopSurfaceAdvancementType_Thickness();

	EAttribute getTopSurfaceAdvancementType_DrillingLength();

	EAttribute getTopSurfaceAdvancementType_LastBlockSectionLength();

	EAttribute getTopSurfaceAdvancementType_MaxDrillingMachinesCount();

	EClass getDozingAdvancementType();

	EAttribute getDozingAdvancementType_Width();

	EAttribute getDozingAdvancementType_Thickness();

	EAttribute getDozingAdvancementType_EmptyLength();

	/**
	 * Dozing, leveling and train-run tasks hold references only, each naming a machine and the
	 * block or dump areas it works on.
	 */
	EClass getDozingTask();

	EReference getDozingTask_Dozer();

	EReference getDozingTask_Block();

	EClass getLevelingDozingTask();

	EReference getLevelingDozingTask_Dozer();

	EReference getLevelingDozingTask_DumpArea();

	EClass getTrainRunTask();

	EReference getTrainRunTask_Train();

	EReference getTrainRunTask_SourceDumpArea();

	EReference getTrainRunTask_DestDumpArea();

	/**
	 * No feature getters follow, in step with the class listing no feature constants.
	 */
	EClass getOpenpitTasksSchedulingPolicy();

	/**
	 * All four target policy features are attributes.
	 */
	EClass getOpenpitTargetSchedulingPolicy();

	EAttribute getOpenpitTargetSchedulingPolicy_TargetAdherenceType();

	EAttribute getOpenpitTargetSchedulingPolicy_ExcavatorsRelocationDistanceQuantum();

	EAttribute getOpenpitTargetSchedulingPolicy_MaxGradeDeviation();

	EAttribute getOpenpitTargetSchedulingPolicy_AlternativeHaulageDestinationsCount();

	/**
	 * Truck type, drilling-machine type and advancement delay expose class accessors; only the
	 * delay has an own feature getter.
	 */
	EClass getOpenpitTruckType();

	EClass getOpenpitDrillingMachineType();

	EClass getOpenpitAdvancementDelay();

	EAttribute getOpenpitAdvancementDelay_AfterStep();

	/**
	 * Enum meta-objects for classifier IDs 21 to 25, in the same order.
	 */
	EEnum getTargetAdherenceType();

	EEnum getInitialAdvancementState();

	EEnum getDynamicSchedulingFactor();

	EEnum getExcavatorTaskType();

	EEnum getAdvancementStep();

	/**
	 * Factory that creates instances of these classes, as the tests do through
	 * OpenpitFactory.eINSTANCE.
	 */
	OpenpitFactory getOpenpitFactory();

	/**
	 * Each constant is fetched once from eINSTANCE when Literals is first used and holds the
	 * object the accessor returned then. A feature can therefore be compared by identity with a
	 * literal such as DUMP_AREA__INCLUDED.
	 */
	public interface Literals {
		/**
		 * Class literals come first in each group, then its references and attributes in feature
		 * ID order.
		 */
		EClass EXCAVATOR_TYPE = eINSTANCE.getExcavatorType();

		EReference EXCAVATOR_TYPE__SCENARIO = eINSTANCE.getExcavatorType_Scenario();

		EAttribute EXCAVATOR_TYPE__SHOVEL_CAPACITY = eINSTANCE.getExcavatorType_ShovelCapacity();

		EAttribute EXCAVATOR_TYPE__LOADING_CYCLE_DURATION = eINSTANCE
				.getExcavatorType_LoadingCycleDuration();

		EAttribute EXCAVATOR_TYPE__BUCKET_DUMP_DURATION = eINSTANCE.getExcavatorType_BucketDumpDuration();

		EAttribute EXCAVATOR_TYPE__SPEED = eINSTANCE.getExcavatorType_Speed();

		EAttribute EXCAVATOR_TYPE__SETUP_DURATION = eINSTANCE.getExcavatorType_SetupDuration();

		EAttribute EXCAVATOR_TYPE__START_LOADING_POLICY = eINSTANCE.getExcavatorType_StartLoadingPolicy();

		EClass EXCAVATOR = eINSTANCE.getExcavator();

		EReference EXCAVATOR__SCENARIO = eINSTANCE.getExcavator_Scenario();

		EReference EXCAVATOR__EXCAVATOR_TYPE = eINSTANCE.getExcavator_ExcavatorType();

		EReference EXCAVATOR__PROHIBITED_TRUCK_TYPES = eINSTANCE.getExcavator_ProhibitedTruckTypes();

		EAttribute EXCAVATOR__FILL_FACTOR = eINSTANCE.getExcavator_FillFactor();

		EAttribute EXCAVATOR__EXCAVATOR_TASK_TYPE = eINSTANCE.getExcavator_ExcavatorTaskType();

		EClass BLOCK = eINSTANCE.getBlock();

		EReference BLOCK__SCENARIO = eINSTANCE.getBlock_Scenario();

		EReference BLOCK__ADVANCEMENT_TYPE = eINSTANCE.getBlock_AdvancementType();

		/**
		 * Dump area literals, 19 to 31 in the feature IDs above.
		 */
		EClass DUMP_AREA = eINSTANCE.getDumpArea();

		EReference DUMP_AREA__SCENARIO = eINSTANCE.getDumpArea_Scenario();

		EAttribute DUMP_AREA__UNLOADING_POINTS_COUNT = eINSTANCE.getDumpArea_UnloadingPointsCount();

		EAttribute DUMP_AREA__MIN_QUALITY = eINSTANCE.getDumpArea_MinQuality();

		EAttribute DUMP_AREA__MAX_QUALITY = eINSTANCE.getDumpArea_MaxQuality();

		EAttribute DUMP_AREA__INITIAL_QUANTITY = eINSTANCE.getDumpArea_InitialQuantity();

		EAttribute DUMP_AREA__INITIAL_STOCK_DENSITY = eINSTANCE.getDumpArea_InitialStockDensity();

		EAttribute DUMP_AREA__CAPACITY = eINSTANCE.getDumpArea_Capacity();

		EAttribute DUMP_AREA__INCLUDED = eINSTANCE.getDumpArea_Included();

		EReference DUMP_AREA__MINE_AREAS = eINSTANCE.getDumpArea_MineAreas();

		EAttribute DUMP_AREA__MAX_RELATIVE_STOCK_TO_ACCEPT_TRUCKS = eINSTANCE
				.getDumpArea_MaxRelativeStockToAcceptTrucks();

		EAttribute DUMP_AREA__SHOULD_BE_LEVELING = eINSTANCE.getDumpArea_ShouldBeLeveling();

		EAttribute DUMP_AREA__LEVELING_THRESHOLD = eINSTANCE.getDumpArea_LevelingThreshold();

		EAttribute DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING = eINSTANCE
				.getDumpArea_MovementThroughWhileLeveling();

		/**
		 * Scenario literals for the features at IDs 67 to 74.
		 */
		EClass OPENPIT_SCENARIO = eINSTANCE.getOpenpitScenario();

		EReference OPENPIT_SCENARIO__EXCAVATOR_TYPES = eINSTANCE.getOpenpitScenario_ExcavatorTypes();

		EReference OPENPIT_SCENARIO__DOZER_TYPES = eINSTANCE.getOpenpitScenario_DozerTypes();

		EReference OPENPIT_SCENARIO__EXCAVATORS = eINSTANCE.getOpenpitScenario_Excavators();

		EReference OPENPIT_SCENARIO__DOZERS = eINSTANCE.getOpenpitScenario_Dozers();

		EReference OPENPIT_SCENARIO__BLOCKS = eINSTANCE.getOpenpitScenario_Blocks();

		EReference OPENPIT_SCENARIO__DUMP_AREAS = eINSTANCE.getOpenpitScenario_DumpAreas();

		EAttribute OPENPIT_SCENARIO__TARGET_BUFFER_SIZE_DAYS = eINSTANCE
				.getOpenpitScenario_TargetBufferSizeDays();

		EAttribute OPENPIT_SCENARIO__MESH_PATH = eINSTANCE.getOpenpitScenario_MeshPath();

		/**
		 * Haulage literals; the four references come before RUNS_COUNT, matching IDs 3 to 7.
		 */
		EClass HAULAGE_TASK = eINSTANCE.getHaulageTask();

		EReference HAULAGE_TASK__TRUCK = eINSTANCE.getHaulageTask_Truck();

		EReference HAULAGE_TASK__SOURCE_BLOCK = eINSTANCE.getHaulageTask_SourceBlock();

		EReference HAULAGE_TASK__DEST_DUMP_AREA = eINSTANCE.getHaulageTask_DestDumpArea();

		EReference HAULAGE_TASK__ALTERNATIVE_DESTINATIONS = eINSTANCE
				.getHaulageTask_AlternativeDestinations();

		EAttribute HAULAGE_TASK__RUNS_COUNT = eINSTANCE.getHaulageTask_RunsCount();

		EClass EXCAVATOR_RELOCATION_TASK = eINSTANCE.getExcavatorRelocationTask();

		EReference EXCAVATOR_RELOCATION_TASK__EXCAVATOR = eINSTANCE.getExcavatorRelocationTask_Excavator();

		EReference EXCAVATOR_RELOCATION_TASK__DEST_BLOCK = eINSTANCE.getExcavatorRelocationTask_DestBlock();

		EClass DOZER_TYPE = eINSTANCE.getDozerType();

		EReference DOZER_TYPE__SCENARIO = eINSTANCE.getDozerType_Scenario();

		EAttribute DOZER_TYPE__SPEED = eINSTANCE.getDozerType_Speed();

		EAttribute DOZER_TYPE__DOZING_PERFORMANCE = eINSTANCE.getDozerType_DozingPerformance();

		EAttribute DOZER_TYPE__LEVELING_PERFORMANCE = eINSTANCE.getDozerType_LevelingPerformance();

		EClass DOZER = eINSTANCE.getDozer();

		EReference DOZER__DOZER_TYPE = eINSTANCE.getDozer_DozerType();

		EReference DOZER__SCENARIO = eINSTANCE.getDozer_Scenario();

		/**
		 * Advancement-type literals are all EAttribute, since those classes have no references.
		 */
		EClass WHOLE_BLOCK_ADVANCEMENT_TYPE = eINSTANCE.getWholeBlockAdvancementType();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__WELLS_COUNT = eINSTANCE
				.getWholeBlockAdvancementType_WellsCount();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__WIDTH = eINSTANCE.getWholeBlockAdvancementType_Width();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__THICKNESS = eINSTANCE
				.getWholeBlockAdvancementType_Thickness();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT = eINSTANCE
				.getWholeBlockAdvancementType_MaxDrillingMachinesCount();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__INITIAL_ADVANCEMENT_STATE = eINSTANCE
				.getWholeBlockAdvancementType_InitialAdvancementState();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = eINSTANCE
				.getWholeBlockAdvancementType_DrilledWellsCount();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = eINSTANCE
				.getWholeBlockAdvancementType_OreMassToHaul();

		EAttribute WHOLE_BLOCK_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = eINSTANCE
				.getWholeBlockAdvancementType_LengthWithOre();

		EClass FRONT_ADVANCEMENT_TYPE = eINSTANCE.getFrontAdvancementType();

		EAttribute FRONT_ADVANCEMENT_TYPE__DRILLING_DEPTH = eINSTANCE
				.getFrontAdvancementType_DrillingDepth();

		EAttribute FRONT_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER = eINSTANCE
				.getFrontAdvancementType_DrillingWellsPerFaceSquareMeter();

		EAttribute FRONT_ADVANCEMENT_TYPE__EMPTY_LENGTH = eINSTANCE.getFrontAdvancementType_EmptyLength();

		EAttribute FRONT_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED = eINSTANCE
				.getFrontAdvancementType_DrillingAndChargingCycleStarted();

		EAttribute FRONT_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = eINSTANCE
				.getFrontAdvancementType_LengthWithOre();

		EAttribute FRONT_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = eINSTANCE
				.getFrontAdvancementType_OreMassToHaul();

		EAttribute FRONT_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = eINSTANCE
				.getFrontAdvancementType_DrilledWellsCount();

		EAttribute FRONT_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT = eINSTANCE
				.getFrontAdvancementType_ChargedWellsCount();

		EAttribute FRONT_ADVANCEMENT_TYPE__WIDTH = eINSTANCE.getFrontAdvancementType_Width();

		EAttribute FRONT_ADVANCEMENT_TYPE__HEIGHT = eINSTANCE.getFrontAdvancementType_Height();

		EAttribute FRONT_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH = eINSTANCE
				.getFrontAdvancementType_LastBlockSectionLength();

		EClass TOP_SURFACE_ADVANCEMENT_TYPE = eINSTANCE.getTopSurfaceAdvancementType();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_WELLS_PER_FACE_SQUARE_METER = eINSTANCE
				.getTopSurfaceAdvancementType_DrillingWellsPerFaceSquareMeter();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__EMPTY_LENGTH = eINSTANCE
				.getTopSurfaceAdvancementType_EmptyLength();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_AND_CHARGING_CYCLE_STARTED = eINSTANCE
				.getTopSurfaceAdvancementType_DrillingAndChargingCycleStarted();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__LENGTH_WITH_ORE = eINSTANCE
				.getTopSurfaceAdvancementType_LengthWithOre();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__ORE_MASS_TO_HAUL = eINSTANCE
				.getTopSurfaceAdvancementType_OreMassToHaul();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__DRILLED_WELLS_COUNT = eINSTANCE
				.getTopSurfaceAdvancementType_DrilledWellsCount();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__CHARGED_WELLS_COUNT = eINSTANCE
				.getTopSurfaceAdvancementType_ChargedWellsCount();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__WIDTH = eINSTANCE.getTopSurfaceAdvancementType_Width();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__THICKNESS = eINSTANCE
				.getTopSurfaceAdvancementType_Thickness();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__DRILLING_LENGTH = eINSTANCE
				.getTopSurfaceAdvancementType_DrillingLength();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__LAST_BLOCK_SECTION_LENGTH = eINSTANCE
				.getTopSurfaceAdvancementType_LastBlockSectionLength();

		EAttribute TOP_SURFACE_ADVANCEMENT_TYPE__MAX_DRILLING_MACHINES_COUNT = eINSTANCE
				.getTopSurfaceAdvancementType_MaxDrillingMachinesCount();

		EClass DOZING_ADVANCEMENT_TYPE = eINSTANCE.getDozingAdvancementType();

		EAttribute DOZING_ADVANCEMENT_TYPE__WIDTH = eINSTANCE.getDozingAdvancementType_Width();

		EAttribute DOZING_ADVANCEMENT_TYPE__THICKNESS = eINSTANCE.getDozingAdvancementType_Thickness();

		EAttribute DOZING_ADVANCEMENT_TYPE__EMPTY_LENGTH = eINSTANCE.getDozingAdvancementType_EmptyLength();

		/**
		 * Task literals for dozing, leveling and train runs, all references.
		 */
		EClass DOZING_TASK = eINSTANCE.getDozingTask();

		EReference DOZING_TASK__DOZER = eINSTANCE.getDozingTask_Dozer();

		EReference DOZING_TASK__BLOCK = eINSTANCE.getDozingTask_Block();

		EClass LEVELING_DOZING_TASK = eINSTANCE.getLevelingDozingTask();

		EReference LEVELING_DOZING_TASK__DOZER = eINSTANCE.getLevelingDozingTask_Dozer();

		EReference LEVELING_DOZING_TASK__DUMP_AREA = eINSTANCE.getLevelingDozingTask_DumpArea();

		EClass TRAIN_RUN_TASK = eINSTANCE.getTrainRunTask();

		EReference TRAIN_RUN_TASK__TRAIN = eINSTANCE.getTrainRunTask_Train();

		EReference TRAIN_RUN_TASK__SOURCE_DUMP_AREA = eINSTANCE.getTrainRunTask_SourceDumpArea();

		EReference TRAIN_RUN_TASK__DEST_DUMP_AREA = eINSTANCE.getTrainRunTask_DestDumpArea();

		/**
		 * Tasks scheduling policy has only a class literal, matching its lack of own feature
		 * constants.
		 */
		EClass OPENPIT_TASKS_SCHEDULING_POLICY = eINSTANCE.getOpenpitTasksSchedulingPolicy();

		EClass OPENPIT_TARGET_SCHEDULING_POLICY = eINSTANCE.getOpenpitTargetSchedulingPolicy();

		EAttribute OPENPIT_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE = eINSTANCE
				.getOpenpitTargetSchedulingPolicy_TargetAdherenceType();

		EAttribute OPENPIT_TARGET_SCHEDULING_POLICY__EXCAVATORS_RELOCATION_DISTANCE_QUANTUM = eINSTANCE
				.getOpenpitTargetSchedulingPolicy_ExcavatorsRelocationDistanceQuantum();

		EAttribute OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION = eINSTANCE
				.getOpenpitTargetSchedulingPolicy_MaxGradeDeviation();

		EAttribute OPENPIT_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT = eINSTANCE
				.getOpenpitTargetSchedulingPolicy_AlternativeHaulageDestinationsCount();

		/**
		 * Truck and drilling-machine types also have only class literals.
		 */
		EClass OPENPIT_TRUCK_TYPE = eINSTANCE.getOpenpitTruckType();

		EClass OPENPIT_DRILLING_MACHINE_TYPE = eINSTANCE.getOpenpitDrillingMachineType();

		EClass OPENPIT_ADVANCEMENT_DELAY = eINSTANCE.getOpenpitAdvancementDelay();

		EAttribute OPENPIT_ADVANCEMENT_DELAY__AFTER_STEP = eINSTANCE.getOpenpitAdvancementDelay_AfterStep();

		/**
		 * Enum literals, typed EEnum rather than EClass.
		 */
		EEnum TARGET_ADHERENCE_TYPE = eINSTANCE.getTargetAdherenceType();

		EEnum INITIAL_ADVANCEMENT_STATE = eINSTANCE.getInitialAdvancementState();

		EEnum DYNAMIC_SCHEDULING_FACTOR = eINSTANCE.getDynamicSchedulingFactor();

		EEnum EXCAVATOR_TASK_TYPE = eINSTANCE.getExcavatorTaskType();

		EEnum ADVANCEMENT_STEP = eINSTANCE.getAdvancementStep();
	}

}
