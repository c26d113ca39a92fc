/*
 * Converts a surface into an indexed mesh of mapped 3D points plus index triples. When the surface
 * has triangles, each distinct PointData is mapped once through a HashMap, so sharing follows
 * PointData equality, and three indices are emitted per triangle in triangle order. Without
 * triangles, the surface's own points and indices are passed through.
 */
package com.quanotec.minetwin.application.surfaces;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SurfaceTriangles3DMesh {

    @FunctionalInterface
    public interface Point3DMapper {
        Point3D map(PointData point);
    }

    /**
     * Indices refer to positions in points.
     */
    public record Mesh(List<Point3D> points, List<Integer> indices) {}

    private SurfaceTriangles3DMesh() {}

    public static Mesh build(Surface surface, Point3DMapper mapper) {
        // Any missing input or an invalid surface yields an empty mesh.
        if (surface == null || mapper == null || !surface.isValid()) {
            return new Mesh(List.of(), List.of());
        }

        List<Triangle> triangles = surface.getTriangles();
        if (triangles.isEmpty()) {
            // The mapper is called once per point, and the index list is copied into an
            // unmodifiable list.
            List<Point3D> points =
                    surface.getPoints().stream().map(mapper::map).toList();
            return new Mesh(points, List.copyOf(surface.getIndicies()));
        }

        List<Point3D> points = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        Map<PointData, Integer> indexByPoint = new HashMap<>();
        for (Triangle triangle : triangles) {
            for (PointData point : List.of(triangle.getP1(), triangle.getP2(), triangle.getP3())) {
                // A point seen for the first time takes the next free index. Two triangles sharing
                // an edge give 4 points and 6 indices.
                Integer index = indexByPoint.get(point);
                if (index == null) {
                    index = points.size();
                    indexByPoint.put(point, index);
                    points.add(mapper.map(point));
                }
                indices.add(index);
            }
        }
        return new Mesh(points, indices);
    }
}
