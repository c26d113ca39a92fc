/*
 * Holds every list read from a scenario template workbook: the common lists go to
 * ScenarioTemplate, while blocks, trucks, excavators, dumping areas and drills are kept here for
 * OpenpitScenarioBuilder. The constructor stores the given list references as they are, and the
 * accessors return those same lists, so a change made through one caller is seen by all. Callers
 * pass the arguments by position, so the order matters.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.ScenarioTemplate;
import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Block;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.DumpingArea;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.Excavator;
import com.quanotec.minetwin.openpit.application.scenariotemplate.records.OpenpitDrill;

import java.util.List;

public class OpenpitScenarioTemplate extends ScenarioTemplate {
    private List<Block> blocks;
    private List<Truck> trucks;
    private List<Excavator> excavators;
    private List<DumpingArea> dumpingAreas;
    private List<OpenpitDrill> drills;

    /**
     * In the argument order, chargers come before drills and drills come before dumping areas,
     * unlike the field order; OpenpitScenarioTemplateExcelReader passes them in this order.
     */
    public OpenpitScenarioTemplate(List<ScenarioMainData> scenarioMainDatas, List<ShiftScheduleRecord> shiftScheduleRecords, List<BlastScheduleRecord> blastScheduleRecords, List<PlanRecord> planRecords, List<Axis> axes, List<Block> blocks, List<Truck> trucks, List<Excavator> excavators, List<Charger> chargers, List<OpenpitDrill> drills, List<DumpingArea> dumpingAreas) {
        super(scenarioMainDatas, shiftScheduleRecords, blastScheduleRecords, planRecords, axes, chargers);
        this.blocks = blocks;
        this.trucks = trucks;
        this.excavators = excavators;
        this.dumpingAreas = dumpingAreas;
        this.drills = drills;
    }

    public List<Block> blocks() {
        return blocks;
    }

    public List<Truck> trucks() {
        return trucks;
    }

    public List<Excavator> excavators() {
        return excavators;
    }

    public List<DumpingArea> dumpingAreas() {
        return dumpingAreas;
    }

    public List<OpenpitDrill> drills() {
        return drills;
    }
}
