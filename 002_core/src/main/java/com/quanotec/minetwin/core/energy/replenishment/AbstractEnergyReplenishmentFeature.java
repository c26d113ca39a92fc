/*
 * Gives mobile equipment a task-driven way to replenish energy. The station list is copied from
 * the energy source record at construction, an accepted energy replenishment task is stored as the
 * current task, and subclasses create the tasks themselves. Choosing a station works in four
 * steps: stations are filtered by matching mine areas and availability, a shortest road-graph path
 * is computed from the equipment's current position to each one, unreachable stations are dropped,
 * and the caller's comparator picks the minimum. Handler lists collect callbacks for when
 * replenishment starts and finishes.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.features.TaskExecutionFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.core.tasks.energy.EnergyReplenishmentTask;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractEnergyReplenishmentFeature<
        PSR extends EnergySourceRecord<RS>,
        E extends MobileEquipment,
        RS extends AbstractEnergyReplenishmentStation
        > extends StatefulFeature<Object> implements TaskExecutionFeature {

    public enum State {
        NONE,
        // Has a task, but the energy replenishment station is not yet selected
        WAITING_FOR_ENERGY_REPLENISHMENT_STATION,
        MOVING_TO_ENERGY_REPLENISHMENT,
    }

    /**
     * Filled once from the energy source record, so later changes in the record do not reach this
     * list.
     */
    protected List<RS> energyReplenishmentStations = new ArrayList<>();
    protected EnergyReplenishmentTask<E, RS> currentTask;
    /**
     * Copy-on-write lists let handlers be added while a list is being iterated, for example from
     * inside a handler, without a concurrent modification failure.
     */
    protected List<Runnable> onEnergyReplenishmentStartedHandlers = new CopyOnWriteArrayList<>();
    protected List<Runnable> onEnergyReplenishmentFinishedHandlers = new CopyOnWriteArrayList<>();

    protected PSR energySourceRecord;

    public AbstractEnergyReplenishmentFeature(E container, PSR energySourceRecord) {
        super(container);
        this.energySourceRecord = energySourceRecord;
        energyReplenishmentStations.addAll(energySourceRecord.getSuitableEnergyReplenishmentStations());
    }

    /**
     * Accepts any energy replenishment task whatever its type parameters; null and every other
     * kind of task are refused.
     */
    @Override
    public boolean canStartTask(Task task) {
        if (task != null && task instanceof EnergyReplenishmentTask) {
            return true;
        }
        return false;
    }

    public abstract EnergyReplenishmentTask<E, RS> createTask(double transferredEnergyAmount);

    @Override
    public void startTask(Task task) {
        // The cast is not checked here, so callers must pass a task that canStartTask accepted;
        // any other task fails with a ClassCastException.
        currentTask = (EnergyReplenishmentTask) task;
    }

    /**
     * Returns null when no suitable station has a finite-length path. Example: station A is
     * available with a path of 120 and station B is unavailable with a path of 50; only A remains,
     * so A is returned whatever the comparator.
     */
    protected RS getClosestRefuelingStation(Comparator<Pair<RS, AgentGraphPath<RoadNode, RoadGraphArc>>> comparator) {
        GeometricGraphPosition<RoadNode, RoadGraphArc> sourcePosition = this.<MobileEquipmentFeature>getFeature(MobileEquipmentFeature.class).getCurrentPosition();
        // A null path or one of infinite length means the station cannot be reached, so it is
        // dropped before the comparator picks the minimum.
        Pair<RS, AgentGraphPath<RoadNode, RoadGraphArc>> closestEnergyReplenishmentStation = getEnergyReplenishmentStations().stream()
                .filter(this::isEnergyReplenishmentStationSuitable)
                .map(fs -> new Pair<>(fs, this.<MobileEquipmentFeature>getFeature(MobileEquipmentFeature.class).getGraphAgent().getGraphEnvironment().getShortestPath(sourcePosition, fs.getPosition())))
                .filter(p -> p.second != null && Double.isFinite(p.second.getLength()))
                .min(comparator)
                .orElse(null);
        return closestEnergyReplenishmentStation != null ? closestEnergyReplenishmentStation.first : null;
    }

    /**
     * A station qualifies only if the model matches this equipment's mine areas against the
     * station's and the station's available flag is set. The cast assumes the container's
     * assignment feature is a MineAreasClosureOwner.
     */
    protected boolean isEnergyReplenishmentStationSuitable(RS energyReplenishmentStation) {
        if (container().getModel().matchMineAreas(
                (MineAreasClosureOwner) getFeature(AssignmentFeature.class),
                energyReplenishmentStation.getFeature(AssignmentFeature.class)
        ) && energyReplenishmentStation.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean needsToFinishTask() {
        return false;
    }

    @Override
    public boolean canInterruptStep() {
        return false;
    }

    /**
     * Runs the hook even though canInterruptStep reports false, whereas finishCurrentTask checks
     * canInterruptStep first.
     */
    @Override
    public void interruptStep() {
        interruptStepInternal();
    }

    protected void interruptStepInternal() {

    }

    /**
     * Because canInterruptStep returns false here, the hook runs only in subclasses that override
     * canInterruptStep; the current task is cleared in every case.
     */
    @Override
    public void finishCurrentTask() {
        if (canInterruptStep()) {
            interruptStepInternal();
        }
        currentTask = null;
    }

    @Override
    public void interruptCurrentTask() {
        // ignored
    }

    @Override
    public boolean canStartNextStep() {
        return true;
    }

    public List<RS> getEnergyReplenishmentStations() {
        return energyReplenishmentStations;
    }

    public void addOnEnergyReplenishmentStartedHandler(Runnable handler) {
        onEnergyReplenishmentStartedHandlers.add(handler);
    }

    public void addOnEnergyReplenishmentFinishedHandler(Runnable handler) {
        onEnergyReplenishmentFinishedHandlers.add(handler);
    }

    public PSR getEnergySourceRecord() {
        return energySourceRecord;
    }

    /**
     * The narrowing cast holds because the constructor only accepts E, which extends
     * MobileEquipment.
     */
    @Override
    public MobileEquipment container() {
        return (MobileEquipment) super.container();
    }
}
