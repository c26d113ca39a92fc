/*
 * Models a processing plant as a single valve placed between an input bunker container and an
 * output container. The input container's outbound flow element feeds the valve, and the valve
 * feeds either the output conveyor or the output container's flow element. stop() and run() switch
 * the valve's max rate between zero and maxPerformace. The control and processing features use
 * these calls to drive throughput. Every rate handler registers on that one valve, so inflow and
 * outflow rates are the same value. The plant holds no material of its own: its capacity, length,
 * speed and heights are zero, and its stock queries return new empty accumulators.
 */
package com.quanotec.minetwin.core.processingplant;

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

public class ProcessingPlant extends MaterialTransporterEquipment
        implements ILocatableObject, Source, Destination {
    /**
     * Elevation returned by getZ; kept separately from the two-dimensional point passed to the
     * superclass.
     */
    protected double z;
    /**
     * The only flow element the plant owns; it serves as both the inbound and the outbound
     * element.
     */
    protected Valve<Material> valve;
    /**
     * The max rate that run() restores; getPerformance also reports it.
     */
    protected double maxPerformace;
    protected Model model;
    protected SingleBunkerMaterialContainer inputContainer;
    protected SingleFlowElementMaterialContainer outputContainer;
    /**
     * The last scaled accumulator reported by any handler added through
     * addAccumulatorRateChangedHandler; null until one of them fires.
     */
    protected Accumulator<Material> lastRate;
    protected TextLabel textLabel;



    public ProcessingPlant(Model model, String name, Point point, double z, SingleBunkerMaterialContainer inputContainer,
                           SingleFlowElementMaterialContainer outputContainer, double maxPerformace, double availability,
                           TextLabel textLabel) {
        super(model.engine(), name, EquipmentType.PROCESSING_PLANT, point);
        this.model = model;
        this.textLabel = textLabel;
        this.z = z;
        this.maxPerformace = maxPerformace;
        this.inputContainer = inputContainer;
        this.outputContainer = outputContainer;
        // Created with maxPerformace, the same value run() later sets as its max rate.
        valve = new Valve<>(model.getFlowEnvironment(), maxPerformace);

        inputContainer.getOutboundFlowElement().connectToElement(valve);

        // A conveyor output is fed through its internal conveyor at relative offset 0, not by a
        // direct element connection.
        if (outputContainer instanceof Conveyor conveyor) {
            conveyor.getInternalConveyor().connectInputFlowWithRelativeOffset(valve, 0);
        } else {
            valve.connectToElement(outputContainer.getFlowElement());
        }

        //Idling
        addFeature(new IdlingFeature(this, false));
        //Productive activities
        addFeature(new ProcessingPlantControlFeature(this), true);
        addFeature(new ProcessingPlantFeature(this, outputContainer), true);
        //Non-productive activities
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer(), false));
        // Each stoppage feature is subclassed only so that it returns null as the road-graph
        // stoppage position.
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
        // The availability argument goes only to the scheduled downtime feature.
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
        //Other
        addFeature(new CostsFeature(this, 0, 0, 0, 0));
        // Passes the slot-type getters as method references, so the stats feature reads them
        // whenever it calls them.
        addFeature(new ProcessingPlantStatsFeature(this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
    }



    /**
     * A zero max rate halts flow through the plant while leaving its connections in place.
     */
    public void stop() {
        valve.setMaxRate(0);
    }



    public void run() {
        valve.setMaxRate(maxPerformace);
    }



    @Override
    public void addInRateChangedHandler(Consumer<Double> rateConsumer) {
        // The in-rate and out-rate handlers both read the same valve rate.
        valve.addFlowRateChangedHandler(v -> rateConsumer.accept(v.getRate()));
    }



    @Override
    public void addOutRateChangedHandler(Consumer<Double> rateConsumer) {
        valve.addFlowRateChangedHandler(v -> rateConsumer.accept(v.getRate()));
    }



    public TextLabel getTextLabel() {
        return textLabel;
    }



    /**
     * Scales the inflow descriptor by the current rate and notifies only when the result differs
     * from the last one this handler was notified of.
     */
    public void addAccumulatorRateChangedHandler(Consumer<Accumulator<Material>> rateConsumer) {
        // Each registered consumer keeps its own last value, while the shared lastRate field holds
        // whichever handler reported last.
        AtomicReference<Accumulator<Material>> handlerLastRate = new AtomicReference<>();
        valve.addFlowRateChangedHandler(v -> {
            Accumulator<Material> accumulator = v.getInflowRateDescriptor();
            // The descriptor is scaled in place. For example, an entry of 0.5 with a rate of 200
            // reaches the consumer as 100.
            accumulator.multiply(v.getRate());
            // The first change always notifies, because the reference starts empty and a non-null
            // accumulator never equals null.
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



    /**
     * The valve's actual rate; the control feature compares it with zero to tell waiting from
     * working.
     */
    public double getCurrentRate() {
        return valve.getRate();
    }



    public Model getModel() {
        return model;
    }



    @Override
    public Point getPoint() {
        return basePoint();
    }



    @Override
    public FlowElement<Material> getFlowElement() {
        return valve;
    }



    @Override
    public FlowElement<Material> getOutboundFlowElement() {
        // Downstream elements connect to the same valve that receives inflow.
        return getFlowElement();
    }



    @Override
    public double getCapacity() {
        // The plant stores no material, so capacity, length and speed are all reported as zero.
        return 0;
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
        return 0;
    }



    @Override
    public double getMaxSpeed() {
        return 0;
    }



    @Override
    public Set<MineArea> getMineAreasClosure() {
        // An empty immutable set.
        return Set.of();
    }



    public SingleFlowElementMaterialContainer getOutputContainer() {
        return outputContainer;
    }



    @Override
    public double getAscentHeight() {
        return 0;
    }



    @Override
    public double getDescentHeight() {
        return 0;
    }



    @Override
    public Accumulator<Material> getStocks() {
        // Each call returns a new empty accumulator, so changes a caller makes are not kept by the
        // plant.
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
