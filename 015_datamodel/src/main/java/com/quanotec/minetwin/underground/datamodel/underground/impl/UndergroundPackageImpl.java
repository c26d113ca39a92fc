/*
 * Builds and registers the Ecore metadata for the underground mining model: thirty-eight classes
 * (ore passes, stopes, scheduling policies, task kinds, machines, machine types and advancement
 * records), each with its attributes, references, supertypes and default literals, plus six enums.
 * Callers go through the static init, which reuses or constructs the package object, forces the
 * packages it depends on to load, then runs createPackageContents, initializePackageContents and
 * freeze in that order before placing the package in the global EPackage registry under its
 * namespace URI. createPackageContents makes bare classifiers and features in a fixed order, and
 * every feature getter fetches its feature by position in its class's own feature list, so that
 * order is a contract shared by the builder and the getters. initializePackageContents then fills
 * in names, types, bounds, opposites and supertypes, many of which point into the datamodel and
 * ecoreutils packages.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.datamodel.underground.AdvancementStep;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundAdvancementDelay;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundStopesSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTasksSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTruckType;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds one EClass or EEnum handle per modelled type and exposes typed getters that other code
 * uses as metadata keys, for example to read or set a feature reflectively or to test an object's
 * class. The constructor is private, so instances are made only inside init.
 */
public class UndergroundPackageImpl extends EPackageImpl implements UndergroundPackage {
	/**
	 * Each classifier handle stays null until createPackageContents assigns it. A classifier
	 * getter called before then returns null, and a feature getter that dereferences the handle
	 * throws a NullPointerException, so nothing here may be used before init has finished.
	 */
	private EClass orePassEClass = null;
	private EClass undergroundTargetSchedulingPolicyEClass = null;
	private EClass undergroundTasksSchedulingPolicyEClass = null;
	private EClass undergroundStopesSchedulingPolicyEClass = null;
	private EClass undergroundScenarioEClass = null;
	private EClass excavationAdvancementTypeEClass = null;
	private EClass stopeEClass = null;
	private EClass roofBolterEClass = null;
	private EClass roofBolterTypeEClass = null;
	private EClass excavationRuleEClass = null;
	private EClass cleaningAdvancementTypeEClass = null;
	private EClass undergroundDrillingMachineTypeEClass = null;
	private EClass crossDockPointEClass = null;
	private EClass haulageTaskEClass = null;
	private EClass crossDockingTaskEClass = null;
	private EClass roofBoltingTaskEClass = null;
	private EClass scalingTaskEClass = null;
	private EClass shotcretingTaskEClass = null;
	private EClass continuousMiningTaskEClass = null;
	private EClass trainTaskEClass = null;
	private EClass shuttlingTaskEClass = null;
	private EClass skipHoistingTaskEClass = null;
	private EClass compositeCleaningAdvancementTypeEClass = null;
	private EClass sectionEClass = null;
	private EClass continuousAdvancementTypeEClass = null;
	private EClass continuousMinerEClass = null;
	private EClass continuousMinerTypeEClass = null;
	private EClass skipHoistEClass = null;
	private EClass shuttleCarEClass = null;
	private EClass shuttleCarTypeEClass = null;
	private EClass scalerEClass = null;
	private EClass scalerTypeEClass = null;
	private EClass mobileFeederEClass = null;
	private EClass backfillAdvancementTypeEClass = null;
	private EClass undergroundTruckTypeEClass = null;
	private EClass undergroundAdvancementDelayEClass = null;
	private EClass shotcreteMachineTypeEClass = null;
	private EClass shotcreteMachineEClass = null;
	/**
	 * Enum handles are created after all thirty-eight classes and take classifier ids 38 to 43;
	 * they stay without literals until the end of initializePackageContents.
	 */
	private EEnum drillTypeEEnum = null;
	private EEnum continuousMinerOutputTypeEEnum = null;
	private EEnum crossDockingPolicyEEnum = null;
	private EEnum skipHoistTypeEEnum = null;
	private EEnum haulagePolicyEEnum = null;
	private EEnum advancementStepEEnum = null;

	/**
	 * Hands the namespace URI and the factory singleton to EPackageImpl, which is where
	 * getUndergroundFactory later reads the factory from. The URI must be the same string that
	 * init uses as its registry key and that initializePackageContents sets, otherwise lookups by
	 * URI would not find this object.
	 */
	private UndergroundPackageImpl() {
		super("http://www.example.org/underground", UndergroundFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every call to init; once true, init builds nothing and only answers
	 * from the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the package registered under the namespace URI, building it on the first call. The
	 * steps run in a fixed order: mark as inited, load dependencies, create the classifiers,
	 * initialise them, freeze, then register; moving registration earlier would expose a
	 * half-built package to registry lookups.
	 */
	public static UndergroundPackage init() {
		// Later calls read through getEPackage, which resolves a descriptor entry to its package
		// before the cast; the returned object is the one put in the registry at the end of the
		// first call.
		if (isInited)
			return (UndergroundPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.example.org/underground");
		// Registry get returns the raw entry without resolving a descriptor, so the instanceof
		// test below can tell an already registered implementation apart from a descriptor or an
		// empty slot, for which get returns null.
		Object registeredUndergroundPackage = EPackage.Registry.INSTANCE.get("http://www.example.org/underground");
		// An implementation already in the registry is reused and filled in; any other entry,
		// including null, leads to a new instance that replaces that entry at the end of this
		// method.
		UndergroundPackageImpl theUndergroundPackage = registeredUndergroundPackage instanceof UndergroundPackageImpl
				? (UndergroundPackageImpl) registeredUndergroundPackage
				: new UndergroundPackageImpl();

		// Set before the dependency packages are touched, so a call to init that re-enters while
		// they load takes the early return instead of building a second package.
		isInited = true;
		// Calling eClass on each dependency forces it to initialise. initializePackageContents
		// later fetches the datamodel and ecoreutils packages from the registry by URI and
		// dereferences them for supertypes and attribute types, so they must be in place before
		// that step runs.
		DatamodelPackage.eINSTANCE.eClass();
		EcorePackage.eINSTANCE.eClass();
		EcoreutilsPackage.eINSTANCE.eClass();
		TimeseriesdatamodelPackage.eINSTANCE.eClass();

		// Creation has to finish for every class before initialisation starts, because
		// initialisation links features across classes, for instance each scenario list with the
		// scenario reference on the owned class, and both ends of such a pair must already exist.
		theUndergroundPackage.createPackageContents();
		theUndergroundPackage.initializePackageContents();
		// Freezing comes after both builder steps so that it acts on the finished classifiers and
		// features rather than on empty shells.
		theUndergroundPackage.freeze();

		// Registration under the URI that the early-return branch and other registry lookups use
		// is what makes this the instance they find from now on.
		EPackage.Registry.INSTANCE.put("http://www.example.org/underground", theUndergroundPackage);
		return theUndergroundPackage;
	}

	/**
	 * Returns the handle assigned in createPackageContents; null before that has run.
	 */
	public EClass getOrePass() {
		return orePassEClass;
	}

	/**
	 * Feature getters index the class's own feature list, not the feature id. Position 0 here is
	 * the reference created first for OrePass in createPackageContents, the one given id 18.
	 * Inserting a feature anywhere but the end of that creation sequence shifts every later getter
	 * of the class onto the wrong feature.
	 */
	public EReference getOrePass_Scenario() {
		return (EReference) orePassEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 holds an attribute, so the cast to EAttribute matches the second creation call
	 * for OrePass, which is createEAttribute; had a reference been created in this slot, the cast
	 * would throw ClassCastException.
	 */
	public EAttribute getOrePass_Volume() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getOrePass_Included() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * The cast follows the kind created at each slot: the fourth creation call for OrePass is
	 * createEReference, so this slot is read as an EReference even though its neighbours are
	 * attributes.
	 */
	public EReference getOrePass_MineAreas() {
		return (EReference) orePassEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Position 4 is maxOutboundRate, which initializePackageContents types as EDouble with the
	 * default literal 10.
	 */
	public EAttribute getOrePass_MaxOutboundRate() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getOrePass_InitialQuantity() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Position 6 is initialStockDensity, an EDouble with no default literal, so it falls back to
	 * 0.0 like initialQuantity at position 5.
	 */
	public EAttribute getOrePass_InitialStockDensity() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getOrePass_HasChute() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Position 8 is the ninth creation call for OrePass; the same attribute name also exists on
	 * CrossDockPoint, but there it is a separate feature at position 6, so each class's getter
	 * must be used for its own objects.
	 */
	public EAttribute getOrePass_MaxRelativeStockToAcceptTransporters() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getOrePass_MinQuality() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Position 10 is the eleventh and final OrePass feature. minQuality has no default literal and
	 * falls back to 0.0 while maxQuality defaults to 1, so an ore pass that sets neither spans 0.0
	 * to 1.
	 */
	public EAttribute getOrePass_MaxQuality() {
		return (EAttribute) orePassEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * The two local features of this class sit at positions 0 and 1 even though
	 * createPackageContents gives them ids 4 and 5, because the list index counts only the
	 * features declared on this class.
	 */
	public EClass getUndergroundTargetSchedulingPolicy() {
		return undergroundTargetSchedulingPolicyEClass;
	}

	public EAttribute getUndergroundTargetSchedulingPolicy_CrossDockingPolicy() {
		return (EAttribute) undergroundTargetSchedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is an EInt attribute whose default literal is 0.
	 */
	public EAttribute getUndergroundTargetSchedulingPolicy_AlternativeHaulageDestinationsCount() {
		return (EAttribute) undergroundTargetSchedulingPolicyEClass.getEStructuralFeatures().get(1);
	}

	public EClass getUndergroundTasksSchedulingPolicy() {
		return undergroundTasksSchedulingPolicyEClass;
	}

	/**
	 * Each of the three scheduling policy classes, and the scenario too, declares its own
	 * crossDockingPolicy attribute; they are four distinct features, so code must use the getter
	 * that belongs to the class of the object it handles.
	 */
	public EAttribute getUndergroundTasksSchedulingPolicy_CrossDockingPolicy() {
		return (EAttribute) undergroundTasksSchedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getUndergroundStopesSchedulingPolicy() {
		return undergroundStopesSchedulingPolicyEClass;
	}

	public EAttribute getUndergroundStopesSchedulingPolicy_CrossDockingPolicy() {
		return (EAttribute) undergroundStopesSchedulingPolicyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Scenario class handle; its sixteen references are all containments, which makes a scenario
	 * the owner of every stope, machine, machine type, rule and storage point linked to it.
	 */
	public EClass getUndergroundScenario() {
		return undergroundScenarioEClass;
	}

	/**
	 * Positions 0 to 15 are the sixteen containment lists in creation order; each one's opposite
	 * is the scenario reference at position 0 of the owned class, except on ShuttleCarType and
	 * ShotcreteMachineType, where that reference sits at positions 1 and 3.
	 */
	public EReference getUndergroundScenario_Stopes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(0);
	}

	public EReference getUndergroundScenario_OrePasses() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(1);
	}

	public EReference getUndergroundScenario_RoofBolters() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(2);
	}

	public EReference getUndergroundScenario_RoofBolterTypes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(3);
	}

	public EReference getUndergroundScenario_ExcavationRules() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(4);
	}

	public EReference getUndergroundScenario_CrossDockPoints() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(5);
	}

	public EReference getUndergroundScenario_ContinuousMiners() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Position 7 holds the continuous miner types, right after the miners at 6; the units and
	 * their types are kept in separate lists, and each unit points at its type by a plain
	 * reference.
	 */
	public EReference getUndergroundScenario_ContinuousMinerTypes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(7);
	}

	public EReference getUndergroundScenario_SkipHoists() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(8);
	}

	public EReference getUndergroundScenario_ShuttleCars() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(9);
	}

	public EReference getUndergroundScenario_ShuttleCarTypes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(10);
	}

	public EReference getUndergroundScenario_Scalers() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(11);
	}

	public EReference getUndergroundScenario_ScalerTypes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * Position 13 lists the mobile feeders; like the other lists it is unbounded and may be empty.
	 */
	public EReference getUndergroundScenario_MobileFeeders() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(13);
	}

	public EReference getUndergroundScenario_ShotcreteMachines() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(14);
	}

	public EReference getUndergroundScenario_ShotcreteMachineTypes() {
		return (EReference) undergroundScenarioEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * The only attribute of the scenario sits at position 16, after all sixteen references,
	 * matching the last call in its creation block.
	 */
	public EAttribute getUndergroundScenario_CrossDockingPolicy() {
		return (EAttribute) undergroundScenarioEClass.getEStructuralFeatures().get(16);
	}

	/**
	 * Handle for the drill-and-blast style advancement record, one of five classes here that
	 * extend the datamodel AdvancementType.
	 */
	public EClass getExcavationAdvancementType() {
		return excavationAdvancementTypeEClass;
	}

	public EAttribute getExcavationAdvancementType_EmptyLength() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExcavationAdvancementType_DrillingAndChargingCycleStarted() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getExcavationAdvancementType_LenghtWithOre() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getExcavationAdvancementType_BoltedLength() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Positions 3 and 4, bolted and scaled length, are EDouble progress values with no default
	 * literal, so they start at 0.0.
	 */
	public EAttribute getExcavationAdvancementType_ScaledLength() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getExcavationAdvancementType_OreMassToHaul() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getExcavationAdvancementType_DrilledWellsCount() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getExcavationAdvancementType_ChargedWellsCount() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getExcavationAdvancementType_CompletedBoltsCount() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Width at position 9 and height at 10 default to 5.0 and 3.0 in initializePackageContents.
	 */
	public EAttribute getExcavationAdvancementType_Width() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getExcavationAdvancementType_Height() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * The only reference of this class, to its excavation rule, sits at position 11 among
	 * attributes, so this getter casts to EReference while those on either side cast to
	 * EAttribute.
	 */
	public EReference getExcavationAdvancementType_ExcavationRule() {
		return (EReference) excavationAdvancementTypeEClass.getEStructuralFeatures().get(11);
	}

	/**
	 * Position 12 is the last slot of the class and is read as an attribute again, since its
	 * creation call follows the reference.
	 */
	public EAttribute getExcavationAdvancementType_ShotcretedLength() {
		return (EAttribute) excavationAdvancementTypeEClass.getEStructuralFeatures().get(12);
	}

	public EClass getStope() {
		return stopeEClass;
	}

	/**
	 * Position 0 is the required container reference back to the scenario's stopes list; position
	 * 1 is the contained advancement record.
	 */
	public EReference getStope_Scenario() {
		return (EReference) stopeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getStope_AdvancementType() {
		return (EReference) stopeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * beginOffset and endOffset at positions 2 and 3 are optional EDouble attributes with no
	 * default literal, so both start at 0.0.
	 */
	public EAttribute getStope_BeginOffset() {
		return (EAttribute) stopeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getStope_EndOffset() {
		return (EAttribute) stopeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getRoofBolter() {
		return roofBolterEClass;
	}

	/**
	 * Roof bolters declare two references only, the owning scenario at 0 and the type at 1; their
	 * numeric data lives on RoofBolterType.
	 */
	public EReference getRoofBolter_Scenario() {
		return (EReference) roofBolterEClass.getEStructuralFeatures().get(0);
	}

	public EReference getRoofBolter_RoofBolterType() {
		return (EReference) roofBolterEClass.getEStructuralFeatures().get(1);
	}

	public EClass getRoofBolterType() {
		return roofBolterTypeEClass;
	}

	public EReference getRoofBolterType_Scenario() {
		return (EReference) roofBolterTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Speed at position 1 is a required EDouble defaulting to 15, and timePerBolt at position 2 is
	 * a required RealDistribution with no default literal.
	 */
	public EAttribute getRoofBolterType_Speed() {
		return (EAttribute) roofBolterTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRoofBolterType_TimePerBolt() {
		return (EAttribute) roofBolterTypeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Handle for the excavation rule, which extends IdentifiedObject and is owned by the
	 * scenario's excavationRules list.
	 */
	public EClass getExcavationRule() {
		return excavationRuleEClass;
	}

	/**
	 * Position 0, drillingDepth, defaults to 2.5; it is followed by advancingFraction, a
	 * RealDistribution whose default literal is 1.
	 */
	public EAttribute getExcavationRule_DrillingDepth() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExcavationRule_AdvancingFraction() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getExcavationRule_DrillingWellsPerFaceSquareMeter() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getExcavationRule_BoltsPerRoofSquareMeter() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getExcavationRule_MaxUnboltedLength() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getExcavationRule_ScalingProbability() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * The scenario reference of a rule is at position 6, in the middle of its attributes, because
	 * it is the seventh creation call for the class.
	 */
	public EReference getExcavationRule_Scenario() {
		return (EReference) excavationRuleEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Positions 7 to 10 are the four boolean switches for roof bolting and shotcreting, each with
	 * its own default, set out in initializePackageContents.
	 */
	public EAttribute getExcavationRule_DoRoofbolting() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getExcavationRule_DoRoofboltingOnLastPart() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getExcavationRule_DoShotcreting() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getExcavationRule_DoShotcretingOnLastPart() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getExcavationRule_MaxUnshotcretedLength() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getExcavationRule_ShotcreteThickness() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getExcavationRule_ShotcretedPerimeterFraction() {
		return (EAttribute) excavationRuleEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * Handle for the cleaning advancement record; its first four features are required geometry
	 * and the rest are progress values.
	 */
	public EClass getCleaningAdvancementType() {
		return cleaningAdvancementTypeEClass;
	}

	/**
	 * Position 0, sectionArea, is required and defaults to 25.0.
	 */
	public EAttribute getCleaningAdvancementType_SectionArea() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCleaningAdvancementType_DrillingRingLength() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCleaningAdvancementType_VerticalWellsPerRing() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCleaningAdvancementType_VerticalWellDepth() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCleaningAdvancementType_CleanedLength() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getCleaningAdvancementType_LenghtWithOre() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getCleaningAdvancementType_OreMassToHaul() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getCleaningAdvancementType_DrillingAndChargingCycleStarted() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getCleaningAdvancementType_DrilledWellsCount() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getCleaningAdvancementType_ChargedWellsCount() {
		return (EAttribute) cleaningAdvancementTypeEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * This class adds one attribute, so position 0 is its only local feature; everything else
	 * comes from the datamodel DrillingMachineType supertype.
	 */
	public EClass getUndergroundDrillingMachineType() {
		return undergroundDrillingMachineTypeEClass;
	}

	public EAttribute getUndergroundDrillingMachineType_DrillType() {
		return (EAttribute) undergroundDrillingMachineTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Handle for cross dock points, which repeat several OrePass features in a different order.
	 */
	public EClass getCrossDockPoint() {
		return crossDockPointEClass;
	}

	public EReference getCrossDockPoint_Scenario() {
		return (EReference) crossDockPointEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCrossDockPoint_Volume() {
		return (EAttribute) crossDockPointEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCrossDockPoint_Included() {
		return (EAttribute) crossDockPointEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCrossDockPoint_InitialQuantity() {
		return (EAttribute) crossDockPointEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCrossDockPoint_InitialStockDensity() {
		return (EAttribute) crossDockPointEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * mineAreas is at position 5 here but at position 3 on OrePass, another reason the two
	 * classes' getters are not interchangeable.
	 */
	public EReference getCrossDockPoint_MineAreas() {
		return (EReference) crossDockPointEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getCrossDockPoint_MaxRelativeStockToAcceptTransporters() {
		return (EAttribute) crossDockPointEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Every task class declares its references before its attributes: here four references at
	 * positions 0 to 3, then runsCount and haulagePolicy at 4 and 5.
	 */
	public EClass getHaulageTask() {
		return haulageTaskEClass;
	}

	/**
	 * The loader at position 0 is typed as the datamodel Transporter, which ShuttleCar extends, so
	 * a shuttle car can be set here.
	 */
	public EReference getHaulageTask_Loader() {
		return (EReference) haulageTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getHaulageTask_SourceStope() {
		return (EReference) haulageTaskEClass.getEStructuralFeatures().get(1);
	}

	public EReference getHaulageTask_Destination() {
		return (EReference) haulageTaskEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Position 3 is the only list among the HaulageTask references; it may be empty.
	 */
	public EReference getHaulageTask_AlternativeDestinations() {
		return (EReference) haulageTaskEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getHaulageTask_RunsCount() {
		return (EAttribute) haulageTaskEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * An enum attribute with no default literal, so it falls back to CROSS_DOCKING, the first
	 * HaulagePolicy literal.
	 */
	public EAttribute getHaulageTask_HaulagePolicy() {
		return (EAttribute) haulageTaskEClass.getEStructuralFeatures().get(5);
	}

	public EClass getCrossDockingTask() {
		return crossDockingTaskEClass;
	}

	/**
	 * The truck at position 0 is typed as the datamodel Truck, not the broader Transporter used by
	 * HaulageTask.
	 */
	public EReference getCrossDockingTask_Truck() {
		return (EReference) crossDockingTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCrossDockingTask_SourceCrossDockPoint() {
		return (EReference) crossDockingTaskEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCrossDockingTask_Destination() {
		return (EReference) crossDockingTaskEClass.getEStructuralFeatures().get(2);
	}

	public EClass getRoofBoltingTask() {
		return roofBoltingTaskEClass;
	}

	public EReference getRoofBoltingTask_RoofBolter() {
		return (EReference) roofBoltingTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getRoofBoltingTask_Stope() {
		return (EReference) roofBoltingTaskEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * boltsCount at position 2 is an EDouble with no default literal, so it starts at 0.0.
	 */
	public EAttribute getRoofBoltingTask_BoltsCount() {
		return (EAttribute) roofBoltingTaskEClass.getEStructuralFeatures().get(2);
	}

	public EClass getScalingTask() {
		return scalingTaskEClass;
	}

	public EReference getScalingTask_Scaler() {
		return (EReference) scalingTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getScalingTask_Stope() {
		return (EReference) scalingTaskEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2, squareMetersCompleted, is the only attribute of the scaling task.
	 */
	public EAttribute getScalingTask_SquareMetersCompleted() {
		return (EAttribute) scalingTaskEClass.getEStructuralFeatures().get(2);
	}

	public EClass getShotcretingTask() {
		return shotcretingTaskEClass;
	}

	public EReference getShotcretingTask_ShotcreteMachine() {
		return (EReference) shotcretingTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getShotcretingTask_Stope() {
		return (EReference) shotcretingTaskEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is an EDouble volume; like the other task attributes it has no default literal.
	 */
	public EAttribute getShotcretingTask_ShotcretingVolume() {
		return (EAttribute) shotcretingTaskEClass.getEStructuralFeatures().get(2);
	}

	public EClass getContinuousMiningTask() {
		return continuousMiningTaskEClass;
	}

	/**
	 * Continuous mining tasks declare two references only, the miner at 0 and the stope at 1.
	 */
	public EReference getContinuousMiningTask_ContinuousMiner() {
		return (EReference) continuousMiningTaskEClass.getEStructuralFeatures().get(0);
	}

	public EReference getContinuousMiningTask_Stope() {
		return (EReference) continuousMiningTaskEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTrainTask() {
		return trainTaskEClass;
	}

	public EReference getTrainTask_Train() {
		return (EReference) trainTaskEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * sources is the one task reference with a lower bound of 1 and no upper bound, so a train
	 * task lists at least one source, while HaulageTask's alternative list may be empty.
	 */
	public EReference getTrainTask_Sources() {
		return (EReference) trainTaskEClass.getEStructuralFeatures().get(1);
	}

	public EReference getTrainTask_Destination() {
		return (EReference) trainTaskEClass.getEStructuralFeatures().get(2);
	}

	public EClass getShuttlingTask() {
		return shuttlingTaskEClass;
	}

	public EReference getShuttlingTask_ShuttleCar() {
		return (EReference) shuttlingTaskEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Unlike HaulageTask, the source at position 1 is typed Stope itself rather than any
	 * TransportationSource.
	 */
	public EReference getShuttlingTask_SourceStope() {
		return (EReference) shuttlingTaskEClass.getEStructuralFeatures().get(1);
	}

	public EReference getShuttlingTask_Destination() {
		return (EReference) shuttlingTaskEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getShuttlingTask_RunsCount() {
		return (EAttribute) shuttlingTaskEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Skip hoisting tasks declare a single reference, the hoist, at position 0.
	 */
	public EClass getSkipHoistingTask() {
		return skipHoistingTaskEClass;
	}

	public EReference getSkipHoistingTask_SkipHoist() {
		return (EReference) skipHoistingTaskEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCompositeCleaningAdvancementType() {
		return compositeCleaningAdvancementTypeEClass;
	}

	/**
	 * drillingRingLength at position 0 is required and defaults to 2, the same default as on
	 * CleaningAdvancementType.
	 */
	public EAttribute getCompositeCleaningAdvancementType_DrillingRingLength() {
		return (EAttribute) compositeCleaningAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is the containment list of sections; its opposite is Section's
	 * compositeCleaningAdvancmentType at position 4.
	 */
	public EReference getCompositeCleaningAdvancementType_Sections() {
		return (EReference) compositeCleaningAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCompositeCleaningAdvancementType_OreMassToHaul() {
		return (EAttribute) compositeCleaningAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getSection() {
		return sectionEClass;
	}

	/**
	 * Section's area, wellsCount and wellDepth at positions 0 to 2 default to 25, 15 and 10;
	 * wellsCount is typed EInt.
	 */
	public EAttribute getSection_Area() {
		return (EAttribute) sectionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSection_WellsCount() {
		return (EAttribute) sectionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSection_WellDepth() {
		return (EAttribute) sectionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Position 3 is an optional cross-reference to a datamodel OreType.
	 */
	public EReference getSection_OreType() {
		return (EReference) sectionEClass.getEStructuralFeatures().get(3);
	}

	public EReference getSection_CompositeCleaningAdvancmentType() {
		return (EReference) sectionEClass.getEStructuralFeatures().get(4);
	}

	public EClass getContinuousAdvancementType() {
		return continuousAdvancementTypeEClass;
	}

	/**
	 * Handle features of the continuous advancement record; none of its seven features is a
	 * reference.
	 */
	public EAttribute getContinuousAdvancementType_EmptyLength() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContinuousAdvancementType_Width() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContinuousAdvancementType_Thickness() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getContinuousAdvancementType_BoltsPerRoofSquareMeter() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getContinuousAdvancementType_MaxUnboltedLength() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * conveyorSpeed and conveyorPerformance at positions 5 and 6 default to 3.15 and 600.
	 */
	public EAttribute getContinuousAdvancementType_ConveyorSpeed() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getContinuousAdvancementType_ConveyorPerformance() {
		return (EAttribute) continuousAdvancementTypeEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Continuous miners keep the scenario and type references at 0 and 1 and two optional EDouble
	 * attributes at 2 and 3.
	 */
	public EClass getContinuousMiner() {
		return continuousMinerEClass;
	}

	public EReference getContinuousMiner_Scenario() {
		return (EReference) continuousMinerEClass.getEStructuralFeatures().get(0);
	}

	public EReference getContinuousMiner_ContinuousMinerType() {
		return (EReference) continuousMinerEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContinuousMiner_Capacity() {
		return (EAttribute) continuousMinerEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getContinuousMiner_Volume() {
		return (EAttribute) continuousMinerEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * The type holds one reference, the scenario at 0, followed by nine attributes.
	 */
	public EClass getContinuousMinerType() {
		return continuousMinerTypeEClass;
	}

	public EReference getContinuousMinerType_Scenario() {
		return (EReference) continuousMinerTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getContinuousMinerType_Performance() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getContinuousMinerType_CuttingPerformance() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getContinuousMinerType_UndercutPerformance() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getContinuousMinerType_RelocationSpeed() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * timePerBolt at position 5 is a required RealDistribution, the same data type used on
	 * RoofBolterType.
	 */
	public EAttribute getContinuousMinerType_TimePerBolt() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getContinuousMinerType_UnloadingRateToShuttleCar() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * outputType at position 7 falls back to CONVEYOR, the first ContinuousMinerOutputType
	 * literal.
	 */
	public EAttribute getContinuousMinerType_OutputType() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getContinuousMinerType_CrossSectionArea() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getContinuousMinerType_ReverseSpeed() {
		return (EAttribute) continuousMinerTypeEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Skip hoists carry their numeric data on the unit itself; there is no separate hoist type
	 * class.
	 */
	public EClass getSkipHoist() {
		return skipHoistEClass;
	}

	public EReference getSkipHoist_Scenario() {
		return (EReference) skipHoistEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSkipHoist_SkipCapacity() {
		return (EAttribute) skipHoistEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSkipHoist_CycleTime() {
		return (EAttribute) skipHoistEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSkipHoist_LoadingAndDumpingTime() {
		return (EAttribute) skipHoistEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * skipHoistType at position 4 is an enum attribute, and without a default literal it starts as
	 * TWO_SKIPS.
	 */
	public EAttribute getSkipHoist_SkipHoistType() {
		return (EAttribute) skipHoistEClass.getEStructuralFeatures().get(4);
	}

	public EClass getShuttleCar() {
		return shuttleCarEClass;
	}

	public EReference getShuttleCar_Scenario() {
		return (EReference) shuttleCarEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 points at the shared ShuttleCarType; position 2, maxHaulageDistance, defaults to
	 * 400.
	 */
	public EReference getShuttleCar_ShuttleCarType() {
		return (EReference) shuttleCarEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getShuttleCar_MaxHaulageDistance() {
		return (EAttribute) shuttleCarEClass.getEStructuralFeatures().get(2);
	}

	public EClass getShuttleCarType() {
		return shuttleCarTypeEClass;
	}

	/**
	 * Unlike roof bolter, scaler and continuous miner types, the scenario reference is not first
	 * here: unloadingRate takes position 0 and scenario position 1, mirroring the creation order.
	 */
	public EAttribute getShuttleCarType_UnloadingRate() {
		return (EAttribute) shuttleCarTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getShuttleCarType_Scenario() {
		return (EReference) shuttleCarTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getShuttleCarType_Capacity() {
		return (EAttribute) shuttleCarTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getShuttleCarType_Volume() {
		return (EAttribute) shuttleCarTypeEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Position 4 is a RealDistribution whose default literal is 0.
	 */
	public EAttribute getShuttleCarType_SpottingAtDumpingDuration() {
		return (EAttribute) shuttleCarTypeEClass.getEStructuralFeatures().get(4);
	}

	public EClass getScaler() {
		return scalerEClass;
	}

	public EReference getScaler_Scenario() {
		return (EReference) scalerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 is the shared ScalerType, referenced rather than owned.
	 */
	public EReference getScaler_ScalerType() {
		return (EReference) scalerEClass.getEStructuralFeatures().get(1);
	}

	public EClass getScalerType() {
		return scalerTypeEClass;
	}

	public EReference getScalerType_Scenario() {
		return (EReference) scalerTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getScalerType_Speed() {
		return (EAttribute) scalerTypeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * performance at position 2 is a required RealDistribution with no default literal.
	 */
	public EAttribute getScalerType_Performance() {
		return (EAttribute) scalerTypeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Mobile feeders hold three references (scenario, input node and output position) followed by
	 * three attributes.
	 */
	public EClass getMobileFeeder() {
		return mobileFeederEClass;
	}

	public EReference getMobileFeeder_Scenario() {
		return (EReference) mobileFeederEClass.getEStructuralFeatures().get(0);
	}

	public EReference getMobileFeeder_InputMineNode() {
		return (EReference) mobileFeederEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is optional and typed as the datamodel MinePosition.
	 */
	public EReference getMobileFeeder_OutputMinePosition() {
		return (EReference) mobileFeederEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getMobileFeeder_Volume() {
		return (EAttribute) mobileFeederEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getMobileFeeder_Included() {
		return (EAttribute) mobileFeederEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getMobileFeeder_Performance() {
		return (EAttribute) mobileFeederEClass.getEStructuralFeatures().get(5);
	}

	public EClass getBackfillAdvancementType() {
		return backfillAdvancementTypeEClass;
	}

	/**
	 * The three backfill timings at positions 0 to 2 are all RealDistribution attributes.
	 */
	public EAttribute getBackfillAdvancementType_SolidificationTime() {
		return (EAttribute) backfillAdvancementTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBackfillAdvancementType_BackfillTime() {
		return (EAttribute) backfillAdvancementTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBackfillAdvancementType_SetupTime() {
		return (EAttribute) backfillAdvancementTypeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * UndergroundTruckType declares no features of its own, so it has only this classifier getter;
	 * its structure comes from the datamodel TruckType supertype.
	 */
	public EClass getUndergroundTruckType() {
		return undergroundTruckTypeEClass;
	}

	public EClass getUndergroundAdvancementDelay() {
		return undergroundAdvancementDelayEClass;
	}

	/**
	 * afterStep at position 0 is the only local feature; it is typed by the AdvancementStep enum.
	 */
	public EAttribute getUndergroundAdvancementDelay_AfterStep() {
		return (EAttribute) undergroundAdvancementDelayEClass.getEStructuralFeatures().get(0);
	}

	public EClass getShotcreteMachineType() {
		return shotcreteMachineTypeEClass;
	}

	public EAttribute getShotcreteMachineType_ShotcretingPerformance() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getShotcreteMachineType_SetupTime() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getShotcreteMachineType_TeardownTime() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * The scenario reference of shotcrete machine types is at position 3, after the three
	 * RealDistribution timings and before speed, matching its creation call.
	 */
	public EReference getShotcreteMachineType_Scenario() {
		return (EReference) shotcreteMachineTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getShotcreteMachineType_Speed() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getShotcreteMachineType_ReboundRate() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Position 6, the installed cubic metre cost, is the one optional attribute of this type; the
	 * others have a lower bound of 1.
	 */
	public EAttribute getShotcreteMachineType_InstalledCubicMeterCost() {
		return (EAttribute) shotcreteMachineTypeEClass.getEStructuralFeatures().get(6);
	}

	public EClass getShotcreteMachine() {
		return shotcreteMachineEClass;
	}

	public EReference getShotcreteMachine_Scenario() {
		return (EReference) shotcreteMachineEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Position 1 points at the shared ShotcreteMachineType owned by the scenario.
	 */
	public EReference getShotcreteMachine_ShotcreteMachineType() {
		return (EReference) shotcreteMachineEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Enum getters return the EEnum handles; their literal lists are fixed at the end of
	 * initializePackageContents.
	 */
	public EEnum getDrillType() {
		return drillTypeEEnum;
	}

	public EEnum getContinuousMinerOutputType() {
		return continuousMinerOutputTypeEEnum;
	}

	public EEnum getCrossDockingPolicy() {
		return crossDockingPolicyEEnum;
	}

	public EEnum getSkipHoistType() {
		return skipHoistTypeEEnum;
	}

	public EEnum getHaulagePolicy() {
		return haulagePolicyEEnum;
	}

	public EEnum getAdvancementStep() {
		return advancementStepEEnum;
	}

	/**
	 * Casts the factory passed to the constructor back to the package's own factory interface.
	 */
	public UndergroundFactory getUndergroundFactory() {
		return (UndergroundFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents so a second call does not add a second set of classifiers to
	 * the package.
	 */
	private boolean isCreated = false;

	/**
	 * Builds every classifier and feature as a bare shell holding only its id; names, types and
	 * bounds are filled in later by initializePackageContents. The order of calls within each
	 * class block fixes the positions that the feature getters read.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		// Set before building, so even a re-entrant call returns immediately.
		isCreated = true;
		// createEClass takes the classifier id and adds the new class to this package; ids run 0
		// to 37 for classes in the order they appear here.
		orePassEClass = createEClass(0);
		// The integer is the feature id stored on the new feature and need not match its position:
		// this reference gets id 18 but position 0 in OrePass's list, the slot getOrePass_Scenario
		// reads.
		createEReference(orePassEClass, 18);
		createEAttribute(orePassEClass, 19);
		createEAttribute(orePassEClass, 20);
		createEReference(orePassEClass, 21);
		createEAttribute(orePassEClass, 22);
		createEAttribute(orePassEClass, 23);
		createEAttribute(orePassEClass, 24);
		createEAttribute(orePassEClass, 25);
		createEAttribute(orePassEClass, 26);
		createEAttribute(orePassEClass, 27);
		createEAttribute(orePassEClass, 28);

		// Ids for this class start at 4 while its positions start at 0; only the relative order of
		// the two calls matters to the getters.
		undergroundTargetSchedulingPolicyEClass = createEClass(1);
		createEAttribute(undergroundTargetSchedulingPolicyEClass, 4);
		createEAttribute(undergroundTargetSchedulingPolicyEClass, 5);

		undergroundTasksSchedulingPolicyEClass = createEClass(2);
		createEAttribute(undergroundTasksSchedulingPolicyEClass, 1);

		undergroundStopesSchedulingPolicyEClass = createEClass(3);
		createEAttribute(undergroundStopesSchedulingPolicyEClass, 1);

		// Sixteen references with ids 67 to 82, then one attribute with id 83; the getters expect
		// this exact sequence at positions 0 to 16.
		undergroundScenarioEClass = createEClass(4);
		createEReference(undergroundScenarioEClass, 67);
		createEReference(undergroundScenarioEClass, 68);
		createEReference(undergroundScenarioEClass, 69);
		createEReference(undergroundScenarioEClass, 70);
		createEReference(undergroundScenarioEClass, 71);
		createEReference(undergroundScenarioEClass, 72);
		createEReference(undergroundScenarioEClass, 73);
		createEReference(undergroundScenarioEClass, 74);
		createEReference(undergroundScenarioEClass, 75);
		createEReference(undergroundScenarioEClass, 76);
		createEReference(undergroundScenarioEClass, 77);
		createEReference(undergroundScenarioEClass, 78);
		createEReference(undergroundScenarioEClass, 79);
		createEReference(undergroundScenarioEClass, 80);
		createEReference(undergroundScenarioEClass, 81);
		createEReference(undergroundScenarioEClass, 82);
		createEAttribute(undergroundScenarioEClass, 83);

		excavationAdvancementTypeEClass = createEClass(5);
		createEAttribute(excavationAdvancementTypeEClass, 1);
		createEAttribute(excavationAdvancementTypeEClass, 2);
		createEAttribute(excavationAdvancementTypeEClass, 3);
		createEAttribute(excavationAdvancementTypeEClass, 4);
		createEAttribute(excavationAdvancementTypeEClass, 5);
		createEAttribute(excavationAdvancementTypeEClass, 6);
		createEAttribute(excavationAdvancementTypeEClass, 7);
		createEAttribute(excavationAdvancementTypeEClass, 8);
		createEAttribute(excavationAdvancementTypeEClass, 9);
		createEAttribute(excavationAdvancementTypeEClass, 10);
		createEAttribute(excavationAdvancementTypeEClass, 11);
		// The single reference is created between attributes; moving it would break both the
		// position and the EReference cast in getExcavationAdvancementType_ExcavationRule.
		createEReference(excavationAdvancementTypeEClass, 12);
		createEAttribute(excavationAdvancementTypeEClass, 13);

		stopeEClass = createEClass(6);
		createEReference(stopeEClass, 14);
		createEReference(stopeEClass, 15);
		createEAttribute(stopeEClass, 16);
		createEAttribute(stopeEClass, 17);

		roofBolterEClass = createEClass(7);
		// Feature ids are counted per class, so the roof bolter, continuous miner, scaler and
		// shotcrete machine blocks all use ids 13 and 14 without clashing.
		createEReference(roofBolterEClass, 13);
		createEReference(roofBolterEClass, 14);

		roofBolterTypeEClass = createEClass(8);
		createEReference(roofBolterTypeEClass, 8);
		createEAttribute(roofBolterTypeEClass, 9);
		createEAttribute(roofBolterTypeEClass, 10);

		excavationRuleEClass = createEClass(9);
		createEAttribute(excavationRuleEClass, 1);
		createEAttribute(excavationRuleEClass, 2);
		createEAttribute(excavationRuleEClass, 3);
		createEAttribute(excavationRuleEClass, 4);
		createEAttribute(excavationRuleEClass, 5);
		createEAttribute(excavationRuleEClass, 6);
		// The scenario reference is the seventh call for ExcavationRule, giving it position 6,
		// where getExcavationRule_Scenario looks.
		createEReference(excavationRuleEClass, 7);
		createEAttribute(excavationRuleEClass, 8);
		createEAttribute(excavationRuleEClass, 9);
		createEAttribute(excavationRuleEClass, 10);
		createEAttribute(excavationRuleEClass, 11);
		createEAttribute(excavationRuleEClass, 12);
		createEAttribute(excavationRuleEClass, 13);
		createEAttribute(excavationRuleEClass, 14);

		cleaningAdvancementTypeEClass = createEClass(10);
		createEAttribute(cleaningAdvancementTypeEClass, 1);
		createEAttribute(cleaningAdvancementTypeEClass, 2);
		createEAttribute(cleaningAdvancementTypeEClass, 3);
		createEAttribute(cleaningAdvancementTypeEClass, 4);
		createEAttribute(cleaningAdvancementTypeEClass, 5);
		createEAttribute(cleaningAdvancementTypeEClass, 6);
		createEAttribute(cleaningAdvancementTypeEClass, 7);
		createEAttribute(cleaningAdvancementTypeEClass, 8);
		createEAttribute(cleaningAdvancementTypeEClass, 9);
		createEAttribute(cleaningAdvancementTypeEClass, 10);

		undergroundDrillingMachineTypeEClass = createEClass(11);
		createEAttribute(undergroundDrillingMachineTypeEClass, 15);

		crossDockPointEClass = createEClass(12);
		createEReference(crossDockPointEClass, 16);
		createEAttribute(crossDockPointEClass, 17);
		createEAttribute(crossDockPointEClass, 18);
		createEAttribute(crossDockPointEClass, 19);
		createEAttribute(crossDockPointEClass, 20);
		createEReference(crossDockPointEClass, 21);
		createEAttribute(crossDockPointEClass, 22);

		haulageTaskEClass = createEClass(13);
		// Each task block creates its references first and its attributes after, the order the
		// task getters assume.
		createEReference(haulageTaskEClass, 3);
		createEReference(haulageTaskEClass, 4);
		createEReference(haulageTaskEClass, 5);
		createEReference(haulageTaskEClass, 6);
		createEAttribute(haulageTaskEClass, 7);
		createEAttribute(haulageTaskEClass, 8);

		crossDockingTaskEClass = createEClass(14);
		createEReference(crossDockingTaskEClass, 3);
		createEReference(crossDockingTaskEClass, 4);
		createEReference(crossDockingTaskEClass, 5);

		roofBoltingTaskEClass = createEClass(15);
		createEReference(roofBoltingTaskEClass, 3);
		createEReference(roofBoltingTaskEClass, 4);
		createEAttribute(roofBoltingTaskEClass, 5);

		scalingTaskEClass = createEClass(16);
		createEReference(scalingTaskEClass, 3);
		createEReference(scalingTaskEClass, 4);
		createEAttribute(scalingTaskEClass, 5);

		shotcretingTaskEClass = createEClass(17);
		createEReference(shotcretingTaskEClass, 3);
		createEReference(shotcretingTaskEClass, 4);
		createEAttribute(shotcretingTaskEClass, 5);

		continuousMiningTaskEClass = createEClass(18);
		createEReference(continuousMiningTaskEClass, 3);
		createEReference(continuousMiningTaskEClass, 4);

		trainTaskEClass = createEClass(19);
		createEReference(trainTaskEClass, 3);
		createEReference(trainTaskEClass, 4);
		createEReference(trainTaskEClass, 5);

		shuttlingTaskEClass = createEClass(20);
		createEReference(shuttlingTaskEClass, 3);
		createEReference(shuttlingTaskEClass, 4);
		createEReference(shuttlingTaskEClass, 5);
		createEAttribute(shuttlingTaskEClass, 6);

		skipHoistingTaskEClass = createEClass(21);
		createEReference(skipHoistingTaskEClass, 3);

		compositeCleaningAdvancementTypeEClass = createEClass(22);
		createEAttribute(compositeCleaningAdvancementTypeEClass, 1);
		createEReference(compositeCleaningAdvancementTypeEClass, 2);
		createEAttribute(compositeCleaningAdvancementTypeEClass, 3);

		sectionEClass = createEClass(23);
		createEAttribute(sectionEClass, 2);
		createEAttribute(sectionEClass, 3);
		createEAttribute(sectionEClass, 4);
		// Section's two references follow its three attributes, giving the ore type position 3 and
		// the composite back reference position 4.
		createEReference(sectionEClass, 5);
		createEReference(sectionEClass, 6);

		continuousAdvancementTypeEClass = createEClass(24);
		createEAttribute(continuousAdvancementTypeEClass, 1);
		createEAttribute(continuousAdvancementTypeEClass, 2);
		createEAttribute(continuousAdvancementTypeEClass, 3);
		createEAttribute(continuousAdvancementTypeEClass, 4);
		createEAttribute(continuousAdvancementTypeEClass, 5);
		createEAttribute(continuousAdvancementTypeEClass, 6);
		createEAttribute(continuousAdvancementTypeEClass, 7);

		continuousMinerEClass = createEClass(25);
		createEReference(continuousMinerEClass, 13);
		createEReference(continuousMinerEClass, 14);
		createEAttribute(continuousMinerEClass, 15);
		createEAttribute(continuousMinerEClass, 16);

		continuousMinerTypeEClass = createEClass(26);
		createEReference(continuousMinerTypeEClass, 8);
		createEAttribute(continuousMinerTypeEClass, 9);
		createEAttribute(continuousMinerTypeEClass, 10);
		createEAttribute(continuousMinerTypeEClass, 11);
		createEAttribute(continuousMinerTypeEClass, 12);
		createEAttribute(continuousMinerTypeEClass, 13);
		createEAttribute(continuousMinerTypeEClass, 14);
		createEAttribute(continuousMinerTypeEClass, 15);
		createEAttribute(continuousMinerTypeEClass, 16);
		createEAttribute(continuousMinerTypeEClass, 17);

		skipHoistEClass = createEClass(27);
		createEReference(skipHoistEClass, 26);
		createEAttribute(skipHoistEClass, 27);
		createEAttribute(skipHoistEClass, 28);
		createEAttribute(skipHoistEClass, 29);
		createEAttribute(skipHoistEClass, 30);

		shuttleCarEClass = createEClass(28);
		createEReference(shuttleCarEClass, 15);
		createEReference(shuttleCarEClass, 16);
		createEAttribute(shuttleCarEClass, 17);

		shuttleCarTypeEClass = createEClass(29);
		// ShuttleCarType starts with an attribute and then its scenario reference, so its getters
		// read unloadingRate at 0 and scenario at 1.
		createEAttribute(shuttleCarTypeEClass, 17);
		createEReference(shuttleCarTypeEClass, 18);
		createEAttribute(shuttleCarTypeEClass, 19);
		createEAttribute(shuttleCarTypeEClass, 20);
		createEAttribute(shuttleCarTypeEClass, 21);

		scalerEClass = createEClass(30);
		createEReference(scalerEClass, 13);
		createEReference(scalerEClass, 14);

		scalerTypeEClass = createEClass(31);
		createEReference(scalerTypeEClass, 8);
		createEAttribute(scalerTypeEClass, 9);
		createEAttribute(scalerTypeEClass, 10);

		mobileFeederEClass = createEClass(32);
		createEReference(mobileFeederEClass, 5);
		createEReference(mobileFeederEClass, 6);
		createEReference(mobileFeederEClass, 7);
		createEAttribute(mobileFeederEClass, 8);
		createEAttribute(mobileFeederEClass, 9);
		createEAttribute(mobileFeederEClass, 10);

		backfillAdvancementTypeEClass = createEClass(33);
		createEAttribute(backfillAdvancementTypeEClass, 1);
		createEAttribute(backfillAdvancementTypeEClass, 2);
		createEAttribute(backfillAdvancementTypeEClass, 3);

		// Created with no local features; all of its structure comes from its supertype.
		undergroundTruckTypeEClass = createEClass(34);

		undergroundAdvancementDelayEClass = createEClass(35);
		createEAttribute(undergroundAdvancementDelayEClass, 3);

		shotcreteMachineTypeEClass = createEClass(36);
		createEAttribute(shotcreteMachineTypeEClass, 8);
		createEAttribute(shotcreteMachineTypeEClass, 9);
		createEAttribute(shotcreteMachineTypeEClass, 10);
		// The reference is the fourth call here, which is why getShotcreteMachineType_Scenario
		// reads position 3.
		createEReference(shotcreteMachineTypeEClass, 11);
		createEAttribute(shotcreteMachineTypeEClass, 12);
		createEAttribute(shotcreteMachineTypeEClass, 13);
		createEAttribute(shotcreteMachineTypeEClass, 14);

		shotcreteMachineEClass = createEClass(37);
		createEReference(shotcreteMachineEClass, 13);
		createEReference(shotcreteMachineEClass, 14);

		// Enums are created last with ids 38 to 43, continuing after the classes, and get their
		// literals in initializePackageContents.
		drillTypeEEnum = createEEnum(38);
		continuousMinerOutputTypeEEnum = createEEnum(39);
		crossDockingPolicyEEnum = createEEnum(40);
		skipHoistTypeEEnum = createEEnum(41);
		haulagePolicyEEnum = createEEnum(42);
		advancementStepEEnum = createEEnum(43);
	}

	/**
	 * Guards initializePackageContents against a second run, which would add every supertype and
	 * enum literal again.
	 */
	private boolean isInitialized = false;

	/**
	 * Needs createPackageContents to have run, since every step dereferences the handles and
	 * features made there. Sets the package identity, looks up the dependency packages, adds
	 * supertypes, fills in each class and feature, and ends with the enum literals and the package
	 * resource.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Name, prefix and URI identify the package when models are saved and loaded; the URI
		// equals the registry key used by init.
		setName("underground");
		setNsPrefix("underground");
		setNsURI("http://www.example.org/underground");

		// The dependency packages are fetched from the global registry by URI; init loads them
		// through their eINSTANCE fields before this runs, and a missing one would leave a null
		// here that the supertype calls below dereference.
		DatamodelPackage theDatamodelPackage = (DatamodelPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.am-sim.com/datamodel");
		EcoreutilsPackage theEcoreutilsPackage = (EcoreutilsPackage) EPackage.Registry.INSTANCE
				.getEPackage("https://quanotec.com/ecoreutils");

		// OrePass takes eight datamodel supertypes, so an ore pass is accepted wherever any of
		// them is expected, for example as a HaulageTask destination (TransportationDestination)
		// or source (TransportationSource).
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getLocatableObject());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getTransportationDestination());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getConveyorOutputBunker());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getTransportationSource());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowDestination());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getMaterialMixContainer());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowNode());
		orePassEClass.getESuperTypes().add(theDatamodelPackage.getLabelObject());

		// Each scheduling policy class extends exactly one datamodel policy class and adds its own
		// crossDockingPolicy attribute on top.
		undergroundTargetSchedulingPolicyEClass.getESuperTypes()
				.add(theDatamodelPackage.getTargetSchedulingPolicy());

		undergroundTasksSchedulingPolicyEClass.getESuperTypes()
				.add(theDatamodelPackage.getTasksSchedulingPolicy());

		undergroundStopesSchedulingPolicyEClass.getESuperTypes()
				.add(theDatamodelPackage.getMiningFrontsSchedulingPolicy());

		undergroundScenarioEClass.getESuperTypes().add(theDatamodelPackage.getScenario());

		excavationAdvancementTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getAdvancementType());

		// Stope extends MiningFront, so a stope goes wherever the datamodel expects a mining
		// front.
		stopeEClass.getESuperTypes().add(theDatamodelPackage.getMiningFront());

		roofBolterEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());

		roofBolterTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());

		excavationRuleEClass.getESuperTypes().add(theDatamodelPackage.getIdentifiedObject());

		cleaningAdvancementTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getAdvancementType());

		undergroundDrillingMachineTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getDrillingMachineType());

		// CrossDockPoint gets six of OrePass's supertypes but not ConveyorOutputBunker or
		// OreFlowDestination, so it is accepted as a transport source or destination but not where
		// those two types are required.
		crossDockPointEClass.getESuperTypes()
				.add(theDatamodelPackage.getLocatableObject());
		crossDockPointEClass.getESuperTypes().add(theDatamodelPackage.getTransportationDestination());
		crossDockPointEClass.getESuperTypes().add(theDatamodelPackage.getTransportationSource());
		crossDockPointEClass.getESuperTypes().add(theDatamodelPackage.getMaterialMixContainer());

		crossDockPointEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowNode());
		crossDockPointEClass.getESuperTypes().add(theDatamodelPackage.getLabelObject());

		// Nine task classes are declared here and each extends the datamodel Task.
		haulageTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		crossDockingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		roofBoltingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		scalingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		shotcretingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		continuousMiningTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		trainTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		shuttlingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		skipHoistingTaskEClass.getESuperTypes().add(theDatamodelPackage.getTask());

		compositeCleaningAdvancementTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getAdvancementType());

		// Section is both an IdentifiedObject and a MaterialMixContainer.
		sectionEClass.getESuperTypes().add(theDatamodelPackage.getIdentifiedObject());
		sectionEClass.getESuperTypes().add(theDatamodelPackage.getMaterialMixContainer());

		continuousAdvancementTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getAdvancementType());

		continuousMinerEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());

		continuousMinerTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());

		// SkipHoist takes five supertypes, among them EquipmentUnit and OreFlowNode, so it is a
		// piece of equipment and a node in the ore flow at once.
		skipHoistEClass.getESuperTypes().add(theDatamodelPackage.getLocatableObject());
		skipHoistEClass.getESuperTypes().add(theDatamodelPackage.getStoppagesOwner());
		skipHoistEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());
		skipHoistEClass.getESuperTypes().add(theDatamodelPackage.getOreFlowNode());
		skipHoistEClass.getESuperTypes().add(theDatamodelPackage.getLabelObject());

		// ShuttleCar extends Transporter, the type HaulageTask.loader expects, so a shuttle car
		// can be set as a loader.
		shuttleCarEClass.getESuperTypes().add(theDatamodelPackage.getTransporter());

		shuttleCarTypeEClass.getESuperTypes().add(theDatamodelPackage.getHaulerType());

		scalerEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());

		scalerTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());

		// MobileFeeder is a TransportationDestination, so haulage, shuttling, train and
		// cross-docking tasks can name it as their destination, but it is not a
		// TransportationSource.
		mobileFeederEClass.getESuperTypes().add(theDatamodelPackage.getTransportationDestination());

		mobileFeederEClass.getESuperTypes().add(theDatamodelPackage.getLocatableObject());

		backfillAdvancementTypeEClass.getESuperTypes()
				.add(theDatamodelPackage.getAdvancementType());

		undergroundTruckTypeEClass.getESuperTypes().add(theDatamodelPackage.getTruckType());

		undergroundAdvancementDelayEClass.getESuperTypes().add(theDatamodelPackage.getAdvancementDelay());

		shotcreteMachineTypeEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentType());

		shotcreteMachineEClass.getESuperTypes().add(theDatamodelPackage.getEquipmentUnit());

		// initEClass sets the Java interface and the name and marks the class as neither abstract
		// nor an interface, so the factory can create it; every class in this method uses those
		// same flags.
		initEClass(orePassEClass, OrePass.class, "OrePass", false, false, true);
		// The scenario end is single, required and not a containment, with proxy resolution off;
		// its opposite getUndergroundScenario_OrePasses is the containment, so an ore pass's
		// scenario is its container and setting either end updates the other.
		initEReference(getOrePass_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_OrePasses(), "scenario", null, 1, 1,
				OrePass.class, false, false, true, false, false, false, true, false, true);
		// Every attribute call in this method uses the same flags: changeable, unique and ordered,
		// never transient, volatile, unsettable, derived or an ID. The literal 100000 is recorded
		// as the default volume and parsed as an EDouble.
		initEAttribute(getOrePass_Volume(), ecorePackage.getEDouble(), "volume", "100000", 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrePass_Included(), ecorePackage.getEBoolean(), "included", "true", 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);
		// mineAreas is an unbounded list (upper bound -1) of cross-references with no opposite and
		// proxy resolution on, so an area loaded from another resource is resolved when read.
		initEReference(getOrePass_MineAreas(), theDatamodelPackage.getMineArea(), null, "mineAreas",
				null, 0, -1, OrePass.class, false, false, true, false, true, false, true, false,
				true);
		initEAttribute(getOrePass_MaxOutboundRate(), ecorePackage.getEDouble(), "maxOutboundRate",
				"10", 0, 1, OrePass.class, false, false, true, false, false, true, false, true);
		// A null default literal leaves the data type's own default, 0.0 for EDouble.
		initEAttribute(getOrePass_InitialQuantity(), ecorePackage.getEDouble(), "initialQuantity",
				null, 0, 1, OrePass.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrePass_InitialStockDensity(), ecorePackage.getEDouble(),
				"initialStockDensity", null, 0, 1, OrePass.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getOrePass_HasChute(), ecorePackage.getEBoolean(), "hasChute", "true", 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrePass_MaxRelativeStockToAcceptTransporters(),
				ecorePackage.getEDouble(), "maxRelativeStockToAcceptTransporters", "1", 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrePass_MinQuality(), ecorePackage.getEDouble(), "minQuality", null, 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);
		initEAttribute(getOrePass_MaxQuality(), ecorePackage.getEDouble(), "maxQuality", "1", 0, 1,
				OrePass.class, false, false, true, false, false, true, false, true);

		initEClass(undergroundTargetSchedulingPolicyEClass, UndergroundTargetSchedulingPolicy.class,
				"UndergroundTargetSchedulingPolicy", false, false, true);
		// An enum attribute with no default literal takes the enum's first literal, here
		// WAIT_FOR_TRUCK as added at the end of this method.
		initEAttribute(getUndergroundTargetSchedulingPolicy_CrossDockingPolicy(),
				getCrossDockingPolicy(), "crossDockingPolicy", null, 0, 1,
				UndergroundTargetSchedulingPolicy.class, false, false, true, false, false, true,
				false, true);
		// EInt with default 0, so a target policy asks for no alternative haulage destinations
		// until this is set.
		initEAttribute(getUndergroundTargetSchedulingPolicy_AlternativeHaulageDestinationsCount(),
				ecorePackage.getEInt(), "alternativeHaulageDestinationsCount", "0", 0, 1,
				UndergroundTargetSchedulingPolicy.class, false, false, true, false, false, true,
				false, true);

		initEClass(undergroundTasksSchedulingPolicyEClass,
				UndergroundTasksSchedulingPolicy.class, "UndergroundTasksSchedulingPolicy", false,
				false, true);
		initEAttribute(getUndergroundTasksSchedulingPolicy_CrossDockingPolicy(),
				getCrossDockingPolicy(), "crossDockingPolicy", null, 0, 1,
				UndergroundTasksSchedulingPolicy.class, false, false, true, false, false, true,
				false, true);

		initEClass(undergroundStopesSchedulingPolicyEClass, UndergroundStopesSchedulingPolicy.class,
				"UndergroundStopesSchedulingPolicy", false, false, true);
		initEAttribute(getUndergroundStopesSchedulingPolicy_CrossDockingPolicy(), getCrossDockingPolicy(), "crossDockingPolicy", null, 0, 1,
				UndergroundStopesSchedulingPolicy.class, false, false, true, false, false, true, false,
				true);

		initEClass(undergroundScenarioEClass, UndergroundScenario.class, "UndergroundScenario", false,
				false, true);
		// Every scenario list is a containment with proxy resolution off, unbounded and paired
		// with the owned class's scenario reference, so a stope belongs to at most one scenario
		// and adding it to another scenario's list moves it there.
		initEReference(getUndergroundScenario_Stopes(), getStope(), getStope_Scenario(), "stopes",
				null, 0, -1, UndergroundScenario.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getUndergroundScenario_OrePasses(), getOrePass(), getOrePass_Scenario(),
				"orePasses", null, 0, -1, UndergroundScenario.class, false, false, true, true, false,
				false, true, false, true);
		initEReference(getUndergroundScenario_RoofBolters(), getRoofBolter(),
				getRoofBolter_Scenario(), "roofBolters", null, 0, -1, UndergroundScenario.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_RoofBolterTypes(), getRoofBolterType(),
				getRoofBolterType_Scenario(), "roofBolterTypes", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ExcavationRules(), getExcavationRule(),
				getExcavationRule_Scenario(), "excavationRules", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_CrossDockPoints(), getCrossDockPoint(),
				getCrossDockPoint_Scenario(), "crossDockPoints", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ContinuousMiners(), getContinuousMiner(),
				getContinuousMiner_Scenario(), "continuousMiners", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ContinuousMinerTypes(), getContinuousMinerType(),
				getContinuousMinerType_Scenario(), "continuousMinerTypes", null, 0, -1,
				UndergroundScenario.class, false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_SkipHoists(), getSkipHoist(),
				getSkipHoist_Scenario(), "skipHoists", null, 0, -1, UndergroundScenario.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ShuttleCars(), getShuttleCar(),
				getShuttleCar_Scenario(), "shuttleCars", null, 0, -1, UndergroundScenario.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ShuttleCarTypes(), getShuttleCarType(),
				getShuttleCarType_Scenario(), "shuttleCarTypes", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_Scalers(), getScaler(), getScaler_Scenario(), "scalers",
				null, 0, -1, UndergroundScenario.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getUndergroundScenario_ScalerTypes(), getScalerType(),
				getScalerType_Scenario(), "scalerTypes", null, 0, -1, UndergroundScenario.class, false,
				false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_MobileFeeders(), getMobileFeeder(),
				getMobileFeeder_Scenario(), "mobileFeeders", null, 0, -1, UndergroundScenario.class,
				false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ShotcreteMachines(), getShotcreteMachine(),
				getShotcreteMachine_Scenario(), "shotcreteMachines", null, 0, -1,
				UndergroundScenario.class, false, false, true, true, false, false, true, false, true);
		initEReference(getUndergroundScenario_ShotcreteMachineTypes(), getShotcreteMachineType(),
				getShotcreteMachineType_Scenario(), "shotcreteMachineTypes", null, 0, -1,
				UndergroundScenario.class, false, false, true, true, false, false, true, false, true);
		initEAttribute(getUndergroundScenario_CrossDockingPolicy(), getCrossDockingPolicy(),
				"crossDockingPolicy", null, 0, 1, UndergroundScenario.class, false, false, true, false,
				false, true, false, true);

		initEClass(excavationAdvancementTypeEClass, ExcavationAdvancementType.class,
				"ExcavationAdvancementType", false, false, true);
		// The progress fields of the excavation record (emptyLength, lengths, masses and counts)
		// have no default literals and start at 0.0 or false.
		initEAttribute(getExcavationAdvancementType_EmptyLength(), ecorePackage.getEDouble(),
				"emptyLength", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationAdvancementType_DrillingAndChargingCycleStarted(),
				ecorePackage.getEBoolean(), "drillingAndChargingCycleStarted", null, 0, 1,
				ExcavationAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getExcavationAdvancementType_LenghtWithOre(), ecorePackage.getEDouble(),
				"lenghtWithOre", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationAdvancementType_BoltedLength(), ecorePackage.getEDouble(),
				"boltedLength", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationAdvancementType_ScaledLength(), ecorePackage.getEDouble(),
				"scaledLength", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(),
				"oreMassToHaul", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationAdvancementType_DrilledWellsCount(), ecorePackage.getEDouble(),
				"drilledWellsCount", null, 0, 1, ExcavationAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getExcavationAdvancementType_ChargedWellsCount(), ecorePackage.getEDouble(),
				"chargedWellsCount", null, 0, 1, ExcavationAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getExcavationAdvancementType_CompletedBoltsCount(), ecorePackage.getEDouble(),
				"completedBoltsCount", null, 0, 1, ExcavationAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getExcavationAdvancementType_Width(), ecorePackage.getEDouble(), "width", "5.0",
				0, 1, ExcavationAdvancementType.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getExcavationAdvancementType_Height(), ecorePackage.getEDouble(), "height",
				"3.0", 0, 1, ExcavationAdvancementType.class, false, false, true, false, false, true,
				false, true);
		// The rule is a plain cross-reference with proxy resolution on, not a containment; rules
		// are owned by the scenario's excavationRules list, so several advancement records can
		// point at one rule.
		initEReference(getExcavationAdvancementType_ExcavationRule(), getExcavationRule(), null,
				"excavationRule", null, 0, 1, ExcavationAdvancementType.class, false, false, true, false,
				true, false, true, false, true);
		initEAttribute(getExcavationAdvancementType_ShotcretedLength(), ecorePackage.getEDouble(),
				"shotcretedLength", null, 0, 1, ExcavationAdvancementType.class, false, false, true,
				false, false, true, false, true);

		initEClass(stopeEClass, Stope.class, "Stope", false, false, true);
		initEReference(getStope_Scenario(), getUndergroundScenario(), getUndergroundScenario_Stopes(),
				"scenario", null, 1, 1, Stope.class, false, false, true, false, false, false, true,
				false, true);
		// advancementType is a required containment with no opposite, typed by the datamodel
		// AdvancementType, which the five advancement classes here extend; each stope therefore
		// owns its own progress record and one record cannot sit under two stopes.
		initEReference(getStope_AdvancementType(), theDatamodelPackage.getAdvancementType(), null,
				"advancementType", null, 1, 1, Stope.class, false, false, true, true, false, false,
				true, false, true);
		initEAttribute(getStope_BeginOffset(), ecorePackage.getEDouble(), "beginOffset", null, 0, 1,
				Stope.class, false, false, true, false, false, true, false, true);
		initEAttribute(getStope_EndOffset(), ecorePackage.getEDouble(), "endOffset", null, 0, 1,
				Stope.class, false, false, true, false, false, true, false, true);

		initEClass(roofBolterEClass, RoofBolter.class, "RoofBolter", false, false, true);
		initEReference(getRoofBolter_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_RoofBolters(), "scenario", null, 1, 1, RoofBolter.class, false,
				false, true, false, false, false, true, false, true);
		// The type is referenced with proxy resolution on, not contained; it belongs to the
		// scenario's roofBolterTypes list, so many bolters can share one type.
		initEReference(getRoofBolter_RoofBolterType(), getRoofBolterType(), null, "roofBolterType",
				null, 1, 1, RoofBolter.class, false, false, true, false, true, false, true, false, true);

		initEClass(roofBolterTypeEClass, RoofBolterType.class, "RoofBolterType", false, false, true);
		initEReference(getRoofBolterType_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_RoofBolterTypes(), "scenario", null, 1, 1, RoofBolterType.class,
				false, false, true, false, false, false, true, false, true);
		// Lower bound 1 marks speed as required in the metadata, unlike most attributes here; its
		// default literal is 15.
		initEAttribute(getRoofBolterType_Speed(), ecorePackage.getEDouble(), "speed", "15", 1, 1,
				RoofBolterType.class, false, false, true, false, false, true, false, true);
		// timePerBolt uses the RealDistribution data type from ecoreutils rather than a double and
		// has no default literal, even though it is required.
		initEAttribute(getRoofBolterType_TimePerBolt(), theEcoreutilsPackage.getRealDistribution(),
				"timePerBolt", null, 1, 1, RoofBolterType.class, false, false, true, false, false, true,
				false, true);

		initEClass(excavationRuleEClass, ExcavationRule.class, "ExcavationRule", false, false, true);
		initEAttribute(getExcavationRule_DrillingDepth(), ecorePackage.getEDouble(), "drillingDepth",
				"2.5", 0, 1, ExcavationRule.class, false, false, true, false, false, true, false, true);
		// The literal 1 is handed to the RealDistribution data type, so that type decides how the
		// text becomes a value.
		initEAttribute(getExcavationRule_AdvancingFraction(), theEcoreutilsPackage.getRealDistribution(),
				"advancingFraction", "1", 0, 1, ExcavationRule.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getExcavationRule_DrillingWellsPerFaceSquareMeter(),
				ecorePackage.getEDouble(), "drillingWellsPerFaceSquareMeter", "1", 0, 1,
				ExcavationRule.class, false, false, true, false, false, true, false, true);
		initEAttribute(getExcavationRule_BoltsPerRoofSquareMeter(), ecorePackage.getEDouble(),
				"boltsPerRoofSquareMeter", "1", 0, 1, ExcavationRule.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationRule_MaxUnboltedLength(), ecorePackage.getEDouble(),
				"maxUnboltedLength", null, 0, 1, ExcavationRule.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getExcavationRule_ScalingProbability(), ecorePackage.getEDouble(),
				"scalingProbability", null, 0, 1, ExcavationRule.class, false, false, true, false,
				false, true, false, true);
		initEReference(getExcavationRule_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ExcavationRules(), "scenario", null, 1, 1, ExcavationRule.class,
				false, false, true, false, false, false, true, false, true);
		// doRoofbolting defaults to true and doRoofboltingOnLastPart to false, while doShotcreting
		// has no literal and falls back to false and doShotcretingOnLastPart defaults to true.
		initEAttribute(getExcavationRule_DoRoofbolting(), ecorePackage.getEBoolean(), "doRoofbolting",
				"true", 0, 1, ExcavationRule.class, false, false, true, false, false, true, false, true);
		initEAttribute(getExcavationRule_DoRoofboltingOnLastPart(), ecorePackage.getEBoolean(),
				"doRoofboltingOnLastPart", "false", 0, 1, ExcavationRule.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getExcavationRule_DoShotcreting(), ecorePackage.getEBoolean(), "doShotcreting",
				null, 0, 1, ExcavationRule.class, false, false, true, false, false, true, false, true);
		initEAttribute(getExcavationRule_DoShotcretingOnLastPart(), ecorePackage.getEBoolean(),
				"doShotcretingOnLastPart", "true", 0, 1, ExcavationRule.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getExcavationRule_MaxUnshotcretedLength(), ecorePackage.getEDouble(),
				"maxUnshotcretedLength", null, 0, 1, ExcavationRule.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationRule_ShotcreteThickness(), ecorePackage.getEDouble(),
				"shotcreteThickness", null, 0, 1, ExcavationRule.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getExcavationRule_ShotcretedPerimeterFraction(), ecorePackage.getEDouble(),
				"shotcretedPerimeterFraction", "1", 0, 1, ExcavationRule.class, false, false, true,
				false, false, true, false, true);

		initEClass(cleaningAdvancementTypeEClass, CleaningAdvancementType.class,
				"CleaningAdvancementType", false, false, true);
		// The four geometry attributes of CleaningAdvancementType are required and carry defaults:
		// section area 25.0, ring length 2, 15 wells per ring, well depth 10. The progress fields
		// after them are optional and start at 0.
		initEAttribute(getCleaningAdvancementType_SectionArea(), ecorePackage.getEDouble(),
				"sectionArea", "25.0", 1, 1, CleaningAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getCleaningAdvancementType_DrillingRingLength(), ecorePackage.getEDouble(),
				"drillingRingLength", "2", 1, 1, CleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getCleaningAdvancementType_VerticalWellsPerRing(), ecorePackage.getEDouble(),
				"verticalWellsPerRing", "15", 1, 1, CleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getCleaningAdvancementType_VerticalWellDepth(), ecorePackage.getEDouble(),
				"verticalWellDepth", "10", 1, 1, CleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getCleaningAdvancementType_CleanedLength(), ecorePackage.getEDouble(),
				"cleanedLength", null, 0, 1, CleaningAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getCleaningAdvancementType_LenghtWithOre(), ecorePackage.getEDouble(),
				"lenghtWithOre", null, 0, 1, CleaningAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getCleaningAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(),
				"oreMassToHaul", null, 0, 1, CleaningAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getCleaningAdvancementType_DrillingAndChargingCycleStarted(),
				ecorePackage.getEBoolean(), "drillingAndChargingCycleStarted", null, 0, 1,
				CleaningAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCleaningAdvancementType_DrilledWellsCount(), ecorePackage.getEDouble(),
				"drilledWellsCount", null, 0, 1, CleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getCleaningAdvancementType_ChargedWellsCount(), ecorePackage.getEDouble(),
				"chargedWellsCount", null, 0, 1, CleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);

		initEClass(undergroundDrillingMachineTypeEClass, UndergroundDrillingMachineType.class,
				"UndergroundDrillingMachineType", false, false, true);
		// drillType is required but has no default literal, so it starts as HORIZONTAL, the first
		// DrillType literal.
		initEAttribute(getUndergroundDrillingMachineType_DrillType(), getDrillType(), "drillType", null,
				1, 1, UndergroundDrillingMachineType.class, false, false, true, false, false, true,
				false, true);

		initEClass(crossDockPointEClass, CrossDockPoint.class, "CrossDockPoint", false, false, true);
		initEReference(getCrossDockPoint_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_CrossDockPoints(), "scenario", null, 1, 1, CrossDockPoint.class,
				false, false, true, false, false, false, true, false, true);
		initEAttribute(getCrossDockPoint_Volume(), ecorePackage.getEDouble(), "volume", "100", 0, 1,
				CrossDockPoint.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCrossDockPoint_Included(), ecorePackage.getEBoolean(), "included", "true", 0,
				1, CrossDockPoint.class, false, false, true, false, false, true, false, true);
		initEAttribute(getCrossDockPoint_InitialQuantity(), ecorePackage.getEDouble(),
				"initialQuantity", null, 0, 1, CrossDockPoint.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getCrossDockPoint_InitialStockDensity(), ecorePackage.getEDouble(),
				"initialStockDensity", null, 0, 1, CrossDockPoint.class, false, false, true, false,
				false, true, false, true);
		initEReference(getCrossDockPoint_MineAreas(), theDatamodelPackage.getMineArea(), null,
				"mineAreas", null, 0, -1, CrossDockPoint.class, false, false, true, false, true, false,
				true, false, true);
		initEAttribute(getCrossDockPoint_MaxRelativeStockToAcceptTransporters(),
				ecorePackage.getEDouble(), "maxRelativeStockToAcceptTransporters", "1", 0, 1,
				CrossDockPoint.class, false, false, true, false, false, true, false, true);

		initEClass(haulageTaskEClass, HaulageTask.class, "HaulageTask", false, false, true);
		// The task references share one pattern: required, single, not containment, proxy
		// resolution on, no opposite. Tasks point at equipment and places without owning them, so
		// removing a task leaves those objects where they are.
		initEReference(getHaulageTask_Loader(), theDatamodelPackage.getTransporter(), null, "loader",
				null, 1, 1, HaulageTask.class, false, false, true, false, true, false, true, false,
				true);
		// sourceStope is typed as any TransportationSource, not Stope, so an ore pass or a cross
		// dock point is accepted here as well.
		initEReference(getHaulageTask_SourceStope(), theDatamodelPackage.getTransportationSource(),
				null, "sourceStope", null, 1, 1, HaulageTask.class, false, false, true, false, true,
				false, true, false, true);
		initEReference(getHaulageTask_Destination(), theDatamodelPackage.getTransportationDestination(),
				null, "destination", null, 1, 1, HaulageTask.class, false, false, true, false, true,
				false, true, false, true);
		// The only optional list among the task references; it has no opposite and may be empty.
		initEReference(getHaulageTask_AlternativeDestinations(),
				theDatamodelPackage.getTransportationDestination(), null, "alternativeDestinations", null,
				0, -1, HaulageTask.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getHaulageTask_RunsCount(), ecorePackage.getEDouble(), "runsCount", null, 0, 1,
				HaulageTask.class, false, false, true, false, false, true, false, true);
		initEAttribute(getHaulageTask_HaulagePolicy(), getHaulagePolicy(), "haulagePolicy", null, 0, 1,
				HaulageTask.class, false, false, true, false, false, true, false, true);

		initEClass(crossDockingTaskEClass, CrossDockingTask.class, "CrossDockingTask", false, false,
				true);
		initEReference(getCrossDockingTask_Truck(), theDatamodelPackage.getTruck(), null, "truck", null,
				1, 1, CrossDockingTask.class, false, false, true, false, true, false, true, false, true);
		// Unlike HaulageTask, the source here must be a CrossDockPoint itself.
		initEReference(getCrossDockingTask_SourceCrossDockPoint(), getCrossDockPoint(), null,
				"sourceCrossDockPoint", null, 1, 1, CrossDockingTask.class, false, false, true, false,
				true, false, true, false, true);
		initEReference(getCrossDockingTask_Destination(), theDatamodelPackage.getTransportationDestination(),
				null, "destination", null, 1, 1, CrossDockingTask.class, false, false, true, false, true,
				false, true, false, true);

		initEClass(roofBoltingTaskEClass, RoofBoltingTask.class, "RoofBoltingTask", false, false, true);
		initEReference(getRoofBoltingTask_RoofBolter(), getRoofBolter(), null, "roofBolter", null, 1, 1,
				RoofBoltingTask.class, false, false, true, false, true, false, true, false, true);
		initEReference(getRoofBoltingTask_Stope(), getStope(), null, "stope", null, 1, 1,
				RoofBoltingTask.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getRoofBoltingTask_BoltsCount(), ecorePackage.getEDouble(), "boltsCount", null, 0,
				1, RoofBoltingTask.class, false, false, true, false, false, true, false, true);

		initEClass(scalingTaskEClass, ScalingTask.class, "ScalingTask", false, false, true);
		initEReference(getScalingTask_Scaler(), getScaler(), null, "scaler", null, 1, 1,
				ScalingTask.class, false, false, true, false, true, false, true, false, true);
		initEReference(getScalingTask_Stope(), getStope(), null, "stope", null, 1, 1, ScalingTask.class,
				false, false, true, false, true, false, true, false, true);
		initEAttribute(getScalingTask_SquareMetersCompleted(), ecorePackage.getEDouble(),
				"squareMetersCompleted", null, 0, 1, ScalingTask.class, false, false, true, false, false,
				true, false, true);

		initEClass(shotcretingTaskEClass, ShotcretingTask.class, "ShotcretingTask", false, false, true);
		initEReference(getShotcretingTask_ShotcreteMachine(), getShotcreteMachine(), null,
				"shotcreteMachine", null, 1, 1, ShotcretingTask.class, false, false, true, false, true,
				false, true, false, true);
		initEReference(getShotcretingTask_Stope(), getStope(), null, "stope", null, 1, 1,
				ShotcretingTask.class, false, false, true, false, true, false, true, false, true);
		initEAttribute(getShotcretingTask_ShotcretingVolume(), ecorePackage.getEDouble(),
				"shotcretingVolume", null, 0, 1, ShotcretingTask.class, false, false, true, false, false,
				true, false, true);

		initEClass(continuousMiningTaskEClass, ContinuousMiningTask.class, "ContinuousMiningTask",
				false, false, true);
		initEReference(getContinuousMiningTask_ContinuousMiner(), getContinuousMiner(), null,
				"continuousMiner", null, 1, 1, ContinuousMiningTask.class, false, false, true, false,
				true, false, true, false, true);
		initEReference(getContinuousMiningTask_Stope(), getStope(), null, "stope", null, 1, 1,
				ContinuousMiningTask.class, false, false, true, false, true, false, true, false, true);

		initEClass(trainTaskEClass, TrainTask.class, "TrainTask", false, false, true);
		initEReference(getTrainTask_Train(), theDatamodelPackage.getTrain(), null, "train", null, 1, 1,
				TrainTask.class, false, false, true, false, true, false, true, false, true);
		// Lower bound 1 with no upper bound, so a valid train task names at least one source.
		initEReference(getTrainTask_Sources(), theDatamodelPackage.getTransportationSource(), null,
				"sources", null, 1, -1, TrainTask.class, false, false, true, false, true, false, true,
				false, true);
		initEReference(getTrainTask_Destination(), theDatamodelPackage.getTransportationDestination(),
				null, "destination", null, 1, 1, TrainTask.class, false, false, true, false, true, false,
				true, false, true);

		initEClass(shuttlingTaskEClass, ShuttlingTask.class, "ShuttlingTask", false, false, true);
		initEReference(getShuttlingTask_ShuttleCar(), getShuttleCar(), null, "shuttleCar", null, 1, 1,
				ShuttlingTask.class, false, false, true, false, true, false, true, false, true);
		// Typed Stope, which is narrower than the TransportationSource of HaulageTask.sourceStope.
		initEReference(getShuttlingTask_SourceStope(), getStope(), null, "sourceStope", null, 1, 1,
				ShuttlingTask.class, false, false, true, false, true, false, true, false, true);
		initEReference(getShuttlingTask_Destination(), theDatamodelPackage.getTransportationDestination(),
				null, "destination", null, 1, 1, ShuttlingTask.class, false, false, true, false, true,
				false, true, false, true);
		initEAttribute(getShuttlingTask_RunsCount(), ecorePackage.getEDouble(), "runsCount", null, 0, 1,
				ShuttlingTask.class, false, false, true, false, false, true, false, true);

		initEClass(skipHoistingTaskEClass, SkipHoistingTask.class, "SkipHoistingTask", false, false,
				true);
		initEReference(getSkipHoistingTask_SkipHoist(), getSkipHoist(), null, "skipHoist", null, 1, 1,
				SkipHoistingTask.class, false, false, true, false, true, false, true, false, true);

		initEClass(compositeCleaningAdvancementTypeEClass, CompositeCleaningAdvancementType.class,
				"CompositeCleaningAdvancementType", false, false, true);
		initEAttribute(getCompositeCleaningAdvancementType_DrillingRingLength(),
				ecorePackage.getEDouble(), "drillingRingLength", "2", 1, 1,
				CompositeCleaningAdvancementType.class, false, false, true, false, false, true, false,
				true);
		// Sections are owned through a containment list whose opposite is Section's
		// compositeCleaningAdvancmentType, the same pattern as the scenario lists.
		initEReference(getCompositeCleaningAdvancementType_Sections(), getSection(),
				getSection_CompositeCleaningAdvancmentType(), "sections", null, 0, -1,
				CompositeCleaningAdvancementType.class, false, false, true, true, false, false, true,
				false, true);
		initEAttribute(getCompositeCleaningAdvancementType_OreMassToHaul(), ecorePackage.getEDouble(),
				"oreMassToHaul", null, 0, 1, CompositeCleaningAdvancementType.class, false, false, true,
				false, false, true, false, true);

		initEClass(sectionEClass, Section.class, "Section", false, false, true);
		// Section's defaults mirror CleaningAdvancementType (area 25, 15 wells, depth 10), but
		// here the three attributes are optional.
		initEAttribute(getSection_Area(), ecorePackage.getEDouble(), "area", "25", 0, 1, Section.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getSection_WellsCount(), ecorePackage.getEInt(), "wellsCount", "15", 0, 1,
				Section.class, false, false, true, false, false, true, false, true);
		initEAttribute(getSection_WellDepth(), ecorePackage.getEDouble(), "wellDepth", "10", 0, 1,
				Section.class, false, false, true, false, false, true, false, true);
		// oreType is optional, so a section may leave its ore type unset.
		initEReference(getSection_OreType(), theDatamodelPackage.getOreType(), null, "oreType", null, 0,
				1, Section.class, false, false, true, false, true, false, true, false, true);
		// The container end is required, so a section has a lower bound of 1 on its owning
		// composite record.
		initEReference(getSection_CompositeCleaningAdvancmentType(),
				getCompositeCleaningAdvancementType(), getCompositeCleaningAdvancementType_Sections(),
				"compositeCleaningAdvancmentType", null, 1, 1, Section.class, false, false, true, false,
				false, false, true, false, true);

		initEClass(continuousAdvancementTypeEClass, ContinuousAdvancementType.class,
				"ContinuousAdvancementType", false, false, true);
		initEAttribute(getContinuousAdvancementType_EmptyLength(), ecorePackage.getEDouble(),
				"emptyLength", null, 0, 1, ContinuousAdvancementType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getContinuousAdvancementType_Width(), ecorePackage.getEDouble(), "width", "5", 0,
				1, ContinuousAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getContinuousAdvancementType_Thickness(), ecorePackage.getEDouble(), "thickness",
				"3", 0, 1, ContinuousAdvancementType.class, false, false, true, false, false, true,
				false, true);
		initEAttribute(getContinuousAdvancementType_BoltsPerRoofSquareMeter(),
				ecorePackage.getEDouble(), "boltsPerRoofSquareMeter", "1", 0, 1,
				ContinuousAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getContinuousAdvancementType_MaxUnboltedLength(), ecorePackage.getEDouble(),
				"maxUnboltedLength", null, 0, 1, ContinuousAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getContinuousAdvancementType_ConveyorSpeed(), ecorePackage.getEDouble(),
				"conveyorSpeed", "3.15", 0, 1, ContinuousAdvancementType.class, false, false, true,
				false, false, true, false, true);
		initEAttribute(getContinuousAdvancementType_ConveyorPerformance(), ecorePackage.getEDouble(),
				"conveyorPerformance", "600", 0, 1, ContinuousAdvancementType.class, false, false, true,
				false, false, true, false, true);

		initEClass(continuousMinerEClass, ContinuousMiner.class, "ContinuousMiner", false, false, true);
		initEReference(getContinuousMiner_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ContinuousMiners(), "scenario", null, 1, 1, ContinuousMiner.class,
				false, false, true, false, false, false, true, false, true);
		// The miner type is referenced with proxy resolution on and owned by the scenario's
		// continuousMinerTypes list.
		initEReference(getContinuousMiner_ContinuousMinerType(), getContinuousMinerType(), null,
				"continuousMinerType", null, 1, 1, ContinuousMiner.class, false, false, true, false,
				true, false, true, false, true);
		initEAttribute(getContinuousMiner_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1,
				ContinuousMiner.class, false, false, true, false, false, true, false, true);
		initEAttribute(getContinuousMiner_Volume(), ecorePackage.getEDouble(), "volume", null, 0, 1,
				ContinuousMiner.class, false, false, true, false, false, true, false, true);

		initEClass(continuousMinerTypeEClass, ContinuousMinerType.class, "ContinuousMinerType", false,
				false, true);
		initEReference(getContinuousMinerType_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ContinuousMinerTypes(), "scenario", null, 1, 1,
				ContinuousMinerType.class, false, false, true, false, false, false, true, false, true);
		initEAttribute(getContinuousMinerType_Performance(), ecorePackage.getEDouble(), "performance",
				null, 0, 1, ContinuousMinerType.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getContinuousMinerType_CuttingPerformance(), ecorePackage.getEDouble(),
				"cuttingPerformance", null, 0, 1, ContinuousMinerType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getContinuousMinerType_UndercutPerformance(), ecorePackage.getEDouble(),
				"undercutPerformance", null, 0, 1, ContinuousMinerType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getContinuousMinerType_RelocationSpeed(), ecorePackage.getEDouble(),
				"relocationSpeed", null, 0, 1, ContinuousMinerType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getContinuousMinerType_TimePerBolt(),
				theEcoreutilsPackage.getRealDistribution(), "timePerBolt", null, 1, 1,
				ContinuousMinerType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getContinuousMinerType_UnloadingRateToShuttleCar(), ecorePackage.getEDouble(),
				"unloadingRateToShuttleCar", null, 0, 1, ContinuousMinerType.class, false, false, true,
				false, false, true, false, true);
		// outputType falls back to CONVEYOR, the first ContinuousMinerOutputType literal.
		initEAttribute(getContinuousMinerType_OutputType(), getContinuousMinerOutputType(),
				"outputType", null, 0, 1, ContinuousMinerType.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getContinuousMinerType_CrossSectionArea(), ecorePackage.getEDouble(),
				"crossSectionArea", null, 0, 1, ContinuousMinerType.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getContinuousMinerType_ReverseSpeed(), ecorePackage.getEDouble(), "reverseSpeed",
				null, 0, 1, ContinuousMinerType.class, false, false, true, false, false, true, false,
				true);

		initEClass(skipHoistEClass, SkipHoist.class, "SkipHoist", false, false, true);
		initEReference(getSkipHoist_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_SkipHoists(), "scenario", null, 1, 1, SkipHoist.class, false,
				false, true, false, false, false, true, false, true);
		// Skip hoist defaults are capacity 50, cycle time 45 and loading and dumping time 15;
		// skipHoistType below falls back to TWO_SKIPS.
		initEAttribute(getSkipHoist_SkipCapacity(), ecorePackage.getEDouble(), "skipCapacity", "50", 0,
				1, SkipHoist.class, false, false, true, false, false, true, false, true);
		initEAttribute(getSkipHoist_CycleTime(), ecorePackage.getEDouble(), "cycleTime", "45", 0, 1,
				SkipHoist.class, false, false, true, false, false, true, false, true);
		initEAttribute(getSkipHoist_LoadingAndDumpingTime(), ecorePackage.getEDouble(),
				"loadingAndDumpingTime", "15", 0, 1, SkipHoist.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getSkipHoist_SkipHoistType(), getSkipHoistType(), "skipHoistType", null, 0, 1,
				SkipHoist.class, false, false, true, false, false, true, false, true);

		initEClass(shuttleCarEClass, ShuttleCar.class, "ShuttleCar", false, false, true);
		initEReference(getShuttleCar_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ShuttleCars(), "scenario", null, 1, 1, ShuttleCar.class, false,
				false, true, false, false, false, true, false, true);
		initEReference(getShuttleCar_ShuttleCarType(), getShuttleCarType(), null, "shuttleCarType",
				null, 1, 1, ShuttleCar.class, false, false, true, false, true, false, true, false, true);
		// maxHaulageDistance defaults to 400 and is kept on each car, not on the shared type.
		initEAttribute(getShuttleCar_MaxHaulageDistance(), ecorePackage.getEDouble(),
				"maxHaulageDistance", "400", 0, 1, ShuttleCar.class, false, false, true, false, false,
				true, false, true);

		initEClass(shuttleCarTypeEClass, ShuttleCarType.class, "ShuttleCarType", false, false, true);
		// unloadingRate is required and its default literal 15 is parsed by the RealDistribution
		// type; spottingAtDumpingDuration below defaults to the literal 0 in the same way.
		initEAttribute(getShuttleCarType_UnloadingRate(),
				theEcoreutilsPackage.getRealDistribution(), "unloadingRate", "15", 1, 1,
				ShuttleCarType.class, false, false, true, false, false, true, false, true);
		initEReference(getShuttleCarType_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ShuttleCarTypes(), "scenario", null, 1, 1, ShuttleCarType.class,
				false, false, true, false, false, false, true, false, true);
		initEAttribute(getShuttleCarType_Capacity(), ecorePackage.getEDouble(), "capacity", null, 0, 1,
				ShuttleCarType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getShuttleCarType_Volume(), ecorePackage.getEDouble(), "volume", null, 0, 1,
				ShuttleCarType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getShuttleCarType_SpottingAtDumpingDuration(),
				theEcoreutilsPackage.getRealDistribution(), "spottingAtDumpingDuration", "0", 0, 1,
				ShuttleCarType.class, false, false, true, false, false, true, false, true);

		initEClass(scalerEClass, Scaler.class, "Scaler", false, false, true);
		initEReference(getScaler_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_Scalers(), "scenario", null, 1, 1, Scaler.class, false, false,
				true, false, false, false, true, false, true);
		initEReference(getScaler_ScalerType(), getScalerType(), null, "scalerType", null, 1, 1,
				Scaler.class, false, false, true, false, true, false, true, false, true);

		initEClass(scalerTypeEClass, ScalerType.class, "ScalerType", false, false, true);
		initEReference(getScalerType_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ScalerTypes(), "scenario", null, 1, 1, ScalerType.class, false,
				false, true, false, false, false, true, false, true);
		// Scaler speed is required and defaults to 15; performance is a required distribution with
		// no literal.
		initEAttribute(getScalerType_Speed(), ecorePackage.getEDouble(), "speed", "15", 1, 1,
				ScalerType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getScalerType_Performance(), theEcoreutilsPackage.getRealDistribution(),
				"performance", null, 1, 1, ScalerType.class, false, false, true, false, false, true,
				false, true);

		initEClass(mobileFeederEClass, MobileFeeder.class, "MobileFeeder", false, false, true);
		initEReference(getMobileFeeder_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_MobileFeeders(), "scenario", null, 1, 1, MobileFeeder.class,
				false, false, true, false, false, false, true, false, true);
		// Both positional references of a feeder are optional, with proxy resolution on, and point
		// into the datamodel package.
		initEReference(getMobileFeeder_InputMineNode(), theDatamodelPackage.getMineNode(), null,
				"inputMineNode", null, 0, 1, MobileFeeder.class, false, false, true, false, true, false,
				true, false, true);
		initEReference(getMobileFeeder_OutputMinePosition(), theDatamodelPackage.getMinePosition(),
				null, "outputMinePosition", null, 0, 1, MobileFeeder.class, false, false, true, false,
				true, false, true, false, true);
		// Feeder defaults are volume 19, included true and performance 22.
		initEAttribute(getMobileFeeder_Volume(), ecorePackage.getEDouble(), "volume", "19", 0, 1,
				MobileFeeder.class, false, false, true, false, false, true, false, true);
		initEAttribute(getMobileFeeder_Included(), ecorePackage.getEBoolean(), "included", "true", 0, 1,
				MobileFeeder.class, false, false, true, false, false, true, false, true);
		initEAttribute(getMobileFeeder_Performance(), ecorePackage.getEDouble(), "performance", "22",
				0, 1, MobileFeeder.class, false, false, true, false, false, true, false, true);

		initEClass(backfillAdvancementTypeEClass, BackfillAdvancementType.class,
				"BackfillAdvancementType", false, false, true);
		// Backfill timings are distributions with default literals 14, 2 and 0 for solidification,
		// backfill and setup.
		initEAttribute(getBackfillAdvancementType_SolidificationTime(),
				theEcoreutilsPackage.getRealDistribution(), "solidificationTime", "14", 0, 1,
				BackfillAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getBackfillAdvancementType_BackfillTime(),
				theEcoreutilsPackage.getRealDistribution(), "backfillTime", "2", 0, 1,
				BackfillAdvancementType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getBackfillAdvancementType_SetupTime(),
				theEcoreutilsPackage.getRealDistribution(), "setupTime", "0", 0, 1,
				BackfillAdvancementType.class, false, false, true, false, false, true, false, true);

		// No feature calls follow, matching the empty block for this class in
		// createPackageContents.
		initEClass(undergroundTruckTypeEClass, UndergroundTruckType.class, "UndergroundTruckType",
				false, false, true);

		initEClass(undergroundAdvancementDelayEClass, UndergroundAdvancementDelay.class,
				"UndergroundAdvancementDelay", false, false, true);
		// afterStep falls back to DRILLING, the first AdvancementStep literal.
		initEAttribute(getUndergroundAdvancementDelay_AfterStep(), getAdvancementStep(), "afterStep",
				null, 0, 1, UndergroundAdvancementDelay.class, false, false, true, false, false, true,
				false, true);

		initEClass(shotcreteMachineTypeEClass, ShotcreteMachineType.class, "ShotcreteMachineType",
				false, false, true);
		// Performance, setup and teardown are required distributions without literals; speed below
		// is required with default 15, and reboundRate is required with no literal, so it starts
		// at 0.0.
		initEAttribute(getShotcreteMachineType_ShotcretingPerformance(),
				theEcoreutilsPackage.getRealDistribution(), "shotcretingPerformance", null, 1, 1,
				ShotcreteMachineType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getShotcreteMachineType_SetupTime(), theEcoreutilsPackage.getRealDistribution(),
				"setupTime", null, 1, 1, ShotcreteMachineType.class, false, false, true, false, false,
				true, false, true);
		initEAttribute(getShotcreteMachineType_TeardownTime(),
				theEcoreutilsPackage.getRealDistribution(), "teardownTime", null, 1, 1,
				ShotcreteMachineType.class, false, false, true, false, false, true, false, true);
		initEReference(getShotcreteMachineType_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ShotcreteMachineTypes(), "scenario", null, 1, 1,
				ShotcreteMachineType.class, false, false, true, false, false, false, true, false, true);
		initEAttribute(getShotcreteMachineType_Speed(), ecorePackage.getEDouble(), "speed", "15", 1, 1,
				ShotcreteMachineType.class, false, false, true, false, false, true, false, true);
		initEAttribute(getShotcreteMachineType_ReboundRate(), ecorePackage.getEDouble(), "reboundRate",
				null, 1, 1, ShotcreteMachineType.class, false, false, true, false, false, true, false,
				true);
		initEAttribute(getShotcreteMachineType_InstalledCubicMeterCost(),
				ecorePackage.getEDouble(), "installedCubicMeterCost", null, 0, 1,
				ShotcreteMachineType.class, false, false, true, false, false, true, false, true);

		initEClass(shotcreteMachineEClass, ShotcreteMachine.class, "ShotcreteMachine", false, false,
				true);
		initEReference(getShotcreteMachine_Scenario(), getUndergroundScenario(),
				getUndergroundScenario_ShotcreteMachines(), "scenario", null, 1, 1,
				ShotcreteMachine.class, false, false, true, false, false, false, true, false, true);
		// The machine type is referenced, not owned; it lives in the scenario's
		// shotcreteMachineTypes list.
		initEReference(getShotcreteMachine_ShotcreteMachineType(), getShotcreteMachineType(), null,
				"shotcreteMachineType", null, 1, 1, ShotcreteMachine.class, false, false, true, false,
				true, false, true, false, true);

		// Literals take their positions in each EEnum in the order added, and the first one added
		// is the fallback for every enum attribute above that has no default literal, so
		// reordering these calls changes those defaults.
		initEEnum(drillTypeEEnum, DrillType.class, "DrillType");
		addEEnumLiteral(drillTypeEEnum, DrillType.HORIZONTAL);
		addEEnumLiteral(drillTypeEEnum, DrillType.VERTICAL);

		initEEnum(continuousMinerOutputTypeEEnum, ContinuousMinerOutputType.class,
				"ContinuousMinerOutputType");
		addEEnumLiteral(continuousMinerOutputTypeEEnum, ContinuousMinerOutputType.CONVEYOR);
		addEEnumLiteral(continuousMinerOutputTypeEEnum, ContinuousMinerOutputType.SHUTTLE_CAR);

		// WAIT_FOR_TRUCK is added first, making it the starting value of all four
		// crossDockingPolicy attributes.
		initEEnum(crossDockingPolicyEEnum, CrossDockingPolicy.class, "CrossDockingPolicy");
		addEEnumLiteral(crossDockingPolicyEEnum, CrossDockingPolicy.WAIT_FOR_TRUCK);
		addEEnumLiteral(crossDockingPolicyEEnum, CrossDockingPolicy.DUMP_INTO_CDP);

		initEEnum(skipHoistTypeEEnum, SkipHoistType.class, "SkipHoistType");
		addEEnumLiteral(skipHoistTypeEEnum, SkipHoistType.TWO_SKIPS);
		addEEnumLiteral(skipHoistTypeEEnum, SkipHoistType.ONE_SKIP);

		initEEnum(haulagePolicyEEnum, HaulagePolicy.class, "HaulagePolicy");
		addEEnumLiteral(haulagePolicyEEnum, HaulagePolicy.CROSS_DOCKING);
		addEEnumLiteral(haulagePolicyEEnum, HaulagePolicy.HAULAGE);

		// AdvancementStep gets eight literals in this order; afterStep on
		// UndergroundAdvancementDelay is the attribute here that uses it.
		initEEnum(advancementStepEEnum, AdvancementStep.class, "AdvancementStep");
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.DRILLING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.CHARGING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.BLASTING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.ROOFBOLTING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.SCALING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.HAULAGE);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.CONTINUOUS_MINING);
		addEEnumLiteral(advancementStepEEnum, AdvancementStep.BACKFILL);

		// Places the package in a new resource under its namespace URI, so the package has a
		// containing resource and references to its classifiers can be written with that URI.
		createResource("http://www.example.org/underground");
	}

}
