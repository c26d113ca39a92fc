/*
 * Builds and refreshes a read-only SWT tree table of simulation cost statistics. Setup registers
 * the equipment groups, defines the columns, hooks the table into the stats view updater and
 * subscribes to SHOW_MODEL. When a model arrives, onShowModel stores it and addParameters rebuilds
 * the rows: one total row with fixed, variable and capital section rows, each with one row per
 * non-empty equipment group. Rows hold suppliers rather than numbers, so each redraw reads the
 * current model. The indicators list and the childrens map together define the tree and must
 * always be rebuilt together.
 */
package com.quanotec.minetwin.application.parts.simulation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static com.quanotec.utils.format.Formats.getDefaultFormats;

import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.application.utils.CostsStatisticsRow;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.utils.Utils;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

/**
 * Generic over the model type so the equipment extractors and onShowModel work on a Model subtype;
 * every builder method is protected so a subclass can extend the hierarchy.
 */
public class CostsStatisticsPart<M extends Model> {

    /**
     * Created in createComposite; stays null until then.
     */
    protected Tree<CostsStatisticsRow> treeView;
    protected M model;

    /**
     * Top-level rows; this same list instance is handed to the tree, so addParameters refills it
     * in place instead of replacing it.
     */
    protected List<CostsStatisticsRow> indicators = new ArrayList<>();
    /**
     * Maps a parent row to its child rows; the tree reads children through this map, and the
     * insertion order of each list is the display order.
     */
    protected Map<CostsStatisticsRow, List<CostsStatisticsRow>> childrens = new HashMap<>();
    /**
     * Section rows are kept in fields because the per-group builders attach to them; each must be
     * assigned before its group rows are added.
     */
    protected CostsStatisticsRow fixedCosts;
    protected CostsStatisticsRow totalCosts;
    protected CostsStatisticsRow variableCosts;
    protected CostsStatisticsRow capitalCosts;
    /**
     * Localized group label to a function that pulls that group's equipment from the model;
     * LinkedHashMap keeps group rows in registration order.
     */
    protected Map<String, Function<M, List<? extends Equipment>>> namesToEquipments = new LinkedHashMap<>();

    @Inject
    protected MessageManager messageManager;

    @Inject
    protected IViewUpdaterService viewUpdaterService;

    /**
     * Runs once after injection; the parent composite is supplied by the container.
     */
    @PostConstruct
    public void createComposite(Composite parent) {
        // Groups must be registered before any model arrives, or the sections would get no group
        // rows.
        fillNamesToEquipments();
        // For a leaf row, computeIfAbsent stores and returns an empty list, so the tree sees no
        // children instead of null.
        treeView = Trees.readonly(indicators)
                .parent(parent)
                .childrenExtractor(t -> childrens.computeIfAbsent(t, x -> new ArrayList<>()))
                .create();
        treeView.column(p -> p.getCategory())
                .width(250)
                .name(messages().COSTS_CATEGORY)
                .tooltip(messages().COSTS_CATEGORY);
        treeView.column(p -> p.getBasis())
                .width(140)
                .name(messages().COSTS_BASIS)
                .tooltip(messages().COSTS_BASIS);
        // Section rows report a NaN basis, which the formatter turns into an empty cell.
        treeView.column(p -> p.getBasisValueExtractor().get())
                .width(100)
                .name(messages().COSTS_BASIS_VALUE)
                .tooltip(messages().COSTS_BASIS_VALUE)
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v));
        treeView.column(p -> p.getTotalCostExtractor().get())
                .width(100)
                .name(String.format(messages().COSTS_TOTAL_COST, messages().CURRENCY))
                .tooltip(String.format(messages().COSTS_TOTAL_COST, messages().CURRENCY))
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v))
                .pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
        // Average cost per basis unit, computed by Utils.zidz from the row's total cost and basis
        // value.
        treeView.column(p -> Utils.zidz(p.getTotalCostExtractor().get(), p.getBasisValueExtractor().get()))
                .width(100)
                .name(String.format(messages().COSTS_AVERAGE_COST_PER_BASIS, messages().CURRENCY))
                .tooltip(String.format(messages().COSTS_AVERAGE_COST_PER_BASIS, messages().CURRENCY))
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v));
        // Daily average uses the model's simulated day count, read at each redraw.
        treeView.column(p -> Utils.zidz(p.getTotalCostExtractor().get(), getSimulatedDays()))
                .width(100)
                .name(String.format(messages().COSTS_AVERAGE_DAILY_COST, messages().CURRENCY))
                .tooltip(String.format(messages().COSTS_AVERAGE_DAILY_COST, messages().CURRENCY))
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v))
                .pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
        // Monthly and annual figures scale the daily average by 30 and 365; for example, 200 per
        // day becomes 6000 monthly and 73000 annually.
        treeView.column(p -> Utils.zidz(p.getTotalCostExtractor().get(), getSimulatedDays()) * 30)
                .width(100)
                .name(String.format(messages().COSTS_AVERAGE_MONTHLY_COST, messages().CURRENCY))
                .tooltip(String.format(messages().COSTS_AVERAGE_MONTHLY_COST, messages().CURRENCY))
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v))
                .pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
        treeView.column(p -> Utils.zidz(p.getTotalCostExtractor().get(), getSimulatedDays()) * 365)
                .width(100)
                .name(String.format(messages().COSTS_AVERAGE_ANNUAL_COST, messages().CURRENCY))
                .tooltip(String.format(messages().COSTS_AVERAGE_ANNUAL_COST, messages().CURRENCY))
                .format(v -> Double.isNaN(v) ? "" : getDefaultFormats().kmb(v))
                .pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
        // The updater gets a refresh action that re-pushes indicators, plus checks for whether the
        // parent is visible and whether it is disposed.
        viewUpdaterService.getStatsUpdater().addView(
                () -> { treeView.setData(indicators); },
                () -> com.quanotec.minetwin.application.utils.Utils.isVisible(parent),
                () -> parent.isDisposed()
        );
        // The handler receives the model carried by SHOW_MODEL and triggers the full rebuild.
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    /**
     * Registers the four default groups in the order conveyors, trains, rail-veyors, crushers;
     * that order carries into every section.
     */
    protected void fillNamesToEquipments() {
        namesToEquipments.put(messages().COSTS_CONVEYORS,  (m -> m.getConveyors()));
        namesToEquipments.put(messages().TRAINS, (m -> m.getTrains()));
        namesToEquipments.put(messages().RAIL_VEYORS, (m -> m.getRailVeyors()));
        namesToEquipments.put(messages().COSTS_CRUSHERS, (m -> m.getCrushers()));
    }

    /**
     * Delegates to the current model, so it needs a model to have been shown first.
     */
    protected double getSimulatedDays() {
        return model.getSimulatedDays();
    }

    /**
     * Months are approximated as 30 days; 45 simulated days give 1.5 months.
     */
    protected double getSimulatedMonths() {
        return getSimulatedDays() / 30;
    }

    /**
     * Clears rows, parent links and section fields first, so a null model leaves an empty tree
     * rather than stale rows. Sections are then added in the order fixed, variable, capital.
     */
    protected void addParameters(List<CostsStatisticsRow> indicators) {
        indicators.clear();
        childrens.clear();
        totalCosts = null;
        fixedCosts = null;
        variableCosts = null;
        capitalCosts = null;
        if (model != null) {
            // The suppliers read the model field at call time, not the model captured at build
            // time.
            totalCosts = new CostsStatisticsRow(
                    messages().COSTS_TOTAL,
                    "",
                    () -> Double.NaN,
                    () -> model.getTotalCosts()
            );
            indicators.add(totalCosts);
            addFixedCosts(totalCosts);
            addVariableCosts(totalCosts);
            addCapitalCosts(totalCosts);
        }
    }

    /**
     * The parameter shadows the field of the same name; both refer to the row just built in
     * addParameters.
     */
    protected CostsStatisticsRow addFixedCosts(CostsStatisticsRow totalCosts) {
        fixedCosts = addEquipmentAddStatRow(totalCosts,
                messages().COSTS_FIXED,
                "",
                () -> Double.NaN,
                () -> this.model.getFixedCosts());
        // Each group's extractor is applied twice: once to skip empty groups and once to pass the
        // list on. Empty groups therefore get no row.
        namesToEquipments.entrySet().stream()
                .filter(pair -> !pair.getValue().apply(model).isEmpty())
                .forEach(pair -> addEquipmentFixedCosts(pair.getKey(),
                        pair.getValue().apply(model)));
        return fixedCosts;
    }

    /**
     * Fixed costs get a single leaf row per group whose basis is equipment-months; for example, 3
     * conveyors over 45 days give 3 × 1.5 = 4.5. The row is attached to the fixedCosts field, so
     * addFixedCosts must set that field first.
     */
    protected CostsStatisticsRow addEquipmentFixedCosts(String name, List<? extends Equipment> equipments) {
        CostsStatisticsRow row = new CostsStatisticsRow(
                name,
                messages().COSTS_BASIS_UNIT_MONTHS,
                () -> equipments.size() * getSimulatedMonths(),
                () -> getCostsParameter(equipments, f -> f.getFixedCosts()));
        childrens.computeIfAbsent(fixedCosts, c -> new ArrayList<>()).add(row);
        return row;

    }

    /**
     * Same pattern as fixed costs, but each group row gets a breakdown subtree built by
     * addEquipmentVariableCosts.
     */
    protected CostsStatisticsRow addVariableCosts(CostsStatisticsRow totalCosts) {
        variableCosts = addEquipmentAddStatRow(totalCosts,
                messages().COSTS_VARIABLE,
                "",
                () -> Double.NaN,
                () -> this.model.getVariableCosts());
        namesToEquipments.entrySet().stream()
                .filter(pair -> !pair.getValue().apply(model).isEmpty())
                .forEach(pair -> addEquipmentVariableCosts(pair.getKey(),
                        pair.getValue().apply(model)));
        return variableCosts;
    }

    /**
     * The group row carries the group's summed variable costs. Its children are always shift,
     * hours, maintenance, failure and downtime rows; distance, fuel and power rows are added only
     * when the checks below match.
     */
    protected CostsStatisticsRow addEquipmentVariableCosts(String name, List<? extends Equipment> equipments) {
        CostsStatisticsRow equipmentVariableCosts = addEquipmentAddStatRow(
                variableCosts,
                name,
                "",
                () -> Double.NaN,
                () -> getCostsParameter(equipments, f -> f.getVariableCosts()));
        addEquipmentAddStatRow(
                equipmentVariableCosts,
                messages().COSTS_SHIFT_BASED,
                messages().COSTS_BASIS_ACTIVE_SHIFTS,
                () -> getCostsParameter(equipments, f -> (double) f.getActiveShifts()),
                () -> getCostsParameter(equipments, f -> f.getActiveShiftCost()));
        addEquipmentAddStatRow(
                equipmentVariableCosts,
                messages().COSTS_HOURS_BASED,
                messages().COSTS_BASIS_WORKING_HOURS,
                () -> getCostsParameter(equipments, f -> f.getWorkingHours()),
                () -> getCostsParameter(equipments, f -> f.getWorkHourCost()));
        // The distance row appears if at least one member is a GraphAgentEquipment.
        if (equipments.stream()
                .anyMatch(e -> e instanceof GraphAgentEquipment)) {
            // Each member's distance is divided by 1000 before summing; for example, 2500 and 1500
            // give 4.0.
            addEquipmentAddStatRow(
                    equipmentVariableCosts,
                    messages().COSTS_DISTANCE_BASED,
                    messages().COSTS_BASIS_DISTANCE_TRAVELED,
                    () -> getCostsParameter(equipments, f -> f.getDistanceTraveled() / 1000),
                    () -> getCostsParameter(equipments, f -> f.getDistanceTraveledCost()));
        }
        // Equipment without an energy consumption feature yields the default false, so it never
        // triggers the fuel row by itself.
        if (equipments.stream()
                .anyMatch(e -> (boolean) e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        f -> f.getPowerSourceRecord() instanceof FuelEnergySourceRecord,
                        false))) {
            // Once the row exists, the sums cover every group member, including members with other
            // power sources, through their CostsFeature values.
            addEquipmentAddStatRow(
                    equipmentVariableCosts,
                    messages().COSTS_FUEL,
                    messages().COSTS_BASIS_FUEL_CONSUMED,
                    () -> getCostsParameter(equipments, f -> f.getConsumedFuel()),
                    () -> getCostsParameter(equipments, f -> f.getFuelCost()));
        }
        // Either battery record type, fixed or swappable, is enough to add the power row.
        if (equipments.stream()
                .anyMatch(e -> (boolean) e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        f -> f.getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord ||
                                f.getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord,
                        false))) {
            addEquipmentAddStatRow(
                    equipmentVariableCosts,
                    messages().COSTS_POWER,
                    messages().COSTS_BASIS_POWER_CONSUMED,
                    () -> getCostsParameter(equipments, f -> f.getConsumedPower()),
                    () -> getCostsParameter(equipments, f -> f.getPowerCost()));
        }
        // The count-based bases are cast to double so they can share the summing helper with the
        // cost values.
        addEquipmentAddStatRow(
                equipmentVariableCosts,
                messages().COSTS_MAINTENANCE,
                messages().COSTS_BASIS_MAINTENANCES,
                () -> getCostsParameter(equipments, f -> (double) f.getMaintenancesCount()),
                () -> getCostsParameter(equipments, f -> f.getMaintenanceCost()));
        addEquipmentAddStatRow(
                equipmentVariableCosts,
                messages().COSTS_FAILURE,
                messages().COSTS_BASIS_FAILURES,
                () -> getCostsParameter(equipments, f -> (double) f.getFailuresCount()),
                () -> getCostsParameter(equipments, f -> f.getFailureCost()));
        addEquipmentAddStatRow(
                equipmentVariableCosts,
                messages().COSTS_DOWNTIMES,
                messages().COSTS_BASIS_DOWNTIMES,
                () -> getCostsParameter(equipments, f -> (double) f.getScheduledDowntimeCount()),
                () -> getCostsParameter(equipments, f -> f.getScheduledDowntimeCost()));
        return equipmentVariableCosts;
    }

    /**
     * Mirrors the fixed and variable sections; the capitalCosts field must be set before the group
     * rows are attached to it.
     */
    protected CostsStatisticsRow addCapitalCosts(CostsStatisticsRow totalCosts) {
        capitalCosts = addEquipmentAddStatRow(totalCosts,
                messages().COSTS_CAPITAL,
                "",
                () -> Double.NaN,
                () -> this.model.getCapitalCosts());
        namesToEquipments.entrySet().stream()
                .filter(pair -> !pair.getValue().apply(model).isEmpty())
                .forEach(pair -> addEquipmentCapitalCosts(pair.getKey(),
                        pair.getValue().apply(model)));
        return capitalCosts;
    }

    /**
     * Each group row has exactly two children, for commissioning and decommissioning, with event
     * counts as the basis.
     */
    protected CostsStatisticsRow addEquipmentCapitalCosts(String name, List<? extends Equipment> equipments) {
        CostsStatisticsRow equipmentCapitalCosts = addEquipmentAddStatRow(
                capitalCosts,
                name,
                "",
                () -> Double.NaN,
                () -> getCostsParameter(equipments, f -> f.getCapitalCosts()));
        addEquipmentAddStatRow(
                equipmentCapitalCosts,
                messages().COSTS_COMMISSIONING,
                messages().COSTS_BASIS_COMMISSIONING,
                () -> getCostsParameter(equipments, f -> (double) f.getCommissioningCount()),
                () -> getCostsParameter(equipments, f -> f.getCommissioningCost()));
        addEquipmentAddStatRow(
                equipmentCapitalCosts,
                messages().COSTS_DECOMMISSIONING,
                messages().COSTS_BASIS_DECOMMISSIONING,
                () -> getCostsParameter(equipments, f -> (double) f.getDecommissioningCount()),
                () -> getCostsParameter(equipments, f -> f.getDecommissioningCost()));
        return equipmentCapitalCosts;
    }

    /**
     * Shared row factory: it creates the row and appends it to the parent's child list, creating
     * that list on the first child. The unit string is shown in the basis column, and both
     * suppliers are evaluated only when the tree draws the row.
     */
    protected CostsStatisticsRow addEquipmentAddStatRow(CostsStatisticsRow parentRow,
                                                String name,
                                                String unit,
                                                Supplier<Double> units,
                                                Supplier<Double> costs) {
        CostsStatisticsRow row = new CostsStatisticsRow(name, unit, units, costs);
        childrens.computeIfAbsent(parentRow, c -> new ArrayList<>()).add(row);
        return row;
    }

    /**
     * Sums one CostsFeature value over the list; equipment without the feature adds 0, and an
     * empty list gives 0. For example, members reporting 10 and 20, plus one member without the
     * feature, give 30.
     */
    protected double getCostsParameter(List<? extends Equipment> equipments,
                                       Function<CostsFeature, Double> valueExtractor) {
        return equipments.stream().mapToDouble(
                t -> t.calculateIfFeaturePresent(CostsFeature.class,
                        f -> valueExtractor.apply(f),
                                0.)
        ).sum();
    }

    /**
     * Replaces the model, rebuilds the row hierarchy against it, then pushes the refreshed list
     * into the table.
     */
    protected void onShowModel(M model) {
        this.model = model;
        addParameters(indicators);
        treeView.setData(indicators);
        // Content and view are refreshed only while the table is still alive.
        if (treeView != null && !treeView.isDisposed()) {
            treeView.updateContent();
            treeView.updateView();
        }
    }
}
