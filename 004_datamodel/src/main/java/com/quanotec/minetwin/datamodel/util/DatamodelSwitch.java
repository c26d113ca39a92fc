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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance
 * hierarchy until a non-null result is returned, which is the result of the
 * switch. <!-- end-user-doc -->
 * 
 * @see com.quanotec.minetwin.datamodel.DatamodelPackage
 * @generated
 */
public class DatamodelSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static DatamodelPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public DatamodelSwitch() {
		if (modelPackage == null) {
			modelPackage = DatamodelPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			Scenario scenario = (Scenario) theEObject;
			T result = caseScenario(scenario);
			if (result == null)
				result = caseIdentifiedObject(scenario);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			OreFlowNode oreFlowNode = (OreFlowNode) theEObject;
			T result = caseOreFlowNode(oreFlowNode);
			if (result == null)
				result = caseIdentifiedObject(oreFlowNode);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			LocatableObject locatableObject = (LocatableObject) theEObject;
			T result = caseLocatableObject(locatableObject);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			IdentifiedObject identifiedObject = (IdentifiedObject) theEObject;
			T result = caseIdentifiedObject(identifiedObject);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			OreFlowDestination oreFlowDestination = (OreFlowDestination) theEObject;
			T result = caseOreFlowDestination(oreFlowDestination);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			Zone zone = (Zone) theEObject;
			T result = caseZone(zone);
			if (result == null)
				result = caseIdentifiedObject(zone);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			StoppagesOwner stoppagesOwner = (StoppagesOwner) theEObject;
			T result = caseStoppagesOwner(stoppagesOwner);
			if (result == null)
				result = caseIdentifiedObject(stoppagesOwner);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			EquipmentUnit equipmentUnit = (EquipmentUnit) theEObject;
			T result = caseEquipmentUnit(equipmentUnit);
			if (result == null)
				result = caseAsset(equipmentUnit);
			if (result == null)
				result = caseIdentifiedObject(equipmentUnit);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			EquipmentType equipmentType = (EquipmentType) theEObject;
			T result = caseEquipmentType(equipmentType);
			if (result == null)
				result = caseStoppagesOwner(equipmentType);
			if (result == null)
				result = caseIdentifiedObject(equipmentType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			Battery battery = (Battery) theEObject;
			T result = caseBattery(battery);
			if (result == null)
				result = caseIdentifiedObject(battery);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			FixedBattery fixedBattery = (FixedBattery) theEObject;
			T result = caseFixedBattery(fixedBattery);
			if (result == null)
				result = caseBattery(fixedBattery);
			if (result == null)
				result = caseIdentifiedObject(fixedBattery);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			SwappableBattery swappableBattery = (SwappableBattery) theEObject;
			T result = caseSwappableBattery(swappableBattery);
			if (result == null)
				result = caseBattery(swappableBattery);
			if (result == null)
				result = caseIdentifiedObject(swappableBattery);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			EnergySourceEquipmentType energySourceEquipmentType = (EnergySourceEquipmentType) theEObject;
			T result = caseEnergySourceEquipmentType(energySourceEquipmentType);
			if (result == null)
				result = caseEquipmentType(energySourceEquipmentType);
			if (result == null)
				result = caseStoppagesOwner(energySourceEquipmentType);
			if (result == null)
				result = caseIdentifiedObject(energySourceEquipmentType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			EnergySource energySource = (EnergySource) theEObject;
			T result = caseEnergySource(energySource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			FuelEnergySource fuelEnergySource = (FuelEnergySource) theEObject;
			T result = caseFuelEnergySource(fuelEnergySource);
			if (result == null)
				result = caseEnergySource(fuelEnergySource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			BatteryEnergySource batteryEnergySource = (BatteryEnergySource) theEObject;
			T result = caseBatteryEnergySource(batteryEnergySource);
			if (result == null)
				result = caseEnergySource(batteryEnergySource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			FixedBatteryEnergySource fixedBatteryEnergySource = (FixedBatteryEnergySource) theEObject;
			T result = caseFixedBatteryEnergySource(fixedBatteryEnergySource);
			if (result == null)
				result = caseBatteryEnergySource(fixedBatteryEnergySource);
			if (result == null)
				result = caseEnergySource(fixedBatteryEnergySource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			SwappableBatteryEnergySource swappableBatteryEnergySource = (SwappableBatteryEnergySource) theEObject;
			T result = caseSwappableBatteryEnergySource(swappableBatteryEnergySource);
			if (result == null)
				result = caseBatteryEnergySource(swappableBatteryEnergySource);
			if (result == null)
				result = caseEnergySource(swappableBatteryEnergySource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 18: {
			FuelingStation fuelingStation = (FuelingStation) theEObject;
			T result = caseFuelingStation(fuelingStation);
			if (result == null)
				result = caseLocatableObject(fuelingStation);
			if (result == null)
				result = caseIdentifiedObject(fuelingStation);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 19: {
			RechargingEquipment rechargingEquipment = (RechargingEquipment) theEObject;
			T result = caseRechargingEquipment(rechargingEquipment);
			if (result == null)
				result = caseLocatableObject(rechargingEquipment);
			if (result == null)
				result = caseIdentifiedObject(rechargingEquipment);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 20: {
			RechargingStation rechargingStation = (RechargingStation) theEObject;
			T result = caseRechargingStation(rechargingStation);
			if (result == null)
				result = caseRechargingEquipment(rechargingStation);
			if (result == null)
				result = caseLocatableObject(rechargingStation);
			if (result == null)
				result = caseIdentifiedObject(rechargingStation);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 21: {
			RechargingBay rechargingBay = (RechargingBay) theEObject;
			T result = caseRechargingBay(rechargingBay);
			if (result == null)
				result = caseRechargingEquipment(rechargingBay);
			if (result == null)
				result = caseLocatableObject(rechargingBay);
			if (result == null)
				result = caseIdentifiedObject(rechargingBay);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 22: {
			RechargingBayInitialStockRecord rechargingBayInitialStockRecord = (RechargingBayInitialStockRecord) theEObject;
			T result = caseRechargingBayInitialStockRecord(rechargingBayInitialStockRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 23: {
			SchedulingPolicy schedulingPolicy = (SchedulingPolicy) theEObject;
			T result = caseSchedulingPolicy(schedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 24: {
			TasksSchedulingPolicy tasksSchedulingPolicy = (TasksSchedulingPolicy) theEObject;
			T result = caseTasksSchedulingPolicy(tasksSchedulingPolicy);
			if (result == null)
				result = caseSchedulingPolicy(tasksSchedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 25: {
			MiningFrontsSchedulingPolicy miningFrontsSchedulingPolicy = (MiningFrontsSchedulingPolicy) theEObject;
			T result = caseMiningFrontsSchedulingPolicy(miningFrontsSchedulingPolicy);
			if (result == null)
				result = caseSchedulingPolicy(miningFrontsSchedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 26: {
			TargetSchedulingPolicy targetSchedulingPolicy = (TargetSchedulingPolicy) theEObject;
			T result = caseTargetSchedulingPolicy(targetSchedulingPolicy);
			if (result == null)
				result = caseSchedulingPolicy(targetSchedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 27: {
			HaulageSortingRecord haulageSortingRecord = (HaulageSortingRecord) theEObject;
			T result = caseHaulageSortingRecord(haulageSortingRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 28: {
			HaulageFilteringRecord haulageFilteringRecord = (HaulageFilteringRecord) theEObject;
			T result = caseHaulageFilteringRecord(haulageFilteringRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 29: {
			Bendpoint bendpoint = (Bendpoint) theEObject;
			T result = caseBendpoint(bendpoint);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 30: {
			MineArea mineArea = (MineArea) theEObject;
			T result = caseMineArea(mineArea);
			if (result == null)
				result = caseIdentifiedObject(mineArea);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 31: {
			MineArc mineArc = (MineArc) theEObject;
			T result = caseMineArc(mineArc);
			if (result == null)
				result = caseIdentifiedObject(mineArc);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 32: {
			TruckType truckType = (TruckType) theEObject;
			T result = caseTruckType(truckType);
			if (result == null)
				result = caseAccelerationType(truckType);
			if (result == null)
				result = caseHaulerType(truckType);
			if (result == null)
				result = caseEnergySourceEquipmentType(truckType);
			if (result == null)
				result = caseEquipmentType(truckType);
			if (result == null)
				result = caseStoppagesOwner(truckType);
			if (result == null)
				result = caseIdentifiedObject(truckType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 33: {
			HaulerType haulerType = (HaulerType) theEObject;
			T result = caseHaulerType(haulerType);
			if (result == null)
				result = caseEnergySourceEquipmentType(haulerType);
			if (result == null)
				result = caseEquipmentType(haulerType);
			if (result == null)
				result = caseStoppagesOwner(haulerType);
			if (result == null)
				result = caseIdentifiedObject(haulerType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 34: {
			AccelerationType accelerationType = (AccelerationType) theEObject;
			T result = caseAccelerationType(accelerationType);
			if (result == null)
				result = caseHaulerType(accelerationType);
			if (result == null)
				result = caseEnergySourceEquipmentType(accelerationType);
			if (result == null)
				result = caseEquipmentType(accelerationType);
			if (result == null)
				result = caseStoppagesOwner(accelerationType);
			if (result == null)
				result = caseIdentifiedObject(accelerationType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 35: {
			Truck truck = (Truck) theEObject;
			T result = caseTruck(truck);
			if (result == null)
				result = caseTransporter(truck);
			if (result == null)
				result = caseEquipmentUnit(truck);
			if (result == null)
				result = caseAsset(truck);
			if (result == null)
				result = caseIdentifiedObject(truck);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 36: {
			Material material = (Material) theEObject;
			T result = caseMaterial(material);
			if (result == null)
				result = caseIdentifiedObject(material);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 37: {
			MaterialMixRecord materialMixRecord = (MaterialMixRecord) theEObject;
			T result = caseMaterialMixRecord(materialMixRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 38: {
			MineSegment mineSegment = (MineSegment) theEObject;
			T result = caseMineSegment(mineSegment);
			if (result == null)
				result = caseIdentifiedObject(mineSegment);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 39: {
			MiningFront miningFront = (MiningFront) theEObject;
			T result = caseMiningFront(miningFront);
			if (result == null)
				result = caseAsset(miningFront);
			if (result == null)
				result = caseMaterialMixContainer(miningFront);
			if (result == null)
				result = caseTransportationSource(miningFront);
			if (result == null)
				result = caseIdentifiedObject(miningFront);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 40: {
			Shift shift = (Shift) theEObject;
			T result = caseShift(shift);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 41: {
			BlastPeriod blastPeriod = (BlastPeriod) theEObject;
			T result = caseBlastPeriod(blastPeriod);
			if (result == null)
				result = caseIdentifiedObject(blastPeriod);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 42: {
			OreType oreType = (OreType) theEObject;
			T result = caseOreType(oreType);
			if (result == null)
				result = caseIdentifiedObject(oreType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 43: {
			DrillingMachine drillingMachine = (DrillingMachine) theEObject;
			T result = caseDrillingMachine(drillingMachine);
			if (result == null)
				result = caseEquipmentUnit(drillingMachine);
			if (result == null)
				result = caseAsset(drillingMachine);
			if (result == null)
				result = caseIdentifiedObject(drillingMachine);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 44: {
			DrillingMachineType drillingMachineType = (DrillingMachineType) theEObject;
			T result = caseDrillingMachineType(drillingMachineType);
			if (result == null)
				result = caseEquipmentType(drillingMachineType);
			if (result == null)
				result = caseStoppagesOwner(drillingMachineType);
			if (result == null)
				result = caseIdentifiedObject(drillingMachineType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 45: {
			Charger charger = (Charger) theEObject;
			T result = caseCharger(charger);
			if (result == null)
				result = caseEquipmentUnit(charger);
			if (result == null)
				result = caseAsset(charger);
			if (result == null)
				result = caseIdentifiedObject(charger);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 46: {
			ChargerType chargerType = (ChargerType) theEObject;
			T result = caseChargerType(chargerType);
			if (result == null)
				result = caseEquipmentType(chargerType);
			if (result == null)
				result = caseStoppagesOwner(chargerType);
			if (result == null)
				result = caseIdentifiedObject(chargerType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 47: {
			Loader loader = (Loader) theEObject;
			T result = caseLoader(loader);
			if (result == null)
				result = caseTransporter(loader);
			if (result == null)
				result = caseEquipmentUnit(loader);
			if (result == null)
				result = caseAsset(loader);
			if (result == null)
				result = caseIdentifiedObject(loader);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 48: {
			LoaderType loaderType = (LoaderType) theEObject;
			T result = caseLoaderType(loaderType);
			if (result == null)
				result = caseAccelerationType(loaderType);
			if (result == null)
				result = caseHaulerType(loaderType);
			if (result == null)
				result = caseEnergySourceEquipmentType(loaderType);
			if (result == null)
				result = caseEquipmentType(loaderType);
			if (result == null)
				result = caseStoppagesOwner(loaderType);
			if (result == null)
				result = caseIdentifiedObject(loaderType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 49: {
			FailureSet failureSet = (FailureSet) theEObject;
			T result = caseFailureSet(failureSet);
			if (result == null)
				result = caseIdentifiedObject(failureSet);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 50: {
			FailureSetRecord failureSetRecord = (FailureSetRecord) theEObject;
			T result = caseFailureSetRecord(failureSetRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 51: {
			MaintenanceSet maintenanceSet = (MaintenanceSet) theEObject;
			T result = caseMaintenanceSet(maintenanceSet);
			if (result == null)
				result = caseIdentifiedObject(maintenanceSet);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 52: {
			MaintenanceSetRecord maintenanceSetRecord = (MaintenanceSetRecord) theEObject;
			T result = caseMaintenanceSetRecord(maintenanceSetRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 53: {
			MaintenanceRun maintenanceRun = (MaintenanceRun) theEObject;
			T result = caseMaintenanceRun(maintenanceRun);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 54: {
			OffschedulePeriodSet offschedulePeriodSet = (OffschedulePeriodSet) theEObject;
			T result = caseOffschedulePeriodSet(offschedulePeriodSet);
			if (result == null)
				result = caseIdentifiedObject(offschedulePeriodSet);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 55: {
			OffschedulePeriodSetRecord offschedulePeriodSetRecord = (OffschedulePeriodSetRecord) theEObject;
			T result = caseOffschedulePeriodSetRecord(offschedulePeriodSetRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 56: {
			Train train = (Train) theEObject;
			T result = caseTrain(train);
			if (result == null)
				result = caseEquipmentUnit(train);
			if (result == null)
				result = caseStoppagesOwner(train);
			if (result == null)
				result = caseAsset(train);
			if (result == null)
				result = caseIdentifiedObject(train);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 57: {
			Asset asset = (Asset) theEObject;
			T result = caseAsset(asset);
			if (result == null)
				result = caseIdentifiedObject(asset);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 58: {
			UnavailabilityRecord unavailabilityRecord = (UnavailabilityRecord) theEObject;
			T result = caseUnavailabilityRecord(unavailabilityRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 59: {
			Task task = (Task) theEObject;
			T result = caseTask(task);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 60: {
			MiningFrontPlanRecord miningFrontPlanRecord = (MiningFrontPlanRecord) theEObject;
			T result = caseMiningFrontPlanRecord(miningFrontPlanRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 61: {
			TargetPlanRecord targetPlanRecord = (TargetPlanRecord) theEObject;
			T result = caseTargetPlanRecord(targetPlanRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 62: {
			DrillingTask drillingTask = (DrillingTask) theEObject;
			T result = caseDrillingTask(drillingTask);
			if (result == null)
				result = caseTask(drillingTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 63: {
			ChargingTask chargingTask = (ChargingTask) theEObject;
			T result = caseChargingTask(chargingTask);
			if (result == null)
				result = caseTask(chargingTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 64: {
			ConveyorOutputBunker conveyorOutputBunker = (ConveyorOutputBunker) theEObject;
			T result = caseConveyorOutputBunker(conveyorOutputBunker);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 65: {
			Storage storage = (Storage) theEObject;
			T result = caseStorage(storage);
			if (result == null)
				result = caseConveyorOutputBunker(storage);
			if (result == null)
				result = caseTransportationDestination(storage);
			if (result == null)
				result = caseOreFlowDestination(storage);
			if (result == null)
				result = caseOreFlowNode(storage);
			if (result == null)
				result = caseLabelObject(storage);
			if (result == null)
				result = caseLocatableObject(storage);
			if (result == null)
				result = caseIdentifiedObject(storage);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 66: {
			Crusher crusher = (Crusher) theEObject;
			T result = caseCrusher(crusher);
			if (result == null)
				result = caseAsset(crusher);
			if (result == null)
				result = caseOreFlowNode(crusher);
			if (result == null)
				result = caseLabelObject(crusher);
			if (result == null)
				result = caseIdentifiedObject(crusher);
			if (result == null)
				result = caseLocatableObject(crusher);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 67: {
			ProcessingPlant processingPlant = (ProcessingPlant) theEObject;
			T result = caseProcessingPlant(processingPlant);
			if (result == null)
				result = caseAsset(processingPlant);
			if (result == null)
				result = caseOreFlowNode(processingPlant);
			if (result == null)
				result = caseLabelObject(processingPlant);
			if (result == null)
				result = caseIdentifiedObject(processingPlant);
			if (result == null)
				result = caseLocatableObject(processingPlant);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 68: {
			Conveyor conveyor = (Conveyor) theEObject;
			T result = caseConveyor(conveyor);
			if (result == null)
				result = caseAsset(conveyor);
			if (result == null)
				result = caseStoppagesOwner(conveyor);
			if (result == null)
				result = caseIdentifiedObject(conveyor);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 69: {
			ConveyorReversionRecord conveyorReversionRecord = (ConveyorReversionRecord) theEObject;
			T result = caseConveyorReversionRecord(conveyorReversionRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 70: {
			TransportationDestination transportationDestination = (TransportationDestination) theEObject;
			T result = caseTransportationDestination(transportationDestination);
			if (result == null)
				result = caseIdentifiedObject(transportationDestination);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 71: {
			TransportationSource transportationSource = (TransportationSource) theEObject;
			T result = caseTransportationSource(transportationSource);
			if (result == null)
				result = caseIdentifiedObject(transportationSource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 72: {
			AngularSpeedRecord angularSpeedRecord = (AngularSpeedRecord) theEObject;
			T result = caseAngularSpeedRecord(angularSpeedRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 73: {
			AngularFuelConsumptionRecord angularFuelConsumptionRecord = (AngularFuelConsumptionRecord) theEObject;
			T result = caseAngularFuelConsumptionRecord(angularFuelConsumptionRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 74: {
			RimpullCurveRecord rimpullCurveRecord = (RimpullCurveRecord) theEObject;
			T result = caseRimpullCurveRecord(rimpullCurveRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 75: {
			RetardingCurveRecord retardingCurveRecord = (RetardingCurveRecord) theEObject;
			T result = caseRetardingCurveRecord(retardingCurveRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 76: {
			MinePosition minePosition = (MinePosition) theEObject;
			T result = caseMinePosition(minePosition);
			if (result == null)
				result = caseIdentifiedObject(minePosition);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 77: {
			TextLabel textLabel = (TextLabel) theEObject;
			T result = caseTextLabel(textLabel);
			if (result == null)
				result = caseLocatableObject(textLabel);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 78: {
			Transporter transporter = (Transporter) theEObject;
			T result = caseTransporter(transporter);
			if (result == null)
				result = caseEquipmentUnit(transporter);
			if (result == null)
				result = caseAsset(transporter);
			if (result == null)
				result = caseIdentifiedObject(transporter);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 79: {
			Object3DRecord object3DRecord = (Object3DRecord) theEObject;
			T result = caseObject3DRecord(object3DRecord);
			if (result == null)
				result = caseIdentifiedObject(object3DRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 80: {
			SurfaceRecord surfaceRecord = (SurfaceRecord) theEObject;
			T result = caseSurfaceRecord(surfaceRecord);
			if (result == null)
				result = caseObject3DRecord(surfaceRecord);
			if (result == null)
				result = caseIdentifiedObject(surfaceRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 81: {
			BlockModelRecord blockModelRecord = (BlockModelRecord) theEObject;
			T result = caseBlockModelRecord(blockModelRecord);
			if (result == null)
				result = caseObject3DRecord(blockModelRecord);
			if (result == null)
				result = caseIdentifiedObject(blockModelRecord);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 82: {
			AdvancementType advancementType = (AdvancementType) theEObject;
			T result = caseAdvancementType(advancementType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 83: {
			MaterialMixContainer materialMixContainer = (MaterialMixContainer) theEObject;
			T result = caseMaterialMixContainer(materialMixContainer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 84: {
			MineNode mineNode = (MineNode) theEObject;
			T result = caseMineNode(mineNode);
			if (result == null)
				result = caseOreFlowNode(mineNode);
			if (result == null)
				result = caseLocatableObject(mineNode);
			if (result == null)
				result = caseIdentifiedObject(mineNode);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 85: {
			RailVeyor railVeyor = (RailVeyor) theEObject;
			T result = caseRailVeyor(railVeyor);
			if (result == null)
				result = caseEquipmentUnit(railVeyor);
			if (result == null)
				result = caseStoppagesOwner(railVeyor);
			if (result == null)
				result = caseAsset(railVeyor);
			if (result == null)
				result = caseIdentifiedObject(railVeyor);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 86: {
			RailVeyorRoute railVeyorRoute = (RailVeyorRoute) theEObject;
			T result = caseRailVeyorRoute(railVeyorRoute);
			if (result == null)
				result = caseIdentifiedObject(railVeyorRoute);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 87: {
			LoadOutTask loadOutTask = (LoadOutTask) theEObject;
			T result = caseLoadOutTask(loadOutTask);
			if (result == null)
				result = caseTask(loadOutTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 88: {
			LabelObject labelObject = (LabelObject) theEObject;
			T result = caseLabelObject(labelObject);
			if (result == null)
				result = caseLocatableObject(labelObject);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 89: {
			AdvancementDelay advancementDelay = (AdvancementDelay) theEObject;
			T result = caseAdvancementDelay(advancementDelay);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 90: {
			LayoutLayer layoutLayer = (LayoutLayer) theEObject;
			T result = caseLayoutLayer(layoutLayer);
			if (result == null)
				result = caseIdentifiedObject(layoutLayer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 91: {
			LayoutPolyline layoutPolyline = (LayoutPolyline) theEObject;
			T result = caseLayoutPolyline(layoutPolyline);
			if (result == null)
				result = caseIdentifiedObject(layoutPolyline);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ore Flow Node</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ore Flow Node</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOreFlowNode(OreFlowNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Locatable Object</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Locatable Object</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLocatableObject(LocatableObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Identified Object</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Identified Object</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIdentifiedObject(IdentifiedObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ore Flow Destination</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ore Flow Destination</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOreFlowDestination(OreFlowDestination object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Zone</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Zone</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseZone(Zone object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stoppages Owner</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stoppages Owner</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStoppagesOwner(StoppagesOwner object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Equipment Unit</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Equipment Unit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEquipmentUnit(EquipmentUnit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Equipment Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Equipment Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEquipmentType(EquipmentType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Battery</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Battery</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBattery(Battery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Fixed Battery</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Fixed Battery</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFixedBattery(FixedBattery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Swappable Battery</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Swappable Battery</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSwappableBattery(SwappableBattery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Energy Source Equipment Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Energy Source Equipment Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnergySourceEquipmentType(EnergySourceEquipmentType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Energy Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Energy Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnergySource(EnergySource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Fuel Energy Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Fuel Energy Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFuelEnergySource(FuelEnergySource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Battery Energy Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Battery Energy Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBatteryEnergySource(BatteryEnergySource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Fixed Battery Energy Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Fixed Battery Energy Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFixedBatteryEnergySource(FixedBatteryEnergySource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Swappable Battery Energy Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Swappable Battery Energy Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSwappableBatteryEnergySource(SwappableBatteryEnergySource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Scheduling Policy</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Scheduling Policy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSchedulingPolicy(SchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tasks Scheduling Policy</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tasks Scheduling Policy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTasksSchedulingPolicy(TasksSchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mining Fronts Scheduling Policy</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mining Fronts Scheduling Policy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMiningFrontsSchedulingPolicy(MiningFrontsSchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Target Scheduling Policy</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Target Scheduling Policy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTargetSchedulingPolicy(TargetSchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Haulage Sorting Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Haulage Sorting Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHaulageSortingRecord(HaulageSortingRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Haulage Filtering Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Haulage Filtering Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHaulageFilteringRecord(HaulageFilteringRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mine Area</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mine Area</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMineArea(MineArea object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mine Node</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mine Node</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMineNode(MineNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rail Veyor</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rail Veyor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRailVeyor(RailVeyor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rail Veyor Route</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rail Veyor Route</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRailVeyorRoute(RailVeyorRoute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Load Out Task</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Load Out Task</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLoadOutTask(LoadOutTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Label Object</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Label Object</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLabelObject(LabelObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Advancement Delay</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Advancement Delay</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAdvancementDelay(AdvancementDelay object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Layout Layer</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Layout Layer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLayoutLayer(LayoutLayer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Layout Polyline</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Layout Polyline</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLayoutPolyline(LayoutPolyline object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mine Arc</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mine Arc</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMineArc(MineArc object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Truck Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Truck Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTruckType(TruckType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Hauler Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Hauler Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHaulerType(HaulerType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Acceleration Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Acceleration Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAccelerationType(AccelerationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Truck</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Truck</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTruck(Truck object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Material</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Material</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaterial(Material object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Fueling Station</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Fueling Station</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFuelingStation(FuelingStation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Recharging Equipment</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Recharging Equipment</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRechargingEquipment(RechargingEquipment object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Recharging Station</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Recharging Station</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRechargingStation(RechargingStation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Recharging Bay</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Recharging Bay</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRechargingBay(RechargingBay object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Recharging Bay Initial Stock Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Recharging Bay Initial Stock Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRechargingBayInitialStockRecord(RechargingBayInitialStockRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mine Segment</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mine Segment</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMineSegment(MineSegment object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mining Front</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mining Front</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMiningFront(MiningFront object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Shift</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Shift</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseShift(Shift object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Blast Period</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Blast Period</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBlastPeriod(BlastPeriod object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ore Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ore Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOreType(OreType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Drilling Machine</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Drilling Machine</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDrillingMachine(DrillingMachine object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Drilling Machine Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Drilling Machine Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDrillingMachineType(DrillingMachineType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Charger</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Charger</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCharger(Charger object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Charger Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Charger Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseChargerType(ChargerType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Loader</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Loader</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLoader(Loader object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Loader Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Loader Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLoaderType(LoaderType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Failure Set</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Failure Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFailureSet(FailureSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Failure Set Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Failure Set Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFailureSetRecord(FailureSetRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Maintenance Set</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Maintenance Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaintenanceSet(MaintenanceSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Maintenance Set Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Maintenance Set Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaintenanceSetRecord(MaintenanceSetRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Maintenance Run</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Maintenance Run</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaintenanceRun(MaintenanceRun object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Offschedule Period Set</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Offschedule Period Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOffschedulePeriodSet(OffschedulePeriodSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Offschedule Period Set Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Offschedule Period Set Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOffschedulePeriodSetRecord(OffschedulePeriodSetRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Train</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Train</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTrain(Train object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Asset</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Asset</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAsset(Asset object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unavailability Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unavailability Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseUnavailabilityRecord(UnavailabilityRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Task</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Task</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTask(Task object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mining Front Plan Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mining Front Plan Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMiningFrontPlanRecord(MiningFrontPlanRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Target Plan Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Target Plan Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTargetPlanRecord(TargetPlanRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Drilling Task</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Drilling Task</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDrillingTask(DrillingTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Charging Task</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Charging Task</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseChargingTask(ChargingTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Storage</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Storage</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStorage(Storage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Crusher</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Crusher</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCrusher(Crusher object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Processing Plant</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Processing Plant</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProcessingPlant(ProcessingPlant object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conveyor</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conveyor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConveyor(Conveyor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conveyor Reversion Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conveyor Reversion Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConveyorReversionRecord(ConveyorReversionRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transportation Destination</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Transportation Destination</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTransportationDestination(TransportationDestination object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transportation Source</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Transportation Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTransportationSource(TransportationSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Angular Speed Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Angular Speed Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAngularSpeedRecord(AngularSpeedRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Angular Fuel Consumption Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Angular Fuel Consumption Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAngularFuelConsumptionRecord(AngularFuelConsumptionRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rimpull Curve Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rimpull Curve Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRimpullCurveRecord(RimpullCurveRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Retarding Curve Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Retarding Curve Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRetardingCurveRecord(RetardingCurveRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mine Position</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mine Position</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMinePosition(MinePosition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Text Label</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Text Label</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTextLabel(TextLabel object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transporter</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Transporter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTransporter(Transporter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Object3 DRecord</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Object3 DRecord</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseObject3DRecord(Object3DRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Surface Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Surface Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSurfaceRecord(SurfaceRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Block Model Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Block Model Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBlockModelRecord(BlockModelRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Advancement Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Advancement Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAdvancementType(AdvancementType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Material Mix Container</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Material Mix Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaterialMixContainer(MaterialMixContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Material Mix Record</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Material Mix Record</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaterialMixRecord(MaterialMixRecord object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conveyor Output Bunker</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conveyor Output Bunker</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConveyorOutputBunker(ConveyorOutputBunker object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Bendpoint</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Bendpoint</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseBendpoint(Bendpoint object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Scenario</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Scenario</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseScenario(Scenario object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch, but this is the last case
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} // DatamodelSwitch
