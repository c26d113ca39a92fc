/*
 * Builds a Surface from a Wavefront OBJ file read with the mokiat OBJParser. All vertices become
 * points numbered from 0 in file order. Then every face with exactly three vertex references, in
 * every mesh of every object, adds one triangle and three indexes; other faces are ignored. The
 * path is opened as a file when one exists, otherwise as a classpath resource.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.mokiat.data.front.parser.IOBJParser;
import com.mokiat.data.front.parser.OBJDataReference;
import com.mokiat.data.front.parser.OBJFace;
import com.mokiat.data.front.parser.OBJMesh;
import com.mokiat.data.front.parser.OBJModel;
import com.mokiat.data.front.parser.OBJObject;
import com.mokiat.data.front.parser.OBJParser;
import com.mokiat.data.front.parser.OBJVertex;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OBJLoader implements SurfaceLoader {

    @Override
    public boolean canReadFile(String extension) {
        return true;
    }

    @Override
    public Surface load(List<String> strings) {
        if (strings.isEmpty()){
            return null;
        }

        // Collections are local to each call, so the loader keeps no state between loads.
        AtomicInteger pointCounter = new AtomicInteger();
        List<PointData> pointsData = new ArrayList<>();
        List<Triangle> triangles = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();

        try (InputStream in = getInputStream(strings.getFirst())) {
            IOBJParser parser = new OBJParser();
            OBJModel model = parser.parse(in);

            for (OBJVertex ver : model.getVertices()) {
                    PointData newPointData = new PointData(ver.x, ver.y, ver.z, pointCounter.getAndIncrement());
                    pointsData.add(newPointData);
            }

            for (OBJObject object : model.getObjects()) {
                for (OBJMesh mesh : object.getMeshes()) {
                    for (OBJFace face : mesh.getFaces()){
                        // Faces with four or more references, such as quads, are skipped rather
                        // than split, so a model made only of such faces returns null.
                        if (face.getReferences().size()==3) {
                            //TODO: Необходимо провести тестирование модлулей парсера obj при наличии участков фалов, в которых уже заранее имеются ссылки на вершины
                            PointData p1 =  pointsData.get(face.getReferences().get(0).vertexIndex);
                            PointData p2 =  pointsData.get(face.getReferences().get(1).vertexIndex);
                            PointData p3 =  pointsData.get(face.getReferences().get(2).vertexIndex);
                            // vertexIndex serves both as a position in pointsData and as the
                            // stored index, so indexes share the zero-based numbering of the point
                            // IDs.
                            indexes.add(face.getReferences().get(0).vertexIndex);
                            indexes.add(face.getReferences().get(1).vertexIndex);
                            indexes.add(face.getReferences().get(2).vertexIndex);
                            triangles.add(new Triangle(p1, p2, p3));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, including a path that cannot be opened, prints the path
            // and stack trace and returns null.
            System.out.println("Во время загрузки файла модели(obj) произошла ошибка: " + strings.getFirst());
            e.printStackTrace();
            return null;
        }

        if (pointsData.isEmpty() || triangles.isEmpty()|| indexes.isEmpty())
            return null;
        else

            return new Surface(pointsData, triangles, indexes);


    }

    /**
     * An opening failure, or a path found neither on disk nor on the classpath, surfaces as a
     * NullPointerException, which load's catch turns into null.
     */
    private InputStream getInputStream(String filePath){
        File f = new File(filePath);
        if (f.exists()) {
            try {
                return new FileInputStream(f);
            } catch (Exception e){
                throw new NullPointerException();
            }
        } else {
            InputStream io =OBJLoader.class.getResourceAsStream(filePath);
            if (io != null) {
                return io;
            }
            else {
                throw new NullPointerException();
            }
        }
    }
}
