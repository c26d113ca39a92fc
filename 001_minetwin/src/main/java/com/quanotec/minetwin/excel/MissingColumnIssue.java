package com.quanotec.minetwin.excel;

/**
 * A header row was found on the sheet, but it lacks a column that the record needs.
 */
public record MissingColumnIssue(String sheetName, int rowIndex, String missingColumnName)
        implements ExcelReadingIssue {
}
