/*
 * Turns a position on a conveyor's graph into a flow node that can serve as both source and
 * destination. It keeps the conveyor and position it was built with and exposes them unchanged.
 * Its name, also used by toString, is the conveyor name followed by a label for the position. It
 * holds no material and belongs to no mine area, so the closure is empty and every stock getter
 * returns a new empty accumulator.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.utils.container.Accumulator;

import java.util.Set;

public class ConveyorFlowNode implements Source, Destination {

    private Conveyor conveyor;
    private GeometricGraphPosition<ConveyorNode, ConveyorGraphArc> position;

    public ConveyorFlowNode(Conveyor conveyor, GeometricGraphPosition<ConveyorNode, ConveyorGraphArc> position) {
        this.conveyor = conveyor;
        this.position = position;
    }

    @Override
    public String getName() {
        // A null node means the position lies between nodes, so the offset of the closest point on
        // the conveyor's polyline labels it instead of a node name.
        return conveyor.getName() + " (" + (position.getNode() != null ? position.getNode().getValue().getName() :
                conveyor.getGraphPath().getPolyline().getClosestPointAbsOffset(position.getPoint())) + ")";
    }

    @Override
    public Set<MineArea> getMineAreasClosure() {
        return Set.of();
    }

    @Override
    public Accumulator<Material> getStocks() {
        // A new accumulator is built on each call and never stored, so anything a caller adds to
        // it is not kept by this node.
        return new Accumulator<Material>();
    }

    @Override
    public Accumulator<Material> getAnimationContentsDescriptor() {
        return new Accumulator<Material>();
    }

    @Override
    public Accumulator<Material> getInitialStock() {
        return new Accumulator<Material>();
    }

    public Conveyor getConveyor() {
        return conveyor;
    }

    public GeometricGraphPosition<ConveyorNode, ConveyorGraphArc> getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return getName();
    }
}
