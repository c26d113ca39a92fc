/*
 * State machine for the plant's processing mode. Moving to NONE or BLOCKED stops the valve, and
 * moving to WAITING or WORKING runs it. When the output is a bunker container, a full bunker
 * blocks the plant and opens an overflow record in the stats feature. It also adds a threshold at
 * capacity times blockageTreshold. When the level reaches that threshold, the record is cleared, a
 * blocked plant returns to NONE, and the control feature recomputes the state.
 */
package com.quanotec.minetwin.core.processingplant;

import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.features.StatefulFeature;

public class ProcessingPlantFeature extends StatefulFeature<Object> {
  /**
   * Null unless the output is a bunker container; in that case blockProcessingPlant does nothing.
   */
  protected Bunker<Material> outputBunker;
  /**
   * Fraction of bunker capacity at which a blocked plant is released, in [0, 1).
   */
  protected double blockageTreshold;

  public enum State {
    NONE,
    WAITING,
    WORKING,
    BLOCKED
  }

  public ProcessingPlantFeature(ProcessingPlant processingPlant, SingleFlowElementMaterialContainer outputContainer) {
    super(processingPlant);

    if (outputContainer instanceof SingleBunkerMaterialContainer) {
      Bunker<Material> outputBunker = ((SingleBunkerMaterialContainer) outputContainer).getFlowElement();
      double blockageTreshold = ((SingleBunkerMaterialContainer) outputContainer).getInputBlockageTreshold();
      // Checked only when assertions are enabled.
      assert blockageTreshold >= 0 && blockageTreshold < 1;
      this.outputBunker = outputBunker;
      this.blockageTreshold = blockageTreshold;

      outputBunker.addFullHandler(b -> blockProcessingPlant());
    }
  }

  protected void blockProcessingPlant() {
    if (outputBunker != null) {
      // Guarded so that BLOCKED is not sent twice.
      if (!getFeature(ProcessingPlantFeature.class).isBlocked()) {
        getFeature(ProcessingPlantFeature.class).startBlockage();
      }
      // The overflow record holds the plant, the current time and the bunker capacity.
      getFeature(ProcessingPlantStatsFeature.class)
          .setCurrentOverflowRecord(
              new ConnectionTresholdOverflowSlot<>(
                  container(), time(), outputBunker.getCapacity()));
      // A new threshold is added on each full event. For example, a capacity of 1000 with a
      // threshold of 0.8 gives a trigger level of 800.
      outputBunker.addThreshold(
          outputBunker.getCapacity() * blockageTreshold,
          () -> {
            getFeature(ProcessingPlantStatsFeature.class)
                .setCurrentOverflowRecord(null);
            // The plant is released only if it is still blocked; a state set elsewhere in the
            // meantime is left alone.
            if (getFeature(ProcessingPlantFeature.class).isBlocked()) {
              getFeature(ProcessingPlantFeature.class).startNone();
              getFeature(ProcessingPlantControlFeature.class)
                  .updateProcessingPlantState();
            }
          });
    }
  }

  @Override
  protected StateMachine<Object> createStateMachine() {
    // Allows every move between two different states, 12 in all; no state is given a transition to
    // itself, and callers guard against repeats.
    return new StateMachine<>(State.values(), State.NONE, engine())
        .addTransition(State.NONE, State.WAITING)
        .addTransition(State.NONE, State.WORKING)
        .addTransition(State.WORKING, State.WAITING)
        .addTransition(State.WAITING, State.WORKING)
        .addTransition(State.WORKING, State.NONE)
        .addTransition(State.WAITING, State.NONE)
        .addTransition(State.NONE, State.BLOCKED)
        .addTransition(State.WAITING, State.BLOCKED)
        .addTransition(State.WORKING, State.BLOCKED)
        .addTransition(State.BLOCKED, State.NONE)
        .addTransition(State.BLOCKED, State.WAITING)
        .addTransition(State.BLOCKED, State.WORKING);
  }

  public void startNone() {
    // The state is sent before the valve changes, so rate-change handlers such as the control
    // feature's read the new state.
    receiveMessage(State.NONE);
    container().stop();
  }

  public void startBlockage() {
    receiveMessage(State.BLOCKED);
    container().stop();
  }

  public void startWorking() {
    receiveMessage(State.WORKING);
    container().run();
  }

  public void startWaiting() {
    receiveMessage(State.WAITING);
    container().run();
  }

  public boolean isNone() {
    // True only in NONE; each is-method below likewise tests a single state.
    return currentState() == State.NONE ? true : false;
  }

  public boolean isWaiting() {
    return currentState() == State.WAITING ? true : false;
  }

  public boolean isWorking() {
    return currentState() == State.WORKING ? true : false;
  }

  public boolean isBlocked() {
    return currentState() == State.BLOCKED ? true : false;
  }

  @Override
  public ProcessingPlant container() {
    return (ProcessingPlant) super.container();
  }
}
