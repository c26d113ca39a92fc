package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A named node in the ore flow graph that lists the nodes ore arrives from and the nodes it leaves
 * to. MineNode and ProcessingPlant both implement it.
 */
public interface OreFlowNode extends IdentifiedObject {

	/**
	 * Returns the value of the '<em><b>Inbound Ore Flow Nodes</b></em>'
	 * reference list. The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.OreFlowNode}.
	 * 
	 * @return the value of the '<em>Inbound Ore Flow Nodes</em>' reference list.
	 */
	EList<OreFlowNode> getInboundOreFlowNodes();

	/**
	 * Returns the value of the '<em><b>Outbound Ore Flow Nodes</b></em>'
	 * reference list. The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.OreFlowNode}.
	 * 
	 * @return the value of the '<em>Outbound Ore Flow Nodes</em>' reference list.
	 */
	EList<OreFlowNode> getOutboundOreFlowNodes();

} // OreFlowNode
