/*
 * Exposes an ore pass as a rail destination at one rail node, so trains load from the same OrePass
 * that trucks fill. It keeps no state of its own apart from the pass, the node and a fixed graph
 * position. Capacity extension, rollback, handlers, ore types, the bunker and stock figures are
 * all passed straight to the ore pass, so changes made through any loading point of that pass are
 * seen here too.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.utils.container.Accumulator;

import java.util.Set;

public class OrePassRailLoadingPoint implements RailDestination, ExtendableCapacityDestination {
	
	protected OrePass orePass;
	
	protected RailNode railNode;
	protected GeometricGraphPosition<RailNode, RailGraphArc> position;
	
	public OrePassRailLoadingPoint(OrePass orePass, RailNode railNode) {
		this.orePass = orePass;
		this.railNode = railNode;
		// The position comes from the trains-environment graph node for railNode. The ore pass's
		// model must already have that graph when this is built.
		this.position = new GeometricGraphPosition<>(orePass.getModel().getTrainsEnvironment().getGraph().getNode(railNode));
	}
    
    @Override
	public Set<OreType> getOreTypes() {
        return orePass.getAllowedOreTypes();
	}

    public OrePass getOrePass() {
		return orePass;
	}
	
	/**
	 * Returns the rail node, the same node that getName prints.
	 */
	public RailNode getMineNode() {
		return railNode;
	}

	public String getName() {
		// The name combines the pass name with the node name, which tells apart several rail
		// points on one pass.
		return orePass.getName() + " rail loading point at " + railNode.getName();
	}
	
	public Set<MineArea> getMineAreasClosure() {
        return orePass.getMineAreasClosure();
    }

	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getInboundRailPosition() {
		return position;
	}

	@Override
	public Bunker<Material> getInboundBunker() {
		return orePass.getBunker();
	}

	public void extendCapacity(Bunker<Material> unloadedBunker, double newCapacity) {
		orePass.extendCapacity(unloadedBunker, newCapacity);
   	}

	@Override
	public void tryRollbackCapacity() {
		orePass.tryRollbackCapacity();
	}

	@Override
	public void addCapacityChangedHandler(Runnable handler) {
		orePass.addCapacityChangedHandler(handler);
	}

	@Override
	public void removeCapacityChangedHandler(Runnable handler) {
		orePass.removeCapacityChangedHandler(handler);
	}

	@Override
	public boolean isCapacityExtended() {
		return orePass.isCapacityExtended();
	}

	public double getInitialCapacityUtilizationFactor() {
    	return orePass.getInitialCapacityUtilizationFactor();
    }

    public Accumulator<Material> getStocks() {
    	// Unlike the road loading point, stocks come from OrePass.getStocks and not from the flow
    	// element.
    	return orePass.getStocks();
    }

    public Accumulator<Material> getAnimationContentsDescriptor() {
    	return orePass.getAnimationContentsDescriptor();
    }

    public Accumulator<Material> getInitialStock() {
		return orePass.getInitialStock();
	}
}
