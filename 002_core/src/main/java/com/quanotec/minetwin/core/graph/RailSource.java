/*
 * Flow source that feeds the rail graph. It exposes its outbound rail position, a material bunker,
 * the outbound flow element and a maximum outbound rate.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.Utils;

public interface RailSource extends Source {

	public GeometricGraphPosition<RailNode, RailGraphArc> getOutboundRailPosition();

	public Bunker<Material> getBunker();

	public FlowElement<Material> getOutboundFlowElement();

	double getMaxOutboundRate();

	default public boolean isEmpty() {
		return getBunker().isEmpty();
	}

	/**
	 * Fill fraction, computed as bunker contents over capacity through Utils.zidz. For example, 30
	 * in a bunker of 120 gives 0.25.
	 */
	default public double getRelativeStock() {
		return Utils.zidz(getBunker().getContentsAmount(), getBunker().getCapacity());
	}
}
