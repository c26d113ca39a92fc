/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.function.DoublePredicate;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

import com.quanotec.utils.random.Distributions;

/** The text-field strategies of the property pages: parse, check, show. */
public final class ValidationStrategies {
	private ValidationStrategies() {
	}

	/** Shows a double with at most the given number of decimals, trailing zeros dropped. */
	private static String formatDouble(Double value, int decimals) {
		if (value == null) return "";
		if (value.isNaN() || value.isInfinite()) return value.toString();
		return new BigDecimal(value).setScale(decimals, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static Double parseDouble(String text) {
		return Double.valueOf(text.trim().replace(',', '.'));
	}

	private static ValidationStrategy<Double, String> doubles(String message, int decimals, DoublePredicate rule) {
		return new ValidationStrategy<Double, String>(message).check(t -> rule.test(parseDouble(t)))
				.setToModelConverter(ValidationStrategies::parseDouble).setToTargetConverter(v -> formatDouble(v, decimals));
	}

	public static ValidationStrategy<Double, String> doubleAny() {
		return doubleAny(6);
	}

	public static ValidationStrategy<Double, String> doubleAny(int decimals) {
		return doubles("The value must be a number", decimals, v -> !Double.isNaN(v));
	}

	public static ValidationStrategy<Double, String> doubleExponential() {
		return new ValidationStrategy<Double, String>("The value must be a number").check(t -> !parseDouble(t).isNaN())
				.setToModelConverter(ValidationStrategies::parseDouble).setToTargetConverter(v -> v == null ? "" : v.toString());
	}

	public static ValidationStrategy<Double, String> doublePositive() {
		return doublePositive(6);
	}

	public static ValidationStrategy<Double, String> doublePositive(int decimals) {
		return doubles("The value must be greater than 0", decimals, v -> v > 0);
	}

	public static ValidationStrategy<Double, String> doublePositiveWithZero() {
		return doublePositiveWithZero(6);
	}

	public static ValidationStrategy<Double, String> doublePositiveWithZero(int decimals) {
		return doubles("The value must be greater than or equal to 0", decimals, v -> v >= 0);
	}

	public static ValidationStrategy<Double, String> doubleMoreOrEqualValue(double min) {
		return doubles("The value must be greater than or equal to " + formatDouble(min, 6), 6, v -> v >= min);
	}

	public static ValidationStrategy<Double, String> doubleBetweenValues(double min, double max) {
		return doubles("The value must be between " + formatDouble(min, 6) + " and " + formatDouble(max, 6), 6,
				v -> v >= min && v <= max);
	}

	public static ValidationStrategy<Double, String> doublePercentage() {
		return doublePercentage(0, 100);
	}

	public static ValidationStrategy<Double, String> doublePercentage(double min, double max) {
		return doubleBetweenValues(min, max);
	}

	public static ValidationStrategy<Double, String> doublePercentageWithoutZero() {
		return doubles("The value must be greater than 0 and at most 100", 6, v -> v > 0 && v <= 100);
	}

	private static ValidationStrategy<Integer, String> integers(String message, java.util.function.IntPredicate rule) {
		return new ValidationStrategy<Integer, String>(message).check(t -> rule.test(Integer.parseInt(t.trim())))
				.setToModelConverter(t -> Integer.valueOf(t.trim())).setToTargetConverter(v -> v == null ? "" : v.toString());
	}

	public static ValidationStrategy<Integer, String> integerAny() {
		return integers("The value must be an integer", v -> true);
	}

	public static ValidationStrategy<Integer, String> integerPositive() {
		return integers("The value must be an integer greater than 0", v -> v > 0);
	}

	public static ValidationStrategy<Integer, String> integerPositiveWithZero() {
		return integers("The value must be an integer greater than or equal to 0", v -> v >= 0);
	}

	public static ValidationStrategy<String, String> stringAny() {
		return new ValidationStrategy<String, String>("").setToTargetConverter(v -> v == null ? "" : v);
	}

	public static ValidationStrategy<String, String> stringIsNotEmpty() {
		return new ValidationStrategy<String, String>("The value must not be empty").check(t -> !t.trim().isEmpty())
				.setToTargetConverter(v -> v == null ? "" : v);
	}

	/** A colour as "r, g, b". */
	public static ValidationStrategy<Color, String> colorAWT() {
		return new ValidationStrategy<Color, String>("The colour must be three numbers from 0 to 255: r, g, b")
				.check(t -> parseColor(t) != null).setToModelConverter(ValidationStrategies::parseColor)
				.setToTargetConverter(c -> c == null ? "" : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
	}

	private static Color parseColor(String text) {
		String[] parts = text.split("[,;\\s]+");
		if (parts.length != 3) return null;
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static ValidationStrategy<RealDistribution, String> realDistribution() {
		return realDistributionBetweenValues(-Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public static ValidationStrategy<RealDistribution, String> realDistributionPercentage() {
		return realDistributionBetweenValues(0, 100);
	}

	/** The distribution's support must lie within [min, max]. */
	public static ValidationStrategy<RealDistribution, String> realDistributionBetweenValues(double min, double max) {
		return new ValidationStrategy<RealDistribution, String>("Expected a number or Normal(mean, sd), Uniform(min, max), Exponential(mean), "
				+ "Triangular(min, mode, max), LogNormal(scale, shape), with values between " + formatDouble(min, 6) + " and " + formatDouble(max, 6))
				.check(t -> {
					RealDistribution d = Distributions.parse(t);
					return d != null && (d instanceof NormalDistribution ? d.getNumericalMean() >= min && d.getNumericalMean() <= max
							: d.getSupportLowerBound() >= min && d.getSupportUpperBound() <= max);
				}).setToModelConverter(Distributions::parse).setToTargetConverter(Distributions::toString);
	}

}
