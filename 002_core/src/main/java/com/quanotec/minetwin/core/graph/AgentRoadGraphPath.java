/*
 * Road path bound to one equipment unit. Its travel time is summed from that unit's speed on each
 * arc and cached after the first call.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;

public class AgentRoadGraphPath extends RoadGraphPath {

    private Equipment _agent;
    private double travelTime = Double.NaN;

    public AgentRoadGraphPath(AgentGraphPath<RoadNode, RoadGraphArc> basePath, Equipment agent) {
        super(basePath);
        _agent = agent;
    }

    public Equipment getAgent() {
        return _agent;
    }

    @Override
    public double getEstimatedTravelTime() {
        // NaN marks a value not yet computed. Once set, it is returned as is, even if the path or
        // the speeds change later.
        if (Double.isNaN(travelTime)) {
            travelTime = 0.0;
            if (getArcs().isEmpty()) {
                travelTime = 0.0;
            } else if (getArcs().size() == 1 && getSourcePosition().getArc() == getDestPosition().getArc()
                    && getSourcePosition().getArc() != null) {
                double arcSpeed = _agent.getFeature(MobileEquipmentFeature.class).getSpeed((Graph.Arc) getArcs().getFirst());
                travelTime += (((getDestPosition().getArcAbsOffset() - getSourcePosition().getArcAbsOffset())) / arcSpeed);
            } else {
                for (int arcIndex = 0; arcIndex < getArcsCount(); arcIndex++) {
                    Graph.Arc arc = (Graph.Arc) getArcs().get(arcIndex);
                    double arcSpeed = _agent.getFeature(MobileEquipmentFeature.class).getSpeed(arc);
                    // If the source lies mid-arc, only the rest of the first arc counts. If the
                    // destination lies mid-arc, only the last arc up to its offset counts. Every
                    // other arc, or an end at a node, counts the arc's full length divided by its
                    // speed.
                    if (arcIndex == 0 && getSourcePosition().getArc() != null) {
                        travelTime += ((((RoadGraphArc) arc.getValue()).getLength() - getSourcePosition().getArcAbsOffset())) / arcSpeed;
                    } else if (arcIndex == getArcsCount() - 1 && getDestPosition().getArc() != null) {
                        travelTime += (getDestPosition().getArcAbsOffset()) / arcSpeed;
                    } else {
                        travelTime += (((RoadGraphArc) arc.getValue()).getLength()) / arcSpeed;
                    }
                }
            }
        }
        return travelTime;
    }

}
