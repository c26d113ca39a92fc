/*
 * Mine node for conveyor networks, with nothing beyond the base id, name and elevation.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Point;

@SuppressWarnings("checkstyle:VisibilityModifier")
public class ConveyorNode extends AbstractMineNode {

    public ConveyorNode(Point point, int id, String name, double z) {
        super(point, id, name, z);
    }

}
