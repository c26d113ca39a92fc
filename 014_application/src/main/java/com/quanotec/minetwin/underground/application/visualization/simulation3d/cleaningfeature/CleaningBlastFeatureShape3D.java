/*
 * Shows the blasting feature of a stope as one slab along the feature polyline, visible while the
 * mining front is available. The slab sits at the path height of the feature's begin and end
 * offsets, raised by heightBottomPartStope. It uses the mapped feature colour with transparency
 * 0.0.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.utils.Colors;

public class CleaningBlastFeatureShape3D extends CleaningAbstractFeatureShape3D {

    public CleaningBlastFeatureShape3D(BlastStopeFeature feature, IMappings mappings) {
        super(new Point(0, 0), mappings);

        /**Blasting**/
        PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
                () -> feature.getMiningFront().isAvailable(),
                () -> feature.getPolyline(),
                () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0),
                () -> widthFeature,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0));
        polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
        polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
        polylineShape3D.withHeight(() -> heightFeature);
        // Face culling is off, so the slab's faces stay visible from behind as well as from the
        // front.
        polylineShape3D.withCullFace(() -> false);
        this.addShape(polylineShape3D);
    }

}
