package com.quanotec.minetwin.excel;

/**
 * The workbook has no sheet of this name.
 */
public record MissingSheetIssue(String missingSheetName) implements ExcelReadingIssue {
}
