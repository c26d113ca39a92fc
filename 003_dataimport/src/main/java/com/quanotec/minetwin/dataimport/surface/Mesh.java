/*
 * Holds a triangle mesh as a list of points plus a flat list of integer vertex indices. Both
 * getters return the live lists, and addIndicies copies the given elements in order.
 */
package com.quanotec.minetwin.dataimport.surface;

import com.quanotec.minetwin.dataimport.PointData;

import java.util.ArrayList;
import java.util.List;

public class Mesh {
    protected List<PointData> pointsData = new ArrayList<>();
    protected List<Integer> indicies = new ArrayList<>();

    public void addPoint(PointData point) {
        pointsData.add(point);
    }

    public void addIndicies(List<Integer> triangles) {
        indicies.addAll(triangles);
    }

    public List<PointData> getPoints() {
        return pointsData;
    }

    public List<Integer> getIndicies() {
        return indicies;
    }


}
