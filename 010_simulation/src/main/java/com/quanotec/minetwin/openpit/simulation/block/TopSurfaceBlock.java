/*
 * Builds an open-pit top-surface mining block. The constructor lays out consecutive segments along
 * the block's road path (empty, drilling, charging, blast, haulage and rock), choosing their
 * positions from how far the drilling-and-charging cycle has got. It then attaches a feature for
 * each segment, together with stats, dependency, delay, control, low-level stats and excavation
 * features. TopSurfaceControlBlockFeature later reads the segment lengths to pick the phase to
 * resume, so the offsets computed here decide the block's starting state.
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
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTopSurfaceBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.service.ManualService;
import com.quanotec.utils.container.Accumulator;

import lombok.Getter;

public class TopSurfaceBlock extends Block {

    /**
     * Service queue handed to the WaitingLine that the constructor builds at the block's outbound
     * position.
     */
    protected ManualService<MobileEquipment> service = new ManualService<>();

    protected Model model;

    @Getter
    protected double width;
    @Getter
    protected double thickness;

    public TopSurfaceBlock(Model model,
                           String name,
                           int priority,
                           boolean unminedPassageAllowed,
                           OreType oreType,
                           RoadGraphPath path,
                           Accumulator<Material> materialMix,
                           double width,
                           double thickness,
                           double fragmentationRate,
                           double drillingLength,
                           double emptyLength,
                           double lengthWithOre,
                           double oreMassToHaul,
                           int drilledWellsCount,
                           int chargedWellsCount,
                           boolean drillingAndChargingCycleStarted,
                           int maxDrillingMachinesCount,
                           double density,
                           int wellsCount,
                           double oreQuantityCoeff,
                           MineArea mineArea) {
        super(model,
                name,
                priority,
                unminedPassageAllowed,
                oreType,
                path,
                oreQuantityCoeff,
                mineArea,
                width,
                thickness
        );
        this.model = model;
        this.width = width;
        this.thickness = thickness;

        // The waiting line is attached to the road graph at the outbound position, with a length
        // of 20 metres converted to pixels by the model; the instance is not kept in a field.
        new WaitingLine<>(model.getRoadsEnvironment().getGraph(),
                getOutboundPosition(),
                service,
                f -> f,
                20 * model.mToPx(),
                10
        );

        // Counts above wellsCount are clamped so the >= and == checks below compare against the
        // real well total; for example, 7 drilled of 5 wells becomes 5, so drilling counts as
        // complete.
        drilledWellsCount = Math.min(drilledWellsCount, wellsCount);
        chargedWellsCount = Math.min(chargedWellsCount, wellsCount);

        double emptyEndOffset = emptyLength;
        double miningVeinStartOffset = emptyEndOffset;

        //проверка на то, начат ли цикл бурения и все ли скважины пробурены
        double drillingBeginOffset =  (drillingAndChargingCycleStarted && drilledWellsCount >= wellsCount)
                ? emptyLength + lengthWithOre + drillingLength : emptyLength + lengthWithOre;

        // Charging, like drilling, starts right after the ore length unless its work is finished.
        // In that case it starts one drilling length further on, past the space the finished work
        // would have taken.
        double chargingBeginOffset = (drillingAndChargingCycleStarted && chargedWellsCount >= wellsCount)
                ? emptyLength + lengthWithOre + drillingLength : emptyLength + lengthWithOre;

        // A drilling or charging segment has length drillingLength only while the cycle is started
        // and wells remain. Otherwise end equals begin, giving a zero-length feature that the
        // control feature skips when resuming.
        double drillingEndOffset = (drillingAndChargingCycleStarted && drilledWellsCount < wellsCount)
                ? drillingBeginOffset + drillingLength : drillingBeginOffset;

        double chargingEndOffset = (drillingAndChargingCycleStarted && chargedWellsCount < wellsCount)
                ? chargingBeginOffset + drillingLength : chargingBeginOffset;

        double blastBeginOffset = Math.max(drillingEndOffset,  chargingEndOffset);

        // Blasting gets a segment of drillingLength only once every well is both drilled and
        // charged.
        double blastEndOffset = (drillingAndChargingCycleStarted && (drilledWellsCount == wellsCount && chargedWellsCount == wellsCount))
                ? blastBeginOffset + drillingLength : blastBeginOffset;

        // Worked example: emptyLength 5, lengthWithOre 10, drillingLength 8, cycle started, 4
        // wells with 2 drilled and 0 charged. Drilling and charging both span 15 to 23, blast is
        // empty at 23, and haulage spans 15 to 25. If the cycle has not started, haulage begins
        // right after the empty part, at 5.
        double haulageBeginOffset = (drillingAndChargingCycleStarted) ? chargingBeginOffset : miningVeinStartOffset;
        double haulageEndOffset = haulageBeginOffset + lengthWithOre;

        // Rock starts at the farthest end of all segments (25 in the example above) and runs to
        // the end of the path.
        double prickOffset = Math.max( haulageEndOffset,  Math.max(blastEndOffset, Math.max(drillingEndOffset, chargingEndOffset)));

        final double surfaceArea = drillingLength * width;

        addFeature(new StatsBlockFeature(this, model));
        addFeature(new DependencyBlockFeature(this));
        addFeature(new AdvancementDelayFeature(this));

        addFeature(new ChargingDependencyFeature(this));
        addFeature(new EmptyBlockFeature(this, 0, emptyEndOffset));
        // The rock cross-section passed here is width times thickness.
        addFeature(new RockBlockFeature(this, prickOffset, getPath().getPolyline().getLength(), width * thickness, materialMix));
        addFeature(new ChargingBlockFeature(this, chargingBeginOffset, chargingEndOffset, drillingLength, wellsCount, chargedWellsCount));
        // Drilling is added through a protected method, so a subclass can override it to attach
        // its own drilling feature at these offsets.
        addDrillingTopSurfaceBlockFeature(this, drillingBeginOffset , drillingEndOffset, drillingLength, thickness, wellsCount, drilledWellsCount, surfaceArea, maxDrillingMachinesCount);
        var blastFeature = new BlastBlockFeature(this, blastBeginOffset, blastEndOffset, fragmentationRate);
        addFeature(blastFeature);
        // With no ore mass to haul, the haulage feature gets an empty mix. Otherwise the blast
        // feature turns the material mix into its fragmented form, scaled by oreMassToHaul. The
        // control feature later uses this as the initial material when it resumes haulage.
        addFeature(new HaulageBlockFeature(this, haulageBeginOffset, haulageEndOffset, model.getFlowEnvironment(), oreMassToHaul == 0.0 ? new Accumulator<Material>() : blastFeature.getFragmentedMaterialMix(materialMix).getMultiplied(oreMassToHaul)));

        addFeature(new TopSurfaceControlBlockFeature(this));
        addFeature(new LowLevelStatsMiningFrontFeature(this));
        addFeature(new ExcavationBlockFeature(this));
    }

    @SuppressWarnings("unchecked")
    protected void addDrillingTopSurfaceBlockFeature(Block miningFront, double beginOffset, double endOffset, double dringingLength, double thickness, int wellsCount, int drilledWellsCount, double surfaceArea, int maxDrillingMachinesCount){
        addFeature(new DrillingTopSurfaceBlockFeature(this, beginOffset, endOffset, dringingLength, thickness, wellsCount, drilledWellsCount, surfaceArea, maxDrillingMachinesCount));
    }
}
