/*
 * Loads surfaces and block models from files, choosing a loader by file extension, and caches each
 * result in a concurrent map keyed by path. Surface paths first pass through a replaceable
 * resolver, and the resolved path is both the cache key and the file that is loaded. Block-model
 * paths are used exactly as given. Changing the resolver after loading does not evict entries
 * cached under earlier resolutions. The bounds and scenario methods go through the same surface
 * cache, so each file is parsed at most once while it loads successfully.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.blockmodelloaders.DataMineBlockModelLoader;
import com.quanotec.minetwin.dataimport.blockmodelloaders.MDLBlockModelLoader;
import com.quanotec.minetwin.dataimport.blockmodelloaders.MicromineBlockModelLoader;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.dataimport.surfaceloaders.DTMSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.DXFSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.MicromineSurfaceLoader;
import com.quanotec.minetwin.dataimport.surfaceloaders.OBJLoader;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import org.osgi.framework.Bundle;

/**
 * Loads and caches surfaces and block models.
 */
public class GeoDataProvider {

	/** Resolves stored paths before loading; identity function until {@link #setPathResolver} is called. */
	private volatile UnaryOperator<String> pathResolver = p -> p;

	/**
	 * ConcurrentHashMap rejects null keys and values. A failed load therefore stores nothing and
	 * is retried on the next request, and a null path throws NullPointerException at the lookup.
	 */
	protected Map<String, Surface> surfaceByRecordMap;
	/**
	 * Keyed by the raw path; the path resolver is never applied to block models.
	 */
	protected Map<String, BlockModel> blockModelByRecordMap;

	public GeoDataProvider() {
		surfaceByRecordMap = new ConcurrentHashMap<>();
		blockModelByRecordMap = new ConcurrentHashMap<>();
	}

	/**
	 * Registers a path resolver.
	 * If {@code resolver} is null the identity function is used so {@link #resolveSurfacePath}
	 * is always safe to call with a non-null resolver.
	 */
	public void setPathResolver(UnaryOperator<String> resolver) {
		// Passing null restores the identity resolver instead of storing null, so apply() in
		// resolveSurfacePath always has a target.
		this.pathResolver = resolver != null ? resolver : p -> p;
	}

	/**
	 * Resolves a (possibly raw) path stored in a SurfaceRecord before loading.
	 * Uses the registered resolver; falls back to the given path if the resolver yields nothing.
	 */
	public String resolveSurfacePath(String path) {
		// Null and empty paths are returned as they are, without calling the resolver.
		if (path == null || path.isEmpty()) return path;
		var resolved = pathResolver.apply(path);
		// If the resolver maps "pit.obj" to null or "", the result is "pit.obj" itself.
		return (resolved != null && !resolved.isEmpty()) ? resolved : path;
	}

	/**
	 * Resolves a surface file path: absolute paths are returned unchanged, relative ones are
	 * looked up among the embedded models. Does not cache.
	 *
	 * @param modelsBundle the OSGi Bundle of the plugin that ships the embedded models
	 */
	public static String resolveSurfaceFilePath(Bundle modelsBundle, String filePath) {
		// Static, and it never touches either cache.
		if (filePath == null || filePath.isEmpty()) return filePath;
		if (new File(filePath).isAbsolute()) return filePath;
		// Only relative paths reach the embedded-models lookup. An empty or null answer from it
		// falls back to the original relative path.
		String resolved = ModelsLibrary.getAbsoluteEmbeddedPathModels(modelsBundle, filePath);
		return (resolved != null && !resolved.isEmpty()) ? resolved : filePath;
	}

	public BlockModel getVisibleBlockModel(BlockModelRecord blockModelRecord) {
		// List.of throws NullPointerException for a null record. The result is null when the
		// record is hidden, has no path, or fails to load.
		List<BlockModel> result = getVisibleBlockModels(List.of(blockModelRecord));
		if (!result.isEmpty())
			return result.getFirst();
		else
			return null;
	}

	public List<BlockModel> getVisibleBlockModels(List<Object3DRecord> object3DRecords) {
		List<BlockModel> visibleBlockModels = new ArrayList<>();
		// Records that are not block-model records are dropped and input order is kept. Two
		// records with the same path yield the same cached instance twice.
		object3DRecords.stream()
				.filter(o -> o instanceof BlockModelRecord)
				.forEach(rec -> {
					if (rec.isVisible()) {
						if (rec.getFilePath() != null) {
							BlockModel blockModel = getOrCreateBlockModel(rec.getFilePath());
							if (blockModel != null)
								visibleBlockModels.add(blockModel);
						}
					}
				});
		return visibleBlockModels;
	}

	public BlockModel getOrCreateBlockModel(String path) {
		// Loading runs inside computeIfAbsent, so concurrent callers for the same path wait for
		// one load instead of loading twice.
		return blockModelByRecordMap.computeIfAbsent(path, newRec -> createBlockModel(path));
	}

	protected BlockModel createBlockModel(String path) {
		BlockModel blockModel = null;
		if (path != null && !path.isEmpty()) {
			// Extension matching here is case-sensitive, so "MODEL.DAT" matches no branch and
			// yields null.
			if (path.endsWith(".dat")) {
				MicromineBlockModelLoader loader = new MicromineBlockModelLoader();
				blockModel = loader.load(path);
			} else if (path.endsWith(".dm")) {
				DataMineBlockModelLoader loader = new DataMineBlockModelLoader();
				blockModel = loader.load(path);
			} else if (path.endsWith(".mdl")) {
				MDLBlockModelLoader loader = new MDLBlockModelLoader();
				blockModel = loader.load(path);
			}
			return blockModel;
		} else
			return null;
	}


	/**
	 * Returns all visible surfaces for a scenario, as collected by
	 * LayoutLayerUtils.collectVisibleSurfaceRecords().
	 */
	public List<Surface> getSurfacesForScenario(Scenario scenario) {
		List<Surface> visibleSurfaces = new ArrayList<>();
		// Which records count as visible is decided by LayoutLayerUtils. Records whose surface
		// fails to load are skipped, so the list can be shorter than the records.
		for (SurfaceRecord record : LayoutLayerUtils.collectVisibleSurfaceRecords(scenario)) {
			Surface surface = getOrCreateSurface(record.getFilePath());
			if (surface != null) {
				visibleSurfaces.add(surface);
			}
		}
		return visibleSurfaces;
	}

	public double[] getSurfaceModelBounds(SurfaceRecord record) {
		if (record == null || record.getFilePath() == null || record.getFilePath().isBlank()) {
			return null;
		}
		Surface surface = getOrCreateSurface(record.getFilePath());
		if (surface == null || !surface.isValid()) {
			return null;
		}
		// These bounds come from the Surface's own stored extents, ordered minX, minY, maxX, maxY,
		// and are not recomputed from the triangles.
		return new double[] { surface.getMinX(), surface.getMinY(), surface.getMaxX(), surface.getMaxY() };
	}

	/** Same axis order as {@link #getSurfaceModelBounds}. */
	public double[] getSurfaceGeometryBounds(SurfaceRecord record) {
		if (record == null || record.getFilePath() == null || record.getFilePath().isBlank()) {
			return null;
		}
		Surface surface = getOrCreateSurface(record.getFilePath());
		if (surface == null || !surface.isValid() || surface.getTriangles().isEmpty()) {
			return null;
		}
		// Starting at the opposite infinities lets the first vertex set both the minimum and the
		// maximum.
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		// Every vertex of every triangle is visited, shared vertices included. Triangle (0,0),
		// (4,1), (2,5) gives {0, 0, 4, 5}.
		for (Triangle triangle : surface.getTriangles()) {
			for (PointData point : List.of(triangle.getP1(), triangle.getP2(), triangle.getP3())) {
				minX = Math.min(minX, point.XP());
				maxX = Math.max(maxX, point.XP());
				minY = Math.min(minY, point.YP());
				maxY = Math.max(maxY, point.YP());
			}
		}
		if (minX > maxX || minY > maxY) {
			return null;
		}
		return new double[] { minX, minY, maxX, maxY };
	}

	/** min/max from XP, YP, ZP of the surface triangles. */
	public double[] getSurfaceGeometryBounds3D(SurfaceRecord record) {
		if (record == null || record.getFilePath() == null || record.getFilePath().isBlank()) {
			return null;
		}
		Surface surface = getOrCreateSurface(record.getFilePath());
		if (surface == null || !surface.isValid() || surface.getTriangles().isEmpty()) {
			return null;
		}
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;
		for (Triangle triangle : surface.getTriangles()) {
			for (PointData point : List.of(triangle.getP1(), triangle.getP2(), triangle.getP3())) {
				minX = Math.min(minX, point.XP());
				maxX = Math.max(maxX, point.XP());
				minY = Math.min(minY, point.YP());
				maxY = Math.max(maxY, point.YP());
				minZ = Math.min(minZ, point.ZP());
				maxZ = Math.max(maxZ, point.ZP());
			}
		}
		if (minX > maxX || minY > maxY || minZ > maxZ) {
			return null;
		}
		// All three minima come before all three maxima, unlike an interleaved per-axis layout.
		return new double[] { minX, minY, minZ, maxX, maxY, maxZ };
	}

	public Surface getOrCreateSurface(String path) {
		// Resolve the path once; the resolved path is the cache key and the path that is loaded.
		var resolvedPath = resolveSurfacePath(path);
		// The null-value branch runs only if the protected map is replaced by one that allows null
		// values, or if the entry is removed between containsKey and get. It then loads the
		// surface and caches it, returning null uncached on failure.
		if (surfaceByRecordMap.containsKey(resolvedPath)) {
			Surface result = surfaceByRecordMap.get(resolvedPath);
			if (result == null) {
				Surface newResult = createSurface(resolvedPath);
				if (newResult == null) {
					return null;
				} else {
					surfaceByRecordMap.put(resolvedPath, newResult);
					return newResult;
				}
			} else
				return result;
		} else
			return surfaceByRecordMap.computeIfAbsent(resolvedPath, this::createSurface);
	}

	protected Surface createSurface(String path) {
		Surface surface = null;
		if (path != null && !path.isEmpty()) {
			// Lowercasing makes the match case-insensitive, so "PIT.DXF" goes to the DXF loader.
			// Each loader receives a one-element list.
			if (path.toLowerCase().endsWith(".tridb")) {
				MicromineSurfaceLoader loader = new MicromineSurfaceLoader();
				surface = loader.load(List.of(path));
			} else if (path.toLowerCase().endsWith(".dxf")) {
				DXFSurfaceLoader loader = new DXFSurfaceLoader();
				surface = loader.load(List.of(path));
			} else if (path.toLowerCase().endsWith(".obj")) {
				OBJLoader loader = new OBJLoader();
				surface = loader.load(List.of(path));
			} else if (path.toLowerCase().endsWith(".dtm")) {
				DTMSurfaceLoader loader = new DTMSurfaceLoader();
				surface = loader.load(List.of(path));
			}
			// An extension that matches no branch leaves surface null, which is returned and not
			// cached.
			return surface;
		} else
			return null;
	}
}
