/*
 * Models a roof-bolting assignment that binds one bolting machine to a mining front and reports
 * how long the job still needs. The estimate has two parts. The first is road-graph travel time,
 * added when the machine is not already at the front's begin position. The second is the remaining
 * bolt count times a per-bolt time taken from the machine's RoofBoltingFeature distribution.
 * Remaining work, availability and remaining-work checks all read the front's
 * RoofBoltingStopeFeature.
 */
package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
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

import org.apache.commons.math3.distribution.RealDistribution;

public class RoofBoltingTask extends EquipmentTask<Equipment> implements ActiveMiningFrontFeatureTask,
        IMiningFrontTask {

    /**
     * Front whose RoofBoltingStopeFeature supplies the work position and the remaining bolt count.
     */
    protected MiningFront miningFront;

    public RoofBoltingTask(int id, double beginTime, double maxWellsCount, MobileEquipment roofBolter,
                           MiningFront miningFront) {
        // Passes NaN as the end time; the other constructor takes an explicit end time.
        super(id, beginTime, Double.NaN, maxWellsCount, roofBolter);
        this.miningFront = miningFront;
    }

    public RoofBoltingTask(int id, double beginTime, double endTime, double maxWellsCount, MobileEquipment roofBolter,
                           MiningFront miningFront) {
        super(id, beginTime, endTime, maxWellsCount, roofBolter);
        this.miningFront = miningFront;
    }

    @Override
    public MobileEquipment equipment() {
        return (MobileEquipment) super.equipment();
    }

    @Override
    public double getEstimatedTimeToComplete() {
        // A completed task needs neither travel nor bolting, so no path lookup is made.
        if (currentState() == Task.State.COMPLETED) {
            return 0d;
        }

        MobileEquipment roofBolter = equipment();
        double estimatedTimeToCompete = 0d;

        GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition = workPosition();

        // Travel is added only when the machine stands at neither the work position nor its
        // reverse.
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(workPosition)) {
            RoadGraphPath arrivalPath = roofBolter.getModel().getRoadGraphPath(roofBolter.getCurrentPosition(),
                    workPosition, roofBolter);
            if (arrivalPath == null || !arrivalPath.exists() || !arrivalPath.isProper()) {
                // An absent, nonexistent or improper path makes the front unreachable, which is
                // signalled by the largest double instead of a travel time.
                return Double.MAX_VALUE;
            }
            estimatedTimeToCompete += arrivalPath.getEstimatedTravelTime();
        }

        // Probability 1 gives the upper support bound of the bolt time, so this is a worst case.
        // For example, 10 bolts at up to 3 minutes each gives 30 minutes. An unbounded
        // distribution has no such bound, so it is taken at the scheduling policy's percentile.
        double timePerBolt = getTimePerBolt().inverseCumulativeProbability(1);
        if (Double.isInfinite(timePerBolt)) {
            timePerBolt = getTimePerBolt().inverseCumulativeProbability(roofBolter.getModel().getSchedulingPolicy().getPercentile());
        }
        estimatedTimeToCompete += getRemainingWorkAmount() * timePerBolt;

        return estimatedTimeToCompete;
    }

    @Override
    public MiningFront getMiningFront() {
        return miningFront;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return getActiveMiningFrontFeature().getBeginPosition();
    }

    public RealDistribution getTimePerBolt() {
        // Casts the equipment to RoofBolter to reach its RoofBoltingFeature, so the task needs a
        // RoofBolter at run time even though the constructors accept any MobileEquipment.
        return ((RoofBolter) equipment()).getFeature(RoofBoltingFeature.class).getTimePerBolt();
    }

    @Override
    public RoofBoltingStopeFeature getActiveMiningFrontFeature() {
        return getMiningFront().getFeature(RoofBoltingStopeFeature.class);
    }

    public boolean areWorkplacesAvailable() {
        // Any stope state other than INACTIVE counts as having workplaces.
        if (getActiveMiningFrontFeature().currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
            return true;
        }

        return false;
    }

    public boolean hasRemainingWork() {
        if(getActiveMiningFrontFeature().getRemainingBoltsCount() > 0) {
            return true;
        }

        return false;
    }

    @Override
    public double getRemainingWorkAmount() {
        // Takes the smaller of the task's own remaining quota and the stope's remaining bolts; for
        // example, a task allowed 12 bolts with none done, on a stope missing 5, has 5 left.
        return Math.min(super.getRemainingWorkAmount(),
                getActiveMiningFrontFeature().getRemainingBoltsCount());
    }

    public boolean isWorkPositionReachable() {
        // Reachability is decided by the model for this machine and the stope's begin position.
        return equipment().getModel().isWorkPositionReachable(equipment(), workPosition());
    }
}
