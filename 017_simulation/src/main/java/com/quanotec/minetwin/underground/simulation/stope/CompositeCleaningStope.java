/*
 * Builds a stope worked in sections and places each phase feature at offsets along the path
 * trajectory, derived from the current section. Already-cleaned sections form the empty span at
 * the far end of the trajectory. Drilling, charging, blasting and haulage are placed just before
 * that span, and rock fills from 0. The composite control feature then runs the cycle over these
 * features.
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
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

public class CompositeCleaningStope extends Stope {

    public CompositeCleaningStope(
            Model model, String name, int priority, boolean unminedPassageAllowed,
            OreType oreType, RoadGraphPath path, Accumulator<Material> materialMix, double oreQuantityCoeff,
            double fragmentationRate, MineArea mineArea,
            double layerLength, double oreMassToHaul, List<CleaningSection> sections, int currentSectionIndex) {
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea);

        // Assumes every section before the current one is layerLength long. Example: layerLength 5
        // and index 2 give a start of 10.
        double currLayerStart = layerLength * currentSectionIndex;
        // Only the current section's own length is used; earlier sections are covered by the
        // layerLength assumption above.
        double currLayerLength = sections.get(currentSectionIndex).getEndOffset()
                - sections.get(currentSectionIndex).getBeginOffset();
        // With no ore mass left to haul, the current layer counts as zero length, so its space
        // stays before the phase offsets.
        double currLayerLengthWithOre = oreMassToHaul == 0 ? 0 : currLayerLength;
        // Example: trajectory 50, layerLength 5, index 2, section length 5 and ore present give 50
        // - (10 + 5) = 35. Drilling, charging and blasting all start and end at 35, haulage spans
        // 35 to 40, rock spans 0 to 35, and empty spans 40 to 50. With no ore mass, every phase
        // offset becomes 40.
        double currDCBHBeglayerEnd = getPath().getTrajectory().getLength() - (currLayerStart + currLayerLengthWithOre);
        //Drilling
        double drillingTillOffset = currDCBHBeglayerEnd;
        //Charging
        double chargingTillOffset = currDCBHBeglayerEnd;
        double chargingFromOffset = drillingTillOffset;
        //Drilling/Charging
        double drillingFrontOffset = currDCBHBeglayerEnd;
        //Blast
        double blastTillOffset = currDCBHBeglayerEnd;
        double blastFromOffset = currDCBHBeglayerEnd;
        //Haulage
        double haulageBeginOffset = Math.min(drillingFrontOffset, chargingFromOffset);
        double haulageEndOffset = haulageBeginOffset + currLayerLengthWithOre;
        //Rock
        double rockBeginOffset = Math.min(haulageBeginOffset, Math.min(drillingFrontOffset, chargingFromOffset));

        addFeature(new StatsStopeFeature(this, model));
        addFeature(new DependencyStopeFeature(this));
        addFeature(new AdvancementDelayFeature(this));
        // The empty span is clamped at 0, so a currLayerStart longer than the trajectory cannot
        // give it a negative begin.
        addFeature(new EmptyCleaningStopeFeature(this,
                Math.max(0, getPath().getTrajectory().getLength() - currLayerStart),
                getPath().getTrajectory().getLength()));
        addFeature(new RockSectionStopeFeature(this, 0, rockBeginOffset, sections));
        addFeature(new VerticalSectionalDrillingStopeFeature(this,
                drillingFrontOffset, drillingTillOffset, sections.get(currentSectionIndex), 0));
        addFeature(new ChargingStopeFeature(this,
                chargingFromOffset, chargingTillOffset, 0, 0));

        BlastStopeFeature blastStopeFeature =
                new BlastStopeFeature(this, blastFromOffset, blastTillOffset, fragmentationRate);
        addFeature(blastStopeFeature);

        // Haulage gets an empty accumulator when there is no ore mass. Otherwise it gets the
        // blast-fragmented material mix scaled by the ore mass.
        addFeature(new HaulageStopeFeature(this, haulageBeginOffset, haulageEndOffset
                , model.getFlowEnvironment(), oreMassToHaul == 0 ? new Accumulator<>()
                : blastStopeFeature.getFragmentedMaterialMix(
                        materialMix).getMultiplied(oreMassToHaul)));

        addFeature(new WaitDependencyFeature(this));

        addFeature(new LowLevelStatsMiningFrontFeature(this));

        // The control feature is added last, after every feature it looks up by class.
        addFeature(new CompositeCleaningControlFeature(this, sections, currentSectionIndex));
    }

    @Override
    public OreType getOreType() {
        // The ore type follows the current section, not the oreType passed to the superclass.
        return getFeature(CompositeCleaningControlFeature.class).getCurrentOreType();
    }
}
