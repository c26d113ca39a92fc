/*
 * Models a storage point whose single Bunker serves as its flow element for inbound, outbound and
 * stock queries, and which is also placed as a location, a rail destination, a flow source and an
 * ore-flow final destination. The constructor builds the bunker in the model's flow environment.
 * When the storage is an ore-flow destination, the constructor also installs a supplier that maps
 * inflow materials through Material.toMinedMaterials. The inbound rail position is resolved
 * through the model from the node given to setInboundRailNode, so that setter has to run before
 * getInboundRailPosition is used. Stock, animation and total-inflow accumulators are read from the
 * bunker on every call, so they reflect its current state.
 */
package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.features.FeatureContainer;
import com.quanotec.features.IFeature;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.utils.container.Accumulator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Storage implements SingleBunkerMaterialContainer, ILocatableObject,
		RailDestination, Source, OreFlowFinalDestination {

	protected String name;
	protected Point point;
	protected Bunker<Material> bunker;
	protected double z;
	protected RailNode inboundRailNode;
	protected Model model;
	protected boolean outFlowConnectorOwnerExist;
	protected boolean oreFlowDestination;
	protected Accumulator<Material> lastInFlowRateAccumulator = new Accumulator<>();
	protected double inputBlockageTreshold;
	protected TextLabel textLabel;
	/**
	 * Only queried through hasFeature here; nothing in this class adds features to it.
	 */
	protected FeatureContainer<IFeature> featureContainer = new FeatureContainer<>();

	public Storage(Model model, String name, Point point, double volume, double z, boolean oreFlowDestination,
			boolean outFlowConnectorOwnerExist, double inputBlockageTreshold, TextLabel textLabel) {
		this.name = name;
		this.point = point;
		this.textLabel = textLabel;

		this.z = z;

		// Built from the constructor's model argument, so it does not depend on the model field,
		// which is assigned afterwards; the bunker shares the storage's name and receives the
		// given volume.
		bunker = new Bunker<>(model.getFlowEnvironment(), name, 100000, volume, 100000);
		this.model = model;
		this.outFlowConnectorOwnerExist = outFlowConnectorOwnerExist;
		this.oreFlowDestination = oreFlowDestination;
		this.inputBlockageTreshold = inputBlockageTreshold;

		if (oreFlowDestination) {
			// Installed only for ore-flow destinations, so only they turn arriving materials into
			// their mined form before they enter the bunker.
			bunker.setInflowMaterialsSupplier(materials -> Material.toMinedMaterials(materials));
		}	
		
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Point getPoint() {
		return point;
	}

	public Bunker<Material> getBunker() {
		return bunker;
	}

	public boolean isOutFlowConnectorOwnerExist() {
		return outFlowConnectorOwnerExist;
	}

	@Override
	public boolean isOreFlowDestination() {
		return oreFlowDestination;
	}

	@Override
	public Bunker<Material> getFlowElement() {
		return bunker;
	}

	public TextLabel getTextLabel() {
		return textLabel;
	}

	@Override
	public FlowElement<Material> getOutboundFlowElement() {
		return getFlowElement();
	}

	public void setInboundRailNode(RailNode inboundRailNode) {
		this.inboundRailNode = inboundRailNode;
	}

	@Override
	public GeometricGraphPosition<RailNode, RailGraphArc> getInboundRailPosition() {
		// Resolved again on each call from the node stored by setInboundRailNode; the model maps
		// that node to a graph position.
		return model.getRailPosition(inboundRailNode);
	}

	@Override
	public Bunker<Material> getInboundBunker() {
		return bunker;
	}

	@Override
	public Set<MineArea> getMineAreasClosure() {
		// A storage reports no mine areas in its closure, so callers always get an empty set.
		return Collections.emptySet();
	}

	public <F> boolean hasFeature(Class<F> featureClass) {
		return featureContainer.hasFeature(featureClass);
	}

	public void mixContents() {
		bunker.mix();
	}

	@Override
	public Set<OreType> getOreTypes() {
		// Returns a new HashSet built from the model's ore types, so changing the returned set
		// does not change what the model holds.
		return new HashSet<>(model.getOreTypes());
	}

	@Override
	public double getInputBlockageTreshold() {
		return inputBlockageTreshold;
	}

	@Override
	public Accumulator<Material> getStocks() {
		return getFlowElement().getContentsDescriptor();
	}

	@Override
	public Accumulator<Material> getAnimationContentsDescriptor() {
		return getFlowElement().getAnimationContentsDescriptor();
	}

	@Override
	public Accumulator<Material> getInitialStock() {
		// Always a new empty accumulator, whatever the bunker currently holds.
		return new Accumulator<>();
	}
	
	@Override
	public Accumulator<Material> getTotalInboundMaterial() {
		return getBunker().getTotalInflowDescriptor();
	}

}
