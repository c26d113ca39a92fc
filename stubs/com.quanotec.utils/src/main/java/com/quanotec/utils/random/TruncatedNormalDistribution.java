// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.random;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well19937c;

/** A normal distribution cut to [lower, upper] and renormalized there. */
public class TruncatedNormalDistribution extends NormalDistribution {

	private static final long serialVersionUID = 1L;

	private final double lower;
	private final double upper;
	private final double lowerCdf;
	private final double mass;

	public TruncatedNormalDistribution(double mean, double sd, double lower, double upper) {
		this(new Well19937c(), mean, sd, lower, upper);
	}

	public TruncatedNormalDistribution(RandomGenerator rng, double mean, double sd, double lower, double upper) {
		super(rng, mean, sd);
		if (!(lower < upper)) {
			throw new IllegalArgumentException("lower bound " + lower + " is not below upper bound " + upper);
		}
		this.lower = lower;
		this.upper = upper;
		this.lowerCdf = super.cumulativeProbability(lower);
		this.mass = super.cumulativeProbability(upper) - lowerCdf;
		if (!(mass > 0)) {
			throw new IllegalArgumentException("the interval [" + lower + ", " + upper + "] has no probability");
		}
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}

	@Override
	public double density(double x) {
		return x < lower || x > upper ? 0 : super.density(x) / mass;
	}

	@Override
	public double cumulativeProbability(double x) {
		if (x <= lower) {
			return 0;
		}
		return x >= upper ? 1 : (super.cumulativeProbability(x) - lowerCdf) / mass;
	}

	@Override
	public double inverseCumulativeProbability(double p) {
		double x = super.inverseCumulativeProbability(lowerCdf + p * mass);
		return Math.max(lower, Math.min(upper, x));
	}

	@Override
	public double getNumericalMean() {
		double sd = getStandardDeviation();
		return getMean() + sd * (phi(lower) - phi(upper)) / mass;
	}

	@Override
	public double getNumericalVariance() {
		double sd = getStandardDeviation();
		double a = (lower - getMean()) / sd;
		double b = (upper - getMean()) / sd;
		double pa = phi(lower), pb = phi(upper);
		double ta = Double.isInfinite(a) ? 0 : a * pa;
		double tb = Double.isInfinite(b) ? 0 : b * pb;
		double m = (pa - pb) / mass;
		return sd * sd * (1 + (ta - tb) / mass - m * m);
	}

	/** The standard normal density at the standardized x. */
	private double phi(double x) {
		if (Double.isInfinite(x)) {
			return 0;
		}
		double z = (x - getMean()) / getStandardDeviation();
		return Math.exp(-z * z / 2) / Math.sqrt(2 * Math.PI);
	}

	@Override
	public double getSupportLowerBound() {
		return lower;
	}

	@Override
	public double getSupportUpperBound() {
		return upper;
	}

	@Override
	public double sample() {
		return inverseCumulativeProbability(random.nextDouble());
	}
}
