/*
 * Tracks whether rail equipment is waiting for track as a two-state machine, NONE and
 * TRACK_WAITING, on the container's engine. Each start or finish call sends the target state to
 * the machine first and then runs the registered listeners, so listeners already see the new
 * state.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.StatefulFeature;

import java.util.ArrayList;
import java.util.List;

public class RailTrackWaitingFeature extends StatefulFeature<Object>{

    public enum State{
        NONE,
        TRACK_WAITING
    }

    /**
     * Listeners run in the order they were added; a listener added twice runs twice.
     */
    protected List<Runnable> trackWatingStartedListeners = new ArrayList<>();
    protected List<Runnable> trackWatingFinishedListeners = new ArrayList<>();

    public  RailTrackWaitingFeature (Equipment container){
        super(container);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(
                State.values(),
                State.NONE,
                container().engine()
        )
                .addTransition(State.NONE, State.TRACK_WAITING)
                .addTransition(State.TRACK_WAITING, State.NONE);
    }

    public void trackWaitingStarted(){
        stateMachine().receiveMessage(State.TRACK_WAITING);
        trackWatingStartedListeners.forEach(l -> l.run());
    }

    public void trackWaitingFinishded(){
        stateMachine().receiveMessage(State.NONE);
        trackWatingFinishedListeners.forEach(l -> l.run());
    }

    public  void addTrackWatingStartedListener (Runnable trackWatingStartedListener){
        trackWatingStartedListeners.add(trackWatingStartedListener);
    }

    public  void addTrackWatingFinishedListener (Runnable trackWatingFinishedListener){
        trackWatingFinishedListeners.add(trackWatingFinishedListener);
    }

    /**
     * True only while the state machine's current state is TRACK_WAITING.
     */
    public boolean isInWaiting(){
        if (currentState() == State.TRACK_WAITING){
            return true;
        }
        return false;
    }
}
