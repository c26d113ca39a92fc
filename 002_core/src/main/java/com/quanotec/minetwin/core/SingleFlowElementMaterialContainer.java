/*
 * Implements the MaterialContainer stock, rate and cumulative queries for a container backed by
 * one FlowElement, with each default delegating to getFlowElement.
 */
package com.quanotec.minetwin.core;

import com.quanotec.discreterate.FlowElement;
import com.quanotec.utils.container.Accumulator;

public interface SingleFlowElementMaterialContainer extends MaterialContainer {
    /**
     * Every default method below reads from this element.
     */
    FlowElement<Material> getFlowElement();
    /**
     * A separate accessor that none of the defaults here use.
     */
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
}
