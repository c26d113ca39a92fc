/*
 * Wraps a time-axis line chart that plots series from a simulation model. createLineChart builds
 * and styles the chart and registers it for periodic redraws; it must run before onShowModel,
 * because updateLineChartData reads lineChart. Each rebuild saves the legend state of the visible
 * sets by name, clears the container, sets the axes from the model and adds a selected-window set
 * when the app state has both bounds. It then calls the handler passed to the constructor, which
 * adds series back through addVisualSet, and restores the saved legend states. The previous-set
 * fields chain stacked series within one rebuild.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.axes.ISetTimeDisplayedRangePropertyOwner;
import com.quanotec.charts.axes.ITimeStylePropertyOwner;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.core.Model;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.utils.LegendItemState;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

public class LineChartViewRecord<M extends Model> {

    protected AppState appState;
    protected IViewUpdaterService viewUpdaterService;
    protected String name;
    protected M model;
    protected boolean cumulative;

    protected TimeLineChart lineChart;

    /**
     * Last stacked hourly and daily sets added in the current rebuild; they are reset to null at
     * every rebuild, so stacking starts fresh each time.
     */
    protected LineVisualSet<?> previousHourlyVisualSet;
    protected LineVisualSet<?> previousDailyVisualSet;

    /**
     * Called by updateLineChartData with the current model and this record; it adds the series by
     * calling back into addVisualSet.
     */
    protected BiConsumer<M, LineChartViewRecord<M>> addVisualSetsHandler;

    public LineChartViewRecord(String name, boolean cumulative,
                          AppState appState,
                          IViewUpdaterService viewUpdaterService,
                          BiConsumer<M, LineChartViewRecord<M>> addVisualSetsHandler) {
        this.name = name;
        this.appState = appState;
        this.cumulative = cumulative;
        this.viewUpdaterService = viewUpdaterService;
        this.addVisualSetsHandler = addVisualSetsHandler;
    }

    /**
     * A null model leaves the chart cleared and empty.
     */
    public void onShowModel(M model) {
        this.model = model;
        updateLineChartData();
    }

    /**
     * Lets the caller build the chart later, into whatever composite it supplies.
     */
    public Consumer<Composite> getCreation() {
        return this::createLineChart;
    }

    public void createLineChart(Composite parent) {
        lineChart = Charts.line(parent, ChronoUnit.HOURS);

        lineChart.setLeftMargin(20.0);
        lineChart.setVerticalGuidelineLabelVisible(true);
        lineChart.setVerticalGuidelineValuesVisible(true);
        lineChart.setVerticalGuidelineVisible(true);
        lineChart.setTitleVisible(false);
        lineChart.getLegend().setShadowedLegendItemStateEnabled(false);
        lineChart.getLegend().setHiddenLegendItemStateEnabled(true);
        // Initial one-year window limit; updateLineChartData replaces it with one based on the
        // model's end time.
        lineChart.getXAxis().setDisplayedRangeMaxSize(1d, ChronoUnit.YEARS);
        lineChart.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
        lineChart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);

        // Redraws come from the stats updater until the chart reports itself disposed.
        viewUpdaterService.getStatsUpdater().addView(() -> lineChart.redraw(), lineChart::isDisposed);
    }

    public void updateLineChartData() {
        //Save visibility of visual sets
        Map<String, LegendItemState> displayModeByVisualSetNames = new HashMap<>();

        // Only visible sets are recorded, keyed by name, because the rebuilt sets are new objects.
        // Hourly and daily twins share a name, so they map to a single key and get the same state
        // back.
        lineChart.getVisualSetContainer().getVisualSets().stream().filter(vs -> lineChart.isVisualSetVisible(vs)).forEach(vs ->
                displayModeByVisualSetNames.put(vs.getName(), lineChart.getLegend().getLegendItemState(vs)));

        //Clear container
        lineChart.getVisualSetContainer().clear();

        previousDailyVisualSet = null;
        previousHourlyVisualSet = null;

        if (model != null) {
            // For running totals, the lower bound follows the data and zero need not be shown, so
            // a high, rising curve is not flattened against a zero baseline.
            if (cumulative) {
                lineChart.getYAxis().setDisplayedRangeMinValueAutoAdjustmentEnabled(true);
                lineChart.getYAxis().setZeroInDisplayedRange(false);
            }
            if (lineChart.getXAxis() instanceof ITimeStylePropertyOwner) {
                ITimeStylePropertyOwner timeStylePropertyOwner = (ITimeStylePropertyOwner) lineChart.getXAxis();
                timeStylePropertyOwner.setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0d), model.engine().timeUnit()));
            }
            if (lineChart.getXAxis() instanceof ISetTimeDisplayedRangePropertyOwner) {
                ISetTimeDisplayedRangePropertyOwner setTimeDisplayedRangePropertyOwner = (ISetTimeDisplayedRangePropertyOwner) lineChart.getXAxis();
                setTimeDisplayedRangePropertyOwner.setDisplayedRangeMaxSize(1.2 * model.getEndTime());
            }
            lineChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.beginDate(), ChronoUnit.HOURS));
            lineChart.getXAxis().setLabelsFormat(Utils.compose(model::timeToDate, Formats.getDefaultFormats()::dayMonthHoursMinutes));
            // The window may be 20% wider than the run: an end time of 100 gives a maximum size of
            // 120.
            lineChart.getXAxis().setDisplayedRangeMaxSize(1.2 * model.getEndTime());

            // Added only when both bounds exist and before the handler runs, so it is in place
            // before the series are added.
            if (appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
                lineChart.getVisualSetContainer().addVisualSet(
                        com.quanotec.minetwin.application.utils.Utils.createSelectedWindowVisualSet(model, appState));
            }

            addVisualSetsHandler.accept(model, this);

            //Restore visibility of visual sets
            lineChart.getVisualSetContainer().getVisualSets().forEach(
                    vs -> {
                        // Sets that were hidden or new keep the legend's default state.
                        if (displayModeByVisualSetNames.containsKey(vs.getName())) {
                            lineChart.getLegend().setLegendItemState(vs, displayModeByVisualSetNames.get(vs.getName()));
                        }
                    }
            );
        }
    }

    /**
     * Builds two series from one extractor: one sampled at whole hours and one at whole days.
     * Hours use bounds from 0 to two engine weeks, and days use bounds from two weeks to infinity,
     * so the two meet with no gap. Does nothing while no model is shown.
     */
    public void addVisualSet(String name, Color color, Color stackBackgroundColor, double lineWidth, Function<Double, Double> valueExtractor) {
        if (model != null) {

            LineVisualSet<?> hourlyVisualSet = createVisualSet(name, color, stackBackgroundColor, lineWidth, () -> model.wholeHourTimes(),
                    valueExtractor);
            LineVisualSet<?> dailyVisualSet = createVisualSet(name, color, stackBackgroundColor, lineWidth, () -> model.wholeDayTimes(),
                    valueExtractor);

            // Keeps the twins' legend states in step, so toggling either one in the legend toggles
            // the other.
            hourlyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(dailyVisualSet, vcd.getLegendItemState()));
            dailyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(hourlyVisualSet, vcd.getLegendItemState()));

            lineChart.getVisualSetContainer().addVisualSet(hourlyVisualSet, ChronoUnit.HOURS, 0d, 2d * model.engine().week());
            lineChart.getVisualSetContainer().addVisualSet(dailyVisualSet, ChronoUnit.HOURS, 2d * model.engine().week(), Double.POSITIVE_INFINITY);

            // Only filled series join the stack chain. Adding filled A, B and C stacks B on A and
            // C on B. A series without a fill is not stacked and leaves the chain unchanged.
            if (stackBackgroundColor != null) {
                if (previousHourlyVisualSet != null)
                    lineChart.getVisualSetContainer().addStackDependency(hourlyVisualSet, previousHourlyVisualSet);

                if (previousDailyVisualSet != null)
                    lineChart.getVisualSetContainer().addStackDependency(dailyVisualSet, previousDailyVisualSet);

                previousHourlyVisualSet = hourlyVisualSet;
                previousDailyVisualSet = dailyVisualSet;
            }
        }
    }

    private LineVisualSet<?> createVisualSet(String name, Color color, Color stackBackgroundColor, double lineWidth,
                                             Supplier<List<Double>> argumentsSupplier, Function<Double, Double> valueExtractor) {
        // The sampled time is used as x and passed to the extractor for y. A null color gives a
        // transparent line. Stacked series draw only their fill, with no line or points.
        return new LineVisualSet<Double>(name, argumentsSupplier, x -> x, x -> valueExtractor.apply(x))
                .setLineColor(color == null ? Colors.transparent : color)
                .setLineWidth(lineWidth)
                .setPointSize(0)
                .setPointsAndLinesStyle(stackBackgroundColor != null ?
                        AbstractLineVisualSet.PointsAndLinesStyle.NOTHING :
                        AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
                .setStackVisible(stackBackgroundColor != null)
                .setStackFillColor(stackBackgroundColor)
                .setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);

    }


    /**
     * Plots a fixed list of pairs, using first as x and second as y. It has no hourly or daily
     * twin, no range bounds and no stacking link. It does not check the model, so it needs only
     * lineChart to exist. The set is returned so the caller can adjust it further.
     */
    public LineVisualSet<Pair<Double, Double>> addVisualSet(String name, Color color, Color stackBackgroundColor, double lineWidth, List<Pair<Double, Double>> argumentsSupplier) {
        LineVisualSet<Pair<Double, Double>> lineVisualSet = new LineVisualSet<>(name, () -> argumentsSupplier, x -> x.first, x -> x.second)
                .setLineColor(color == null ? Colors.transparent : color)
                .setLineWidth(lineWidth)
                .setPointSize(0)
                .setPointsAndLinesStyle(stackBackgroundColor != null ?
                        AbstractLineVisualSet.PointsAndLinesStyle.NOTHING :
                        AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
                .setStackVisible(stackBackgroundColor != null)
                .setStackFillColor(stackBackgroundColor)
                .setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
        lineChart.getVisualSetContainer().addVisualSet(lineVisualSet);

        return lineVisualSet;
    }

    public TimeLineChart getLineChart() {
        return lineChart;
    }

    public String getName() {
        return name;
    }
}
