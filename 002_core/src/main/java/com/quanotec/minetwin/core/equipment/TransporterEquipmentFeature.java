/*
 * Computes the travel speed of a hauling vehicle on a road arc from the arc's grade, rolling
 * resistance, road quality and speed limit, the current load and a random factor. The load is read
 * from a supplier on every query, so getSpeed and isLoaded follow the current cargo without this
 * feature being told of changes. The base feature is given the calculation's maximum empty speed
 * as its speed.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Compare;

import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class TransporterEquipmentFeature extends MobileEquipmentFeature {
	protected RealDistribution speedFactor;
	protected Supplier<Double> loadedMass;
	protected HaulerSpeedCalculation speedCalculation;

	public TransporterEquipmentFeature(MobileEquipment miningEquipment, MineGraphAgent mineTransportUnit, MineRoadsEnvironment environment,
			GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition, boolean passbyRequired,
			HaulerSpeedCalculation speedCalculation,
			RealDistribution speedFactor,
			Supplier<Double> loadedMass) {

		super(miningEquipment, mineTransportUnit, environment, basePosition, speedCalculation.getMaxEmptySpeed(), passbyRequired);
		this.loadedMass = loadedMass;
		this.speedFactor = speedFactor;
		this.speedCalculation = speedCalculation;
	}

	@Override
	public double getSpeedFactor(Graph.Arc arc) {
		// A fresh sample is drawn on every call, so two queries for the same arc can yield
		// different factors.
		return super.getSpeedFactor(arc) * speedFactor.sample();
	}

	@Override
	public double getSpeed(Graph.Arc arc) {
		// Uses whatever mass the supplier reports at this moment.
		return getSpeed(arc, loadedMass.get());
	}

	/**
	 * The load is multiplied by 1000 before it goes to the speed calculation. The result is scaled
	 * by road quality and the speed factor, then capped by the arc's transport limit. For example,
	 * a calculated 10 with quality 0.8 and factor 1.1 gives 8.8, unless the arc limit is lower.
	 * The arc's value must be a RoadGraphArc, or the cast throws ClassCastException.
	 */
	public double getSpeed(Graph.Arc arc, double loadedMass) {
		return Math.min(((RoadGraphArc) arc.getValue()).getMaxSpeedTransport(),
				speedCalculation.speed(((RoadGraphArc) arc.getValue()).getScaledGrade(),loadedMass * 1000, ((RoadGraphArc) arc.getValue()).getRoadArc().getRollingResistance())
						* ((RoadGraphArc) arc.getValue()).getRoadArc().getRoadQuality() * getSpeedFactor(arc));
	}

	public HaulerSpeedCalculation getSpeedCalculation() {
		return speedCalculation;
	}

	public boolean isLoaded() {
		// Loaded means a supplied mass that Compare.moreThan judges greater than zero.
		return Compare.moreThan(loadedMass.get(), 0d);
	}
}
