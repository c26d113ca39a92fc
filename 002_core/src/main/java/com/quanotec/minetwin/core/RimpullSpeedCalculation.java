/*
 * Gives hauler speed from rimpull and retarder curves. Uphill or flat, where grade plus rolling
 * resistance is at least zero, the load's resistance in kN is looked up on the rimpull curve.
 * Downhill, the same force, with its sign flipped, is looked up on the retard curve. Either result
 * is capped by the maximum empty or loaded speed.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.utils.Compare;

public class RimpullSpeedCalculation extends HaulerSpeedCalculation {

	private double emptyWeight;
	private PiecewiseFunction rimpullCurve;
	private PiecewiseFunction retardCurve;

	public RimpullSpeedCalculation(double emptyWeight, double maxEmptySpeed, double maxLoadedSpeed,
			PiecewiseFunction rimpullCurve, PiecewiseFunction retardCurve) {
		super(maxEmptySpeed, maxLoadedSpeed);
		this.emptyWeight = emptyWeight;
		this.rimpullCurve = rimpullCurve;
		this.retardCurve = retardCurve;
	}
	
	public RimpullSpeedCalculation(double emptyWeight, double maxEmptySpeed, double maxLoadedSpeed,
			PiecewiseFunction rimpullCurve) {
		this(emptyWeight, maxEmptySpeed, maxLoadedSpeed, rimpullCurve, null);
	}
	
	@Override
	public double speed(double gradePercent, double payload, double rollingResistance) {
		if(gradePercent + rollingResistance >= 0d) {
			// Weight in newtons is total mass times 9.81; for example, 100000 mass units empty
			// with no payload gives 981000 N, and with grade plus resistance of 0.1 that is 98.1
			// kN of resistance.
			double weightForceN = (emptyWeight + payload) * 9.81; // change weigh to N
			double totalResistanceKN = (gradePercent + rollingResistance) * weightForceN / 1000; // change weigh force
																							// to Kn
			return Math.min(Compare.equalTo(payload, 0d) ? getMaxEmptySpeed() : getMaxLoadedSpeed(),
					rimpullCurve.firstArgumentWithValueLessEqualThan(totalResistanceKN, 0));
		}else {
			// if there is no retard or it is irrelevant
			if (retardCurve == null) {
				// With no retard curve the downhill speed is limited only by the maximum speed for
				// the load state.
				return Compare.equalTo(payload, 0d) ? getMaxEmptySpeed() : getMaxLoadedSpeed();
			} else {
				double weightForceN = (emptyWeight + payload) * 9.81; // change weigh to N
				double totalResistanceKN = (-1 * (gradePercent + rollingResistance)) * weightForceN / 1000; // change
																											// weigh
																											// force to
																											// Kn
				double speed = retardCurve.firstArgumentWithValueLessEqualThan(totalResistanceKN, 0);
				return Math.min(
						Compare.equalTo(payload, 0d) ? getMaxEmptySpeed() : getMaxLoadedSpeed(),
						speed);
			}
		}
	}
	
	/**
	 * Estimates how much speed the rimpull can add in one second. It steps forward in 0.1 s steps,
	 * recomputing the rimpull at the new speed at each step. It then returns the speed gained,
	 * scaled by 60*60.
	 */
	public double getMaxAcceleration(double speed, double gradePercent, double payload, double rollingResistance) {
		double currentSpeed = speed;
		double timeStep = 0.1/*secs*/;
		double massRatio = 1.1;
		// Steps run while time stays at or below 1, each taking the rimpull at the speed reached
		// so far.
		for(double time = timeStep; time <= 1;time += timeStep) {
			// Rimpull in N
			double rimpullForce = rimpullCurve.valueAt(currentSpeed) * 1000; // change rimpull in kN to N
			double rollingResistanceForce = (emptyWeight + payload) * 9.81 * rollingResistance;
			double gradeResistanceForce = (emptyWeight + payload) * 9.81 * gradePercent;
			// Net force divided by total mass, then by 1.1 to damp the acceleration by the mass
			// ratio.
			double accelarion = ((rimpullForce - rollingResistanceForce - gradeResistanceForce) / (emptyWeight + payload)) / massRatio;
			currentSpeed += accelarion * (timeStep) * 60 * 60;
		}
		return (currentSpeed - speed) * 60 * 60;
	}
	
}
