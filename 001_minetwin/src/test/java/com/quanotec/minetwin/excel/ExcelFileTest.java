/*
 * Checks ExcelFile reading an xlsx workbook written with Apache POI into a temporary directory.
 * The single sheet holds two tables with the same header, separated by an empty row; each row maps
 * to a Truck record, with columns matched by component name or by @ColumnName. The first read
 * returns the first table plus its parsing issues, a second read returns the table that follows,
 * and a read of a missing sheet returns an issue.
 */
package com.quanotec.minetwin.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelFileTest {

	/**
	 * The expected records show that text maps to this enum ignoring case and surrounding spaces:
	 * "diesel", " Electric " and "DIESEL" all parse.
	 */
	enum Kind { ELECTRIC, DIESEL }

	/**
	 * kind is read from the "Type" column through the annotation; the Optional speed lets an
	 * absent cell become Optional.empty().
	 */
	record Truck(String name, double capacity, @ColumnName("Type") Kind kind, Optional<Double> speed) {
		Truck(Truck copy) { // the template records have copy constructors too
			this(copy.name, copy.capacity, copy.kind, copy.speed);
		}
	}

	@TempDir
	Path dir;

	/**
	 * Each string becomes a string cell in the row of the same index, so the header is row 0;
	 * empty strings create no cell, so T1's blank speed is a missing cell and the empty row exists
	 * without cells.
	 */
	private String workbook(String[]... rows) throws Exception {
		Path file = dir.resolve("template.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); var out = new FileOutputStream(file.toFile())) {
			XSSFSheet sheet = workbook.createSheet("Main");
			for (int r = 0; r < rows.length; r++) {
				var row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					if (!rows[r][c].isEmpty())
						row.createCell(c).setCellValue(rows[r][c]);
				}
			}
			workbook.write(out);
		}
		return file.toString();
	}

	/**
	 * Rows become records; a cell that does not parse costs its row and is reported with its place;
	 * reading the sheet again finds the next table; a missing sheet is reported.
	 */
	@Test
	void readsTablesOfASheetIntoRecordsAndReportsIssues() throws Exception {
		String[] header = { "name", "capacity", "Type", "speed" };
		try (ExcelFile excel = new ExcelFile(workbook(header,
				new String[] { "T1", "100", "diesel", "" },
				new String[] { "T2", "abc", "electric", "12.5" },
				new String[] { "T3", "50", " Electric ", "7" },
				new String[] {},
				header,
				new String[] { "T9", "1", "DIESEL", "2" }))) {

			ValueAndErrors<List<Truck>, ExcelReadingIssue> first = excel.readRecords("Main", Truck.class);
			assertEquals(List.of(new Truck("T1", 100, Kind.DIESEL, Optional.empty()),
					new Truck("T3", 50, Kind.ELECTRIC, Optional.of(7.0))), first.value().orElseThrow());
			// T2's capacity "abc" does not parse, so T2 is dropped and one issue is reported.
			assertEquals(1, first.errors().size());
			ValueParsingIssue issue = (ValueParsingIssue) first.errors().get(0);
			// Row 2 and column 1 are zero-based: T2 is the sheet's third row and capacity its
			// second column.
			assertEquals(List.of("Main", 2, 1, "capacity", "abc"), List.of(issue.sheetName(), issue.rowIndex(),
					issue.columnIndex(), issue.columnName(), issue.problematicRawValue()));

			// The second call on the same file returns only the table after the empty row, so
			// ExcelFile keeps its reading position between calls.
			assertEquals(List.of(new Truck("T9", 1, Kind.DIESEL, Optional.of(2.0))),
					excel.readRecords("Main", Truck.class).value().orElseThrow());
			// The missing sheet is reported only as an issue carrying the sheet's name.
			assertEquals(List.of(new MissingSheetIssue("Shifts")), excel.readRecords("Shifts", Truck.class).errors());
		}
	}
}
