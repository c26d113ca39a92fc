/*
 * A per-mine-area snapshot of simulation results at one moment. The constructor looks up each
 * metric as a PiecewiseFunction under the path "Mine areas" / area name / metric name. It
 * evaluates each function at the start of the given interval. A metric whose function is absent is
 * stored as NaN. All values are fixed at construction, and the getters only read them back.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.studies.result.ResultPath;

public class DailyOutputsStatisticsRow {
    /**
     * The interval's begin time; the interval itself and its end are not kept.
     */
    private double time;
    private String mineAreaName;
    private double blastedTons;
    private double scoopsLoadedFromStopes;
    private double hauledFromStopes;
    private double hauledFromCDPs;
    /**
     * Counts are doubles because they come from function values and can be NaN.
     */
    private double verticalDrillsCount;
    private double horizontalDrillsCount;
    private double blastsCount;
    private double roofBoltsInstalled;
    private double metersBolted;
    private double metersAdvanced;

    /**
     * Each lookup passes null as the default so that getValue can turn a missing function into
     * NaN. For example, an area with no "Blasts count" function gives getBlastsCount() == NaN
     * rather than 0.
     */
    public DailyOutputsStatisticsRow(TimeInterval timeInterval, String mineAreaName, MineTwinResult mineTwinResult) {
        this.time = timeInterval.beginTime();
        this.mineAreaName = mineAreaName;
        blastedTons = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Blasted tons"), null), time);
        scoopsLoadedFromStopes = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Scoops loaded from stopes"), null), time);
        hauledFromStopes = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Hauled from stopes"), null), time);
        // The metric key is used exactly as written ("Hauled from cd ps"), so changing its
        // spelling changes which function is found.
        hauledFromCDPs = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Hauled from cd ps"), null), time);
        verticalDrillsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Vertical drills count"), null), time);
        horizontalDrillsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Horizontal drills count"), null), time);
        blastsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Blasts count"), null), time);
        roofBoltsInstalled = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Roof bolts installed"), null), time);
        metersBolted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Meters bolted"), null), time);
        metersAdvanced = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Mine areas", mineAreaName, "Meters advanced"), null), time);
    }

    /**
     * Evaluates at the given time, or returns NaN for null. NaN keeps "no data" distinct from a
     * real zero, so consumers should test with Double.isNaN. The method is protected and can be
     * overridden by subclasses.
     */
    protected double getValue(PiecewiseFunction function, double time) {
        return function == null ? Double.NaN : function.valueAt(time);
    }

    public double getTime() {
        return time;
    }

    public String getMineAreaName() {
        return mineAreaName;
    }

    public double getBlastedTons() {
        return blastedTons;
    }

    public double getScoopsLoadedFromStopes() {
        return scoopsLoadedFromStopes;
    }

    public double getHauledFromStopes() {
        return hauledFromStopes;
    }

    public double getHauledFromCDPs() {
        return hauledFromCDPs;
    }

    public double getVerticalDrillsCount() {
        return verticalDrillsCount;
    }

    public double getHorizontalDrillsCount() {
        return horizontalDrillsCount;
    }

    public double getBlastsCount() {
        return blastsCount;
    }

    public double getRoofBoltsInstalled() {
        return roofBoltsInstalled;
    }

    public double getMetersBolted() {
        return metersBolted;
    }

    public double getMetersAdvanced() {
        return metersAdvanced;
    }
}
