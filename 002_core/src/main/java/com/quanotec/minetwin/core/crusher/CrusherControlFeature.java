/*
 * Runs the crusher's state logic. From the stoppage features and the valve rate, it chooses
 * between idling for a stoppage, waiting with no flow, working with flow, and blockage. initialize
 * hooks shift starts, each stoppage feature's happened and ended events, and the crusher's
 * flow-rate changes. Each of these paths ends either by starting a pending stoppage or in
 * updateCrusherState. Stoppages run one at a time: a new one starts only when none is active. When
 * one ends, the next feature with unconsumed events begins before normal operation resumes. start
 * puts crushing into waiting and then runs the same check as a finished cycle.
 */
package com.quanotec.minetwin.core.crusher;

import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.utils.Compare;

public class CrusherControlFeature extends EquipmentControlFeature implements IControlFeature {

    public CrusherControlFeature(Crusher crusher) {
        super(crusher);
    }

    @Override
    public void initialize() {
        getFeature(ShiftsFeature.class).addShiftStartedHandler(shift -> onShiftStarted(shift));

        getFeatures(StoppageFeature.class).forEach(f -> {
            f.addStoppageHappenedHandler(() -> {
                // A stoppage that happens while another is active is not started here; the ended
                // handler below starts it later through its unconsumed events.
                if (!isAnyStoppageActive()) {
                    startIdling();
                    f.start();
                }
            });
            f.addStoppageEndedHandler(() -> {
                // The order of getFeatures decides which pending stoppage runs next. Returning
                // after the first one keeps two stoppages from starting together.
                for (StoppageFeature stoppageFeature : getFeatures(StoppageFeature.class)) {
                    if (!stoppageFeature.getUnconsumedEvents().isEmpty()) {
                        startIdling();
                        stoppageFeature.start();
                        return;
                    }
                }
                updateCrusherState();
            });
        });

        container().addFlowRateChangedHandler(v -> {
            updateCrusherState();
        });
    }

    @Override
    public void start() {
        getFeature(CrusheringFeature.class).startWaiting();
        // With no pending stoppage, this falls through to updateCrusherState, which leaves waiting
        // or moves to working depending on the current valve rate.
        onCycleFinished();
    }

    @Override
    protected void onShiftStarted(Shift shift) {
    }

    @Override
    public void tryStartNextTask() {
    }

    public void updateCrusherState() {
        if (isAnyStoppageActive()) {
            startIdling();
        } else {
            if (getFeatureOrThrow(IdlingFeature.class).isIdling()) {
                getFeatureOrThrow(IdlingFeature.class).stop();
            }
            // At zero rate, none becomes waiting, working becomes waiting and finishes a cycle,
            // and blocked is reset through none back into blockage. For example, when a working
            // crusher's rate drops from 12 to 0, it switches to waiting. onCycleFinished then
            // re-enters this method, finds waiting, and changes nothing. Any non-zero rate
            // switches to working.
            if (Compare.equalTo(container().getCurrentRate(), 0.0)) {
                if (getFeature(CrusheringFeature.class).isNone()) {
                    getFeature(CrusheringFeature.class).startWaiting();
                } else if (getFeature(CrusheringFeature.class).isWorking()) {
                    getFeature(CrusheringFeature.class).startWaiting();
                    onCycleFinished();
                } else if (getFeature(CrusheringFeature.class).isBlocked()) {
                    getFeature(CrusheringFeature.class).startNone();
                    getFeature(CrusheringFeature.class).startBlockage();
                }
            } else {
                if (!getFeature(CrusheringFeature.class).isWorking()) {
                    getFeature(CrusheringFeature.class).startWorking();
                }
            }
        }
    }

    public void onCycleFinished() {
        for (StoppageFeature stoppageFeature : getFeatures(StoppageFeature.class)) {
            if (!stoppageFeature.getUnconsumedEvents().isEmpty()) {
                // If a stoppage is already active, this returns without updating state, so the
                // crusher stays idle until the active stoppage ends.
                if (!isAnyStoppageActive()) {
                    startIdling();
                    stoppageFeature.start();
                }
                return;
            }
        }
        updateCrusherState();
    }

    protected boolean isAnyStoppageActive() {
        return getFeatures(StoppageFeature.class).stream().anyMatch(sf -> sf.currentState() != StoppageFeature.State.NONE);
    }

    protected void startIdling() {
        // Only waiting or working crushing is reset to none; a blocked state is left in place.
        if (
                getFeature(CrusheringFeature.class).isWaiting() ||
                        getFeature(CrusheringFeature.class).isWorking()
        ) {
            getFeature(CrusheringFeature.class).startNone();
        }
        if (getFeature(IdlingFeature.class).currentState() != IdlingFeature.State.IDLING) {
            getFeature(IdlingFeature.class).start();
        }
    }

    @Override
    public Crusher container() {
        return (Crusher) super.container();
    }
}
