/*
 * Turns target plan records into two piecewise mass-rate functions, total mass and
 * quality-weighted mass, both built once in the constructor. Each record with positive duration
 * spreads its mass evenly between its begin and end times. Other records are kept in the record
 * list but add nothing to either function.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.TargetPlanRecord;

import java.util.List;

public class TargetPlan implements IPlan {

    protected PiecewiseFunction totalMass = new PiecewiseFunction();
    protected PiecewiseFunction substanceMass = new PiecewiseFunction();
    protected double averageDensityModifier;
    protected List<TargetPlanRecord> planRecords;
    
	public TargetPlan(List<TargetPlanRecord> planRecords, double averageDensityModifier) {
		// The caller's list is kept as given, so later changes to it show in getPlanRecords but
		// not in the mass functions.
		this.planRecords = planRecords;
		this.averageDensityModifier = averageDensityModifier;
        for (TargetPlanRecord planRecord : planRecords) {
            if (planRecord.getEndTime() > planRecord.getBeginTime()) {
                double totalMassRate = planRecord.getMass() / (planRecord.getEndTime() - planRecord.getBeginTime());
                totalMass.addRate(planRecord.getBeginTime(), totalMassRate);
                totalMass.addRate(planRecord.getEndTime(), -totalMassRate);
                // Quality comes straight from the record: mass 100 over 4 time units at quality
                // 0.3 gives a substance rate of 7.5.
                substanceMass.addRate(planRecord.getBeginTime(), totalMassRate * planRecord.getQuality());
                substanceMass.addRate(planRecord.getEndTime(), -totalMassRate * planRecord.getQuality());
            }
        }
	}
    @Override
    public PiecewiseFunction getTotalMass() {
        return totalMass;
    }
    @Override
    public PiecewiseFunction getSubstanceMass() {
        return substanceMass;
    }
    
    public List<TargetPlanRecord> getPlanRecords() {
        return planRecords;
    }

    @Override
    public double getAverageDensityModifier() {
        return averageDensityModifier;
    }

}
