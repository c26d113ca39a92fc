/*
 * Abstract workbench part that lists material containers in a checkbox table and, below it, shows
 * one of seven charts of their statistics over simulated time. createComposite builds the toolbar
 * and contents and subscribes to model, sync and refresh messages. onShowModel stores the model,
 * gives each element a color, fills the table and checks all rows. onCheckedElementsChanged then
 * rebuilds every chart from the stats of the checked elements. The fields model, elementColors,
 * checkedElements and charts are shared by these steps, so the model and colors must be set before
 * the charts are rebuilt.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.Chart;
import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.ui.views.VerticalSashForm;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.BoxAndWhiskerPlotShape;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialContainer;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.containers.LineVisualSetContainer;
import com.quanotec.visualsets.utils.LegendItemState;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Subclasses fix the element type E, its statistics type S and the model type M, and supply the
 * elements of a model, the stats of one element and the 2D part class used by the callout column.
 */
public abstract class MaterialContainerStatsPart<
        E extends MaterialContainer,
        S extends MaterialContainerStats,
        M extends Model> {

    @Inject
    protected MessageManager messageManager;

    @Inject
    protected IViewUpdaterService viewUpdaterService;

    @Inject
    protected EModelService modelService;

    @Inject
    protected MWindow window;

    @Inject
    protected EPartService partService;

    @Inject
    protected AppState appState;

    @Inject
    protected IMappings mappings;

    protected HorizontalSashForm chartsSashForm;

    protected VerticalSashForm verticalSashForm;

    protected M model;

    protected EditableTable<E> tableView;

    protected CalloutsTableManager<E, M> calloutsTableManager;

    protected SWT2DSimulationView chunksQualityVariationDiagram;

    protected GanttVisualSetContainer ganttVisualSetContainer;

    /**
     * Each charting value selects one pane of chartsSashForm in onChartDisplayModeChanged, and
     * NONE collapses the whole chart area.
     */
    protected enum LowerAreaReport {
        NONE,
        STATES_GANTT_CHART,
        STATES_TABLE,
        STOCK_MASS,
        STOCK_VOLUME,
        STOCK_QUALITY,
        HOURLY_INPUT_MASS,
        HOURLY_OUTPUT_MASS,
        CHUNKS_QUALITY,
        CHUNKS_QUALITY_VARIATION;
    }

    /**
     * Holds the list last passed to onCheckedElementsChanged, so UPDATE_STATS_WINDOW can rebuild
     * the charts for the same selection.
     */
    protected List<E> checkedElements = new ArrayList<>();

    /**
     * Every chart made by createLineChart is added here in creation order; the list is used to
     * redraw all charts, clear their data sets and set their time axes for a new model.
     */
    protected List<TimeLineChart> charts = new ArrayList<>();

    /**
     * Filled in onShowModel by element index; onCheckedElementsChanged reads it for line and box
     * colors, so an element missing from the map gets a null color.
     */
    protected Map<E, Color> elementColors = new HashMap<>();

    /**
     * Toggled by the SYNC_PLOTS message and read through a supplier in Utils.syncPlots, so each
     * chart sees the current value rather than a copy taken at setup.
     */
    protected boolean synchronizePlots = false;

    protected TimeLineChart stockMassLineChart;

    protected TimeLineChart stockVolumeLineChart;

    protected TimeLineChart stockQualityLineChart;

    protected TimeLineChart hourlyInputMassLineChart;

    protected TimeLineChart hourlyOutputMassLineChart;

    protected TimeLineChart chunksQualityLineChart;

    /**
     * Class handed to CalloutsTableManager for the callout column.
     */
    protected abstract Class<?> getPart2DClass();

    /**
     * Called only with a non-null model; callers substitute an empty list when there is no model.
     */
    protected abstract List<E> getElements(M model);

    /**
     * May return null; onCheckedElementsChanged leaves out elements whose stats are null.
     */
    protected abstract S getStats(E e);

    /**
     * Builds the part and wires it to the message bus once it has been injected.
     */
    @PostConstruct
    protected void createComposite(Composite parent) {
        new ToolBarComposite(parent, this::createTopToolBar, this::createContents);

        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
        // Redraws all charts so a change in plot synchronization shows at once.
        messageManager.subscribe("SYNC_PLOTS", (Boolean isActive) -> {
            synchronizePlots = isActive;
            charts.forEach(Chart::redraw);
        }, true);
        // Refreshes the table content and rebuilds the charts from the current selection without
        // changing which rows are checked.
        messageManager.subscribe("UPDATE_STATS_WINDOW", (Object x) -> {
            tableView.updateContent();
            onCheckedElementsChanged(checkedElements);
        }, true);

        // Links only the charts already in the list when this line runs to the shared plot sync;
        // the range callback does nothing.
        charts.forEach(chart -> Utils.syncPlots(chart, messageManager, () -> synchronizePlots,
                (beginArgument, endArgument) -> {
                }));
    }


    protected void createContents(Composite parent) {
        verticalSashForm = new VerticalSashForm(parent,
                this::createTableView,
                this::createChartsSashForm
        );
        // Weights of 500 and 0 give the whole height to the table, which matches the NONE mode
        // preselected in the toolbar.
        verticalSashForm.setWeights(new int[]{500, 0});
        onChartDisplayModeChanged(LowerAreaReport.NONE);
    }

    /**
     * The order of these seven factories fixes the position of each pane, and
     * onChartDisplayModeChanged relies on that position in its weight arrays.
     */
    protected void createChartsSashForm(Composite parent) {
        chartsSashForm = new HorizontalSashForm(parent,
                this::createStockMassLineChart,
                this::createStockVolumeLineChart,
                this::createStockQualityLineChart,
                this::createHourlyInputMassLineChart,
                this::createHourlyOutputMassLineChart,
                this::createChunksQualityLineChart,
                this::createChunksQualityVariationDiagram
        );
        // A zero sash width hides the dividers, so the pane given weight 1000 takes the full width
        // and the others are not visible.
        chartsSashForm.setSashWidth(0);
    }

    protected void createStockMassLineChart(Composite parent) {
        stockMassLineChart = createLineChart(parent, MineTwinMessages.messages().STOCK_MASS_TONNES);
    }

    protected void createStockVolumeLineChart(Composite parent) {
        stockVolumeLineChart = createLineChart(parent, MineTwinMessages.messages().STOCK_VOLUME_M3);
    }

    /**
     * Quality values are fractions, so the default kmb labels set in createLineChart are replaced
     * by a two-decimal percent format for the axis and the legend.
     */
    protected void createStockQualityLineChart(Composite parent) {
        stockQualityLineChart = createLineChart(parent, MineTwinMessages.messages().QUALITY_PERCENT);
        stockQualityLineChart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::percentTwoDecimals);
        stockQualityLineChart.getLegend().setLegendValuesFormat(Formats.getDefaultFormats()::percentTwoDecimals);
    }

    protected void createHourlyInputMassLineChart(Composite parent) {
        hourlyInputMassLineChart = createLineChart(parent, MineTwinMessages.messages().HOURLY_INBOUND_RATE_TPH);
    }

    protected void createHourlyOutputMassLineChart(Composite parent) {
        hourlyOutputMassLineChart = createLineChart(parent, MineTwinMessages.messages().HOURLY_OUTBOUND_RATE_TPH);
    }

    /**
     * Like the stock quality chart, this chart formats both its axis and its legend values as
     * percentages.
     */
    protected void createChunksQualityLineChart(Composite parent) {
        chunksQualityLineChart = createLineChart(parent, MineTwinMessages.messages().CHUNKS_QUALITY_PLOT_PERCENT);
        chunksQualityLineChart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::percentTwoDecimals);
        chunksQualityLineChart.getLegend().setLegendValuesFormat(Formats.getDefaultFormats()::percentTwoDecimals);
    }

    /**
     * The variation diagram is a plain 2D view, not a line chart, so it is not in charts; the
     * stats updater refreshes it instead.
     */
    protected void createChunksQualityVariationDiagram(Composite parent) {
        chunksQualityVariationDiagram = new SWT2DSimulationViewImpl(parent);
        viewUpdaterService.getStatsUpdater().addView(chunksQualityVariationDiagram);
    }

    /**
     * Shows the table alone for NONE; otherwise it splits the height evenly and gives the whole
     * width to one chart pane, for example STOCK_QUALITY gives the weights 0, 0, 1000, 0, 0, 0, 0,
     * so only the third pane is shown.
     */
    protected void onChartDisplayModeChanged(LowerAreaReport mode) {
        if (mode == LowerAreaReport.NONE) {
            verticalSashForm.setWeights(new int[]{500, 0});
        } else {
            verticalSashForm.setWeights(new int[]{500, 500});
            if (mode == LowerAreaReport.STOCK_MASS) {
                chartsSashForm.setWeights(new int[]{1000, 0, 0, 0, 0, 0, 0});
            } else if (mode == LowerAreaReport.STOCK_VOLUME) {
                chartsSashForm.setWeights(new int[]{0, 1000, 0, 0, 0, 0, 0});
            } else if (mode == LowerAreaReport.STOCK_QUALITY) {
                chartsSashForm.setWeights(new int[]{0, 0, 1000, 0, 0, 0, 0});
            } else if (mode == LowerAreaReport.HOURLY_INPUT_MASS) {
                chartsSashForm.setWeights(new int[]{0, 0, 0, 1000, 0, 0, 0});
            } else if (mode == LowerAreaReport.HOURLY_OUTPUT_MASS) {
                chartsSashForm.setWeights(new int[]{0, 0, 0, 0, 1000, 0, 0});
            } else if (mode == LowerAreaReport.CHUNKS_QUALITY) {
                chartsSashForm.setWeights(new int[]{0, 0, 0, 0, 0, 1000, 0});
            } else if (mode == LowerAreaReport.CHUNKS_QUALITY_VARIATION) {
                chartsSashForm.setWeights(new int[]{0, 0, 0, 0, 0, 0, 1000});
            }
        }
    }

    /**
     * The three lists are matched by index: report mode, icon and label. NONE starts selected, and
     * picking a button passes its mode to onChartDisplayModeChanged.
     */
    protected void createTopToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
        ToolbarUtils.addRadioItems(
                toolBar,
                Arrays.asList(
                        LowerAreaReport.NONE,
                        LowerAreaReport.STOCK_MASS,
                        LowerAreaReport.STOCK_VOLUME,
                        LowerAreaReport.STOCK_QUALITY,
                        LowerAreaReport.HOURLY_INPUT_MASS,
                        LowerAreaReport.HOURLY_OUTPUT_MASS,
                        LowerAreaReport.CHUNKS_QUALITY,
                        LowerAreaReport.CHUNKS_QUALITY_VARIATION
                ),
                Arrays.asList(
                        PlatformImages.getImage("icons/table.png", this),
                        PlatformImages.getImage("icons/stock_mass.png", this),
                        PlatformImages.getImage("icons/stock_volume.png", this),
                        PlatformImages.getImage("icons/quality.png", this),
                        PlatformImages.getImage("icons/hourly_inbound_rate.png", this),
                        PlatformImages.getImage("icons/hourly_outbound_rate.png", this),
                        PlatformImages.getImage("icons/quality_fragment.png", this),
                        PlatformImages.getImage("icons/quality_variation.png", this)
                ),
                Arrays.asList(
                        MineTwinMessages.messages().NO_REPORT,
                        MineTwinMessages.messages().STOCK_MASS_TONNES,
                        MineTwinMessages.messages().STOCK_VOLUME_M3,
                        MineTwinMessages.messages().QUALITY_PERCENT,
                        MineTwinMessages.messages().HOURLY_INBOUND_RATE_TPH,
                        MineTwinMessages.messages().HOURLY_OUTBOUND_RATE_TPH,
                        MineTwinMessages.messages().CHUNKS_QUALITY,
                        MineTwinMessages.messages().QUALITY_VARIATION
                ),
                LowerAreaReport.NONE,
                this::onChartDisplayModeChanged,
                true
        );
    }

    /**
     * Hook for subclasses to add state columns; the table calls it just after the callout column
     * and before capacity, so its columns appear there.
     */
    protected void createStateColumns(EditableTable<E> tableView){}

    /**
     * The background splits each stock cell into the histogram color for the value and white for
     * the rest of the capacity; for example, a stock of 300 with a capacity of 1000 gives 300
     * colored and 700 white.
     */
    protected void createStockColumns(EditableTable<E> tableView){
        tableView.column(e -> e.getStock())
                .name(MineTwinMessages.messages().ORE_PASS_STOCK)
                .width(110)
                .format(Formats.getDefaultFormats()::noDecimals)
                .backgroundColor((agent, x) ->
                        Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, agent.getCapacity() - x));

        tableView.column(e -> Material.getVolume(e.getStocks()))
                .name(MineTwinMessages.messages().ORE_PASS_STOCK_VOLUME)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals)
                .backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, agent.getCapacity() - x));
    }

    /**
     * Adds the total mass ever loaded into and unloaded from the element, both shown without
     * decimals.
     */
    protected void createInOutColumns(EditableTable<E> tableView) {
        tableView.column(e -> e.getCumulativeInStock())
                .name(MineTwinMessages.messages().ORE_PASS_LOADED_MASS)
                .width(110)
                .format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(e -> e.getCumulativeOutStock())
                .name(MineTwinMessages.messages().ORE_PASS_UNLOADED_MASS)
                .width(110)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    /**
     * The table starts empty and gets its rows in onShowModel; the columns are added in display
     * order: identifier, callout, state hook, capacity, stock hook, then fill level, ore types,
     * quality, quality deviation and the in/out hook.
     */
    protected void createTableView(Composite parent) {
        tableView = Tables.editable(Collections.emptyList()).
                parent(parent)
                .syncUpdate()
                .checkbox()
                .create();

        tableView.column(da -> da.getName()).name(MineTwinMessages.messages().IDENTIFIER);

        // The manager reads the model through a supplier, so it always sees the current model, and
        // it gets an empty element list while no model is shown.
        calloutsTableManager = new CalloutsTableManager<>(modelService, window, partService,
                messageManager, tableView, () -> model,
                model -> model != null ? getElements(model) : Collections.emptyList(), this::getPart2DClass);
        calloutsTableManager.createCalloutColumn(tableView);

        createStateColumns(tableView);

        tableView.column(e -> e.getCapacity()).name(MineTwinMessages.messages().ORE_PASS_CAPACITY)
                .width(110)
                .format(Formats.getDefaultFormats()::noDecimals);

        createStockColumns(tableView);

        tableView.column(e -> com.quanotec.utils.Utils.zidz(e.getStock(), e.getCapacity()))
                .name(MineTwinMessages.messages().ORE_PASS_STOCK_PERCENTAGE)
                .width(110)
                .format(Formats.getDefaultFormats()::percent);
        // Lists ore types with positive mass, heaviest first; for example masses A 0, B 120 and C
        // 300 give "C: 300 …, B: 120 …" with the tonnes label, and A is dropped.
        tableView.column(e -> Material.getOreTypeMasses(e.getStocks()).getPairs().stream()
                        .filter(p -> Compare.moreThan(p.second, 0.0))
                        .sorted(Comparator.comparingDouble(p -> -p.second))
                        .map(p -> p.first.getName() + ": " + Formats.getDefaultFormats().noDecimals(p.second) + " " + MineTwinMessages.messages().TONNES)
                        .collect(Collectors.joining(", ")))
                .name(MineTwinMessages.messages().ORE_PASS_ORE_TYPES);
        tableView.column(e -> Material.getQuality(e.getStocks()))
                .name(MineTwinMessages.messages().ORE_PASS_CURRENT_QUALITY)
                .width(110)
                .format(Formats.getDefaultFormats()::percentTwoDecimals);
        tableView.column(e -> getStats(e).getChunksQualityDistributionStats().stDev())
                .name(MineTwinMessages.messages().QUALITY_ST_DEV)
                .width(110)
                .format(Formats.getDefaultFormats()::percentTwoDecimals);

        createInOutColumns(tableView);

        // Changes to the checked rows rebuild the charts, and the stats updater keeps the table
        // values current while the simulation runs.
        tableView.addCheckedItemsChangedHandler(this::onCheckedElementsChanged);
        tableView.addContextMenuHandler(this::onTableContextMenu);
        tableView.setQuickFilterAllowed(true);
        viewUpdaterService.getStatsUpdater().addView(tableView);
    }

    /**
     * Builds an hourly time-line chart whose current-time guideline follows model.time() (0 while
     * there is no model). The one-year range cap set here is replaced in onShowModel by 1.2 times
     * the model end time, so an end time of 1000 gives 1200. Redraws are registered with the stats
     * updater until the chart is disposed, and the chart is added to charts.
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
        result.getXAxis().setCurrentValue(() ->
                model == null ? 0 : model.time());
        result.getXAxis().setCurrentValueGuidelineVisible(true);
        result.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
        result.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
        result.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);
        viewUpdaterService.getStatsUpdater().addView(() -> {
            result.redraw();
        }, result::isDisposed);
        charts.add(result);
        return result;
    }

    /**
     * Empty hook that subclasses can override to add context menu entries for table rows.
     */
    protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<E> context) {

    }

    /**
     * Resets all model-bound state before the new data is shown: colors are cleared, chart sets
     * are emptied, and colors are assigned by index modulo the palette size, so with eight palette
     * colors the ninth element reuses the first color. A null model leaves an empty table and
     * keeps the previous axis settings. All rows are checked as the last step, after the colors
     * and axes are ready.
     */
    protected void onShowModel(M model) {
        this.model = model;
        elementColors.clear();
        charts.forEach(chart -> ((LineVisualSetContainer) chart.getVisualSetContainer()).clear());
        List<E> elements = model != null ? getElements(model) : Collections.emptyList();
        for (int i = 0; i < elements.size(); i++) {
            elementColors.put(elements.get(i), ColorScheme.CONTRAST_COLORS.get(i % ColorScheme.CONTRAST_COLORS.size()));
        }
        tableView.setData(elements);
        if (model != null) {
            charts.forEach(chart -> chart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit())));
            charts.forEach(chart -> chart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2));
        }
        tableView.checkAllItems(true);
    }

    /**
     * Rebuilds every chart for the given selection and skips elements without stats. The three
     * parallel lists collect the distribution, label and color of each kept element, in the same
     * order, for the box plot.
     */
    protected void onCheckedElementsChanged(List<E> checkedElements) {
        this.checkedElements = checkedElements;
        //For quality variation chart
        List<DistributionStatistics> qualityDistributionStatistics = new ArrayList<>();
        List<String> qualityDistributionStatisticsLabels = new ArrayList<>();
        List<Color> qualityDistributionStatisticsColors = new ArrayList<>();

        List<E> filteredCheckedElements = new ArrayList<>();
        for (E element : checkedElements) {
            S stats = getStats(element);
            if (stats != null) {
                filteredCheckedElements.add(element);
                qualityDistributionStatistics.add(stats.getChunksQualityDistributionStats());
                qualityDistributionStatisticsLabels.add(element.getName());
                qualityDistributionStatisticsColors.add(elementColors.get(element));
            }
        }
        updateLineChartData(stockMassLineChart, filteredCheckedElements, element -> addVisualSet(stockMassLineChart, element.getName(), elementColors.get(element), 1, (x, p) -> getStats(element).getStockMass(x)));
        updateLineChartData(stockVolumeLineChart, filteredCheckedElements, element -> addVisualSet(stockVolumeLineChart, element.getName(), elementColors.get(element), 1, (x, p) -> getStats(element).getStockVolume(x)));
        updateLineChartData(stockQualityLineChart, filteredCheckedElements, element -> addVisualSet(stockQualityLineChart, element.getName(), elementColors.get(element), 1, (x, p) -> getStats(element).getStockQuality(x)));
        // The inbound and outbound rates take the mass moved between x - p and x and divide it by
        // p, where p is the hour or day period of the set. For example, 240 tonnes in the day
        // before x gives 240 / model.day().
        updateLineChartData(hourlyInputMassLineChart, filteredCheckedElements, element -> addVisualSet(hourlyInputMassLineChart, element.getName(), elementColors.get(element), 1, (x, p) -> getStats(element).getInboundMassBetween(x - p, x) / p));
        updateLineChartData(hourlyOutputMassLineChart, filteredCheckedElements, element -> addVisualSet(hourlyOutputMassLineChart, element.getName(), elementColors.get(element), 1, (x, p) -> getStats(element).getOutboundMassBetween(x - p, x) / p));
        // Chunk quality uses the plot data already stored in the stats, as one line per element,
        // instead of the hourly and daily pair made by addVisualSet.
        updateLineChartData(chunksQualityLineChart, filteredCheckedElements, element -> ((LineVisualSetContainer) chunksQualityLineChart.getVisualSetContainer()).addVisualSet(VisualSets.line(element.getName(), getStats(element).getChunksQualityPlotData()).setLineColor(elementColors.get(element))));

        // The box plot is rebuilt on each change and added only when there is a model and at least
        // one element with stats. Its size comes from suppliers on the diagram bounds, so it
        // follows resizes.
        chunksQualityVariationDiagram.removeAllShapes();
        if (model != null && !qualityDistributionStatistics.isEmpty()) {
            chunksQualityVariationDiagram.addShape(
                    new BoxAndWhiskerPlotShape(
                            () -> new Point(0, 0),
                            () -> (double) chunksQualityVariationDiagram.getBounds().width,
                            () -> (double) chunksQualityVariationDiagram.getBounds().height,
                            MineTwinMessages.messages().CHART_TITLE__QUALITY_VARIATION_BY_BUFFER,
                            qualityDistributionStatistics,
                            qualityDistributionStatisticsLabels,
                            qualityDistributionStatisticsColors,
                            0.5,
                            Formats.getDefaultFormats()::percentTwoDecimals
                    )
            );

        }
        chunksQualityVariationDiagram.redraw();

    }

    /**
     * Gives 1 when no model is shown, so callers can use it as a divisor.
     */
    protected double hour() {
        return model != null ? model.hour() : 1;
    }

    public M getModel() {
        return model;
    }

    /**
     * Keeps the legend state of each visible set across the rebuild by storing it by set name
     * before clearing and putting it back after the new sets are added. Because the hourly and
     * daily sets of an element share one name, both get the saved state. The selected time-window
     * band is added only when both bounds are set, and with no model the chart stays empty.
     */
    protected void updateLineChartData(TimeLineChart lineChart, List<E> elements, Consumer<E> visualSetHandler) {
        Map<String, LegendItemState> displayModeByVisualSetNames = new HashMap<>();
        ((LineVisualSetContainer<?>) lineChart.getVisualSetContainer()).getVisualSets().stream().filter(vs -> lineChart.isVisualSetVisible(vs))
                .forEach(vs -> displayModeByVisualSetNames.put(vs.getName(), lineChart.getLegend().getLegendItemState(vs)));

        ((LineVisualSetContainer) lineChart.getVisualSetContainer()).clear();
        if (model != null) {
            // The label formatter checks the model when it runs, not when it is set, so it gives
            // empty labels if the model is later set to null.
            lineChart.getXAxis().setLabelsFormat(time -> model == null ? "" : Formats.getDefaultFormats().dayMonthHoursMinutes(model.timeToDate(time)));
            if (appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
                ((LineVisualSetContainer) lineChart.getVisualSetContainer()).addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
            }
            elements.stream().forEach(e -> visualSetHandler.accept(e));

            ((LineVisualSetContainer<?>) lineChart.getVisualSetContainer())
                    .getVisualSets().forEach(vs -> {
                        if (displayModeByVisualSetNames.containsKey(vs.getName())) {
                            lineChart.getLegend().setLegendItemState(vs, displayModeByVisualSetNames.get(vs.getName()));
                        }
                    });
        }
    }

    /**
     * Adds two sets with the same name for one element, one sampled at whole hours and one at
     * whole days. The hourly set is registered with the bounds 0 to two model weeks and the daily
     * set from two weeks to infinity. Each set's visibility handler copies its legend state to the
     * other, so hiding one hides both. This needs a non-null model.
     */
    @SuppressWarnings("unchecked")
    protected void addVisualSet(TimeLineChart lineChart, String name, Color color, double lineWidth, BiFunction<Double, Double, Double> valueExtractor) {
        LineVisualSet<?> hourlyVisualSet = createVisualSet(name, color, lineWidth, () -> model.wholeHourTimes(), valueExtractor, model.hour());
        LineVisualSet<?> dailyVisualSet = createVisualSet(name, color, lineWidth, () -> model.wholeDayTimes(), valueExtractor, model.day());
        hourlyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(dailyVisualSet, vcd.getLegendItemState()));
        dailyVisualSet.addVisibilityChangeHandler(vcd -> lineChart.getLegend().setLegendItemState(hourlyVisualSet, vcd.getLegendItemState()));
        ((LineVisualSetContainer) lineChart.getVisualSetContainer()).addVisualSet(hourlyVisualSet, ChronoUnit.HOURS, 0, 2 * model.engine().week());
        ((LineVisualSetContainer) lineChart.getVisualSetContainer()).addVisualSet(dailyVisualSet, ChronoUnit.HOURS, 2 * model.engine().week(), Double.POSITIVE_INFINITY);
    }

    /**
     * X values come from the supplier, and each y value is the extractor applied to x and the
     * fixed period. A null color becomes transparent, and the set uses APPEND_ONLY updates and
     * draws lines without points.
     */
    @SuppressWarnings("unchecked")
    private LineVisualSet<?> createVisualSet(String name, Color color, double lineWidth, Supplier<List<Double>> argumentsSupplier, BiFunction<Double, Double, Double> valueExtractor, double period) {
        return new LineVisualSet(
                name,
                argumentsSupplier,
                x -> x,
                x -> valueExtractor.apply((Double) x, period)
        ).setLineColor(color == null ? Colors.transparent : color)
                .setLineWidth(lineWidth)
                .setPointSize(2)
                .setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
                .setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
    }
}
