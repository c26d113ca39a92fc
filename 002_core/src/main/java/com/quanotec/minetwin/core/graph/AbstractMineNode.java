/*
 * Base mine graph node that adds an integer id, a name and an elevation z to a geometric point.
 * Path code reads z from here when a position lies on a node.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.AgentGraphNodeImpl;

@SuppressWarnings("checkstyle:VisibilityModifier")
public abstract class AbstractMineNode extends AgentGraphNodeImpl {
    private int id;
    private String name;
    private double z;

    protected AbstractMineNode(Point point, int id, String name, double z) {
        super(point);
        this.id = id;
        this.name = name;
        this.z = z;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        // The name is followed directly by the point's own text, with no separator.
        return name + getPoint().toString();
    }
}
