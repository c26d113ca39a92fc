/*
 * Tracks whether a stope must wait on other stopes by comparing empty-stope begin offsets. It uses
 * a two-state machine, INACTIVE and WAITING, driven through receiveMessage. Each instance keeps
 * prerequisites with per-prerequisite offsets and a list of dependants. When recheckDependants
 * runs, it asks each dependant's own feature whether it still needs to wait and deactivates those
 * that do not.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WaitDependencyFeature extends StatefulMiningFrontFeature<Object> {

  public enum State {
    INACTIVE, WAITING
  }

  protected List<Stope> prerequisites;
  /**
   * Every stope in prerequisites needs an entry here, or needWait fails when unboxing a null.
   */
  protected Map<Stope, Double> prerequisitesOffsets;
  protected List<Stope> dependants;

  public WaitDependencyFeature(Stope miningFront) {
    this(miningFront, new ArrayList<Stope>(), new LinkedHashMap<>(), new ArrayList<Stope>());
  }

  public WaitDependencyFeature(MiningFront miningFront, List<Stope> prerequisites,
      Map<Stope, Double> prerequisitesOffsets,
      List<Stope> dependants) {
    super(miningFront);
    this.prerequisites = prerequisites;
    this.prerequisitesOffsets = prerequisitesOffsets;
    this.dependants = dependants;
  }

  @Override
  protected StateMachine<Object> createStateMachine() {
    // Starts INACTIVE, with every transition registered so the state can move either way.
    return new StateMachine<>(State.values(), State.INACTIVE, getMiningFront().engine()).addAllTransitions();
  }

  public void startWaiting() {
    receiveMessage(State.WAITING);
  }
  
  public void deactivate() {
    receiveMessage(State.INACTIVE);
  }

  public List<Stope> getPrerequisites() {
    return prerequisites;
  }

  public boolean needWait() {
    boolean result = false;
    // Requires EmptyStopeFeature on this front and on every prerequisite. With no prerequisites,
    // the result stays false.
    double offset = getMiningFront().getFeature(EmptyStopeFeature.class).getBeginOffset();
    // True if the empty-stope offset of any prerequisite exceeds this one by at least its configured offset
    for (Stope dependenciStope : this.prerequisites) {
      double dependencyEmptyOffset = dependenciStope
          .getFeature(EmptyStopeFeature.class).getBeginOffset();
      // For example, if this front's offset is 10, the prerequisite's is 25 and the configured
      // offset is 10, then 25 - 10 = 15 >= 10, so the result is true.
      if (dependencyEmptyOffset - offset >= this.prerequisitesOffsets.get(dependenciStope)) {
        result = true;
        break;
      }
    }

    return result;
  }

  public void addPrerequisite(Stope prerequisit, double offset) {
    // Adding the same stope twice lists it twice, but the second offset replaces the first.
    this.prerequisites.add(prerequisit);
    this.prerequisitesOffsets.put(prerequisit, offset);
  }
  
  public void addDependant(Stope dependant) {
    this.dependants.add(dependant);
  }

  public void recheckDependants() {
    for (Stope stope : dependants) {
      // Each dependant must carry a WaitDependencyFeature, and only dependants that no longer need
      // to wait are moved to INACTIVE.
      WaitDependencyFeature waitDependencyFeature = stope.getFeature(WaitDependencyFeature.class);
      if (!waitDependencyFeature.needWait()) {
        waitDependencyFeature.deactivate();
      }
    }
  }

  @Override
  public IFeature copy() {
    // The copy shares these very lists and map, so later additions through either instance are
    // visible to both. Only the current state is carried over.
    WaitDependencyFeature copy = new WaitDependencyFeature(this.getMiningFront(),
        this.prerequisites, this.prerequisitesOffsets, this.dependants);
    copy.stateMachine().setCurrentState(this.stateMachine().currentState());
    return copy;
  }

}
