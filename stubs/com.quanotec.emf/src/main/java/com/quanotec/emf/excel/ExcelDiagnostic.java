/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * One problem found while reading or writing a workbook: where it is (sheet, column, row) and what
 * it is.
 */
public class ExcelDiagnostic implements Resource.Diagnostic {

	private final String message;
	private final String location;
	private final int line;

	public ExcelDiagnostic(String sheetName, String columnName, int rowIndex, String message) {
		this.message = message;
		this.location = columnName == null ? sheetName : sheetName + ", " + columnName;
		this.line = rowIndex;
	}

	public ExcelDiagnostic(String message, String location) {
		this.message = message;
		this.location = location;
		this.line = -1;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public int getColumn() {
		return -1;
	}

	@Override
	public String toString() {
		return location + (line >= 0 ? ", row " + line : "") + ": " + message;
	}
}
