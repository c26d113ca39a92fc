/*
 * Turns mining front plan records into piecewise mass-rate functions over time: one for all mass,
 * one weighted by material quality, one per mining type and one per mining front. All of them are
 * built once in the constructor, and each record spreads its mass evenly between its begin and end
 * times. The getters then return these same function objects, not copies.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningFrontPlanRecord;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MiningFrontsPlan implements IPlan {

    protected PiecewiseFunction totalMass = new PiecewiseFunction();
    protected PiecewiseFunction substanceMass = new PiecewiseFunction();
    protected double averageDensityModifier;
    /**
     * Has an entry for every MiningType value from the start, so the constructor and getMass find
     * a function for any non-null type without creating one.
     */
    protected Map<MiningType, PiecewiseFunction> massByMiningType = Arrays.asList(MiningType.values()).stream()
            .collect(Collectors.toMap(mt -> mt, mt -> new PiecewiseFunction()));
    protected List<MiningFrontPlanRecord> planRecords = new ArrayList<>();
    /**
     * Filled only from records with positive duration, so a front whose records all have zero or
     * negative duration has no entry here and is also absent from miningFronts.
     */
    protected Map<MiningFront, PiecewiseFunction> massByMiningFronts = new HashMap<>();
    protected Set<MiningFront> miningFronts = new HashSet<>();
    
    public MiningFrontsPlan(List<MiningFrontPlanRecord> planRecords, double averageDensityModifier) {
        // Every record is copied into planRecords, including those skipped below for having no
        // positive duration.
        this.planRecords.addAll(planRecords);
        this.averageDensityModifier = averageDensityModifier;
        for (MiningFrontPlanRecord planRecord : planRecords) {
            // Skipping records whose end is not after their begin avoids dividing by a zero or
            // negative duration in the rate below.
            if (planRecord.getEndTime() > planRecord.getBeginTime()) {
                miningFronts.add(planRecord.getMiningFront());
                // The mass is spread evenly over the record's span: mass 600 from time 10 to 40
                // gives a rate of 20, added at time 10 and taken off again at time 40.
                double totalMassRate = planRecord.getMass() / (planRecord.getEndTime() - planRecord.getBeginTime());
                PiecewiseFunction miningFrontPiecewiseFunction = massByMiningFronts.computeIfAbsent(planRecord.getMiningFront(),
                        k -> new PiecewiseFunction());
                totalMass.addRate(planRecord.getBeginTime(), totalMassRate);
                totalMass.addRate(planRecord.getEndTime(), -totalMassRate);
                // A front without an ore type or mining type still counts in the total and
                // per-front mass, but in no mining type function.
                if( planRecord.getMiningFront().getOreType() != null &&
                        planRecord.getMiningFront().getOreType().getMiningType() != null) {
                	MiningType miningType = planRecord.getMiningFront().getOreType().getMiningType();
                	massByMiningType.get(miningType).addRate(planRecord.getBeginTime(), totalMassRate);
                	massByMiningType.get(miningType).addRate(planRecord.getEndTime(), -totalMassRate);
                }
                
                miningFrontPiecewiseFunction.addRate(planRecord.getBeginTime(), totalMassRate);
                miningFrontPiecewiseFunction.addRate(planRecord.getEndTime(), -totalMassRate);
                // Quality stays 0 for fronts without a rock feature, so their mass adds nothing to
                // substanceMass; with quality 0.5, the example rate of 20 adds 10.
                double quality = 0;
                if (planRecord.getMiningFront().hasFeature(RockMiningFrontFeature.class)) {
                    quality = Material.getQuality(planRecord.getMiningFront().getFeature(RockMiningFrontFeature.class)
                            .getMaterialMix());
                }
                substanceMass.addRate(planRecord.getBeginTime(), totalMassRate * quality);
                substanceMass.addRate(planRecord.getEndTime(), -totalMassRate * quality);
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

    @Override
    public double getAverageDensityModifier() {
        return averageDensityModifier;
    }
    
    public PiecewiseFunction getMass(MiningType miningType) {
    	return massByMiningType.get(miningType);
    }

    public List<MiningFrontPlanRecord> getPlanRecords() {
        return planRecords;
    }

    public Set<MiningFront> getMiningFronts() {
        return miningFronts;
    }

    public PiecewiseFunction getMiningFrontMass(MiningFront miningFront) {
        // An unknown front gets a new empty function that is not stored, so changes to it are not
        // seen by later calls.
        return massByMiningFronts.getOrDefault(miningFront, new PiecewiseFunction());
    }
}
