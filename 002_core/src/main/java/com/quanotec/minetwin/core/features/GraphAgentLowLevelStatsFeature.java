/*
 * Writes a movement log for one piece of equipment, adding a GraphAgentLowLevelRecord each time
 * one of its stateful features enters any state. It hooks these features once in initialize and
 * takes the position and distance from the container's GraphAgentFeature when each record is made.
 * The previous time and distance are kept so that each record also holds the change since the one
 * before.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.features.IFeature;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.ArrayList;
import java.util.List;

public class GraphAgentLowLevelStatsFeature<N extends AgentGraphNode, A extends AgentGraphArc, E extends Equipment>
        extends AbstractEquipmentFeature {

    /**
     * Both start at zero, so the first record's deltas equal the absolute time and distance.
     */
    private double previousTime;
    private double previousDistanceTraveled;

    private List<GraphAgentLowLevelRecord<N, A, E>> records = new ArrayList<>();

    public GraphAgentLowLevelStatsFeature(Equipment container) {
        super(container);
    }

    @Override
    public void initialize() {
        // A record is written each time any stateful feature of the container enters any of its states
        container().features().stream().filter(feature -> {
            return feature instanceof StatefulFeature;
        }).map(feature -> {
            return (StatefulFeature) feature;
        }).forEach(feature -> {
            feature.stateMachine().states().forEach(state -> {
                feature.stateMachine().addEnterAction(state, s -> afterFeatureStateEntered(feature, s));
            });
        });
    }

    public void afterFeatureStateEntered(IFeature feature, Object state) {
        // For example, previousTime 5 and time 8 with distance 120 after 100 give deltas of 3 and
        // 20.
        records.add(new GraphAgentLowLevelRecord<N, A, E>(time(), (E) container(), state, feature.toString(),
                getFeature(GraphAgentFeature.class).getCurrentPosition(),
                getFeature(GraphAgentFeature.class).getCurrentPosition().getPoint(),
                getFeature(GraphAgentFeature.class).getDistanceTraveled(), time() - previousTime,
                getFeature(GraphAgentFeature.class).getDistanceTraveled() - previousDistanceTraveled));
        // Updated after the record is added so the next record's deltas start here.
        previousTime = time();
        previousDistanceTraveled = getFeature(GraphAgentFeature.class).getDistanceTraveled();
    }

    public List<GraphAgentLowLevelRecord<N, A, E>> getRecords() {
        // Returns a copy, so callers cannot change the log.
        return new ArrayList<>(records);
    }

    /**
     * Does not reset the previous time and distance, so deltas after clearing still count from the
     * last removed record.
     */
    public void clear() {
        records.clear();
    }

}
