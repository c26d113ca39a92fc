/*
 * Base for train statistics slots: it reads the train's bunker contents in the constructor and
 * again in close, so subclasses can work out the material moved during the slot. It also holds the
 * rail source and destination of the trip. The open and close overrides keep endLoad empty while a
 * slot runs and filled once it ends.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Supplier;

public abstract class TrainStatsSlot extends GraphAgentStatsSlot<MineTrain> implements WorkingSlot, CheckedDurationSlot {
	protected Accumulator<Material> beginLoad;
	/**
	 * Null from construction until close, and set back to null by open.
	 */
	protected Accumulator<Material> endLoad;
	protected RailSource source;
	protected RailDestination destination;


	public TrainStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train);
		// The begin snapshot is taken only here, so a reopened slot keeps comparing against the
		// contents at construction.
		beginLoad = train.getBunker().getContentsDescriptor().getCopy();
		this.source = source;
		this.destination = destination;
	}

	public RailSource getSource() {
		return source;
	}

	public RailDestination getDestination() {
		return destination;
	}

	public Accumulator<Material> getBeginLoad() {
		return beginLoad;
	}

	public Accumulator<Material> getEndLoad() {
		// While endLoad is null, each call reads the bunker again, so an open slot reports live
		// contents.
		return endLoad == null ? getEquipment().getBunker().getContentsDescriptor().getCopy() : endLoad;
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
