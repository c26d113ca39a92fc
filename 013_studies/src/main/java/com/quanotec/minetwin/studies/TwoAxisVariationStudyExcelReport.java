/*
 * Writes the study to an Excel workbook: a summary sheet first, then one sheet for each indicator
 * the report displays. Each indicator sheet is a matrix. The columns-axis title and values sit
 * above it, the rows-axis title and values sit to its left, and the mean indicator values fill the
 * interior under a heatmap color scale. All content comes from the wrapped report.
 * `buildIndicatorSheet` sets the order of work: axes, values, column widths, row heights, color
 * scale, then footer.
 */
package com.quanotec.minetwin.studies;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Excel exporter for {@link TwoAxisVariationStudyReport}. Gives each displayed indicator its own sheet:
 * a heatmap-styled matrix with the two study axes laid out as an outer axis title, a column of axis
 * values and a row of axis values, and the mean indicator values in the interior.
 */
class TwoAxisVariationStudyExcelReport extends VariationStudyExcelReport {

    /**
     * Right edge for the merged title, paragraph and footer on indicator sheets, and for the
     * summary paragraph and footer. `TITLE_LAST_COLUMN` applies only to the summary title.
     */
    private static final int LAST_COLUMN = 10;
    private static final int TITLE_LAST_COLUMN = 7;

    // The table occupies: column 0 = rows-axis title, column 1 = rows-axis values,
    // columns 2+ = columns-axis values; row 2 = outer axis title, row 3 = columns-axis values,
    // rows 4+ = the indicator matrix.
    private static final int ROWS_AXIS_TITLE_COLUMN = 0;
    private static final int ROW_VALUES_COLUMN = 1;
    private static final int FIRST_VALUE_COLUMN = 2;
    private static final int INTRO_ROW = 1;
    private static final int AXIS_TITLE_ROW = 2;
    private static final int COLUMN_VALUES_ROW = 3;
    private static final int FIRST_MATRIX_ROW = 4;

    private static final double ROWS_AXIS_TITLE_COLUMN_WIDTH = 13.71;
    private static final double INTRO_ROW_HEIGHT = 78.0;
    private static final double SHEET_INTRO_ROW_HEIGHT = 56.25;
    private static final double MATRIX_ROW_HEIGHT = 28.5;
    /**
     * Bounds passed to `fitColumnWidth` for every axis-value column; the maximum also caps the
     * extra widening done for a long columns-axis caption.
     */
    private static final double MIN_COLUMN_WIDTH = 12.0;
    private static final double MAX_COLUMN_WIDTH = 32.0;
    /**
     * Added to the caption's character count before it is compared with the summed widths of the
     * columns it spans.
     */
    private static final double CAPTION_PADDING = 2.0;

    private static final ExcelReportStyles.Spec COLUMNS_AXIS_TITLE = ExcelReportStyles.spec("Arial", 12,
            ExcelReportStyles.MATRIX_TITLE_TEXT).withAlignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
    private static final ExcelReportStyles.Spec AXIS_VALUE = ExcelReportStyles.spec("Arial", 12,
            ExcelReportStyles.BLACK).withAlignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER).withWrap();
    /**
     * Rotated 90 degrees so the title reads vertically inside the narrow merged column 0.
     */
    private static final ExcelReportStyles.Spec ROWS_AXIS_TITLE = ExcelReportStyles.spec("Calibri", 12,
            ExcelReportStyles.BLACK).withAlignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER)
            .withWrap().withRotation(90);
    private static final ExcelReportStyles.Spec MATRIX_VALUE = ExcelReportStyles.spec("Arial", 12,
            ExcelReportStyles.MATRIX_VALUE_TEXT).withAlignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER).withWrap();

    /**
     * Source of every sheet's text, axis values and averages.
     */
    private final TwoAxisVariationStudyReport report;

    TwoAxisVariationStudyExcelReport(TwoAxisVariationStudyReport report) {
        this.report = report;
    }

    @Override
    protected void build() {
        // The summary is created before the loop so it precedes the indicator sheets, which are
        // numbered from 1.
        buildSummarySheet();
        // Flat indicators are already filtered out, so sheet numbers count only displayed ones: if
        // the second configured indicator is flat, the third configured indicator gets sheet
        // number 2.
        List<IndicatorsReport.Indicator> indicators = report.displayedIndicators();
        for (int i = 0; i < indicators.size(); ++i) {
            buildIndicatorSheet(indicators.get(i), chartSheetName(i + 1));
        }
    }

    // --- Summary sheet -----------------------------------------------------------------------

    private void buildSummarySheet() {
        ExcelReportSheet sheet = newSheet("0. Summary");
        sheet.title(TwoAxisVariationStudyReport.INTRODUCTION_TITLE, TITLE_LAST_COLUMN);
        sheet.paragraph(INTRO_ROW, report.introductionText(), LAST_COLUMN, INTRO_ROW_HEIGHT);
        sheet.footer(2, LAST_COLUMN);
    }

    // --- One sheet per indicator -------------------------------------------------------------

    private void buildIndicatorSheet(IndicatorsReport.Indicator indicator, String sheetName) {
        List<TwoAxisVariationStudyReport.AxisValue> columnValues = report.columnAxisValues();
        List<TwoAxisVariationStudyReport.AxisValue> rowValues = report.rowAxisValues();
        // Averages are keyed by row label, then by column label, not by position.
        Map<String, Map<String, Double>> averages = report.averages(indicator);

        ExcelReportSheet sheet = newSheet(sheetName);
        sheet.title(report.indicatorTitle(indicator), LAST_COLUMN);
        sheet.paragraph(INTRO_ROW, report.indicatorDescription(indicator), LAST_COLUMN, SHEET_INTRO_ROW_HEIGHT);

        // For example, 3 column values give 2 + 3 - 1 = 4, so the values occupy columns 2 to 4.
        int lastValueColumn = FIRST_VALUE_COLUMN + columnValues.size() - 1;
        // For example, 5 row values give 4 + 5 - 1 = 8, so the matrix occupies rows 4 to 8.
        int lastMatrixRow = FIRST_MATRIX_ROW + rowValues.size() - 1;

        writeColumnsAxis(sheet, columnValues, lastValueColumn);
        writeRowsAxis(sheet, rowValues, lastMatrixRow);
        writeValues(sheet, indicator, columnValues, rowValues, averages);
        applyColumnWidths(sheet, columnValues.size(), lastValueColumn);
        // Starts at row 2 so the axis-title row and the column-values row get the same height as
        // the matrix rows.
        for (int r = AXIS_TITLE_ROW; r <= lastMatrixRow; r++) {
            sheet.rowHeight(r, MATRIX_ROW_HEIGHT);
        }
        // The color scale covers only the interior values, so axis values that are numbers do not
        // affect the heatmap's range.
        sheet.colorScale(new CellRangeAddress(FIRST_MATRIX_ROW, lastMatrixRow,
                FIRST_VALUE_COLUMN, lastValueColumn), ExcelReportStyles.HEATMAP_LOW, ExcelReportStyles.HEATMAP_HIGH);
        // Leaves one blank row between the matrix and the footer.
        sheet.footer(lastMatrixRow + 2, LAST_COLUMN);
    }

    // The columns axis: its title spanning the row of columns-axis values above the matrix.
    private void writeColumnsAxis(ExcelReportSheet sheet,
                                  List<TwoAxisVariationStudyReport.AxisValue> columnValues,
                                  int lastValueColumn) {
        // The title starts at column 1 and is merged through the last value column, so it spans
        // the row-values column as well as the matrix columns.
        sheet.text(AXIS_TITLE_ROW, ROW_VALUES_COLUMN, report.columnsAxis().description(),
                COLUMNS_AXIS_TITLE);
        sheet.merge(AXIS_TITLE_ROW, AXIS_TITLE_ROW, ROW_VALUES_COLUMN, lastValueColumn);
        // Merge the empty corner above the rows-axis title.
        sheet.merge(AXIS_TITLE_ROW, COLUMN_VALUES_ROW, ROWS_AXIS_TITLE_COLUMN, ROWS_AXIS_TITLE_COLUMN);

        for (int i = 0; i < columnValues.size(); i++) {
            writeAxisValue(sheet, COLUMN_VALUES_ROW, FIRST_VALUE_COLUMN + i, columnValues.get(i));
        }
    }

    // The rows axis: its title spanning the column of rows-axis values left of the matrix.
    private void writeRowsAxis(ExcelReportSheet sheet,
                               List<TwoAxisVariationStudyReport.AxisValue> rowValues, int lastMatrixRow) {
        // The title is merged down every matrix row, so its height grows with the number of row
        // values.
        sheet.text(FIRST_MATRIX_ROW, ROWS_AXIS_TITLE_COLUMN, report.rowsAxis().description(),
                ROWS_AXIS_TITLE);
        sheet.merge(FIRST_MATRIX_ROW, lastMatrixRow, ROWS_AXIS_TITLE_COLUMN, ROWS_AXIS_TITLE_COLUMN);

        for (int i = 0; i < rowValues.size(); i++) {
            writeAxisValue(sheet, FIRST_MATRIX_ROW + i, ROW_VALUES_COLUMN, rowValues.get(i));
        }
    }

    private void writeAxisValue(ExcelReportSheet sheet, int row, int column,
                                TwoAxisVariationStudyReport.AxisValue value) {
        // A numeric axis value is written as a number and any other value as its label. Both use
        // the same centered, wrapped style.
        if (value.number() != null) {
            sheet.number(row, column, value.number(), AXIS_VALUE);
        }
        else {
            sheet.text(row, column, value.label(), AXIS_VALUE);
        }
    }

    private void writeValues(ExcelReportSheet sheet, IndicatorsReport.Indicator indicator,
                             List<TwoAxisVariationStudyReport.AxisValue> columnValues,
                             List<TwoAxisVariationStudyReport.AxisValue> rowValues,
                             Map<String, Map<String, Double>> averages) {
        // The number format comes from the indicator, so all cells on one sheet share a single
        // format.
        ExcelReportStyles.Spec valueSpec = MATRIX_VALUE.withNumberFormat(numberFormatFor(indicator));
        for (int rowIndex = 0; rowIndex < rowValues.size(); rowIndex++) {
            // A row label with no entry in the map gets an empty map, so that whole row stays
            // blank instead of failing.
            Map<String, Double> perColumn = averages.getOrDefault(rowValues.get(rowIndex).label(), Map.of());
            for (int colIndex = 0; colIndex < columnValues.size(); colIndex++) {
                Double average = perColumn.get(columnValues.get(colIndex).label());
                // A missing combination leaves its cell empty rather than writing zero.
                if (average == null) {
                    continue;
                }
                sheet.number(FIRST_MATRIX_ROW + rowIndex, FIRST_VALUE_COLUMN + colIndex, average, valueSpec);
            }
        }
    }

    private void applyColumnWidths(ExcelReportSheet sheet, int valueColumnCount, int lastValueColumn) {
        // Column 0 gets a fixed width because it holds only the rotated title.
        sheet.setColumnWidth(ROWS_AXIS_TITLE_COLUMN, ROWS_AXIS_TITLE_COLUMN_WIDTH);
        for (int c = ROW_VALUES_COLUMN; c <= lastValueColumn; c++) {
            sheet.fitColumnWidth(c, MIN_COLUMN_WIDTH, MAX_COLUMN_WIDTH);
        }

        // The columns axis title spans the axis-value columns; widen them if it outgrows them.
        double captionWidth = report.columnsAxis().description().length() + CAPTION_PADDING;
        double currentWidth = 0;
        for (int c = ROW_VALUES_COLUMN; c <= lastValueColumn; c++) {
            currentWidth += sheet.columnWidth(c);
        }
        if (currentWidth < captionWidth) {
            // The shortfall is shared only among the value columns, and each result is capped at
            // `MAX_COLUMN_WIDTH`. Example: a 40-character caption needs 42. Column 1 plus two
            // value columns at 12 each give 36, so each value column gains (42 - 36) / 2 = 3 and
            // becomes 15. Because of the cap, the total can still fall short of the caption.
            double extra = (captionWidth - currentWidth) / valueColumnCount;
            for (int c = FIRST_VALUE_COLUMN; c <= lastValueColumn; c++) {
                sheet.setColumnWidth(c, Math.min(MAX_COLUMN_WIDTH, sheet.columnWidth(c) + extra));
            }
        }
    }
}
