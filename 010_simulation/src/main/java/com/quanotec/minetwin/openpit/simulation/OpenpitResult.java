/*
 * Builds the tree of named result elements and groups that describes a finished open-pit
 * simulation run from its Model. The constructor first lets the base result add its own entries,
 * then adds headline haulage averages, one equipment group per equipment kind, the dump area and
 * block groups, and finally one set of daily time series per plan type. Kind-specific statistics
 * reach the groups through method references passed to equipmentGroup, and the protected helpers
 * total or average per-unit feature statistics over a list of equipment. Two elements are given as
 * suppliers because they read entries that other steps of the constructor or the base class add.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorStatsFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckStatsFeature;
import com.quanotec.studies.result.DoubleFormats;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultGroup;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.List;
import java.util.stream.Collectors;

public class OpenpitResult extends MineTwinResult {

    /**
     * Public labels for result elements and groups; they are used both when adding entries and
     * when reading them back by name, so a renamed string changes both.
     */
    public static final String EXCAVATORS = "Excavators";
    public static final String TOTAL_LOADED_MASS = "Total loaded mass";
    public static final String DOZERS = "Dozers";
    public static final String AVERAGE_HAULAGE_DISTANCE = "Average haulage distance";
    public static final String AVERAGE_HAULAGE_ASCENT = "Average haulage ascent";
    public static final String AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY = "Average truck runs count per truck per day";
    public static final String AVERAGE_TRUCKS_KILOMETERS_PER_DAY = "Average trucks kilometers per day";
    public static final String AVERAGE_TRUCKS_TONNE_KILOMETERS_PER_DAY = "Average trucks tonne kilometers per day";
    public static final String AVERAGE_TONNES_HAULED_PER_TRUCK_PER_DAY = "Average tonnes hauled per truck per day";
    public static final String AVERAGE_TONNE_KILOMETERS_PER_TRUCK_PER_DAY = "Average tonne kilometers per truck per day";
    public static final String DESTINATIONS = "Destinations";
    public static final String AVERAGE_HAULAGE_TIME_PER_TRUCK_PER_DAY = "Average Haulage Time Per Truck Per Day";
    public static final String TOTAL_RUNS_COUNT = "Total runs count";

    /**
     * Labels for the per-dump-area group built in addDumpAreas.
     */
    public static final String DUMP_AREAS = "Dump areas";
    public static final String AVERAGE_WAIT_FOR_DUMPING_TIME = "Average wait for dumping time";

    /**
     * Labels for the per-block group built in addBlocks.
     */
    public static final String BLOCKS = "Blocks";
    public static final String MINE_AREA = "Mine area";
    public static final String START_DATE = "Start date";
    public static final String COMPLETION_DATE = "Completion date";
    public static final String DURATION = "Duration";
    public static final String BLASTS_COUNT = "Blasts count";
    public static final String TONNES_REMAINING = "Tonnes remaining";
    public static final String QUALITY = "Quality";
    public static final String DENSITY = "Density";

    /**
     * Labels for some of the per-plan-type daily series added in addPlanTypeFunctions.
     */
    public static final String DAILY_VOLUME_LOADED_TO_TRUCKS = "Daily volume loaded to trucks";
    public static final String DAILY_VOLUME_TRANSPORTED_MASS = "Daily volume transported mass";
    public static final String DAILY_VOLUME_HAULAGE_BLOCKS_NUMBER = "Daily volume haulage blocks number";
    public static final String DAILY_VOLUME_UNLOADED_TO_DESTINATIONS = "Daily volume unloaded to destinations";


    /**
     * Requires a fully run model, because every value below is read from its accumulated
     * statistics at construction time.
     */
    public OpenpitResult(Model model) {
        super(model);
        element(AVERAGE_HAULAGE_DISTANCE,
                model.getDistributionsStats().getHaulageDistance().getAverage(), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_HAULAGE_ASCENT,
                model.getDistributionsStats().getHaulageAscent().getAverage(), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY,
                model.getAverageTruckRunCountPerTruckPerDay(), DoubleFormats.NO_DECIMALS);
        // Total haulage kilometres divided by the number of simulated days, time() over day(); if
        // time() is 10 times day() and the total is 5000, the element is 500.
        element(AVERAGE_TRUCKS_KILOMETERS_PER_DAY,
                Utils.zidz(model.getTotalHaulageRunKM(), model.time() / model.day()), DoubleFormats.NO_DECIMALS);
        element(AVERAGE_TRUCKS_TONNE_KILOMETERS_PER_DAY,
                Utils.zidz(model.getTotalHaulageVolumeTKM(), model.time() / model.day()), DoubleFormats.NO_DECIMALS);
        // Given as a supplier, so neither the "Total tons" entry nor the truck count is read on
        // this line; the "Trucks" group that getTrucksCount reads is only added further down in
        // this constructor.
        element(AVERAGE_TONNES_HAULED_PER_TRUCK_PER_DAY,
                () -> Utils.zidz(Utils.zidz(getOrThrow("Total tons"), model.time() / model.day()), getTrucksCount()),
                DoubleFormats.NO_DECIMALS);
        // Reuses the fleet-wide tonne-kilometres-per-day element added just above and divides it
        // by the truck count through Utils.zidz.
        element(AVERAGE_TONNE_KILOMETERS_PER_TRUCK_PER_DAY,
                () -> Utils.zidz(getOrThrow(AVERAGE_TRUCKS_TONNE_KILOMETERS_PER_DAY), getTrucksCount()),
                DoubleFormats.NO_DECIMALS);

        // The "Overall" group combines only trucks, excavators, chargers and drilling machines;
        // loaders, dozers and trains are left out of it.
        List<MobileEquipment> overallEquipments =
                Combinatorics.union(
                        model.getTrucks(),
                        model.getExcavators(),
                        model.getChargers(),
                        model.getDrillingMachines()
                );
        // Every group except "Overall" gets its own units, and the first four also get a
        // kind-specific callback that adds extra elements to that group.
        equipmentGroup("Overall", overallEquipments, false);
        equipmentGroup("Trucks", model.getTrucks(), this::addTruckAdditionalStats);
        equipmentGroup("Loaders", model.getLoaders(), this::addLoaderAdditionalStats);
        equipmentGroup(EXCAVATORS, model.getExcavators(), this::addExcavatorsAdditionalStats);
        equipmentGroup("Drilling machines", model.getDrillingMachines(), this::addDrillAdditionalStats);
        equipmentGroup("Chargers", model.getChargers());
        equipmentGroup(DOZERS, model.getDozers());
        equipmentGroup("Trains", model.getTrains());

        // Object groups and plan-type series come last, after all equipment groups exist.
        addDumpAreas(model);
        addBlocks(model);
        addPlanTypeFunctions(model);
    }

    /**
     * Entry point for callers that hold the core model type; the cast throws ClassCastException
     * when the model is not an open-pit Model.
     */
    public OpenpitResult(com.quanotec.minetwin.core.Model mtCoreModel) {
        this((Model) mtCoreModel);
    }


    /**
     * Sums the loaded mass over all given excavators; each unit's ExcavatorStatsFeature is read
     * through getFeature with no default value, unlike the calculateIfFeaturePresent lookups
     * elsewhere in this class.
     */
    protected void addExcavatorsAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(TOTAL_LOADED_MASS,
                equipmentUnits.stream()
                        .mapToDouble(e -> e.<ExcavatorStatsFeature>getFeature(ExcavatorStatsFeature.class).getTotalLoadedMass())
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
    }

    @Override
    protected void addTruckAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        // The base truck statistics are added first, so the elements below follow them in the
        // group.
        super.addTruckAdditionalStats(group, equipmentUnits);
        group.element(TOTAL_RUNS_COUNT,
                equipmentUnits.stream()
                        .mapToDouble(e -> e.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getRunsCount())
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
        // Only groups tagged EQUIPMENT get this element; it is the sum of the per-unit average
        // haulage distances, so a list with one truck gives that truck's own average.
        if (group.tags().contains("EQUIPMENT")) {
            group.element(AVERAGE_HAULAGE_DISTANCE,
                    equipmentUnits.stream()
                            .mapToDouble(e -> e.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getHaulageDistance().getAverage())
                            .sum(),
                    DoubleFormats.TWO_DECIMALS
            );
        }
        // Mass moved summed over all given trucks; the same label is used for the per-block
        // extracted mass in addBlocks.
        group.element("Total moved mass",
                equipmentUnits.stream()
                        .mapToDouble(e -> e.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getMassMoved())
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );

    }

    /**
     * Passed as the "Loaders" callback, so loader groups get only the base equipment statistics.
     */
    protected void addLoaderAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        // no loader-specific statistics
    }

    /**
     * Adds one subgroup per block, tagged EQUIPMENT, under a "Blocks" group tagged OBJECTS_GROUP;
     * a block without StatsBlockFeature reports 0 for its times, blasts and masses instead of
     * failing.
     */
    protected void addBlocks(Model model) {
        ResultGroup mainGroup = group(BLOCKS);
        mainGroup.tag("OBJECTS_GROUP");
        model.getBlocks().forEach(modelUnit -> {
            ResultElement unitGroup = mainGroup.group(modelUnit.getName(), true).tag("EQUIPMENT");
            // A block without a mine area or ore type gets an empty string rather than a null
            // value.
            unitGroup.element(MINE_AREA, modelUnit.getMineArea() == null ? "" : modelUnit.getMineArea().getName());
            unitGroup.element("Type", modelUnit.getOreType() == null ? "" : modelUnit.getOreType().getMiningType().name());
            unitGroup.element(START_DATE,
                    modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getStartedTime(), 0.),
                    DoubleFormats.TWO_DECIMALS);
            unitGroup.element(COMPLETION_DATE,
                    modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getCompletedTime(), 0.),
                    DoubleFormats.TWO_DECIMALS);
            // Completion time minus start time expressed in days; a block started at 2 × day() and
            // completed at 5 × day() shows 3, and a block without the stats feature shows 0.
            unitGroup.element(DURATION,
                    (modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getCompletedTime(), 0.)
                            - modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getStartedTime(), 0.))
                            / modelUnit.engine().day(),
                    DoubleFormats.TWO_DECIMALS);
            // The fallback here is the int 0, matching the integer blasts count, while the other
            // fallbacks in this method are doubles.
            unitGroup.element(BLASTS_COUNT,
                    modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getBlastsCount(), 0),
                    DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Total moved mass",
                    modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getExtractedMaterial().getSum(), 0.),
                    DoubleFormats.TWO_DECIMALS);
            unitGroup.element(TONNES_REMAINING,
                    modelUnit.calculateIfFeaturePresent(StatsBlockFeature.class, f -> f.getRemainingMaterial().getSum(), 0.),
                    DoubleFormats.TWO_DECIMALS);
            // Quality and density are both derived from the block's material mix; without
            // RockBlockFeature an empty Accumulator is passed to Material instead.
            unitGroup.element(QUALITY,
                    Material.getQuality(modelUnit.calculateIfFeaturePresent(RockBlockFeature.class, f -> f.getMaterialMix(), new Accumulator<>())),
                    DoubleFormats.TWO_DECIMALS);
            unitGroup.element(DENSITY,
                    Material.getDensity(modelUnit.calculateIfFeaturePresent(RockBlockFeature.class, f -> f.getMaterialMix(), new Accumulator<>())),
                    DoubleFormats.TWO_DECIMALS);
        });
    }

    /**
     * Adds one subgroup per dump area, tagged EQUIPMENT, under a "Dump areas" group tagged
     * OBJECTS_GROUP.
     */
    protected void addDumpAreas(Model model) {
        ResultGroup mainGroup = group(DUMP_AREAS);
        mainGroup.tag("OBJECTS_GROUP");
        model.getDumpAreas().forEach(modelUnit -> {
            ResultElement unitGroup = mainGroup.group(modelUnit.getName(), true).tag("EQUIPMENT");
            unitGroup.element("Capacity", modelUnit.getCapacity(), DoubleFormats.TWO_DECIMALS);
            // Allowed ore type names are joined with ", ", so two types "A" and "B" give "A, B"
            // and no allowed types give an empty string.
            unitGroup.element("Ore type names", modelUnit.getAllowedOreTypes().stream()
                    .map(ot -> ot.getName())
                    .collect(Collectors.joining(", ")));
            // Current stock over capacity through Utils.zidz, shown as a percentage; a stock of
            // 300 in a capacity of 1200 gives 0.25, displayed as 25%.
            unitGroup.element("Capacity utilization", Utils.zidz(modelUnit.getStock(), modelUnit.getCapacity()),
                    DoubleFormats.PERCENT_TWO_DECIMALS);
            // Inflow and outflow totals come from the dump area's bunker, not from the truck
            // statistics.
            unitGroup.element("Loaded tons", modelUnit.getBunker().getTotalInflowAmount(), DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Unloaded tons", modelUnit.getBunker().getTotalOutflowAmount(), DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Current quality", Material.getQuality(modelUnit.getStocks()), DoubleFormats.TWO_DECIMALS);
            // Spread of the quality of the chunks dumped here, taken from the model's
            // per-dump-area statistics.
            unitGroup.element("Quality st dev",
                    model.getDumpAreaStats(modelUnit).getChunksQualityDistributionStats().stDev(),
                    DoubleFormats.TWO_DECIMALS);
            // The average waiting time is divided by model.minute() to express it in minutes.
            unitGroup.element(AVERAGE_WAIT_FOR_DUMPING_TIME,
                    modelUnit.getWaitingTimeAccumulator().getAverage() / model.minute(),
                    DoubleFormats.TWO_DECIMALS);
            // Rates are multiplied by model.minute() to turn them into tonnes per minute; if
            // minute() is 60 and the input rate is 2, the element is 120.
            unitGroup.element("Input rate tonnes per minute", modelUnit.getInRate() * model.minute(),
                    DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Output rate tonnes per minute", modelUnit.getOutRate() * model.minute(),
                    DoubleFormats.TWO_DECIMALS);
        });
    }

    /**
     * Reads the "Count" entry of the "Trucks" group, defaulting to 0 when it is absent; the cast
     * to int drops any fraction.
     */
    private int getTrucksCount() {
        return (int) getOrDefault(ResultPath.of("Trucks", "Count"), 0.);
    }

    /**
     * Production tonnage hauled, summed over the given units; units without TruckStatsFeature add
     * 0.
     */
    protected double getTruckTotalTonsHauledProduction(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(TruckStatsFeature.class, f -> f.getTotalMinedMass(MiningType.PRODUCTION), 0.))
                .sum();
    }

    /**
     * Same sum as the production variant, restricted to development mining.
     */
    protected double getTruckTotalTonsHauledDevelopment(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(TruckStatsFeature.class, f -> f.getTotalMinedMass(MiningType.DEVELOPMENT), 0.))
                .sum();
    }

    /**
     * Unweighted mean of each truck's own average cycle duration, so trucks with averages 10 and
     * 20 give 15 whatever their run counts; an empty list gives 0.
     */
    protected double getTruckHaulageCycleDuration(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getHaulageCycleDuration().getAverage())
                .average()
                .orElseGet(() -> 0);
    }

    /**
     * Total number of runs over all given trucks, read through getFeature with no fallback value.
     */
    protected double getTruckHaulageCyclesCount(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getRunsCount())
                .sum();
    }

    /**
     * Total wells drilled; machines without DrillingMachineStatsFeature add 0.
     */
    protected int getDrillHolesDrilled(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToInt(e -> e.calculateIfFeaturePresent(
                        DrillingMachineStatsFeature.class, f -> f.getDrilledWellsCount(), 0
                )).sum();
    }

    /**
     * Each machine's wells-per-cycle ratio is computed first and the ratios are then averaged, and
     * machines without the stats feature take part in the average with 0; wells 40 in 4 cycles
     * (10) averaged with a featureless machine (0) gives 5, and an empty list gives 0.
     */
    protected double getDrillHolesDrilledPerCycle(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(
                        DrillingMachineStatsFeature.class,
                        f -> Utils.zidz(f.getDrilledWellsCount(), f.getDrillingCyclesCount()), 0.
                )).average().orElseGet(() -> 0.);
    }

    /**
     * Total drilled well metres; machines without the stats feature add 0.
     */
    protected double getDrillHoleMetersDrilled(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(
                        DrillingMachineStatsFeature.class, f -> f.getDrilledWellMeters(), 0.
                )).sum();
    }

    /**
     * Total drilling cycles, read through getFeature with no fallback value.
     */
    protected double getCompletedDrillingCycles(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.<DrillingMachineStatsFeature>getFeature(DrillingMachineStatsFeature.class).getDrillingCyclesCount())
                .sum();
    }

    /**
     * Extends the base plan-type functions with open-pit series, adding them after the base call
     * has run.
     */
    @Override
    protected void addPlanTypeFunctions(com.quanotec.minetwin.core.Model model) {
        super.addPlanTypeFunctions(model);
        // The cast relies on the constructor having been given an open-pit Model.
        Model openpitModel = (Model) model;

        // Each PlanType gets its own subgroup tagged EQUIPMENT holding the same set of daily
        // series.
        for (PlanType planType : PlanType.values()) {
            ResultElement typeGroup = planTypeFunctionsGroup.group(planType.toString()).tag("EQUIPMENT");
            // The first four series track the same mass through successive stages: reached for
            // drilling, drilled, blasted and loaded to trucks.
            typeGroup.element("Daily volume reached", computeDailyVolume(openpitModel, planType, StageStats.Stage.AVAILABLE_FOR_DRILLING));
            typeGroup.element("Daily volume drilled", computeDailyVolume(openpitModel, planType, StageStats.Stage.DRILLED));
            typeGroup.element("Daily volume blasted", computeDailyVolume(openpitModel, planType, StageStats.Stage.BLASTED));
            typeGroup.element(DAILY_VOLUME_LOADED_TO_TRUCKS, computeDailyVolume(openpitModel, planType, StageStats.Stage.HAULAGE_STARTED));

            typeGroup.element("Daily volume plan", getDailyVolumePlan(openpitModel, planType));
            typeGroup.element("Daily volume act plan deviation", getDailyVolumeActPlanDeviation(openpitModel, planType));
            typeGroup.element("Daily volume plan quality", getDailyVolumePlanQuality(openpitModel, planType));
            typeGroup.element("Daily volume quality deviation", getDailyVolumeQualityDeviation(openpitModel, planType));
            typeGroup.element("Daily volume drilled holes", getDailyVolumeDrilledHoles(openpitModel, planType));
            typeGroup.element("Daily volume blasts count", getDailyVolumeBlastsCount(openpitModel, planType));
            typeGroup.element("Daily volume runs count", getDailyVolumeRunsCount(openpitModel, planType));
            typeGroup.element(DAILY_VOLUME_TRANSPORTED_MASS, getDailyVolumeTransportedMass(openpitModel, planType));
            typeGroup.element(DAILY_VOLUME_HAULAGE_BLOCKS_NUMBER, getDailyVolumeHaulageBlocksNumber(openpitModel, planType));
            typeGroup.element(DAILY_VOLUME_UNLOADED_TO_DESTINATIONS, getDailyVolumeUnloadedToDestinations(openpitModel, planType));
            typeGroup.element("Daily volume quality", getDailyVolumeQuality(openpitModel, planType));
        }

    }


    /**
     * Chooses the mass statistics by plan type and resamples the stage's summary function to one
     * step per model.day() with STEP_AFTER interpolation; for PRODUCTION_AND_DEVELOPMENT the two
     * summary functions are added before resampling, and any other plan type gets an empty
     * function.
     */
    protected PiecewiseFunction computeDailyVolume(Model model, PlanType planType, StageStats.Stage stage) {
        if (planType == PlanType.PRODUCTION)
            return model.getMassStats(MiningType.PRODUCTION).getSummaryFunction(stage)
                    .discretized(
                            model.day(),
                            PiecewiseFunction.InterpolationType.STEP_AFTER
                    );
        else if (planType == PlanType.DEVELOPMENT)
            return model.getMassStats(MiningType.DEVELOPMENT).getSummaryFunction(stage)
                    .discretized(
                            model.day(),
                            PiecewiseFunction.InterpolationType.STEP_AFTER);
        else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT)
            return model.getMassStats(MiningType.PRODUCTION).getSummaryFunction(stage)
                    .plus(
                            model.getMassStats(MiningType.DEVELOPMENT).getSummaryFunction(stage)
                    )
                    .discretized(
                            model.day(),
                            PiecewiseFunction.InterpolationType.STEP_AFTER);

        else return new PiecewiseFunction();
    }

    /**
     * Builds a step function with one step per daily interval, set at the interval's start time to
     * the model's actual-versus-plan mass deviation for that interval.
     */
    protected PiecewiseFunction getDailyVolumeActPlanDeviation(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> {
                    result.addStepChange(ti.min(), model.getActPlanMassDeviation(ti, planType));
                }
        );
        return result;
    }

    /**
     * Development plans get an empty function, so no planned quality series is reported for them;
     * other plan types get one step per daily interval.
     */
    protected PiecewiseFunction getDailyVolumePlanQuality(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) {
            return new PiecewiseFunction();
        } else {
            PiecewiseFunction result = new PiecewiseFunction();
            dailyIntervals.forEach(
                    ti -> {
                        result.addStepChange(ti.min(), model.getPlanQuality(ti, planType));
                    }
            );
            return result;
        }
    }

    /**
     * Same daily step construction as the planned quality, using the model's quality deviation per
     * interval; development again yields an empty function.
     */
    protected PiecewiseFunction getDailyVolumeQualityDeviation(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) {
            return new PiecewiseFunction();
        } else {
            PiecewiseFunction result = new PiecewiseFunction();
            dailyIntervals.forEach(
                    ti -> {
                        result.addStepChange(ti.min(), model.getQualityDeviation(ti, planType));
                    }
            );
            return result;
        }
    }

    /**
     * Uses the cumulative tonne-kilometre functions stored per mining type and resamples them to
     * daily steps; PRODUCTION_AND_DEVELOPMENT adds the two functions before resampling, and any
     * other plan type gets an empty function.
     */
    protected PiecewiseFunction getDailyVolumeTransportedMass(Model model, PlanType planType) {
        if (planType == PlanType.PRODUCTION)
            return model.getEquipmentStats().getTonneKilometersCumulative().get(MiningType.PRODUCTION).discretized(
                    model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);


        else if (planType == PlanType.DEVELOPMENT)
            return model.getEquipmentStats().getTonneKilometersCumulative().get(MiningType.DEVELOPMENT).discretized(
                    model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);

        else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT)
            return model.getEquipmentStats().getTonneKilometersCumulative().get(MiningType.PRODUCTION).plus(
                            model.getEquipmentStats().getTonneKilometersCumulative().get(MiningType.DEVELOPMENT)
                    )
                    .discretized(model.day(), PiecewiseFunction.InterpolationType.STEP_AFTER);
        else
            return new PiecewiseFunction();
    }

    /**
     * Reuses computeDailyVolume with whichever stage the model's statistic functions report as the
     * mined stage.
     */
    protected PiecewiseFunction getDailyVolumeUnloadedToDestinations(Model model, PlanType planType) {
        return computeDailyVolume(model, planType, model.getStatisticFunctions().getMinedStage());
    }

    /**
     * Daily quality of the mined mass, one step per daily interval; development plans again get an
     * empty function.
     */
    protected PiecewiseFunction getDailyVolumeQuality(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) {
            return new PiecewiseFunction();
        } else {
            PiecewiseFunction result = new PiecewiseFunction();
            dailyIntervals.forEach(
                    ti -> {
                        result.addStepChange(ti.min(), model.getMinedMassQuality(ti, planType));
                    }
            );
            return result;
        }
    }

    /**
     * Maps a transport source to the label of the result group that holds objects of its kind; the
     * checks run in order, so an object matching several types gets the first label, and unmatched
     * sources give an empty string.
     */
    protected String getTransportationSourceTypeName(Source transportationSource) {
        // Mine-area flow nodes are reported under the same "Blocks" label as blocks themselves.
        if (transportationSource instanceof Block || transportationSource instanceof MineAreaFlowNode)
            return BLOCKS;
        if (transportationSource instanceof DumpArea) {
            return DUMP_AREAS;
        } else if (transportationSource instanceof Storage) {
            return "Storages";
        } else if (transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode) {
            return "Conveyors";
        } else if (transportationSource instanceof Crusher) {
            return "Crushers";
        } else if (transportationSource instanceof ProcessingPlant) {
            return "Processing plants";
        } else {
            return "";
        }
    }

    /**
     * The destination mapping mirrors the source mapping, except that MineAreaFlowNode is not
     * checked, so such a destination falls through the later checks.
     */
    protected String getTransportationDestinationTypeName(Destination transportationDestination) {
        if (transportationDestination instanceof Block) {
            return BLOCKS;
        } else if (transportationDestination instanceof DumpArea) {
            return DUMP_AREAS;
        } else if (transportationDestination instanceof Storage) {
            return "Storages";
        } else if (transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode) {
            return "Conveyors";
        } else if (transportationDestination instanceof Crusher) {
            return "Crushers";
        } else if (transportationDestination instanceof ProcessingPlant) {
            return "Processing plants";
        } else {
            return "";
        }
    }

}
