/*
 * Draws one passable subgraph of the road network in a colour picked from its index: each arc as a
 * polyline, each node as a dot, and the passable subpaths that leave the subgraph from one of its
 * nodes. Each of the three parts is a replicating group whose item list comes from a supplier, and
 * reachable subgraphs are drawn larger and thicker than unreachable ones. The whole shape follows
 * the given visibility supplier.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.ReplicatingGroupShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.minetwin.core.PassableSubgraph;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

public class PassableSubgraphShape extends GroupShape {
    /**
     * Palette shared by all subgraph shapes; colours repeat by index modulo the list size, so with
     * nine entries index 11 gives 11 % 9 = 2, the third colour.
     */
    private static List<Color> colors = List.of(
            Colors.CORNFLOWER_BLUE,
            Colors.darkMagenta,
            Colors.brown,
            Colors.DEEP_PINK,
            Colors.darkSlateBlue,
            Colors.FELDSPAR,
            Colors.mediumAquaMarine,
            Colors.SEA_GREEN,
            Colors.paleVioletRed
    );

    public PassableSubgraphShape(PassableSubgraph passableSubgraph, Supplier<Boolean> visibility) {
        withVisibility(visibility);
        // The replicating group's item index is ignored; every element gets the subgraph's colour.
        withShape(new ReplicatingGroupShape<>(
                Point::new,
                () -> passableSubgraph.getGraph().getArcs(),
                (arc, index) -> createArcShape(arc, passableSubgraph)
        ));
        withShape(new ReplicatingGroupShape<>(
                Point::new,
                () -> passableSubgraph.getGraph().getNodes(),
                (node, index) -> createNodeShape(node, passableSubgraph)
        ));
        withShape(new ReplicatingGroupShape<>(
                Point::new,
                () -> getPartiallyPassableSectionsPolylines(passableSubgraph),
                (polyline, index) -> createPartiallyPassableSectionShape(polyline, passableSubgraph)
        ));
    }

    /**
     * Walks the passable subpaths of the arcs leaving the subgraph and keeps those that begin at a
     * node belonging to the subgraph; subpaths starting mid-arc are dropped. The null filter must
     * run before containsNode, which dereferences that node.
     */
    private List<Polyline> getPartiallyPassableSectionsPolylines(PassableSubgraph passableSubgraph) {
        return passableSubgraph.getAdjacentOutgoingArcs().stream()
                .flatMap(a -> a.getPassableSubpaths().stream())
                .filter(passableSubpath -> passableSubpath.getSourcePosition().getNode() != null) // only subpaths starting at a node
                .filter(passableSubpath -> passableSubgraph.containsNode(passableSubpath.getSourcePosition().getNode().getValue()))
                .map(GeometricGraphPath::getPolyline)
                .toList();
    }

    private AbstractShape createPartiallyPassableSectionShape(Polyline polyline, PassableSubgraph passableSubgraph) {
        // Width 0.8 when the subgraph is reachable and 0.1 otherwise, the same rule as for arcs;
        // sections never get arrows.
        return new PolylineShape(polyline)
                .withLineColor(colors.get(passableSubgraph.getIndex() % colors.size()))
                .withLineWidth(passableSubgraph.isReachable() ? 0.8 : 0.1)
                .withArrows(AbstractShape.ArrowPresence.NONE);
    }

    private AbstractShape createArcShape(Graph.Arc arc, PassableSubgraph passableSubgraph) {
        // Arcs that have a reverse arc are drawn without arrows, one-way arcs with a forward
        // arrow; the cast requires each arc value to be a RoadGraphArc.
        return new PolylineShape(((RoadGraphArc) arc.getValue()).getPolyline())
                .withLineColor(colors.get(passableSubgraph.getIndex() % colors.size()))
                .withLineWidth(passableSubgraph.isReachable() ? 0.8 : 0.1)
                .withArrows(((RoadGraphArc) arc.getValue()).getReverseArc() != null ? AbstractShape.ArrowPresence.NONE : AbstractShape.ArrowPresence.FORWARD);
    }

    private AbstractShape createNodeShape(Graph.Node node, PassableSubgraph passableSubgraph) {
        // Node size argument is 2.5 for reachable and 1.5 for unreachable subgraphs, filled and
        // with no outline.
        return new CircleShape(
                () -> ((AgentGraphNode) node.getValue()).getPoint(),
                () -> passableSubgraph.isReachable() ? 2.5 : 1.5
        )
                .withFillColor(colors.get(passableSubgraph.getIndex() % colors.size()))
                .withLineColor((Color) null);
    }
}
