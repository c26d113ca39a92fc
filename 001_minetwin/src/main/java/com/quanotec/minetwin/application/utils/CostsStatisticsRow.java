/*
 * Describes one row of a cost statistics table: two labels plus two suppliers that produce the
 * basis value and the total cost on demand.
 */
package com.quanotec.minetwin.application.utils;

import java.util.function.Supplier;

public class CostsStatisticsRow {
    private String category;
    private String basis;
    /**
     * The suppliers are stored, not invoked; the getters hand them out and callers decide when to
     * evaluate them, so each call can reflect current data.
     */
    private Supplier<Double> basisValueExtractor;
    private Supplier<Double> totalCostExtractor;

    public CostsStatisticsRow(String category, String basis, Supplier<Double> basisValueExtractor, Supplier<Double> totalCostExtractor) {
        this.category = category;
        this.basis = basis;
        this.basisValueExtractor = basisValueExtractor;
        this.totalCostExtractor = totalCostExtractor;
    }

    public String getCategory() {
        return category;
    }

    public String getBasis() {
        return basis;
    }

    public Supplier<Double> getBasisValueExtractor() {
        return basisValueExtractor;
    }

    public Supplier<Double> getTotalCostExtractor() {
        return totalCostExtractor;
    }
}
