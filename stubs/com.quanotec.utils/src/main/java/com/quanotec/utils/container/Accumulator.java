// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.container;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SequencedSet;

import com.quanotec.utils.Pair;

/**
 * Amounts per element (for example the mass of each material in a mix). add and remove change
 * this accumulator; the get... operations return new ones. Elements keep their insertion order.
 */
public class Accumulator<T> {

	private final LinkedHashMap<T, Double> amounts = new LinkedHashMap<>();

	public Accumulator() {
	}

	@SafeVarargs
	private static <T> Accumulator<T> build(Object... elementsAndAmounts) {
		Accumulator<T> result = new Accumulator<>();
		for (int i = 0; i < elementsAndAmounts.length; i += 2) {
			@SuppressWarnings("unchecked")
			T element = (T) elementsAndAmounts[i];
			result.add(element, ((Number) elementsAndAmounts[i + 1]).doubleValue());
		}
		return result;
	}

	public static <T> Accumulator<T> of() {
		return new Accumulator<>();
	}

	public static <T> Accumulator<T> of(T element, double amount) {
		return build(element, amount);
	}

	public static <T> Accumulator<T> of(T element1, double amount1, T element2, double amount2) {
		return build(element1, amount1, element2, amount2);
	}

	public Accumulator<T> add(T element, double amount) {
		amounts.merge(element, amount, Double::sum);
		return this;
	}

	public Accumulator<T> add(Accumulator<T> other) {
		other.amounts.forEach(this::add);
		return this;
	}

	/** Subtracts the other's amounts from this one. */
	public Accumulator<T> remove(Accumulator<T> other) {
		other.amounts.forEach((e, a) -> add(e, -a));
		return this;
	}

	/** Multiplies every amount of this accumulator by the factor. */
	public Accumulator<T> multiply(double factor) {
		amounts.replaceAll((e, a) -> a * factor);
		return this;
	}

	public double get(T element) {
		return amounts.getOrDefault(element, 0.0);
	}

	public double getSum() {
		double sum = 0;
		for (double a : amounts.values()) {
			sum += a;
		}
		return sum;
	}

	/** The element's share of the sum, 0 for an empty accumulator. */
	public double getFraction(T element) {
		double sum = getSum();
		return sum == 0 ? 0 : get(element) / sum;
	}

	public SequencedSet<T> getElements() {
		return amounts.sequencedKeySet();
	}

	public List<Pair<T, Double>> getPairs() {
		List<Pair<T, Double>> result = new ArrayList<>();
		amounts.forEach((e, a) -> result.add(Pair.of(e, a)));
		return result;
	}

	public Accumulator<T> getCopy() {
		return new Accumulator<T>().add(this);
	}

	public Accumulator<T> getSum(Accumulator<T> other) {
		return getCopy().add(other);
	}

	public Accumulator<T> getDifference(Accumulator<T> other) {
		return getCopy().remove(other);
	}

	public Accumulator<T> getMultiplied(double factor) {
		Accumulator<T> result = new Accumulator<>();
		amounts.forEach((e, a) -> result.add(e, a * factor));
		return result;
	}

	/** The same proportions with a sum of 1; an empty or zero-sum accumulator stays as it is. */
	public Accumulator<T> getNormalized() {
		double sum = getSum();
		return sum == 0 ? getCopy() : getMultiplied(1 / sum);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Accumulator<?> a && amounts.equals(a.amounts);
	}

	@Override
	public int hashCode() {
		return amounts.hashCode();
	}

	@Override
	public String toString() {
		return amounts.toString();
	}
}
