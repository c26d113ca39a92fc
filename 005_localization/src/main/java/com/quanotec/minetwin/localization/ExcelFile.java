/*
 * Reads the rows of one named worksheet in an .xlsx workbook into objects of a Localization type.
 * Either constructor opens the workbook package and builds a shared-strings table and a sheet
 * reader. The private read passes these to ExcelSheetParser. The public read supplies a row
 * callback that builds one object per row, copying cell values into public fields whose names
 * match column headers. A constructor must succeed before read is called, since read depends on
 * those reader fields.
 */
package com.quanotec.minetwin.localization;

import com.quanotec.emf.excel.ExcelSheetParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.xml.sax.SAXException;

public class ExcelFile extends com.quanotec.excel.ExcelFile {

	private OPCPackage opcPackage;
	private ReadOnlySharedStringsTable strings;
	private XSSFReader xssfReader;
	private InputStream fileInputStream;

	public ExcelFile(InputStream inputStream) throws IOException {
		fileInputStream = inputStream;

		// An IOException from opening propagates, and SAX or package errors are rethrown as an
		// IOException, so construction fails instead of leaving the reader fields null.
		try {
			opcPackage = OPCPackage.open(fileInputStream);

			strings = new ReadOnlySharedStringsTable(opcPackage);
			xssfReader = new XSSFReader(opcPackage);
		} catch (SAXException | OpenXML4JException e) {
			throw new IOException(e);
		}
	}

	public ExcelFile(String filename) throws IOException {
		// This constructor opens its own stream and closes it in the finally block, both after a
		// successful open and when opening fails.
		fileInputStream = new FileInputStream(filename);

		try {
			opcPackage = OPCPackage.open(fileInputStream);

			strings = new ReadOnlySharedStringsTable(opcPackage);
			xssfReader = new XSSFReader(opcPackage);
		} catch (SAXException | OpenXML4JException e) {
			throw new IOException(e);
		} finally {
			fileInputStream.close();
		}
	}

	public <T extends Localization> List<T> read(Class<T> clazz, String sheetName) {
		List<T> result = new ArrayList<>();

		read(sheetName, columns -> {
		}, (index, map) -> {
			try {
				// Only the first declared constructor is used, and it is called with no arguments,
				// so T needs a no-argument constructor. Otherwise newInstance throws, the catch
				// below prints the trace, and that row is left out of the result.
				Constructor<?> constructor = clazz.getDeclaredConstructors()[0];
				constructor.setAccessible(true);
				T newRecord = (T) constructor.newInstance();

				// Each public field is filled from the column with the same name
				for (Field field : clazz.getFields()) {
					String columnName = field.getName();
					String value = map.get(columnName);

					field.set(newRecord, value);
				}

				result.add(newRecord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		return result;
	}

	private void read(String sheetName, Consumer<List<String>> columnsLoadedHandler,
			BiConsumer<Integer, Map<String, String>> rowLoadedHandler) {
		ExcelSheetParser parser = new ExcelSheetParser(xssfReader, strings, sheetName, 0, 0);

		try {
			parser.parse(columnsLoadedHandler, rowLoadedHandler);
		} catch (IOException | OpenXML4JException | ParserConfigurationException | SAXException e) {
			// Checked parse failures are rethrown unchecked, so the public read declares no
			// exceptions. A failure here ends the whole read rather than skipping one row.
			throw new RuntimeException(e);
		}
	}
}
