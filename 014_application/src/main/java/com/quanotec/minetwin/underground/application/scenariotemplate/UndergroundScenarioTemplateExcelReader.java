/*
 * Reads an underground scenario workbook into an UndergroundScenarioTemplate by pulling one typed
 * record list from each named sheet. The Main sheet supplies four record types, and each other
 * sheet supplies one. Whatever each sheet read passes through peekValue is gathered into one
 * shared issues list. A failed sheet read falls back to an empty list, so the template is always
 * built. read() closes the wrapped ExcelFile when it finishes, so each reader supports a single
 * read() call.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.Loader;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.excel.ExcelFile;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.CrossDockPoint;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.OrePasses;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.Stope;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.UndergroundDrill;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class UndergroundScenarioTemplateExcelReader {
	/**
	 * Supplied by the caller, then closed by read().
	 */
	private ExcelFile excelFile;

	public UndergroundScenarioTemplateExcelReader(ExcelFile excelFile) {
		this.excelFile = excelFile;
	}

	/**
	 * Returns the template together with every gathered issue, so a caller must inspect the issues
	 * to learn whether some sheets came back empty.
	 */
	public ValueAndErrors<UndergroundScenarioTemplate, Object> read() {

		List<Object> issues = new ArrayList<Object>();

		// Constructor argument order must match UndergroundScenarioTemplate's parameters; a sheet
		// yielding no value becomes List.of(), so later code sees an empty list and never null.
		UndergroundScenarioTemplate result = new UndergroundScenarioTemplate(
				excelFile.readRecords("Main", ScenarioMainData.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Main", ShiftScheduleRecord.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Main", BlastScheduleRecord.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Main", PlanRecord.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Axes", Axis.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Stopes", Stope.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Trucks", Truck.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Loaders", Loader.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Chargers", Charger.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("Drills", UndergroundDrill.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("OrePasses", OrePasses.class).peekValue(issues::addAll).orElse(List.of()),
				excelFile.readRecords("CrossDockPoints", CrossDockPoint.class).peekValue(issues::addAll)
						.orElse(List.of())
		);

		// Closing happens after all sheets are read; a close failure is only printed and never
		// added to issues.
		try {
			excelFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The value is Optional.of(result) even when issues is non-empty.
		return new ValueAndErrors<>(Optional.of(result), issues);
	}
}
