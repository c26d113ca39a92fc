/*
 * Holds the rail-veyor graph environment. It tracks sources expecting a train and agents waiting
 * for a path, caches the passing nodes, and builds pulling paths of a given length. getPullingPath
 * walks forward from a source position one arc at a time and asks getPullingArc for each next arc.
 * getPullingArc ranks candidates by reversal, then by turning angle from getAngleBetweenArcs, then
 * by length, and dead ends are undone by backtracking. getPassingRailVeyorsNodes only returns what
 * initPassingRailVeyorsNodes collected, so that method must run once the graph's nodes exist.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.geometry.Segment;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.LongAgentWeightKey;
import com.quanotec.graphagent.LongAgentsEnvironment;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RailVeyorsEnvironment
        extends LongAgentsEnvironment<RailNode, RailGraphArc, LongAgentWeightKey> {

    /**
     * Sources registered as expecting a train; as a hash set, adding the same source twice has no
     * extra effect and order is not kept.
     */
    private Set<RailSource> sourcesExpectingAgents = new HashSet<>();
    /**
     * Insertion-ordered so agentsWaitingForPaths reports agents in the order they were added.
     */
    private Set<RailVeyorLongAgent> agentsWaitingForPaths = new LinkedHashSet<>();

    /**
     * Filled only by initPassingRailVeyorsNodes.
     */
    private List<RailNode> passingRailVeyorsNodes = new ArrayList<>();

    public RailVeyorsEnvironment() {
        super(true, true, false, true, false);
    }

    public void addSourceExpectingTrain(RailSource source) {
        sourcesExpectingAgents.add(source);
    }

    public void removeSourceExpectingTrain(RailSource source) {
        sourcesExpectingAgents.remove(source);
    }

    public boolean isSourceExpectingTrain(RailSource source) {
        return sourcesExpectingAgents.contains(source);
    }

    public void addAgentWaitingForPath(RailVeyorLongAgent agent) {
        agentsWaitingForPaths.add(agent);
    }

    public void removeAgentWaitingForPath(RailVeyorLongAgent agent) {
        agentsWaitingForPaths.remove(agent);
    }

    public Set<RailVeyorLongAgent> agentsWaitingForPaths() {
        // Returns a read-only copy, so callers can iterate while agents are still added or removed
        // here.
        return Collections.unmodifiableSet(new LinkedHashSet<>(agentsWaitingForPaths));
    }

    /**
     * Each call appends to the list without clearing it, so a second call records each passing
     * node again.
     */
    public void initPassingRailVeyorsNodes() {
        getNodes().stream()
                .filter(n -> isNodePassing(n))
                .forEach(n -> passingRailVeyorsNodes.add(n.getValue()));
    }

    // A node is passing when more than two distinct tracks (counting an arc and its reverse once) meet at it
    private boolean isNodePassing(Graph<RailNode, RailGraphArc>.Node node) {
        List<RailGraphArc> inArcs = new ArrayList<>();
        List<RailGraphArc> outArcs = new ArrayList<>();
        List<RailGraphArc> arcs = new ArrayList<>();

        inArcs.addAll(node.getArcsOut().stream().map(a -> a.getValue()).toList());
        outArcs.addAll(node.getArcsIn().stream().map(a -> a.getValue()).toList());

        // Outgoing arcs count only when their reverse does not enter the node; incoming arcs count
        // when their reverse was not already added, so a two-way track is counted once through its
        // incoming arc. Example: three two-way tracks give 3 arcs, so the node is passing; a plain
        // two-way line gives 2.
        arcs.addAll(inArcs.stream().filter(a ->
                !outArcs.contains(a.getReverseArc())).toList());
        arcs.addAll(outArcs.stream().filter(a ->
                !arcs.contains(a.getReverseArc())).toList());

        if (arcs.size() > 2) return true;

        return false;
    }

    public AgentGraphPath<RailNode, RailGraphArc> getPullingPath(double length, GeometricGraphPosition<RailNode, RailGraphArc> sourcePosition, Graph<RailNode, RailGraphArc>.Arc firstOccupiedArc) {
        Graph<RailNode, RailGraphArc>.Arc headArc = sourcePosition.getArc();
        double headArcAbsOffset = 0.0;

        List<Graph<RailNode, RailGraphArc>.Arc> arcs = new ArrayList<>();

        // Without an arc at the source, the path starts at the end of firstOccupiedArc, and that
        // arc is not itself added to the path.
        if (headArc == null) {
            headArc = firstOccupiedArc;
            headArcAbsOffset = headArc.getValue().getLength();
        } else {
            arcs.add(headArc);
            headArcAbsOffset = sourcePosition.getArcAbsOffset();
        }
        // Backtracking never removes arcs below this count, so a head arc taken from the source
        // stays in the path.
        int headArcsCount = arcs.size();

        double remaningLegthAtCurrentArc = headArc.getValue().getLength() - headArcAbsOffset;
        // Length still needed beyond the head arc; zero or less means the path ends on the head
        // arc.
        double necessaryLegth = length - remaningLegthAtCurrentArc;

        Graph<RailNode, RailGraphArc>.Arc currentArc = headArc;
        Set<Graph<RailNode, RailGraphArc>.Arc> visitedArcs = new HashSet<>();

        while (Compare.moreThan(necessaryLegth, 0.0)) {
            // Turning back onto the reverse arc is allowed only when leaving the head arc.
            currentArc = getPullingArc(currentArc, currentArc.equals(headArc), visitedArcs);

            // Dead end: step back and exclude the last arc from further search. With nothing left
            // to step back from, the path ends at the end of the head arc.
            if (currentArc == null) {
                if (arcs.size() <= headArcsCount) {
                    currentArc = headArc;
                    necessaryLegth = 0.0;
                    break;
                }
                Graph<RailNode, RailGraphArc>.Arc lastArc = arcs.removeLast();
                visitedArcs.add(lastArc);
                necessaryLegth += lastArc.getValue().getLength();
                currentArc = arcs.isEmpty() ? headArc : arcs.getLast();
                continue;
            }

            arcs.add(currentArc);
            // After the loop this value is zero or negative: the overshoot past the wanted length
            // on the last arc taken.
            necessaryLegth -= currentArc.getValue().getLength();
        }

        // The offset counts back from the end of the final arc by the overshoot. Example: length
        // 10 and a head arc 4 long with offset 1 leave 7; arcs of 5 then 6 leave -4, so the
        // destination sits at offset 6 - 4 = 2. If the head arc alone is enough, the offset is the
        // source offset plus length.
        GeometricGraphPosition<RailNode, RailGraphArc> destPostion = new GeometricGraphPosition<>(currentArc,
                currentArc.getValue().getLength() + necessaryLegth);

        return new AgentGraphPath<>(new GeometricGraphPath<>(new GraphPath(arcs), sourcePosition, destPostion));
    }

    private Graph<RailNode, RailGraphArc>.Arc getPullingArc(Graph<RailNode, RailGraphArc>.Arc previousArc, boolean isReverseAllowed, Set<Graph<RailNode, RailGraphArc>.Arc> visitedArcs) {
        // Candidates leave the previous arc's end node and skip visited arcs. The reverse of the
        // previous arc is dropped unless allowed, and even then it ranks last. Among the rest, the
        // smallest turning angle wins, then the longest arc; null is returned when no candidate is
        // left.
        return previousArc.getDest().getArcsOut().stream()
                .filter(a -> !visitedArcs.contains(a) && (isReverseAllowed
                        || !a.getValue().equals(previousArc.getValue().getReverseArc())))
                .max(Comparator.<Graph<RailNode, RailGraphArc>.Arc>comparingDouble(a -> a.getValue().equals(previousArc.getValue().getReverseArc()) ? -1 : 1)
                        .thenComparing(a -> -getAngleBetweenArcs(previousArc, a))
                        .thenComparing(a -> a.getValue().getLength()))
                .orElse(null);
    }

    public static double getAngleBetweenArcs(Graph<RailNode, RailGraphArc>.Arc prevArc, Graph<RailNode, RailGraphArc>.Arc nextArc) {
        Segment segmentBefore = prevArc.getValue().getPolyline().getLastSegment();
        Segment segmentAfter = nextArc.getValue().getPolyline().getFirstSegment();
        double scalar = segmentBefore.getDX()
                * segmentAfter.getDX() + segmentBefore.getDY()
                * segmentAfter.getDY();
        // Angle in radians from the dot product of the last segment before and the first segment
        // after, divided by the product of their lengths through Utils.zidz: 0 straight on, π for
        // a full reversal. Example: (1,0) then (0,1) gives acos(0) = π/2.
        double difference = Math.acos(Utils.zidz(scalar, segmentBefore.getLength()
                * segmentAfter.getLength()));
        int fullRounds = (int) Math.floor(difference / (2.0 * Math.PI));
        difference -= (double)fullRounds * 2 * Math.PI;
        return difference;
    }

    public List<RailNode> getPassingRailVeyorsNodes() {
        return Collections.unmodifiableList(passingRailVeyorsNodes);
    }

    public Graph<RailNode, RailGraphArc>.Arc getReverseArc(Graph<RailNode, RailGraphArc>.Arc arc) {
        // Maps the reverse RailGraphArc value back to its arc in this graph.
        return getGraphArc((RailGraphArc) arc.getValue().getReverseArc());
    }
}
