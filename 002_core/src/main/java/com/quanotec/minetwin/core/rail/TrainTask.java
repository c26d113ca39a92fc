/*
 * A haulage task for one train over lists of rail sources and destinations, holding the
 * destination currently in use. The task counts as blocked when its base check fails, when no
 * suitable source is found, or when no destination accepts the leading ore type with room for a
 * full train. Suitable sources start from the non-empty source with the highest relative stock
 * that no train is already expected at. More sources of the same dominant ore type are added while
 * the train's remaining capacity stays positive. Rate-change handlers are attached to all source
 * and destination bunkers and kept in lists, so that setCompleted can detach them.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.tasks.EquipmentTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class TrainTask extends EquipmentTask<MineTrain> {
    protected List<RailSource> sources;
    protected List<RailDestination> destinations;
    protected RailDestination currentDestination;
    protected List<Consumer<Bunker<Material>>> sourcesInRateChangedHandlers = new ArrayList<>();
    protected List<Consumer<Bunker<Material>>> destinationsOutRateChangedHandlers = new ArrayList<>();

    public TrainTask(int id, double beginTime, double endTime, double maxWorkAmount, MineTrain train, List<RailSource> sources, List<RailDestination> destinations) {
        super(id, beginTime, endTime, maxWorkAmount, train);
        this.sources = sources;
        this.destinations = destinations;
    }

    public List<RailSource> getSources() {
        return sources;
    }

    public List<RailDestination> getDestinations() {
        return destinations;
    }

    public void setCurrentDestination(RailDestination currentDestination) {
        this.currentDestination = currentDestination;
    }

    public RailDestination getCurrentDestination() {
        return currentDestination;
    }

    public void addSourcesInRateChangedHandlers(Consumer<Bunker<Material>> sourcesInRateChangedHandler) {
        // The handler is kept so that setCompleted can detach it from every source bunker. Sources
        // added to the list later do not receive it.
        sourcesInRateChangedHandlers.add(sourcesInRateChangedHandler);
        sources.forEach(s -> s.getBunker().addInRateChangedHandler(sourcesInRateChangedHandler));
    }

    public void addDestinationsOutRateChangedHandlers(Consumer<Bunker<Material>> destinationsOutRateChangedHandler) {
        destinationsOutRateChangedHandlers.add(destinationsOutRateChangedHandler);
        destinations.forEach(s -> s.getInboundBunker().addOutRateChangedHandler(destinationsOutRateChangedHandler));
    }

    public List<Consumer<Bunker<Material>>> getSourcesInRateChangedHandlers() {
        return sourcesInRateChangedHandlers;
    }

    public List<Consumer<Bunker<Material>>> getDestinationsOutRateChangedHandlers() {
        return destinationsOutRateChangedHandlers;
    }

    @Override
    public GeometricGraphPosition<?, ?> workPosition() {
        // The first destination's inbound position is used. getFirst throws when the destination
        // list is empty.
        return destinations.getFirst().getInboundRailPosition();
    }

    @Override
    public boolean checkBlocked() {
        if (super.checkBlocked()
                || getSuitableSources().isEmpty()
                || !hasSuitableDestination())
            return true;
        else return false;
    }

    @Override
    public void setCompleted() {
        super.setCompleted();
        // Every stored handler is removed from every bunker, including handler and bunker pairs
        // that were never linked.
        sources.forEach(s -> sourcesInRateChangedHandlers
                .forEach(handler -> s.getBunker().removeInRateChangedHandler(handler)));
        destinations.forEach(s -> destinationsOutRateChangedHandlers
                .forEach(handler -> s.getInboundBunker().removeOutRateChangedHandler(handler)));
    }

    public OreType getDominatingOreType() {
        var suitableSources = getSuitableSources();
        if (!suitableSources.isEmpty())
            return Material.getDominatingOreType(getSuitableSources().getFirst().getBunker().getContentsDescriptor());
        return null;
    }

    public boolean hasSuitableDestination() {
        var suitableSources = getSuitableSources();
        var oreType = getDominatingOreType();
        // With no suitable source, the ore type is null and the method returns false.
        if (suitableSources != null
                && oreType != null) {
            // Room is required for a full train. For example, a bunker of capacity 1000 holding
            // 700 has 300 free, which fits 6 cars of 50 but not 7.
            var trainMaxCapacity = equipment().getRailCarCapacity() * equipment().getCarsCount();
            return getDestinations().stream()
                    .anyMatch(d -> d.getOreTypes().contains(oreType)
                            && (d.getInboundBunker().getCapacity()
                            - d.getInboundBunker().getContentsAmount()) >= trainMaxCapacity);
        } else
            return false;
    }

    public List<RailSource> getSuitableSources() {
        // Empty sources, and sources a train is already expected at, are excluded. Among the rest,
        // the highest relative stock wins.
        var pivotSource = getSources().stream().filter(s -> !s.isEmpty())
                .filter(s -> !equipment().getFeature(TrainFeature.class).getEnvironment().isSourceExpectingTrain(s))
                .max(Comparator.comparingDouble(s -> s.getRelativeStock()))
                .orElse(null);
        if (pivotSource == null) return Collections.emptyList();

        // Add further sources of the same ore type while the train still has free capacity
        var capacity = new AtomicReference<>(equipment().getBunker().getCapacity() - pivotSource.getBunker().getContentsAmount());
        var otherSources =
                getSources().stream().filter(s -> !s.isEmpty())
                        .filter(s -> s != pivotSource)
                        .filter(s -> !equipment().getFeature(TrainFeature.class).getEnvironment().isSourceExpectingTrain(s))
                        .filter(s -> Material.getDominatingOreType(s.getBunker().getContentsDescriptor())
                                == Material.getDominatingOreType(pivotSource.getBunker().getContentsDescriptor()))
                        .sorted(Comparator.comparingDouble(RailSource::getRelativeStock).reversed())
                        .takeWhile(s -> capacity.getAndSet(capacity.get() - s.getBunker().getContentsAmount()) > 0)
                        .toList();
        // The pivot and the extra sources are joined with Combinatorics.union.
        return Combinatorics.union(List.of(pivotSource), otherSources);
    }
}
