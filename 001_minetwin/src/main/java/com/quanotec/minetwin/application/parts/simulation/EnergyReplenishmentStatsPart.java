/*
 * Provides a shared statistics view for energy replenishment stations. It adds table columns for
 * current state, utilization and queue times, plus an occupancy line chart shown as an extra view.
 * Subclasses supply the per-category occupancy series through getStackData and the title of the
 * average replenishment column. The chart is rebuilt from the checked stations whenever a model is
 * shown, the selection changes, or the default updater sees that model time has moved past
 * lastTimeUpdated. Each series is drawn by two linked line sets split at two weeks, and the sets
 * are stacked in order, with a reference line at the total place count.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.axes.ticks.AxisNumericStyle;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractGridLineVisualSet;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.HorizontalGridLineVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.utils.LegendItemState;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

public abstract class EnergyReplenishmentStatsPart<
        E extends AbstractEnergyReplenishmentStation,
        M extends Model,
        ESS extends EquipmentStatsSlot<E>
        > extends EquipmentStatsPart<E, M, ESS> {

    /**
     * Rebuilt from scratch on each refresh rather than updated in place.
     */
    protected TimeLineChart occupancyLineChart;

    /**
     * One stacked series: its legend name, its colour (a null colour is drawn transparent), and
     * (x, y) points read as first and second.
     */
    protected record StackDataRecord(String name,
                                     Color color,
                                     List<Pair<Double, Double>> plotPoints) {}

    /**
     * Model time at the last timed rebuild. Reset to 0 on each new model, so the next timed
     * rebuild waits until model.time() exceeds 0.
     */
    private double lastTimeUpdated = 0;

    @Override
    protected void addExtendedTableViewColumns(EditableTable<E> tableView) {
        tableView.column(fp -> fp.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class,
                        f -> f.currentSlot(), () -> (ExtendableStatsSlot) null))
                .name(MineTwinMessages.messages().STATS_CURRENT_STATE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(agent -> agent.hasFeature(EquipmentStatsFeature.class)
                        ? equipmentSlotsToColors().apply(agent.getFeature(EquipmentStatsFeature.class).currentSlot()) : null)
        ;

        // Each station must carry EnergyReplenishmentStationStatsFeature, because getFeature is
        // called here without a presence check. The same holds for the next three columns.
        tableView.column(fp -> fp.getFeature(EnergyReplenishmentStationStatsFeature.class).getUtilization())
                .name(MineTwinMessages.messages().STATS_UTILIZATION_PERCENT)
                .width(180)
                .format(Formats.getDefaultFormats()::percentTwoDecimals);

        tableView.column(fp -> fp.getFeature(EnergyReplenishmentStationStatsFeature.class).getAverageTimeInQueue())
                .name(MineTwinMessages.messages().AVERAGE_TIME_IN_QUEUE)
                .width(190)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

        tableView.column(fp -> fp.getFeature(EnergyReplenishmentStationStatsFeature.class).maxTimeInQueue())
                .name(MineTwinMessages.messages().MAX_TIME_IN_QUEUE)
                .width(180)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

        tableView.column(fp -> fp.getFeature(EnergyReplenishmentStationStatsFeature.class).getAverageEnergyReplenishment())
                .name(getAverageEnergyReplenishmentTitle())
                .width(180)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

    }
    
    protected abstract String getAverageEnergyReplenishmentTitle();

    @Override
    protected void initAdditionalViews() {
        super.initAdditionalViews();
        // Appended after the superclass's views, so at this point it is the last entry in
        // additionalViews.
        additionalViews.add(new AdditionalView(this::createOccupancyLineChartModeView,
                MineTwinMessages.messages().OCCUPANCY,
                PlatformImages.getImage("icons/occupancy_icon.png", this)));

        // The range callback is empty, so plot sync adds no extra action for this chart.
        Utils.syncPlots(occupancyLineChart,
                messageManager,
                () -> synchronizePlots,
                (beginArgument, endArgument) -> {
                });
    }

    @Override
    protected List<AdditionalView> getToolBarAdditionalViews() {
        ArrayList<AdditionalView> toolBarAdditionalViews = new ArrayList<>();
        // Index 2 depends on the order in which the superclass registers its views. getLast
        // returns the occupancy view unless something is appended after initAdditionalViews adds
        // it.
        toolBarAdditionalViews.add(additionalViews.get(2));
        toolBarAdditionalViews.add(additionalViews.getLast());
        return toolBarAdditionalViews;
    }

    protected void createOccupancyLineChartModeView(Composite parent) {
        occupancyLineChart = createLineChart(parent, MineTwinMessages.messages().OCCUPANCY);
        // This rebuild is gated on model time advancing, so repeated ticks at the same time do not
        // redo the stacking work.
        viewUpdaterService.getDefaultUpdater().addView(
                () -> {
                    if (model != null && Compare.moreThan(model.time(), lastTimeUpdated)) {
                        lastTimeUpdated = model.time();
                        onCheckedElementsChanged(checkedElements);
                    }
                }, () -> parent.isDisposed());
        // Added to charts so that shared chart handling in the superclass also covers the
        // occupancy chart.
        charts.add(occupancyLineChart);
    }

    /**
     * Builds a time line chart in hours. It shows guidelines and a title, lets legend items be
     * hidden but not shadowed, caps the visible x range at one year, auto-adjusts the y maximum,
     * and formats y labels with kmb.
     */
    protected TimeLineChart createLineChart(Composite parent, String title) {
        TimeLineChart result = Charts.line(parent, ChronoUnit.HOURS);
        result.setLeftMargin(40);
        result.setVerticalGuidelineLabelVisible(true);
        result.setVerticalGuidelineValuesVisible(true);
        result.setVerticalGuidelineVisible(true);
        result.setTitle(title);
        result.setTitleVisible(true);
        result.getLegend().setShadowedLegendItemStateEnabled(false);
        result.getLegend().setHiddenLegendItemStateEnabled(true);
        result.getXAxis().setDisplayedRangeMaxSize(1.0, ChronoUnit.YEARS);
        result.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
        result.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);
        // Redraws on each stats tick until the chart is disposed, independently of the data
        // rebuilds.
        viewUpdaterService.getStatsUpdater().addView(() -> result.redraw(), result::isDisposed);
        return result;
    }

    @Override
    protected void onShowModel(M model) {
        super.onShowModel(model);
        // Resets lastTimeUpdated before the rebuild below, so a new model never inherits the
        // previous model's time.
        lastTimeUpdated = 0;
        occupancyLineChart.getVisualSetContainer().clear();
        if (model != null) {
            occupancyLineChart.getXAxis().setTimeStyle(
                    AxisTimeStyle.getDefault(model.timeToDate(0.0), model.engine().timeUnit()));
            // Leaves 20% headroom past the end time. For example, an end time of 100 gives a
            // maximum displayed range of 120.
            occupancyLineChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
            occupancyLineChart.getYAxis().setNumericStyle(AxisNumericStyle.INTEGER_NUMERIC_TICK_AND_LABELS);
        }
        // Always rebuilds, including for a null model, which leaves the chart cleared apart from
        // the superclass handling.
        onCheckedElementsChanged(checkedElements);
    }

    @Override
    protected void onCheckedElementsChanged(List<E> checkedElements) {
        super.onCheckedElementsChanged(checkedElements);
        occupancyLineChart.getVisualSetContainer().clear();
        updateOccupancyLineChartData(checkedElements);
        occupancyLineChart.redraw();
    }

    /**
     * Rebuilds the occupancy chart. It first saves the legend state of currently visible sets by
     * name, then clears and re-adds the optional selection window, the stacked series and the
     * place-count line, and finally restores the saved states to any set with the same name. Sets
     * that share a name, such as the two halves of one series, share one saved entry, and a later
     * put overwrites an earlier one.
     */
    protected void updateOccupancyLineChartData(List<E> elements) {
        Map<String, LegendItemState> displayModeByVisualSetNames = new HashMap<>();
        occupancyLineChart.getVisualSetContainer().getVisualSets().stream()
                .filter(vs -> occupancyLineChart.isVisualSetVisible(vs))
                .forEach(vs -> displayModeByVisualSetNames.put(vs.getName(), occupancyLineChart.getLegend().getLegendItemState(vs)));

        occupancyLineChart.getVisualSetContainer().clear();

        if (model != null) {
            occupancyLineChart.getXAxis().setLabelsFormat
                    (com.quanotec.utils.Utils.compose(model.engine()::timeToDate, Formats.getDefaultFormats()::dayMonthHoursMinutes));

            // The selected window is overlaid only when both its begin and its end are set.
            if (appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
                occupancyLineChart.getVisualSetContainer().addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
            }
            List<Pair<LineVisualSet<?>, LineVisualSet<?>>> visualSetPairs = new ArrayList<>();
            List<StackDataRecord> stackData = getStackData(elements);

            for (StackDataRecord stackDataRecord : stackData) {
                Pair<LineVisualSet<?>, LineVisualSet<?>> visualSetPair = addOccupancyVisualSet(occupancyLineChart,
                        stackDataRecord.name,
                        stackDataRecord.color,
                        1,
                        () -> stackDataRecord.plotPoints);
                // Both halves of a series get the same stack fill, so the fill looks continuous
                // across the two-week split.
                visualSetPair.first.setStackVisible(true)
                        .setStackFillColor(Colors.addTransparency(stackDataRecord.color, 0.7));
                visualSetPair.second.setStackVisible(true)
                        .setStackFillColor(Colors.addTransparency(stackDataRecord.color, 0.7));
                visualSetPairs.add(visualSetPair);
            }
            // Links each series to the next one, separately for the first and second halves. With
            // n records this makes n-1 links. With 0 or 1 record the loop does not run.
            for (int i = 0; i < stackData.size() - 1; i++) {
                occupancyLineChart.getVisualSetContainer().addStackDependency(visualSetPairs.get(i).first, visualSetPairs.get(i + 1).first);
                occupancyLineChart.getVisualSetContainer().addStackDependency(visualSetPairs.get(i).second, visualSetPairs.get(i + 1).second);
            }
            // The value function ignores its argument, so both listed items map to the same y
            // value: the summed place count of the passed elements. For example, stations with 4
            // and 6 points give a line at 10.
            HorizontalGridLineVisualSet<Integer> levelVS = new HorizontalGridLineVisualSet<>(
                    "",
                    () -> List.of(0, 10),
                    p -> elements.stream()
                            .mapToDouble(e -> getPlaceCount(e))
                            .sum()
            )
                    .setLineColor(p -> Color.black)
                    .setLineWidth(p -> 0.2)
                    .setLabelText(
                            p -> MineTwinMessages.messages().PLACES_COUNT,
                            o -> 10.0,
                            o -> Color.black,
                            o -> AbstractGridLineVisualSet.GridLineLabelPosition.BEGIN,
                            o -> AbstractGridLineVisualSet.GridLineLabelSide.ABOVE);

            occupancyLineChart.getVisualSetContainer().addVisualSet(levelVS);

            //restore display modes
            occupancyLineChart.getVisualSetContainer().getVisualSets().forEach(vs -> {
                if (displayModeByVisualSetNames.containsKey(vs.getName())) {
                    occupancyLineChart.getLegend().setLegendItemState(vs, displayModeByVisualSetNames.get(vs.getName()));
                }
            });

        }
    }

    /**
     * The list order sets the stacking order, because consecutive records are linked in that
     * order.
     */
    protected abstract List<StackDataRecord> getStackData(List<E> elements);

    protected int getPlaceCount(E element) {
        return element.getFeature(AbstractEnergyReplenishmentStationFeature.class).getPointsCount();
    }

    /**
     * Builds two line sets with identical data and styling and registers them for adjacent
     * argument ranges: 0 to two weeks, and two weeks up to infinity. For example, if week()
     * returns 168, the split is at 336. The visibility handlers copy each set's legend state onto
     * its twin, so hiding one half in the legend hides the whole series. The sets are returned as
     * (first range, second range).
     */
    protected Pair<LineVisualSet<?>, LineVisualSet<?>> addOccupancyVisualSet(TimeLineChart lineChart,
                                                                             String name,
                                                                             Color color,
                                                                             double lineWidth,
                                                                             Supplier<List<Pair<Double, Double>>> dataSupplier
    ) {
        LineVisualSet<?> hourlyVisualSet = createVisualSet(name, color, lineWidth,
                dataSupplier)
                .setLineDrawingPolicy(LineVisualSet.LineDrawingPolicy.EVERY_ELEMENT)
                .setInterpolationType(LineVisualSet.InterpolationType.STEP)
                .setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY)
                ;

        LineVisualSet<?> dailyVisualSet = createVisualSet(name, color, lineWidth,
                dataSupplier)
                .setLineDrawingPolicy(LineVisualSet.LineDrawingPolicy.EVERY_ELEMENT)
                .setInterpolationType(LineVisualSet.InterpolationType.STEP)
                .setExtrapolation(AbstractLineVisualSet.Extrapolation.TO_CURRENT_ARGUMENT_ONLY)
                ;

        hourlyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(
                dailyVisualSet,
                vcd.getLegendItemState()
        ));
        dailyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(
                hourlyVisualSet, vcd.getLegendItemState()
        ));

        // Reads the field model rather than taking it from the chart, so a model must be shown
        // before this is called.
        lineChart.getVisualSetContainer().addVisualSet(hourlyVisualSet, ChronoUnit.HOURS, 0, 2 * model.engine().week());
        lineChart.getVisualSetContainer().addVisualSet(dailyVisualSet, ChronoUnit.HOURS, 2 * model.engine().week(), Double.POSITIVE_INFINITY);

        return new Pair<>(hourlyVisualSet, dailyVisualSet);
    }

    private LineVisualSet<?> createVisualSet(String name, Color color, double lineWidth,
                                             Supplier<List<Pair<Double, Double>>> dataSupplier) {
        // Creates a line set from the supplied points, drawn as lines only with a point size of 2.
        // A null colour is drawn transparent. The APPEND_ONLY update policy is set on each set.
        return new LineVisualSet<>(name,
                dataSupplier,
                x -> x.first,
                x -> x.second
        )
                .setLineColor(color == null ? Colors.transparent : color)
                .setLineWidth(lineWidth)
                .setPointSize(2.0)
                .setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
                .setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
    }
}
