/*
 * Books the crusher's flow into the model's flow graph and turns crusher states into statistics
 * slots. Each time the crusher's accumulator rate changes, the same rate is added as flow from the
 * input container into the crusher. It is also added as flow from the crusher to its output
 * destination, unless that destination is a conveyor. The destination is found by matching the
 * output container's flow element against the model's single-flow-element containers. Entries into
 * CrusheringFeature states open waiting, working or blocked slots. States of any other feature are
 * handled by the superclass.
 */
package com.quanotec.minetwin.core.crusher;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.features.InstantMaterialTransporterStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.DirectLoadingEquipment;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;

import java.util.List;
import java.util.function.Function;

public class CrusherStatsFeature extends InstantMaterialTransporterStatsFeature<Crusher> {

	public CrusherStatsFeature(Crusher crusher, boolean storeDetailedSlots,
			Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
			Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(crusher, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);

		//Two flow graph fixtures for control of: 1) incoming flow rate (and outgoing flow rate as well); 2) outgoing flow rate.
		DirectLoadingEquipment directLoadingEquipmentIn = new DirectLoadingEquipment(crusher.engine());
		// Both fixtures are created once and captured by the handler, so every later rate change
		// is booked against the same two links. The inbound link and the outbound link stay
		// distinct.
		DirectLoadingEquipment directLoadingEquipmentOut = new DirectLoadingEquipment(crusher.engine());
		// Runs on every accumulator rate change and stamps each booking with the current
		// simulation time. The same rate goes in on both sides of the crusher, so its booked input
		// and output stay equal.
		crusher.addAccumulatorRateChangedHandler((rate) -> {
			crusher.getModel().getFlowGraph().addInFlowRate(
					(Source) crusher.getInputContainer(),
					directLoadingEquipmentIn, rate, time());
			crusher.getModel().getFlowGraph().addOutFlowRate(
					crusher,
					directLoadingEquipmentIn, rate, time());

			// The destination is looked up again on every rate change rather than cached at
			// construction.
			SingleFlowElementMaterialContainer outputContainer = crusher.getOutputContainer();
			FlowElement<Material> outputElement = outputContainer.getFlowElement();
			List<SingleFlowElementMaterialContainer> results = crusher.getModel().getSingleFlowElementMaterialContainers();

			// getFlowDest throws NoSuchElementException when no container matches, and that
			// exception leaves this handler.
			Destination dest = getFlowDest(outputElement, results);
			// Only a conveyor destination skips the outgoing pair of bookings; a bunker
			// destination gets them.
			if (!(dest instanceof Conveyor)) { // in case if unloading crusher to conveyor rate is already counted
				crusher.getModel().getFlowGraph().addInFlowRate(
						crusher,
						directLoadingEquipmentOut, rate, time());
				crusher.getModel().getFlowGraph().addOutFlowRate(
						dest,
						directLoadingEquipmentOut, rate, time());
			}
		});

	}

	/**
	 * Returns the first container that implements Destination and wraps the given element. A
	 * Bunker matches a SingleBunkerMaterialContainer whose flow element equals it. An engine
	 * conveyor matches a model Conveyor whose internal conveyor equals it. Elements of any other
	 * type never match, and orElseThrow raises NoSuchElementException when nothing matches.
	 */
	protected Destination getFlowDest(FlowElement<Material> destElement,
			List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers) {
		return (Destination) singleFlowElementMaterialContainers.stream()
				.filter(flowElement -> {
					// Containers that are not Destinations are rejected whatever element they
					// wrap.
					if (flowElement instanceof Destination) {
						if (destElement instanceof Bunker && flowElement instanceof SingleBunkerMaterialContainer) {
							SingleBunkerMaterialContainer materialContainer = (SingleBunkerMaterialContainer) flowElement;
							Bunker<Material> bunker = (Bunker<Material>) destElement;
							if (materialContainer.getFlowElement().equals(bunker)){
								return true;
							}
						}
						// The fully qualified name separates the engine conveyor from the model
						// Conveyor imported above.
						if (destElement instanceof com.quanotec.discreterate.Conveyor) {
							if (flowElement instanceof Conveyor){
								Conveyor modelConveyor = (Conveyor) flowElement;
								com.quanotec.discreterate.Conveyor<Material> conveyor = (com.quanotec.discreterate.Conveyor<Material>) destElement;
								if (modelConveyor.getInternalConveyor().equals(conveyor)){
									return true;
								}
							}
						}
					}
					return false;
				})
				.findFirst().orElseThrow();
	}


	/**
	 * A new slot opens only when the current interval is of a different kind. If WORKING is
	 * entered twice in a row, the second entry adds nothing. Entering NONE opens no slot here and
	 * is not passed to the superclass either.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
		if (feature instanceof CrusheringFeature) {
			if (state == CrusheringFeature.State.WAITING) {
				if (!(slotsStatistics.currentInterval() instanceof CrusherWaitingStatsSlot)) {
					slotsStatistics.accept(new CrusherWaitingStatsSlot(equipment()));
				}
			} else if (state == CrusheringFeature.State.WORKING) {
				if (!(slotsStatistics.currentInterval() instanceof CrusherWorkingStatsSlot)) {
					slotsStatistics.accept(new CrusherWorkingStatsSlot(equipment()));
				}
			} else if (state == CrusheringFeature.State.BLOCKED) {
				if (!(slotsStatistics.currentInterval() instanceof CrusherBlockedStatsSlot)) {
					slotsStatistics.accept(new CrusherBlockedStatsSlot(equipment()));
				}
			}

		} else {
			super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
		}
	}

}
