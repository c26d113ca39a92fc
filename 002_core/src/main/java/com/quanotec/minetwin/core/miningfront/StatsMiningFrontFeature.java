/*
 * Records how long a mining front spends in each kind of stats slot as its features change state.
 * Each state entry reported to afterFeatureStateEntered first notifies the model. tryAddStatsSlot
 * then closes the current slot, adds its duration to timeInStates under the slot's class, and
 * appends the slot chosen by the subclass mappings, dropping zero-length slots from the history.
 * It also stamps the first time a feature became active, the first time it started and the
 * completion time. Subclasses supply the two mappings and a hook that runs last.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;

public abstract class StatsMiningFrontFeature extends MiningFrontFeature {

    /**
     * The open slot, or null when idle. When it is set, it is the slot most recently appended to
     * slots or reopened from its end.
     */
    protected MiningFrontStatsSlot currentSlot = null;

    protected List<MiningFrontStatsSlot> slots = new ArrayList<>();

    /**
     * Total closed-slot duration, keyed by the slot's Class object rather than by slot instance.
     */
    protected Accumulator<Object> timeInStates = new Accumulator<>();

    /**
     * NaN in these three times means the moment has not been recorded yet.
     */
    protected double becameAvailableTime = Double.NaN;

    protected double startedTime = Double.NaN;

    protected double completedTime = Double.NaN;

    protected abstract Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureActivatedMapping();

    protected abstract Mapping<StatefulMiningFrontFeature, MiningFrontStatsSlot> getFeatureStartedActiveMapping();

    protected abstract void afterFeatureEnteredStateHandler(StatefulMiningFrontFeature<?> feature, Object state);

    protected StatsMiningFrontFeature(MiningFront miningFront) {
        super(miningFront);
    }

    /**
     * ACTIVE uses the activated mapping, and both STARTED states use the started mapping. Any
     * other state gives null, which keeps the current slot.
     */
    protected MiningFrontStatsSlot getNextStatsSlot(StatefulMiningFrontFeature<?> feature, Object state) {
        MiningFrontStatsSlot nextStatsSlot = null;

        if (state == ActiveMiningFrontFeature.State.ACTIVE) {
            nextStatsSlot = getFeatureActivatedMapping().apply(feature);
        } else if (state == ActiveMiningFrontFeature.State.STARTED) {
            nextStatsSlot = getFeatureStartedActiveMapping().apply(feature);
        } else if (state == AdvancementDelayFeature.State.STARTED) {
            nextStatsSlot = getFeatureStartedActiveMapping().apply(feature);
        }

        return nextStatsSlot;
    }

    protected void tryAddStatsSlot(StatefulMiningFrontFeature<?> feature, Object state) {
        //If the control feature is switching to idle the stats slot should be closed
        if (state == ControlFeature.State.CLEARED) {
            if (currentSlot != null) {
                currentSlot.close();
                timeInStates.add(currentSlot.getClass(), currentSlot.duration());
            }

            completedTime = miningFront.time();

            currentSlot = null;
        //If the activation feature is switching to idle the stats slot should be closed
        } else if (state == DrillChargeBlastHaulControlFeature.State.WAIT_FOR_CHARGING) {
            if (currentSlot != null) {
                currentSlot.close();
                timeInStates.add(currentSlot.getClass(), currentSlot.duration());
            }
            currentSlot = null;
        //Otherwise check current activated and started features
        } else {
            MiningFrontStatsSlot nextStatsSlot = getNextStatsSlot(feature, state);

            // A current slot of zero duration means two slots opened at the same time, so it is
            // discarded and the previous one reopened. For example, with slots [A(5s), B(0s)],
            // current B and next C, B is removed and A becomes current again. If C has A's class,
            // A simply stays open; otherwise A is closed and C appended below.
            if (nextStatsSlot != null && currentSlot != null && Compare.equalTo(currentSlot.duration(), 0.0)) {
                slots.remove(currentSlot);

                if (slots.isEmpty()) {
                    currentSlot = null;
                } else {
                    currentSlot = slots.get(slots.size() - 1);
                    currentSlot.open(() -> miningFront.time());
                }
            }

            // The slot is switched only when idle or when the next slot has a different class.
            // Consecutive states mapping to the same class therefore extend one slot instead of
            // starting a new one.
            if (currentSlot == null || (nextStatsSlot != null && !currentSlot.getClass().equals(nextStatsSlot.getClass()))) {
                if (currentSlot != null) {
                    currentSlot.close();
                    timeInStates.add(currentSlot.getClass(), currentSlot.duration());
                }

                if (nextStatsSlot != null) {
                    currentSlot = nextStatsSlot;

                    // A trailing zero-duration slot is replaced instead of kept, so the history
                    // holds no empty entries.
                    if (!slots.isEmpty() && Compare.equalTo(slots.get(slots.size() - 1).duration(), 0.0)) {
                        slots.remove(slots.size() - 1);
                    }

                    slots.add(currentSlot);
                }

            }
        }
    }

    public double getBecameAvailableTime() {
        return becameAvailableTime;
    }

    public double getStartedTime() {
        return startedTime;
    }

    public double getCompletedTime() {
        // Before completion, the current simulation time is returned, so callers always get a
        // usable end time.
        return Double.isNaN(completedTime) ? getMiningFront().time() : completedTime;
    }

    @Override
    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        // The model is told about the change before slot bookkeeping runs.
        container().getModel().onMiningFrontStateChanged(container());

        tryAddStatsSlot(feature, state);

        // Recorded once, on the first notification from an ActiveMiningFrontFeature whose own
        // current state is STARTED. It checks that state rather than the entered state, and skips
        // NONE and UNAVAILABLE.
        if (Double.isNaN(startedTime)) {
            if (feature instanceof ActiveMiningFrontFeature
                    && !(state == ControlFeature.State.NONE || state == ControlFeature.State.UNAVAILABLE)
                    && ((ActiveMiningFrontFeature) feature).currentState() == ActiveMiningFrontFeature.State.STARTED) {
                startedTime = miningFront.time();
            }
        }

        if (Double.isNaN(becameAvailableTime)) {
            if (feature instanceof ActiveMiningFrontFeature
                    && !(state == ControlFeature.State.NONE || state == ControlFeature.State.UNAVAILABLE)
                    && ((ActiveMiningFrontFeature) feature).currentState() == ActiveMiningFrontFeature.State.ACTIVE) {
                becameAvailableTime = miningFront.time();
            }
        }

        // The subclass hook runs last, so it sees the updated slot and times.
        afterFeatureEnteredStateHandler(feature, state);
    }

    public List<MiningFrontStatsSlot> getSlots() {
        return slots;
    }

    public MiningFrontStatsSlot getCurrentSlot() {
        return currentSlot;
    }

    public Accumulator<Object> getTimeInStates() {
        return timeInStates;
    }

}
