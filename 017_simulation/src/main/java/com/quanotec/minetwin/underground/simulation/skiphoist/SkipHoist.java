/*
 * Models a skip hoist that moves material between a loading container and a dumping container. The
 * constructor builds its behaviour from features: idling, four stoppage kinds, control, costs,
 * assignment, statistics, and a hoisting feature for one skip or two skips chosen by `singleSkip`.
 * Material never sits in the hoist's own flow element. Stock, rate and cumulative queries sum the
 * internal bunkers returned by the hoisting feature. Length, speed and height figures come from
 * the point and z coordinates of the containers that feature has connected at each end.
 */
package com.quanotec.minetwin.underground.simulation.skiphoist;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.List;
import java.util.function.Consumer;

public class SkipHoist extends MaterialTransporterEquipment implements ILocatableObject {

    private boolean isSingleSkip;
    /**
     * Elevation reported by `getZ`, kept apart from the two-dimensional base point.
     */
    private double z;
    /**
     * Also passed to the hoisting feature as its hoisting-and-lowering time. `getMaxSpeed` divides
     * by it.
     */
    private double cycleTime;
    protected TextLabel textLabel;

    public SkipHoist(String name, double availability, Model model, Point basePoint, List<MineArea> operatingAreas,
            double skipCapacity, double cycleTime, double loadingAndDumpingTime, boolean singleSkip, double z,
            TextLabel textLabel) {

        super(model.engine(), name, EquipmentType.SKIP_HOIST, basePoint);

        this.isSingleSkip = singleSkip;
        this.z = z;
        this.textLabel = textLabel;
        this.cycleTime = cycleTime;
        addFeature(new IdlingFeature(this));
        // An unscheduled event whose begin time compares equal to 0 is handled at once through
        // `onEventInternal` instead of being scheduled. Every other begin time goes through normal
        // scheduling.
        addFeature(new UnscheduledPeriodFeature(this, true) {
            // The four stoppage features here return a null stoppage position.
            public GeometricGraphPosition<UndergroundMineNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }

            @Override
            protected void scheduleEvent(UnscheduledEvent newEvent, double beginTime) {
                if (Compare.equalTo(beginTime, 0)) {
                    super.onEventInternal(newEvent);
                } else {
                    super.scheduleEvent(newEvent, beginTime);
                }
            }

        });
        addFeature(new FailureFeature(this, true) {
            public GeometricGraphPosition<UndergroundMineNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }

        });
        addFeature(new ScheduledDowntimeFeature(this, availability, true) {
            public GeometricGraphPosition<UndergroundMineNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }

        });
        addFeature(new MaintenanceFeature(this, true) {
            public GeometricGraphPosition<UndergroundMineNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }

        });
        addFeature(new SkipHoistControlFeature(this), true);
        addFeature(new CostsFeature(this, 0, 0, 0, 0));
        addFeature(new AssignmentFeature(this, null, operatingAreas));
        // Exactly one hoisting feature is added. Every later query that looks up
        // `AbstractSkipHoistingFeature` reads whichever one was added here.
        if (singleSkip) {
            addFeature(new SkipHoistingOneSkipFeature(this, model.getFlowEnvironment(), skipCapacity, cycleTime,
                    loadingAndDumpingTime), true);
        } else {
            addFeature(new SkipHoistingTwoSkipsFeature(this, model.getFlowEnvironment(), skipCapacity, cycleTime,
                    loadingAndDumpingTime), true);
        }

        addFeature(new SkipHoistStatsFeature(this, model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType,
                model.getFlowGraph()));
    }

    /**
     * Uses the bunkers' animation contents, unlike `getStocks`, which reads their actual contents.
     * With two skips, the loading and unloading bunkers are combined. Without either hoisting
     * feature, the result is an empty accumulator.
     */
    public Accumulator<Material> getContentsDescriptor() {
        if (hasFeature(SkipHoistingTwoSkipsFeature.class)) {
            var result = new Accumulator<Material>();
            result.add(getFeature(SkipHoistingTwoSkipsFeature.class).getLoadingBunker()
                    .getAnimationContentsDescriptor());
            result.add(getFeature(SkipHoistingTwoSkipsFeature.class).getUnloadingBunker()
                    .getAnimationContentsDescriptor());
            return result;
        } else if (hasFeature(SkipHoistingOneSkipFeature.class)) {
            return getFeature(SkipHoistingOneSkipFeature.class).getBunker()
                    .getAnimationContentsDescriptor();
        } else {
            return new Accumulator<Material>();
        }
    }

    /**
     * The same choice as `getContentsDescriptor`, applied to animation amounts. It returns 0 if
     * neither hoisting feature is present.
     */
    public double getContentsAmount() {
        if (hasFeature(SkipHoistingTwoSkipsFeature.class)) {
            return getFeature(SkipHoistingTwoSkipsFeature.class).getLoadingBunker()
                    .getAnimationContentsAmount()
                    +
                    getFeature(SkipHoistingTwoSkipsFeature.class).getUnloadingBunker()
                            .getAnimationContentsAmount();
        } else if (hasFeature(SkipHoistingOneSkipFeature.class)) {
            return getFeature(SkipHoistingOneSkipFeature.class).getBunker()
                    .getAnimationContentsAmount();
        } else {
            return 0;
        }
    }

    public TextLabel getTextLabel() {
        return textLabel;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition() {
        return getFeature(AssignmentFeature.class).getBasePosition();
    }

    public List<Bunker<Material>> getInternalBunkers() {
        return getFeature(AbstractSkipHoistingFeature.class).getInternalBunkers();
    }

    /**
     * The hoist has no single flow element. Both flow-element getters always throw, so callers
     * must work with `getInternalBunkers` instead.
     */
    @Override
    public FlowElement<Material> getFlowElement() {
        throw new RuntimeException("Go to getInternalBunkers");
    }

    public FlowElement<Material> getOutboundFlowElement() {
        throw new RuntimeException("Go to getInternalBunkers");
    }

    public double getCapacity() {
        return getFeature(AbstractSkipHoistingFeature.class).getSkipCapacity();
    }

    /**
     * The handler is registered on each internal bunker and receives that bunker's own rate, not
     * the hoist's total. With two skips it may be called once for each bunker.
     */
    public void addInRateChangedHandler(Consumer<Double> rateConsumer) {
        getInternalBunkers().forEach(b -> b.addInRateChangedHandler(b2 -> rateConsumer.accept(b2.getInflowRate())));
    }

    public void addOutRateChangedHandler(Consumer<Double> rateConsumer) {
        getInternalBunkers().forEach(b -> b.addOutRateChangedHandler(b2 -> rateConsumer.accept(b2.getOutflowRate())));
    }

    /**
     * Material moved per full cycle divided by cycle time: `capacity * skips / (2 * hoisting + 2 *
     * loadingAndDumping)`. Example: capacity 10, two skips, hoisting 60 and loading 15 give 20 /
     * 150 ≈ 0.133. The division goes through `Utils.zidz`.
     */
    public double getPerformance() {
        return Utils.zidz(getCapacity() * getSkipsCount(),
                getFeature(AbstractSkipHoistingFeature.class).getHoistingAndLoweringTime() * 2
                        + getFeature(AbstractSkipHoistingFeature.class).getLoadingAndDumpingTime() * 2);
    }

    /**
     * The stock and rate methods from here down sum over every internal bunker, so a two-skip
     * hoist reports both skips together.
     */
    public Accumulator<Material> getStocks() {
        var stock = new Accumulator<Material>();
        getInternalBunkers().forEach(b -> stock.add(b.getContentsDescriptor()));
        return stock;
    }

    public double getStock() {
        return getInternalBunkers().stream().mapToDouble(b -> b.getContentsAmount()).sum();
    }

    public double getInRate() {
        return getInternalBunkers().stream().mapToDouble(b -> b.getInflowRate()).sum();
    }

    public double getOutRate() {
        return getInternalBunkers().stream().mapToDouble(b -> b.getOutflowRate()).sum();
    }

    public Accumulator<Material> getCumulativeInStocks() {
        var stock = new Accumulator<Material>();
        getInternalBunkers().forEach(b -> stock.add(b.getTotalInflowDescriptor()));
        return stock;
    }

    public Accumulator<Material> getCumulativeOutStocks() {
        var stock = new Accumulator<Material>();
        getInternalBunkers().forEach(b -> stock.add(b.getTotalOutflowDescriptor()));
        return stock;
    }

    public double getCumulativeInStock() {
        return getInternalBunkers().stream().mapToDouble(b -> b.getTotalInflowAmount()).sum();
    }

    public double getCumulativeOutStock() {
        return getInternalBunkers().stream().mapToDouble(b -> b.getTotalOutflowAmount()).sum();
    }

    public boolean isSingleSkip() {
        return isSingleSkip;
    }

    /**
     * Capacity of one skip over one loading-or-dumping step, for example 10 / 15 ≈ 0.667, again
     * through `Utils.zidz`.
     */
    public double getLoadingAndDumpingPerformance() {
        return Utils.zidz(getCapacity(), getFeature(AbstractSkipHoistingFeature.class).getLoadingAndDumpingTime());
    }

    /**
     * Returned as a double so it can multiply capacity directly in `getPerformance`.
     */
    public double getSkipsCount() {
        return isSingleSkip() ? 1 : 2;
    }

    @Override
    public Point getPoint() {
        return this.basePoint();
    }

    @Override
    public double getZ() {
        return this.z;
    }

    /**
     * Straight-line three-dimensional distance between the two ends. Example: source point (0,0)
     * at z 0 and destination (3,4) at z 12 give sqrt(9 + 16 + 144) = 13. If either end has no
     * coordinate, the result is 0.
     */
    public double getLength() {

        Pair<Pair<Point, Double>, Pair<Point, Double>> sourceDestCoordinates = getSourceDestCoordinates();

        Pair<Point, Double> sourceCoordinate = sourceDestCoordinates.first;
        Pair<Point, Double> destCoordinate = sourceDestCoordinates.second;

        if ((sourceCoordinate != null) && (destCoordinate != null)) {
            return Math.sqrt(Math.pow(sourceCoordinate.first.getX() - destCoordinate.first.getX(), 2)
                    + Math.pow(sourceCoordinate.first.getY() - destCoordinate.first.getY(), 2)
                    + Math.pow(sourceCoordinate.second - destCoordinate.second, 2));
        }

        return 0.0;
    }

    /**
     * Each end is resolved in order. An `ILocatableObject` gives its own point and z. Otherwise a
     * `TransportationSource` (loading end) or `TransportationDestination` (dumping end) gives the
     * point and z of its outbound or inbound graph node. Any other object, including null, leaves
     * that coordinate null.
     */
    public Pair<Pair<Point, Double>, Pair<Point, Double>> getSourceDestCoordinates() {

        SingleBunkerMaterialContainer loadingConnectedObject = getFeature(AbstractSkipHoistingFeature.class)
                .getLoadingConnectedObject();
        SingleBunkerMaterialContainer dumpingConnectedObject = getFeature(AbstractSkipHoistingFeature.class)
                .getDumpingConnectedObject();

        Pair<Point, Double> sourceCoordinate = null;
        Pair<Point, Double> destCoordinate = null;

        if (loadingConnectedObject instanceof ILocatableObject) {
            var lo = (ILocatableObject) loadingConnectedObject;
            sourceCoordinate = Pair.of(lo.getPoint(), lo.getZ());
        } else if (loadingConnectedObject instanceof TransportationSource) {
            var ts = (TransportationSource) loadingConnectedObject;
            sourceCoordinate = Pair.of(ts.getOutboundPosition().getNode().getValue().getPoint(),
                    ts.getOutboundPosition().getNode().getValue().getZ());
        }

        if (dumpingConnectedObject instanceof ILocatableObject) {
            var lo = (ILocatableObject) dumpingConnectedObject;
            destCoordinate = Pair.of(lo.getPoint(), lo.getZ());
        } else if (dumpingConnectedObject instanceof TransportationDestination) {
            var ts = (TransportationDestination) dumpingConnectedObject;
            destCoordinate = Pair.of(ts.getInboundPosition().getNode().getValue().getPoint(),
                    ts.getInboundPosition().getNode().getValue().getZ());
        }

        return Pair.of(sourceCoordinate, destCoordinate);
    }

    /**
     * Path length covered in one `cycleTime`. For example, a length of 13 with a cycle time of 26
     * gives 0.5.
     */
    public double getMaxSpeed() {
        double length = getLength();
        return length / cycleTime;
    }

    /**
     * Counts only upward travel from source to destination. Example: source z -500 and destination
     * z 0 give 500. The reverse case gives 0, and so does a missing coordinate at either end.
     */
    public double getAscentHeight() {

        Pair<Pair<Point, Double>, Pair<Point, Double>> sourceDestCoordinates = getSourceDestCoordinates();

        Pair<Point, Double> sourceCoordinate = sourceDestCoordinates.first;
        Pair<Point, Double> destCoordinate = sourceDestCoordinates.second;

        if ((sourceCoordinate != null) && (destCoordinate != null)) {
            return destCoordinate.second > sourceCoordinate.second ? destCoordinate.second - sourceCoordinate.second : 0;
        }

        return 0.0;
    }

    /**
     * The mirror of `getAscentHeight`. Example: source z 0 and destination z -500 give 500. Upward
     * travel gives 0.
     */
    public double getDescentHeight() {

        Pair<Pair<Point, Double>, Pair<Point, Double>> sourceDestCoordinates = getSourceDestCoordinates();

        Pair<Point, Double> sourceCoordinate = sourceDestCoordinates.first;
        Pair<Point, Double> destCoordinate = sourceDestCoordinates.second;

        if ((sourceCoordinate != null) && (destCoordinate != null)) {
            return sourceCoordinate.second > destCoordinate.second ? sourceCoordinate.second - destCoordinate.second : 0;
        }

        return 0.0;
    }

}
