/*
 * A per-plan-type snapshot of daily result functions at the start of one time interval. The
 * constructor reads about thirty functions from the MineTwinResult under "Plan type functions" /
 * planType.toString() / metric name. It evaluates each one at timeInterval.beginTime() and stores
 * NaN where a function is missing. The fields are protected, so subclasses can read or replace
 * values after construction. The getters only return stored values, and several getter names
 * differ from the result key that fills their field.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.studies.result.ResultPath;

public class DailyVolumesStatisticsRow {
    /**
     * Its toString() value becomes the middle path segment, so every lookup depends on that
     * string.
     */
    protected PlanType planType;
    /**
     * The whole interval is kept for callers, but only its begin time is used for evaluation.
     */
    protected TimeInterval timeInterval;
    /**
     * This and every numeric field below is a function value at the interval start, or NaN if the
     * result has no function under that path.
     */
    protected double reached;
    protected double drilled;
    protected double blasted;
    protected double haulageStarted;
    protected double mined;
    protected double haulageCompleted;
    protected double plan;
    protected double quality;
    protected double planQuality;
    protected double drilledHoles;
    /**
     * Filled from the "Daily vertical holes" key; horizontalDrillsCount comes from "Daily
     * horizontal holes".
     */
    protected double verticalDrillsCount;
    protected double horizontalDrillsCount;
    protected double runsCount;
    protected double actualTotalMassCumulative;
    protected double plannedTotalMassCumulative;
    /**
     * Filled from "Daily volume planned vs actual total mass deviation" and exposed through
     * getPlannedActualTotalDeviation().
     */
    protected double plannedActualTotalMassDeviation;
    protected double totalDevelopmentTons;
    protected double qualityDeviation;
    protected double blastsCount;
    /**
     * Filled from "Daily volume transportation mass".
     */
    protected double tonneKilometers;
    /**
     * Filled from "Daily volume haulage stopes number".
     */
    protected double haulageBlocksNumber;
    protected double actPlanDeviation;
    protected double totalProdDevelopmentTons;
    protected double actualSubstanceMassCumulative;
    protected double plannedSubstanceMassCumulative;
    /**
     * Filled from "Substance mass cumulative deviation", which lacks the "Daily volume" prefix
     * used by most keys.
     */
    protected double plannedActualSubstanceDeviation;
    /**
     * These three fields use the bare keys "Roof bolts installed", "Meters bolted" and "Meters
     * advanced" under the plan-type path. DailyOutputsStatisticsRow reads the same leaf names
     * under "Mine areas".
     */
    protected double roofBoltsInstalled;
    protected double metersBolted;
    protected double metersAdvanced;

    /**
     * Each assignment is an independent lookup, so assignment order does not matter. That is why
     * it can differ from the field order above. A null mineTwinResult or timeInterval would fail
     * on first use, since neither is checked.
     */
    public DailyVolumesStatisticsRow(PlanType planType, TimeInterval timeInterval, MineTwinResult mineTwinResult) {
        this.planType = planType;
        this.timeInterval = timeInterval;
        // Every function is sampled at this single instant. For an interval beginning at 5.0, each
        // field holds f(5.0), not a sum or average over the interval.
        double time = timeInterval.beginTime();
        // A null default means a missing path reaches getValue as null, rather than as an
        // exception or a zero function.
        reached = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume reached"), null), time);
        drilled = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume drilled"), null), time);
        blasted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume blasted"), null), time);
        haulageStarted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume haulage started"), null), time);
        mined = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume mined"), null), time);
        haulageCompleted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume haulage completed"), null), time);
        plan = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume plan"), null), time);
        quality = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume quality"), null), time);
        planQuality = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume plan quality"), null), time);
        drilledHoles = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume drilled holes"), null), time);
        verticalDrillsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily vertical holes"), null), time);
        horizontalDrillsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily horizontal holes"), null), time);
        runsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume runs count"), null), time);
        actualTotalMassCumulative = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume actual total mass cumulative"), null), time);
        plannedTotalMassCumulative = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume planned total mass cumulative"), null), time);
        plannedActualTotalMassDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume planned vs actual total mass deviation"), null), time);
        totalDevelopmentTons = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume total development tons"), null), time);
        // Assigned here, out of declaration order; it is read from "Daily volume total prod
        // development tons" and returned by getTotalProdDevelopment().
        totalProdDevelopmentTons = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume total prod development tons"), null), time);
        actualSubstanceMassCumulative = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume actual substance mass cumulative"), null), time);
        plannedSubstanceMassCumulative = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume planned substance mass cumulative"), null), time);
        actPlanDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume act plan deviation"), null), time);
        qualityDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume quality deviation"), null), time);
        blastsCount = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume blasts count"), null), time);
        tonneKilometers = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume transportation mass"), null), time);
        haulageBlocksNumber = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Daily volume haulage stopes number"), null), time);
        // The only deviation key here without the "Daily volume" prefix.
        plannedActualSubstanceDeviation = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Substance mass cumulative deviation"), null), time);
        roofBoltsInstalled = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Roof bolts installed"), null), time);
        metersBolted = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Meters bolted"), null), time);
        metersAdvanced = getValue(mineTwinResult.getFunctionOrDefault(ResultPath.of("Plan type functions", planType.toString(), "Meters advanced"), null), time);
    }

    /**
     * Same rule as in DailyOutputsStatisticsRow: null gives NaN, otherwise the function value at
     * the given time.
     */
    protected double getValue(PiecewiseFunction function, double time) {
        return function == null ? Double.NaN : function.valueAt(time);
    }

    public PlanType getPlanType() {
        return planType;
    }

    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    public double getReached() {
        return reached;
    }

    public double getDrilled() {
        return drilled;
    }

    public double getBlasted() {
        return blasted;
    }

    public double getHaulageStarted() {
        return haulageStarted;
    }

    public double getMined() {
        return mined;
    }

    public double getHaulageCompleted() {
        return haulageCompleted;
    }

    public double getPlan() {
        return plan;
    }

    public double getQuality() {
        return quality;
    }

    public double getPlanQuality() {
        return planQuality;
    }

    public double getDrilledHoles() {
        return drilledHoles;
    }

    public double getVerticalDrillsCount() {
        return verticalDrillsCount;
    }

    public double getHorizontalDrillsCount() {
        return horizontalDrillsCount;
    }

    public double getRunsCount() {
        return runsCount;
    }

    public double getActualTotalMassCumulative() {
        return actualTotalMassCumulative;
    }

    public double getPlannedTotalMassCumulative() {
        return plannedTotalMassCumulative;
    }

    /**
     * Returns the field filled from the "planned vs actual total mass deviation" key.
     */
    public double getPlannedActualTotalDeviation() {
        return plannedActualTotalMassDeviation;
    }

    /**
     * Returns totalDevelopmentTons.
     */
    public double getTotalDevelopment() {
        return totalDevelopmentTons;
    }

    public double getQualityDeviation() {
        return qualityDeviation;
    }

    public double getBlastsCount() {
        return blastsCount;
    }

    /**
     * Returns the value of the "Daily volume transportation mass" function.
     */
    public double getTonneKilometers() {
        return tonneKilometers;
    }

    /**
     * Returns the value of the "haulage stopes number" function.
     */
    public double getHaulageBlocksNumber() {
        return haulageBlocksNumber;
    }

    public double getActPlanDeviation() {
        return actPlanDeviation;
    }

    /**
     * Returns totalProdDevelopmentTons.
     */
    public double getTotalProdDevelopment() {
        return totalProdDevelopmentTons;
    }

    public double getActualSubstanceMassCumulative() {
        return actualSubstanceMassCumulative;
    }

    public double getPlannedSubstanceMassCumulative() {
        return plannedSubstanceMassCumulative;
    }

    /**
     * Returns the value of the "Substance mass cumulative deviation" function.
     */
    public double getPlannedActualSubstanceMassDeviation() {
        return plannedActualSubstanceDeviation;
    }

    public double getRoofBoltsInstalled() {
        return roofBoltsInstalled;
    }

    public double getMetersAdvanced() {
        return metersAdvanced;
    }

    public double getMetersBolted() {
        return metersBolted;
    }
}
