/*
 * Presents a Bunker flow element as a material container. The stock, rate, cumulative and capacity
 * queries each read directly from the bunker returned by getFlowElement. Rate-change listeners are
 * wrapped so that callers receive the new rate as a plain Double instead of the bunker object.
 * checkOverflow turns a full, blocked bunker that is still being fed into an exception.
 */
package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.util.function.Consumer;

public interface SingleBunkerMaterialContainer extends SingleFlowElementMaterialContainer {
    /**
     * Narrowing the return type to Bunker is what makes the capacity, fullness and maximum-rate
     * queries below reachable.
     */
    @Override
    Bunker<Material> getFlowElement();

    @Override
    FlowElement<Material> getOutboundFlowElement();

    @Override
    default Accumulator<Material> getStocks() {
        return getFlowElement().getContentsDescriptor();
    }

    @Override
    default double getStock() {
        return getFlowElement().getContentsAmount();
    }

    @Override
    default double getInRate() {
        return getFlowElement().getInflowRate();
    }

    @Override
    default double getOutRate() {
        return getFlowElement().getOutflowRate();
    }

    @Override
    default Accumulator<Material> getCumulativeInStocks() {
        return getFlowElement().getTotalInflowDescriptor();
    }

    @Override
    default Accumulator<Material> getCumulativeOutStocks() {
        return getFlowElement().getTotalOutflowDescriptor();
    }

    @Override
    default double getCumulativeInStock() {
        return getFlowElement().getTotalInflowAmount();
    }

    @Override
    default double getCumulativeOutStock() {
        return getFlowElement().getTotalOutflowAmount();
    }

    @Override
    default double getCapacity() {
        return getFlowElement().getCapacity();
    }

    /**
     * The bunker callback passes the element itself, so the lambda reads the inflow rate when it
     * is notified and hands the consumer only that number.
     */
    @Override
    default void addInRateChangedHandler(Consumer<Double> rateConsumer) {
        getFlowElement().addInRateChangedHandler(x -> rateConsumer.accept(x.getInflowRate()));
    }

    @Override
    default void addOutRateChangedHandler(Consumer<Double> rateConsumer) {
        getFlowElement().addOutRateChangedHandler(x -> rateConsumer.accept(x.getOutflowRate()));
    }

    /**
     * Throws only when all four conditions hold: the upstream elements on the inflow connections
     * hold material in total, the inflow rate is positive, the outflow rate equals zero within
     * Compare tolerance, and the bunker is full. For example, upstream holding 50, inflow 10,
     * outflow 0 and full gives an exception. Any outflow above tolerance, or empty upstream
     * elements, returns silently. The name is used only in the message.
     */
    default void checkOverflow(String name) {
        if (getFlowElement().getInflowConnections().stream().mapToDouble(c -> c.getPrevElement().getContentsAmount()).sum() > 0 &&
                getFlowElement().getInflowRate() > 0 && Compare.equalTo(getFlowElement().getOutflowRate(), 0) && getFlowElement().isFull()) {
            throw new RuntimeException(getClass().getSimpleName() + " '" + name + "' is full." + Formats.NEW_LINE +
                    "Consider increasing its capacity, checking its upstream equipment, or extending its downstream throughput");
        }
    }

    default double getMaxOutflowRate() {
        return getFlowElement().getMaxOutflowRate();
    }

    default double getMaxInflowRate() {
        return getFlowElement().getMaxInflowRate();
    }

    /**
     * Zero by default; implementations may override it.
     */
    default double getInputBlockageTreshold() {
        return 0;
    }
}
