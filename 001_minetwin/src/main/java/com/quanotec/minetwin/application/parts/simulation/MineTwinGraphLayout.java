/*
 * Assigns grid positions to the nodes of a flow graph so that flow runs left to right and all
 * sinks share the rightmost column. That column is the longest arc count from any root, with arcs
 * inside cycles ignored. Fragments are laid out largest first below the rows already used: each
 * fragment's sinks are placed, then arcs are walked backwards to put each source one column left
 * of its destination, or in column 0 for roots. Mining fronts are then stacked under their mine
 * area and later rows pushed down, and finally shared rows within a column are separated. The
 * result maps the full graph's nodes to grid points multiplied by scale.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.geometry.Point;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class MineTwinGraphLayout {
    private Graph<FlowNode, FlowArc> graph;
    /**
     * Orders sinks, mine areas, mining fronts and tie-breaks; it is always applied reversed.
     */
    private Comparator<Graph.Node> nodeComparator;
    /**
     * Per-axis factor applied to grid coordinates only at the end of layout().
     */
    private Point scale;

    public MineTwinGraphLayout(Graph<FlowNode, FlowArc> graph, Comparator<Graph.Node> nodeComparator, Point scale) {
        this.graph = graph;
        this.nodeComparator = nodeComparator;
        this.scale = scale;
    }

    public Map<Graph<FlowNode, FlowArc>.Node, Point> layout() {
        // Computed once on the whole graph, so every fragment's sinks share the same column.
        int maxDepth = maxDepth(graph);
        // The map being collected is passed into each per-fragment call, so later fragments start
        // below earlier ones, and putAll also stores any earlier nodes that call moved. The
        // combiner only matters for parallel streams.
        Map<Graph<FlowNode, FlowArc>.Node, Point> layout = Algorithm.getFragments(graph).stream()
                .filter(g -> !g.isEmpty())
                .sorted(Comparator.comparingInt(g -> -g.getNodes().size()))
                .collect(
                        LinkedHashMap::new,
                        (m, g) -> {
                            m.putAll(layout(g, maxDepth, m));
                        },
                        (m1, m2) -> {
                            m1.putAll(m2);
                        }
                );
        // Keys come from the fragment graphs, and looking each one up by its value returns the
        // full graph's node. For example, grid point (2,3) with scale (100,50) becomes (200,150).
        return layout.entrySet().stream().collect(Collectors.toMap(
                l -> graph.getNode(l.getKey().getValue()),
                l -> new Point(l.getValue().getX() * scale.getX(), l.getValue().getY() * scale.getY()))
        );
    }

    private Map<Graph<FlowNode, FlowArc>.Node, Point> layout(Graph<FlowNode, FlowArc> graph, int maxDepth, Map<Graph<FlowNode, FlowArc>.Node, Point> existingLayout) {
        // Starts as a copy of the positions so far and is returned whole, including earlier nodes
        // this call moves.
        Map<Graph<FlowNode, FlowArc>.Node, Point> layout = new LinkedHashMap<>(existingLayout);
        // Sinks, which have no outgoing arcs, anchor the layout in column maxDepth.
        List<Graph<FlowNode, FlowArc>.Node> destNodes = graph.getNodes().stream()
                .filter(n -> n.getArcsOut().isEmpty())
                .sorted(nodeComparator.reversed())
                .toList();
        // Maps each mine area node to the mining fronts found for it, ordered by the reversed
        // comparator for the stacking pass.
        Map<Graph<FlowNode, FlowArc>.Node, List<Graph<FlowNode, FlowArc>.Node>> mineAreasToMiningFronts = new TreeMap<>((e1, e2) -> nodeComparator.reversed().compare(e1, e2));
        for (Graph<FlowNode, FlowArc>.Node destNode : destNodes) {
            // Each sink takes the row after the lowest used row, or row 0 in an empty layout; a
            // maximum row of 3 gives row 4. Null points of pending mining fronts are skipped.
            layout.put(destNode, new Point(maxDepth, layout.values().stream()
                    .filter(p -> p != null)
                    .mapToDouble(p -> p.getY())
                    .max()
                    .orElse(-1) + 1));
            // Picks the next arc to follow backwards: an in-arc of a placed node whose source is
            // unplaced, preferring the smallest destination column, then the first source under
            // the reversed comparator. Because all placed nodes are searched, the first sink's
            // walk places everything upstream of it, and later sinks add only what is left.
            Supplier<Optional<Graph<FlowNode, FlowArc>.Arc>> nextArcOptionalSupplier =
                    () -> layout.entrySet().stream()
                            .flatMap(e -> e.getKey().getArcsIn().stream())
                            .filter(a -> !layout.containsKey(a.getSource()))
                            .min(Comparator.comparingDouble((Graph<FlowNode, FlowArc>.Arc a) -> layout.get(a.getDest()).getX())
                                    .thenComparing(a -> a.getSource(), nodeComparator.reversed())
                            );
            for (Optional<Graph<FlowNode, FlowArc>.Arc> nextArcOptional = nextArcOptionalSupplier.get();
                 nextArcOptional.isPresent();
                 nextArcOptional = nextArcOptionalSupplier.get()) {
                Graph<FlowNode, FlowArc>.Arc nextArc = nextArcOptional.get();
                // Roots go to column 0; any other source goes one column left of its destination,
                // so a destination in column 4 gives column 3.
                double x = nextArc.getSource().getArcsIn().isEmpty() ? 0 : layout.get(nextArc.getDest()).getX() - 1;
                // Places the source one row below the lowest node at or left of this column that
                // has no path to it, or in row 0 if there is none. Nodes that can reach the source
                // do not push it down.
                double y = layout.entrySet().stream()
                        .filter(e -> Algorithm.getFirstPath(graph, e.getKey(), nextArc.getSource()) == null)
                        .map(e -> e.getValue())
                        .filter(p -> p != null && Compare.lessEqualThan(p.getX(), x))
                        .mapToDouble(p -> p.getY())
                        .max()
                        .orElse(-1) + 1;
                // Keeps the node on or below its destination's row, so a chain walked back from a
                // sink stays at or below the sink's row.
                y = Math.max(y, layout.get(nextArc.getDest()).getY());
                Graph<FlowNode, FlowArc>.Node node = nextArcOptional.get().getSource();
                // A mining front shares its mine area's point for now, which is null if that area
                // is not yet placed; the stacking pass below gives it its own row.
                if (node.getValue() instanceof MiningFront) {
                    Graph<FlowNode, FlowArc>.Node mineAreaNode = graph.getNode(getMineAreaFlowNode(nextArcOptional.get()));

                    layout.put(node, layout.get(mineAreaNode));
                    mineAreasToMiningFronts.computeIfAbsent(mineAreaNode, n -> new ArrayList<>())
                            .add(node);
                } else {
                    layout.put(node, new Point(x, y));
                }
            }

        }

        // Stacks each area's fronts in consecutive rows starting at the area's row and pushes
        // lower rows down to make room. For example, an area at (2,3) with three fronts puts them
        // at rows 3, 4 and 5 and shifts nodes below it in column 2 by two rows.
        for (Map.Entry<Graph<FlowNode, FlowArc>.Node, List<Graph<FlowNode, FlowArc>.Node>> entry : mineAreasToMiningFronts.entrySet()) {
            Graph<FlowNode, FlowArc>.Node mineArea = entry.getKey();
            List<Graph<FlowNode, FlowArc>.Node> miningFronts = entry.getValue();
            miningFronts.sort(nodeComparator.reversed());
            Point mineAreaPoint = layout.get(mineArea);
            // Collected before the fronts move, so only nodes originally below the area in its
            // column are shifted here.
            List<Map.Entry<Graph<FlowNode, FlowArc>.Node, Point>> underNodesToPoints = layout.entrySet().stream()
                    .filter(r -> r.getValue() != null
                            && r.getValue().getX() == mineAreaPoint.getX()
                            && r.getValue().getY() > mineAreaPoint.getY())
                    .toList();
            double y = mineAreaPoint.getY();
            for (Graph<FlowNode, FlowArc>.Node miningFront : miningFronts) {
                layout.put(miningFront, new Point(mineAreaPoint.getX(), y));
                y++;
            }
            for (Map.Entry<Graph<FlowNode, FlowArc>.Node, Point> underNodeToPoint : underNodesToPoints) {
                layout.put(
                        underNodeToPoint.getKey(),
                        new Point(underNodeToPoint.getValue().getX(), underNodeToPoint.getValue().getY() + miningFronts.size() - 1)
                );
            }
            // After this walk over outgoing arcs from the fronts, notConnectedNodes holds every
            // placed node that is neither a front nor downstream of one; downstream nodes keep
            // their rows.
            ArrayList<Graph<FlowNode, FlowArc>.Node> notConnectedNodes = new ArrayList<>(layout.entrySet().stream().map(n -> n.getKey()).toList());
            ArrayList<Graph<FlowNode, FlowArc>.Node> connectedNodes = new ArrayList<>(miningFronts);
            HashSet<Graph<FlowNode, FlowArc>.Node> visitedNodes = new HashSet<>(connectedNodes);
            while (!connectedNodes.isEmpty()) {
                notConnectedNodes.removeAll(connectedNodes);
                ArrayList<Graph<FlowNode, FlowArc>.Node> buffer = new ArrayList<>(connectedNodes);
                connectedNodes.removeAll(buffer);
                connectedNodes.addAll(
                        buffer.stream().flatMap(n -> n.getArcsOut().stream().map(a -> a.getDest()))
                                .filter(n -> visitedNodes.add(n))
                                .toList()
                );
            }
            // Column 0, rows above the last front row and nodes already moved above keep their
            // place; the rest also move down by count - 1.
            notConnectedNodes.removeIf(n -> layout.get(n).getX() == 0 || layout.get(n).getY() < mineAreaPoint.getY() + miningFronts.size() - 1);
            // These nodes were already shifted above, so they must not move twice.
            notConnectedNodes.removeAll(underNodesToPoints.stream().map(e -> e.getKey()).toList());
            for (Graph<FlowNode, FlowArc>.Node notConnectedNode : notConnectedNodes) {
                Point point = layout.get(notConnectedNode);
                layout.put(notConnectedNode, new Point(point.getX(), point.getY() + miningFronts.size() - 1));
            }

        }

        // The final pass runs in insertion order. Nodes with incoming arcs are moved to column 1
        // or further right, negative columns are raised, and a node whose row is already taken in
        // its column moves to the next free row; two nodes at (3,2) end at (3,2) and (3,3).
        Map<Double, Set<Double>> occupiedRowsByColumn = new HashMap<>();
        for (Map.Entry<Graph<FlowNode, FlowArc>.Node, Point> entry : layout.entrySet()) {
            Point point = entry.getValue();
            double x = Math.max(entry.getKey().getArcsIn().isEmpty() ? 0 : 1, point.getX());
            double y = point.getY();
            Set<Double> occupiedRows = occupiedRowsByColumn.computeIfAbsent(x, r -> new HashSet<>());
            while (!occupiedRows.add(y)) {
                y++;
            }
            entry.setValue(new Point(x, y));
        }

        return layout;
    }

    /**
     * Uses the full graph field, not the fragment, to follow a front arc's parent arc back to the
     * mine area at its source. Returns null when the source is neither a mine area nor a mining
     * front.
     */
    private MineAreaFlowNode getMineAreaFlowNode(Graph<FlowNode, FlowArc>.Arc arc) {
        if (arc.getSource().getValue() instanceof MineAreaFlowNode) {
            return ((MineAreaFlowNode) arc.getSource().getValue());
        } else if (arc.getSource().getValue() instanceof MiningFront) {
            return ((MineAreaFlowNode) graph.getArc(arc.getValue().getParentArc()).getSource().getValue());
        }
        return null;
    }

    /**
     * Finds the longest path, in arcs, from any root by relaxing arcs from the shallowest known
     * node first; returns 0 when there are no roots. For A→B, A→C, C→B, the arc C→B raises B from
     * depth 1 to 2, so the result is 2.
     */
    private int maxDepth(Graph<FlowNode, FlowArc> graph) {
        // Arcs inside cycles are skipped because re-propagating around a cycle would raise depths
        // without end.
        Set<Graph<FlowNode, FlowArc>.Arc> circlingArcs = findCirclingArcs(graph);

        LinkedHashMap<Graph<FlowNode, FlowArc>.Node, Integer> nodeDepths = graph.getNodes().stream().filter(n -> n.getArcsIn().isEmpty()).collect(
                Collectors.toMap(n -> n, n -> 0, (m1, m2) -> m1, LinkedHashMap::new)
        );
        LinkedHashSet<Graph<FlowNode, FlowArc>.Arc> arcsVisited = new LinkedHashSet<>();
        Supplier<Optional<Graph<FlowNode, FlowArc>.Arc>> nextArcSupplier = () ->
                nodeDepths.entrySet().stream()
                        .flatMap(n -> n.getKey().getArcsOut().stream().map(a -> Pair.of(a, n.getValue())))
                        .filter(p -> !arcsVisited.contains(p.first()))
                        .filter(p -> !circlingArcs.contains(p.first()))
                        .min(Comparator.comparingInt(Pair::second))
                        .map(Pair::first);
        for (Optional<Graph<FlowNode, FlowArc>.Arc> nextArcOptional = nextArcSupplier.get();
             nextArcOptional.isPresent();
             nextArcOptional = nextArcSupplier.get()) {
            Graph<FlowNode, FlowArc>.Arc nextArc = nextArcOptional.get();
            arcsVisited.add(nextArc);
            // A node reached again may now have a larger depth, so its out-arcs are unmarked to
            // pass the new depth on.
            if (nodeDepths.containsKey(nextArc.getDest())) {
                arcsVisited.removeAll(nextArc.getDest().getArcsOut());
            }
            nodeDepths.merge(nextArc.getDest(), nodeDepths.get(nextArc.getSource()) + 1, Integer::max);
        }

        return nodeDepths.values().stream().mapToInt(x -> x).max().orElse(0);
    }

    /**
     * Uses Tarjan's strongly connected components: an arc is circling when both ends share a
     * component, which also covers self-loops.
     */
    private Set<Graph<FlowNode, FlowArc>.Arc> findCirclingArcs(Graph<FlowNode, FlowArc> graph) {
        HashMap<Graph<FlowNode, FlowArc>.Node, Integer> index = new HashMap<>();
        HashMap<Graph<FlowNode, FlowArc>.Node, Integer> lowLink = new HashMap<>();
        ArrayDeque<Graph<FlowNode, FlowArc>.Node> stack = new ArrayDeque<>();
        HashSet<Graph<FlowNode, FlowArc>.Node> onStack = new HashSet<>();
        HashMap<Graph<FlowNode, FlowArc>.Node, Integer> component = new HashMap<>();
        // Single-element arrays give the recursive calls shared, mutable counters.
        final int[] nextIndex = new int[]{0};
        final int[] nextComponent = new int[]{0};

        for (Graph<FlowNode, FlowArc>.Node node : graph.getNodes()) {
            if (!index.containsKey(node)) {
                findStronglyConnectedComponent(node, index, lowLink, stack, onStack, component, nextIndex, nextComponent);
            }
        }
        HashSet<Graph<FlowNode, FlowArc>.Arc> circlingArcs = new HashSet<>();
        for (Graph<FlowNode, FlowArc>.Arc arc : graph.getArcs()) {
            Graph<FlowNode, FlowArc>.Node source = arc.getSource();
            Graph<FlowNode, FlowArc>.Node dest = arc.getDest();
            if (source == dest || Objects.equals(component.get(source), component.get(dest))) {
                circlingArcs.add(arc);
            }
        }
        return circlingArcs;
    }

    /**
     * Each call visits one node depth-first. lowLink keeps the smallest index reachable from the
     * node's subtree through nodes still on the stack.
     */
    private void findStronglyConnectedComponent(Graph<FlowNode, FlowArc>.Node start, Map<Graph<FlowNode, FlowArc>.Node, Integer> index, Map<Graph<FlowNode, FlowArc>.Node, Integer> lowLink,
                                                Deque<Graph<FlowNode, FlowArc>.Node> stack, Set<Graph<FlowNode, FlowArc>.Node> onStack,
                                                Map<Graph<FlowNode, FlowArc>.Node, Integer> component, int[] nextIndex, int[] nextComponent) {
        int i = nextIndex[0]++;
        index.put(start, i);
        lowLink.put(start, i);
        stack.push(start);
        onStack.add(start);
        for (Graph<FlowNode, FlowArc>.Arc arc : start.getArcsOut()) {
            Graph<FlowNode, FlowArc>.Node dest = arc.getDest();
            if (!index.containsKey(dest)) {
                findStronglyConnectedComponent(dest, index, lowLink, stack, onStack, component, nextIndex, nextComponent);
                // The child's lowLink carries up any cycle that reaches back above start.
                lowLink.put(start, Math.min(lowLink.get(start), lowLink.get(dest)));
            } else if (onStack.contains(dest)) {
                lowLink.put(start, Math.min(lowLink.get(start), index.get(dest)));
            }
        }
        // Uses equals rather than == because the values are boxed Integers, and identity
        // comparison fails outside the small-value cache. Equal values make start the root of a
        // component, whose nodes are popped off the stack and given the next component number.
        if (lowLink.get(start).equals(index.get(start))) {
            Graph<FlowNode, FlowArc>.Node u;
            do {
                u = stack.pop();
                onStack.remove(u);
                component.put(u, nextComponent[0]);
            } while (u != start);
            nextComponent[0]++;
        }
    }

}
