/*
 * Conveyor statistics view built on MaterialTransporterStatsPart. It adds conveyor state, stock,
 * ore type, quality, rate and outflow columns to the main table, lists the state slot classes for
 * the bar chart, and adds a second extra view listing threshold overflow records. That table is
 * filled from each conveyor's ConveyorStatsFeature overflow records. It is reloaded when a model
 * is shown, when the checked conveyors change, and through the stats updater registered when the
 * view is created. tresholdsTableView is null until createAdditionalMode2View runs, so both
 * setData calls outside it check for null.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.ConveyorStatsFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWorkingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import jakarta.annotation.PostConstruct;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

abstract public class ConveyorStatsPart
        extends MaterialTransporterStatsPart<Conveyor, Model, EquipmentStatsSlot<Conveyor>> {

    protected EditableTable<ConnectionTresholdOverflowSlot<Conveyor>> tresholdsTableView;
    
    /**
     * The container calls this once after injection; the body only delegates to the parent.
     */
    @PostConstruct
    @Override
    protected void createComposite(Composite parent) {
        super.createComposite(parent);
    }

    @Override
    protected void onSyncPlots(boolean sync) {
        super.onSyncPlots(sync);
    }

    @Override
    protected void onShowModel(Model model) {
        super.onShowModel(model);
        // With no model the overflow table is emptied; otherwise it shows records of every
        // conveyor in the model.
        if (tresholdsTableView != null)
            tresholdsTableView.setData(model != null ? getTresholdsTableContents(model.getConveyors()) : Collections.emptyList());
    }

    @Override
    protected void initAdditionalViews() {
        super.initAdditionalViews();
        // The capacity usage view is added after the parent's additional views.
        addCapacityUsageView();
    }
    
    @Override
    public List<Object> getBarChartStates() {
        // The three conveyor-specific states sit between idling and the generic off-schedule,
        // failure and maintenance slots.
        return Arrays.asList(IdlingSlot.class,
                ConveyorWaitingStatsSlot.class,
                ConveyorWorkingStatsSlot.class,
                ConveyorBlockedStatsSlot.class,
                EquipmentOffScheduleStatsSlot.class,
                EquipmentFailureStatsSlot.class,
                EquipmentMaintenanceStatsSlot.class);
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Conveyor> tableView) {
        // A conveyor without EquipmentStatsFeature gets a null state and no background color;
        // otherwise text and color both come from its current slot.
        tableView.<ExtendableStatsSlot>column(agent -> agent.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.currentSlot(), () -> null))
                .name(MineTwinMessages.messages().STATS_CURRENT_STATE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(agent -> agent.hasFeature(EquipmentStatsFeature.class)
                        ? equipmentSlotsToColors().apply(agent.getFeature(EquipmentStatsFeature.class).currentSlot()) : null);
        // Stock columns read through getStocks, so a concurrent change while reading gives an
        // empty accumulator instead of an exception.
        tableView.column(cv -> getStocks(cv).getSum())
                .name(MineTwinMessages.messages().ORE_PASS_STOCK)
                .width(110)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Ore types with zero mass are dropped, and sorting on negated mass puts the largest
        // first; for example masses X=120 and Y=300 give "Y: 300 …, X: 120 …", and an empty stock
        // gives an empty string.
        tableView.column(cv -> Material.getOreTypeMasses(getStocks(cv)).getPairs().stream()
                .filter(p -> Compare.moreThan(p.second, 0.0))
                .sorted(Comparator.comparingDouble(p -> -p.second))
                .map(p -> p.first.getName() + ": "
                        + Formats.getDefaultFormats().noDecimals(p.second)
                        + " " + MineTwinMessages.messages().TONNES)
                .collect(Collectors.joining(", ")))
                .name(MineTwinMessages.messages().ORE_PASS_ORE_TYPES);
        tableView.column(op -> Material.getQuality(getStocks(op)))
                .name(MineTwinMessages.messages().ORE_PASS_CURRENT_QUALITY)
                .width(130)
                .format(Formats.getDefaultFormats()::percentTwoDecimals);
        // getOutRate is multiplied by model.hour() to give the per-hour figure named in the
        // header.
        tableView.column(e -> e.getOutRate() * model.hour())
                .name(MineTwinMessages.messages().CONVEYOR_OUTPUT_RATE_TONNES_PER_HOUR)
                .width(130)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView.column(e -> e.getFlowElement().getTotalOutflowAmount())
                .name(MineTwinMessages.messages().CONVEYOR_TOTAL_OUTFLOW_AMOUNT)
                .width(130)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Utilization, performance and capacity usage columns come after the conveyor-specific
        // ones.
        addDefaultUtilizationColumns(tableView);
        addPerformanceUtilizationColumn(tableView);
        addCapacityUsageColumn(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<Conveyor>> tableView) {
        super.addDetailedTableViewColumns(tableView);
    }

    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<Conveyor>> visualSet) {
        //empty
    }

    @Override
    protected List<Conveyor> getElements(Model model) {
        return model.getConveyors();
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_CONVEYOR;
    }

    protected List<ConnectionTresholdOverflowSlot<Conveyor>> getTresholdsTableContents(List<Conveyor> elements) {
        // The element list and each record list are copied before streaming, and the result is
        // unmodifiable. getFeature is called without a presence check, so every conveyor passed in
        // must carry ConveyorStatsFeature.
        return new ArrayList<>(elements)
                .stream()
                .flatMap(c -> new ArrayList<>(c.getFeature(ConveyorStatsFeature.class).getOverflowRecords()).stream())
                .toList();
    }

    protected Accumulator<Material> getStocks(Conveyor conveyor) {
        // A conveyor whose stocks change while being read yields an empty accumulator, so one row
        // cannot break table rendering.
        try {
            return conveyor.getStocks();
        } catch (ConcurrentModificationException e) {
            return new Accumulator<>();
        }
    }

    @Override
    protected void onCheckedElementsChanged(List<Conveyor> checkedElements) {
        super.onCheckedElementsChanged(checkedElements);
        // Unlike onShowModel, this shows only records of the checked conveyors; without a model
        // the table is emptied.
        if (tresholdsTableView != null)
            tresholdsTableView.setData(model != null
                    ? getTresholdsTableContents(this.checkedElements) : Collections.emptyList());
    }

    @Override
    protected String getAdditionalMode2Text() {
        return MineTwinMessages.messages().CONVEYOR_TRESHOLDS_OVERFLOW;
    }

    @Override
    protected Image getAdditionalMode2Image() {
        return PlatformImages.getImage("icons/tresholdsOverflow.png", this);
    }

    @Override
    protected boolean showAdditionalMode2() {
        // The overflow view is always offered.
        return true;
    }

    @Override
    protected void createAdditionalMode2View(Composite parent) {
        // Created empty; rows arrive through onShowModel, onCheckedElementsChanged or the stats
        // updater.
        tresholdsTableView = Tables.editable(Collections.<ConnectionTresholdOverflowSlot<Conveyor>>emptyList())
                .parent(parent)
                .create();
        // The blocked equipment is shown by name under the conveyor header.
        tresholdsTableView.column(e -> e.getBlockedEquipment())
         .name(MineTwinMessages.messages().OBJECT_CONVEYOR)
         .width(200)
         .format(mobileFeeder -> mobileFeeder.getName()); 
        tresholdsTableView.column(e -> e.getBunkerCapacity())
         .name(MineTwinMessages.messages().MAX_TRESHOLD_OVERFLOW)
         .width(150)
         .format(Formats.getDefaultFormats()::noDecimals); 
        // Begin and end are model times, turned into dates through the blocked equipment's model.
        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.beginTime()))
         .name(MineTwinMessages.messages().BEGIN_TIME)
         .width(150)
         .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.endTime()))
         .name(MineTwinMessages.messages().END_TIME)
         .width(150)
         .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        // Duration is formatted with hours as the unit.
        tresholdsTableView.column(e -> e.duration())
         .name(MineTwinMessages.messages().DURATION_TIME)
         .width(150)
         .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
        tresholdsTableView.setQuickFilterAllowed(true);

        // The stats updater gets three suppliers: the reload action, a check that the parent is
        // visible, and a check that it is disposed.
        viewUpdaterService.getStatsUpdater().addView(
            () -> { tresholdsTableView.setData(getTresholdsTableContents(checkedElements));},
            () -> Utils.isVisible(parent),
            () -> parent.isDisposed()
        );
    }

}
