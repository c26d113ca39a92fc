/*
 * Simulates a hoist with one skip, modelled as a bunker that fills from the loading container, is
 * hoisted, empties into the dumping container and is lowered again. A state machine drives this
 * cycle. Its enter and exit actions open and close flow rates on the bunker and register bunker
 * event handlers. Those handlers post the next state when the skip fills or empties, or when a
 * neighbouring container stops or resumes flow. startNextCycle reconnects the loading side and
 * starts loading, hoisting and lowering each end through an event scheduled
 * hoistingAndLoweringTime later, and reaching NONE runs the stored completion handler.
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

public class SkipHoistingOneSkipFeature extends AbstractSkipHoistingFeature {

    /**
     * Holds the skip's load; its inflow connections go to the loading side and its outflow
     * connections to the dumping side.
     */
    protected Bunker<Material> bunker;
    /**
     * Snapshot of the skip contents taken when a loading phase really starts; null otherwise, so
     * exit actions record stats only for phases that started.
     */
    protected Accumulator<Material> contentsBeforeLoading;
    protected Accumulator<Material> contentsBeforeDumping;

    public enum State {
        NONE,
        UNABLE_TO_LOAD,
        LOADING,
        HOISTING,
        UNABLE_TO_DUMP,
        DUMPING,
        LOWERING
    }

    /**
     * NaN outside a started loading or dumping phase; set on entry and used on exit to compute the
     * phase duration.
     */
    protected double loadingBeginTime = Double.NaN;
    protected double dumpingBeginTime = Double.NaN;

    /**
     * Registered on the skip and on the loading container while waiting to load; the state check
     * makes events arriving after the state has moved on harmless.
     */
    protected Consumer<Bunker<Material>> unableToLoadFinishedHandler = b -> {
        if (currentState() == State.UNABLE_TO_LOAD && !isUnableToLoad())
            receiveMessage(State.LOADING);
    };

    protected Consumer<Bunker<Material>> unableToDumpFinishedHandler = b -> {
        if (currentState() == State.UNABLE_TO_DUMP && !isUnableToDump())
            receiveMessage(State.DUMPING);
    };

    /**
     * While loading, an inflow-rate change that leaves the source empty with zero inflow and the
     * skip not full sends the skip into waiting.
     */
    protected Consumer<Bunker<Material>> loadingInterruptionHandler = b -> {
        if (currentState() == State.LOADING && isUnableToLoad())
            receiveMessage(State.UNABLE_TO_LOAD);
    };

    protected Consumer<Bunker<Material>> dumpingInterruptionHandler = b -> {
        if (currentState() == State.DUMPING && isUnableToDump())
            receiveMessage(State.UNABLE_TO_DUMP);
    };

    /**
     * Fired when the skip fills: a full skip is hoisted, otherwise a dried-up source puts it into
     * waiting.
     */
    protected Consumer<Bunker<Material>> loadingFinishedHandler = b -> {
        if (currentState() == State.LOADING) {
            if (bunker.isFull()) {
                receiveMessage(State.HOISTING);
            } else if (isUnableToLoad()) {
                receiveMessage(State.UNABLE_TO_LOAD);
            }
        }
    };

    protected Consumer<Bunker<Material>> dumpingFinishedHandler = b -> {
        if (currentState() == State.DUMPING) {
            if (bunker.isEmpty()) {
                receiveMessage(State.LOWERING);
            } else if (isUnableToDump()) {
                receiveMessage(State.UNABLE_TO_DUMP);
            }
        }
    };

    public SkipHoistingOneSkipFeature(SkipHoist skipHoist,
                                      FlowEnvironment<Material> flowEnvironment,
                                      double skipCapacity,
                                      double cycleTime,
                                      double loadingAndDumpingTime)  {
        super(skipHoist, flowEnvironment, skipCapacity, cycleTime, loadingAndDumpingTime);
        bunker = new Bunker<>(flowEnvironment, skipHoist.getName(), 0, skipCapacity, 0);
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
        // Copies the connection list first because disconnecting while iterating would change the
        // collection being walked.
        new ArrayList<>(bunker.getInflowConnections())
                .forEach(c -> c.getPrevElement().disconnectFrom(bunker));
        loadingConnectedObject.getOutboundFlowElement().connectToElement(bunker);
    }

    @Override
    public void reconnectDumping() {
        new ArrayList<>(bunker.getOutflowConnections())
                .forEach(c -> bunker.disconnectFrom(c.getNextElement()));
        bunker.connectToElement(dumpingConnectedObject.getFlowElement());
    }

    /**
     * NONE is reachable only from UNABLE_TO_LOAD, LOADING and LOWERING, so a cycle can be
     * abandoned only before hoisting; once HOISTING is entered, the cycle must go through dumping
     * and lowering.
     */
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine<>(State.values(),
                State.NONE, engine())
                .addTransition(State.NONE, State.UNABLE_TO_LOAD)
                .addTransition(State.NONE, State.LOADING)
                .addTransition(State.UNABLE_TO_LOAD, State.NONE)
                .addTransition(State.UNABLE_TO_LOAD, State.LOADING)
                .addTransition(State.UNABLE_TO_LOAD, State.HOISTING)
                .addTransition(State.LOADING, State.UNABLE_TO_LOAD)
                .addTransition(State.LOADING, State.NONE)
                .addTransition(State.LOADING, State.HOISTING)
                .addTransition(State.HOISTING, State.UNABLE_TO_DUMP)
                .addTransition(State.HOISTING, State.DUMPING)
                .addTransition(State.UNABLE_TO_DUMP, State.DUMPING)
                .addTransition(State.DUMPING, State.UNABLE_TO_DUMP)
                .addTransition(State.DUMPING, State.LOWERING)
                .addTransition(State.LOWERING, State.NONE)
                .addTransition(State.LOWERING, State.UNABLE_TO_LOAD)
                .addTransition(State.LOWERING, State.LOADING)

                .addEnterAction(State.UNABLE_TO_LOAD, this::onUnableToLoadEntered)
                .addExitAction(State.UNABLE_TO_LOAD, this::onUnableToLoadExited)

                .addEnterAction(State.LOADING, this::onLoadingEntered)
                .addExitAction(State.LOADING, this::onLoadingExited)

                .addEnterAction(State.UNABLE_TO_DUMP, this::onUnableToDumpEntered)
                .addExitAction(State.UNABLE_TO_DUMP, this::onUnableToDumpExited)

                .addEnterAction(State.DUMPING, this::onUnloadingEntered)
                .addExitAction(State.DUMPING, this::onUnloadingExited)

                .addEnterAction(State.HOISTING, this::onHoistingEntered)

                .addEnterAction(State.LOWERING, this::onLoweringEntered)

                .addEnterAction(State.NONE, this::onNoneEntered);
    }

    @Override
    public boolean isDoingCycle() {
        if (currentState() == State.NONE) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canInterruptCycle() {
        // A waiting skip that already holds material cannot be interrupted; canForceHoisting
        // covers that case instead.
        if (currentState() == State.NONE ||
                (currentState() == State.UNABLE_TO_LOAD && bunker.isEmpty())) {
            return true;
        }
        return false;
    }

    public boolean isSkipOnTop() {
        if (currentState() == State.UNABLE_TO_DUMP ||
                currentState() == State.DUMPING ||
                currentState() == State.LOWERING) {
            return true;
        }
        return false;
    }

    @Override
    public void startNextCycle(Runnable completionHadler) {
        // Stored here and run by onNoneEntered, whether the cycle finishes normally or is
        // abandoned.
        this.completionHadler = completionHadler;
        reconnectLoading();
        Bunker<Material> inputConnection = getLoadingConnectedObject().getFlowElement();
        // Loading starts if the source holds material or has material flowing into it; otherwise
        // the skip waits.
        if (!(inputConnection.isEmpty()) || inputConnection.getInflowRate() > 0) {
            receiveMessage(State.LOADING);
        } else {
            receiveMessage(State.UNABLE_TO_LOAD);
        }
    }

    @Override
    public boolean canForceHoisting() {
        if (currentState() == State.UNABLE_TO_LOAD && !bunker.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void forceHoisting() {
        // Only the state is checked here; callers should use canForceHoisting first, because
        // hoisting an empty skip ends in the Inconsistent state exception when the hoist arrives.
        if (currentState() != State.UNABLE_TO_LOAD) {
            throw new RuntimeException("Inconsistent state");
        }
        receiveMessage(State.HOISTING);
    }

    @Override
    protected void onNoneEntered(Object msg) {
        stopLoading();
        stopDumping();
        if (completionHadler != null) {
            completionHadler.run();
        }
    }

    @Override
    public void interruptCycle() {
        // Interrupting while idle does nothing; every state other than waiting-to-load or idle
        // throws.
        if (currentState() == State.UNABLE_TO_LOAD) {
            receiveMessage(State.NONE);
        } else if (currentState() != State.NONE) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public double getNextCycleDuration() {
        // Nominal duration that ignores any waiting, e.g. hoisting time 60 and loading time 30
        // give 60*2 + 30*2 = 180.
        return hoistingAndLoweringTime * 2 + loadingAndDumpingTime * 2;
    }

    public Bunker<Material> getBunker() {
        return bunker;
    }

    protected void onLoadingEntered(Object msg) {
        // Entry can end at once: a full skip goes straight to hoisting, and an empty skip with
        // pending stoppages abandons the cycle. contentsBeforeLoading then stays null.
        if (bunker.isFull()) {
            receiveMessage(State.HOISTING);
        } else if (bunker.isEmpty() && hasPendingStoppages()) {
            receiveMessage(State.NONE);
        } else {
            // Sized so an empty skip fills in loadingAndDumpingTime, e.g. capacity 20 and time 40
            // give 0.5. Both the source outflow and the skip inflow are capped to it.
            double loadingRate = bunker.getCapacity() / loadingAndDumpingTime;
            getLoadingConnectedObject().getFlowElement().setMaxOutflowRate(loadingRate);
            contentsBeforeLoading = bunker.getContentsDescriptor().getCopy();
            loadingBeginTime = time();
            bunker.setMaxInflowRate(loadingRate);
            bunker.addFullHandler(loadingFinishedHandler);
            bunker.addInRateChangedHandler(loadingInterruptionHandler);
        }
    }
    protected void onLoadingExited(Object msg) {
        bunker.removeFullHandler(loadingFinishedHandler);
        bunker.removeInRateChangedHandler(loadingInterruptionHandler);
        // Null when entry took an early branch, so no loaded tonnes are recorded for a phase that
        // moved no material.
        if (contentsBeforeLoading != null) {
            skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> {
                // Loaded amount is current contents minus the snapshot, reported together with the
                // time spent loading.
                f.addLoadedTonnes(bunker.getContentsDescriptor().getDifference(contentsBeforeLoading), time() - loadingBeginTime);
            });
        }
        loadingBeginTime = Double.NaN;
        contentsBeforeLoading = null;
    }

    protected void onUnloadingEntered(Object msg) {
        if (bunker.isEmpty()) {
            receiveMessage(State.LOWERING);
        } else {
            double unloadingRate = bunker.getCapacity() / loadingAndDumpingTime;
            // The receiving side is left uncapped so the skip's own outflow rate alone sets the
            // dumping speed.
            getDumpingConnectedObject().getFlowElement().setMaxInflowRate(Double.MAX_VALUE);
            contentsBeforeDumping = bunker.getContentsDescriptor().getCopy();
            dumpingBeginTime = time();
            bunker.setMaxOutflowRate(unloadingRate);
            bunker.addEmptyHandler(dumpingFinishedHandler);
            bunker.addOutRateChangedHandler(dumpingInterruptionHandler);
        }
    }

    protected void onUnloadingExited(Object msg) {
        bunker.removeEmptyHandler(dumpingFinishedHandler);
        bunker.removeOutRateChangedHandler(dumpingInterruptionHandler);
        if (contentsBeforeDumping != null) {
            skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> {
                // Dumped amount is the snapshot minus what is still in the skip, the reverse order
                // of the loading calculation.
                f.addDumpedTonnes(contentsBeforeDumping.getDifference(bunker.getContentsDescriptor()), time() - dumpingBeginTime);
            });
        }
        dumpingBeginTime = Double.NaN;
        contentsBeforeDumping = null;
    }

    protected void onUnableToLoadEntered(Object msg) {
        bunker.addInRateChangedHandler(unableToLoadFinishedHandler);
        getLoadingConnectedObject().getFlowElement().addInRateChangedHandler(unableToLoadFinishedHandler);
        // With stoppages pending, a partly filled skip is hoisted at once rather than waiting for
        // more material; an empty skip just waits and can then be interrupted.
        if (needForceHoisting() && canForceHoisting()) {
            forceHoisting();
        }
    }

    protected boolean needForceHoisting() {
        return hasPendingStoppages();
    }

    protected void onUnableToLoadExited(Object msg) {
        bunker.removeInRateChangedHandler(unableToLoadFinishedHandler);
        getLoadingConnectedObject().getFlowElement().removeInRateChangedHandler(unableToLoadFinishedHandler);
    }

    protected void onUnableToDumpEntered(Object msg) {
        bunker.addOutRateChangedHandler(unableToDumpFinishedHandler);
        getDumpingConnectedObject().getFlowElement().addOutRateChangedHandler(unableToDumpFinishedHandler);
    }

    protected void onUnableToDumpExited(Object msg) {
        bunker.removeOutRateChangedHandler(unableToDumpFinishedHandler);
        getDumpingConnectedObject().getFlowElement().removeOutRateChangedHandler(unableToDumpFinishedHandler);
    }

    protected boolean isUnableToLoad() {
        Bunker<Material> inputConnection = getLoadingConnectedObject().getFlowElement();
        // True only when the source is empty, nothing flows into it, and the skip still has room;
        // a full skip is never considered unable to load.
        if (inputConnection.isEmpty() &&
                inputConnection.getInflowRate() == 0 && !bunker.isFull()) return true;
        else return false;
    }

    protected boolean isUnableToDump() {
        Bunker<Material> outputConnection = getDumpingConnectedObject().getFlowElement();
        // Mirror of isUnableToLoad: the target is full, it passes nothing on, and the skip still
        // holds material.
        if (outputConnection.isFull() &&
                outputConnection.getOutflowRate() == 0 && !bunker.isEmpty()) return true;
        else return false;
    }

    protected void onHoistingEntered(Object msg) {
        // Closes the skip's inflow before the travel time starts, so nothing more enters the skip
        // during the hoist.
        stopLoading();
        skipHoist.engine()
                .scheduleRelative(hoistingAndLoweringTime,  Model.MAX_EVENT_SEQUENCE, () -> {
                    // On arrival, the dumping side is connected, and the lifted tonnes are the
                    // skip contents at that moment, counted before any dumping.
                    reconnectDumping();
                    skipHoist.doIfFeaturePresent(SkipHoistStatsFeature.class, f -> f.addLiftedTonnes(bunker.getContentsAmount()));
                    if (!bunker.isEmpty()) {
                        if (isUnableToDump()) {
                            receiveMessage(State.UNABLE_TO_DUMP);
                        } else {
                            receiveMessage(State.DUMPING);
                        }
                    } else {
                        throw new RuntimeException("Inconsistent state");
                    }
                });
    }

    protected void onLoweringEntered(Object msg) {
        // Closes the outflow; after the travel time the skip reaches NONE, which runs the
        // completion handler.
        stopDumping();
        skipHoist.engine()
                .scheduleRelative(hoistingAndLoweringTime, Model.MAX_EVENT_SEQUENCE, () -> receiveMessage(State.NONE));
    }

    protected void stopLoading() {
        // The source outflow is capped only while the skip is still connected to it; the skip
        // inflow is always closed.
        if (!bunker.getInflowConnections().isEmpty()) {
            getLoadingConnectedObject().getFlowElement().setMaxOutflowRate(0);
        }
        bunker.setMaxInflowRate(0);
    }

    protected void stopDumping() {
        // The dumping connection stays in place; reconnectDumping replaces it on the next arrival
        // at the top.
        bunker.setMaxOutflowRate(0);
    }

    @Override
    public List<Bunker<Material>> getInternalBunkers() {
        return List.of(bunker);
    }

}
