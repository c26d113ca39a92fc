/*
 * Builds the statistics views for the stopes of an underground simulation: a table of the model's
 * mining fronts, a detailed table of stats slots, a Gantt chart of each stope's slot history and a
 * bar chart of how each stope's time splits across states. Most values are read from features on a
 * MiningFront through calculateIfFeaturePresent, with a zero, empty list or empty string when the
 * feature is absent. Backfill stopes report NaN for remaining material. Colors and texts come from
 * the inherited slotsTo… mappings. addTableViewColumns creates calloutsTableManager, which
 * onTableContextMenu later queries, so the table columns must be built before a context menu
 * opens.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.application.parts.simulation.CalloutsTableManager;
import com.quanotec.minetwin.application.parts.simulation.MiningFrontPart;
import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatsMiningFrontFeature;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.underground.application.parts.simulation.StopeLogicPart;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.application.utils.UndergroundMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWorkStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeProcessingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitDependencyStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForBlastingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForContinuousMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForHaulageStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeWaitForScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.quanotec.utils.Colors.green;
import static com.quanotec.utils.Colors.interpolateColor;
import static com.quanotec.utils.Colors.red;
import static com.quanotec.utils.Colors.white;
import static com.quanotec.utils.Colors.yellow;
import static com.quanotec.utils.Utils.zidz;
import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.util.stream.Collectors.joining;

public class StopesStatsPart  extends MiningFrontPart<MiningFront, MiningFrontStatsSlot, Model> {

    /**
     * Null until addTableViewColumns runs; it is then bound to that table and to this part's
     * model, elements and 2D part class.
     */
    public CalloutsTableManager<MiningFront, Model> calloutsTableManager;

    /**
     * Slot classes passed to the bar set as its states, in this order; each is looked up by
     * getStatePercentage in the stope's time-in-states accumulator. Subclasses can supply a
     * different list by overriding getSlotsToBeShownOnBarChart.
     */
    protected List<Class<? extends MiningFrontStatsSlot>> slotsToBeShownOnBarChart = Arrays.asList(
        MiningFrontAdvancementDelayStatsSlot.class,
        StopeWaitDependencyStatsSlot.class,
        StopeWaitForDrillingStatsSlot.class,
        StopeWaitForChargingStatsSlot.class,
        StopeWaitForBlastingStatsSlot.class,
        StopeWaitForHaulageStatsSlot.class,
        StopeWaitForAuxWorkStatsSlot.class,
        StopeWaitForRoofBoltingStatsSlot.class,
        StopeWaitForScalingStatsSlot.class,
        StopeWaitForContinuousMiningStatsSlot.class,
        StopeDrillingStatsSlot.class,
        StopeChargingStatsSlot.class,
        StopeBlastingStatsSlot.class,
        StopeHaulageStatsSlot.class,
        StopeRoofBoltingStatsSlot.class,
        StopeAuxWorkStatsSlot.class,
        StopeScalingStatsSlot.class,
        StopeContinuousMiningStatsSlot.class
    );

    /**
     * Progress of the active feature, as completed work and completed plus remaining work passed
     * to zidz; features with no entry get 0.0. For example, 6 drilled wells with 4 remaining gives
     * zidz(6, 10). Haulage compares hauled mass with hauled mass plus the bunker's animation
     * contents, not with a remaining count.
     */
    protected Mapping<Feature, Double> featureProgressMapping = Mapping.of(Feature.class, 0.0)
            .map(AuxWorkStopeFeature.class, f -> zidz(f.getFinishedAuxWorksCount(), f.getFinishedAuxWorksCount() + f.getRemainingAuxWorks().size()))
            .map(HaulageStopeFeature.class, f -> zidz(f.getHauledMaterial().getSum(), f.getHauledMaterial().getSum() + f.getBunker().getAnimationContentsAmount()))
            .map(DrillingStopeFeature.class, f -> zidz(f.getCompletedWellsCount(), f.getCompletedWellsCount() + f.getRemainingWellsCount()))
            .map(ChargingStopeFeature.class, f -> zidz(f.getCompletedWellsCount(), f.getCompletedWellsCount() + f.getRemainingWellsCount()))
            .map(RoofBoltingStopeFeature.class, f -> zidz(f.getCompletedBoltsCount(), f.getCompletedBoltsCount() + f.getRemainingBoltsCount()))
            .map(ScalingStopeFeature.class, f -> zidz(f.getCompletedSquareMeters(), f.getCompletedSquareMeters() + f.getRemainingSquareMeters()))
            .map(ShotcretingStopeFeature.class, f -> zidz(f.getCompletedVolume(), f.getCompletedVolume() + f.getRemainingVolume()))
            .defaultValue(0.0);

    protected List<Class<? extends MiningFrontStatsSlot>> getSlotsToBeShownOnBarChart() {
        return slotsToBeShownOnBarChart;
    }

    protected Mapping<Feature, Double> getFeatureProgressMapping() {
        return featureProgressMapping;
    }

    /**
     * Table rows and chart inputs are all the model's mining fronts, not only stopes with stats.
     */
    @Override
    protected List<MiningFront> getElements(Model model) {
        return model.getMiningFronts();
    }

    /**
     * Returns one Gantt set holding a single row named after the stope. The slots are supplied
     * lazily, and the DYNAMIC update policy lets the set refresh as the simulation adds slots.
     * Labels show start time, duration in hours, tonnes, details, state text, work quantity and
     * equipment at seven positions around each bar.
     */
    @Override
    protected List<GanttVisualSet<?>> createGanttVisualSets(MiningFront stope) {
        List<GanttVisualSet<?>> result = new ArrayList<>();
        GanttChartRow row = new GanttChartRow(stope.getName());
        result.add(
                VisualSets.gantt(stope.getName() + " " + UndergroundMessages.messages().ACTIAL.toLowerCase(),
                row, Utils.supplier(getStopeStatsSlots(stope)))
                        .setBackgroundColor(slotsToColors()::apply)
                        .addLabel(LabelSide.TOP_LEFT, s -> Formats.getDefaultFormats().hoursMinutes(s.miningFront().timeToDate(s.beginTime())))
                        .addLabel(LabelSide.TOP_CENTER, s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS))
                        .addLabel(LabelSide.TOP_RIGHT, slotsToTonnesText()::apply)
                        .addLabel(LabelSide.MIDDLE_LEFT, slotsToDetailsText()::apply)
                        .addLabel(LabelSide.MIDDLE_CENTER, slotsToTexts()::apply)
                        .addLabel(LabelSide.BOTTOM_LEFT, slotsToWorkQuantityText()::apply)
                        .addLabel(LabelSide.BOTTOM_RIGHT, slotsToEquipmentText()::apply)
                        .setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
        );
        return result;
    }

    /**
     * Adds the main table columns in display order; the callout column follows the name column
     * because the manager is created right after it.
     */
    protected void addTableViewColumns(EditableTable<MiningFront> tableView) {
        tableView.column(MiningFront::getName).name(UndergroundMessages.messages().STATS_BLOCK_IDENTIFIER);
        calloutsTableManager = new CalloutsTableManager<>(modelService, window, partService, messageManager, tableView,
                this::getModel, this::getElements, this::getPart2DClass);
        calloutsTableManager.createCalloutColumn(tableView);
        tableView.column(s -> s.getMineArea().getName()).name(UndergroundMessages.messages().MINE_SEGMENT__MINE_AREA);
        tableView.column(this::getStopeType).name(UndergroundMessages.messages().STATS_BLOCK_TYPE);
        tableView.column(this::getStopeAdvancementTypeName).name(UndergroundMessages.messages().STATS_STOPE_ADVANCEMENT_TYPE);
        tableView.column(this::getStopeLength).name(UndergroundMessages.messages().MINING_FRONT__LENGTH).format(Formats.getDefaultFormats()::noDecimals);
        // Text and background of the state cell both come from the stope's current stats slot, so
        // they stay in step.
        tableView.column(stope -> slotsToTexts().apply(stope.getFeature(StatsStopeFeature.class).getCurrentSlot())).name(UndergroundMessages.messages().STATS_BLOCK_STATE).width(150).backgroundColor(stope -> slotsToColors().apply(stope.getFeature(StatsStopeFeature.class).getCurrentSlot()));
        tableView.column(s -> getStopeEquipmentName(s)).name(UndergroundMessages.messages().EQUIPMENT);

        // Start and completed dates convert simulation time through the stope's engine; with no
        // stats feature both times are 0.
        tableView.column(stope -> stope.engine().timeToDate(getMiningStartedTime(stope))).name(UndergroundMessages.messages().STATS_BLOCK_MINING_STARTED_DATE).format(Formats.getDefaultFormats()::dayMonthLongYear);
        tableView.column(stope -> stope.engine().timeToDate(getMiningCompletedTime(stope))).name(UndergroundMessages.messages().STATS_BLOCK_MINING_COMPLETED_DATE).format(Formats.getDefaultFormats()::dayMonthLongYear);
        // Duration in days is the difference of completed and started time divided by the engine's
        // day length. For example, a start at 0 and completion at 10 days gives 10.
        tableView.column(stope -> (getMiningCompletedTime(stope) - getMiningStartedTime(stope)) / stope.engine().day()).name(UndergroundMessages.messages().STATS_BLOCK_MINING_DURATION_DAYS).width(100).format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(this::getHauledMaterialMass).name(UndergroundMessages.messages().STATS_BLOCK_EXTRACTED_TONNES).format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(this::getVerticalMetersDrilled).name(UndergroundMessages.messages().STATS_STOPE__VERTICAL_DRILLED_METERS).format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(this::getHorizontalMetersDrilled).name(UndergroundMessages.messages().STATS_STOPE__HORIZONTAL_DRILLED_METERS).format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(this::getMetersAdvanced).name(UndergroundMessages.messages().STATS_STOPE__ADVANCED_METERS).format(Formats.getDefaultFormats()::noDecimals);


        tableView.column(this::getRemainingMaterialMass).name(UndergroundMessages.messages().STATS_REMAINING_VOLUME_TONNES).format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(this::getRemainingMaterialVolume).name(UndergroundMessages.messages().STATS_REMAINING_VOLUME_M3).format(Formats.getDefaultFormats()::noDecimals);


        // The plan column samples the plan at the stope's current time, the same instant the
        // deviation column uses.
        tableView.column(s -> getMiningFrontPlannedMass(s, s.time())).name(UndergroundMessages.messages().STATS_PLAN).format(Formats.getDefaultFormats()::noDecimals);
        // The deviation value is computed twice, once for the text and once for the color passed
        // to getPlanActualDeviationColor.
        tableView.column(this::getPlanActualDeviation).name(UndergroundMessages.messages().STATS_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION).format(Formats.getDefaultFormats()::percentSign).backgroundColor(s -> getPlanActualDeviationColor(getPlanActualDeviation(s)));
        tableView.column(this::getMaterialQuality).name(UndergroundMessages.messages().STATS_BLOCK_QUALITY).format(Formats.getDefaultFormats()::percentTwoDecimals);
        tableView.column(this::getMaterialDensity).name(UndergroundMessages.messages().STATS_BLOCK_DENSITY).format(Formats.getDefaultFormats()::twoDecimals);

        // The background is an Accumulator of the current state's color weighted by the active
        // feature's progress and a light grey weighted by one minus that progress. At 0.3 progress
        // the weights are 0.3 and 0.7.
        tableView.column(this::getStopeWorkStatus).name(UndergroundMessages.messages().STATS_STOPE_WORKS_STATUS).width(200).backgroundColor((stope, state) -> Accumulator.of(slotsToColors().apply(stope.getFeature(StatsStopeFeature.class).getCurrentSlot()), getFeatureProgressMapping().apply(stope.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature()), new Color(220, 220, 220), 1 - getFeatureProgressMapping().apply(stope.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature())));
    }

    /**
     * Extends the inherited slot columns with end offset and equipment.
     */
    @Override
    protected void addDetailedTableViewColumns(EditableTable<MiningFrontStatsSlot> tableView) {
        super.addDetailedTableViewColumns(tableView);
        // Processing slots show their end offset, or an empty string when it is NaN; every other
        // slot shows 0.0.
        tableView.column(e -> e instanceof StopeProcessingStatsSlot slot ? (Double.isNaN((slot.getEndOffset())) ? "" : (Double)slot.getEndOffset()) : (double)0).name(UndergroundMessages.messages().STATS_END_OFFSET).width(100);
        // Only slots implementing EquipmentsSlot list equipment names; others show an empty
        // string.
        tableView.column(e -> e instanceof EquipmentsSlot slot ? getEquipmentsNames(slot.getEquipments()) : "").name(UndergroundMessages.messages().EQUIPMENT).width(100);
    }

    /**
     * When no feature is active, three cases are checked in order: an unavailable dependency, a
     * DrillChargeBlastHaul stope waiting for charging, and a cleared stope. The first two report
     * blocked with the remaining tonnes and the third reports cleared. If a feature is active, or
     * none of the cases match, the status comes from stopeFeaturesToStatusStrings, which then
     * receives null when nothing is active.
     */
    protected String getStopeWorkStatus(MiningFront stope) {
        ActiveMiningFrontFeature currentlyActiveOrStartedFeature = stope.getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature();
        if (currentlyActiveOrStartedFeature == null) {
            // The false fallback means stopes without a dependency feature skip this case.
            if (stope.calculateIfFeaturePresent(DependencyMiningFrontFeature.class, f -> !f.isAvailable(), false)) {
                double remainingMaterialMass = getRemainingMaterialMass(stope);
                // Remaining mass is NaN only for backfill stopes, so they show "blocked" without
                // tonnes.
                if (Double.isNaN(remainingMaterialMass)) {
                    return UndergroundMessages.messages().STATS_STOPE_BLOCKED;
                }
                return UndergroundMessages.messages().STATS_STOPE_BLOCKED + ", "
                        + Formats.getDefaultFormats().noDecimals(remainingMaterialMass) + " "
                        + UndergroundMessages.messages().TONNES_REMAINING;
            } else if (stope.calculateIfFeaturePresent(
                    ControlFeature.class,
                    f -> f.currentState() == DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING,
                    false)
            ) {
                return UndergroundMessages.messages().STATS_STOPE_BLOCKED + ", "
                        + Formats.getDefaultFormats().noDecimals(getRemainingMaterialMass(stope)) + " "
                        + UndergroundMessages.messages().TONNES_REMAINING;
            } else if (stope.calculateIfFeaturePresent(
                    ControlFeature.class,
                    f -> f.currentState() == ControlFeature.State.CLEARED,
                    false)
            ) {
                return UndergroundMessages.messages().STATS_STOPE_CLEARED;
            }
        }
        return stopeFeaturesToStatusStrings().apply(currentlyActiveOrStartedFeature);
    }

    /**
     * The type name needs UndergroundMappings; any other mappings give an empty string.
     */
    protected String getStopeType(MiningFront stope) {
        if (mappings instanceof UndergroundMappings ugMappings) return ugMappings.getStopeType(stope);
        return "";
    }

    protected String getStopeAdvancementTypeName(MiningFront stope) {
        if (mappings instanceof UndergroundMappings ugMappings) return ugMappings.getMiningFrontAdvancementTypeName(stope);
        return "";
    }

    /**
     * Names are joined with ", " in the order of getStopeEquipments.
     */
    protected String getStopeEquipmentName(MiningFront s) {
        return getStopeEquipments(s).stream().map(e -> getMiningEquipmentName(e)).collect(joining(", "));
    }

    /**
     * Collects the equipment currently assigned by six features, in the order continuous miner,
     * roof bolting, drilling, charging, scaling and shotcreting, then flattens them into one list.
     * An absent feature, or a continuous miner feature with no current machine, adds nothing.
     */
    protected List<? extends Equipment> getStopeEquipments(MiningFront s) {
        return List.<List<? extends Equipment>>of(
                s.calculateIfFeaturePresent(ContinuousMiningStopeFeature.class, f -> f.getCurrentContinuousMiner() == null ? new ArrayList<>() : List.<Equipment>of(f.getCurrentContinuousMiner()), new ArrayList<Equipment>()),
                s.calculateIfFeaturePresent(RoofBoltingStopeFeature.class, f -> f.getCurrentRoofBoltingEquipments(), new ArrayList<Equipment>()),
                s.calculateIfFeaturePresent(DrillingStopeFeature.class, f -> f.getCurrentDrillingMachines(), new ArrayList<Equipment>()),
                s.calculateIfFeaturePresent(ChargingStopeFeature.class, f -> f.getCurrentChargers(), new ArrayList<Equipment>()),
                s.calculateIfFeaturePresent(ScalingStopeFeature.class, f -> f.getCurrentScalers(), new ArrayList<Equipment>()),
                s.calculateIfFeaturePresent(ShotcretingStopeFeature.class, f -> f.getCurrentShotcreteMachines(), new ArrayList<Equipment>())
        )
                .stream().flatMap(e -> e.stream()).toList();
    }

    protected double getStopeLength(MiningFront s) {
        return s.getPath().getLength();
    }

    /**
     * Returns an empty string for null so the joined list keeps its separators without printing
     * "null".
     */
    protected String getMiningEquipmentName(Equipment equipment) {
        if (equipment == null) return "";
        return equipment.getName();
    }

    /**
     * Only a MiningFrontsPlan gives a per-front planned mass, read from its curve at the given
     * time; no plan or another plan type gives 0.
     */
    protected double getMiningFrontPlannedMass(MiningFront stope, double time) {
        if (stope.getModel().getProductionPlan() != null) {
            if (stope.getModel().getProductionPlan() instanceof MiningFrontsPlan miningFrontsPlan)
                return miningFrontsPlan.getMiningFrontMass(stope).valueAt(time);
        }
        return 0;
    }

    /**
     * Copies each front's stats slots into a new list and concatenates them in front order. Fronts
     * without StatsMiningFrontFeature add nothing, and Stream.toList makes the result
     * unmodifiable.
     */
    protected List<MiningFrontStatsSlot> getChartTableContents(List<MiningFront> elements) {
        return elements.stream()
                .flatMap(e -> e.calculateIfFeaturePresent(StatsMiningFrontFeature.class, f -> new ArrayList<>(f.getSlots()), new ArrayList<MiningFrontStatsSlot>()).stream())
                .toList();
    }

    protected String getPartContainer() {
        return appState.getLogicPartsPathContainer();
    }

    /**
     * Adds menu items only when a row is under the cursor. Opening the stope logic part targets
     * the simulation schedule part stack. Navigation is offered only when the callouts manager
     * reports callouts visible in the active perspective, and it sends a SHOW_ON_MAP message with
     * the stope.
     */
    protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<MiningFront> context) {
        if (context.item() != null) {
            MenuUtils.addSeparatorMenuItem(context.menu());

            MenuUtils.addCommandMenuItem(context.menu(), UndergroundMessages.messages().SHOW_LOGIC_FOR + " " + context.item().getName(), () -> {
                messageManager.showPart(StopeLogicPart.class, context.item(), appState.getSimulationSchedulePartStackId());
            });

            if (calloutsTableManager.isCalloutsVisible(modelService.getActivePerspective(window).getElementId())) {
                MenuUtils.addCommandMenuItem(context.menu(), UndergroundMessages.messages().NAVIGATE_TO, () -> messageManager.send("SHOW_ON_MAP", context.item()));
            }
        }
    }

    /**
     * Builds one bar per stope over the configured slot classes, each sized by getStatePercentage.
     * Middle labels show that share with two decimals in white at size 10, and colors and legend
     * texts are looked up by class.
     */
    protected BarVisualSet<?, ?> createBarVisualSet(List<MiningFront> stopes) {
        return new BarVisualSet<>("Bar chart", Utils.supplier(stopes), this::getStatePercentage, getSlotsToBeShownOnBarChart())
                .setBackgroundColor(slotsToColors().toClassesMap()::apply)
                .setLabelText(LabelSide.MIDDLE_CENTER, (b, o) -> Formats.getDefaultFormats().percentTwoDecimals(getStatePercentage(b, o)), (b, o) -> 10., (b, o) -> white)
                .setLegendLabelText(slotsToTexts().toClassesMap()::apply);
    }

    /**
     * Returns the live slot list of the stats feature, or an immutable empty list when the stope
     * has none.
     */
    protected List<MiningFrontStatsSlot> getStopeStatsSlots(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getSlots(), Collections.emptyList());
    }

    protected double getMiningCompletedTime(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getCompletedTime(), 0.);
    }

    protected double getMiningStartedTime(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getStartedTime(), 0.);
    }

    /**
     * Hauled mass is clamped at 0, so a negative accumulated sum shows as 0 t and also feeds 0
     * into the deviation.
     */
    protected double getHauledMaterialMass(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> max(0, f.getHauledMaterial().getSum()), 0.);
    }

    protected double getVerticalMetersDrilled(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getVerticalDrilledMeters(), 0.);
    }

    protected double getHorizontalMetersDrilled(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getHorizontalDrilledMeters(), 0.);
    }

    /**
     * Reads the cumulative advancement series at the stope's current time, not its final value.
     */
    protected double getMetersAdvanced(MiningFront stope) {
        return stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getMetersAdvancedCumulative().valueAt(stope.time()), 0.);
    }

    /**
     * Backfill stopes return NaN here; getStopeWorkStatus relies on that to omit tonnes. Other
     * stopes clamp a negative remaining sum to 0.
     */
    protected double getRemainingMaterialMass(MiningFront stope) {
        if (stope.hasFeature(BackfillStopeFeature.class)) {
            return Double.NaN;
        }
        return max(0, stope.getTotalRemainingMaterial().getSum());
    }

    /**
     * Volume follows the same backfill rule as the mass, but it is not clamped.
     */
    protected double getRemainingMaterialVolume(MiningFront stope) {
        if (stope.hasFeature(BackfillStopeFeature.class)) {
            return Double.NaN;
        }
        return Material.getVolume(stope.getTotalRemainingMaterial());
    }

    /**
     * Quality and density both come from the RockStopeFeature material mix; without that feature
     * an empty Accumulator is passed to Material.
     */
    protected double getMaterialQuality(MiningFront stope) {
        return Material.getQuality(stope.calculateIfFeaturePresent(RockStopeFeature.class, f -> f.getMaterialMix(), new Accumulator<Material>()));
    }

    protected double getMaterialDensity(MiningFront stope) {
        return Material.getDensity(stope.calculateIfFeaturePresent(RockStopeFeature.class, f -> f.getMaterialMix(), new Accumulator<Material>()));
    }

    /**
     * Passes hauled minus planned, and planned, to zidz. For example, 1200 t hauled against 1000 t
     * planned gives zidz(200, 1000). When no front plan exists the planned mass is 0 for both
     * arguments.
     */
    protected double getPlanActualDeviation(MiningFront stope) {
        return zidz(getHauledMaterialMass(stope) - getMiningFrontPlannedMass(stope, stope.time()), getMiningFrontPlannedMass(stope, stope.time()));
    }

    /**
     * Deviations are colored by size, whatever their sign. Below 0.1 the color moves from green
     * toward yellow; for example 0.05 gives 0.05 / 0.1 = 0.5, halfway. From 0.1 it moves from
     * yellow toward red over the next 0.9; for example 0.55 gives (0.55 − 0.1) / 0.9 = 0.5. Both
     * results are brightened.
     */
    protected Color getPlanActualDeviationColor(double planActualDeviation) {
        double absPlanActualDeviation = abs(planActualDeviation);
        if (absPlanActualDeviation < 0.1) return interpolateColor(absPlanActualDeviation / .1, green, yellow).brighter();
        return interpolateColor(((absPlanActualDeviation - 0.1) / .9), yellow, red).brighter();
    }

    /**
     * Share of the stope's total state time spent in one state: the state's accumulated time and
     * the sum over all states go to zidz. For example, 3 h drilling out of 12 h gives zidz(3, 12).
     * Without a stats feature an empty accumulator is used.
     */
    protected double getStatePercentage(MiningFront stope, Object state)
    {
        var accumulator = stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getTimeInStates(), new Accumulator<Object>());
        return zidz(accumulator.get(state), accumulator.getSum());
    }

    /**
     * Passed to the callouts manager as the 2D part it works with.
     */
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    /**
     * Delegates to the inherited mappings so subclasses can override the stoppage names for this
     * part.
     */
    protected Mapping<Stoppage.Type, String> stoppageTypesToNames() {
        return mappings.stoppageTypesToNames();
    }

}
