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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage
 * @generated
 */
public class OpenpitAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static OpenpitPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public OpenpitAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = OpenpitPackage.eINSTANCE;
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
		else {
			return false;
		}
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected OpenpitSwitch<Adapter> modelSwitch =
		new OpenpitSwitch<Adapter>() {
			@Override
			public Adapter caseExcavatorType(ExcavatorType object) {
				return createExcavatorTypeAdapter();
			}
			@Override
			public Adapter caseExcavator(Excavator object) {
				return createExcavatorAdapter();
			}
			@Override
			public Adapter caseBlock(Block object) {
				return createBlockAdapter();
			}
			@Override
			public Adapter caseDumpArea(DumpArea object) {
				return createDumpAreaAdapter();
			}
			@Override
			public Adapter caseOpenpitScenario(OpenpitScenario object) {
				return createOpenpitScenarioAdapter();
			}
			@Override
			public Adapter caseHaulageTask(HaulageTask object) {
				return createHaulageTaskAdapter();
			}
			@Override
			public Adapter caseExcavatorRelocationTask(ExcavatorRelocationTask object) {
				return createExcavatorRelocationTaskAdapter();
			}
			@Override
			public Adapter caseDozerType(DozerType object) {
				return createDozerTypeAdapter();
			}
			@Override
			public Adapter caseDozer(Dozer object) {
				return createDozerAdapter();
			}
			@Override
			public Adapter caseWholeBlockAdvancementType(WholeBlockAdvancementType object) {
				return createWholeBlockAdvancementTypeAdapter();
			}
			@Override
			public Adapter caseFrontAdvancementType(FrontAdvancementType object) {
				return createFrontAdvancementTypeAdapter();
			}
			@Override
			public Adapter caseTopSurfaceAdvancementType(TopSurfaceAdvancementType object) {
				return createTopSurfaceAdvancementTypeAdapter();
			}
			@Override
			public Adapter caseDozingAdvancementType(DozingAdvancementType object) {
				return createDozingAdvancementTypeAdapter();
			}
			@Override
			public Adapter caseDozingTask(DozingTask object) {
				return createDozingTaskAdapter();
			}
			@Override
			public Adapter caseLevelingDozingTask(LevelingDozingTask object) {
				return createLevelingDozingTaskAdapter();
			}
			@Override
			public Adapter caseTrainRunTask(TrainRunTask object) {
				return createTrainRunTaskAdapter();
			}
			@Override
			public Adapter caseOpenpitTasksSchedulingPolicy(OpenpitTasksSchedulingPolicy object) {
				return createOpenpitTasksSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseOpenpitTargetSchedulingPolicy(OpenpitTargetSchedulingPolicy object) {
				return createOpenpitTargetSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseOpenpitTruckType(OpenpitTruckType object) {
				return createOpenpitTruckTypeAdapter();
			}
			@Override
			public Adapter caseOpenpitDrillingMachineType(OpenpitDrillingMachineType object) {
				return createOpenpitDrillingMachineTypeAdapter();
			}
			@Override
			public Adapter caseOpenpitAdvancementDelay(OpenpitAdvancementDelay object) {
				return createOpenpitAdvancementDelayAdapter();
			}
			@Override
			public Adapter caseIdentifiedObject(IdentifiedObject object) {
				return createIdentifiedObjectAdapter();
			}
			@Override
			public Adapter caseStoppagesOwner(StoppagesOwner object) {
				return createStoppagesOwnerAdapter();
			}
			@Override
			public Adapter caseEquipmentType(EquipmentType object) {
				return createEquipmentTypeAdapter();
			}
			@Override
			public Adapter caseAsset(Asset object) {
				return createAssetAdapter();
			}
			@Override
			public Adapter caseEquipmentUnit(EquipmentUnit object) {
				return createEquipmentUnitAdapter();
			}
			@Override
			public Adapter caseMaterialMixContainer(MaterialMixContainer object) {
				return createMaterialMixContainerAdapter();
			}
			@Override
			public Adapter caseTransportationSource(TransportationSource object) {
				return createTransportationSourceAdapter();
			}
			@Override
			public Adapter caseMiningFront(MiningFront object) {
				return createMiningFrontAdapter();
			}
			@Override
			public Adapter caseLocatableObject(LocatableObject object) {
				return createLocatableObjectAdapter();
			}
			@Override
			public Adapter caseTransportationDestination(TransportationDestination object) {
				return createTransportationDestinationAdapter();
			}
			@Override
			public Adapter caseOreFlowDestination(OreFlowDestination object) {
				return createOreFlowDestinationAdapter();
			}
			@Override
			public Adapter caseOreFlowNode(OreFlowNode object) {
				return createOreFlowNodeAdapter();
			}
			@Override
			public Adapter caseLabelObject(LabelObject object) {
				return createLabelObjectAdapter();
			}
			@Override
			public Adapter caseScenario(Scenario object) {
				return createScenarioAdapter();
			}
			@Override
			public Adapter caseTask(Task object) {
				return createTaskAdapter();
			}
			@Override
			public Adapter caseAdvancementType(AdvancementType object) {
				return createAdvancementTypeAdapter();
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
			public Adapter caseTargetSchedulingPolicy(TargetSchedulingPolicy object) {
				return createTargetSchedulingPolicyAdapter();
			}
			@Override
			public Adapter caseEnergySourceEquipmentType(EnergySourceEquipmentType object) {
				return createEnergySourceEquipmentTypeAdapter();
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
			public Adapter caseTruckType(TruckType object) {
				return createTruckTypeAdapter();
			}
			@Override
			public Adapter caseDrillingMachineType(DrillingMachineType object) {
				return createDrillingMachineTypeAdapter();
			}
			@Override
			public Adapter caseAdvancementDelay(AdvancementDelay object) {
				return createAdvancementDelayAdapter();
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
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType <em>Excavator Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType
	 * @generated
	 */
	public Adapter createExcavatorTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.Excavator <em>Excavator</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.Excavator
	 * @generated
	 */
	public Adapter createExcavatorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.Block <em>Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.Block
	 * @generated
	 */
	public Adapter createBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea <em>Dump Area</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea
	 * @generated
	 */
	public Adapter createDumpAreaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario <em>Scenario</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario
	 * @generated
	 */
	public Adapter createOpenpitScenarioAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask <em>Haulage Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask
	 * @generated
	 */
	public Adapter createHaulageTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask <em>Excavator Relocation Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask
	 * @generated
	 */
	public Adapter createExcavatorRelocationTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.DozerType <em>Dozer Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.DozerType
	 * @generated
	 */
	public Adapter createDozerTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.Dozer <em>Dozer</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.Dozer
	 * @generated
	 */
	public Adapter createDozerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType <em>Whole Block Advancement Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType
	 * @generated
	 */
	public Adapter createWholeBlockAdvancementTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType <em>Front Advancement Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType
	 * @generated
	 */
	public Adapter createFrontAdvancementTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType <em>Top Surface Advancement Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType
	 * @generated
	 */
	public Adapter createTopSurfaceAdvancementTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType <em>Dozing Advancement Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType
	 * @generated
	 */
	public Adapter createDozingAdvancementTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask <em>Dozing Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask
	 * @generated
	 */
	public Adapter createDozingTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask <em>Leveling Dozing Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask
	 * @generated
	 */
	public Adapter createLevelingDozingTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask <em>Train Run Task</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask
	 * @generated
	 */
	public Adapter createTrainRunTaskAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy <em>Tasks Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy
	 * @generated
	 */
	public Adapter createOpenpitTasksSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy <em>Target Scheduling Policy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy
	 * @generated
	 */
	public Adapter createOpenpitTargetSchedulingPolicyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType <em>Truck Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType
	 * @generated
	 */
	public Adapter createOpenpitTruckTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType <em>Drilling Machine Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType
	 * @generated
	 */
	public Adapter createOpenpitDrillingMachineTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay <em>Advancement Delay</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay
	 * @generated
	 */
	public Adapter createOpenpitAdvancementDelayAdapter() {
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
