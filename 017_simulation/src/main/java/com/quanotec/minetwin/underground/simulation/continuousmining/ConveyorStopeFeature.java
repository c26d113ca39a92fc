/*
 * Attaches a conveyor to a stope that carries material from an entry bunker to the ore pass found
 * nearest in the road graph. The first call to getConveyorOrePass searches for the closest node
 * with an ore pass loading point. It caches both the ore pass and the shortest path to it, and
 * installConveyor reads that path. Each installConveyor call stops and disconnects any earlier
 * conveyor. It then builds a new one along the reversed stope polyline joined to that path,
 * carries over the old load at shifted offsets, and starts it.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.Conveyor;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.MaterialFragmentDescriptor;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;

public class ConveyorStopeFeature extends MiningFrontFeature {

    /**
     * Flow-rate limit passed to the entry bunker. It is also written to the ore pass bunker's max
     * inflow rate on every install.
     */
    public static final double BUNKER_MAX_FLOW_RATE = 10000;
    public static final double FICTITIOUS_CONVEYOR_ENTRY_BUNKER_VOLUME = .01;

    protected double conveyorSpeed;
    protected double conveyorPerformance;
    protected FlowEnvironment<Material> flowEnvironment;
    protected OrePass conveyorOrePass; //Cached result of the search
    protected AgentGraphPath<RoadNode, RoadGraphArc> pathFromStopeEntryToConveyorOrePass; //Calculated only once, together with the ore pass
    /**
     * Null until the first installConveyor call. Each later call replaces it with a new instance.
     */
    protected Conveyor<Material> conveyor;
    /**
     * Created once in the constructor and reused across reinstalls, so every new conveyor is fed
     * from the same bunker object.
     */
    protected Bunker<Material> conveyorEntryBunker; //Bunker that feeds the conveyor

    public ConveyorStopeFeature(Stope miningFront, FlowEnvironment<Material> flowEnvironment, double conveyorSpeed, double conveyorPerformance) {
        super(miningFront);
        this.flowEnvironment = flowEnvironment;
        this.conveyorSpeed = conveyorSpeed;
        this.conveyorPerformance = conveyorPerformance;
        // The bunker name is taken from this feature's toString at construction time.
        this.conveyorEntryBunker = new Bunker<>(flowEnvironment, toString() + " conveyor entry bunker", BUNKER_MAX_FLOW_RATE, FICTITIOUS_CONVEYOR_ENTRY_BUNKER_VOLUME, BUNKER_MAX_FLOW_RATE);
    }

    /**
     * Lazy lookup: the search runs while the cached value is null and is skipped once it has
     * succeeded. It throws if no node carries an ore pass loading point.
     */
    protected OrePass getConveyorOrePass() {
        MineRoadsEnvironment roadsEnvironment = getMiningFront().getModel().getRoadsEnvironment();
        if (conveyorOrePass == null) {
            // Uses an unlimited distance and a final argument of 1, then reads only the first
            // result. The casts assume every node value is an UndergroundMineNode.
            List<Pair<Graph<RoadNode, RoadGraphArc>.Node, Double>> orePassNodes = roadsEnvironment.getClosestNodes(getMiningFront().getSourcePosition(), n -> ((UndergroundMineNode) (n.getValue())).getOrePassLoadingPoint() != null,
                    Double.POSITIVE_INFINITY, 1);
            if (orePassNodes.isEmpty()) {
                throw new RuntimeException("No suitable ore pass found for stope " + getMiningFront().getName());
            } else {
                conveyorOrePass = (((UndergroundMineNode) orePassNodes.get(0).first.getValue())
                        .getOrePassLoadingPoint()
                        .getOrePass());
                // The path is only set in this branch, so it stays null until a search succeeds.
                // installConveyor depends on it being set.
                pathFromStopeEntryToConveyorOrePass = roadsEnvironment.getShortestPath(getMiningFront().getSourcePosition(), new GeometricGraphPosition<>(orePassNodes.get(0).first), null);
            }
        }
        return conveyorOrePass;
    }

    public Bunker<Material> getConveyorEntryBunker() {
        return conveyorEntryBunker;
    }

    public Conveyor<Material> getConveyor() {
        return conveyor;
    }

    public double getConveyorSpeed() {
        return conveyorSpeed;
    }

    public double getConveyorPerformance() {
        return conveyorPerformance;
    }

    public void installConveyor() {
        // This call also triggers the lazy search, which fills the path read further down.
        if (getConveyorOrePass() == null) {
            throw new RuntimeException("Cannot install conveyor without an ore pass");
        }

        //Disconnect the old if exists, remove flow and stop
        if (conveyor != null) {
            // The old conveyor is stopped and detached from both bunkers so that only the new
            // conveyor stays connected to them.
            conveyor.stopConveyor();
            conveyor.disconnectFrom(conveyorEntryBunker);
            conveyor.disconnectFrom(getConveyorOrePass().getBunker());
        }

        Polyline conveyorPolyline = pathFromStopeEntryToConveyorOrePass.getTrajectory();
        //Prepend the reversed stope polyline to the path to the ore pass
        Polyline emptyPolyline = getMiningFront().getFeature(EmptyMiningFrontFeature.class)
                .getPolyline();
        // The conveyor starts at the far end of the stope polyline, runs back along it, then
        // follows the road path to the ore pass.
        Polyline finalConveyorPolyline = emptyPolyline.getReversed().add(conveyorPolyline);

        List<MaterialFragmentDescriptor<Material>> initialStock = new ArrayList<>();

        //Copy stock from the old conveyor to the new one
        if (conveyor != null) {
            // Shifts old contents downstream so they keep their distance from the discharge end.
            // Example: old length 100 and new 120 give a delta of 20. A record at old offsets 30
            // to 40 then maps to 50/120 ≈ 0.42 and 60/120 = 0.5.
            double conveyorExtensionDelta = finalConveyorPolyline.getLength() - conveyor.getPolyline().getLength();
            conveyor.getRateRecords().forEach(rateRecord -> {
                Polyline polyline = rateRecord.getPolyline();
                double beginOffset = conveyor.getPolyline().getClosestPointAbsOffset(polyline.getFirstPoint());
                // Clamped so a record cannot extend past the old conveyor's end.
                double endOffset = Math.min(beginOffset + polyline.getLength(), conveyor.getPolyline().getLength());
                double beginRelativeOffset = (conveyorExtensionDelta + beginOffset) / finalConveyorPolyline.getLength();
                double endRelativeOffset = (conveyorExtensionDelta + endOffset) / finalConveyorPolyline.getLength();
                // The material stock for the fragment is the record's proportions scaled by its
                // amount.
                Accumulator<Material> stock = rateRecord.getProportions().getMultiplied(rateRecord.getAmount());
                initialStock.add(new MaterialFragmentDescriptor<>(beginRelativeOffset, endRelativeOffset, stock));
            });
        }

        // The entry bunker feeds at relative offset 0, and the ore pass bunker receives the
        // output. On a downstream inflow shortage the conveyor stops.
        conveyor = Conveyor
                .builder(flowEnvironment)
                .polyline(finalConveyorPolyline)
                .policy(Conveyor.DownstreamInflowRateShortagePolicy.STOP_CONVEYOR)
                .maxSpeed(conveyorSpeed)
                .performance(conveyorPerformance)
                .logicalLength(finalConveyorPolyline.getLength())
                .name("conveyor1")
                .initialContents(initialStock)
                .inputFlowWithRelativeOffset(conveyorEntryBunker, 0d)
                .outputFlowElement(getConveyorOrePass().getBunker())
                .build();

        // Set on every install, after the new conveyor is attached to this bunker.
        getConveyorOrePass().getBunker().setMaxInflowRate(BUNKER_MAX_FLOW_RATE);


        conveyor.startConveyor();
    }
}
