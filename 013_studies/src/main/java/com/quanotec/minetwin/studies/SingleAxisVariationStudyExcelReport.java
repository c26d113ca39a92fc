/*
 * Writes a single-axis variation study into a workbook. `build` fetches all dependencies and the
 * subset chosen for plotting, writes a summary sheet with one row per dependency, then one chart
 * sheet per plotted dependency. Summary links and chart sheet names both come from
 * `chartSheetName` with the dependency's 1-based position in the plotted list, so the two stay in
 * step. Each chart sheet has a title, a description, a band of fixed-height rows, and a data table
 * below that `VariationChartBuilder` reads as its series. Every position comes from the row and
 * column constants.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.studies.SingleAxisVariationStudyReport.Dependency;
import com.quanotec.minetwin.studies.SingleAxisVariationStudyReport.SummaryColumn;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * A workbook report for {@link SingleAxisVariationStudyReport}: a summary sheet
 * listing all dependencies, and a separate chart sheet for each plotted
 * dependency, linked from its summary row.
 */
class SingleAxisVariationStudyExcelReport extends VariationStudyExcelReport {

	/**
	 * The array length fixes the last summary column at index 5. The "Chart" header and links also
	 * use that index, so a summary column added without a new width here would be overwritten.
	 */
	private static final double[] SUMMARY_COLUMN_WIDTHS = { 66.85, 29.29, 17.43, 23.71, 16.29, 16.14 };

	private static final int SUMMARY_LAST_COLUMN = SUMMARY_COLUMN_WIDTHS.length - 1;
	private static final int CHART_COLUMN = SUMMARY_LAST_COLUMN;

	private static final int INTRO_ROW = 1;
	private static final int SUMMARY_HEADER_ROW = 2;
	private static final int SUMMARY_FIRST_DATA_ROW = 3;

	/**
	 * Rows 2–7 get the fixed chart height, and row 8 stays empty before the table header on row 9.
	 * Table columns are 0 for the parameter, 1 for the average and 2 onward for replications.
	 */
	private static final int CHART_SHEET_LAST_COLUMN = 10;
	private static final int CHART_FIRST_ROW = 2;
	private static final int CHART_LAST_ROW = 7;
	private static final int DATA_HEADER_ROW = 9;
	private static final int FIRST_DATA_ROW = 10;
	private static final int PARAMETER_COLUMN = 0;
	private static final int AVERAGE_COLUMN = 1;
	private static final int FIRST_REPLICATION_COLUMN = 2;

	private static final double INTRO_ROW_HEIGHT = 78;
	private static final double CHART_SHEET_INTRO_ROW_HEIGHT = 56.25;
	private static final double CHART_ROW_HEIGHT = 56.25;
	private static final double MIN_HEADER_ROW_HEIGHT = 30;
	private static final double MAX_HEADER_ROW_HEIGHT = 64;
	private static final double MIN_PARAMETER_COLUMN_WIDTH = 13.71;
	private static final double MAX_PARAMETER_COLUMN_WIDTH = 32;
	private static final double MIN_VALUE_COLUMN_WIDTH = 10;
	private static final double MAX_VALUE_COLUMN_WIDTH = 18;

	private static final String CORRELATION_RATE_FORMAT = "0.00";

	/**
	 * The other summary styles derive from `BODY`, so they share its font, wrap, top-left
	 * alignment and border.
	 */
	private static final ExcelReportStyles.Spec BODY = ExcelReportStyles.spec("Arial", ExcelReportStyles.BODY_FONT_SIZE,
			ExcelReportStyles.BODY_TEXT)
			.withAlignment(HorizontalAlignment.LEFT, VerticalAlignment.TOP)
			.withWrap().withBorder();
	private static final ExcelReportStyles.Spec SUMMARY_HEADER = BODY.withFill(ExcelReportStyles.HEADER_FILL);
	private static final ExcelReportStyles.Spec CORRELATION_RATE = BODY.withNumberFormat(CORRELATION_RATE_FORMAT);
	private static final ExcelReportStyles.Spec LINK = BODY.withFontColor(ExcelReportStyles.ACCENT_DARK).withUnderline();

	private static final ExcelReportStyles.Spec TABLE_CELL = ExcelReportStyles.spec("Calibri", ExcelReportStyles.TABLE_FONT_SIZE,
			ExcelReportStyles.TABLE_TEXT)
			.withBorder();
	private static final ExcelReportStyles.Spec TABLE_HEADER = TABLE_CELL.withFill(ExcelReportStyles.HEADER_FILL).withWrap();

	private final SingleAxisVariationStudyReport report;

	SingleAxisVariationStudyExcelReport(SingleAxisVariationStudyReport report) {
		this.report = report;
	}

	@Override
	protected void build() {
		List<Dependency> dependencies = report.dependencies();
		// The order of this list sets the chart numbers used by both sheet names and summary
		// links.
		List<Dependency> plotted = report.plottedDependencies(dependencies);

		buildSummarySheet(dependencies, plotted);
		for (int index = 0; index < plotted.size(); index++) {
			buildChartSheet(plotted.get(index), chartSheetName(index + 1));
		}
	}

	private void buildSummarySheet(List<Dependency> dependencies, List<Dependency> plotted) {
		ExcelReportSheet sheet = newSheet("0. Summary");
		sheet.setColumnWidths(SUMMARY_COLUMN_WIDTHS);
		sheet.title("Parameter variation report", SUMMARY_LAST_COLUMN);
		sheet.paragraph(INTRO_ROW, report.introductionText(), SUMMARY_LAST_COLUMN, INTRO_ROW_HEIGHT);

		var columns = SummaryColumn.values();
		for (int column = 0; column < columns.length; column++) {
		    sheet.text(SUMMARY_HEADER_ROW, column, columns[column].title(), SUMMARY_HEADER);
		}
		// The header is written after the enum headers, so it lands in the shared last column.
		sheet.text(SUMMARY_HEADER_ROW, CHART_COLUMN, "Chart", SUMMARY_HEADER);
		sheet.rowHeight(SUMMARY_HEADER_ROW, MIN_HEADER_ROW_HEIGHT);

		for (int index = 0; index < dependencies.size(); index++) {
			writeSummaryRow(sheet, SUMMARY_FIRST_DATA_ROW + index, dependencies.get(index), plotted);
		}
		// One blank row separates data from footer. For example, four dependencies fill rows 3–6
		// and the footer goes on row 8.
		int footerRow = SUMMARY_FIRST_DATA_ROW + dependencies.size() + 1;
		sheet.footer(footerRow, SUMMARY_LAST_COLUMN);
	}

	private void writeSummaryRow(
		ExcelReportSheet sheet, 
		int row, 
		Dependency dependency, 
		List<Dependency> plotted) 
	{
		// The whole row is styled first, so cells left empty (a skipped correlation or a missing
		// chart link) still get the border.
		sheet.styleRange(row, 0, SUMMARY_LAST_COLUMN, BODY);
		var columns = SummaryColumn.values();
		for (int column = 0; column < columns.length; column++) {
		    if (columns[column] == SummaryColumn.CORRELATION_RATE) {
		        writeCorrelationRate(sheet, row, column, dependency);
		    } else {
		        sheet.text(row, column, columns[column].of(dependency), BODY);
		    }
		}
		// `indexOf` compares with `equals` and returns -1 for dependencies that are not plotted,
		// which then get no link cell.
		int plottedIndex = plotted.indexOf(dependency);
		if (plottedIndex >= 0) {
			int chartNumber = plottedIndex + 1;
			sheet.documentLink(row, CHART_COLUMN, "Chart " + chartNumber, chartSheetName(chartNumber), LINK);
		}
	}

	private void writeCorrelationRate(ExcelReportSheet sheet, int row, int column, Dependency dependency) {
	    // An invalid dependency, or a NaN or infinite correlation, leaves the cell blank rather
	    // than writing a non-numeric value.
	    if (!dependency.isValid()) return;
	    double correlation = dependency.correlation();
	    if (Double.isFinite(correlation)) {
	        sheet.number(row, column, correlation, CORRELATION_RATE);
	    }
	}

	private void buildChartSheet(Dependency dependency, String sheetName) {
		ExcelReportSheet sheet = newSheet(sheetName);
		sheet.title(report.dependencyTitle(dependency), CHART_SHEET_LAST_COLUMN);
		sheet.paragraph(INTRO_ROW, report.dependencyDescription(dependency),
				CHART_SHEET_LAST_COLUMN, CHART_SHEET_INTRO_ROW_HEIGHT);
		// Rows 2–7 each get 56.25 points, 337.5 points in total.
		for (int row = CHART_FIRST_ROW; row <= CHART_LAST_ROW; row++) {
			sheet.rowHeight(row, CHART_ROW_HEIGHT);
		}

		List<DistributionStatistics> statistics = dependency.dependentIndicatorValues();
		// Series count follows the largest replication count, so the header covers the widest data
		// row; shorter rows leave trailing cells blank.
		List<String> seriesNames = seriesNames(dependency, replicationCount(statistics));
		writeDataTable(sheet, dependency, statistics, seriesNames);

		// For example, five statistics fill rows 10–14 and the footer goes on row 16. An empty
		// list gives `lastDataRow` 9, the header row itself.
		int lastDataRow = FIRST_DATA_ROW + statistics.size() - 1;
		sheet.footer(lastDataRow + 2, CHART_SHEET_LAST_COLUMN);

		// A numeric axis writes parameter cells as numbers; otherwise they are formatted labels,
		// matching the chart's category axis.
		VariationChartBuilder.ParameterAxis parameterAxis = report.hasNumericAxis()
				? VariationChartBuilder.ParameterAxis.NUMERIC
				: VariationChartBuilder.ParameterAxis.CATEGORICAL;
		VariationChartBuilder builder = new VariationChartBuilder(sheet, parameterAxis,
				new VariationChartBuilder.DataBlock(
						DATA_HEADER_ROW, FIRST_DATA_ROW, lastDataRow, seriesNames));
		builder.build(report.dependencyTitle(dependency), valueNumberFormat(dependency));
	}

	private void writeDataTable(
		ExcelReportSheet sheet, 
		Dependency dependency,
	    List<DistributionStatistics> statistics, 
	    List<String> seriesNames) 
	{
		ExcelReportStyles.Spec valueSpec = TABLE_CELL
				.withNumberFormat(indicatorNumberFormat(dependency));
		// The names list holds the average plus one name per replication. Three replications give
		// four names and columns 1–4.
		int lastColumn = AVERAGE_COLUMN + seriesNames.size() - 1;

		sheet.text(DATA_HEADER_ROW, PARAMETER_COLUMN, dependency.independentParameterName(), TABLE_HEADER);
		for (int index = 0; index < seriesNames.size(); index++) {
			sheet.text(DATA_HEADER_ROW, AVERAGE_COLUMN + index, seriesNames.get(index), TABLE_HEADER);
		}

		// The parameter values are read by the same index as `statistics`, so that list must be at
		// least as long.
		List<Double> parameterValues = dependency.independentParameterValues();
		for (int index = 0; index < statistics.size(); index++) {
			int row = FIRST_DATA_ROW + index;
			sheet.styleRange(row, PARAMETER_COLUMN, lastColumn, TABLE_CELL);
			writeParameterValue(sheet, row, parameterValues.get(index));
			sheet.number(row, AVERAGE_COLUMN, statistics.get(index).average(), valueSpec);
			List<Double> values = statistics.get(index).values();
			for (int replication = 0; replication < values.size(); replication++) {
				sheet.number(row, FIRST_REPLICATION_COLUMN + replication, values.get(replication), valueSpec);
			}
		}
		// Widths and header height are fitted only after all cells are written, within the min/max
		// bounds.
		sheet.fitColumnWidth(PARAMETER_COLUMN, MIN_PARAMETER_COLUMN_WIDTH, MAX_PARAMETER_COLUMN_WIDTH);
		for (int column = AVERAGE_COLUMN; column <= lastColumn; column++) {
			sheet.fitColumnWidth(column, MIN_VALUE_COLUMN_WIDTH, MAX_VALUE_COLUMN_WIDTH);
		}
		sheet.fitRowHeight(DATA_HEADER_ROW, PARAMETER_COLUMN, lastColumn,
				MIN_HEADER_ROW_HEIGHT, MAX_HEADER_ROW_HEIGHT);
	}

	private void writeParameterValue(ExcelReportSheet sheet, int row, Double value) {
		if (report.hasNumericAxis()) {
			sheet.number(row, PARAMETER_COLUMN, value, TABLE_CELL);
		} else {
			sheet.text(row, PARAMETER_COLUMN, report.formatXAxisValue(value), TABLE_CELL);
		}
	}

	private static int replicationCount(List<DistributionStatistics> statistics) {
		// With no statistics, `orElse(0)` yields zero replications and only the average series is
		// named.
		return statistics.stream().mapToInt(statistic -> statistic.values().size()).max().orElse(0);
	}

	private static List<String> seriesNames(Dependency dependency, int replicationCount) {
		List<String> names = new ArrayList<>();
		names.add("Average " + dependency.dependentIndicatorName());
		for (int replication = 1; replication <= replicationCount; replication++) {
			names.add(dependency.dependentIndicatorName() + " replication " + replication);
		}
		return names;
	}

	/**
	 * The format is taken from the first indicator whose name equals the dependency's indicator
	 * name, and is null when none matches.
	 */
	private String indicatorNumberFormat(Dependency dependency) {
		return report.indicators().stream()
				.filter(indicator -> indicator.name().equals(dependency.dependentIndicatorName()))
				.findFirst()
				.map(VariationStudyExcelReport::numberFormatFor)
				.orElse(null);
	}

	private String valueNumberFormat(Dependency dependency) {
		// Any nonzero digit count gives two decimals. For example, a count of 3 still produces
		// "#,##0.00".
		return report.dependencyValueDecimalDigits(dependency) == 0 ? "#,##0" : "#,##0.00";
	}

}
