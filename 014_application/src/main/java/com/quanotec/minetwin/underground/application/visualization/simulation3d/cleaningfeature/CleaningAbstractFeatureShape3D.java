/*
 * Base group shape for stope features in the cleaning view, holding the shared slab sizes and the
 * mappings used for colours. createPolylineWithHorizontalCylinders builds its child shapes lazily
 * inside the group's point supplier. The first time the point is requested and the feature
 * polyline has non-zero length, it adds a circle at each distributed position and then a
 * translucent slab along the feature. Two flags make each step run only once, and the slab is
 * never added before the circles.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.animation.lwjgl3d.LWJGLUtils;
import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.Circle3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class CleaningAbstractFeatureShape3D extends GroupShape {

    /**
     * Subclasses use these width and height pairs as slab sizes. heightBottomPartStope also serves
     * as the Z offset that places upper slabs on top of the bottom slab.
     */
    protected double widthBottomPartStope = 6;
    protected double heightBottomPartStope = 5;
    protected double widthStope = 5;
    protected double heightStope = 5;
    protected double widthContourStope = 4.8;
    protected double heightContourStope = 4.8;
    protected double widthFeature = 5.2;
    protected double heightFeature = 5.2;
    /**
     * Set once the circles exist; together with initializePolyline it keeps the lazy setup to a
     * single run.
     */
    protected boolean initializeCylinders = false;
    protected boolean initializePolyline = false;
    /**
     * Position returned by the point supplier installed in createPolylineWithHorizontalCylinders.
     */
    protected Point point = new Point();
    protected IMappings mappings;

    public CleaningAbstractFeatureShape3D(Point p, IMappings mappings) {
        super(() -> p);
        this.mappings = mappings;
    }

    protected <R extends ProcessingMiningFrontFeature> void createPolylineWithHorizontalCylinders(R feature, double wellsCount, Function<R, Double> getCompletedWellsCount) {
        Color transparetnGrey = new Color(0.8f, 0.8f, 0.8f, 0.8f);
        Segment seg = feature.getMiningFront().getPolyline().getFirstSegment();
        // The direction is taken once from the mining front's first segment, at call time, and is
        // reused when the circles are laid out.
        Point direction = seg.getEndPoint().minus(seg.getBeginPoint());

        /**Cylinders**/
        withPoint((Supplier<Point>) () -> {
            if (!initializeCylinders) {
                // If the feature polyline is empty, nothing is created and the check repeats on
                // the next request.
                if (feature.getPolyline().getLength() != 0.0) {
                    List<Point3D> coords = LWJGLUtils.distributionPointsOnHorizontalArea(direction, 20, 0.3, widthFeature, feature.getPolyline().getLength());
                    for (Point3D p : coords) {
                        Circle3DShape circle = new Circle3DShape(
                                () -> true,
                                () -> {
                                    Segment s = feature.getPolyline().getFirstSegment();
                                    if (s != null) {
                                        // Circle positions are offsets from the current start of
                                        // the feature polyline, so they follow it if it changes.
                                        // With no segment they fall back to the origin.
                                        return new Point(s.getBeginPoint().getX() + p.getX(), s.getBeginPoint().getY() + p.getY());
                                    }
                                    return new Point();
                                },
                                () -> 0.3,
                                () -> transparetnGrey,
                                () -> 0.05,
                                () -> Color.blue,
                                () -> 1.0,
                                () -> p.getZ() + heightFeature + feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
                        // The fill level is the ratio of getCompletedWellsCount over wellsCount,
                        // evaluated on each request. For example, 3 of 10 gives 0.3, and a
                        // wellsCount of 0 yields a non-finite double instead of an exception.
                        circle.withInsideHeight(() -> getCompletedWellsCount.apply(feature) / wellsCount);
                        this.addShape(circle);

                    }
                    initializeCylinders = true;
                }
            }
            // Runs in the same call that created the circles, so the slab is added right after
            // them.
            if (initializeCylinders && !initializePolyline) {
                PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
                        () -> feature.getMiningFront().isAvailable(),
                        () -> feature.getPolyline(),
                        () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.6),
                        () -> widthFeature,
                        () -> AbstractShape.ArrowPresence.NONE,
                        () -> 6.0));
                // Begin and end Z follow the path at the feature offsets, raised by
                // heightBottomPartStope so this slab sits on the bottom slab.
                polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
                polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
                polylineShape3D.withHeight(() -> heightFeature);
                this.addShape(polylineShape3D);
                initializePolyline = true;
            }
            return point;
        });
    }
}
