/*
 * Represents a continuous miner's assignment to one mining front. It accumulates counters for
 * mined mass, bolts, finished aux works and working steps in the current session. It forwards
 * outbound-transporter handlers to the front while keeping its own list, so setCompleted can
 * unregister every one. Whether work remains or the task is done is decided from the front's
 * control-feature state, the miner's bunker and the front's stope features, and the work position
 * is the front position at the stope feature's advanced offset.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.ContinuousMiningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.List;

public class ContinuousMiningTask extends EquipmentTask<ContinuousMiner> implements ActiveMiningFrontFeatureTask, ILoadOutTask {

    protected MiningFront miningFront;
    /**
     * Defaults to 1 through the shorter constructor; the task only stores and returns it.
     */
    protected double performanceRatio = 1;
    protected double minedMass = 0;
    protected int finishedWorkingStepsAtCurrentSession = 0;
    protected int boltedBolts = 0;
    protected int auxWorksFinished = 0;

    /**
     * Mirrors the handlers this task has registered on the front, so they can all be removed on
     * completion.
     */
    protected List<Runnable> outboundTransportersChangedHandlers = new ArrayList<>();

    public ContinuousMiningTask(int id, double beginTime, double endTime, ContinuousMiner continuousMiner, MiningFront miningFront) {
        this(id, beginTime, endTime, continuousMiner, miningFront, 1);
    }

    public ContinuousMiningTask(int id, double beginTime, double endTime, ContinuousMiner continuousMiner, MiningFront miningFront, double performanceRatio) {
        super(id, beginTime, endTime, Double.POSITIVE_INFINITY, continuousMiner);
        this.miningFront = miningFront;
        this.performanceRatio = performanceRatio;
    }

    /**
     * Counts working steps until clearFinishedWorkingStepAtCurrentSession resets the count to
     * zero.
     */
    public void addFinishedWorkingStepAtCurrentSession() {
        finishedWorkingStepsAtCurrentSession += 1;
    }

    public void clearFinishedWorkingStepAtCurrentSession() {
        finishedWorkingStepsAtCurrentSession = 0;
    }

    public int getFinishedWorkingStepsAtCurrentSession() {
        return finishedWorkingStepsAtCurrentSession;
    }

    public void addMinedMass(double minedMass) {
        this.minedMass += minedMass;
    }

    public void addBoltedBolts(int boltedBolts) {
        this.boltedBolts += boltedBolts;
    }

    public void addAuxWorksFinished(int auxWorksFinished) {
        this.auxWorksFinished += auxWorksFinished;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public double getMinedMass() {
        return minedMass;
    }

    public int getBoltedBolts() {
        return boltedBolts;
    }

    public int getAuxWorksFinished() {
        return auxWorksFinished;
    }

    public double getPerformanceRatio() {
        return performanceRatio;
    }

    public TransportationSource getLoadingLocation() {
        return miningFront;
    }

    /**
     * Each handler is recorded here and registered on the front; removal undoes both steps.
     */
    public void addOutboundTransportersChangedHandler(Runnable handler) {
        outboundTransportersChangedHandlers.add(handler);
        miningFront.addOutboundTransportersChangedHandler(handler);
    }

    public void removeOutboundTransportersChangedHandler(Runnable handler) {
        miningFront.removeOutboundTransportersChangedHandler(handler);
        outboundTransportersChangedHandlers.remove(handler);
    }

    @Override
    public void setCompleted() {
        super.setCompleted();
        // Every handler added through this task is unregistered from the front, and the list is
        // then emptied, so none stays attached after completion.
        outboundTransportersChangedHandlers.forEach(handler -> miningFront.removeOutboundTransportersChangedHandler(handler));
        outboundTransportersChangedHandlers.clear();
    }

    /**
     * The stope feature is looked up on the front on each call instead of being cached.
     */
    @Override
    public ContinuousMiningStopeFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(ContinuousMiningStopeFeature.class);
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return getMiningFront().getPositionAtOffset(getActiveMiningFrontFeature().getCurrentAdvancedOffset());
    }

    /**
     * Work remains unless the miner's bunker is empty and either the front is CLEARED, or nothing
     * is pending: no active continuous-mining stope with material in the front's bunker, no active
     * roof bolting, and no aux work required or due.
     */
    public boolean hasRemainingWork() {
        MiningFront mf = getMiningFront();
        if (mf.getFeature(ContinuousMiningControlFeature.class).currentState() == ControlFeature.State.CLEARED
                && equipment().getBunker().isEmpty())
            return false;
        if (equipment().getBunker().isEmpty() &&
                !(mf.getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof ContinuousMiningStopeFeature &&
                        !mf.getBunker().isEmpty()) &&
                !(mf.getFeature(ContinuousMiningControlFeature.class).getCurrentlyActiveOrStartedFeature() instanceof RoofBoltingStopeFeature) &&
                        !(boolean) mf.calculateIfFeaturePresent(AuxWorkStopeFeature.class, f -> {
                            // Aux work counts as due when the feature asks for it now, or when the
                            // next aux work lies before the end offset of the EmptyStopeFeature;
                            // without an AuxWorkStopeFeature the result defaults to false.
                            return f.isAuxWorkRequired() ||
                                    (f.getNextAuxWork() != null
                                            && Compare.lessThan(f.getNextAuxWork().getOffset(), f.getFeature(EmptyStopeFeature.class).getEndOffset()));
                        }, false))
            return false;
        return true;
    }

    //Planned work is completed once the stope front is cleared
    @Override
    public boolean isPlannedWorkCompleted() {
        // Only the CLEARED control state counts, whatever the miner still holds.
        if (getMiningFront().getFeature(ContinuousMiningControlFeature.class).currentState() == ControlFeature.State.CLEARED) {
            return true;
        }
        return false;
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
    }

    /**
     * The miner's bunker must be empty before the base check is even called, so the task never
     * completes while the miner still holds material.
     */
    @Override
    public boolean checkCompleted() {
        if (equipment().getBunker().isEmpty()
                && super.checkCompleted()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkCompleted(double interruptionDuration) {
        // The same bunker condition applies when completion is checked after an interruption.
        if (equipment().getBunker().isEmpty() && super.checkCompleted(interruptionDuration))
            return true;
        return false;
    }

    @Override
    public String toString() {
        // The front name is cut to 15 characters with an ellipsis so the label stays short.
        return getClass().getSimpleName() + " (" + Formats.trimWithEllipsis(getMiningFront().getName(), 15) + ") [" + currentState() + "]";
    }
}
