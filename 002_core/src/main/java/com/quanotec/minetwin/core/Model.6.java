package com.quanotec.minetwin.core;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.FlowRateDistributionPolicy;
import com.quanotec.discreterate.Split;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.ConveyorReversionRecord;
import com.quanotec.minetwin.core.conveyor.connections.ConveyorInputConnectionDescriptor;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.utils.random.Distributions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.RandomGeneratorFactory;

public abstract class Model extends com.quanotec.engine.Model {

    protected Graph<ConveyorNode, ConveyorGraphArc> conveyorsGraph;
    protected FlowEnvironment<Material> flowEnvironment;
    protected Map<Bunker<Material>, List<ConveyorInputConnectionDescriptor>> connectionBunkersToConveyorConnections = new HashMap<>();
    protected List<Conveyor> conveyors = new ArrayList<>();

    protected List<Equipment> equipmentUnits = new ArrayList<>();
    protected List<SingleFlowElementMaterialContainer> singleFlowElementMaterialContainers = new ArrayList<>();


    /**
     * Fixed seed, so runs repeat exactly. All distributions and nextDouble draws share this
     * generator, so changing the order of initialization or any random flag shifts every later
     * draw.
     */
    protected RandomGenerator randomGenerator = RandomGeneratorFactory.createRandomGenerator(new Random(0));


    protected void initializeFailures(Equipment equipment, List<FailureSet> dmFailureSets) {
        for (FailureSet dmFailureSet : dmFailureSets) {
            dmFailureSet.getFailureSetRecords().forEach(dmFailureSetRecord -> {
                RealDistribution timeBetweenFailuresDistribution = Distributions.withRandomGenerator(dmFailureSetRecord.getTimeBetweenFailures(), randomGenerator);
                RealDistribution repairDurationDistribution = Distributions.withRandomGenerator(dmFailureSetRecord.getRepairDuration(), randomGenerator);
                // The second argument is a uniform fraction in [0,1) only when the record asks for
                // a random time after the last failure, otherwise 1.0. A missing begin date means
                // 0.0. A missing end date falls back to the scenario end date.
                Failure failure = new Failure(dmFailureSetRecord.getDescription(), dmFailureSetRecord.isGenerateRandomTimeAfterLastFailure() ? randomGenerator.nextDouble() : 1.0, timeBetweenFailuresDistribution, repairDurationDistribution, dmFailureSetRecord.getRepairCost(), dmFailureSetRecord.getPriority(), dmFailureSetRecord.getBeginDate() == null ? 0.0 : dateToTime(dmFailureSetRecord.getBeginDate()), dateToTime(dmFailureSetRecord.getEndDate() == null ? dmFailureSet.getScenario().getEndDate() : dmFailureSetRecord.getEndDate()));
                equipment.doIfFeaturePresent(FailureFeature.class, f -> f.addFailure(failure));
            });
        }
    }

    protected void initializeUnscheduledEvents(Equipment equipment, EquipmentUnit euDM, double scenarioEndTime) {
        // The commissioning period is added only when its time is not negative. It starts at 0.0
        // and lasts until commissioning.
        if (euDM.getCommissioningDate() != null && engine().dateToTime(euDM.getCommissioningDate()) >= 0.0) {
            equipment.doIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.addUnscheduledPeriod(new UnscheduledPeriod(Stoppage.Type.BEFORE_COMMISSIONING, engine().dateToTime(euDM.getCommissioningDate()), euDM.getCommissioningCost(), Integer.MAX_VALUE), 0.0));
        }
        if (euDM.getDecommissioningDate() != null) {
            // The period starts at the decommissioning time, clamped at 0.0, and runs to scenario
            // end. Example: end 1000, decommissioning at 800, so it starts at 800 and lasts 200.
            equipment.doIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.addUnscheduledPeriod(new UnscheduledPeriod(Stoppage.Type.AFTER_DECOMMISSIONING, scenarioEndTime - engine().dateToTime(euDM.getDecommissioningDate()), euDM.getDecommissioningCost(), Integer.MAX_VALUE), Math.max(0.0, engine().dateToTime(euDM.getDecommissioningDate()))));
        }

    }

    /**
     * Records whose basis is none of TIME, DISTANCE or WORKING_TIME are ignored.
     */
    protected void initializeMaintenances(Equipment equipment, List<MaintenanceRun> maintenanceRuns, List<MaintenanceSet> dmMaintenanceSets) {
        for (MaintenanceSet dmMaintenanceSet : dmMaintenanceSets) {
            dmMaintenanceSet.getMaintenanceSetRecords().forEach(dmMaintenanceSetRecord -> {
                if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.TIME) {
                    // The commissioning offset is read from UnscheduledPeriodFeature, so the
                    // before-commissioning period must already be registered. Otherwise the offset
                    // is 0.0.
                    double commissioningTime = equipment.calculateIfFeaturePresent(
                            UnscheduledPeriodFeature.class,
                            f -> f.getBeforeCommissioningEvent() == null ? 0.0 : f.getBeforeCommissioningEvent().getUnscheduledPeriod().getDuration(),
                            0.0);
                    double initialMaintenanceTime = commissioningTime;
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        // Random phase: the first run falls at a uniform fraction of one interval
                        // after commissioning.
                        initialMaintenanceTime += dmMaintenanceSetRecord.getInterval() * hour() * randomGenerator.nextDouble();
                    } else {
                        // Otherwise the first run waits for the rest of the interval after the
                        // recorded TIME runs, clamped at zero. Example: interval 500 h and runs of
                        // 200 h and 150 h give 150 h after commissioning; runs totalling 600 h
                        // give commissioning time itself.
                        initialMaintenanceTime += Double.max(
                                0.0,
                                dmMaintenanceSetRecord.getInterval() * hour() - maintenanceRuns.stream()
                                        .filter(mr -> mr.getBasis() == MaintenanceBasis.TIME)
                                        .mapToDouble(mr -> mr.getRun() * hour()).sum()
                        );
                    }

                    TimeBasedMaintenance timeBasedMaintenance = new TimeBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            initialMaintenanceTime,
                            dmMaintenanceSetRecord.getInterval() * hour(),
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );

                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(timeBasedMaintenance));
                } else if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.DISTANCE) {
                    // Distance interval and distance runs use the same factor of 1000, so they
                    // stay comparable.
                    TraveledDistanceBasedMaintenance traveledDistanceBasedMaintenance = new TraveledDistanceBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            dmMaintenanceSetRecord.getInterval() * 1000,
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        traveledDistanceBasedMaintenance.addMaintenanceRun(dmMaintenanceSetRecord.getInterval() * 1000 * randomGenerator.nextDouble());
                    } else {
                        // Unlike the TIME basis, recorded runs are added one by one rather than
                        // summed into an offset.
                        maintenanceRuns.stream()
                                .filter(mr -> mr.getBasis() == MaintenanceBasis.DISTANCE)
                                .forEach(mr -> traveledDistanceBasedMaintenance.addMaintenanceRun(mr.getRun() * 1000));
                    }
                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(traveledDistanceBasedMaintenance));
                } else if (dmMaintenanceSetRecord.getBasis() == MaintenanceBasis.WORKING_TIME) {
                    WorkingHoursBasedMaintenance workBasedMaintenance = new WorkingHoursBasedMaintenance(
                            dmMaintenanceSetRecord.getDescription(),
                            dmMaintenanceSetRecord.getInterval() * hour(),
                            dmMaintenanceSetRecord.getDuration() * hour(),
                            dmMaintenanceSetRecord.getMaintenanceCost(),
                            dmMaintenanceSetRecord.getPriority()
                    );
                    if (dmMaintenanceSetRecord.isGenerateRandomRuns()) {
                        workBasedMaintenance.addMaintenanceRun(dmMaintenanceSetRecord.getInterval() * hour() * randomGenerator.nextDouble());
                    } else {
                        maintenanceRuns.stream()
                                .filter(mr -> mr.getBasis() == MaintenanceBasis.WORKING_TIME)
                                .forEach(mr -> workBasedMaintenance.addMaintenanceRun(mr.getRun() * hour()));
                    }
                    equipment.doIfFeaturePresent(MaintenanceFeature.class, f -> f.addMaintenance(workBasedMaintenance));
                }
            });
        }
    }

    protected void initializeConveyorGraph(List<MineArc> dmMineArcs, Mapping mapping) {
        // An AtomicInteger serves as a mutable counter inside the lambdas.
        AtomicInteger nodesCouter = new AtomicInteger();
        Map<MineNode, Graph.Node> railNodesMapping = new HashMap<>();
        dmMineArcs.stream()
                .filter(a -> a.getType() == ArcType.CONVEYOR)
                .forEach(dmMineArc -> {
                    // computeIfAbsent gives one graph node per MineNode shared by several arcs.
                    // Nodes are numbered in order of first appearance.
                    Graph.Node sourceNode = railNodesMapping.computeIfAbsent(dmMineArc.getSourceNode(), n -> conveyorsGraph.addNode(createConveyorNode(dmMineArc.getSourceNode(), nodesCouter.getAndIncrement())));
                    Graph.Node destNode = railNodesMapping.computeIfAbsent(dmMineArc.getDestNode(), n -> conveyorsGraph.addNode(createConveyorNode(dmMineArc.getDestNode(), nodesCouter.getAndIncrement())));
                    mapping.conveyorNodesMap.put(dmMineArc.getSourceNode(), (ConveyorNode) sourceNode.getValue());
                    mapping.conveyorNodesMap.put(dmMineArc.getDestNode(), (ConveyorNode) destNode.getValue());
                    Polyline forwardPolyline = createPolyline(dmMineArc);
                    // A custom length, when set, replaces the geometric polyline length.
                    ConveyorGraphArc conveyorGraphArc = new ConveyorGraphArc(forwardPolyline, true, dmMineArc.getSourceNode().getZ(), dmMineArc.getDestNode().getZ(), dmMineArc.isSetCustomLength() ? dmMineArc.getCustomLength() : forwardPolyline.getLength());
                    // Only the forward arc is stored, so a conveyor path built from mapping always
                    // follows source-to-destination order.
                    mapping.conveyorArcsMapping.put(dmMineArc, conveyorGraphArc);
                    if (!dmMineArc.isBidirectional()) {
                        conveyorsGraph.addArc(conveyorGraphArc, (ConveyorNode) sourceNode.getValue(), (ConveyorNode) destNode.getValue());
                    } else {
                        ConveyorGraphArc backwardConveyorGraphArc = new ConveyorGraphArc(forwardPolyline.getReversed(), true, dmMineArc.getDestNode().getZ(), dmMineArc.getSourceNode().getZ(), forwardPolyline.getLength());
                        conveyorsGraph.addArc(conveyorGraphArc, (ConveyorNode) sourceNode.getValue(), (ConveyorNode) destNode.getValue());
                        conveyorsGraph.addArc(backwardConveyorGraphArc, (ConveyorNode) destNode.getValue(), (ConveyorNode) sourceNode.getValue());
                        // Each arc of a bidirectional pair points to the other as its reverse.
                        conveyorGraphArc.setReverseArc(backwardConveyorGraphArc);
                        backwardConveyorGraphArc.setReverseArc(conveyorGraphArc);
                    }
                });
    }

    /**
     * Two passes: every non-empty conveyor must be in conveyorsMap before any connection is built,
     * because connecting looks up target conveyors there. Conveyors without arcs are skipped in
     * both passes.
     */
    protected void initializeConveyors(List<com.quanotec.minetwin.datamodel.Conveyor> dmConveyors, Mapping mapping) {
        dmConveyors.forEach(dmConveyor -> {
            if (dmConveyor.getMineArcs().isEmpty()) return;
            GeometricGraphPath<ConveyorNode, ConveyorGraphArc> path = new GeometricGraphPath<>();
            dmConveyor.getMineArcs().stream().forEach(dmMineArc -> path.appendArc(conveyorsGraph.getArc(mapping.conveyorArcsMapping.get(dmMineArc))));
            EngineEventContainer<ConveyorReversionRecord> scheduleRecordsEventContainer = new EngineEventContainer<>(engine());
            if (dmConveyor.isReversible()) {
                // Reversion records are scheduled only for reversible conveyors.
                dmConveyor.getReversionRecords().forEach(dmReversionRecord -> scheduleRecordsEventContainer.addEvent(new ConveyorReversionRecord(dmReversionRecord.getDuration() * hour()), dmReversionRecord.getSchedule().createTimeSeries(this)));
            }
            // Start and end heights come from the first arc's source node and the last arc's
            // destination node.
            Conveyor conveyor = new Conveyor(this, dmConveyor.getIdentifier(), path, dmConveyor.isReversible(), dmConveyor.getPerformance() / hour(), 1,dmConveyor.getSpeed() / (second() * mToPx()), dmConveyor.getMineArcs().get(0).getSourceNode().getZ(), dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode().getZ(), scheduleRecordsEventContainer);
            conveyors.add(conveyor);
            equipmentUnits.add(conveyor);
            mapping.conveyorsMap.put(dmConveyor, conveyor);
            singleFlowElementMaterialContainers.add(conveyor);
            // Only source nodes are registered to this conveyor. The last arc's destination node
            // is not.
            for (MineArc mineArc : dmConveyor.getMineArcs()) {
                mapping.materialFlowContainerMap.put(mineArc.getSourceNode(), conveyor);
            }
            // Maintenances run after the other initializers because time-based ones read the
            // commissioning period.
            initializeOffSchedulePeriods(conveyor, dmConveyor.getOffschedulePeriodSets(), dmConveyor.getUnavailabilityRecords());
            initializeFailures(conveyor, dmConveyor.getFailureSets());
            initializeMaintenances(conveyor, dmConveyor.getMaintenanceRuns(), dmConveyor.getMaintenanceSets());
        });

        for (com.quanotec.minetwin.datamodel.Conveyor dmConveyor : dmConveyors) {
            if (dmConveyor.getMineArcs().isEmpty()) continue;
            connectConveyorToOtherConveyors(dmConveyor, dmConveyors, mapping, false);
            if (dmConveyor.isReversible()) {
                connectConveyorToOtherConveyors(dmConveyor, dmConveyors, mapping, true);
            }
        }
    }

    protected void connectConveyorToOtherConveyors(com.quanotec.minetwin.datamodel.Conveyor dmConveyor, List<com.quanotec.minetwin.datamodel.Conveyor> dmConveyors, Mapping mapping, boolean resersed) {
        Conveyor conveyor = mapping.conveyorsMap.get(dmConveyor);
        ArrayList<com.quanotec.minetwin.datamodel.Conveyor> dmOutputConveyors = new ArrayList<>();
        // The discharge node is the last arc's destination, or the first arc's source when
        // reversed.
        MineNode destNode = resersed ? dmConveyor.getMineArcs().get(0).getSourceNode() : dmConveyor.getMineArcs().get(dmConveyor.getMineArcs().size() - 1).getDestNode();
        Point connectionPoint = mapping.mineNodesMap.get(destNode).getPoint();
        for (com.quanotec.minetwin.datamodel.Conveyor dmTargetConveyor : dmConveyors) {
            if (dmTargetConveyor == dmConveyor) continue;
            // A target counts as an output when one of its arcs starts at the discharge node,
            // whether at its start or partway along it.
            Set<MineNode> conveyorNodes = dmTargetConveyor.getMineArcs().stream().map(ma -> ma.getSourceNode()).distinct().collect(Collectors.toSet());
            if(conveyorNodes.contains(destNode)) {
                dmOutputConveyors.add(dmTargetConveyor);
            }
        }
        // With no output conveyor, no bunker is created and no output connection is set.
        if (!dmOutputConveyors.isEmpty()) {
            //При необходимости создаём Bunker, к которому подключаются все output-соединения
            Bunker<Material> connectionBunker = new Bunker<>(flowEnvironment, "Conveyor input connection [" + connectionPoint + "]", Double.MAX_VALUE, dmConveyor.getOutputBunkerCapacity(), Double.MAX_VALUE);
            // A single output connects straight to the bunker. Several outputs share one PRIORITY
            // split behind it.
            if (dmOutputConveyors.size() != 1) {
                //Если выходных conveyors несколько, добавляем Split
                Split<Material> split = new Split<>(flowEnvironment, FlowRateDistributionPolicy.PRIORITY);
                connectionBunker.connectToElement(split);
                for (com.quanotec.minetwin.datamodel.Conveyor dmOutputConveyor : dmOutputConveyors) {
                    ConveyorInputConnectionDescriptor inputConnection = new ConveyorInputConnectionDescriptor(flowEnvironment, connectionPoint, conveyor, mapping.conveyorsMap.get(dmOutputConveyor), split);
                    inputConnection.connect();
                    // Each bunker keys its own list, so the forward and reversed bunkers of one
                    // conveyor keep separate connections.
                    connectionBunkersToConveyorConnections.computeIfAbsent(connectionBunker, b -> new ArrayList<>()).add(inputConnection);
                }
            } else {
                ConveyorInputConnectionDescriptor inputConnection = new ConveyorInputConnectionDescriptor(flowEnvironment, connectionPoint, conveyor, mapping.conveyorsMap.get(dmOutputConveyors.get(0)), connectionBunker);
                inputConnection.connect();
                connectionBunkersToConveyorConnections.computeIfAbsent(connectionBunker, b -> new ArrayList<>()).add(inputConnection);
            }
            // For a reversible conveyor this runs twice, forward pass first, so the bunker from
            // the reversed pass replaces the forward one as the output buffer bunker.
            conveyor.initializeOutputConnection(connectionBunker, dmConveyor.getOutputBunkerBlockageTreshold(), resersed);
            conveyor.setOutputBufferBunker(connectionBunker);
        }
    }
}
