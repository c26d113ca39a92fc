/*
 * Finds the nodes through which a transportation destination is entered and a source is left. The
 * default getDistance takes, over the outbound nodes of the source, the minimum of the graph path
 * lengths to the destination's inbound nodes.
 */
package com.quanotec.minetwin.application;

import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.validation.ScenarioGraph;

import java.util.List;

public interface IDistanceManager {

    List<MineNode> getInboundNodes(TransportationDestination transportationDestination);

    List<MineNode> getOutboundNodes(TransportationSource transportationSource);

    default double getDistance(TransportationSource source, TransportationDestination destination, ScenarioGraph graphManager) {
        // NaN marks a missing argument, the same object as both source and destination, or a side
        // with no connecting nodes.
        if (graphManager == null || source == null || destination == null || source == destination)
            return Double.NaN;

        List<MineNode> inboundConnections = getInboundNodes(destination);
        List<MineNode> outboundConnections = getOutboundNodes(source);
        if (inboundConnections.isEmpty() || outboundConnections.isEmpty())
            return Double.NaN;

        return getOutboundNodes(source).stream()
                .mapToDouble(sc -> graphManager.getPathLength(sc, inboundConnections, true)).min().orElse(Double.NaN);
    }

}
