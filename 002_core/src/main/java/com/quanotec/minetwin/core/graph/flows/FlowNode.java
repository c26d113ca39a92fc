/*
 * Contract for a named node in the flow graph that reports the mine areas it covers and three
 * material accumulators: current stocks, contents for animation and initial stock.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.utils.container.Accumulator;

import java.util.Set;

public interface FlowNode extends MineAreasClosureOwner {
    String getName();

    @Override
    Set<MineArea> getMineAreasClosure();

    Accumulator<Material> getStocks();

    Accumulator<Material> getAnimationContentsDescriptor();

    Accumulator<Material> getInitialStock();

}
