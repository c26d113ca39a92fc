/*
 * A group flow arc that counts as visible only when it holds two or more child arcs, and is hidden
 * with zero or one.
 */
package com.quanotec.minetwin.core.graph.flows;

public class DirectionFlowArc extends GroupFlowArc {

    public DirectionFlowArc(FlowArc parentArc) {
        super(parentArc);
    }

    @Override
    public boolean isVisible() {
        if (getChildFlowArcs().size() > 1)
            return true;
        return false;
    }
}
