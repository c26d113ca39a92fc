/*
 * Turns an underground scenario template into an UndergroundScenario model by running the base
 * builder first and then adding stopes, loaders, trucks, ore passes and cross-dock points in that
 * order. Lookups inherited from ScenarioBuilder tie the records to the model: arcs by id, mine
 * areas, ore types, nodes near a point and unique identifiers. Loaders, trucks and drills are
 * grouped by a text key of their type parameters, so each group gets one shared type object built
 * from its first record. Stopes with equal excavation parameters reuse one ExcavationRule, kept in
 * a map that lives as long as the builder.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.scenariotemplate.ScenarioBuilder;
import com.quanotec.minetwin.application.scenariotemplate.records.Loader;
import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.CrossDockPoint;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.OrePasses;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.Stope;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.UndergroundDrill;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTruckType;
import com.quanotec.utils.random.Distributions;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

public class UndergroundScenarioBuilder extends ScenarioBuilder {

    /**
     * Same object as the template passed to super, kept with its underground type so the stope,
     * loader, truck, drill, ore pass and cross-dock lists can be read.
     */
    private UndergroundScenarioTemplate template;

    public UndergroundScenarioBuilder(UndergroundScenarioTemplate scenarioTemplate) {
        super(scenarioTemplate);
        this.template = scenarioTemplate;
    }

    @Override
    public ValueAndErrors<UndergroundScenario, Object> buildScenario() {
        // The base build has to run first, because the steps below read arcs, mine areas, ore
        // types and nodes and write into the scenario it sets up.
        super.buildScenario();

        addStopes();

        addLoadersAndTypes();
        addTrucksAndTypes();

        addOrePasses();
        addCrossDockPoints();

        // The error list is always empty and the Optional always holds the scenario, so this path
        // reports no errors of its own.
        return new ValueAndErrors<>(Optional.of(getScenario()), List.of());
    }

    // Stopes with equal excavation parameters share one excavation rule
    private Map<String, ExcavationRule> excavationRuleByKey = new HashMap<>();


    private String excavationRuleKey(Stope s) {
        // The four values are formatted as they are, Optionals included, so an absent width and a
        // width of 1.0 give different keys even though both end up as 1.0 on the stope.
        return "%s|%s|%s|%s".formatted(s.width(), s.height(), s.drillingDepth(), s.wellsPerM());
    }

    private void addStopes() {
        // One empty-rock material is created before the loop and shared by every stope whose
        // listed contents sum to less than 1.
        Material emptyRockMaterial = createMaterial("Empty rock",  MaterialType.EMPTY_ROCK);
        for (Stope s : template.stopes()) {
            com.quanotec.minetwin.underground.datamodel.underground.Stope stope = UndergroundFactory.eINSTANCE.createStope();

            AdvancementType advancementType = null;

            // The advancement type is matched case-insensitively, so "Excavation" also works. Any
            // other text leaves advancementType null, and the stope is stored without one.
            if (s.advancementType().equalsIgnoreCase("excavation")) {
                ExcavationAdvancementType excavation = UndergroundFactory.eINSTANCE.createExcavationAdvancementType();
                excavation.setWidth(s.width().orElse(1.0));
                excavation.setHeight(s.height().orElse(1.0));
                String excavationRuleKey = excavationRuleKey(s);
                // Only the first stope with a given key creates the rule and gives it its own id.
                // Later stopes with the same key reuse that rule, and its identifier stays the
                // first stope's id.
                ExcavationRule excavationRule = excavationRuleByKey.computeIfAbsent(excavationRuleKey, key -> {
                    ExcavationRule newExcavationRule = UndergroundFactory.eINSTANCE.createExcavationRule();
                    newExcavationRule.setIdentifier(s.id());
                    newExcavationRule.setDrillingDepth(s.drillingDepth().orElse(1.0));
                    newExcavationRule.setDrillingWellsPerFaceSquareMeter(s.wellsPerM().orElse(1.0));
                    newExcavationRule.setDoRoofbolting(false);
                    getScenario().getExcavationRules().add(newExcavationRule);
                    return newExcavationRule;
                });
                excavation.setExcavationRule(excavationRule);
                advancementType = excavation;
            } else if (s.advancementType().equalsIgnoreCase("cleaning")) {
                CleaningAdvancementType cleaning = UndergroundFactory.eINSTANCE.createCleaningAdvancementType();
                cleaning.setSectionArea(s.sectionArea().orElse(1.0));
                cleaning.setDrillingRingLength(s.drillingRingLength().orElse(1.0));
                cleaning.setVerticalWellDepth(s.verticalWellDepth().orElse(1.0));
                cleaning.setVerticalWellsPerRing(s.verticalWellsPerRing().orElse(1.0));
                advancementType = cleaning;
            }

            stope.setIdentifier(s.id());
            stope.setAdvancementType(advancementType);

            MineSegment mineSegment = DatamodelFactory.eINSTANCE.createMineSegment();
            mineSegment.setIdentifier(s.id() + " MS");

            // Only the first arc listed for the axis is attached. A stope whose axis id is unknown
            // gets a segment with no arcs and an end offset of 0.
            if (mineArcsByIds.containsKey(s.axisId()))
                mineSegment.getMineArcs().add(mineArcsByIds.get(s.axisId()).getFirst());

            // An absent mine area is passed in as an empty string. Only the first area found is
            // used.
            List<MineArea> blockMineAreas = mineAreas(s.mineArea().orElse(""));
            if (!blockMineAreas.isEmpty())
                mineSegment.setMineArea(blockMineAreas.getFirst());

            // The ore type is created once per name. Its mining type comes from the first stope
            // that uses that name: ORE gives PRODUCTION and anything else gives DEVELOPMENT. Later
            // stopes with the same name keep that type whatever their own ore-or-waste value is.
            stope.setOreType(oreTypes.computeIfAbsent(s.oreType(), x -> {
                return createOreType(x, s.oreOrWaste() == OreOrWaste.ORE ? MiningType.PRODUCTION : MiningType.DEVELOPMENT);
            }));
            stope.setMineSegment(mineSegment);
            stope.setDensity(s.density());
            stope.setFragmentationRate(s.fragmentationRate().orElse(1.0));
            stope.setPriority(s.sequence().orElse(0));

            Map<Material, Double> contents = miningFrontContents(s.contents());

            double sum = contents.entrySet().stream().mapToDouble(Map.Entry::getValue).sum();
            // Whatever the listed fractions leave over becomes empty rock. For example, contents
            // of 0.3 and 0.5 sum to 0.8 and add a 0.2 empty-rock record. A sum of 1 or more adds
            // no record, and the fractions are not rescaled.
            double emptyRockFraction = 1.0 - sum;

            for (Map.Entry<Material, Double> contentsEntry : contents.entrySet()) {
                MaterialMixRecord materialMixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
                materialMixRecord.setMaterial(contentsEntry.getKey());
                materialMixRecord.setFraction(contentsEntry.getValue());
                stope.getMaterialMix().add(materialMixRecord);
            }

            if (emptyRockFraction > 0.0) {
                MaterialMixRecord materialMixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
                materialMixRecord.setMaterial(emptyRockMaterial);
                materialMixRecord.setFraction(emptyRockFraction);
                stope.getMaterialMix().add(materialMixRecord);
            }

            // The end offset is the full length of the first attached arc, so the stope spans that
            // whole arc.
            stope.setEndOffset(mineSegment.getMineArcs().isEmpty() ? 0.0 : mineSegment.getMineArcs().getFirst().getLength());

            getScenario().getMineSegments().add(mineSegment);
            getScenario().getStopes().add(stope);
        }
    }

    @Override
    protected void fillScenarioMainData() {
        super.fillScenarioMainData();
        // Every underground scenario gets a fresh UndergroundTargetSchedulingPolicy, set after the
        // base main data is filled.
        UndergroundTargetSchedulingPolicy schedulingPolicy = UndergroundFactory.eINSTANCE.createUndergroundTargetSchedulingPolicy();
        getScenario().setSchedulingPolicy(schedulingPolicy);
    }

    protected void addDrillsAndTypes() {
        // A LinkedHashMap keeps the groups in the order each key first appears in the template, so
        // the types are added in that order. Because the key includes the type name, two drills
        // with the same name but different speeds form two groups.
        LinkedHashMap<String, List<UndergroundDrill>> drillsByTypes = template.drills().stream().collect(Collectors.groupingBy(this::drillTypeKey, LinkedHashMap::new, Collectors.toList()));
        for (Map.Entry<String, List<UndergroundDrill>> entry : drillsByTypes.entrySet()) {
            // The type fields come only from the group's first record. Every record in the group
            // has the same key values, so the first stands for all of them.
            UndergroundDrill sample = entry.getValue().getFirst();

            UndergroundDrillingMachineType drillType = UndergroundFactory.eINSTANCE.createUndergroundDrillingMachineType();

            drillType.setIdentifier(getUniqueIdentifier(sample.type(), DrillingMachineType.class));
            drillType.setSpeed(sample.speed());
            drillType.setMaxDrillingDepth(sample.maxDrillingDepth());
            drillType.setMaxDrillingPerformance(sample.maxDrillingPerformance());
            drillType.setSetupTimePerDrillSet(sample.setupTimePerDrill());
            drillType.setSetupTimePerDrillingSession(sample.setupTimeBeforeDrillingSession());
            drillType.setDrillsCount(1);
            // The drill type must be present on the first record, since Optional.get throws
            // NoSuchElementException when it is empty.
            drillType.setDrillType(DrillType.get(sample.drillType().get()));

            getScenario().getDrillingMachineTypes().add(drillType);

            for (UndergroundDrill d : entry.getValue()) {
                addDrillingMachine(drillType,d);
            }
        }
    }

    protected void addDrillingMachine(
            DrillingMachineType drillType,
            UndergroundDrill drillingMachineRecord
    ) {
        DrillingMachine drill = DatamodelFactory.eINSTANCE.createDrillingMachine();

        drill.setIdentifier(drillingMachineRecord.id());
        drill.setDrillingMachineType(drillType);
        // A missing availability defaults to 1.0, and missing mine areas to no areas.
        drill.setAvailability(drillingMachineRecord.availability().orElse(1.0));
        drill.getMineAreas().addAll(drillingMachineRecord.mineAreas().map(this::mineAreas).orElse(List.of()));
        // Missing base coordinates default to 0. The base node is whichever node
        // getClosestNodeToPoint picks for that point.
        drill.setBaseNode(getClosestNodeToPoint(new Point3D(
                drillingMachineRecord.baseX().orElse(0.0),
                drillingMachineRecord.baseY().orElse(0.0),
                drillingMachineRecord.baseZ().orElse(0.0)
        )));

        getScenario().getDrillingMachines().add(drill);
    }

    private void addCrossDockPoints() {
        for (CrossDockPoint cdp : template.crossDockPoints()) {
            com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint crossDockPoint = UndergroundFactory.eINSTANCE.createCrossDockPoint();
            crossDockPoint.setIdentifier(cdp.id());
            // The record's capacity is stored as the cross-dock point's volume.
            crossDockPoint.setVolume(cdp.capacity());
            oreTypes(cdp.allowedOreTypes()).forEach(crossDockPoint.getAllowedOreTypes()::add);
            Point3D point = new Point3D(cdp.x(), cdp.y(), cdp.z());
            crossDockPoint.setX(cdp.x());
            crossDockPoint.setY(cdp.y());
            crossDockPoint.setZ(cdp.z());
            // The inbound node is searched only among road arcs. If none is found at the point,
            // the cross-dock point is still added, but with no inbound flow node.
            MineNode node = getNodeBy3DPoint(point, ArcType.ROAD);
            if (node != null)
                crossDockPoint.getInboundOreFlowNodes().add(node);
            getScenario().getCrossDockPoints().add(crossDockPoint);
        }
    }


    private void addOrePasses() {
        for (OrePasses op : template.orePasses()) {
            OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();

            orePass.setX(op.x());
            orePass.setY(op.y());
            orePass.setZ(op.z());

            orePass.setIdentifier(op.id());

            orePass.setVolume(op.capacity());

            // Allowed ore type names are resolved through the inherited oreTypes lookup and
            // appended in the order it returns them.
            oreTypes(op.allowedOreTypes()).forEach(orePass.getAllowedOreTypes()::add);

            Point3D point = new Point3D(op.x(), op.y(), op.z());
            MineNode node = getNodeBy3DPoint(point, ArcType.ROAD);
            if (node != null) {
                orePass.getInboundOreFlowNodes().add(node);
            }

            // An outbound node is looked for only when all three output coordinates are given.
            // Unlike the inbound search, it accepts both road and rail arcs.
            if (op.xOutput().isPresent() && op.yOutput().isPresent() && op.zOutput().isPresent()) {
                Point3D outputPoint = new Point3D(op.xOutput().get(), op.yOutput().get(), op.zOutput().get());
                MineNode outputNode = getNodeBy3DPoint(outputPoint, ArcType.ROAD, ArcType.RAIL);
                if (outputNode != null) {
                    orePass.getOutboundOreFlowNodes().add(outputNode);
                }
            }

            getScenario().getOrePasses().add(orePass);
        }
    }

    private void addLoadersAndTypes() {
        // Same grouping as for drills: one LoaderType per distinct key, in first-seen order, built
        // from the group's first loader.
        LinkedHashMap<String, List<Loader>> loadersByTypes = template.loaders().stream().collect(Collectors.groupingBy(this::loaderTypeKey, LinkedHashMap::new, Collectors.toList()));

        for (Map.Entry<String, List<Loader>> entry : loadersByTypes.entrySet()) {
            Loader sample = entry.getValue().getFirst();

            LoaderType loaderType = DatamodelFactory.eINSTANCE.createLoaderType();

            loaderType.setIdentifier(getUniqueIdentifier(sample.type(), LoaderType.class));
            loaderType.setMaxEmptySpeed(sample.maxEmptySpeed());
            loaderType.setMaxLoadedSpeed(sample.maxLoadedSpeed());
            loaderType.setVolume(sample.shovelVolume());
            loaderType.setCapacity(sample.capacity());
            loaderType.setLoadingDuration(sample.loadingDuration());
            loaderType.setUnloadingDuration(sample.unloadingDuration());

            FuelEnergySource fuelPowerSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();

            // Loader types get a constant fueling preparation duration of 1.0, while truck types
            // get 0.0.
            fuelPowerSource.setFuelingPreparationDuration(new ConstantRealDistribution(1.0));
            loaderType.setEnergySource(fuelPowerSource);

            getScenario().getLoaderTypes().add(loaderType);

            for (Loader loaderRecord : entry.getValue()) {
                com.quanotec.minetwin.datamodel.Loader loader = DatamodelFactory.eINSTANCE.createLoader();

                loader.setIdentifier(loaderRecord.id());
                loader.setLoaderType(loaderType);
                loader.setAvailability(loaderRecord.availability().orElse(1.0));
                // A missing fill factor becomes a constant distribution of 1.0, and a missing
                // availability becomes 1.0.
                loader.setFillFactor(loaderRecord.fillFactor().orElse(new ConstantRealDistribution(1.0)));
                loader.getMineAreas().addAll(loaderRecord.mineAreas().map(this::mineAreas).orElse(List.of()));

                loader.setBaseNode(getClosestNodeToPoint(new Point3D(
                        loaderRecord.baseX().orElse(0.0),
                        loaderRecord.baseY().orElse(0.0),
                        loaderRecord.baseZ().orElse(0.0)
                )));

                getScenario().getLoaders().add(loader);
            }
        }
    }


    @Override
    public UndergroundScenario getScenario() {
        // The narrowing cast matches createBaseScenario below, which creates an
        // UndergroundScenario.
        return (UndergroundScenario) super.getScenario();
    }

    protected Scenario createBaseScenario() {
        return UndergroundFactory.eINSTANCE.createUndergroundScenario();
    }

    protected void addTrucksAndTypes() {
        // Trucks are grouped by type key in first-seen order. Each group gets one
        // UndergroundTruckType from its first truck, and createTruck then adds every truck in the
        // group with that type.
        Map<String, List<Truck>> trucksByTypes = template.trucks().stream().collect(Collectors.groupingBy(this::truckTypeKey, LinkedHashMap::new, Collectors.toList()));

        for (Map.Entry<String, List<Truck>> entry : trucksByTypes.entrySet()) {
            Truck sample = entry.getValue().getFirst();

            UndergroundTruckType truckType = UndergroundFactory.eINSTANCE.createUndergroundTruckType();

            truckType.setIdentifier(getUniqueIdentifier(sample.type(), TruckType.class));
            truckType.setCapacity(sample.capacity());
            truckType.setVolume(sample.volume());
            truckType.setDumpingDuration(sample.dumpingDuration());
            truckType.setMaxEmptySpeed(sample.maxEmptySpeed());
            truckType.setMaxLoadedSpeed(sample.maxLoadedSpeed());

            FuelEnergySource fuelPowerSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();

            fuelPowerSource.setFuelingPreparationDuration(new ConstantRealDistribution(0.0));
            truckType.setEnergySource(fuelPowerSource);

            getScenario().getTruckTypes().add(truckType);

            for (Truck t : entry.getValue()) {
                createTruck(truckType, t);
            }
        }
    }

    private String truckTypeKey(Truck t) {
        // Duration distributions are rendered with Distributions.toString, so trucks are grouped
        // by the text of their distributions. The same applies to the loader and drill keys below.
        return "%s|%s|%s|%s|%s|%s".formatted(t.type(), t.capacity(), t.volume(), Distributions.toString(t.dumpingDuration()), t.maxEmptySpeed(), t.maxLoadedSpeed());
    }

    private String loaderTypeKey(Loader l) {
        return "%s|%s|%s|%s|%s|%s|%s".formatted(l.type(), l.capacity(), l.maxEmptySpeed(), l.maxLoadedSpeed(), l.shovelVolume(), Distributions.toString(l.loadingDuration()), Distributions.toString(l.unloadingDuration()));
    }

    private String drillTypeKey(UndergroundDrill d) {
        return "%s|%s|%s|%s|%s|%s".formatted(d.type(), d.speed(), d.maxDrillingDepth(), d.maxDrillingPerformance(), Distributions.toString(d.setupTimePerDrill()), Distributions.toString(d.setupTimeBeforeDrillingSession()));
    }

}
