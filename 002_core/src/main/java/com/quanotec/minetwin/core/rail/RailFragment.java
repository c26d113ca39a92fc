/*
 * Groups one rail subgraph with the sources, destinations and trains that belong to it, so they
 * can be handed around as a unit.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;

import java.util.List;

public class RailFragment {
    protected Graph<RailNode, RailGraphArc> graph;

    protected List<RailSource> sources;
    protected List<RailDestination> destinations;
    protected List<MineTrain> trains;

    /**
     * The lists are stored as given and returned as-is by the accessors, so changes made through
     * either side are visible to both.
     */
    public RailFragment(Graph<RailNode, RailGraphArc> railSubgraph, List<RailSource> sources, List<RailDestination> destinations, List<MineTrain> trains) {
        this.graph = railSubgraph;
        this.sources = sources;
        this.destinations = destinations;
        this.trains = trains;
    }

    public Graph<RailNode, RailGraphArc> graph() {
        return graph;
    }

    public List<RailSource> sources() {
        return sources;
    }

    public List<RailDestination> destinations() {
        return destinations;
    }

    public List<MineTrain> trains() {
        return trains;
    }
}
