/*
 * Shows simulation statistics in a read-only tree table whose top rows are calendar months, from
 * simulation time zero up to the current engine time, each expanding into day rows. Every column
 * is a lambda evaluated per row interval against the current model and the selected plan type, and
 * falls back to 0.0 while no model is set. The toolbar radio buttons switch currentPlanType and
 * redraw, a "SHOW_MODEL" message swaps in a new model, and the view updater service keeps
 * resetting the tree's rows until the parent is disposed. All of these callbacks use treeView,
 * which createContents creates.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.utils.Compare;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class DailyVolumesPart<M extends Model> {

    /**
     * Widths are computed once, when the class loads, from base sizes such as 100 for the date
     * column, scaled by DisplayUtils.getRelativeSize.
     */
    protected static int LONG_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int SHORT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(60);
    protected static int BLASTS_COUNT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(90);
    protected static int ROOF_BOLTS_INSTALLED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);
    protected static int METERS_BOLTED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int METERS_ADVANCED_COLUMN_WIDTH = DisplayUtils.getRelativeSize(110);

    /**
     * Rows are time intervals: month intervals at the top level and one-day intervals as their
     * children.
     */
    protected Tree<TimeInterval> treeView;
    /**
     * Null until a "SHOW_MODEL" message arrives; every column lambda and every interval builder
     * checks it before querying.
     */
    protected Model model;
    /**
     * Passed to every model query, so one selection filters all columns at once; it is also the
     * radio item shown as selected when the toolbar is built.
     */
    protected PlanType currentPlanType=PlanType.PRODUCTION_AND_DEVELOPMENT;

    @Inject
    protected MessageManager messageManager;
    @Inject
    protected IViewUpdaterService viewUpdaterService;

    @PostConstruct
    public void createComposite(Composite parent) {
        new ToolBarComposite(parent, this::createToolBar, this::createContents);
        // The first lambda replaces the tree's rows with month intervals recomputed from the
        // current engine time, so new months appear as the simulation advances; the second tells
        // the service when to stop, once the parent widget is disposed.
        viewUpdaterService.getDefaultUpdater().addView(()->treeView.setData(getMonthIntervals()),
                ()->parent.isDisposed());
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    protected void createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
        // The plan types and the labels are matched by position, so both lists must keep the same
        // order.
        ToolbarUtils.addRadioItems(toolBar,
                Arrays.asList(
                        PlanType.PRODUCTION_AND_DEVELOPMENT,
                        PlanType.PRODUCTION,
                        PlanType.DEVELOPMENT),
                Arrays.asList(
                        UndergroundMessages.messages().DAILY_VOLUME_TYPE__PRODUCTION_AND_DEVELOPMENT,
                        UndergroundMessages.messages().DAILY_VOLUME_TYPE__PRODUCTION,
                        UndergroundMessages.messages().DAILY_VOLUME_TYPE__DEVELOPMENT),
                currentPlanType,
                (cdvt) -> {
                    currentPlanType = cdvt;
                    // Only the view is redrawn: the rows stay the same and each column lambda is
                    // evaluated again with the new plan type.
                    treeView.updateView();
                });
    }

    protected void createContents(Composite parent) {
        // Starts with no rows; the updater supplies month rows later, and getChildIntervals builds
        // the day rows under each one.
        treeView = Trees.readonly(Collections.<TimeInterval>emptyList())
                .parent(parent)
                .childrenExtractor(this::getChildIntervals)
                .create();
        treeView.column(this::getIntervalBeginDate)
                .width(LONG_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().DATE)
                .format(Formats.getDefaultFormats()::dayMonthLongYear);
        // Columns appear in the order they are added, so the stage columns sit between the date
        // column and the plan column.
        addMassStatsColumns();
        treeView.column(interval -> model == null ? 0.0 : model.getPlanMass(interval, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_PLAN)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The model may return NaN here, and the formatter shows it as "-"; the 0.0 used when no
        // model is set is formatted as a number instead.
        treeView.column(interval -> model == null ? 0.0 : model.getActPlanMassDeviation(interval, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_ACTUAL_PLAN_DEVIATION)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().percentTwoDecimalsSign(value));
        treeView.column(interval -> model == null ? 0.0 : model.getMinedMassQuality(interval, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_QUALITY)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().percentTwoDecimals(value));
        treeView.column(interval -> model == null ? 0.0 : model.getPlanQuality(interval, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_PLANNED_QUALITY)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().percentTwoDecimals(value));
        treeView.column(interval -> model == null ? 0.0 : model.getQualityDeviation(interval, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_QUALITY_DEVIATION)
                .format(value ->  Double.isNaN(value) ? "-" : Formats.getDefaultFormats().percentTwoDecimalsSign(value));
        // The drill-count columns format without a NaN check, so any value from the model is shown
        // as a plain number.
        treeView.column(interval -> model != null ? model.getDrillsCount(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_DRILLS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getVerticalDrillsCount(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_VERTICAL_DRILLS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getHorizontalDrillsCount(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_HORIZONTAL_DRILLS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getRunsCount(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_RUNS_COUNT)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        treeView.column(interval -> model != null ? model.getTransportationMass(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_TONNE_KILOMETERS)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        treeView.column(interval -> model != null ? model.getActualTotalMassCumulative(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_ACTUAL_TOTAL_MASS_CUMULATIVE)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        treeView.column(interval -> model != null ? model.getPlannedTotalMassCumulative(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_PLANNED_TOTAL_MASS_CUMULATIVE)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        // These two columns call this class's helpers instead of the model directly; the helpers
        // dereference model without checking it, so the null test here is what protects them.
        treeView.column(interval -> model != null ? getActualSubstanceMassCumulative(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_ACTUAL_SUBSTANCE_MASS_CUMULATIVE)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        treeView.column(interval -> model != null ? getPlannedSubstanceMassCumulative(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_PLANNED_SUBSTANCE_MASS_CUMULATIVE)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().noDecimals(value));
        treeView.column(interval -> model != null ? model.getSubstanceMassCumulativeDeviation(interval, currentPlanType) : 0.0)
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_PLANNED_VS_ACTUAL_SUBSTANCE_MASS_DEVIATION)
                .format(value -> Double.isNaN(value) ? "-" : Formats.getDefaultFormats().percentTwoDecimalsSign(value));
        // The last four columns use their own wider widths, which fit their longer headers.
        treeView.column(interval -> model != null ? model.getBlastsCount(interval, currentPlanType) : 0.0)
                .name(UndergroundMessages.messages().MINE_AREA__BLASTS_COUNT)
                .width(BLASTS_COUNT_COLUMN_WIDTH)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getRoofBoltsInstalled(interval, currentPlanType) : 0.0)
                .name(UndergroundMessages.messages().MINE_AREA__ROOF_BOLTS_INSTALLED)
                .width(ROOF_BOLTS_INSTALLED_COLUMN_WIDTH)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getMetersBolted(interval, currentPlanType) : 0.0)
                .name(UndergroundMessages.messages().MINE_AREA__METERS_BOLTED)
                .width(METERS_BOLTED_COLUMN_WIDTH)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model != null ? model.getMetersAdvanced(interval, currentPlanType) : 0.0)
                .name(UndergroundMessages.messages().MINE_AREA__METERS_ADVANCED)
                .width(METERS_ADVANCED_COLUMN_WIDTH)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    /**
     * Adds one column per StageStats stage, in order from REACHED to HAULAGE_COMPLETED, each
     * showing the mass that reached that stage in the row's interval. An override replaces only
     * this block of columns.
     */
    protected void addMassStatsColumns() {
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.REACHED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_REACHED)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.DRILLED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_DRILLED)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.BLASTED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_BLASTED)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.HAULAGE_STARTED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_HAULAGE_STARTED)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.MINED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_MINED)
                .format(Formats.getDefaultFormats()::noDecimals);
        treeView.column(interval -> model == null ? 0.0 : model.getMassStats(interval, currentPlanType, StageStats.Stage.HAULAGE_COMPLETED))
                .width(SHORT_COLUMN_WIDTH)
                .name(UndergroundMessages.messages().STATS_HAULAGE_COMPLETED)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    protected LocalDateTime getIntervalBeginDate(TimeInterval ti) {
        // Without a model, the current wall-clock time is shown as a placeholder date.
        return model != null ? model.engine().timeToDate(ti.beginTime()) : LocalDateTime.now();
    }

    protected void onShowModel(Model model) {
        // The model must be assigned before the refresh calls, because the children extractor and
        // every column lambda read this field while they run.
        this.model = model;
        treeView.updateContent();
        treeView.updateView();
    }

    protected List<TimeInterval> getMonthIntervals() {
        if (model != null) {
            List<TimeInterval> result = new ArrayList<TimeInterval>();
            // Each month's bounds are found by converting calendar dates to engine time, so month
            // lengths follow the calendar. Example: time 0 is 1 January and the current time falls
            // in mid-March, giving January, February and March; March still ends at 1 April. If
            // the current time is 0, the list is empty.
            for (LocalDateTime date = model.engine().timeToDate(0);
                 model.engine().dateToTime(date) < model.engine().time();
                 date = date.plusMonths(1)) {
                result.add(new TimeInterval(model.engine().dateToTime(date),
                        model.engine().dateToTime(date.plusMonths(1))));
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    protected List<TimeInterval> getChildIntervals(TimeInterval parentInterval) {
        // Only intervals longer than one engine day get children, so the day rows themselves are
        // leaves and cannot be expanded further.
        if (model != null && Compare.moreThan(parentInterval.duration(), model.engine().day())) {
            List<TimeInterval> result = new ArrayList<TimeInterval>();
            // Day rows stop at the current engine time. Example: a month starts at 0 in day units
            // and the current time is 10.5, so rows start at 0, 1, …, 10, giving 11 rows, the last
            // one only partly elapsed.
            for (double time = parentInterval.beginTime();
                 time < parentInterval.endTime() && time < model.engine().time();
                 time += model.engine().day()) {
                result.add(new TimeInterval(time, time + model.engine().day()));
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Reads the planned cumulative substance-mass series at the interval's end time; the combined
     * type adds the production and development plans. It uses model without a null check, so
     * callers must guard.
     */
    protected double getPlannedSubstanceMassCumulative(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return model.getProductionPlan().getSubstanceMass().valueAt(ti.endTime())
                        + model.getDevelopmentPlan().getSubstanceMass().valueAt(ti.endTime());
            case PRODUCTION:
                return model.getProductionPlan().getSubstanceMass().valueAt(ti.endTime());
            case DEVELOPMENT:
                return model.getDevelopmentPlan().getSubstanceMass().valueAt(ti.endTime());
            default:
                return 0.0;
        }
    }

    /**
     * Same plan-type switch as the planned variant, summing the model's actual cumulative
     * substance mass for production and development when the combined type is chosen; it also
     * needs a non-null model.
     */
    protected double getActualSubstanceMassCumulative(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                return model.getActualSubstanceMassCumulative(ti)
                        + model.getActualSubstanceDevelopmentMassCumulative(ti);
            case PRODUCTION:
                return model.getActualSubstanceMassCumulative(ti);
            case DEVELOPMENT:
                return model.getActualSubstanceDevelopmentMassCumulative(ti);
            default:
                return 0.0;
        }
    }

    /**
     * Returns the development mass that reached the MINED stage between the interval's start and
     * its clipped end time.
     */
    protected double getTotalDevelopmentTons(TimeInterval ti, PlanType planType) {
        switch (planType) {
            case PRODUCTION_AND_DEVELOPMENT:
                // The end is clipped by getStatsEndTime, so a month still in progress counts only
                // the time elapsed so far.
                return model.getMassStats(MiningType.DEVELOPMENT).getMassBetween(StageStats.Stage.MINED, ti.beginTime(), getStatsEndTime(ti));
            case PRODUCTION:
                // NaN rather than 0 marks the value as not applicable; the NaN-aware formatters in
                // this class show NaN as "-".
                return Double.NaN;
            case DEVELOPMENT:
                return model.getMassStats(MiningType.DEVELOPMENT).getMassBetween(StageStats.Stage.MINED, ti.beginTime(), getStatsEndTime(ti));
            default:
                return 0.0;
        }
    }

    protected double getStatsEndTime(TimeInterval ti) {
        // Clamps the interval's end to the model time, but never below the interval's start.
        // Example: interval 30 to 60 with model time 45 gives 45; with model time 20 it gives 30,
        // an empty range; with no model it gives 60.
        return model != null ? Math.max(ti.beginTime(), Math.min(ti.endTime(), model.time())) : ti.endTime();
    }
}
