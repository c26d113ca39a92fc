/*
 * Rail track arc that records which long agents occupy it and which objects have booked it, and
 * carries road quality and a transport speed cap. Booking queries by a given booker look at the
 * reverse arc's bookers, so opposite-direction use of the same track shows up. Occupancy is a list
 * that can hold an agent more than once. The reverse arc must be a LongAgentGraphArc.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.GeometricGraphArc;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.graphagent.LongAgentGraphArc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RailGraphArc extends AbstractMineGraphArc implements LongAgentGraphArc {

    private String name;
    private LongAgentGraphArc reverseLongAgentArc;
    private List<LongAgent<?, ?>> occupiedByAgents = new ArrayList<>();
    private Set<Object> bookers = new HashSet<>();
    private double roadQuality;
    private double maxSpeedTransport;

    public RailGraphArc(String name, Polyline polyline, boolean isForwardArc, double beginZ, double endZ, double scaledLength,
            double roadQuality, double maxSpeedTransport) {
        super(polyline, isForwardArc, beginZ, endZ, scaledLength);
        this.name = name;
        this.roadQuality = roadQuality;
        // A cap of zero or below means no cap and is stored as Double.MAX_VALUE. For example, 0
        // and -1 both become unlimited.
        this.maxSpeedTransport = maxSpeedTransport <= 0 ? Double.MAX_VALUE : maxSpeedTransport;
    }

    public String getName() {
        return name;
    }

    public LongAgentGraphArc getReverseLongAgentArc() {
        return reverseLongAgentArc;
    }

    public double getMaxSpeedTransport() {
        return maxSpeedTransport;
    }

    public void book(Object booker) {
        bookers.add(booker);
    }

    public void unbook(Object booker) {
        bookers.remove(booker);
    }

    /**
     * Same as isBookedOnlyReverse; this arc's own bookers are not consulted.
     */
    public boolean isBooked(Object mineTrain) {
        return isBookedOnlyReverse(mineTrain);
    }

    /**
     * True only when the reverse arc is a RailGraphArc holding a booker other than the given
     * object. The check uses identity, so the caller's own booking never counts. The set is copied
     * before streaming.
     */
    public boolean isBookedOnlyReverse(Object booker) {
        AgentGraphArc reverseArc;
        if ((reverseArc = this.getReverseArc()) instanceof RailGraphArc) {
            RailGraphArc reverseRailGraphArc = (RailGraphArc) reverseArc;
            if (Set.copyOf(reverseRailGraphArc.bookers).stream().anyMatch(b -> b != booker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isBooked(Object), this looks only at this arc's own bookers, and any booker counts.
     */
    public boolean isBooked() {
        return !bookers.isEmpty();
    }

    public Set<Object> getBookers() {
        return Set.copyOf(bookers);
    }

    /**
     * The base class stores the reverse arc before the type check. A wrong type is still set there
     * when the exception is thrown, while reverseLongAgentArc keeps its old value.
     */
    @Override
    public void setReverseArc(GeometricGraphArc reverseArc) {
        super.setReverseArc(reverseArc);
        if (reverseArc instanceof LongAgentGraphArc) {
            LongAgentGraphArc longAgentReverseArc = (LongAgentGraphArc) reverseArc;
            this.reverseLongAgentArc = longAgentReverseArc;
        } else {
            throw new IllegalArgumentException(reverseArc + " must implement LongAgentGraphArc");
        }
    }

    public void addOccupyingAgent(LongAgent<?, ?> longAgent) {
        occupiedByAgents.add(longAgent);
    }

    public void removeOccupyingAgent(LongAgent<?, ?> longAgent) {
        occupiedByAgents.remove(longAgent);
    }

    public void removeAllOccurrencesOccupyingAgent(LongAgent<?, ?> longAgent) {
        // Clears every copy of the agent, whereas removeOccupyingAgent drops only the first.
        occupiedByAgents.removeIf(a -> a.equals(longAgent));
    }

    public double getRoadQuality() {
        return roadQuality;
    }

    @Override
    public List<LongAgent<?, ?>> getOccupyingAgents() {
        return Collections.unmodifiableList(occupiedByAgents);
    }

    public List<LongAgent<?, ?>> getOccupyingAgents(boolean includingReverse) {
        // Returns a new mutable list holding this arc's agents first. The reverse arc's agents are
        // appended only when requested and when a reverse arc is set.
        List<LongAgent<?, ?>> occupyingAgents = new ArrayList<>(occupiedByAgents);
        if (includingReverse && reverseLongAgentArc != null) {
            occupyingAgents.addAll(reverseLongAgentArc.getOccupyingAgents());
        }
        return occupyingAgents;
    }

}
