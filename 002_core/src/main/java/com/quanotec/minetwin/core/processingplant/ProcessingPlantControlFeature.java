/*
 * Keeps the plant's processing state consistent with stoppages and with the valve rate. initialize
 * wires handlers onto every stoppage feature and onto valve rate changes. Only one stoppage runs
 * at a time, and the plant idles before a stoppage starts. When a stoppage ends, the first feature
 * with unconsumed events starts next; if none has any, updateProcessingPlantState recomputes the
 * processing state. That method maps an active stoppage to idling, a zero rate to waiting or
 * re-blocking, and a positive rate to working.
 */
package com.quanotec.minetwin.core.processingplant;

import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.utils.Compare;

public class ProcessingPlantControlFeature extends EquipmentControlFeature
    implements IControlFeature {

  public ProcessingPlantControlFeature(ProcessingPlant processingPlant) {
    super(processingPlant);
  }

  @Override
  public void initialize() {
    getFeature(ShiftsFeature.class).addShiftStartedHandler(shift -> onShiftStarted(shift));

    getFeatures(StoppageFeature.class).forEach(f -> {
      f.addStoppageHappenedHandler(
          () -> {
            // A stoppage that arrives while another is active is not started here; the ended
            // handler picks it up later through its unconsumed events.
            if (!isAnyStoppageActive()) {
              // Idling first moves a waiting or working plant to NONE, which stops the valve
              // before the stoppage begins.
              startIdling();
              f.start();
            }
          });
      f.addStoppageEndedHandler(
          () -> {
            // start the next pending stoppage, if any
            for (StoppageFeature stoppageFeature : getFeatures(StoppageFeature.class)) {
              // Features are checked in the order getFeatures returns them, so that order sets the
              // priority among pending stoppages.
              if (!stoppageFeature.getUnconsumedEvents().isEmpty()) {
                startIdling();
                stoppageFeature.start();
                return;
              }
            }
            updateProcessingPlantState();
          });
    });
    container()
        .addFlowRateChangedHandler(
            valve -> {
              // Any valve rate change re-evaluates the state. For example, a rate that drops to
              // zero while WORKING leads to WAITING and then a cycle-end check.
              updateProcessingPlantState();
            });
  }

  @Override
  public void start() {
    // WAITING also opens the valve to maxPerformace, so flow can begin.
    getFeature(ProcessingPlantFeature.class).startWaiting();
    onCycleFinished();
  }

  public void updateProcessingPlantState() {
    if (isAnyStoppageActive()) {
      startIdling();
    } else {
      if (getFeatureOrThrow(IdlingFeature.class).isIdling()) {
        getFeatureOrThrow(IdlingFeature.class).stop();
      }
      if (Compare.equalTo(container().getCurrentRate(), 0)) {
        // From NONE a zero rate means waiting; from WORKING it ends a cycle, which is the point
        // where pending stoppages are checked.
        if (getFeature(ProcessingPlantFeature.class).isNone()) {
          getFeature(ProcessingPlantFeature.class).startWaiting();

        } else if (getFeature(ProcessingPlantFeature.class)
            .isWorking()) {
          getFeature(ProcessingPlantFeature.class).startWaiting();
          onCycleFinished();
        } else if (getFeature(ProcessingPlantFeature.class)
            .isBlocked()) {
          // TODO: Странный кейс, потенциально возможна несогласованность зависимых флоу
          getFeature(ProcessingPlantFeature.class).startNone();
          // Re-enters BLOCKED by way of NONE; both states keep the valve at zero.
          getFeature(ProcessingPlantFeature.class).startBlockage();
        }
      } else {
        // The guard avoids sending WORKING again while the plant is already working.
        if (!getFeature(ProcessingPlantFeature.class).isWorking()) {
          getFeature(ProcessingPlantFeature.class).startWorking();
        }
      }
    }
  }

  /**
   * At a cycle boundary, the first feature with pending events starts if no stoppage is active. If
   * any feature has pending events, the state is not recomputed.
   */
  public void onCycleFinished() { // SubmachineMethod
    for (StoppageFeature stoppageFeature : getFeatures(StoppageFeature.class)) {
      if (!stoppageFeature.getUnconsumedEvents().isEmpty()) {
        if (!isAnyStoppageActive()) {
          startIdling();
          stoppageFeature.start();
        }
        return;
      }
    }
    updateProcessingPlantState();
  }

  /**
   * True if any stoppage feature is in a state other than NONE.
   */
  protected boolean isAnyStoppageActive() {
    return getFeatures(StoppageFeature.class).stream()
        .anyMatch(sf -> sf.currentState() != StoppageFeature.State.NONE);
  }

  protected void startIdling() {
    // Only WAITING and WORKING are reset; BLOCKED is kept so the bunker threshold handler can
    // still release it.
    if (getFeature(ProcessingPlantFeature.class).isWaiting()
        || getFeature(ProcessingPlantFeature.class).isWorking()) {
      getFeature(ProcessingPlantFeature.class).startNone();
    }
    if (getFeature(IdlingFeature.class).currentState()
        != IdlingFeature.State.IDLING) {
      getFeature(IdlingFeature.class).start();
    }
  }

  @Override
  protected void onShiftStarted(Shift shift) {
      //TODO: implement
  }

  @Override
  public void tryStartNextTask() {
      //TODO: implement
  }



    @Override
  public ProcessingPlant container() {
    // The cast holds because the constructor accepts only a ProcessingPlant.
    return (ProcessingPlant) super.container();
  }
}
