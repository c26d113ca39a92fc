/*
 * Shows the statistics of a simulation run in a read-only tree: calendar-month intervals as roots
 * and one-day intervals as their children. Each column asks the current model for one value over
 * the row's interval, filtered by the selected plan type. The model arrives through "SHOW_MODEL"
 * messages. The stats updater resets the roots to the month list, so new months appear as
 * simulated time passes. Toolbar radio items switch the plan type. Every value column returns 0
 * while no model is set, and before a model is set the month list is empty.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.StageStats;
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
     * The date column uses the long width and every other column uses the short one. Both are
     * scaled through DisplayUtils.getRelativeSize.
     */
    protected static int LONG_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int SHORT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);

    /**
     * Rows are time intervals in simulation time. getMonthIntervals gives the roots and
     * getChildIntervals expands them into days.
     */
    protected Tree<TimeInterval> treeView;
    protected M model;
    /**
     * Passed to every per-interval model query. It starts on the same value the toolbar
     * preselects.
     */
    protected PlanType currentPlanType = PlanType.PRODUCTION_AND_DEVELOPMENT;

    @Inject
    protected MessageManager messageManager;
    @Inject
    protected IViewUpdaterService viewUpdaterService;

    @PostConstruct
    public void createComposite(Composite parent) {
        // treeView is assigned in createContents, and both the updater lambda and onShowModel read
        // it.
        new ToolBarComposite(parent, this::createToolBar, this::createContents);

        // On each stats update the roots are rebuilt from getMonthIntervals. The other two lambdas
        // report whether the parent is visible and whether it is disposed.
        viewUpdaterService.getStatsUpdater().addView(() -> treeView.setData(getMonthIntervals()), () -> Utils.isVisible(parent), () -> parent.isDisposed());
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    protected void createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
        // The plan types and the labels pair up by position, so both lists must keep the same
        // order.
        ToolbarUtils.addRadioItems(toolBar,
                Arrays.asList(PlanType.PRODUCTION_AND_DEVELOPMENT, PlanType.PRODUCTION, PlanType.DEVELOPMENT),
                Arrays.asList(
                        OpenPitMessages.messages().DAILY_VOLUME_TYPE__PRODUCTION_AND_DEVELOPMENT,
                        OpenPitMessages.messages().DAILY_VOLUME_TYPE__PRODUCTION,
                        OpenPitMessages.messages().DAILY_VOLUME_TYPE__DEVELOPMENT),
                currentPlanType,
                cdvt -> {
                    // Only the view is refreshed, because the rows (time intervals) do not depend
                    // on the plan type and only the column values do.
                    currentPlanType = cdvt;
                    treeView.updateView();
                });
    }

    protected void createContents(Composite parent) {
        // Starts with no rows, which arrive later through setData. childrenExtractor turns each
        // month row into day rows.
        treeView = Trees.readonly(Collections.<TimeInterval>emptyList())
                .parent(parent)
                .childrenExtractor(this::getChildIntervals)
                .create();

        // Shows the calendar date of the row's begin time.
        treeView.column(this::getIntervalBeginDate)
                .width(LONG_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_DATE)
                .format(Formats.getDefaultFormats()::dayMonthLongYear)
                .tooltip(OpenPitMessages.messages().STATS_DATE);

        // Puts the stage columns between the date column and the plan column. Subclasses can
        // override it to change them.
        addMassStatsColumns();

        treeView.column(ti -> model == null ? 0d : model.getPlanMass(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_PLAN)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_PLAN);

        // A signed percentage, so the deviation shows whether actual was above or below plan.
        treeView.column(ti -> model == null ? 0d : model.getActPlanMassDeviation(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_ACTUAL_PLAN_DEVIATION)
                .format(Formats.getDefaultFormats()::percentTwoDecimalsSign)
                .tooltip(OpenPitMessages.messages().STATS_ACTUAL_PLAN_DEVIATION);

        // The quality queries can yield NaN, which is shown as "-" instead of a formatted
        // percentage in this column and the next two.
        treeView.column(ti -> model == null ? 0d : model.getMinedMassQuality(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_QUALITY)
                .format(value -> Double.isNaN(value.doubleValue()) ? "-" : Formats.getDefaultFormats().percentTwoDecimals(value.doubleValue()))
                .tooltip(OpenPitMessages.messages().STATS_QUALITY);

        treeView.column(ti -> model == null ? 0d : model.getPlanQuality(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_PLANNED_QUALITY)
                .format(value -> Double.isNaN(value.doubleValue()) ? "-" : Formats.getDefaultFormats().percentTwoDecimals(value.doubleValue()))
                .tooltip(OpenPitMessages.messages().STATS_PLANNED_QUALITY);

        treeView.column(ti -> model == null ? 0d : model.getQualityDeviation(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_QUALITY_DEVIATION)
                .format(value -> Double.isNaN(value.doubleValue()) ? "-" : Formats.getDefaultFormats().percentTwoDecimalsSign(value.doubleValue()))
                .tooltip(OpenPitMessages.messages().STATS_QUALITY_DEVIATION);

        treeView.column(ti -> model == null ? 0d : model.getDrillsCount(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_DRILLS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_DRILLS_COUNT);

        treeView.column(ti -> model == null ? 0d : model.getBlastsCount(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_BLASTS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_BLASTS_COUNT);

        treeView.column(ti -> model == null ? 0d : model.getRunsCount(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_RUNS_COUNT)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_RUNS_COUNT);

        // The tonne-kilometre column is filled from getTransportationMass.
        treeView.column(ti -> model == null ? 0d : model.getTransportationMass(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_TONNE_KILOMETERS)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_TONNE_KILOMETERS);

        treeView.column(ti -> model == null ? 0d : model.getHaulageBlocksCount(ti, currentPlanType))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_HAULAGE_BLOCKS_NUMBER)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_HAULAGE_BLOCKS_NUMBER);
    }

    /**
     * Adds one column per stage in the order a block goes through them, from available for
     * drilling to haulage completed, plus the mined volume and the two stripping ratios.
     */
    protected void addMassStatsColumns() {
        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.AVAILABLE_FOR_DRILLING))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_REACHED)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_REACHED);

        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.DRILLED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_DRILLED)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_DRILLED);

        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.BLASTED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_BLASTED)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_BLASTED);

        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.HAULAGE_STARTED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_HAULAGE_STARTED)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_HAULAGE_STARTED);

        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.MINED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_MINED_TITLE + ", " + OpenPitMessages.messages().TONNES_SHORT)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_MINED_TITLE + ", " + OpenPitMessages.messages().TONNES_SHORT);

        // Mined appears twice, once in tonnes (getMassStats) and once in cubic metres
        // (getVolumeStats).
        treeView.column(ti -> model == null ? 0d : model.getVolumeStats(ti, currentPlanType, StageStats.Stage.MINED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_MINED_TITLE + ", " + OpenPitMessages.messages().CUBIC_METER)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_MINED_TITLE + ", " + OpenPitMessages.messages().CUBIC_METER);

        treeView.column(ti -> model == null ? 0d : model.getMassStats(ti, currentPlanType, StageStats.Stage.HAULAGE_COMPLETED))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_HAULAGE_COMPLETED)
                .format(Formats.getDefaultFormats()::noDecimals)
                .tooltip(OpenPitMessages.messages().STATS_HAULAGE_COMPLETED);

        // The null check is done here because both stripping ratio helpers read the model without
        // checking it.
        treeView.column(ti -> model == null ? 0d : getStrippingRatioM3toT(ti))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_STRIPPING_RATIO_M3_TO_T)
                .format(Formats.getDefaultFormats()::twoDecimals)
                .tooltip(OpenPitMessages.messages().STATS_STRIPPING_RATIO_M3_TO_T);

        treeView.column(ti -> model == null ? 0d : getStrippingRatioTtoT(ti))
                .width(SHORT_COLUMN_WIDTH)
                .name(OpenPitMessages.messages().STATS_STRIPPING_RATIO_T_TO_T)
                .format(Formats.getDefaultFormats()::twoDecimals)
                .tooltip(OpenPitMessages.messages().STATS_STRIPPING_RATIO_T_TO_T);
    }

    /**
     * Development volume mined (m³) per tonne of production mined. If no production is mined the
     * result is NaN, and if no development is mined it is 0. For example, 1,500 m³ over 500 t
     * gives 3.00.
     */
    protected double getStrippingRatioM3toT(TimeInterval ti) {
        double productionQuantity = model.getProductionMassStats(ti, StageStats.Stage.MINED);
        if (!Compare.moreThan(productionQuantity, 0d)) return Double.NaN;
        double developmentQuantity = model.getDevelopmentVolumeStats(ti, StageStats.Stage.MINED);
        if (!Compare.moreThan(developmentQuantity, 0d)) return 0d;
        return developmentQuantity / productionQuantity;
    }

    /**
     * Same as getStrippingRatioM3toT but with development mass, so the result is t/t. For example,
     * 2,400 t over 800 t gives 3.00.
     */
    protected double getStrippingRatioTtoT(TimeInterval ti) {
        double productionQuantity = model.getProductionMassStats(ti, StageStats.Stage.MINED);
        if (!Compare.moreThan(productionQuantity, 0d)) return Double.NaN;
        double developmentQuantity = model.getDevelopmentMassStats(ti, StageStats.Stage.MINED);
        if (!Compare.moreThan(developmentQuantity, 0d)) return 0d;
        return developmentQuantity / productionQuantity;
    }

    protected LocalDateTime getIntervalBeginDate(TimeInterval ti) {
        // Without a model the current wall-clock time stands in, although no rows exist then.
        return model != null ? model.engine().timeToDate(ti.beginTime()) : LocalDateTime.now();
    }

    /**
     * Both refreshes are needed, because the rows and their values both depend on the model.
     */
    protected void onShowModel(M model) {
        this.model = model;
        this.treeView.updateContent();
        this.treeView.updateView();
    }

    /**
     * Builds whole calendar months from simulation time 0 while a month's begin is before the
     * current engine time, so the last month can end in the future. For example, with a start on
     * 15 January and the engine in mid-March, the rows are 15 Jan–15 Feb, 15 Feb–15 Mar and 15
     * Mar–15 Apr. At engine time 0 the list is empty.
     */
    protected List<TimeInterval> getMonthIntervals() {
        if (this.model != null) {
            List<TimeInterval> result = new ArrayList<>();
            LocalDateTime date = model.engine().timeToDate(0d);
            while (model.engine().dateToTime(date) < model.engine().time()) {
                result.add(new TimeInterval(model.engine().dateToTime(date), model.engine().dateToTime(date.plusMonths(1L))));
                // Each month is added to the previous date, so a start on the 31st becomes the
                // 28th or 29th after February and stays on that day.
                date = date.plusMonths(1L);
            }
            return result;
        }
        return Collections.emptyList();
    }

    protected List<TimeInterval> getChildIntervals(TimeInterval parentInterval) {
        // Only intervals longer than a day get children, so one-day rows are leaves.
        if (this.model != null && Compare.moreThan(parentInterval.duration(), model.engine().day())) {
            List<TimeInterval> result = new ArrayList<>();
            // Day rows stop at the parent's end and at the current engine time. With the engine
            // 10.5 days into a month, the days beginning at 0 to 10 give 11 rows, and the last of
            // them is partly simulated.
            for (double time = parentInterval.beginTime(); time < parentInterval.endTime() && time < this.model.engine().time(); time += this.model.engine().day()) {
                result.add(new TimeInterval(time, time + this.model.engine().day()));
            }
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Null until the first "SHOW_MODEL" message sets a model.
     */
    public M getModel() {
        return model;
    }


}
