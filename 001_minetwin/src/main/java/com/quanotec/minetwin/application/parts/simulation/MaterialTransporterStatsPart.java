/*
 * Adds transporter statistics to an equipment statistics part: a performance-ratio line chart, an
 * optional capacity-usage chart, and table columns that all read MaterialTransporterStatsFeature
 * from each element. Each chart built by createLineChartView gets one runnable that clears the
 * chart and rebuilds one polyline per checked element. That runnable is stored in
 * visualSetUpdaters and also handed to the default view updater until the parent is disposed, so
 * both that updater and selection changes rebuild the lines. Redraws are registered separately on
 * the stats updater. Titles and cells compute averages or per-element values on demand from the
 * current model time.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.features.MaterialTransporterStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.PolylineVisualSet;
import com.quanotec.visualsets.VisualSet;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Composite;

public abstract class MaterialTransporterStatsPart<E extends MaterialTransporterEquipment, M extends Model, ESS extends EquipmentStatsSlot<E>>
        extends EquipmentStatsPart<E, M, ESS> {

    /**
     * Holds one rebuild action per chart created by createLineChartView; onCheckedElementsChanged
     * runs all of them so every chart follows the new selection.
     */
    protected List<Runnable> visualSetUpdaters = new ArrayList<>();

    /**
     * Line palette indexed by an element's position in checkedElements, wrapping after ten
     * entries.
     */
    protected Color[] defaultColors = new Color[]{
            new Color(255, 0, 0),
            new Color(204, 204, 51),
            new Color(0, 255, 255),
            new Color(153, 51, 204),
            new Color(51, 153, 204),
            new Color(204, 51, 153),
            new Color(255, 153, 255),
            new Color(204, 102, 102),
            new Color(102, 0, 0),
            new Color(255, 51, 51),
    };

    @Override
    protected void createComposite(Composite parent) {
        super.createComposite(parent);
    }

    @Override
    protected void initAdditionalViews() {
        super.initAdditionalViews();

        // Every subclass gets the performance-ratio chart; its title appends the mean ratio of the
        // checked elements, recomputed each time the title supplier is called.
        additionalViews.add(
                new TableWithGanttAndBarChartPart.AdditionalView(
                        p -> createLineChartView(
                                p,
                                () -> MineTwinMessages.messages().PERFORMANCE_RATIO + " " + Formats.getDefaultFormats().percentTwoDecimals(getAveragePerformanceRatio()),
                                e -> e.getFeature(MaterialTransporterStatsFeature.class).gePerformanceRatioPlotPoints()),
                        MineTwinMessages.messages().PERFORMANCE_RATIO,
                        PlatformImages.getImage("icons/lineChart.png", this)
                )
        );
    }

    /**
     * The empty body means the inherited utilization column logic does not run for this part.
     */
    @Override
    protected void addUtilizationColumn(EditableTable<E> tableView) {
    }

    /**
     * Not called from initAdditionalViews; a subclass calls it to add a second chart with the same
     * setup, plotting capacity usage and titled with the mean capacity usage.
     */
    protected void addCapacityUsageView() {
        additionalViews.add(
                new TableWithGanttAndBarChartPart.AdditionalView(
                        p -> createLineChartView(
                                p,
                                () -> MineTwinMessages.messages().CAPACITY_USAGE + " " + Formats.getDefaultFormats().percentTwoDecimals(getAverageCapacityUsage()),
                                e -> e.getFeature(MaterialTransporterStatsFeature.class).getCapacityUsagePlotPoints()),
                        MineTwinMessages.messages().CAPACITY_USAGE,
                        PlatformImages.getImage("icons/lineChart.png", this)
                )
        );
    }

    @Override
    protected void onCheckedElementsChanged(List<E> checkedElements) {
        super.onCheckedElementsChanged(checkedElements);
        // After the superclass handling, every chart's lines are rebuilt from checkedElements.
        visualSetUpdaters.forEach(r -> r.run());
    }

    protected void createLineChartView(Composite parent, Supplier<String> titleSupplier, Function<MaterialTransporterEquipment, List<Pair<Double, Double>>> plotPointsSupplier) {

        // The time axis is in hours, and its displayed range can span at most one year. Values are
        // ratios, so axis labels and legend values use percent format.
        TimeLineChart chart = Charts.line(parent, ChronoUnit.HOURS);
        charts.add(chart);
        chart.setLeftMargin(20D);
        chart.getVisualSetContainer().setDefaultUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
        chart.setVerticalGuidelineLabelVisible(true);
        chart.setVerticalGuidelineValuesVisible(true);
        chart.setVerticalGuidelineVisible(true);
        chart.getLegend().setShadowedLegendItemStateEnabled(false);
        chart.getLegend().setHiddenLegendItemStateEnabled(true);
        chart.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
        chart.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
        chart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::percent);
        chart.getLegend().setLegendValuesFormat(Formats.getDefaultFormats()::percent);
        chart.getXAxis().addDisplayedRangeChangeHandler(this::onGanttChartPeriodChanged);

        // Redraw only; chart::isDisposed is given as this view's disposal check.
        viewUpdaterService.getStatsUpdater().addView(() -> chart.redraw(), chart::isDisposed);

        // The same runnable goes into visualSetUpdaters for selection changes and to the default
        // updater, which gets the parent's disposal check.
        Runnable visualSetUpdater = () -> updateMaterialTransporterVisualSets(chart, titleSupplier, plotPointsSupplier);
        visualSetUpdaters.add(visualSetUpdater);

        viewUpdaterService.getDefaultUpdater().addView(
                visualSetUpdater,
                () -> parent.isDisposed()
        );
    }

    protected void updateMaterialTransporterVisualSets(TimeLineChart chart, Supplier<String> titleSupplier, Function<MaterialTransporterEquipment, List<Pair<Double, Double>>> plotPointsSupplier) {
        // Without a model there is nothing to plot, so the chart keeps its current sets and title.
        if (model == null) {
            return;
        }

        // Clearing first means deselected elements lose their lines; the sets are rebuilt from
        // scratch on every call.
        chart.getVisualSetContainer().clear();

        List<PolylineVisualSet<?>> lineVisualSets = new ArrayList<>();
        for (int elementIndex = 0; elementIndex < checkedElements.size(); elementIndex++) {
            MaterialTransporterEquipment materialTransporterEquipment = checkedElements.get(elementIndex);
            // The data supplier is captured per element and evaluated by the visual set, so its
            // points come from the statistics at evaluation time. Colors cycle by index: the
            // twelfth element (index 11) takes defaultColors[1].
            PolylineVisualSet<?> detailedVisualSet = createDetailedVisualSet(
                    materialTransporterEquipment.getName(),
                    defaultColors[elementIndex % defaultColors.length],
                    1D,
                    () -> plotPointsSupplier.apply(materialTransporterEquipment)
            );
            lineVisualSets.add(detailedVisualSet);
        }

        chart.getVisualSetContainer().addVisualSets(lineVisualSets);

        chart.setTitle(titleSupplier.get());
        chart.setTitleVisible(true);
    }

    /**
     * Takes the mean, over the checked elements, of capacity usage from time 0 to the model's
     * current time. An empty selection or a missing model yields 0; for example, usages 0.5 and
     * 0.7 give 0.6.
     */
    protected double getAverageCapacityUsage() {
        if (model == null) {
            return 0D;
        }

        return checkedElements.stream().mapToDouble(
                e -> e.getFeature(MaterialTransporterStatsFeature.class).getCapacityUsage(0d, model.time())
        ).average().orElse(0D);
    }

    /**
     * Uses the same averaging as getAverageCapacityUsage, applied to the performance ratio.
     */
    protected double getAveragePerformanceRatio() {
        if (model == null) {
            return 0D;
        }

        return checkedElements.stream().mapToDouble(
                e -> e.getFeature(MaterialTransporterStatsFeature.class).getPerformanceRatio(0d, model.time())
        ).average().orElse(0D);
    }

    /**
     * Returns the same points as the function that addCapacityUsageView passes to
     * createLineChartView.
     */
    protected List<Pair<Double, Double>> getCapacityUsagePlotArgumentsValues(MaterialTransporterEquipment equipment) {
        return equipment.getFeature(MaterialTransporterStatsFeature.class).getCapacityUsagePlotPoints();
    }

    /**
     * Each pair becomes one point, with first as x and second as y. A null color becomes
     * transparent, and points are not drawn separately because the style is LINES_ONLY.
     */
    private PolylineVisualSet<?> createDetailedVisualSet(String name, Color color, double lineWidth, Supplier<List<Pair<Double, Double>>> dataSupplier) {
        return new PolylineVisualSet<Pair<Double, Double>>(
                name,
                dataSupplier,
                x -> x.first(),
                x -> x.second()
        )
                .setLineColor(color == null ? Colors.transparent : color)
                .setLineWidth(lineWidth)
                .setPointSize(2D)
                .setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
                .setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
    }

    protected void addCapacityUsageColumn(EditableTable<E> tableView) {
        // The cell value is capacity usage from 0 to the model time read at evaluation. The
        // background passes the histogram color with weight x and white with weight 1 - x to
        // Accumulator.of, so a value of 0.25 weights them 0.25 and 0.75.
        tableView.column(
                        p -> p.getFeature(MaterialTransporterStatsFeature.class).getCapacityUsage(0d, model.time())
                )
                .name(MineTwinMessages.messages().CAPACITY_USAGE)
                .width(130)
                .format(Formats.getDefaultFormats()::percentTwoDecimals)
                .backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, 1 - x));
    }

    protected void addPerformanceUtilizationColumn(EditableTable<E> tableView) {
        // Unlike the capacity column, this ratio is taken over the range 0 to positive infinity
        // rather than up to model time, so the cell never reads the model.
        tableView.column(
                        p -> p.getFeature(MaterialTransporterStatsFeature.class).getPerformanceRatio(0d, Double.POSITIVE_INFINITY)
                )
                .name(MineTwinMessages.messages().PERFORMANCE_RATIO)
                .width(130)
                .format(Formats.getDefaultFormats()::percentTwoDecimals)
                .backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, 1 - x));
    }

}
