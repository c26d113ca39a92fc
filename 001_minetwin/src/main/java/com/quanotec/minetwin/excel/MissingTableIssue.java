package com.quanotec.minetwin.excel;

/**
 * The sheet exists, but from the start row on no row holds all the columns of the table.
 */
public record MissingTableIssue(String sheetName, String tableName, int startRowIndex)
        implements ExcelReadingIssue {
}
