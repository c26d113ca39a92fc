/*
 * Models a crusher as a single valve between an input bunker container and an output container,
 * with the valve rate capped at the max performance. The constructor links the input's outbound
 * element to the valve. The valve then goes either onto the start of a conveyor or directly to the
 * output's flow element. The constructor then installs the features that drive the crusher:
 * control, crushing state, idling, shifts, stoppage kinds, costs and stats. stop and run switch
 * the valve between zero and max performance. Every rate hook listens on that same valve, so the
 * in-rate and out-rate are one value. The crusher holds no material: capacity, length, speed and
 * heights are zero, and stock queries return new empty accumulators.
 */
package com.quanotec.minetwin.core.crusher;

import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.Valve;
import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialTransporterEquipment;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.utils.container.Accumulator;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class Crusher extends MaterialTransporterEquipment implements ILocatableObject, Source, Destination {

    protected double z;
    protected Valve<Material> valve;
    /**
     * Serves both as the valve's cap while running and as the value reported by getPerformance.
     */
    protected double maxPerformace;
    protected Model model;
    protected SingleBunkerMaterialContainer inputContainer;
    protected SingleFlowElementMaterialContainer outputContainer;
    /**
     * The accumulator most recently passed on by any accumulator handler. It is shared by all of
     * them, so it holds whichever handler fired last.
     */
    protected Accumulator<Material> lastRate;
    protected TextLabel textLabel;

    public Crusher(Model model,
                   String name,
                   Point point,
                   double z,
                   SingleBunkerMaterialContainer inputContainer,
                   SingleFlowElementMaterialContainer outputContainer,
                   double maxPerformace,
                   double availability,
                   TextLabel textLabel) {
        super(model.engine(), name, EquipmentType.CRUSHER, point);

        this.model = model;
        this.textLabel = textLabel;
        this.z = z;

        this.maxPerformace = maxPerformace;
        this.inputContainer = inputContainer;
        this.outputContainer = outputContainer;
        // The valve is the crusher's only flow element; every rate query, rate hook and stop/run
        // call acts on it.
        this.valve = new Valve<>(model.getFlowEnvironment(), maxPerformace);

        inputContainer.getOutboundFlowElement().connectToElement(valve);
        // A conveyor output receives the valve at relative offset 0.0, the start of its internal
        // flow; any other container is linked directly.
        if (outputContainer instanceof Conveyor) {
            Conveyor conveyor = (Conveyor) outputContainer;
            conveyor.getInternalConveyor().connectInputFlowWithRelativeOffset(valve, 0.0);
        } else {
            valve.connectToElement(outputContainer.getFlowElement());
        }

        addFeature(new IdlingFeature(this, false));
        // CrusherControlFeature looks up the crushing, idling, shifts and stoppage features on
        // this equipment, so they must all be installed here.
        addFeature(new CrusherControlFeature(this), true);
        addFeature(new CrusheringFeature(this, outputContainer), true);
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer(), false));
        // The crusher never moves, so each stoppage feature reports a null stoppage position
        // instead of a place on the road graph.
        addFeature(new UnscheduledPeriodFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new FailureFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new ScheduledDowntimeFeature(this, availability, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });

        addFeature(new MaintenanceFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });

        // All four cost rates are zero, so the crusher adds no cost through this feature.
        addFeature(new CostsFeature(this, 0.0, 0.0, 0.0, 0.0));
        addFeature(new CrusherStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }

    public void stop() {
        valve.setMaxRate(0.0);
    }

    public void run() {
        valve.setMaxRate(maxPerformace);
    }

    public TextLabel getTextLabel() {
        return textLabel;
    }

    @Override
    public void addInRateChangedHandler(Consumer<Double> rateConsumer) {
        // In-rate and out-rate are both read from the same valve rate, since the valve passes on
        // what it receives.
        valve.addFlowRateChangedHandler(v -> rateConsumer.accept(v.getRate()));
    }

    @Override
    public void addOutRateChangedHandler(Consumer<Double> rateConsumer) {
        valve.addFlowRateChangedHandler(v -> rateConsumer.accept(v.getRate()));
    }

    public void addAccumulatorRateChangedHandler(Consumer<Accumulator<Material>> rateConsumer) {
        AtomicReference<Accumulator<Material>> handlerLastRate = new AtomicReference<>();
        valve.addFlowRateChangedHandler(v -> {
            // The valve's inflow descriptor is multiplied by the current rate before being
            // compared with this handler's last value.
            Accumulator<Material> accumulator = v.getInflowRateDescriptor();
            accumulator.multiply(v.getRate());
            // The consumer hears only a changed value. Each handler keeps its own last value,
            // which starts null, so the first notification passes.
            if (!accumulator.equals(handlerLastRate.get())) {
                handlerLastRate.set(accumulator);
                lastRate = accumulator;
                rateConsumer.accept(accumulator);
            }
        });
    }

    public void addFlowRateChangedHandler(Consumer<FlowElement<Material>> handler) {
        valve.addFlowRateChangedHandler(v -> handler.accept(v));
    }


    public double getMaxPerformace() {
        return maxPerformace;
    }

    public SingleBunkerMaterialContainer getInputContainer() {
        return inputContainer;
    }

    public double getCurrentRate() {
        return valve.getRate();
    }


    public Model getModel() {
        return model;
    }

    @Override
    public Point getPoint() {
        return this.basePoint();
    }

    @Override
    public FlowElement<Material> getFlowElement() {
        return valve;
    }

    @Override
    public FlowElement<Material> getOutboundFlowElement() {
        return getFlowElement();
    }

    @Override
    public double getCapacity() {
        // A valve holds no material, so the crusher reports zero capacity.
        return 0.0;
    }

    @Override
    public double getPerformance() {
        return maxPerformace;
    }


    @Override
    public double getZ() {
        return z;
    }

    @Override
    public double getLength() {
        return 0.0;
    }

    @Override
    public double getMaxSpeed() {
        return 0.0;
    }

    @Override
    public Set<MineArea> getMineAreasClosure() {
        return Set.of();
    }

    public SingleFlowElementMaterialContainer getOutputContainer() {
        return outputContainer;
    }

    @Override
    public double getAscentHeight() {
        return 0.0;
    }

    @Override
    public double getDescentHeight() {
        return 0.0;
    }

    @Override
    public Accumulator<Material> getStocks() {
        // Returns a fresh empty accumulator on each call, so a caller's changes never carry over
        // to the next call.
        return new Accumulator<>();
    }

    @Override
    public Accumulator<Material> getAnimationContentsDescriptor() {
        return new Accumulator<>();
    }

    @Override
    public Accumulator<Material> getInitialStock() {
        return new Accumulator<>();
    }
}
