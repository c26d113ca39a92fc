/*
 * An excavator slot spent travelling along a graph path; its position is the path's last node,
 * where the excavator's following slot begins.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;

public class RelocationSlot extends ExcavatorSlot {

    private GraphPath<Location, Link> path;

    public RelocationSlot(int id, double beginTime, double endTime, Excavator excavator, GraphPath<Location, Link> path) {
        super(id, beginTime, endTime, excavator);
        this.path = path;
    }

    public GraphPath<Location, Link> path() {
        return path;
    }

    @Override
    public Graph<Location, Link>.Node position() {
        return path.getLastNode();
    }
}
