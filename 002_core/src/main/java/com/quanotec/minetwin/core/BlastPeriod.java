/*
 * A named blast period with a duration and the mine areas it covers, kept in insertion order with
 * duplicates dropped.
 */
package com.quanotec.minetwin.core;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class BlastPeriod implements MineAreasClosureOwner {

	private double duration;
	private String name;
	protected Set<MineArea> mineAreas = new LinkedHashSet<>();
	protected Set<MineArea> mineAreasClosure;

	public BlastPeriod(String name, double duration, List<MineArea> mineAreas) {
		this.name = name;
		this.duration = duration;
		mineAreas.forEach(mineArea -> this.mineAreas.add(mineArea));
	}

	public String getName() {
		return name;
	}

	public double getDuration() {
		return duration;
	}

	public Set<MineArea> getMineAreas() {
		return mineAreas;
	}

	@Override
	public Set<MineArea> getMineAreasClosure() {
		// Built on the first call and cached, so later changes to mineAreas or to an area's
		// downstream closure are not seen. The result is the unordered union of each area's
		// downstream closure.
		if (mineAreasClosure == null)
			mineAreasClosure = mineAreas.stream().flatMap(ma -> ma.getDownstreamClosure().stream()).distinct()
					.collect(Collectors.toSet());
		return mineAreasClosure;
	}
}
