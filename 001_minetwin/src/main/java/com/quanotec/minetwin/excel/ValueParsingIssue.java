package com.quanotec.minetwin.excel;

/**
 * A cell's text could not be turned into the value its column needs; the row is skipped.
 */
public record ValueParsingIssue(String sheetName, int rowIndex, int columnIndex, String columnName,
        String problematicRawValue, Exception exception) implements ExcelReadingIssue {
}
