/*
 * Contract for nodes that can end an ore flow and report the total material they have received.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.container.Accumulator;

public interface OreFlowFinalDestination {
    boolean isOreFlowDestination();

    Accumulator<Material> getTotalInboundMaterial();
}
