package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.EquipmentType;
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
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Relation;
import com.quanotec.minetwin.datamodel.RetardingCurveRecord;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.Zone;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
@SuppressWarnings("deprecation")
public class DatamodelFactoryImpl extends EFactoryImpl implements
		DatamodelFactory {
	public static DatamodelFactoryImpl INSTANCE_FACTORY_IMPL = new DatamodelFactoryImpl();

	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public static DatamodelFactory init() {
		try {
			DatamodelFactory theDatamodelFactory = (DatamodelFactory) EPackage.Registry.INSTANCE
					.getEFactory(DatamodelPackage.eNS_URI);
			if (theDatamodelFactory != null) {
				return theDatamodelFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return INSTANCE_FACTORY_IMPL;
	}

	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public DatamodelFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case DatamodelPackage.LOCATABLE_OBJECT:
			return createLocatableObject();
		case DatamodelPackage.IDENTIFIED_OBJECT:
			return createIdentifiedObject();
		case DatamodelPackage.ZONE:
			return createZone();
		case DatamodelPackage.EQUIPMENT_TYPE:
			return createEquipmentType();
		case DatamodelPackage.FIXED_BATTERY:
			return createFixedBattery();
		case DatamodelPackage.SWAPPABLE_BATTERY:
			return createSwappableBattery();
		case DatamodelPackage.FUEL_ENERGY_SOURCE:
			return createFuelEnergySource();
		case DatamodelPackage.FIXED_BATTERY_ENERGY_SOURCE:
			return createFixedBatteryEnergySource();
		case DatamodelPackage.SWAPPABLE_BATTERY_ENERGY_SOURCE:
			return createSwappableBatteryEnergySource();
		case DatamodelPackage.FUELING_STATION:
			return createFuelingStation();
		case DatamodelPackage.RECHARGING_STATION:
			return createRechargingStation();
		case DatamodelPackage.RECHARGING_BAY:
			return createRechargingBay();
		case DatamodelPackage.RECHARGING_BAY_INITIAL_STOCK_RECORD:
			return createRechargingBayInitialStockRecord();
		case DatamodelPackage.TASKS_SCHEDULING_POLICY:
			return createTasksSchedulingPolicy();
		case DatamodelPackage.MINING_FRONTS_SCHEDULING_POLICY:
			return createMiningFrontsSchedulingPolicy();
		case DatamodelPackage.TARGET_SCHEDULING_POLICY:
			return createTargetSchedulingPolicy();
		case DatamodelPackage.HAULAGE_SORTING_RECORD:
			return createHaulageSortingRecord();
		case DatamodelPackage.HAULAGE_FILTERING_RECORD:
			return createHaulageFilteringRecord();
		case DatamodelPackage.BENDPOINT:
			return createBendpoint();
		case DatamodelPackage.MINE_AREA:
			return createMineArea();
		case DatamodelPackage.MINE_ARC:
			return createMineArc();
		case DatamodelPackage.HAULER_TYPE:
			return createHaulerType();
		case DatamodelPackage.ACCELERATION_TYPE:
			return createAccelerationType();
		case DatamodelPackage.TRUCK:
			return createTruck();
		case DatamodelPackage.MATERIAL:
			return createMaterial();
		case DatamodelPackage.MATERIAL_MIX_RECORD:
			return createMaterialMixRecord();
		case DatamodelPackage.MINE_SEGMENT:
			return createMineSegment();
		case DatamodelPackage.SHIFT:
			return createShift();
		case DatamodelPackage.BLAST_PERIOD:
			return createBlastPeriod();
		case DatamodelPackage.ORE_TYPE:
			return createOreType();
		case DatamodelPackage.DRILLING_MACHINE:
			return createDrillingMachine();
		case DatamodelPackage.CHARGER:
			return createCharger();
		case DatamodelPackage.CHARGER_TYPE:
			return createChargerType();
		case DatamodelPackage.LOADER:
			return createLoader();
		case DatamodelPackage.LOADER_TYPE:
			return createLoaderType();
		case DatamodelPackage.FAILURE_SET:
			return createFailureSet();
		case DatamodelPackage.FAILURE_SET_RECORD:
			return createFailureSetRecord();
		case DatamodelPackage.MAINTENANCE_SET:
			return createMaintenanceSet();
		case DatamodelPackage.MAINTENANCE_SET_RECORD:
			return createMaintenanceSetRecord();
		case DatamodelPackage.MAINTENANCE_RUN:
			return createMaintenanceRun();
		case DatamodelPackage.OFFSCHEDULE_PERIOD_SET:
			return createOffschedulePeriodSet();
		case DatamodelPackage.OFFSCHEDULE_PERIOD_SET_RECORD:
			return createOffschedulePeriodSetRecord();
		case DatamodelPackage.TRAIN:
			return createTrain();
		case DatamodelPackage.UNAVAILABILITY_RECORD:
			return createUnavailabilityRecord();
		case DatamodelPackage.MINING_FRONT_PLAN_RECORD:
			return createMiningFrontPlanRecord();
		case DatamodelPackage.TARGET_PLAN_RECORD:
			return createTargetPlanRecord();
		case DatamodelPackage.DRILLING_TASK:
			return createDrillingTask();
		case DatamodelPackage.CHARGING_TASK:
			return createChargingTask();
		case DatamodelPackage.STORAGE:
			return createStorage();
		case DatamodelPackage.CRUSHER:
			return createCrusher();
		case DatamodelPackage.PROCESSING_PLANT:
			return createProcessingPlant();
		case DatamodelPackage.CONVEYOR:
			return createConveyor();
		case DatamodelPackage.CONVEYOR_REVERSION_RECORD:
			return createConveyorReversionRecord();
		case DatamodelPackage.ANGULAR_SPEED_RECORD:
			return createAngularSpeedRecord();
		case DatamodelPackage.ANGULAR_FUEL_CONSUMPTION_RECORD:
			return createAngularFuelConsumptionRecord();
		case DatamodelPackage.RIMPULL_CURVE_RECORD:
			return createRimpullCurveRecord();
		case DatamodelPackage.RETARDING_CURVE_RECORD:
			return createRetardingCurveRecord();
		case DatamodelPackage.MINE_POSITION:
			return createMinePosition();
		case DatamodelPackage.TEXT_LABEL:
			return createTextLabel();
		case DatamodelPackage.TRANSPORTER:
			return createTransporter();
		case DatamodelPackage.SURFACE_RECORD:
			return createSurfaceRecord();
		case DatamodelPackage.BLOCK_MODEL_RECORD:
			return createBlockModelRecord();
		case DatamodelPackage.MINE_NODE:
			return createMineNode();
		case DatamodelPackage.RAIL_VEYOR:
			return createRailVeyor();
		case DatamodelPackage.RAIL_VEYOR_ROUTE:
			return createRailVeyorRoute();
		case DatamodelPackage.LOAD_OUT_TASK:
			return createLoadOutTask();
		case DatamodelPackage.LAYOUT_LAYER:
			return createLayoutLayer();
		case DatamodelPackage.LAYOUT_POLYLINE:
			return createLayoutPolyline();
		default:
			throw new IllegalArgumentException("The class '"
					+ eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
		case DatamodelPackage.ARC_TYPE:
			return createArcTypeFromString(eDataType, initialValue);
		case DatamodelPackage.MATERIAL_TYPE:
			return createMaterialTypeFromString(eDataType, initialValue);
		case DatamodelPackage.MINING_TYPE:
			return createMiningTypeFromString(eDataType, initialValue);
		case DatamodelPackage.MAINTENANCE_BASIS:
			return createMaintenanceBasisFromString(eDataType, initialValue);
		case DatamodelPackage.SCHEDULING_MODE:
			return createSchedulingModeFromString(eDataType, initialValue);
		case DatamodelPackage.FLOW_CONNECTOR_DIRECTION:
			return createFlowConnectorDirectionFromString(eDataType,
					initialValue);
		case DatamodelPackage.CHARGING_DURATION_SETUP_MODE:
			return createChargingDurationSetupModeFromString(eDataType,
					initialValue);
		case DatamodelPackage.RETURN_TO_BASE_POLICY:
			return createReturnToBasePolicyFromString(eDataType, initialValue);
		case DatamodelPackage.MINED_ORE_RECOGNITION_RULE:
			return createMinedOreRecognitionRuleFromString(eDataType,
					initialValue);
		case DatamodelPackage.SPEED_CALCULATION_RULE:
			return createSpeedCalculationRuleFromString(eDataType, initialValue);
		case DatamodelPackage.HAULAGE_SCHEDULING_MODE:
			return createHaulageSchedulingModeFromString(eDataType,
					initialValue);
		case DatamodelPackage.HAULAGE_SORTING_RULE:
			return createHaulageSortingRuleFromString(eDataType, initialValue);
		case DatamodelPackage.HAULAGE_FILTERING_RULE:
			return createHaulageFilteringRuleFromString(eDataType, initialValue);
		case DatamodelPackage.RELATION:
			return createRelationFromString(eDataType, initialValue);
		case DatamodelPackage.START_LOADING_POLICY:
			return createStartLoadingPolicyFromString(eDataType, initialValue);
		case DatamodelPackage.ACCELERATION_RULE:
			return createAccelerationRuleFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
		case DatamodelPackage.ARC_TYPE:
			return convertArcTypeToString(eDataType, instanceValue);
		case DatamodelPackage.MATERIAL_TYPE:
			return convertMaterialTypeToString(eDataType, instanceValue);
		case DatamodelPackage.MINING_TYPE:
			return convertMiningTypeToString(eDataType, instanceValue);
		case DatamodelPackage.MAINTENANCE_BASIS:
			return convertMaintenanceBasisToString(eDataType, instanceValue);
		case DatamodelPackage.SCHEDULING_MODE:
			return convertSchedulingModeToString(eDataType, instanceValue);
		case DatamodelPackage.FLOW_CONNECTOR_DIRECTION:
			return convertFlowConnectorDirectionToString(eDataType,
					instanceValue);
		case DatamodelPackage.CHARGING_DURATION_SETUP_MODE:
			return convertChargingDurationSetupModeToString(eDataType,
					instanceValue);
		case DatamodelPackage.RETURN_TO_BASE_POLICY:
			return convertReturnToBasePolicyToString(eDataType, instanceValue);
		case DatamodelPackage.MINED_ORE_RECOGNITION_RULE:
			return convertMinedOreRecognitionRuleToString(eDataType,
					instanceValue);
		case DatamodelPackage.SPEED_CALCULATION_RULE:
			return convertSpeedCalculationRuleToString(eDataType, instanceValue);
		case DatamodelPackage.HAULAGE_SCHEDULING_MODE:
			return convertHaulageSchedulingModeToString(eDataType,
					instanceValue);
		case DatamodelPackage.HAULAGE_SORTING_RULE:
			return convertHaulageSortingRuleToString(eDataType, instanceValue);
		case DatamodelPackage.HAULAGE_FILTERING_RULE:
			return convertHaulageFilteringRuleToString(eDataType, instanceValue);
		case DatamodelPackage.RELATION:
			return convertRelationToString(eDataType, instanceValue);
		case DatamodelPackage.START_LOADING_POLICY:
			return convertStartLoadingPolicyToString(eDataType, instanceValue);
		case DatamodelPackage.ACCELERATION_RULE:
			return convertAccelerationRuleToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public LocatableObject createLocatableObject() {
		LocatableObjectImpl locatableObject = new LocatableObjectImpl();
		return locatableObject;
	}

	public IdentifiedObject createIdentifiedObject() {
		IdentifiedObjectImpl identifiedObject = new IdentifiedObjectImpl();
		return identifiedObject;
	}

	public Zone createZone() {
		ZoneImpl zone = new ZoneImpl();
		return zone;
	}

	public EquipmentType createEquipmentType() {
		EquipmentTypeImpl equipmentType = new EquipmentTypeImpl();
		return equipmentType;
	}

	public FixedBattery createFixedBattery() {
		FixedBatteryImpl fixedBattery = new FixedBatteryImpl();
		return fixedBattery;
	}

	public SwappableBattery createSwappableBattery() {
		SwappableBatteryImpl swappableBattery = new SwappableBatteryImpl();
		return swappableBattery;
	}

	public FuelEnergySource createFuelEnergySource() {
		FuelEnergySourceImpl fuelEnergySource = new FuelEnergySourceImpl();
		return fuelEnergySource;
	}

	public FixedBatteryEnergySource createFixedBatteryEnergySource() {
		FixedBatteryEnergySourceImpl fixedBatteryEnergySource = new FixedBatteryEnergySourceImpl();
		return fixedBatteryEnergySource;
	}

	public SwappableBatteryEnergySource createSwappableBatteryEnergySource() {
		SwappableBatteryEnergySourceImpl swappableBatteryEnergySource = new SwappableBatteryEnergySourceImpl();
		return swappableBatteryEnergySource;
	}

	public FuelingStation createFuelingStation() {
		FuelingStationImpl fuelingStation = new FuelingStationImpl();
		return fuelingStation;
	}

	public RechargingStation createRechargingStation() {
		RechargingStationImpl rechargingStation = new RechargingStationImpl();
		return rechargingStation;
	}

	public RechargingBay createRechargingBay() {
		RechargingBayImpl rechargingBay = new RechargingBayImpl();
		return rechargingBay;
	}

	public RechargingBayInitialStockRecord createRechargingBayInitialStockRecord() {
		RechargingBayInitialStockRecordImpl rechargingBayInitialStockRecord = new RechargingBayInitialStockRecordImpl();
		return rechargingBayInitialStockRecord;
	}

	public TasksSchedulingPolicy createTasksSchedulingPolicy() {
		TasksSchedulingPolicyImpl tasksSchedulingPolicy = new TasksSchedulingPolicyImpl();
		return tasksSchedulingPolicy;
	}

	public MiningFrontsSchedulingPolicy createMiningFrontsSchedulingPolicy() {
		MiningFrontsSchedulingPolicyImpl miningFrontsSchedulingPolicy = new MiningFrontsSchedulingPolicyImpl();
		return miningFrontsSchedulingPolicy;
	}

	public TargetSchedulingPolicy createTargetSchedulingPolicy() {
		TargetSchedulingPolicyImpl targetSchedulingPolicy = new TargetSchedulingPolicyImpl();
		return targetSchedulingPolicy;
	}

	public HaulageSortingRecord createHaulageSortingRecord() {
		HaulageSortingRecordImpl haulageSortingRecord = new HaulageSortingRecordImpl();
		return haulageSortingRecord;
	}

	public HaulageFilteringRecord createHaulageFilteringRecord() {
		HaulageFilteringRecordImpl haulageFilteringRecord = new HaulageFilteringRecordImpl();
		return haulageFilteringRecord;
	}

	public LocalDateTime createLocalDateTimeFromString(EDataType eDataType,
			String initialValue) {
		if (initialValue == null || initialValue.isEmpty())
			return null;
		for (int i = 0; i < EDATE_FORMATS.length; i++) {
			try {
				return Instant
						.ofEpochMilli(
								EDATE_FORMATS[i].parse(initialValue).getTime())
						.atZone(ZoneId.systemDefault()).toLocalDateTime();
			} catch (ParseException e) {
			}
		}
		try {
			// Date patterns have not been found, try to parse from
			// dd.MM.yyyy HH:mm:ss
			String[] splittedFullDate = initialValue.split(" ");
			String[] splittedDate = splittedFullDate[0].split("\\.");
			String[] splittedTime = splittedFullDate[1].split(":");
			return LocalDateTime.of(Integer.parseInt(splittedDate[2]),
					Integer.parseInt(splittedDate[1]),
					Integer.parseInt(splittedDate[0]),
					Integer.parseInt(splittedTime[0]),
					Integer.parseInt(splittedTime[1]),
					splittedTime.length > 2 ? Integer
							.parseInt(splittedTime[2]) : 0);
		} catch (Exception e) {
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a date formatted string of the form "
					+ "yyyy-MM-dd'T'HH:mm:ss'.'SSSZ or a valid subset thereof");
		}
	}

	public LocalTime createLocalTimeFromString(EDataType eDataType,
			String initialValue) {
		if (initialValue == null || initialValue.isEmpty())
			return LocalTime.of(0, 0);
		for (int i = 0; i < EDATE_FORMATS.length; i++) {
			try {
				return Instant
						.ofEpochMilli(
								EDATE_FORMATS[i].parse(initialValue).getTime())
						.atZone(ZoneId.systemDefault()).toLocalTime();
			} catch (ParseException e) {
			}
		}
		try {
			// Date patterns have not been found, try to parse from
			// HH:mm:ss
			String[] splittedTime = initialValue.split(":");
			return LocalTime.of(Integer.parseInt(splittedTime[0]),
					Integer.parseInt(splittedTime[1]),
					splittedTime.length > 2 ? Integer
							.parseInt(splittedTime[2]) : 0);
		} catch (Exception e) {
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a time formatted string of the form "
					+ "HH:mm:ss'.'");
		}
	}

	public Bendpoint createBendpoint() {
		BendpointImpl bendpoint = new BendpointImpl();
		return bendpoint;
	}

	public MineArea createMineArea() {
		MineAreaImpl mineArea = new MineAreaImpl();
		return mineArea;
	}

	public MineArc createMineArc() {
		MineArcImpl mineArc = new MineArcImpl();
		return mineArc;
	}

	public HaulerType createHaulerType() {
		HaulerTypeImpl haulerType = new HaulerTypeImpl();
		return haulerType;
	}

	public AccelerationType createAccelerationType() {
		AccelerationTypeImpl accelerationType = new AccelerationTypeImpl();
		return accelerationType;
	}

	public Truck createTruck() {
		TruckImpl truck = new TruckImpl();
		return truck;
	}

	public Material createMaterial() {
		MaterialImpl material = new MaterialImpl();
		return material;
	}

	public MaterialMixRecord createMaterialMixRecord() {
		MaterialMixRecordImpl materialMixRecord = new MaterialMixRecordImpl();
		return materialMixRecord;
	}

	public MineSegment createMineSegment() {
		MineSegmentImpl mineSegment = new MineSegmentImpl();
		return mineSegment;
	}

	public Shift createShift() {
		ShiftImpl shift = new ShiftImpl();
		return shift;
	}

	public BlastPeriod createBlastPeriod() {
		BlastPeriodImpl blastPeriod = new BlastPeriodImpl();
		return blastPeriod;
	}

	public OreType createOreType() {
		OreTypeImpl oreType = new OreTypeImpl();
		return oreType;
	}

	public DrillingMachine createDrillingMachine() {
		DrillingMachineImpl drillingMachine = new DrillingMachineImpl();
		return drillingMachine;
	}

	public Charger createCharger() {
		ChargerImpl charger = new ChargerImpl();
		return charger;
	}

	public ChargerType createChargerType() {
		ChargerTypeImpl chargerType = new ChargerTypeImpl();
		return chargerType;
	}

	public Loader createLoader() {
		LoaderImpl loader = new LoaderImpl();
		return loader;
	}

	public LoaderType createLoaderType() {
		LoaderTypeImpl loaderType = new LoaderTypeImpl();
		return loaderType;
	}

	public FailureSet createFailureSet() {
		FailureSetImpl failureSet = new FailureSetImpl();
		return failureSet;
	}

	public FailureSetRecord createFailureSetRecord() {
		FailureSetRecordImpl failureSetRecord = new FailureSetRecordImpl();
		return failureSetRecord;
	}

	public MaintenanceSet createMaintenanceSet() {
		MaintenanceSetImpl maintenanceSet = new MaintenanceSetImpl();
		return maintenanceSet;
	}

	public MaintenanceSetRecord createMaintenanceSetRecord() {
		MaintenanceSetRecordImpl maintenanceSetRecord = new MaintenanceSetRecordImpl();
		return maintenanceSetRecord;
	}

	public MaintenanceRun createMaintenanceRun() {
		MaintenanceRunImpl maintenanceRun = new MaintenanceRunImpl();
		return maintenanceRun;
	}

	public OffschedulePeriodSet createOffschedulePeriodSet() {
		OffschedulePeriodSetImpl offschedulePeriodSet = new OffschedulePeriodSetImpl();
		return offschedulePeriodSet;
	}

	public OffschedulePeriodSetRecord createOffschedulePeriodSetRecord() {
		OffschedulePeriodSetRecordImpl offschedulePeriodSetRecord = new OffschedulePeriodSetRecordImpl();
		return offschedulePeriodSetRecord;
	}

	public Train createTrain() {
		TrainImpl train = new TrainImpl();
		return train;
	}

	public UnavailabilityRecord createUnavailabilityRecord() {
		UnavailabilityRecordImpl unavailabilityRecord = new UnavailabilityRecordImpl();
		return unavailabilityRecord;
	}

	public MiningFrontPlanRecord createMiningFrontPlanRecord() {
		MiningFrontPlanRecordImpl miningFrontPlanRecord = new MiningFrontPlanRecordImpl();
		return miningFrontPlanRecord;
	}

	public TargetPlanRecord createTargetPlanRecord() {
		TargetPlanRecordImpl targetPlanRecord = new TargetPlanRecordImpl();
		return targetPlanRecord;
	}

	public DrillingTask createDrillingTask() {
		DrillingTaskImpl drillingTask = new DrillingTaskImpl();
		return drillingTask;
	}

	public ChargingTask createChargingTask() {
		ChargingTaskImpl chargingTask = new ChargingTaskImpl();
		return chargingTask;
	}

	public Storage createStorage() {
		StorageImpl storage = new StorageImpl();
		return storage;
	}

	public Crusher createCrusher() {
		CrusherImpl crusher = new CrusherImpl();
		return crusher;
	}

	public ProcessingPlant createProcessingPlant() {
		ProcessingPlantImpl processingPlant = new ProcessingPlantImpl();
		return processingPlant;
	}

	public Conveyor createConveyor() {
		ConveyorImpl conveyor = new ConveyorImpl();
		return conveyor;
	}

	public ConveyorReversionRecord createConveyorReversionRecord() {
		ConveyorReversionRecordImpl conveyorReversionRecord = new ConveyorReversionRecordImpl();
		return conveyorReversionRecord;
	}

	public AngularSpeedRecord createAngularSpeedRecord() {
		AngularSpeedRecordImpl angularSpeedRecord = new AngularSpeedRecordImpl();
		return angularSpeedRecord;
	}

	public AngularFuelConsumptionRecord createAngularFuelConsumptionRecord() {
		AngularFuelConsumptionRecordImpl angularFuelConsumptionRecord = new AngularFuelConsumptionRecordImpl();
		return angularFuelConsumptionRecord;
	}

	public RimpullCurveRecord createRimpullCurveRecord() {
		RimpullCurveRecordImpl rimpullCurveRecord = new RimpullCurveRecordImpl();
		return rimpullCurveRecord;
	}

	public RetardingCurveRecord createRetardingCurveRecord() {
		RetardingCurveRecordImpl retardingCurveRecord = new RetardingCurveRecordImpl();
		return retardingCurveRecord;
	}

	public MinePosition createMinePosition() {
		MinePositionImpl minePosition = new MinePositionImpl();
		return minePosition;
	}

	public TextLabel createTextLabel() {
		TextLabelImpl textLabel = new TextLabelImpl();
		return textLabel;
	}

	public Transporter createTransporter() {
		TransporterImpl transporter = new TransporterImpl();
		return transporter;
	}

	public SurfaceRecord createSurfaceRecord() {
		SurfaceRecordImpl surfaceRecord = new SurfaceRecordImpl();
		return surfaceRecord;
	}

	public BlockModelRecord createBlockModelRecord() {
		BlockModelRecordImpl blockModelRecord = new BlockModelRecordImpl();
		return blockModelRecord;
	}

	public MineNode createMineNode() {
		MineNodeImpl mineNode = new MineNodeImpl();
		return mineNode;
	}

	public RailVeyor createRailVeyor() {
		RailVeyorImpl railVeyor = new RailVeyorImpl();
		return railVeyor;
	}

	public RailVeyorRoute createRailVeyorRoute() {
		RailVeyorRouteImpl railVeyorRoute = new RailVeyorRouteImpl();
		return railVeyorRoute;
	}

	public LoadOutTask createLoadOutTask() {
		LoadOutTaskImpl loadOutTask = new LoadOutTaskImpl();
		return loadOutTask;
	}

	public LayoutLayer createLayoutLayer() {
		LayoutLayerImpl layoutLayer = new LayoutLayerImpl();
		return layoutLayer;
	}

	public LayoutPolyline createLayoutPolyline() {
		LayoutPolylineImpl layoutPolyline = new LayoutPolylineImpl();
		return layoutPolyline;
	}

	public ArcType createArcTypeFromString(EDataType eDataType,
			String initialValue) {
		ArcType result = ArcType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertArcTypeToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public MaterialType createMaterialTypeFromString(EDataType eDataType,
			String initialValue) {
		MaterialType result = MaterialType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertMaterialTypeToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public MiningType createMiningTypeFromString(EDataType eDataType,
			String initialValue) {
		MiningType result = MiningType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertMiningTypeToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public MaintenanceBasis createMaintenanceBasisFromString(
			EDataType eDataType, String initialValue) {
		MaintenanceBasis result = MaintenanceBasis.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertMaintenanceBasisToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public SchedulingMode createSchedulingModeFromString(EDataType eDataType,
			String initialValue) {
		SchedulingMode result = SchedulingMode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertSchedulingModeToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public FlowConnectorDirection createFlowConnectorDirectionFromString(
			EDataType eDataType, String initialValue) {
		FlowConnectorDirection result = FlowConnectorDirection.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertFlowConnectorDirectionToString(
			EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ChargingDurationSetupMode createChargingDurationSetupModeFromString(
			EDataType eDataType, String initialValue) {
		ChargingDurationSetupMode result = ChargingDurationSetupMode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertChargingDurationSetupModeToString(
			EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ReturnToBasePolicy createReturnToBasePolicyFromString(
			EDataType eDataType, String initialValue) {
		ReturnToBasePolicy result = ReturnToBasePolicy.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertReturnToBasePolicyToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public MinedOreRecognitionRule createMinedOreRecognitionRuleFromString(
			EDataType eDataType, String initialValue) {
		MinedOreRecognitionRule result = MinedOreRecognitionRule.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertMinedOreRecognitionRuleToString(
			EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public SpeedCalculationRule createSpeedCalculationRuleFromString(
			EDataType eDataType, String initialValue) {
		SpeedCalculationRule result = SpeedCalculationRule.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertSpeedCalculationRuleToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public HaulageSchedulingMode createHaulageSchedulingModeFromString(
			EDataType eDataType, String initialValue) {
		HaulageSchedulingMode result = HaulageSchedulingMode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertHaulageSchedulingModeToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public HaulageSortingRule createHaulageSortingRuleFromString(
			EDataType eDataType, String initialValue) {
		HaulageSortingRule result = HaulageSortingRule.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertHaulageSortingRuleToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public HaulageFilteringRule createHaulageFilteringRuleFromString(
			EDataType eDataType, String initialValue) {
		HaulageFilteringRule result = HaulageFilteringRule.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertHaulageFilteringRuleToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Relation createRelationFromString(EDataType eDataType,
			String initialValue) {
		Relation result = Relation.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertRelationToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public StartLoadingPolicy createStartLoadingPolicyFromString(
			EDataType eDataType, String initialValue) {
		StartLoadingPolicy result = StartLoadingPolicy.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertStartLoadingPolicyToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public AccelerationRule createAccelerationRuleFromString(EDataType eDataType, String initialValue) {
		AccelerationRule result = AccelerationRule.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertAccelerationRuleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DatamodelPackage getDatamodelPackage() {
		return (DatamodelPackage) getEPackage();
	}

	@Deprecated
	public static DatamodelPackage getPackage() {
		return DatamodelPackage.eINSTANCE;
	}

} // DatamodelFactoryImpl
