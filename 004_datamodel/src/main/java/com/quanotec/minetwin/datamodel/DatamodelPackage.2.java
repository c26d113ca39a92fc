package com.quanotec.minetwin.datamodel;

import com.quanotec.minetwin.datamodel.impl.DatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package contains the Mine Twin data model. This model describes the real aspects of mining activity and their mutual connections.
 */
public interface DatamodelPackage extends EPackage {

	/**
	 * The singleton instance of the package.
	 */
	DatamodelPackage eINSTANCE = DatamodelPackageImpl.init();

	interface Literals {
		EReference ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES = eINSTANCE.getOreFlowNode_OutboundOreFlowNodes();

		EClass LOCATABLE_OBJECT = eINSTANCE.getLocatableObject();

		EAttribute LOCATABLE_OBJECT__X = eINSTANCE.getLocatableObject_X();

		EAttribute LOCATABLE_OBJECT__Y = eINSTANCE.getLocatableObject_Y();

		EAttribute LOCATABLE_OBJECT__Z = eINSTANCE.getLocatableObject_Z();

		EClass IDENTIFIED_OBJECT = eINSTANCE.getIdentifiedObject();

		EAttribute IDENTIFIED_OBJECT__IDENTIFIER = eINSTANCE.getIdentifiedObject_Identifier();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>ORE FLOW DESTINATION </b>determines the recognition logic of the origin of ore loads moving to
		 * a particular ore flow destination. In fact, it defines how such loads should be classified in terms of
		 * generation period.
		 * <!-- end-model-doc -->
		 *
		 * @see #getOreFlowDestination()
		 * @model abstract="true"
		 * @generated
		 */
		EClass ORE_FLOW_DESTINATION = eINSTANCE.getOreFlowDestination();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>ORE FLOW DESTINATION. MINED ORE RECOGNITION RULE</b> determines how the destination should
		 * classify ore loads transported to it by origin.
		 * <!-- end-model-doc -->
		 *
		 * @see #getOreFlowDestination_MinedOreRecognitionRule()
		 * @model default=""
		 */
		EAttribute ORE_FLOW_DESTINATION__MINED_ORE_RECOGNITION_RULE = eINSTANCE.getOreFlowDestination_MinedOreRecognitionRule();

		EClass ZONE = eINSTANCE.getZone();

		EReference ZONE__SCENARIO = eINSTANCE.getZone_Scenario();

		/**
		 * <!-- begin-model-doc -->
		 * <b>ZONE.MINE_ARCS</b> defines	mine arcs belonging to the zone.
		 * <!-- end-model-doc -->
		 *
		 * @see #getZone_MineArcs()
		 * @model
		 */
		EReference ZONE__MINE_ARCS = eINSTANCE.getZone_MineArcs();

		EAttribute ZONE__COLOR = eINSTANCE.getZone_Color();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>STOPPAGES OWNER</b> represents a production resource that can be stopped for maintenance or failure repair. A stoppage can
		 * occur for technical reasons or for production organization reasons. If a stop for maintenance or failure repair is scheduled, the
		 * model automatically performs a relevant activity when the resource is available.
		 * <!-- end-model-doc -->
		 *
		 * @see #getStoppagesOwner()
		 * @model abstract="true"
		 * @generated
		 */
		EClass STOPPAGES_OWNER = eINSTANCE.getStoppagesOwner();

		EReference STOPPAGES_OWNER__MAINTENANCE_SETS = eINSTANCE.getStoppagesOwner_MaintenanceSets();

		EReference STOPPAGES_OWNER__FAILURE_SETS = eINSTANCE.getStoppagesOwner_FailureSets();

		EClass EQUIPMENT_UNIT = eINSTANCE.getEquipmentUnit();

		EReference EQUIPMENT_UNIT__BASE_NODE = eINSTANCE.getEquipmentUnit_BaseNode();

		EReference EQUIPMENT_UNIT__MAINTENANCE_RUNS = eINSTANCE.getEquipmentUnit_MaintenanceRuns();

		/**
		 * <!-- begin-model-doc -->
		 * <b>EQUIPMENT UNIT. MINE AREAS</b> are programmed mine areas within which the equipment unit can operate.
		 * <p>If the reference list of mine areas is empty, then no restrictions on the operating areas are imposed on the equipment unit.
		 * <!-- end-model-doc -->
		 *
		 * @see #getEquipmentUnit_MineAreas()
		 * @model
		 */
		EReference EQUIPMENT_UNIT__MINE_AREAS = eINSTANCE.getEquipmentUnit_MineAreas();

		EAttribute EQUIPMENT_UNIT__AVAILABILITY = eINSTANCE.getEquipmentUnit_Availability();

		EAttribute EQUIPMENT_UNIT__INCLUDED = eINSTANCE.getEquipmentUnit_Included();

		EAttribute EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY = eINSTANCE.getEquipmentUnit_ReturnToBaseWhenIdlePolicy();

		EAttribute EQUIPMENT_UNIT__COMMISSIONING_DATE = eINSTANCE.getEquipmentUnit_CommissioningDate();

		EAttribute EQUIPMENT_UNIT__DECOMMISSIONING_DATE = eINSTANCE.getEquipmentUnit_DecommissioningDate();

		/**
		 * <!-- begin-model-doc -->
		 * <b>EQUIPMENT UNIT. COMMISSIONING COST</b> is a one-time cost paid to put the equipment in operation.
		 * <!-- end-model-doc -->
		 *
		 * @see #getEquipmentUnit_CommissioningCost()
		 * @model default="0"
		 */
		EAttribute EQUIPMENT_UNIT__COMMISSIONING_COST = eINSTANCE.getEquipmentUnit_CommissioningCost();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>EQUIPMENT UNIT. DECOMMISSIONING COST</b> is a one-time cost paid to remove the equipment from operation.
		 * <!-- end-model-doc -->
		 *
		 * @see #getEquipmentUnit_DecommissioningCost()
		 * @model default="0"
		 */
		EAttribute EQUIPMENT_UNIT__DECOMMISSIONING_COST = eINSTANCE.getEquipmentUnit_DecommissioningCost();

		EClass EQUIPMENT_TYPE = eINSTANCE.getEquipmentType();

		EAttribute EQUIPMENT_TYPE__MONTHLY_FIXED_COST = eINSTANCE.getEquipmentType_MonthlyFixedCost();

		EAttribute EQUIPMENT_TYPE__ACTIVE_SHIFT_COST = eINSTANCE.getEquipmentType_ActiveShiftCost();

		EAttribute EQUIPMENT_TYPE__WORK_HOUR_COST = eINSTANCE.getEquipmentType_WorkHourCost();

		EAttribute EQUIPMENT_TYPE__DISTANCE_TRAVELED_COST = eINSTANCE.getEquipmentType_DistanceTraveledCost();

		EAttribute EQUIPMENT_TYPE__BYPASSING_ENABLED = eINSTANCE.getEquipmentType_BypassingEnabled();

		/**
		 * <!-- begin-model-doc -->
		 * An <b>ELECTRIC VEHICLE TYPE</b> can use a battery as a power source. Different battery parameters imply different battery types.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBattery()
		 * @model abstract="true"
		 * @generated
		 */
		EClass BATTERY = eINSTANCE.getBattery();

		EAttribute BATTERY__CAPACITY = eINSTANCE.getBattery_Capacity();

		/**
		 * <!-- begin-model-doc -->
		 * If an <b>ELECTRIC VEHICLE TYPE</b> uses a battery as a power source, the <b>BATTERY.
		 * MIN RECHARGING LEVEL</b> defines the minimum acceptable level when a vehicle still can operate.
		 * If the battery level becomes less than this level, then the vehicle immediately stops and waits for a tow.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBattery_MinRechargingLevel()
		 * @model default=""
		 */
		EAttribute BATTERY__MIN_RECHARGING_LEVEL = eINSTANCE.getBattery_MinRechargingLevel();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>BATTERY. CHARGING RATE</b> is the battery charging rate.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBattery_ChargingRate()
		 * @model default=""
		 */
		EAttribute BATTERY__CHARGING_RATE = eINSTANCE.getBattery_ChargingRate();

		EClass FIXED_BATTERY = eINSTANCE.getFixedBattery();

		EReference FIXED_BATTERY__SCENARIO = eINSTANCE.getFixedBattery_Scenario();

		EClass SWAPPABLE_BATTERY = eINSTANCE.getSwappableBattery();

		EReference SWAPPABLE_BATTERY__SCENARIO = eINSTANCE.getSwappableBattery_Scenario();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>SWAPPABLE BATTERY. COOLDOWN DURATION</b> is the time during which the battery is inactive after unmounting from the vehicle
		 * and before it becomes ready for mounting again.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSwappableBattery_CooldownDuration()
		 * @model default=""
		 * @generated
		 */
		EAttribute SWAPPABLE_BATTERY__COOLDOWN_DURATION = eINSTANCE.getSwappableBattery_CooldownDuration();

		EClass ENERGY_SOURCE_EQUIPMENT_TYPE = eINSTANCE.getEnergySourceEquipmentType();

		EReference ENERGY_SOURCE_EQUIPMENT_TYPE__ENERGY_SOURCE = eINSTANCE.getEnergySourceEquipmentType_EnergySource();

		EClass ENERGY_SOURCE = eINSTANCE.getEnergySource();

		EReference ENERGY_SOURCE__ENERGY_SOURCE_EQUIPMENT_TYPE = eINSTANCE.getEnergySource_EnergySourceEquipmentType();

		EClass FUEL_ENERGY_SOURCE = eINSTANCE.getFuelEnergySource();

		EAttribute FUEL_ENERGY_SOURCE__EMPTY_FUEL_CONSUMPTION_RATE = eINSTANCE.getFuelEnergySource_EmptyFuelConsumptionRate();

		EAttribute FUEL_ENERGY_SOURCE__LOADED_FUEL_CONSUMPTION_RATE = eINSTANCE.getFuelEnergySource_LoadedFuelConsumptionRate();

		EAttribute FUEL_ENERGY_SOURCE__IDLING_FUEL_CONSUMPTION_RATE = eINSTANCE.getFuelEnergySource_IdlingFuelConsumptionRate();

		EAttribute FUEL_ENERGY_SOURCE__FUELING_RATE = eINSTANCE.getFuelEnergySource_FuelingRate();

		EAttribute FUEL_ENERGY_SOURCE__USE_ANGULAR_FUEL_CONSUMPTION_SETUP = eINSTANCE.getFuelEnergySource_UseAngularFuelConsumptionSetup();

		/**
		 * <!-- begin-model-doc -->
		 * <b>FUEL ENERGY SOURCE FUEL TANK VOLUME</b> is the volume of the vehicle fuel tank.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelEnergySource_FuelTankVolume()
		 * @model default=""
		 */
		EAttribute FUEL_ENERGY_SOURCE__FUEL_TANK_VOLUME = eINSTANCE.getFuelEnergySource_FuelTankVolume();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>FUEL ENERGY SOURCE. FUEL TANK MIN LEVEL</b> defines the minimum
		 * acceptable level when a vehicle still can operate.
		 * If the fuel level becomes less than this level, then the vehicle immediately stops and waits for a tow.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelEnergySource_FuelTankMinLevel()
		 * @model default=""
		 */
		EAttribute FUEL_ENERGY_SOURCE__FUEL_TANK_MIN_LEVEL = eINSTANCE.getFuelEnergySource_FuelTankMinLevel();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>FUEL ENERGY SOURCE. FUELING PREPARATION DURATION</b> is the time during
		 * which the engine is stopped, and fuel is prepared to be loaded after the vehicle has arrived at the fueling station.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelEnergySource_FuelingPreparationDuration()
		 * @model default=""
		 * @generated
		 */
		EAttribute FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION = eINSTANCE.getFuelEnergySource_FuelingPreparationDuration();

		/**
		 * <!-- begin-model-doc -->
		 * <b>FUEL ENERGY SOURCE. ANGULAR FUEL CONSUMPTION RECORDS</b> are specific records containing angular fuel consumption setup for mine
		 * arcs and arc groups.
		 * <p>If you decide to use standard fuel consumption for the vehicle, angular fuel consumption setup will be disabled and
		 * the <b>ANGULAR FUEL CONSUMPTION RECORDS</b> list will be empty.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelEnergySource_AngularFuelConsumptionRecords()
		 * @model containment="true"
		 * @generated
		 */
		EReference FUEL_ENERGY_SOURCE__ANGULAR_FUEL_CONSUMPTION_RECORDS = eINSTANCE.getFuelEnergySource_AngularFuelConsumptionRecords();

		/**
		 * <!-- begin-model-doc -->
		 * <b>BATTERY ENERGY SOURCE</b> represents the types of energy available at vehicles powered by a battery or
		 * another form of electricity.
		 * <p>The <b>BATTERY ENERGY SOURCE PROPERTIES</b> specify the vehicle properties
		 * related to power consumption.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBatteryEnergySource()
		 * @model
		 */
		EClass BATTERY_ENERGY_SOURCE = eINSTANCE.getBatteryEnergySource();

		EAttribute BATTERY_ENERGY_SOURCE__EMPTY_POWER_CONSUMPTION_RATE = eINSTANCE.getBatteryEnergySource_EmptyPowerConsumptionRate();

		EAttribute BATTERY_ENERGY_SOURCE__LOADED_POWER_CONSUMPTION_RATE = eINSTANCE.getBatteryEnergySource_LoadedPowerConsumptionRate();

		EAttribute BATTERY_ENERGY_SOURCE__IDLING_POWER_CONSUMPTION_RATE = eINSTANCE.getBatteryEnergySource_IdlingPowerConsumptionRate();

		/**
		 * <!-- begin-model-doc -->
		 * <b>FIXED BATTERY ENERGY SOURCE</b> characterizes a fixed battery energy source supplying electricity to power an electric vehicle.
		 * <p>The <b>FIXED BATTERY ENERGY SOURCE PROPERTIES</b> specify the vehicle properties related to fixed battery functioning.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFixedBatteryEnergySource()
		 * @model
		 * @generated
		 */
		EClass FIXED_BATTERY_ENERGY_SOURCE = eINSTANCE.getFixedBatteryEnergySource();

		/**
		 * <!-- begin-model-doc -->
		 * <b>FIXED BATTERY ENERGY SOURCE. FIXED BATTERY</b> is a fixed battery available to a vehicle.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFixedBatteryEnergySource_FixedBattery()
		 * @model
		 * @generated
		 */
		EReference FIXED_BATTERY_ENERGY_SOURCE__FIXED_BATTERY = eINSTANCE.getFixedBatteryEnergySource_FixedBattery();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>FIXED BATTERY ENERGY SOURCE. RECHARGING PREPARATION DURATION</b> is the time during
		 * which the engine is stopped, and tow truck is prepared to be attached after the vehicle has arrived at the recharging station.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFixedBatteryEnergySource_RechargingPreparationDuration()
		 * @model default=""
		 * @generated
		 */
		EAttribute FIXED_BATTERY_ENERGY_SOURCE__RECHARGING_PREPARATION_DURATION = eINSTANCE.getFixedBatteryEnergySource_RechargingPreparationDuration();

		/**
		 * <!-- begin-model-doc -->
		 * <b>SWAPPABLE BATTERY ENERGY SOURCE</b> characterizes a swappable battery energy source supplying electricity to power an electric vehicle.
		 * <p>The <b>SWAPPABLE BATTERY ENERGY SOURCE PROPERTIES</b> specify the vehicle properties related to swappable battery functioning.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSwappableBatteryEnergySource()
		 * @model
		 * @generated
		 */
		EClass SWAPPABLE_BATTERY_ENERGY_SOURCE = eINSTANCE.getSwappableBatteryEnergySource();

		/**
		 * <!-- begin-model-doc -->
		 * <b>SWAPPABLE BATTERY ENERGY SOURCE. SWAPPABLE BATTERY</b> is a swappable battery available to a vehicle.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSwappableBatteryEnergySource_SwappableBattery()
		 * @model
		 * @generated
		 */
		EReference SWAPPABLE_BATTERY_ENERGY_SOURCE__SWAPPABLE_BATTERY = eINSTANCE.getSwappableBatteryEnergySource_SwappableBattery();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>SWAPPABLE BATTERY ENERGY SOURCE. DISMOUNT DURATION</b> is the time needed
		 * to dismount the battery from the vehicle.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSwappableBatteryEnergySource_DismountDuration()
		 * @model default=""
		 * @generated
		 */
		EAttribute SWAPPABLE_BATTERY_ENERGY_SOURCE__DISMOUNT_DURATION = eINSTANCE.getSwappableBatteryEnergySource_DismountDuration();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>SWAPPABLE BATTERY ENERGY SOURCE. MOUNT DURATION</b> is the time needed
		 * to mount the battery onto the vehicle.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSwappableBatteryEnergySource_MountDuration()
		 * @model default=""
		 * @generated
		 */
		EAttribute SWAPPABLE_BATTERY_ENERGY_SOURCE__MOUNT_DURATION = eINSTANCE.getSwappableBatteryEnergySource_MountDuration();

		EClass FUELING_STATION = eINSTANCE.getFuelingStation();

		EReference FUELING_STATION__SCENARIO = eINSTANCE.getFuelingStation_Scenario();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>FUELING STATION. FUELING POSITION</b> is the location from where the fuel is supplied
		 * to an equipment unit. This location is determined by a node in the road network.
		 * <p>If equipment unit vehicles do not have internal fuel tanks then fueling is not performed
		 * and the reference to the fueling position is null.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelingStation_FuelingPosition()
		 * @model
		 * @generated
		 */
		EReference FUELING_STATION__FUELING_POSITION = eINSTANCE.getFuelingStation_FuelingPosition();

		/**
		 * <!-- begin-model-doc -->
		 * <b>FUELING STATION. FUELING PLACE COUNT</b> determines the number of places at the fueling station.
		 * If no more vehicles than that number are scheduled for fueling at the station simultaneously,
		 * the fueling will not cause any queues.
		 * <p>If a vehicle arrives at the fueling station for refueling but all the fueling places become busy,
		 * the vehicle stops and waits in the queue until one of the fueling equipment units becomes available.
		 * <!-- end-model-doc -->
		 *
		 * @see #getFuelingStation_FuelingPlaceCount()
		 * @model default=""
		 * @generated
		 */
		EAttribute FUELING_STATION__FUELING_PLACE_COUNT = eINSTANCE.getFuelingStation_FuelingPlaceCount();

		EReference FUELING_STATION__MINE_AREAS = eINSTANCE.getFuelingStation_MineAreas();

		EClass RECHARGING_EQUIPMENT = eINSTANCE.getRechargingEquipment();

		EReference RECHARGING_EQUIPMENT__RECHARGING_POSITION = eINSTANCE.getRechargingEquipment_RechargingPosition();

		EAttribute RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT = eINSTANCE.getRechargingEquipment_RechargingPlaceCount();

		EReference RECHARGING_EQUIPMENT__MINE_AREAS = eINSTANCE.getRechargingEquipment_MineAreas();

		EClass RECHARGING_STATION = eINSTANCE.getRechargingStation();

		EReference RECHARGING_STATION__SCENARIO = eINSTANCE.getRechargingStation_Scenario();

		EReference RECHARGING_STATION__ALLOWED_BATTERIES = eINSTANCE.getRechargingStation_AllowedBatteries();

		/**
		 * <!-- begin-model-doc -->
		 * <b>RECHARGING BAY</b> represents the internal site within the mine area where idle electric vehicles can be stored, recharged and replaced with mined-down batteries. The recharging bay is characterized by:
		 * <ol>
		 * <li>name</li>
		 * <li>mine area</li>
		 * <li>X,Y coordinates</li>
		 * </ol>
 		 * <!-- end-model-doc -->
		 *
		 * @see #getRechargingBay()
		 * @model
		 * @generated
		 */
		EClass RECHARGING_BAY = eINSTANCE.getRechargingBay();

		EReference RECHARGING_BAY__SCENARIO = eINSTANCE.getRechargingBay_Scenario();

		EReference RECHARGING_BAY__ALLOWED_BATTERIES = eINSTANCE.getRechargingBay_AllowedBatteries();

		EReference RECHARGING_BAY__INITIAL_STOCK_RECORDS = eINSTANCE.getRechargingBay_InitialStockRecords();

		EClass RECHARGING_BAY_INITIAL_STOCK_RECORD = eINSTANCE.getRechargingBayInitialStockRecord();

		/**
		 * <!-- begin-model-doc -->
		 * <b>RECHARGING BAY INITIAL STOCK RECORD. BATTERY</b> is the battery for which an initial stock is set.
		 * <!-- end-model-doc -->
		 *
		 * @see #getRechargingBayInitialStockRecord_Battery()
		 * @model
		 * @generated
		 */
		EReference RECHARGING_BAY_INITIAL_STOCK_RECORD__BATTERY = eINSTANCE.getRechargingBayInitialStockRecord_Battery();

		/**
		 * <!-- begin-model-doc -->
		 * <b>RECHARGING BAY INITIAL STOCK RECORD. QUANTITY</b> is number of batteries in the initial stock.
		 * <!-- end-model-doc -->
		 *
		 * @see #getRechargingBayInitialStockRecord_Quantity()
		 * @model
		 * @generated
		 */
		EAttribute RECHARGING_BAY_INITIAL_STOCK_RECORD__QUANTITY = eINSTANCE.getRechargingBayInitialStockRecord_Quantity();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>SCHEDULING POLICY</b> describes how model units should be assigned to production tasks.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSchedulingPolicy()
		 * @model abstract="true"
		 * @generated
		 */
		EClass SCHEDULING_POLICY = eINSTANCE.getSchedulingPolicy();

		/**
		 * <!-- begin-model-doc -->
		 * <b>SCHEDULING POLICY. PERCENTILE</b> is the safety guarantee percentile used during optimization and scheduling.
		 * <!-- end-model-doc -->
		 *
		 * @see #getSchedulingPolicy_Percentile()
		 * @model default=""
		 * @generated
		 */
		EAttribute SCHEDULING_POLICY__PERCENTILE = eINSTANCE.getSchedulingPolicy_Percentile();

		EClass TASKS_SCHEDULING_POLICY = eINSTANCE.getTasksSchedulingPolicy();

		EClass MINING_FRONTS_SCHEDULING_POLICY = eINSTANCE.getMiningFrontsSchedulingPolicy();

		EClass TARGET_SCHEDULING_POLICY = eINSTANCE.getTargetSchedulingPolicy();

		EAttribute TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE = eINSTANCE.getTargetSchedulingPolicy_HaulageSchedulingMode();

		/**
		 * <!-- begin-model-doc -->
		 * Depending on the <b>TARGET SCHEDULING POLICY. HAULAGE SCHEDULING MODE</b>, all or some of the following parameters may not be set.
		 * If the parameter is ignored, the reference list is empty.
		 * <p>The list  of sorting records defining the <b>TARGET SCHEDULING POLICY. HAULAGE SORTING RECORDS</b> are optional to set:
		 * <ol>
		 * <li>the <b>TARGET SCHEDULING POLICY. HAULAGE SCHEDULING MODE</b> is {@link HaulageSchedulingMode#FIFO}</li>
		 * </ol>
		 * <!-- end-model-doc -->
		 *
		 * @see #getTargetSchedulingPolicy_HaulageSortingRecords()
		 * @model containment="true"
		 * @generated
		 */
		EReference TARGET_SCHEDULING_POLICY__HAULAGE_SORTING_RECORDS = eINSTANCE.getTargetSchedulingPolicy_HaulageSortingRecords();

		/**
		 * <!-- begin-model-doc -->
		 * Depending on the <b>TARGET SCHEDULING POLICY. HAULAGE SCHEDULING MODE</b>, all or some of the following parameters may not be set.
		 * If the parameter is ignored, the reference list is empty.
		 * <p>The list  of filtering records defining the <b>TARGET SCHEDULING POLICY. HAULAGE FILTERING RECORDS</b> are optional to set:
		 * <ol>
		 * <li>the <b>TARGET SCHEDULING POLICY. HAULAGE SCHEDULING MODE</b> is {@link HaulageSchedulingMode#AVAILABLE_FILTERING} or {@link HaulageSchedulingMode#AVAILABLE_FILTERING_AND_SORTING};</li>
		 * </ol>
		 * <!-- end-model-doc -->
		 *
		 * @see #getTargetSchedulingPolicy_HaulageFilteringRecords()
		 * @model containment="true"
		 * @generated
		 */
		EReference TARGET_SCHEDULING_POLICY__HAULAGE_FILTERING_RECORDS = eINSTANCE.getTargetSchedulingPolicy_HaulageFilteringRecords();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULAGE SORTING RECORD</b> defines a sorting requirement for a haulage target.
		 * It has a predefined possible value attribute <b>SORTING RULE</b>.
		 * In the case of a numeric  <b>SORTING RULE</b>, an additional attribute determines the grid step.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageSortingRecord()
		 * @model
		 * @generated
		 */
		EClass HAULAGE_SORTING_RECORD = eINSTANCE.getHaulageSortingRecord();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULAGE SORTING RECORD. SORTING RULE</b> is the rule of sorting the available haulage targets
		 * for the equipment units to make the best choice.
		 * <ol>
		 * <li> {@link HaulageSortingRule#DISTANCE_TO_SOURCE} :
		 * haulage targets are sorted by availability of transportation options from the location of the empty truck.</li>
		 * <li> {@link HaulageSortingRule#DISTANCE_TO_DESTINATION} :
		 * haulage targets are sorted by availability of transportation options from the place of the full truck.</li>
		 * <li> {@link HaulageSortingRule#SOURCE_QUEUE_LENGTH} :
		 * haulage targets are sorted by availability of transportation options depending on the distance from the source to destination.</li>
		 * <li> {@link HaulageSortingRule#DISTANCE_TO_SOURCE} || {@link HaulageSortingRule#DISTANCE_TO_DESTINATION} || {@link HaulageSortingRule#SOURCE_QUEUE_LENGTH} :
		 * haulage targets are sorted by weighted average availability of transportation options depending on the distance
		 * from the source and destination and on the length of the source queue. The <b>DISTANCE TO SOURCE FACTOR</b>,
		 * <b>DISTANCE TO DESTINATION FACTOR</b>, and <b>SOURCE QUEUE LENGTH FACTOR</b>
		 * are the linked parameters of the haulage sorting rule configuration that determine
		 * the relative importance of the selection criteria.</li>
		 * </ol>
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageSortingRecord_SortingRule()
		 * @model required="true"
		 * @generated
		 */
		EAttribute HAULAGE_SORTING_RECORD__SORTING_RULE = eINSTANCE.getHaulageSortingRecord_SortingRule();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULAGE SORTING RECORD. DISCRETIZATION</b> is the numeric sorting rule discretization grid size
		 * for the step of criteria value changing during haulage target selection.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageSortingRecord_Discretization()
		 * @model default="1.0"
		 * @generated
		 */
		EAttribute HAULAGE_SORTING_RECORD__DISCRETIZATION = eINSTANCE.getHaulageSortingRecord_Discretization();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULAGE FILTERING RECORD</b> defines a requirement for possible haulage targets.
		 * It has a predefined possible value attribute <b>FILTERING RULE</b>.
		 * If the filtering logic assumes a numeric threshold, the filtering record defines a <b>VALUE</b>
		 * and a relation of the <b>FILTERING RULE</b> to  this value.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageFilteringRecord()
		 * @model
		 * @generated
		 */
		EClass HAULAGE_FILTERING_RECORD = eINSTANCE.getHaulageFilteringRecord();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>HAULAGE FILTERING RECORD. FILTERING RULE</b> is the rule for filtering out haulage targets
		 * that do not meet the requirement during equipment units scheduling process.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageFilteringRecord_FilteringRule()
		 * @model required="true"
		 * @generated
		 */
		EAttribute HAULAGE_FILTERING_RECORD__FILTERING_RULE = eINSTANCE.getHaulageFilteringRecord_FilteringRule();

		/**
		 * <!-- begin-model-doc -->
		 * The relation of the <b>HAULAGE FILTERING RECORD. FILTERING RULE</b> to  the given <b>HAULAGE FILTERING RECORD. VALUE</b>.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageFilteringRecord_Relation()
		 * @model required="true"
		 * @generated
		 */
		EAttribute HAULAGE_FILTERING_RECORD__RELATION = eINSTANCE.getHaulageFilteringRecord_Relation();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULAGE FILTERING RECORD. VALUE</b> is the threshold value for the filtering rule defined
		 * for the equipment units scheduling process
		 * (see {@link #getTargetSchedulingPolicy_HaulageFilteringRecords()}).
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulageFilteringRecord_Value()
		 * @model default="0.0" required="true"
		 * @generated
		 */
		EAttribute HAULAGE_FILTERING_RECORD__VALUE = eINSTANCE.getHaulageFilteringRecord_Value();

		/**
		 * <!-- begin-model-doc -->
		 * A <b>BENDPOINT</b> is used to render the route of a road segment more suitable. Typically, the
		 * "straight line" route does not reflect the actual route of the highway, and the bendpoints allow
		 * specifying the exact location of the road between the source and destination nodes. In this case, the route positions
		 * are between the bendpoint which location is calculated by interpolating between neighboring bendpoints
		 * and between the source and destination nodes.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBendpoint()
		 * @model
		 * @generated
		 */
		EClass BENDPOINT = eINSTANCE.getBendpoint();

		/**
		 * <!-- begin-model-doc -->
		 * <b>BENDPOINT. Y</b> is the Y-coordinate of a bendpoint.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBendpoint_Y()
		 * @model required="true"
		 * @generated
		 */
		EAttribute BENDPOINT__Y = eINSTANCE.getBendpoint_Y();

		/**
		 * <!-- begin-model-doc -->
		 * <b>BENDPOINT. X</b> is the X-coordinate of a bendpoint.
		 * <!-- end-model-doc -->
		 *
		 * @see #getBendpoint_X()
		 * @model required="true"
		 * @generated
		 */
		EAttribute BENDPOINT__X = eINSTANCE.getBendpoint_X();

		EAttribute BENDPOINT__Z = eINSTANCE.getBendpoint_Z();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE AREA</b> represents a physical area at the mine. The mine area is characterized by:
		 * <ol>
		 * <li>name</li>
		 * <li>description</li>
		 * <li>X,Y coordinates</li>
		 * <li>maximum number of concurrently active mining fronts belonging to the area</li>
		 * <li>parent mine area</li>
		 * <li>child mine areas</li>
		 * </ol>
 		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArea()
		 * @model
		 * @generated
		 */
		EClass MINE_AREA = eINSTANCE.getMineArea();

		EReference MINE_AREA__SCENARIO = eINSTANCE.getMineArea_Scenario();

		/**
		 * <!-- begin-model-doc -->
		 * Maximum number of concurrently active mining fronts belonging to the <b>MINE AREA</b>.
		 * If the number of simultaneously active mining fronts belonging to the mine area exceeds that maximum,
		 * then seams cannot switch from mothballing to active state.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArea_MaxActiveMiningFrontsCount()
		 * @model default="1"
		 * @generated
		 */
		EAttribute MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT = eINSTANCE.getMineArea_MaxActiveMiningFrontsCount();

		EReference MINE_AREA__PARENT_MINE_AREA = eINSTANCE.getMineArea_ParentMineArea();

		EReference MINE_AREA__CHILD_MINE_AREAS = eINSTANCE.getMineArea_ChildMineAreas();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC </b>defines a segment of the road network.
		 * <p>Note that a mine arc cannot have mining fronts.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc()
		 */
		EClass MINE_ARC = eINSTANCE.getMineArc();

		EReference MINE_ARC__SCENARIO = eINSTANCE.getMineArc_Scenario();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC. ARC BENDPOINTS</b> determine a non-linear shape of the mine arc.
		 * Bendpoints are used only to describe the geometry of  mine arcs.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_Bendpoints()
		 * @model containment="true"
		 * @generated
		 */
		EReference MINE_ARC__BENDPOINTS = eINSTANCE.getMineArc_Bendpoints();

		/**
		 * <!-- begin-model-doc -->
		 * Each <b>MINE ARC</b> has its <b>SOURCE NODE</b>, which is the beginning of
		 * mine arc movement when moving in the forward direction.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_SourceNode()
		 * @model required="true"
		 * @generated
		 */
		EReference MINE_ARC__SOURCE_NODE = eINSTANCE.getMineArc_SourceNode();

		/**
		 * <!-- begin-model-doc -->
		 * Each <b>MINE ARC</b> has its <b>DEST NODE</b>, which is the end of
		 * mine arc movement when moving in the forward direction.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_DestNode()
		 * @model required="true"
		 * @generated
		 */
		EReference MINE_ARC__DEST_NODE = eINSTANCE.getMineArc_DestNode();

		/**
		 * <!-- begin-model-doc -->
		 * Each <b>MINE ARC</b> can belong to a user defined zone.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_Zone()
		 * @model
		 * @generated
		 */
		EReference MINE_ARC__ZONE = eINSTANCE.getMineArc_Zone();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC. LENGTH </b> is the length of the mine arc in meters.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_Length()
		 * @model
		 * @generated
		 */
		EAttribute MINE_ARC__LENGTH = eINSTANCE.getMineArc_Length();

		/**
		 * <!-- begin-model-doc -->
		 * If <b>MINE ARC.BIDIRECTIONAL</b> is true, then the mine arc is bidirectional,
		 * i.e. it is relevant both the source-destination directions.
		 * Otherwise, the mine arc works in a single direction: from source node to destination node.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_Bidirectional()
		 * @model default="true"
		 * @generated
		 */
		EAttribute MINE_ARC__BIDIRECTIONAL = eINSTANCE.getMineArc_Bidirectional();

		EAttribute MINE_ARC__TYPE = eINSTANCE.getMineArc_Type();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC. ROAD QUALITY</b> represents road surface roughness/unevenness, as well as other characteristics that affect
		 * the rolling resistance.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_RoadQuality()
		 */
		EAttribute MINE_ARC__ROAD_QUALITY = eINSTANCE.getMineArc_RoadQuality();

		EAttribute MINE_ARC__ROLLING_RESISTANCE = eINSTANCE.getMineArc_RollingResistance();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC. AVERAGE GRADIENT</b> is calculated using source/destination node locations and
		 * the <b>MINE ARC. LENGTH</b> defined for the arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_AverageGradient()
		 * @model ordered="false"
		 * @generated
		 */
		EAttribute MINE_ARC__AVERAGE_GRADIENT = eINSTANCE.getMineArc_AverageGradient();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC. MINE SEGMENTS</b> are specific records containing rimpull curves and retarding curves for a mine arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_MineSegments()
		 * @model containment="true"
		 * @generated
		 */
		EReference MINE_ARC__MINE_SEGMENTS = eINSTANCE.getMineArc_MineSegments();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC.MOVING OVERTAKING ALLOWED</b> is an explicit prohibition of moving overtaking on the mine arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_MovingOvertakingAllowed()
		 * @model default=""
		 * @generated
		 */
		EAttribute MINE_ARC__MOVING_OVERTAKING_ALLOWED = eINSTANCE.getMineArc_MovingOvertakingAllowed();

		/**
		 * <!-- begin-model-doc -->
		 * <b>MINE ARC.OPPOSITE MOVING ALLOWED</b> is an explicit prohibition of opposite moving on the mine arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_OppositeMovingAllowed()
		 * @model default="true"
		 * @generated
		 */
		EAttribute MINE_ARC__OPPOSITE_MOVING_ALLOWED = eINSTANCE.getMineArc_OppositeMovingAllowed();

		EAttribute MINE_ARC__STOPPED_OVERTAKING_ALLOWED = eINSTANCE.getMineArc_StoppedOvertakingAllowed();

		EAttribute MINE_ARC__STOPPED_OVERTAKING_DELAY = eINSTANCE.getMineArc_StoppedOvertakingDelay();

		EAttribute MINE_ARC__SET_CUSTOM_LENGTH = eINSTANCE.getMineArc_SetCustomLength();

		EAttribute MINE_ARC__CUSTOM_LENGTH = eINSTANCE.getMineArc_CustomLength();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>MINE ARC. PROHIBITED EQUIPMENT TYPES</b> is the list of equipment types prohibited on the mine arc,
		 * explicit indicating those equipments' access is forbidden on the mine arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_ProhibitedEquipmentTypes()
		 * @model
		 * @generated
		 */
		EReference MINE_ARC__PROHIBITED_EQUIPMENT_TYPES = eINSTANCE.getMineArc_ProhibitedEquipmentTypes();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>MINE ARC. SPEED LIMIT</b> is the speed limit on the mine arc.
		 * <!-- end-model-doc -->
		 *
		 * @see #getMineArc_SpeedLimit()
		 * @model default="80.0" required="true"
		 * @generated
		 */
		EAttribute MINE_ARC__SPEED_LIMIT = eINSTANCE.getMineArc_SpeedLimit();

		/**
		 * <!-- begin-model-doc -->
		 * The <b>TRUCK TYPE</b> represents the type of truck.
		 * <p>The type describes parameters specific for trucks of this type:
		 * <ul>
		 * <li> capacity</li>
		 * <li> volume</li>
		 * <li> dumping duration </li>
		 * <li> spotting durations at loading and dumping </li>
		 * </ul>
		 * <!-- end-model-doc -->
		 *
		 * @see #getTruckType()
		 * @model
		 * @generated
		 */
		EClass TRUCK_TYPE = eINSTANCE.getTruckType();

		EReference TRUCK_TYPE__SCENARIO = eINSTANCE.getTruckType_Scenario();

		EAttribute TRUCK_TYPE__CAPACITY = eINSTANCE.getTruckType_Capacity();

		EAttribute TRUCK_TYPE__VOLUME = eINSTANCE.getTruckType_Volume();

		EAttribute TRUCK_TYPE__DUMPING_DURATION = eINSTANCE.getTruckType_DumpingDuration();

		/**
		 * <!-- begin-model-doc -->
		 * <b>The SPOTTING AT LOADING DURATION</b> is the time that the truck needs to stop precisely at the loading point.
		 * <!-- end-model-doc -->
		 *
		 * @see #getTruckType_SpottingAtLoadingDuration()
		 * @model default="" ordered="false"
		 * @generated
		 */
		EAttribute TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION = eINSTANCE.getTruckType_SpottingAtLoadingDuration();

		/**
		 * <!-- begin-model-doc -->
		 * <b>The SPOTTING AT DUMPING DURATION</b> is the time that the truck needs to stop precisely at the dumping point.
		 * <!-- end-model-doc -->
		 *
		 * @see #getTruckType_SpottingAtDumpingDuration()
		 * @model default="" ordered="false"
		 * @generated
		 */
		EAttribute TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION = eINSTANCE.getTruckType_SpottingAtDumpingDuration();

		/**
		 * <!-- begin-model-doc -->
		 * A hauler is a truck that does not have a trailer, therefore  does dumping by inclination of the body.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulerType()
		 * @model
		 * @generated
		 */
		EClass HAULER_TYPE = eINSTANCE.getHaulerType();

		EAttribute HAULER_TYPE__EMPTY_WEIGHT = eINSTANCE.getHaulerType_EmptyWeight();

		EAttribute HAULER_TYPE__MAX_EMPTY_SPEED = eINSTANCE.getHaulerType_MaxEmptySpeed();

		EAttribute HAULER_TYPE__MAX_LOADED_SPEED = eINSTANCE.getHaulerType_MaxLoadedSpeed();

		EAttribute HAULER_TYPE__SPEED_CALCULATION_RULE = eINSTANCE.getHaulerType_SpeedCalculationRule();

		EReference HAULER_TYPE__ANGULAR_SPEED_RECORDS = eINSTANCE.getHaulerType_AngularSpeedRecords();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULER TYPE. RIMPULL CURVE RECORDS</b> describe the dependence of the rimpull on the speed of the truck.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulerType_RimpullCurveRecords()
		 * @model containment="true"
		 * @generated
		 */
		EReference HAULER_TYPE__RIMPULL_CURVE_RECORDS = eINSTANCE.getHaulerType_RimpullCurveRecords();

		/**
		 * <!-- begin-model-doc -->
		 * <b>HAULER TYPE. RETARDING CURVE RECORDS</b> describe the dependence of the retarding force on the speed of the truck.
		 * <!-- end-model-doc -->
		 *
		 * @see #getHaulerType_RetardingCurveRecords()
		 * @model containment="true"
		 * @generated
		 */
		EReference HAULER_TYPE__RETARDING_CURVE_RECORDS = eINSTANCE.getHaulerType_RetardingCurveRecords();

	}

}
