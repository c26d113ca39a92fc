package com.quanotec.minetwin.datamodel;

import com.quanotec.minetwin.datamodel.impl.DatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 */
public interface DatamodelPackage extends EPackage {
	/**
	 * The singleton instance of the package.
	 */
	DatamodelPackage eINSTANCE = DatamodelPackageImpl.init();

	/**
	 * Literals for the meta objects that represent the classes, features and enums of the model.
	 */
	interface Literals {
		/**
		 * The meta object literal for the '<em><b>Quality</b></em>' attribute feature.
		 */
		EAttribute TARGET_PLAN_RECORD__QUALITY = eINSTANCE.getTargetPlanRecord_Quality();

		/**
		 * The meta object literal for the '<em><b>Planned Mass</b></em>' attribute feature.
		 */
		EAttribute TARGET_PLAN_RECORD__PLANNED_MASS = eINSTANCE.getTargetPlanRecord_PlannedMass();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference TARGET_PLAN_RECORD__SCENARIO = eINSTANCE.getTargetPlanRecord_Scenario();

		/**
		 * The meta object literal for the '<em><b>Mining Type</b></em>' attribute feature.
		 */
		EAttribute TARGET_PLAN_RECORD__MINING_TYPE = eINSTANCE.getTargetPlanRecord_MiningType();

		/**
		 * The meta object literal for the '<em>Drilling Task</em>' class.
		 */
		EClass DRILLING_TASK = eINSTANCE.getDrillingTask();

		/**
		 * The meta object literal for the '<em><b>Drilling Machine</b></em>' reference feature.
		 */
		EReference DRILLING_TASK__DRILLING_MACHINE = eINSTANCE.getDrillingTask_DrillingMachine();

		/**
		 * The meta object literal for the '<em><b>Mining Front</b></em>' reference feature.
		 */
		EReference DRILLING_TASK__MINING_FRONT = eINSTANCE.getDrillingTask_MiningFront();

		/**
		 * The meta object literal for the '<em><b>Wells Count</b></em>' attribute feature.
		 */
		EAttribute DRILLING_TASK__WELLS_COUNT = eINSTANCE.getDrillingTask_WellsCount();

		/**
		 * The meta object literal for the '<em>Charging Task</em>' class.
		 */
		EClass CHARGING_TASK = eINSTANCE.getChargingTask();

		/**
		 * The meta object literal for the '<em><b>Charger</b></em>' reference feature.
		 */
		EReference CHARGING_TASK__CHARGER = eINSTANCE.getChargingTask_Charger();

		/**
		 * The meta object literal for the '<em><b>Mining Front</b></em>' reference feature.
		 */
		EReference CHARGING_TASK__MINING_FRONT = eINSTANCE.getChargingTask_MiningFront();

		/**
		 * The meta object literal for the '<em><b>Wells Count</b></em>' attribute feature.
		 */
		EAttribute CHARGING_TASK__WELLS_COUNT = eINSTANCE.getChargingTask_WellsCount();

		/**
		 * The meta object literal for the '<em>Conveyor Output Bunker</em>' class.
		 */
		EClass CONVEYOR_OUTPUT_BUNKER = eINSTANCE.getConveyorOutputBunker();

		/**
		 * The meta object literal for the '<em><b>Input Conveyor Blockage Treshold</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR_OUTPUT_BUNKER__INPUT_CONVEYOR_BLOCKAGE_TRESHOLD = eINSTANCE.getConveyorOutputBunker_InputConveyorBlockageTreshold();

		/**
		 * The meta object literal for the '<em>Storage</em>' class.
		 */
		EClass STORAGE = eINSTANCE.getStorage();

		/**
		 * The meta object literal for the '<em><b>Volume</b></em>' attribute feature.
		 */
		EAttribute STORAGE__VOLUME = eINSTANCE.getStorage_Volume();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference STORAGE__SCENARIO = eINSTANCE.getStorage_Scenario();

		/**
		 * The meta object literal for the '<em>Crusher</em>' class.
		 */
		EClass CRUSHER = eINSTANCE.getCrusher();

		/**
		 * The meta object literal for the '<em><b>Performance</b></em>' attribute feature.
		 */
		EAttribute CRUSHER__PERFORMANCE = eINSTANCE.getCrusher_Performance();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference CRUSHER__SCENARIO = eINSTANCE.getCrusher_Scenario();

		/**
		 * The meta object literal for the '<em>Processing Plant</em>' class.
		 */
		EClass PROCESSING_PLANT = eINSTANCE.getProcessingPlant();

		/**
		 * The meta object literal for the '<em><b>Performance</b></em>' attribute feature.
		 */
		EAttribute PROCESSING_PLANT__PERFORMANCE = eINSTANCE.getProcessingPlant_Performance();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference PROCESSING_PLANT__SCENARIO = eINSTANCE.getProcessingPlant_Scenario();

		/**
		 * The meta object literal for the '<em>Conveyor</em>' class.
		 */
		EClass CONVEYOR = eINSTANCE.getConveyor();

		/**
		 * The meta object literal for the '<em><b>Performance</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR__PERFORMANCE = eINSTANCE.getConveyor_Performance();

		/**
		 * The meta object literal for the '<em><b>Speed</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR__SPEED = eINSTANCE.getConveyor_Speed();

		/**
		 * The meta object literal for the '<em><b>Mine Arcs</b></em>' reference feature.
		 */
		EReference CONVEYOR__MINE_ARCS = eINSTANCE.getConveyor_MineArcs();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference CONVEYOR__SCENARIO = eINSTANCE.getConveyor_Scenario();

		/**
		 * The meta object literal for the '<em><b>Maintenance Runs</b></em>' reference feature.
		 */
		EReference CONVEYOR__MAINTENANCE_RUNS = eINSTANCE.getConveyor_MaintenanceRuns();

		/**
		 * The meta object literal for the '<em><b>Output Bunker Capacity</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR__OUTPUT_BUNKER_CAPACITY = eINSTANCE.getConveyor_OutputBunkerCapacity();

		/**
		 * The meta object literal for the '<em><b>Output Bunker Blockage Treshold</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR__OUTPUT_BUNKER_BLOCKAGE_TRESHOLD = eINSTANCE.getConveyor_OutputBunkerBlockageTreshold();

		/**
		 * The meta object literal for the '<em><b>Reversible</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR__REVERSIBLE = eINSTANCE.getConveyor_Reversible();

		/**
		 * The meta object literal for the '<em><b>Reversion Records</b></em>' reference feature.
		 */
		EReference CONVEYOR__REVERSION_RECORDS = eINSTANCE.getConveyor_ReversionRecords();

		/**
		 * The meta object literal for the '<em>Conveyor Reversion Record</em>' class.
		 */
		EClass CONVEYOR_REVERSION_RECORD = eINSTANCE.getConveyorReversionRecord();

		/**
		 * The meta object literal for the '<em><b>Duration</b></em>' attribute feature.
		 */
		EAttribute CONVEYOR_REVERSION_RECORD__DURATION = eINSTANCE.getConveyorReversionRecord_Duration();

		/**
		 * The meta object literal for the '<em><b>Schedule</b></em>' reference feature.
		 */
		EReference CONVEYOR_REVERSION_RECORD__SCHEDULE = eINSTANCE.getConveyorReversionRecord_Schedule();

		/**
		 * The meta object literal for the '<em><b>Conveyor</b></em>' reference feature.
		 */
		EReference CONVEYOR_REVERSION_RECORD__CONVEYOR = eINSTANCE.getConveyorReversionRecord_Conveyor();

		/**
		 * The meta object literal for the '<em>Transportation Destination</em>' class.
		 */
		EClass TRANSPORTATION_DESTINATION = eINSTANCE.getTransportationDestination();

		/**
		 * The meta object literal for the '<em><b>Allowed Ore Types</b></em>' reference feature.
		 */
		EReference TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES = eINSTANCE.getTransportationDestination_AllowedOreTypes();

		/**
		 * The meta object literal for the '<em>Transportation Source</em>' class.
		 */
		EClass TRANSPORTATION_SOURCE = eINSTANCE.getTransportationSource();

		/**
		 * The meta object literal for the '<em><b>Use Only Allowed Destinations</b></em>' attribute feature.
		 */
		EAttribute TRANSPORTATION_SOURCE__USE_ONLY_ALLOWED_DESTINATIONS = eINSTANCE.getTransportationSource_UseOnlyAllowedDestinations();

		/**
		 * The meta object literal for the '<em><b>Allowed Destinations</b></em>' reference feature.
		 */
		EReference TRANSPORTATION_SOURCE__ALLOWED_DESTINATIONS = eINSTANCE.getTransportationSource_AllowedDestinations();

		/**
		 * The meta object literal for the '<em>Angular Speed Record</em>' class.
		 */
		EClass ANGULAR_SPEED_RECORD = eINSTANCE.getAngularSpeedRecord();

		/**
		 * The meta object literal for the '<em><b>Grade Percent</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_SPEED_RECORD__GRADE_PERCENT = eINSTANCE.getAngularSpeedRecord_GradePercent();

		/**
		 * The meta object literal for the '<em><b>Empty Speed</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_SPEED_RECORD__EMPTY_SPEED = eINSTANCE.getAngularSpeedRecord_EmptySpeed();

		/**
		 * The meta object literal for the '<em><b>Loaded Speed</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_SPEED_RECORD__LOADED_SPEED = eINSTANCE.getAngularSpeedRecord_LoadedSpeed();

		/**
		 * The meta object literal for the '<em>Angular Fuel Consumption Record</em>' class.
		 */
		EClass ANGULAR_FUEL_CONSUMPTION_RECORD = eINSTANCE.getAngularFuelConsumptionRecord();

		/**
		 * The meta object literal for the '<em><b>Grade Percent</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_FUEL_CONSUMPTION_RECORD__GRADE_PERCENT = eINSTANCE.getAngularFuelConsumptionRecord_GradePercent();

		/**
		 * The meta object literal for the '<em><b>Empty Fuel Consumption Rate</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_FUEL_CONSUMPTION_RECORD__EMPTY_FUEL_CONSUMPTION_RATE = eINSTANCE.getAngularFuelConsumptionRecord_EmptyFuelConsumptionRate();

		/**
		 * The meta object literal for the '<em><b>Loaded Fuel Consumption Rate</b></em>' attribute feature.
		 */
		EAttribute ANGULAR_FUEL_CONSUMPTION_RECORD__LOADED_FUEL_CONSUMPTION_RATE = eINSTANCE.getAngularFuelConsumptionRecord_LoadedFuelConsumptionRate();

		/**
		 * The meta object literal for the '<em><b>Fuel Energy Source</b></em>' reference feature.
		 */
		EReference ANGULAR_FUEL_CONSUMPTION_RECORD__FUEL_ENERGY_SOURCE = eINSTANCE.getAngularFuelConsumptionRecord_FuelEnergySource();

		/**
		 * The meta object literal for the '<em>Rimpull Curve Record</em>' class.
		 */
		EClass RIMPULL_CURVE_RECORD = eINSTANCE.getRimpullCurveRecord();

		/**
		 * The meta object literal for the '<em><b>Speed</b></em>' attribute feature.
		 */
		EAttribute RIMPULL_CURVE_RECORD__SPEED = eINSTANCE.getRimpullCurveRecord_Speed();

		/**
		 * The meta object literal for the '<em><b>Force</b></em>' attribute feature.
		 */
		EAttribute RIMPULL_CURVE_RECORD__FORCE = eINSTANCE.getRimpullCurveRecord_Force();

		/**
		 * The meta object literal for the '<em>Retarding Curve Record</em>' class.
		 */
		EClass RETARDING_CURVE_RECORD = eINSTANCE.getRetardingCurveRecord();

		/**
		 * The meta object literal for the '<em><b>Speed</b></em>' attribute feature.
		 */
		EAttribute RETARDING_CURVE_RECORD__SPEED = eINSTANCE.getRetardingCurveRecord_Speed();

		/**
		 * The meta object literal for the '<em><b>Force</b></em>' attribute feature.
		 */
		EAttribute RETARDING_CURVE_RECORD__FORCE = eINSTANCE.getRetardingCurveRecord_Force();

		/**
		 * The meta object literal for the '<em>Mine Position</em>' class.
		 */
		EClass MINE_POSITION = eINSTANCE.getMinePosition();

		/**
		 * The meta object literal for the '<em><b>Mine Node</b></em>' reference feature.
		 */
		EReference MINE_POSITION__MINE_NODE = eINSTANCE.getMinePosition_MineNode();

		/**
		 * The meta object literal for the '<em><b>Mine Arc</b></em>' reference feature.
		 */
		EReference MINE_POSITION__MINE_ARC = eINSTANCE.getMinePosition_MineArc();

		/**
		 * The meta object literal for the '<em><b>Mine Arc Offset</b></em>' attribute feature.
		 */
		EAttribute MINE_POSITION__MINE_ARC_OFFSET = eINSTANCE.getMinePosition_MineArcOffset();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference MINE_POSITION__SCENARIO = eINSTANCE.getMinePosition_Scenario();

		/**
		 * The meta object literal for the '<em>Text Label</em>' class.
		 */
		EClass TEXT_LABEL = eINSTANCE.getTextLabel();

		/**
		 * The meta object literal for the '<em><b>Font Size</b></em>' attribute feature.
		 */
		EAttribute TEXT_LABEL__FONT_SIZE = eINSTANCE.getTextLabel_FontSize();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference TEXT_LABEL__SCENARIO = eINSTANCE.getTextLabel_Scenario();

		/**
		 * The meta object literal for the '<em><b>Color</b></em>' attribute feature.
		 */
		EAttribute TEXT_LABEL__COLOR = eINSTANCE.getTextLabel_Color();

		/**
		 * The meta object literal for the '<em><b>Text</b></em>' attribute feature.
		 */
		EAttribute TEXT_LABEL__TEXT = eINSTANCE.getTextLabel_Text();

		/**
		 * The meta object literal for the '<em><b>Layout Layer</b></em>' reference feature.
		 */
		EReference TEXT_LABEL__LAYOUT_LAYER = eINSTANCE.getTextLabel_LayoutLayer();

		/**
		 * The meta object literal for the '<em>Transporter</em>' class.
		 */
		EClass TRANSPORTER = eINSTANCE.getTransporter();

		/**
		 * The meta object literal for the '<em><b>Fill Factor</b></em>' attribute feature.
		 */
		EAttribute TRANSPORTER__FILL_FACTOR = eINSTANCE.getTransporter_FillFactor();

		/**
		 * The meta object literal for the '<em><b>Initial Energy Level</b></em>' attribute feature.
		 */
		EAttribute TRANSPORTER__INITIAL_ENERGY_LEVEL = eINSTANCE.getTransporter_InitialEnergyLevel();

		/**
		 * The meta object literal for the '<em>Object3 DRecord</em>' class.
		 */
		EClass OBJECT3_DRECORD = eINSTANCE.getObject3DRecord();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference OBJECT3_DRECORD__SCENARIO = eINSTANCE.getObject3DRecord_Scenario();

		/**
		 * The meta object literal for the '<em><b>File Path</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__FILE_PATH = eINSTANCE.getObject3DRecord_FilePath();

		/**
		 * The meta object literal for the '<em><b>Color</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__COLOR = eINSTANCE.getObject3DRecord_Color();

		/**
		 * The meta object literal for the '<em><b>Transparency</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSPARENCY = eINSTANCE.getObject3DRecord_Transparency();

		/**
		 * The meta object literal for the '<em><b>Visible</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__VISIBLE = eINSTANCE.getObject3DRecord_Visible();

		/**
		 * The meta object literal for the '<em><b>Enable Transform</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__ENABLE_TRANSFORM = eINSTANCE.getObject3DRecord_EnableTransform();

		/**
		 * The meta object literal for the '<em><b>Transform Location X</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_LOCATION_X = eINSTANCE.getObject3DRecord_TransformLocationX();

		/**
		 * The meta object literal for the '<em><b>Transform Location Y</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_LOCATION_Y = eINSTANCE.getObject3DRecord_TransformLocationY();

		/**
		 * The meta object literal for the '<em><b>Transform Location Z</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_LOCATION_Z = eINSTANCE.getObject3DRecord_TransformLocationZ();

		/**
		 * The meta object literal for the '<em><b>Transform Rotation XDegrees</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_ROTATION_XDEGREES = eINSTANCE.getObject3DRecord_TransformRotationXDegrees();

		/**
		 * The meta object literal for the '<em><b>Transform Rotation YDegrees</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_ROTATION_YDEGREES = eINSTANCE.getObject3DRecord_TransformRotationYDegrees();

		/**
		 * The meta object literal for the '<em><b>Transform Rotation ZDegrees</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_ROTATION_ZDEGREES = eINSTANCE.getObject3DRecord_TransformRotationZDegrees();

		/**
		 * The meta object literal for the '<em><b>Transform Scale X</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_SCALE_X = eINSTANCE.getObject3DRecord_TransformScaleX();

		/**
		 * The meta object literal for the '<em><b>Transform Scale Y</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_SCALE_Y = eINSTANCE.getObject3DRecord_TransformScaleY();

		/**
		 * The meta object literal for the '<em><b>Transform Scale Z</b></em>' attribute feature.
		 */
		EAttribute OBJECT3_DRECORD__TRANSFORM_SCALE_Z = eINSTANCE.getObject3DRecord_TransformScaleZ();

		/**
		 * The meta object literal for the '<em>Surface Record</em>' class.
		 */
		EClass SURFACE_RECORD = eINSTANCE.getSurfaceRecord();

		/**
		 * The meta object literal for the '<em><b>Layout Layer</b></em>' reference feature.
		 */
		EReference SURFACE_RECORD__LAYOUT_LAYER = eINSTANCE.getSurfaceRecord_LayoutLayer();

		/**
		 * The meta object literal for the '<em>Block Model Record</em>' class.
		 */
		EClass BLOCK_MODEL_RECORD = eINSTANCE.getBlockModelRecord();

		/**
		 * The meta object literal for the '<em>Advancement Type</em>' class.
		 */
		EClass ADVANCEMENT_TYPE = eINSTANCE.getAdvancementType();

		/**
		 * The meta object literal for the '<em><b>Advancement Delays</b></em>' reference feature.
		 */
		EReference ADVANCEMENT_TYPE__ADVANCEMENT_DELAYS = eINSTANCE.getAdvancementType_AdvancementDelays();

		/**
		 * The meta object literal for the '<em>Material Mix Container</em>' class.
		 */
		EClass MATERIAL_MIX_CONTAINER = eINSTANCE.getMaterialMixContainer();

		/**
		 * The meta object literal for the '<em><b>Material Mix</b></em>' reference feature.
		 */
		EReference MATERIAL_MIX_CONTAINER__MATERIAL_MIX = eINSTANCE.getMaterialMixContainer_MaterialMix();

		/**
		 * The meta object literal for the '<em>Mine Node</em>' class.
		 */
		EClass MINE_NODE = eINSTANCE.getMineNode();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference MINE_NODE__SCENARIO = eINSTANCE.getMineNode_Scenario();

		/**
		 * The meta object literal for the '<em>Rail Veyor</em>' class.
		 */
		EClass RAIL_VEYOR = eINSTANCE.getRailVeyor();

		/**
		 * The meta object literal for the '<em><b>Speed</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__SPEED = eINSTANCE.getRailVeyor_Speed();

		/**
		 * The meta object literal for the '<em><b>Loading Speed</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__LOADING_SPEED = eINSTANCE.getRailVeyor_LoadingSpeed();

		/**
		 * The meta object literal for the '<em><b>Unloading Speed</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__UNLOADING_SPEED = eINSTANCE.getRailVeyor_UnloadingSpeed();

		/**
		 * The meta object literal for the '<em><b>Loading Rate</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__LOADING_RATE = eINSTANCE.getRailVeyor_LoadingRate();

		/**
		 * The meta object literal for the '<em><b>Cars Count</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__CARS_COUNT = eINSTANCE.getRailVeyor_CarsCount();

		/**
		 * The meta object literal for the '<em><b>Car Length</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__CAR_LENGTH = eINSTANCE.getRailVeyor_CarLength();

		/**
		 * The meta object literal for the '<em><b>Car Capacity</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR__CAR_CAPACITY = eINSTANCE.getRailVeyor_CarCapacity();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference RAIL_VEYOR__SCENARIO = eINSTANCE.getRailVeyor_Scenario();

		/**
		 * The meta object literal for the '<em><b>Available Routes</b></em>' reference feature.
		 */
		EReference RAIL_VEYOR__AVAILABLE_ROUTES = eINSTANCE.getRailVeyor_AvailableRoutes();

		/**
		 * The meta object literal for the '<em>Rail Veyor Route</em>' class.
		 */
		EClass RAIL_VEYOR_ROUTE = eINSTANCE.getRailVeyorRoute();

		/**
		 * The meta object literal for the '<em><b>Ore Flow Destination</b></em>' reference feature.
		 */
		EReference RAIL_VEYOR_ROUTE__ORE_FLOW_DESTINATION = eINSTANCE.getRailVeyorRoute_OreFlowDestination();

		/**
		 * The meta object literal for the '<em><b>Min Trigger Mass</b></em>' attribute feature.
		 */
		EAttribute RAIL_VEYOR_ROUTE__MIN_TRIGGER_MASS = eINSTANCE.getRailVeyorRoute_MinTriggerMass();

		/**
		 * The meta object literal for the '<em><b>Loading Places</b></em>' reference feature.
		 */
		EReference RAIL_VEYOR_ROUTE__LOADING_PLACES = eINSTANCE.getRailVeyorRoute_LoadingPlaces();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference RAIL_VEYOR_ROUTE__SCENARIO = eINSTANCE.getRailVeyorRoute_Scenario();

		/**
		 * The meta object literal for the '<em>Load Out Task</em>' class.
		 */
		EClass LOAD_OUT_TASK = eINSTANCE.getLoadOutTask();

		/**
		 * The meta object literal for the '<em><b>Equipment</b></em>' reference feature.
		 */
		EReference LOAD_OUT_TASK__EQUIPMENT = eINSTANCE.getLoadOutTask_Equipment();

		/**
		 * The meta object literal for the '<em><b>Location</b></em>' reference feature.
		 */
		EReference LOAD_OUT_TASK__LOCATION = eINSTANCE.getLoadOutTask_Location();

		/**
		 * The meta object literal for the '<em><b>Max Cycles Count</b></em>' attribute feature.
		 */
		EAttribute LOAD_OUT_TASK__MAX_CYCLES_COUNT = eINSTANCE.getLoadOutTask_MaxCyclesCount();

		/**
		 * The meta object literal for the '<em>Label Object</em>' class.
		 */
		EClass LABEL_OBJECT = eINSTANCE.getLabelObject();

		/**
		 * The meta object literal for the '<em><b>Font Size</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__FONT_SIZE = eINSTANCE.getLabelObject_FontSize();

		/**
		 * The meta object literal for the '<em><b>Color</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__COLOR = eINSTANCE.getLabelObject_Color();

		/**
		 * The meta object literal for the '<em><b>Offset X</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__OFFSET_X = eINSTANCE.getLabelObject_OffsetX();

		/**
		 * The meta object literal for the '<em><b>Offset Y</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__OFFSET_Y = eINSTANCE.getLabelObject_OffsetY();

		/**
		 * The meta object literal for the '<em><b>Offset Z</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__OFFSET_Z = eINSTANCE.getLabelObject_OffsetZ();

		/**
		 * The meta object literal for the '<em><b>Visible</b></em>' attribute feature.
		 */
		EAttribute LABEL_OBJECT__VISIBLE = eINSTANCE.getLabelObject_Visible();

		/**
		 * The meta object literal for the '<em>Advancement Delay</em>' class.
		 */
		EClass ADVANCEMENT_DELAY = eINSTANCE.getAdvancementDelay();

		/**
		 * The meta object literal for the '<em><b>Duration</b></em>' attribute feature.
		 */
		EAttribute ADVANCEMENT_DELAY__DURATION = eINSTANCE.getAdvancementDelay_Duration();

		/**
		 * The meta object literal for the '<em><b>Description</b></em>' attribute feature.
		 */
		EAttribute ADVANCEMENT_DELAY__DESCRIPTION = eINSTANCE.getAdvancementDelay_Description();

		/**
		 * The meta object literal for the '<em><b>Advancement Type</b></em>' reference feature.
		 */
		EReference ADVANCEMENT_DELAY__ADVANCEMENT_TYPE = eINSTANCE.getAdvancementDelay_AdvancementType();

		/**
		 * The meta object literal for the '<em>Layout Layer</em>' class.
		 */
		EClass LAYOUT_LAYER = eINSTANCE.getLayoutLayer();

		/**
		 * The meta object literal for the '<em><b>Visible</b></em>' attribute feature.
		 */
		EAttribute LAYOUT_LAYER__VISIBLE = eINSTANCE.getLayoutLayer_Visible();

		/**
		 * The meta object literal for the '<em><b>Editable</b></em>' attribute feature.
		 */
		EAttribute LAYOUT_LAYER__EDITABLE = eINSTANCE.getLayoutLayer_Editable();

		/**
		 * The meta object literal for the '<em><b>Layout Polylines</b></em>' reference feature.
		 */
		EReference LAYOUT_LAYER__LAYOUT_POLYLINES = eINSTANCE.getLayoutLayer_LayoutPolylines();

		/**
		 * The meta object literal for the '<em><b>Text Labels</b></em>' reference feature.
		 */
		EReference LAYOUT_LAYER__TEXT_LABELS = eINSTANCE.getLayoutLayer_TextLabels();

		/**
		 * The meta object literal for the '<em><b>Scenario</b></em>' reference feature.
		 */
		EReference LAYOUT_LAYER__SCENARIO = eINSTANCE.getLayoutLayer_Scenario();

		/**
		 * The meta object literal for the '<em><b>Surface Records</b></em>' reference feature.
		 */
		EReference LAYOUT_LAYER__SURFACE_RECORDS = eINSTANCE.getLayoutLayer_SurfaceRecords();

		/**
		 * The meta object literal for the '<em>Layout Polyline</em>' class.
		 */
		EClass LAYOUT_POLYLINE = eINSTANCE.getLayoutPolyline();

		/**
		 * The meta object literal for the '<em><b>Layout Layer</b></em>' reference feature.
		 */
		EReference LAYOUT_POLYLINE__LAYOUT_LAYER = eINSTANCE.getLayoutPolyline_LayoutLayer();

		/**
		 * The meta object literal for the '<em><b>Bendpoints</b></em>' reference feature.
		 */
		EReference LAYOUT_POLYLINE__BENDPOINTS = eINSTANCE.getLayoutPolyline_Bendpoints();

		/**
		 * The meta object literal for the '<em><b>Color</b></em>' attribute feature.
		 */
		EAttribute LAYOUT_POLYLINE__COLOR = eINSTANCE.getLayoutPolyline_Color();

		/**
		 * The meta object literal for the '<em><b>Width</b></em>' attribute feature.
		 */
		EAttribute LAYOUT_POLYLINE__WIDTH = eINSTANCE.getLayoutPolyline_Width();

		/**
		 * The meta object literal for the '<em><b>Show Arrow</b></em>' attribute feature.
		 */
		EAttribute LAYOUT_POLYLINE__SHOW_ARROW = eINSTANCE.getLayoutPolyline_ShowArrow();

		/**
		 * The meta object literal for the '<em>Arc Type</em>' enum.
		 */
		EEnum ARC_TYPE = eINSTANCE.getArcType();

		/**
		 * The meta object literal for the '<em>Material Type</em>' enum.
		 */
		EEnum MATERIAL_TYPE = eINSTANCE.getMaterialType();

		/**
		 * The meta object literal for the '<em>Mining Type</em>' enum.
		 */
		EEnum MINING_TYPE = eINSTANCE.getMiningType();

		/**
		 * The meta object literal for the '<em>Maintenance Basis</em>' enum.
		 */
		EEnum MAINTENANCE_BASIS = eINSTANCE.getMaintenanceBasis();

		/**
		 * The meta object literal for the '<em>Scheduling Mode</em>' enum.
		 */
		EEnum SCHEDULING_MODE = eINSTANCE.getSchedulingMode();

		/**
		 * The meta object literal for the '<em>Flow Connector Direction</em>' enum.
		 */
		EEnum FLOW_CONNECTOR_DIRECTION = eINSTANCE.getFlowConnectorDirection();

		/**
		 * The meta object literal for the '<em>Charging Duration Setup Mode</em>' enum.
		 */
		EEnum CHARGING_DURATION_SETUP_MODE = eINSTANCE.getChargingDurationSetupMode();

		/**
		 * The meta object literal for the '<em>Return To Base Policy</em>' enum.
		 */
		EEnum RETURN_TO_BASE_POLICY = eINSTANCE.getReturnToBasePolicy();

		/**
		 * The meta object literal for the '<em>Mined Ore Recognition Rule</em>' enum.
		 */
		EEnum MINED_ORE_RECOGNITION_RULE = eINSTANCE.getMinedOreRecognitionRule();

		/**
		 * The meta object literal for the '<em>Speed Calculation Rule</em>' enum.
		 */
		EEnum SPEED_CALCULATION_RULE = eINSTANCE.getSpeedCalculationRule();

		/**
		 * The meta object literal for the '<em>Haulage Scheduling Mode</em>' enum.
		 */
		EEnum HAULAGE_SCHEDULING_MODE = eINSTANCE.getHaulageSchedulingMode();

		/**
		 * The meta object literal for the '<em>Haulage Sorting Rule</em>' enum.
		 */
		EEnum HAULAGE_SORTING_RULE = eINSTANCE.getHaulageSortingRule();

		/**
		 * The meta object literal for the '<em>Haulage Filtering Rule</em>' enum.
		 */
		EEnum HAULAGE_FILTERING_RULE = eINSTANCE.getHaulageFilteringRule();

		/**
		 * The meta object literal for the '<em>Relation</em>' enum.
		 */
		EEnum RELATION = eINSTANCE.getRelation();

		/**
		 * The meta object literal for the '<em>Start Loading Policy</em>' enum.
		 */
		EEnum START_LOADING_POLICY = eINSTANCE.getStartLoadingPolicy();

		/**
		 * The meta object literal for the '<em>Acceleration Rule</em>' enum.
		 */
		EEnum ACCELERATION_RULE = eINSTANCE.getAccelerationRule();

	}

} //DatamodelPackage
