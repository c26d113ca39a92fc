/*
 * Exposes a material container's name, capacity, current stock as a mix and as a total, in and out
 * rates, and cumulative in and out amounts, plus handlers registered for in-rate and out-rate
 * changes.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.container.Accumulator;

import java.util.function.Consumer;

/**
 * Provides external facade of {@link com.quanotec.discreterate.flowelement.material.MaterialContainer}
 *
 */
public interface MaterialContainer {
    String getName();

    double getCapacity();

    Accumulator<Material> getStocks();

    double getStock();

    double getInRate();

    double getOutRate();

    Accumulator<Material> getCumulativeInStocks();

    Accumulator<Material> getCumulativeOutStocks();

    double getCumulativeInStock();

    double getCumulativeOutStock();

    void addInRateChangedHandler(Consumer<Double> handler);

    void addOutRateChangedHandler(Consumer<Double> handler);
}
