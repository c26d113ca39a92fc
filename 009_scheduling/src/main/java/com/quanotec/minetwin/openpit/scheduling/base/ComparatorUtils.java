package com.quanotec.minetwin.openpit.scheduling.base;

import java.util.Comparator;
import java.util.List;

/**
 * Joins comparators in order: a later one only decides ties left by the earlier ones.
 */
public class ComparatorUtils {

    public static <T> Comparator<T> combineComparators(List<Comparator<T>> comparators) {
        return comparators.stream().reduce(Comparator::thenComparing).orElse((a, b) -> 0);
    }
}
