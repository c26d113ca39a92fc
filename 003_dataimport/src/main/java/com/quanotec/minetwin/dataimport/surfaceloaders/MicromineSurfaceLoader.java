/*
 * Builds one Surface from all layers of a Micromine TRIDB file. Each layer is parsed into a Mesh
 * while the file is connected, and then the file is closed. The meshes are merged into a single
 * point list and index list, with each mesh's indices shifted by the number of points that came
 * before it. Every three merged indexes form a triangle of copied points.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Mesh;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.dataimport.surface.TridbFile;
import com.quanotec.minetwin.dataimport.surface.TridbLayer;

import java.util.ArrayList;
import java.util.List;

public class MicromineSurfaceLoader implements SurfaceLoader {

    /**
     * These fields are replaced with new lists at the start of each load, so a surface returned
     * earlier keeps its own data.
     */
    private List<PointData> points = new ArrayList<>();
    private List<Triangle> triangles = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();

    @Override
    public boolean canReadFile(String extension) {
        return true;
    }

    @Override
    public Surface load(List<String> strings) {
        if (strings.isEmpty()){
            return null;
        }
        points = new ArrayList<>();
        triangles = new ArrayList<>();
        indexes = new ArrayList<>();

        try {
            TridbFile tridbfile = new TridbFile(strings.get(0));
            tridbfile.connect();

            List<Mesh> meshes;
            try {
                List<TridbLayer> layers = tridbfile.getLayers();
                meshes = layers.stream().map( v -> v.parseTriangularModel()).toList();
            } finally {
                tridbfile.close();
            }

            int index = 0;

            for (Mesh data: meshes) {
                points.addAll(data.getPoints());
                // The copy to id is needed because the lambda can only capture an effectively
                // final variable. For example, a first mesh with 4 points keeps its indices, while
                // a second mesh's 0, 1, 2 become 4, 5, 6.
                int id = index;
                indexes.addAll(data.getIndicies().stream().map(idx-> idx + id).toList());
                index += data.getPoints().size();
            }
            // An index count not divisible by three builds no triangles, so the empty check below
            // returns null.
            if (indexes.size() % 3 == 0) {
                for (int i = 0; i < indexes.size(); i+= 3) {
                    PointData p1 = new PointData(points.get(indexes.get(i)).XP(), points.get(indexes.get(i)).YP(), points.get(indexes.get(i)).ZP(), points.get(indexes.get(i)).PID());
                    PointData p2 = new PointData(points.get(indexes.get(i + 1)).XP(), points.get(indexes.get(i + 1)).YP(), points.get(indexes.get(i + 1)).ZP(), points.get(indexes.get(i + 1)).PID());
                    PointData p3 = new PointData(points.get(indexes.get(i + 2)).XP(), points.get(indexes.get(i + 2)).YP(), points.get(indexes.get(i + 2)).ZP(), points.get(indexes.get(i + 2)).PID());
                    triangles.add(new Triangle(p1,p2,p3));
                }
            }
            if (points.isEmpty() || triangles.isEmpty() || indexes.isEmpty())
                return null;
            else {
                return new Surface(points, triangles, indexes);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;

        }
    }
}
