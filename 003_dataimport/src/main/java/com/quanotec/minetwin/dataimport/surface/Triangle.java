/*
 * Mutable holder for three PointData vertices. Surface reads them for bounds, zone registration,
 * the point-in-triangle test and height interpolation.
 */
package com.quanotec.minetwin.dataimport.surface;

import com.quanotec.minetwin.dataimport.PointData;

public class Triangle {

    private PointData p1;
    private PointData p2;
    private PointData p3;

    public Triangle(PointData p1, PointData p2, PointData p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    public PointData getP1() {
        return p1;
    }

    public void setP1(PointData p1) {
        this.p1 = p1;
    }

    public PointData getP2() {
        return p2;
    }

    public void setP2(PointData p2) {
        this.p2 = p2;
    }

    public PointData getP3() {
        return p3;
    }

    public void setP3(PointData p3) {
        this.p3 = p3;
    }


    /**
     * Each vertex is rendered through PointData's own toString.
     */
    @Override
    public String toString() {
        return "Triangle [p1=" + p1 + ", p2=" + p2 + ", p3=" + p3 + "]";
    }
}
