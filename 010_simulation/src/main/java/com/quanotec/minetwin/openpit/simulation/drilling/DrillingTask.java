/*
 * Assigns one drilling machine to drill wells at a mining front whose DrillingBlockFeature is the
 * active feature. maxWellsCount caps the task's work, and remaining work is whichever is smaller:
 * the task's own remainder or the block's unstarted wells. The work position is the block's begin
 * position. Completion time is estimated as travel to that position plus session setup plus whole
 * drill cycles.
 */
package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.utils.Compare;

public class DrillingTask extends EquipmentTask<DrillingMachine> implements ActiveMiningFrontFeatureTask, IMiningFrontTask {
    protected MiningFront miningFront;

    public DrillingTask(int id, double maxWellsCount, DrillingMachine drillingMachine, MiningFront miningFront) {
        // Passes NaN for the begin and end times this constructor does not take.
        this(id, Double.NaN, Double.NaN, maxWellsCount, drillingMachine, miningFront);
    }

    public DrillingTask(int id, double beginTime, double maxWellsCount, DrillingMachine drillingMachine, MiningFront miningFront) {
        this(id, beginTime, Double.NaN, maxWellsCount, drillingMachine, miningFront);
    }

    public DrillingTask(int id, double beginTime, double endTime, double maxWellsCount, DrillingMachine drillingMachine, MiningFront miningFront) {
        super(id, beginTime, endTime, maxWellsCount, drillingMachine);
        this.miningFront = miningFront;
    }

    /**
     * Returns 0 once the task is COMPLETED and Double.MAX_VALUE when no proper road path to the
     * work position exists.
     */
    @Override
    public double getEstimatedTimeToComplete() {
        if (currentState() == Task.State.COMPLETED) {
            return 0;
        }

        double estimatedTimeToCompete = 0;

        // ArrivalTime
        GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();

        // Travel time counts only when the machine is neither at the work position nor at its
        // reverse.
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
            RoadGraphPath arrivalPath = equipment().getModel()
                    .getRoadGraphPath(equipment().getCurrentPosition(), workPosition, equipment());
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
                return Double.MAX_VALUE;
            }

            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }
        DrillingBlockFeature drillingBlockFeature = getActiveMiningFrontFeature();

        // With percentile 1, setup and drill-set times use the top of their distributions, so the
        // estimate is pessimistic.
        estimatedTimeToCompete += equipment().getFeatureOrThrow(DrillingFeature.class).getEstimatedSetupDuration(workPosition(), 1.);
        // Example: 10 remaining wells and 4 drills give ceil(2.5) = 3 cycles. The partial last
        // cycle is priced as a full drill set.
        int remainingCyclesCount = (int) Math.ceil(drillingBlockFeature.getRemainingWellsCount() / (double) getDrillsCount(equipment()));
        estimatedTimeToCompete += remainingCyclesCount * getDrillSetDuration(equipment(), drillingBlockFeature, 1.);
        return estimatedTimeToCompete;
    }

    protected double getDrillSetDuration(DrillingMachine drillingMachine, DrillingBlockFeature drillingBlockFeature, double percentile) {
        return drillingMachine.getFeature(DrillingFeature.class).getDrillSetDuration(drillingBlockFeature, percentile);
    }

    protected int getDrillsCount(DrillingMachine drillingMachine) {
        return drillingMachine.getFeature(DrillingFeature.class).getDrillsCount();
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    public DrillingBlockFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(DrillingBlockFeature.class);
    }

    public boolean areWorkplacesAvailable() {
        // Any block state other than INACTIVE counts as offering a workplace.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasRemainingWork() {
        // Remaining wells exclude started ones, so wells another machine is drilling do not count
        // as work left.
        if (getActiveMiningFrontFeature().getRemainingWellsCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public double getRemainingWorkAmount() {
        // Example: if the task's own remainder is 15 wells but the block has only 8 unstarted
        // wells, the result is 8.
        return Math.min(super.getRemainingWorkAmount(), getActiveMiningFrontFeature().getRemainingWellsCount());
    }

    public boolean isPlannedWorkCompleted() {
        // True when nothing remains and either this task drilled something or the block has no
        // unstarted wells, or when completed work reached a positive maximum; a maximum of 0 never
        // satisfies the second clause.
        if ((Compare.equalTo(getRemainingWorkAmount(), 0) && (getCompletedWorkAmount() > 0 || !hasRemainingWork())) || (Compare.moreEqualThan(getCompletedWorkAmount(), getMaxWorkAmount()) && getMaxWorkAmount() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
    }
}
