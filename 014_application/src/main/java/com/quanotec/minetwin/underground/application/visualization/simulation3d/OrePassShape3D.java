/*
 * Draws an ore pass as one magenta polycylinder in the 3D view. The column runs through the mine
 * node of each loading point, from highest to lowest Z. It ends at the outbound rail position when
 * one with a node is set. The polyline and Z list are built once here, and the suppliers return
 * those same objects, so later changes to the ore pass do not move the shape.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Polycylinder3DShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class OrePassShape3D {

    public OrePassShape3D(LWJGL3DSimulationView view, OrePass orePass) {
        List<Point> points = new ArrayList<>();
        List<Double> zCoords = new ArrayList<>();
        List<RoadNode> mineNodes = new ArrayList<>(orePass.getLoadingPoints().stream().map(OrePassLoadingPoint::getMineNode).toList());
        // Sorts by descending Z so the path goes top-down. For example, nodes at -100, -200 and
        // -150 come out as -100, -150, -200.
        mineNodes.sort((o1, o2) -> Double.compare(o1.getZ(), o2.getZ()) * -1);
        for (RoadNode m : mineNodes) {
            points.add(new Point(m.getPoint().getX(), m.getPoint().getY()));
            zCoords.add(m.getZ());
        }
        GeometricGraphPosition<RailNode, RailGraphArc> outBoundPosition = orePass.getOutboundRailPosition();
        if (outBoundPosition != null && outBoundPosition.getNode() != null) {
            points.add(new Point(outBoundPosition.getPoint().getX(), outBoundPosition.getPoint().getY()));
            // X and Y come from the exact rail position, but Z is taken from its node rather than
            // from a point along the arc.
            zCoords.add(outBoundPosition.getNode().getValue().getZ());
        }
        // A polyline needs two points. With no point nothing is drawn; a lone point gets a copy 10
        // units higher so a short stub still shows.
        if (points.size() < 2) {
            if (points.isEmpty()) {
                return;
            }
            points.add(points.get(0).getCopy());
            zCoords.add(zCoords.get(0) + 10.);
        }
        Polyline polyline = new Polyline(points);
        // The polyline and Z list are captured as they are now, so the column is fixed in place
        // after construction.
        Polycylinder3DShape polycylinder3DShape = new Polycylinder3DShape(
                () -> true, () -> polyline, () -> zCoords, () -> Color.MAGENTA, () -> Color.MAGENTA, () -> 6.0);
        view.addShape(polycylinder3DShape);
    }

}
