package com.quanotec.minetwin.datamodel.util;

import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.BatteryEnergySource;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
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
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.HaulageFilteringRecord;
import com.quanotec.minetwin.datamodel.HaulageSortingRecord;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;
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
import com.quanotec.minetwin.datamodel.RetardingCurveRecord;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.datamodel.Shift;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.quanotec.minetwin.datamodel.DatamodelPackage
 * @generated
 */
public class DatamodelAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static DatamodelPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DatamodelAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = DatamodelPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DatamodelSwitch<Adapter> modelSwitch =
		new DatamodelSwitch<Adapter>() {
			@Override
			public Adapter caseScenario(Scenario object) {
				return createScenarioAdapter();
			}
			@Override
			public Adapter caseOreFlowNode(OreFlowNode object) {
				return createOreFlowNodeAdapter();
			}
			@Override
			public Adapter caseLocatableObject(LocatableObject object) {
				return createLocatableObjectAdapter();
			}
			@Override
			public Adapter caseIdentifiedObject(IdentifiedObject object) {
				return createIdentifiedObjectAdapter();
			}
			@Override
			public Adapter caseOreFlowDestination(OreFlowDestination object) {
				return createOreFlowDestinationAdapter();
			}
			@Override
			public Adapter caseZone(Zone object) {
				return createZoneAdapter();
			}
			@Override
			public Adapter caseStoppagesOwner(StoppagesOwner object) {
				return createStoppagesOwnerAdapter();
			}
			@Override
			public Adapter caseEquipmentUnit(EquipmentUnit object) {
				return createEquipmentUnitAdapter();
			}
			@Override
			public Adapter caseEquipmentType(EquipmentType object) {
				return createEquipmentTypeAdapter();
			}
			@Override
			public Adapter caseBattery(Battery object) {
				return createBatteryAdapter();
			}
			@Override
			public Adapter caseFixedBattery(FixedBattery object) {
				return createFixedBatteryAdapter();
			}
			@Override
			public Adapter caseSwappableBattery(SwappableBattery object) {
				return createSwappableBatteryAdapter();
			}
			@Override
			public Adapter caseEnergySourceEquipmentType(EnergySourceEquipmentType object) {
				return createEnergySourceEquipmentTypeAdapter();
			}
			@Override
			public Adapter caseEnergySource(EnergySource object) {
				return createEnergySourceAdapter();
			}
			@Override
			public Adapter caseFuelEnergySource(FuelEnergySource object) {
				return createFuelEnergySourceAdapter();
			}
			@Override
			public Adapter caseBatteryEnergySource(BatteryEnergySource object) {
				return createBatteryEnergySourceAdapter();
			}
			@Override
			public Adapter caseFixedBatteryEnergySource(FixedBatteryEnergySource object) {
				return createFixedBatteryEnergySourceAdapter();
			}
			@Override
			public Adapter caseSwappableBatteryEnergySource(SwappableBatteryEnergySource object) {
				return createSwappableBatteryEnergySourceAdapter();
			}
			@Override
			public Adapter caseFuelingStation(FuelingStation object) {
				return createFuelingStationAdapter();
			}
			@Override
			public Adapter caseRechargingEquipment(RechargingEquipment object) {
				return createRechargingEquipmentAdapter();
			}
			@Override
			public Adapter caseRechargingStation(RechargingStation object) {
				return createRechargingStationAdapter();
			}
			@Override
			public Adapter caseRechargingBay(RechargingBay object) {
				return createRechargingBayAdapter();
			}
			@Override
			public Adapter caseRechargingBayInitialStockRecord(RechargingBayInitialStockRecord object) {
				return createRechargingBayInitialStockRecordAdapter();
			}
			@Override
			public Adapter caseSchedulingPolicy(SchedulingPolicy object) {
				return createSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseTasksSchedulingPolicy(TasksSchedulingPolicy object) {
				return createTasksSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseMiningFrontsSchedulingPolicy(MiningFrontsSchedulingPolicy object) {
				return createMiningFrontsSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseTargetSchedulingPolicy(TargetSchedulingPolicy object) {
				return createTargetSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseHaulageSortingRecord(HaulageSortingRecord object) {
				return createHaulageSortingRecordAdapter();
			}
			@Override
			public Adapter caseHaulageFilteringRecord(HaulageFilteringRecord object) {
				return createHaulageFilteringRecordAdapter();
			}
			@Override
			public Adapter caseBendpoint(Bendpoint object) {
				return createBendpointAdapter();
			}
			@Override
			public Adapter caseMineArea(MineArea object) {
				return createMineAreaAdapter();
			}
			@Override
			public Adapter caseMineArc(MineArc object) {
				return createMineArcAdapter();
			}
			@Override
			public Adapter caseTruckType(TruckType object) {
				return createTruckTypeAdapter();
			}
			@Override
			public Adapter caseHaulerType(HaulerType object) {
				return createHaulerTypeAdapter();
			}
			@Override
			public Adapter caseAccelerationType(AccelerationType object) {
				return createAccelerationTypeAdapter();
			}
			@Override
			public Adapter caseTruck(Truck object) {
				return createTruckAdapter();
			}
			@Override
			public Adapter caseMaterial(Material object) {
				return createMaterialAdapter();
			}
			@Override
			public Adapter caseMaterialMixRecord(MaterialMixRecord object) {
				return createMaterialMixRecordAdapter();
			}
			@Override
			public Adapter caseMineSegment(MineSegment object) {
				return createMineSegmentAdapter();
			}
			@Override
			public Adapter caseMiningFront(MiningFront object) {
				return createMiningFrontAdapter();
			}
			@Override
			public Adapter caseShift(Shift object) {
				return createShiftAdapter();
			}
			@Override
			public Adapter caseBlastPeriod(BlastPeriod object) {
				return createBlastPeriodAdapter();
			}
			@Override
			public Adapter caseOreType(OreType object) {
				return createOreTypeAdapter();
			}
			@Override
			public Adapter caseDrillingMachine(DrillingMachine object) {
				return createDrillingMachineAdapter();
			}
			@Override
			public Adapter caseDrillingMachineType(DrillingMachineType object) {
				return createDrillingMachineTypeAdapter();
			}
			@Override
			public Adapter caseCharger(Charger object) {
				return createChargerAdapter();
			}
			@Override
			public Adapter caseChargerType(ChargerType object) {
				return createChargerTypeAdapter();
			}
			@Override
			public Adapter caseLoader(Loader object) {
				return createLoaderAdapter();
			}
			@Override
			public Adapter caseLoaderType(LoaderType object) {
				return createLoaderTypeAdapter();
			}
			@Override
			public Adapter caseFailureSet(FailureSet object) {
				return createFailureSetAdapter();
			}
			@Override
			public Adapter caseFailureSetRecord(FailureSetRecord object) {
				return createFailureSetRecordAdapter();
			}
			@Override
			public Adapter caseMaintenanceSet(MaintenanceSet object) {
				return createMaintenanceSetAdapter();
			}
			@Override
			public Adapter caseMaintenanceSetRecord(MaintenanceSetRecord object) {
				return createMaintenanceSetRecordAdapter();
			}
			@Override
			public Adapter caseMaintenanceRun(MaintenanceRun object) {
				return createMaintenanceRunAdapter();
			}
			@Override
			public Adapter caseOffschedulePeriodSet(OffschedulePeriodSet object) {
				return createOffschedulePeriodSetAdapter();
			}
			@Override
			public Adapter caseOffschedulePeriodSetRecord(OffschedulePeriodSetRecord object) {
				return createOffschedulePeriodSetRecordAdapter();
			}
			@Override
			public Adapter caseTrain(Train object) {
				return createTrainAdapter();
			}
			@Override
			public Adapter caseAsset(Asset object) {
				return createAssetAdapter();
			}
			@Override
			public Adapter caseUnavailabilityRecord(UnavailabilityRecord object) {
				return createUnavailabilityRecordAdapter();
			}
			@Override
			public Adapter caseTask(Task object) {
				return createTaskAdapter();
			}
			@Override
			public Adapter caseMiningFrontPlanRecord(MiningFrontPlanRecord object) {
				return createMiningFrontPlanRecordAdapter();
			}
			@Override
			public Adapter caseTargetPlanRecord(TargetPlanRecord object) {
				return createTargetPlanRecordAdapter();
			}
			@Override
			public Adapter caseDrillingTask(DrillingTask object) {
				return createDrillingTaskAdapter();
			}
			@Override
			public Adapter caseChargingTask(ChargingTask object) {
				return createChargingTaskAdapter();
			}
			@Override
			public Adapter caseConveyorOutputBunker(ConveyorOutputBunker object) {
				return createConveyorOutputBunkerAdapter();
			}
			@Override
			public Adapter caseStorage(Storage object) {
				return createStorageAdapter();
			}
			@Override
			public Adapter caseCrusher(Crusher object) {
				return createCrusherAdapter();
			}
			@Override
			public Adapter caseProcessingPlant(ProcessingPlant object) {
				return createProcessingPlantAdapter();
			}
			@Override
			public Adapter caseConveyor(Conveyor object) {
				return createConveyorAdapter();
			}
			@Override
			public Adapter caseConveyorReversionRecord(ConveyorReversionRecord object) {
				return createConveyorReversionRecordAdapter();
			}
			@Override
			public Adapter caseTransportationDestination(TransportationDestination object) {
				return createTransportationDestinationAdapter();
			}
			@Override
			public Adapter caseTransportationSource(TransportationSource object) {
				return createTransportationSourceAdapter();
			}
			@Override
			public Adapter caseAngularSpeedRecord(AngularSpeedRecord object) {
				return createAngularSpeedRecordAdapter();
			}
			@Override
			public Adapter caseAngularFuelConsumptionRecord(AngularFuelConsumptionRecord object) {
				return createAngularFuelConsumptionRecordAdapter();
			}
			@Override
			public Adapter caseRimpullCurveRecord(RimpullCurveRecord object) {
				return createRimpullCurveRecordAdapter();
			}
			@Override
			public Adapter caseRetardingCurveRecord(RetardingCurveRecord object) {
				return createRetardingCurveRecordAdapter();
			}
			@Override
			public Adapter caseMinePosition(MinePosition object) {
				return createMinePositionAdapter();
			}
			@Override
			public Adapter caseTextLabel(TextLabel object) {
				return createTextLabelAdapter();
			}
			@Override
			public Adapter caseTransporter(Transporter object) {
				return createTransporterAdapter();
			}
			@Override
			public Adapter caseObject3DRecord(Object3DRecord object) {
				return createObject3DRecordAdapter();
			}
			@Override
			public Adapter caseSurfaceRecord(SurfaceRecord object) {
				return createSurfaceRecordAdapter();
			}
			@Override
			public Adapter caseBlockModelRecord(BlockModelRecord object) {
				return createBlockModelRecordAdapter();
			}
			@Override
			public Adapter caseAdvancementType(AdvancementType object) {
				return createAdvancementTypeAdapter();
			}
			@Override
			public Adapter caseMaterialMixContainer(MaterialMixContainer object) {
				return createMaterialMixContainerAdapter();
			}
			@Override
			public Adapter caseMineNode(MineNode object) {
				return createMineNodeAdapter();
			}
			@Override
			public Adapter caseRailVeyor(RailVeyor object) {
				return createRailVeyorAdapter();
			}
			@Override
			public Adapter caseRailVeyorRoute(RailVeyorRoute object) {
				return createRailVeyorRouteAdapter();
			}
			@Override
			public Adapter caseLoadOutTask(LoadOutTask object) {
				return createLoadOutTaskAdapter();
			}
			@Override
			public Adapter caseLabelObject(LabelObject object) {
				return createLabelObjectAdapter();
			}
			@Override
			public Adapter caseAdvancementDelay(AdvancementDelay object) {
				return createAdvancementDelayAdapter();
			}
			@Override
			public Adapter caseLayoutLayer(LayoutLayer object) {
				return createLayoutLayerAdapter();
			}
			@Override
			public Adapter caseLayoutPolyline(LayoutPolyline object) {
				return createLayoutPolylineAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.OreFlowNode <em>Ore Flow Node</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.OreFlowNode
	 * @generated
	 */
	public Adapter createOreFlowNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LocatableObject <em>Locatable Object</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LocatableObject
	 * @generated
	 */
	public Adapter createLocatableObjectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.IdentifiedObject <em>Identified Object</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.IdentifiedObject
	 * @generated
	 */
	public Adapter createIdentifiedObjectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.OreFlowDestination <em>Ore Flow Destination</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.OreFlowDestination
	 * @generated
	 */
	public Adapter createOreFlowDestinationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Zone <em>Zone</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Zone
	 * @generated
	 */
	public Adapter createZoneAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.StoppagesOwner <em>Stoppages Owner</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.StoppagesOwner
	 * @generated
	 */
	public Adapter createStoppagesOwnerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.EquipmentUnit <em>Equipment Unit</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.EquipmentUnit
	 * @generated
	 */
	public Adapter createEquipmentUnitAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.EquipmentType <em>Equipment Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.EquipmentType
	 * @generated
	 */
	public Adapter createEquipmentTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Battery <em>Battery</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Battery
	 * @generated
	 */
	public Adapter createBatteryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FixedBattery <em>Fixed Battery</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FixedBattery
	 * @generated
	 */
	public Adapter createFixedBatteryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.SwappableBattery <em>Swappable Battery</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.SwappableBattery
	 * @generated
	 */
	public Adapter createSwappableBatteryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.EnergySourceEquipmentType <em>Energy Source Equipment Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.EnergySourceEquipmentType
	 * @generated
	 */
	public Adapter createEnergySourceEquipmentTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.EnergySource <em>Energy Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.EnergySource
	 * @generated
	 */
	public Adapter createEnergySourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FuelEnergySource <em>Fuel Energy Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FuelEnergySource
	 * @generated
	 */
	public Adapter createFuelEnergySourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.BatteryEnergySource <em>Battery Energy Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.BatteryEnergySource
	 * @generated
	 */
	public Adapter createBatteryEnergySourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FixedBatteryEnergySource <em>Fixed Battery Energy Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FixedBatteryEnergySource
	 * @generated
	 */
	public Adapter createFixedBatteryEnergySourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource <em>Swappable Battery Energy Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource
	 * @generated
	 */
	public Adapter createSwappableBatteryEnergySourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.SchedulingPolicy <em>Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.SchedulingPolicy
	 * @generated
	 */
	public Adapter createSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TasksSchedulingPolicy <em>Tasks Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TasksSchedulingPolicy
	 * @generated
	 */
	public Adapter createTasksSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy <em>Mining Fronts Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy
	 * @generated
	 */
	public Adapter createMiningFrontsSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TargetSchedulingPolicy <em>Target Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TargetSchedulingPolicy
	 * @generated
	 */
	public Adapter createTargetSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.HaulageSortingRecord <em>Haulage Sorting Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.HaulageSortingRecord
	 * @generated
	 */
	public Adapter createHaulageSortingRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.HaulageFilteringRecord <em>Haulage Filtering Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.HaulageFilteringRecord
	 * @generated
	 */
	public Adapter createHaulageFilteringRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MineArea <em>Area</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MineArea
	 * @generated
	 */
	public Adapter createMineAreaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MineNode <em>Node</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MineNode
	 * @generated
	 */
	public Adapter createMineNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RailVeyor <em>Rail Veyor</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RailVeyor
	 * @generated
	 */
	public Adapter createRailVeyorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RailVeyorRoute <em>Rail Veyor Route</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RailVeyorRoute
	 * @generated
	 */
	public Adapter createRailVeyorRouteAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LoadOutTask <em>Load Out Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LoadOutTask
	 * @generated
	 */
	public Adapter createLoadOutTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LabelObject <em>Label Object</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LabelObject
	 * @generated
	 */
	public Adapter createLabelObjectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.AdvancementDelay <em>Advancement Delay</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.AdvancementDelay
	 * @generated
	 */
	public Adapter createAdvancementDelayAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LayoutLayer <em>Layout Layer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LayoutLayer
	 * @generated
	 */
	public Adapter createLayoutLayerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LayoutPolyline <em>Layout Polyline</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LayoutPolyline
	 * @generated
	 */
	public Adapter createLayoutPolylineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MineArc <em>Arc</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MineArc
	 * @generated
	 */
	public Adapter createMineArcAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TruckType <em>Truck Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TruckType
	 * @generated
	 */
	public Adapter createTruckTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.HaulerType <em>Hauler Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.HaulerType
	 * @generated
	 */
	public Adapter createHaulerTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.AccelerationType <em>Acceleration Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.AccelerationType
	 * @generated
	 */
	public Adapter createAccelerationTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Truck <em>Truck</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Truck
	 * @generated
	 */
	public Adapter createTruckAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Material <em>Material</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Material
	 * @generated
	 */
	public Adapter createMaterialAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FuelingStation <em>Fueling Station</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FuelingStation
	 * @generated
	 */
	public Adapter createFuelingStationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RechargingEquipment <em>Recharging Equipment</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RechargingEquipment
	 * @generated
	 */
	public Adapter createRechargingEquipmentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RechargingStation <em>Recharging Station</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RechargingStation
	 * @generated
	 */
	public Adapter createRechargingStationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RechargingBay <em>Recharging Bay</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RechargingBay
	 * @generated
	 */
	public Adapter createRechargingBayAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord <em>Recharging Bay Initial Stock Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord
	 * @generated
	 */
	public Adapter createRechargingBayInitialStockRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MineSegment <em>Segment</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MineSegment
	 * @generated
	 */
	public Adapter createMineSegmentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MiningFront <em>Mining Front</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MiningFront
	 * @generated
	 */
	public Adapter createMiningFrontAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Shift <em>Shift</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Shift
	 * @generated
	 */
	public Adapter createShiftAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.BlastPeriod <em>Blast Period</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.BlastPeriod
	 * @generated
	 */
	public Adapter createBlastPeriodAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.OreType <em>Ore Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.OreType
	 * @generated
	 */
	public Adapter createOreTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.DrillingMachine <em>Drilling Machine</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.DrillingMachine
	 * @generated
	 */
	public Adapter createDrillingMachineAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.DrillingMachineType <em>Drilling Machine Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.DrillingMachineType
	 * @generated
	 */
	public Adapter createDrillingMachineTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Charger <em>Charger</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Charger
	 * @generated
	 */
	public Adapter createChargerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.ChargerType <em>Charger Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.ChargerType
	 * @generated
	 */
	public Adapter createChargerTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Loader <em>Loader</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Loader
	 * @generated
	 */
	public Adapter createLoaderAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.LoaderType <em>Loader Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.LoaderType
	 * @generated
	 */
	public Adapter createLoaderTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FailureSet <em>Failure Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FailureSet
	 * @generated
	 */
	public Adapter createFailureSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.FailureSetRecord <em>Failure Set Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.FailureSetRecord
	 * @generated
	 */
	public Adapter createFailureSetRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MaintenanceSet <em>Maintenance Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MaintenanceSet
	 * @generated
	 */
	public Adapter createMaintenanceSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MaintenanceSetRecord <em>Maintenance Set Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MaintenanceSetRecord
	 * @generated
	 */
	public Adapter createMaintenanceSetRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MaintenanceRun <em>Maintenance Run</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MaintenanceRun
	 * @generated
	 */
	public Adapter createMaintenanceRunAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.OffschedulePeriodSet <em>Offschedule Period Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.OffschedulePeriodSet
	 * @generated
	 */
	public Adapter createOffschedulePeriodSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord <em>Offschedule Period Set Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord
	 * @generated
	 */
	public Adapter createOffschedulePeriodSetRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Train <em>Train</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Train
	 * @generated
	 */
	public Adapter createTrainAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Asset <em>Asset</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Asset
	 * @generated
	 */
	public Adapter createAssetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.UnavailabilityRecord <em>Unavailability Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.UnavailabilityRecord
	 * @generated
	 */
	public Adapter createUnavailabilityRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Task <em>Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Task
	 * @generated
	 */
	public Adapter createTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MiningFrontPlanRecord <em>Mining Front Plan Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MiningFrontPlanRecord
	 * @generated
	 */
	public Adapter createMiningFrontPlanRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TargetPlanRecord <em>Target Plan Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TargetPlanRecord
	 * @generated
	 */
	public Adapter createTargetPlanRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.DrillingTask <em>Drilling Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.DrillingTask
	 * @generated
	 */
	public Adapter createDrillingTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.ChargingTask <em>Charging Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.ChargingTask
	 * @generated
	 */
	public Adapter createChargingTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Storage <em>Storage</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Storage
	 * @generated
	 */
	public Adapter createStorageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Crusher <em>Crusher</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Crusher
	 * @generated
	 */
	public Adapter createCrusherAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.ProcessingPlant <em>Processing Plant</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.ProcessingPlant
	 * @generated
	 */
	public Adapter createProcessingPlantAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Conveyor <em>Conveyor</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Conveyor
	 * @generated
	 */
	public Adapter createConveyorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.ConveyorReversionRecord <em>Conveyor Reversion Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.ConveyorReversionRecord
	 * @generated
	 */
	public Adapter createConveyorReversionRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TransportationDestination <em>Transportation Destination</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TransportationDestination
	 * @generated
	 */
	public Adapter createTransportationDestinationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TransportationSource <em>Transportation Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TransportationSource
	 * @generated
	 */
	public Adapter createTransportationSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.AngularSpeedRecord <em>Angular Speed Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.AngularSpeedRecord
	 * @generated
	 */
	public Adapter createAngularSpeedRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord <em>Angular Fuel Consumption Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord
	 * @generated
	 */
	public Adapter createAngularFuelConsumptionRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RimpullCurveRecord <em>Rimpull Curve Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RimpullCurveRecord
	 * @generated
	 */
	public Adapter createRimpullCurveRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.RetardingCurveRecord <em>Retarding Curve Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.RetardingCurveRecord
	 * @generated
	 */
	public Adapter createRetardingCurveRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MinePosition <em>Mine Position</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MinePosition
	 * @generated
	 */
	public Adapter createMinePositionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.TextLabel <em>Text Label</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.TextLabel
	 * @generated
	 */
	public Adapter createTextLabelAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Transporter <em>Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Transporter
	 * @generated
	 */
	public Adapter createTransporterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Object3DRecord <em>Object3 DRecord</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Object3DRecord
	 * @generated
	 */
	public Adapter createObject3DRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.SurfaceRecord <em>Surface Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.SurfaceRecord
	 * @generated
	 */
	public Adapter createSurfaceRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.BlockModelRecord <em>Block Model Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.BlockModelRecord
	 * @generated
	 */
	public Adapter createBlockModelRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.AdvancementType <em>Advancement Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.AdvancementType
	 * @generated
	 */
	public Adapter createAdvancementTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MaterialMixContainer <em>Material Mix Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MaterialMixContainer
	 * @generated
	 */
	public Adapter createMaterialMixContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.MaterialMixRecord <em>Material Mix Record</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.MaterialMixRecord
	 * @generated
	 */
	public Adapter createMaterialMixRecordAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.ConveyorOutputBunker <em>Conveyor Output Bunker</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.ConveyorOutputBunker
	 * @generated
	 */
	public Adapter createConveyorOutputBunkerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Bendpoint <em>Bendpoint</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Bendpoint
	 * @generated
	 */
	public Adapter createBendpointAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.datamodel.Scenario <em>Scenario</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.datamodel.Scenario
	 * @generated
	 */
	public Adapter createScenarioAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
