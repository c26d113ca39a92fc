/*
 * Builds a Surface from the 3DFACE entities of every layer in a DXF file parsed by DXFConverter.
 * Corners are deduplicated through addPoint, which gives each distinct point a sequential PID
 * equal to its position in pointsData, so the index list and the point list stay aligned. Faces
 * that collapse to fewer than three distinct points are skipped.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.dxfparser.DXFConverter;
import com.quanotec.dxfparser.Point;
import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.kabeja.dxf.DXF3DFace;
import org.kabeja.dxf.DXFLayer;

public class DXFSurfaceLoader implements SurfaceLoader {

    /**
     * These fields are reset at the start of each load, so each load builds its own result.
     */
    private HashMap<Point, PointData> pointsDataByPoints = new HashMap<>();
    private List<PointData> pointsData = new ArrayList<>();
    private List<Triangle> triangles = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();


    @Override
    public boolean canReadFile(String extension) {
        return true;
    }

    /**
     * Reset to 0 in load and advanced only inside addPoint.
     */
    AtomicInteger pointCounter = new AtomicInteger();

    /**
     * Points that are equal as map keys share one PointData; only the first occurrence creates an
     * entry, appended to pointsData with the next counter value.
     */
    private PointData addPoint(Point point) {
        return pointsDataByPoints.computeIfAbsent(
            point,
            k->{
                PointData newPointData = new PointData(point.getX(), point.getY(), point.getZ(), pointCounter.getAndIncrement());
                pointsData.add(newPointData);
                return newPointData;
            }
        );
    }

    @Override
    public Surface load(List<String> strings) {

        if (strings.isEmpty()){
            return null;
        }

        pointsDataByPoints = new HashMap<>();
        pointsData = new ArrayList<>();
        triangles = new ArrayList<>();
        indexes = new ArrayList<>();
        // Restarting the counter keeps each PID equal to its position in the new pointsData.
        pointCounter.set(0);

        DXFConverter convertor = new DXFConverter(strings.getFirst());

        convertor.parse();

        for (DXFLayer layer : convertor.getDxfLayers()){
            List<DXF3DFace> dxf3DFaces = layer.getDXFEntities("3DFACE");
            if (dxf3DFaces != null){
                for(DXF3DFace face : dxf3DFaces){
                    // Only corners 1 to 3 of each face are read.
                    PointData p1 = addPoint(
                        new Point(face.getPoint1().getX(), face.getPoint1().getY(),face.getPoint1().getZ() ));
                    PointData p2 = addPoint(
                        new Point(face.getPoint2().getX(), face.getPoint2().getY(),face.getPoint2().getZ() ));
                    PointData p3 = addPoint(
                        new Point(face.getPoint3().getX(), face.getPoint3().getY(),face.getPoint3().getZ() ));

                    // A face with two identical corners among the three would give a zero-area
                    // triangle, so it is dropped and adds no indexes.
                    if (p1.PID()==p2.PID() || p1.PID()==p3.PID() || p2.PID()==p3.PID()){
                        continue;
                    }

                    triangles.add(new Triangle(p1, p2, p3));
                    indexes.add((int) p1.PID());
                    indexes.add((int) p2.PID());
                    indexes.add((int) p3.PID());
                }
            }
        }

        if (pointsData.isEmpty() || triangles.isEmpty() || indexes.isEmpty())
            return null;
        else
        return new Surface(pointsData, triangles, indexes);
    }

}
