package com.quanotec.minetwin.openpit.scheduling.base;

import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingInt;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.utils.Compare;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

/*
 * Alternatives filter and comparator.
 * 
 * This strategy will filter and sort a collection of alternatives using a given
 * predicate and comparator, respectively.
 * 
 * The order of the comparators defines the order of their application.
 * 
 * Static Comparator constants are thread safe if not modified after being set.
 * 
 */

public class SchedulingStrategy {
	
	/**
	 * Compares the extracted doubles with Compare.getComparator() instead of their natural order.
	 * The intersection cast makes the lambda Serializable.
	 */
	public static <T> Comparator<T> epsilonComparing(ToDoubleFunction<? super T> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        return (Comparator<T> & Serializable)
            (c1, c2) -> Compare.getComparator().compare(keyExtractor.applyAsDouble(c1), keyExtractor.applyAsDouble(c2));
    }

	/**
	 * All comparators sort ascending and the strategy picks the minimum, so a lower key means
	 * higher priority.
	 */
	public static Comparator<Alternative> ALTERNATIVE_ID = comparingInt(a -> a.id());
	/**
	 * Loader alternatives get key 0 and sort ahead of all others.
	 */
	public static Comparator<Alternative> LOADERS_FIRST = comparingInt(
			a -> a instanceof LoaderAssignmentAlternative ? 0 : 1);
	/**
	 * Non-loader alternatives all get 0 here, so they tie and fall through to the next comparator.
	 */
	public static Comparator<Alternative> MIN_LOADER_SETUP_TIME = comparingDouble(
			a -> a instanceof LoaderAssignmentAlternative ? ((LoaderAssignmentAlternative) a).setupTime() : 0);
	public static Comparator<Alternative> MIN_BEGIN_TIME = comparingDouble(a -> a.intervalSet().min());
	public static Comparator<Alternative> MIN_TOPO_INDEX = comparingInt(a -> a.topoIndex());
	public static Comparator<Alternative> ASSIGNMENT = comparingInt(
			a -> a.assignment() ? 0 : 1);
	/**
	 * Negated so that the largest initial gap comes first. Non-production alternatives get 0 and
	 * tie.
	 */
	public static Comparator<Alternative> MAX_INITIAL_DIFFERENCE_TO_TARGET_VALUE = epsilonComparing(
			a -> a.miningType() == MiningType.PRODUCTION ? -a.initialDifferenceToTargetValue(): 0);
	public static Comparator<Alternative> DIFFERENCE_TO_TARGET_VALUE = epsilonComparing(
			a -> a.miningType() == MiningType.PRODUCTION ? a.differenceToTargetValue() :	0);
	public static Comparator<Alternative> TARGET_NOT_REACHED_FIRST = comparingInt(
			a -> a.targetValueReached() ? 1 : 0);
	/**
	 * Negated to put the higher rate first: rates 5 and 8 give keys -5 and -8, so 8 wins.
	 */
	public static Comparator<Alternative> HAULAGE_RATE = comparingDouble(a -> -a.haulageRate());
	public static Comparator<Alternative> MAX_HAULAGE_RATE_DELTA = comparingDouble(
			a -> -a.haulageRateDelta());
	public static Comparator<Alternative> MAX_HAULAGE_MASS_DELTA = comparingDouble(
			a -> -a.haulageMassDelta());

	/**
	 * Built from the comparators in order; a later one only decides ties left by earlier ones.
	 */
	private Comparator<Alternative> comparator;

	private Predicate<Alternative> filter;

	/**
	 * Stays "" when the unnamed constructor is used.
	 */
	private String name = "";

	/**
	 * Defines a new comparator from a given array of comparators available for
	 * Alternatives objects. The order of the comparators defines the order of their
	 * application.
	 *
	 * @param name        Description of the strategy.
	 * @param filter      Filter used as a filtering condition.
	 * @param comparators Comparators used to compare the alternatives.
	 */
	@SafeVarargs
	public SchedulingStrategy(String name, Predicate<Alternative> filter,
			Comparator<Alternative>... comparators) {
		this.name = name;
		this.filter = filter;
		this.comparator = ComparatorUtils
				.combineComparators(Arrays.asList(comparators));
	}

	public SchedulingStrategy(Predicate<Alternative> filter, List<Comparator<Alternative>> comparators) {
		this.filter = filter;
		this.comparator = ComparatorUtils.combineComparators(comparators);
	}

	/**
	 * Calculates the alternatives of a base {@link Schedule} and then filters and
	 * sorts it by selecting the first option.
	 *
	 * @param schedule Base {@link Schedule} used to calculate his alternatives.
	 * @return The alternative which has priority in the alternative queue, or
	 *         null if none passes the filter.
	 */
	public Alternative selectNextAlternative(Schedule schedule) {
		return this.selectNextAlternative(schedule.createAlternatives());
	}

	/**
	 * Filters and sorts the alternatives of a base {@link Schedule} and then
	 * selects the first option.
	 *
	 * @param alternatives Alternative queue.
	 * @return The alternative which has priority in the alternative queue, or
	 *         null if none passes the filter.
	 */
	public Alternative selectNextAlternative(Collection<Alternative> alternatives) {
		// Returns null when the collection is empty or no alternative passes the filter.
		return alternatives.stream().filter(this.getFilter()).min(this.getComparator()).orElse(null);
	}

	/*
	 * Creates the alternatives of the given schedule, then filters and sorts them
	 * with this strategy.
	 *
	 * @param schedule Schedule used to calculate the alternatives.
	 * 
	 * @return The filtered alternatives in priority order.
	 */
	public List<Alternative> getSortedAlternatives(Schedule schedule) {
		return schedule.createAlternatives().stream().filter(this.getFilter()).sorted(this.getComparator())
				.toList();
	}

	/**
	 * ALTERNATIVE_ID comes last so that alternatives tied on every other key still get a fixed
	 * order.
	 */
	public static List<SchedulingStrategy> defaultStrategies() {
		return List.of(
				new SchedulingStrategy("Strategy 1", a -> a.isEffective(),
						MIN_TOPO_INDEX,
						ASSIGNMENT,
						LOADERS_FIRST,
						MIN_LOADER_SETUP_TIME,
						MAX_INITIAL_DIFFERENCE_TO_TARGET_VALUE,
						DIFFERENCE_TO_TARGET_VALUE,
						MAX_HAULAGE_MASS_DELTA,
						HAULAGE_RATE,
						ALTERNATIVE_ID)
		);
	}

	public Predicate<Alternative> getFilter() {
		return filter;
	}

	public Comparator<Alternative> getComparator() {
		return comparator;
	}

	public String getName() {
		return name;
	}

}
