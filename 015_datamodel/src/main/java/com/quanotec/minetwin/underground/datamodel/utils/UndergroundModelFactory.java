/*
 * Builds and saves an underground mining scenario model. Each create method makes an object
 * through the underground EMF factory, sets its attributes and usually adds it to the scenario
 * held in the inherited scenario field. Some create methods also record the object in an
 * identifier map. Later calls use those maps, together with maps filled by the parent factory, to
 * turn string ids into references, so anything referred to must be created first. loadScenario
 * replaces the current scenario with one read from an Excel workbook, and saveScenario writes it
 * back through the same transform class.
 */
package com.quanotec.minetwin.underground.datamodel.utils;

import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.emf.excel.EMFExcelSaver;
import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.utils.MineTwinModelFactory;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.distribution.ConstantRealDistribution;

public class UndergroundModelFactory extends MineTwinModelFactory {

    /**
     * Filled by createExcavationRule and read by createAdvancmentType to resolve its rule id.
     */
    protected Map<String, ExcavationRule> excavationRulesByIdentifier = new HashMap<>();
    /**
     * Filled by createStope, keyed by stope identifier.
     */
    protected Map<String, Stope> stopeByIdentifier = new HashMap<>();
    /**
     * Filled by createRoofBolterType so that createRoofBolter can resolve its type id.
     */
    protected Map<String, RoofBolterType> roofBolterTypeByIdentifier = new HashMap<>();


    /**
     * The new scenario is only returned, not stored in the scenario field, so the create methods
     * keep adding to whatever getScenario returns.
     */
    public UndergroundScenario createScenario(String id) {
        UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
        scenario.setIdentifier(id);
        return scenario;
    }

    public ExcavationRule createExcavationRule(String identifier, double drillingDepth, double drillingWellsPerFaceSquareMeter
            , double boltsPerRoofSquareMeter, double maxUnboltedLength) {
        ExcavationRule excavationRule = UndergroundFactory.eINSTANCE.createExcavationRule();

        excavationRule.setIdentifier(identifier);
        excavationRule.setDrillingDepth(drillingDepth);
        excavationRule.setDrillingWellsPerFaceSquareMeter(drillingWellsPerFaceSquareMeter);
        excavationRule.setBoltsPerRoofSquareMeter(boltsPerRoofSquareMeter);
        excavationRule.setMaxUnboltedLength(maxUnboltedLength);
        // A repeated identifier replaces the map entry, but both rules stay in the scenario's
        // list.
        getScenario().getExcavationRules().add(excavationRule);
        excavationRulesByIdentifier.put(identifier, excavationRule);
        return excavationRule;
    }


    /**
     * Overwrites the inherited scenario field, so later create calls add to the loaded model. The
     * identifier maps are not refilled from the loaded data.
     */
    public UndergroundScenario loadScenario(String path) {
        EMFExcelTransform<? extends UndergroundScenario> transform = getTransformForScenarioLoading();
        scenario = readScenario(transform, path);
        return (UndergroundScenario) scenario; //TODO add description exception scenario haven't been read
    }

    /**
     * Hook that a subclass can override to load with a different transform. saveScenario does not
     * use it.
     */
    protected EMFExcelTransform<? extends UndergroundScenario> getTransformForScenarioLoading() {
        return UndergroundDataTransform.transform;
    }

    // Load errors are only printed; the root object is returned regardless
    synchronized protected static UndergroundScenario readScenario(EMFExcelTransform<? extends UndergroundScenario> transform, String path) {
        // The method is static and synchronized, so loads through any instance of this class run
        // one at a time.
        EMFExcelLoader<? extends UndergroundScenario> loader = transform.createLoader(path);
        loader.load();
        // Errors are printed only when the loader reports it did not load.
        if (!loader.isLoaded()) loader.getErrors().forEach(System.out::println);
        return loader.getRootObject();
    }

    // TODO updete beginOffset endOffset
    public Stope createStope(String identifier, double density, double hardenes, double fragmentationRate, String oreTypeId, String mineSegmentId, double beginOffset, double endOffset) {
        Stope stope = UndergroundFactory.eINSTANCE.createStope();
        stope.setIdentifier(identifier);
        stope.setDensity(density);
        stope.setFragmentationRate(fragmentationRate);
        // Ore type and mine segment come from the parent's maps, so an id that was never created
        // leaves a null reference.
        stope.setOreType(oreTypesByIdentifier.get(oreTypeId));
        stope.setMineSegment(mineSegmentsByIdentifier.get(mineSegmentId));
        stope.setBeginOffset(beginOffset);
        stope.setEndOffset(endOffset);
        // A repeated identifier replaces the earlier map entry, while both stopes stay in the
        // scenario.
        stopeByIdentifier.put(identifier, stope);
        getScenario().getStopes().add(stope);
        return stope;
    }

    public OrePass createOrePass(String identifier, double volume, double x, double y, double z,
                                 String OutboundMineNodeId, String InboundMineNodeId) {
        OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
        orePass.setIdentifier(identifier);
        orePass.setVolume(volume);
        // The map value is cast to OreFlowNode, so a registered node of another kind throws
        // ClassCastException. An unknown id yields null, and casting null does not throw.
        orePass.getOutboundOreFlowNodes().add((OreFlowNode) mineNodesByIdentifier.get(OutboundMineNodeId));
        orePass.getInboundOreFlowNodes().add((OreFlowNode) mineNodesByIdentifier.get(InboundMineNodeId));
        getScenario().getOrePasses().add(orePass);
        return orePass;
    }

    public RoofBolterType createRoofBolterType(String identifier, double speed) {
        RoofBolterType rbt = UndergroundFactory.eINSTANCE.createRoofBolterType();
        rbt.setIdentifier(identifier);
        rbt.setSpeed(speed);
        // Time per bolt is fixed at 3 for every type, whatever the arguments. A
        // ConstantRealDistribution returns that value on every sample.
        rbt.setTimePerBolt(new ConstantRealDistribution(3));
        roofBolterTypeByIdentifier.put(identifier, rbt);
        getScenario().getRoofBolterTypes().add(rbt);
        return rbt;
    }

    public void createRoofBolter(String identifier, String baseNode, String type) {
        RoofBolter rb = UndergroundFactory.eINSTANCE.createRoofBolter();
        rb.setIdentifier(identifier);
        // Base node and type are looked up by id. Unknown ids leave null references, and the
        // bolter itself is not put in any map.
        rb.setBaseNode(mineNodesByIdentifier.get(baseNode));
        rb.setRoofBolterType(roofBolterTypeByIdentifier.get(type));
        getScenario().getRoofBolters().add(rb);
    }


    public TruckType createTruckType(String identifier, double capacity, double volume, double emptySpeed, double loadedSpeed, double dumpingDuration) {
        // Creates the underground truck type but registers it in the parent's
        // truckTypeByIdentifier, so parent code that resolves truck ids finds it. It is added
        // through the scenario field directly.
        TruckType utt = UndergroundFactory.eINSTANCE.createUndergroundTruckType();
        utt.setIdentifier(identifier);
        utt.setCapacity(capacity);
        utt.setVolume(volume);
        utt.setMaxEmptySpeed(emptySpeed);
        utt.setMaxLoadedSpeed(loadedSpeed);
        // The duration becomes a constant distribution; for example, 60 makes every dumping sample
        // 60.
        utt.setDumpingDuration(new ConstantRealDistribution(dumpingDuration));
        truckTypeByIdentifier.put(identifier, utt);
        scenario.getTruckTypes().add(utt);
        return utt;
    }


    public UndergroundDrillingMachineType createDrillingMachineType(String identifier,
                                                                    DrillType type,
                                                                    double speed,
                                                                    double maxDrillingDepth,
                                                                    int drillsCount,
                                                                    double setupTimePerDrillingSession,
                                                                    double setupTimePerDrillSet

    ) {
        UndergroundDrillingMachineType dmt = UndergroundFactory.eINSTANCE.createUndergroundDrillingMachineType();
        dmt.setIdentifier(identifier);
        dmt.setDrillType(type);
        dmt.setSpeed(speed);
        dmt.setMaxDrillingDepth(maxDrillingDepth);
        dmt.setDrillsCount(drillsCount);
        // Both setup times are wrapped as constant distributions, so the simulation sees no spread
        // in them.
        dmt.setSetupTimePerDrillingSession(new ConstantRealDistribution(setupTimePerDrillingSession));
        dmt.setSetupTimePerDrillSet(new ConstantRealDistribution(setupTimePerDrillSet));
        drillingMachineTypeByIdentifier.put(identifier, dmt);
        scenario.getDrillingMachineTypes().add(dmt);
        return dmt;
    }

    public boolean saveScenario(String filepath) {
        // Always uses UndergroundDataTransform's static transform and returns the saver's result
        // as the success flag.
        EMFExcelSaver<UndergroundScenario> saver = UndergroundDataTransform.transform.createSaver(filepath, (UndergroundScenario) scenario);
        return saver.save();
    }

    public UndergroundScenario getScenario() {
        return (UndergroundScenario) scenario;
    }


    /**
     * The point is named from the node; for example, node "N1" gives "CDP:N1". A null node throws
     * NullPointerException before anything is created.
     */
    public CrossDockPoint createCrossDockPoint(MineNode mineNode, double overloadNicheVolume) {
        CrossDockPoint cdp = UndergroundFactory.eINSTANCE.createCrossDockPoint();
        String name = "CDP:" + mineNode.getIdentifier();
        cdp.setIdentifier(name);
        cdp.getInboundOreFlowNodes().add(mineNode); //TODO not clean  dual association
        cdp.setVolume(overloadNicheVolume);
        // Allows every ore type present in the scenario at the time of the call. Ore types added
        // later are not included.
        cdp.getAllowedOreTypes().addAll(scenario.getOreTypes());
        getScenario().getCrossDockPoints().add(cdp);
        return cdp;
    }

    public CompositeCleaningAdvancementType createCompositeAdvancementType(double drillingRingLength
            , int sectionCount, double sectionArea, int wellsCount, double wellDepth) {
        // The returned type is not added to the scenario; the caller has to attach it.
        CompositeCleaningAdvancementType type = UndergroundFactory.eINSTANCE.createCompositeCleaningAdvancementType();
        type.setDrillingRingLength(drillingRingLength);
        // Creates sectionCount identical sections. A count of zero or less creates none.
        for (int sectionId = 0; sectionId < sectionCount; sectionId += 1) {
            Section section = UndergroundFactory.eINSTANCE.createSection();
            section.setArea(sectionArea);
            section.setWellsCount(wellsCount);
            section.setWellDepth(wellDepth);
            // Each section is tied to the type only through this setter on the section.
            section.setCompositeCleaningAdvancmentType(type);
        }
        return type;
    }

    public ExcavationAdvancementType createAdvancmentType(double width, double height, String excavationRuleId
            , boolean drillingAndChargingCycleStarted, double emptyLength, double boltedLength
            , double lengthWithOre, double oreMassToHaul, double drilledWellCount, double chargedWellCount) {
        // Like the composite type, this object is returned without being added to the scenario.
        ExcavationAdvancementType type = UndergroundFactory.eINSTANCE.createExcavationAdvancementType();


        type.setWidth(width);
        type.setHeight(height);
        // The rule must already exist through createExcavationRule; an unknown id sets a null
        // rule.
        type.setExcavationRule(excavationRulesByIdentifier.get(excavationRuleId));
        type.setDrillingAndChargingCycleStarted(drillingAndChargingCycleStarted);
        type.setEmptyLength(emptyLength);
        type.setBoltedLength(boltedLength);
        type.setLenghtWithOre(lengthWithOre);
        type.setOreMassToHaul(oreMassToHaul);
        type.setDrilledWellsCount(drilledWellCount);
        type.setChargedWellsCount(chargedWellCount);
        return type;
    }
}
