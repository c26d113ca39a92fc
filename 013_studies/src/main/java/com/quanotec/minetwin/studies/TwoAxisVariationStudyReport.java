/*
 * Builds a sensitivity report for a two-axis variation study. It collects each modified step whose
 * own and parent modifications are both variations; each such step is one cell of a matrix, and
 * the collection is cached on first use. From these steps it derives distinct row and column axis
 * values, and per-cell means for the nine configured indicators. The axis with more values is laid
 * out as rows, and every accessor honors that orientation. The data is rendered either as HTML
 * heatmaps or, through the Excel exporter, as spreadsheet matrices. Indicators with no spread are
 * left out of both.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLFragment;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.NumericVariationModification;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationModification;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.VisualSets;

import java.util.DoubleSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static com.quanotec.utils.format.Formats.capitalizeSentence;
import static com.quanotec.utils.format.Formats.getDefaultFormats;
import static com.quanotec.visualsets.utils.LabelSide.BOTTOM_CENTER;
import static com.quanotec.visualsets.utils.LabelSide.MIDDLE_CENTER;

public abstract class TwoAxisVariationStudyReport extends IndicatorsReport implements ExcelExportableReport {

    /** Title of the study introduction section. */
    static final String INTRODUCTION_TITLE = "Two-Parameter Sensitivity Study";

    /**
     * One axis value of the study: its {@linkplain #label() display label} together with the underlying
     * {@linkplain #number() number} when the axis is numeric (a non-numeric axis has {@code number} =
     * {@code null}).
     */
    record AxisValue(String label, Double number) {}

    /**
     * Wraps the inner step of one combination. The "last" axis value comes from this step's own
     * modification, the "first" from its parent's. The parent casts rely on the shape that
     * `calculateAxisPairResults` filters for.
     */
    record AxisPairResult(
            ModifiedScenarioStudyStep step
    ) {
        String lastAxisValue() {
            return ((VariationModification) step.modification()).valueString();
        }

        String firstAxisValue() {
            return ((VariationModification) ((ModifiedScenarioStudyStep) step.parent().orElseThrow()).modification())
                    .valueString();
        }

        Double lastAxisNumber() {
            return numberOf(step);
        }

        Double firstAxisNumber() {
            return numberOf((ModifiedScenarioStudyStep) step.parent().orElseThrow());
        }

        /**
         * Returns null for any non-numeric modification, which makes `AxisValue.number` null and
         * the Excel export fall back to the label.
         */
        private static Double numberOf(ModifiedScenarioStudyStep step) {
            return step.modification() instanceof NumericVariationModification numeric ? numeric.value() : null;
        }

        /**
         * Statistics are taken over this step's correct child results only.
         */
        DistributionStatistics resultValue(ResultPath path) {
            return step.correctChildrenResults().distributionStatistics(path);
        }
    }

    /**
     * Normally the last study axis; when `flipAxes` is set, the first.
     */
    VariationAxis<?> columnsAxis() {
        return flipAxes ? study().axes().getFirst() : study().axes().getLast();
    }

    VariationAxis<?> rowsAxis() {
        return flipAxes ? study().axes().getLast() : study().axes().getFirst();
    }

    /**
     * Set in the constructor, after `super`, and read by every axis and axis-value accessor.
     */
    private boolean flipAxes = false;

    protected TwoAxisVariationStudyReport(VariationStudy study) {
        super(study);
        // Flips when the first axis has fewer values. For example, first 3 and last 5 means
        // columns take the first axis (3) and rows take the last (5). Equal sizes do not flip.
        flipAxes = study().axes().getFirst().scope().values().size() <
                study().axes().getLast().scope().values().size();
        // Indicators are registered in this order, and both exports keep it.
        addIndicator(new IndicatorsReport.Indicator(
                "Total tons",
                ResultPath.of("Total tons"),
                getDefaultFormats()::noDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Production tons",
                ResultPath.of("Production tons"),
                getDefaultFormats()::noDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Development tons",
                ResultPath.of("Development tons"),
                getDefaultFormats()::noDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Production plan fulfillment",
                ResultPath.of("Production plan fulfillment"),
                getDefaultFormats()::percentTwoDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Development plan fulfillment",
                ResultPath.of("Development plan fulfillment"),
                getDefaultFormats()::percentTwoDecimals
        ));
        // The displayed name differs from the result path it reads.
        addIndicator(new IndicatorsReport.Indicator(
                "Limiting plan fulfillment",
                ResultPath.of("Worst plan fulfillment"),
                getDefaultFormats()::percentTwoDecimals
        ));
        // Two-segment paths read a named result under a group.
        addIndicator(new IndicatorsReport.Indicator(
                "Trucks effective utilization",
                ResultPath.of("Trucks", "Effective utilization"),
                getDefaultFormats()::percentTwoDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Drills effective utilization",
                ResultPath.of("Drilling machines", "Effective utilization"),
                getDefaultFormats()::percentTwoDecimals
        ));
        addIndicator(new IndicatorsReport.Indicator(
                "Chargers effective utilization",
                ResultPath.of("Chargers", "Effective utilization"),
                getDefaultFormats()::percentTwoDecimals
        ));
    }

    @Override
    public VariationStudy study() {
        // The constructor accepts only a `VariationStudy`, which this cast relies on.
        return (VariationStudy) study;
    }

    /* ===================================================================
     * Data preparation
     * =================================================================== */

    /**
     * Modified steps with results whose own and parent modifications are both variations, i.e. one
     * combination of the two axis values; computed lazily.
     */
    private List<AxisPairResult> axisPairResults;

    /**
     * Computed once and then reused, so later changes to the study's steps are not picked up.
     */
    List<AxisPairResult> axisPairResults() {
        if (axisPairResults == null)
            calculateAxisPairResults();
        return axisPairResults;
    }

    private void calculateAxisPairResults() {
        // Keeps steps whose own modification is a variation, whose parent is a modified step with
        // a variation modification, and which have at least one correct child result. Steps
        // directly under the study have a non-modified parent and are dropped. A descendant with
        // no parent throws.
        axisPairResults = study().descendants().stream()
                .filter(ModifiedScenarioStudyStep.class::isInstance)
                .map(ModifiedScenarioStudyStep.class::cast)
                .filter(step -> step.modification() instanceof VariationModification)
                .filter(step -> {
                    var parent = step.parent().orElseThrow();
                    return parent instanceof ModifiedScenarioStudyStep mss &&
                            mss.modification() instanceof VariationModification;
                })
                .filter(step -> !step.correctChildrenResults().isEmpty())
                .map(AxisPairResult::new)
                .toList();
    }

    /**
     * Distinct column-axis values, in order of first occurrence across {@link #axisPairResults()}.
     */
    List<AxisValue> columnAxisValues() {
        // `distinct` uses record equality, so two values with the same label but different numbers
        // both appear.
        return axisPairResults().stream()
                .map(this::columnAxisValue)
                .distinct()
                .toList();
    }

    /**
     * Distinct row-axis values, in order of first occurrence across {@link #axisPairResults()}.
     */
    List<AxisValue> rowAxisValues() {
        return axisPairResults().stream()
                .map(this::rowAxisValue)
                .distinct()
                .toList();
    }

    private AxisValue columnAxisValue(AxisPairResult pair) {
        return flipAxes
                ? new AxisValue(pair.firstAxisValue(), pair.firstAxisNumber())
                : new AxisValue(pair.lastAxisValue(), pair.lastAxisNumber());
    }

    private AxisValue rowAxisValue(AxisPairResult pair) {
        return flipAxes
                ? new AxisValue(pair.lastAxisValue(), pair.lastAxisNumber())
                : new AxisValue(pair.firstAxisValue(), pair.firstAxisNumber());
    }

    private String columnAxisLabel(AxisPairResult pair) {
        return columnAxisValue(pair).label();
    }

    private String rowAxisLabel(AxisPairResult pair) {
        return rowAxisValue(pair).label();
    }

    /**
     * Maps row label to column label to mean, in insertion order. Combinations with no samples are
     * left out. If two pairs share both labels, the later mean overwrites the earlier.
     */
    Map<String, Map<String, Double>> averages(IndicatorsReport.Indicator indicator) {
        var averages = new LinkedHashMap<String, Map<String, Double>>();
        for (var pair : axisPairResults()) {
            DistributionStatistics statistics = pair.resultValue(indicator.resultPath());
            if (statistics.count() > 0) {
                averages.computeIfAbsent(rowAxisLabel(pair), key -> new LinkedHashMap<>())
                        .put(columnAxisLabel(pair), statistics.average());
            }
        }
        return averages;
    }

    /**
     * Example: min 10, max 30, x 20 gives 0.5. Callers reach this only after `hasVaryingData`
     * confirms max differs from min, so the divisor is non-zero.
     */
    private static double normalize(double x, double min, double max) {
        return (x - min) / (max - min);
    }

    /* ===================================================================
     * Introduction
     * =================================================================== */

    String introductionText() {
        // Joined with no separator; each part except the last ends in a space.
        return String.join("", introductionParts());
    }

    private List<String> introductionParts() {
        // Counts every descendant with correct results at any depth, not only the combinations in
        // `axisPairResults`.
        long experimentsCount = study().descendants()
                .stream()
                .filter(c -> !c.correctChildrenResults().isEmpty())
                .count();

        // Sums correct child results over the same descendants.
        int replicationsCount = study().descendants()
                .stream()
                .mapToInt(c -> c.correctChildrenResults().size())
                .sum();

        return List.of(
                capitalizeSentence(
                        "This study applies a parametric simulation approach in which " +
                                columnsAxis().description() + " and " + rowsAxis().description() +
                                " were varied while all other inputs remained constant. ") +
                        "Each parameter combination was evaluated through independent simulation runs. ",
                "A total of " + experimentsCount + " experiments and " +
                        replicationsCount + " replications were successfully run. ",
                "The results highlight system sensitivity, interaction effects, and relative performance differences across scenarios."
        );
    }

    String indicatorTitle(IndicatorsReport.Indicator indicator) {
        return capitalizeSentence("Impact on " + indicator.name());
    }

    String indicatorDescription(IndicatorsReport.Indicator indicator) {
        return capitalizeSentence("The table below shows impact of " + columnsAxis().description() + " (columns) and " + rowsAxis().description() +
                " (rows) on " + indicator.name() + ". The darker the cell the bigger the " + indicator.name() + ".");
    }

    /**
     * Summarizes the per-cell means (cells without samples excluded); its min and max drive both
     * the variation test and the heatmap shading.
     */
    private DoubleSummaryStatistics indicatorStatistics(IndicatorsReport.Indicator indicator) {
        return axisPairResults().stream()
                .map(p -> p.resultValue(indicator.resultPath()))
                .filter(ds -> ds.count() > 0)
                .mapToDouble(DistributionStatistics::average)
                .summaryStatistics();
    }

    boolean hasVaryingData(IndicatorsReport.Indicator indicator) {
        return hasVaryingData(indicatorStatistics(indicator));
    }

    private static boolean hasVaryingData(DoubleSummaryStatistics stats) {
        // A single cell, or all cells equal, counts as not varying.
        return stats.getCount() > 0 && stats.getMax() != stats.getMin();
    }

    /**
     * The indicators a report actually displays: those whose values vary across the study, in their
     * configured order. A flat indicator (no spread) is dropped, so the HTML and Excel exports show
     * the same set of sections.
     */
    List<IndicatorsReport.Indicator> displayedIndicators() {
        // Keeps the configured order.
        return indicators().stream()
                .filter(this::hasVaryingData)
                .toList();
    }

    /* ===================================================================
     * HTML fragments
     * =================================================================== */

    private HTMLFragment introduction() {
        var header = HTML.header(INTRODUCTION_TITLE, 1);
        var methodology = HTML.textBlock(introductionParts().toArray());
        return HTMLFragment.of(header, methodology);
    }

    private HTMLFragment indicatorTableFragment(IndicatorsReport.Indicator indicator) {
        DoubleSummaryStatistics stats = indicatorStatistics(indicator);
        // Flat indicators produce an empty fragment, matching `displayedIndicators`.
        if (!hasVaryingData(stats))
            return HTMLFragment.of();

        var header = HTML.header(indicatorTitle(indicator), 2);
        var description = HTML.textBlock(indicatorDescription(indicator));

        // Cells are laid out by the same column and row labels the Excel export uses.
        var table = VisualSets.heatmap("Heatmap", this::axisPairResults,
                        this::columnAxisLabel,
                        this::rowAxisLabel)
                .setLabelText(MIDDLE_CENTER,
                        p -> indicator.formatter().apply(p.resultValue(indicator.resultPath()).average()),
                        p -> 16.0
                )
                .setLabelText(BOTTOM_CENTER,
                        p -> p.resultValue(indicator.resultPath()).count() > 1
                                ? "± " + indicator.formatter().apply(p.resultValue(indicator.resultPath()).confidenceInterval95().length() / 2)
                                : "",
                        p -> 12.0
                )
                .setBackgroundColor(p -> Colors.interpolateColor(
                                normalize(p.resultValue(indicator.resultPath()).average(), stats.getMin(), stats.getMax()),
                                Colors.white, Colors.dodgerBlue.brighter()
                        )
                )
                .setGridLinesGap(() -> 3.0);
        var heatmapChart = HTML.heatmapChart(table)
                .xAxisTitle(columnsAxis().description())
                .yAxisTitle(Formats.toBlockBySpaces(rowsAxis().description(), 100, 3));
        // Fixed pixel cell size for the chart.
        heatmapChart.cellHeightInPx(70.);
        heatmapChart.cellWidthInPx(120.);
        return HTMLFragment.of(header, description, heatmapChart);
    }

    public HTMLFragment htmlFragment() {
        var result = new HTMLFragment(List.of(introduction()));
        // Iterates all indicators, but flat ones contribute empty fragments, so the visible
        // sections match the Excel sheets.
        indicators().stream().map(this::indicatorTableFragment).forEach(result::append);
        return result;
    }

    /* ===================================================================
     * Titles & Excel export
     * =================================================================== */

    public String title() {
        return messages().TWO_PARAMETER_SENSITIVITY_REPORT;
    }

    @Override
    public void writeExcelTo(String path) {
        // The exporter reads everything it needs back from this report.
        new TwoAxisVariationStudyExcelReport(this).writeTo(path);
    }
}
