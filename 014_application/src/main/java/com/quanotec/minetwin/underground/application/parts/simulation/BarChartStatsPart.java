/*
 * Base for the simulation statistics parts that draw one grouped bar chart of stage-interval
 * values per mining type. postConstruct builds a toolbar and the chart inside a ToolBarComposite,
 * then subscribes to messages. SHOW_MODEL stores the model and rebuilds the chart's visual set,
 * while the plot-adjustment and guideline messages only redraw. The visual set reads
 * shownDataTypes and the model field through lambdas, so toolbar toggles and redraws pick up the
 * current state. Subclasses supply the title and the per-type values, and may narrow the
 * categories or relabel the legend.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.charts.BarChart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.utils.LabelSide;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class BarChartStatsPart {

    /**
     * Each category is the interval between two simulation stages and owns a bar color. The
     * toStage of each constant equals the fromStage of the next, so the seven intervals chain from
     * STARTED_WAITING_FOR_ROOF_BOLTING to HAULAGE_COMPLETED without gaps.
     */
    protected static enum Category {
        READY_FOR_BOLTING(
                StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
                StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
                ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR
        ),
        READY_FOR_DRILLING(
                StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
                StageStats.Stage.DRILLED,
                ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR
        ),
        DRILLED(
                StageStats.Stage.DRILLED,
                StageStats.Stage.CHARGED,
                ColorScheme.DRILLED_COLOR
        ),
        CHARGED(
                StageStats.Stage.CHARGED,
                StageStats.Stage.BLASTED,
                ColorScheme.CHARGED_COLOR
        ),
        BLASTED(
                StageStats.Stage.BLASTED,
                StageStats.Stage.HAULAGE_STARTED,
                ColorScheme.BLASTED_COLOR
        ),
        HAULAGE_STARTED(
                StageStats.Stage.HAULAGE_STARTED,
                StageStats.Stage.MINED,
                ColorScheme.HAULAGE_STARTED_COLOR
        ),
        MINED(
                StageStats.Stage.MINED,
                StageStats.Stage.HAULAGE_COMPLETED,
                ColorScheme.MINED_COLOR);

        private StageStats.Stage fromStage;
        private StageStats.Stage toStage;
        private Color color;

        Category(StageStats.Stage fromStage, StageStats.Stage toStage, Color color) {
            this.fromStage = fromStage;
            this.toStage = toStage;
            this.color = color;
        }

        public StageStats.Stage getFromStage() {
            return fromStage;
        }

        public StageStats.Stage getToStage() {
            return toStage;
        }

        public Color getColor() {
            return color;
        }
    }

    /**
     * Selects the bar group shown per category: SUMM is a combination of development and
     * production defined by each subclass's getValue, and the other two map to a single mining
     * type.
     */
    protected static enum DataType {
        SUMM,
        DEVELOPMENT,
        PRODUCTION
    }

    @Inject
    protected MessageManager messageManager;

    @Inject
    protected IViewUpdaterService viewUpdaterService;

    protected BarChart barChart;

    /**
     * Set only by a SHOW_MODEL message; it stays null until then, and updateBarChartData adds no
     * visual set while it is null.
     */
    protected Model model;

    /**
     * Starts with all three types, so every toolbar item is initially checked; the chart reads
     * this list through a supplier, so changing it needs only a redraw.
     */
    protected List<DataType> shownDataTypes = new ArrayList<>(Arrays.asList(DataType.values()));

    @PostConstruct
    public void postConstruct(Composite parent) {
        new ToolBarComposite(parent, this::createToolBar, this::createLineChart);
        // onShowModel reaches updateBarChartData, which dereferences barChart, so the
        // chart-creating callback must have run before a SHOW_MODEL message is handled; the
        // redraw-only subscriptions below need the chart too.
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
        messageManager.subscribe("ADJUST_SIMULATION_PLOTS", windowBounds -> barChart.redraw());
        messageManager.subscribe("SET_VERTICAL_GUIDELINE", guidelineTime -> barChart.redraw());
        messageManager.subscribe("HIDE_VERTICAL_GUIDELINE", guidelineTime -> barChart.redraw());
    }

    protected void createToolBar(Composite parent) {

        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);

        ToolbarUtils.addCheckItem(toolBar, getBarLabel(DataType.SUMM),
                checked -> onItemChecked(DataType.SUMM, checked),
                shownDataTypes.contains(DataType.SUMM));

        ToolbarUtils.addCheckItem(toolBar, getBarLabel(DataType.DEVELOPMENT),
                checked -> onItemChecked(DataType.DEVELOPMENT, checked),
                shownDataTypes.contains(DataType.DEVELOPMENT));

        ToolbarUtils.addCheckItem(toolBar, getBarLabel(DataType.PRODUCTION),
                checked -> onItemChecked(DataType.PRODUCTION, checked),
                shownDataTypes.contains(DataType.PRODUCTION));

        ToolbarUtils.addSeparator(toolBar);
    }

    protected void onShowModel(Model model) {
        this.model = model;
        updateBarChartData();
    }

    protected void createLineChart(Composite parent) {
        barChart = Charts.bar(parent);
        barChart.setTitle(getChartTitle());
        barChart.setTitleVisible(true);
        barChart.setVerticalGuidelineLabelVisible(false);
        barChart.setVerticalGuidelineValuesVisible(false);
        barChart.setVerticalGuidelineVisible(false);
        barChart.setLeftMargin(15);
        barChart.getLegend().setVisible(true);
        barChart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);

        // Gives the statistics updater the chart's redraw and its disposal check, so the updater
        // can repaint this chart and tell when it is gone.
        viewUpdaterService.getStatsUpdater().addView(barChart::redraw, barChart::isDisposed);
    }

    protected void updateBarChartData() {
        // Cleared first so a repeated SHOW_MODEL replaces the previous visual set instead of
        // stacking another one.
        barChart.getVisualSetContainer().clear();

        if (model != null) {

            double transparency = 0.4;

            // Bar heights and bar labels both call getValue with the model field when drawn, so
            // each bar's value is computed twice per redraw and follows the current model. Colors
            // are the category color at 0.4 transparency, and labels are black two-decimal text
            // centred in the bar.
            barChart.getVisualSetContainer().addVisualSet(
                    new BarVisualSet<>("", () -> shownDataTypes, (dataType, category) -> getValue(model, dataType, category), Arrays.asList(getShownCategories()))
                            .setBackgroundColor(category -> Colors.addTransparency(category.getColor(), transparency))
                            .setLegendLabelText(this::getLegendLabel)
                            .setBarLabelText(this::getBarLabel)
                            .setLabelText(LabelSide.MIDDLE_CENTER, (dataType, category) -> Formats.getDefaultFormats().twoDecimals(getValue(model, dataType, category)),
                                    (dataType, category) -> 10d, (dataType, category) -> Colors.black));
        }

    }

    protected abstract double getValueInternal(Model model, MiningType miningType, Category category);

    protected abstract String getChartTitle();

    protected abstract double getValue(Model model, DataType dataType, Category category);

    /**
     * Returns all seven categories; a subclass may override this to chart fewer, and the result is
     * read once per updateBarChartData call.
     */
    protected Category[] getShownCategories() {
        return Category.values();
    }

    /**
     * Only redraws, because the visual set already points at shownDataTypes. add appends without
     * checking for an existing entry, and remove drops one occurrence.
     */
    protected void onItemChecked(DataType noteCategory, boolean checked) {
        if (checked) {
            shownDataTypes.add(noteCategory);
        } else {
            shownDataTypes.remove(noteCategory);
        }
        barChart.redraw();
    }

    /**
     * Also supplies the toolbar item text, so the checkbox labels and the bar labels match.
     */
    protected String getBarLabel(DataType dataType) {
        switch (dataType) {
            case SUMM:
                return UndergroundMessages.messages().BOTH_DEVELOPMENT_AND_PRODUCTION;
            case DEVELOPMENT:
                return UndergroundMessages.messages().MINING_TYPE__DEVELOPMENT;
            case PRODUCTION:
                return UndergroundMessages.messages().MINING_TYPE__PRODUCTION;
            default:
                return "";
        }
    }

    /**
     * Default legend text without a unit suffix; subclasses whose values carry a unit override
     * this.
     */
    protected String getLegendLabel(Category category) {
        switch (category) {
            case READY_FOR_BOLTING:
                return UndergroundMessages.messages().STATS_READY_FOR_BOLTING;
            case READY_FOR_DRILLING:
                return UndergroundMessages.messages().STATS_READY_FOR_DRILLING;
            case DRILLED:
                return UndergroundMessages.messages().STATS_DRILLED;
            case CHARGED:
                return UndergroundMessages.messages().STATS_CHARGED;
            case BLASTED:
                return UndergroundMessages.messages().STATS_BLASTED;
            case HAULAGE_STARTED:
                return UndergroundMessages.messages().STATS_HAULAGE_STARTED;
            case MINED:
                return UndergroundMessages.messages().STATS_MINED;
            default:
                return "";
        }
    }
}
