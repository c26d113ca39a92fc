/*
 * Builds and registers the Ecore metadata for the open-pit model: twenty-one classes with their
 * attributes and references, plus five enumerations, each bound to a Java type imported above. The
 * static init() is the entry point. It reuses a registered instance or constructs one, and makes
 * sure the packages this one depends on are loaded. It then runs createPackageContents, which
 * creates each classifier and its features under numeric IDs, and then initializePackageContents,
 * which fills in supertypes, names, types, multiplicities, defaults, opposites and enum literals.
 * The getters return the stored classifiers, or fetch a feature by its position in a class's own
 * feature list, so they rely on the creation order in createPackageContents.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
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
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class OpenpitPackageImpl extends EPackageImpl implements OpenpitPackage {
	/**
	 * Every classifier field stays null until createPackageContents assigns it, and is assigned
	 * only once. The getters below therefore return null, or throw when indexing features, if they
	 * are called on an instance that has not been through createPackageContents.
	 */
	private EClass excavatorTypeEClass = null;

	private EClass excavatorEClass = null;

	private EClass blockEClass = null;

	private EClass dumpAreaEClass = null;

	/**
	 * The scenario class is the containment root for excavator types, dozer types, excavators,
	 * dozers, blocks and dump areas. Each of those classes points back to it through a required
	 * scenario reference.
	 */
	private EClass openpitScenarioEClass = null;

	private EClass haulageTaskEClass = null;

	private EClass excavatorRelocationTaskEClass = null;

	private EClass dozerTypeEClass = null;

	private EClass dozerEClass = null;

	private EClass wholeBlockAdvancementTypeEClass = null;

	private EClass frontAdvancementTypeEClass = null;

	private EClass topSurfaceAdvancementTypeEClass = null;

	private EClass dozingAdvancementTypeEClass = null;

	private EClass dozingTaskEClass = null;

	private EClass levelingDozingTaskEClass = null;

	private EClass trainRunTaskEClass = null;

	/**
	 * Gets a supertype in initializePackageContents but declares no features of its own, so no
	 * feature getters exist for it beyond the classifier getter.
	 */
	private EClass openpitTasksSchedulingPolicyEClass = null;

	private EClass openpitTargetSchedulingPolicyEClass = null;

	private EClass openpitTruckTypeEClass = null;

	private EClass openpitDrillingMachineTypeEClass = null;

	private EClass openpitAdvancementDelayEClass = null;

	/**
	 * The enum fields take classifier IDs 21 to 25 in createPackageContents, after the 21 classes.
	 * Their literals are attached only near the end of initializePackageContents.
	 */
	private EEnum targetAdherenceTypeEEnum = null;

	private EEnum initialAdvancementStateEEnum = null;

	private EEnum dynamicSchedulingFactorEEnum = null;

	private EEnum excavatorTaskTypeEEnum = null;

	private EEnum advancementStepEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage#eNS_URI
	 * @see #init()
	 */
	private OpenpitPackageImpl() {
		// Passes the namespace URI and the shared factory instance to EPackageImpl. The
		// constructor is private so that instances come only from init(), which also registers the
		// package and completes it.
		super("http://www.example.org/openpit", OpenpitFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards the whole class rather than one instance: after the first init() call,
	 * every later call goes straight to the registry instead of building again.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static OpenpitPackage init() {
		// Once initialization has begun, the package is read back from the global registry by its
		// namespace URI rather than being rebuilt.
		if (isInited) return (OpenpitPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.example.org/openpit");

		// Obtain or create and register package
		Object registeredOpenpitPackage = EPackage.Registry.INSTANCE.get("http://www.example.org/openpit");
		// The registry may hold a descriptor or another object under this URI instead of a
		// finished package. The instanceof test reuses only an actual OpenpitPackageImpl and
		// otherwise constructs a fresh one.
		OpenpitPackageImpl theOpenpitPackage = registeredOpenpitPackage instanceof OpenpitPackageImpl ? (OpenpitPackageImpl)registeredOpenpitPackage : new OpenpitPackageImpl();

		// The flag is set before the dependency packages are touched. A nested call to init() made
		// while they initialize therefore takes the early return and does not build a second
		// instance.
		isInited = true;

		// Initialize simple dependencies
		DatamodelPackage.eINSTANCE.eClass();
		// Calling eClass() on each dependency's eINSTANCE forces that package to initialize and
		// register itself. initializePackageContents later looks two of them up in the registry by
		// URI and uses types from Ecore and the timeseries package indirectly through them.
		EcorePackage.eINSTANCE.eClass();
		// This package supplies the RealDistribution data type used by setupDuration, fillFactor,
		// dozingPerformance and levelingPerformance.
		EcoreutilsPackage.eINSTANCE.eClass();
		// Loaded only to satisfy dependencies. None of its types is referenced directly in the
		// shown code, but classes from the datamodel package used as supertypes may depend on it.
		TimeseriesdatamodelPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theOpenpitPackage.createPackageContents();

		// Initialize created meta-data
		theOpenpitPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theOpenpitPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.example.org/openpit", theOpenpitPackage);
		// The returned instance has been created, initialized, frozen and registered in that
		// order. Later calls receive the same object from the registry.
		return theOpenpitPackage;
	}

	@Override
	public EClass getExcavatorType() {
		// A plain field read: it is only meaningful after createPackageContents has run.
		return excavatorTypeEClass;
	}

	@Override
	public EReference getExcavatorType_Scenario() {
		// The index counts only features declared on this class, in the order
		// createPackageContents created them. Index 0 is therefore the reference created with
		// feature ID 8, the first feature made for excavatorTypeEClass.
		return (EReference)excavatorTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getExcavatorType_ShovelCapacity() {
		// Feature ID 9, the first attribute made for this class. The cast to EAttribute holds
		// because createPackageContents made this slot with createEAttribute.
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getExcavatorType_LoadingCycleDuration() {
		// Feature ID 10. Each later getter for this class adds one to both the list index and the
		// ID.
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getExcavatorType_BucketDumpDuration() {
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getExcavatorType_Speed() {
		// Feature ID 12. Its data type is a double from the Ecore package, set in
		// initializePackageContents.
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getExcavatorType_SetupDuration() {
		// Feature ID 13. Unlike the neighbouring double attributes, this one is typed by the
		// RealDistribution data type from the utilities package.
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getExcavatorType_StartLoadingPolicy() {
		// The ID-to-index mapping is worked as 14 minus the first local ID 8, giving index 6.
		// Inserting a new feature earlier in this class's creation sequence would shift this index
		// and every later one.
		return (EAttribute)excavatorTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getExcavator() {
		// The excavator class extends the datamodel EquipmentUnit, so its own features start at ID
		// 13 in createPackageContents.
		return excavatorEClass;
	}

	@Override
	public EReference getExcavator_Scenario() {
		// Index 0 is feature ID 13, the container reference back to the owning scenario.
		return (EReference)excavatorEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExcavator_ExcavatorType() {
		// Index 1 is feature ID 14. It is a required single reference to an excavator type, with
		// proxy resolution enabled.
		return (EReference)excavatorEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExcavator_ProhibitedTruckTypes() {
		// Index 2 is feature ID 15, a many-valued reference (upper bound -1) to open-pit truck
		// types. It is non-containing, so the referenced truck types live elsewhere.
		return (EReference)excavatorEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getExcavator_FillFactor() {
		// Index 3 is feature ID 16, the first attribute after the three references. Its default
		// literal "1" is converted through the RealDistribution data type.
		return (EAttribute)excavatorEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getExcavator_ExcavatorTaskType() {
		// Index 4 is feature ID 17, typed by this package's ExcavatorTaskType enum, whose literals
		// are EXCAVATING and LOAD_OUT.
		return (EAttribute)excavatorEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getBlock() {
		// Block extends the datamodel MiningFront, and its two own features take IDs 14 and 15.
		return blockEClass;
	}

	@Override
	public EReference getBlock_Scenario() {
		// Index 0 is ID 14, the required container reference that pairs with the scenario's blocks
		// list.
		return (EReference)blockEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getBlock_AdvancementType() {
		// Index 1 is ID 15, a containment reference. The advancement-type object is owned by the
		// block and removed from the model with it. Any of the four advancement-type classes here
		// can fill it, because each lists the datamodel AdvancementType as its supertype.
		return (EReference)blockEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDumpArea() {
		return dumpAreaEClass;
	}

	@Override
	public EReference getDumpArea_Scenario() {
		// DumpArea's own features run from ID 19 to 31. Index 0 is ID 19, the container reference
		// back to the scenario's dumpAreas list.
		return (EReference)dumpAreaEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDumpArea_UnloadingPointsCount() {
		// Index 1 is ID 20, an int that defaults to 1 when not set.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDumpArea_MinQuality() {
		// Index 2 is ID 21. It has no default literal, so it starts at the Java default for a
		// double. The paired maxQuality at index 3 defaults to 1.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDumpArea_MaxQuality() {
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getDumpArea_InitialQuantity() {
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getDumpArea_InitialStockDensity() {
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getDumpArea_Capacity() {
		// Index 6 is ID 25. It defaults to 100000000, the same literal used for levelingThreshold
		// at index 11.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getDumpArea_Included() {
		// Index 7 is ID 26, a boolean that defaults to true.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getDumpArea_MineAreas() {
		// Index 8 is ID 27, computed as 19 + 8. It is the only reference among the attributes that
		// follow the scenario reference, so it is cast to EReference while its neighbours are cast
		// to EAttribute. Both casts depend on which create method made that slot.
		return (EReference)dumpAreaEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getDumpArea_MaxRelativeStockToAcceptTrucks() {
		// Index 9 is ID 28, a double that defaults to 1.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getDumpArea_ShouldBeLeveling() {
		// Index 10 is ID 29, a boolean that defaults to false, whereas
		// movementThroughWhileLeveling at index 12 defaults to true.
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getDumpArea_LevelingThreshold() {
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EAttribute getDumpArea_MovementThroughWhileLeveling() {
		return (EAttribute)dumpAreaEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EClass getOpenpitScenario() {
		// The scenario class extends the datamodel Scenario, and its own features take IDs 67 to
		// 74. The first six are references and the last two are attributes.
		return openpitScenarioEClass;
	}

	@Override
	public EReference getOpenpitScenario_ExcavatorTypes() {
		// Index 0 is ID 67. It is a containment list whose opposite is ExcavatorType.scenario, so
		// adding a type here also sets that type's scenario.
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOpenpitScenario_DozerTypes() {
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getOpenpitScenario_Excavators() {
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getOpenpitScenario_Dozers() {
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getOpenpitScenario_Blocks() {
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getOpenpitScenario_DumpAreas() {
		return (EReference)openpitScenarioEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getOpenpitScenario_TargetBufferSizeDays() {
		// Index 6 is ID 73, the first attribute after the six containment references. It is typed
		// as an Ecore double with no default.
		return (EAttribute)openpitScenarioEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getOpenpitScenario_MeshPath() {
		// Index 7 is ID 74, a string attribute and the last feature of the scenario class.
		return (EAttribute)openpitScenarioEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getHaulageTask() {
		// HaulageTask extends the datamodel Task, and its own features take IDs 3 to 7.
		return haulageTaskEClass;
	}

	@Override
	public EReference getHaulageTask_Truck() {
		// Index 0 is ID 3, a required reference to a datamodel Truck.
		return (EReference)haulageTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHaulageTask_SourceBlock() {
		// Index 1 is ID 4. Despite its name, it is typed as the general TransportationSource. A
		// DumpArea qualifies as well as any other type with that supertype.
		return (EReference)haulageTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getHaulageTask_DestDumpArea() {
		// Index 2 is ID 5, a required TransportationDestination. Index 3 (ID 6) is an unbounded
		// list of the same type.
		return (EReference)haulageTaskEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getHaulageTask_AlternativeDestinations() {
		return (EReference)haulageTaskEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getHaulageTask_RunsCount() {
		// Index 4 is ID 7, a double with lower bound 1, which marks the value as required.
		return (EAttribute)haulageTaskEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getExcavatorRelocationTask() {
		// ExcavatorRelocationTask extends Task, and its two references take IDs 3 and 4, the same
		// numbering as the other task classes here.
		return excavatorRelocationTaskEClass;
	}

	@Override
	public EReference getExcavatorRelocationTask_Excavator() {
		// Index 0 is ID 3, a required, non-containing reference to one Excavator in this package.
		return (EReference)excavatorRelocationTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExcavatorRelocationTask_DestBlock() {
		// Index 1 is ID 4, a required reference to a Block in this package.
		return (EReference)excavatorRelocationTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDozerType() {
		// DozerType extends EquipmentType, like ExcavatorType, so its own features also start at
		// ID 8.
		return dozerTypeEClass;
	}

	@Override
	public EReference getDozerType_Scenario() {
		// Index 0 is ID 8, the container reference paired with the scenario's dozerTypes list.
		return (EReference)dozerTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDozerType_Speed() {
		// Index 1 is ID 9. It has lower bound 1, unlike ExcavatorType's speed, which has lower
		// bound 0.
		return (EAttribute)dozerTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDozerType_DozingPerformance() {
		// Index 2 is ID 10, a required attribute typed by RealDistribution, like
		// levelingPerformance at index 3.
		return (EAttribute)dozerTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getDozerType_LevelingPerformance() {
		return (EAttribute)dozerTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getDozer() {
		// Dozer extends EquipmentUnit, so its own features take IDs 13 and 14.
		return dozerEClass;
	}

	@Override
	public EReference getDozer_DozerType() {
		// Here index 0 is the type reference and index 1 is the scenario reference. This is the
		// reverse of Excavator's order, so the index must not be assumed from the other class.
		return (EReference)dozerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDozer_Scenario() {
		// Index 1 is ID 14, the container reference paired with the scenario's dozers list.
		return (EReference)dozerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getWholeBlockAdvancementType() {
		// WholeBlockAdvancementType extends AdvancementType, and its own features take IDs 1 to 8.
		return wholeBlockAdvancementTypeEClass;
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_WellsCount() {
		// Index 0 is ID 1, an int that defaults to 10.
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_Width() {
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_Thickness() {
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_MaxDrillingMachinesCount() {
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_InitialAdvancementState() {
		// Index 4 is ID 5. It is typed by the InitialAdvancementState enum, and its default
		// literal NONE must match one of that enum's literal names.
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_DrilledWellsCount() {
		// Index 5 is ID 6, declared as an EInt here, while the attribute with the same name in the
		// front and top-surface classes is an EDouble.
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_OreMassToHaul() {
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getWholeBlockAdvancementType_LengthWithOre() {
		return (EAttribute)wholeBlockAdvancementTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getFrontAdvancementType() {
		// FrontAdvancementType extends AdvancementType, and its eleven attributes take IDs 1 to
		// 11.
		return frontAdvancementTypeEClass;
	}

	@Override
	public EAttribute getFrontAdvancementType_DrillingDepth() {
		// Index 0 is ID 1, a double that defaults to 4, the same default as height at index 9.
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFrontAdvancementType_DrillingWellsPerFaceSquareMeter() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFrontAdvancementType_EmptyLength() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFrontAdvancementType_DrillingAndChargingCycleStarted() {
		// Index 3 is ID 4, a boolean with no default literal, so it starts false.
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getFrontAdvancementType_LengthWithOre() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getFrontAdvancementType_OreMassToHaul() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getFrontAdvancementType_DrilledWellsCount() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getFrontAdvancementType_ChargedWellsCount() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getFrontAdvancementType_Width() {
		// Index 8 is ID 9, a double that defaults to 5, matching the width default of
		// WholeBlockAdvancementType.
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getFrontAdvancementType_Height() {
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getFrontAdvancementType_LastBlockSectionLength() {
		// Index 10 is ID 11, the last attribute of this class and the last one created for it.
		return (EAttribute)frontAdvancementTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getTopSurfaceAdvancementType() {
		// TopSurfaceAdvancementType extends AdvancementType, and its twelve attributes take IDs 1
		// to 12. It shares several names with FrontAdvancementType, but they sit at different
		// indices.
		return topSurfaceAdvancementTypeEClass;
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_DrillingWellsPerFaceSquareMeter() {
		// Index 0 here is drillingWellsPerFaceSquareMeter, which is index 1 in
		// FrontAdvancementType. The classes have no shared feature objects, so each getter must
		// use its own class's index.
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_EmptyLength() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_DrillingAndChargingCycleStarted() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_LengthWithOre() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_OreMassToHaul() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_DrilledWellsCount() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_ChargedWellsCount() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_Width() {
		// Index 7 is ID 8, which defaults to 100, unlike the front class's width default of 5.
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_Thickness() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_DrillingLength() {
		// Index 9 is ID 10, a double that defaults to 100.
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_LastBlockSectionLength() {
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EAttribute getTopSurfaceAdvancementType_MaxDrillingMachinesCount() {
		// Index 11 is ID 12, an int that defaults to 1, and the last feature of this class.
		return (EAttribute)topSurfaceAdvancementTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getDozingAdvancementType() {
		// DozingAdvancementType extends AdvancementType and has three attributes with IDs 1 to 3.
		return dozingAdvancementTypeEClass;
	}

	@Override
	public EAttribute getDozingAdvancementType_Width() {
		// Index 0 is ID 1, which defaults to 20. Thickness at index 1 defaults to 3.
		return (EAttribute)dozingAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getDozingAdvancementType_Thickness() {
		return (EAttribute)dozingAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getDozingAdvancementType_EmptyLength() {
		// Index 2 is ID 3, a double with no default.
		return (EAttribute)dozingAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getDozingTask() {
		// DozingTask extends Task, and its two references take IDs 3 and 4.
		return dozingTaskEClass;
	}

	@Override
	public EReference getDozingTask_Dozer() {
		// Index 0 is ID 3, a required non-containing reference to a Dozer.
		return (EReference)dozingTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getDozingTask_Block() {
		// Index 1 is ID 4, a required reference to a Block.
		return (EReference)dozingTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getLevelingDozingTask() {
		// LevelingDozingTask has the same shape as DozingTask, but its second reference targets a
		// DumpArea instead of a Block.
		return levelingDozingTaskEClass;
	}

	@Override
	public EReference getLevelingDozingTask_Dozer() {
		return (EReference)levelingDozingTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getLevelingDozingTask_DumpArea() {
		// Index 1 is ID 4, a required reference to one DumpArea.
		return (EReference)levelingDozingTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getTrainRunTask() {
		// TrainRunTask extends Task, and its three references take IDs 3 to 5.
		return trainRunTaskEClass;
	}

	@Override
	public EReference getTrainRunTask_Train() {
		// Index 0 is ID 3, a required reference to the datamodel Train.
		return (EReference)trainRunTaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTrainRunTask_SourceDumpArea() {
		// Index 1 is ID 4. Both this and the destination at index 2 are required references to
		// dump areas in this package.
		return (EReference)trainRunTaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTrainRunTask_DestDumpArea() {
		return (EReference)trainRunTaskEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getOpenpitTasksSchedulingPolicy() {
		return openpitTasksSchedulingPolicyEClass;
	}

	@Override
	public EClass getOpenpitTargetSchedulingPolicy() {
		// Extends the datamodel TargetSchedulingPolicy, and its own attributes start at ID 4.
		return openpitTargetSchedulingPolicyEClass;
	}

	@Override
	public EAttribute getOpenpitTargetSchedulingPolicy_TargetAdherenceType() {
		// Index 0 is ID 4, typed by the TargetAdherenceType enum with default literal
		// MAX_MASS_PRECISE_GRADE.
		return (EAttribute)openpitTargetSchedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getOpenpitTargetSchedulingPolicy_ExcavatorsRelocationDistanceQuantum() {
		// Index 1 is ID 5, a double that defaults to 300.
		return (EAttribute)openpitTargetSchedulingPolicyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getOpenpitTargetSchedulingPolicy_MaxGradeDeviation() {
		// Index 2 is ID 6, a double that defaults to 1.
		return (EAttribute)openpitTargetSchedulingPolicyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getOpenpitTargetSchedulingPolicy_AlternativeHaulageDestinationsCount() {
		// Index 3 is ID 7, an int that defaults to 0.
		return (EAttribute)openpitTargetSchedulingPolicyEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getOpenpitTruckType() {
		// Declares no own features. It exists so the TruckType supertype has a concrete subtype in
		// this package, and Excavator.prohibitedTruckTypes references this class.
		return openpitTruckTypeEClass;
	}

	@Override
	public EClass getOpenpitDrillingMachineType() {
		// Declares no own features. It only specializes the datamodel DrillingMachineType.
		return openpitDrillingMachineTypeEClass;
	}

	@Override
	public EClass getOpenpitAdvancementDelay() {
		// Extends the datamodel AdvancementDelay, and adds one attribute with ID 3.
		return openpitAdvancementDelayEClass;
	}

	@Override
	public EAttribute getOpenpitAdvancementDelay_AfterStep() {
		// Index 0 is ID 3, typed by the AdvancementStep enum with no default literal.
		return (EAttribute)openpitAdvancementDelayEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EEnum getTargetAdherenceType() {
		// Returns the enum created with classifier ID 21. It holds two literals, the first of
		// which is the default of the target scheduling policy's adherence attribute.
		return targetAdherenceTypeEEnum;
	}

	@Override
	public EEnum getInitialAdvancementState() {
		return initialAdvancementStateEEnum;
	}

	@Override
	public EEnum getDynamicSchedulingFactor() {
		// Created and given literals like the other enums, but no attribute in the shown code is
		// typed by it.
		return dynamicSchedulingFactorEEnum;
	}

	@Override
	public EEnum getExcavatorTaskType() {
		return excavatorTaskTypeEEnum;
	}

	@Override
	public EEnum getAdvancementStep() {
		return advancementStepEEnum;
	}

	@Override
	public OpenpitFactory getOpenpitFactory() {
		// The factory passed to the constructor is stored by EPackageImpl and read back here. The
		// cast holds because that factory is OpenpitFactory.eINSTANCE.
		return (OpenpitFactory)getEFactoryInstance();
	}

	/**
	 * A per-instance guard, unlike the static isInited. Each instance creates its contents at most
	 * once, even if init() is bypassed.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// A second call returns at once, so the features are not added a second time and the
		// index-based getters stay aligned.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		excavatorTypeEClass = createEClass(0);
		// The int is the feature ID. Features are appended to the class's own list in call order,
		// and that order is what the getters index from 0. For this class, IDs 8 to 14 map to
		// indices 0 to 6.
		createEReference(excavatorTypeEClass, 8);
		createEAttribute(excavatorTypeEClass, 9);
		createEAttribute(excavatorTypeEClass, 10);
		createEAttribute(excavatorTypeEClass, 11);
		createEAttribute(excavatorTypeEClass, 12);
		createEAttribute(excavatorTypeEClass, 13);
		createEAttribute(excavatorTypeEClass, 14);

		// Classifier ID 1. The three createEReference calls come before the two attributes, and
		// that order yields indices 0 to 2 for references and 3 to 4 for attributes.
		excavatorEClass = createEClass(1);
		createEReference(excavatorEClass, 13);
		createEReference(excavatorEClass, 14);
		createEReference(excavatorEClass, 15);
		createEAttribute(excavatorEClass, 16);
		createEAttribute(excavatorEClass, 17);

		// Classifier ID 2, with two references only.
		blockEClass = createEClass(2);
		createEReference(blockEClass, 14);
		createEReference(blockEClass, 15);

		// Classifier ID 3. Note the createEReference call for ID 27 in the middle of the attribute
		// run. It must stay at that position so the mineAreas getter's index 8 still finds a
		// reference.
		dumpAreaEClass = createEClass(3);
		createEReference(dumpAreaEClass, 19);
		createEAttribute(dumpAreaEClass, 20);
		createEAttribute(dumpAreaEClass, 21);
		createEAttribute(dumpAreaEClass, 22);
		createEAttribute(dumpAreaEClass, 23);
		createEAttribute(dumpAreaEClass, 24);
		createEAttribute(dumpAreaEClass, 25);
		createEAttribute(dumpAreaEClass, 26);
		createEReference(dumpAreaEClass, 27);
		createEAttribute(dumpAreaEClass, 28);
		createEAttribute(dumpAreaEClass, 29);
		createEAttribute(dumpAreaEClass, 30);
		createEAttribute(dumpAreaEClass, 31);

		// Classifier ID 4. The six references with IDs 67 to 72 are created before the two
		// attributes with IDs 73 and 74.
		openpitScenarioEClass = createEClass(4);
		createEReference(openpitScenarioEClass, 67);
		createEReference(openpitScenarioEClass, 68);
		createEReference(openpitScenarioEClass, 69);
		createEReference(openpitScenarioEClass, 70);
		createEReference(openpitScenarioEClass, 71);
		createEReference(openpitScenarioEClass, 72);
		createEAttribute(openpitScenarioEClass, 73);
		createEAttribute(openpitScenarioEClass, 74);

		// Classifier ID 5. All task classes here start their own features at ID 3, after the
		// features inherited from Task.
		haulageTaskEClass = createEClass(5);
		createEReference(haulageTaskEClass, 3);
		createEReference(haulageTaskEClass, 4);
		createEReference(haulageTaskEClass, 5);
		createEReference(haulageTaskEClass, 6);
		createEAttribute(haulageTaskEClass, 7);

		// Classifier ID 6, with two references.
		excavatorRelocationTaskEClass = createEClass(6);
		createEReference(excavatorRelocationTaskEClass, 3);
		createEReference(excavatorRelocationTaskEClass, 4);

		// Classifier ID 7. Its numbering matches ExcavatorType because both extend EquipmentType.
		dozerTypeEClass = createEClass(7);
		createEReference(dozerTypeEClass, 8);
		createEAttribute(dozerTypeEClass, 9);
		createEAttribute(dozerTypeEClass, 10);
		createEAttribute(dozerTypeEClass, 11);

		// Classifier ID 8. The type reference is created first, so it lands at index 0.
		dozerEClass = createEClass(8);
		createEReference(dozerEClass, 13);
		createEReference(dozerEClass, 14);

		// Classifier IDs 9 to 12 are the advancement types. Each starts its own features at ID 1,
		// after the one feature inherited from AdvancementType.
		wholeBlockAdvancementTypeEClass = createEClass(9);
		createEAttribute(wholeBlockAdvancementTypeEClass, 1);
		createEAttribute(wholeBlockAdvancementTypeEClass, 2);
		createEAttribute(wholeBlockAdvancementTypeEClass, 3);
		createEAttribute(wholeBlockAdvancementTypeEClass, 4);
		createEAttribute(wholeBlockAdvancementTypeEClass, 5);
		createEAttribute(wholeBlockAdvancementTypeEClass, 6);
		createEAttribute(wholeBlockAdvancementTypeEClass, 7);
		createEAttribute(wholeBlockAdvancementTypeEClass, 8);

		// Classifier ID 10, with eleven attributes and no references.
		frontAdvancementTypeEClass = createEClass(10);
		createEAttribute(frontAdvancementTypeEClass, 1);
		createEAttribute(frontAdvancementTypeEClass, 2);
		createEAttribute(frontAdvancementTypeEClass, 3);
		createEAttribute(frontAdvancementTypeEClass, 4);
		createEAttribute(frontAdvancementTypeEClass, 5);
		createEAttribute(frontAdvancementTypeEClass, 6);
		createEAttribute(frontAdvancementTypeEClass, 7);
		createEAttribute(frontAdvancementTypeEClass, 8);
		createEAttribute(frontAdvancementTypeEClass, 9);
		createEAttribute(frontAdvancementTypeEClass, 10);
		createEAttribute(frontAdvancementTypeEClass, 11);

		// Classifier ID 11, with twelve attributes, IDs 1 to 12.
		topSurfaceAdvancementTypeEClass = createEClass(11);
		createEAttribute(topSurfaceAdvancementTypeEClass, 1);
		createEAttribute(topSurfaceAdvancementTypeEClass, 2);
		createEAttribute(topSurfaceAdvancementTypeEClass, 3);
		createEAttribute(topSurfaceAdvancementTypeEClass, 4);
		createEAttribute(topSurfaceAdvancementTypeEClass, 5);
		createEAttribute(topSurfaceAdvancementTypeEClass, 6);
		createEAttribute(topSurfaceAdvancementTypeEClass, 7);
		createEAttribute(topSurfaceAdvancementTypeEClass, 8);
		createEAttribute(topSurfaceAdvancementTypeEClass, 9);
		createEAttribute(topSurfaceAdvancementTypeEClass, 10);
		createEAttribute(topSurfaceAdvancementTypeEClass, 11);
		createEAttribute(topSurfaceAdvancementTypeEClass, 12);

		// Classifier ID 12, with three attributes.
		dozingAdvancementTypeEClass = createEClass(12);
		createEAttribute(dozingAdvancementTypeEClass, 1);
		createEAttribute(dozingAdvancementTypeEClass, 2);
		createEAttribute(dozingAdvancementTypeEClass, 3);

		// Classifier ID 13, with references to a dozer and a block.
		dozingTaskEClass = createEClass(13);
		createEReference(dozingTaskEClass, 3);
		createEReference(dozingTaskEClass, 4);

		// Classifier ID 14, with references to a dozer and a dump area.
		levelingDozingTaskEClass = createEClass(14);
		createEReference(levelingDozingTaskEClass, 3);
		createEReference(levelingDozingTaskEClass, 4);

		// Classifier ID 15, with three references.
		trainRunTaskEClass = createEClass(15);
		createEReference(trainRunTaskEClass, 3);
		createEReference(trainRunTaskEClass, 4);
		createEReference(trainRunTaskEClass, 5);

		// Classifier ID 16. No features are created, matching the absence of feature getters for
		// it.
		openpitTasksSchedulingPolicyEClass = createEClass(16);

		// Classifier ID 17. Its four attributes start at ID 4, after the features of its
		// TargetSchedulingPolicy supertype.
		openpitTargetSchedulingPolicyEClass = createEClass(17);
		createEAttribute(openpitTargetSchedulingPolicyEClass, 4);
		createEAttribute(openpitTargetSchedulingPolicyEClass, 5);
		createEAttribute(openpitTargetSchedulingPolicyEClass, 6);
		createEAttribute(openpitTargetSchedulingPolicyEClass, 7);

		// Classifier ID 18. Like ID 19 below, it has no own features.
		openpitTruckTypeEClass = createEClass(18);

		openpitDrillingMachineTypeEClass = createEClass(19);

		// Classifier ID 20, the last class. It has one attribute with ID 3.
		openpitAdvancementDelayEClass = createEClass(20);
		createEAttribute(openpitAdvancementDelayEClass, 3);

		// Create enums
		targetAdherenceTypeEEnum = createEEnum(21);
		// The enums continue the classifier numbering from 21, so adding a class would require
		// renumbering these calls.
		initialAdvancementStateEEnum = createEEnum(22);
		dynamicSchedulingFactorEEnum = createEEnum(23);
		excavatorTaskTypeEEnum = createEEnum(24);
		advancementStepEEnum = createEEnum(25);
	}

	/**
	 * Guards initializePackageContents per instance, the same way isCreated guards creation.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Initializing twice would add duplicate supertypes and enum literals, so every call after
		// the first returns here.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("openpit");
		// The prefix and URI are set here, even though the constructor already received the same
		// URI. This step must run before init() registers the package under that URI.
		setNsPrefix("openpit");
		setNsURI("http://www.example.org/openpit");

		// Obtain other dependent packages
		DatamodelPackage theDatamodelPackage = (DatamodelPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.am-sim.com/datamodel");
		// Both dependency packages are fetched from the registry, not through eINSTANCE. This
		// relies on init() having already loaded them.
		EcoreutilsPackage theEcoreutilsPackage = (EcoreutilsPackage)EPackage.Registry.INSTANCE.getEPackage("https://quanotec.com/ecoreutils");

		// Add supertypes to classes
		excavatorTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());
		// The supertypes are added before any feature is initialized. The inherited features from
		// EquipmentUnit are what make Excavator's own feature IDs start at 13.
		excavatorEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());
		blockEClass.getESuperTypes().add(theDatamodelPackage.getMiningFront());
		// DumpArea takes eight datamodel supertypes in this order, which lets it serve as a
		// haulage source or destination, an ore-flow node and a material container at once.
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getLocatableObject());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getTransportationSource());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getTransportationDestination());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowDestination());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getMaterialMixContainer());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowNode());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getLabelObject());
		dumpAreaEClass.getESuperTypes().add(theDatamodelPackage.getAsset());
		// The scenario class specializes the datamodel Scenario, so an OpenpitScenario can be used
		// wherever the general scenario is expected.
		openpitScenarioEClass.getESuperTypes().add(theDatamodelPackage.getScenario());
		haulageTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());
		excavatorRelocationTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());
		dozerTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());
		dozerEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());
		// All four advancement-type classes share the AdvancementType supertype. That is what
		// allows Block.advancementType to hold any of them.
		wholeBlockAdvancementTypeEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementType());
		frontAdvancementTypeEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementType());
		topSurfaceAdvancementTypeEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementType());
		dozingAdvancementTypeEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementType());
		dozingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());
		levelingDozingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());
		trainRunTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());
		// The scheduling policy, truck type, drilling machine type and delay classes below each
		// specialize one datamodel class. Only the target policy and the delay add features.
		openpitTasksSchedulingPolicyEClass.getESuperTypes().add(theDatamodelPackage.getTasksSchedulingPolicy());
		openpitTargetSchedulingPolicyEClass.getESuperTypes().add(theDatamodelPackage.getTargetSchedulingPolicy());
		openpitTruckTypeEClass.getESuperTypes().add(theDatamodelPackage.getTruckType());
		openpitDrillingMachineTypeEClass.getESuperTypes().add(theDatamodelPackage.getDrillingMachineType());
		openpitAdvancementDelayEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementDelay());

		// Initialize classes and features
		initEClass(excavatorTypeEClass, ExcavatorType.class, "ExcavatorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The arguments, in order, are the feature, its type, the opposite, the name, the default,
		// the lower bound, the upper bound, the owner's Java class, and then flags. Lower and
		// upper bounds of 1 make the reference required and single. It is non-containing and does
		// not resolve proxies, and it pairs with the scenario's excavatorTypes containment.
		initEReference(getExcavatorType_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_ExcavatorTypes(), "scenario", null, 1, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No default literal and a lower bound of 0 mean the attribute is optional and reads as
		// 0.0 until set.
		initEAttribute(getExcavatorType_ShovelCapacity(), ecorePackage.getEDouble(), "shovelCapacity", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExcavatorType_LoadingCycleDuration(), ecorePackage.getEDouble(), "loadingCycleDuration", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExcavatorType_BucketDumpDuration(), ecorePackage.getEDouble(), "bucketDumpDuration", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExcavatorType_Speed(), ecorePackage.getEDouble(), "speed", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by the RealDistribution data type from the utilities package, so values are stored
		// as that type's Java class rather than a plain double.
		initEAttribute(getExcavatorType_SetupDuration(), theEcoreutilsPackage.getRealDistribution(), "setupDuration", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed by a data type or enum from the datamodel package, with no default.
		initEAttribute(getExcavatorType_StartLoadingPolicy(), theDatamodelPackage.getStartLoadingPolicy(), "startLoadingPolicy", null, 0, 1, ExcavatorType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(excavatorEClass, Excavator.class, "Excavator", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getExcavator_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_Excavators(), "scenario", null, 1, 1, Excavator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// No opposite is given, so the excavator type does not track which excavators use it.
		// Proxy resolution is on, so a cross-resource reference can be loaded on access.
		initEReference(getExcavator_ExcavatorType(), this.getExcavatorType(), null, "excavatorType", null, 1, 1, Excavator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An upper bound of -1 makes this an unbounded list. IS_UNIQUE means adding the same truck
		// type twice keeps a single entry.
		initEReference(getExcavator_ProhibitedTruckTypes(), this.getOpenpitTruckType(), null, "prohibitedTruckTypes", null, 0, -1, Excavator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "1" is converted by the RealDistribution data type when the default
		// value is needed.
		initEAttribute(getExcavator_FillFactor(), theEcoreutilsPackage.getRealDistribution(), "fillFactor", "1", 0, 1, Excavator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExcavator_ExcavatorTaskType(), this.getExcavatorTaskType(), "ExcavatorTaskType", null, 0, 1, Excavator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(blockEClass, Block.class, "Block", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getBlock_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_Blocks(), "scenario", null, 1, 1, Block.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The only containment reference outside the scenario class. A block owns its
		// advancement-type object, and its lower bound of 0 allows a block without one.
		initEReference(getBlock_AdvancementType(), theDatamodelPackage.getAdvancementType(), null, "advancementType", null, 0, 1, Block.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dumpAreaEClass, DumpArea.class, "DumpArea", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The container side of the dumpAreas containment. Setting this reference moves the dump
		// area into that scenario's list.
		initEReference(getDumpArea_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_DumpAreas(), "scenario", null, 1, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_UnloadingPointsCount(), ecorePackage.getEInt(), "unloadingPointsCount", "1", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_MinQuality(), ecorePackage.getEDouble(), "minQuality", null, 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_MaxQuality(), ecorePackage.getEDouble(), "maxQuality", "1", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_InitialQuantity(), ecorePackage.getEDouble(), "initialQuantity", null, 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_InitialStockDensity(), ecorePackage.getEDouble(), "initialStockDensity", null, 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Defaults to 100000000 when unset.
		initEAttribute(getDumpArea_Capacity(), ecorePackage.getEDouble(), "capacity", "100000000", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_Included(), ecorePackage.getEBoolean(), "included", "true", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An unbounded, non-containing list of datamodel mine areas. It has no opposite, so the
		// mine areas do not point back.
		initEReference(getDumpArea_MineAreas(), theDatamodelPackage.getMineArea(), null, "mineAreas", null, 0, -1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_MaxRelativeStockToAcceptTrucks(), ecorePackage.getEDouble(), "maxRelativeStockToAcceptTrucks", "1", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_ShouldBeLeveling(), ecorePackage.getEBoolean(), "shouldBeLeveling", "false", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_LevelingThreshold(), ecorePackage.getEDouble(), "levelingThreshold", "100000000", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDumpArea_MovementThroughWhileLeveling(), ecorePackage.getEBoolean(), "movementThroughWhileLeveling", "true", 0, 1, DumpArea.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(openpitScenarioEClass, OpenpitScenario.class, "OpenpitScenario", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The first of six containment lists. Each has lower bound 0 and upper bound -1, and each
		// names the child's scenario reference as its opposite, so both ends stay consistent.
		initEReference(getOpenpitScenario_ExcavatorTypes(), this.getExcavatorType(), this.getExcavatorType_Scenario(), "excavatorTypes", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOpenpitScenario_DozerTypes(), this.getDozerType(), this.getDozerType_Scenario(), "dozerTypes", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOpenpitScenario_Excavators(), this.getExcavator(), this.getExcavator_Scenario(), "excavators", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOpenpitScenario_Dozers(), this.getDozer(), this.getDozer_Scenario(), "dozers", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOpenpitScenario_Blocks(), this.getBlock(), this.getBlock_Scenario(), "blocks", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getOpenpitScenario_DumpAreas(), this.getDumpArea(), this.getDumpArea_Scenario(), "dumpAreas", null, 0, -1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A double with no default, so it starts at 0.0.
		initEAttribute(getOpenpitScenario_TargetBufferSizeDays(), ecorePackage.getEDouble(), "targetBufferSizeDays", null, 0, 1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An optional string with no default. Like any String attribute without a default, it
		// reads as null until set.
		initEAttribute(getOpenpitScenario_MeshPath(), ecorePackage.getEString(), "meshPath", null, 0, 1, OpenpitScenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(haulageTaskEClass, HaulageTask.class, "HaulageTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower and upper bounds of 1 make each of the first three references required.
		// alternativeDestinations below is the only optional one.
		initEReference(getHaulageTask_Truck(), theDatamodelPackage.getTruck(), null, "truck", null, 1, 1, HaulageTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulageTask_SourceBlock(), theDatamodelPackage.getTransportationSource(), null, "sourceBlock", null, 1, 1, HaulageTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulageTask_DestDumpArea(), theDatamodelPackage.getTransportationDestination(), null, "destDumpArea", null, 1, 1, HaulageTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHaulageTask_AlternativeDestinations(), theDatamodelPackage.getTransportationDestination(), null, "alternativeDestinations", null, 0, -1, HaulageTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The lower bound of 1 marks this double as required, whereas most attributes in this
		// package use 0.
		initEAttribute(getHaulageTask_RunsCount(), ecorePackage.getEDouble(), "runsCount", null, 1, 1, HaulageTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(excavatorRelocationTaskEClass, ExcavatorRelocationTask.class, "ExcavatorRelocationTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both relocation-task references are required single references with proxy resolution.
		// Neither is a containment, so deleting the task leaves the excavator and block in place.
		initEReference(getExcavatorRelocationTask_Excavator(), this.getExcavator(), null, "excavator", null, 1, 1, ExcavatorRelocationTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getExcavatorRelocationTask_DestBlock(), this.getBlock(), null, "destBlock", null, 1, 1, ExcavatorRelocationTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dozerTypeEClass, DozerType.class, "DozerType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDozerType_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_DozerTypes(), "scenario", null, 1, 1, DozerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Required, and unlike the excavator speed it has lower bound 1. The two performance
		// attributes below are RealDistribution values that are also required.
		initEAttribute(getDozerType_Speed(), ecorePackage.getEDouble(), "speed", null, 1, 1, DozerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDozerType_DozingPerformance(), theEcoreutilsPackage.getRealDistribution(), "dozingPerformance", null, 1, 1, DozerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDozerType_LevelingPerformance(), theEcoreutilsPackage.getRealDistribution(), "levelingPerformance", null, 1, 1, DozerType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dozerEClass, Dozer.class, "Dozer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The dozer's required type reference is declared before its scenario reference, matching
		// the creation order that puts it at index 0.
		initEReference(getDozer_DozerType(), this.getDozerType(), null, "dozerType", null, 1, 1, Dozer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDozer_Scenario(), this.getOpenpitScenario(), this.getOpenpitScenario_Dozers(), "scenario", null, 1, 1, Dozer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(wholeBlockAdvancementTypeEClass, WholeBlockAdvancementType.class, "WholeBlockAdvancementType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Defaults to 10 wells. Width 5 and thickness 10 follow below.
		initEAttribute(getWholeBlockAdvancementType_WellsCount(), ecorePackage.getEInt(), "wellsCount", "10", 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWholeBlockAdvancementType_Width(), ecorePackage.getEDouble(), "width", "5", 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWholeBlockAdvancementType_Thickness(), ecorePackage.getEDouble(), "thickness", "10", 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWholeBlockAdvancementType_MaxDrillingMachinesCount(), ecorePackage.getEInt(), "maxDrillingMachinesCount", "1", 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// NONE is the first of the four InitialAdvancementState literals added at the end of this
		// method. The default is named as a string, so it must match a literal name.
		initEAttribute(getWholeBlockAdvancementType_InitialAdvancementState(), this.getInitialAdvancementState(), "initialAdvancementState", "NONE", 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An int with no default, so it starts at 0.
		initEAttribute(getWholeBlockAdvancementType_DrilledWellsCount(), ecorePackage.getEInt(), "drilledWellsCount", null, 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWholeBlockAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(), "oreMassToHaul", null, 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWholeBlockAdvancementType_LengthWithOre(), ecorePackage.getEDouble(), "lengthWithOre", null, 0, 1, WholeBlockAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(frontAdvancementTypeEClass, FrontAdvancementType.class, "FrontAdvancementType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Defaults to 4, as does height below. Width defaults to 5.
		initEAttribute(getFrontAdvancementType_DrillingDepth(), ecorePackage.getEDouble(), "drillingDepth", "4", 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_DrillingWellsPerFaceSquareMeter(), ecorePackage.getEDouble(), "drillingWellsPerFaceSquareMeter", "1", 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_EmptyLength(), ecorePackage.getEDouble(), "emptyLength", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_DrillingAndChargingCycleStarted(), ecorePackage.getEBoolean(), "drillingAndChargingCycleStarted", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_LengthWithOre(), ecorePackage.getEDouble(), "lengthWithOre", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(), "oreMassToHaul", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed as a double here and for chargedWellsCount, not as an int.
		initEAttribute(getFrontAdvancementType_DrilledWellsCount(), ecorePackage.getEDouble(), "drilledWellsCount", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_ChargedWellsCount(), ecorePackage.getEDouble(), "chargedWellsCount", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_Width(), ecorePackage.getEDouble(), "width", "5", 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_Height(), ecorePackage.getEDouble(), "height", "4", 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFrontAdvancementType_LastBlockSectionLength(), ecorePackage.getEDouble(), "lastBlockSectionLength", null, 0, 1, FrontAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(topSurfaceAdvancementTypeEClass, TopSurfaceAdvancementType.class, "TopSurfaceAdvancementType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTopSurfaceAdvancementType_DrillingWellsPerFaceSquareMeter(), ecorePackage.getEDouble(), "drillingWellsPerFaceSquareMeter", "1", 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_EmptyLength(), ecorePackage.getEDouble(), "emptyLength", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_DrillingAndChargingCycleStarted(), ecorePackage.getEBoolean(), "drillingAndChargingCycleStarted", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_LengthWithOre(), ecorePackage.getEDouble(), "lengthWithOre", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(), "oreMassToHaul", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_DrilledWellsCount(), ecorePackage.getEDouble(), "drilledWellsCount", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_ChargedWellsCount(), ecorePackage.getEDouble(), "chargedWellsCount", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// For this class, width and drillingLength both default to 100, and thickness defaults to
		// 10.
		initEAttribute(getTopSurfaceAdvancementType_Width(), ecorePackage.getEDouble(), "width", "100", 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_Thickness(), ecorePackage.getEDouble(), "thickness", "10", 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_DrillingLength(), ecorePackage.getEDouble(), "drillingLength", "100", 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_LastBlockSectionLength(), ecorePackage.getEDouble(), "lastBlockSectionLength", null, 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTopSurfaceAdvancementType_MaxDrillingMachinesCount(), ecorePackage.getEInt(), "maxDrillingMachinesCount", "1", 0, 1, TopSurfaceAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dozingAdvancementTypeEClass, DozingAdvancementType.class, "DozingAdvancementType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Defaults to a width of 20 and a thickness of 3. emptyLength has no default.
		initEAttribute(getDozingAdvancementType_Width(), ecorePackage.getEDouble(), "width", "20", 0, 1, DozingAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDozingAdvancementType_Thickness(), ecorePackage.getEDouble(), "thickness", "3", 0, 1, DozingAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDozingAdvancementType_EmptyLength(), ecorePackage.getEDouble(), "emptyLength", null, 0, 1, DozingAdvancementType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dozingTaskEClass, DozingTask.class, "DozingTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDozingTask_Dozer(), this.getDozer(), null, "dozer", null, 1, 1, DozingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both dozing-task references are required. The block is a Block from this package.
		initEReference(getDozingTask_Block(), this.getBlock(), null, "block", null, 1, 1, DozingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(levelingDozingTaskEClass, LevelingDozingTask.class, "LevelingDozingTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getLevelingDozingTask_Dozer(), this.getDozer(), null, "dozer", null, 1, 1, LevelingDozingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The leveling task targets a DumpArea, in line with the leveling attributes declared on
		// DumpArea.
		initEReference(getLevelingDozingTask_DumpArea(), this.getDumpArea(), null, "dumpArea", null, 1, 1, LevelingDozingTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(trainRunTaskEClass, TrainRunTask.class, "TrainRunTask", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The train type comes from the datamodel package. Both dump-area ends belong to this
		// package and are required.
		initEReference(getTrainRunTask_Train(), theDatamodelPackage.getTrain(), null, "train", null, 1, 1, TrainRunTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTrainRunTask_SourceDumpArea(), this.getDumpArea(), null, "sourceDumpArea", null, 1, 1, TrainRunTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTrainRunTask_DestDumpArea(), this.getDumpArea(), null, "destDumpArea", null, 1, 1, TrainRunTask.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initializes the class with no features. It is neither abstract nor an interface, so
		// instances can be created through the factory.
		initEClass(openpitTasksSchedulingPolicyEClass, OpenpitTasksSchedulingPolicy.class, "OpenpitTasksSchedulingPolicy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(openpitTargetSchedulingPolicyEClass, OpenpitTargetSchedulingPolicy.class, "OpenpitTargetSchedulingPolicy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal must match one of the two TargetAdherenceType literals added below.
		// It names the first of them.
		initEAttribute(getOpenpitTargetSchedulingPolicy_TargetAdherenceType(), this.getTargetAdherenceType(), "targetAdherenceType", "MAX_MASS_PRECISE_GRADE", 0, 1, OpenpitTargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpenpitTargetSchedulingPolicy_ExcavatorsRelocationDistanceQuantum(), ecorePackage.getEDouble(), "excavatorsRelocationDistanceQuantum", "300", 0, 1, OpenpitTargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getOpenpitTargetSchedulingPolicy_MaxGradeDeviation(), ecorePackage.getEDouble(), "maxGradeDeviation", "1", 0, 1, OpenpitTargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Defaults to 0, which is the value used when no alternative destinations are configured.
		initEAttribute(getOpenpitTargetSchedulingPolicy_AlternativeHaulageDestinationsCount(), ecorePackage.getEInt(), "alternativeHaulageDestinationsCount", "0", 0, 1, OpenpitTargetSchedulingPolicy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The truck type and drilling machine type are set up with no features. They carry only
		// the supertypes added earlier.
		initEClass(openpitTruckTypeEClass, OpenpitTruckType.class, "OpenpitTruckType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(openpitDrillingMachineTypeEClass, OpenpitDrillingMachineType.class, "OpenpitDrillingMachineType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(openpitAdvancementDelayEClass, OpenpitAdvancementDelay.class, "OpenpitAdvancementDelay", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by the AdvancementStep enum, with no default and lower bound 0.
		initEAttribute(getOpenpitAdvancementDelay_AfterStep(), this.getAdvancementStep(), "afterStep", null, 0, 1, OpenpitAdvancementDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(targetAdherenceTypeEEnum, TargetAdherenceType.class, "TargetAdherenceType");
		// Literals are added in order, and that order sets their position in the EEnum's literal
		// list.
		addEEnumLiteral(targetAdherenceTypeEEnum, TargetAdherenceType.MAX_MASS_PRECISE_GRADE);
		addEEnumLiteral(targetAdherenceTypeEEnum, TargetAdherenceType.MAX_MASS_AND_GRADE);

		initEEnum(initialAdvancementStateEEnum, InitialAdvancementState.class, "InitialAdvancementState");
		// The enum has four literals. Its first, NONE, is also the default of
		// WholeBlockAdvancementType.initialAdvancementState.
		addEEnumLiteral(initialAdvancementStateEEnum, InitialAdvancementState.NONE);
		addEEnumLiteral(initialAdvancementStateEEnum, InitialAdvancementState.DRILLING);
		addEEnumLiteral(initialAdvancementStateEEnum, InitialAdvancementState.DRILLED);
		addEEnumLiteral(initialAdvancementStateEEnum, InitialAdvancementState.HAULAGE);

		initEEnum(dynamicSchedulingFactorEEnum, DynamicSchedulingFactor.class, "DynamicSchedulingFactor");
		// The enum has three literals. No attribute shown here uses this enum.
		addEEnumLiteral(dynamicSchedulingFactorEEnum, DynamicSchedulingFactor.MIN_EXCAVATOR_IDLE_TIME_FRACTION);
		addEEnumLiteral(dynamicSchedulingFactorEEnum, DynamicSchedulingFactor.APPROACH_TO_EXCAVATOR_DISTANCE);
		addEEnumLiteral(dynamicSchedulingFactorEEnum, DynamicSchedulingFactor.TARGET_ADHERENCE);

		initEEnum(excavatorTaskTypeEEnum, ExcavatorTaskType.class, "ExcavatorTaskType");
		// Two literals are used as values of Excavator's task-type attribute.
		addEEnumLiteral(excavatorTaskTypeEEnum, ExcavatorTaskType.EXCAVATING);
		addEEnumLiteral(excavatorTaskTypeEEnum, ExcavatorTaskType.LOAD_OUT);

		initEEnum(advancementStepEEnum, AdvancementStep.class, "AdvancementStep");
		// The five steps are listed in this order. The delay class's afterStep attribute picks one
		// of them.
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.DRILLING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.CHARGING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.BLASTING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.HAULAGE);
		// After the last literal, the method gives the package a resource named by its namespace
		// URI. This is the final step before init() freezes and registers it.
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.DOZING);

		// Create resource
		createResource("http://www.example.org/openpit");
	}

} //OpenpitPackageImpl
