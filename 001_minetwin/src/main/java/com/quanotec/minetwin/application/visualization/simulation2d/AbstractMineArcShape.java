/*
 * Draws one road arc of the mine graph as a set of shapes: a polyline for each passable polyline,
 * a rotated arc-length label, and optionally a scaled-length label and a speed-limit sign at the
 * middle of each polyline. Colour, thickness, visibility and label text are given as suppliers, so
 * they are computed from the arc, the display toggles and the shared speed and haulage statistics
 * when called, not at construction. The constructor fixes the geometry and the set of shapes once.
 * Subclasses extend SegmentShape behaviour and may override haveSpeedLimit and getTextAngle.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public abstract class AbstractMineArcShape extends SegmentShape {
    /**
     * Midpoint of the congestion scale, where congestion is one minus the arc's relative
     * loaded-transporter speed factor: below it the colour blends from no to average congestion,
     * from it upward from average to high.
     */
    private static final double AVERAGE_SPEED_THRESHOLD = 0.5;

    private RoadArc arc;

    /**
     * Statistics are fetched lazily through suppliers; haulageMassStats gives the min and max used
     * to normalise this arc's haulage mass, and both suppliers are exposed through getters.
     */
    private Supplier<DoubleSummaryStatistics> transporterSpeedStats;
    private Supplier<DoubleSummaryStatistics> haulageMassStats;

    private static final double MAX_HAULAGE_VOLUME_THICKNESS = 15.0;
    /**
     * Inner radius of the speed-limit sign; it also sets the minimum arc length for a sign (twice
     * the radius, 20) and the extra upward shift of the scaled-length label.
     */
    private double circleRadious = 10.0;
    /**
     * One entry per passable polyline, filled in the constructor before addCustomLengthShape and
     * addSpeedLimitShape walk it to place a label or sign on each.
     */
    private List<PolylineShape> polylineShapes = new ArrayList<PolylineShape>();


    public AbstractMineArcShape(
            RoadArc arc,
            Supplier<Boolean> arcVisibility,
            Supplier<Boolean> textVisible,
            Supplier<Boolean> showCongestion,
            Supplier<Boolean> showHaulageVolumes,
            Supplier<DoubleSummaryStatistics> transporterSpeedStats,
            Supplier<DoubleSummaryStatistics> haulageMassStats) {
        this.arc = arc;
        this.transporterSpeedStats = transporterSpeedStats;
        this.haulageMassStats = haulageMassStats;

        for (Polyline passablePolyline : arc.getPassablePolylines()) {
            // Thickness example: with overtaking forbidden and haulage volumes shown at a haulage
            // thickness of 7.5, width is 2 + 2 + 7.5 = 11.5; either colour gets 0.1 transparency,
            // arrows appear only on one-way arcs, and dashing marks a forward arc with a custom
            // length.
            PolylineShape polyline = new PolylineShape(() -> arcVisibility.get(), () -> passablePolyline,
                    //Color can be modified by arc congestion or no-data factor
                    () -> Colors.addTransparency((showCongestion.get()) ? getCongestionColor() : ColorScheme.ROAD_HEATMAP_NO_DATA, 0.1),
                    //Thickness depends on whether overtaking is allowed, and is increased by haulage volumes if the
                    // corresponding option is checked
                    () -> 2 + ((arc.isMovingOvertakingAllowed()) ? 0 : 2) + ((showHaulageVolumes.get()) ? getHaulageMassThickness() : 0),
                    () -> (arc.isBidirectional()) ? AbstractShape.ArrowPresence.NONE : AbstractShape.ArrowPresence.FORWARD, () -> 5.0).withDashed(
                    arc.getForwardArc().haveCustomLength());
            polylineShapes.add(polyline);
            this.addShape(polyline);
        }
        // The label position and base heading are taken once from the arc's full polyline, so
        // later only the length text and visibility change; the heading goes through getTextAngle
        // to keep the text from facing left.
        Segment textSegment = getTextSegment(arc.getPolyline(), 10, 5);
        Point textCenterPoint = textSegment.getPointOnLineByRelativeOffset(0.5);

        //Arc length label, rotated along the arc
        this.addShape(new GroupShape(
                () -> textVisible.get() && arcVisibility.get(),
                () -> textCenterPoint,
                () -> getTextAngle(-textSegment.getHeading() + Math.PI / 2))
        .withShape(
                new TextShape(() -> new Point(0, 0), () -> Formats.getDefaultFormats().twoDecimals(arc.getActualLength()))
                        .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                        .withFontSize(() -> 5)
                        .withFontColor(() -> Colors.darkGray)));

        if (arc.getForwardArc().haveCustomLength())
            addCustomLengthShape();

        if (haveSpeedLimit()) {
            addSpeedLimitShape();
        }
    }

    /**
     * Normalises the angle into [0, 2π) and turns any angle in (π/2, 3π/2] by half a turn; for
     * example -π/2 becomes 3π/2 and then π/2, π becomes 0, and angles above 3π/2 are returned
     * unchanged.
     */
    protected double getTextAngle(double lineAngle) {
        double angle = ((lineAngle % (2 * Math.PI)) + (2 * Math.PI)) % (2 * Math.PI);
        if (angle > Math.PI / 2 &&
                angle <= 3 * Math.PI / 2)
            angle -= Math.PI;

        return angle;
    }

    /**
     * Adds a grey label with the forward arc's scaled length, rounded and followed by M_SUFFIX, at
     * the middle of each passable polyline, rotated along the segment that holds that midpoint.
     */
    private void addCustomLengthShape() {
        for (PolylineShape polylineShape : polylineShapes) {
            GroupShape group = new GroupShape();
            Polyline internalPolyline = polylineShape.getPolyline();
            String text = Formats.getDefaultFormats().noDecimals(arc.getForwardArc().getScaledLength()) +
                    MineTwinMessages.messages().M_SUFFIX;
            Font font = new Font(10);
            // we should have a text to determine it's bounds
            Pair<Double, Double> sizeText = getSizeText(text, font);
            Point p = internalPolyline.getPointByAbsoluteOffset(internalPolyline.getLength() / 2);

            Pair<Point, Integer> pair = internalPolyline.getPointAndSegmentIndexByAbsoluteOffset(internalPolyline.getLength() / 2);
            Segment seg = internalPolyline.getSegments().get(pair.second);
            double widthRec = sizeText.first * 1.3;
            double heightRec = 4;
            group.withPoint(p);
            group.withRotationAngle(getTextAngle(-seg.getHeading() + Math.PI / 2));
            // The label sits 2 units above the midpoint, or 2 + 10/2 + 2 = 9 units when a
            // speed-limit sign is drawn at the same point, so the two do not overlap.
            group.addShape(new TextShape(text)
                    .withPoint(new Point(0, -2 -(haveSpeedLimit() ? circleRadious / 2 + 2 : 0)))
                    .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                    .withFontSize(7)
                    .withFontColor(Color.gray));
            addShape(group);
        }
    }

    /**
     * Measures text by building a JavaFX Text node with the given font and reading the width and
     * height of its local bounds.
     */
    private Pair<Double, Double> getSizeText(String text, Font font) {
        Text textWidth = new Text(text);
        textWidth .setFont(font);
        return new Pair<>(textWidth.getBoundsInLocal().getWidth(), textWidth.getBoundsInLocal().getHeight());
    }

    /**
     * Places a speed-limit sign, a red rim around a white disc with the limit in red, at the
     * middle of each passable polyline; unlike the length label it is not rotated.
     */
    private void addSpeedLimitShape() {
        for (PolylineShape polylineShape : polylineShapes) {
            GroupShape group = new GroupShape();
            Polyline internalPolyline = polylineShape.getPolyline();
            Point p = internalPolyline.getPointByAbsoluteOffset(internalPolyline.getLength() / 2);
            // Example: a maximum transport speed of 40000 gives 40; the division by 1000 is the
            // only unit change made here.
            double speed = arc.getForwardArc().getMaxSpeedTransport() / 1000;
            String text = Formats.getDefaultFormats().noDecimals(speed);
            int speedFont = 3;
            // Three or more digits do not fit the disc, so spaces are removed first and the text
            // is cut to its first two characters plus an ellipsis in a smaller font, e.g. 120
            // shows as 12...
            if(speed >= 100){
                text = text.replace(" ", "").substring(0, 2) + "...";
                speedFont = 2;
            }
            // A red disc of radius 12 and a white disc of radius 10 share the centre, leaving a
            // red rim 2 wide; both outlines are fully transparent.
            group.addShape(new CircleShape(new Point(0, 0), circleRadious + 2, Color.red)
                    .withFillColor(Color.red)
                    .withLineColor(new Color(0, 0, 0, 0)));
            group.addShape(new CircleShape(new Point(0, 0), circleRadious, Color.white)
                    .withFillColor(Color.white)
                    .withLineColor(new Color(0, 0, 0, 0)));
            group.addShape(new TextShape(text)
                    .withPoint(new Point(0, 0))
                    .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                    .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                    .withFontSize(speedFont)
                    .withFontColor(Color.red));
            group.withPoint(p);
            addShape(group);
        }
    }

    /**
     * True only when the forward arc's maximum speed is below Double.MAX_VALUE, which stands for
     * no limit, and the arc is longer than one sign diameter (20), so short arcs never get a sign.
     */
    protected boolean haveSpeedLimit() {
        if (Compare.lessThan(arc.getForwardArc().getMaxSpeedTransport(), Double.MAX_VALUE)
                && arc.getLength() > circleRadious * 2)
            return true;
        return false;
    }

    public Supplier<DoubleSummaryStatistics> getTransporterSpeedStats() {
        return transporterSpeedStats;
    }

    public Supplier<DoubleSummaryStatistics> getHaulageMassStats() {
        return haulageMassStats;
    }

    /**
     * Returns the no-data colour when the speed factor is NaN. Example: factor 0.8 gives
     * congestion 0.2 and fraction 0.4 between no and average congestion; factor 0.2 gives 0.8 and
     * fraction 0.6 between average and high.
     */
    private Color getCongestionColor() {
        double relativeTransportersSpeedFactor = arc.getRelativeLoadedTransportersSpeedFactor();
        if (Double.isNaN(relativeTransportersSpeedFactor))
            return ColorScheme.ROAD_HEATMAP_NO_DATA;
        else {
            double congestionFactor = 1.0 - relativeTransportersSpeedFactor;
            if (congestionFactor < AVERAGE_SPEED_THRESHOLD)
                return Colors.interpolateColor(congestionFactor / AVERAGE_SPEED_THRESHOLD,
                        ColorScheme.ROAD_HEATMAP_NO_CONGESTION, ColorScheme.ROAD_HEATMAP_AVERAGE_CONGESTION);
            else
                return Colors.interpolateColor((congestionFactor - AVERAGE_SPEED_THRESHOLD) / AVERAGE_SPEED_THRESHOLD,
                        ColorScheme.ROAD_HEATMAP_AVERAGE_CONGESTION, ColorScheme.ROAD_HEATMAP_HIGH_CONGESTION);
        }
    }

    /**
     * Zero when the arc has had no runs; otherwise scales up to 15 by the arc's haulage mass
     * relative to the shared min and max, e.g. mass 300 with min 100 and max 500 passes 200 and
     * 400 to Utils.zidz.
     */
    private double getHaulageMassThickness() {
        if (arc.getTotalRunsCount() == 0)
            return 0;
        else
            return MAX_HAULAGE_VOLUME_THICKNESS *
                    Utils.zidz(arc.getTotalHaulageMass() - haulageMassStats.get().getMin(),
                            haulageMassStats.get().getMax() - haulageMassStats.get().getMin());
    }
}
