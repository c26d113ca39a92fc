/*
 * Holds one snapshot of an equipment agent, taken when one of its features enters a state: the
 * simulation time, the feature and state, the graph position and its point, and the distance
 * travelled. It also carries the time and distance since the previous snapshot. All fields are set
 * once in the constructor and only read back through getters.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentLowLevelRecord<N extends AgentGraphNode, A extends AgentGraphArc, E extends Equipment> {

    private double time;
    private E agent;
    /**
     * Left as Object because state machines of different features use different state types.
     */
    private Object state;
    /**
     * The feature's toString() text, not the feature itself.
     */
    private String feature;
    private GeometricGraphPosition<N, A> position;
    private Point point;
    /**
     * Cumulative distance reported by the agent at this moment.
     */
    private double totalDistanceTraveled;
    /**
     * Difference from the previous snapshot; for the first one it is measured from zero.
     */
    private double timeSincePreviousRecord;
    private double distanceTraveledSincePreviousRecord;

    public GraphAgentLowLevelRecord(double time, E agent, Object state, String feature,
                                    GeometricGraphPosition<N, A> position, Point point, double totalDistanceTraveled, double timeSincePreviousRecord,
                                    double distanceTraveledSincePreviousRecord) {
        super();
        this.time = time;
        this.agent = agent;
        this.state = state;
        this.feature = feature;
        this.position = position;
        this.point = point;
        this.totalDistanceTraveled = totalDistanceTraveled;
        this.timeSincePreviousRecord = timeSincePreviousRecord;
        this.distanceTraveledSincePreviousRecord = distanceTraveledSincePreviousRecord;
    }

    public double getTime() {
        return time;
    }

    public E getAgent() {
        return agent;
    }

    public Object getState() {
        return state;
    }

    public String getFeature() {
        return feature;
    }

    public GeometricGraphPosition<N, A> getPosition() {
        return position;
    }

    public Point getPoint() {
        return point;
    }

    public double getTotalDistanceTraveled() {
        return totalDistanceTraveled;
    }

    public double getTimeSincePreviousRecord() {
        return timeSincePreviousRecord;
    }

    public double getDistanceTraveledSincePreviousRecord() {
        return distanceTraveledSincePreviousRecord;
    }

}
