/*
 * Shows the rock of a stope as three stacked translucent slabs along its mining front. A bottom
 * slab covers the whole front. A top slab covers the stretch from the front's start to the
 * earliest begin offset among its haulage, blasting, charging and vertical drilling features. A
 * slightly shortened contour slab again spans the whole front. The four features are looked up
 * once here and read by the top slab's suppliers on every evaluation, so each must be present on
 * the mining front.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.Colors;

import java.util.ArrayList;
import java.util.List;

public class CleaningRockFeatureShape3D extends CleaningAbstractFeatureShape3D {

    public CleaningRockFeatureShape3D(RockStopeFeature feature, IMappings mappings) {
        super(new Point(0, 0), mappings);
        MiningFront stope = feature.getMiningFront();
        // Looked up once, so later changes to the front's set of features are not seen by these
        // shapes.
        HaulageStopeFeature haulageStopeFeature = stope.getFeature(HaulageStopeFeature.class);
        BlastStopeFeature blastStopeFeature = stope.getFeature(BlastStopeFeature.class);
        ChargingStopeFeature chargingStopeFeature = stope.getFeature(ChargingStopeFeature.class);
        VerticalDrillingStopeFeature drillingStopeFeature = stope.getFeature(VerticalDrillingStopeFeature.class);

        // bottom part figure
        PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> feature.getMiningFront().isAvailable(),
                () -> feature.getMiningFront().getPolyline(),
                () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.8),
                () -> widthBottomPartStope,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        // Z comes from the path at offset 0 and at the full polyline length, so the slab spans the
        // entire front.
        polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(0));
        polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getMiningFront().getPolyline().getLength()));
        polylineShape3D.withHeight(() -> heightBottomPartStope);
        this.addShape(polylineShape3D);

        // top part figure
        polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> feature.getMiningFront().isAvailable(),
                () -> {
                    // Uses the smallest begin offset of the four features. For example, offsets
                    // 12, 20, 15 and 30 cut the top slab at 12.
                    double minBeginOffset = Math.min(Math.min(haulageStopeFeature.getBeginOffset(), blastStopeFeature.getBeginOffset()), Math.min(drillingStopeFeature.getBeginOffset(), chargingStopeFeature.getBeginOffset()));
                    return stope.getPolyline().getSubPolylineByAbsoluteOffsets(0, minBeginOffset);
                },
                () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0),
                () -> widthStope,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        // Raised by heightBottomPartStope so the slab rests on the bottom one.
        polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
        polylineShape3D.withEndZ(
                () -> feature.getMiningFront().getPath().getZAtOffset(
                        Math.min(Math.min(haulageStopeFeature.getBeginOffset(), blastStopeFeature.getBeginOffset()), Math.min(drillingStopeFeature.getBeginOffset(), chargingStopeFeature.getBeginOffset()))) + heightBottomPartStope);
        polylineShape3D.withHeight(() -> heightStope);
        this.addShape(polylineShape3D);

        Segment seg = feature.getMiningFront().getPolyline().getFirstSegment();
        Point direction = seg.getEndPoint().minus(seg.getBeginPoint());
        // Unit vector of the first segment, used below to pull the last point back.
        Point normalizeDirection = new Point(direction.getX() / seg.getLength(), direction.getY() / seg.getLength());
        List<Point> newPoints = new ArrayList<>();
        List<Point> oldPoints = stope.getPolyline().getPoints();
        for (int i = 0; i < oldPoints.size(); i++) {
            // Only the last point moves, 0.2 back along the first segment's direction. With a
            // first segment from (0,0) to (10,0) and a last point at (30,0), that point becomes
            // (29.8,0).
            if (i == oldPoints.size() - 1) {
                Point oldLastPoint = oldPoints.get(i);
                newPoints.add(new Point(oldLastPoint.getX() - normalizeDirection.getX() * 0.2, oldLastPoint.getY() - normalizeDirection.getY() * 0.2));
            } else {
                newPoints.add(oldPoints.get(i));
            }
        }
        // Built once from the polyline at construction, so later changes to the front's geometry
        // do not reach this slab.
        Polyline newPolyline = new Polyline(newPoints);
        polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> stope.isAvailable(),
                () -> newPolyline,
                () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.7),
                () -> widthContourStope,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        // Stacked on the bottom slab like the top slab, but using the smaller contour width and
        // height.
        polylineShape3D.withBeginZ(() -> stope.getPath().getZAtOffset(0) + heightBottomPartStope);
        polylineShape3D.withEndZ(() -> stope.getPath().getZAtOffset(stope.getPolyline().getLength()) + heightBottomPartStope);
        polylineShape3D.withHeight(() -> heightContourStope);
        this.addShape(polylineShape3D);
    }

}
