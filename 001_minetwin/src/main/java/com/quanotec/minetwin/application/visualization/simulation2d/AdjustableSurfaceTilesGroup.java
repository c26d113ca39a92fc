/*
 * Group marked IAdjustableShape whose bounds cover only its visible children, shifted by the
 * group's own point.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.geometry.Point;

public class AdjustableSurfaceTilesGroup extends GroupShape implements IAdjustableShape {
    @Override
    public Bounds getBounds() {
        if (shapes.isEmpty())
            return new Bounds(0, 0, 0, 0);
        else {
            Bounds result = new Bounds().fillMax();
            Point shapePoint = getPoint();
            boolean hasVisible = false;
            for (AbstractShape shape : shapes) {
                if (shape.isVisible()) {
                    hasVisible = true;
                    Bounds shapeBounds = shape.getBounds();
                    result.minX = Math.min(result.minX, shapeBounds.minX + shapePoint.getX());
                    result.minY = Math.min(result.minY, shapeBounds.minY + shapePoint.getY());
                    result.maxX = Math.max(result.maxX, shapeBounds.maxX + shapePoint.getX());
                    result.maxY = Math.max(result.maxY, shapeBounds.maxY + shapePoint.getY());
                }
            }
            return hasVisible ? result : new Bounds(0, 0, 0, 0);
        }
    }
}
