package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.openpit.datamodel.openpit.AdvancementStep;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.DynamicSchedulingFactor;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorTaskType;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TargetAdherenceType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * 
 * @generated
 */
public class OpenpitFactoryImpl extends EFactoryImpl implements OpenpitFactory {
	public static OpenpitFactoryImpl INSTANCE_FACTORY_IMPL = new OpenpitFactoryImpl();

	/**
	 * Creates the default factory implementation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public static OpenpitFactory init() {
		try {
			OpenpitFactory theOpenpitFactory = (OpenpitFactory) EPackage.Registry.INSTANCE
					.getEFactory("http://www.example.org/openpit");
			if (theOpenpitFactory != null) {
				return theOpenpitFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return INSTANCE_FACTORY_IMPL;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case 0:
			return createExcavatorType();
		case 1:
			return createExcavator();
		case 2:
			return createBlock();
		case 3:
			return createDumpArea();
		case 4:
			return createOpenpitScenario();
		case 5:
			return createHaulageTask();
		case 6:
			return createExcavatorRelocationTask();
		case 7:
			return createDozerType();
		case 8:
			return createDozer();
		case 9:
			return createWholeBlockAdvancementType();
		case 10:
			return createFrontAdvancementType();
		case 11:
			return createTopSurfaceAdvancementType();
		case 12:
			return createDozingAdvancementType();
		case 13:
			return createDozingTask();
		case 14:
			return createLevelingDozingTask();
		case 15:
			return createTrainRunTask();
		case 16:
			return createOpenpitTasksSchedulingPolicy();
		case 17:
			return createOpenpitTargetSchedulingPolicy();
		case 18:
			return createOpenpitTruckType();
		case 19:
			return createOpenpitDrillingMachineType();
		case 20:
			return createOpenpitAdvancementDelay();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
		case 21:
			return createTargetAdherenceTypeFromString(eDataType, initialValue);
		case 22:
			return createInitialAdvancementStateFromString(eDataType, initialValue);
		case 23:
			return createDynamicSchedulingFactorFromString(eDataType, initialValue);
		case 24:
			return createExcavatorTaskTypeFromString(eDataType, initialValue);
		case 25:
			return createAdvancementStepFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
		case 21:
			return convertTargetAdherenceTypeToString(eDataType, instanceValue);
		case 22:
			return convertInitialAdvancementStateToString(eDataType, instanceValue);
		case 23:
			return convertDynamicSchedulingFactorToString(eDataType, instanceValue);
		case 24:
			return convertExcavatorTaskTypeToString(eDataType, instanceValue);
		case 25:
			return convertAdvancementStepToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ExcavatorType createExcavatorType() {
		ExcavatorTypeImpl excavatorType = new ExcavatorTypeImpl();
		return excavatorType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Excavator createExcavator() {
		ExcavatorImpl excavator = new ExcavatorImpl();
		return excavator;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Block createBlock() {
		BlockImpl block = new BlockImpl();
		return block;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DumpArea createDumpArea() {
		DumpAreaImpl dumpArea = new DumpAreaImpl();
		return dumpArea;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitScenario createOpenpitScenario() {
		OpenpitScenarioImpl openpitScenario = new OpenpitScenarioImpl();
		return openpitScenario;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public HaulageTask createHaulageTask() {
		HaulageTaskImpl haulageTask = new HaulageTaskImpl();
		return haulageTask;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ExcavatorRelocationTask createExcavatorRelocationTask() {
		ExcavatorRelocationTaskImpl excavatorRelocationTask = new ExcavatorRelocationTaskImpl();
		return excavatorRelocationTask;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DozerType createDozerType() {
		DozerTypeImpl dozerType = new DozerTypeImpl();
		return dozerType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Dozer createDozer() {
		DozerImpl dozer = new DozerImpl();
		return dozer;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public WholeBlockAdvancementType createWholeBlockAdvancementType() {
		WholeBlockAdvancementTypeImpl wholeBlockAdvancementType = new WholeBlockAdvancementTypeImpl();
		return wholeBlockAdvancementType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public FrontAdvancementType createFrontAdvancementType() {
		FrontAdvancementTypeImpl frontAdvancementType = new FrontAdvancementTypeImpl();
		return frontAdvancementType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TopSurfaceAdvancementType createTopSurfaceAdvancementType() {
		TopSurfaceAdvancementTypeImpl topSurfaceAdvancementType = new TopSurfaceAdvancementTypeImpl();
		return topSurfaceAdvancementType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DozingAdvancementType createDozingAdvancementType() {
		DozingAdvancementTypeImpl dozingAdvancementType = new DozingAdvancementTypeImpl();
		return dozingAdvancementType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DozingTask createDozingTask() {
		DozingTaskImpl dozingTask = new DozingTaskImpl();
		return dozingTask;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public LevelingDozingTask createLevelingDozingTask() {
		LevelingDozingTaskImpl levelingDozingTask = new LevelingDozingTaskImpl();
		return levelingDozingTask;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TrainRunTask createTrainRunTask() {
		TrainRunTaskImpl trainRunTask = new TrainRunTaskImpl();
		return trainRunTask;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitTasksSchedulingPolicy createOpenpitTasksSchedulingPolicy() {
		OpenpitTasksSchedulingPolicyImpl openpitTasksSchedulingPolicy = new OpenpitTasksSchedulingPolicyImpl();
		return openpitTasksSchedulingPolicy;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitTargetSchedulingPolicy createOpenpitTargetSchedulingPolicy() {
		OpenpitTargetSchedulingPolicyImpl openpitTargetSchedulingPolicy = new OpenpitTargetSchedulingPolicyImpl();
		return openpitTargetSchedulingPolicy;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitTruckType createOpenpitTruckType() {
		OpenpitTruckTypeImpl openpitTruckType = new OpenpitTruckTypeImpl();
		return openpitTruckType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitDrillingMachineType createOpenpitDrillingMachineType() {
		OpenpitDrillingMachineTypeImpl openpitDrillingMachineType = new OpenpitDrillingMachineTypeImpl();
		return openpitDrillingMachineType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitAdvancementDelay createOpenpitAdvancementDelay() {
		OpenpitAdvancementDelayImpl openpitAdvancementDelay = new OpenpitAdvancementDelayImpl();
		return openpitAdvancementDelay;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TargetAdherenceType createTargetAdherenceTypeFromString(EDataType eDataType, String initialValue) {
		TargetAdherenceType result = TargetAdherenceType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertTargetAdherenceTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public InitialAdvancementState createInitialAdvancementStateFromString(EDataType eDataType, String initialValue) {
		InitialAdvancementState result = InitialAdvancementState.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertInitialAdvancementStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DynamicSchedulingFactor createDynamicSchedulingFactorFromString(EDataType eDataType, String initialValue) {
		DynamicSchedulingFactor result = DynamicSchedulingFactor.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertDynamicSchedulingFactorToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ExcavatorTaskType createExcavatorTaskTypeFromString(EDataType eDataType, String initialValue) {
		ExcavatorTaskType result = ExcavatorTaskType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertExcavatorTaskTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public AdvancementStep createAdvancementStepFromString(EDataType eDataType, String initialValue) {
		AdvancementStep result = AdvancementStep.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException(
					"The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertAdvancementStepToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public OpenpitPackage getOpenpitPackage() {
		return (OpenpitPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static OpenpitPackage getPackage() {
		return OpenpitPackage.eINSTANCE;
	}

} //OpenpitFactoryImpl
