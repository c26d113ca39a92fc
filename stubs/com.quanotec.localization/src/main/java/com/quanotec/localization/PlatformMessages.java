/*
 * Stand-in for the platform localization library (com.quanotec.localization), which no registry
 * serves.
 */
package com.quanotec.localization;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The texts of the platform's own controls, and the base of the program's message classes. Its
 * constructor reads the given localization spreadsheets in order, so a later file overrides an
 * earlier one for the same literal.
 */
public class PlatformMessages extends MessagesBase {

	public static final String DEFAULT_LOCALIZATION_FILE_PATH = "/resources/localization platform.xlsx";

	/** The shared instance, which a subclass's messages() replaces by its own. */
	protected static PlatformMessages messages;

	public String button_add;
	public String button_delete;
	public String button_up;
	public String button_down;
	public String title_error;
	public String value_should_be_an_integer_non_negative_number;
	public String study;
	public String study_add_scenario;
	public String study_add_scenario_tooltip;
	public String study_run;
	public String study_run_tooltip;
	public String study_stop;
	public String study_stop_tooltip;
	public String study_save;
	public String study_save_tooltip;
	public String study_step;
	public String study_replications;
	public String study_replications_of;
	public String study_replications_range;
	public String study_completed;
	public String study_status;
	public String study_scenario_not_loaded;
	public String study_run_failed;
	public String study_not_saved;
	public String study_no_modifications;
	public String study_site_local;
	public String study_site_cloud;
	public String study_status_waiting;
	public String study_status_running;
	public String study_status_completed;
	public String study_status_failed;
	public String report_save;
	public String report_save_tooltip;
	public String report_not_saved;
	public String license_title;
	public String license_not_granted;
	public String license_remote_refused;
	public String license_unlicensed;
	public String license_computer_id;
	public String license_servers;

	public static PlatformMessages messages() {
		if (messages == null)
			messages = new PlatformMessages(new ArrayList<>(List.of(DEFAULT_LOCALIZATION_FILE_PATH)));
		return messages;
	}

	/** The text of the field named by the prefix and the lower-case name, else the name itself. */
	public String text(String prefix, String name) {
		Field field = getField(getClass(), prefix + name.toLowerCase());
		try {
			return field != null && field.get(this) instanceof String text ? text : name;
		} catch (IllegalAccessException e) {
			return name;
		}
	}

	protected PlatformMessages(List<String> localizationFilePaths) {
		for (String path : localizationFilePaths)
			readFromExcel(getClass(), path);
	}

	/**
	 * Reads the sheet "Localization": the header row names the columns, each further row sets the
	 * field named in "literal" to the text in the column of the selected language.
	 */
	protected void readFromExcel(Class<?> packageClass, String filePath) {
		Object path = getAbsolutePath(filePath, packageClass);
		try (Workbook workbook = path instanceof InputStream stream ? WorkbookFactory.create(stream)
				: path instanceof String file ? WorkbookFactory.create(new File(file), null, true) : null) {
			Sheet sheet = workbook == null ? null : workbook.getSheet("Localization");
			if (sheet == null)
				return;
			DataFormatter formatter = new DataFormatter();
			List<String> columns = new ArrayList<>();
			sheet.getRow(sheet.getFirstRowNum()).forEach(cell -> columns.add(formatter.formatCellValue(cell)));
			int literal = columns.indexOf("literal");
			int language = columns.indexOf(nl);
			for (Row row : sheet) {
				if (row.getRowNum() == sheet.getFirstRowNum() || literal < 0 || language < 0)
					continue;
				Field field = getField(getClass(), formatter.formatCellValue(row.getCell(literal)));
				if (field != null)
					field.set(this, formatter.formatCellValue(row.getCell(language)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
