/*
 * Draws a wait-dependency stope feature using the base class's shared createLogicShape block. It
 * passes the dependency-waiting colour with the drilling fill, and the feature counts as active in
 * any state except INACTIVE.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;

public class CompositeWaitDependencyLogicShape extends CompositeAbstractLogicShape<WaitDependencyFeature> {

    public CompositeWaitDependencyLogicShape(MiningFront stope, WaitDependencyFeature waitDependencyFeature, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel, double gapBetweenBoldAndFill, double heightRockInPixel) {
        // The y coordinate is negated. The active check uses WaitDependencyFeature's own State
        // type.
        super(() -> new Point(startX, -startY),
                stope,
                waitDependencyFeature,
                heightRockInPixel,
                lengthStopeInPixel,
                heightStopeInPixel,
                gapBetweenBoldAndFill,
                () -> waitDependencyFeature.currentState() != WaitDependencyFeature.State.INACTIVE);

        // The flags differ from the vertical drilling shape, which passes true for both.
        createLogicShape(ColorScheme.WAITING_FOR_DEPENDENCY,
                ColorScheme.drilling_fill,
                true,
                false);
    }
}
