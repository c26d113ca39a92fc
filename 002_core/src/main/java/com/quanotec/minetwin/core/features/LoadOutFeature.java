/*
 * Simulates a loader that loads transporters at a task's loading location, with its progress
 * tracked by a state machine. startTask registers callbacks on the loading location and its
 * bunker. finishCurrentTask must later remove those same callbacks. startNextStep is the single
 * driver: it moves the loader to the work position, seizes the loader service, handles a
 * transporter that is spotting, and then loads the transporter in position for a number of shovel
 * cycles. Callbacks for a seized service, bunker inflow disconnection, changed transporters and
 * finished loading either call startNextStep again or report the step finished to
 * EquipmentControlFeature. A first-bucket time computed during spotting is carried in fields into
 * the next load.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Feature that loads out transporters at a loading location,
 * driven by a state machine.
 */
public class LoadOutFeature extends StatefulFeature<Object>
    implements TaskExecutionFeature {

    /**
     * Read once per spotting or per load, so the cycle length used for a load is whatever this
     * supplier returns at that moment.
     */
    protected Supplier<Double> cycleDurationExtractor;
    /**
     * Subtracted from a cycle to get the part of the first bucket that can be dug while the
     * transporter is still spotting.
     */
    protected Supplier<Double> bucketDumpingDurationExtractor;
    /**
     * Compared with the time left in the current shift before a new step may start.
     */
    protected Supplier<Double> maxCycleDurationExtractor;
    /**
     * Maps a percentile to a value; used only by getCycleDurationCumulativeProbability.
     */
    protected Function<Double, Double> cycleDurationCumulativeProbabilityExtractor;

    /**
     * Null before startTask and after finishCurrentTask.
     */
    protected LoadOutTask currentTask;
    /**
     * Nominal bucket volume; it is scaled by a sampled fill factor when shovels are counted.
     */
    protected double shovelVolume;
    protected StartLoadingPolicy startLoadingPolicy;
    /**
     * Sampled once for each load to scale the shovel volume.
     */
    protected RealDistribution fillFactor;
    /**
     * Shovels needed for the load in progress; set to 0 when the loading step completes.
     */
    protected int currentLoadingShovelsCount;

    public enum State {
        NONE,
        MOVING_TO_LOAD_OUT_POSITION,
        WAITING_FOR_LOAD_OUT,
        WAITING_FOR_SPOTTING,
        FIRST_BUCKET_LOADING,
        LOAD_OUT
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // The states change only through receiveMessage. NONE, LOAD_OUT and FIRST_BUCKET_LOADING
        // can each be entered from several states, but FIRST_BUCKET_LOADING has no declared move
        // from NONE or MOVING_TO_LOAD_OUT_POSITION.
        return new StateMachine(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_LOAD_OUT_POSITION)
                .addTransition(State.NONE, State.WAITING_FOR_LOAD_OUT)
                .addTransition(State.NONE, State.LOAD_OUT)
                .addTransition(State.NONE, State.WAITING_FOR_SPOTTING)
                .addTransition(State.MOVING_TO_LOAD_OUT_POSITION, State.WAITING_FOR_LOAD_OUT)
                .addTransition(State.MOVING_TO_LOAD_OUT_POSITION, State.LOAD_OUT)
                .addTransition(State.MOVING_TO_LOAD_OUT_POSITION, State.WAITING_FOR_SPOTTING)
                .addTransition(State.MOVING_TO_LOAD_OUT_POSITION, State.NONE)
                .addTransition(State.WAITING_FOR_LOAD_OUT, State.NONE)
                .addTransition(State.WAITING_FOR_LOAD_OUT, State.LOAD_OUT)
                .addTransition(State.WAITING_FOR_LOAD_OUT, State.WAITING_FOR_SPOTTING)
                .addTransition(State.WAITING_FOR_LOAD_OUT, State.FIRST_BUCKET_LOADING)
                .addTransition(State.LOAD_OUT, State.WAITING_FOR_LOAD_OUT)
                .addTransition(State.LOAD_OUT, State.NONE)
                .addTransition(State.LOAD_OUT, State.WAITING_FOR_SPOTTING)
                .addTransition(State.LOAD_OUT, State.FIRST_BUCKET_LOADING)
                .addTransition(State.FIRST_BUCKET_LOADING, State.WAITING_FOR_LOAD_OUT)
                .addTransition(State.FIRST_BUCKET_LOADING, State.LOAD_OUT)
                .addTransition(State.FIRST_BUCKET_LOADING, State.NONE)
                .addTransition(State.WAITING_FOR_SPOTTING, State.WAITING_FOR_LOAD_OUT)
                .addTransition(State.WAITING_FOR_SPOTTING, State.FIRST_BUCKET_LOADING)
                .addTransition(State.WAITING_FOR_SPOTTING, State.LOAD_OUT)
                .addTransition(State.WAITING_FOR_SPOTTING, State.NONE);
    }

    /**
     * Kept in fields so finishCurrentTask removes the same handler objects that startTask
     * registered; a new method reference would be a different object.
     */
    protected Runnable outboundTransportersChangedHandler = this::onOutboundTransportersChanged;
    protected Consumer<FlowConnection<Material>> loadoutMaterialArrived = this::onLoadoutMaterialArrived;
    /**
     * Transporter currently being loaded; set when a load starts and cleared in the load
     * completion callback.
     */
    protected Equipment currentLoadedEquipment;
    /**
     * Transporter whose SpottingFeature has this loader assigned; the claim is dropped when
     * loading starts or on interruption.
     */
    protected Equipment currentSpottedEquipment;
    /**
     * NaN means no cycle was sampled in advance. Under ON_TRANSPORTER_SPOTTING_BEGIN a sample is
     * taken during spotting, and the next load reuses it.
     */
    protected double currentCycleDuration = Double.NaN;
    /**
     * Part of the first cycle already done during spotting; it is subtracted from the next load
     * duration.
     */
    protected double currentFirstBucketLoadingDuration;

    public LoadOutFeature(MobileEquipment equipment,
                          double shovelVolume,
                          RealDistribution fillFactor,
                          StartLoadingPolicy startLoadingPolicy,
                          Supplier<Double> cycleDurationExtractor,
                          Supplier<Double> bucketDumpingDurationExtractor,
                          Supplier<Double> maxCycleDurationExtractor,
                          Function<Double, Double> cycleDurationCumulativeProbabilityExtractor) {
        super(equipment);
        this.shovelVolume = shovelVolume;
        this.fillFactor = fillFactor;
        this.startLoadingPolicy = startLoadingPolicy;
        this.cycleDurationExtractor = cycleDurationExtractor;
        this.bucketDumpingDurationExtractor = bucketDumpingDurationExtractor;
        this.maxCycleDurationExtractor = maxCycleDurationExtractor;
        this.cycleDurationCumulativeProbabilityExtractor = cycleDurationCumulativeProbabilityExtractor;
    }

    @Override
    public void initialize() {
        super.initialize();
        // When any stoppage starts, the current task's count of steps finished in this session is
        // cleared.
        getFeatures(StoppageFeature.class).forEach(sf ->
                sf.addStoppageStartedHandler(() -> {
                    if (currentTask != null) {
                        currentTask.clearFinishedWorkingStepAtCurrentSession();
                    }
                }));
    }

    @Override
    public boolean canStartTask(Task task) {
        if (task != null && task instanceof LoadOutTask) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startTask(Task task) {
        // Callers must check canStartTask first; any task that is not a LoadOutTask fails this
        // cast.
        currentTask = (LoadOutTask) task;
        // These registrations make transporter changes and bunker inflow disconnections wake this
        // feature, and make the loader known to the location. finishCurrentTask undoes all three.
        currentTask.getLoadingLocation().addOutboundTransportersChangedHandler(outboundTransportersChangedHandler);
        currentTask.getLoadingLocation().getBunker().addInflowElementDisconnectedHandler(loadoutMaterialArrived);
        currentTask.getLoadingLocation().addLoadOutEquipment(container());
    }

    @Override
    public void startNextStep() {
        if (currentState() == State.NONE) {
            // Already at the work position, possibly reversed, so the move is skipped.
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask().workPosition())) {
                receiveMessage(State.WAITING_FOR_LOAD_OUT);
                onStepFinished();
            } else {
                receiveMessage(State.MOVING_TO_LOAD_OUT_POSITION);
                // On arrival the position is checked again. If the loader is not there, the state
                // returns to NONE and the move is retried through a recursive call.
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask().workPosition(), () -> {
                    if (!getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask().workPosition())) {
                        receiveMessage(State.NONE);
                        startNextStep();
                    } else {
                        receiveMessage(State.WAITING_FOR_LOAD_OUT);
                        onStepFinished();
                    }
                });
            }
        } else if (currentState() == State.WAITING_FOR_LOAD_OUT) {
            FixedCapacityService<Equipment> loaderService = currentTask.getLoadingLocation().getLoaderService();
            // Neither queued nor served yet, so a request is placed. onLoaderServiceSeized then
            // reports the step finished, and the next call finds the loader among the served
            // units.
            if (!loaderService.getWaitingUnits().contains(container())
                    && !loaderService.getServicedUnits().contains(container())) {
                loaderService.placeRequest(container(), this::onLoaderServiceSeized);
            } else if (loaderService.getServicedUnits().contains(container())) {
                // A transporter that is spotting at the loading position is handled before one
                // already waiting to be loaded.
                MobileEquipment spottingEquipment = getSpottingEquipment();
                //Handle the spotting transporter first
                if (spottingEquipment != null) {
                    currentSpottedEquipment = spottingEquipment;
                    SpottingFeature spottingFeature = spottingEquipment.getFeatureOrThrow(SpottingFeature.class);
                    spottingFeature.setCurrentSpottingLoader(container());
                    receiveMessage(State.WAITING_FOR_SPOTTING);
                    // The first cycle overlaps spotting. Example: cycle 30 and dumping 5 give a
                    // first bucket of 25. With 40 s of spotting left, first-bucket loading is
                    // scheduled at 15 and lasts 25, so it ends with the spotting. With 10 s left,
                    // the first bucket is cut to 10 and starts now.
                    if (startLoadingPolicy == StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_BEGIN) {
                        double remainingSpottingDuration = spottingFeature.getRemainingSpottingDuration();
                        currentCycleDuration = cycleDurationExtractor.get();
                        currentFirstBucketLoadingDuration = Math.max(0,
                                currentCycleDuration - bucketDumpingDurationExtractor.get());
                        if (Compare.moreThan(currentFirstBucketLoadingDuration, remainingSpottingDuration)) {
                            currentFirstBucketLoadingDuration = remainingSpottingDuration;
                            onStartFirstBucketLoading();
                        } else {
                            engine().scheduleRelative(remainingSpottingDuration - currentFirstBucketLoadingDuration, () -> onStartFirstBucketLoading());
                        }
                    }
                    // No loading happens while a transporter is spotting; a transporter change or
                    // the first-bucket timer calls startNextStep again.
                    return;
                }
                //Load transporters that are already in loading position
                Equipment loadedEquipment = getEquipmentAtLoadingPosition();
                if (loadedEquipment != null) {
                    LoadingFeature loadingFeature = loadedEquipment.getFeatureOrThrow(LoadingFeature.class);
                    FlowElement<Material> outboundFlowElement = currentTask.getLoadingLocation().getOutboundFlowElement();
                    Bunker<Material> outboundBunker = currentTask.getLoadingLocation().getBunker();
                    Accumulator<Material> loadedMaterial = loadingFeature.getCurrentLoadingMaterial(outboundBunker);
                    // A transporter with no material to receive is skipped, and the state stays
                    // WAITING_FOR_LOAD_OUT.
                    if (Compare.moreThan(loadedMaterial.getSum(), 0)) {
                        currentTask().incrementWork(loadedMaterial.getSum());
                        currentLoadedEquipment = loadedEquipment;
                        currentLoadingShovelsCount = getRequiredShovelsCount(loadedMaterial, getFillFactor().sample()); //Samples fill factor
                        if (currentLoadingShovelsCount > 0) {
                            // Example: a cycle of 30 with 4 shovels and 25 already done during
                            // spotting gives 30*4-25 = 95. The cycle sampled during spotting is
                            // used if there is one; otherwise a new one is drawn.
                            double loadingDuration = Math.max(0,
                                    (Double.isNaN(currentCycleDuration) ? cycleDurationExtractor.get() : currentCycleDuration) * currentLoadingShovelsCount - currentFirstBucketLoadingDuration);
                            // Reset so the precomputed first bucket and cycle apply to only one
                            // load.
                            currentFirstBucketLoadingDuration = 0;
                            currentCycleDuration = Double.NaN;
                            onLoadOutStarted(loadedMaterial, loadingDuration);
                            receiveMessage(State.LOAD_OUT);
                            // Releases this loader's claim on the spotted transporter so another
                            // loader can take it.
                            if (currentSpottedEquipment != null) {
                                currentSpottedEquipment.doIfFeaturePresent(SpottingFeature.class, f -> f.setCurrentSpottingLoader(null));
                                currentSpottedEquipment = null;
                            }
                            loadingFeature.startLoadingStep(container(),
                                    outboundFlowElement,
                                    outboundBunker,
                                    loadedMaterial,
                                    loadingDuration,
                                    () -> {
                                        // Back to WAITING_FOR_LOAD_OUT before onStepFinished, so
                                        // the controller's next startNextStep looks for another
                                        // transporter.
                                        receiveMessage(State.WAITING_FOR_LOAD_OUT);
                                        currentTask().addFinishedWorkingStep();
                                        currentTask().addFinishedWorkingStepAtCurrentSession();
                                        currentLoadingShovelsCount = 0;
                                        currentLoadedEquipment = null;
                                        onLoadOutFinished(loadedMaterial);
                                        onStepFinished();
                                    });
                        }
                    }
                    //Notify the transporter waiting at pre-loading position
                } else if (getEquipmentAtPreLoadingPosition() != null) {
                    // No transporter is ready to load, so the one at the pre-loading position is
                    // told to re-evaluate its state.
                    getEquipmentAtPreLoadingPosition().getFeatureOrThrow(EquipmentControlFeature.class).onAssetStateChanged();
                }
            }
        } else if (currentState() == State.WAITING_FOR_SPOTTING || currentState() == State.FIRST_BUCKET_LOADING) {
            // Spotting has ended, so the state returns to waiting and the same call then finds the
            // transporter ready to load. If spotting is still going on, the state stays as it is
            // until a transporter change or the timer.
            if (getSpottingEquipment() == null) {
                receiveMessage(State.WAITING_FOR_LOAD_OUT);
                startNextStep();
            }
        }
    }

    /**
     * Once the first-bucket time has passed, startNextStep checks whether the spotting is over and
     * loading can begin.
     */
    protected void onStartFirstBucketLoading() {
        receiveMessage(State.FIRST_BUCKET_LOADING);
        engine().scheduleRelative(currentFirstBucketLoadingDuration, () -> startNextStep());
    }

    /**
     * A hook method that can be overridden to perform additional functionality
     * when haulage hauler goes to loading.
     *
     * @param loadedMaterial material expected to be loaded to the haulage hauler
     * @param loadingDuration loading duration of the hauler
     */
    protected void onLoadOutStarted(Accumulator<Material> loadedMaterial, double loadingDuration) {}

    /**
     * A hook method that can be overridden to perform additional functionality
     * when hauler stops loading.
     *
     * @param loadedMaterial material expected to be loaded to the haulage hauler
     */
    protected void onLoadOutFinished(Accumulator<Material> loadedMaterial) {}

    /**
     * Returns control to the controller, which calls startNextStep again now that the loader is in
     * the served units.
     */
    protected void onLoaderServiceSeized(Service<Equipment> loaderService) {
        onStepFinished();
    }

    /**
     * Disconnection of a bunker inflow element is treated as material becoming available; it
     * matters only while the loader is waiting.
     */
    protected void onLoadoutMaterialArrived(FlowConnection<Material> inboundConnection) {
        if (currentState() == State.WAITING_FOR_LOAD_OUT) {
            onStepFinished();
        }
    }

    /**
     * Wakes the loader only in the states that wait on transporters; moving and loading are not
     * disturbed.
     */
    protected void onOutboundTransportersChanged() {
        if (currentState() == State.WAITING_FOR_LOAD_OUT || currentState() == State.WAITING_FOR_SPOTTING
                || currentState() == State.FIRST_BUCKET_LOADING) {
            startNextStep();
        }
    }

    /**
     * EquipmentControlFeature decides what runs next after each finished step.
     */
    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    public MobileEquipment getEquipmentAtPreLoadingPosition() {
        // Returns the first unit served at pre-loading that is mobile equipment and has a
        // LoadingFeature, or null if there is none.
        return currentTask().getLoadingLocation().getPreLoadingService().getServicedUnits().stream()
                .filter(e -> e instanceof MobileEquipment && e.hasFeature(LoadingFeature.class))
                .map(MobileEquipment.class::cast)
                .findFirst()
                .orElse(null);
    }

    public MobileEquipment getEquipmentAtLoadingPosition() {
        // A transporter qualifies only if it is waiting for loading and is not claimed by another
        // loader. A transporter without a SpottingFeature counts as unclaimed because the default
        // is true.
        return currentTask().getLoadingLocation().getLoadingService().getServicedUnits().stream()
                .filter(e -> e instanceof MobileEquipment
                        && e.calculateIfFeaturePresent(LoadingFeature.class,
                        f -> f.currentState() == LoadingFeature.State.WAIT_FOR_LOADING, false)
                        && e.calculateIfFeaturePresent(SpottingFeature.class,
                        f -> f.getCurrentSpottingLoader() == null || f.getCurrentSpottingLoader() == container(), true))
                .map(MobileEquipment.class::cast)
                .findFirst()
                .orElse(null);
    }

    public MobileEquipment getSpottingEquipment() {
        // A transporter qualifies only if it is spotting at loading and is unclaimed or claimed by
        // this loader. A transporter without a SpottingFeature never qualifies because the default
        // is false.
        return currentTask().getLoadingLocation().getLoadingService().getServicedUnits().stream()
                .filter(e -> e instanceof MobileEquipment
                        && e.calculateIfFeaturePresent(SpottingFeature.class,
                        f -> f.currentState() == SpottingFeature.State.SPOTTING_AT_LOADING &&
                                (f.getCurrentSpottingLoader() == null || f.getCurrentSpottingLoader() == container()), false))
                .map(MobileEquipment.class::cast)
                .findFirst()
                .orElse(null);
    }

    public Equipment getCurrentLoadedEquipment() {
        return currentLoadedEquipment;
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    @Override
    public boolean isInsideStep() {
        // Every state except NONE counts as being inside a step.
        if (currentState() != State.NONE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canInterruptStep() {
        // Only waiting can be interrupted; moving, spotting and loading run until they finish.
        if (currentState() == State.WAITING_FOR_LOAD_OUT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void interruptStep() {
        // If the state was WAITING_FOR_LOAD_OUT it is now NONE and the controller picks the next
        // step; otherwise the state is unchanged and the current step is driven again.
        interruptStepInternal();
        if (!isInsideStep()) {
            getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
        } else {
            startNextStep();
        }
    }

    protected void interruptStepInternal() {
        // The spotting claim is dropped before the state goes to NONE, and the loader service is
        // then released or its queued request cancelled.
        if (currentState() == State.WAITING_FOR_LOAD_OUT) {
            if (currentSpottedEquipment != null) {
                currentSpottedEquipment.doIfFeaturePresent(SpottingFeature.class, f -> f.setCurrentSpottingLoader(null));
                currentSpottedEquipment = null;
            }
            receiveMessage(State.NONE);
            releaseLoaderService();
        }
    }

    @Override
    public void finishCurrentTask() {
        // The loader is released only while it is waiting; in other states the task is detached
        // anyway.
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        // These removals must use the same handler objects that startTask registered.
        currentTask.getLoadingLocation().removeOutboundTransportersChangedHandler(outboundTransportersChangedHandler);
        currentTask.getLoadingLocation().getBunker().removeInflowElementDisconnectedHandler(loadoutMaterialArrived);
        currentTask.getLoadingLocation().removeLoadOutEquipment(container());
        currentTask = null;
    }

    protected void releaseLoaderService() {
        // A served loader is released, a queued loader has its request cancelled, and otherwise
        // nothing happens.
        if (currentTask()
                .getLoadingLocation()
                .getLoaderService()
                .getServicedUnits()
                .contains(container())) {
            currentTask()
                    .getLoadingLocation()
                    .getLoaderService()
                    .release(container());
            } else if (currentTask()
                    .getLoadingLocation()
                    .getLoaderService()
                    .getWaitingUnits()
                    .contains(container())) {
            currentTask()
                    .getLoadingLocation()
                    .getLoaderService()
                    .cancelRequest(container());
        }
    }

    @Override
    public void interruptCurrentTask() {
        // Waiting is interrupted, NONE needs nothing, and any other state throws.
        if (canInterruptStep()) {
            interruptStepInternal();
        } else if (currentState() != State.NONE) {
            throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
        }
    }

    @Override
    public boolean canStartNextStep() {
        if (currentState() == State.NONE) {
            // A new step starts only if the shift has at least one maximum cycle left. Example: 20
            // left against a maximum of 25 returns false. Without a ShiftsFeature the time left
            // counts as Double.MAX_VALUE. Inside a step the answer is always true.
            if (calculateIfFeaturePresent(ShiftsFeature.class, f -> f.getTimeToCurrentShiftEnd(), Double.MAX_VALUE) >= maxCycleDurationExtractor.get()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The function is used to calculate shovels count required to load
     * given amount of material.
     *
     * @param materialsToLoad material to be loaded
     * @param fillFactor fill factor of the shovel
     * @return number of shovels required
     */
    public int getRequiredShovelsCount(Accumulator<Material> materialsToLoad, double fillFactor) {
        // Rounds the shovel count up. Example: volume 100, shovel 20 and fill 0.9 give 18 per
        // shovel; 100/18 truncates to 5, and since 5*18 = 90 is below 100 the result is 6. A
        // volume of 90 gives exactly 5, and no material gives 0.
        double materialVolume = Material.getVolume(materialsToLoad);
        double actualShovelVolume = shovelVolume * fillFactor;
        int requiredShovelsCount = (int) (materialVolume / actualShovelVolume);
        if (Compare.moreThan(materialVolume, actualShovelVolume * requiredShovelsCount)) {
            return requiredShovelsCount + 1;
        } else {
            return requiredShovelsCount;
        }
    }

    public double getShovelVolume() {
        return shovelVolume;
    }

    public RealDistribution getFillFactor() {
        return fillFactor;
    }

    /**
     * Each cycle and dumping getter calls its supplier again rather than returning the value used
     * for the current load.
     */
    public double getCycleDuration() {
        return cycleDurationExtractor.get();
    }

    public double getMaxCycleDuration() {
        return maxCycleDurationExtractor.get();
    }

    public double getCycleDurationCumulativeProbability(double percentile) {
        return cycleDurationCumulativeProbabilityExtractor.apply(percentile);
    }

    public double getBucketDumpingDuration() {
        return bucketDumpingDurationExtractor.get();
    }

    public int getCurrentLoadingShovelsCount() {
        return currentLoadingShovelsCount;
    }

    @Override
    public LoadOutTask currentTask() {
        return currentTask;
    }
}
