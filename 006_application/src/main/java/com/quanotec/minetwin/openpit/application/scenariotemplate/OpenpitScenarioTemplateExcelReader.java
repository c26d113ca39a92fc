/*
 * Reads an open-pit scenario template from an ExcelFile. Each record type is read from its named
 * sheet, and every read's issues are collected into one shared list. The results are passed in
 * constructor order to OpenpitScenarioTemplate, the workbook is closed, and the template is
 * returned together with the collected issues.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.excel.ExcelFile;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Block;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.DumpingArea;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Excavator;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.OpenpitDrill;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class OpenpitScenarioTemplateExcelReader {
    private ExcelFile excelFile;

    public OpenpitScenarioTemplateExcelReader(ExcelFile excelFile) {
        this.excelFile = excelFile;
    }

    public ValueAndErrors<OpenpitScenarioTemplate, Object> read() {
        // Issues from all sheet reads go into this one list, so one problem in a sheet does not
        // stop the other sheets from being read.
        List<Object> issues = new ArrayList<>();

        // Main data, shift schedule, blast schedule and plan records all come from the "Main"
        // sheet. Each read passes through peekValue with issues::addAll, and orElse(List.of())
        // puts an empty list in place of a read that produced no value.
        OpenpitScenarioTemplate result = new OpenpitScenarioTemplate(
                excelFile.readRecords("Main", ScenarioMainData.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Main", ShiftScheduleRecord.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Main", BlastScheduleRecord.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Main", PlanRecord.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Axes", Axis.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Blocks", Block.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Trucks", Truck.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Excavators", Excavator.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Chargers", Charger.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Drills", OpenpitDrill.class).peekValue(issues::addAll).orElse(List.of()),
                excelFile.readRecords("Dumping areas", DumpingArea.class).peekValue(issues::addAll).orElse(List.of()));

        // Closing happens only after every sheet has been read. A failure to close is printed and
        // does not change the result.
        try {
            excelFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The template is always present here, even when issues were collected.
        return new ValueAndErrors<>(Optional.of(result), issues);
    }
}
