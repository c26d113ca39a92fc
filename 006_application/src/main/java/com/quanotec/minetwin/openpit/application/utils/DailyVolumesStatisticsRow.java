/*
 * Takes a snapshot of one day's volume statistics for one plan type from a simulation result. The
 * constructor looks up fifteen piecewise functions under the "Plan type functions" branch of the
 * result, keyed by the plan type's string form. It samples each function once, at the start of the
 * interval, and stores the value in a field. A function missing from the result gives NaN instead
 * of an error. After construction the row is only read through its getters.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.studies.result.ResultPath;

/**
 * Every metric field is filled only in the constructor, so a row keeps the values as they stood
 * when it was built, even if the result changes later.
 */
public class DailyVolumesStatisticsRow {

    protected PlanType planType;
    protected TimeInterval timeInterval;
    protected double reached;
    protected double drilled;
    protected double blasted;
    protected double loadedToTrucks;
    protected double unloadedToDestinations;
    protected double plan;
    protected double actPlanDeviation;
    protected double quality;
    protected double planQuality;
    protected double qualityDeviation;
    protected double drilledHoles;
    protected double blastsCount;
    protected double runsCount;
    protected double transportedMass;
    protected double haulageBlocksNumber;

    /**
     * Precondition: planType, timeInterval and mineTwinResult must be non-null, since the
     * constructor calls toString, beginTime and getFunctionOrDefault on them.
     */
    public DailyVolumesStatisticsRow(PlanType planType, TimeInterval timeInterval, MineTwinResult mineTwinResult) {
        this.planType = planType;
        this.timeInterval = timeInterval;
        // Every metric is read at this single instant and not over the whole interval. For
        // example, an interval starting at 86400 stores each function's valueAt(86400).
        double time = timeInterval.beginTime();

        // Each lookup passes null as the default, so a missing path reaches getValue as null.
        // Every path follows the same pattern: "Plan type functions" / plan type name / metric
        // label. A new metric must use that exact label to be found.
        reached = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume reached"), null), time);

        drilled = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume drilled"), null), time);

        blasted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume blasted"), null), time);

        loadedToTrucks = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume loaded to trucks"), null), time);

        unloadedToDestinations = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume unloaded to destinations"), null), time);

        plan = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume plan"), null), time);

        actPlanDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume act plan deviation"), null), time);

        // The quality, plan quality and quality deviation values come from separate functions.
        // Nothing here computes one from the others, so they can disagree if the result does.
        quality = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume quality"), null), time);

        planQuality = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume plan quality"), null), time);

        qualityDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume quality deviation"), null), time);

        // The counts (drilled holes, blasts, runs, haulage blocks) are stored as doubles, both so
        // they pass through getValue and so a missing function can give NaN.
        drilledHoles = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume drilled holes"), null), time);

        blastsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume blasts count"), null), time);

        runsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume runs count"), null), time);

        transportedMass = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume transported mass"), null), time);

        haulageBlocksNumber = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of(
                "Plan type functions", planType.toString(), "Daily volume haulage blocks number"), null), time);
    }

    /**
     * Null means the result had no function for that path. In that case the method returns NaN, so
     * callers must test with Double.isNaN and not compare with ==. If the function exists, its
     * value at the given time is returned unchanged.
     */
    protected double getValue (PiecewiseFunction function, double time) {
        if (function == null)
            return Double.NaN;
        return function.valueAt(time);
    }

    public PlanType getPlanType() {
        return planType;
    }

    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    /**
     * Any of these getters can return NaN when its function was missing. Callers summing rows
     * should filter NaN first, or the total will become NaN.
     */
    public double getReached() {
        return reached;
    }

    public double getDrilled() {
        return drilled;
    }

    public double getBlasted() {
        return blasted;
    }

    public double getLoadedToTrucks() {
        return loadedToTrucks;
    }

    public double getUnloadedToDestinations() {
        return unloadedToDestinations;
    }

    public double getPlan() {
        return plan;
    }

    public double getActPlanDeviation() {
        return actPlanDeviation;
    }

    public double getQuality() {
        return quality;
    }

    public double getPlanQuality() {
        return planQuality;
    }

    public double getQualityDeviation() {
        return qualityDeviation;
    }

    public double getDrilledHoles() {
        return drilledHoles;
    }

    public double getBlastsCount() {
        return blastsCount;
    }

    public double getRunsCount() {
        return runsCount;
    }

    public double getTransportedMass() {
        return transportedMass;
    }

    /**
     * Like the other counts, this may be NaN and may be a non-integer double, exactly as sampled
     * from its function.
     */
    public double getHaulageBlocksNumber() {
        return haulageBlocksNumber;
    }
}
