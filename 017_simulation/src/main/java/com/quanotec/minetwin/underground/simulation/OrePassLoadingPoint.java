/*
 * Exposes an ore pass as a destination that trucks reach on the road network at one mine node.
 * Almost every query and every capacity or availability handler is passed straight through to the
 * shared OrePass, including its bunker, allowed ore types and qualities. The inbound service, the
 * list of inbound transporters and the handlers for changes to that list belong to this loading
 * point alone. The admission test combines the pass's bunker fill, the arriving load and the
 * pass's ore-type rules.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class OrePassLoadingPoint implements TransportationDestination, ExtendableCapacityDestination {
	
	protected OrePass orePass;
	
	protected RoadNode mineNode;
	protected GeometricGraphPosition<RoadNode, RoadGraphArc> position;

	/**
	 * Each loading point creates its own service and transporter list, so two loading points on
	 * the same ore pass queue and count trucks separately while sharing one bunker and one set of
	 * capacity handlers.
	 */
	protected Service<Equipment> inboundService = new FixedCapacityService<>();
	protected List<Equipment> inboundTransporters = new ArrayList<>();
	protected List<Runnable> inboundTransportersChangedHandlers = new ArrayList<>();
	
	public OrePassLoadingPoint(OrePass orePass, RoadNode mineNode) {
		this.orePass = orePass;
		this.mineNode = mineNode;
		// The entry position and the inbound position are the same object, built from the
		// roads-graph node that matches mineNode. The ore pass must already belong to a model
		// whose roads environment contains that node.
		this.position = new GeometricGraphPosition<>(orePass.getModel().getRoadsEnvironment().getGraph().getNode(mineNode));
	}
	
	public OrePass getOrePass() {
		return orePass;
	}

	public RoadNode getMineNode() {
		return mineNode;
	}
	
    @Override
    public boolean isOreFlowDestination() {
        return orePass.isOreFlowDestination();
    }
    
    public boolean hasOutboundConnection() {
		return orePass.hasOutboundConnection();
	}
    
    public boolean hasOutboundRoadNode() {
		return orePass.hasOutboundRoadNode();
	}
    
    @Override
    public Set<OreType> getAllowedOreTypes() {
    	return orePass.getAllowedOreTypes();
    }
    
    public void extendCapacity(Bunker<Material> unloadedBunker, double newCapacity) {
    	orePass.extendCapacity(unloadedBunker, newCapacity);
   	}

    @Override
    public void tryRollbackCapacity() {
    	orePass.tryRollbackCapacity();
	}

    public double getInitialCapacityUtilizationFactor() {
    	return orePass.getInitialCapacityUtilizationFactor();
    }

	@Override
	public boolean isCapacityExtended() {
		return orePass.isCapacityExtended();
	}

	@Override
	public String getName() {
		return orePass.getName() + " loading point at " + mineNode.getName();
    }

    public double getInitialCapacity() {
        return orePass.getInitialCapacity();
    }

    @Override
    public Set<MineArea> getMineAreasClosure() {
        return orePass.getMineAreasClosure();
    }

	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundEntryPosition() {
		return position;
	}
	
	@Override
	public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundPosition() {
		return position;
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
	public void addAvailabilityChangedHandler(Runnable handler) {
		orePass.addAvailabilityChangedHandler(handler);
	}
	
	@Override
	public void removeAvailabilityChangedHandler(Runnable handler) {
		orePass.removeAvailabilityChangedHandler(handler);
	}
	@Override
	public boolean isAvailable() {
		return orePass.isAvailable();
	}


    public double getMinQuality() {
		return orePass.getMinQuality();
	}
	
    public double getMaxQuality() {
		return orePass.getMaxQuality();
	}

	@Override
	public Service<Equipment> getInboundService() {
		return inboundService;
	}
 
	@Override
	public Bunker<Material> getInboundBunker() {
		return orePass.getBunker();
	}

	@Override
	public void addInboundTransporter(Equipment equipment) {
		inboundTransporters.add(equipment);		
		// The handler list is copied before running, so a handler that adds or removes handlers
		// does not disturb this pass over the list. The same equipment can be added twice, and
		// handlers run on every add.
		new ArrayList<>(inboundTransportersChangedHandlers).forEach(Runnable::run);
	}

	@Override
	public void removeInboundTransporter(Equipment equipment) {
		// List.remove drops only the first match, and handlers run only when something was
		// actually removed, so removing absent equipment is silent.
		if (inboundTransporters.remove(equipment)) {
			new ArrayList<>(inboundTransportersChangedHandlers).forEach(Runnable::run);
		}
	}

	@Override
	public List<Equipment> getInboundTransporters() {
		// This is a read-only view, so callers see later adds and removes but cannot change the
		// list through it.
		return Collections.unmodifiableList(inboundTransporters);
	}

	@Override
	public void addInboundTransportersChangedHandler(Runnable handler) {
		inboundTransportersChangedHandlers.add(handler);		
	}

	@Override
	public void removeInboundTransportersChangedHandler(Runnable handler) {
		inboundTransportersChangedHandlers.remove(handler);		
	}

	@Override
	public boolean canAcceptInboundTransporter(Equipment equipment) {
		// For a transporter, the projected stock is the pass's current contents plus the whole
		// truck load, taken relative to the initial capacity through Utils.zidz. For example, 60
		// in the pass plus 20 on the truck against a capacity of 100 gives 0.8, which passes a
		// limit of 0.9. The load's dominating ore type must then also be one of the pass's allowed
		// types.
		if (equipment instanceof Transporter transporter) {
			double estimatedStock = getOrePass().getBunker().getContentsAmount() + transporter.getBunker().getContentsAmount();
			return !Compare.lessEqualThan(Utils.zidz(estimatedStock, getOrePass().getInitialCapacity()), getOrePass().getMaxRelativeStockToAcceptTransporters()) ? false 
					: !getOrePass().getAllowedOreTypes().contains(Material.getDominatingOreType(transporter.getBunker().getContentsDescriptor())) ? false
					: true;
		} else {
			// Equipment that is not a transporter brings no load of its own to add, so only the
			// pass's current utilization factor is checked against the same limit.
			return Compare.lessEqualThan(getOrePass().getInitialCapacityUtilizationFactor(), getOrePass().getMaxRelativeStockToAcceptTransporters());
		}
	}

    public Accumulator<Material> getStocks() {
    	// Reads the contents of the ore pass's flow element directly, not through
    	// OrePass.getStocks as the rail loading point does.
    	return orePass.getFlowElement().getContentsDescriptor();
    }

    public Accumulator<Material> getAnimationContentsDescriptor() {
    	return orePass.getFlowElement().getAnimationContentsDescriptor();
    }

    public Accumulator<Material> getInitialStock() {
		return orePass.getInitialStock();
	}

	@Override
    public String toString() {
    	return getName();
    }
}
