/*
 * Registers half-transparent 3D polylines for a mining-front block with the view. There is one for
 * each active mining-front feature, shown while the block is available, and one orange polyline
 * shown while it is not. Every value is passed as a supplier, so each shape reads the block's
 * current state rather than a copy taken here.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.application.visualization.BlockVisualizationSettings;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.FrontControlBlockFeature;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;

public class BlockShape3D {

    public BlockShape3D(
            LWJGL3DSimulationView view,
            MiningFront front) {

        // The cast goes through Object so it compiles for any MiningFront; at run time it throws
        // ClassCastException unless the front is a Block.
        Block block = (Block) (Object) front;
        if (block.hasFeature(FrontControlBlockFeature.class)) {
            FrontControlBlockFeature feature = block.getFeature(FrontControlBlockFeature.class);
            // Shapes are created only for the features returned while this constructor runs;
            // features that become active later get no shape.
            for (ActiveMiningFrontFeature activeFeature : feature.getActiveFeatures()) {
                // Hidden when the feature has no polyline or the block is unavailable, so it never
                // shows at the same time as the orange polyline below.
                PolylineShape roadLineShape = new PolylineShape(
                        () -> block.isAvailable() && activeFeature.getPolyline() != null,
                        () -> activeFeature.getPolyline(),
                        () -> Colors.addTransparency(BlockVisualizationSettings.getFeatureColor(activeFeature), 0.5),
                        () -> block.getWidth(),
                        () -> AbstractShape.ArrowPresence.NONE,
                        () -> 0.0);
                PolylineShape3D polylineShape = new PolylineShape3D(roadLineShape);
                // The Z runs from the path's source Z at the start of the polyline to its
                // destination Z at the end, and the block's height is passed as the shape height.
                polylineShape.withBeginZ(() -> block.getPath().getSourceZ());
                polylineShape.withEndZ(() -> block.getPath().getDestZ());
                polylineShape.withHeight(() -> block.getHeight());
                polylineShape.withCullFace(() -> false);
                view.addShape(polylineShape);
            }
        }

        // Shows the block's own polyline in half-transparent orange only while the block is
        // unavailable, the opposite of the feature polylines' condition.
        PolylineShape roadLineShape = new PolylineShape(
                () -> !block.isAvailable(),
                () -> block.getPolyline(),
                () -> Colors.addTransparency(Colors.orange, 0.5),
                () -> block.getWidth(),
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0);
        PolylineShape3D polylineShape = new PolylineShape3D(roadLineShape).withCullFace(() -> false);
        polylineShape.withBeginZ(() -> block.getPath().getSourceZ());
        polylineShape.withEndZ(() -> block.getPath().getDestZ());
        polylineShape.withHeight(() -> block.getHeight());
        view.addShape(polylineShape);
    }
}
