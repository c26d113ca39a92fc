/*
 * Finds, for underground ore passes, cross-dock points and stopes, the mine network nodes linked
 * to them upstream or downstream. Ore passes and cross-dock points read their ore-flow link lists
 * and keep only the entries that are MineNodes. A stope yields the source node of the first arc of
 * its mine segment. Any other source or destination type throws a RuntimeException.
 */
package com.quanotec.minetwin.underground.application;

import com.quanotec.minetwin.application.IDistanceManager;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;

import java.util.Collections;
import java.util.List;

public class DistanceManager implements IDistanceManager {

    @Override
    public List<MineNode> getInboundNodes(TransportationDestination d) {
        // The filter drops ore-flow entries that are not MineNodes, so the result can be shorter
        // than the inbound list, and toList returns an unmodifiable list.
        if (d instanceof OrePass orePass) {
            return orePass.getInboundOreFlowNodes().stream()
                    .filter(MineNode.class::isInstance)
                    .map(MineNode.class::cast)
                    .toList();
        } else if (d instanceof CrossDockPoint crossDockPoint) {
            return crossDockPoint.getInboundOreFlowNodes().stream()
                    .filter(MineNode.class::isInstance)
                    .map(MineNode.class::cast)
                    .toList();
        } else {
            // Destination types other than ore pass and cross-dock point fail with an exception
            // instead of returning an empty list.
            throw new RuntimeException(
                    "Internal exception: unsupported TransportationDestination for MT UG DistanceManager class" + System.lineSeparator()
                            + "Check DistanceManager.getInboundConnections method");
        }
    }

    @Override
    public List<MineNode> getOutboundNodes(TransportationSource s) {
        if (s instanceof Stope stope) {
            // A stope with no segment, or a segment with no arcs, has no outbound node, so an
            // empty list is returned instead of failing.
            if (stope.getMineSegment() == null || stope.getMineSegment().getMineArcs().isEmpty()) {
                return Collections.emptyList();
            }
            // Only the first arc is used; for a segment with arcs A then B, the result is [source
            // of A]. The singleton list cannot be modified.
            return Collections.singletonList(stope.getMineSegment().getMineArcs().get(0).getSourceNode());
        } else if (s instanceof OrePass orePass) {
            return orePass.getOutboundOreFlowNodes().stream()
                    .filter(MineNode.class::isInstance)
                    .map(MineNode.class::cast)
                    .toList();
        } else if (s instanceof CrossDockPoint crossDockPoint) {
            return crossDockPoint.getInboundOreFlowNodes().stream()
                    .filter(MineNode.class::isInstance)
                    .map(MineNode.class::cast)
                    .toList();
        } else {
            throw new RuntimeException(
                    "Internal exception: unsupported TransportationSource for MT UG DistanceManager class" + System.lineSeparator()
                            + "Check DistanceManager.getOutboundConnections method");
        }
    }
}
