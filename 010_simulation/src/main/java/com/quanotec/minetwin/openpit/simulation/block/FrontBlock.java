/*
 * Builds a drill-and-blast block whose constructor turns field counts of drilled and charged wells
 * into offset spans for the empty, rock, charging, drilling, blast and haulage features along the
 * path. Control and excavation features that drive the cycle are added last.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.WaitingLine;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingDependencyFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingFrontBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.service.ManualService;
import com.quanotec.utils.container.Accumulator;

public class FrontBlock extends Block {

    protected ManualService<MobileEquipment> service = new ManualService<>();
    protected Model model;

    public FrontBlock(Model model, String name, int priority, boolean unminedPassageAllowed, OreType oreType, RoadGraphPath path,
                      Accumulator<Material> materialMix, double width, double height, double fragmentationRate, double drillingDepth,
                      double emptyLength, double lengthWithOre, double oreMassToHaul, int drilledWellsCount, int chargedWellsCount, boolean drillingAndChargingCycleStarted,
                      double density, double wellsPerSquareMeter, double oreQuantityCoeff, MineArea mineArea) {
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea, width, height);
        this.model = model;

        // Runs before any feature is added, so getOutboundPosition sees no haulage feature and
        // uses offset 0 of the path. The length is 20 scaled by model.mToPx().
        new WaitingLine(model.getRoadsEnvironment().getGraph(), getOutboundPosition(), service, f -> f,
                20 * model.mToPx(),
                10);

        // Wells are the face area times density, rounded down. For example, 10 wide, 4 high and
        // 0.25 per square metre gives 10 wells.
        int wellsCount = (int) Math.floor(width * height * wellsPerSquareMeter);

        // Caps the given counts so the counts still to do (wellsCount - charged) never go
        // negative.
        drilledWellsCount = Math.min(drilledWellsCount, wellsCount);
        chargedWellsCount = Math.min(chargedWellsCount, wellsCount);

        double emptyEndOffset = emptyLength;
        // Drilling and charging start after the empty span plus the ore still lying there. With
        // emptyLength 5 and lengthWithOre 10, they start at 15.
        double drillingAndChargingBeginOffset = emptyEndOffset + lengthWithOre;
        // A span of drillingDepth opens only when a cycle has started and work is unfinished.
        // Otherwise the span has zero length at the begin offset.
        double drillingEndOffset = (drillingAndChargingCycleStarted && drilledWellsCount < wellsCount) ?
                drillingAndChargingBeginOffset + drillingDepth : drillingAndChargingBeginOffset;
        double chargingEndOffset = (drillingAndChargingCycleStarted && chargedWellsCount < wellsCount) ?
                drillingAndChargingBeginOffset + drillingDepth : drillingAndChargingBeginOffset;
        double blastBeginOffset = Math.max(drillingEndOffset, chargingEndOffset);
        // Blast gets a span only when every well is both drilled and charged. Its begin is the
        // later of the drilling and charging ends.
        double blastEndOffset = (drillingAndChargingCycleStarted && drilledWellsCount == wellsCount && chargedWellsCount == wellsCount) ?
                blastBeginOffset + drillingDepth : blastBeginOffset;
        // Trace with drillingDepth 8, 10 wells, 10 drilled and 4 charged: drilling 15..15,
        // charging 15..23, blast 23..23, haulage 15..25, rock from max(25, 23) = 25. With no cycle
        // started, haulage is 5..15 and rock starts at 15.
        double haulageBeginOffset = drillingAndChargingCycleStarted ? drillingAndChargingBeginOffset : emptyEndOffset;
        double haulageEndOffset = haulageBeginOffset + lengthWithOre;
        double rockBeginOffset = Math.max(haulageEndOffset, Math.max(drillingEndOffset, chargingEndOffset));


        addFeature(new StatsBlockFeature(this, model));
        addFeature(new DependencyBlockFeature(this));
        addFeature(new AdvancementDelayFeature(this));
        addFeature(new ChargingDependencyFeature(this));

        // Rock runs from rockBeginOffset to the path end with cross-section width * height.
        addFeature(new EmptyBlockFeature(this, 0, emptyEndOffset));
        addFeature(new RockBlockFeature(this, rockBeginOffset, getPath().getPolyline().getLength(),
                width * height, materialMix));
        addFeature(new ChargingBlockFeature(this, drillingAndChargingBeginOffset, chargingEndOffset,
                drillingDepth, wellsCount - chargedWellsCount, chargedWellsCount));
        addFeature(new DrillingFrontBlockFeature(this, drillingAndChargingBeginOffset, drillingEndOffset,
                drillingDepth, drillingDepth, wellsCount, drilledWellsCount, width * height));
        BlastBlockFeature blastFeature = new BlastBlockFeature(this, blastBeginOffset, blastEndOffset, fragmentationRate);
        addFeature(blastFeature);
        // A zero ore mass yields an empty material accumulator. Otherwise haulage gets the
        // blast-fragmented mix of materialMix multiplied by oreMassToHaul.
        addFeature(new HaulageBlockFeature(this, haulageBeginOffset, haulageEndOffset, model.getFlowEnvironment(), oreMassToHaul == 0 ? new Accumulator<>() :
                blastFeature.getFragmentedMaterialMix(materialMix)
                        .getMultiplied(oreMassToHaul)));
        // Control is added after all span features it coordinates. Excavation is added after
        // statistics.
        addFeature(new FrontControlBlockFeature(this));
        addFeature(new LowLevelStatsMiningFrontFeature(this));
        addFeature(new ExcavationBlockFeature(this));

    }

}
