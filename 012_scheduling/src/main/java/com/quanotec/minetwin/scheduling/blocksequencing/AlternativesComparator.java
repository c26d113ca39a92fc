/*
 * Orders alternatives ascending by the double score a given function extracts, carrying a name for
 * labelling; Double.compare puts NaN after all numbers.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import java.util.Comparator;
import java.util.function.Function;

public class AlternativesComparator implements Comparator<Alternative> {
    private String name;
    private Function<Alternative, Double> valueExtractor;

    public AlternativesComparator(String name, Function<Alternative, Double> valueExtractor) {
        this.name = name;
        this.valueExtractor = valueExtractor;
    }

    public String name() {
        return name;
    }

    @Override
    public int compare(Alternative o1, Alternative o2) {
        // The extractor runs on both arguments at every comparison; a null score fails on
        // unboxing.
        return Double.compare(
                valueExtractor.apply(o1),
                valueExtractor.apply(o2)
        );
    }
}
