/*
 * Stand-in for the Excel report library (com.quanotec.excel), which no registry serves.
 */
package com.quanotec.excel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A report workbook built from tables, one sheet each, written as .xlsx. Numbers become numeric
 * cells (NaN an empty cell), anything else its text.
 */
public class ExcelFile {

	private final List<ExcelTable<?>> tables = new ArrayList<>();

	public <T> ExcelTable<T> addTable(String sheetName, List<T> elements) {
		ExcelTable<T> table = new ExcelTable<>(sheetName, elements);
		tables.add(table);
		return table;
	}

	public void write(String filePath) {
		try (OutputStream out = new FileOutputStream(filePath); XSSFWorkbook workbook = new XSSFWorkbook()) {
			Set<String> names = new HashSet<>();
			for (ExcelTable<?> table : tables)
				writeTable(workbook.createSheet(uniqueName(table.getSheetName(), names)), table);
			workbook.write(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Sheet names are cut to Excel's 31 characters and numbered where two would be equal. */
	private static String uniqueName(String title, Set<String> names) {
		String safe = WorkbookUtil.createSafeSheetName(title);
		String name = safe;
		for (int i = 2; !names.add(name.toLowerCase()); i++) {
			String suffix = " (" + i + ")";
			name = safe.substring(0, Math.min(safe.length(), 31 - suffix.length())) + suffix;
		}
		return name;
	}

	private static <T> void writeTable(Sheet sheet, ExcelTable<T> table) {
		Row header = sheet.createRow(0);
		for (int c = 0; c < table.getColumns().size(); c++)
			header.createCell(c).setCellValue(table.getColumns().get(c).title());
		int r = 1;
		for (T element : table.getElements()) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < table.getColumns().size(); c++) {
				Object value = table.getColumns().get(c).value().apply(element);
				Cell cell = row.createCell(c);
				if (value instanceof Number number) {
					if (!Double.isNaN(number.doubleValue()))
						cell.setCellValue(number.doubleValue());
				} else if (value != null)
					cell.setCellValue(value.toString());
			}
		}
	}
}
