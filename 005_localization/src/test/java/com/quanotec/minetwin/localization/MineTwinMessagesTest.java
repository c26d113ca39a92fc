/*
 * Tests that MineTwinMessages fills its public String fields from a localization spreadsheet for
 * the current language: in each of four languages every text must be filled and one key must give
 * a different text per language, and a spreadsheet row lacking the current language's cell leaves
 * only that field null. MessagesBase.setNL selects the language before a messages object is built,
 * and englishAgain switches back to English after each test so the next one starts from a known
 * language.
 */
package com.quanotec.minetwin.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quanotec.localization.MessagesBase;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MineTwinMessagesTest {

	static final List<String> LANGUAGES = List.of("en", "ru", "pt", "es");

	/** The names of the text fields that hold no text. */
	static List<String> unfilled(Object messages) throws IllegalAccessException {
		// Collects public instance String fields whose value is null or blank, e.g. only
		// whitespace; static fields and non-String fields are skipped.
		List<String> empty = new ArrayList<>();
		for (Field field : messages.getClass().getFields())
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
					&& (field.get(messages) == null || ((String) field.get(messages)).isBlank()))
				empty.add(field.getName());
		return empty;
	}

	@AfterEach
	void englishAgain() {
		MessagesBase.setNL("en");
	}

	@Test
	void everyTextIsFilledInEachLanguage() throws Exception {
		Set<String> texts = new HashSet<>();
		for (String language : LANGUAGES) {
			MessagesBase.setNL(language);
			MineTwinMessages messages = new MineTwinMessages();
			assertEquals(List.of(), unfilled(messages), language);
			assertEquals(List.of(), unfilled(new MineTwinResultPathMessages()), language);
			// One text per language; four distinct values show that no language took its text from
			// another's column.
			texts.add(messages.SCENARIO_IS_NOT_LOADED);
		}
		// each language has its own column
		assertEquals(LANGUAGES.size(), texts.size(), texts.toString());
	}

	static class OwnMessages extends MineTwinMessages {
		public String UNTRANSLATED;
		public String TRANSLATED;

		OwnMessages(String file) {
			// Reads its fields from the given spreadsheet, passed as a list holding just that
			// file.
			super(new ArrayList<>(List.of(file)));
		}
	}

	@Test
	void aRowWithoutTheLanguagesTextLeavesOnlyItsFieldUnset(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("own.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
			Sheet sheet = workbook.createSheet("Localization");
			// The first row names the key column and two languages; the UNTRANSLATED row has only
			// an English cell.
			String[][] rows = { { "literal", "en", "ru" }, { "UNTRANSLATED", "Only English" },
					{ "TRANSLATED", "Both", "Оба" } };
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++)
					row.createCell(j).setCellValue(rows[i][j]);
			}
			workbook.write(out);
		}
		// Russian is chosen before construction, because the fields are read when the object is
		// built.
		MessagesBase.setNL("ru");

		OwnMessages messages = new OwnMessages(file.toString());

		assertNull(messages.UNTRANSLATED);
		assertEquals("Оба", messages.TRANSLATED);
	}
}
