/*
 * Builds drawable layers from tiles that are already in SurfaceRasterService's cache, for the
 * scenario's visible surface records. It never starts rasterization. Both public entry points
 * share addTilesFromCache and differ only in how a tile origin becomes a point. The editor layer
 * uses world coordinates unchanged, while the animation layer negates Y and applies an offset.
 */
package com.quanotec.minetwin.application.surfaces;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SurfaceTileLayerBuilder {

    private final SurfaceRasterService rasterService;

    public SurfaceTileLayerBuilder(SurfaceRasterService rasterService) {
        this.rasterService = rasterService;
    }

    public GroupShape buildEditorTileLayerFromCache(Scenario scenario, Display display) {
        GroupShape group = new GroupShape();
        addTilesFromCache(group, scenario, display, SurfaceTileLayerBuilder::mapEditorTileOrigin);
        return group;
    }

    public void addAnimationTilesFromCache(
            GroupShape group, Scenario scenario, Display display, double shiftX, double shiftY) {
        addTilesFromCache(
                group,
                scenario,
                display,
                tile -> mapAnimationTileOrigin(tile, shiftX, shiftY, tile.image().getHeight()));
    }

    /**
     * Tiles that are missing from the cache are simply absent until a later rebuild.
     */
    private void addTilesFromCache(
            GroupShape group,
            Scenario scenario,
            Display display,
            Function<SurfaceRasterService.Tile, Point> originMapper) {
        if (scenario == null || group == null) return;
        for (SurfaceRecord record : LayoutLayerUtils.collectVisibleSurfaceRecords(scenario)) {
            // Visibility and origin are supplied lazily, so hiding a record takes effect on the
            // next draw without rebuilding. The SWT image is fixed when the shape is built.
            Supplier<Boolean> visible = () -> LayoutLayerUtils.isSurfaceRecordVisible(record);
            for (SurfaceRasterService.Tile tile : rasterService.getCachedTilesForRecord(record)) {
                // Empty tiles carry only a 1x1 placeholder and get no shape.
                if (!tile.hasVisiblePixels()) continue;
                Image swtImage = rasterService.getOrCreateSwtImage(display, tile);
                if (swtImage == null) continue;
                ImageShape shape =
                        new ImageShape(
                                visible,
                                () -> originMapper.apply(tile),
                                () -> swtImage);
                group.addShape(shape);
            }
        }
    }

    private static Point mapEditorTileOrigin(SurfaceRasterService.Tile tile) {
        return new Point(tile.originX(), tile.originY());
    }

    /**
     * Uses the tile's top edge and negates it, so the point is the tile's top-left corner in a
     * Y-down space. For example, originY 512, height 512 and shiftY 10 give -(1024) - 10 = -1034.
     */
    private static Point mapAnimationTileOrigin(
            SurfaceRasterService.Tile tile, double shiftX, double shiftY, int tileHeight) {
        return new Point(
                tile.originX() + shiftX,
                -(tile.originY() + tileHeight) - shiftY);
    }
}
