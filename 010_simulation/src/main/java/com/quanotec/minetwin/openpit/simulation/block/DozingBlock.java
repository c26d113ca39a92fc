/*
 * Builds a block that is cleared by dozing instead of drilling and blasting. The constructor lays
 * out features along the path: an empty span, then rock, then a dozing feature that starts with
 * zero length. A control feature later hands the rock span to dozing. Remaining material is summed
 * across the rock feature's own material, its shares for other features, and the dozing feature's
 * own remaining material.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.WaitingLine;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.service.ManualService;
import com.quanotec.utils.container.Accumulator;

public class DozingBlock extends Block {

    protected ManualService<MobileEquipment> service = new ManualService<>();
    protected Model model;

    public DozingBlock(Model model, String name, int priority, boolean unminedPassageAllowed, OreType oreType, RoadGraphPath path,
                       Accumulator<Material> materialMix, double width, double thickness, double emptyLength, double oreQuantityCoeff, MineArea mineArea) {
        // Thickness is passed as the block height, so width * thickness is the rock cross-section.
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea, width, thickness);

        this.model = model;

        // Runs before any feature is added, so getOutboundPosition sees no haulage feature and
        // uses offset 0 of the path. The length is 20 scaled by model.mToPx().
        new WaitingLine(model.getRoadsEnvironment().getGraph(), getOutboundPosition(), service, f -> f,
                20 * model.mToPx(),
                10);

        // Statistics, dependency and delay features go in first, ahead of the offset-bearing
        // features that describe the path.
        addFeature(new StatsBlockFeature(this, model));
        addFeature(new DependencyBlockFeature(this));
        addFeature(new AdvancementDelayFeature(this));

        // The empty span covers [0, emptyLength] and rock covers [emptyLength, path length]. For
        // example, with emptyLength 5 on a 50-long path, empty is 0..5 and rock is 5..50.
        addFeature(new EmptyBlockFeature(this, 0, emptyLength));
        addFeature(new RockBlockFeature(this, emptyLength, getPath().getPolyline().getLength(),
                width * thickness, materialMix));
        // Begins as the zero-length span [emptyLength, emptyLength]. DozingControlBlockFeature
        // later activates it over the rock span.
        addFeature(new DozingBlockFeature(this, emptyLength, emptyLength));
        addFeature(new DozingControlBlockFeature(this));
        addFeature(new LowLevelStatsMiningFrontFeature(this));
    }

    @Override
    public Accumulator<Material> getTotalRemainingMaterial() {
        // Adds the rock feature's remaining material, the rock material it has set aside for
        // drilling, charging and blast features, and the dozing feature's remaining material,
        // nesting each sum inside the previous one.
        return getFeature(RockMiningFrontFeature.class).getRemainingMaterial()
                .getSum(getFeature(RockMiningFrontFeature.class).getRockMaterialForOtherFeature(getFeature(DrillingMiningFrontFeature.class))
                        .getSum(getFeature(RockMiningFrontFeature.class).getRockMaterialForOtherFeature(getFeature(ChargingMiningFrontFeature.class))
                                .getSum(getFeature(RockMiningFrontFeature.class).getRockMaterialForOtherFeature(getFeature(BlastMiningFrontFeature.class))
                                        .getSum(getFeature(DozingBlockFeature.class).getRemainingMaterial()))));
    }
}
