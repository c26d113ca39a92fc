/*
 * Runs a continuous mining stope as a state machine. It adds ADVANCING, ROOFBOLTING, DELAY and
 * FINISHING to the base control states. Sibling features report their state changes through
 * afterFeatureStateEntered. The next state is chosen from three things: the rock length still
 * left, whether the miner's bunker holds material, and how much roof is unbolted. Entering and
 * leaving ADVANCING hands one section of rock to the mining feature and then extends the empty
 * part over it. A manual shuttle car service takes cars one at a time while the miner is working.
 * FINISHING waits for the miner's bunker to empty before CLEARED.
 */
package com.quanotec.minetwin.underground.simulation.stope;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RoofBoltingMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.StatefulMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.advancement.delay.AdvancementDelayFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWorkStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingContinuousMiningStopeFeature;
import com.quanotec.service.ManualService;
import com.quanotec.service.Service;
import com.quanotec.utils.Compare;

import java.util.function.Consumer;

/**
 * A control feature to handle state transitions of a continuous mining stope
 * according to geometric availability, availability of service units,
 * auxiliary works, advancement delays, and downstream flow status.
 */
public class ContinuousMiningControlFeature extends ControlFeature<Object>
{

	/**
	 * Additional states exclusive to Continuous Mining.
	 */
	public enum State
	{
		/**
		 * These values are registered on top of the base ControlFeature states in
		 * createStateMachine, so both enum types share one Object-typed machine.
		 */
		ADVANCING, ROOFBOLTING, DELAY, FINISHING;
	}

	/**
	 * The arrival handler set in initialize takes the next waiting car only when no car is being
	 * serviced.
	 */
	protected ManualService<Equipment> shuttleCarsService = new ManualService<>();
	/**
	 * This miner is stored on entering FINISHING so the exit can remove the handler from that same
	 * miner's bunker, even if the stope's current miner has changed. It is null outside FINISHING.
	 */
	protected ContinuousMiner finishingContinuousMiner;

	/**
	 * The handler is held in one field so removeEmptyHandler gets the same reference that
	 * addEmptyHandler was given. A newly written lambda would be a different object. It sends
	 * CLEARED once the bunker reports empty.
	 */
	protected Consumer<Bunker<Material>> minerBunkerEmptyHandler = b -> receiveMessage(ControlFeature.State.CLEARED);

	/**
	 * Constructs a new control feature bound to the specified mining front.
	 *
	 * @param miningFront the mining front this control feature will be attached to
	 */
	public ContinuousMiningControlFeature(MiningFront miningFront)
	{
		super(miningFront);
	}

	@Override
	public void initialize()
	{
		// Runs on each car arrival and decides whether the queue may move on.
		shuttleCarsService.addWaitingUnitArrivedHandler((unit, service) -> {

			ContinuousMiningStopeFeature cmsFeature = getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class);

			// Only one car is loaded at a time, and without a current miner there is nothing to
			// load from.
			if (!shuttleCarsService.getServicedUnits().isEmpty()
					|| cmsFeature.getCurrentContinuousMiner() == null) return;

			// Cars are taken only while the stope is producing: in ADVANCING, or in FINISHING
			// while the bunker drains.
			if (currentState() != ContinuousMiningControlFeature.State.ADVANCING
					&& currentState() != ContinuousMiningControlFeature.State.FINISHING)
				return;

			ContinuousMiningFeature cmFeature = cmsFeature.getCurrentContinuousMiner()
					.getFeature(ContinuousMiningFeature.class);

			// The miner's own state is checked too, so a car is not pulled while the miner is in
			// any other state.
			if (cmFeature.currentState() == ContinuousMiningFeature.State.ADVANCING
					|| cmFeature.currentState() == ContinuousMiningFeature.State.BLOCKED
					|| cmFeature.currentState() == ContinuousMiningFeature.State.FINISHING)
				shuttleCarsService.takeNext();
		});

		// If the dependency is not met, the stope parks in UNAVAILABLE. It leaves that state only
		// when afterFeatureStateEntered sees the dependency turn AVAILABLE.
		if (getFeatureContainer().getFeature(DependencyMiningFrontFeature.class)
				.isAvailable())
		{
			applyInitialState();
		}
		else
		{
			receiveMessage(ControlFeature.State.UNAVAILABLE);
		}
	}

	/**
	 * @return the shuttle cars service
	 */
	public Service<Equipment> getShuttleCarsService()
	{
		return shuttleCarsService;
	}

	private void applyInitialState()
	{
		// CLEARED has no outgoing transitions, so a stope already cleared is left as it is.
		if (currentState() != ControlFeature.State.CLEARED)
		{
			receiveMessage(ContinuousMiningControlFeature.State.ADVANCING);
			// The stats feature is told directly, if present, that ADVANCING was entered.
			getMiningFront().doIfFeaturePresent(StatsStopeFeature.class,
					f -> f.afterFeatureStateEntered(this, currentState()));
		}
	}

	@Override
	protected StateMachine<Object> createStateMachine()
	{
		// NONE is the start state. FINISHING can only end in CLEARED, and CLEARED leads nowhere.
		// ADVANCING's exit action commits offsets on every move out of it, including to DELAY or
		// ROOFBOLTING.
		return new StateMachine<Object>(ControlFeature.State.values(), ControlFeature.State.NONE, engine()).addState(
				ContinuousMiningControlFeature.State.ADVANCING).addState(ContinuousMiningControlFeature.State.ROOFBOLTING)
				.addState(ContinuousMiningControlFeature.State.DELAY).addState(ContinuousMiningControlFeature.State.FINISHING)

				.addTransition(ControlFeature.State.NONE, ControlFeature.State.UNAVAILABLE)
				.addTransition(ControlFeature.State.NONE, ContinuousMiningControlFeature.State.ADVANCING)
				.addTransition(ControlFeature.State.NONE, ControlFeature.State.CLEARED)

				.addTransition(ControlFeature.State.UNAVAILABLE, ContinuousMiningControlFeature.State.ADVANCING)
				.addTransition(ControlFeature.State.UNAVAILABLE, ControlFeature.State.CLEARED)

				.addTransition(ContinuousMiningControlFeature.State.ADVANCING, ContinuousMiningControlFeature.State.ROOFBOLTING)
				.addTransition(ContinuousMiningControlFeature.State.ADVANCING, ContinuousMiningControlFeature.State.FINISHING)
				.addTransition(ContinuousMiningControlFeature.State.ADVANCING, ControlFeature.State.CLEARED)
				.addTransition(ContinuousMiningControlFeature.State.ADVANCING, ContinuousMiningControlFeature.State.DELAY)

				.addTransition(ContinuousMiningControlFeature.State.ROOFBOLTING, ContinuousMiningControlFeature.State.ADVANCING)
				.addTransition(ContinuousMiningControlFeature.State.ROOFBOLTING, ContinuousMiningControlFeature.State.FINISHING)
				.addTransition(ContinuousMiningControlFeature.State.ROOFBOLTING, ControlFeature.State.CLEARED)
				.addTransition(ContinuousMiningControlFeature.State.ROOFBOLTING, ContinuousMiningControlFeature.State.DELAY)

				.addTransition(ContinuousMiningControlFeature.State.DELAY, ContinuousMiningControlFeature.State.ADVANCING)
				.addTransition(ContinuousMiningControlFeature.State.DELAY, ContinuousMiningControlFeature.State.ROOFBOLTING)
				.addTransition(ContinuousMiningControlFeature.State.DELAY, ContinuousMiningControlFeature.State.FINISHING)
				.addTransition(ContinuousMiningControlFeature.State.DELAY, ControlFeature.State.CLEARED)

				.addTransition(ContinuousMiningControlFeature.State.FINISHING, ControlFeature.State.CLEARED)

				.addEnterAction(ContinuousMiningControlFeature.State.ADVANCING, this::onAdvancingStateEntered)
				.addEnterAction(ContinuousMiningControlFeature.State.ROOFBOLTING, this::onRoofBoltingStateEntered)
				.addEnterAction(ContinuousMiningControlFeature.State.FINISHING, this::onFinishingStateEntered)
				.addExitAction(ContinuousMiningControlFeature.State.FINISHING, this::onFinishingStateExited)
				.addExitAction(ContinuousMiningControlFeature.State.ADVANCING, this::onAdvancingStateExited)
				.addEnterAction(ControlFeature.State.CLEARED, this::onClearedStateEntered);
	}

	@Override
	public void afterFeatureStateEntered(StatefulMiningFrontFeature<?> feature, Object state)
	{
		// The checks below are separate ifs, not else-if, so one notification is tested against
		// every case.
		if (feature instanceof DependencyMiningFrontFeature)
		{
			if (currentState() == ControlFeature.State.UNAVAILABLE
					&& state == DependencyFeature.State.AVAILABLE)
			{
				applyInitialState();
			}
		}
		if (feature instanceof AdvancementDelayFeature
				&& state == AdvancementDelayFeature.State.STARTED)
		{
			receiveMessage(ContinuousMiningControlFeature.State.DELAY);
		}
		// Auxiliary work has just ended and no more is required, so mining may either resume or
		// close out.
		if (feature instanceof AuxWorkStopeFeature && state == AuxWorkStopeFeature.State.INACTIVE
				&& !getFeatureContainer().getFeature(AuxWorkStopeFeature.class)
				.isAuxWorkRequired())
		{

			// No rock is left, or the length is below zero, and the stope bunker is empty: the
			// stope finishes or clears. Otherwise, for example with 12.5 of rock left, it resumes
			// ADVANCING.
			if (!Compare
					.moreThan(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
					&& getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class).getBunker().isEmpty())
			{
				FlowElement currentFlowElement;

				// The miner's bunker is checked only when the rock length is exactly zero and the
				// miner currently sits on a Bunker element.
				if (Compare
						.equalTo(getFeatureContainer()
						.getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
						&& getFeatureContainer()
						.getFeature(ContinuousMiningStopeFeature.class)
						.getCurrentContinuousMiner() != null

						&& (currentFlowElement = getFeatureContainer()
						.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner()
						.getCurrentFlowElement()) instanceof Bunker)
				{
					Bunker<Material> continuousMinerBunker = (Bunker<Material>) currentFlowElement;

					// Material still in the miner's bunker must drain first, so the stope goes to
					// FINISHING rather than CLEARED.
					if (!continuousMinerBunker.isEmpty())
					{
						receiveMessage(ContinuousMiningControlFeature.State.FINISHING);
					}
					else
					{
						receiveMessage(ControlFeature.State.CLEARED);
					}
				}
				else
				{
					receiveMessage(ControlFeature.State.CLEARED);
				}
			}
			else
			{
				receiveMessage(ContinuousMiningControlFeature.State.ADVANCING);
			}
		}
		// The mining feature went inactive, meaning the section handed over in
		// onAdvancingStateEntered has been mined.
		if (feature instanceof ContinuousMiningStopeFeature
				&& state == ActiveMiningFrontFeature.State.INACTIVE)
		{

			// Offsets are committed by calling the exit handler directly, because the machine may
			// stay in ADVANCING and start the next section below without a transition. The message
			// argument is not read.
			onAdvancingStateExited(new Object());

			FlowElement currentFlowElement;

			if (Compare.equalTo(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
					&& getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner() != null

							&& (currentFlowElement = getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner()
					.getCurrentFlowElement()) instanceof Bunker)
			{
				Bunker<Material> continuousMinerBunker = (Bunker<Material>) currentFlowElement;

				// While the miner's bunker holds material, the stope drains it in FINISHING. With
				// the bunker empty and no rock left, it is cleared.
				if (!continuousMinerBunker.isEmpty())
				{
					receiveMessage(ContinuousMiningControlFeature.State.FINISHING);
				}
				else if (Compare.equalTo(getFeatureContainer()
						.getFeature(RockMiningFrontFeature.class).getLength(), 0.0))
				{
					receiveMessage(ControlFeature.State.CLEARED);
				}
			}
			else if (Compare.equalTo(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class).getLength(), 0.0))
			{
				receiveMessage(ControlFeature.State.CLEARED);
			}
			else
			{
				// Rock remains, so either the roof is bolted first or the next section starts.
				if (getFeatureContainer()
						.hasFeature(RoofBoltingContinuousMiningStopeFeature.class))
				{
					// For example, empty end 30 minus bolted offset 20 gives 10 unbolted. With a
					// maximum of 8 the stope goes to ROOFBOLTING. With 12 it advances another
					// section.
					double unboltedLength = getFeatureContainer()
							.getFeature(EmptyStopeFeature.class).getEndOffset()
							- getFeatureContainer()
							.getFeature(RoofBoltingContinuousMiningStopeFeature.class)
							.getBoltedOffset();

					if (unboltedLength > 0.0
							&& unboltedLength >= getFeatureContainer()
							.getFeature(RoofBoltingContinuousMiningStopeFeature.class)
							.getMaxUnboltedLength())
					{
						receiveMessage(ContinuousMiningControlFeature.State.ROOFBOLTING);
					}
					else
					{
						// The next section starts by calling the enter handler directly, so the
						// state stays ADVANCING with no transition.
						onAdvancingStateEntered(new Object());
					}
				}
				else
				{
					onAdvancingStateEntered(new Object());
				}
			}
		}
		// Roof bolting has finished, so the stope drains, advances or clears.
		if (feature instanceof RoofBoltingMiningFrontFeature
				&& state == ActiveMiningFrontFeature.State.INACTIVE)
		{

			FlowElement currentFlowElement;

			if (Compare.equalTo(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class).getLength(), 0.0)
					&& getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner() != null

							&& (currentFlowElement = getFeatureContainer()
					.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner()
					.getCurrentFlowElement()) instanceof Bunker)
			{
				Bunker<Material> continuousMinerBunker = (Bunker<Material>) currentFlowElement;

				if (!continuousMinerBunker.isEmpty())
				{
					receiveMessage(ContinuousMiningControlFeature.State.FINISHING);
					// Returning here keeps the rock-length test below from replacing FINISHING
					// with CLEARED.
					return;
				}
			}
			if (Compare.moreThan(getFeatureContainer()
					.getFeature(RockMiningFrontFeature.class).getLength(), 0.0))
			{
				receiveMessage(ContinuousMiningControlFeature.State.ADVANCING);
			}
			else
			{
				receiveMessage(ControlFeature.State.CLEARED);
			}

		}

	}

	@SuppressWarnings("unchecked")
	protected void onFinishingStateEntered(Object msg)
	{

		// The miner is remembered for onFinishingStateExited and shares the handler field with it.
		finishingContinuousMiner = (getFeatureContainer()
				.getFeature(ContinuousMiningStopeFeature.class).getCurrentContinuousMiner());

		FlowElement currentFlowElement;

		// If the miner is not on a bunker there is nothing to drain, and the stope clears at once.
		if ((currentFlowElement = finishingContinuousMiner.getCurrentFlowElement()) instanceof Bunker)
		{
			Bunker<Material> continuousMinerBunker = (Bunker<Material>) currentFlowElement;

			continuousMinerBunker.addEmptyHandler(minerBunkerEmptyHandler);
		}
		else
		{
			receiveMessage(ControlFeature.State.CLEARED);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onFinishingStateExited(Object msg)
	{

		FlowElement currentFlowElement;
		// This relies on onFinishingStateEntered having set finishingContinuousMiner.
		if ((currentFlowElement = finishingContinuousMiner.getCurrentFlowElement()) instanceof Bunker)
		{
			Bunker<Material> continuousMinerBunker = (Bunker<Material>) currentFlowElement;

			continuousMinerBunker.removeEmptyHandler(minerBunkerEmptyHandler);
		}
		finishingContinuousMiner = null;
	}

	/**
	 * A handler of entering the ADVANCING state. ADVANCING state is the basic
	 * state for advancing all of the stope's length available.
	 *
	 * @param message the message that was sent to the stope's state machine
	 */
	public void onAdvancingStateEntered(Object message)
	{

		// Without the roof bolting feature the limit is Double.MAX_VALUE, so the Math.min below
		// picks the rock end and one section takes all remaining rock.
		double maxUnboltedLength = getFeatureContainer().calculateIfFeaturePresent(
				RoofBoltingContinuousMiningStopeFeature.class,
				f -> f.getMaxUnboltedLength(), Double.MAX_VALUE);

		RockMiningFrontFeature rockStopeFeature = getFeatureContainer()
				.getFeature(RockMiningFrontFeature.class);

		double beginOffset = rockStopeFeature.getBeginOffset();
		// For example, begin 40, maximum 8 and end 100 give the section 40 to 48. Begin 96 gives
		// 96 to 100, capped by the rock end.
		double endOffset = Math.min(rockStopeFeature.getBeginOffset() + maxUnboltedLength,
				rockStopeFeature.getEndOffset());

		getFeatureContainer()
				.getFeature(ContinuousMiningStopeFeature.class).activate(beginOffset, endOffset,
						rockStopeFeature.getRockMaterialForOffsets(beginOffset, endOffset));

		// The rock begin moves to the section end as soon as the section is handed out, before it
		// is mined. Checks on rock length therefore see zero while the last section is still being
		// worked.
		rockStopeFeature.setBeginOffset(endOffset);
	}

	/**
	 * A handler of exiting the ADVANCING state. ADVANCING state is the basic
	 * state for advancing all of the stope's length available.
	 *
	 * @param message the message that was sent to the stope's state machine
	 */
	public void onAdvancingStateExited(Object message)
	{

		RockMiningFrontFeature rockFeature = getFeatureContainer()
				.getFeature(RockMiningFrontFeature.class);

		ContinuousMiningStopeFeature continuousMiningStopeFeature = getFeatureContainer()
				.getFeature(ContinuousMiningStopeFeature.class);

		// The empty part is extended to the rock begin, which is the end of the section just
		// handed out.
		getFeatureContainer().getFeature(EmptyMiningFrontFeature.class)
				.setEndOffset(rockFeature.getBeginOffset());

		// The mining feature's begin is moved to its end, so its span collapses to zero until the
		// next activate.
		continuousMiningStopeFeature.setBeginOffset(continuousMiningStopeFeature.getEndOffset());
	}

	/**
	 * A handler of entering the ROOFBOLTING state if roofbolting is required
	 * for the stope. Activates roof bolting up to the current end offset of
	 * the empty part of the stope.
	 *
	 * @param message the message that was sent to the stope's state machine
	 */
	protected void onRoofBoltingStateEntered(Object message)
	{

		// Bolting runs up to the end of the empty part. This does nothing if the stope has no roof
		// bolting feature.
		getFeatureContainer().doIfFeaturePresent(RoofBoltingContinuousMiningStopeFeature.class,
				f -> f.activate(
						getFeatureContainer().getFeature(EmptyStopeFeature.class)
								.getEndOffset()));
	}

	/**
	 * A handler for auxiliary work; currently does nothing.
	 *
	 * @param message the message that was sent to the stope's state machine
	 */
	protected void onAuxWorkStateEntered(Object message)
	{
	}

	/**
	 * Marks all rock as mined, disposes the continuous mining feature and
	 * switches to CLEARED state.
	 */
	public void setCleared()
	{

		// Moving the rock begin to its end leaves no rock. The empty part then extends to that
		// point.
		getFeature(RockStopeFeature.class)
				.setBeginOffset(getFeature(RockStopeFeature.class).getEndOffset());
		getFeature(EmptyStopeFeature.class)
				.setEndOffset(getFeature(RockStopeFeature.class).getBeginOffset());
		// The feature is disposed before CLEARED is sent. The CLEARED enter action then still
		// reads this feature's offsets.
		getFeature(ContinuousMiningStopeFeature.class).dispose();

		receiveMessage(ControlFeature.State.CLEARED);
	}

	@Override
	protected void onClearedStateEntered(Object message)
	{

		EmptyStopeFeature emptyFeature = getFeatureContainer()
				.getFeature(EmptyStopeFeature.class);

		// The mining feature's span collapses to its end, and the empty part is extended to that
		// point, so all handed-out rock counts as empty.
		getFeatureContainer()
				.getFeature(ContinuousMiningStopeFeature.class).setBeginOffset(
						getFeature(ContinuousMiningStopeFeature.class)
								.getEndOffset());

		emptyFeature.setEndOffset(
				getFeature(ContinuousMiningStopeFeature.class).getBeginOffset());
	}

	@Override
	public IFeature copy()
	{
		// Only the current state is carried over. The copy gets a new shuttle car service, no
		// finishing miner, and no handler registered on any bunker.
		ContinuousMiningControlFeature copy = new ContinuousMiningControlFeature(getMiningFront());
		copy.stateMachine().setCurrentState(stateMachine().currentState());
		return copy;
	}
}
