/*
 * Shows crusher statistics: a per-crusher table with current state, hourly output, total outflow
 * and utilization, a fixed order of states for the bar chart, and a second additional view listing
 * threshold overflow records. The overflow table starts empty when created and is then refilled
 * from three places: with all crushers when a model is shown, with the checked crushers when the
 * selection changes, and with the checked crushers on each stats refresh while its parent is
 * visible. All three paths build rows through getTresholdsTableContents. The table field stays
 * null until the additional view is built, so the two callbacks check it first.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.crusher.CrusherStatsFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWorkingStatsSlot;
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

public abstract class CrusherStatsPart extends MaterialTransporterStatsPart<Crusher, Model, EquipmentStatsSlot<Crusher>> {

    /**
     * Null until createAdditionalMode2View runs, so any code that fills it must check for null
     * first.
     */
    protected EditableTable<ConnectionTresholdOverflowSlot<Crusher>> tresholdsTableView;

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
        // When a model is shown, the overflow table lists the records of every crusher in the
        // model, not only the checked ones. When the model is null, the table is cleared.
        super.onShowModel(model);
        if (tresholdsTableView != null) {
            tresholdsTableView.setData(
                    model != null
                            ? getTresholdsTableContents(model.getCrushers())
                            : Collections.emptyList());
        }
    }

    @Override
    public List<Object> getBarChartStates() {
        // The order of this list sets the order of states in the bar chart. Arrays.asList returns
        // a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                IdlingSlot.class,
                CrusherWaitingStatsSlot.class,
                CrusherWorkingStatsSlot.class,
                CrusherBlockedStatsSlot.class,
                EquipmentOffScheduleStatsSlot.class,
                EquipmentFailureStatsSlot.class,
                EquipmentMaintenanceStatsSlot.class
        );
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Crusher> tableView) {
        // When a crusher has no EquipmentStatsFeature, the slot is null and the background colour
        // is null, so the cell falls back to the default formatting.
        tableView.column(agent -> agent.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.currentSlot(), () -> (ExtendableStatsSlot) null))
                .name(MineTwinMessages.messages().STATS_CURRENT_STATE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(agent -> agent.hasFeature(EquipmentStatsFeature.class)
                        ? equipmentSlotsToColors().apply(agent.getFeature(EquipmentStatsFeature.class).currentSlot()) : null)
        ;

        // Multiplies the out rate by model.hour(). For example, a rate of 0.5 with hour() of 60 is
        // shown as 30.00.
        tableView.column(e -> e.getOutRate() * model.hour())
                .name(MineTwinMessages.messages().CRUSHER_PERFORMANCE)
                .width(130)
                .format(Formats.getDefaultFormats()::twoDecimals)
        ;

        tableView.column(e -> e.getFlowElement().getTotalOutflowAmount())
                .name(MineTwinMessages.messages().CRUSHER_TOTAL_OUTFLOW_AMOUNT)
                .width(130)
                .format(Formats.getDefaultFormats()::noDecimals)
        ;

        addDefaultUtilizationColumns(tableView);

        addPerformanceUtilizationColumn(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<Crusher>> tableView) {
        super.addDetailedTableViewColumns(tableView);
    }

    /**
     * Intentionally empty, so the Gantt visual set is used exactly as the superclass built it.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<Crusher>> visualSet) {
    }

    @Override
    protected List<Crusher> getElements(Model model) {
        return model.getCrushers();
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_CRUSHER;
    }

    protected List<ConnectionTresholdOverflowSlot<Crusher>> getTresholdsTableContents(
            List<Crusher> elements) {
        // Copies the crusher list, and each crusher's overflow record list, before streaming, so
        // the flattened rows are a snapshot. Rows are grouped by crusher in list order. For
        // example, crushers with 2 and 3 records give 5 rows. The result of toList is
        // unmodifiable. Every crusher passed in is read through
        // getFeature(CrusherStatsFeature.class) without a presence check.
        return new ArrayList<>(elements)
                .stream()
                .flatMap(c -> new ArrayList<>(c.getFeature(CrusherStatsFeature.class).getOverflowRecords()).stream())
                .toList();
    }

    @Override
    protected void onCheckedElementsChanged(List<Crusher> checkedElements) {
        super.onCheckedElementsChanged(checkedElements);
        // Unlike onShowModel, this fills the table from the checked crushers only.
        if (tresholdsTableView != null) {
            tresholdsTableView.setData(
                    model != null ? getTresholdsTableContents(this.checkedElements)
                            : Collections.emptyList());
        }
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
        return true;
    }

    @Override
    protected void createAdditionalMode2View(Composite parent) {
        // A virtual table creates rows lazily, which keeps long overflow histories cheap to
        // display.
        tresholdsTableView = Tables.editable(Collections.emptyList())
                .parent(parent)
                .virtual()
                .create();

        tresholdsTableView.column(e -> e.getBlockedEquipment())
                .name(MineTwinMessages.messages().OBJECT_CRUSHER)
                .width(200)
                .format(mobileFeeder -> mobileFeeder.getName());

        tresholdsTableView.column(e -> e.getBunkerCapacity())
                .name(MineTwinMessages.messages().MAX_TRESHOLD_OVERFLOW)
                .width(150)
                .format(Formats.getDefaultFormats()::noDecimals);

        // Model times are turned into dates through the blocked equipment's own model, so each row
        // converts its own times.
        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.beginTime()))
                .name(MineTwinMessages.messages().BEGIN_TIME)
                .width(150)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);

        tresholdsTableView.column(e -> e.getBlockedEquipment().getModel().timeToDate(e.endTime()))
                .name(MineTwinMessages.messages().END_TIME)
                .width(150)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);

        // The duration is formatted with hours as the unit.
        tresholdsTableView.column(e -> e.duration())
                .name(MineTwinMessages.messages().DURATION_TIME)
                .width(150)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

        tresholdsTableView.setQuickFilterAllowed(true);

        // The first callback refreshes the rows from the checked crushers, the second limits
        // refreshes to while the parent is visible, and the third ends the registration once the
        // parent is disposed.
        viewUpdaterService.getStatsUpdater().addView(
                () -> {
                    tresholdsTableView.setData(
                            getTresholdsTableContents(this.checkedElements));
                },
                () -> Utils.isVisible(parent),
                () -> parent.isDisposed());
    }
}
