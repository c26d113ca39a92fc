package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.time.LocalDateTime;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Underground Scenario</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getBeginDate <em>Begin Date</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getEndDate <em>End Date</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getX <em>X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getY <em>Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getScale <em>Scale</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getSchedulingMode <em>Scheduling Mode</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getBaseMapLocationX <em>Base Map Location X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getBaseMapLocationY <em>Base Map Location Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getBaseMapZoom <em>Base Map Zoom</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMonthlyFixedCost <em>Monthly Fixed Cost</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getFuelPrice <em>Fuel Price</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getDistanceComparisonTolerance <em>Distance Comparison Tolerance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTimeComparisonTolerance <em>Time Comparison Tolerance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getVelocityComparisonTolerance <em>Velocity Comparison Tolerance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getSchedulingPolicy <em>Scheduling Policy</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#isSimulateEnergyReplenishment <em>Simulate Energy Replenishment</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMineAreas <em>Mine Areas</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMineNodes <em>Mine Nodes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTrucks <em>Trucks</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMaterials <em>Materials</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getFuelingStations <em>Fueling Stations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTruckTypes <em>Truck Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTrains <em>Trains</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRailVeyors <em>Rail Veyors</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMineSegments <em>Mine Segments</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getShifts <em>Shifts</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getBlastPeriods <em>Blast Periods</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getOreTypes <em>Ore Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getDrillingMachines <em>Drilling Machines</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getDrillingMachineTypes <em>Drilling Machine Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getChargers <em>Chargers</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getChargerTypes <em>Charger Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getLoaders <em>Loaders</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getLoaderTypes <em>Loader Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMineArcs <em>Mine Arcs</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMaintenanceSets <em>Maintenance Sets</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getFailureSets <em>Failure Sets</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getOffschedulePeriodSets <em>Offschedule Period Sets</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTasks <em>Tasks</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMiningFrontPlanRecords <em>Mining Front Plan Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTargetPlanRecords <em>Target Plan Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getStorages <em>Storages</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getCrushers <em>Crushers</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getProcessingPlants <em>Processing Plants</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getConveyors <em>Conveyors</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getZones <em>Zones</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMinePositions <em>Mine Positions</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getObject3dRecords <em>Object3d Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRailVeyorRoutes <em>Rail Veyor Routes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRandomSeed <em>Random Seed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getTextLabels <em>Text Labels</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#isCheckAltDestsBeforeMovingToUnloading <em>Check Alt Dests Before Moving To Unloading</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#isCheckAltDestsBeforeJoiningQueue <em>Check Alt Dests Before Joining Queue</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#isCheckAltDestsBeforeUnloadingStarted <em>Check Alt Dests Before Unloading Started</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getFixedBatteries <em>Fixed Batteries</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getSwappableBatteries <em>Swappable Batteries</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRechargingStations <em>Recharging Stations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRechargingBays <em>Recharging Bays</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getPowerPrice <em>Power Price</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#isStopSimulationWhenNothingToMine <em>Stop Simulation When Nothing To Mine</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getLayoutLayers <em>Layout Layers</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getFuelEmissionFactor <em>Fuel Emission Factor</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getElectricityEmissionFactor <em>Electricity Emission Factor</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getLastSavedPositionSlotsCount <em>Last Saved Position Slots Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getLastSavedVelocityStatsCount <em>Last Saved Velocity Stats Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getStopes <em>Stopes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getOrePasses <em>Ore Passes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRoofBolters <em>Roof Bolters</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getRoofBolterTypes <em>Roof Bolter Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getExcavationRules <em>Excavation Rules</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getCrossDockPoints <em>Cross Dock Points</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getContinuousMiners <em>Continuous Miners</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getContinuousMinerTypes <em>Continuous Miner Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getSkipHoists <em>Skip Hoists</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getShuttleCars <em>Shuttle Cars</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getShuttleCarTypes <em>Shuttle Car Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getScalers <em>Scalers</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getScalerTypes <em>Scaler Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getMobileFeeders <em>Mobile Feeders</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getShotcreteMachines <em>Shotcrete Machines</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getShotcreteMachineTypes <em>Shotcrete Machine Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundScenarioImpl#getCrossDockingPolicy <em>Cross Docking Policy</em>}</li>
 * </ul>
 *
 * @generated
 */
public class UndergroundScenarioImpl extends IdentifiedObjectImpl implements UndergroundScenario {
    /**
     * The default value of the '{@link #getBeginDate() <em>Begin Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBeginDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime BEGIN_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

    /**
     * The cached value of the '{@link #getBeginDate() <em>Begin Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBeginDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getEndDate()
     * @generated
     * @ordered
     */
    protected static final LocalDateTime END_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

    /**
     * The cached value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getEndDate()
     * @generated
     * @ordered
     */
    protected LocalDateTime endDate = END_DATE_EDEFAULT;

    /**
     * The default value of the '{@link #getX() <em>X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getX()
     * @generated
     * @ordered
     */
    protected static final double X_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getX() <em>X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getX()
     * @generated
     * @ordered
     */
    protected double x = X_EDEFAULT;

    /**
     * The default value of the '{@link #getY() <em>Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getY()
     * @generated
     * @ordered
     */
    protected static final double Y_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getY() <em>Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getY()
     * @generated
     * @ordered
     */
    protected double y = Y_EDEFAULT;

    /**
     * The default value of the '{@link #getScale() <em>Scale</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getScale()
     * @generated
     * @ordered
     */
    protected static final double SCALE_EDEFAULT = 1.0;

    /**
     * The cached value of the '{@link #getScale() <em>Scale</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getScale()
     * @generated
     * @ordered
     */
    protected double scale = SCALE_EDEFAULT;

    /**
     * The default value of the '{@link #getSchedulingMode() <em>Scheduling Mode</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSchedulingMode()
     * @generated
     * @ordered
     */
    protected static final SchedulingMode SCHEDULING_MODE_EDEFAULT = SchedulingMode.BY_TASKS;

    /**
     * The cached value of the '{@link #getSchedulingMode() <em>Scheduling Mode</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSchedulingMode()
     * @generated
     * @ordered
     */
    protected SchedulingMode schedulingMode = SCHEDULING_MODE_EDEFAULT;

    /**
     * The default value of the '{@link #getBaseMapLocationX() <em>Base Map Location X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapLocationX()
     * @generated
     * @ordered
     */
    protected static final double BASE_MAP_LOCATION_X_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getBaseMapLocationX() <em>Base Map Location X</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapLocationX()
     * @generated
     * @ordered
     */
    protected double baseMapLocationX = BASE_MAP_LOCATION_X_EDEFAULT;

    /**
     * The default value of the '{@link #getBaseMapLocationY() <em>Base Map Location Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapLocationY()
     * @generated
     * @ordered
     */
    protected static final double BASE_MAP_LOCATION_Y_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getBaseMapLocationY() <em>Base Map Location Y</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapLocationY()
     * @generated
     * @ordered
     */
    protected double baseMapLocationY = BASE_MAP_LOCATION_Y_EDEFAULT;

    /**
     * The default value of the '{@link #getBaseMapZoom() <em>Base Map Zoom</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapZoom()
     * @generated
     * @ordered
     */
    protected static final int BASE_MAP_ZOOM_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getBaseMapZoom() <em>Base Map Zoom</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBaseMapZoom()
     * @generated
     * @ordered
     */
    protected int baseMapZoom = BASE_MAP_ZOOM_EDEFAULT;

    /**
     * The default value of the '{@link #getMonthlyFixedCost() <em>Monthly Fixed Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMonthlyFixedCost()
     * @generated
     * @ordered
     */
    protected static final double MONTHLY_FIXED_COST_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getMonthlyFixedCost() <em>Monthly Fixed Cost</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMonthlyFixedCost()
     * @generated
     * @ordered
     */
    protected double monthlyFixedCost = MONTHLY_FIXED_COST_EDEFAULT;

    /**
     * The default value of the '{@link #getFuelPrice() <em>Fuel Price</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFuelPrice()
     * @generated
     * @ordered
     */
    protected static final double FUEL_PRICE_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getFuelPrice() <em>Fuel Price</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFuelPrice()
     * @generated
     * @ordered
     */
    protected double fuelPrice = FUEL_PRICE_EDEFAULT;

    /**
     * The default value of the '{@link #getDistanceComparisonTolerance() <em>Distance Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDistanceComparisonTolerance()
     * @generated
     * @ordered
     */
    protected static final double DISTANCE_COMPARISON_TOLERANCE_EDEFAULT = 1.0E-5;

    /**
     * The cached value of the '{@link #getDistanceComparisonTolerance() <em>Distance Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDistanceComparisonTolerance()
     * @generated
     * @ordered
     */
    protected double distanceComparisonTolerance = DISTANCE_COMPARISON_TOLERANCE_EDEFAULT;

    /**
     * The default value of the '{@link #getTimeComparisonTolerance() <em>Time Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTimeComparisonTolerance()
     * @generated
     * @ordered
     */
    protected static final double TIME_COMPARISON_TOLERANCE_EDEFAULT = 1.0E-7;

    /**
     * The cached value of the '{@link #getTimeComparisonTolerance() <em>Time Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTimeComparisonTolerance()
     * @generated
     * @ordered
     */
    protected double timeComparisonTolerance = TIME_COMPARISON_TOLERANCE_EDEFAULT;

    /**
     * The default value of the '{@link #getVelocityComparisonTolerance() <em>Velocity Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVelocityComparisonTolerance()
     * @generated
     * @ordered
     */
    protected static final double VELOCITY_COMPARISON_TOLERANCE_EDEFAULT = 1.0E-7;

    /**
     * The cached value of the '{@link #getVelocityComparisonTolerance() <em>Velocity Comparison Tolerance</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVelocityComparisonTolerance()
     * @generated
     * @ordered
     */
    protected double velocityComparisonTolerance = VELOCITY_COMPARISON_TOLERANCE_EDEFAULT;

    /**
     * The cached value of the '{@link #getSchedulingPolicy() <em>Scheduling Policy</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSchedulingPolicy()
     * @generated
     * @ordered
     */
    protected SchedulingPolicy schedulingPolicy;

    /**
     * The default value of the '{@link #isSimulateEnergyReplenishment() <em>Simulate Energy Replenishment</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isSimulateEnergyReplenishment()
     * @generated
     * @ordered
     */
    protected static final boolean SIMULATE_ENERGY_REPLENISHMENT_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isSimulateEnergyReplenishment() <em>Simulate Energy Replenishment</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isSimulateEnergyReplenishment()
     * @generated
     * @ordered
     */
    protected boolean simulateEnergyReplenishment = SIMULATE_ENERGY_REPLENISHMENT_EDEFAULT;

    /**
     * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMineAreas()
     * @generated
     * @ordered
     */
    protected EList<MineArea> mineAreas;

    /**
     * The cached value of the '{@link #getMineNodes() <em>Mine Nodes</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMineNodes()
     * @generated
     * @ordered
     */
    protected EList<MineNode> mineNodes;

    /**
     * The cached value of the '{@link #getTrucks() <em>Trucks</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTrucks()
     * @generated
     * @ordered
     */
    protected EList<Truck> trucks;

    /**
     * The cached value of the '{@link #getMaterials() <em>Materials</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMaterials()
     * @generated
     * @ordered
     */
    protected EList<Material> materials;

    /**
     * The cached value of the '{@link #getFuelingStations() <em>Fueling Stations</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFuelingStations()
     * @generated
     * @ordered
     */
    protected EList<FuelingStation> fuelingStations;

    /**
     * The cached value of the '{@link #getTruckTypes() <em>Truck Types</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTruckTypes()
     * @generated
     * @ordered
     */
    protected EList<TruckType> truckTypes;

    /**
     * The cached value of the '{@link #getTrains() <em>Trains</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTrains()
     * @generated
     * @ordered
     */
    protected EList<Train> trains;

    /**
     * The cached value of the '{@link #getRailVeyors() <em>Rail Veyors</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRailVeyors()
     * @generated
     * @ordered
     */
    protected EList<RailVeyor> railVeyors;

    /**
     * The cached value of the '{@link #getMineSegments() <em>Mine Segments</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMineSegments()
     * @generated
     * @ordered
     */
    protected EList<MineSegment> mineSegments;

    /**
     * The cached value of the '{@link #getShifts() <em>Shifts</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getShifts()
     * @generated
     * @ordered
     */
    protected EList<Shift> shifts;

    /**
     * The cached value of the '{@link #getBlastPeriods() <em>Blast Periods</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getBlastPeriods()
     * @generated
     * @ordered
     */
    protected EList<BlastPeriod> blastPeriods;

    /**
     * The cached value of the '{@link #getOreTypes() <em>Ore Types</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getOreTypes()
     * @generated
     * @ordered
     */
    protected EList<OreType> oreTypes;

    /**
     * The cached value of the '{@link #getDrillingMachines() <em>Drilling Machines</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDrillingMachines()
     * @generated
     * @ordered
     */
    protected EList<DrillingMachine> drillingMachines;

    /**
     * The cached value of the '{@link #getDrillingMachineTypes() <em>Drilling Machine Types</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDrillingMachineTypes()
     * @generated
     * @ordered
     */
    protected EList<DrillingMachineType> drillingMachineTypes;

    /**
     * The cached value of the '{@link #getChargers() <em>Chargers</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getChargers()
     * @generated
     * @ordered
     */
    protected EList<Charger> chargers;

    /**
     * The cached value of the '{@link #getChargerTypes() <em>Charger Types</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getChargerTypes()
     * @generated
     * @ordered
     */
    protected EList<ChargerType> chargerTypes;

    /**
     * The cached value of the '{@link #getLoaders() <em>Loaders</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoaders()
     * @generated
     * @ordered
     */
    protected EList<Loader> loaders;

    /**
     * The cached value of the '{@link #getLoaderTypes() <em>Loader Types</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoaderTypes()
     * @generated
     * @ordered
     */
    protected EList<LoaderType> loaderTypes;

    /**
     * The cached value of the '{@link #getMineArcs() <em>Mine Arcs</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMineArcs()
     * @generated
     * @ordered
     */
    protected EList<MineArc> mineArcs;

    /**
     * The cached value of the '{@link #getMaintenanceSets() <em>Maintenance Sets</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMaintenanceSets()
     * @generated
     * @ordered
     */
    protected EList<MaintenanceSet> maintenanceSets;

    /**
     * The cached value of the '{@link #getFailureSets() <em>Failure Sets</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFailureSets()
     * @generated
     * @ordered
     */
    protected EList<FailureSet> failureSets;

    /**
     * The cached value of the '{@link #getOffschedulePeriodSets() <em>Offschedule Period Sets</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getOffschedulePeriodSets()
     * @generated
     * @ordered
     */
    protected EList<OffschedulePeriodSet> offschedulePeriodSets;

    /**
     * The cached value of the '{@link #getTasks() <em>Tasks</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTasks()
     * @generated
     * @ordered
     */
    protected EList<Task> tasks;

    /**
     * The cached value of the '{@link #getMiningFrontPlanRecords() <em>Mining Front Plan Records</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMiningFrontPlanRecords()
     * @generated
     * @ordered
     */
    protected EList<MiningFrontPlanRecord> miningFrontPlanRecords;

    /**
     * The cached value of the '{@link #getTargetPlanRecords() <em>Target Plan Records</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTargetPlanRecords()
     * @generated
     * @ordered
     */
    protected EList<TargetPlanRecord> targetPlanRecords;

    /**
     * The cached value of the '{@link #getStorages() <em>Storages</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getStorages()
     * @generated
     * @ordered
     */
    protected EList<Storage> storages;

    /**
     * The cached value of the '{@link #getCrushers() <em>Crushers</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCrushers()
     * @generated
     * @ordered
     */
    protected EList<Crusher> crushers;

    /**
     * The cached value of the '{@link #getProcessingPlants() <em>Processing Plants</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getProcessingPlants()
     * @generated
     * @ordered
     */
    protected EList<ProcessingPlant> processingPlants;

    /**
     * The cached value of the '{@link #getConveyors() <em>Conveyors</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getConveyors()
     * @generated
     * @ordered
     */
    protected EList<Conveyor> conveyors;

    /**
     * The cached value of the '{@link #getZones() <em>Zones</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getZones()
     * @generated
     * @ordered
     */
    protected EList<Zone> zones;

    /**
     * The cached value of the '{@link #getMinePositions() <em>Mine Positions</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMinePositions()
     * @generated
     * @ordered
     */
    protected EList<MinePosition> minePositions;

    /**
     * The cached value of the '{@link #getObject3dRecords() <em>Object3d Records</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getObject3dRecords()
     * @generated
     * @ordered
     */
    protected EList<Object3DRecord> object3dRecords;

    /**
     * The cached value of the '{@link #getRailVeyorRoutes() <em>Rail Veyor Routes</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRailVeyorRoutes()
     * @generated
     * @ordered
     */
    protected EList<RailVeyorRoute> railVeyorRoutes;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * The default value of the '{@link #getRandomSeed() <em>Random Seed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRandomSeed()
     * @generated
     * @ordered
     */
    protected static final int RANDOM_SEED_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getRandomSeed() <em>Random Seed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRandomSeed()
     * @generated
     * @ordered
     */
    protected int randomSeed = RANDOM_SEED_EDEFAULT;

    /**
     * The cached value of the '{@link #getTextLabels() <em>Text Labels</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTextLabels()
     * @generated
     * @ordered
     */
    protected EList<TextLabel> textLabels;

    /**
     * The default value of the '{@link #isCheckAltDestsBeforeMovingToUnloading() <em>Check Alt Dests Before Moving To Unloading</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeMovingToUnloading()
     * @generated
     * @ordered
     */
    protected static final boolean CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isCheckAltDestsBeforeMovingToUnloading() <em>Check Alt Dests Before Moving To Unloading</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeMovingToUnloading()
     * @generated
     * @ordered
     */
    protected boolean checkAltDestsBeforeMovingToUnloading = CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING_EDEFAULT;

    /**
     * The default value of the '{@link #isCheckAltDestsBeforeJoiningQueue() <em>Check Alt Dests Before Joining Queue</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeJoiningQueue()
     * @generated
     * @ordered
     */
    protected static final boolean CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isCheckAltDestsBeforeJoiningQueue() <em>Check Alt Dests Before Joining Queue</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeJoiningQueue()
     * @generated
     * @ordered
     */
    protected boolean checkAltDestsBeforeJoiningQueue = CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE_EDEFAULT;

    /**
     * The default value of the '{@link #isCheckAltDestsBeforeUnloadingStarted() <em>Check Alt Dests Before Unloading Started</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeUnloadingStarted()
     * @generated
     * @ordered
     */
    protected static final boolean CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isCheckAltDestsBeforeUnloadingStarted() <em>Check Alt Dests Before Unloading Started</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isCheckAltDestsBeforeUnloadingStarted()
     * @generated
     * @ordered
     */
    protected boolean checkAltDestsBeforeUnloadingStarted = CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED_EDEFAULT;

    /**
     * The cached value of the '{@link #getFixedBatteries() <em>Fixed Batteries</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFixedBatteries()
     * @generated
     * @ordered
     */
    protected EList<FixedBattery> fixedBatteries;

    /**
     * The cached value of the '{@link #getSwappableBatteries() <em>Swappable Batteries</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSwappableBatteries()
     * @generated
     * @ordered
     */
    protected EList<SwappableBattery> swappableBatteries;

    /**
     * The cached value of the '{@link #getRechargingStations() <em>Recharging Stations</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRechargingStations()
     * @generated
     * @ordered
     */
    protected EList<RechargingStation> rechargingStations;

    /**
     * The cached value of the '{@link #getRechargingBays() <em>Recharging Bays</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRechargingBays()
     * @generated
     * @ordered
     */
    protected EList<RechargingBay> rechargingBays;

    /**
     * The default value of the '{@link #getPowerPrice() <em>Power Price</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPowerPrice()
     * @generated
     * @ordered
     */
    protected static final double POWER_PRICE_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getPowerPrice() <em>Power Price</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPowerPrice()
     * @generated
     * @ordered
     */
    protected double powerPrice = POWER_PRICE_EDEFAULT;

    /**
     * The default value of the '{@link #isStopSimulationWhenNothingToMine() <em>Stop Simulation When Nothing To Mine</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isStopSimulationWhenNothingToMine()
     * @generated
     * @ordered
     */
    protected static final boolean STOP_SIMULATION_WHEN_NOTHING_TO_MINE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isStopSimulationWhenNothingToMine() <em>Stop Simulation When Nothing To Mine</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isStopSimulationWhenNothingToMine()
     * @generated
     * @ordered
     */
    protected boolean stopSimulationWhenNothingToMine = STOP_SIMULATION_WHEN_NOTHING_TO_MINE_EDEFAULT;

    /**
     * The cached value of the '{@link #getLayoutLayers() <em>Layout Layers</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLayoutLayers()
     * @generated
     * @ordered
     */
    protected EList<LayoutLayer> layoutLayers;

    /**
     * The default value of the '{@link #getFuelEmissionFactor() <em>Fuel Emission Factor</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFuelEmissionFactor()
     * @generated
     * @ordered
     */
    protected static final double FUEL_EMISSION_FACTOR_EDEFAULT = 2.65;

    /**
     * The cached value of the '{@link #getFuelEmissionFactor() <em>Fuel Emission Factor</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getFuelEmissionFactor()
     * @generated
     * @ordered
     */
    protected double fuelEmissionFactor = FUEL_EMISSION_FACTOR_EDEFAULT;

    /**
     * The default value of the '{@link #getElectricityEmissionFactor() <em>Electricity Emission Factor</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getElectricityEmissionFactor()
     * @generated
     * @ordered
     */
    protected static final double ELECTRICITY_EMISSION_FACTOR_EDEFAULT = 0.3;

    /**
     * The cached value of the '{@link #getElectricityEmissionFactor() <em>Electricity Emission Factor</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getElectricityEmissionFactor()
     * @generated
     * @ordered
     */
    protected double electricityEmissionFactor = ELECTRICITY_EMISSION_FACTOR_EDEFAULT;

    /**
     * The default value of the '{@link #getLastSavedPositionSlotsCount() <em>Last Saved Position Slots Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLastSavedPositionSlotsCount()
     * @generated
     * @ordered
     */
    protected static final int LAST_SAVED_POSITION_SLOTS_COUNT_EDEFAULT = 300;

    /**
     * The cached value of the '{@link #getLastSavedPositionSlotsCount() <em>Last Saved Position Slots Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLastSavedPositionSlotsCount()
     * @generated
     * @ordered
     */
    protected int lastSavedPositionSlotsCount = LAST_SAVED_POSITION_SLOTS_COUNT_EDEFAULT;

    /**
     * The default value of the '{@link #getLastSavedVelocityStatsCount() <em>Last Saved Velocity Stats Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLastSavedVelocityStatsCount()
     * @generated
     * @ordered
     */
    protected static final int LAST_SAVED_VELOCITY_STATS_COUNT_EDEFAULT = 10800;

    /**
     * The cached value of the '{@link #getLastSavedVelocityStatsCount() <em>Last Saved Velocity Stats Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLastSavedVelocityStatsCount()
     * @generated
     * @ordered
     */
    protected int lastSavedVelocityStatsCount = LAST_SAVED_VELOCITY_STATS_COUNT_EDEFAULT;

    protected EList<Stope> stopes;

    protected EList<OrePass> orePasses;

    protected EList<RoofBolter> roofBolters;

    protected EList<RoofBolterType> roofBolterTypes;

    protected EList<ExcavationRule> excavationRules;

    protected EList<CrossDockPoint> crossDockPoints;

    protected EList<ContinuousMiner> continuousMiners;

    protected EList<ContinuousMinerType> continuousMinerTypes;

    protected EList<SkipHoist> skipHoists;

    protected EList<ShuttleCar> shuttleCars;

    protected EList<ShuttleCarType> shuttleCarTypes;

    protected EList<Scaler> scalers;

    protected EList<ScalerType> scalerTypes;

    protected EList<MobileFeeder> mobileFeeders;

    protected EList<ShotcreteMachine> shotcreteMachines;

    protected EList<ShotcreteMachineType> shotcreteMachineTypes;

    protected static final CrossDockingPolicy CROSS_DOCKING_POLICY_EDEFAULT = CrossDockingPolicy.WAIT_FOR_TRUCK;

    protected CrossDockingPolicy crossDockingPolicy = CROSS_DOCKING_POLICY_EDEFAULT;

    protected UndergroundScenarioImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return UndergroundPackage.Literals.UNDERGROUND_SCENARIO;
    }

    @Override
    public LocalDateTime getBeginDate() {
        return beginDate;
    }

    @Override
    public void setBeginDate(LocalDateTime newBeginDate) {
        LocalDateTime oldBeginDate = beginDate;
        beginDate = newBeginDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldBeginDate, beginDate));
    }

    @Override
    public LocalDateTime getEndDate() {
        return endDate;
    }

    @Override
    public void setEndDate(LocalDateTime newEndDate) {
        LocalDateTime oldEndDate = endDate;
        endDate = newEndDate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEndDate, endDate));
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public void setX(double newX) {
        double oldX = x;
        x = newX;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldX, x));
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public void setY(double newY) {
        double oldY = y;
        y = newY;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldY, y));
    }

    @Override
    public double getScale() {
        return scale;
    }

    @Override
    public void setScale(double newScale) {
        double oldScale = scale;
        scale = newScale;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldScale, scale));
    }

    @Override
    public SchedulingMode getSchedulingMode() {
        return schedulingMode;
    }

    @Override
    public void setSchedulingMode(SchedulingMode newSchedulingMode) {
        SchedulingMode oldSchedulingMode = schedulingMode;
        schedulingMode = newSchedulingMode == null ? SCHEDULING_MODE_EDEFAULT : newSchedulingMode;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldSchedulingMode, schedulingMode));
    }

    @Override
    public double getBaseMapLocationX() {
        return baseMapLocationX;
    }

    @Override
    public void setBaseMapLocationX(double newBaseMapLocationX) {
        double oldBaseMapLocationX = baseMapLocationX;
        baseMapLocationX = newBaseMapLocationX;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldBaseMapLocationX, baseMapLocationX));
    }

    @Override
    public double getBaseMapLocationY() {
        return baseMapLocationY;
    }

    @Override
    public void setBaseMapLocationY(double newBaseMapLocationY) {
        double oldBaseMapLocationY = baseMapLocationY;
        baseMapLocationY = newBaseMapLocationY;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldBaseMapLocationY, baseMapLocationY));
    }

    @Override
    public int getBaseMapZoom() {
        return baseMapZoom;
    }

    @Override
    public void setBaseMapZoom(int newBaseMapZoom) {
        int oldBaseMapZoom = baseMapZoom;
        baseMapZoom = newBaseMapZoom;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldBaseMapZoom, baseMapZoom));
    }

    @Override
    public double getMonthlyFixedCost() {
        return monthlyFixedCost;
    }

    @Override
    public void setMonthlyFixedCost(double newMonthlyFixedCost) {
        double oldMonthlyFixedCost = monthlyFixedCost;
        monthlyFixedCost = newMonthlyFixedCost;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldMonthlyFixedCost, monthlyFixedCost));
    }

    @Override
    public double getFuelPrice() {
        return fuelPrice;
    }

    @Override
    public void setFuelPrice(double newFuelPrice) {
        double oldFuelPrice = fuelPrice;
        fuelPrice = newFuelPrice;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldFuelPrice, fuelPrice));
    }

    @Override
    public double getDistanceComparisonTolerance() {
        return distanceComparisonTolerance;
    }

    @Override
    public void setDistanceComparisonTolerance(double newDistanceComparisonTolerance) {
        double oldDistanceComparisonTolerance = distanceComparisonTolerance;
        distanceComparisonTolerance = newDistanceComparisonTolerance;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDistanceComparisonTolerance, distanceComparisonTolerance));
    }

    @Override
    public double getTimeComparisonTolerance() {
        return timeComparisonTolerance;
    }

    @Override
    public void setTimeComparisonTolerance(double newTimeComparisonTolerance) {
        double oldTimeComparisonTolerance = timeComparisonTolerance;
        timeComparisonTolerance = newTimeComparisonTolerance;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 13, oldTimeComparisonTolerance, timeComparisonTolerance));
    }

    @Override
    public double getVelocityComparisonTolerance() {
        return velocityComparisonTolerance;
    }

    @Override
    public void setVelocityComparisonTolerance(double newVelocityComparisonTolerance) {
        double oldVelocityComparisonTolerance = velocityComparisonTolerance;
        velocityComparisonTolerance = newVelocityComparisonTolerance;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, oldVelocityComparisonTolerance, velocityComparisonTolerance));
    }

    @Override
    public SchedulingPolicy getSchedulingPolicy() {
        return schedulingPolicy;
    }

    public NotificationChain basicSetSchedulingPolicy(SchedulingPolicy newSchedulingPolicy, NotificationChain msgs) {
        SchedulingPolicy oldSchedulingPolicy = schedulingPolicy;
        schedulingPolicy = newSchedulingPolicy;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 15, oldSchedulingPolicy, newSchedulingPolicy);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setSchedulingPolicy(SchedulingPolicy newSchedulingPolicy) {
        if (newSchedulingPolicy != schedulingPolicy) {
            NotificationChain msgs = null;
            if (schedulingPolicy != null)
                msgs = ((InternalEObject)schedulingPolicy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
            if (newSchedulingPolicy != null)
                msgs = ((InternalEObject)newSchedulingPolicy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 15, null, msgs);
            msgs = basicSetSchedulingPolicy(newSchedulingPolicy, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 15, newSchedulingPolicy, newSchedulingPolicy));
    }

    @Override
    public boolean isSimulateEnergyReplenishment() {
        return simulateEnergyReplenishment;
    }

    @Override
    public void setSimulateEnergyReplenishment(boolean newSimulateEnergyReplenishment) {
        boolean oldSimulateEnergyReplenishment = simulateEnergyReplenishment;
        simulateEnergyReplenishment = newSimulateEnergyReplenishment;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 16, oldSimulateEnergyReplenishment, simulateEnergyReplenishment));
    }

    @Override
    public EList<MineArea> getMineAreas() {
        if (mineAreas == null) {
            mineAreas = new EObjectContainmentWithInverseEList<MineArea>(MineArea.class, this, 17, 1);
        }
        return mineAreas;
    }

    @Override
    public EList<MineNode> getMineNodes() {
        if (mineNodes == null) {
            mineNodes = new EObjectContainmentWithInverseEList<MineNode>(MineNode.class, this, 18, 6);
        }
        return mineNodes;
    }

    public EList<Truck> getTrucks() {
        if (trucks == null) {
            trucks = new EObjectContainmentWithInverseEList<Truck>(Truck.class, this, 19, 15);
        }
        return trucks;
    }

    @Override
    public EList<Material> getMaterials() {
        if (materials == null) {
            materials = new EObjectContainmentWithInverseEList<Material>(Material.class, this, 20, 1);
        }
        return materials;
    }

    public EList<FuelingStation> getFuelingStations() {
        if (fuelingStations == null) {
            fuelingStations = new EObjectContainmentWithInverseEList<FuelingStation>(FuelingStation.class, this, 21, 4);
        }
        return fuelingStations;
    }

    @Override
    public EList<TruckType> getTruckTypes() {
        if (truckTypes == null) {
            truckTypes = new EObjectContainmentWithInverseEList<TruckType>(TruckType.class, this, 22, 22);
        }
        return truckTypes;
    }

    public EList<Train> getTrains() {
        if (trains == null) {
            trains = new EObjectContainmentWithInverseEList<Train>(Train.class, this, 23, 19);
        }
        return trains;
    }

    public EList<RailVeyor> getRailVeyors() {
        if (railVeyors == null) {
            railVeyors = new EObjectContainmentWithInverseEList<RailVeyor>(RailVeyor.class, this, 24, 22);
        }
        return railVeyors;
    }

    public EList<MineSegment> getMineSegments() {
        if (mineSegments == null) {
            mineSegments = new EObjectContainmentWithInverseEList<MineSegment>(MineSegment.class, this, 25, 1);
        }
        return mineSegments;
    }

    public EList<Shift> getShifts() {
        if (shifts == null) {
            shifts = new EObjectContainmentWithInverseEList<Shift>(Shift.class, this, 26, 0);
        }
        return shifts;
    }

    public EList<BlastPeriod> getBlastPeriods() {
        if (blastPeriods == null) {
            blastPeriods = new EObjectContainmentWithInverseEList<BlastPeriod>(BlastPeriod.class, this, 27, 1);
        }
        return blastPeriods;
    }

    @Override
    public EList<OreType> getOreTypes() {
        if (oreTypes == null) {
            oreTypes = new EObjectContainmentWithInverseEList<OreType>(OreType.class, this, 28, 1);
        }
        return oreTypes;
    }

    public EList<DrillingMachine> getDrillingMachines() {
        if (drillingMachines == null) {
            drillingMachines = new EObjectContainmentWithInverseEList<DrillingMachine>(DrillingMachine.class, this, 29, 13);
        }
        return drillingMachines;
    }

    @Override
    public EList<DrillingMachineType> getDrillingMachineTypes() {
        if (drillingMachineTypes == null) {
            drillingMachineTypes = new EObjectContainmentWithInverseEList<DrillingMachineType>(DrillingMachineType.class, this, 30, 8);
        }
        return drillingMachineTypes;
    }

    public EList<Charger> getChargers() {
        if (chargers == null) {
            chargers = new EObjectContainmentWithInverseEList<Charger>(Charger.class, this, 31, 13);
        }
        return chargers;
    }

    public EList<ChargerType> getChargerTypes() {
        if (chargerTypes == null) {
            chargerTypes = new EObjectContainmentWithInverseEList<ChargerType>(ChargerType.class, this, 32, 8);
        }
        return chargerTypes;
    }

    public EList<Loader> getLoaders() {
        if (loaders == null) {
            loaders = new EObjectContainmentWithInverseEList<Loader>(Loader.class, this, 33, 15);
        }
        return loaders;
    }

    public EList<LoaderType> getLoaderTypes() {
        if (loaderTypes == null) {
            loaderTypes = new EObjectContainmentWithInverseEList<LoaderType>(LoaderType.class, this, 34, 22);
        }
        return loaderTypes;
    }

    @Override
    public EList<MineArc> getMineArcs() {
        if (mineArcs == null) {
            mineArcs = new EObjectContainmentWithInverseEList<MineArc>(MineArc.class, this, 35, 1);
        }
        return mineArcs;
    }

    public EList<MaintenanceSet> getMaintenanceSets() {
        if (maintenanceSets == null) {
            maintenanceSets = new EObjectContainmentWithInverseEList<MaintenanceSet>(MaintenanceSet.class, this, 36, 1);
        }
        return maintenanceSets;
    }

    public EList<FailureSet> getFailureSets() {
        if (failureSets == null) {
            failureSets = new EObjectContainmentWithInverseEList<FailureSet>(FailureSet.class, this, 37, 1);
        }
        return failureSets;
    }

    public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
        if (offschedulePeriodSets == null) {
            offschedulePeriodSets = new EObjectContainmentWithInverseEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 38, 1);
        }
        return offschedulePeriodSets;
    }

    @Override
    public EList<Task> getTasks() {
        if (tasks == null) {
            tasks = new EObjectContainmentWithInverseEList<Task>(Task.class, this, 39, 0);
        }
        return tasks;
    }

    public EList<MiningFrontPlanRecord> getMiningFrontPlanRecords() {
        if (miningFrontPlanRecords == null) {
            miningFrontPlanRecords = new EObjectContainmentWithInverseEList<MiningFrontPlanRecord>(MiningFrontPlanRecord.class, this, 40, 4);
        }
        return miningFrontPlanRecords;
    }

    public EList<TargetPlanRecord> getTargetPlanRecords() {
        if (targetPlanRecords == null) {
            targetPlanRecords = new EObjectContainmentWithInverseEList<TargetPlanRecord>(TargetPlanRecord.class, this, 41, 4);
        }
        return targetPlanRecords;
    }

    public EList<Storage> getStorages() {
        if (storages == null) {
            storages = new EObjectContainmentWithInverseEList<Storage>(Storage.class, this, 42, 16);
        }
        return storages;
    }

    public EList<Crusher> getCrushers() {
        if (crushers == null) {
            crushers = new EObjectContainmentWithInverseEList<Crusher>(Crusher.class, this, 43, 15);
        }
        return crushers;
    }

    public EList<ProcessingPlant> getProcessingPlants() {
        if (processingPlants == null) {
            processingPlants = new EObjectContainmentWithInverseEList<ProcessingPlant>(ProcessingPlant.class, this, 44, 15);
        }
        return processingPlants;
    }

    public EList<Conveyor> getConveyors() {
        if (conveyors == null) {
            conveyors = new EObjectContainmentWithInverseEList<Conveyor>(Conveyor.class, this, 45, 8);
        }
        return conveyors;
    }

    public EList<Zone> getZones() {
        if (zones == null) {
            zones = new EObjectContainmentWithInverseEList<Zone>(Zone.class, this, 46, 1);
        }
        return zones;
    }

    public EList<MinePosition> getMinePositions() {
        if (minePositions == null) {
            minePositions = new EObjectContainmentWithInverseEList<MinePosition>(MinePosition.class, this, 47, 4);
        }
        return minePositions;
    }

    public EList<Object3DRecord> getObject3dRecords() {
        if (object3dRecords == null) {
            object3dRecords = new EObjectContainmentWithInverseEList<Object3DRecord>(Object3DRecord.class, this, 48, 1);
        }
        return object3dRecords;
    }

    public EList<RailVeyorRoute> getRailVeyorRoutes() {
        if (railVeyorRoutes == null) {
            railVeyorRoutes = new EObjectContainmentWithInverseEList<RailVeyorRoute>(RailVeyorRoute.class, this, 49, 4);
        }
        return railVeyorRoutes;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 50, oldDescription, description));
    }

    @Override
    public int getRandomSeed() {
        return randomSeed;
    }

    @Override
    public void setRandomSeed(int newRandomSeed) {
        int oldRandomSeed = randomSeed;
        randomSeed = newRandomSeed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 51, oldRandomSeed, randomSeed));
    }

    public EList<TextLabel> getTextLabels() {
        if (textLabels == null) {
            textLabels = new EObjectContainmentWithInverseEList<TextLabel>(TextLabel.class, this, 52, 4);
        }
        return textLabels;
    }

    @Override
    public boolean isCheckAltDestsBeforeMovingToUnloading() {
        return checkAltDestsBeforeMovingToUnloading;
    }

    @Override
    public void setCheckAltDestsBeforeMovingToUnloading(boolean newCheckAltDestsBeforeMovingToUnloading) {
        boolean oldCheckAltDestsBeforeMovingToUnloading = checkAltDestsBeforeMovingToUnloading;
        checkAltDestsBeforeMovingToUnloading = newCheckAltDestsBeforeMovingToUnloading;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 53, oldCheckAltDestsBeforeMovingToUnloading, checkAltDestsBeforeMovingToUnloading));
    }

    @Override
    public boolean isCheckAltDestsBeforeJoiningQueue() {
        return checkAltDestsBeforeJoiningQueue;
    }

    @Override
    public void setCheckAltDestsBeforeJoiningQueue(boolean newCheckAltDestsBeforeJoiningQueue) {
        boolean oldCheckAltDestsBeforeJoiningQueue = checkAltDestsBeforeJoiningQueue;
        checkAltDestsBeforeJoiningQueue = newCheckAltDestsBeforeJoiningQueue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 54, oldCheckAltDestsBeforeJoiningQueue, checkAltDestsBeforeJoiningQueue));
    }

    @Override
    public boolean isCheckAltDestsBeforeUnloadingStarted() {
        return checkAltDestsBeforeUnloadingStarted;
    }

    @Override
    public void setCheckAltDestsBeforeUnloadingStarted(boolean newCheckAltDestsBeforeUnloadingStarted) {
        boolean oldCheckAltDestsBeforeUnloadingStarted = checkAltDestsBeforeUnloadingStarted;
        checkAltDestsBeforeUnloadingStarted = newCheckAltDestsBeforeUnloadingStarted;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 55, oldCheckAltDestsBeforeUnloadingStarted, checkAltDestsBeforeUnloadingStarted));
    }

    public EList<FixedBattery> getFixedBatteries() {
        if (fixedBatteries == null) {
            fixedBatteries = new EObjectContainmentWithInverseEList<FixedBattery>(FixedBattery.class, this, 56, 4);
        }
        return fixedBatteries;
    }

    public EList<SwappableBattery> getSwappableBatteries() {
        if (swappableBatteries == null) {
            swappableBatteries = new EObjectContainmentWithInverseEList<SwappableBattery>(SwappableBattery.class, this, 57, 4);
        }
        return swappableBatteries;
    }

    public EList<RechargingStation> getRechargingStations() {
        if (rechargingStations == null) {
            rechargingStations = new EObjectContainmentWithInverseEList<RechargingStation>(RechargingStation.class, this, 58, 7);
        }
        return rechargingStations;
    }

    public EList<RechargingBay> getRechargingBays() {
        if (rechargingBays == null) {
            rechargingBays = new EObjectContainmentWithInverseEList<RechargingBay>(RechargingBay.class, this, 59, 7);
        }
        return rechargingBays;
    }

    @Override
    public double getPowerPrice() {
        return powerPrice;
    }

    @Override
    public void setPowerPrice(double newPowerPrice) {
        double oldPowerPrice = powerPrice;
        powerPrice = newPowerPrice;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 60, oldPowerPrice, powerPrice));
    }

    @Override
    public boolean isStopSimulationWhenNothingToMine() {
        return stopSimulationWhenNothingToMine;
    }

    @Override
    public void setStopSimulationWhenNothingToMine(boolean newStopSimulationWhenNothingToMine) {
        boolean oldStopSimulationWhenNothingToMine = stopSimulationWhenNothingToMine;
        stopSimulationWhenNothingToMine = newStopSimulationWhenNothingToMine;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 61, oldStopSimulationWhenNothingToMine, stopSimulationWhenNothingToMine));
    }

    @Override
    public EList<LayoutLayer> getLayoutLayers() {
        if (layoutLayers == null) {
            layoutLayers = new EObjectContainmentWithInverseEList<LayoutLayer>(LayoutLayer.class, this, 62, 5);
        }
        return layoutLayers;
    }

    @Override
    public double getFuelEmissionFactor() {
        return fuelEmissionFactor;
    }

    @Override
    public void setFuelEmissionFactor(double newFuelEmissionFactor) {
        double oldFuelEmissionFactor = fuelEmissionFactor;
        fuelEmissionFactor = newFuelEmissionFactor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 63, oldFuelEmissionFactor, fuelEmissionFactor));
    }

    @Override
    public double getElectricityEmissionFactor() {
        return electricityEmissionFactor;
    }

    @Override
    public void setElectricityEmissionFactor(double newElectricityEmissionFactor) {
        double oldElectricityEmissionFactor = electricityEmissionFactor;
        electricityEmissionFactor = newElectricityEmissionFactor;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 64, oldElectricityEmissionFactor, electricityEmissionFactor));
    }

    @Override
    public int getLastSavedPositionSlotsCount() {
        return lastSavedPositionSlotsCount;
    }

    @Override
    public void setLastSavedPositionSlotsCount(int newLastSavedPositionSlotsCount) {
        int oldLastSavedPositionSlotsCount = lastSavedPositionSlotsCount;
        lastSavedPositionSlotsCount = newLastSavedPositionSlotsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 65, oldLastSavedPositionSlotsCount, lastSavedPositionSlotsCount));
    }

    @Override
    public int getLastSavedVelocityStatsCount() {
        return lastSavedVelocityStatsCount;
    }

    @Override
    public void setLastSavedVelocityStatsCount(int newLastSavedVelocityStatsCount) {
        int oldLastSavedVelocityStatsCount = lastSavedVelocityStatsCount;
        lastSavedVelocityStatsCount = newLastSavedVelocityStatsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 66, oldLastSavedVelocityStatsCount, lastSavedVelocityStatsCount));
    }

    @Override
    public EList<Stope> getStopes() {
        if (stopes == null) {
            stopes = new EObjectContainmentWithInverseEList<Stope>(Stope.class, this, 67, 14);
        }
        return stopes;
    }

    @Override
    public EList<OrePass> getOrePasses() {
        if (orePasses == null) {
            orePasses = new EObjectContainmentWithInverseEList<OrePass>(OrePass.class, this, 68, 18);
        }
        return orePasses;
    }

    @Override
    public EList<RoofBolter> getRoofBolters() {
        if (roofBolters == null) {
            roofBolters = new EObjectContainmentWithInverseEList<RoofBolter>(RoofBolter.class, this, 69, 13);
        }
        return roofBolters;
    }

    @Override
    public EList<RoofBolterType> getRoofBolterTypes() {
        if (roofBolterTypes == null) {
            roofBolterTypes = new EObjectContainmentWithInverseEList<RoofBolterType>(RoofBolterType.class, this, 70, 8);
        }
        return roofBolterTypes;
    }

    @Override
    public EList<ExcavationRule> getExcavationRules() {
        if (excavationRules == null) {
            excavationRules = new EObjectContainmentWithInverseEList<ExcavationRule>(ExcavationRule.class, this, 71, 7);
        }
        return excavationRules;
    }

    @Override
    public EList<CrossDockPoint> getCrossDockPoints() {
        if (crossDockPoints == null) {
            crossDockPoints = new EObjectContainmentWithInverseEList<CrossDockPoint>(CrossDockPoint.class, this, 72, 16);
        }
        return crossDockPoints;
    }

    @Override
    public EList<ContinuousMiner> getContinuousMiners() {
        if (continuousMiners == null) {
            continuousMiners = new EObjectContainmentWithInverseEList<ContinuousMiner>(ContinuousMiner.class, this, 73, 13);
        }
        return continuousMiners;
    }

    @Override
    public EList<ContinuousMinerType> getContinuousMinerTypes() {
        if (continuousMinerTypes == null) {
            continuousMinerTypes = new EObjectContainmentWithInverseEList<ContinuousMinerType>(ContinuousMinerType.class, this, 74, 8);
        }
        return continuousMinerTypes;
    }

    @Override
    public EList<SkipHoist> getSkipHoists() {
        if (skipHoists == null) {
            skipHoists = new EObjectContainmentWithInverseEList<SkipHoist>(SkipHoist.class, this, 75, 26);
        }
        return skipHoists;
    }

    @Override
    public EList<ShuttleCar> getShuttleCars() {
        if (shuttleCars == null) {
            shuttleCars = new EObjectContainmentWithInverseEList<ShuttleCar>(ShuttleCar.class, this, 76, 15);
        }
        return shuttleCars;
    }

    @Override
    public EList<ShuttleCarType> getShuttleCarTypes() {
        if (shuttleCarTypes == null) {
            shuttleCarTypes = new EObjectContainmentWithInverseEList<ShuttleCarType>(ShuttleCarType.class, this, 77, 18);
        }
        return shuttleCarTypes;
    }

    @Override
    public EList<Scaler> getScalers() {
        if (scalers == null) {
            scalers = new EObjectContainmentWithInverseEList<Scaler>(Scaler.class, this, 78, 13);
        }
        return scalers;
    }

    @Override
    public EList<ScalerType> getScalerTypes() {
        if (scalerTypes == null) {
            scalerTypes = new EObjectContainmentWithInverseEList<ScalerType>(ScalerType.class, this, 79, 8);
        }
        return scalerTypes;
    }

    @Override
    public EList<MobileFeeder> getMobileFeeders() {
        if (mobileFeeders == null) {
            mobileFeeders = new EObjectContainmentWithInverseEList<MobileFeeder>(MobileFeeder.class, this, 80, 5);
        }
        return mobileFeeders;
    }

    @Override
    public EList<ShotcreteMachine> getShotcreteMachines() {
        if (shotcreteMachines == null) {
            shotcreteMachines = new EObjectContainmentWithInverseEList<ShotcreteMachine>(ShotcreteMachine.class, this, 81, 13);
        }
        return shotcreteMachines;
    }

    @Override
    public EList<ShotcreteMachineType> getShotcreteMachineTypes() {
        if (shotcreteMachineTypes == null) {
            shotcreteMachineTypes = new EObjectContainmentWithInverseEList<ShotcreteMachineType>(ShotcreteMachineType.class, this, 82, 11);
        }
        return shotcreteMachineTypes;
    }

    @Override
    public CrossDockingPolicy getCrossDockingPolicy() {
        return crossDockingPolicy;
    }

    @Override
    public void setCrossDockingPolicy(CrossDockingPolicy newCrossDockingPolicy) {
        CrossDockingPolicy oldCrossDockingPolicy = crossDockingPolicy;
        crossDockingPolicy = newCrossDockingPolicy == null ? CROSS_DOCKING_POLICY_EDEFAULT : newCrossDockingPolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 83, oldCrossDockingPolicy, crossDockingPolicy));
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 17:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMineAreas()).basicAdd(otherEnd, msgs);
            case 18:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMineNodes()).basicAdd(otherEnd, msgs);
            case 19:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTrucks()).basicAdd(otherEnd, msgs);
            case 20:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaterials()).basicAdd(otherEnd, msgs);
            case 21:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getFuelingStations()).basicAdd(otherEnd, msgs);
            case 22:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTruckTypes()).basicAdd(otherEnd, msgs);
            case 23:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTrains()).basicAdd(otherEnd, msgs);
            case 24:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRailVeyors()).basicAdd(otherEnd, msgs);
            case 25:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMineSegments()).basicAdd(otherEnd, msgs);
            case 26:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getShifts()).basicAdd(otherEnd, msgs);
            case 27:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getBlastPeriods()).basicAdd(otherEnd, msgs);
            case 28:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getOreTypes()).basicAdd(otherEnd, msgs);
            case 29:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getDrillingMachines()).basicAdd(otherEnd, msgs);
            case 30:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getDrillingMachineTypes()).basicAdd(otherEnd, msgs);
            case 31:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getChargers()).basicAdd(otherEnd, msgs);
            case 32:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getChargerTypes()).basicAdd(otherEnd, msgs);
            case 33:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getLoaders()).basicAdd(otherEnd, msgs);
            case 34:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getLoaderTypes()).basicAdd(otherEnd, msgs);
            case 35:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMineArcs()).basicAdd(otherEnd, msgs);
            case 36:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceSets()).basicAdd(otherEnd, msgs);
            case 37:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getFailureSets()).basicAdd(otherEnd, msgs);
            case 38:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getOffschedulePeriodSets()).basicAdd(otherEnd, msgs);
            case 39:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTasks()).basicAdd(otherEnd, msgs);
            case 40:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMiningFrontPlanRecords()).basicAdd(otherEnd, msgs);
            case 41:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTargetPlanRecords()).basicAdd(otherEnd, msgs);
            case 42:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getStorages()).basicAdd(otherEnd, msgs);
            case 43:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getCrushers()).basicAdd(otherEnd, msgs);
            case 44:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getProcessingPlants()).basicAdd(otherEnd, msgs);
            case 45:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getConveyors()).basicAdd(otherEnd, msgs);
            case 46:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getZones()).basicAdd(otherEnd, msgs);
            case 47:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMinePositions()).basicAdd(otherEnd, msgs);
            case 48:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getObject3dRecords()).basicAdd(otherEnd, msgs);
            case 49:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRailVeyorRoutes()).basicAdd(otherEnd, msgs);
            case 52:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getTextLabels()).basicAdd(otherEnd, msgs);
            case 56:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getFixedBatteries()).basicAdd(otherEnd, msgs);
            case 57:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getSwappableBatteries()).basicAdd(otherEnd, msgs);
            case 58:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRechargingStations()).basicAdd(otherEnd, msgs);
            case 59:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRechargingBays()).basicAdd(otherEnd, msgs);
            case 62:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getLayoutLayers()).basicAdd(otherEnd, msgs);
            case 67:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getStopes()).basicAdd(otherEnd, msgs);
            case 68:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getOrePasses()).basicAdd(otherEnd, msgs);
            case 69:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRoofBolters()).basicAdd(otherEnd, msgs);
            case 70:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getRoofBolterTypes()).basicAdd(otherEnd, msgs);
            case 71:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getExcavationRules()).basicAdd(otherEnd, msgs);
            case 72:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getCrossDockPoints()).basicAdd(otherEnd, msgs);
            case 73:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getContinuousMiners()).basicAdd(otherEnd, msgs);
            case 74:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getContinuousMinerTypes()).basicAdd(otherEnd, msgs);
            case 75:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getSkipHoists()).basicAdd(otherEnd, msgs);
            case 76:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getShuttleCars()).basicAdd(otherEnd, msgs);
            case 77:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getShuttleCarTypes()).basicAdd(otherEnd, msgs);
            case 78:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getScalers()).basicAdd(otherEnd, msgs);
            case 79:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getScalerTypes()).basicAdd(otherEnd, msgs);
            case 80:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getMobileFeeders()).basicAdd(otherEnd, msgs);
            case 81:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getShotcreteMachines()).basicAdd(otherEnd, msgs);
            case 82:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getShotcreteMachineTypes()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 15:
                return basicSetSchedulingPolicy(null, msgs);
            case 17:
                return ((InternalEList<?>)getMineAreas()).basicRemove(otherEnd, msgs);
            case 18:
                return ((InternalEList<?>)getMineNodes()).basicRemove(otherEnd, msgs);
            case 19:
                return ((InternalEList<?>)getTrucks()).basicRemove(otherEnd, msgs);
            case 20:
                return ((InternalEList<?>)getMaterials()).basicRemove(otherEnd, msgs);
            case 21:
                return ((InternalEList<?>)getFuelingStations()).basicRemove(otherEnd, msgs);
            case 22:
                return ((InternalEList<?>)getTruckTypes()).basicRemove(otherEnd, msgs);
            case 23:
                return ((InternalEList<?>)getTrains()).basicRemove(otherEnd, msgs);
            case 24:
                return ((InternalEList<?>)getRailVeyors()).basicRemove(otherEnd, msgs);
            case 25:
                return ((InternalEList<?>)getMineSegments()).basicRemove(otherEnd, msgs);
            case 26:
                return ((InternalEList<?>)getShifts()).basicRemove(otherEnd, msgs);
            case 27:
                return ((InternalEList<?>)getBlastPeriods()).basicRemove(otherEnd, msgs);
            case 28:
                return ((InternalEList<?>)getOreTypes()).basicRemove(otherEnd, msgs);
            case 29:
                return ((InternalEList<?>)getDrillingMachines()).basicRemove(otherEnd, msgs);
            case 30:
                return ((InternalEList<?>)getDrillingMachineTypes()).basicRemove(otherEnd, msgs);
            case 31:
                return ((InternalEList<?>)getChargers()).basicRemove(otherEnd, msgs);
            case 32:
                return ((InternalEList<?>)getChargerTypes()).basicRemove(otherEnd, msgs);
            case 33:
                return ((InternalEList<?>)getLoaders()).basicRemove(otherEnd, msgs);
            case 34:
                return ((InternalEList<?>)getLoaderTypes()).basicRemove(otherEnd, msgs);
            case 35:
                return ((InternalEList<?>)getMineArcs()).basicRemove(otherEnd, msgs);
            case 36:
                return ((InternalEList<?>)getMaintenanceSets()).basicRemove(otherEnd, msgs);
            case 37:
                return ((InternalEList<?>)getFailureSets()).basicRemove(otherEnd, msgs);
            case 38:
                return ((InternalEList<?>)getOffschedulePeriodSets()).basicRemove(otherEnd, msgs);
            case 39:
                return ((InternalEList<?>)getTasks()).basicRemove(otherEnd, msgs);
            case 40:
                return ((InternalEList<?>)getMiningFrontPlanRecords()).basicRemove(otherEnd, msgs);
            case 41:
                return ((InternalEList<?>)getTargetPlanRecords()).basicRemove(otherEnd, msgs);
            case 42:
                return ((InternalEList<?>)getStorages()).basicRemove(otherEnd, msgs);
            case 43:
                return ((InternalEList<?>)getCrushers()).basicRemove(otherEnd, msgs);
            case 44:
                return ((InternalEList<?>)getProcessingPlants()).basicRemove(otherEnd, msgs);
            case 45:
                return ((InternalEList<?>)getConveyors()).basicRemove(otherEnd, msgs);
            case 46:
                return ((InternalEList<?>)getZones()).basicRemove(otherEnd, msgs);
            case 47:
                return ((InternalEList<?>)getMinePositions()).basicRemove(otherEnd, msgs);
            case 48:
                return ((InternalEList<?>)getObject3dRecords()).basicRemove(otherEnd, msgs);
            case 49:
                return ((InternalEList<?>)getRailVeyorRoutes()).basicRemove(otherEnd, msgs);
            case 52:
                return ((InternalEList<?>)getTextLabels()).basicRemove(otherEnd, msgs);
            case 56:
                return ((InternalEList<?>)getFixedBatteries()).basicRemove(otherEnd, msgs);
            case 57:
                return ((InternalEList<?>)getSwappableBatteries()).basicRemove(otherEnd, msgs);
            case 58:
                return ((InternalEList<?>)getRechargingStations()).basicRemove(otherEnd, msgs);
            case 59:
                return ((InternalEList<?>)getRechargingBays()).basicRemove(otherEnd, msgs);
            case 62:
                return ((InternalEList<?>)getLayoutLayers()).basicRemove(otherEnd, msgs);
            case 67:
                return ((InternalEList<?>)getStopes()).basicRemove(otherEnd, msgs);
            case 68:
                return ((InternalEList<?>)getOrePasses()).basicRemove(otherEnd, msgs);
            case 69:
                return ((InternalEList<?>)getRoofBolters()).basicRemove(otherEnd, msgs);
            case 70:
                return ((InternalEList<?>)getRoofBolterTypes()).basicRemove(otherEnd, msgs);
            case 71:
                return ((InternalEList<?>)getExcavationRules()).basicRemove(otherEnd, msgs);
            case 72:
                return ((InternalEList<?>)getCrossDockPoints()).basicRemove(otherEnd, msgs);
            case 73:
                return ((InternalEList<?>)getContinuousMiners()).basicRemove(otherEnd, msgs);
            case 74:
                return ((InternalEList<?>)getContinuousMinerTypes()).basicRemove(otherEnd, msgs);
            case 75:
                return ((InternalEList<?>)getSkipHoists()).basicRemove(otherEnd, msgs);
            case 76:
                return ((InternalEList<?>)getShuttleCars()).basicRemove(otherEnd, msgs);
            case 77:
                return ((InternalEList<?>)getShuttleCarTypes()).basicRemove(otherEnd, msgs);
            case 78:
                return ((InternalEList<?>)getScalers()).basicRemove(otherEnd, msgs);
            case 79:
                return ((InternalEList<?>)getScalerTypes()).basicRemove(otherEnd, msgs);
            case 80:
                return ((InternalEList<?>)getMobileFeeders()).basicRemove(otherEnd, msgs);
            case 81:
                return ((InternalEList<?>)getShotcreteMachines()).basicRemove(otherEnd, msgs);
            case 82:
                return ((InternalEList<?>)getShotcreteMachineTypes()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getBeginDate();
            case 2:
                return getEndDate();
            case 3:
                return getX();
            case 4:
                return getY();
            case 5:
                return getScale();
            case 6:
                return getSchedulingMode();
            case 7:
                return getBaseMapLocationX();
            case 8:
                return getBaseMapLocationY();
            case 9:
                return getBaseMapZoom();
            case 10:
                return getMonthlyFixedCost();
            case 11:
                return getFuelPrice();
            case 12:
                return getDistanceComparisonTolerance();
            case 13:
                return getTimeComparisonTolerance();
            case 14:
                return getVelocityComparisonTolerance();
            case 15:
                return getSchedulingPolicy();
            case 16:
                return isSimulateEnergyReplenishment();
            case 17:
                return getMineAreas();
            case 18:
                return getMineNodes();
            case 19:
                return getTrucks();
            case 20:
                return getMaterials();
            case 21:
                return getFuelingStations();
            case 22:
                return getTruckTypes();
            case 23:
                return getTrains();
            case 24:
                return getRailVeyors();
            case 25:
                return getMineSegments();
            case 26:
                return getShifts();
            case 27:
                return getBlastPeriods();
            case 28:
                return getOreTypes();
            case 29:
                return getDrillingMachines();
            case 30:
                return getDrillingMachineTypes();
            case 31:
                return getChargers();
            case 32:
                return getChargerTypes();
            case 33:
                return getLoaders();
            case 34:
                return getLoaderTypes();
            case 35:
                return getMineArcs();
            case 36:
                return getMaintenanceSets();
            case 37:
                return getFailureSets();
            case 38:
                return getOffschedulePeriodSets();
            case 39:
                return getTasks();
            case 40:
                return getMiningFrontPlanRecords();
            case 41:
                return getTargetPlanRecords();
            case 42:
                return getStorages();
            case 43:
                return getCrushers();
            case 44:
                return getProcessingPlants();
            case 45:
                return getConveyors();
            case 46:
                return getZones();
            case 47:
                return getMinePositions();
            case 48:
                return getObject3dRecords();
            case 49:
                return getRailVeyorRoutes();
            case 50:
                return getDescription();
            case 51:
                return getRandomSeed();
            case 52:
                return getTextLabels();
            case 53:
                return isCheckAltDestsBeforeMovingToUnloading();
            case 54:
                return isCheckAltDestsBeforeJoiningQueue();
            case 55:
                return isCheckAltDestsBeforeUnloadingStarted();
            case 56:
                return getFixedBatteries();
            case 57:
                return getSwappableBatteries();
            case 58:
                return getRechargingStations();
            case 59:
                return getRechargingBays();
            case 60:
                return getPowerPrice();
            case 61:
                return isStopSimulationWhenNothingToMine();
            case 62:
                return getLayoutLayers();
            case 63:
                return getFuelEmissionFactor();
            case 64:
                return getElectricityEmissionFactor();
            case 65:
                return getLastSavedPositionSlotsCount();
            case 66:
                return getLastSavedVelocityStatsCount();
            case 67:
                return getStopes();
            case 68:
                return getOrePasses();
            case 69:
                return getRoofBolters();
            case 70:
                return getRoofBolterTypes();
            case 71:
                return getExcavationRules();
            case 72:
                return getCrossDockPoints();
            case 73:
                return getContinuousMiners();
            case 74:
                return getContinuousMinerTypes();
            case 75:
                return getSkipHoists();
            case 76:
                return getShuttleCars();
            case 77:
                return getShuttleCarTypes();
            case 78:
                return getScalers();
            case 79:
                return getScalerTypes();
            case 80:
                return getMobileFeeders();
            case 81:
                return getShotcreteMachines();
            case 82:
                return getShotcreteMachineTypes();
            case 83:
                return getCrossDockingPolicy();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setBeginDate((LocalDateTime)newValue);
                return;
            case 2:
                setEndDate((LocalDateTime)newValue);
                return;
            case 3:
                setX((Double)newValue);
                return;
            case 4:
                setY((Double)newValue);
                return;
            case 5:
                setScale((Double)newValue);
                return;
            case 6:
                setSchedulingMode((SchedulingMode)newValue);
                return;
            case 7:
                setBaseMapLocationX((Double)newValue);
                return;
            case 8:
                setBaseMapLocationY((Double)newValue);
                return;
            case 9:
                setBaseMapZoom((Integer)newValue);
                return;
            case 10:
                setMonthlyFixedCost((Double)newValue);
                return;
            case 11:
                setFuelPrice((Double)newValue);
                return;
            case 12:
                setDistanceComparisonTolerance((Double)newValue);
                return;
            case 13:
                setTimeComparisonTolerance((Double)newValue);
                return;
            case 14:
                setVelocityComparisonTolerance((Double)newValue);
                return;
            case 15:
                setSchedulingPolicy((SchedulingPolicy)newValue);
                return;
            case 16:
                setSimulateEnergyReplenishment((Boolean)newValue);
                return;
            case 17:
                getMineAreas().clear();
                getMineAreas().addAll((Collection<? extends MineArea>)newValue);
                return;
            case 18:
                getMineNodes().clear();
                getMineNodes().addAll((Collection<? extends MineNode>)newValue);
                return;
            case 19:
                getTrucks().clear();
                getTrucks().addAll((Collection<? extends Truck>)newValue);
                return;
            case 20:
                getMaterials().clear();
                getMaterials().addAll((Collection<? extends Material>)newValue);
                return;
            case 21:
                getFuelingStations().clear();
                getFuelingStations().addAll((Collection<? extends FuelingStation>)newValue);
                return;
            case 22:
                getTruckTypes().clear();
                getTruckTypes().addAll((Collection<? extends TruckType>)newValue);
                return;
            case 23:
                getTrains().clear();
                getTrains().addAll((Collection<? extends Train>)newValue);
                return;
            case 24:
                getRailVeyors().clear();
                getRailVeyors().addAll((Collection<? extends RailVeyor>)newValue);
                return;
            case 25:
                getMineSegments().clear();
                getMineSegments().addAll((Collection<? extends MineSegment>)newValue);
                return;
            case 26:
                getShifts().clear();
                getShifts().addAll((Collection<? extends Shift>)newValue);
                return;
            case 27:
                getBlastPeriods().clear();
                getBlastPeriods().addAll((Collection<? extends BlastPeriod>)newValue);
                return;
            case 28:
                getOreTypes().clear();
                getOreTypes().addAll((Collection<? extends OreType>)newValue);
                return;
            case 29:
                getDrillingMachines().clear();
                getDrillingMachines().addAll((Collection<? extends DrillingMachine>)newValue);
                return;
            case 30:
                getDrillingMachineTypes().clear();
                getDrillingMachineTypes().addAll((Collection<? extends DrillingMachineType>)newValue);
                return;
            case 31:
                getChargers().clear();
                getChargers().addAll((Collection<? extends Charger>)newValue);
                return;
            case 32:
                getChargerTypes().clear();
                getChargerTypes().addAll((Collection<? extends ChargerType>)newValue);
                return;
            case 33:
                getLoaders().clear();
                getLoaders().addAll((Collection<? extends Loader>)newValue);
                return;
            case 34:
                getLoaderTypes().clear();
                getLoaderTypes().addAll((Collection<? extends LoaderType>)newValue);
                return;
            case 35:
                getMineArcs().clear();
                getMineArcs().addAll((Collection<? extends MineArc>)newValue);
                return;
            case 36:
                getMaintenanceSets().clear();
                getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
                return;
            case 37:
                getFailureSets().clear();
                getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
                return;
            case 38:
                getOffschedulePeriodSets().clear();
                getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
                return;
            case 39:
                getTasks().clear();
                getTasks().addAll((Collection<? extends Task>)newValue);
                return;
            case 40:
                getMiningFrontPlanRecords().clear();
                getMiningFrontPlanRecords().addAll((Collection<? extends MiningFrontPlanRecord>)newValue);
                return;
            case 41:
                getTargetPlanRecords().clear();
                getTargetPlanRecords().addAll((Collection<? extends TargetPlanRecord>)newValue);
                return;
            case 42:
                getStorages().clear();
                getStorages().addAll((Collection<? extends Storage>)newValue);
                return;
            case 43:
                getCrushers().clear();
                getCrushers().addAll((Collection<? extends Crusher>)newValue);
                return;
            case 44:
                getProcessingPlants().clear();
                getProcessingPlants().addAll((Collection<? extends ProcessingPlant>)newValue);
                return;
            case 45:
                getConveyors().clear();
                getConveyors().addAll((Collection<? extends Conveyor>)newValue);
                return;
            case 46:
                getZones().clear();
                getZones().addAll((Collection<? extends Zone>)newValue);
                return;
            case 47:
                getMinePositions().clear();
                getMinePositions().addAll((Collection<? extends MinePosition>)newValue);
                return;
            case 48:
                getObject3dRecords().clear();
                getObject3dRecords().addAll((Collection<? extends Object3DRecord>)newValue);
                return;
            case 49:
                getRailVeyorRoutes().clear();
                getRailVeyorRoutes().addAll((Collection<? extends RailVeyorRoute>)newValue);
                return;
            case 50:
                setDescription((String)newValue);
                return;
            case 51:
                setRandomSeed((Integer)newValue);
                return;
            case 52:
                getTextLabels().clear();
                getTextLabels().addAll((Collection<? extends TextLabel>)newValue);
                return;
            case 53:
                setCheckAltDestsBeforeMovingToUnloading((Boolean)newValue);
                return;
            case 54:
                setCheckAltDestsBeforeJoiningQueue((Boolean)newValue);
                return;
            case 55:
                setCheckAltDestsBeforeUnloadingStarted((Boolean)newValue);
                return;
            case 56:
                getFixedBatteries().clear();
                getFixedBatteries().addAll((Collection<? extends FixedBattery>)newValue);
                return;
            case 57:
                getSwappableBatteries().clear();
                getSwappableBatteries().addAll((Collection<? extends SwappableBattery>)newValue);
                return;
            case 58:
                getRechargingStations().clear();
                getRechargingStations().addAll((Collection<? extends RechargingStation>)newValue);
                return;
            case 59:
                getRechargingBays().clear();
                getRechargingBays().addAll((Collection<? extends RechargingBay>)newValue);
                return;
            case 60:
                setPowerPrice((Double)newValue);
                return;
            case 61:
                setStopSimulationWhenNothingToMine((Boolean)newValue);
                return;
            case 62:
                getLayoutLayers().clear();
                getLayoutLayers().addAll((Collection<? extends LayoutLayer>)newValue);
                return;
            case 63:
                setFuelEmissionFactor((Double)newValue);
                return;
            case 64:
                setElectricityEmissionFactor((Double)newValue);
                return;
            case 65:
                setLastSavedPositionSlotsCount((Integer)newValue);
                return;
            case 66:
                setLastSavedVelocityStatsCount((Integer)newValue);
                return;
            case 67:
                getStopes().clear();
                getStopes().addAll((Collection<? extends Stope>)newValue);
                return;
            case 68:
                getOrePasses().clear();
                getOrePasses().addAll((Collection<? extends OrePass>)newValue);
                return;
            case 69:
                getRoofBolters().clear();
                getRoofBolters().addAll((Collection<? extends RoofBolter>)newValue);
                return;
            case 70:
                getRoofBolterTypes().clear();
                getRoofBolterTypes().addAll((Collection<? extends RoofBolterType>)newValue);
                return;
            case 71:
                getExcavationRules().clear();
                getExcavationRules().addAll((Collection<? extends ExcavationRule>)newValue);
                return;
            case 72:
                getCrossDockPoints().clear();
                getCrossDockPoints().addAll((Collection<? extends CrossDockPoint>)newValue);
                return;
            case 73:
                getContinuousMiners().clear();
                getContinuousMiners().addAll((Collection<? extends ContinuousMiner>)newValue);
                return;
            case 74:
                getContinuousMinerTypes().clear();
                getContinuousMinerTypes().addAll((Collection<? extends ContinuousMinerType>)newValue);
                return;
            case 75:
                getSkipHoists().clear();
                getSkipHoists().addAll((Collection<? extends SkipHoist>)newValue);
                return;
            case 76:
                getShuttleCars().clear();
                getShuttleCars().addAll((Collection<? extends ShuttleCar>)newValue);
                return;
            case 77:
                getShuttleCarTypes().clear();
                getShuttleCarTypes().addAll((Collection<? extends ShuttleCarType>)newValue);
                return;
            case 78:
                getScalers().clear();
                getScalers().addAll((Collection<? extends Scaler>)newValue);
                return;
            case 79:
                getScalerTypes().clear();
                getScalerTypes().addAll((Collection<? extends ScalerType>)newValue);
                return;
            case 80:
                getMobileFeeders().clear();
                getMobileFeeders().addAll((Collection<? extends MobileFeeder>)newValue);
                return;
            case 81:
                getShotcreteMachines().clear();
                getShotcreteMachines().addAll((Collection<? extends ShotcreteMachine>)newValue);
                return;
            case 82:
                getShotcreteMachineTypes().clear();
                getShotcreteMachineTypes().addAll((Collection<? extends ShotcreteMachineType>)newValue);
                return;
            case 83:
                setCrossDockingPolicy((CrossDockingPolicy)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setBeginDate(BEGIN_DATE_EDEFAULT);
                return;
            case 2:
                setEndDate(END_DATE_EDEFAULT);
                return;
            case 3:
                setX(X_EDEFAULT);
                return;
            case 4:
                setY(Y_EDEFAULT);
                return;
            case 5:
                setScale(SCALE_EDEFAULT);
                return;
            case 6:
                setSchedulingMode(SCHEDULING_MODE_EDEFAULT);
                return;
            case 7:
                setBaseMapLocationX(BASE_MAP_LOCATION_X_EDEFAULT);
                return;
            case 8:
                setBaseMapLocationY(BASE_MAP_LOCATION_Y_EDEFAULT);
                return;
            case 9:
                setBaseMapZoom(BASE_MAP_ZOOM_EDEFAULT);
                return;
            case 10:
                setMonthlyFixedCost(MONTHLY_FIXED_COST_EDEFAULT);
                return;
            case 11:
                setFuelPrice(FUEL_PRICE_EDEFAULT);
                return;
            case 12:
                setDistanceComparisonTolerance(DISTANCE_COMPARISON_TOLERANCE_EDEFAULT);
                return;
            case 13:
                setTimeComparisonTolerance(TIME_COMPARISON_TOLERANCE_EDEFAULT);
                return;
            case 14:
                setVelocityComparisonTolerance(VELOCITY_COMPARISON_TOLERANCE_EDEFAULT);
                return;
            case 15:
                setSchedulingPolicy((SchedulingPolicy)null);
                return;
            case 16:
                setSimulateEnergyReplenishment(SIMULATE_ENERGY_REPLENISHMENT_EDEFAULT);
                return;
            case 17:
                getMineAreas().clear();
                return;
            case 18:
                getMineNodes().clear();
                return;
            case 19:
                getTrucks().clear();
                return;
            case 20:
                getMaterials().clear();
                return;
            case 21:
                getFuelingStations().clear();
                return;
            case 22:
                getTruckTypes().clear();
                return;
            case 23:
                getTrains().clear();
                return;
            case 24:
                getRailVeyors().clear();
                return;
            case 25:
                getMineSegments().clear();
                return;
            case 26:
                getShifts().clear();
                return;
            case 27:
                getBlastPeriods().clear();
                return;
            case 28:
                getOreTypes().clear();
                return;
            case 29:
                getDrillingMachines().clear();
                return;
            case 30:
                getDrillingMachineTypes().clear();
                return;
            case 31:
                getChargers().clear();
                return;
            case 32:
                getChargerTypes().clear();
                return;
            case 33:
                getLoaders().clear();
                return;
            case 34:
                getLoaderTypes().clear();
                return;
            case 35:
                getMineArcs().clear();
                return;
            case 36:
                getMaintenanceSets().clear();
                return;
            case 37:
                getFailureSets().clear();
                return;
            case 38:
                getOffschedulePeriodSets().clear();
                return;
            case 39:
                getTasks().clear();
                return;
            case 40:
                getMiningFrontPlanRecords().clear();
                return;
            case 41:
                getTargetPlanRecords().clear();
                return;
            case 42:
                getStorages().clear();
                return;
            case 43:
                getCrushers().clear();
                return;
            case 44:
                getProcessingPlants().clear();
                return;
            case 45:
                getConveyors().clear();
                return;
            case 46:
                getZones().clear();
                return;
            case 47:
                getMinePositions().clear();
                return;
            case 48:
                getObject3dRecords().clear();
                return;
            case 49:
                getRailVeyorRoutes().clear();
                return;
            case 50:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case 51:
                setRandomSeed(RANDOM_SEED_EDEFAULT);
                return;
            case 52:
                getTextLabels().clear();
                return;
            case 53:
                setCheckAltDestsBeforeMovingToUnloading(CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING_EDEFAULT);
                return;
            case 54:
                setCheckAltDestsBeforeJoiningQueue(CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE_EDEFAULT);
                return;
            case 55:
                setCheckAltDestsBeforeUnloadingStarted(CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED_EDEFAULT);
                return;
            case 56:
                getFixedBatteries().clear();
                return;
            case 57:
                getSwappableBatteries().clear();
                return;
            case 58:
                getRechargingStations().clear();
                return;
            case 59:
                getRechargingBays().clear();
                return;
            case 60:
                setPowerPrice(POWER_PRICE_EDEFAULT);
                return;
            case 61:
                setStopSimulationWhenNothingToMine(STOP_SIMULATION_WHEN_NOTHING_TO_MINE_EDEFAULT);
                return;
            case 62:
                getLayoutLayers().clear();
                return;
            case 63:
                setFuelEmissionFactor(FUEL_EMISSION_FACTOR_EDEFAULT);
                return;
            case 64:
                setElectricityEmissionFactor(ELECTRICITY_EMISSION_FACTOR_EDEFAULT);
                return;
            case 65:
                setLastSavedPositionSlotsCount(LAST_SAVED_POSITION_SLOTS_COUNT_EDEFAULT);
                return;
            case 66:
                setLastSavedVelocityStatsCount(LAST_SAVED_VELOCITY_STATS_COUNT_EDEFAULT);
                return;
            case 67:
                getStopes().clear();
                return;
            case 68:
                getOrePasses().clear();
                return;
            case 69:
                getRoofBolters().clear();
                return;
            case 70:
                getRoofBolterTypes().clear();
                return;
            case 71:
                getExcavationRules().clear();
                return;
            case 72:
                getCrossDockPoints().clear();
                return;
            case 73:
                getContinuousMiners().clear();
                return;
            case 74:
                getContinuousMinerTypes().clear();
                return;
            case 75:
                getSkipHoists().clear();
                return;
            case 76:
                getShuttleCars().clear();
                return;
            case 77:
                getShuttleCarTypes().clear();
                return;
            case 78:
                getScalers().clear();
                return;
            case 79:
                getScalerTypes().clear();
                return;
            case 80:
                getMobileFeeders().clear();
                return;
            case 81:
                getShotcreteMachines().clear();
                return;
            case 82:
                getShotcreteMachineTypes().clear();
                return;
            case 83:
                setCrossDockingPolicy(CROSS_DOCKING_POLICY_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
            case 2:
                return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
            case 3:
                return x != X_EDEFAULT;
            case 4:
                return y != Y_EDEFAULT;
            case 5:
                return scale != SCALE_EDEFAULT;
            case 6:
                return schedulingMode != SCHEDULING_MODE_EDEFAULT;
            case 7:
                return baseMapLocationX != BASE_MAP_LOCATION_X_EDEFAULT;
            case 8:
                return baseMapLocationY != BASE_MAP_LOCATION_Y_EDEFAULT;
            case 9:
                return baseMapZoom != BASE_MAP_ZOOM_EDEFAULT;
            case 10:
                return monthlyFixedCost != MONTHLY_FIXED_COST_EDEFAULT;
            case 11:
                return fuelPrice != FUEL_PRICE_EDEFAULT;
            case 12:
                return distanceComparisonTolerance != DISTANCE_COMPARISON_TOLERANCE_EDEFAULT;
            case 13:
                return timeComparisonTolerance != TIME_COMPARISON_TOLERANCE_EDEFAULT;
            case 14:
                return velocityComparisonTolerance != VELOCITY_COMPARISON_TOLERANCE_EDEFAULT;
            case 15:
                return schedulingPolicy != null;
            case 16:
                return simulateEnergyReplenishment != SIMULATE_ENERGY_REPLENISHMENT_EDEFAULT;
            case 17:
                return mineAreas != null && !mineAreas.isEmpty();
            case 18:
                return mineNodes != null && !mineNodes.isEmpty();
            case 19:
                return trucks != null && !trucks.isEmpty();
            case 20:
                return materials != null && !materials.isEmpty();
            case 21:
                return fuelingStations != null && !fuelingStations.isEmpty();
            case 22:
                return truckTypes != null && !truckTypes.isEmpty();
            case 23:
                return trains != null && !trains.isEmpty();
            case 24:
                return railVeyors != null && !railVeyors.isEmpty();
            case 25:
                return mineSegments != null && !mineSegments.isEmpty();
            case 26:
                return shifts != null && !shifts.isEmpty();
            case 27:
                return blastPeriods != null && !blastPeriods.isEmpty();
            case 28:
                return oreTypes != null && !oreTypes.isEmpty();
            case 29:
                return drillingMachines != null && !drillingMachines.isEmpty();
            case 30:
                return drillingMachineTypes != null && !drillingMachineTypes.isEmpty();
            case 31:
                return chargers != null && !chargers.isEmpty();
            case 32:
                return chargerTypes != null && !chargerTypes.isEmpty();
            case 33:
                return loaders != null && !loaders.isEmpty();
            case 34:
                return loaderTypes != null && !loaderTypes.isEmpty();
            case 35:
                return mineArcs != null && !mineArcs.isEmpty();
            case 36:
                return maintenanceSets != null && !maintenanceSets.isEmpty();
            case 37:
                return failureSets != null && !failureSets.isEmpty();
            case 38:
                return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
            case 39:
                return tasks != null && !tasks.isEmpty();
            case 40:
                return miningFrontPlanRecords != null && !miningFrontPlanRecords.isEmpty();
            case 41:
                return targetPlanRecords != null && !targetPlanRecords.isEmpty();
            case 42:
                return storages != null && !storages.isEmpty();
            case 43:
                return crushers != null && !crushers.isEmpty();
            case 44:
                return processingPlants != null && !processingPlants.isEmpty();
            case 45:
                return conveyors != null && !conveyors.isEmpty();
            case 46:
                return zones != null && !zones.isEmpty();
            case 47:
                return minePositions != null && !minePositions.isEmpty();
            case 48:
                return object3dRecords != null && !object3dRecords.isEmpty();
            case 49:
                return railVeyorRoutes != null && !railVeyorRoutes.isEmpty();
            case 50:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 51:
                return randomSeed != RANDOM_SEED_EDEFAULT;
            case 52:
                return textLabels != null && !textLabels.isEmpty();
            case 53:
                return checkAltDestsBeforeMovingToUnloading != CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING_EDEFAULT;
            case 54:
                return checkAltDestsBeforeJoiningQueue != CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE_EDEFAULT;
            case 55:
                return checkAltDestsBeforeUnloadingStarted != CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED_EDEFAULT;
            case 56:
                return fixedBatteries != null && !fixedBatteries.isEmpty();
            case 57:
                return swappableBatteries != null && !swappableBatteries.isEmpty();
            case 58:
                return rechargingStations != null && !rechargingStations.isEmpty();
            case 59:
                return rechargingBays != null && !rechargingBays.isEmpty();
            case 60:
                return powerPrice != POWER_PRICE_EDEFAULT;
            case 61:
                return stopSimulationWhenNothingToMine != STOP_SIMULATION_WHEN_NOTHING_TO_MINE_EDEFAULT;
            case 62:
                return layoutLayers != null && !layoutLayers.isEmpty();
            case 63:
                return fuelEmissionFactor != FUEL_EMISSION_FACTOR_EDEFAULT;
            case 64:
                return electricityEmissionFactor != ELECTRICITY_EMISSION_FACTOR_EDEFAULT;
            case 65:
                return lastSavedPositionSlotsCount != LAST_SAVED_POSITION_SLOTS_COUNT_EDEFAULT;
            case 66:
                return lastSavedVelocityStatsCount != LAST_SAVED_VELOCITY_STATS_COUNT_EDEFAULT;
            case 67:
                return stopes != null && !stopes.isEmpty();
            case 68:
                return orePasses != null && !orePasses.isEmpty();
            case 69:
                return roofBolters != null && !roofBolters.isEmpty();
            case 70:
                return roofBolterTypes != null && !roofBolterTypes.isEmpty();
            case 71:
                return excavationRules != null && !excavationRules.isEmpty();
            case 72:
                return crossDockPoints != null && !crossDockPoints.isEmpty();
            case 73:
                return continuousMiners != null && !continuousMiners.isEmpty();
            case 74:
                return continuousMinerTypes != null && !continuousMinerTypes.isEmpty();
            case 75:
                return skipHoists != null && !skipHoists.isEmpty();
            case 76:
                return shuttleCars != null && !shuttleCars.isEmpty();
            case 77:
                return shuttleCarTypes != null && !shuttleCarTypes.isEmpty();
            case 78:
                return scalers != null && !scalers.isEmpty();
            case 79:
                return scalerTypes != null && !scalerTypes.isEmpty();
            case 80:
                return mobileFeeders != null && !mobileFeeders.isEmpty();
            case 81:
                return shotcreteMachines != null && !shotcreteMachines.isEmpty();
            case 82:
                return shotcreteMachineTypes != null && !shotcreteMachineTypes.isEmpty();
            case 83:
                return crossDockingPolicy != CROSS_DOCKING_POLICY_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (beginDate: ");
        result.append(beginDate);
        result.append(", endDate: ");
        result.append(endDate);
        result.append(", x: ");
        result.append(x);
        result.append(", y: ");
        result.append(y);
        result.append(", scale: ");
        result.append(scale);
        result.append(", schedulingMode: ");
        result.append(schedulingMode);
        result.append(", baseMapLocationX: ");
        result.append(baseMapLocationX);
        result.append(", baseMapLocationY: ");
        result.append(baseMapLocationY);
        result.append(", baseMapZoom: ");
        result.append(baseMapZoom);
        result.append(", monthlyFixedCost: ");
        result.append(monthlyFixedCost);
        result.append(", fuelPrice: ");
        result.append(fuelPrice);
        result.append(", distanceComparisonTolerance: ");
        result.append(distanceComparisonTolerance);
        result.append(", timeComparisonTolerance: ");
        result.append(timeComparisonTolerance);
        result.append(", velocityComparisonTolerance: ");
        result.append(velocityComparisonTolerance);
        result.append(", simulateEnergyReplenishment: ");
        result.append(simulateEnergyReplenishment);
        result.append(", description: ");
        result.append(description);
        result.append(", randomSeed: ");
        result.append(randomSeed);
        result.append(", checkAltDestsBeforeMovingToUnloading: ");
        result.append(checkAltDestsBeforeMovingToUnloading);
        result.append(", checkAltDestsBeforeJoiningQueue: ");
        result.append(checkAltDestsBeforeJoiningQueue);
        result.append(", checkAltDestsBeforeUnloadingStarted: ");
        result.append(checkAltDestsBeforeUnloadingStarted);
        result.append(", powerPrice: ");
        result.append(powerPrice);
        result.append(", stopSimulationWhenNothingToMine: ");
        result.append(stopSimulationWhenNothingToMine);
        result.append(", fuelEmissionFactor: ");
        result.append(fuelEmissionFactor);
        result.append(", electricityEmissionFactor: ");
        result.append(electricityEmissionFactor);
        result.append(", lastSavedPositionSlotsCount: ");
        result.append(lastSavedPositionSlotsCount);
        result.append(", lastSavedVelocityStatsCount: ");
        result.append(lastSavedVelocityStatsCount);
        result.append(", crossDockingPolicy: ");
        result.append(crossDockingPolicy);
        result.append(')');
        return result.toString();
    }

} //UndergroundScenarioImpl
