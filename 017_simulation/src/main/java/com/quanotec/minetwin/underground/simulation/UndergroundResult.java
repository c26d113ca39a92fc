/*
 * Builds the result tree for an underground mine simulation on top of the core MineTwinResult,
 * adding underground equipment, object and plan-type sections. The constructor drives everything.
 * After the core result is built from the model, it adds equipment groups with per-type extra
 * statistics, then ore passes, mine areas, cross-dock points, stopes and plan-type daily
 * functions. Most values come from optional features on equipment and stopes via
 * calculateIfFeaturePresent or doIfFeaturePresent, so units lacking a feature add zero or are
 * skipped. Time series are PiecewiseFunction values, either discretized to model.day() steps with
 * STEP_AFTER interpolation or built with one step per entry of the inherited dailyIntervals.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.piecewise.PiecewiseFunction.InterpolationType;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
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
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargerStatsFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.underground.simulation.graph.flows.UndergroundFlowGraph;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderStatsFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckStatsFeature;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolterStatsFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalerStatsFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachineStatsFeature;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistStatsFeature;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.studies.result.DoubleFormats;
import com.quanotec.studies.result.ResultElement;
import com.quanotec.studies.result.ResultGroup;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Underground result; every section is added during construction, so the tree is complete once the
 * constructor returns.
 */
public class UndergroundResult extends MineTwinResult {

    /**
     * Takes the underground Model and passes the same object to the core super constructor under
     * the core Model type. Sections are then added in a fixed order: overall and per-type
     * equipment groups, then ore passes, mine areas, cross-dock points, stopes, and finally the
     * plan-type functions.
     */
    public UndergroundResult(Model model) {
        super((com.quanotec.minetwin.core.Model) model);

        // The Overall pool unites eight lists: trucks, loaders, chargers, drilling machines, roof
        // bolters, continuous miners, shuttle cars and scalers. Shotcrete machines, skip hoists,
        // trains and rail veyors get their own groups below but are left out of this pool.
        List<MobileEquipment> overallEquipments = Combinatorics.union(
                model.getTrucks(),
                model.getLoaders(),
                model.getChargers(),
                model.getDrillingMachines(),
                model.getRoofBolters(),
                model.getContinuousMiners(),
                model.getShuttleCars(),
                model.getScalers()
        );
        // The false argument and the method references select different equipmentGroup overloads.
        // Each referenced method takes the group element and the unit list, so it can append
        // type-specific elements to that group.
        equipmentGroup("Overall", overallEquipments, false);
        equipmentGroup("Trucks", model.getTrucks(), this::addTruckAdditionalStats);
        equipmentGroup("Loaders", model.getLoaders(), this::addLoaderAdditionalStats);
        equipmentGroup("Drilling machines", model.getDrillingMachines(), this::addDrillAdditionalStats);
        equipmentGroup("Chargers", model.getChargers(), this::addChargersAdditionalStats);
        equipmentGroup("Roof bolters", model.getRoofBolters(), this::addRoofBoltersAdditionalStats);
        equipmentGroup("Shotcrete machines", model.getShotcreteMachines(), this::addShotcreteMachinesAdditionalStats);
        equipmentGroup("Scalers", model.getScalers(), this::addScalersAdditionalStats);
        equipmentGroup("Skip hoists", model.getSkipHoists(), this::addSkipHoistsAdditionalStats);
        // Trains, continuous miners, shuttle cars and rail veyors use the two-argument overload,
        // with no extra statistics callback.
        equipmentGroup("Trains", model.getTrains());
        equipmentGroup("Continuous miners", model.getContinuousMiners());
        equipmentGroup("Shuttle cars", model.getShuttleCars());
        equipmentGroup("Rail veyors", model.getRailVeyors());
        // Object sections follow the equipment groups and read the model's collections directly;
        // addPlanTypeFunctions runs last.
        addOrePasses(model);
        addMineAreas(model);
        addCrossDocks(model);
        addStopes(model);
        addPlanTypeFunctions(model);
    }

    /**
     * Overload for callers holding the core Model type; it delegates to the underground
     * constructor, and the cast throws ClassCastException if the object is not an underground
     * Model.
     */
    public UndergroundResult(com.quanotec.minetwin.core.Model mtCoreModel) {
        this((Model) mtCoreModel);
    }

    /**
     * Adds three lazily evaluated loader totals. Each element gets a supplier, so the sums are
     * taken when the value is read, not when the group is built. A loader without
     * LoaderStatsFeature contributes 0: if only two loaders carry the feature, with 500 and 300
     * production tonnes, the total is 800.
     */
    protected void addLoaderAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(PRODUCTION_TONS_EXTRACTED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(LoaderStatsFeature.class,
                                f -> f.getTonsExtracted().get(MiningType.PRODUCTION), 0.))
                        .sum(),
                DoubleFormats.TWO_DECIMALS

        );
        // Same sum for development tonnes, picked from the same per-MiningType map of extracted
        // tonnes.
        group.element(DEVELOPMENT_TONS_EXTRACTED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(LoaderStatsFeature.class,
                                f -> f.getTonsExtracted().get(MiningType.DEVELOPMENT), 0.))
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
        // Total tonnes handed from loaders to trucks, summed with 0 for loaders lacking the
        // feature.
        group.element(TONS_LOADED_TO_TRUCKS,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(LoaderStatsFeature.class,
                                f -> f.getTonsLoadedToTrucks(), 0.))
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
    }

    /**
     * Shotcreted volume over all units, with 0 for units lacking ShotcreteMachineStatsFeature,
     * shown without decimals.
     */
    protected void addShotcreteMachinesAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(SHOTCRETED_VOLUME,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(ShotcreteMachineStatsFeature.class,
                                f -> f.getShotcretedVolume(), 0.))
                        .sum(),
                DoubleFormats.NO_DECIMALS
        );
    }

    /**
     * Bolt counts are cast to double so they fit mapToDouble and the shared sum; the total is
     * shown without decimals.
     */
    protected void addRoofBoltersAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(BOLTS_INSTALLED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(RoofBolterStatsFeature.class,
                                f -> (double) f.getBoltedBolts(), 0.))
                        .sum(),
                DoubleFormats.NO_DECIMALS
        );
    }

    /**
     * Scaled area total, summed with 0 for scalers lacking ScalerStatsFeature.
     */
    protected void addScalersAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(SCALED_SQUARE_METERS,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(ScalerStatsFeature.class,
                                f -> f.getScaledSquareMeters(), 0.))
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
    }

    /**
     * Sums each hoist's cumulative hoisted tonnes at the current time of the first unit in the
     * list, so every hoist is read at that one instant. Unlike the other totals this uses
     * getFeature with no fallback, so each unit must carry SkipHoistStatsFeature. With an empty
     * list the mapping lambda never runs, so getFirst is never called and the total is 0.
     */
    protected void addSkipHoistsAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(TONS_HOISTED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.getFeature(SkipHoistStatsFeature.class).
                                getHoistedTonnesCumulative().valueAt(equipmentUnits
                                        .getFirst()
                                        .time()))
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
    }

    /**
     * Charged-hole counts are summed as doubles and shown without decimals; the int default 0 is
     * widened just like the counts.
     */
    protected void addChargersAdditionalStats(ResultElement group, List<? extends Equipment> equipmentUnits) {
        group.element(CHARGER_HOLES_CHARGED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(ChargerStatsFeature.class,
                                f -> f.getChargedWellsCount(), 0))
                        .sum(),
                DoubleFormats.NO_DECIMALS
        );
        // Charged hole meters, summed with 0d for chargers lacking ChargerStatsFeature.
        group.element(CHARGER_HOLE_METERS_CHARGED,
                () -> equipmentUnits.stream()
                        .mapToDouble(e -> e.calculateIfFeaturePresent(ChargerStatsFeature.class,
                                f -> f.getChargedWellMeters(), 0d))
                        .sum(),
                DoubleFormats.TWO_DECIMALS
        );
    }

    /**
     * Adds one subgroup per cross-dock point. Each lists the point's mine areas and allowed ore
     * types as comma-joined names, plus capacity, loading totals and stock averages. Values here
     * are computed once, at construction, rather than through suppliers.
     */
    protected void addCrossDocks(Model model) {
        ResultGroup mainGroup = group(CROSS_DOCK_POINTS);
        // Tags the section OBJECTS_GROUP and each unit subgroup EQUIPMENT, the same pair the
        // ore-pass, stope and mine-area sections use.
        mainGroup.tag("OBJECTS_GROUP");

        for (CrossDockPoint modelUnit : model.getCrossDockPoints()) {
            ResultElement unitGroup = mainGroup.group(modelUnit.name, true).tag("EQUIPMENT");

            // Names are joined with ", " in the order the collection yields them; an empty
            // collection yields an empty string.
            unitGroup.element(MINE_AREAS, modelUnit.getMineAreas().stream()
                    .map(ma -> ma.getName())
                    .collect(Collectors.joining(", "))
            );

            unitGroup.element("Ore type names", modelUnit.getAllowedOreTypes().stream()
                    .map(ot -> ot.getName())
                    .collect(Collectors.joining(", "))
            );
            unitGroup.element("Capacity", modelUnit.getCapacity(), DoubleFormats.TWO_DECIMALS);
            // Shows the initial capacity utilization factor of the point, not a value averaged
            // over the run.
            unitGroup.element("Capacity utilization", modelUnit.getInitialCapacityUtilizationFactor(), DoubleFormats.PERCENT_TWO_DECIMALS);
            // Cross-dock tonnes come from the point's own loaded and unloaded totals, whereas ore
            // passes below read them from their bunker.
            unitGroup.element("Loaded tons", modelUnit.getTotalLoadedTonnes(), DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Unloaded tons", modelUnit.getTotalUnloadedTonnes(), DoubleFormats.TWO_DECIMALS);
            // Plain mean of the sampled stock values, not weighted by the time between samples:
            // samples 0.2, 0.4 and 0.9 average to 0.5. With no samples the average is empty and 0
            // is shown.
            unitGroup.element("Average relative stock", modelUnit.getRelativeStockStats().stream().mapToDouble(Pair::second).average().orElse(0d), DoubleFormats.PERCENT_TWO_DECIMALS);
            unitGroup.element("Average stock", modelUnit.getAbsoluteStockStats().stream().mapToDouble(Pair::second).average().orElse(0d), DoubleFormats.KMB);
        }
    }

    /**
     * Mirrors addCrossDocks for ore passes with the same elements in the same order, so the two
     * sections line up. Loaded and unloaded tonnes are the bunker's total inflow and outflow, and
     * stock averages use the ...StatsPoints lists.
     */
    protected void addOrePasses(Model model) {
        ResultGroup mainGroup = group(ORE_PASSES);
        mainGroup.tag("OBJECTS_GROUP");
        for (OrePass modelUnit : model.getOrePasses()) {
            ResultElement unitGroup = mainGroup.group(modelUnit.name, true).tag("EQUIPMENT");

            unitGroup.element(MINE_AREAS, modelUnit.getMineAreas().stream()
                    .map(ma -> ma.getName())
                    .collect(Collectors.joining(", "))
            );

            unitGroup.element("Ore type names", modelUnit.getAllowedOreTypes().stream()
                    .map(ot -> ot.getName())
                    .collect(Collectors.joining(", "))
            );
            unitGroup.element("Capacity", modelUnit.getCapacity(), DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Capacity utilization", modelUnit.getInitialCapacityUtilizationFactor(), DoubleFormats.PERCENT_TWO_DECIMALS);
            unitGroup.element("Loaded tons", modelUnit.getBunker().getTotalInflowAmount(), DoubleFormats.TWO_DECIMALS);
            unitGroup.element("Unloaded tons", modelUnit.getBunker().getTotalOutflowAmount(), DoubleFormats.TWO_DECIMALS);
            // Same unweighted mean with a 0 fallback as for cross-dock points.
            unitGroup.element("Average relative stock", modelUnit.getRelativeStockStatsPoints().stream().mapToDouble(Pair::second).average().orElse(0d), DoubleFormats.PERCENT_TWO_DECIMALS);
            unitGroup.element("Average stock", modelUnit.getAbsoluteStockStatsPoints().stream().mapToDouble(Pair::second).average().orElse(0d), DoubleFormats.KMB);
        }
    }

    /**
     * Adds one subgroup per stope with its area, ore type, advancement type, dates, quality,
     * tonnages, drilling, blasting and time-in-state figures. Stopes lacking a stats or rock
     * feature get the defaults given in each call.
     */
    protected void addStopes(Model model) {
        ResultGroup mainGroup = group(STOPES);
        mainGroup.tag("OBJECTS_GROUP");
        for (Stope modelUnit : model.getStopes()) {
            ResultElement unitGroup = mainGroup.group(modelUnit.getName(), true).tag("EQUIPMENT");
            // A stope without a mine area or ore type shows an empty string rather than failing on
            // null.
            unitGroup.element(MINE_AREAS, modelUnit.getMineArea() == null ? "" : modelUnit.getMineArea().getName());
            unitGroup.element(TYPE, modelUnit.getOreType() == null ? "" : modelUnit.getOreType().getName());
            unitGroup.element(ADVANCEMENT_TYPE, getMiningFrontAdvancementTypeName(modelUnit));
            //TODO Надо посмотреть, что возвращается: ноль или бесконечность
            double startedTime = modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getStartedTime(), 0d);
            if (Double.isFinite(startedTime)) {
                // The formatted date becomes the element's value and START_DATE is set as its id.
                unitGroup.element(model.timeToDate(startedTime)).id(START_DATE);
            }
            // Completion time also defaults to 0, so with no stats feature both dates show time 0
            // and the duration below is 0.
            double completionTime = modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getCompletedTime(), 0d);
            if (Double.isFinite(completionTime)) {
                unitGroup.element(model.timeToDate(completionTime)).id(COMPLETION_DATE);
            }
            // Duration needs both times finite and is expressed in units of engine().day(). With
            // day() at 86400, a start of 86400 and a completion of 345600 give 259200 / 86400 =
            // 3.00.
            if (Double.isFinite(startedTime) && Double.isFinite(completionTime)) {
                unitGroup.element(DURATION, (completionTime - startedTime) / modelUnit.engine().day(), DoubleFormats.TWO_DECIMALS);
            }
            // Quality and density are computed from the rock feature's material mix, which is
            // fetched separately for each; a stope without RockStopeFeature passes an empty
            // Accumulator.
            unitGroup.element(QUALITY, Material.getQuality(modelUnit.calculateIfFeaturePresent(RockStopeFeature.class, f -> f.getMaterialMix(), new Accumulator())), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(DENSITY, Material.getDensity(modelUnit.calculateIfFeaturePresent(RockStopeFeature.class, f -> f.getMaterialMix(), new Accumulator())), DoubleFormats.TWO_DECIMALS);

            // Tonnes moved sums the stats feature's hauled material, while tonnes remaining sums
            // the rock feature's remaining material, so the two come from different features.
            unitGroup.element(TONNES_MOVED, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getHauledMaterial().getSum(), 0d), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(TONNES_REMAINING, modelUnit.calculateIfFeaturePresent(RockStopeFeature.class, f -> f.getRemainingMaterial().getSum(), 0d), DoubleFormats.TWO_DECIMALS);
            // Planned mass and deviation are both NaN unless the production plan is a
            // MiningFrontsPlan.
            unitGroup.element(PLANED_MASS, getStopePlanedMass(modelUnit), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(ACTUAL_PLAN_DEVIATION, getStopeActualPlanDeviation(modelUnit), DoubleFormats.TWO_DECIMALS);
            // Cumulative meters advanced, read at the model's current time.
            unitGroup.element(METERS_ADVANCED, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getMetersAdvancedCumulative().valueAt(model.time()), 0d), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(VERTICAL_METERS_DRILLED, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getVerticalDrilledMeters(), 0d), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(HORIZONTAL_METERS_DRILLED, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getHorizontalDrilledMeters(), 0d), DoubleFormats.TWO_DECIMALS);
            // Length comes from the stope path directly, with no feature check, so every stope
            // needs a path.
            unitGroup.element(LENGTH, modelUnit.getPath().getLength(), DoubleFormats.TWO_DECIMALS);
            // Blast counts and blasted tonnes are split by MiningType, with one element each for
            // production and development.
            unitGroup.element(PRODUCTION_BLASTS_COUNT, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getTotalBlastsCount(MiningType.PRODUCTION), 0), DoubleFormats.NO_DECIMALS);
            unitGroup.element(DEVELOPMENT_BLASTS_COUNT, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getTotalBlastsCount(MiningType.DEVELOPMENT), 0), DoubleFormats.NO_DECIMALS);
            unitGroup.element(PRODUCTION_BLASTED_TONS, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getTotalBlastedTons(MiningType.PRODUCTION), 0d), DoubleFormats.TWO_DECIMALS);
            unitGroup.element(DEVELOPMENT_BLASTED_TONS, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getTotalBlastedTons(MiningType.DEVELOPMENT), 0d), DoubleFormats.TWO_DECIMALS);

            unitGroup.element(VERTICAL_DRILLING_BLASTS_COUNT, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getVerticalDrillingBlastsCount(), 0), DoubleFormats.NO_DECIMALS);
            unitGroup.element(HORIZONTAL_DRILLING_BLASTS_COUNT, modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getHorizontalDrillingBlastsCount(), 0), DoubleFormats.NO_DECIMALS);

            // Each state's total time becomes an element named by the state class;
            // Accumulator.of() is the default when the stats feature is absent.
            ResultGroup timeInStateTotalGroup = unitGroup.group("Time in states total");
            Accumulator<Object> timeInState = modelUnit.calculateIfFeaturePresent(StatsStopeFeature.class, StatsStopeFeature::getTimeInStates, Accumulator.of());
            // Keys are the state classes, values the total time spent in them
            for (Pair<Object, Double> pair : timeInState.getPairs()) {
                if (pair != null) {
                    // The key must be a Class or the cast throws ClassCastException;
                    // getCanonicalName returns null for local or anonymous classes.
                    timeInStateTotalGroup.element(((Class<?>) pair.first).getCanonicalName(), pair.second);
                }
            }
        }
    }

    /**
     * Picks the first match in a fixed order: excavation control, then composite cleaning control,
     * then backfill, else cleaning. A front carrying both ExcavationControlFeature and
     * BackfillStopeFeature is therefore reported as Excavation, and null yields an empty string.
     */
    protected String getMiningFrontAdvancementTypeName(MiningFront s) {
        if (s == null) return "";
        return s.hasFeature(ExcavationControlFeature.class)
                ? EXCAVATION
                : s.hasFeature(CompositeCleaningControlFeature.class)
                ? COMPOSITE
                : s.hasFeature(BackfillStopeFeature.class)
                ? BACKFILL
                : CLEANING;
    }

    /**
     * For a MiningFrontsPlan, returns the maxValue of the stope's mining-front mass function; for
     * a TargetPlan or any other plan type the result is NaN. The plan is stored in productionPlan
     * for the first test and read again from the model for the TargetPlan test.
     */
    protected double getStopePlanedMass(Stope stope) {
        IPlan productionPlan;
        if ((productionPlan = stope.getModel().getProductionPlan()) instanceof MiningFrontsPlan) {
            MiningFrontsPlan mfp = (MiningFrontsPlan) productionPlan;
            return mfp.getMiningFrontMass(stope).maxValue();
        } else if (stope.getModel().getProductionPlan() instanceof TargetPlan) {
            return Double.NaN;
            //TODO Реализовать метод вычисления ожидаемой массы рудной цепи по времени при запланированном целевом плане по времени
        } else {
            return Double.NaN;
            //TODO Заглушка в ожидании реализации полного функционала целевого планирования
        }
    }

    /**
     * Passes the difference between hauled and planned mass, together with the planned mass, to
     * Utils.zidz. Example: hauled 1200 and planned 1000 give 200 and 1000. When the planned mass
     * is NaN the difference is NaN too, so both arguments are NaN.
     */
    protected double getStopeActualPlanDeviation(Stope stope) {
        double stopePlannedMass = getStopePlanedMass(stope);
        return Utils.zidz(
                stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getHauledMaterial().getSum(), 0d) - stopePlannedMass,
                stopePlannedMass);
    }

    /**
     * Production tonnes hauled over all trucks, with 0 for trucks lacking TruckStatsFeature; the
     * development variant below differs only in its MiningType.
     */
    protected double getTruckTotalTonsHauledProduction(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(TruckStatsFeature.class,
                        f -> f.getTotalMinedMass(MiningType.PRODUCTION),
                        0d))
                .sum();
    }

    protected double getTruckTotalTonsHauledDevelopment(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(TruckStatsFeature.class,
                        f -> f.getTotalMinedMass(MiningType.DEVELOPMENT),
                        0d))
                .sum();
    }

    /**
     * Averages the per-truck average cycle durations without weighting by run count. A truck
     * averaging 30 over 10 runs and one averaging 60 over 1 run give 45. Each unit must carry
     * TruckStatsFeature; an empty list gives 0.
     */
    protected double getTruckHaulageCycleDuration(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.getFeature(TruckStatsFeature.class).getHaulageCycleDuration().getAverage())
                .average().orElseGet(() -> 0d);
    }

    /**
     * Total runs over all trucks; each unit must carry TruckStatsFeature, since getFeature has no
     * fallback.
     */
    protected double getTruckHaulageCyclesCount(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.getFeature(TruckStatsFeature.class).getRunsCount())
                .sum();
    }

    /**
     * Integer total of drilled holes, with 0 for units lacking the drilling stats feature.
     */
    protected int getDrillHolesDrilled(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToInt(e -> e.calculateIfFeaturePresent(DrillingMachineStatsFeature.class,
                        f -> f.getDrilledWellsCount(),
                        0))
                .sum();
    }

    /**
     * Passes each unit's hole and cycle counts to Utils.zidz, then averages those per-unit values.
     * Units without the feature still count, with 0: if two units yield 4 and 3 the average is
     * 3.5, but adding a unit lacking the feature gives (4 + 3 + 0) / 3, about 2.33. An empty list
     * gives 0.
     */
    protected double getDrillHolesDrilledPerCycle(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(DrillingMachineStatsFeature.class,
                        f -> Utils.zidz(f.getDrilledWellsCount(), f.getDrillingCyclesCount()),
                        0d))
                .average().orElseGet(() -> 0d);
    }

    /**
     * Total drilled hole meters, with 0 for units lacking the feature.
     */
    protected double getDrillHoleMetersDrilled(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.calculateIfFeaturePresent(DrillingMachineStatsFeature.class,
                        f -> f.getDrilledWellMeters(),
                        0d))
                .sum();
    }

    /**
     * Total drilling cycles; each unit must carry DrillingMachineStatsFeature, since getFeature
     * has no fallback.
     */
    protected double getCompletedDrillingCycles(List<? extends Equipment> equipmentUnits) {
        return equipmentUnits.stream()
                .mapToDouble(e -> e.getFeature(DrillingMachineStatsFeature.class).getDrillingCyclesCount())
                .sum();
    }

    /**
     * Takes the model's mass-statistics summary function for the stage and turns it into a daily
     * step function via discretized(model.day(), STEP_AFTER). For PRODUCTION_AND_DEVELOPMENT the
     * two mining types' summary functions are added before discretizing. Any other PlanType yields
     * an empty PiecewiseFunction.
     */
    protected PiecewiseFunction computeDailyVolume(Model model, PlanType planType, StageStats.Stage stage) {
        if (planType == PlanType.PRODUCTION) {
            return model.getMassStats(MiningType.PRODUCTION).getSummaryFunction(stage)
                    .discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.DEVELOPMENT) {
            return model.getMassStats(MiningType.DEVELOPMENT).getSummaryFunction(stage)
                    .discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
            return model.getMassStats(MiningType.PRODUCTION).getSummaryFunction(stage)
                    .plus(model.getMassStats(MiningType.DEVELOPMENT).getSummaryFunction(stage))
                    .discretized(model.day(), InterpolationType.STEP_AFTER);
        }
        return new PiecewiseFunction();
    }

    /**
     * Adds one subgroup per mine area. Each element is a daily step function summed over the
     * stopes or cross-dock points whose mine-area closure contains that area, so a stope whose
     * closure lists several areas contributes to each of them.
     */
    protected void addMineAreas(Model model) {
        ResultGroup mineAreasGroup = group(MINE_AREAS);
        mineAreasGroup.tag("OBJECTS_GROUP");
        for (MineArea modelUnit : model.getMineAreas()) {
            ResultElement unitGroup = mineAreasGroup.group(modelUnit.getName(), true).tag("EQUIPMENT");
            unitGroup.element(BLASTED_TONS, getBlastedTonsByMineArea(model, modelUnit));
            unitGroup.element(SCOOPS_LOADED_FROM_STOPES, getScoopsLoadedFromStopesByMineArea(model, modelUnit));
            unitGroup.element(HAULED_FROM_STOPES, getHauledFromStopesByMineArea(model, modelUnit));
            unitGroup.element(HAULED_FROM_CD_PS, getHauledFromCDPsByMineArea(model, modelUnit));
            unitGroup.element(VERTICAL_DRILLS_COUNT, getVerticalDrillsCountByMineArea(model, modelUnit));
            unitGroup.element(HORIZONTAL_DRILLS_COUNT, getHorizontalDrillsCountByMineArea(model, modelUnit));
            unitGroup.element(BLASTS_COUNT, getBlastsCountByMineArea(model, modelUnit));
            unitGroup.element(ROOF_BOLTS_INSTALLED, getRoofBoltsInstalledByMineArea(model, modelUnit));
            unitGroup.element(METERS_BOLTED, getMetersBoltedByMineArea(model, modelUnit));
            unitGroup.element(METERS_ADVANCED, getMetersAdvancedByMineArea(model, modelUnit));
        }
    }

    /**
     * Calls the core version first, then adds one subgroup per PlanType under the inherited
     * planTypeFunctionsGroup, which must be non-null by this point. Helpers that do not apply to a
     * plan type return an empty PiecewiseFunction, so every subgroup gets the same element list.
     */
    @Override
    protected void addPlanTypeFunctions(com.quanotec.minetwin.core.Model model) {
        super.addPlanTypeFunctions(model);
        Model undergroundModel = (Model) model;
        for (PlanType planType : PlanType.values()) {
            // Each PlanType value gets its own subgroup, named by toString and tagged EQUIPMENT.
            ResultElement typeGroup = planTypeFunctionsGroup.group(planType.toString()).tag("EQUIPMENT");
            // The first six entries run computeDailyVolume for successive stages: reached,
            // drilled, blasted, haulage started, mined and haulage completed.
            typeGroup.element("Daily volume reached", computeDailyVolume(undergroundModel, planType, StageStats.Stage.REACHED));
            typeGroup.element("Daily volume drilled", computeDailyVolume(undergroundModel, planType, StageStats.Stage.DRILLED));
            typeGroup.element("Daily volume blasted", computeDailyVolume(undergroundModel, planType, StageStats.Stage.BLASTED));
            typeGroup.element(DAILY_VOLUME_HAULAGE_STARTED, computeDailyVolume(undergroundModel, planType, StageStats.Stage.HAULAGE_STARTED));
            typeGroup.element(DAILY_VOLUME_MINED, computeDailyVolume(undergroundModel, planType, StageStats.Stage.MINED));
            typeGroup.element(DAILY_VOLUME_HAULAGE_COMPLETED, computeDailyVolume(undergroundModel, planType, StageStats.Stage.HAULAGE_COMPLETED));
            typeGroup.element("Daily volume plan", getDailyVolumePlan(undergroundModel, planType));
            typeGroup.element("Daily volume drilled holes", getDailyVolumeDrilledHoles(undergroundModel, planType));
            typeGroup.element("Daily volume quality", getDailyVolumeQuality(undergroundModel, planType));
            typeGroup.element("Daily volume plan quality", getDailyVolumePlanQuality(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_ACTUAL_TOTAL_MASS_CUMULATIVE, getDailyVolumeActualTotalMassCumulative(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_PLANNED_TOTAL_MASS_CUMULATIVE, getDailyVolumePlannedTotalMassCumulative(undergroundModel, planType));
            typeGroup.element(SUBSTANCE_MASS_CUMULATIVE_DEVIATION, getSubstanceMassCumulativeDeviation(undergroundModel, planType));
            typeGroup.element("Daily volume runs count", getDailyVolumeRunsCount(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_TRANSPORTATION_MASS, getDailyVolumeTransportationMass(undergroundModel, planType));
            typeGroup.element("Daily volume blasts count", getDailyVolumeBlastsCount(undergroundModel, planType));
            typeGroup.element("Daily volume act plan deviation", getDailyVolumeActPlanDeviation(undergroundModel, planType));
            typeGroup.element("Daily volume quality deviation", getDailyVolumeQualityDeviation(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_HAULAGE_STOPES_NUMBER, getDailyVolumeHaulageBlocksNumber(undergroundModel, planType));
            typeGroup.element(DAILY_VERTICAL_HOLES, getDailyVerticalHoles(undergroundModel, planType));
            typeGroup.element(DAILY_HORIZONTAL_HOLES, getDailyHorizontalHoles(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION, getDailyVolumePlannedVsActualTotalMassDeviation(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_TOTAL_DEVELOPMENT_TONS, getDailyVolumeTotalDevelopmentTons(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_TOTAL_PROD_DEVELOPMENT_TONS, getDailyVolumeTotalProdDevelopmentTons(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_ACTUAL_SUBSTANCE_MASS_CUMULATIVE, getDailyVolumeActualSubstanceMassCumulative(undergroundModel, planType));
            typeGroup.element(DAILY_VOLUME_PLANNED_SUBSTANCE_MASS_CUMULATIVE, getDailyVolumePlannedSubstanceMassCumulative(undergroundModel, planType));
            typeGroup.element(ROOF_BOLTS_INSTALLED, getRoofBoltsInstalled(undergroundModel, planType));
            typeGroup.element(METERS_BOLTED, getMetersBolted(undergroundModel, planType));
            typeGroup.element(METERS_ADVANCED, getMetersAdvanced(undergroundModel, planType));
        }
    }

    /**
     * Builds a step function with one step per inherited daily interval. Each step sits at the
     * interval start ti.min() and holds the model's mined-mass quality for that interval.
     * Development plans get an empty function.
     */
    protected PiecewiseFunction getDailyVolumeQuality(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) return new PiecewiseFunction();
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getMinedMassQuality(ti, planType)));
        return result;
    }

    /**
     * Same per-interval construction, using the plan quality instead of the mined quality.
     */
    protected PiecewiseFunction getDailyVolumePlanQuality(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) return new PiecewiseFunction();
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getPlanQuality(ti, planType)));
        return result;
    }

    /**
     * Uses the stage returned by getStatisticFunctions().getMinedStage() and discretizes
     * computeDailyVolume's daily result again with the same step and interpolation.
     */
    protected PiecewiseFunction getDailyVolumeActualTotalMassCumulative(Model model, PlanType planType) {
        return computeDailyVolume(model, planType, model.getStatisticFunctions().getMinedStage())
                .discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Planned cumulative total mass from the production plan, the development plan, or their sum,
     * discretized to daily steps; other plan types get an empty function.
     */
    protected PiecewiseFunction getDailyVolumePlannedTotalMassCumulative(Model model, PlanType planType) {
        if (planType == PlanType.PRODUCTION) {
            return model.getProductionPlan().getTotalMass().discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.DEVELOPMENT) {
            return model.getDevelopmentPlan().getTotalMass().discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
            return model.getProductionPlan().getTotalMass()
                    .plus(model.getDevelopmentPlan().getTotalMass())
                    .discretized(model.day(), InterpolationType.STEP_AFTER);
        }
        return new PiecewiseFunction();
    }

    /**
     * Same plan selection as the planned total mass, but over the plans' substance-mass functions.
     */
    protected PiecewiseFunction getSubstanceMassCumulativeDeviation(Model model, PlanType planType) {
        if (planType == PlanType.PRODUCTION) {
            return model.getProductionPlan().getSubstanceMass().discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.DEVELOPMENT) {
            return model.getDevelopmentPlan().getSubstanceMass().discretized(model.day(), InterpolationType.STEP_AFTER);
        } else if (planType == PlanType.PRODUCTION_AND_DEVELOPMENT) {
            return model.getProductionPlan().getSubstanceMass()
                    .plus(model.getDevelopmentPlan().getSubstanceMass())
                    .discretized(model.day(), InterpolationType.STEP_AFTER);
        }
        return new PiecewiseFunction();
    }

    /**
     * Only PRODUCTION_AND_DEVELOPMENT gets a series: the cumulative tonne-kilometers of the
     * model's equipment stats, which must be an EquipmentStats instance for the cast to succeed.
     */
    protected PiecewiseFunction getDailyVolumeTransportationMass(Model model, PlanType planType) {
        if (planType != PlanType.PRODUCTION_AND_DEVELOPMENT) return new PiecewiseFunction();
        return ((EquipmentStats) model.getEquipmentStats()).getTonneKilometersCumulative()
                .discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * One step per daily interval with the model's act-vs-plan mass deviation; unlike the quality
     * series, this is built for every plan type, development included.
     */
    protected PiecewiseFunction getDailyVolumeActPlanDeviation(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getActPlanMassDeviation(ti, planType)));
        return result;
    }

    /**
     * Per-interval quality deviation; development plans get an empty function.
     */
    protected PiecewiseFunction getDailyVolumeQualityDeviation(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) return new PiecewiseFunction();
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getQualityDeviation(ti, planType)));
        return result;
    }

    /**
     * Chooses stopes by plan type: all stopes for PRODUCTION_AND_DEVELOPMENT, otherwise only those
     * whose ore type's mining type matches, so stopes with no ore type count only in the combined
     * series. Any other PlanType selects none. For each selected stope that has StatsStopeFeature,
     * its cumulative vertical drill count is passed to result.plus before the daily
     * discretization.
     */
    protected PiecewiseFunction getDailyVerticalHoles(Model model, PlanType planType) {
        List<Stope> consideredStopes = new ArrayList<>();
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                consideredStopes.addAll(model.getStopes());
                break;
            case PRODUCTION:
                consideredStopes.addAll(
                        model.getStopes().stream()
                                .filter(s -> (s.getOreType() != null && s.getOreType().getMiningType() == MiningType.PRODUCTION))
                                .toList());
                break;
            case DEVELOPMENT:
                consideredStopes.addAll(
                        model.getStopes().stream()
                                .filter(s -> s.getOreType() != null && s.getOreType().getMiningType() == MiningType.DEVELOPMENT)
                                .toList());
                break;
            default:
                // The default branch swaps in an immutable empty list; nothing is added to it
                // afterwards.
                consideredStopes = Collections.emptyList();
                break;
        }

        PiecewiseFunction result = new PiecewiseFunction();
        consideredStopes.forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                f -> result.plus(f.getVerticalDrillsCountCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }


    /**
     * Same stope selection as getDailyVerticalHoles, applied to the cumulative horizontal drill
     * counts.
     */
    protected PiecewiseFunction getDailyHorizontalHoles(Model model, PlanType planType) {
        List<Stope> consideredStopes = new ArrayList<>();
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                consideredStopes.addAll(model.getStopes());
                break;
            case PRODUCTION:
                consideredStopes.addAll(
                        model.getStopes().stream()
                                .filter(s -> (s.getOreType() != null && s.getOreType().getMiningType() == MiningType.PRODUCTION))
                                .toList());
                break;
            case DEVELOPMENT:
                consideredStopes.addAll(
                        model.getStopes().stream()
                                .filter(s -> s.getOreType() != null && s.getOreType().getMiningType() == MiningType.DEVELOPMENT)
                                .toList());
                break;
            default:
                consideredStopes = Collections.emptyList();
                break;
        }

        PiecewiseFunction result = new PiecewiseFunction();
        consideredStopes.forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                f -> result.plus(f.getHorizontalDrillsCountCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Only the combined plan type gets a series. For each daily interval it takes the production
     * plan's total mass at the interval end and the model's actual cumulative mass for the
     * interval. It then passes their difference and the planned value to Utils.zidz: planned 5000
     * and actual 4500 give -500 and 5000. The step sits at the interval start.
     */
    protected PiecewiseFunction getDailyVolumePlannedVsActualTotalMassDeviation(Model model, PlanType planType) {
        if (planType != PlanType.PRODUCTION_AND_DEVELOPMENT) return new PiecewiseFunction();
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> {
            double planned = model.getProductionPlan().getTotalMass().valueAt(ti.endTime());
            double actual = model.getActualTotalMassCumulative(ti, planType);
            result.addStepChange(ti.min(), Utils.zidz(actual - planned, planned));
        });
        return result;
    }

    /**
     * Mined-stage daily volume for DEVELOPMENT only; every other plan type gets an empty function.
     */
    protected PiecewiseFunction getDailyVolumeTotalDevelopmentTons(Model model, PlanType planType) {
        if (planType != PlanType.DEVELOPMENT) return new PiecewiseFunction();
        return computeDailyVolume(model, planType, model.getStatisticFunctions().getMinedStage());
    }

    /**
     * Mined-stage daily volume for PRODUCTION_AND_DEVELOPMENT only, where computeDailyVolume sums
     * both mining types.
     */
    protected PiecewiseFunction getDailyVolumeTotalProdDevelopmentTons(Model model, PlanType planType) {
        if (planType != PlanType.PRODUCTION_AND_DEVELOPMENT) return new PiecewiseFunction();
        return computeDailyVolume(model, planType, model.getStatisticFunctions().getMinedStage());
    }

    /**
     * One step per daily interval with the model's actual cumulative substance mass; the model
     * call takes no plan type, so every plan type's subgroup gets the same values.
     */
    protected PiecewiseFunction getDailyVolumeActualSubstanceMassCumulative(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getActualSubstanceMassCumulative(ti)));
        return result;
    }

    /**
     * Planned cumulative substance mass from the production plan, read at each interval end and
     * stepped at the interval start; development plans get an empty function.
     */
    protected PiecewiseFunction getDailyVolumePlannedSubstanceMassCumulative(Model model, PlanType planType) {
        if (planType == PlanType.DEVELOPMENT) return new PiecewiseFunction();
        PiecewiseFunction result = new PiecewiseFunction();
        dailyIntervals.forEach(ti -> result.addStepChange(
                ti.min(), model.getProductionPlan().getSubstanceMass().valueAt(ti.endTime())));
        return result;
    }

    /**
     * Stopes come from model.getConsideredStopes(planType) rather than the inline filter used for
     * hole counts. For each one that has StatsStopeFeature, its cumulative installed bolts are
     * passed to result.plus before daily discretization.
     */
    protected PiecewiseFunction getRoofBoltsInstalled(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getConsideredStopes(planType)
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getRoofBoltsInstalledCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Same pattern, for cumulative meters bolted.
     */
    protected PiecewiseFunction getMetersBolted(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getConsideredStopes(planType)
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getMetersBoltedCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Same pattern, for cumulative meters advanced.
     */
    protected PiecewiseFunction getMetersAdvanced(Model model, PlanType planType) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getConsideredStopes(planType)
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getMetersAdvancedCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * A stope belongs to a mine area when that area appears anywhere in its mine-area closure,
     * compared with equals.
     */
    protected boolean isIncludeMineArea(Stope stope, MineArea mineArea) {
        return stope.getMineAreasClosure().stream().anyMatch(ma -> ma.equals(mineArea));
    }

    /**
     * Same closure test, for cross-dock points.
     */
    protected boolean isIncludeMineArea(CrossDockPoint crossDockPoint, MineArea mineArea) {
        return crossDockPoint.getMineAreasClosure().stream().anyMatch(ma -> ma.equals(mineArea));
    }

    /**
     * Cumulative blasted tonnes for one area. It filters all stopes by the closure test, passes
     * each one's cumulative function to result.plus when StatsStopeFeature is present, then
     * discretizes to daily steps. The other ...ByMineArea methods repeat this pattern with a
     * different cumulative series.
     */
    public PiecewiseFunction getBlastedTonsByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getBlastedTonsCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative scoops loaded from the stopes in the area.
     */
    public PiecewiseFunction getScoopsLoadedFromStopesByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getScoopsLoadedCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative tonnes hauled from the stopes in the area.
     */
    public PiecewiseFunction getHauledFromStopesByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getTonnesHauledFromStopesCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Uses cross-dock points instead of stopes and reads each point's cumulative hauled function
     * directly, with no feature check.
     */
    public PiecewiseFunction getHauledFromCDPsByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getCrossDockPoints().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> result.plus(s.getHauledFromCDPsCumulative()));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative vertical drill counts of the stopes in the area.
     */
    public PiecewiseFunction getVerticalDrillsCountByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getVerticalDrillsCountCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative horizontal drill counts of the stopes in the area.
     */
    public PiecewiseFunction getHorizontalDrillsCountByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getHorizontalDrillsCountCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative blast counts of the stopes in the area.
     */
    public PiecewiseFunction getBlastsCountByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getBlastsCountCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative roof bolts installed in the stopes of the area.
     */
    public PiecewiseFunction getRoofBoltsInstalledByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getRoofBoltsInstalledCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative meters bolted in the stopes of the area.
     */
    public PiecewiseFunction getMetersBoltedByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getMetersBoltedCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Cumulative meters advanced in the stopes of the area.
     */
    public PiecewiseFunction getMetersAdvancedByMineArea(Model model, MineArea mineArea) {
        PiecewiseFunction result = new PiecewiseFunction();
        model.getStopes().stream()
                .filter(s -> isIncludeMineArea(s, mineArea))
                .forEach(s -> s.doIfFeaturePresent(StatsStopeFeature.class,
                        f -> result.plus(f.getMetersAdvancedCumulative())));
        return result.discretized(model.day(), InterpolationType.STEP_AFTER);
    }

    /**
     * Maps the flow graph's mode for the equipment to a label. Modes are enum constants compared
     * by identity, and any mode not listed here, null included, falls back to the core
     * implementation.
     */
    @Override
    protected String getTransportationType(com.quanotec.minetwin.core.Model model, Equipment equipment) {
        Enum<?> mode = model.getFlowGraph().getEquipmentMode(equipment);
        if (mode == FlowGraph.EquipmentMode.ROAD) {
            return "Road";
        } else if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.SHUTTLE_CAR) {
            return "Shuttle cars";
        } else if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.RAIL_VEYOR) {
            return "Rail veyors";
        } else if (mode == UndergroundFlowGraph.UndergroundEquipmentMode.SKIP_HOIST) {
            return "Skip hoists";
        }
        return super.getTransportationType(model, equipment);
    }

    /**
     * Returns the label of the first matching source type in this order, or an empty string when
     * none matches. Stopes and mine-area flow nodes share the Stopes label, ore-pass loading
     * points and ore passes share Ore passes, and conveyors share a label with conveyor flow
     * nodes.
     */
    protected String getTransportationSourceTypeName(Source transportationSource) {
        if (transportationSource instanceof Stope || transportationSource instanceof MineAreaFlowNode) {
            return "Stopes";
        } else if (transportationSource instanceof CrossDockPoint) {
            return "Cross-dock points";
        } else if (transportationSource instanceof OrePassLoadingPoint) {
            return "Ore passes";
        } else if (transportationSource instanceof OrePass) {
            return "Ore passes";
        } else if (transportationSource instanceof Storage) {
            return "Storages";
        } else if (transportationSource instanceof Conveyor || transportationSource instanceof ConveyorFlowNode) {
            return "Conveyors";
        } else if (transportationSource instanceof Crusher) {
            return "Crushers";
        } else if (transportationSource instanceof ProcessingPlant) {
            return "Processing plants";
        } else if (transportationSource instanceof MobileFeeder) {
            return "Mobile feeders";
        }
        return "";
    }

    /**
     * Destination counterpart of the source mapping, checked in a different order, with mobile
     * feeders tested before storages. Mine-area flow nodes are not among the checks, so such a
     * destination gets an empty string unless it matches another listed type.
     */
    protected String getTransportationDestinationTypeName(Destination transportationDestination) {
        if (transportationDestination instanceof Stope) {
            return "Stopes";
        } else if (transportationDestination instanceof CrossDockPoint) {
            return "Cross-dock points";
        } else if (transportationDestination instanceof OrePass) {
            return "Ore passes";
        } else if (transportationDestination instanceof OrePassLoadingPoint) {
            return "Ore passes";
        } else if (transportationDestination instanceof MobileFeeder) {
            return "Mobile feeders";
        } else if (transportationDestination instanceof Storage) {
            return "Storages";
        } else if (transportationDestination instanceof Conveyor || transportationDestination instanceof ConveyorFlowNode) {
            return "Conveyors";
        } else if (transportationDestination instanceof Crusher) {
            return "Crushers";
        } else if (transportationDestination instanceof ProcessingPlant) {
            return "Processing plants";
        }
        return "";
    }

    /**
     * Adds the core equipment statistics first. If any unit has ShotcreteMachineTypeCostsFeature,
     * it then tags the group and adds the cost per installed volume, computed by the inherited
     * getCostsParameter with a getter that casts the feature to that type.
     */
    @Override
    protected void addEquipmnetsStats(ResultElement equipmentUnitGroup, List<? extends Equipment> equipmentUnits) {
        super.addEquipmnetsStats(equipmentUnitGroup, equipmentUnits);
        if (equipmentUnits.stream().anyMatch(e -> e.hasFeature(ShotcreteMachineTypeCostsFeature.class))) {
            equipmentUnitGroup.tag(COST_PER_INSTALLED_VOLUME_TAG);
            equipmentUnitGroup.element(COST_PER_INSTALLED_VOLUME,
                    getCostsParameter(equipmentUnits, f -> ((ShotcreteMachineTypeCostsFeature) f).getCostPerShotcretedVolume()),
                    DoubleFormats.KMB);
        }
    }

    /**
     * Labels used as group and element names in the result tree. START_DATE and COMPLETION_DATE
     * also serve as element ids, and MINE_AREAS names both the top-level mine-area group and an
     * element inside each ore-pass, cross-dock and stope subgroup.
     */
    public static final String CHARGER_HOLES_CHARGED = "Charger holes charged";
    public static final String CHARGER_HOLE_METERS_CHARGED = "Charger hole meters charged";
    public static final String PRODUCTION_TONS_EXTRACTED = "Production tons extracted";
    public static final String DEVELOPMENT_TONS_EXTRACTED = "Development tons extracted";
    public static final String TONS_LOADED_TO_TRUCKS = "Tons loaded to trucks";
    public static final String ROOF_BOLTERS = "Roof bolters";
    public static final String BOLTS_INSTALLED = "Bolts installed";
    public static final String SHOTCRETE_MACHINES = "Shotcrete machines";
    public static final String SHOTCRETED_VOLUME = "Shotcreted volume, m3";
    public static final String SCALERS = "Scalers";
    public static final String SCALED_SQUARE_METERS = "Scaled square meters";
    public static final String SKIP_HOISTS = "Skip hoists";
    public static final String TONS_HOISTED = "Tons hoisted";
    public static final String CONTINUOUS_MINERS = "Continuous miners";
    public static final String SHUTTLE_CARS = "Shuttle cars";
    public static final String CROSS_DOCK_POINTS = "Cross-dock points";
    public static final String ORE_PASSES = "Ore passes";
    public static final String DAILY_VOLUME_HAULAGE_STARTED = "Daily volume haulage started";
    public static final String DAILY_VOLUME_MINED = "Daily volume mined";
    public static final String DAILY_VOLUME_HAULAGE_COMPLETED = "Daily volume haulage completed";
    public static final String DAILY_VOLUME_ACTUAL_TOTAL_MASS_CUMULATIVE = "Daily volume actual total mass cumulative";
    public static final String DAILY_VOLUME_PLANNED_TOTAL_MASS_CUMULATIVE = "Daily volume planned total mass cumulative";
    public static final String SUBSTANCE_MASS_CUMULATIVE_DEVIATION = "Substance mass cumulative deviation";
    public static final String DAILY_VOLUME_TRANSPORTATION_MASS = "Daily volume transportation mass";
    public static final String DAILY_VOLUME_HAULAGE_STOPES_NUMBER = "Daily volume haulage stopes number";
    public static final String DAILY_VERTICAL_HOLES = "Daily vertical holes";
    public static final String DAILY_HORIZONTAL_HOLES = "Daily horizontal holes";
    public static final String DAILY_VOLUME_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION = "Daily volume planned vs actual total mass deviation";
    public static final String DAILY_VOLUME_TOTAL_DEVELOPMENT_TONS = "Daily volume total development tons";
    public static final String DAILY_VOLUME_TOTAL_PROD_DEVELOPMENT_TONS = "Daily volume total prod development tons";
    public static final String DAILY_VOLUME_ACTUAL_SUBSTANCE_MASS_CUMULATIVE = "Daily volume actual substance mass cumulative";
    public static final String DAILY_VOLUME_PLANNED_SUBSTANCE_MASS_CUMULATIVE = "Daily volume planned substance mass cumulative";
    public static final String ROOF_BOLTS_INSTALLED = "Roof bolts installed";
    public static final String METERS_BOLTED = "Meters bolted";
    public static final String METERS_ADVANCED = "Meters advanced";
    public static final String MINE_AREAS = "Mine areas";
    public static final String BLASTED_TONS = "Blasted tons";
    public static final String SCOOPS_LOADED_FROM_STOPES = "Scoops loaded from stopes";
    public static final String HAULED_FROM_STOPES = "Hauled from stopes";
    public static final String HAULED_FROM_CD_PS = "Hauled from cd ps";
    public static final String VERTICAL_DRILLS_COUNT = "Vertical drills count";
    public static final String HORIZONTAL_DRILLS_COUNT = "Horizontal drills count";
    public static final String BLASTS_COUNT = "Blasts count";
    public static final String STOPES = "Stopes";
    public static final String PRODUCTION_BLASTS_COUNT = "Production blasts count";
    public static final String DEVELOPMENT_BLASTS_COUNT = "Development blasts count";
    public static final String PRODUCTION_BLASTED_TONS = "Production blasted tons";
    public static final String DEVELOPMENT_BLASTED_TONS = "Development blasted tons";
    public static final String VERTICAL_DRILLING_BLASTS_COUNT = "Vertical drilling blasts count";
    public static final String HORIZONTAL_DRILLING_BLASTS_COUNT = "Horizontal drilling blasts count";
    public static final String MINE_AREA = "Mine area";
    public static final String TYPE = "Type";
    public static final String START_DATE = "Start date";
    public static final String COMPLETION_DATE = "Completion date";
    public static final String DURATION = "Duration";
    public static final String QUALITY = "Quality";
    public static final String DENSITY = "Density";
    public static final String TONNES_MOVED = "Tonnes moved";
    public static final String TONNES_REMAINING = "Tonnes remaining";
    public static final String PLANED_MASS = "Planed mass";
    public static final String ACTUAL_PLAN_DEVIATION = "Actual plan deviation";
    public static final String VERTICAL_METERS_DRILLED = "Vertical meters drilled";
    public static final String HORIZONTAL_METERS_DRILLED = "Horizontal meters drilled";
    public static final String LENGTH = "Length";
    public static final String ADVANCEMENT_TYPE = "Advancement type";
    /**
     * Advancement type labels returned by getMiningFrontAdvancementTypeName.
     */
    public static final String EXCAVATION = "Excavation";
    public static final String COMPOSITE = "Composite";
    public static final String BACKFILL = "Backfill";
    public static final String CLEANING = "Cleaning";
    public static final String MOBILE_FEEDERS = "Mobile feeders";

    /**
     * Tag value applied to equipment groups that carry the cost-per-installed-volume element, kept
     * separate from that element's display label on the next line.
     */
    public static final String COST_PER_INSTALLED_VOLUME_TAG = "COST_PER_INSTALLED_VOLUME";
    public static final String COST_PER_INSTALLED_VOLUME = "Cost per installed volume";
}
