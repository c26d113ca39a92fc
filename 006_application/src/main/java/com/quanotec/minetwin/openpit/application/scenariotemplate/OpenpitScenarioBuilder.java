/*
 * Builds an open-pit scenario model from an OpenpitScenarioTemplate on top of the shared
 * ScenarioBuilder steps. buildScenario runs the base build first, then adds blocks with their mine
 * segments and material mixes, then dumping areas, excavators and trucks. Machines are grouped by
 * a text key built from their type name and every type-level parameter. Each group becomes one
 * model type, whose values come from the group's first record, and each record becomes one machine
 * of that type. The builder reads the base class's shared state, such as mineArcsByIds, the
 * oreTypes cache and node lookup, and its own template.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.scenariotemplate.ScenarioBuilder;
import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Block;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.DumpingArea;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Excavator;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.OpenpitDrill;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;
import com.quanotec.utils.Utils;
import com.quanotec.utils.random.Distributions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Создаёт сценарий для открытой разработки месторождения на основе шаблона.
 */
public class OpenpitScenarioBuilder extends ScenarioBuilder {

    /**
     * Same object as the one passed to super, kept here with its open-pit type so the open-pit
     * lists can be read without casts.
     */
    private OpenpitScenarioTemplate template;

    public OpenpitScenarioBuilder(OpenpitScenarioTemplate scenarioTemplate) {
        super(scenarioTemplate);
        this.template = scenarioTemplate;
    }

    @Override
    public ValueAndErrors<OpenpitScenario, Object> buildScenario() {
        // Base steps run first; the additions below write into the scenario that getScenario()
        // returns after this call.
        super.buildScenario();

        addBlocks();
        addDumpingAreas();

        addExcavatorsAndTypes();
        addTrucksAndTypes();

        // The error list is always empty here; problems surface later, when the loader validates
        // the scenario.
        return new ValueAndErrors<>(Optional.of(getScenario()), List.of());
    }

    @Override
    protected OpenpitScenario createBaseScenario() {
        return OpenpitFactory.eINSTANCE.createOpenpitScenario();
    }

    @Override
    public OpenpitScenario getScenario() {
        // The cast holds because createBaseScenario is overridden to create an OpenpitScenario.
        return (OpenpitScenario) super.getScenario();
    }

    @Override
    protected void fillScenarioMainData() {
        super.fillScenarioMainData();

        OpenpitTargetSchedulingPolicy schedulingPolicy = OpenpitFactory.eINSTANCE.createOpenpitTargetSchedulingPolicy();
        // Replaces whatever policy the base main data set with an open-pit target scheduling
        // policy.
        getScenario().setSchedulingPolicy(schedulingPolicy);
    }

    protected void addDrillsAndTypes() {
        // The LinkedHashMap keeps groups in the order their first record appears. Rows with the
        // same type name but different parameters fall into separate groups, e.g. two "D1" rows
        // with speeds 1.0 and 2.0 give the keys "D1|1.0|…" and "D1|2.0|…" and so two types.
        LinkedHashMap<String, List<OpenpitDrill>> drillsByTypes = template.drills().stream().collect(Collectors.groupingBy(this::drillTypeKey, LinkedHashMap::new, Collectors.toList()));

        for (var entry: drillsByTypes.entrySet()) {
            OpenpitDrill sample = entry.getValue().getFirst();

            OpenpitDrillingMachineType drillType = OpenpitFactory.eINSTANCE.createOpenpitDrillingMachineType();
            // Two groups may share the same sample.type(), so the identifier is requested through
            // getUniqueIdentifier for the DrillingMachineType class.
            drillType.setIdentifier(getUniqueIdentifier(sample.type(), DrillingMachineType.class));
            drillType.setSpeed(sample.speed());
            drillType.setMaxDrillingDepth(sample.maxDrillingDepth());
            drillType.setMaxDrillingPerformance(sample.maxDrillingPerformance());
            drillType.setSetupTimePerDrillSet(sample.setupTimePerDrill());
            drillType.setSetupTimePerDrillingSession(sample.setupTimeBeforeDrillingSession());
            drillType.setDrillsCount(1);

            getScenario().getDrillingMachineTypes().add(drillType);

            for (var d: entry.getValue()) {
                addDrillingMachine(drillType, d);
            }
        }
    }

    protected void addDrillingMachine(DrillingMachineType drillType, OpenpitDrill drillingMachineRecord) {
        DrillingMachine drill = DatamodelFactory.eINSTANCE.createDrillingMachine();
        drill.setIdentifier(drillingMachineRecord.id());
        drill.setDrillingMachineType(drillType);
        // Missing availability defaults to 1.0, and missing mine areas give an empty list.
        drill.setAvailability(drillingMachineRecord.availability().orElse(1.0));
        drill.getMineAreas().addAll(drillingMachineRecord.mineAreas().map(this::mineAreas).orElse(List.of()));

        // Each missing base coordinate counts as 0.0, and the base node is the node that
        // getClosestNodeToPoint returns for that point.
        drill.setBaseNode(getClosestNodeToPoint(new Point3D(drillingMachineRecord.baseX().orElse(0.0), drillingMachineRecord.baseY().orElse(0.0), drillingMachineRecord.baseZ().orElse(0.0))));

        getScenario().getDrillingMachines().add(drill);
    }

    protected void addDumpingAreas() {
        for (DumpingArea da: template.dumpingAreas()) {
            com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea dumpArea = OpenpitFactory.eINSTANCE.createDumpArea();
            dumpArea.setIdentifier(da.id());
            dumpArea.setCapacity(da.capacity());
            dumpArea.setX(da.x());
            dumpArea.setY(da.y());
            dumpArea.setZ(da.z());

            oreTypes(da.allowedOreTypes()).forEach(dumpArea.getAllowedOreTypes()::add);

            Point3D point = new Point3D(da.x(), da.y(), da.z());
            // An inbound flow node is added only when a ROAD node is found for the area's point;
            // otherwise the dump area has none.
            MineNode node = getNodeBy3DPoint(point, ArcType.ROAD);
            if (node != null) {
                dumpArea.getInboundOreFlowNodes().add(node);
            }

            getScenario().getDumpAreas().add(dumpArea);
        }
    }

    protected void addBlocks() {
        // One empty-rock material is created per call and is shared by every block's mix.
        var emptyRockMaterial = createMaterial("Empty rock", MaterialType.EMPTY_ROCK);

        for (Block b: template.blocks()) {
            com.quanotec.minetwin.openpit.datamodel.openpit.Block block = OpenpitFactory.eINSTANCE.createBlock();
            WholeBlockAdvancementType advType = OpenpitFactory.eINSTANCE.createWholeBlockAdvancementType();
            block.setIdentifier(b.id());
            block.setAdvancementType(advType);

            MineSegment mineSegment = DatamodelFactory.eINSTANCE.createMineSegment();
            mineSegment.setIdentifier(b.id() + " MS");

            // Only the first arc registered under the block's axis id joins the segment; an
            // unknown axis id leaves the segment without arcs.
            if (mineArcsByIds.containsKey(b.axisId())) {
                mineSegment.getMineArcs().add(mineArcsByIds.get(b.axisId()).getFirst());
            }

            // A missing mine area is looked up as an empty string; when several areas resolve,
            // only the first is used.
            var blockMineAreas = mineAreas(b.mineArea().orElse(""));
            if (!blockMineAreas.isEmpty()) {
                mineSegment.setMineArea(blockMineAreas.getFirst());
            }

            // Ore types are cached by name, so the first block with a given name fixes its mining
            // type. A later WASTE block reusing the name of an ORE block inherits PRODUCTION.
            block.setOreType(oreTypes.computeIfAbsent(b.oreType(), x ->
                    createOreType(x, b.oreOrWaste() == OreOrWaste.ORE
                            ? MiningType.PRODUCTION
                            : MiningType.DEVELOPMENT)));

            block.setMineSegment(mineSegment);
            block.setDensity(b.density());
            // Defaults: fragmentation rate 1.0, priority 0 and 10 wells.
            block.setFragmentationRate(b.fragmentationRate().orElse(1.0));
            block.setPriority(b.sequence().orElse(0));
            advType.setWellsCount(b.wellsCount().orElse(10));

            Map<Material, Double> contents = miningFrontContents(b.contents());
            double sum = contents.entrySet().stream().mapToDouble(Map.Entry::getValue).sum();
            // Example: contents of 0.3 and 0.2 give a sum of 0.5 and an empty-rock fraction of
            // 0.5; a sum of 1.0 or more leaves no empty-rock record.
            double emptyRockFraction = 1.0 - sum;

            // добываемые материалы — только для полезных ископаемых, а для пустых пород — порода (сумма = 1)
            if (block.getOreType().getMiningType() != MiningType.DEVELOPMENT) {
                for (var contentsEntry: contents.entrySet()) {
                    MaterialMixRecord materialMixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
                    materialMixRecord.setMaterial(contentsEntry.getKey());
                    materialMixRecord.setFraction(contentsEntry.getValue());

                    block.getMaterialMix().add(materialMixRecord);
                }
            } else {
                // Development blocks ignore their contents and consist only of empty rock.
                emptyRockFraction = 1.0;
            }

            if (emptyRockFraction > 0.0) {
                MaterialMixRecord materialMixRecord = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
                materialMixRecord.setMaterial(emptyRockMaterial);
                materialMixRecord.setFraction(emptyRockFraction);

                block.getMaterialMix().add(materialMixRecord);
            }

            // The thickness is fixed at 10.0 for every block and is the divisor for the width
            // below.
            advType.setThickness(10.0);

            Optional<MineArc> mineArcOptional = Optional.ofNullable(!mineSegment.getMineArcs().isEmpty() ? mineSegment.getMineArcs().getFirst() : null);

            if (!b.inSituVolume().isEmpty()) {
                // Example: an in-situ volume of 5000 divided by thickness 10 gives an area of 500;
                // with an arc length of 50, the width becomes 10. The width stays unset without a
                // volume or an arc.
                double area = Utils.zidz(b.inSituVolume().orElse(0.0), advType.getThickness());

                if (mineArcOptional.isPresent()) {
                    double width = Utils.zidz(area, mineArcOptional.get().getLength());
                    advType.setWidth(width);
                }
            }

            advType.setOreMassToHaul(b.massReadyForHaulage().orElse(0.0));
            // A positive mass ready for haulage starts the block in HAULAGE, with the whole arc
            // length (or 0.0 without an arc) counted as length with ore.
            if (advType.getOreMassToHaul() > 0.0) {
                advType.setInitialAdvancementState(InitialAdvancementState.HAULAGE);
                advType.setLengthWithOre(mineArcOptional.isPresent() ? mineArcOptional.get().getLength() : 0.0);
            }

            // The segment is added to the scenario alongside the block that references it.
            getScenario().getMineSegments().add(mineSegment);
            getScenario().getBlocks().add(block);
        }
    }

    protected void addTrucksAndTypes() {
        Map<String, List<Truck>> trucksByTypes = template.trucks().stream().collect(Collectors.groupingBy(this::truckTypeKey, LinkedHashMap::new, Collectors.toList()));

        for (var entry: trucksByTypes.entrySet()) {
            Truck sample = entry.getValue().getFirst();

            OpenpitTruckType truckType = OpenpitFactory.eINSTANCE.createOpenpitTruckType();
            truckType.setIdentifier(getUniqueIdentifier(sample.type(), TruckType.class));
            truckType.setCapacity(sample.capacity());
            truckType.setVolume(sample.volume());
            truckType.setDumpingDuration(sample.dumpingDuration());
            truckType.setMaxEmptySpeed(sample.maxEmptySpeed());
            truckType.setMaxLoadedSpeed(sample.maxLoadedSpeed());

            var fuelPowerSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
            // Each truck type gets a fuel energy source whose fueling preparation always takes
            // zero time.
            fuelPowerSource.setFuelingPreparationDuration(new ConstantRealDistribution(0.0));
            truckType.setEnergySource(fuelPowerSource);

            getScenario().getTruckTypes().add(truckType);

            for (Truck t: entry.getValue()) {
                createTruck(truckType, t);
            }
        }
    }

    protected void addExcavatorsAndTypes() {
        LinkedHashMap<String, List<Excavator>> excavatorsByTypes = template.excavators().stream().collect(Collectors.groupingBy(this::excavatorTypeKey, LinkedHashMap::new, Collectors.toList()));

        for (var entry: excavatorsByTypes.entrySet()) {
            Excavator sample = entry.getValue().getFirst();

            ExcavatorType excavatorType = OpenpitFactory.eINSTANCE.createExcavatorType();
            excavatorType.setIdentifier(getUniqueIdentifier(sample.type(), ExcavatorType.class));
            excavatorType.setSpeed(sample.speed());
            excavatorType.setShovelCapacity(sample.shovelCapacity());
            // The type stores only the numerical mean of the loading-cycle distribution.
            excavatorType.setLoadingCycleDuration(sample.loadingCycleDuration().getNumericalMean());
            excavatorType.setSetupDuration(sample.setupDuration());

            getScenario().getExcavatorTypes().add(excavatorType);

            for (Excavator e: entry.getValue()) {
                com.quanotec.minetwin.openpit.datamodel.openpit.Excavator excavator = OpenpitFactory.eINSTANCE.createExcavator();
                excavator.setIdentifier(e.id());
                excavator.setExcavatorType(excavatorType);
                // A missing fill factor becomes a constant distribution of 1.0, and missing
                // availability becomes 1.0.
                excavator.setFillFactor(e.fillFactor().orElse(new ConstantRealDistribution(1.0)));
                excavator.setAvailability(e.availability().orElse(1.0));
                excavator.getMineAreas().addAll(e.mineAreas().map(this::mineAreas).orElse(List.of()));

                excavator.setBaseNode(getClosestNodeToPoint(new Point3D(e.baseX().orElse(0.0), e.baseY().orElse(0.0), e.baseZ().orElse(0.0))));

                getScenario().getExcavators().add(excavator);
            }
        }
    }

    private String truckTypeKey(Truck t) {
        // Distributions are turned into text with Distributions.toString, so records whose
        // distributions produce the same text share one type.
        return "%s|%s|%s|%s|%s|%s".formatted(t.type(), t.capacity(), t.volume(), Distributions.toString(t.dumpingDuration()), t.maxEmptySpeed(), t.maxLoadedSpeed());
    }

    private String excavatorTypeKey(Excavator e) {
        // The key uses the loading-cycle mean, not the full distribution, so two distributions
        // with equal means put excavators into the same type.
        return "%s|%s|%s|%s|%s".formatted(e.type(), e.speed(), e.shovelCapacity(), e.loadingCycleDuration().getNumericalMean(), Distributions.toString(e.setupDuration()));
    }

    private String drillTypeKey(OpenpitDrill d) {
        return "%s|%s|%s|%s|%s|%s".formatted(
                d.type(),
                d.speed(),
                d.maxDrillingDepth(),
                d.maxDrillingPerformance(),
                Distributions.toString(d.setupTimePerDrill()),
                Distributions.toString(d.setupTimeBeforeDrillingSession()));
    }
}
