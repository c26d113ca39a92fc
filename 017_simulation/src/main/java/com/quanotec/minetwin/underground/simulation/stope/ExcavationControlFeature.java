/*
 * Runs a stope's excavation as a state machine that adds scaling, roof bolting and shotcreting to
 * the drill, charge, blast and haul cycle of its base class. Other stope features report their
 * state changes to afterFeatureStateEntered, which picks the next state and sends it as a message.
 * The enter actions then activate the matching feature over offsets computed from the empty
 * stope's end offset. initialize and applyInitialState pick a starting state from whichever
 * feature still has length, or park the machine in UNAVAILABLE until the dependency feature
 * reports AVAILABLE. Leaving the blasting state may shorten the advance by a sampled fraction, and
 * leaving haulage records the meters gained in the stope statistics.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.BlastMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ChargingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillChargeBlastHaulForwardControlFeature;
import com.quanotec.minetwin.core.miningfront.DrillingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RoofBoltingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.TransportationMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingExcavationStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.utils.Compare;

public class ExcavationControlFeature extends DrillChargeBlastHaulForwardControlFeature {

    /**
     * Extra states layered on the base drill, charge, blast and haul states; createStateMachine
     * registers them with addState next to the base values.
     */
    public static enum State {
        ROOF_BOLTING, SHOTCRETING, SCALING
    }

    public ExcavationControlFeature(MiningFront miningFront) {
        super(miningFront);
    }

    /**
     * DELAY can be entered from every working state and can return to any of them, including NONE.
     * Scaling can lead to bolting and shotcreting, and bolting can lead to shotcreting, but never
     * the reverse, which matches the order afterFeatureStateEntered tests them in. Every message
     * sent elsewhere in this class must match one of these transitions, because the machine is
     * told to throw for unused messages.
     */
    protected StateMachine<Object> createStateMachine() {
        // The machine is seeded with the base state values and starts in NONE. Blasting entry uses
        // the base handler, while blasting exit uses the override below.
        return new StateMachine<Object>(DrillChargeBlastHaulControlFeature.State.values(), ControlFeature.State.NONE, engine())
                .addState(State.ROOF_BOLTING).addState(State.SHOTCRETING).addState(State.SCALING)
                .addState(ControlFeature.State.NONE)
                .addState(ControlFeature.State.UNAVAILABLE)
                .addState(ControlFeature.State.CLEARED)
                .addTransition(ControlFeature.State.NONE, ControlFeature.State.CLEARED)
                .addTransition(ControlFeature.State.NONE, ControlFeature.State.UNAVAILABLE)
                .addTransition(ControlFeature.State.NONE, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(ControlFeature.State.UNAVAILABLE, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(ControlFeature.State.UNAVAILABLE, ControlFeature.State.CLEARED)

                .addTransition(DrillChargeBlastHaulControlFeature.State.DRILLING, DrillChargeBlastHaulControlFeature.State.CHARGING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DRILLING, DrillChargeBlastHaulControlFeature.State.DELAY)
                .addTransition(DrillChargeBlastHaulControlFeature.State.CHARGING, DrillChargeBlastHaulControlFeature.State.BLASTING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.CHARGING, DrillChargeBlastHaulControlFeature.State.DELAY)
                .addTransition(DrillChargeBlastHaulControlFeature.State.BLASTING, DrillChargeBlastHaulControlFeature.State.HAULAGE)
                .addTransition(DrillChargeBlastHaulControlFeature.State.BLASTING, DrillChargeBlastHaulControlFeature.State.DELAY)
                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, State.SCALING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, State.ROOF_BOLTING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, State.SHOTCRETING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, DrillChargeBlastHaulControlFeature.State.DRILLING)

                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, ControlFeature.State.CLEARED)
                .addTransition(DrillChargeBlastHaulControlFeature.State.HAULAGE, DrillChargeBlastHaulControlFeature.State.DELAY)

                .addTransition(State.ROOF_BOLTING, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(State.ROOF_BOLTING, State.SHOTCRETING)
                .addTransition(State.ROOF_BOLTING, ControlFeature.State.CLEARED)
                .addTransition(State.ROOF_BOLTING, DrillChargeBlastHaulControlFeature.State.DELAY)

                .addTransition(State.SHOTCRETING, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(State.SHOTCRETING, ControlFeature.State.CLEARED)
                .addTransition(State.SHOTCRETING, DrillChargeBlastHaulControlFeature.State.DELAY)

                .addTransition(State.SCALING, State.ROOF_BOLTING)
                .addTransition(State.SCALING, State.SHOTCRETING)
                .addTransition(State.SCALING, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(State.SCALING, ControlFeature.State.CLEARED)
                .addTransition(State.SCALING, DrillChargeBlastHaulControlFeature.State.DELAY)


                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, DrillChargeBlastHaulControlFeature.State.DRILLING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, DrillChargeBlastHaulControlFeature.State.CHARGING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, DrillChargeBlastHaulControlFeature.State.BLASTING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, DrillChargeBlastHaulControlFeature.State.HAULAGE)

                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, State.SCALING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, State.ROOF_BOLTING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, State.SHOTCRETING)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, ControlFeature.State.UNAVAILABLE)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, ControlFeature.State.CLEARED)
                .addTransition(DrillChargeBlastHaulControlFeature.State.DELAY, ControlFeature.State.NONE)


                .addEnterAction(DrillChargeBlastHaulControlFeature.State.DRILLING, this::onDrillingStateEntered)
                .addEnterAction(DrillChargeBlastHaulControlFeature.State.CHARGING, this::onChargingStateEntered)
                .addEnterAction(DrillChargeBlastHaulControlFeature.State.BLASTING, super::onBlastingStateEntered)
                .addEnterAction(DrillChargeBlastHaulControlFeature.State.HAULAGE, this::onHaulageStateEntered)
                .addExitAction(DrillChargeBlastHaulControlFeature.State.BLASTING, this::onBlastingStateExited)

                .addEnterAction(State.ROOF_BOLTING, this::onRoofBoltingStateEntered)
                .addEnterAction(State.SHOTCRETING, this::onShotcretingStateEntered)
                .addEnterAction(State.SCALING, this::onScalingStateEntered)
                .setThrowExceptionForUnusedMessages(true);
    }

    /**
     * When the dependency is not yet available, the UNAVAILABLE message takes the NONE to
     * UNAVAILABLE transition. applyInitialState is retried later from afterFeatureStateEntered
     * once the dependency reports AVAILABLE.
     */
    @Override
    public void initialize() {
        if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class).isAvailable())
            applyInitialState();
        else
            receiveMessage(ControlFeature.State.UNAVAILABLE);
    }

    /**
     * Tries the stages in cycle order (drilling, charging, blasting, haulage, scaling, bolting,
     * shotcreting) and resumes at the first one with work left. The availability check is repeated
     * because this method is also called from afterFeatureStateEntered. Only when no stage applies
     * is a message sent: DRILLING if rock remains, CLEARED otherwise.
     */
    protected void applyInitialState() {
        if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class).isAvailable()) {
            if (getFeatureContainer().getFeature(HorizontalDrillingStopeFeature.class).getLength() > 0.0) {
                HorizontalDrillingStopeFeature horizontalDrillingStopeFeature =
                        getFeatureContainer().getFeature(HorizontalDrillingStopeFeature.class);
                // The feature is activated over its own stored offsets, and the state is then set
                // directly instead of through a transition message.
                horizontalDrillingStopeFeature.activate(horizontalDrillingStopeFeature.getBeginOffset(), horizontalDrillingStopeFeature.getEndOffset());
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.DRILLING);
            } else if (getFeatureContainer().getFeature(ChargingStopeFeature.class).getLength() > 0.0) {
                ChargingStopeFeature chargingStopeFeature = getFeatureContainer().getFeature(ChargingStopeFeature.class);
                chargingStopeFeature.activate(chargingStopeFeature.getBeginOffset(), chargingStopeFeature.getEndOffset());
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.CHARGING);
            } else if (getFeatureContainer().getFeature(BlastStopeFeature.class).getLength() > 0.0) {
                BlastStopeFeature blastStopeFeature = getFeatureContainer().getFeature(BlastStopeFeature.class);
                blastStopeFeature.activate(blastStopeFeature.getBeginOffset(), blastStopeFeature.getEndOffset());
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.BLASTING);
            } else if (getFeatureContainer().getFeature(HaulageStopeFeature.class).getLength() > 0.0) {
                HaulageStopeFeature haulageFeature = getFeatureContainer().getFeature(HaulageStopeFeature.class);
                // Haulage also needs the material it starts with, unlike the other stages.
                haulageFeature.activate(haulageFeature.getBeginOffset(), haulageFeature.getEndOffset(), haulageFeature.getInitialMaterial());
                setFeatureCurrentState(this, DrillChargeBlastHaulControlFeature.State.HAULAGE);
            }
            else if (getFeatureContainer().hasFeature(ScalingStopeFeature.class)
                    && getFeatureContainer().getFeature(ScalingStopeFeature.class).getLength() > 0.0
                    && getMiningFront().getModel().getRandomGenerator().nextDouble() <=
                    getFeatureContainer().getFeature(ScalingStopeFeature.class).getScalingProbability()){
                // Reached only if the scaling feature exists, has length, and a uniform random
                // draw is at most the scaling probability. With a probability of 0.3, roughly
                // three starts in ten begin with scaling. Scaling is activated at the end offset
                // alone.
                ScalingStopeFeature scalingStopeFeature = getFeatureContainer().getFeature(ScalingStopeFeature.class);
                scalingStopeFeature.activate(scalingStopeFeature.getEndOffset());
                setFeatureCurrentState(this, ExcavationControlFeature.State.SCALING);
            }

            else if (needRoofbolting()){
                RoofBoltingExcavationStopeFeature roofBoltingStopeFeature = getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class);
                // Bolting runs up to the boundary computed by getNextBoltingOffset, not over the
                // feature's stored offsets.
                roofBoltingStopeFeature.activate(getNextBoltingOffset());
                setFeatureCurrentState(this, ExcavationControlFeature.State.ROOF_BOLTING);
            }

            else if (needShotcreting()){
                ShotcretingStopeFeature shotcretingStopeFeature = getFeatureContainer().getFeature(ShotcretingStopeFeature.class);
                shotcretingStopeFeature.activate(getNextShotcretingOffset());
                setFeatureCurrentState(this, ExcavationControlFeature.State.SHOTCRETING);
            }

            else if (Compare.moreThan(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0.0))
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            else
                receiveMessage(ControlFeature.State.CLEARED);

        }
    }

    /**
     * After forcing the state, StatsStopeFeature, if present, is told about it. This way
     * statistics also see starting states that were set without a transition.
     */
    protected void setFeatureCurrentState(StatefulMiningFrontFeature<Object> feature, Object state) {
        feature.stateMachine().setCurrentState(state);
        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class, f -> f.afterFeatureStateEntered(feature, feature.currentState()));
    }

    /**
     * Central dispatcher: each block matches the reporting feature's type and new state and sends
     * the next control state. Blocks that pick a follow-up state return right after sending, so
     * the remaining blocks are skipped.
     */
    public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state) {
        if (feature instanceof DependencyMiningFrontFeature) {
            // Leaves UNAVAILABLE only on the dependency's AVAILABLE state; in any other control
            // state this report is ignored.
            if (currentState() == ControlFeature.State.UNAVAILABLE && state == DependencyFeature.State.AVAILABLE)
                applyInitialState();
        }
        if (feature instanceof AdvancementDelayFeature) {
            if (state == AdvancementDelayFeature.State.STARTED) {
                // A started advancement delay sends DELAY, which every working state has a
                // transition to.
                receiveMessage(DrillChargeBlastHaulControlFeature.State.DELAY);
            }
        }
        // DRILL
        if (feature instanceof DrillingMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.STARTED) {
                // The drilling start hook receives a fresh placeholder object as its data
                // argument.
                onDrillingStarted(new Object());
            }
        }
        if (feature instanceof DrillingMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                // An inactive drilling feature means drilling finished, so charging follows;
                // charging and blasting below chain the same way.
                receiveMessage(DrillChargeBlastHaulControlFeature.State.CHARGING);
            }
        }
        // CHARGE
        if (feature instanceof ChargingMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.BLASTING);
            }
        }
        // BLAST
        if (feature instanceof BlastMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                receiveMessage(DrillChargeBlastHaulControlFeature.State.HAULAGE);
            }
        }
        // HAUL
        if (feature instanceof TransportationMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                //start scaling, roof bolting, shotcreting or next drilling, or clear the stope
                onHaulageStateExited(new Object());
                // Zero rock length means the stope is fully excavated. Only last-part bolting,
                // last-part shotcreting or CLEARED can follow.
                if (Compare.equalTo((getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength()), 0.0)) {     //Fully excavated

                    // On the last part, bolting requires remaining length, a positive bolt density
                    // and the last-part flag; the shotcreting test below mirrors it with shotcrete
                    // thickness.
                    if (getFeatureContainer().hasFeature(RoofBoltingExcavationStopeFeature.class)
                    && getFeature(RoofBoltingExcavationStopeFeature.class).getLength() > 0.0
                            && getFeature(RoofBoltingExcavationStopeFeature.class).getBoltsPerSquareMeter() > 0.0
                    && getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).isDoRoofboltingOnLastPart()){
                        receiveMessage(ExcavationControlFeature.State.ROOF_BOLTING);
                        return;
                    }
                    else if(getFeatureContainer().hasFeature(ShotcretingStopeFeature.class)
                    && getFeature(ShotcretingStopeFeature.class).getLength() > 0.0
                            && getFeature(ShotcretingStopeFeature.class).getShotcreteThickness() > 0.0
                    && getFeatureContainer().getFeature(ShotcretingStopeFeature.class).isDoShotcretingOnLastPart()) {
                        receiveMessage(ExcavationControlFeature.State.SHOTCRETING);
                        return;
                    }

                    else receiveMessage(ControlFeature.State.CLEARED);                                         //- final state
                }
                else {

                // Mid-excavation order: scaling by random draw (without the length check
                // applyInitialState makes), then bolting, then shotcreting, else the next drilling
                // round.
                if (getFeatureContainer().hasFeature(ScalingStopeFeature.class)
                && getMiningFront().getModel().getRandomGenerator().nextDouble() <=
                        getFeatureContainer().getFeature(ScalingStopeFeature.class).getScalingProbability()) {
                    receiveMessage(ExcavationControlFeature.State.SCALING);
                    return;
                }
                else if (needRoofbolting()) {
                    receiveMessage(ExcavationControlFeature.State.ROOF_BOLTING);    //- when required
                    return;
                }
                else if (needShotcreting()) {
                    receiveMessage(ExcavationControlFeature.State.SHOTCRETING);
                    return;
                }
                    else receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
            }
            }

        }

        // SCALING
        if (feature instanceof ScalingStopeFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                // After scaling, the rest of the sequence is tried in the same order: bolting,
                // shotcreting, then drilling if rock is left, else CLEARED.
                if (needRoofbolting()) {
                    receiveMessage(ExcavationControlFeature.State.ROOF_BOLTING);
                    return;
                } else if (needShotcreting()) {
                    receiveMessage(ExcavationControlFeature.State.SHOTCRETING);
                    return;
                } else if (Compare.moreThan((getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength()), 0.0))
                    receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
                else receiveMessage(ControlFeature.State.CLEARED);
            }
        }

        // ROOF BOLTING
        if (feature instanceof RoofBoltingMiningFrontFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                // After bolting, only shotcreting or the drill-or-clear choice remain.
                if (needShotcreting()) {
                    receiveMessage(ExcavationControlFeature.State.SHOTCRETING);
                    return;
                } else if (Compare.moreThan((getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength()), 0.0))
                    receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
                else receiveMessage(ControlFeature.State.CLEARED);
            }
        }

        // SHOTCRETING
        if (feature instanceof ShotcretingStopeFeature) {
            if (state == ActiveMiningFrontFeature.State.INACTIVE) {
                // Shotcreting is the last support step, so it is always followed by drilling or
                // clearing.
                if (Compare.moreThan((getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength()), 0.0))
                    receiveMessage(DrillChargeBlastHaulControlFeature.State.DRILLING);
                else receiveMessage(ControlFeature.State.CLEARED);
            }
        }
    }

    /**
     * True when a whole bolting interval past the bolted offset is exposed. Example: bolted to 6,
     * interval 4, empty end 13. The next boundary is floor(6/4+1)*4=8 and the next bolting offset
     * is 12, and 8≤12 gives true. With bolted 8 and end 9, the boundary 12 exceeds the next offset
     * 8, giving false.
     */
    protected boolean needRoofbolting(){

        if (getFeatureContainer().hasFeature(RoofBoltingExcavationStopeFeature.class)
                && getFeature(RoofBoltingExcavationStopeFeature.class).getBoltsPerSquareMeter() > 0.0){
            double boltedOffset = getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).getBoltedOffset();
            double unboltedLength = getFeatureContainer().getFeature(EmptyStopeFeature.class).getEndOffset() - boltedOffset;
            if(unboltedLength > 0.0){
                double boltingInterval = getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).getBoltingInterval();
                // A zero interval, or the last part with the last-part flag set, skips the
                // interval rule, and any unbolted length then needs bolting.
                if (!(boltingInterval==0)

                && !(Compare.equalTo(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
                        && getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).isDoRoofboltingOnLastPart()))
                    return Compare.lessEqualThan(Math.floor(boltedOffset/boltingInterval + 1.0)* boltingInterval, getNextBoltingOffset());

                else return true;
            }
        }
        // Reached when the bolting feature is missing, the bolt density is not positive, or
        // nothing is unbolted.
        return false;
    }

    /**
     * Rounds the empty end offset down to a multiple of the bolting interval. For example, end 13
     * with interval 4 gives 12, and the 1 m remainder waits for the next round.
     */
    protected double getNextBoltingOffset(){
        double fullLengthToBolt = getFeatureContainer().getFeature(EmptyStopeFeature.class).getEndOffset();
        double boltingInterval = getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).getBoltingInterval();
        // A zero interval would make the division undefined. Like the last part with the flag set,
        // it bolts right up to the full end.
        if (!(boltingInterval==0) && !(Compare.equalTo(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
                && getFeatureContainer().getFeature(RoofBoltingExcavationStopeFeature.class).isDoRoofboltingOnLastPart())) {
            double result = Math.floor(fullLengthToBolt/boltingInterval)* boltingInterval;
            // When the end lies on a multiple but the division rounds just below it, the floor
            // lands one interval short. This check returns the end itself in that case.
            if (Compare.equalTo(result + boltingInterval, fullLengthToBolt))
                return fullLengthToBolt;
            return result;
        }
        else return fullLengthToBolt;
    }

    /**
     * Same rule as needRoofbolting, with the maximum unshotcreted length as the interval. Example:
     * shotcreted to 5, interval 5, end 11. The boundary is floor(5/5+1)*5=10 and the next offset
     * is 10, so 10≤10 gives true.
     */
    protected boolean needShotcreting(){
        if (getFeatureContainer().hasFeature(ShotcretingStopeFeature.class)
                && getFeature(ShotcretingStopeFeature.class).getShotcreteThickness() > 0.0){
            double shotcretedOffset = getFeatureContainer().getFeature(ShotcretingStopeFeature.class).getShotcretedOffset();
            double unshotcretedLength = (getFeatureContainer().getFeature(EmptyStopeFeature.class).getEndOffset()
                    - shotcretedOffset);
            if(unshotcretedLength > 0){
                double shotcretingInterval = getFeatureContainer().getFeature(ShotcretingStopeFeature.class).getMaxUnshotcretedLength();
                if (!(shotcretingInterval == 0) && !(Compare.equalTo(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
                && getFeatureContainer().getFeature(ShotcretingStopeFeature.class).isDoShotcretingOnLastPart()))
                    return Compare.lessEqualThan(Math.floor(shotcretedOffset/shotcretingInterval + 1.0) * shotcretingInterval, getNextShotcretingOffset());
                else return true;
            }
        }
        return false;
    }

    /**
     * Same rounding as getNextBoltingOffset. fullLengthToBolt here holds the empty end offset used
     * for shotcreting.
     */
    protected double getNextShotcretingOffset(){
        double fullLengthToBolt = getFeatureContainer().getFeature(EmptyStopeFeature.class).getEndOffset();
        double shotcretingInterval = getFeatureContainer().getFeature(ShotcretingStopeFeature.class).getMaxUnshotcretedLength();
        if (!(shotcretingInterval == 0)  && !(Compare.equalTo(getFeatureContainer().getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
        && getFeatureContainer().getFeature(ShotcretingStopeFeature.class).isDoShotcretingOnLastPart())) {
            double result = Math.floor(fullLengthToBolt / shotcretingInterval) * shotcretingInterval;
            // Returns the end itself when floor rounding left it one interval short.
            if (Compare.equalTo(result + shotcretingInterval, fullLengthToBolt))
                return fullLengthToBolt;
            return result;
        }
        else return fullLengthToBolt;
    }

    /**
     * Each support enter action recomputes its target offset at entry, so it reflects the empty
     * section after the latest haulage.
     */
    protected void onRoofBoltingStateEntered(Object data){
        getFeatureContainer().doIfFeaturePresent(RoofBoltingExcavationStopeFeature.class, f -> {
            f.activate(getNextBoltingOffset());
        });
    }

    protected void onShotcretingStateEntered(Object data){
        getFeatureContainer().doIfFeaturePresent(ShotcretingStopeFeature.class, f -> {
            f.activate(getNextShotcretingOffset());
        });
    }

    /**
     * Scaling is activated at the current end of the empty section.
     */
    protected void onScalingStateEntered(Object data){
        getFeatureContainer().doIfFeaturePresent(ScalingStopeFeature.class, f -> {
           f.activate(getFeatureContainer().getFeature(EmptyStopeFeature.class).getEndOffset());

        });
    }

    @Override
    protected void onChargingStateEntered(Object data) {
        // The charging feature gets the drilling feature's wells count before the base charging
        // entry runs, so the base handler sees that count.
        getFeatureContainer().getFeature(ChargingStopeFeature.class).setWellsCount(getFeatureContainer().getFeature(DrillingStopeFeature.class).getWellsCount());
        super.onChargingStateEntered(data);
    }

    @Override
    protected void onHaulageStateExited(Object data){
        EmptyMiningFrontFeature emptyFeature = getFeatureContainer().getFeature(EmptyMiningFrontFeature.class);
        double oldHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();
        super.onHaulageStateExited(data);
        double newHauledDistance = emptyFeature.getEndOffset() - emptyFeature.getBeginOffset();
        getFeatureContainer().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getMetersAdvancedCumulative().addStepChange(getMiningFront().time(),
                newHauledDistance - oldHauledDistance));
    }

    /**
     * Only the current state is carried over; everything else in the copy comes from the
     * constructor.
     */
    public IFeature copy() {
        ExcavationControlFeature copy = new ExcavationControlFeature(getMiningFront());
        copy.stateMachine().setCurrentState(this.stateMachine().currentState());
        return copy;
    }

    @Override
    protected void onBlastingStateExited(Object message) {
        BlastMiningFrontFeature blastFeature = getFeatureContainer().getFeature(BlastMiningFrontFeature.class);
        if (getFeatureContainer().hasFeature(HorizontalDrillingStopeFeature.class)) {
            HorizontalDrillingStopeFeature drillingStopeFeature = getFeatureContainer().getFeature(HorizontalDrillingStopeFeature.class);
            ChargingMiningFrontFeature chargingStopeFeature = getFeatureContainer().getFeature(ChargingMiningFrontFeature.class);
            double advancingFraction = drillingStopeFeature.getAdvancingFraction().sample();
            if (advancingFraction > 0.0 && advancingFraction < 1.0) {
                double blastEndOffset = Math.min(blastFeature.getEndOffset(), blastFeature.getBeginOffset() + drillingStopeFeature.getDrillingDepth() * advancingFraction);
                blastFeature.setEndOffset(blastEndOffset);
                drillingStopeFeature.setOffsets(blastEndOffset, blastEndOffset);
                chargingStopeFeature.setOffsets(blastEndOffset, blastEndOffset);
            }
        }
        // Runs after the shortening, so the base exit works with the reduced blast end.
        super.onBlastingStateExited(message);
    }
}
