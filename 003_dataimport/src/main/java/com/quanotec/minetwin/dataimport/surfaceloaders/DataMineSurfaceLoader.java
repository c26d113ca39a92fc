/*
 * Builds a Surface from a pair of DataMine files, both read through Data: a triangle table whose
 * records name three point IDs, and a point table. load passes the first path as the triangle file
 * and the second as the point file. Each triangle's 1-based IDs become 0-based positions in the
 * point list, stored in reverse order. A failure or an empty result yields null.
 */
package com.quanotec.minetwin.dataimport.surfaceloaders;

import com.quanotec.minetwin.dataimport.Data;
import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.dataimport.surface.Triangle;
import com.quanotec.minetwin.dataimport.surface.TriangleData;

import java.util.ArrayList;
import java.util.List;

public class DataMineSurfaceLoader implements SurfaceLoader {

    /**
     * These fields are reset at the start of each read, so repeated loads do not accumulate.
     */
    private List<PointData> pointsData = new ArrayList<>();
    private List<Triangle> triangles = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();

    public DataMineSurfaceLoader() {}

    @Override
    public boolean canReadFile(String extension) {
        return false;
    }

    @Override
    public Surface load(List<String> filepaths) {
        // Fewer than two paths makes get throw IndexOutOfBoundsException before any file is read.
        return readFiles(filepaths.get(0), filepaths.get(1));
    }

    public Surface readFiles(String trFilePath, String ptFilePath) {
        boolean hasError = false;
        pointsData = new ArrayList<>();
        triangles = new ArrayList<>();
        indexes = new ArrayList<>();
        try(Data triReader = new Data()) {
            // If either init returns false, the matching block is skipped, the lists stay empty
            // and the final check returns null.
            if (triReader.init(trFilePath)) {
                 List<TriangleData> trianglesData = triReader.readData(TriangleData.class);
                 try(Data pointsReader = new Data()) {
                    if (pointsReader.init(ptFilePath)) {
                        pointsData = pointsReader.readData(PointData.class);
                        for (TriangleData rec : trianglesData) {
                            // PIDs are 1-based. A value below 1 is only printed here; the get that
                            // follows then throws, the inner catch records the error and null is
                            // returned.
                            if (rec.PID1() < 1 || rec.PID2() < 1 || rec.PID3() < 1) {
                                System.out.println("Debug");
                            }
                            // Corners are taken as PID3, PID2, PID1, reversing the stored order:
                            // IDs 1, 2, 3 give indexes 2, 1, 0.
                            triangles.add(new Triangle(pointsData.get((int) rec.PID3() - 1), pointsData.get((int) rec.PID2() - 1), pointsData.get((int) rec.PID1() - 1)));
                            indexes.add((int) rec.PID3() - 1);
                            indexes.add((int) rec.PID2() - 1);
                            indexes.add((int) rec.PID1() - 1);
                        }
                    }
                }
                catch (Exception ex) {
                    // The error is only flagged here; the check after the outer block turns it
                    // into null.
                    hasError = true;
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            hasError = true;
            e.printStackTrace();
            return null;
        }

        if (hasError || pointsData.isEmpty() || triangles.isEmpty() || indexes.isEmpty())
            return null;
        else {
            return new Surface(pointsData, triangles, indexes);
        }
    }

}
