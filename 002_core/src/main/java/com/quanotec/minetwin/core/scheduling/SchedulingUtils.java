/*
 * Builds scheduling alternatives from every combination of two, three or four interval lists. It
 * calls a supplied function only for combinations whose intervals all overlap with positive
 * length. Each overload loops over the lists with the first list outermost, so results come out
 * grouped by the first list's elements. The small functional interfaces let callers pass these
 * many-argument callbacks as lambdas.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;

import java.util.ArrayList;
import java.util.List;

public class SchedulingUtils {
    public static <A extends Interval, B extends Interval, C extends Interval, D extends Interval, ALT extends Alternative<?>> List<ALT> tryCreateAlternatives(
        List<A> listA, List<B> listB, List<C> listC, List<D> listD,
        FiveArgsFunction<A, B, C, D, Interval, List<ALT>> function) {
        List<ALT> result = new ArrayList<>();
        for (A a : listA) {
            for (B b : listB) {
                for (C c : listC) {
                    for (D d : listD) {
                        // The intersection is narrowed one list at a time, and the combination is
                        // dropped as soon as it has zero length, for example when two intervals
                        // only touch at one point.
                        IntervalSet intersection = a.intersection(b);
                        if (!intersection.isZeroLength()) {
                            intersection = intersection.intersection(c);
                            if (!intersection.isZeroLength()) {
                                intersection = intersection.intersection(d);
                                if (!intersection.isZeroLength()) {
                                    // Only the first interval of the common intersection is passed
                                    // on: with a from 0 to 10, b from 5 to 20, c from 8 to 30 and
                                    // d from 0 to 9, the function gets 8 to 9.
                                    List<ALT> alternative = function.apply(a, b, c, d, intersection.firstInterval().get());
                                    // A null return means no alternative for this combination and
                                    // is skipped; a returned list may hold several alternatives,
                                    // and all of them are kept.
                                    if (alternative != null) {
                                        result.addAll(alternative);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static <A extends Interval, B extends Interval, C extends Interval, ALT extends Alternative<?>> List<ALT> tryCreateAlternatives(
        List<A> listA, List<B> listB, List<C> listC,
        FourArgsFunction<A, B, C, Interval, List<ALT>> function) {
        List<ALT> result = new ArrayList<>();
        for (A a : listA) {
            for (B b : listB) {
                for (C c : listC) {
                    IntervalSet intersection = a.intersection(b);
                    if (!intersection.isZeroLength()) {
                        intersection = intersection.intersection(c);
                        if (!intersection.isZeroLength()) {
                            List<ALT> alternative = function.apply(a, b, c, intersection.firstInterval().get());
                            if (alternative != null) {
                                result.addAll(alternative);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static <A extends Interval, B extends Interval, C extends Interval, ALT extends Alternative<?>> List<ALT> tryCreateAlternatives(
        List<A> listA, List<B> listB,
        ThreeArgsFunction<A, B, Interval, ALT> function) {
        List<ALT> result = new ArrayList<>();
        for (A a : listA) {
            for (B b : listB) {
                IntervalSet intersection = a.intersection(b);
                if (!intersection.isZeroLength()) {
                    // Here the function returns a single alternative rather than a list; null is
                    // again skipped.
                    ALT alternative = function.apply(a, b, intersection.firstInterval().get());
                    if (alternative != null) {
                        result.add(alternative);
                    }
                }
            }
        }
        return result;
    }

    @FunctionalInterface
    public interface ThreeArgsFunction<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    @FunctionalInterface
    public interface FourArgsFunction<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    @FunctionalInterface
    public interface FiveArgsFunction<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }


}
