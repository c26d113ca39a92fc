/*
 * Builds a cleaning stope by turning the remaining empty length, ore length and drilling and
 * charging progress into offset ranges along the path trajectory. Offsets run from the trajectory
 * start. The empty part lies at the end, the ore part just before it, and a started ring reaches
 * one ring offset back from the ore start. Features are then added in a fixed order, with the
 * blast feature before haulage and the control feature last.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.container.Accumulator;

public class CleaningStope extends Stope {
    public CleaningStope(Model model,
                         String name,
                         int priority,
                         boolean unminedPassageAllowed,
                         OreType oreType,
                         RoadGraphPath path,
                         Accumulator<Material> materialMix,
                         double sectionArea,
                         double fragmentationRate,
                         int wellsCountPerRing,
                         double drillingRingOffset,
                         double drillingWellDepth,
                         double emptyLength,
                         double lengthWithOre,
                         double oreMassToHaul,
                         int drilledWellsCount,
                         int chargedWellsCount,
                         boolean drillingAndChargingCycleStarted,
                         double oreQuantityCoeff,
                         MineArea mineArea) {
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea);

        // Start of the ore part, clamped at 0. For a trajectory of length 100 with empty length 20
        // and ore length 10, this is 70.
        double drillingAndChargingEndOffset = Math.max(0.0, getPath().getTrajectory().getLength() - (emptyLength + lengthWithOre));
        // The ring goes back one ring offset only when a cycle has started and wells remain. With
        // ring offset 3, 8 wells per ring and 5 drilled, drilling begins at 67.
        double drillingBeginOffset = drillingAndChargingCycleStarted && drilledWellsCount < wellsCountPerRing
                ? drillingAndChargingEndOffset - drillingRingOffset : drillingAndChargingEndOffset;
        double chargingBeginOffset = drillingAndChargingCycleStarted && chargedWellsCount < wellsCountPerRing
                ? drillingAndChargingEndOffset - drillingRingOffset : drillingAndChargingEndOffset;
        // Drilling has length only when the cycle has started and wells remain. Otherwise begin
        // equals end, for example 70..70, and CleaningControlFeature skips the phase.
        double drillingEndOffset = drilledWellsCount < wellsCountPerRing ? drillingAndChargingEndOffset : drillingBeginOffset;
        double chargingEndOffset = chargedWellsCount < wellsCountPerRing ? drillingAndChargingEndOffset : chargingBeginOffset;
        double blastEndOffset = drillingAndChargingEndOffset;
        // Haulage starts at the lower of the drilling and charging begins, so it covers an open
        // ring.
        double haulageBeginOffset = Math.min(drillingBeginOffset, chargingBeginOffset);
        // Blasting gets a ring length only after a started cycle has every well drilled and
        // charged, for example 67..70.
        double blastBeginOffset = drillingAndChargingCycleStarted
                && drilledWellsCount == wellsCountPerRing && chargedWellsCount == wellsCountPerRing
                ? blastEndOffset - drillingRingOffset : blastEndOffset;
        // Haulage covers the ore length from its begin. With no open ring, that is 70..80, which
        // meets the empty part at 80.
        double haulageEndOffset = haulageBeginOffset + lengthWithOre;
        // Rock covers everything from 0 up to the earliest of the haulage, drilling and charging
        // begins.
        double rockBeginOffset = Math.min(haulageBeginOffset, Math.min(drillingBeginOffset, chargingBeginOffset));

        // Create one-time features
        addFeature(new StatsStopeFeature(this, model));
        addFeature(new DependencyStopeFeature(this));
        addFeature(new AdvancementDelayFeature(this));
        // The empty feature covers the last emptyLength of the trajectory, clamped at 0.
        addFeature(new EmptyCleaningStopeFeature(this,
                Math.max(0.0, getPath().getTrajectory().getLength() - emptyLength), getPath().getTrajectory().getLength()));
        addFeature(new CleaningRockStopeFeature(this, 0.0, rockBeginOffset, sectionArea, materialMix));
        addFeature(new VerticalDrillingStopeFeature(this, drillingBeginOffset, drillingEndOffset,
                sectionArea, drillingRingOffset, wellsCountPerRing, drillingWellDepth, drilledWellsCount));
        // Charging is given the number of wells per ring that are still uncharged, along with the
        // count already charged.
        addFeature(new ChargingStopeFeature(this, chargingBeginOffset,
                chargingEndOffset, wellsCountPerRing - chargedWellsCount, chargedWellsCount));
        BlastStopeFeature blastFeature = addFeature(new BlastStopeFeature(this,
                blastBeginOffset, blastEndOffset, fragmentationRate));
        // With no ore mass to haul, haulage gets an empty accumulator. Otherwise it gets the blast
        // feature's fragmented mix scaled by the mass, which is why the blast feature is added
        // first.
        addFeature(new HaulageStopeFeature(this, haulageBeginOffset,
                haulageEndOffset, model.getFlowEnvironment(), (oreMassToHaul == 0.0 ?
                new Accumulator<Material>() :
                blastFeature.getFragmentedMaterialMix(materialMix).getMultiplied(oreMassToHaul))));
        addFeature(new LowLevelStatsMiningFrontFeature(this));
        // Added after every feature that CleaningControlFeature looks up.
        addFeature(new CleaningControlFeature(this));
    }
}
