/*
 * Stand-in for the Excel report library (com.quanotec.excel), which no registry serves.
 */
package com.quanotec.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One sheet of a report: one row per element, one column per title, each cell computed from the
 * element by the column's function.
 */
public class ExcelTable<T> {

	record Column<T>(String title, Function<T, Object> value) {
	}

	private final String sheetName;
	private final List<T> elements;
	private final List<Column<T>> columns = new ArrayList<>();

	ExcelTable(String sheetName, List<T> elements) {
		this.sheetName = sheetName;
		this.elements = elements;
	}

	public ExcelTable<T> addColumn(String title, Function<T, Object> value) {
		columns.add(new Column<>(title, value));
		return this;
	}

	public List<T> getElements() {
		return elements;
	}

	String getSheetName() {
		return sheetName;
	}

	List<Column<T>> getColumns() {
		return columns;
	}
}
