/*
 * Greedy scheduling over alternatives. schedule gathers candidates for each container's currently
 * active mining front feature within the scheduling interval, lets the subclass choose one and
 * applies it. It then rebuilds the whole list from scratch. Subclasses decide how alternatives are
 * created for one feature and how one is chosen.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;

import java.util.ArrayList;
import java.util.List;

public abstract class AlternativeBasedSchedule<ALT extends Alternative<?>, M extends Model>
        extends PlanBasedSchedule<M> {

    public AlternativeBasedSchedule(M model, IPlan productionPlan, IPlan developmentPlan, Interval schedulingTimeInterval, SchedulingPolicy schedulingPolicy) {
        super(model, productionPlan, developmentPlan, schedulingTimeInterval, schedulingPolicy);
    }

    public abstract List<ALT> createSchedulingAlternatives(ActiveMiningFrontFeature feature, double minTime, double maxTime);

    public abstract ALT selectAlternative(List<ALT> alternatives);

    @Override
    public void schedule() {
        List<ALT> alternatives = createSchedulingAlternatives(getSchedulingTimeInterval());
        // Rebuilding after each apply picks up the changes that applying made. The loop ends only
        // when no alternatives remain or selectAlternative returns null, so one of these must
        // eventually happen.
        while (!alternatives.isEmpty()) {
            ALT selectedAlternative = selectAlternative(alternatives);
            if (selectedAlternative==null)
                break;
            selectedAlternative.apply();
            alternatives = createSchedulingAlternatives(getSchedulingTimeInterval());
        }

        // Runs once after the loop, whichever way the loop ended.
        initialize();
    }

    protected List<ALT> createSchedulingAlternatives(Interval schedulingTimeInterval) {
        List<ALT> result = new ArrayList<>();

        for (IMiningFrontFeatureContainer miningFrontFeatureContainer : getMiningFrontFeatureContainers().values()) {
            // A null result, whichever way it arises, adds no alternatives for this container.
            ActiveMiningFrontFeature activeFeature = miningFrontFeatureContainer.calculateIfFeaturePresent(ControlFeature.class,
                    cf -> cf.getCurrentlyActiveFeature(), null);

            if (activeFeature != null) {
                // Every active feature is offered the whole interval, from its min to its max.
                result.addAll(createSchedulingAlternatives(activeFeature, schedulingTimeInterval.min(), schedulingTimeInterval.max()));
            }
        }

        return result;
    }
}
