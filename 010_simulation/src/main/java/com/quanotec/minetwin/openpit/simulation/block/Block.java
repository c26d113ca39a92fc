/*
 * Models a rectangular open-pit block as a mining front along a road path with a width and height.
 * Its outbound position, where equipment connects to it, follows haulage progress when a haulage
 * feature is attached.
 */
package com.quanotec.minetwin.openpit.simulation.block;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;

public class Block extends MiningFront {

    /**
     * Together with height this gives the cross-section that subclasses multiply into rock volume
     * per unit length (width * height).
     */
    protected double width;
    protected double height;

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition() {
        // With a haulage feature, the position is the point on the haulage path at the current
        // excavated offset, so it advances as digging proceeds. Without one it is the start of the
        // block's path. The fallback argument is evaluated on every call, as Java passes it
        // eagerly.
        return calculateIfFeaturePresent(HaulageBlockFeature.class, f -> f.getPath().getPositionAtOffset(f.getCurrentExcavatedOffset()),
                getPath().getPositionAtOffset(0));
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Block(Model model, String name, int priority, boolean unminedPassageAllowed, OreType oreType, RoadGraphPath path,
                 double oreQuantityCoeff, MineArea mineArea, double width, double height) {
        super(model, name, priority, unminedPassageAllowed, oreType, path, oreQuantityCoeff, mineArea);
        this.height = height;
        this.width = width;
    }
}
