/*
 * Describes one layer read from a DXF drawing: its name, the arc type and colour chosen for it, an
 * element count fixed at construction, and its polylines, which init fills and reset clears.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.dxfparser.Point;
import com.quanotec.minetwin.datamodel.ArcType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class DXFLayer {
    private String name;
    private ArcType arcType;
    private Color layoutColor;
    /**
     * False until init supplies polylines; reset sets it back to false.
     */
    private boolean inited;
    private int count;

    public static record DXFPolyline(String name, List<Point> points, Color color) {
    }

    private List<DXFPolyline> arcs = new ArrayList<>();

    public DXFLayer(String name, ArcType arcType, int count) {
        this.name = name;
        this.arcType = arcType;
        this.count = count;
    }

    public Color getLayoutColor() {
        return layoutColor;
    }

    public void setLayoutColor(Color layoutColor) {
        this.layoutColor = layoutColor;
    }

    public ArcType getArcType() {
        return arcType;
    }

    public void setArcType(ArcType arcType) {
        this.arcType = arcType;
    }

    public String getName() {
        return name;
    }

    public List<DXFPolyline> getArcs() {
        return arcs;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getArcs.
     */
    public void init(List<DXFPolyline> arcs) {
        inited = true;
        this.arcs = arcs;
    }

    public boolean isInited() {
        return inited;
    }

    public void reset() {
        inited = false;
        arcs = new ArrayList<>();
    }

    /**
     * Set only by the constructor and untouched by init and reset, so it can differ from
     * getArcs().size().
     */
    public int getElementsCount() {
        return count;
    }
}
