/*
 * Models a two-skip hoist as a state machine over a discrete-rate flow network. One internal
 * bunker is the skip being filled at the loading point and the other is the skip being emptied at
 * the dump point. Entering LOADING_AND_DUMPING sets flow rates so that a skip fills or empties in
 * loadingAndDumpingTime, and the bunkers' full, empty and rate-change callbacks then pick the next
 * state. HOISTING_AND_LOWERING halts all flow, waits hoistingAndLoweringTime, then swaps the two
 * skips' contents and rewires them, so the load just filled becomes the next load to dump.
 * Entering NONE halts flow and runs the completion handler passed to startNextCycle, and the cycle
 * methods rely on the connected objects set through addLoading and addDumping.
 */
package com.quanotec.minetwin.underground.simulation.skiphoist;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.engine.Model;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SkipHoistingTwoSkipsFeature extends AbstractSkipHoistingFeature {

    /**
     * NONE means no cycle is running; UNABLE_TO_LOAD waits for supply or dump room;
     * LOADING_AND_DUMPING fills one skip while emptying the other; HOISTING_AND_LOWERING is the
     * timed trip after which the skips trade places.
     */
    public enum State {
        NONE,
        UNABLE_TO_LOAD,
        LOADING_AND_DUMPING,
        HOISTING_AND_LOWERING
    }

    protected Bunker<Material> loadingBunker;
    protected Bunker<Material> unloadingBunker;
    /**
     * Both snapshots are copies taken on entering LOADING_AND_DUMPING and reset to null on exit,
     * so the exit action records stats only for a phase that actually took them.
     */
    protected Accumulator<Material> contentsBeforeLoading; //Tracks tonnes loaded
    protected Accumulator<Material> contentsBeforeDumping; //Tracks tonnes dumped
    /**
     * NaN whenever no loading or dumping phase is under way; set to the entry time together with
     * the snapshots.
     */
    protected double loadingBeginTime = Double.NaN;
    protected double dumpingBeginTime = Double.NaN;

    /**
     * Registered only while in UNABLE_TO_LOAD, on four flow sources; any rate change re-runs
     * isUnableToLoad and resumes loading once the block has cleared. The state check ignores
     * callbacks that arrive after a transition.
     */
    protected Consumer<Bunker<Material>> unableToLoadFinishedHandler = b -> {
        if (currentState() == State.UNABLE_TO_LOAD && !isUnableToLoad()) {
            receiveMessage(State.LOADING_AND_DUMPING);
        }
    };

    /**
     * Listens to the skips' rate changes during LOADING_AND_DUMPING and parks the hoist in
     * UNABLE_TO_LOAD when supply or dump room runs out partway through.
     */
    protected Consumer<Bunker<Material>> loadingAndDumpingInterruptionHandler = b -> {
        if (currentState() == State.LOADING_AND_DUMPING && isUnableToLoad()) {
            receiveMessage(State.UNABLE_TO_LOAD);
        }
    };

    /**
     * Fires when the loading skip fills or the unloading skip empties, so it can run twice per
     * phase. Example: the unloading skip empties while the loading skip is half full; no branch
     * matches unless loading is blocked, and the later full event is the one that starts hoisting.
     */
    protected Consumer<Bunker<Material>> loadingAndDumpingFinishedHandler = b -> {
        if (currentState() == State.LOADING_AND_DUMPING) {
            if (loadingBunker.isFull() && unloadingBunker.isEmpty()) {
                receiveMessage(State.HOISTING_AND_LOWERING);
            } else if (loadingBunker.isEmpty() && unloadingBunker.isEmpty()) {
                receiveMessage(State.NONE);
            } else if (isUnableToLoad()) {
                receiveMessage(State.UNABLE_TO_LOAD);
            }
        }
    };


    public SkipHoistingTwoSkipsFeature(SkipHoist skipHoist,
                                       FlowEnvironment<Material> flowEnvironment,
                                       double skipCapacity,
                                       double cycleTime,
                                       double loadingAndDumpingTime
    ) {
        super(skipHoist, flowEnvironment, skipCapacity, cycleTime, loadingAndDumpingTime);
        this.loadingBunker = new Bunker<Material>(flowEnvironment, skipHoist.getName(), 0, skipCapacity, 0.0);
        this.unloadingBunker = new Bunker<Material>(flowEnvironment, skipHoist.getName(), 0, skipCapacity, 0.0);
    }

    /**
     * Starts in NONE and allows a move between any two different states. Only UNABLE_TO_LOAD and
     * LOADING_AND_DUMPING have exit actions, which remove the callbacks their enter actions added.
     */
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<Object>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.HOISTING_AND_LOWERING)
                .addTransition(State.NONE, State.UNABLE_TO_LOAD)
                .addTransition(State.NONE, State.LOADING_AND_DUMPING)

                .addTransition(State.UNABLE_TO_LOAD, State.NONE)
                .addTransition(State.UNABLE_TO_LOAD, State.LOADING_AND_DUMPING)
                .addTransition(State.UNABLE_TO_LOAD, State.HOISTING_AND_LOWERING)

                .addTransition(State.LOADING_AND_DUMPING, State.NONE)
                .addTransition(State.LOADING_AND_DUMPING, State.HOISTING_AND_LOWERING)
                .addTransition(State.LOADING_AND_DUMPING, State.UNABLE_TO_LOAD)

                .addTransition(State.HOISTING_AND_LOWERING, State.LOADING_AND_DUMPING)
                .addTransition(State.HOISTING_AND_LOWERING, State.UNABLE_TO_LOAD)
                .addTransition(State.HOISTING_AND_LOWERING, State.NONE)

                .addEnterAction(State.UNABLE_TO_LOAD, this::onUnableToLoadEntered)
                .addExitAction(State.UNABLE_TO_LOAD, this::onUnableToLoadExited)

                .addEnterAction(State.LOADING_AND_DUMPING, this::onLoadingAndDumpingEntered)
                .addExitAction(State.LOADING_AND_DUMPING, this::onLoadingAndDumpingExited)

                .addEnterAction(State.HOISTING_AND_LOWERING, this::onHoistingEntered)

                .addEnterAction(State.NONE, this::onNoneEntered);
    }

    public Bunker<Material> getLoadingBunker() {
        return loadingBunker;
    }

    public Bunker<Material> getUnloadingBunker() {
        return unloadingBunker;
    }

    @Override
    public void addLoading(SingleBunkerMaterialContainer connectedObject) {
        this.loadingConnectedObject = connectedObject;
    }

    @Override
    public void addDumping(SingleBunkerMaterialContainer connectedObject) {
        this.dumpingConnectedObject = connectedObject;
    }


    @Override
    public void reconnectLoading() {
        // The inflow connections are copied into a new list first, so disconnecting does not
        // change the list being iterated; afterwards the loading skip has exactly one feeder.
        Bunker<Material> loadingBunker = getLoadingBunker();
        //Disconnects all that haven't been disconnected
        new ArrayList<>(loadingBunker.getInflowConnections())
                .forEach(connection -> {
                    connection.getPrevElement().disconnectFrom(loadingBunker);
                });

        //Connects the material container
        loadingConnectedObject.getOutboundFlowElement().connectToElement(loadingBunker);
    }

    @Override
    public void reconnectDumping() {
        // Same pattern as reconnectLoading, on the outflow side: every current target is dropped
        // before the dump point is attached.
        Bunker<Material> unloadingBunker = getUnloadingBunker();
        //Disconnects all that haven't been disconnected
        new ArrayList<>(unloadingBunker.getOutflowConnections())
                .forEach(connection -> {
                    unloadingBunker.disconnectFrom(connection.getNextElement());
                });

        //Connects the material container
        unloadingBunker.connectToElement(dumpingConnectedObject.getFlowElement());
    }

    /**
     * Any state other than NONE counts as mid-cycle, including waiting in UNABLE_TO_LOAD.
     */
    @Override
    public boolean isDoingCycle() {
        if (currentState() != State.NONE
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Interruption is allowed in NONE, or in UNABLE_TO_LOAD with both skips empty, so no material
     * is left inside the hoist; other states return false.
     */
    @Override
    public boolean canInterruptCycle() {
        if (currentState() != State.NONE) {
            if((currentState() == State.UNABLE_TO_LOAD && loadingBunker.isEmpty() && unloadingBunker.isEmpty())){
                return true;
            }else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * With an empty unloading skip both sides are rewired, and the cycle starts loading if the
     * loading point holds material or is receiving inflow; otherwise it waits in UNABLE_TO_LOAD.
     */
    @Override
    public void startNextCycle(Runnable completionHadler) {
        this.completionHadler = completionHadler;
        //If the unloading skip still holds material, keep its dumping connection and resume
        if (!unloadingBunker.isEmpty()) {
            reconnectLoading();
            receiveMessage(State.LOADING_AND_DUMPING);
        } else {
            reconnectLoading();
            reconnectDumping();
            if (!(getLoadingConnectedObject().getFlowElement().isEmpty()) || getLoadingConnectedObject().getFlowElement().getInflowRate() > 0 ) {
                receiveMessage(State.LOADING_AND_DUMPING);
            } else {
                receiveMessage(State.UNABLE_TO_LOAD);
            }
        }
    }

    /**
     * The unloading skip must be empty because the swap after hoisting would move its material
     * back into the loading skip; an empty loading skip would make the hoist lift nothing.
     */
    @Override
    public boolean canForceHoisting() {
        if (currentState() == State.UNABLE_TO_LOAD
                //we should just wait until we dump to start hoisting
                && unloadingBunker.isEmpty()
                && !loadingBunker.isEmpty()
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does not recheck the skip contents; callers test canForceHoisting first, as
     * onUnableToLoadEntered does.
     */
    @Override
    public void forceHoisting() {
        if (currentState() != State.UNABLE_TO_LOAD) {
            throw new RuntimeException("Inconsistent state");
        }
        receiveMessage(State.HOISTING_AND_LOWERING);
    }

    /**
     * Flows are halted before the handler runs, so code run by the handler sees a stopped hoist.
     */
    @Override
    protected void onNoneEntered(Object msg) {
        stopLoadingAndDumping();

        if (completionHadler != null) {
            completionHadler.run();
        }
    }

    /**
     * Does nothing in NONE and throws during loading, dumping or hoisting; it does not check that
     * the skips are empty.
     */
    @Override
    public void interruptCycle() {
        if (currentState() == State.UNABLE_TO_LOAD) {
            receiveMessage(State.NONE);
        } else if (currentState() != State.NONE) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Example: hoisting and lowering of 60 plus loading and dumping of 30 gives 90 time units for
     * one full cycle.
     */
    @Override
    public double getNextCycleDuration() {
        return hoistingAndLoweringTime + loadingAndDumpingTime;
    }

    /**
     * A full loading skip with nothing to dump goes straight to hoisting, and two empty skips with
     * stoppages pending end the cycle; otherwise snapshots are taken, then rates are set or the
     * hoist waits.
     */
    protected void onLoadingAndDumpingEntered(Object msg) {
        if (unloadingBunker.isEmpty() && loadingBunker.isFull()) {
            receiveMessage(State.HOISTING_AND_LOWERING);
        } else if (unloadingBunker.isEmpty()
                && loadingBunker.isEmpty()
                && hasPendingStoppages()) {
            receiveMessage(State.NONE);
        } else {
            contentsBeforeDumping = unloadingBunker.getContentsDescriptor().getCopy();
            contentsBeforeLoading = loadingBunker.getContentsDescriptor().getCopy();
            dumpingBeginTime = time();
            loadingBeginTime = time();
            // The snapshots are already taken here, so the exit action records near-zero tonnes
            // over zero elapsed time for this branch.
            if (isUnableToLoad()) {
                receiveMessage(State.UNABLE_TO_LOAD);
            } else {
                //Dump what is on the unloading bunker
                if (!unloadingBunker.isEmpty()) {
                    //Adjust the flow rates of the bunkers
                    double unloadingRate = unloadingBunker.getCapacity() / loadingAndDumpingTime;
                    getDumpingConnectedObject().getFlowElement().setMaxInflowRate(Double.MAX_VALUE); //so it doesnt affect the dumping
                    // Example: capacity 20 over loadingAndDumpingTime 40 gives 0.5 per time unit,
                    // so a full skip empties exactly in the phase time.
                    unloadingBunker.setMaxOutflowRate(unloadingRate);
                    unloadingBunker.addEmptyHandler(loadingAndDumpingFinishedHandler);
                    unloadingBunker.addOutRateChangedHandler(loadingAndDumpingInterruptionHandler);
                }
                //Load in what is on the loading bunker
                //Loading is skipped if the skip is empty and stoppages are pending
                if (!loadingBunker.isEmpty() || !hasPendingStoppages()) {
                    // A skip that is already full gets no rate or callbacks; the phase then ends
                    // through the unloading skip's empty callback.
                    if (!loadingBunker.isFull()) {
                        double loadingRate = loadingBunker.getCapacity() / loadingAndDumpingTime;

                        getLoadingConnectedObject().getFlowElement().setMaxOutflowRate(loadingRate);
                        loadingBunker.setMaxInflowRate(loadingRate);
                        loadingBunker.addFullHandler(loadingAndDumpingFinishedHandler);
                        loadingBunker.addInRateChangedHandler(loadingAndDumpingInterruptionHandler);
                    }
                }
            }
        }
    }

    /**
     * Runs on every exit from the phase, so callbacks cannot fire while hoisting or idle.
     */
    protected void onLoadingAndDumpingExited(Object msg) {
        //Remove loading and dumping handlers
        unloadingBunker.removeEmptyHandler(loadingAndDumpingFinishedHandler);
        unloadingBunker.removeOutRateChangedHandler(loadingAndDumpingInterruptionHandler);

        loadingBunker.removeFullHandler(loadingAndDumpingFinishedHandler);
        loadingBunker.removeInRateChangedHandler(loadingAndDumpingInterruptionHandler);

        //Register loading and dumping stats
        if (contentsBeforeDumping != null) {
            // Dumped tonnes are the snapshot minus what remains, loaded tonnes are what is now
            // present minus the snapshot; each is reported with the time spent since entry.
            skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> f.addDumpedTonnes(contentsBeforeDumping.getDifference(unloadingBunker.getContentsDescriptor()), time() - dumpingBeginTime));
        }

        if (contentsBeforeLoading != null) {
            skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> f.addLoadedTonnes(loadingBunker.getContentsDescriptor().getDifference(contentsBeforeLoading), time() - loadingBeginTime));
        }

        dumpingBeginTime = Double.NaN;
        loadingBeginTime = Double.NaN;
        contentsBeforeLoading = null;
        contentsBeforeDumping = null;
    }


    /**
     * Watches loading skip inflow, unloading skip outflow, loading point inflow and dump point
     * outflow, covering every change that can lift either block in isUnableToLoad.
     */
    protected void onUnableToLoadEntered(Object msg) {
        loadingBunker.addInRateChangedHandler(unableToLoadFinishedHandler);
        unloadingBunker.addOutRateChangedHandler(unableToLoadFinishedHandler);
        getLoadingConnectedObject().getFlowElement().addInRateChangedHandler(unableToLoadFinishedHandler);
        getDumpingConnectedObject().getFlowElement().addOutRateChangedHandler(unableToLoadFinishedHandler);

        //Hoist the partially loaded skip if stoppages are pending
        if (needForceHoisting() &&
                canForceHoisting()) {
            forceHoisting();
        }
    }

    /**
     * Overridable hook deciding whether a partly loaded skip is hoisted early; by default it does
     * so only when stoppages are pending.
     */
    protected boolean needForceHoisting() {
        return hasPendingStoppages();
    }

    /**
     * Removes exactly the four registrations made on entry, so stale callbacks do not run in later
     * states.
     */
    protected void onUnableToLoadExited(Object msg) {
        loadingBunker.removeInRateChangedHandler(unableToLoadFinishedHandler);
        unloadingBunker.removeOutRateChangedHandler(unableToLoadFinishedHandler);
        getLoadingConnectedObject().getFlowElement().removeInRateChangedHandler(unableToLoadFinishedHandler);
        getDumpingConnectedObject().getFlowElement().removeOutRateChangedHandler(unableToLoadFinishedHandler);
    }

    /**
     * Blocked when the supply is empty with no inflow while the loading skip can take more and
     * nothing is left to dump, or when the dump point is full with no outflow while the unloading
     * skip holds material. Example: 5 tonnes in the unloading skip, a full dump point and zero
     * outflow gives true whatever the loading side does.
     */
    protected boolean isUnableToLoad() {
        Bunker<Material> inputConnection = getLoadingConnectedObject().getFlowElement();
        Bunker<Material> outputConnection = getDumpingConnectedObject().getFlowElement();
        if (
                //No more inputs
                (inputConnection.isEmpty() && inputConnection.getInflowRate() == 0.0 && !loadingBunker.isFull() && unloadingBunker.isEmpty())
                        //No draining
                        || (outputConnection.isFull() && outputConnection.getOutflowRate() == 0.0 && !unloadingBunker.isEmpty())
                        //No in & no out
                        || (inputConnection.isEmpty() && inputConnection.getInflowRate() == 0.0 && !loadingBunker.isFull() &&
                        outputConnection.isFull() && outputConnection.getOutflowRate() == 0.0 && !unloadingBunker.isEmpty())
        ) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Zeroes the loading skip's inflow, the loading point's outflow and the unloading skip's
     * outflow, which freezes material in both skips.
     */
    protected void stopLoadingAndDumping() {
        loadingBunker.setMaxInflowRate(0.0);
        getLoadingConnectedObject().getFlowElement().setMaxOutflowRate(0.0);
        unloadingBunker.setMaxOutflowRate(0.0);
    }

    protected void onHoistingEntered(Object msg) {
        stopLoadingAndDumping();
        // The swap is scheduled hoistingAndLoweringTime ahead with Model.MAX_EVENT_SEQUENCE as its
        // sequence value, and flows stay halted until then.
        skipHoist.engine().scheduleRelative(hoistingAndLoweringTime, Model.MAX_EVENT_SEQUENCE, () -> {
            //Swap the skips once hoisting and lowering is done
            loadingBunker.swapContents(unloadingBunker);
            reconnectDumping();
            reconnectLoading();

            // Lifted tonnes are read after the swap, so they count the load that just travelled
            // up.
            skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> f.addLiftedTonnes(unloadingBunker.getContentsAmount()));

            // Entry is only reached with a loaded skip, either full or partly loaded through
            // forceHoisting, so an empty skip after the swap breaks that rule and throws.
            if (!unloadingBunker.isEmpty()) {
                receiveMessage(State.LOADING_AND_DUMPING);
            } else {
                throw new RuntimeException("Inconsistent state");
            }
        });
    }

    /**
     * Fixed two-element list, loading skip first.
     */
    @Override
    public List<Bunker<Material>> getInternalBunkers() {
        return List.of(loadingBunker, unloadingBunker);
    }

}
