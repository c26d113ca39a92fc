/*
 * Holds an equipment's base position and the set of mine areas assigned to it, and exposes the
 * union of those areas' downstream closures. The closure is built on first request and then
 * cached. Later changes to the set returned by getMineAreas are not reflected in a closure already
 * built.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AssignmentFeature extends AbstractEquipmentFeature implements MineAreasClosureOwner {

	protected GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> basePosition;
	/**
	 * LinkedHashSet keeps the list's order and drops duplicate areas passed to the constructor.
	 */
	protected Set<MineArea> mineAreas = new LinkedHashSet<>();
	protected Set<MineArea> mineAreasClosure;
	
	public AssignmentFeature(Equipment container, GeometricGraphPosition<? extends AgentGraphNode, ? extends AgentGraphArc> basePosition, List<MineArea> mineAreas) {
		super(container);
		this.basePosition = basePosition;
		mineAreas.forEach(mineArea -> this.mineAreas.add(mineArea));
	}

	@SuppressWarnings("unchecked")
	public <N extends AgentGraphNode, A extends AgentGraphArc> GeometricGraphPosition<N, A> getBasePosition() {
		return (GeometricGraphPosition<N, A>) basePosition;
	}

	public Set<MineArea> getMineAreas() {
		return mineAreas;
	}

	@Override
	public Set<MineArea> getMineAreasClosure() {
		if(mineAreasClosure == null) {
			// Merges every assigned area's downstream closure into one set. That set has no
			// defined iteration order, unlike mineAreas.
			mineAreasClosure = mineAreas.stream()
					.flatMap(ma -> ma.getDownstreamClosure().stream())
					.distinct()
					.collect(Collectors.toSet());
		}
		return mineAreasClosure;
	}

}
