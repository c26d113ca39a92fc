/*
 * Drives a continuous miner through the task of advancing a mining front (stope), as a
 * discrete-event state machine. startTask stores the task and subscribes to stope-bunker,
 * miner-bunker and valve events, and startNextStep is then re-entered from those events, from
 * scheduled cycle ends and from movement callbacks. Each call picks the next action from the
 * current State: moving to the work position, auxiliary work, one roof bolt, an advancing cycle,
 * waiting while blocked, or finishing. Mined material flows from the stope bunker into the miner's
 * bunker or valve and then to a conveyor or a shuttle car, which is taken and given back through
 * the stope's loading services. finishCurrentTask undoes the subscriptions and clears the task.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Tank;
import com.quanotec.discreterate.Valve;
import com.quanotec.engine.Event;
import com.quanotec.engine.Model;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCarLoadingFeature;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttlingFeature;
import com.quanotec.minetwin.underground.simulation.stope.ContinuousMiningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Consumer;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Feature attached to a ContinuousMiner that carries out a ContinuousMiningTask step by step and
 * reports each finished step to the EquipmentControlFeature.
 */
public class ContinuousMiningFeature extends StatefulFeature<Object> implements TaskExecutionFeature {
    /**
     * States of the step cycle. ADVANCING, BLOCKED and FINISHING count as mining states for the
     * bunker and valve event handlers.
     */
    public enum State {
        NONE,
        MOVING_TO_WORKING_POSITION,
        AT_WORKING_POSITION,
        ADVANCING,
        BLOCKED,
        ROOFBOLTING,
        AUX_WORK,
        FINISHING
    }

    /**
     * Upper length of one advancing cycle in minutes; startAdvancing converts it with minute() and
     * caps the amount cut per cycle with it.
     */
    protected static double ADVANCING_CYCLE_MAX_DURATION_MINUTES = 10.0;
    /**
     * Share of the miner bunker's capacity that the level must drop to before a full-bunker block
     * lifts, e.g. 19 for a capacity of 20.
     */
    protected static final double UNBLOCKING_CAPACITY_PERCENT = 0.95;

    protected ContinuousMinerOutputType continuousMinerOutputType;
    protected double initialPerformance;
    protected double performanceRatio = 1.0;
    protected ContinuousMiningTask currentTask;
    protected RealDistribution timePerBolt;
    protected AuxWork currentAuxWork;
    protected Event currentAdvancingEvent;
    /**
     * Stope offset the miner is moving toward in the running advancing cycle, from
     * getTargetOffset.
     */
    protected double currentAdvancingTargetOffset;
    /**
     * Threshold placed on the miner bunker while BLOCKED on a full bunker; kept so it can be
     * removed when the block ends early or the step is interrupted.
     */
    protected Tank.Threshold currentUnblockingTreshold;
    /**
     * Snapshot of the stope bunker taken when advancing starts; interruptAdvancing subtracts the
     * current contents from it to get the mass mined in the cycle.
     */
    protected Accumulator<Material> contentsBeforeAdvancing = new Accumulator<>();
    /**
     * Rate at which a bunkerless miner can pass material to a shuttle car; getAdvancingVelocity
     * caps the performance with it.
     */
    protected double unloadingRateToShuttleCar;
    /**
     * Set by interruptCurrentTask so that the next step from NONE registers this miner at the
     * stope again.
     */
    protected boolean taskInterrupted = false;

    /**
     * These handlers all forward bunker and valve events to onMiningStateChanged. They are held in
     * fields so finishCurrentTask can remove the same instances startTask added.
     */
    protected Consumer<Bunker<Material>> stopeEmptyHandler = b -> onMiningStateChanged();
    protected Consumer<Bunker<Material>> minerBunkerEmptyHandler = b -> onMiningStateChanged();
    protected Consumer<Bunker<Material>> minerBunkerFullHandler = b -> onMiningStateChanged();
    protected Consumer<FlowConnection<Material>> outflowElementConnectedHandler = c -> onMiningStateChanged();
    protected Consumer<FlowConnection<Material>> outflowElementDisconnectedHandler = c -> onMiningStateChanged();

    /**
     * Stores the miner's base performance, the per-bolt time distribution, the output type and the
     * shuttle-car unloading rate; the state machine is created by the superclass.
     */
    public ContinuousMiningFeature(ContinuousMiner miningEquipment, double initialPerformance,
                                   RealDistribution timePerBolt, ContinuousMinerOutputType continuousMinerOutputType,
                                   double unloadingRateToShuttleCar) {
        super(miningEquipment);
        this.initialPerformance = initialPerformance;
        this.timePerBolt = timePerBolt;
        this.continuousMinerOutputType = continuousMinerOutputType;
        this.unloadingRateToShuttleCar = unloadingRateToShuttleCar;
    }

    @Override
    public void initialize() {
        super.initialize();

        // When any stoppage starts, the task's count of finished working steps in the current
        // session is cleared; nothing happens between tasks, when currentTask is null.
        getFeatures(StoppageFeature.class).forEach(sf -> sf.addStoppageStartedHandler(() -> {
            if (currentTask != null) {
                currentTask.clearFinishedWorkingStepAtCurrentSession();
            }
        }));
    }

    /**
     * Allowed transitions between the States. Because setThrowExceptionForUnusedMessages is set, a
     * receiveMessage call for a transition not listed here raises an exception, so any new path in
     * startNextStep needs a matching entry.
     */
    protected StateMachine<Object> createStateMachine() {

        return new StateMachine<>(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.MOVING_TO_WORKING_POSITION)
                .addTransition(State.NONE, State.AT_WORKING_POSITION)
                .addTransition(State.MOVING_TO_WORKING_POSITION, State.AT_WORKING_POSITION)
                .addTransition(State.MOVING_TO_WORKING_POSITION, State.NONE)
                .addTransition(State.AT_WORKING_POSITION, State.AUX_WORK)
                .addTransition(State.AT_WORKING_POSITION, State.ROOFBOLTING)
                .addTransition(State.AT_WORKING_POSITION, State.ADVANCING)
                .addTransition(State.AT_WORKING_POSITION, State.FINISHING)
                .addTransition(State.AT_WORKING_POSITION, State.BLOCKED)
                .addTransition(State.AT_WORKING_POSITION, State.NONE)
                .addTransition(State.AUX_WORK, State.AT_WORKING_POSITION)
                .addTransition(State.ROOFBOLTING, State.AT_WORKING_POSITION)
                .addTransition(State.ADVANCING, State.BLOCKED)
                .addTransition(State.ADVANCING, State.FINISHING)
                .addTransition(State.ADVANCING, State.AT_WORKING_POSITION)
                .addTransition(State.BLOCKED, State.AT_WORKING_POSITION)
                .addTransition(State.BLOCKED, State.ADVANCING)
                .addTransition(State.BLOCKED, State.NONE)
                .addTransition(State.FINISHING, State.NONE)
                .setThrowExceptionForUnusedMessages(true);
    }

    /**
     * Casts the task without checking, so canStartTask must be asked first. The valve handlers are
     * added only for shuttle-car output, because only then does connecting or disconnecting a car
     * change what the miner can do.
     */
    public void startTask(Task task) {
        currentTask = (ContinuousMiningTask) task;

        activeMiningFrontFeature().setCurrentContinuousMiner(container());
        activeMiningFrontFeature().getMiningFront().getBunker().addEmptyHandler(stopeEmptyHandler);
        container().getBunker().addEmptyHandler(minerBunkerEmptyHandler);
        container().getBunker().addFullHandler(minerBunkerFullHandler);
        if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR) {
            container().getValve().addOutflowElementConnectedHandler(outflowElementConnectedHandler);
            container().getValve().addOutflowElementDisconnectedHandler(outflowElementDisconnectedHandler);
        }
    }

    /**
     * Accepts only a non-null ContinuousMiningTask; the null test is already covered by
     * instanceof.
     */
    public boolean canStartTask(Task task) {
        if (task == null || !(task instanceof ContinuousMiningTask)) {
            return false;
        }
        return true;
    }

    /**
     * Central dispatcher, called by the control feature, by the bunker and valve handlers, at the
     * end of advancing cycles and from within startAdvancing. It reads the current State and the
     * flow situation and either moves to a new state, schedules work, or does nothing and waits
     * for the next event.
     */
    public void startNextStep() {
        if (currentState() == State.NONE) {
            // After an interrupted task the miner is set as the stope's current miner again, since
            // it may have been replaced meanwhile.
            if (taskInterrupted) {
                activeMiningFrontFeature().setCurrentContinuousMiner(container());
                taskInterrupted = false;
            }

            // Reversed orientation at the work position also counts as arrived; otherwise movement
            // starts and onStepFinished runs as the move callback.
            if (!getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask().workPosition())) {
                receiveMessage(State.MOVING_TO_WORKING_POSITION);
                getFeatureOrThrow(GraphAgentFeature.class).moveTo(currentTask().workPosition(), this::onStepFinished);
            } else {
                receiveMessage(State.AT_WORKING_POSITION);
                onStepFinished();
            }
        } else if (currentState() == State.MOVING_TO_WORKING_POSITION) {
            if (getFeatureOrThrow(GraphAgentFeature.class).isAtPositionOrReverse(currentTask().workPosition())) {
                receiveMessage(State.AT_WORKING_POSITION);
                onStepFinished();
            }
        } else if (currentState() == State.AT_WORKING_POSITION) {
            if(activeMiningFrontFeature().calculateIfFeaturePresent(AuxWorkStopeFeature.class, f -> f.isAuxWorkRequired(), false)) {
                startAuxWorking();
            } else if (activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof RoofBoltingStopeFeature) {
                startRoofbolting();
            } else if (activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof ContinuousMiningStopeFeature) {
                startAdvancing();
            } else if (container().getCurrentFlowElement() instanceof Bunker && !((Bunker<Material>) container().getCurrentFlowElement()).isEmpty()) {
                startFinishing();
            } else {
                releaseLoaderService();
                receiveMessage(State.NONE);
                onStepFinished();
            }
        } else if (currentState() == State.ADVANCING) {
            // Shuttle-car output, no car loading yet, a car waiting at the loading position, and
            // stope plus miner bunker still hold material: a car is seized.
            if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR &&
                    !hasCurrentlyLoadingShuttleCar() &&
                    getEquipmentAtLoadingPosition() != null &&
                    currentTask().getMiningFront().getBunker().getContentsAmount() + container().getBunker().getContentsAmount() > 0) {//checking if something to load
                trySeizeShuttleCar();
                // Once a car is loading during a cycle, the move to the target offset is restarted
                // so it uses getAdvancingVelocity, which for a bunkerless miner is capped by the
                // car unloading rate.
                if (hasCurrentlyLoadingShuttleCar() && currentAdvancingEvent != null) {//is shuttle car has arrived and loading was started
                    getFeature(MobileEquipmentFeature.class).cancelMoving();//cancel equipment movement due that it needs to stop and wait for shuttle car
                    //move equipment will automatically fix advancing event time due to that mining (advancing) speed will be reduced.
                    getFeature(MobileEquipmentFeature.class).moveTo(activeMiningFrontFeature().getMiningFront().getPositionAtOffset(currentAdvancingTargetOffset), getAdvancingVelocity(), GraphAgentFeature.PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH);
                    return;
                }
            }
            // A valve with no outflow connection cannot pass material on, so advancing stops: to
            // AT_WORKING_POSITION with the loader released when auxiliary work is pending, else
            // BLOCKED.
            if (container().getCurrentFlowElement() instanceof Valve &&
                    !currentTask().getMiningFront().getBunker().isEmpty() &&
                    ((Valve<Material>) container().getCurrentFlowElement()).getOutflowConnections().isEmpty()) {
                if (activeMiningFrontFeature().calculateIfFeaturePresent(AuxWorkStopeFeature.class, f -> f.isAuxWorkRequired(), false)) {
                    receiveMessage(State.AT_WORKING_POSITION);
                    releaseLoaderService();
                } else {
                    receiveMessage(State.BLOCKED);
                }
                interruptAdvancing();
                onStepFinished();
            } else if (container().getCurrentFlowElement() instanceof Bunker &&
                    !currentTask().getMiningFront().getBunker().isEmpty() &&
                    ((Bunker<Material>) container().getCurrentFlowElement()).isFull()) {
                receiveMessage(State.BLOCKED);
                interruptAdvancing();
                currentUnblockingTreshold = ((Bunker<Material>) container().getCurrentFlowElement()).addThreshold(((Bunker<Material>) container().getCurrentFlowElement()).getCapacity() * UNBLOCKING_CAPACITY_PERCENT, () -> {
                    currentUnblockingTreshold = null;
                    if (!hasCurrentlyLoadingShuttleCar()) {
                        onMiningStateChanged();
                    }
                });
                // With a car loading, the car is released instead, and for a valve the step stays
                // open without onStepFinished.
                if (hasCurrentlyLoadingShuttleCar()) {
                    tryReleaseShuttleCar();
                    if (container().getCurrentFlowElement() instanceof Valve) {
                        return;
                    }
                }
                onStepFinished();
            } else if (currentTask().getMiningFront().calculateIfFeaturePresent(ContinuousMiningControlFeature.class, f -> f.currentState() == ControlFeature.State.CLEARED, false) &&
                    container().getCurrentFlowElement() instanceof Bunker &&
                    !((Bunker<Material>) container().getCurrentFlowElement()).isEmpty()) {
                receiveMessage(State.FINISHING);
                interruptAdvancing();
                if (hasCurrentlyLoadingShuttleCar()) {
                    tryReleaseShuttleCar();
                }
                currentTask().getMiningFront().getLoaderService().placeRequest(container(), x -> trySeizeShuttleCar());
            } else if (currentAdvancingEvent == null) {
                if (hasCurrentlyLoadingShuttleCar()) {//the case when all Shuttle Cars became busy and we has loading ContinuousMiner.
                    //Manually check if what to advance then recreate currentAdvancingEvent - try to finish or continue mining front advancing.
                    ShuttleCar currentLoadedShuttleCar = getEquipmentAtLoadingPosition();
                    // Amount the loading car can still take from what is left, e.g. car capacity
                    // 10 holding 4, stope 3 plus miner 1: min(6, 4) = 4; with loading rate 2 the
                    // new cycle lasts 2.
                    double requiredContentsAmount =
                            Math.min(currentLoadedShuttleCar.getBunker().getCapacity() - currentLoadedShuttleCar.getBunker().getContentsAmount(),
                                    currentTask().getMiningFront().getBunker().getContentsAmount() + container().getBunker().getContentsAmount());
                    if (requiredContentsAmount > 0) {
                        double requiredAdvancingDuration = requiredContentsAmount / currentLoadedShuttleCar.getFeature(ShuttleCarLoadingFeature.class).getLoadingRate();
                        if (requiredAdvancingDuration > 0) {
                            double currentPerformance = getCurrentPerformance();
                            currentAdvancingTargetOffset = getTargetOffset(currentPerformance, requiredAdvancingDuration);
                            getFeature(MobileEquipmentFeature.class).cancelMoving();
                            getFeature(MobileEquipmentFeature.class).moveTo(activeMiningFrontFeature().getMiningFront().getPositionAtOffset(currentAdvancingTargetOffset), getAdvancingVelocity(), GraphAgentFeature.PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH);
                            // A new cycle event is scheduled for that duration, so advancing goes
                            // on while the car fills.
                            currentAdvancingEvent = engine().scheduleRelative(requiredAdvancingDuration, Model.MAX_EVENT_SEQUENCE, this::onAdvancingCycleFinished);
                            return;
                        }
                    }

                    // Nothing more to load or no time left: the car is released; for a valve the
                    // step stays open.
                    tryReleaseShuttleCar();
                    if (container().getCurrentFlowElement() instanceof Valve) {
                        return;
                    }
                }
                // Cycle done with nothing holding the miner: loader released and back to the work
                // position, where the next activity is chosen.
                releaseLoaderService();
                receiveMessage(State.AT_WORKING_POSITION);
                interruptAdvancing();
                onStepFinished();
            }
        } else if (currentState() == State.BLOCKED) {
            // Bunker miner, block from a full bunker: it lifts once the level is at or below 95 %
            // of capacity.
            if (container().getCurrentFlowElement() instanceof Bunker) {
                Bunker<Material> bunker = (Bunker<Material>) container().getCurrentFlowElement();
                if (bunker.getContentsAmount() <= bunker.getCapacity() * UNBLOCKING_CAPACITY_PERCENT) {
                    // The threshold may already have fired and cleared itself, hence the null
                    // check before removing it.
                    if (currentUnblockingTreshold != null) {
                        bunker.removeThreshold(currentUnblockingTreshold);
                        currentUnblockingTreshold = null;
                    }
                    releaseLoaderService();

                    // With a car still loading, advancing resumes directly if the stope still
                    // wants mining; otherwise the miner stays BLOCKED until the next event.
                    if (hasCurrentlyLoadingShuttleCar()) {
                        if (activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof ContinuousMiningStopeFeature) {
                            startAdvancing();
                        }
                    } else {
                        receiveMessage(State.AT_WORKING_POSITION);
                        onStepFinished();
                    }
                } else if (bunker.getContentsAmount() > 0 && !hasCurrentlyLoadingShuttleCar() &&
                        getEquipmentAtLoadingPosition() != null &&
                        activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof ContinuousMiningStopeFeature) {//continue advancing
                    trySeizeShuttleCar();
                } else if (activeMiningFrontFeature().calculateIfFeaturePresent(AuxWorkStopeFeature.class, f -> f.isAuxWorkRequired(), false) ||
                        activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof RoofBoltingStopeFeature) {//changed to Aux work or Roofbolting priority
                    releaseLoaderService();
                    receiveMessage(State.AT_WORKING_POSITION);
                    onStepFinished();
                }
            } else if ((container().getCurrentFlowElement() instanceof Valve)) {
                if (!(activeMiningFrontFeature().getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof ContinuousMiningStopeFeature)) {
                    releaseLoaderService();
                    receiveMessage(State.AT_WORKING_POSITION);
                    onStepFinished();
                } else if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR &&
                        !hasCurrentlyLoadingShuttleCar() &&
                        getEquipmentAtLoadingPosition() != null) {
                    trySeizeShuttleCar();
                } else if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR &&
                        hasCurrentlyLoadingShuttleCar()) {
                    releaseLoaderService();
                    startAdvancing();
                }
            }
        } else if (currentState() == State.FINISHING) {
            // Finishing only empties the miner bunker; any other flow element in this state
            // throws.
            if (container().getCurrentFlowElement() instanceof Bunker) {
                Bunker<Material> bunker = (Bunker<Material>) container().getCurrentFlowElement();
                // Bunker holds material, no outflow yet and a car waits at the loading position,
                // so it is seized.
                if (bunker.getContentsAmount() > 0 && container().getCurrentFlowElement().getOutflowConnections().isEmpty() &&
                        getEquipmentAtLoadingPosition() != null) {
                    trySeizeShuttleCar();
                } else if (bunker.isEmpty()) {
                    // Empty bunker ends the task step at once, interrupting the car's loading
                    // instead of waiting for it to end.
                    if (hasCurrentlyLoadingShuttleCar()) {//immediate finishing, without waiting current shuttle car loading finish
                        getEquipmentAtLoadingPosition().getFeature(ShuttleCarLoadingFeature.class).interruptLoading();
                    }
                    releaseLoaderService();
                    receiveMessage(State.NONE);
                    onStepFinished();
                }
            } else {
                throw new IllegalStateException("Inconsistent state");
            }
        }
    }

    /**
     * Interrupts the stope's mining feature, takes the next AuxWork and activates auxiliary work
     * with this miner. After the sampled duration the work is recorded on the stope, task and
     * stats, with the stope's advanced offset as end, and control returns to AT_WORKING_POSITION.
     */
    protected void startAuxWorking() {
        AuxWorkStopeFeature auxWorkStopeFeature = activeMiningFrontFeature().getFeature(AuxWorkStopeFeature.class);
        ContinuousMiningStopeFeature continuousMiningStopeFeature = activeMiningFrontFeature().getFeature(ContinuousMiningStopeFeature.class);
        continuousMiningStopeFeature.interrupt();
        currentAuxWork = auxWorkStopeFeature.getNextAuxWork();
        auxWorkStopeFeature.setCurrentContinuousMiner(container());
        auxWorkStopeFeature.activate();
        receiveMessage(State.AUX_WORK);
        // A car that is still loading is interrupted, since no material is produced during
        // auxiliary work.
        if (hasCurrentlyLoadingShuttleCar() && getEquipmentAtLoadingPosition().getFeature(ShuttlingFeature.class).isInLoadingState()) {
            getEquipmentAtLoadingPosition().getFeature(ShuttlingFeature.class).interruptLoading();
        }
        engine().scheduleRelative(currentAuxWork.getDuration(), Model.MAX_EVENT_SEQUENCE, () -> {
            auxWorkStopeFeature.addFinishedAuxWork(currentAuxWork);
            auxWorkStopeFeature.setEndOffset(continuousMiningStopeFeature.getCurrentAdvancedOffset());
            auxWorkStopeFeature.deactivate();
            currentTask().addAuxWorksFinished(1);
            currentTask().getMiningFront().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getAuxWorksFinishedCumulative().addStepChange(currentTask().getMiningFront().time(), 1.0));
            receiveMessage(State.AT_WORKING_POSITION);
            onStepFinished();
        });
    }

    /**
     * Installs a single bolt per step: the miner joins the stope's roof-bolting equipment, and
     * after a time sampled from timePerBolt the bolt is counted on stope, task and stats and the
     * miner returns to AT_WORKING_POSITION for the next choice.
     */
    protected void startRoofbolting() {
        RoofBoltingStopeFeature roofBoltingStopeFeature = activeMiningFrontFeature().getFeature(RoofBoltingStopeFeature.class);
        roofBoltingStopeFeature.addCurrentRoofBoltingEquipment(container());
        roofBoltingStopeFeature.start();
        receiveMessage(State.ROOFBOLTING);
        if (hasCurrentlyLoadingShuttleCar() && getEquipmentAtLoadingPosition().getFeature(ShuttlingFeature.class).isInLoadingState()) {
            getEquipmentAtLoadingPosition().getFeature(ShuttlingFeature.class).interruptLoading();
        }
        engine().scheduleRelative(timePerBolt.sample(), Model.MAX_EVENT_SEQUENCE, () -> {
            roofBoltingStopeFeature.removeCurrentRoofBoltingEquipment(container());
            roofBoltingStopeFeature.addCompletedBoltsCount(1);
            currentTask().addBoltedBolts(1);
            currentTask().getMiningFront().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getRoofBoltsInstalledCumulative().addStepChange(currentTask().getMiningFront().time(), 1.0));
            receiveMessage(State.AT_WORKING_POSITION);
            onStepFinished();
        });
    }

    /**
     * Starts one advancing cycle: sets the inflow rates and the link from the stope bunker to the
     * miner, schedules the cycle end, routes the output to the conveyor or a shuttle car and moves
     * the miner toward the target offset.
     */
    protected void startAdvancing() {
        MiningFront miningFront = activeMiningFrontFeature().getMiningFront();
        double currentPerformance = getCurrentPerformance();

        // Cycle amount is the smaller of what the stope still holds and performance over the
        // maximum cycle time; e.g. 30 left against 50 possible gives a cycle of 30 / performance.
        double expectedToAdvanceByCycle = Math.min(miningFront.getBunker().getContentsAmount(), currentPerformance * ADVANCING_CYCLE_MAX_DURATION_MINUTES * minute());
        double expectedCycleDuration = expectedToAdvanceByCycle / currentPerformance;

        // Target offset uses the full maximum cycle time; getTargetOffset applies the same cap on
        // remaining contents itself.
        currentAdvancingTargetOffset = getTargetOffset(currentPerformance, ADVANCING_CYCLE_MAX_DURATION_MINUTES * minute());
        contentsBeforeAdvancing = miningFront.getBunker().getContentsDescriptor().getCopy();
        setContinuousMinerInputFlowRate(currentPerformance);
        // Both the miner inflow and the stope outflow are limited to the current performance, so
        // material moves at the mining rate.
        miningFront.getBunker().setMaxOutflowRate(currentPerformance);
        miningFront.getBunker().connectToElement(container().getCurrentFlowElement());
        receiveMessage(State.ADVANCING);
        currentAdvancingEvent = engine().scheduleRelative(expectedCycleDuration, Model.MAX_EVENT_SEQUENCE, this::onAdvancingCycleFinished);

        // Conveyor output needs a ConveyorStopeFeature; the miner is linked to its entry bunker
        // and its own outflow limit is lifted.
        if (continuousMinerOutputType == ContinuousMinerOutputType.CONVEYOR) {
            if (!miningFront.hasFeature(ConveyorStopeFeature.class)) {
                throw new IllegalStateException("Inconsistent state: CONVEYOR-miner working with non-conveyor stope");
            }
            container().getCurrentFlowElement().connectToElement(miningFront.getFeature(ConveyorStopeFeature.class).getConveyorEntryBunker());
            setContinuousMinerOutputFlowRate(Double.MAX_VALUE);
        } else {
            // Shuttle-car output: a car at the loading position, or the first serviced unit, is
            // told to go on; otherwise a loader request is placed whose grant calls
            // trySeizeShuttleCar.
            ShuttleCar currentLoadedShuttleCar = getEquipmentAtLoadingPosition();
            if (currentLoadedShuttleCar != null) {
                currentLoadedShuttleCar.getFeature(ShuttlingFeature.class).startNextStep();
            } else if (!currentTask().getMiningFront().getLoadingService().getServicedUnits().isEmpty()) {
                currentTask().getMiningFront().getLoadingService().getServicedUnits().getFirst().getFeature(ShuttlingFeature.class).startNextStep();
            } else {
                currentTask().getMiningFront().getLoaderService().placeRequest(container(), x -> trySeizeShuttleCar());
            }
        }
        getFeature(MobileEquipmentFeature.class).moveTo(activeMiningFrontFeature().getMiningFront().getPositionAtOffset(currentAdvancingTargetOffset), getAdvancingVelocity(), GraphAgentFeature.PathFindingPolicy.TRY_FIND_PHYSICAL_PATH_IF_NO_PASSABLE_PATH);

        // startNextStep can leave ADVANCING at once, e.g. a valve without an outflow connection
        // goes to BLOCKED, so the stope mining feature is started only if the state is still
        // ADVANCING.
        startNextStep();//In case if loading starts immediately inside startNextStep().
        if (currentState() == State.ADVANCING) {
            activeMiningFrontFeature().getFeature(ContinuousMiningStopeFeature.class).start();
        }
    }

    /**
     * Enters FINISHING and requests the loader so a car can come and empty the miner bunker.
     */
    protected void startFinishing() {
        receiveMessage(State.FINISHING);
        currentTask().getMiningFront().getLoaderService().placeRequest(container(), x -> trySeizeShuttleCar());
    }

    /**
     * Common target of all bunker and valve handlers; events outside the mining states are
     * ignored. In BLOCKED, the only mining state that can be interrupted, the step is reported
     * finished to the control feature, while ADVANCING and FINISHING re-run startNextStep.
     */
    protected void onMiningStateChanged() //Loading wait from anywhere
    {
        if (isInMiningState()) {
            if (canInterruptStep()) {
                onStepFinished();
            } else {
                startNextStep();
            }
        }
    }

    protected boolean isInMiningState() {
        if (currentState() == State.ADVANCING ||
                currentState() == State.BLOCKED ||
                currentState() == State.FINISHING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives back the loader service: releases the miner if it is being serviced and cancels its
     * request if it is still waiting, so it can be called in any state.
     */
    protected void releaseLoaderService() {
        if (currentTask().getMiningFront().getLoaderService().getServicedUnits().contains(container())) {
            currentTask().getMiningFront().getLoaderService().release(container());
        }
        if (currentTask().getMiningFront().getLoaderService().getWaitingUnits().contains(container())) {
            currentTask().getMiningFront().getLoaderService().cancelRequest(container());
        }
    }

    /**
     * First unit serviced by the stope's pre-loading service, or null.
     */
    protected Equipment getEquipmentAtPreLoadingPosition() {
        return currentTask().getMiningFront().getPreLoadingService().getServicedUnits().stream().findFirst().orElse(null);
    }

    /**
     * True while the loading service has any serviced or waiting unit.
     */
    protected boolean hasServicedUnit() {
        if (!currentTask().getMiningFront().getLoadingService().getServicedUnits().isEmpty() ||
                !currentTask().getMiningFront().getLoadingService().getWaitingUnits().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends the running cycle: cancels its event, stops inflow and movement, books the mined mass
     * as the drop in stope contents since contentsBeforeAdvancing, and disconnects the stope from
     * the miner.
     */
    protected void interruptAdvancing() {
        if (currentAdvancingEvent != null) {
            currentAdvancingEvent.cancel();
            currentAdvancingEvent = null;
        }
        MiningFront miningFront = currentTask().getMiningFront();
        setContinuousMinerInputFlowRate(0);
        getFeature(MobileEquipmentFeature.class).cancelMoving();
        Accumulator<Material> currentAdvancedMaterial = contentsBeforeAdvancing.getDifference(currentTask().getMiningFront().getBunker().getContentsDescriptor());
        currentTask().addMinedMass(currentAdvancedMaterial.getSum());
        currentTask().addFinishedWorkingStepAtCurrentSession();
        miningFront.getBunker().disconnectFrom(container().getCurrentFlowElement());
        // The graph agent is placed at the stope's advanced position, since the interrupted move
        // may have stopped short of it.
        getFeatureOrThrow(GraphAgentFeature.class).getGraphAgent()
                .jumpTo(activeMiningFrontFeature().getCurrentAdvancedPosition());
        container().doIfFeaturePresent(ContinuousMinerStatsFeature.class, f -> f.onAdvancingCycleCompleted(miningFront, currentAdvancedMaterial));

        // Conveyor link is removed only for conveyor output, mirroring startAdvancing.
        if (continuousMinerOutputType == ContinuousMinerOutputType.CONVEYOR) {
            container().getCurrentFlowElement().disconnectFrom(miningFront.getFeature(ConveyorStopeFeature.class).getConveyorEntryBunker());
        }
        // Stope is told its passable path may have changed after the advance.
        currentTask.getMiningFront().getFeature(EmptyStopeFeature.class).onPassablePathChanged();
    }

    /**
     * Moves on the car at the loading position or, if none, the first unit the loading service
     * holds; with neither, nothing happens.
     */
    protected void trySeizeShuttleCar() {
        ShuttleCar currentLoadedShuttleCar = getEquipmentAtLoadingPosition();
        if (currentLoadedShuttleCar != null) {
            currentLoadedShuttleCar.getFeature(ShuttlingFeature.class).startNextStep();
        } else if (!currentTask().getMiningFront().getLoadingService().getServicedUnits().isEmpty()) {
            currentTask().getMiningFront().getLoadingService().getServicedUnits().getFirst().getFeature(ShuttlingFeature.class).startNextStep();
        }
    }

    /**
     * Callers check hasCurrentlyLoadingShuttleCar first, so a car is present. An interruptible car
     * has its step interrupted; otherwise loading is finished early only once the stope and the
     * miner bunker (if any) are empty.
     */
    protected void tryReleaseShuttleCar() {
        ShuttleCar shuttleCar = getEquipmentAtLoadingPosition();
        if (shuttleCar.getFeature(ShuttlingFeature.class).canInterruptStep()) {
            shuttleCar.getFeature(ShuttlingFeature.class).interruptStep();
        } else if (currentTask().getMiningFront().getBunker().isEmpty()) {
            if (!(container().getCurrentFlowElement() instanceof Bunker) ||
                    (((Bunker<Material>) container().getCurrentFlowElement()).isEmpty())) {
                getEquipmentAtLoadingPosition().getFeature(ShuttleCarLoadingFeature.class).finishLoading();
            }
        }
    }

    /**
     * Clearing the event first lets startNextStep in ADVANCING see that the cycle has run out.
     */
    protected void onAdvancingCycleFinished() {
        currentAdvancingEvent = null;
        startNextStep();
    }

    /**
     * A miner with a positive bunker capacity limits its bunker inflow; a bunkerless one limits
     * its valve, so the same rate feeds the valve.
     */
    protected void setContinuousMinerInputFlowRate(double performance) {
        if (container().getBunker().getCapacity() > 0.0) {
            container().getBunker().setMaxInflowRate(performance);
        } else {
            container().getValve().setMaxRate(performance);
        }
    }

    /**
     * Same choice as for inflow; for a bunkerless miner both limits act on the one valve rate.
     */
    protected void setContinuousMinerOutputFlowRate(double performance) {
        if (container().getBunker().getCapacity() > 0.0) {
            container().getBunker().setMaxOutflowRate(performance);
        } else {
            container().getValve().setMaxRate(performance);
        }
    }

    /**
     * Bunkerless miner with a car present moves at the smaller of performance and unloading rate,
     * e.g. 8 against 5 gives velocity for 5.
     */
    public double getAdvancingVelocity() {
        if (container().getBunker().getCapacity() == 0.0 && getEquipmentAtLoadingPosition() != null) {
            return getMiningVelocity(Math.min(getCurrentPerformance(), unloadingRateToShuttleCar));
        } else {
            return getMiningVelocity(getCurrentPerformance());
        }
    }

    /**
     * First unit serviced by the loading service, cast to ShuttleCar, or null when no unit is
     * serviced.
     */
    protected ShuttleCar getEquipmentAtLoadingPosition() {
        return currentTask().getMiningFront().getLoadingService().getServicedUnits().stream().map(ShuttleCar.class::cast).findFirst().orElse(null);
    }

    /**
     * A car counts as loading only with shuttle-car output, a car in the loading service and an
     * outflow connection on the miner's current flow element.
     */
    protected boolean hasCurrentlyLoadingShuttleCar() {
        if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR &&
                getEquipmentAtLoadingPosition() != null &&
                !container().getCurrentFlowElement().getOutflowConnections().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any state but NONE means a step is running.
     */
    public boolean isInsideStep() {
        if (currentState() != State.NONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the waiting states can be cut short; ADVANCING, ROOFBOLTING, AUX_WORK and FINISHING end
     * on their own events.
     */
    public boolean canInterruptStep() {
        if (currentState() == State.MOVING_TO_WORKING_POSITION || currentState() == State.AT_WORKING_POSITION || currentState() == State.BLOCKED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean canStartNextStep() {
        return true;//always but should't call in wrong state
    }

    /**
     * Every finished step is reported to the equipment control feature.
     */
    protected void onStepFinished() {
        getFeatureOrThrow(EquipmentControlFeature.class).onStepFinished();
    }

    /**
     * After cutting the step short, control chooses the next step if the state is NONE; otherwise
     * this feature continues itself.
     */
    public void interruptStep() {
        interruptStepInternal();
        if (!isInsideStep()) {
            getFeatureOrThrow(EquipmentControlFeature.class).tryStartNextStep();
        } else {
            startNextStep();
        }
    }

    /**
     * Undoes the running interruptible step: stops movement, or in BLOCKED removes the unblocking
     * threshold and gives back the loader, then returns to NONE.
     */
    protected void interruptStepInternal() {
        if (currentState() == State.MOVING_TO_WORKING_POSITION) {
            getFeatureOrThrow(GraphAgentFeature.class).cancelMoving();
            receiveMessage(State.NONE);
        } else if (currentState() == State.AT_WORKING_POSITION) {
            receiveMessage(State.NONE);
        } else if (currentState() == State.BLOCKED) {
            if (container().getCurrentFlowElement() instanceof Bunker) {
                Bunker<Material> bunker = (Bunker<Material>) container().getCurrentFlowElement();

                if (currentUnblockingTreshold != null) {
                    bunker.removeThreshold(currentUnblockingTreshold);
                    currentUnblockingTreshold = null;
                }
            }
            releaseLoaderService();
            receiveMessage(State.NONE);
        }
    }

    public boolean needsToFinishTask() {
        return false;
    }

    /**
     * Order matters: handlers are removed before the miner is unset, and the car is released while
     * currentTask is still set, because hasCurrentlyLoadingShuttleCar and the loader calls read
     * it.
     */
    public void finishCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        activeMiningFrontFeature().getMiningFront().getBunker().removeEmptyHandler(stopeEmptyHandler);
        container().getBunker().removeEmptyHandler(minerBunkerEmptyHandler);
        container().getBunker().removeFullHandler(minerBunkerFullHandler);
        if (continuousMinerOutputType == ContinuousMinerOutputType.SHUTTLE_CAR) {
            container().getValve().removeOutflowElementConnectedHandler(outflowElementConnectedHandler);
            container().getValve().removeOutflowElementDisconnectedHandler(outflowElementDisconnectedHandler);
        }
        activeMiningFrontFeature().setCurrentContinuousMiner(null);
        if (hasCurrentlyLoadingShuttleCar()) {
            tryReleaseShuttleCar();
        }
        currentTask = null;
    }

    /**
     * Allowed only when idle or in an interruptible state; any other state throws. The handlers
     * stay registered, and taskInterrupted marks that the miner must be re-registered at the
     * stope.
     */
    public void interruptCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        } else {
            if (currentState() != State.NONE) {
                throw new IllegalStateException("interruptCurrentTask: Inconsistent state");
            }
        }
        taskInterrupted = true;
    }

    /**
     * Converts performance into movement speed: the stope length times the ratio Utils.zidz gives
     * for performance over initial stock, scaled by the model's mToPx.
     */
    protected double getMiningVelocity(double currentPerformance) {
        double beginOffset = activeMiningFrontFeature().getBeginOffset();
        double endOffset = activeMiningFrontFeature().getEndOffset();
        return ((endOffset - beginOffset) * Utils.zidz(currentPerformance, activeMiningFrontFeature().getInitialBunkerStock()) *
                container().getModel().mToPx());
    }

    /**
     * Maps the tonnage left after the cycle onto the stope length, capped at the end offset. With
     * begin 0, end 100 and a remaining-to-initial-stock ratio of 0.5 after the cycle, the target
     * is 50.
     */
    protected double getTargetOffset(double currentPerformance, double duration) {
        double beginOffset = activeMiningFrontFeature().getBeginOffset();
        double endOffset = activeMiningFrontFeature().getEndOffset();

        double remainingTonnes = activeMiningFrontFeature().getMiningFront().getBunker().getContentsAmount();
        double expectedToAdvanceByCycle = Math.min(remainingTonnes, currentPerformance * duration);

        return Math.min(endOffset, beginOffset + (endOffset - beginOffset) * (1 - Utils.zidz(remainingTonnes - expectedToAdvanceByCycle, activeMiningFrontFeature().getInitialBunkerStock())));
    }

    /**
     * Works only while a task is set, so it can be used during a task only.
     */
    public ContinuousMiningStopeFeature activeMiningFrontFeature() {
        return currentTask().getActiveMiningFrontFeature();
    }

    public AuxWork getCurrentAuxWork() {
        return currentAuxWork;
    }

    public double getUnloadingRateToShuttleCar() {
        return unloadingRateToShuttleCar;
    }

    public RealDistribution getTimePerBolt() {
        return timePerBolt;
    }

    public ContinuousMinerOutputType getContinuousMinerOutputType() {
        return continuousMinerOutputType;
    }

    public void setPerformanceRatio(double performanceRatio) {
        this.performanceRatio = performanceRatio;
    }

    public double getPerformanceRatio() {
        return performanceRatio;
    }

    /**
     * Ratio of 1.0 when no task is set.
     */
    public double getCurrentTaskPerformanceRatio() {
        return currentTask() == null ? 1.0 : currentTask().getPerformanceRatio();
    }

    /**
     * Effective rate is base performance times the equipment ratio times the task ratio, e.g. 10 ×
     * 0.8 × 1.0 = 8.
     */
    public double getCurrentPerformance() {
        return initialPerformance * performanceRatio * getCurrentTaskPerformanceRatio();
    }

    @Override
    public ContinuousMiningTask currentTask() {
        return currentTask;
    }

    /**
     * The feature is constructed with a ContinuousMiner, which makes this cast hold.
     */
    @Override
    public ContinuousMiner container() {
        return (ContinuousMiner) super.container();
    }
}
