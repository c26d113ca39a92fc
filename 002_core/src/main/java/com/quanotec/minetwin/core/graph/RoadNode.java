/*
 * Graph node of the road network that adds the Level it belongs to on top of the base mine node
 * data.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Level;

public class RoadNode extends AbstractMineNode {
    private Level level;

    public RoadNode(Point point, int id, String name, double z, Level level) {
        super(point, id, name, z);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

}
