package com.quanotec.minetwin.studies;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Template for a variation study Excel report. Subclasses build the sheets;
 * this class assembles the workbook and writes it to disk.
 */
abstract class VariationStudyExcelReport {

    static final String SUMMARY_SHEET_NAME = "0. Summary";

    private final XSSFWorkbook workbook = new XSSFWorkbook();
    private final ExcelReportStyles styles = new ExcelReportStyles(workbook);

    /**
     * The workbook is closed in the finally block whether build or write succeeds or fails. A
     * close failure thrown there replaces any earlier exception.
     */
    void writeTo(String path) {
        try {
            try {
                build();
                // The file is opened only after build returns, so a failing build never creates or
                // truncates the target file.
                try (FileOutputStream output = new FileOutputStream(path)) {
                    workbook.write(output);
                }
            } finally {
                closeWorkbook();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write the Excel report to " + path, e);
        }
    }

    private void closeWorkbook() {
        try {
            workbook.close();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not close the Excel report", e);
        }
    }

    protected abstract void build();

    protected ExcelReportSheet newSheet(String name) {
        return new ExcelReportSheet(workbook, styles, name);
    }

    /**
     * Name of the chart sheet with the given one-based index, {@code N. Chart N}.
     */
    protected static String chartSheetName(int oneBasedIndex) {
        // For example, 3 gives "3. Chart 3"; the summary sheet takes number 0.
        return oneBasedIndex + ". Chart " + oneBasedIndex;
    }

    /**
     * An Excel number format matching the indicator's display precision: 0.5 is formatted and the
     * digits after the last decimal separator are counted, so {@code "12,3"} maps to
     * {@code "#,##0.0"}. A formatted value containing a percent sign maps to {@code "0.00%"};
     * if formatting fails or yields null, {@code "#,##0.00"} is used.
     */
    protected static String numberFormatFor(IndicatorsReport.Indicator indicator) {
        String probe;
        try {
            probe = indicator.formatter().apply(0.5);
        } catch (RuntimeException e) {
            return "#,##0.00";
        }
        if (probe == null) {
            return "#,##0.00";
        }
        if (probe.contains("%")) {
            return "0.00%";
        }
        int fractionDigits = fractionDigitsOf(probe);
        return fractionDigits == 0 ? "#,##0" : "#,##0." + "0".repeat(fractionDigits);
    }

    private static int fractionDigitsOf(String formattedValue) {
        // The later of '.' and ',' counts as the decimal separator. Digits are counted up to the
        // first non-digit, so "0.500 t" gives 3 and "#,##0.000", and "1" gives 0 and "#,##0".
        int separator = Math.max(formattedValue.lastIndexOf('.'), formattedValue.lastIndexOf(','));
        if (separator < 0) {
            return 0;
        }
        int digits = 0;
        for (int i = separator + 1; i < formattedValue.length(); i++) {
            if (!Character.isDigit(formattedValue.charAt(i))) {
                break;
            }
            digits++;
        }
        return digits;
    }
}
