/*
 * A graph node value: a named place with a mining type, a point and a level. isExcavated returns
 * true here unconditionally; subclasses may override it.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.MiningType;

public class Location {

    private String name;
    private MiningType type;
    private Point point;
    private double level;

    public Location(String name, MiningType type, Point point, double level) {
        this.name = name;
        this.type = type;
        this.point = point;
        this.level = level;
    }

    public String name() {
        return name;
    }

    public MiningType type() {
        return type;
    }

    public Point point() {
        return point;
    }

    public double level() {
        return level;
    }

    public boolean isExcavated() {return true;}
}
