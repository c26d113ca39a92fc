/*
 * Builds objects of the underground mining model. create maps an EClass's classifier ID to one of
 * 38 no-argument creators, and each creator returns a fresh implementation object.
 * createFromString and convertToString map the six enumeration data types (IDs 38 to 43) to and
 * from their text form. init first asks the global EPackage registry for a factory registered
 * under the package's namespace URI, and falls back to the shared static instance when there is
 * none or the lookup throws. Apart from that instance the factory keeps no state;
 * getUndergroundPackage reads the owning package through the inherited getEPackage.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class UndergroundFactoryImpl extends EFactoryImpl implements UndergroundFactory {

    /**
     * Shared factory that init hands out when the registry yields nothing, so every such call
     * returns this same object.
     */
    public static UndergroundFactoryImpl INSTANCE_FACTORY_IMPL = new UndergroundFactoryImpl();

    /**
     * Creates the default factory implementation.
     */
    public static UndergroundFactory init() {
        // The lookup and the cast sit in one try block, so any exception is logged instead of
        // reaching the caller. That includes a ClassCastException raised when the registered
        // factory does not implement UndergroundFactory.
        try {
            UndergroundFactory theUndergroundFactory = (UndergroundFactory) EPackage.Registry.INSTANCE
                    .getEFactory("http://www.example.org/underground");
            // A null result means nothing is registered under that URI, and control drops through
            // to the fallback below.
            if (theUndergroundFactory != null) {
                return theUndergroundFactory;
            }
        } catch (Exception exception) {
            // The failure is only logged through the Ecore plugin's logger, and the method still
            // goes on to return a factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached both when the registry has no entry and after a logged failure, so callers get
        // the shared instance in either case.
        return INSTANCE_FACTORY_IMPL;
    }

    @Override
    public EObject create(EClass eClass) {
        // Dispatch depends on these case numbers matching the classifier IDs assigned in the
        // package, with IDs 0 to 37 being the model classes. For example, an EClass with ID 6
        // yields a new StopeImpl and ID 1 a new UndergroundTargetSchedulingPolicyImpl. If
        // classifiers are added or reordered in the package, these numbers must change with them,
        // or the wrong type is built.
        switch (eClass.getClassifierID()) {
        case 0:
            return createOrePass();
        case 1:
            return createUndergroundTargetSchedulingPolicy();
        case 2:
            return createUndergroundTasksSchedulingPolicy();
        case 3:
            return createUndergroundStopesSchedulingPolicy();
        case 4:
            return createUndergroundScenario();
        case 5:
            return createExcavationAdvancementType();
        case 6:
            return createStope();
        case 7:
            return createRoofBolter();
        case 8:
            return createRoofBolterType();
        case 9:
            return createExcavationRule();
        case 10:
            return createCleaningAdvancementType();
        case 11:
            return createUndergroundDrillingMachineType();
        case 12:
            return createCrossDockPoint();
        case 13:
            return createHaulageTask();
        case 14:
            return createCrossDockingTask();
        case 15:
            return createRoofBoltingTask();
        case 16:
            return createScalingTask();
        case 17:
            return createShotcretingTask();
        case 18:
            return createContinuousMiningTask();
        case 19:
            return createTrainTask();
        case 20:
            return createShuttlingTask();
        case 21:
            return createSkipHoistingTask();
        case 22:
            return createCompositeCleaningAdvancementType();
        case 23:
            return createSection();
        case 24:
            return createContinuousAdvancementType();
        case 25:
            return createContinuousMiner();
        case 26:
            return createContinuousMinerType();
        case 27:
            return createSkipHoist();
        case 28:
            return createShuttleCar();
        case 29:
            return createShuttleCarType();
        case 30:
            return createScaler();
        case 31:
            return createScalerType();
        case 32:
            return createMobileFeeder();
        case 33:
            return createBackfillAdvancementType();
        case 34:
            return createUndergroundTruckType();
        case 35:
            return createUndergroundAdvancementDelay();
        case 36:
            return createShotcreteMachineType();
        case 37:
            return createShotcreteMachine();
        default:
            // Any other ID is rejected with an exception naming the class, including 38 to 43,
            // which are enumeration data types handled by createFromString.
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        // Only the six enumeration data types, IDs 38 to 43, can be built from text. Each case
        // hands the string to its enum-specific parser; for example, ID 42 parses a HaulagePolicy.
        switch (eDataType.getClassifierID()) {
        case 38:
            return createDrillTypeFromString(eDataType, initialValue);
        case 39:
            return createContinuousMinerOutputTypeFromString(eDataType, initialValue);
        case 40:
            return createCrossDockingPolicyFromString(eDataType, initialValue);
        case 41:
            return createSkipHoistTypeFromString(eDataType, initialValue);
        case 42:
            return createHaulagePolicyFromString(eDataType, initialValue);
        case 43:
            return createAdvancementStepFromString(eDataType, initialValue);
        default:
            // A model class ID, or any ID outside 38 to 43, raises IllegalArgumentException naming
            // the data type.
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        // Uses the same six IDs as createFromString. Text written here can be read back by the
        // matching parser as long as the enum's get accepts its toString form.
        switch (eDataType.getClassifierID()) {
        case 38:
            return convertDrillTypeToString(eDataType, instanceValue);
        case 39:
            return convertContinuousMinerOutputTypeToString(eDataType, instanceValue);
        case 40:
            return convertCrossDockingPolicyToString(eDataType, instanceValue);
        case 41:
            return convertSkipHoistTypeToString(eDataType, instanceValue);
        case 42:
            return convertHaulagePolicyToString(eDataType, instanceValue);
        case 43:
            return convertAdvancementStepToString(eDataType, instanceValue);
        default:
            // Unknown data types fail here in the same way as when parsing, rather than producing
            // text.
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public OrePass createOrePass() {
        // Returns a new OrePassImpl holding its implementation defaults; no attribute is set here,
        // and the object has no container until a caller adds it to one.
        OrePassImpl orePass = new OrePassImpl();
        return orePass;
    }

    @Override
    public UndergroundTargetSchedulingPolicy createUndergroundTargetSchedulingPolicy() {
        // Every creator from here on builds one implementation object and returns it typed as its
        // model interface. Adding a class to the package therefore needs both a method like this
        // and a matching case in create.
        UndergroundTargetSchedulingPolicyImpl undergroundTargetSchedulingPolicy = new UndergroundTargetSchedulingPolicyImpl();
        return undergroundTargetSchedulingPolicy;
    }

    @Override
    public UndergroundTasksSchedulingPolicy createUndergroundTasksSchedulingPolicy() {
        UndergroundTasksSchedulingPolicyImpl undergroundTasksSchedulingPolicy = new UndergroundTasksSchedulingPolicyImpl();
        return undergroundTasksSchedulingPolicy;
    }

    @Override
    public UndergroundStopesSchedulingPolicy createUndergroundStopesSchedulingPolicy() {
        // UndergroundStopesSchedulingPolicyImpl has a protected constructor, so code outside this
        // package gets instances through this method. The new object starts with the
        // WAIT_FOR_TRUCK cross-docking policy.
        UndergroundStopesSchedulingPolicyImpl undergroundStopesSchedulingPolicy = new UndergroundStopesSchedulingPolicyImpl();
        return undergroundStopesSchedulingPolicy;
    }

    @Override
    public UndergroundScenario createUndergroundScenario() {
        // The scenario is returned empty: nothing is attached to it here, and filling it is left
        // to the caller.
        UndergroundScenarioImpl undergroundScenario = new UndergroundScenarioImpl();
        return undergroundScenario;
    }

    @Override
    public ExcavationAdvancementType createExcavationAdvancementType() {
        ExcavationAdvancementTypeImpl excavationAdvancementType = new ExcavationAdvancementTypeImpl();
        return excavationAdvancementType;
    }

    @Override
    public Stope createStope() {
        // Only create calls this with classifier ID 6; direct callers get the same empty
        // StopeImpl.
        StopeImpl stope = new StopeImpl();
        return stope;
    }

    @Override
    public RoofBolter createRoofBolter() {
        RoofBolterImpl roofBolter = new RoofBolterImpl();
        return roofBolter;
    }

    @Override
    public RoofBolterType createRoofBolterType() {
        RoofBolterTypeImpl roofBolterType = new RoofBolterTypeImpl();
        return roofBolterType;
    }

    @Override
    public ExcavationRule createExcavationRule() {
        ExcavationRuleImpl excavationRule = new ExcavationRuleImpl();
        return excavationRule;
    }

    @Override
    public CleaningAdvancementType createCleaningAdvancementType() {
        CleaningAdvancementTypeImpl cleaningAdvancementType = new CleaningAdvancementTypeImpl();
        return cleaningAdvancementType;
    }

    @Override
    public UndergroundDrillingMachineType createUndergroundDrillingMachineType() {
        UndergroundDrillingMachineTypeImpl undergroundDrillingMachineType = new UndergroundDrillingMachineTypeImpl();
        return undergroundDrillingMachineType;
    }

    @Override
    public CrossDockPoint createCrossDockPoint() {
        CrossDockPointImpl crossDockPoint = new CrossDockPointImpl();
        return crossDockPoint;
    }

    @Override
    public HaulageTask createHaulageTask() {
        // Used by create for ID 13; like the other task creators it returns an object that holds
        // only its own defaults.
        HaulageTaskImpl haulageTask = new HaulageTaskImpl();
        return haulageTask;
    }

    @Override
    public CrossDockingTask createCrossDockingTask() {
        CrossDockingTaskImpl crossDockingTask = new CrossDockingTaskImpl();
        return crossDockingTask;
    }

    @Override
    public RoofBoltingTask createRoofBoltingTask() {
        RoofBoltingTaskImpl roofBoltingTask = new RoofBoltingTaskImpl();
        return roofBoltingTask;
    }

    @Override
    public ScalingTask createScalingTask() {
        ScalingTaskImpl scalingTask = new ScalingTaskImpl();
        return scalingTask;
    }

    @Override
    public ShotcretingTask createShotcretingTask() {
        ShotcretingTaskImpl shotcretingTask = new ShotcretingTaskImpl();
        return shotcretingTask;
    }

    @Override
    public ContinuousMiningTask createContinuousMiningTask() {
        ContinuousMiningTaskImpl continuousMiningTask = new ContinuousMiningTaskImpl();
        return continuousMiningTask;
    }

    @Override
    public TrainTask createTrainTask() {
        TrainTaskImpl trainTask = new TrainTaskImpl();
        return trainTask;
    }

    @Override
    public ShuttlingTask createShuttlingTask() {
        ShuttlingTaskImpl shuttlingTask = new ShuttlingTaskImpl();
        return shuttlingTask;
    }

    @Override
    public SkipHoistingTask createSkipHoistingTask() {
        SkipHoistingTaskImpl skipHoistingTask = new SkipHoistingTaskImpl();
        return skipHoistingTask;
    }

    @Override
    public CompositeCleaningAdvancementType createCompositeCleaningAdvancementType() {
        // Used by create for ID 22; the composite starts with whatever its implementation
        // initialises and no parts added here.
        CompositeCleaningAdvancementTypeImpl compositeCleaningAdvancementType = new CompositeCleaningAdvancementTypeImpl();
        return compositeCleaningAdvancementType;
    }

    @Override
    public Section createSection() {
        SectionImpl section = new SectionImpl();
        return section;
    }

    @Override
    public ContinuousAdvancementType createContinuousAdvancementType() {
        ContinuousAdvancementTypeImpl continuousAdvancementType = new ContinuousAdvancementTypeImpl();
        return continuousAdvancementType;
    }

    @Override
    public ContinuousMiner createContinuousMiner() {
        ContinuousMinerImpl continuousMiner = new ContinuousMinerImpl();
        return continuousMiner;
    }

    @Override
    public ContinuousMinerType createContinuousMinerType() {
        ContinuousMinerTypeImpl continuousMinerType = new ContinuousMinerTypeImpl();
        return continuousMinerType;
    }

    @Override
    public SkipHoist createSkipHoist() {
        SkipHoistImpl skipHoist = new SkipHoistImpl();
        return skipHoist;
    }

    @Override
    public ShuttleCar createShuttleCar() {
        ShuttleCarImpl shuttleCar = new ShuttleCarImpl();
        return shuttleCar;
    }

    @Override
    public ShuttleCarType createShuttleCarType() {
        ShuttleCarTypeImpl shuttleCarType = new ShuttleCarTypeImpl();
        return shuttleCarType;
    }

    @Override
    public Scaler createScaler() {
        ScalerImpl scaler = new ScalerImpl();
        return scaler;
    }

    @Override
    public ScalerType createScalerType() {
        ScalerTypeImpl scalerType = new ScalerTypeImpl();
        return scalerType;
    }

    @Override
    public MobileFeeder createMobileFeeder() {
        MobileFeederImpl mobileFeeder = new MobileFeederImpl();
        return mobileFeeder;
    }

    @Override
    public BackfillAdvancementType createBackfillAdvancementType() {
        BackfillAdvancementTypeImpl backfillAdvancementType = new BackfillAdvancementTypeImpl();
        return backfillAdvancementType;
    }

    @Override
    public UndergroundTruckType createUndergroundTruckType() {
        UndergroundTruckTypeImpl undergroundTruckType = new UndergroundTruckTypeImpl();
        return undergroundTruckType;
    }

    @Override
    public UndergroundAdvancementDelay createUndergroundAdvancementDelay() {
        UndergroundAdvancementDelayImpl undergroundAdvancementDelay = new UndergroundAdvancementDelayImpl();
        return undergroundAdvancementDelay;
    }

    @Override
    public ShotcreteMachineType createShotcreteMachineType() {
        ShotcreteMachineTypeImpl shotcreteMachineType = new ShotcreteMachineTypeImpl();
        return shotcreteMachineType;
    }

    @Override
    public ShotcreteMachine createShotcreteMachine() {
        // Last of the class creators, matched to ID 37 in create.
        ShotcreteMachineImpl shotcreteMachine = new ShotcreteMachineImpl();
        return shotcreteMachine;
    }

    public DrillType createDrillTypeFromString(EDataType eDataType, String initialValue) {
        // The enum's get method does the lookup. When it finds no match it returns null, which the
        // next check turns into an exception naming both the value and the data type.
        DrillType result = DrillType.get(initialValue);
        // Without this check, a misspelled value would silently become a null attribute in the
        // model instead of an error.
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertDrillTypeToString(EDataType eDataType, Object instanceValue) {
        // Null maps to null rather than to the text "null"; any other value is written through
        // toString.
        return instanceValue == null ? null : instanceValue.toString();
    }

    public ContinuousMinerOutputType createContinuousMinerOutputTypeFromString(EDataType eDataType,
            String initialValue) {
        // Same lookup-and-reject rule as for DrillType, applied to the continuous miner output
        // type used by ID 39.
        ContinuousMinerOutputType result = ContinuousMinerOutputType.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertContinuousMinerOutputTypeToString(EDataType eDataType, Object instanceValue) {
        // Null passes through unchanged; other values use their toString form.
        return instanceValue == null ? null : instanceValue.toString();
    }

    public CrossDockingPolicy createCrossDockingPolicyFromString(EDataType eDataType, String initialValue) {
        // Parses ID 40. An unknown name raises IllegalArgumentException instead of falling back to
        // the WAIT_FOR_TRUCK default that the stopes policy uses.
        CrossDockingPolicy result = CrossDockingPolicy.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertCrossDockingPolicyToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public SkipHoistType createSkipHoistTypeFromString(EDataType eDataType, String initialValue) {
        // Same lookup-and-reject rule, for ID 41.
        SkipHoistType result = SkipHoistType.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertSkipHoistTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public HaulagePolicy createHaulagePolicyFromString(EDataType eDataType, String initialValue) {
        // Same lookup-and-reject rule, for ID 42.
        HaulagePolicy result = HaulagePolicy.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertHaulagePolicyToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public AdvancementStep createAdvancementStepFromString(EDataType eDataType, String initialValue) {
        // Same lookup-and-reject rule, for ID 43, the last of the enumeration data types.
        AdvancementStep result = AdvancementStep.get(initialValue);
        if (result == null)
            throw new IllegalArgumentException(
                    "The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

    public String convertAdvancementStepToString(EDataType eDataType, Object instanceValue) {
        // Mirrors the other converters: null in gives null out.
        return instanceValue == null ? null : instanceValue.toString();
    }

    @Override
    public UndergroundPackage getUndergroundPackage() {
        // The cast assumes the package attached to this factory is the UndergroundPackage.
        // getEPackage is inherited from EFactoryImpl.
        return (UndergroundPackage) getEPackage();
    }

    @Deprecated
    public static UndergroundPackage getPackage() {
        // Marked deprecated. Unlike getUndergroundPackage, it ignores this factory's own package
        // and returns the static eINSTANCE, so it works without a factory object.
        return UndergroundPackage.eINSTANCE;
    }

}
