/*
 * Base for features that block a mining front until given stretches of other fronts are cleared.
 * Each prerequisite is a record of another front and an offset range. Adding one also registers
 * this front as a dependant in that front's matching feature through the abstract hooks.
 * checkPrerequisites, also run by initialize, moves records whose range is cleared to the
 * unblocked list and unregisters the link, then sends AVAILABLE when none remain or BLOCKED
 * otherwise.
 */
package com.quanotec.minetwin.core.miningfront;

import com.quanotec.engine.StateMachine;
import com.quanotec.utils.container.SortedList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class DependencyFeature extends StatefulMiningFrontFeature<Object> {
    public enum State {NONE, BLOCKED, AVAILABLE;}

    /**
     * Records that are still blocking, ordered by begin offset; a record leaves this list only in
     * checkPrerequisites.
     */
    protected SortedList<DependencyRecord> prerequisites = new SortedList<>(Comparator.comparingDouble(DependencyRecord::getBeginOffset));
    /**
     * Holds a front once for each record that front added, so one removal per cleared record keeps
     * the count right; getDependants hides the duplicates.
     */
    protected List<MiningFront> dependants = new ArrayList<>();

    protected List<DependencyRecord> unblockedPrerequisites = new ArrayList<>();
    protected List<MiningFront> unblockedDependants = new ArrayList<>();

    protected Map<MiningFront, IMiningFrontFeatureContainer> miningFrontsMap;
    protected abstract void addDependantToPrerequisite(MiningFront prerequisite);

    protected abstract void removeDependantFromPrerequisite(MiningFront prerequisite);

    public DependencyFeature(MiningFront miningFront) {
        super(miningFront);
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        return new StateMachine(State.values(), State.NONE, engine())
                .addTransition(State.NONE, State.BLOCKED)
                .addTransition(State.NONE, State.AVAILABLE)
                .addTransition(State.BLOCKED, State.AVAILABLE)
                .addTransition(State.AVAILABLE, State.BLOCKED);
    }

    @Override
    public void initialize() {
        checkPrerequisites();
    }

    public IMiningFrontFeatureContainer getFeatureContainer(MiningFront miningFront) {
        // Without a map the front serves as its own container; with a map, a front missing from it
        // yields null.
        return miningFrontsMap == null ? miningFront : miningFrontsMap.get(miningFront);
    }

    public void setMiningFrontsMap(Map<MiningFront, IMiningFrontFeatureContainer> miningFrontsMap) {
        this.miningFrontsMap = miningFrontsMap;
    }

    public boolean isAvailable() {
        if (currentState() == State.AVAILABLE) {
            return true;
        }else{
            return false;
        }
    }

    public void addPrerequisite(MiningFront prerequisite) {
        // Covers the whole prerequisite front, from 0 to its polyline length.
        prerequisites.add(new DependencyRecord(prerequisite, 0, prerequisite.getPolyline().getLength()));
        addDependantToPrerequisite(prerequisite);

    }

    public void addPrerequisite(MiningFront prerequisite, double beginOffset, double endOffset) {
        prerequisites.add(new DependencyRecord(prerequisite, beginOffset, endOffset));
        addDependantToPrerequisite(prerequisite);
    }

    public List<MiningFront> getPrerequisites() {
        return prerequisites.stream().map(p -> p.getMiningFront()).toList();
    }

    public List<MiningFront> getUnblockedPrerequisites() {
        return unblockedPrerequisites.stream().map(p -> p.getMiningFront()).toList();
    }

    public void addDependant(MiningFront dependant) {
        dependants.add(dependant);
    }

    public void removeDependant(MiningFront dependant) {
        dependants.remove(dependant);
        // Appended whether or not the front was found in dependants.
        unblockedDependants.add(dependant);
    }

    public List<MiningFront> getUnblockedDependants(){
        // Returns the live list, so changes made by callers reach this feature.
        return this.unblockedDependants;
    }

    public List<MiningFront> getDependants(){
        return dependants.stream().distinct().toList();
    }

    public void checkPrerequisites(){
        if (!prerequisites.isEmpty()) {
            // Gathered into a list first so prerequisites is not changed while it is being
            // streamed. Example: with A over 0..50 and B over 20..40, if only B's range is
            // cleared, B moves to unblocked and the state becomes BLOCKED.
            List<DependencyRecord> availableRecords = prerequisites.stream()
                    .filter(this::isAvailable).toList();

            for (DependencyRecord availableRecord : availableRecords) {
                removeDependantFromPrerequisite(availableRecord.getMiningFront());

                prerequisites.remove(availableRecord);
                unblockedPrerequisites.add(availableRecord);
            }
        }
        if (prerequisites.isEmpty())
            receiveMessage(State.AVAILABLE);
        else
            receiveMessage(State.BLOCKED);
    }

    protected boolean isAvailable(DependencyRecord dependencyRecord) {
        return getFeatureContainer(dependencyRecord.getMiningFront())
                .getFeature(EmptyMiningFrontFeature.class)
                .isCleared(dependencyRecord.getBeginOffset(), dependencyRecord.getEndOffset());
    }
}
