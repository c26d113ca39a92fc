/*
 * Rail graph node that records the long agents currently occupying it, in a list that may hold the
 * same agent more than once.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("checkstyle:VisibilityModifier")
public class RailNode extends AbstractMineNode implements LongAgentGraphNode {

    private List<LongAgent<?, ?>> occupiedByAgents = new ArrayList<>();

    public RailNode(Point point, int id, String name, double z) {
        super(point, id, name, z);
    }

    public void addOccupyingAgent(LongAgent<?, ?> longAgent) {
        occupiedByAgents.add(longAgent);
    }

    /**
     * Removes only the first matching entry; removeAllOccurrencesOccupyingAgent drops every copy
     * of the agent.
     */
    public void removeOccupyingAgent(LongAgent<?, ?> longAgent) {
        occupiedByAgents.remove(longAgent);
    }

    public void removeAllOccurrencesOccupyingAgent(LongAgent<?, ?> longAgent) {
        occupiedByAgents.removeIf(a -> a.equals(longAgent));
    }

    /**
     * Read-only view of the live list, so it reflects later additions and removals.
     */
    public List<LongAgent<?, ?>> getOccupyingAgents() {
        return Collections.unmodifiableList(occupiedByAgents);
    }

}
