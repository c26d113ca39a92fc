package com.quanotec.minetwin.excel;

/**
 * Building the record of a row failed for another reason; only that row is lost.
 */
public record UnhandledExceptionIssue(String sheetName, int rowIndex, Exception exception)
        implements ExcelReadingIssue {
}
