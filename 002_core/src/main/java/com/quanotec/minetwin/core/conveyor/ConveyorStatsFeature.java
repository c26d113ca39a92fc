/*
 * Collects statistics for one conveyor: it writes material flow rates into the model's flow graph
 * and turns conveying and blockage state changes into statistics slots. On every inflow change it
 * resolves the upstream Source of the connection through splits, bunkers, and crusher or
 * processing plant valves. It then adds the per-material rate to the flow graph, also as outflow
 * when the source is another conveyor. Outflow changes are recorded against a downstream
 * Destination only when the conveyor has no output buffer bunker. Entering waiting or working
 * opens a matching slot, blockage replaces a running slot, and unblocking reopens a copy of the
 * slot that blockage interrupted.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Split;
import com.quanotec.discreterate.Valve;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.conveyor.connections.ConveyorInputConnectionDescriptor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.features.LongMaterialTransporterStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.List;
import java.util.function.Function;

public class ConveyorStatsFeature extends LongMaterialTransporterStatsFeature<Conveyor> {

    public ConveyorStatsFeature(Conveyor conveyor,
                                boolean storeDetailedSlots,
                                Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
                                Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(conveyor, storeDetailedSlots, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Handlers are added after super.initialize(), and the container is cast to Conveyor, so
        // this feature must be attached to one.
        addRateChangeHandlers((Conveyor) container());
    }

    protected void addRateChangeHandlers(Conveyor conveyor) {
        conveyor.addInflowRateChangedHandler((conv, conn) -> {
            Source source = getFlowSource(conn.getPrevElement(),
                    conveyor.getModel().getSingleFlowElementMaterialContainers(),
                    b -> conveyor.getModel().getConveyorConnections(b));

            // The per-material rate is the connection's proportions scaled by its total rate; for
            // example, proportions 0.6 and 0.4 at rate 50 give 30 and 20.
            Accumulator<Material> rate = conn.getFlowProportions().getMultiplied(conn.getRate());
            conveyor.model.getFlowGraph().addInFlowRate(source, conveyor, rate, time());

            // A conveyor-to-conveyor transfer is recorded from both ends, as this conveyor's
            // inflow and as the previous conveyor's outflow, with the same rate and time.
            if (source instanceof Conveyor) {
                Conveyor previousConveyor = (Conveyor) source;
                conveyor.model.getFlowGraph().addOutFlowRate(conveyor, previousConveyor, rate, time());
            }
        });

        // With an output buffer bunker, outflow changes of this conveyor are not written to the
        // flow graph by this feature.
        if (conveyor.getOutputBufferBunker() == null) {
            conveyor.addOutflowRateChangedHandler((conv, conn) -> {
                List<Pair<Destination, Accumulator<Material>>> destsToTRates = getFlowDestsAndRates(conn.getNextElement(),
                        conveyor.getModel().getSingleFlowElementMaterialContainers(),
                        b -> conveyor.getModel().getConveyorConnections(b),
                        conn.getFlowProportions().getMultiplied(conn.getRate()));

                // getFlowDestsAndRates returns one pair, so this loop adds a single outflow entry
                // carrying the full connection rate.
                for (var destToRate : destsToTRates) {
                    conveyor.model.getFlowGraph().addOutFlowRate(destToRate.first, conveyor, destToRate.second, time());
                }
            });
        }
    }

    /**
     * The resolution order is: a split is walked through its first inflow connection only; a
     * bunker with conveyor connections yields the first connection's connected input; a valve
     * yields the crusher or processing plant owning it. Failing these, the model containers are
     * scanned, and null is returned when nothing matches. Example: a conveyor fed by a split whose
     * first inflow comes from a crusher's valve recurses into the valve and returns that crusher.
     */
    protected Source getFlowSource(FlowElement<Material> sourceElement,
                                   List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers,
                                   Function<Bunker<Material>, List<ConveyorInputConnectionDescriptor>> getConveyorConnections) {

        if (sourceElement instanceof Split<Material> split) {
            return getFlowSource(split.getInflowConnections().getFirst().getPrevElement(),
                    singleFlowElementMaterialContainers,
                    getConveyorConnections);
        }

        if (sourceElement instanceof Bunker<Material> bunker) {
            List<ConveyorInputConnectionDescriptor> convConnections = getConveyorConnections.apply(bunker);
            if (convConnections != null && !convConnections.isEmpty()) {
                return convConnections.getFirst().getConnectedInput();
            }
        }

        if (sourceElement instanceof Valve) {
            Source crusher = singleFlowElementMaterialContainers
                    .stream()
                    .filter(e -> (e instanceof Crusher c && c.getFlowElement().equals(sourceElement)) ||
                            (e instanceof ProcessingPlant pp && pp.getFlowElement().equals(sourceElement)))
                    .map(Source.class::cast)
                    .findFirst()
                    .orElse(null);

            if (crusher != null) {
                return crusher;
            }
        }

        // The fallback scan covers only containers that are Sources: one whose single bunker is
        // this bunker, a conveyor listed as connected input of this bunker, or, for a valve with
        // inflow, the source found by recursing upstream of the valve.
        return (Source) singleFlowElementMaterialContainers
                .stream()
                .filter(flowElement -> {
                    if (flowElement instanceof Source) {
                        if (sourceElement instanceof Bunker<Material> bunker) {
                            if (flowElement instanceof SingleBunkerMaterialContainer materialContainer &&
                                    materialContainer.getFlowElement().equals(bunker)) {
                                return true;
                            }
                            if (flowElement instanceof Conveyor modelConveyor
                                    && modelConveyor.getModel().getConveyorConnections(bunker).stream().anyMatch(c -> c.getConnectedInput().equals(modelConveyor))) {
                                return true;
                            }
                        } else if (sourceElement instanceof Valve<Material> valve && valve.inflowConnectionExists()) {
                            // The upstream recursion runs again for each candidate container until
                            // one matches.
                            return flowElement.equals(getFlowSource(valve.getInflowConnections().getFirst().getPrevElement(),
                                    singleFlowElementMaterialContainers,
                                    getConveyorConnections));
                        }
                    }
                    return false;
                })
                .findFirst()
                .orElse(null);

    }

    /**
     * Finds the Destination fed by the given element and pairs it with the whole outflow rate, so
     * the result always holds exactly one pair. Only bunker elements can match: a container whose
     * single bunker is that bunker, or a conveyor that some connection of the bunker names as its
     * conveyor. Any other element gives a null destination.
     */
    protected List<Pair<Destination, Accumulator<Material>>> getFlowDestsAndRates(FlowElement<Material> destElement,
                                                                                  List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers,
                                                                                  Function<Bunker<Material>, List<ConveyorInputConnectionDescriptor>> getConveyorConnections,
                                                                                  Accumulator<Material> outflowRate
    ) {
        return List.of(Pair.of((Destination) singleFlowElementMaterialContainers
                        .stream()
                        .filter(flowElement -> {
                            if (flowElement instanceof Destination) {
                                if (destElement instanceof Bunker<Material> bunker) {
                                    if (flowElement instanceof SingleBunkerMaterialContainer materialContainer &&
                                            materialContainer.getFlowElement().equals(bunker)) {
                                        return true;
                                    }
                                    if (flowElement instanceof Conveyor modelConveyor
                                            && modelConveyor.getModel().getConveyorConnections(bunker).stream().anyMatch(c -> c.getConveyor().equals(modelConveyor))) {
                                        return true;
                                    }
                                }
                            }
                            return false;
                        })
                        .findFirst()
                        .orElse(null),
                outflowRate
        ));
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // Only WAITING and WORKING of the conveying feature open slots here; other conveying
        // states open no slot in this method.
        if (feature instanceof ConveyingFeature) {
            if (state == ConveyingFeature.State.WAITING) {
                slotsStatistics.accept(new ConveyorWaitingStatsSlot(equipment()));
            } else if (state == ConveyingFeature.State.WORKING) {
                slotsStatistics.accept(new ConveyorWorkingStatsSlot(equipment()));
            }
        } else if (feature instanceof ConveyorBlockageFeature) {
            // A blocked slot is opened only while the current slot is waiting or working, so a
            // blockage during any other slot leaves that slot running.
            if (state == ConveyorBlockageFeature.State.BLOCKED &&
                    (slotsStatistics.currentInterval() instanceof ConveyorWaitingStatsSlot ||
                            slotsStatistics.currentInterval() instanceof ConveyorWorkingStatsSlot)) {
                slotsStatistics.accept(new ConveyorBlockedStatsSlot(equipment()));
            } else if (state == ConveyorBlockageFeature.State.NONE &&
                    slotsStatistics.currentInterval() instanceof ConveyorBlockedStatsSlot) {
                // Reopens the slot that blockage interrupted by copying the second-to-last
                // interval, the one before the current blocked slot. Example: intervals ending
                // Working, Blocked give a fresh Working slot. The copy is cast to
                // ExtendableStatsSlot before being accepted.
                slotsStatistics.accept((ExtendableStatsSlot) slotsStatistics.intervals().get(slotsStatistics.intervals().size() - 2).copy());
            }
        }
        // The superclass is notified for every feature and state, including those handled above.
        super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
    }
}
