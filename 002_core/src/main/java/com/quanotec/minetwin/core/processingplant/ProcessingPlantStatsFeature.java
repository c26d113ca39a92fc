/*
 * Feeds a processing plant's material flow into the model's flow graph and turns the plant's
 * operating states into statistics slots. The constructor registers a handler on the plant's
 * accumulator rate. On each rate change the handler records that rate as an inbound leg, from the
 * input container to the plant. It also records it as an outbound leg, from the plant to the
 * container that wraps its output flow element, but skips the outbound leg when that container is
 * a Conveyor. getFlowDest finds that container. tryAcceptSlotAfterFeatureEnteredState opens
 * waiting, working or blocked slots as the plant's feature changes state and leaves other features
 * to the parent class.
 */
package com.quanotec.minetwin.core.processingplant;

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
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;

import java.util.List;
import java.util.function.Function;

public class ProcessingPlantStatsFeature extends InstantMaterialTransporterStatsFeature<ProcessingPlant> {

    public ProcessingPlantStatsFeature(ProcessingPlant processingPlant, boolean storeDetailedSlots, Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(processingPlant, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);

        // Two separate equipment objects keep the inbound and outbound legs apart in the flow
        // graph. Both are created once per feature and reused by every later rate change.
        DirectLoadingEquipment directLoadingEquipmentIn = new DirectLoadingEquipment(processingPlant.engine());
        DirectLoadingEquipment directLoadingEquipmentOut = new DirectLoadingEquipment(processingPlant.engine());

        processingPlant.addAccumulatorRateChangedHandler(rate -> {
            // Each entry is stamped with the current time(), so the graph sees the new rate from
            // that moment on. Both entries of the inbound leg use the same equipment object, which
            // pairs them as one leg.
            processingPlant.getModel().getFlowGraph().addInFlowRate((Source) processingPlant.getInputContainer(), directLoadingEquipmentIn, rate, time());
            processingPlant.getModel().getFlowGraph().addOutFlowRate(processingPlant, directLoadingEquipmentIn, rate, time());

            // The destination is looked up again on every rate change rather than cached, so it
            // follows the containers the model holds at that moment. The lookup throws if nothing
            // matches.
            Destination dest = getFlowDest(processingPlant.getOutputContainer().getFlowElement(), processingPlant.getModel().getSingleFlowElementMaterialContainers());
            // flows into conveyors are not recorded here
            if (!(dest instanceof Conveyor)) {
                processingPlant.getModel().getFlowGraph().addInFlowRate(processingPlant, directLoadingEquipmentOut, rate, time());
                processingPlant.getModel().getFlowGraph().addOutFlowRate(dest, directLoadingEquipmentOut, rate, time());
            }
        });
    }

    /**
     * Scans the containers for the first one that is a Destination and wraps destElement. A bunker
     * container matches when its flow element equals the bunker. A model Conveyor matches when its
     * internal conveyor equals the engine conveyor. Other element kinds never match, and when
     * nothing matches orElseThrow raises NoSuchElementException.
     */
    protected Destination getFlowDest(FlowElement<Material> destElement, List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers) {
        return (Destination) singleFlowElementMaterialContainers.stream().filter(
                flowElement -> {
                    if (flowElement instanceof Destination) {
                        if (destElement instanceof Bunker && (flowElement instanceof SingleBunkerMaterialContainer)) {
                            Bunker<Material> bunker = (Bunker<Material>) destElement;
                            SingleBunkerMaterialContainer materialContainer = (SingleBunkerMaterialContainer) flowElement;
                            if (materialContainer.getFlowElement().equals(bunker)) {
                                return true;
                            }
                        }
                        if (destElement instanceof com.quanotec.discreterate.Conveyor && (flowElement instanceof Conveyor)) {
                            com.quanotec.discreterate.Conveyor<Material> conveyor = (com.quanotec.discreterate.Conveyor<Material>) destElement;
                            Conveyor modelConveyor = (Conveyor) flowElement;
                            if (modelConveyor.getInternalConveyor().equals(conveyor)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
        ).findFirst().orElseThrow();
    }

    /**
     * Only WAITING, WORKING and BLOCKED open slots; other states of ProcessingPlantFeature add
     * nothing and are not passed to the parent. The check on the current interval stops a repeated
     * entry into the same state from splitting one interval. For example, WORKING, WORKING,
     * BLOCKED gives one working slot followed by one blocked slot.
     */
    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof ProcessingPlantFeature) {
            if (state == ProcessingPlantFeature.State.WAITING) {
                if (!(slotsStatistics.currentInterval() instanceof ProcessingPlantWaitingStatsSlot)) {
                    slotsStatistics.accept(new ProcessingPlantWaitingStatsSlot(equipment()));
                }
            } else if (state == ProcessingPlantFeature.State.WORKING) {
                if (!(slotsStatistics.currentInterval() instanceof ProcessingPlantWorkingStatsSlot)) {
                    slotsStatistics.accept(new ProcessingPlantWorkingStatsSlot(equipment()));
                }
            } else if (state == ProcessingPlantFeature.State.BLOCKED) {
                if (!(slotsStatistics.currentInterval() instanceof ProcessingPlantBlockedStatsSlot)) {
                    slotsStatistics.accept(new ProcessingPlantBlockedStatsSlot(equipment()));
                }
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

}
