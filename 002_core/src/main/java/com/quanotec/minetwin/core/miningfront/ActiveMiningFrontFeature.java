/*
 * Base for mining-front features that cover a stretch of the front's road path between a begin and
 * an end offset and move through an INACTIVE, ACTIVE and STARTED lifecycle. activate, start,
 * complete and pause each send a target state to the inherited state machine, and the offset
 * setters keep the end from falling before the begin. The stretch is turned into path positions
 * and a cached sub-polyline of the front's path. Registered Runnable handlers run whenever
 * callProgressChangedHandlers is invoked.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.List;

public abstract class ActiveMiningFrontFeature extends StatefulMiningFrontFeature<Object> {
    public enum State {INACTIVE, ACTIVE, STARTED}
    protected List<Runnable> progressChangedHandlers = new ArrayList<>();
    protected double  beginOffset,  endOffset;
    /**
     * Offsets the cached polyline was cut for; the cache is keyed only on these two values.
     */
    protected double cachedBeginOffset = Double.NaN, cachedEndOffset = Double.NaN;
    protected Polyline cachedPolyline;

    protected ActiveMiningFrontFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront);
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
        checkOffsets();
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // STARTED is reachable only from ACTIVE, and INACTIVE leads only to ACTIVE, so start has a
        // registered transition only from ACTIVE.
        return new StateMachine(State.values(), State.INACTIVE, engine())
                .addTransition(State.INACTIVE, State.ACTIVE)
                .addTransition(State.ACTIVE, State.STARTED)
                .addTransition(State.STARTED, State.INACTIVE)
                .addTransition(State.STARTED, State.ACTIVE)
                .addTransition(State.ACTIVE, State.INACTIVE);
    }

    /**
     * Runs in the constructor and after every offset change; throws when Compare.lessThan puts the
     * end before the begin.
     */
    protected void checkOffsets() {
        if (Compare.lessThan(endOffset, beginOffset))
            throw new IllegalStateException("Inconsistent offsets, beginOffset="+beginOffset+", endOffset="+endOffset);
    }

    public Interval getImpassableInterval() {
        return getInterval();
    }

    public Interval getInterval() {
        return Interval.of(getBeginOffset(), getEndOffset());
    }

    public void activate() {
        receiveMessage(State.ACTIVE);
    }
    public void start() {receiveMessage(State.STARTED);}
    public void complete() { receiveMessage(State.INACTIVE);}
    /**
     * Only a STARTED feature is moved back to ACTIVE, so pause never activates an INACTIVE one.
     */
    public void pause() {
        if (stateMachine().currentState() == State.STARTED) {
            receiveMessage(State.ACTIVE);
        }
    }

    /**
     * Both values are stored before a single check, so a stretch can move wholly past the old one:
     * moving 10..20 to 30..40 works here, while setBeginOffset(30) alone would be checked against
     * the old end 20 and throw.
     */
    public void setOffsets(double beginOffset, double endOffset) {
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
        checkOffsets();
    }
    public void setBeginOffset(double beginOffset) {
        this.beginOffset = beginOffset;
        checkOffsets();
    }
    public void setEndOffset(double endOffset) {
        this.endOffset = endOffset;
        checkOffsets();
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        return endOffset;
    }

    public Polyline getPolyline() {
        double beginOffset = getBeginOffset();
        double endOffset = getEndOffset();

        // Rebuilt whenever either offset differs from the cached pair, by cutting the mining
        // front's path polyline between the absolute offsets.
        if (cachedPolyline == null || cachedBeginOffset != beginOffset || cachedEndOffset != endOffset) {
            cachedBeginOffset = beginOffset;
            cachedEndOffset = endOffset;
            cachedPolyline = getPath().getPolyline().getSubPolylineByAbsoluteOffsets(beginOffset, endOffset);
        }

        return cachedPolyline;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getPath().getPositionAtOffset(getBeginOffset());
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getPath().getPositionAtOffset(getEndOffset());
    }

    public RoadGraphPath getPath() {
        return getMiningFront().getPath();
    }

    public double getLength() {
        return Math.abs(endOffset - beginOffset);
    }

    public void addProgressChangedHandler(Runnable handler) {
        progressChangedHandlers.add(handler);
    }

    public void removeProgressChangedHandler(Runnable handler) {
        progressChangedHandlers.remove(handler);
    }

    /**
     * Handlers run in the order they were added, and one that was added twice runs twice.
     */
    public void callProgressChangedHandlers() {
        progressChangedHandlers.forEach(Runnable::run);
    }

    @Override
    public String toString() {
        return super.toString() + " " + this.hashCode();
    }
}
