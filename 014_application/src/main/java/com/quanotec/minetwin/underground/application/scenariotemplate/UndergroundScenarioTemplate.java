/*
 * Holds the parsed input for an underground scenario. Main data, shift and blast schedules, plans,
 * axes and chargers are passed to the base template. Stopes, trucks, loaders, drills, ore passes
 * and cross-dock points are kept here for UndergroundScenarioBuilder to read.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.ScenarioTemplate;
import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.Loader;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Truck;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.CrossDockPoint;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.OrePasses;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.Stope;
import com.quanotec.minetwin.underground.application.scenariotemplate.records.UndergroundDrill;

import java.util.List;

public class UndergroundScenarioTemplate extends ScenarioTemplate {

    private List<Stope> stopes;
    private List<Loader> loaders;
    private List<OrePasses> orePasses;
    private List<Truck> trucks;
    private List<CrossDockPoint> crossDockPoints;
    private List<UndergroundDrill> drills;

    public UndergroundScenarioTemplate(List<ScenarioMainData> scenarioMainDatas,
                                       List<ShiftScheduleRecord> shiftScheduleRecords,
                                       List<BlastScheduleRecord> blastScheduleRecords,
                                       List<PlanRecord> planRecords,
                                       List<Axis> axes,
                                       List<Stope> stopes,
                                       List<Truck> trucks,
                                       List<Loader> loaders,
                                       List<Charger> chargers,
                                       List<UndergroundDrill> drills,
                                       List<OrePasses> orePasses,
                                       List<CrossDockPoint> crossDockPoints
                                      ) {
        // The chargers are handed to the base template and are not stored here.
        super(scenarioMainDatas, shiftScheduleRecords, blastScheduleRecords, planRecords, axes, chargers);
        // The lists are stored as given, without copying, so later changes by the caller show
        // through the accessors.
        this.stopes = stopes;
        this.loaders = loaders;
        this.orePasses = orePasses;
        this.trucks = trucks;
        this.crossDockPoints = crossDockPoints;
        this.drills = drills;
    }


    /**
     * Each accessor returns the stored list itself. Changing the returned list changes what the
     * builder reads.
     */
    public List<Stope> stopes() {
        return stopes;
    }

    public List<Loader> loaders() {
        return loaders;
    }

    public List<OrePasses> orePasses() {
        return orePasses;
    }

    public List<Truck> trucks() {
        return trucks;
    }

    public List<CrossDockPoint> crossDockPoints() {
        return crossDockPoints;
    }

    public List<UndergroundDrill> drills() {
        return drills;
    }

}
