/*
 * Drives a rail vehicle through one route task: it travels to each loading place in turn, loads
 * while it creeps along a short action path, then travels to the unloading place and unloads into
 * its bunker. Each movement is started through RailVeyorFeature with a completion callback that
 * re-enters this class. Flow handlers on the bunkers also re-enter it, so control hops between
 * movement callbacks, full/empty handlers and zero-delay scheduled calls. The state machine,
 * visitedLoadingPlacesCount and isCurrentActionFinished are the shared state that keeps these
 * re-entries in order. A route ends in finishRoute, which resets the counter and reports the
 * finished step to EquipmentControlFeature.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.core.intervals.Interval;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Tank;
import com.quanotec.engine.StateMachine;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Transportation feature that implements transportation processes performed by
 * the {@link RailVeyor}: loading at the loading places sequentially, and then
 * unloading at the unloading place.
 */
public class RailVeyorTransportationFeature extends StatefulFeature<Object>
        implements TaskExecutionFeature {

    /**
     * Vehicle whose long agent, bunker, speeds and rates every step reads and drives.
     */
    private RailVeyor railVeyor;


    /**
     * Set by startTask and cleared by finishCurrentTask; while it is null getCurrentRoute returns
     * null, so no step can start.
     */
    private RailVeyorTask currentTask;

    /**
     * Allowed moves are defined in createStateMachine; NONE means no route step is in progress.
     */
    public enum State {
        NONE, MOVING_TO_LOADING_POSITION, LOADING,
        MOVING_TO_UNLOADING_POSITION, UNLOADING,
        EMPTYING_DEST_BUNKER_WAITING
    }

    /**
     * Number of loading places already reached in the current route, used as an index into the
     * route. getPath(count) ends at the next stop, and the loading place being served is
     * getLoadingPlaces().get(count - 1). Reset to 0 in finishRoute.
     */
    private int visitedLoadingPlacesCount = 0;
    /**
     * Guards finishLoad so its cleanup runs once even though bunker-full, place-empty and
     * movement-completion can all call it; connectToLoad and connectToUnload reset it to false.
     */
    private boolean isCurrentActionFinished = false;

    public RailVeyorTransportationFeature(RailVeyor railVeyor) {
        super(railVeyor);
        this.railVeyor = railVeyor;
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Cycle: NONE to the first loading move, LOADING back to another loading move or on to the
        // unloading move, then UNLOADING either waits for the destination bunker, returns to a
        // loading move, or ends in NONE; unused messages are configured to throw.
        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.MOVING_TO_LOADING_POSITION, State.LOADING)
                .addTransition(State.LOADING, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.LOADING, State.MOVING_TO_UNLOADING_POSITION)
                .addTransition(State.MOVING_TO_UNLOADING_POSITION, State.UNLOADING)
                .addTransition(State.UNLOADING, State.MOVING_TO_LOADING_POSITION)
                .addTransition(State.UNLOADING, State.NONE)
                .addTransition(State.UNLOADING, State.EMPTYING_DEST_BUNKER_WAITING)
                .addTransition(State.EMPTYING_DEST_BUNKER_WAITING, State.UNLOADING)
                .setThrowExceptionForUnusedMessages(true);
    }

    @Override
    public boolean canStartTask(Task task) {
        // Accepts only a RailVeyorTask, and only while no task is held.
        if (currentTask() == null && task instanceof RailVeyorTask) {
            return true;
        }
        return false;
    }

    @Override
    public void startTask(Task task) {
        // Unchecked cast; callers must have passed canStartTask first, otherwise this throws
        // ClassCastException.
        currentTask = (RailVeyorTask) task;
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    @Override
    public boolean isInsideStep() {
        // A step covers the whole route, so any state other than NONE counts as inside a step.
        if (currentState() != State.NONE)
            return true;
        return false;
    }

    @Override
    public boolean canInterruptStep() {
        return false;
    }

    @Override
    public void interruptStep() {
        // Matches canInterruptStep returning false; steps always run to the end of the route.
        throw new IllegalStateException("Cannot interrupt");
    }

    @Override
    public void finishCurrentTask() {
        // Clearing the task also makes getCurrentRoute null, which blocks canStartNextStep.
        currentTask = null;
    }

    @Override
    public RailVeyorTask currentTask() {
        return currentTask;
    }

    @Override
    public void interruptCurrentTask() {
        // Throws only mid-route; when idle it does nothing and the task stays assigned.
        if (isInsideStep()) {
            throw new UnsupportedOperationException(railVeyor.getName() + " cannot interrupt TrainTask" + " current state: "
                    + currentState());
        }
    }

    @Override
    public boolean canStartNextStep() {
        if (getCurrentRoute() != null)
            return true;
        return false;
    }

    @Override
    public void startNextStep() {
        // The state message is sent before moving, so callbacks triggered by the move already see
        // MOVING_TO_LOADING_POSITION.
        if (currentState() == State.NONE && getCurrentRoute() != null) {
            stateMachine().receiveMessage(State.MOVING_TO_LOADING_POSITION);
            moveToLoadingPosition();
        }
    }

    /**
     * Moves the {@link RailVeyor} along the path of the loading place with the
     * current index {@link #visitedLoadingPlacesCount}
     */
    public void moveToLoadingPosition() {
        // Does nothing while the agent still follows a path, so calling it early is harmless. Each
        // movement below passes this method as its completion callback, so it repeats until the
        // head reaches the next loading position, then starts loading.
        if (!railVeyor.getLongAgent().hasPath()) {
            if (isAlreadyAtRightPosition()) {
                // At the right place but not yet with the head on the end node of the stop's arc,
                // so it moves onto that node.
                if (!railVeyor.getLongAgent().getCurrentHeadPosition().equals(GeometricGraphPosition.of(getNextLoadingPosition().getArc().getDest()))) {
                    RailVeyorFeature feature = getFeatureOrThrow(RailVeyorFeature.class);
                    feature.moveTo(GeometricGraphPosition.of(
                            getNextLoadingPosition().getArc().getDest()),
                            getNextActionPaths(),
                            railVeyor.getSpeed(), true,
                            () -> moveToLoadingPosition());
                } else {
                    // Incremented before loading, so startLoading and connectToLoad use index
                    // count - 1 and getActionPath uses getPath(count).
                    visitedLoadingPlacesCount++;
                    stateMachine().receiveMessage(State.LOADING);
                    startLoading();
                }
            } else if (isPullingRequired()) {
                RailVeyorFeature feature = getFeatureOrThrow(RailVeyorFeature.class);
                feature.moveAlongPath(getPullingPath(), railVeyor.getSpeed(), () -> {
                    getFeatureOrThrow(RailVeyorFeature.class).moveTo(
                            GeometricGraphPosition.of(
                                    getNextLoadingPosition().getArc().getDest()),
                            getNextActionPaths(),
                            railVeyor.getSpeed(), true,
                            () -> moveToLoadingPosition());
                });
            } else if (isPullingRequired(getNextLoadingPosition().getArc())) {
                // Copies the action paths into a new list before the pulling path is appended.
                ArrayList<AgentGraphPath<RailNode, RailGraphArc>> pullingPaths = new ArrayList(getNextActionPaths());
                pullingPaths.add(getPullingPath(getNextLoadingPosition()));
                getFeatureOrThrow(RailVeyorFeature.class).moveTo(
                        getNextLoadingPosition(),
                        pullingPaths,
                        railVeyor.getSpeed(), true,
                        () -> moveToLoadingPosition());
            } else {
                RailVeyorFeature feature = getFeatureOrThrow(RailVeyorFeature.class);
                feature.moveTo(getNextLoadingPosition(),
                        getNextActionPaths(),
                        railVeyor.getSpeed(), true, () -> moveToLoadingPosition());
            }
        }
    }

    private boolean isAlreadyAtRightPosition() {
        // True at a node with exactly one outgoing arc, or when the head equals or is adjacent to
        // the next loading position and the front occupied arc is not the first arc of
        // getPath(count + 1) in either direction.
        Graph.Arc firstPathFirstArc = (Graph.Arc) getCurrentRoute().getPath(visitedLoadingPlacesCount + 1).getArcs().getFirst();
        Graph.Arc firstPathFirstArcReverce = getReverceArc(firstPathFirstArc);
        Graph.Node currentNode = railVeyor.getCurrentPosition().getNode();
        if ((currentNode != null && currentNode.getArcsOut().size() == 1) ||
                (railVeyor.getLongAgent().getCurrentHeadPosition().equalsOrAdjacent(getNextLoadingPosition(), railVeyor.getLongAgent().getGraphEnvironment().getGraph())
                        && !railVeyor.getLongAgent().getOccupiedArcs().getFirst().equals(firstPathFirstArc) && !railVeyor.getLongAgent().getOccupiedArcs().getFirst().equals(firstPathFirstArcReverce)
                )) {
            return true;
        }
        return false;
    }

    /**
     * True when the given arc is the first arc of the path beyond the next stop, or its reverse.
     */
    private boolean isPullingRequired(Graph.Arc fromArc) {
        Graph.Arc firstPathFirstArc = (Graph.Arc) getCurrentRoute().getPath(visitedLoadingPlacesCount + 1).getArcs().getFirst();
        Graph.Arc firstPathFirstArcReverce = getReverceArc(firstPathFirstArc);
        if (fromArc.equals(firstPathFirstArc) || fromArc.equals(firstPathFirstArcReverce)) {
            return true;
        }
        return false;
    }

    /**
     * Same test as the overload, applied to the agent's front occupied arc.
     */
    private boolean isPullingRequired() {
        Graph.Arc firstPathFirstArc = (Graph.Arc) getCurrentRoute().getPath(visitedLoadingPlacesCount + 1).getArcs().getFirst();
        Graph.Arc firstPathFirstArcReverce = getReverceArc(firstPathFirstArc);
        if (railVeyor.getLongAgent().getOccupiedArcs().getFirst().equals(firstPathFirstArc) || railVeyor.getLongAgent().getOccupiedArcs().getFirst().equals(firstPathFirstArcReverce)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the graph arc whose value is the reverse RailGraphArc; returns null when there is
     * no reverse, and equals(null) in the callers then gives false.
     */
    private Graph.Arc getReverceArc(Graph.Arc arc) {
        RailGraphArc reverceArcValue = (RailGraphArc) ((RailGraphArc) arc.getValue()).getReverseArc();
        if (reverceArcValue == null) return null;
        return railVeyor.getLongAgent().getGraphEnvironment().getGraph().getArc(reverceArcValue);
    }


    /**
     * One shared instance, so the same handler can be removed from both the vehicle bunker and the
     * loading place.
     */
    private Consumer<Bunker<Material>> finishLoadingHandler = b -> finishLoad();

    /**
     * With material available and room in the bunker, the vehicle moves along the action path at
     * loading speed while connected to the place. If finishLoad already ran during the move, it
     * has sent the next state and its move call returned early because a path was still active.
     * The callback then sees currentState equal to nextState and only restarts the move. Otherwise
     * it advances through moveToNextPosition.
     */
    private void startLoading() {
        if (!railVeyor.getLongAgent().hasPath()) {
            //Move along the path of the loading place
            SingleBunkerMaterialContainer loadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getLoadingPlaces()
                    .get(visitedLoadingPlacesCount - 1);
            if (!loadingPlace.getFlowElement().isEmpty() && !railVeyor.getBunker().isFull()) {
                RailVeyorFeature feature2 = getFeatureOrThrow(RailVeyorFeature.class);
                feature2.moveAlongPath(
                        getActionPath(), railVeyor.getLoadingSpeed(),
                        () -> {
                            finishLoad();
                            boolean isLastLoadingPlace = visitedLoadingPlacesCount == getCurrentRoute().getLoadingPlaces().size();
                            RailVeyorTransportationFeature.State nextState = isLastLoadingPlace ? State.MOVING_TO_UNLOADING_POSITION
                                    : State.MOVING_TO_LOADING_POSITION;
                            if (currentState() == nextState) {
                                if (isLastLoadingPlace)
                                    moveToUnloadingPosition();
                                else
                                    moveToLoadingPosition();
                            } else {
                                moveToNextPosition();
                            }
                        });
                connectToLoad();
                //Loading will be finished at full or empty handler from the container
            } else {
                // Nothing to load or no room: one unit of work is counted and the route advances
                // on a zero-delay schedule instead of inside this call.
                currentTask.incrementWork(1);
                engine().scheduleRelative(0, () -> moveToNextPosition());
            }
        }
    }

    private void moveToNextPosition() {
        // Example: with 3 loading places, a count of 3 means the last place is done, so the
        // vehicle heads to unloading.
        boolean isLastLoadingPlace = visitedLoadingPlacesCount == getCurrentRoute().getLoadingPlaces().size();
        RailVeyorTransportationFeature.State nextState = isLastLoadingPlace ? State.MOVING_TO_UNLOADING_POSITION
                : State.MOVING_TO_LOADING_POSITION;
        stateMachine().receiveMessage(nextState);
        if (isLastLoadingPlace)
            moveToUnloadingPosition();
        else
            moveToLoadingPosition();
    }

    /**
     * Retries the connection on a zero-delay schedule once the place's existing outflow connection
     * is dropped.
     */
    private Consumer<FlowConnection<Material>> repeatLoadingConnection = c -> {
        engine().scheduleRelative(0, () -> connectToLoad());
    };

    /**
     * If the place's outbound element already has an outflow connection, this waits for it to
     * disconnect and retries. Otherwise it connects the place to the vehicle bunker. Loading ends
     * either when the bunker becomes full or when the place becomes empty.
     */
    private void connectToLoad() {
        isCurrentActionFinished = false;
        SingleBunkerMaterialContainer loadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getLoadingPlaces()
                .get(visitedLoadingPlacesCount - 1);
        FlowElement<Material> outboundFlowElement = loadingPlace.getOutboundFlowElement();
        if (!outboundFlowElement.outflowConnectionExists()) {
            outboundFlowElement.removeOutflowElementDisconnectedHandler(repeatLoadingConnection);
            // The rate is capped only when it is above zero, so a zero set by waitTrack stays in
            // force; example: place outflow 200 and loading rate 150 give 150.
            if (railVeyor.getBunker().getMaxInflowRate() > 0)
                railVeyor.getBunker().setMaxInflowRate(Math.min(loadingPlace.getMaxOutflowRate(), railVeyor.getLoadingRate()));
            outboundFlowElement.connectToElement(railVeyor.getBunker());
            //Finish loading either when the bunker is full or the last container is empty
            railVeyor.getBunker().addFullHandler(finishLoadingHandler);
            loadingPlace.getFlowElement().addEmptyHandler(finishLoadingHandler);
        } else {
            outboundFlowElement.addOutflowElementDisconnectedHandler(repeatLoadingConnection);
        }

    }

    /**
     * Removes the connection and all handlers added by connectToLoad. If the vehicle is still on
     * its action path, it restores full speed and advances the state early, leaving the pending
     * movement callback to restart the move.
     */
    private void finishLoad() {
        if (!isCurrentActionFinished) {
            SingleBunkerMaterialContainer loadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getLoadingPlaces()
                    .get(visitedLoadingPlacesCount - 1);
            loadingPlace.getOutboundFlowElement().disconnectFrom(railVeyor.getBunker());
            loadingPlace.getOutboundFlowElement().removeOutflowElementDisconnectedHandler(repeatLoadingConnection);
            railVeyor.getBunker().removeFullHandler(finishLoadingHandler);
            loadingPlace.getFlowElement().removeEmptyHandler(finishLoadingHandler);
            isCurrentActionFinished = true;
            if (railVeyor.getLongAgent().hasPath()) {
                railVeyor.getLongAgent().setVelocity(railVeyor.getSpeed());
                moveToNextPosition();
            }
        }
    }

    /**
     * Targets the end of getPath(count), which with count equal to the number of loading places
     * leads to unloading. A pulling path of length plus 0.01 from that position is passed as the
     * follow-up path, and arrival calls startUnload.
     */
    private void moveToUnloadingPosition() {
        if (!railVeyor.getLongAgent().hasPath()) {
            getFeatureOrThrow(RailVeyorFeature.class).moveTo(
                    getNextLoadingPosition(),
                    List.of(railVeyor.getFeature(RailVeyorFeature.class).getEnvironment()
                            .getPullingPath(railVeyor.getLength() + 0.01,
                                    getNextLoadingPosition(),
                                    getNextLoadingPosition().getArc())),
                    railVeyor.getSpeed(), true,
                    () -> startUnload());
        }
    }

    /**
     * Called on arrival and again by continueUnloadingHandler after waiting. It moves along a
     * pulling path at unloading speed while connected, or finishes the route on a zero-delay
     * schedule if the bunker is already empty.
     */
    private void startUnload() {
        stateMachine().receiveMessage(State.UNLOADING);
        if (!railVeyor.getBunker().isEmpty()) {
            getFeatureOrThrow(RailVeyorFeature.class).moveAlongPath(
                    getPullingPath(), railVeyor.getUnloadingSpeed(),
                    () -> finishUnload());
            connectToUnload();
        } else {
            engine().scheduleRelative(0, () -> finishRoute());
        }
    }

    private void finishRoute() {
        if (!railVeyor.getBunker().isEmpty()) {
            // Ending a route with material aboard is treated as an error.
            throw new RuntimeException("RailVeyor " + railVeyor.getName() + " should not enter state NONE as non-empty (" + railVeyor.getBunker().getContentsAmount() + ")");
        }
        isCurrentActionFinished = true;
        visitedLoadingPlacesCount = 0;
        stateMachine().receiveMessage(State.NONE);
        // The work is counted and the state is set to NONE before EquipmentControlFeature is
        // notified, and that notification is deferred to a later zero-delay event.
        currentTask.incrementWork(1);

        engine().scheduleRelative(0, () -> {
            getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
        });

    }

    /**
     * Retries connectToUnload once another element feeding the destination bunker disconnects.
     */
    private Consumer<FlowConnection<Material>> repeatUnloadingConnection = c -> {
        engine().scheduleRelative(0, () -> connectToUnload());
    };

    private void connectToUnload() {
        isCurrentActionFinished = false;
        SingleBunkerMaterialContainer unloadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getUnloadingPlace();
        Bunker<Material> bunker = unloadingPlace.getFlowElement();
        // Removed first so repeated retries never register the handler twice.
        bunker.removeInflowElementDisconnectedHandler(repeatUnloadingConnection);

        // The stale threshold from an earlier wait is removed before reconnecting. A destination
        // that is already full sends the vehicle straight back into waiting.
        if (!bunker.inflowConnectionExists()) {
            //Connect bunker with the train
            if (continueUnloadingThreshold != null)
                bunker.removeThreshold(continueUnloadingThreshold);
            if (bunker.isFull()) {
                emptyDestBunkerWaiting();
            } else {
                bunker.addFullHandler(fullUnloadingBunkerHandler);
                railVeyor.getBunker().connectToElement(bunker);
                //Finish unloading when the train is empty; wait if the dest bunker gets full
                railVeyor.getBunker().addEmptyHandler(finishUnloadingHandler);
            }
        } else {
            bunker.addInflowElementDisconnectedHandler(repeatUnloadingConnection);
        }
    }

    private Consumer<Bunker<Material>> fullUnloadingBunkerHandler = b -> emptyDestBunkerWaiting();

    /**
     * Stops the vehicle and its outflow, and registers a threshold on the destination bunker at
     * blockage fraction times capacity that calls startUnload. Example: 0.8 × capacity 100 gives a
     * level of 80.
     */
    private void emptyDestBunkerWaiting() {
        receiveMessage(State.EMPTYING_DEST_BUNKER_WAITING);
        SingleBunkerMaterialContainer unloadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getUnloadingPlace();
        Bunker<Material> bunker = unloadingPlace.getFlowElement();
        bunker.removeFullHandler(fullUnloadingBunkerHandler);
        continueUnloadingThreshold = bunker.addThreshold(
                unloadingPlace.getInputBlockageTreshold() * bunker.getCapacity(), continueUnloadingHandler);
        railVeyor.getBunker().disconnectFrom(bunker);
        railVeyor.getLongAgent().setVelocity(0);
    }

    private Runnable continueUnloadingHandler = () -> startUnload();
    /**
     * Kept so connectToUnload can remove it; null until the first wait.
     */
    private Tank.Threshold continueUnloadingThreshold;

    private Consumer<Bunker<Material>> finishUnloadingHandler = b -> finishUnload();

    /**
     * Reached from the empty handler and from the movement callback. The first block runs once,
     * while the vehicle is empty and still connected, and restores speed if a path remains.
     * Whichever of the two events comes last sees an empty bunker with no path and finishes the
     * route.
     */
    private void finishUnload() {
        if (railVeyor.getBunker().isEmpty() && railVeyor.getBunker().outflowConnectionExists()) {
            SingleBunkerMaterialContainer unloadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getUnloadingPlace();
            Bunker<Material> bunker = unloadingPlace.getFlowElement();

            railVeyor.getBunker().disconnectFrom(bunker);
            railVeyor.getBunker().removeEmptyHandler(finishUnloadingHandler);
            bunker.removeFullHandler(fullUnloadingBunkerHandler);
            if (railVeyor.getLongAgent().hasPath())
                railVeyor.getLongAgent().setVelocity(railVeyor.getSpeed());
        }
        //Approve last task if the train is empty and no more paths to move
        if (railVeyor.getBunker().isEmpty() && !railVeyor.getLongAgent().hasPath()) {
            finishRoute();
        }
    }

    /**
     * The path covers the vehicle length plus 0.01 from the current position along the front
     * occupied arc.
     */
    private AgentGraphPath<RailNode, RailGraphArc> getPullingPath() {
        return railVeyor.getFeature(RailVeyorFeature.class).getEnvironment().getPullingPath(
                railVeyor.getLength() + 0.01,
                railVeyor.getCurrentPosition(),
                (Graph.Arc) railVeyor.getLongAgent().getOccupiedArcs().getFirst());
    }

    /**
     * Same length, starting at the given position on its own arc.
     */
    private AgentGraphPath<RailNode, RailGraphArc> getPullingPath(GeometricGraphPosition<RailNode, RailGraphArc> fromPosition) {
        return railVeyor.getFeature(RailVeyorFeature.class).getEnvironment().getPullingPath(
                railVeyor.getLength() + 0.01,
                fromPosition,
                fromPosition.getArc());
    }

    /**
     * End of the last arc of getPath(count); it serves as the next loading stop, or as the
     * unloading stop once every loading place has been visited.
     */
    public GeometricGraphPosition<RailNode, RailGraphArc> getNextLoadingPosition() {
        AgentGraphPath<RailNode, RailGraphArc> path = getCurrentRoute().getPath(visitedLoadingPlacesCount);
        Graph.Arc lastArc = path.getLastArc();
        return new GeometricGraphPosition(lastArc,
                ((RailGraphArc) lastArc.getValue()).getLength());
    }

    public AgentGraphPath<RailNode, RailGraphArc> getActionPath() {
        AgentGraphPath<RailNode, RailGraphArc> path = getCurrentRoute().getPath(visitedLoadingPlacesCount);
        path.getArcs().stream().anyMatch(a -> {
            return railVeyor.getLongAgent().getOccupiedArcs().contains(railVeyor.getLongAgent().getGraphEnvironment().getReverseArc(a));
        });
        // First length plus 0.01 of getPath(count); example: length 30 gives the interval 0 to
        // 30.01.
        return new AgentGraphPath(path.getSubPath(new Interval(0, railVeyor.getLength() + 0.01)));
    }

    public List<AgentGraphPath<RailNode, RailGraphArc>> getNextActionPaths() {
        List<AgentGraphPath<RailNode, RailGraphArc>> result = new ArrayList();

        // Example: with 3 places and count 1, paths 2 and 3 are cut; once count reaches the number
        // of places, the list is empty.
        for (int i = visitedLoadingPlacesCount + 1; i <= getCurrentRoute().getLoadingPlaces().size(); i++) {
            AgentGraphPath<RailNode, RailGraphArc> path = getCurrentRoute().getPath(i);
            path = new AgentGraphPath(path.getSubPath(new Interval(0, railVeyor.getLength() + 0.01)));
            result.add(path);
        }
        return result;
    }

    public RailVeyorRoute getCurrentRoute() {
        return currentTask == null ? null : currentTask.getRailVeyorRoute();
    }

    public int getVisitedLoadingPlacesCount() {
        return visitedLoadingPlacesCount;
    }

    public void waitTrack() {
        // Zero rates halt flow in both directions; connectToLoad keeps a zero inflow rate, and
        // continueMovement restores both rates.
        railVeyor.getBunker().setMaxInflowRate(0);
        railVeyor.getBunker().setMaxOutflowRate(0);
    }

    public void continueMovement() {
        // Count was incremented on entering LOADING, so count - 1 indexes the place being loaded;
        // the inflow cap matches connectToLoad.
        if (currentState() == RailVeyorTransportationFeature.State.LOADING) {
            SingleBunkerMaterialContainer loadingPlace = (SingleBunkerMaterialContainer) getCurrentRoute().getLoadingPlaces()
                    .get(visitedLoadingPlacesCount - 1);
            railVeyor.getBunker().setMaxInflowRate(Math.min(loadingPlace.getMaxOutflowRate(), railVeyor.getLoadingRate()));
        } else {
            railVeyor.getBunker().setMaxInflowRate(railVeyor.getLoadingRate());
        }
        railVeyor.getBunker().setMaxOutflowRate(railVeyor.getUnloadingRate());
    }
}
