/*
 * Plan that gives total and substance mass as piecewise functions, plus an average density
 * modifier.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.piecewise.PiecewiseFunction;

public interface IPlan {
	PiecewiseFunction getTotalMass();

	PiecewiseFunction getSubstanceMass();

	double getAverageDensityModifier();

	/**
	 * EMPTY builds new empty piecewise functions on each call and returns a neutral modifier of
	 * 1.0.
	 */
	IPlan EMPTY = new IPlan() {
		@Override
		public PiecewiseFunction getTotalMass() {
			return new PiecewiseFunction();
		}

		@Override
		public PiecewiseFunction getSubstanceMass() {
			return new PiecewiseFunction();
		}

		@Override
		public double getAverageDensityModifier() {
			return 1.0;
		}
	};
}
