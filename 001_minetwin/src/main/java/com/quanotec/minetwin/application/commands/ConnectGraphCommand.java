/*
 * Connects a mine network drawn as loose pieces. It first adds nodes where arcs of the same type
 * cross. It then attaches each node that lies near an arc: it links the node to the arc's nearer
 * end node with a new arc, merges it with that end node, or splits the arc at the node. The main
 * connectGraph method builds these changes through inherited helpers and appended commands in a
 * fixed order: crossing nodes, an optional redraw lock, node removals, linking arcs, arc splits
 * with mine segment list updates, and the redraw unlock. Geometry uses polylines cached per arc
 * and shifted by a shared centre point, and new arc names are checked against a shared set of
 * taken names.
 */
package com.quanotec.minetwin.application.commands;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.commands.RemoveCommand;
import com.quanotec.geometry.IntersectionDescriptor;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.IntersectionDescriptor3D;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;
import com.quanotec.minetwin.application.utils.RedrawRestrictionCommand;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.emf.edit.command.SetCommand;

/**
 * Compound command whose appended commands come from connectGraph; the name set, the pending arc
 * records and the four counters are instance fields that the shown code never resets.
 */
public class ConnectGraphCommand extends MineTwinCompoundCommand {
    /**
     * Default attach distance. The crossing phase and the offset de-duplication always use this
     * constant, not the maxAllowedDistance argument.
     */
    private static final double MAX_CONNECT_DISTANCE = 2.5D;
    /**
     * Default merge distance: a node closer than this to an arc's end node replaces that end node
     * instead of being linked to it by a new arc.
     */
    private static final double MIN_CONNECT_DISTANCE = 0.1D;


    /**
     * Seeded from all scenario arc identifiers at the start of connectGraph and extended with
     * every name assigned, so generated names are checked against both.
     */
    private Set<String> existArcsNames = new HashSet<>();

    /**
     * Name of the piece being created in splitMineArc; each iteration starts from the previous
     * piece's name, which is already taken, so it gets bumped.
     */
    private String newArcName;

    /**
     * Arcs to create between a node and an arc end node, gathered during the attach loop and
     * turned into arcs only after every node was examined; at most one record per unordered node
     * pair.
     */
    private List<NewMineArcRecord> mineArcRecords = new ArrayList<>();

    /**
     * Counters of crossing nodes created, linking arcs created, end-node merges and arcs split
     * (one per arc, however many pieces).
     */
    private int newIntersectionsCount = 0;
    private int newArcConnectionsCount = 0;
    private int arcReconnectionsCount = 0;
    private int arcSplitsCount = 0;

    public ConnectGraphCommand(Scenario scenario) {
        super(scenario);
    }

    /**
     * Every shorter overload fills in defaults: crossings allowed, the scenario's own arcs and
     * nodes, 2.5 and 0.1 as limits, and no redraw manager.
     */
    public void connectGraph() {
        connectGraph(true, scenario.getMineArcs(), scenario.getMineNodes(), MAX_CONNECT_DISTANCE, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(boolean allowNewIntersections) {
        connectGraph(allowNewIntersections, scenario.getMineArcs(), scenario.getMineNodes(), MAX_CONNECT_DISTANCE, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(double maxAllowedDistance) {
        connectGraph(true, scenario.getMineArcs(), scenario.getMineNodes(), maxAllowedDistance, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(boolean allowNewIntersections, double maxAllowedDistance) {
        connectGraph(allowNewIntersections, scenario.getMineArcs(), scenario.getMineNodes(), maxAllowedDistance, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(List<MineArc> mineArcs, List<MineNode> mineNodes) {
        connectGraph(true, mineArcs, mineNodes, MAX_CONNECT_DISTANCE, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(List<MineArc> mineArcs, List<MineNode> mineNodes, RedrawRestrictionManager redrawRestrictionManager) {
        connectGraph(true, mineArcs, mineNodes, MAX_CONNECT_DISTANCE, MIN_CONNECT_DISTANCE, redrawRestrictionManager);
    }

    public void connectGraph(boolean allowNewIntersections, List<MineArc> mineArcs, List<MineNode> mineNodes) {
        connectGraph(allowNewIntersections, mineArcs, mineNodes, MAX_CONNECT_DISTANCE, MIN_CONNECT_DISTANCE, null);
    }

    public void connectGraph(List<MineArc> arcs, List<MineNode> nodes, double maxAllowedDistance, double minAllowedDistance) {
        connectGraph(true, arcs, nodes, maxAllowedDistance, minAllowedDistance, null);
    }

    /**
     * maxAllowedDistance bounds how far a node may lie from an arc to be attached,
     * minAllowedDistance is the merge threshold, and a non-null redrawRestrictionManager brackets
     * the edits with lock and unlock commands.
     */
    public void connectGraph(boolean allowNewIntersections, List<MineArc> arcs, List<MineNode> nodes, double maxAllowedDistance, double minAllowedDistance, RedrawRestrictionManager redrawRestrictionManager) {
        // Nothing is done when the limits are inverted or there is no input at all.
        if(maxAllowedDistance < minAllowedDistance || (arcs.isEmpty() && nodes.isEmpty())) {
            return;
        }
        existArcsNames.addAll(scenario.getMineArcs().stream().map(ma -> ma.getIdentifier()).toList());
        // Fills mineNodeTypesCache, which the attach loop reads to limit a node to arcs of its
        // type.
        cacheMineNodeTypes();
        AtomicInteger addedNodeIndex = new AtomicInteger();
        // Generated "Node N" names skip these scenario identifiers; the counter only grows, so
        // names made in this run do not repeat each other either.
        Set<String> nodeIdentifiers = scenario.getMineNodes().stream().map(mn -> mn.getIdentifier()).collect(Collectors.toSet());
        // Working copies, so crossing nodes can be added to mineNodes without touching the
        // caller's list.
        List<MineArc> mineArcs = new ArrayList<>(arcs);
        List<MineNode> mineNodes = new ArrayList<>(nodes);
        // Nodes and arc endpoints sorted by X, taking the element at index half the given node
        // count; with 6 given nodes that is index 3, the fourth smallest X.
        MineNode centerNode = Combinatorics.union(mineNodes, mineArcs.stream().map(arc -> arc.getSourceNode()).toList(), mineArcs.stream().map(arc -> arc.getDestNode()).toList())
                .stream().sorted(Comparator.comparingDouble(node -> node.getX())).toList().get(mineNodes.size() / 2);
        // All polylines and query points are expressed relative to this point, and crossing points
        // are shifted back before nodes are made there.
        Point centerPoint = new Point(centerNode.getX(), centerNode.getY());
        // Each arc's polyline is built once and shared by both loops, so it reflects the arc's
        // geometry when first requested.
        Map<MineArc, PolylineWithZProfile> polylinesCache = new HashMap<>();
        if (allowNewIntersections) {
            for (int i = 0; i < mineArcs.size() ; i++) {
                MineArc mineArc1 = mineArcs.get(i);
                PolylineWithZProfile polyline1 = polylinesCache.computeIfAbsent(mineArc1, k -> getPolylineWithZProfile(k, centerPoint));
                for (int j = i + 1; j < mineArcs.size(); j++) {
                    MineArc mineArc2 = mineArcs.get(j);
                    // Only pairs of the same type where neither arc belongs to a mine segment are
                    // intersected.
                    if (mineArc1.getType() != mineArc2.getType() || !mineArc1.getMineSegments().isEmpty() || !mineArc2.getMineSegments().isEmpty()) {
                        continue;
                    }
                    PolylineWithZProfile polyline2 = polylinesCache.computeIfAbsent(mineArc2, k -> getPolylineWithZProfile(k, centerPoint));
                    // Absolute offsets along the first arc; crossings within MAX_CONNECT_DISTANCE
                    // of either end point of that arc are dropped.
                    List<Double> intersectionOffsets = findIntersectionsOffsets(polyline1, polyline2);
                    if (!intersectionOffsets.isEmpty()) {
                        // Crossings closer than 2.5 along the arc collapse into one, so a tight
                        // cluster yields a single cut.
                        List<Double> intersectionOffsetsWOReperitions = getOffsetsWithoutRepetitions(intersectionOffsets).stream().toList();
                        // Every part except the last ends at a crossing, so those end points are
                        // the candidate node positions.
                        List<PolylineWithZProfile> splittedPolylineParts = polyline1.splitAtAbsOffsets(intersectionOffsetsWOReperitions);
                        for (PolylineWithZProfile polylinePart : splittedPolylineParts){
                            if (splittedPolylineParts.getLast() != polylinePart){
                                Point3D point3D = new Point3D(polylinePart.getLastPoint().getX() + centerPoint.getX(),
                                        polylinePart.getLastPoint().getY() + centerPoint.getY(),
                                        polylinePart.getLastPoint().getZ());
                                // hasAdjacentNodes is true when no node in mineNodes, including
                                // nodes added earlier in this loop, lies within 2.5 of the
                                // crossing by getDistance over x, y and z; this keeps one node
                                // where several arc pairs meet.
                                boolean hasAdjacentNodes = mineNodes.stream().noneMatch(mn -> ( getDistance(mn.getX(), mn.getY(), mn.getZ(),
                                        point3D.getX(), point3D.getY(), point3D.getZ()) <= MAX_CONNECT_DISTANCE));
                                if (hasAdjacentNodes){
                                    String identifier = "Node " + addedNodeIndex.incrementAndGet();
                                    while(nodeIdentifiers.contains(identifier)) {
                                        identifier = "Node " + addedNodeIndex.incrementAndGet();
                                    }
                                    MineNode mineNode = addMineNode(identifier,
                                            point3D.getX(),
                                            point3D.getY(),
                                            point3D.getZ());
                                    // The node is not linked here; as a member of mineNodes it is
                                    // attached to the crossing arcs by the second loop.
                                    mineNodes.add(mineNode);
                                    newIntersectionsCount++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The redraw lock comes after crossing nodes are added and is released at the end,
        // bracketing removals, new arcs and splits.
        if (redrawRestrictionManager != null) {
            append(new RedrawRestrictionCommand(redrawRestrictionManager, true));
        }

        // Splits are collected per arc and applied only after all nodes are examined, so one arc
        // can be cut at several nodes at once.
        Map<MineArc, List<SplitRecord>> arcSplitMap = new HashMap<>();
        // Arc end nodes merged into a nearby node, removed after the loop; a node in this set is
        // skipped when its own turn to attach comes.
        Set<MineNode> deletedObjects = new HashSet<>();
        for (MineNode mineNode : mineNodes) {
            // Null when the node has no cached type, which lets it attach to arcs of any type.
            ArcType nodeArcType = mineNodeTypesCache.getOrDefault(mineNode, null);
            for (MineArc mineArc : mineArcs) {
                // A node is never attached to an arc that already starts or ends at it.
                if (mineArc.getSourceNode() == mineNode || mineArc.getDestNode() == mineNode) {
                    continue;
                }
                if (nodeArcType != null && mineArc.getType() != nodeArcType) {
                    continue;
                }
                PolylineWithZProfile polyline = polylinesCache.computeIfAbsent(mineArc, k -> getPolylineWithZProfile(k, centerPoint));

                // Создаем точку на полилинии, для которой ищем сегмент из которого она получена
                Point mineNodePoint = new Point(mineNode.getX() - centerPoint.getX(), mineNode.getY() - centerPoint.getY());
                // The projection is then located on the polyline to get its relative offset, whose
                // integer part serves as the segment index; a null descriptor skips the arc.
                Point closestPointOnPolyline = polyline.getPolyline2d().getClosestPointTo(mineNodePoint);
                IntersectionDescriptor intersection = polyline.getPolyline2d().getIntersection(closestPointOnPolyline);
                if(intersection == null) {
                    continue;
                }
                double relOffset = intersection.getFirstOperandRelativeOffset();
                // Arc height at that offset, used for the node's vertical gap.
                double z = getZ(mineArc, relOffset);

                // Получаем расстояние до полилинии
                double distance2D = mineNodePoint.distanceTo(closestPointOnPolyline);
                double distanceByZ = Math.abs(mineNode.getZ() - z);
                // Example: 2.0 off the line in plan and 1.5 off in height gives 2.5, which the
                // default limit still accepts.
                double distanceToPolyline = Math
                        .sqrt(Math.pow(distance2D, 2) + Math.pow(distanceByZ, 2));

                // Индекс точки, находится ли она между или на одном из краев
                int closestPointOnPolylineIndex = (int) Math.floor(relOffset);

                // Если расстояние до полилинии меньше макимального - привязываем узел,
                // в зависимости от того, привязали ли лежит ли ближайшая точка на полилинии
                // в начальном(конечном) сегменте полилинии привязываем на начальную или конечную точку,
                // в противном случае разделяем дугу добавив привязываемый узел в качестве исходящего узла
                if (distanceToPolyline <= maxAllowedDistance && !deletedObjects.contains(mineNode)) {
                    // On a one-segment arc the half that the point lies in picks the end node.
                    if (closestPointOnPolylineIndex == 0 && (polyline.getPolyline2d().getSegments().size() > 1 || relOffset < 0.5)) {
                        // With 3 segments, index 0 comes here, index 2 goes to the destination
                        // branch and index 1 straight to a split; on a one-segment arc offset 0.3
                        // comes here and 0.7 goes to the destination branch.
                        MineNode sourceNode = mineArc.getSourceNode();
                        double distanceToNode = getDistance(sourceNode, mineNode);
                        // When the source node itself is too far away, the arc is split at the
                        // projection instead.
                        if (distanceToNode <= maxAllowedDistance) {
                            if (deletedObjects.contains(mineNode)) {
                                continue;
                            }
                            // Below the merge threshold, replaceReferences is called from the
                            // source node to this node and the source node is queued for removal,
                            // with no new arc.
                            if (distanceToNode < minAllowedDistance) {
                                replaceReferences(sourceNode, mineNode);
                                deletedObjects.add(sourceNode);
                                arcReconnectionsCount++;
                                continue;
                            }
                            // Otherwise a linking arc from the source node to this node is
                            // recorded.
                            createMineArcDescriptor(sourceNode, mineNode);
                        } else {
                            arcSplitMap.computeIfAbsent(mineArc, k -> new ArrayList<>()).add(new SplitRecord(mineNode, closestPointOnPolylineIndex, relOffset));
                        }
                    } else if (closestPointOnPolylineIndex >= polyline.getPolyline2d().getSegments().size() - 1) {
                        // Closest point in the last segment, or the second half of a one-segment
                        // arc: the same handling against the destination node.
                        MineNode destNode = mineArc.getDestNode();
                        double distanceToNode = getDistance(destNode, mineNode);
                        if (distanceToNode <= maxAllowedDistance) {
                            if (deletedObjects.contains(mineNode)) {
                                continue;
                            }
                            if (distanceToNode < minAllowedDistance) {
                                replaceReferences(destNode, mineNode);
                                deletedObjects.add(destNode);
                                arcReconnectionsCount++;
                                continue;
                            }
                            // The recorded arc runs from the destination node to this node.
                            createMineArcDescriptor(destNode, mineNode);
                        } else {
                            arcSplitMap.computeIfAbsent(mineArc, k -> new ArrayList<>()).add(new SplitRecord(mineNode, closestPointOnPolylineIndex, relOffset));
                        }
                    } else {
                        // Closest point on an inner segment always means a split.
                        arcSplitMap.computeIfAbsent(mineArc, k -> new ArrayList<>()).add(new SplitRecord(mineNode, closestPointOnPolylineIndex, relOffset));
                    }
                }
            }
        }
        // Merged nodes are removed in one batch, before any arc is created.
        deletedObjects.forEach(deletedObject -> append(new RemoveCommand(deletedObject)));

        // Per source node, the next number for "Arc N <source id>" names, starting at 1.
        Map<MineNode, Integer> mineNodeArcsCount = new HashMap<>();
        mineArcRecords.forEach(arcDescriptor -> {
            MineNode sourceNode = arcDescriptor.sourceNode();
            MineNode destNode = arcDescriptor.destNode();
            int arcCount = mineNodeArcsCount.getOrDefault(sourceNode, 1);
            String name = "Arc "+ (arcCount++) + " " + arcDescriptor.sourceNode().getIdentifier();
            mineNodeArcsCount.put(sourceNode, arcCount);
            boolean arcNameAlreadyExist = existArcsNames.contains(name);
            // A taken name is bumped with getSecondArcNameInSequence until it is free.
            while(arcNameAlreadyExist) {
                name = getSecondArcNameInSequence(name);
                arcNameAlreadyExist = existArcsNames.contains(name);
            }
            existArcsNames.add(name);
            // The type argument comes from the source node's getMineNodeType.
            addMineArc(name, sourceNode, destNode, sourceNode.getMineNodeType());
            newArcConnectionsCount++;
        });

        Map<MineSegment, List<MineArc>> mineSegmentsMineArcs = new HashMap<>();
        for (Map.Entry<MineArc, List<SplitRecord>> entry : arcSplitMap.entrySet()) {
            // Counts arcs, not pieces: an arc cut at three nodes adds one.
            splitMineArc(entry.getKey(), entry.getValue(), mineSegmentsMineArcs);
            arcSplitsCount++;
        }


        // Добавляем в mineSegment добавленные дуги
        for (Map.Entry<MineSegment, List<MineArc>> entry : mineSegmentsMineArcs.entrySet()) {
            // One set command per segment with its fully updated list, so splits of several arcs
            // in the same segment add up instead of overwriting each other.
            append(SetCommand.create(
                    CommandsManager.getEditingDomain(),
                    entry.getKey(),
                    DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS,
                    entry.getValue()));
        }
        // Releases the redraw lock appended earlier.
        if (redrawRestrictionManager != null) {
            append(new RedrawRestrictionCommand(redrawRestrictionManager, false));
        }
    }

    /**
     * The first offset is kept, and each later one only if it is at least 2.5 past the offset just
     * before it in the input, kept or not: 3.0, 4.0, 7.0 gives 3.0 and 7.0, while 3.0, 4.0, 6.0
     * gives only 3.0. The list must be non-empty, which the caller checks.
     */
    private List<Double> getOffsetsWithoutRepetitions(List<Double> offsets) {
        List<Double> offsetsWithoutRepetitions = new ArrayList<>();
        offsetsWithoutRepetitions.add(offsets.getFirst());
        for (int i = 1; i < offsets.size() ; i++){
            double offsetsTolerance = offsets.get(i) - offsets.get(i - 1);
            if (offsetsTolerance >= MAX_CONNECT_DISTANCE){
                offsetsWithoutRepetitions.add(offsets.get(i));
            }
        }
        return offsetsWithoutRepetitions;
    }

    /**
     * Order of the offsets is the order getAllIntersections returns.
     */
    private List<Double> findIntersectionsOffsets(PolylineWithZProfile arc1, PolylineWithZProfile arc2) {
        return arc1.getAllIntersections(arc2).stream()
                .filter(i -> i.point().distanceTo(arc1.getFirstPoint()) >= MAX_CONNECT_DISTANCE )
                .filter(i -> i.point().distanceTo(arc1.getLastPoint()) >= MAX_CONNECT_DISTANCE)
                .map(IntersectionDescriptor3D::firstOperandAbsOffset).toList();
    }
    /**
     * Points are source node, bendpoints and destination node, with x and y shifted by centerPoint
     * and z kept.
     */
    protected PolylineWithZProfile getPolylineWithZProfile(MineArc arc, Point centerPoint) {
        List<Point3D>  points = new ArrayList<>();
        points.add(new Point3D(arc.getSourceNode().getX() - centerPoint.getX(), arc.getSourceNode().getY() - centerPoint.getY(), arc.getSourceNode().getZ()));
        arc.getBendpoints().forEach(bp -> points.add(new Point3D(bp.getX() - centerPoint.getX(), bp.getY() - centerPoint.getY(), bp.getZ())));
        points.add(new Point3D(arc.getDestNode().getX() - centerPoint.getX(), arc.getDestNode().getY() - centerPoint.getY(), arc.getDestNode().getZ()));
        return new PolylineWithZProfile(points);
    }

    /**
     * Requests for a pair already recorded in either direction are ignored, so B to A after A to B
     * adds nothing.
     */
    private void createMineArcDescriptor(MineNode sourceNode, MineNode destNode) {
        Optional<NewMineArcRecord> existedDescriptor = mineArcRecords.stream()
                .filter(desc -> (desc.destNode() == destNode || desc.destNode() == sourceNode)
                        && (desc.sourceNode() == destNode || desc.sourceNode() == sourceNode))
                .findAny();
        if (existedDescriptor.isEmpty()) {
            mineArcRecords.add(new NewMineArcRecord(sourceNode, destNode));
        }
    }

    /**
     * offset is the relative offset along the arc, so sorting by it orders nodes along the arc;
     * segmentIndex is its floor.
     */
    private record SplitRecord(MineNode mineNode, int segmentIndex, double offset) {
        @Override
        public final String toString() {
            return mineNode.getIdentifier() + " X= " + mineNode.getX() + " Y= " + mineNode.getY() + " Z= " + mineNode.getZ() +
                    "\tsegmentIndex " + segmentIndex +
                    " offset " + offset;
        }
    }

    /**
     * Pair to be linked by a new arc; the source node gives the arc its name and type.
     */
    private record NewMineArcRecord(MineNode sourceNode, MineNode destNode) {
        @Override
        public final String toString() {
            return "source node: " + sourceNode.getIdentifier() + " dest node: " + destNode.getIdentifier();
        }
    }

    @Override
    public void execute() {
        super.execute();

    }

    /**
     * The original arc keeps its source and the bendpoints before the first node and ends there;
     * one new arc per record runs from each node to the next, the last to the original
     * destination. Example: bendpoints b0, b1, b2 and nodes A at 1.4 and B at 2.6 give
     * source-b0-A, A-b1-B and B-b2-dest. The record list must be non-empty and is sorted in place.
     */
    public List<MineArc> splitMineArc(MineArc mineArc, List<SplitRecord> offsetes, Map<MineSegment, List<MineArc>> mineSegmentsMineArcs) {
        offsetes.sort(Comparator.comparingDouble(f -> f.offset()));

        List<MineArc> addedArcs = new ArrayList<>();
        List<MineSegment> mineSegments = mineArc.getMineSegments();
        MineNode destNode = mineArc.getDestNode();

        SplitRecord firstCP = offsetes.getFirst();
        int firstBendpointForRemoveIndex = firstCP.segmentIndex();

        // Pieces get bendpoints made by createBendpoint from each original, while the originals
        // themselves are removed from mineArc at the end.
        List<Bendpoint> allBendpoints = new ArrayList<>(mineArc.getBendpoints().stream().map(bp -> createBendpoint(bp)).toList());
        // Bendpoint k joins segment k and k+1, so a cut in segment s keeps bendpoints 0 to s-1 on
        // the original arc.
        List<Bendpoint> bendpointsForRemove = new ArrayList<>(mineArc.getBendpoints().subList(firstBendpointForRemoveIndex, allBendpoints.size()));

        MineNode dest = firstCP.mineNode();
        append(SetCommand.create(CommandsManager.getEditingDomain(),
                mineArc,
                DatamodelPackage.Literals.MINE_ARC__DEST_NODE,
                dest));
        newArcName = getFirstArcNameInSequence(mineArc.getIdentifier());
        MineNode begin = dest;
        int bendpointIndex = firstCP.segmentIndex();
        for (int i = 1; i <= offsetes.size(); i++) {
            List<Bendpoint> bendpoints = Collections.emptyList();
            // The last piece takes the remaining bendpoints and the destination read before it was
            // reset on the original arc.
            if (i == offsetes.size()) {
                if (bendpointIndex < allBendpoints.size()) {
                    bendpoints = allBendpoints.subList(bendpointIndex, allBendpoints.size());
                }
                dest = destNode;
            } else {
                SplitRecord cp = offsetes.get(i);
                // Two nodes in the same segment yield a piece with no bendpoints.
                if (bendpointIndex < cp.segmentIndex()) {
                    bendpoints = allBendpoints.subList(bendpointIndex, cp.segmentIndex());
                }
                bendpointIndex = cp.segmentIndex();
                dest = cp.mineNode();
            }
            boolean arcNameAlreadyExist = existArcsNames.contains(newArcName);
            while(arcNameAlreadyExist) {
                newArcName = getSecondArcNameInSequence(newArcName);
                arcNameAlreadyExist = existArcsNames.contains(newArcName);
            }
            existArcsNames.add(newArcName);
            // Pieces copy type, zone and prohibited equipment types from the original arc.
            MineArc addedArc = addMineArc(newArcName,
                    begin,
                    dest,
                    bendpoints,
                    mineArc.getType(),
                    mineArc.getZone(),
                    mineArc.getProhibitedEquipmentTypes());
            addedArcs.add(addedArc);
            begin = dest;
        }

        // In each segment holding the original arc, the pieces are inserted right after it in
        // order; the working list is copied from the segment once and shared across splits, and if
        // the arc is absent indexOf gives -1, putting the pieces first.
        if (mineSegments != null && !mineSegments.isEmpty()) {
            for (MineSegment ms : mineSegments) {
                mineSegmentsMineArcs.computeIfAbsent(ms, t -> new ArrayList<>(ms.getMineArcs()));
                List<MineArc> arcsInMS = mineSegmentsMineArcs.get(ms);
                arcsInMS.addAll(arcsInMS.indexOf(mineArc) + 1, addedArcs);
            }
        }

        // Removal is appended last, after the pieces have their own bendpoint objects.
        removeBendpoints(mineArc, bendpointsForRemove);

        return addedArcs;
    }

    /**
     * Crossing nodes created; like the other counters, it adds up across calls on the same
     * instance.
     */
    public int getNewIntersectionsCount() {
        return newIntersectionsCount;
    }

    /**
     * Linking arcs created between a node and an arc end node.
     */
    public int getNewArcConnectionsCount() {
        return newArcConnectionsCount;
    }

    /**
     * End nodes merged into a node closer than the merge threshold.
     */
    public int getArcReconnectionsCount() {
        return arcReconnectionsCount;
    }

    /**
     * Arcs that were split, each counted once.
     */
    public int getArcSplitsCount() {
        return arcSplitsCount;
    }
}
