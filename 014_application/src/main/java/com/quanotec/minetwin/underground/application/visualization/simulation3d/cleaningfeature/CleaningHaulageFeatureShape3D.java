/*
 * Shows a haulage feature as two slabs that split the feature polyline by the bunker's fill ratio,
 * contents over capacity. The part from the start up to ratio × length uses the mapped feature
 * colour; the rest is translucent light grey. Both slabs share the boundary height from
 * getRelativeOffsetByCapacityBunker. For a length of 40 and a ratio of 0.25, the coloured slab
 * covers 0 to 10 and the grey one covers 10 to 40.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.Colors;

public class CleaningHaulageFeatureShape3D extends CleaningAbstractFeatureShape3D {

    /**
     * Kept for getRelativeOffsetByCapacityBunker, which needs the feature outside the constructor.
     */
    private HaulageStopeFeature feature;

    public CleaningHaulageFeatureShape3D(HaulageStopeFeature feature, IMappings mappings) {
        super(new Point(0, 0), mappings);
        this.feature = feature;
        PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> feature.getMiningFront().isAvailable(),
                () -> {
                    Polyline poly = feature.getPolyline();
                    double length = poly.getLength();
                    // With zero capacity the grey slab covers the whole polyline and no division
                    // by capacity happens.
                    if (feature.getBunker().getCapacity() == 0)
                        return poly.getSubPolylineByAbsoluteOffsets(0, length);
                    else
                        return poly.getSubPolylineByAbsoluteOffsets(
                                length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()),
                                length);
                },
                () -> Colors.addTransparency(Colors.lightGrey, 0.5),
                () -> widthFeature,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        // Starts at the fill boundary so the grey slab continues where the coloured one ends.
        polylineShape3D.withBeginZ(() -> getRelativeOffsetByCapacityBunker());
        polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
        polylineShape3D.withHeight(() -> heightFeature);
        this.addShape(polylineShape3D);

        polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> feature.getMiningFront().isAvailable(),
                () -> {
                    Polyline poly = feature.getPolyline();
                    double length = poly.getLength();
                    // With zero capacity this slab shrinks to the empty range from 0 to 0.
                    if (feature.getBunker().getCapacity() == 0)
                        return poly.getSubPolylineByAbsoluteOffsets(0, 0);
                    else
                        return poly.getSubPolylineByAbsoluteOffsets(
                            0,
                            length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()));
                },
                () -> mappings.miningFrontFeaturesToColors().apply(feature),
                () -> widthFeature,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
        polylineShape3D.withEndZ(() -> getRelativeOffsetByCapacityBunker());
        polylineShape3D.withHeight(() -> heightFeature);
        this.addShape(polylineShape3D);
    }

    /**
     * Returns the path Z at the fill boundary plus heightBottomPartStope. The boundary is measured
     * from the feature's begin offset along the mining front; with zero capacity it is the begin
     * offset itself. Both slabs call this method, so their shared edge stays at one height.
     */
    private double getRelativeOffsetByCapacityBunker() {
        Polyline poly = feature.getPolyline();
        double length = poly.getLength();
        double res = 0.0;
        if (feature.getBunker().getCapacity() == 0)
            res = feature.getBeginOffset();
        else
            res =
                    feature.getBeginOffset() +
                            length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity());

        return feature.getMiningFront().getPath().getZAtOffset(res) + heightBottomPartStope;
    }

}
