/*
 * Tracks the material of one mining-front block being dozed. activate fixes the initial and
 * remaining mixtures, dozing features subtract mass cycle by cycle, and progress is the fraction
 * removed. A set of dozers currently inside a working step decides when the block may close.
 * subtractMass completes the block only when nothing is left and no dozer is mid-cycle. interrupt
 * either completes the block or returns a partly dozed started block to ACTIVE with a shifted
 * begin offset. Progress handlers are called after each change of material.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DozingBlockFeature extends ProcessingMiningFrontFeature {

    /**
     * activate and subtractMass replace these accumulators rather than changing them in place; the
     * getters return the current instances.
     */
    protected Accumulator<Material> initialMaterial = new Accumulator<>();
    protected Accumulator<Material> remainingMaterial = new Accumulator<>();
    /**
     * An insertion-ordered set, so a dozer added twice is held once and getCurrentDozers lists
     * dozers in the order they were added.
     */
    protected Set<Dozer> currentDozers = new LinkedHashSet<>();

    public DozingBlockFeature(MiningFront miningFront, double beginOffset, double endOffset) {
        super(miningFront, beginOffset, endOffset);
    }

    public void activate(double beginOffset, double endOffset, Accumulator<Material> material){
        setOffsets(beginOffset, endOffset);
        // Two separate copies, so later subtraction from the remaining mixture leaves the initial
        // one unchanged.
        remainingMaterial = material.getCopy();
        initialMaterial = material.getCopy();
        // the material is set before the state machine is switched to ACTIVE
        super.activate();
        callProgressChangedHandlers();
    }

    public Accumulator<Material> getRemainingMaterial() {
        return remainingMaterial;
    }
    public Accumulator<Material> getInitialMaterial() {
        return initialMaterial;
    }
    public Accumulator<Material> getDozedMaterial() {
        return initialMaterial.getDifference(remainingMaterial);
    }

    public void subtractMass(double massToSubtract){
        // The mass is capped at what remains, so the remaining sum cannot go below zero.
        massToSubtract = Math.min(massToSubtract, remainingMaterial.getSum());
        // Removes mass in proportion across materials: the remaining mix is scaled to a sum of 1,
        // then multiplied by the mass. With 60 of A, 40 of B and 20 to subtract, this removes 12
        // of A and 8 of B.
        Accumulator<Material> subtractedMass = remainingMaterial.getMultiplied(Utils.zidz(1, remainingMaterial.getSum())).getMultiplied(massToSubtract);
        remainingMaterial = remainingMaterial.getDifference(subtractedMass);
        callProgressChangedHandlers();
        // DozingFeature removes its dozer from the set before calling this, so the last dozer to
        // finish its cycle triggers completion; while others are still mid-cycle the block stays
        // open.
        if (Compare.equalTo(remainingMaterial.getSum(), 0.0) && currentDozers.isEmpty()){
            // if dozing is completed and no dozers are dozing at the moment
            complete();
        }
    }

    @Override
    public void complete() {
        // The set of dozers is emptied on every completion, whether complete is reached from here,
        // from subtractMass or from interrupt.
        currentDozers.clear();
        super.complete();
    }

    public void addCurrentDozer(Dozer dozer) {
        currentDozers.add(dozer);
    }
    public void removeCurrentDozer(Dozer dozer) {
        currentDozers.remove(dozer);
    }

    // when no dozer is at the block: completes it if nothing remains, otherwise returns a started block to ACTIVE and shifts its begin offset
    public void interrupt() {
        if (currentDozers.isEmpty()) {
            if (Compare.equalTo(remainingMaterial.getSum(), 0.0)) {
                complete();
            } else if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
                // The begin offset moves by the dozed fraction. With begin 0, end 100 and 30
                // left of 120, begin becomes 75.
                setBeginOffset(getBeginOffset() + (getEndOffset() - getBeginOffset()) * Utils.zidz(getDozedMass(), getInitialMaterial().getSum()));
            }
        }
    }

    public List<Dozer> getCurrentDozers() {
        // Returns a copy, so callers can iterate over it while dozers are added or removed.
        return new ArrayList<>(currentDozers);
    }

    public double getDozedMass(){
        // Gives the same total as the sum of getDozedMaterial, but without building a new
        // accumulator.
        return initialMaterial.getSum() - remainingMaterial.getSum();
    }

    @Override
    public double getProgress() {
        // The fraction removed: with 30 left of 120, this gives 0.75.
        return 1.0 - Utils.zidz(remainingMaterial.getSum(), initialMaterial.getSum());
    }

    @Override
    public IFeature copy() {
        // The copy keeps the offsets, the state and both mixtures, but starts with no current
        // dozers.
        DozingBlockFeature copy = new DozingBlockFeature(
                getMiningFront(), getBeginOffset(), getEndOffset()
        );
        copy.stateMachine().setCurrentState(currentState());
        copy.remainingMaterial = remainingMaterial.getCopy();
        copy.initialMaterial = initialMaterial.getCopy();
        return copy;
    }

}
