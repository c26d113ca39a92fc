/*
 * Draws a mining block in 2D from three kinds of child shapes: a colored polyline for each active
 * feature of the block's control feature, an orange outline of the whole block, and the block's
 * name laid along its outline. The feature lines and the orange outline use opposite availability
 * tests. An available block therefore shows its feature lines and an unavailable one shows only
 * the orange outline. Every value is read through a supplier, so changes to availability, feature
 * polylines or colors appear on redraw.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.SegmentShape;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.application.visualization.BlockVisualizationSettings;
import com.quanotec.utils.Colors;

import java.util.function.Supplier;

public class BlockShape extends SegmentShape {
    public BlockShape(MiningFront block, Supplier<Boolean> visibility) {
        ControlFeature<?> controlFeature = block.getFeature(ControlFeature.class);
        // The loop runs once, at construction, so only features active at that moment get a line.
        // A feature activated later is never drawn.
        for (ActiveMiningFrontFeature activeFeature : controlFeature.getActiveFeatures()) {
            // A feature line is also hidden while its polyline is null, which keeps the shape from
            // drawing a feature that has no geometry yet.
            addShape(
                    new PolylineShape(
                            () -> block.isAvailable() && activeFeature.getPolyline() != null,
                            () -> activeFeature.getPolyline(),
                            () -> BlockVisualizationSettings.getFeatureColor(activeFeature),
                            () -> 3d,
                            () -> AbstractShape.ArrowPresence.NONE,
                            () -> 0d)
            );
        }
        addShape(new PolylineShape(
                () -> !block.isAvailable(),
                () -> block.getPolyline(),
                () -> Colors.orange,
                () -> 3d,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0d));

        // The group sits at the midpoint of the segment from getTextSegment and is rotated by the
        // negated segment heading minus a quarter turn. The text is drawn at the group origin, so
        // this position and rotation alone place it. The segment is computed twice per redraw,
        // once for each supplier.
        addShape(new GroupShape(
                visibility,
                () -> getTextSegment(block.getPolyline(), 10, 0).getPointOnLineByRelativeOffset(0.5),
                () -> -getTextSegment(block.getPolyline(), 10, 0).getHeading() - Math.PI / 2
        ).withShape(
                new TextShape(() -> new Point(0, 0), () -> block.getName())
                        .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                        .withFontSize(() -> 6)
                        .withVisibility(visibility)
        ));
    }
}
