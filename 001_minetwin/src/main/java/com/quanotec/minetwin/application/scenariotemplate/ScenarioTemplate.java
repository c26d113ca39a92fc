/*
 * Holds the parsed template sections that ScenarioBuilder reads: main data, shift and blast
 * schedules, plan records, axis points and chargers. The lists are stored as given, without
 * copying, and each accessor returns that same list, so changes made through any reference are
 * visible to the builder.
 */
package com.quanotec.minetwin.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;

import java.util.List;

public class ScenarioTemplate {
    private List<ScenarioMainData> scenarioMainDatas;
    private List<ShiftScheduleRecord> shiftScheduleRecords;
    private List<BlastScheduleRecord> blastScheduleRecords;
    private List<PlanRecord> planRecords;
    private List<Axis> axes;
    private List<Charger> chargers;

    /**
     * The caller owns the lists; a null argument is stored as is, and the builder would fail when
     * it iterates that section.
     */
    public ScenarioTemplate(List<ScenarioMainData> scenarioMainDatas,
                            List<ShiftScheduleRecord> shiftScheduleRecords,
                            List<BlastScheduleRecord> blastScheduleRecords,
                            List<PlanRecord> planRecords,
                            List<Axis> axes,
                            List<Charger> chargers) {
        this.scenarioMainDatas = scenarioMainDatas;
        this.shiftScheduleRecords = shiftScheduleRecords;
        this.blastScheduleRecords = blastScheduleRecords;
        this.planRecords = planRecords;
        this.axes = axes;
        this.chargers = chargers;
    }

    public List<ScenarioMainData> scenarioMainDatas() {
        return scenarioMainDatas;
    }

    public List<ShiftScheduleRecord> shiftScheduleRecords() {
        return shiftScheduleRecords;
    }

    public List<BlastScheduleRecord> blastScheduleRecords() {
        return blastScheduleRecords;
    }

    public List<PlanRecord> planRecords() {
        return planRecords;
    }

    public List<Axis> axes() {
        return axes;
    }

    public List<Charger> chargers() {
        return chargers;
    }
}
