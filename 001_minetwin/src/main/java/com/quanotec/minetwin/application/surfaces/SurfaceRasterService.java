/*
 * Turns triangulated surfaces into square ARGB image tiles, caches them, and hands out SWT images
 * made from them. listTileKeys covers the surface's bounding box with tile keys, and rasterizeTile
 * fills one tile by flat-shading every triangle whose area covers pixel centres. Tiles fill
 * tileCache lazily, either on the caller's thread through rasterizeRecord or on the thread pool
 * through requestTilesAsync and requestAllTilesAsync, whose callbacks are posted to the SWT
 * display. SWT images are built on demand into a second cache under the same keys. invalidate,
 * invalidateAll and dispose drop those keys and dispose the images.
 */
package com.quanotec.minetwin.application.surfaces;

import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import jakarta.inject.Inject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SurfaceRasterService {

    /**
     * Side of a tile in pixels and in world units, because one pixel spans one world unit. Tile
     * (2, -1) therefore covers X 1024..1535 and Y -512..-1.
     */
    public static final int TILE_SIZE = 512;
    /**
     * Ambient and diffuse add up to 1.0, so a shade factor always lies between 0.72 and 1.0.
     */
    private static final double AMBIENT_STRENGTH = 0.72;
    private static final double DIFFUSE_STRENGTH = 0.28;
    /**
     * Shades snap to four evenly spaced factors: 0.72, 0.8133, 0.9067 and 1.0.
     */
    private static final int SHADE_LEVELS = 4;
    private final GeoDataProvider geoDataProvider;

    /**
     * A null record passes a null path on to the provider.
     */
    private String resolvedPath(SurfaceRecord record) {
        return geoDataProvider.resolveSurfacePath(record != null ? record.getFilePath() : null);
    }

    /**
     * Keys compare on all four components, so the same tile coordinates under a different path
     * form a separate entry. recordId() falls back to "" and never returns null, so keys built
     * here pass the check.
     */
    private record TileKey(String recordId, int tileX, int tileY, String filePath) {
        TileKey {
            Objects.requireNonNull(recordId);
        }
    }

    /**
     * originX and originY are the world coordinates of pixel column 0 and of the bottom image row.
     * Empty tiles carry a 1x1 image with hasVisiblePixels false.
     */
    public record Tile(
            TileKey key,
            BufferedImage image,
            double originX,
            double originY,
            boolean hasVisiblePixels) {}

    /**
     * Written by pool workers and read by UI callers. computeIfAbsent rasterizes a missing key at
     * most once, and it stores nothing when the mapping returns null.
     */
    private final Map<TileKey, Tile> tileCache = new ConcurrentHashMap<>();

    /**
     * The service owns these images and disposes them when their keys are invalidated.
     */
    private final Map<TileKey, Image> swtImageCache = new ConcurrentHashMap<>();
    /**
     * Holds the latest async task per record id, so that a newer request or invalidate can cancel
     * it.
     */
    private final Map<String, Future<?>> pendingByRecord = new ConcurrentHashMap<>();
    /**
     * Uses half the processors, with a minimum of two threads.
     */
    private final ExecutorService executor =
            Executors.newFixedThreadPool(
                    Math.max(2, Runtime.getRuntime().availableProcessors() / 2));

    @Inject
    public SurfaceRasterService(GeoDataProvider geoDataProvider) {
        this.geoDataProvider = geoDataProvider;
    }

    /**
     * Only looks up the cache and never starts rasterization, so it returns null until the tile is
     * built.
     */
    public Tile getCachedTile(SurfaceRecord record, int tileX, int tileY) {
        if (record == null) return null;
        return tileCache.get(createKey(record, tileX, tileY));
    }

    /**
     * Scans the whole cache and matches on record id or on file path. Tiles cached under another
     * record with the same file are therefore included.
     */
    public Collection<Tile> getCachedTilesForRecord(SurfaceRecord record) {
        if (record == null) return List.of();
        String recordId = recordId(record);
        String filePath = record.getFilePath();
        List<Tile> result = new ArrayList<>();
        for (Tile tile : tileCache.values()) {
            if (recordId.equals(tile.key().recordId())
                    || (filePath != null && filePath.equals(tile.key().filePath()))) {
                result.add(tile);
            }
        }
        return result;
    }

    /**
     * Returns {minX, minY, maxX, maxY} as the union of the world rectangles of visible tiles. It
     * uses each image's real size, so clipped edge tiles count only as wide as they are. It
     * returns null when no tile qualifies.
     */
    public double[] getVisibleTileModelBounds(SurfaceRecord record) {
        if (record == null) return null;
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        boolean any = false;
        for (Tile tile : getCachedTilesForRecord(record)) {
            if (!tile.hasVisiblePixels() || tile.image() == null) continue;
            int width = tile.image().getWidth();
            int height = tile.image().getHeight();
            minX = Math.min(minX, tile.originX());
            minY = Math.min(minY, tile.originY());
            maxX = Math.max(maxX, tile.originX() + width);
            maxY = Math.max(maxY, tile.originY() + height);
            any = true;
        }
        if (!any || minX > maxX || minY > maxY) return null;
        return new double[] {minX, minY, maxX, maxY};
    }

    /**
     * Returns null without a live display. A cached image that was disposed elsewhere is rebuilt
     * and replaces the cache entry.
     */
    public Image getOrCreateSwtImage(Display display, Tile tile) {
        if (tile == null || tile.image() == null || display == null || display.isDisposed())
            return null;
        TileKey key = tile.key();
        Image cached = swtImageCache.get(key);
        if (cached != null && !cached.isDisposed()) return cached;
        Image image = SurfaceImageUtils.toSwtImage(display, tile.image());
        if (image == null) return null;
        // If a concurrent call stored a different live image in the meantime, that image is
        // disposed so that only one stays owned per key.
        Image previous = swtImageCache.put(key, image);
        if (previous != null && previous != image && !previous.isDisposed()) previous.dispose();
        return image;
    }

    /**
     * compute makes cancel-and-replace atomic per record, so at most one task per record is left
     * uncancelled. Cancelling interrupts the worker, and ensureTilesRasterized stops at its next
     * interrupt check.
     */
    public void requestTilesAsync(SurfaceRecord record, Runnable onTileReady) {
        if (record == null) return;
        String recordKey = recordId(record);
        pendingByRecord.compute(
                recordKey,
                (id, existing) -> {
                    if (existing != null && !existing.isDone()) existing.cancel(true);
                    return executor.submit(
                            () -> {
                                try {
                                    ensureTilesRasterized(record);
                                } catch (Throwable t) {
                                    System.out.println(
                                            "[SurfaceTiles] ERROR rasterizing "
                                                    + record.getFilePath()
                                                    + ": "
                                                    + t);
                                    t.printStackTrace();
                                }
                                // Runs after a failure or interruption too, so the UI can rebuild
                                // from whatever tiles are cached.
                                runOnUiThread(onTileReady);
                            });
                });
    }

    /**
     * Rasterizes the records one after another in a single pool task. The task is not stored in
     * pendingByRecord, so invalidate and invalidateAll do not cancel it. One failing record ends
     * the remaining batch, but the callback still runs.
     */
    public void requestAllTilesAsync(List<SurfaceRecord> records, Runnable onProgress) {
        if (records == null || records.isEmpty()) {
            // With nothing to do, the callback still fires so that callers always get their
            // rebuild.
            runOnUiThread(onProgress);
            return;
        }
        executor.submit(
                () -> {
                    try {
                        for (SurfaceRecord r : records) {
                            if (r != null) ensureTilesRasterized(r);
                        }
                    } catch (Throwable t) {
                        System.out.println("[SurfaceTiles] ERROR rasterizing batch: " + t);
                        t.printStackTrace();
                    }
                    runOnUiThread(onProgress);
                });
    }

    /**
     * Runs synchronously on the caller's thread. The task is started with an unknown amount of
     * work, cancellation is checked between tiles, and tiles that are already cached are skipped.
     */
    public void rasterizeRecord(SurfaceRecord record, IProgressMonitor monitor, String taskName) {
        if (record == null) return;
        if (monitor != null) monitor.beginTask(taskName != null ? taskName : "", -1);
        List<TileKey> keys = listTileKeys(record);
        for (TileKey key : keys) {
            if (monitor != null && monitor.isCanceled()) return;
            tileCache.computeIfAbsent(
                    key, k -> rasterizeTile(record, key.tileX(), key.tileY()));
        }
    }

    public void invalidate(SurfaceRecord record) {
        if (record == null) return;
        String id = recordId(record);
        String filePath = record.getFilePath();
        Predicate<TileKey> match =
                key ->
                        key.recordId().equals(id)
                                || (filePath != null && filePath.equals(key.filePath()));
        // The pending task is cancelled before the tiles are removed. Once cancelled, it stores
        // no further tiles.
        Future<?> pending = pendingByRecord.remove(id);
        // cancel(true) interrupts a running worker.
        if (pending != null) pending.cancel(true);
        // Removes tiles of this record and of any other record that shares the file path.
        tileCache.keySet().removeIf(match);
        disposeSwtImages(match);
    }

    public void invalidateAll() {
        tileCache.clear();
        disposeSwtImages(key -> true);
        // Only tracked per-record tasks are cancelled here.
        pendingByRecord.values().forEach(f -> f.cancel(true));
        pendingByRecord.clear();
    }

    public void dispose() {
        invalidateAll();
        // shutdownNow interrupts running workers, and the pool accepts no further tasks
        // afterwards.
        executor.shutdownNow();
    }

    /**
     * Matching entries are removed from the cache before disposal, and disposal itself goes
     * through disposeOnUiThread.
     */
    private void disposeSwtImages(Predicate<TileKey> match) {
        List<Image> toDispose = new ArrayList<>();
        Iterator<Map.Entry<TileKey, Image>> it = swtImageCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<TileKey, Image> entry = it.next();
            if (match.test(entry.getKey())) {
                toDispose.add(entry.getValue());
                it.remove();
            }
        }
        disposeOnUiThread(toDispose);
    }

    /**
     * Disposes at once when already on the display thread or when no display is left. Otherwise it
     * queues the disposal with asyncExec.
     */
    private static void disposeOnUiThread(List<Image> images) {
        if (images == null || images.isEmpty()) return;
        Runnable runnable = () -> images.forEach(img -> {
            if (img != null && !img.isDisposed()) img.dispose();
        });
        Display display = Display.getDefault();
        if (display == null || display.isDisposed()) {
            runnable.run();
            return;
        }
        if (display.getThread() == Thread.currentThread()) runnable.run();
        else display.asyncExec(runnable);
    }

    private void ensureTilesRasterized(SurfaceRecord record) {
        List<TileKey> keys = listTileKeys(record);
        for (TileKey key : keys) {
            // Stops between tiles once the task has been cancelled.
            if (Thread.currentThread().isInterrupted()) return;
            tileCache.computeIfAbsent(
                    key,
                    k -> {
                        Tile tile = rasterizeTile(record, key.tileX(), key.tileY());
                        // A tile finished after an interrupt is discarded, and returning null
                        // stores nothing. A cancelled task therefore never writes a tile that
                        // invalidate has already cleared.
                        return Thread.currentThread().isInterrupted() ? null : tile;
                    });
        }
    }

    /**
     * Floors each bound, so a surface spanning X -10..1030 gets tile columns -1..2, which is four
     * columns. A missing path or an invalid surface yields no keys.
     */
    private List<TileKey> listTileKeys(SurfaceRecord record) {
        if (record == null || record.getFilePath() == null || record.getFilePath().isEmpty())
            return List.of();
        Surface surface = geoDataProvider.getOrCreateSurface(resolvedPath(record));
        if (surface == null || !surface.isValid()) return List.of();
        int minTileX = (int) Math.floor(surface.getMinX() / TILE_SIZE);
        int maxTileX = (int) Math.floor(surface.getMaxX() / TILE_SIZE);
        int minTileY = (int) Math.floor(surface.getMinY() / TILE_SIZE);
        int maxTileY = (int) Math.floor(surface.getMaxY() / TILE_SIZE);
        List<TileKey> keys = new ArrayList<>();
        for (int tx = minTileX; tx <= maxTileX; tx++) {
            for (int ty = minTileY; ty <= maxTileY; ty++)
                keys.add(createKey(record, tx, ty));
        }
        return keys;
    }

    private TileKey createKey(SurfaceRecord record, int tileX, int tileY) {
        return new TileKey(recordId(record), tileX, tileY, record.getFilePath());
    }

    /**
     * Gives "id|path" when an identifier exists, so "A" with a null path becomes "A|". Without an
     * identifier it gives the path alone, or "" when the path is also missing.
     */
    private static String recordId(SurfaceRecord record) {
        String identifier = record.getIdentifier();
        String path = record.getFilePath();
        if (identifier != null && !identifier.isEmpty())
            return identifier + "|" + (path != null ? path : "");
        return path != null ? path : "";
    }

    /**
     * Clips only at the surface's upper edges. Pixels below minX or minY are simply left
     * transparent.
     */
    private Tile rasterizeTile(SurfaceRecord record, int tileX, int tileY) {
        Surface surface = geoDataProvider.getOrCreateSurface(resolvedPath(record));
        TileKey key = createKey(record, tileX, tileY);
        if (surface == null || !surface.isValid()) return emptyTile(key, tileX * TILE_SIZE, tileY * TILE_SIZE);
        double originX = tileX * (double) TILE_SIZE;
        double originY = tileY * (double) TILE_SIZE;
        int width = TILE_SIZE;
        int height = TILE_SIZE;
        double maxX = surface.getMaxX();
        double maxY = surface.getMaxY();
        // Stops one unit past maxX. With maxX 1030 and a tile origin of 1024, width = ceil(1031 -
        // 1024) = 7.
        if (originX + width > maxX + 1) width = (int) Math.ceil((maxX + 1) - originX);
        if (originY + height > maxY + 1) height = (int) Math.ceil((maxY + 1) - originY);
        if (width <= 0 || height <= 0) return emptyTile(key, originX, originY);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Falls back to green when the record has no color.
        Color awtColor = record.getColor() != null ? record.getColor() : Color.GREEN;
        int alpha = transparencyToAlpha(record.getTransparency());
        rasterizeTriangles(surface, image, originX, originY, width, height, awtColor, alpha);
        return new Tile(key, image, originX, originY, SurfaceImageUtils.hasVisiblePixels(image));
    }

    private static Tile emptyTile(TileKey key, double originX, double originY) {
        return new Tile(key, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), originX, originY, false);
    }

    /**
     * Each triangle gets one flat colour. Its XY bounding box is clamped to the tile, and each
     * pixel centre inside the triangle is set, so a later triangle overwrites earlier ones where
     * they overlap.
     */
    private static void rasterizeTriangles(Surface surface, BufferedImage image, double originX, double originY, int width, int height, Color baseColor, int alpha) {
        for (Triangle triangle : surface.getTriangles()) {
            PointData a = triangle.getP1(); PointData b = triangle.getP2(); PointData c = triangle.getP3();
            double ax = a.XP(), ay = a.YP(), az = a.ZP();
            double bx = b.XP(), by = b.YP(), bz = b.ZP();
            double cx = c.XP(), cy = c.YP(), cz = c.ZP();
            double triMinX = Math.min(ax, Math.min(bx, cx)); double triMaxX = Math.max(ax, Math.max(bx, cx));
            double triMinY = Math.min(ay, Math.min(by, cy)); double triMaxY = Math.max(ay, Math.max(by, cy));
            int pxStart = (int) Math.floor(triMinX - originX); int pxEnd = (int) Math.ceil(triMaxX - originX);
            int pyStart = (int) Math.floor(triMinY - originY); int pyEnd = (int) Math.ceil(triMaxY - originY);
            if (pxStart < 0) pxStart = 0; if (pyStart < 0) pyStart = 0;
            if (pxEnd > width) pxEnd = width; if (pyEnd > height) pyEnd = height;
            if (pxStart >= pxEnd || pyStart >= pyEnd) continue;
            // denom is zero when the triangle has no area in XY, and such triangles are skipped.
            double denom = (by - cy) * (ax - cx) + (cx - bx) * (ay - cy);
            if (denom == 0) continue;
            double shade = triangleShade(ax, ay, az, bx, by, bz, cx, cy, cz);
            int pixelArgb = toArgb(applyShade(baseColor, shade), alpha);
            for (int py = pyStart; py < pyEnd; py++) {
                // image rows are flipped relative to world Y
                double worldY = originY + py + 0.5; int imageRow = height - 1 - py;
                for (int px = pxStart; px < pxEnd; px++) {
                    double worldX = originX + px + 0.5;
                    double w1 = ((by - cy) * (worldX - cx) + (cx - bx) * (worldY - cy)) / denom;
                    double w2 = ((cy - ay) * (worldX - cx) + (ax - cx) * (worldY - cy)) / denom;
                    double w3 = 1.0 - w1 - w2;
                    // Weights equal to zero are kept, so pixel centres exactly on an edge are
                    // filled by both neighbouring triangles.
                    if (w1 < 0 || w2 < 0 || w3 < 0) continue;
                    image.setRGB(px, imageRow, pixelArgb);
                }
            }
        }
    }

    /**
     * Takes the normal as the cross product of AB and BC and uses its normalized Z magnitude, so
     * winding order does not matter. A horizontal triangle gives 1.0 and a vertical one gives
     * 0.72.
     */
    private static double triangleShade(double ax, double ay, double az,
                                        double bx, double by, double bz,
                                        double cx, double cy, double cz) {
        double abx = ax - bx; double aby = ay - by; double abz = az - bz;
        double bcx = bx - cx; double bcy = by - cy; double bcz = bz - cz;
        double nx = aby * bcz - abz * bcy;
        double ny = abz * bcx - abx * bcz;
        double nz = abx * bcy - aby * bcx;
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A collinear triangle has no normal and gets full brightness.
        if (len == 0) return 1.0;
        nz /= len;
        if (nz < 0) nz = -nz;
        double shade = AMBIENT_STRENGTH + DIFFUSE_STRENGTH * nz;
        return quantizeShade(shade);
    }

    /**
     * Maps the shade onto the nearest of the levels. For 0.85: t = 0.13 / 0.28 = 0.464, t * 3 =
     * 1.39 rounds to level 1, and the result is 0.72 + 0.28 / 3 = 0.8133.
     */
    private static double quantizeShade(double shade) {
        final double min = AMBIENT_STRENGTH;
        final double max = AMBIENT_STRENGTH + DIFFUSE_STRENGTH;
        double t = (shade - min) / (max - min);
        if (t < 0) t = 0; else if (t > 1) t = 1;
        int level = (int) Math.round(t * (SHADE_LEVELS - 1));
        return min + (level / (double) (SHADE_LEVELS - 1)) * (max - min);
    }

    /**
     * Scales each channel by the shade. Shades never exceed 1.0 here, so clamp8 only guards the
     * range.
     */
    private static Color applyShade(Color base, double shade) {
        return new Color(
                clamp8((int) Math.round(base.getRed() * shade)),
                clamp8((int) Math.round(base.getGreen() * shade)),
                clamp8((int) Math.round(base.getBlue() * shade)));
    }

    /**
     * Expects alpha in 0..255, as transparencyToAlpha returns it.
     */
    private static int toArgb(Color color, int alpha) {
        return (alpha << 24)
                | (color.getRed() << 16)
                | (color.getGreen() << 8)
                | color.getBlue();
    }

    private static int clamp8(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Clamps transparency to 0..1 and inverts it. For example, 0.25 gives round(0.75 * 255) = 191.
     */
    private static int transparencyToAlpha(double transparency) {
        double t = Math.min(Math.max(transparency, 0.0), 1.0);
        return (int) Math.round((1.0 - t) * 255.0);
    }

    /**
     * Posts the callback with asyncExec even from the display thread, and runs it in place when no
     * live display exists.
     */
    private static void runOnUiThread(Runnable callback) {
        if (callback == null) return;
        Display display = Display.getDefault();
        if (display == null || display.isDisposed()) callback.run(); else display.asyncExec(callback);
    }
}
