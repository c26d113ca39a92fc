/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Streams one sheet of a workbook: finds the header row of a table, then hands on each data row.
 * Either give the sheet and header row when constructing and call {@link #parse}, or override the
 * hooks ({@link #isHeaderRow}, {@link #onColumnsLoaded}, {@link #onRowLoaded}) and call
 * {@link #process}, which reads one table starting at a row and stops at the first empty row.
 */
public class ExcelSheetParser {

	public enum ParseResult {
		SUCCESS, SHEET_NOT_FOUND, HEADER_NOT_FOUND
	}

	private XSSFReader reader;
	private ReadOnlySharedStringsTable strings;
	private String sheetName;
	private int headerRowIndex = -1;
	private int firstColumnIndex;
	private int nextSearchRowIndex;
	private List<String> columns;

	public ExcelSheetParser() {
	}

	public ExcelSheetParser(XSSFReader reader, ReadOnlySharedStringsTable strings, String sheetName, int headerRowIndex,
			int firstColumnIndex) {
		this.reader = reader;
		this.strings = strings;
		this.sheetName = sheetName;
		this.headerRowIndex = headerRowIndex;
		this.firstColumnIndex = firstColumnIndex;
	}

	/**
	 * Reads the whole sheet given at construction: the header row's texts, then every non-empty
	 * row after it as values by column name.
	 */
	public void parse(Consumer<List<String>> columnsLoadedHandler, BiConsumer<Integer, Map<String, String>> rowLoadedHandler)
			throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		int fixedHeaderRow = headerRowIndex;
		ExcelSheetParser rows = new ExcelSheetParser() {
			@Override
			public boolean isHeaderRow(List<String> columns) {
				return getCurrentRowIndex() == fixedHeaderRow;
			}

			@Override
			public void onColumnsLoaded(List<String> columns) {
				columnsLoadedHandler.accept(columns);
			}

			@Override
			public void onRowLoaded(int rowIndex, Map<Integer, char[]> valuesByColumns) {
				Map<String, String> values = new LinkedHashMap<>();
				valuesByColumns.forEach((i, v) -> {
					if (i < getColumns().size() && getColumns().get(i) != null)
						values.put(getColumns().get(i), new String(v));
				});
				rowLoadedHandler.accept(rowIndex, values);
			}
		};
		rows.firstColumnIndex = firstColumnIndex;
		rows.run(reader, strings, sheetName, 0, false);
	}

	public ParseResult process(OPCPackage opcPackage, String sheetName, int startRow)
			throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		return run(new XSSFReader(opcPackage), new ReadOnlySharedStringsTable(opcPackage), sheetName, startRow, true);
	}

	/** A row is the header when it is the first row from the start row that this accepts. */
	public boolean isHeaderRow(List<String> columns) {
		return true;
	}

	public void onColumnsLoaded(List<String> columns) {
	}

	public void onRowLoaded(int currentRowIndex, Map<Integer, char[]> valuesByColumns) {
	}

	public int getHeaderRowIndex() {
		return headerRowIndex;
	}

	public int getNextSearchRowIndex() {
		return nextSearchRowIndex;
	}

	protected List<String> getColumns() {
		return columns;
	}

	private int currentRowIndex;

	protected int getCurrentRowIndex() {
		return currentRowIndex;
	}

	private ParseResult run(XSSFReader reader, ReadOnlySharedStringsTable strings, String sheetName, int startRow,
			boolean stopAtEmptyRow) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		XSSFReader.SheetIterator sheets = (XSSFReader.SheetIterator) reader.getSheetsData();
		while (sheets.hasNext()) {
			try (InputStream sheet = sheets.next()) {
				if (!sheets.getSheetName().equals(sheetName))
					continue;
				headerRowIndex = -1;
				columns = null;
				nextSearchRowIndex = startRow;
				RowCollector collector = new RowCollector(startRow, stopAtEmptyRow);
				XMLReader parser = XMLHelper.newXMLReader();
				parser.setContentHandler(new XSSFSheetXMLHandler(reader.getStylesTable(), strings, collector, false));
				parser.parse(new InputSource(sheet));
				collector.finish();
				return columns == null ? ParseResult.HEADER_NOT_FOUND : ParseResult.SUCCESS;
			}
		}
		return ParseResult.SHEET_NOT_FOUND;
	}

	private class RowCollector implements XSSFSheetXMLHandler.SheetContentsHandler {
		private final int startRow;
		private final boolean stopAtEmptyRow;
		private final Map<Integer, char[]> cells = new TreeMap<>();
		private int lastRow = -1;
		private boolean ended;

		RowCollector(int startRow, boolean stopAtEmptyRow) {
			this.startRow = startRow;
			this.stopAtEmptyRow = stopAtEmptyRow;
		}

		@Override
		public void startRow(int rowNum) {
			cells.clear();
			// A row that the sheet leaves out is an empty row, which ends a table.
			if (columns != null && rowNum > lastRow + 1)
				endTable(lastRow + 1);
			lastRow = rowNum;
		}

		@Override
		public void cell(String cellReference, String formattedValue, XSSFComment comment) {
			int column = new CellReference(cellReference).getCol() - firstColumnIndex;
			if (column >= 0 && formattedValue != null && !formattedValue.isEmpty())
				cells.put(column, formattedValue.toCharArray());
		}

		@Override
		public void endRow(int rowNum) {
			if (ended || rowNum < startRow)
				return;
			currentRowIndex = rowNum;
			if (cells.isEmpty()) {
				if (columns != null)
					endTable(rowNum);
				return;
			}
			if (columns == null) {
				List<String> names = new ArrayList<>();
				cells.forEach((i, v) -> {
					while (names.size() < i)
						names.add(null);
					names.add(new String(v));
				});
				if (isHeaderRow(names)) {
					columns = names;
					headerRowIndex = rowNum;
					nextSearchRowIndex = rowNum + 1;
					onColumnsLoaded(names);
				}
				return;
			}
			onRowLoaded(rowNum, new HashMap<>(cells));
			nextSearchRowIndex = rowNum + 1;
		}

		private void endTable(int emptyRow) {
			if (stopAtEmptyRow && !ended) {
				ended = true;
				nextSearchRowIndex = emptyRow;
			}
		}

		void finish() {
			if (columns == null)
				nextSearchRowIndex = Math.max(startRow, lastRow + 1);
		}
	}
}
