/*
 * Base for railveyor statistics slots: it reads the vehicle's bunker contents in the constructor
 * and again in close, so subclasses can compute the material moved during the slot. It keeps the
 * flow nodes at each end and the route travelled. The open and close overrides keep endLoad null
 * while the slot runs and filled once it ends. It differs from the train base by using flow nodes,
 * holding a route, and offering name getters.
 */
package com.quanotec.minetwin.core.slots.stats.railveyor;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Supplier;

public abstract class RailVeyorStatsSlot extends GraphAgentStatsSlot<RailVeyor> implements WorkingSlot, CheckedDurationSlot {
	protected Accumulator<Material> beginLoad;
	/**
	 * Null from construction until close, and set back to null by open.
	 */
	protected Accumulator<Material> endLoad;
	protected FlowNode source;
	protected FlowNode destination;
	/**
	 * Stored as passed and handed on unchanged by each subclass copy.
	 */
	protected RailVeyorRoute railVeyorRoute;


	public RailVeyorStatsSlot(RailVeyor railVeyor, FlowNode source, FlowNode destination, RailVeyorRoute railVeyorRoute) {
		super(railVeyor);
		// The begin snapshot is taken only here; open does not refresh it.
		beginLoad = railVeyor.getBunker().getContentsDescriptor().getCopy();
		this.source = source;
		this.destination = destination;
		this.railVeyorRoute = railVeyorRoute;
	}	

	public String getSourceName() {
		// Dereferences source with no null check, as the destination getter below does too.
		return source.getName();
	}

	public String getDestinationName() {
		return destination.getName();
	}

	public Accumulator<Material> getBeginLoad() {
		return beginLoad;
	}

	public Accumulator<Material> getEndLoad() {
		// While endLoad is null, each call reads the bunker again, so an open slot reports live
		// contents.
		return endLoad == null ? getEquipment().getBunker().getContentsDescriptor().getCopy() : endLoad;
	}
	
	public RailVeyorRoute getRailVeyorRoute() {
		return railVeyorRoute;
	}
	
	public FlowNode getSource() {
		return source;
	}
	
	public FlowNode getDestination() {
		return destination;
	}

	@Override
	public void close() {
		// Read before super.close so the snapshot is taken before the base class's closing step
		// runs.
		endLoad = getEquipment().getBunker().getContentsDescriptor().getCopy();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		// Cleared after super.open so a reopened slot stops reporting the contents from its last
		// close.
		endLoad = null;
	}
}
