/*
 * Maps open-pit transport endpoints to the mine network nodes used for distances. A dump area
 * gives those of its ore-flow nodes that are MineNode instances. A block gives the source node of
 * the first arc of its mine segment. Any other type raises a RuntimeException.
 */
package com.quanotec.minetwin.openpit.application;

import com.quanotec.minetwin.application.IDistanceManager;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;

import java.util.Collections;
import java.util.List;

public class DistanceManager implements IDistanceManager {

	@Override
	public List<MineNode> getInboundNodes(TransportationDestination d) {
		// Ore-flow nodes that are not MineNode instances are dropped. The result comes from
		// Stream.toList, so it is unmodifiable.
		if(d instanceof DumpArea dumpArea) 
			return dumpArea.getInboundOreFlowNodes().stream().filter(MineNode.class::isInstance).map(MineNode.class::cast).toList();
		else throw new RuntimeException("Internal exception: unsupported TransportationDestination for MT OP DistanceManager class" + System.lineSeparator()
									+ "Check DistanceManager.getInboundConnections method");
	}

	@Override
	public List<MineNode> getOutboundNodes(TransportationSource s) {
		// A block with no segment, or with a segment that has no arcs, yields an empty list
		// instead of an error. When arcs exist, only the first arc's source node is returned, as a
		// single-element list.
		if(s instanceof Block block)
			return block.getMineSegment() == null || block.getMineSegment().getMineArcs().isEmpty() ? Collections.emptyList()
					: Collections.singletonList(block.getMineSegment().getMineArcs().get(0).getSourceNode());
		if(s instanceof DumpArea dumpArea) 
			return dumpArea.getOutboundOreFlowNodes().stream().filter(MineNode.class::isInstance).map(MineNode.class::cast).toList();
		else throw new RuntimeException("Internal exception: unsupported TransportationSource for MT OP DistanceManager class" + System.lineSeparator()
									+ "Check DistanceManager.getOutboundConnections method");
	}

}
