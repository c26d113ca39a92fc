/*
 * Open-pit flow graph that changes only how equipment modes are reported: any Truck, subclasses
 * included, is in road mode, and every other equipment gets the mode that the base flow graph
 * assigns.
 */
package com.quanotec.minetwin.openpit.simulation.graph.flows;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;

import java.util.function.Function;

public class OpenpitFlowGraph extends FlowGraph {


    /**
     * Both arguments go unchanged to the base flow graph.
     */
    public OpenpitFlowGraph(boolean detailedStatisticsEnabled, Function<MiningFront, MineAreaFlowNode> mineAreaFlowNodeFunction) {
        super(detailedStatisticsEnabled, mineAreaFlowNodeFunction);
    }

    @Override
    public Enum<?> getEquipmentMode(Equipment equipment) {
        if (equipment instanceof Truck)
            return EquipmentMode.ROAD;
        else
            return super.getEquipmentMode(equipment);
    }


}
