/*
 * Shows processing-plant statistics in three views. The per-plant table lists current state,
 * output rate, total outflow and utilization, and the per-slot table comes from the parent class.
 * A second additional mode lists the threshold-overflow records from each plant's
 * ProcessingPlantStatsFeature. That overflow table is built only in createAdditionalMode2View and
 * is refilled in three ways: on model display (all plants), on checked-plant changes, and through
 * the stats updater (checked plants). Each refill replaces the whole row list.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.processingplant.ProcessingPlantStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWorkingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import jakarta.annotation.PostConstruct;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public abstract class ProcessingPlantStatsPart extends MaterialTransporterStatsPart<ProcessingPlant, Model, EquipmentStatsSlot<ProcessingPlant>> {
    /**
     * Stays null until createAdditionalMode2View runs, which is why both refresh paths check it
     * first.
     */
    protected EditableTable<ConnectionTresholdOverflowSlot<ProcessingPlant>> tresholdsTableView;

    @Override
    @PostConstruct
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
        // With no model shown, the overflow table is emptied rather than left holding the old
        // rows. Otherwise it lists overflows for every plant in the model, not only the checked
        // ones.
        if (tresholdsTableView != null)
            tresholdsTableView.setData(model != null ? getTresholdsTableContents(model.getProcessingPlants()) : Collections.emptyList());
    }

    @Override
    public List<Object> getBarChartStates() {
        // Lists the slot classes in the order the bar chart receives its states. Arrays.asList
        // returns a fixed-size list.
        return Arrays.asList(IdlingSlot.class,
                ProcessingPlantWaitingStatsSlot.class,
                ProcessingPlantWorkingStatsSlot.class,
                ProcessingPlantBlockedStatsSlot.class,
                EquipmentOffScheduleStatsSlot.class,
                EquipmentFailureStatsSlot.class,
                EquipmentMaintenanceStatsSlot.class);
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<ProcessingPlant> tableView) {
        // Shows the current slot from EquipmentStatsFeature, or null when a plant lacks the
        // feature. The background colour makes the same check, so plants without the feature get a
        // null colour.
        tableView.column(agent ->
                        agent.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.currentSlot(), () -> null))
                .name(MineTwinMessages.messages().STATS_CURRENT_STATE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(agent -> agent.hasFeature(EquipmentStatsFeature.class) ?
                        equipmentSlotsToColors().apply(agent.getFeature(EquipmentStatsFeature.class).currentSlot()) : null);
        // Scales the output rate by model.hour() to give a per-hour figure. For example, a rate of
        // 0.5 with hour() returning 3600 shows 1800.00.
        tableView.column(e -> e.getOutRate() * model.hour())
                .name(MineTwinMessages.messages().CRUSHER_PERFORMANCE)
                .width(130)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView.column(e -> e.getFlowElement().getTotalOutflowAmount())
                .name(MineTwinMessages.messages().CRUSHER_TOTAL_OUTFLOW_AMOUNT)
                .width(130)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The utilization columns are appended after the plant-specific columns.
        addDefaultUtilizationColumns(tableView);
        addPerformanceUtilizationColumn(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<ProcessingPlant>> tableView) {
        super.addDetailedTableViewColumns(tableView);
    }

    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<ProcessingPlant>> visualSet) {}

    @Override
    protected List<ProcessingPlant> getElements(Model model) {
        return model.getProcessingPlants();
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
    }

    protected List<ConnectionTresholdOverflowSlot<ProcessingPlant>> getTresholdsTableContents(List<ProcessingPlant> elements) {
        // Snapshots the plant list and each plant's overflow records into new ArrayLists before
        // streaming. It then joins all records plant by plant into one unmodifiable list. An empty
        // plant list gives an empty result.
        return new ArrayList<>(elements).stream().flatMap(c ->
                new ArrayList<>(c.getFeature(ProcessingPlantStatsFeature.class).getOverflowRecords()).stream()).toList();
    }

    @Override
    protected void onCheckedElementsChanged(List<ProcessingPlant> checkedElements) {
        super.onCheckedElementsChanged(checkedElements);
        // Unlike onShowModel, this path lists the overflows of the checked plants only.
        if (tresholdsTableView != null)
            tresholdsTableView.setData(model != null ? getTresholdsTableContents(this.checkedElements) : Collections.emptyList());
    }

    @Override
    protected String getAdditionalMode2Text() {
        return MineTwinMessages.messages().CRUSHER_TRESHOLDS_OVERFLOW;
    }

    @Override
    protected Image getAdditionalMode2Image() {
        return PlatformImages.getImage("icons/tresholdsOverflow.png", this);
    }

    @Override
    protected boolean showAdditionalMode2() {
        // The threshold-overflow mode is always offered for processing plants.
        return true;
    }

    @Override
    protected void createAdditionalMode2View(Composite parent) {
        // The table starts empty, and its rows arrive from onShowModel, onCheckedElementsChanged
        // or the stats updater. The table is created in virtual mode.
        tresholdsTableView = Tables.editable(Collections.<ConnectionTresholdOverflowSlot<ProcessingPlant>>emptyList())
                .parent(parent)
                .virtual()
                .create();
        tresholdsTableView.column(e -> e.getBlockedEquipment())
                .name(MineTwinMessages.messages().OBJECT_PROCESSING_PLANT)
                .width(200)
                .format(e -> e.getName());
        tresholdsTableView.column(e -> e.getBunkerCapacity())
                .name(MineTwinMessages.messages().MAX_TRESHOLD_OVERFLOW)
                .width(150)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Begin and end times are converted through each record's blocked-equipment model and
        // shown to the second.
        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.beginTime()))
                .name(MineTwinMessages.messages().BEGIN_TIME)
                .width(150)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.endTime()))
                .name(MineTwinMessages.messages().END_TIME)
                .width(150)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tresholdsTableView.column(e -> e.duration())
                .name(MineTwinMessages.messages().DURATION_TIME)
                .width(150)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
        tresholdsTableView.setQuickFilterAllowed(true);
        // Registers a refresh that reloads the checked plants' overflows. It also passes suppliers
        // that report whether parent is visible and whether it has been disposed.
        viewUpdaterService.getStatsUpdater()
                .addView(() -> tresholdsTableView.setData(getTresholdsTableContents(checkedElements)), () -> Utils.isVisible(parent), () -> parent.isDisposed());
    }
}
