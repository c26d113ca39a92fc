/*
 * Turns 3D polyline arcs and extra points into a graph of point nodes and polyline arcs.
 * biuldGraph cuts arcs where they cross other arcs, then cuts arcs passing within tolerance of any
 * node point. It then merges node points closer than tolerance into one representative and links
 * each arc at least tolerance long between the representatives of its ends. The changes are
 * appended to the four result lists, which biuldGraph never clears, so read them after it runs.
 */
package com.quanotec.minetwin.application.scenariotemplate.scenariobuilding;

import com.quanotec.core.intervals.Interval;
import com.quanotec.geometry.IntersectionDescriptor;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.geometry3d.IntersectionDescriptor3D;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;
import com.quanotec.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GraphBuilder {

    /**
     * A replaced arc and its pieces; a piece from the crossing pass may itself show up later as
     * arcToRemove when it is cut again near a node.
     */
    public record ArcToSplit(GraphArc arcToRemove, List<GraphArc> arcsToAdd) {
    }

    private List<GraphArc> initialArcs;
    private final double tolerance;
    /**
     * Arcs shorter than tolerance, left out of the graph.
     */
    private List<GraphArc> arcsToRemove = new ArrayList<>();
    private List<ArcToSplit> arcsToSplit = new ArrayList<>();
    /**
     * Groups of node points merged into one; each list starts with the kept representative.
     */
    private List<List<Point3D>> nodesToCluster = new ArrayList<>();
    /**
     * Representatives with no input point within tolerance.
     */
    private List<Point3D> nodesToAdd = new ArrayList<>();
    private Collection<Point3D> initialNodes;

    public GraphBuilder(List<GraphArc> initialArcs, Collection<Point3D> initialNodes, double tolerance) {
        this.initialArcs = initialArcs;
        this.tolerance = tolerance;
        this.initialNodes = initialNodes;
    }

    public List<ArcToSplit> arcsToSplit() {
        return arcsToSplit;
    }

    public List<List<Point3D>> nodesToCluster() {
        return nodesToCluster;
    }

    public List<Point3D> nodesToAdd() {
        return nodesToAdd;
    }

    public List<GraphArc> arcsToRemove() {
        return arcsToRemove;
    }

    public Graph<Point3D, GraphArc> biuldGraph() {
        Graph<Point3D, GraphArc> graph = new Graph<>();
        Set<Point3D> nodePoints = initialArcs.stream()
                .flatMap(arc -> Stream.of(arc.polyline().getFirstPoint(), arc.polyline().getLastPoint()))
                .collect(Collectors.toSet());
        nodePoints.addAll(initialNodes);
        // Input points only, kept before splits add more, to decide at the end which nodes count
        // as new.
        HashSet<Point3D> originalNodePoints = new HashSet<>(nodePoints);

        List<GraphArc> arcs = new ArrayList<>(initialArcs);
        List<GraphArc> arcsToRemoveLocal = new ArrayList<>();
        List<GraphArc> arcsToAdd = new ArrayList<>();
        // Intersections are found against the unsplit arcs, since the list only changes after this
        // loop ends.
        for (GraphArc currentArc : arcs) {
            List<Double> allIntersectionsOffsets = new ArrayList<>();
            for (GraphArc arc : arcs) {
                if (currentArc == arc) {
                    // Do not check intersections with itself
                    continue;
                }
                var intersectionsOffsets = findIntersectionsOffsets(currentArc, arc);
                allIntersectionsOffsets.addAll(intersectionsOffsets);
            }
            // Sorting puts near-equal offsets from different arcs next to each other for the dedup
            // step.
            Collections.sort(allIntersectionsOffsets);

            if (allIntersectionsOffsets.isEmpty()) {
                continue;
            }

            // Example with tolerance 0.5: sorted offsets 1.0, 1.4, 1.8, 3.0 give 1.0 and 3.0,
            // because each gap is checked against the previous raw offset, not the last kept one.
            List<Double> offsetsWithoutRepetitions = getOffsetsWithoutRepetitions(allIntersectionsOffsets);

            arcsToRemoveLocal.add(currentArc);
            List<GraphArc> arcsToAddLocal = currentArc.splitByAbsOffsets(offsetsWithoutRepetitions);
            arcsToSplit.add(new ArcToSplit(currentArc, arcsToAddLocal));
            arcsToAdd.addAll(arcsToAddLocal);
            // Each cut gets a node at the 2D point at that offset, with the arc's z there.
            nodePoints.addAll(offsetsWithoutRepetitions.stream().map(offset -> new Point3D(
                    currentArc.polyline().getPolyline2d().getPointByAbsoluteOffset(offset),
                    currentArc.polyline().getZAtAbsOffset(offset))).toList());
        }
        arcs.removeAll(arcsToRemoveLocal);
        arcs.addAll(arcsToAdd);
        // Second pass: cut any arc that passes within tolerance of a node point without ending
        // there, so T-junctions become shared nodes.
        Map<GraphArc, List<Double>> splitOffsets = new HashMap<>();
        for (Point3D nodePoint : nodePoints) {
            Interval nodePointZInterval = Interval.of(nodePoint.getZ() - tolerance, nodePoint.getZ() + tolerance);
            for (GraphArc arc : arcs) {
                // The z-range check filters arcs before the 2D closest-point search; ends closer
                // than tolerance count as coinciding.
                if (arc.polyline().getZRange().intersection(nodePointZInterval).isEmpty()
                        || arc.polyline().getPoints().isEmpty()
                        || nodePoint.equals(arc.polyline().getFirstPoint())
                        || nodePoint.equals(arc.polyline().getLastPoint())
                        || nodePoint.distanceTo(arc.polyline().getFirstPoint()) < tolerance
                        || nodePoint.distanceTo(arc.polyline().getLastPoint()) < tolerance) {
                    // Skip arcs whose z-range misses the node point, arcs without points
                    // and arcs whose ends already coincide with the node point
                    continue;
                }
                PolylineWithZProfile polyline3d = arc.polyline();
                Polyline polyline2d = polyline3d.getPolyline2d();
                // The closest point is found in 2D, then mapped to an offset along the arc to get
                // its z.
                Point closestPointOnPolyline = polyline2d.getClosestPointTo(nodePoint.getPoint2D());
                IntersectionDescriptor intersection = polyline2d.getIntersection(closestPointOnPolyline);
                if (intersection == null) {
                    continue;
                }
                double closestPointZ = polyline3d.getZAtAbsOffset(intersection.getFirstOperandAbsoluteOffset());
                Point3D closest3Dpoint = new Point3D(intersection.getIntersectionPoint(), closestPointZ);
                // Check the distance in 3D
                if (closest3Dpoint.distanceTo(nodePoint) < tolerance) {
                    // One arc may gather several offsets, one per nearby node; they are sorted but
                    // not deduplicated before the split.
                    splitOffsets.computeIfAbsent(arc, key -> new ArrayList<>())
                            .add(intersection.getFirstOperandAbsoluteOffset());
                }
            }
        }

        // Pieces from the first pass may be cut again here, giving chained entries in arcsToSplit.
        splitOffsets.entrySet().forEach(entry -> {
            arcs.remove(entry.getKey());
            Collections.sort(entry.getValue());
            List<GraphArc> newArcs = entry.getKey().splitByAbsOffsets(entry.getValue());
            arcs.addAll(newArcs);
            arcsToSplit.add(new ArcToSplit(entry.getKey(), newArcs));
            // Piece end points are added as nodes so the endpoint lookup below finds them.
            List<Point3D> newNodes = Stream.concat(
                    newArcs.stream().map(graphArc -> graphArc.polyline().getFirstPoint()),
                    newArcs.stream().map(graphArc -> graphArc.polyline().getLastPoint())).toList();
            nodePoints.addAll(newNodes);
        });
        // pointsToClusters maps each node point to its representative; clusters holds only groups
        // with at least two members.
        Map<Point3D, Point3D> pointsToClusters = new LinkedHashMap<>();
        Map<Point3D, List<Point3D>> clusters = new LinkedHashMap<>();

        // Clustering
        for (Point3D p : nodePoints) {
            // Greedy: a point joins the first representative closer than tolerance, else becomes
            // one itself. With tolerance 1, points at 0, 0.8, 1.6 visited in that order give {0,
            // 0.8} and {1.6}, since distance is measured to the representative; results depend on
            // set iteration order.
            Point3D clusterPoint = pointsToClusters.values().stream()
                    .filter(candidate -> candidate.distanceTo(p) < tolerance).findFirst()
                    .orElse(null);
            if (clusterPoint != null) {
                clusters.computeIfAbsent(clusterPoint, x -> new ArrayList<>(List.of(clusterPoint))).add(p);
                pointsToClusters.put(p, clusterPoint);
            } else {
                pointsToClusters.put(p, p);
            }
        }
        nodesToCluster.addAll(clusters.values());
        for (Point3D nodePoint : pointsToClusters.values().stream().distinct().toList()) {
            graph.addNode(nodePoint);
            // A node is reported as added only if no input point lies within tolerance of it.
            if (originalNodePoints.stream().noneMatch(n -> n.distanceTo(nodePoint) < tolerance)) {
                nodesToAdd.add(nodePoint);
            }
        }
        for (GraphArc arc : arcs) {
            // Lookup is by equals, attaching the arc to the representatives of its exact end
            // points.
            Point3D sourceNode = pointsToClusters.get(arc.polyline().getFirstPoint());
            Point3D destNode = pointsToClusters.get(arc.polyline().getLastPoint());
            if (arc.polyline().getLength() < tolerance) {
                // Arc is too small and thus removed
                arcsToRemove.add(arc);
            } else {
                graph.addArc(arc, sourceNode, destNode);
            }
        }
        return graph;
    }

    /**
     * Offsets along arc1 where it crosses arc2, dropping crossings near arc1's own ends so arcs
     * meeting end to end are not cut.
     */
    private Collection<Double> findIntersectionsOffsets(GraphArc arc1, GraphArc arc2) {
        return arc1
                .polyline()
                .getAllIntersections(arc2.polyline())
                .stream()
                .filter(i -> i.point().distanceTo(arc1.polyline().getFirstPoint()) >= tolerance)
                .filter(i -> i.point().distanceTo(arc1.polyline().getLastPoint()) >= tolerance)
                .map(IntersectionDescriptor3D::firstOperandAbsOffset)
                .toList();
    }

    /**
     * Expects a sorted, non-empty list; getFirst throws on an empty one, which the caller rules
     * out.
     */
    private List<Double> getOffsetsWithoutRepetitions(List<Double> offsets) {
        List<Double> offsetsWithoutRepetitions = new ArrayList<>();
        offsetsWithoutRepetitions.add(offsets.getFirst());
        for (int i = 1; i < offsets.size(); i++) {
            if (offsets.get(i) - offsets.get(i - 1) > tolerance) {
                offsetsWithoutRepetitions.add(offsets.get(i));
            }
        }
        return offsetsWithoutRepetitions;
    }
}
