// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;
import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TriangularDistribution;
import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well19937c;

/**
 * Reading, writing and transforming real distributions. The text forms are a number (a constant),
 * NORMAL(mean, sd), TRUNCATEDNORMAL(mean, sd, lower, upper), UNIFORM(min, max),
 * TRIANGULAR(min, mode, max), EXPONENTIAL(mean) and LOGNORMAL(scale, shape); names are read in any
 * case.
 */
public class Distributions {

	private static final Pattern FORM = Pattern.compile("\\s*([A-Za-z]+)\\s*\\((.*)\\)\\s*");

	public static RealDistribution parse(String text) {
		if (text == null || text.isBlank()) {
			throw new IllegalArgumentException("empty distribution");
		}
		Matcher m = FORM.matcher(text);
		if (!m.matches()) {
			return new ConstantRealDistribution(number(text));
		}
		List<Double> p = new ArrayList<>();
		for (String s : m.group(2).split(",")) {
			p.add(number(s));
		}
		String name = m.group(1).toLowerCase(Locale.ROOT);
		RandomGenerator rng = new Well19937c();
		return switch (name) {
			case "constant" -> args(name, p, 1) ? new ConstantRealDistribution(p.get(0)) : null;
			case "normal" -> args(name, p, 2) ? new NormalDistribution(rng, p.get(0), p.get(1)) : null;
			case "truncatednormal" -> args(name, p, 4) ? new TruncatedNormalDistribution(rng, p.get(0), p.get(1), p.get(2), p.get(3)) : null;
			case "uniform" -> args(name, p, 2) ? new UniformRealDistribution(rng, p.get(0), p.get(1)) : null;
			case "triangular" -> args(name, p, 3) ? new TriangularDistribution(rng, p.get(0), p.get(1), p.get(2)) : null;
			case "exponential" -> args(name, p, 1) ? new ExponentialDistribution(rng, p.get(0)) : null;
			case "lognormal" -> args(name, p, 2) ? new LogNormalDistribution(rng, p.get(0), p.get(1)) : null;
			default -> throw new IllegalArgumentException("unknown distribution " + m.group(1));
		};
	}

	private static boolean args(String name, List<Double> p, int count) {
		if (p.size() != count) {
			throw new IllegalArgumentException(name + " takes " + count + " parameters, not " + p.size());
		}
		return true;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s.trim(), e);
		}
	}

	public static String toString(RealDistribution d) {
		if (d == null) {
			return "";
		}
		if (d instanceof ConstantRealDistribution) {
			return n(d.getNumericalMean());
		} else if (d instanceof TruncatedNormalDistribution t) {
			return "TRUNCATEDNORMAL(" + n(t.getMean()) + ", " + n(t.getStandardDeviation()) + ", " + n(t.getLower()) + ", " + n(t.getUpper()) + ")";
		} else if (d instanceof NormalDistribution nd) {
			return "NORMAL(" + n(nd.getMean()) + ", " + n(nd.getStandardDeviation()) + ")";
		} else if (d instanceof UniformRealDistribution) {
			return "UNIFORM(" + n(d.getSupportLowerBound()) + ", " + n(d.getSupportUpperBound()) + ")";
		} else if (d instanceof TriangularDistribution t) {
			return "TRIANGULAR(" + n(t.getSupportLowerBound()) + ", " + n(t.getMode()) + ", " + n(t.getSupportUpperBound()) + ")";
		} else if (d instanceof ExponentialDistribution e) {
			return "EXPONENTIAL(" + n(e.getMean()) + ")";
		} else if (d instanceof LogNormalDistribution l) {
			return "LOGNORMAL(" + n(l.getScale()) + ", " + n(l.getShape()) + ")";
		}
		return d.toString();
	}

	private static String n(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
	}

	/** The distribution of d's values times the factor. */
	public static RealDistribution multipliedBy(RealDistribution d, double factor) {
		return d == null ? null : new Transformed(new Well19937c(), d, factor);
	}

	/** The same distribution, drawing its samples from the given generator. */
	public static RealDistribution withRandomGenerator(RealDistribution d, RandomGenerator rng) {
		if (d == null) {
			return null;
		}
		return d instanceof Transformed t ? new Transformed(rng, t.base, t.factor) : new Transformed(rng, d, 1);
	}

	/** A distribution times a positive factor, sampled by inversion with its own generator. */
	private static class Transformed extends AbstractRealDistribution {

		private static final long serialVersionUID = 1L;

		private final RealDistribution base;
		private final double factor;

		Transformed(RandomGenerator rng, RealDistribution base, double factor) {
			super(rng);
			this.base = base;
			this.factor = factor;
		}

		@Override
		public double density(double x) {
			return factor == 0 ? 0 : base.density(x / factor) / Math.abs(factor);
		}

		@Override
		public double cumulativeProbability(double x) {
			if (factor == 0) {
				return x >= 0 ? 1 : 0;
			}
			return factor > 0 ? base.cumulativeProbability(x / factor) : 1 - base.cumulativeProbability(x / factor);
		}

		@Override
		public double inverseCumulativeProbability(double p) {
			return factor * base.inverseCumulativeProbability(factor >= 0 ? p : 1 - p);
		}

		@Override
		public double getNumericalMean() {
			return factor * base.getNumericalMean();
		}

		@Override
		public double getNumericalVariance() {
			return factor * factor * base.getNumericalVariance();
		}

		@Override
		public double getSupportLowerBound() {
			return factor >= 0 ? factor * base.getSupportLowerBound() : factor * base.getSupportUpperBound();
		}

		@Override
		public double getSupportUpperBound() {
			return factor >= 0 ? factor * base.getSupportUpperBound() : factor * base.getSupportLowerBound();
		}

		@Override
		public boolean isSupportLowerBoundInclusive() {
			return base.isSupportLowerBoundInclusive();
		}

		@Override
		public boolean isSupportUpperBoundInclusive() {
			return base.isSupportUpperBoundInclusive();
		}

		@Override
		public boolean isSupportConnected() {
			return base.isSupportConnected();
		}

		@Override
		public double sample() {
			return inverseCumulativeProbability(random.nextDouble());
		}

		@Override
		public String toString() {
			return factor == 1 ? Distributions.toString(base) : Distributions.toString(base) + " x " + n(factor);
		}
	}
}
