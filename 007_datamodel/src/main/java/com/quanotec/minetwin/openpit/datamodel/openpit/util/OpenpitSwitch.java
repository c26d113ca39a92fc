package com.quanotec.minetwin.openpit.datamodel.openpit.util;

import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;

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
 */
public class OpenpitSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	protected static OpenpitPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	public OpenpitSwitch() {
		// The package is kept in a static field shared by every switch instance and is filled only
		// by the first construction. isSwitchFor compares against this field.
		if (modelPackage == null) {
			modelPackage = OpenpitPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param ePackage
	 *            the package in question.
	 * @return whether this is a switch for the given package.
	 *         <!-- begin-user-doc -->
	 * 
	 *         <!-- end-user-doc -->
	 * 
	 */
	protected boolean isSwitchFor(EPackage ePackage) {
		// This is an identity comparison, so only the cached OpenpitPackage instance matches. For
		// objects from any other package, the base class tries their first supertype instead, and
		// falls to defaultCase when there is none, without entering the int-based doSwitch.
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 *         <!-- begin-user-doc -->
	 * 
	 *         <!-- end-user-doc -->
	 * 
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// The base Switch class calls this with the classifier ID of the object's own EClass once
		// isSwitchFor has accepted its package, so each numeric label must equal the ID
		// OpenpitPackage gives the class cast below it. If a label and a class get out of step,
		// the result is a ClassCastException or a call to the wrong case method.
		switch (classifierID) {
		// In every case the calls run from the most specific type to the most general, and the
		// first non-null result ends the chain. So a null return from a case method means "not
		// handled here, try the supertype", never "handled, with no value".
		case 0: {
			// An object of a subclass defined in another package arrives here only after the base
			// class has walked up its first supertype to this class, so the cast still holds for
			// it.
			ExcavatorType excavatorType = (ExcavatorType) theEObject;
			T result = caseExcavatorType(excavatorType);
			// ExcavatorType and DozerType (case 7) share the same fallback of EquipmentType,
			// StoppagesOwner and IdentifiedObject. One EquipmentType handler covers both unless
			// the specific case returns first.
			if (result == null)
				result = caseEquipmentType(excavatorType);
			if (result == null)
				result = caseStoppagesOwner(excavatorType);
			if (result == null)
				result = caseIdentifiedObject(excavatorType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			Excavator excavator = (Excavator) theEObject;
			T result = caseExcavator(excavator);
			// Excavator and Dozer (case 8) fall back through EquipmentUnit and Asset but not
			// StoppagesOwner. A handler on caseStoppagesOwner alone catches the equipment types,
			// never the units.
			if (result == null)
				result = caseEquipmentUnit(excavator);
			if (result == null)
				result = caseAsset(excavator);
			if (result == null)
				result = caseIdentifiedObject(excavator);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			Block block = (Block) theEObject;
			T result = caseBlock(block);
			// Order decides the winner when several supertype cases are overridden. For a Block,
			// MiningFront and Asset come before MaterialMixContainer and TransportationSource. If
			// both caseAsset and caseTransportationSource return non-null, a Block yields the
			// Asset result, while a DumpArea (case 3) yields the TransportationSource result.
			if (result == null)
				result = caseMiningFront(block);
			if (result == null)
				result = caseAsset(block);
			if (result == null)
				result = caseMaterialMixContainer(block);
			if (result == null)
				result = caseTransportationSource(block);
			if (result == null)
				result = caseIdentifiedObject(block);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			DumpArea dumpArea = (DumpArea) theEObject;
			T result = caseDumpArea(dumpArea);
			// DumpArea has the longest chain here, with nine supertype cases.
			// TransportationDestination, OreFlowDestination, OreFlowNode, LabelObject and
			// LocatableObject are reached only from this case, so their handlers see nothing else
			// from this package.
			if (result == null)
				result = caseTransportationSource(dumpArea);
			if (result == null)
				result = caseTransportationDestination(dumpArea);
			if (result == null)
				result = caseOreFlowDestination(dumpArea);
			if (result == null)
				result = caseMaterialMixContainer(dumpArea);
			if (result == null)
				result = caseOreFlowNode(dumpArea);
			if (result == null)
				result = caseLabelObject(dumpArea);
			if (result == null)
				result = caseAsset(dumpArea);
			if (result == null)
				result = caseLocatableObject(dumpArea);
			if (result == null)
				result = caseIdentifiedObject(dumpArea);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			OpenpitScenario openpitScenario = (OpenpitScenario) theEObject;
			// OpenpitScenario is tried before Scenario. A non-null result here means caseScenario
			// is never called for these objects.
			T result = caseOpenpitScenario(openpitScenario);
			if (result == null)
				result = caseScenario(openpitScenario);
			if (result == null)
				result = caseIdentifiedObject(openpitScenario);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			HaulageTask haulageTask = (HaulageTask) theEObject;
			T result = caseHaulageTask(haulageTask);
			// The task cases (5, 6, 13, 14, 15) go from their own case straight to caseTask and
			// then defaultCase, with no IdentifiedObject step. A handler on caseIdentifiedObject
			// therefore never sees a task.
			if (result == null)
				result = caseTask(haulageTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			ExcavatorRelocationTask excavatorRelocationTask = (ExcavatorRelocationTask) theEObject;
			T result = caseExcavatorRelocationTask(excavatorRelocationTask);
			if (result == null)
				result = caseTask(excavatorRelocationTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			DozerType dozerType = (DozerType) theEObject;
			T result = caseDozerType(dozerType);
			if (result == null)
				result = caseEquipmentType(dozerType);
			if (result == null)
				result = caseStoppagesOwner(dozerType);
			if (result == null)
				result = caseIdentifiedObject(dozerType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			Dozer dozer = (Dozer) theEObject;
			T result = caseDozer(dozer);
			if (result == null)
				result = caseEquipmentUnit(dozer);
			if (result == null)
				result = caseAsset(dozer);
			if (result == null)
				result = caseIdentifiedObject(dozer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			WholeBlockAdvancementType wholeBlockAdvancementType = (WholeBlockAdvancementType) theEObject;
			T result = caseWholeBlockAdvancementType(wholeBlockAdvancementType);
			// The four advancement types (cases 9 to 12) stop at caseAdvancementType and then
			// defaultCase. They never reach IdentifiedObject.
			if (result == null)
				result = caseAdvancementType(wholeBlockAdvancementType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			FrontAdvancementType frontAdvancementType = (FrontAdvancementType) theEObject;
			T result = caseFrontAdvancementType(frontAdvancementType);
			if (result == null)
				result = caseAdvancementType(frontAdvancementType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			TopSurfaceAdvancementType topSurfaceAdvancementType = (TopSurfaceAdvancementType) theEObject;
			T result = caseTopSurfaceAdvancementType(topSurfaceAdvancementType);
			if (result == null)
				result = caseAdvancementType(topSurfaceAdvancementType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			DozingAdvancementType dozingAdvancementType = (DozingAdvancementType) theEObject;
			T result = caseDozingAdvancementType(dozingAdvancementType);
			if (result == null)
				result = caseAdvancementType(dozingAdvancementType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			DozingTask dozingTask = (DozingTask) theEObject;
			T result = caseDozingTask(dozingTask);
			if (result == null)
				result = caseTask(dozingTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			LevelingDozingTask levelingDozingTask = (LevelingDozingTask) theEObject;
			T result = caseLevelingDozingTask(levelingDozingTask);
			if (result == null)
				result = caseTask(levelingDozingTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			TrainRunTask trainRunTask = (TrainRunTask) theEObject;
			T result = caseTrainRunTask(trainRunTask);
			if (result == null)
				result = caseTask(trainRunTask);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			OpenpitTasksSchedulingPolicy openpitTasksSchedulingPolicy = (OpenpitTasksSchedulingPolicy) theEObject;
			T result = caseOpenpitTasksSchedulingPolicy(openpitTasksSchedulingPolicy);
			// Scheduling policies try their own case, then TasksSchedulingPolicy or
			// TargetSchedulingPolicy, then SchedulingPolicy. Neither policy case reaches
			// IdentifiedObject.
			if (result == null)
				result = caseTasksSchedulingPolicy(openpitTasksSchedulingPolicy);
			if (result == null)
				result = caseSchedulingPolicy(openpitTasksSchedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			OpenpitTargetSchedulingPolicy openpitTargetSchedulingPolicy = (OpenpitTargetSchedulingPolicy) theEObject;
			T result = caseOpenpitTargetSchedulingPolicy(openpitTargetSchedulingPolicy);
			if (result == null)
				result = caseTargetSchedulingPolicy(openpitTargetSchedulingPolicy);
			if (result == null)
				result = caseSchedulingPolicy(openpitTargetSchedulingPolicy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 18: {
			OpenpitTruckType openpitTruckType = (OpenpitTruckType) theEObject;
			T result = caseOpenpitTruckType(openpitTruckType);
			// For OpenpitTruckType, the TruckType, AccelerationType, HaulerType and
			// EnergySourceEquipmentType cases all come before EquipmentType. A non-null TruckType
			// handler therefore hides any EquipmentType handler for these objects, even though
			// both types apply.
			if (result == null)
				result = caseTruckType(openpitTruckType);
			if (result == null)
				result = caseAccelerationType(openpitTruckType);
			if (result == null)
				result = caseHaulerType(openpitTruckType);
			if (result == null)
				result = caseEnergySourceEquipmentType(openpitTruckType);
			if (result == null)
				result = caseEquipmentType(openpitTruckType);
			if (result == null)
				result = caseStoppagesOwner(openpitTruckType);
			if (result == null)
				result = caseIdentifiedObject(openpitTruckType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 19: {
			OpenpitDrillingMachineType openpitDrillingMachineType = (OpenpitDrillingMachineType) theEObject;
			T result = caseOpenpitDrillingMachineType(openpitDrillingMachineType);
			if (result == null)
				result = caseDrillingMachineType(openpitDrillingMachineType);
			if (result == null)
				result = caseEquipmentType(openpitDrillingMachineType);
			if (result == null)
				result = caseStoppagesOwner(openpitDrillingMachineType);
			if (result == null)
				result = caseIdentifiedObject(openpitDrillingMachineType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 20: {
			OpenpitAdvancementDelay openpitAdvancementDelay = (OpenpitAdvancementDelay) theEObject;
			T result = caseOpenpitAdvancementDelay(openpitAdvancementDelay);
			// OpenpitAdvancementDelay falls back only to AdvancementDelay and then defaultCase.
			if (result == null)
				result = caseAdvancementDelay(openpitAdvancementDelay);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			// An ID with no case here goes straight to defaultCase without visiting any supertype
			// case. A class in this package that lacks its own case therefore loses its whole
			// fallback chain.
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Excavator Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseExcavatorType(ExcavatorType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Excavator</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseExcavator(Excavator object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Block</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseBlock(Block object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dump Area</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDumpArea(DumpArea object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Scenario</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitScenario(OpenpitScenario object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Haulage Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseHaulageTask(HaulageTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Excavator Relocation Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseExcavatorRelocationTask(ExcavatorRelocationTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dozer Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDozerType(DozerType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dozer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDozer(Dozer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Whole Block Advancement Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseWholeBlockAdvancementType(WholeBlockAdvancementType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Front Advancement Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseFrontAdvancementType(FrontAdvancementType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Top Surface Advancement Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTopSurfaceAdvancementType(TopSurfaceAdvancementType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dozing Advancement Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDozingAdvancementType(DozingAdvancementType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Dozing Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDozingTask(DozingTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Leveling Dozing Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseLevelingDozingTask(LevelingDozingTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Train Run Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTrainRunTask(TrainRunTask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tasks Scheduling Policy</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitTasksSchedulingPolicy(OpenpitTasksSchedulingPolicy object) {
		// This is tried before caseTasksSchedulingPolicy and caseSchedulingPolicy for case 16.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Target Scheduling Policy</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitTargetSchedulingPolicy(OpenpitTargetSchedulingPolicy object) {
		// This is tried before caseTargetSchedulingPolicy and caseSchedulingPolicy for case 17.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Truck Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitTruckType(OpenpitTruckType object) {
		// The label matches caseTruckType, but this case is tried first for OpenpitTruckType. A
		// non-null result here means caseTruckType is never called for these objects.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Drilling Machine Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitDrillingMachineType(OpenpitDrillingMachineType object) {
		// This is tried before caseDrillingMachineType for the same objects (case 19). A non-null
		// result here stops the chain before the generic drilling machine type case.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Advancement Delay</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOpenpitAdvancementDelay(OpenpitAdvancementDelay object) {
		// This is tried before caseAdvancementDelay (case 20). A non-null result here means the
		// generic delay case is skipped.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Identified Object</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseIdentifiedObject(IdentifiedObject object) {
		// This is reached only from cases 0, 1, 2, 3, 4, 7, 8, 18 and 19. Tasks, advancement
		// types, scheduling policies and advancement delays never get here.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stoppages Owner</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseStoppagesOwner(StoppagesOwner object) {
		// This is reached from the same four type cases as caseEquipmentType (0, 7, 18, 19), and
		// always after it.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Equipment Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseEquipmentType(EquipmentType object) {
		// This is reached from cases 0, 7, 18 and 19, always after any more specific
		// equipment-type case.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Asset</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseAsset(Asset object) {
		// This is reached from cases 1, 2, 3 and 8. For a Block it comes before
		// MaterialMixContainer; for a DumpArea it comes after it.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Equipment Unit</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseEquipmentUnit(EquipmentUnit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Material Mix Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseMaterialMixContainer(MaterialMixContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mining Front</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseMiningFront(MiningFront object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transportation Source</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTransportationSource(TransportationSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Locatable Object</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseLocatableObject(LocatableObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transportation Destination</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTransportationDestination(TransportationDestination object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ore Flow Destination</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOreFlowDestination(OreFlowDestination object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ore Flow Node</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseOreFlowNode(OreFlowNode object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Label Object</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseLabelObject(LabelObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Scenario</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseScenario(Scenario object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Task</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTask(Task object) {
		// This is reached from cases 5, 6, 13, 14 and 15, right after the specific task case and
		// before defaultCase.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Advancement Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseAdvancementType(AdvancementType object) {
		// This is reached only from cases 9 to 12.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Scheduling Policy</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseSchedulingPolicy(SchedulingPolicy object) {
		// This is reached from cases 16 and 17, always after the more specific policy cases.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tasks Scheduling Policy</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTasksSchedulingPolicy(TasksSchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Target Scheduling Policy</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTargetSchedulingPolicy(TargetSchedulingPolicy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Energy Source Equipment Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseEnergySourceEquipmentType(EnergySourceEquipmentType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Hauler Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseHaulerType(HaulerType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Acceleration Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseAccelerationType(AccelerationType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Truck Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseTruckType(TruckType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Drilling Machine Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseDrillingMachineType(DrillingMachineType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Advancement Delay</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T caseAdvancementDelay(AdvancementDelay object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * 
	 */
	public T defaultCase(EObject object) {
		// This ends every chain and also handles IDs with no case. Its null is what doSwitch
		// returns when nothing matched, so callers must read a null result as "unhandled".
		return null;
	}

}
