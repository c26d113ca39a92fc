/*
 * Draws one piece of mobile equipment on the 2D map as a group that follows the equipment's
 * animated position and heading, and can overlay its attention area and markers for the obstacles
 * it is reacting to. The constructor builds a positioned, rotated inner group holding a fixed-size
 * dot for the coarse view and a scaled detailed drawing that subclasses supply through
 * fillInternalGroupShape. Overlays show only while two flags are both true: the passby
 * requirement, read once from the graph agent at construction, and the attention toggle set
 * through setAttentionDistanceShapeVisible, which also rebuilds the obstacle markers. Static
 * helpers let subclasses add filled primitives with one call.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.RoundedRectangleShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.GraphEnvironment;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public abstract class EquipmentShape<M extends GraphAgentEquipment<?,? extends RoadGraphArc>> extends GroupShape {
    /**
     * Read inside suppliers at draw time rather than copied, so changing it rescales and
     * re-offsets the detailed drawing of every existing instance at once.
     */
    public static double sizeScale = 0.1;
    /**
     * Copied from the graph agent once in the constructor, so later changes in the agent are not
     * seen; while it is false, no attention overlay or obstacle marker is ever shown.
     */
    private boolean isPassbyRequired = false;
    private boolean attentionDistanceShapeVisible = false;
    /**
     * Markers created by the last updateObstacleShapes run, kept so the next run can remove
     * exactly those from this group before adding new ones.
     */
    private List<AbstractShape> obstacleShapes = new ArrayList<>();
    private MineGraphAgent mineGraphAgent;

    protected M transportUnit;

    /**
     * Delegates with no extractor bunker supplier, so fillInternalGroupShape receives null and
     * subclasses have to accept that.
     */
    public EquipmentShape(M transportUnit, Supplier<Boolean> detailedAnimation) {
        this(transportUnit, detailedAnimation, null);
    }

    public EquipmentShape(M transportUnit, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        // The outer group stays at the origin, so shapes added directly to it, such as the
        // attention overlays and obstacle markers, are placed at the map points their suppliers
        // return.
        super(() -> new Point(0, 0));
        this.transportUnit = transportUnit;
        // Tracks the equipment each frame; the rotation is PI minus the heading, so a heading of 0
        // gives a turn of PI and a heading of PI gives none.
        var gr = new GroupShape(() -> transportUnit.getCurrentAnimationPoint());
        gr.withRotationAngle(() -> Math.PI - transportUnit.getCurrentAnimationHeading());
        // Coarse view: a dot with size argument 4 kept at fixed scale 1, shown only while detailed
        // animation is off.
        gr.withShape(new CircleShape(() -> new Point(0, 0), () -> 4.0).withVisibility(() -> !detailedAnimation.get()).withFixedScale(1));

        // The offset is the drawing point (30, 85) times sizeScale, e.g. (-3, -8.5) at the default
        // 0.1, the same factor the scale converter applies to the children's scale.
        var internalGroupShape = new GroupShape(() -> new Point(-30 * sizeScale, -85 * sizeScale));
        internalGroupShape.withVisibility(detailedAnimation);
        internalGroupShape.withScaleConverter(scale -> scale * sizeScale);
        // Runs during construction, so fields declared in a subclass are not initialized yet, and
        // mineGraphAgent and isPassbyRequired are still unset at this point.
        fillInternalGroupShape(internalGroupShape, detailedAnimation, extractorBunker);

        gr.withShape(internalGroupShape);
        withShape(gr);

        // Requires the equipment to carry a MobileEquipmentFeature; the agent is kept for the
        // in-graph check and for obstacle lookups.
        mineGraphAgent = transportUnit.getFeature(MobileEquipmentFeature.class).getGraphAgent();
        isPassbyRequired = mineGraphAgent.isPassbyRequired();

        // Hides the equipment drawing while the agent is outside the graph; the overlays added
        // next sit in the outer group and are not tied to this check.
        gr.withVisibility(() -> mineGraphAgent.isInGraph());

        addAttentionDistance(transportUnit);
    }

    /**
     * Adds three overlays, each visible only while both flags are true: a red circle whose size
     * argument is twice the agent's attention distance, a green stretch of the attention path from
     * its start to the safe distance at zero speed, and the whole attention path in red. Each
     * value is fetched again from the feature on every evaluation, so the overlays follow the
     * agent as it moves.
     */
    private void addAttentionDistance(M transportUnit) {
        withShape(new CircleShape(
                () -> true,
                () -> transportUnit.getCurrentAnimationPoint(),
                () -> transportUnit.getFeature(MobileEquipmentFeature.class).getGraphAgent().getAttentionDistance() * 2,
                () -> Color.red,
                () -> 1.0,
                () -> null
        ).withVisibility(() -> attentionDistanceShapeVisible && isPassbyRequired));

        //to highlight the safe distance in the attention distance
        withShape(new PolylineShape(
                (Supplier<Polyline>) () -> transportUnit.getFeature(MobileEquipmentFeature.class).getGraphAgent().getAnimationAttentionPath().getPolyline()
                        .getSubPolylineByAbsoluteOffsets(0.0, transportUnit.getFeature(MobileEquipmentFeature.class).getGraphAgent().getSafeDistanceArZeroSpeed())
        ).withLineColor(Color.GREEN).withLineWidth(3).withVisibility(() -> attentionDistanceShapeVisible && isPassbyRequired));

        //to highlight the whole attention distance
        withShape(new PolylineShape(
                (Supplier<Polyline>) () -> transportUnit.getFeature(MobileEquipmentFeature.class).getGraphAgent().getAnimationAttentionPath().getPolyline()
        ).withLineColor(Color.red).withLineWidth(2).withVisibility(() -> attentionDistanceShapeVisible && isPassbyRequired));
    }

    /**
     * Does nothing unless both flags are true; markers from an earlier run then stay in the group,
     * but their visibility reads the attention flag, so they hide when it is off. Which obstacles
     * get markers is fixed when this runs, while their positions are re-read every frame, so
     * callers must run it again when the obstacle records change.
     */
    public void updateObstacleShapes() {
        if (isPassbyRequired && attentionDistanceShapeVisible) {
            // Removing before clearing matters: clearing first would leave the old markers drawn
            // with no reference left to remove them.
            obstacleShapes.forEach(sh -> removeShape(sh));
            obstacleShapes.clear();
            GraphEnvironment graphEnvironment = mineGraphAgent.getGraphEnvironment();
            // Markers are rebuilt only when the environment is a MineRoadsEnvironment holding a
            // record for this agent; otherwise the old markers are already gone and nothing
            // replaces them.
            if (graphEnvironment instanceof MineRoadsEnvironment mineRoadsEnvironment) {
                var obstacleRecord = mineRoadsEnvironment.getAgentsToObstacleRecords().get(mineGraphAgent);
                if (obstacleRecord != null) {
                    // Green 10 by 10 marker on the agent ahead, added only if the record names
                    // one.
                    if (obstacleRecord.aheadObstacleAgentDistance().first != null) {
                        var shape = new RectangleShape(
                                () -> attentionDistanceShapeVisible,
                                () -> obstacleRecord.aheadObstacleAgentDistance().first.getCurrentAnimationPoint(),
                                () -> (double) 10,
                                () -> (double) 10,
                                () -> 1.0,
                                () -> Color.green,
                                () -> Color.green);
                        obstacleShapes.add(shape);
                        withShape(shape);
                    }

                    // One yellow marker per intersecting record, placed on that record's other
                    // agent; an empty list adds none.
                    for (MineRoadsEnvironment.IntersectingRecord intersectingRecord : obstacleRecord.intersectingRecords()) {
                        var shape = new RectangleShape(
                                () -> attentionDistanceShapeVisible,
                                () -> intersectingRecord.otherAgent().getCurrentAnimationPoint(),
                                () -> (double) 10,
                                () -> (double) 10,
                                () -> 1.0,
                                () -> Color.yellow,
                                () -> Color.yellow);
                        obstacleShapes.add(shape);
                        withShape(shape);
                    }

                    // Red marker at the stop position; drawing it requires the pair's first
                    // element to be a GeometricGraphPosition, since it is cast to get a point.
                    if (obstacleRecord.stopPositionDistance() != null) {
                        var shape = new RectangleShape(
                                () -> attentionDistanceShapeVisible,
                                () -> ((GeometricGraphPosition) obstacleRecord.stopPositionDistance().first()).getPoint(),
                                () -> (double) 10,
                                () -> (double) 10,
                                () -> 1.0,
                                () -> Color.red,
                                () -> Color.red);
                        obstacleShapes.add(shape);
                        withShape(shape);
                    }
                }
            }
        }
    }

    /**
     * Setting the flag also rebuilds the markers, so turning it on shows the obstacles as they are
     * now; turning it off leaves the markers in the group, hidden.
     */
    public void setAttentionDistanceShapeVisible(boolean attentionDistanceShapeVisible) {
        this.attentionDistanceShapeVisible = attentionDistanceShapeVisible;
        updateObstacleShapes();
    }

    /**
     * Subclasses add the detailed drawing in unscaled drawing units to the given group, which is
     * already offset, scaled by sizeScale and shown only in detailed mode; extractorBunker may be
     * null.
     */
    protected abstract void fillInternalGroupShape(GroupShape groupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker);

    /**
     * Uses lineColor for both outline and fill, with line width 1.
     */
    public static void withCircleShape(GroupShape groupShape, Supplier<Boolean> visible, Supplier<Point> center, Supplier<Double> diameter, Supplier<Color> lineColor) {
        groupShape.withShape(new CircleShape(visible, center, diameter, lineColor, () -> 1d, lineColor));
    }

    /**
     * The fill colour also becomes the outline colour, with line width 1.
     */
    public static void withRectangleShape(GroupShape groupShape, Supplier<Boolean> visible, Supplier<Point> topLeftCorner,
                                          Supplier<Double> width, Supplier<Double> length, Supplier<Color> fillColor) {
        groupShape.withShape(new RectangleShape(visible, topLeftCorner, width, length, () -> 1d,
                fillColor, fillColor));
    }

    /**
     * Uses a rounding radius of 1.
     */
    public static void withRoundedRectangleShape(GroupShape groupShape, Supplier<Boolean> visible, Supplier<Point> topLeftCorner,
                                                 Supplier<Double> width, Supplier<Double> length, Supplier<Color> fillColor) {
        withRoundedRectangleShape(groupShape, visible, topLeftCorner, width, length, fillColor, () -> 1d);
    }

    /**
     * Uses line width 1, and the outline takes the fill colour.
     */
    public static void withRoundedRectangleShape(GroupShape groupShape, Supplier<Boolean> visible, Supplier<Point> topLeftCorner,
                                                 Supplier<Double> width, Supplier<Double> length, Supplier<Color> fillColor,
                                                 Supplier<Double> roundingRadius) {
        withRoundedRectangleShape(groupShape, visible, topLeftCorner, width, length, () -> 1d,
                fillColor, fillColor, roundingRadius);
    }

    /**
     * Every other rounded rectangle overload ends up here.
     */
    public static void withRoundedRectangleShape(GroupShape groupShape, Supplier<Boolean> visible, Supplier<Point> topLeftCorner,
                                                 Supplier<Double> width, Supplier<Double> length, Supplier<Double> lineWidth,
                                                 Supplier<Color> lineColor, Supplier<Color> fillColor, Supplier<Double> roundingRadius) {
        groupShape.withShape(new RoundedRectangleShape(visible, topLeftCorner, width, length, lineWidth,
                lineColor, fillColor, roundingRadius));
    }

}
