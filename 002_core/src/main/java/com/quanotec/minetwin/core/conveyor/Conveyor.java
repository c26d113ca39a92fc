/*
 * Wraps a discrete-rate flow conveyor, either plain or reversible, as a mine equipment unit laid
 * along a geometric conveyor graph path that acts as both material source and destination. The
 * constructor first derives lengthScaleRate from the per-arc scaled lengths. It then builds the
 * internal conveyor with speeds divided by that rate and attaches control, idling, transport,
 * blockage, calendar, direction, downtime, cost and statistics features. Most public methods
 * dispatch on the internal conveyor's concrete type to forward handlers, connections and speeds,
 * and multiply internal lengths and speeds by lengthScaleRate to report them in scaled units. Path
 * queries derive sub-paths, lengths and ascent or descent heights from the graph path, starting at
 * a bunker's input connection point when a bunker is given.
 */
package com.quanotec.minetwin.core.conveyor;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.IAbstractConveyor;
import com.quanotec.discreterate.ReversibleConveyor;
import com.quanotec.engine.EngineEventContainer;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.graphagent.GeometricGraphArcRecord;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.LongMaterialTransporterEquipment;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.conveyor.connections.ConveyorInputConnectionDescriptor;
import com.quanotec.minetwin.core.conveyor.connections.InputConnectionDescriptor;
import com.quanotec.minetwin.core.conveyor.connections.OutputConnectionDescriptor;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.AbstractMineGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorGraphArc;
import com.quanotec.minetwin.core.graph.ConveyorNode;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Conveyor extends LongMaterialTransporterEquipment implements Source, Destination {

	/**
	 * Path the belt follows; its polyline is the internal conveyor's geometry, and its last node
	 * gives the equipment's position.
	 */
	protected GeometricGraphPath<ConveyorNode, ConveyorGraphArc> graphPath;

	/**
	 * Elevations of the belt ends, only stored here and returned by the getters.
	 */
	protected double beginZ;
	protected double endZ;

	protected Model model;

	/**
	 * Either a discreterate Conveyor or a ReversibleConveyor; every type dispatch in this class
	 * throws on any other implementation. It measures length and speed along the unscaled
	 * polyline.
	 */
	protected IAbstractConveyor<Material> internalConveyor;

	/**
	 * Each is set at most once by initializeOutputConnection; the backward one is meant for the
	 * reversed direction.
	 */
	protected OutputConnectionDescriptor forwardOutputConnectionDescriptor;
	protected OutputConnectionDescriptor backwardOutputConnectionDescriptor;
	/**
	 * Returned as the live list by getInputConnectionDescriptors; the bunker lookups in
	 * pathGetSubPath and getConnectedPosition expect a matching entry here.
	 */
	protected List<InputConnectionDescriptor> inputConnectionDescriptors = new ArrayList<>();
	/**
	 * Stays null until setOutputBufferBunker is called, and
	 * addOutflowRateOutputBufferBunkerHandler dereferences it.
	 */
	protected Bunker<Material> outputBufferBunker;

	/**
	 * Ratio of scaled path length to geometric path length; internal speeds are divided by it, and
	 * reported lengths and speeds are multiplied by it.
	 */
	protected double lengthScaleRate = 1.0;

	/**
	 * @param speed                      The maximal speed before scaling the path
	 *                                   length to reduce the path length to the
	 *                                   conveyor length.
	 */
	public Conveyor(Model model, String name, GeometricGraphPath<ConveyorNode, ConveyorGraphArc> graphPath,
			boolean reversible, double performance, double availability, double speed, double beginZ, double endZ,
			EngineEventContainer<ConveyorReversionRecord> scheduleRecordsEventContainer) {
		super(model.engine(), name, EquipmentType.CONVEYOR,
				graphPath.getLastNode().getValue().getPoint());
		this.model = model;
		this.graphPath = graphPath;

		this.beginZ = beginZ;
		this.endZ = endZ;

		// Each non-zero-length arc record contributes its covered length times its arc's
		// scaled-to-real length ratio. For example, a 100 m path with 40 m on an arc scaled 2x and
		// 60 m on an unscaled arc gives 80 + 60 = 140, so lengthScaleRate becomes 1.4.
		double scaledLength = graphPath.getArcRecords().stream()
				.filter(r -> !r.pathAbsOffsets().isZeroLength())
				.mapToDouble(r -> 
					r.pathAbsOffsets().length() * 
						r.arc().getValue().getScaledLength() / 
						r.arc().getValue().getLength()
				).sum();
		
		lengthScaleRate = scaledLength / graphPath.getLength();
		
		// Must come after lengthScaleRate is computed, because the internal speeds are divided by
		// it.
		initializeInternalConveyor(speed, performance, reversible);

		// Поддержка управления извне
		addFeature(new ConveyorControlFeature(this), true);

		// Поддержка простоя
		addFeature(new IdlingFeature(this));

		// Поддержка транспортировки
		addFeature(new ConveyingFeature(this), true);
		
		// Поддержка блокировки
		addFeature(new ConveyorBlockageFeature(this), true);

		// Поддержка календаря
		addFeature(new ShiftsFeature(this, model.getShiftsEventContainer(), false));

		// Поддержка расписания смены реверса
		addFeature(new ConveyingDirectionFeature(this, scheduleRecordsEventContainer));

		// Поддержка внеплановых периодов
		addFeature(new UnscheduledPeriodFeature(this, true) {
			// A conveyor is fixed in place, so each stoppage feature here returns null as its road
			// stoppage position.
			@Override
			public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
				return null;
			}
		});

		// Поддержка отказов
		addFeature(new FailureFeature(this, true) {
			@Override
			public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
				return null;
			}
		});

		// Поддержка запланированного простоя
		addFeature(new ScheduledDowntimeFeature(this, availability, true) {
			@Override
			public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
				return null;
			}
		});

		// Поддержка запланированного ТО
		addFeature(new MaintenanceFeature(this, true) {
			@Override
			public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
				return null;
			}
		});

		// Поддержка расчета эксплуатационных расходов
		addFeature(new CostsFeature(this, 0d, 0d, 0d, 0d));

		// Поддержка сбора статистики по конвейеру
		addFeature(new ConveyorStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType,
				model::getTimeUsageSlotTypeSlotType));
	}

	/**
	 * Both branches use the model's flow environment, the path polyline and the STOP_CONVEYOR
	 * downstream shortage policy. Max and current speed are set to speed / lengthScaleRate so that
	 * crossing the unscaled polyline takes as long as crossing the scaled length. With speed 2 and
	 * rate 1.4, the internal speed is about 1.43, and 100 m then takes 70 s, the same as 140
	 * scaled m at 2.
	 */
	protected void initializeInternalConveyor(double speed, double performance, boolean reversible) {
		if (!reversible) {
			internalConveyor = com.quanotec.discreterate.Conveyor.builder(model.getFlowEnvironment())
					.polyline(graphPath.getPolyline())
					.policy(com.quanotec.discreterate.Conveyor.DownstreamInflowRateShortagePolicy.STOP_CONVEYOR)
					.maxSpeed(speed / lengthScaleRate)
					.performance(performance)
					.name(getName())
					.build();
			// The belt starts running at its maximum speed.
			internalConveyor.setSpeed(speed / lengthScaleRate);
		} else {
			internalConveyor = ReversibleConveyor.builder(model.getFlowEnvironment())
					.polyline(graphPath.getPolyline())
					.policy(com.quanotec.discreterate.Conveyor.DownstreamInflowRateShortagePolicy.STOP_CONVEYOR)
					.maxSpeed(speed / lengthScaleRate)
					.performance(performance)
					.name(getName())
					.build();
			internalConveyor.setSpeed(speed / lengthScaleRate);
		}
	}

	/**
	 * The wrapping lambda passes the element and the connection through unchanged to the caller's
	 * handler.
	 */
	@SuppressWarnings("unchecked")
	public void addInflowRateChangedHandler(BiConsumer<FlowElement<Material>, FlowConnection<Material>> handler) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			conveyor.addInflowRateChangedHandler(
					(conv, conn) -> handler.accept(conv, conn));
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.addInflowRateChangedHandler(
					(conv, conn) -> handler.accept(conv, conn));
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	/**
	 * The plain conveyor's outflow event supplies only the element, so its first outflow
	 * connection is passed along; the reversible one supplies its own connection.
	 */
	@SuppressWarnings("unchecked")
	public void addOutflowRateChangedHandler(BiConsumer<FlowElement<Material>, FlowConnection<Material>> handler) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			conveyor.addOutflowRateChangedHandler(
					conv -> handler.accept(conv, conveyor.getOutflowConnections().getFirst()));
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.addOutflowRateChangedHandler(
					(conv, conn) -> handler.accept(conv, conn));
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}
	
	/**
	 * On each buffer-bunker rate change, the handler receives the per-material outflow descriptor
	 * multiplied by the bunker's outflow rate, together with the first conveyor connection the
	 * model holds for that bunker.
	 */
	public void addOutflowRateOutputBufferBunkerHandler(BiConsumer<Accumulator<Material>, ConveyorInputConnectionDescriptor> handler) {
		outputBufferBunker.addOutRateChangedHandler(
				b -> handler.accept(
						outputBufferBunker.getOutflowRateDescriptor().getMultiplied(outputBufferBunker.getOutflowRate()),
						model.getConveyorConnections(outputBufferBunker).getFirst()));
	}

	@SuppressWarnings("unchecked")
	public void addEmptyHandler(Consumer<FlowElement<Material>> handler) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			conveyor.addEmptyHandler(h -> handler.accept(h));
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.addEmptyHandler(h -> handler.accept(h));
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	@SuppressWarnings("unchecked")
	public List<FlowConnection<Material>> getInflowConnections() {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			return conveyor.getInflowConnections();
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			return conveyor.getInflowConnections();
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	/**
	 * A plain conveyor has a single output, so forward maps to its connectToElement.
	 */
	@SuppressWarnings("unchecked")
	public void forwardOutputConnectToElement(Bunker<Material> bunker) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			conveyor.connectToElement(bunker);
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.forwardOutputConnectToElement(bunker);
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	/**
	 * Only a reversible internal conveyor has a backward output; for a plain conveyor this throws.
	 */
	@SuppressWarnings("unchecked")
	public void backwardOutputConnectToElement(Bunker<Material> bunker) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			throw new RuntimeException("Unable to connect backward output for non-reversible conveyor");
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.backwardOutputConnectToElement(bunker);
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}
	
	/**
	 * Counts as stopped if the internal belt is stopped or any StoppageFeature reports a stoppage
	 * in progress.
	 */
	public boolean isStopped() {
		if (internalConveyor.isStopped() 
				|| getFeatures(StoppageFeature.class).stream().anyMatch(feature -> feature.isStoppageInProgress())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same as the full overload, but with no-op block and unblock handlers.
	 */
	public void initializeOutputConnection(Bunker<Material> outputBunker, double blockageTreshold,
			boolean reversed) {
		initializeOutputConnection(outputBunker, blockageTreshold, reversed, () -> {}, () -> {});
	}
	
	/**
	 * The reversed flag picks the backward or forward slot. Each slot may be filled once, and a
	 * second call for the same direction throws "Inconsistent state".
	 */
	public void initializeOutputConnection(
			Bunker<Material> outputBunker,
			double blockageTreshold, 
			boolean reversed, 
			Runnable blockConveyorHandler,
			Runnable unblockConveyorHandler) {
		if (reversed) {
			if (backwardOutputConnectionDescriptor != null) {
				throw new RuntimeException("Inconsistent state");
			} else {
				backwardOutputConnectionDescriptor = new OutputConnectionDescriptor(
						this, 
						outputBunker, 
						blockageTreshold, 
						reversed, 
						blockConveyorHandler, 
						unblockConveyorHandler);
			}
		} else {
			if (forwardOutputConnectionDescriptor != null) {
				throw new RuntimeException("Inconsistent state");
			} else {
				forwardOutputConnectionDescriptor = new OutputConnectionDescriptor(
						this, 
						outputBunker, 
						blockageTreshold, 
						reversed, 
						blockConveyorHandler, 
						unblockConveyorHandler);
			}
		}
	}	
	
	public IAbstractConveyor<Material> getInternalConveyor() {
		return internalConveyor;
	}
	
	/**
	 * Both Utils.zidz arguments come from the scaled getters, so they are already converted by
	 * lengthScaleRate.
	 */
	@Override
	public double getCapacity() {
		return Utils.zidz(getLength(), getMaxSpeed()) * getPerformance();
	}

	@Override
	public double getPerformance() {
		return getInternalConveyor().getPerformance();
	}
	
	/**
	 * Converts back to scaled units; for example, an internal speed of 1.43 times 1.4 gives 2.
	 */
	@Override
	public double getSpeed() {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			return conveyor.getSpeed() * lengthScaleRate;
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			return conveyor.getSpeed() * lengthScaleRate;
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	/**
	 * Handlers receive the scaled value from getSpeed, not the internal speed carried by the
	 * event.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void addSpeedChangedHandler(Consumer<Double> handler) {
		if (internalConveyor instanceof com.quanotec.discreterate.Conveyor) {
			com.quanotec.discreterate.Conveyor<Material> conveyor = 
					(com.quanotec.discreterate.Conveyor<Material>) internalConveyor;
			conveyor.addSpeedChangedHandler(c -> handler.accept(getSpeed()));
		} else if (internalConveyor instanceof ReversibleConveyor) {
			ReversibleConveyor<Material> conveyor = (ReversibleConveyor<Material>) internalConveyor;
			conveyor.addSpeedChangedHandler(c -> handler.accept(getSpeed()));
		} else {
			throw new RuntimeException("Unknown type of internal conveyor");
		}
	}

	/**
	 * Adapts the inflow event to a plain rate consumer that reads the element's inflow rate.
	 */
	@Override
	public void addInRateChangedHandler(Consumer<Double> rateConsumer) {
		addInflowRateChangedHandler((conv, conn) -> rateConsumer.accept(conv.getInflowRate()));
	}

	@Override
	public void addOutRateChangedHandler(Consumer<Double> rateConsumer) {
		addOutflowRateChangedHandler((conv, conn) -> rateConsumer.accept(conv.getOutflowRate()));
	}

	public OutputConnectionDescriptor getForwardOutputConnectionDescriptor() {
		return forwardOutputConnectionDescriptor;
	}
	
	public OutputConnectionDescriptor getBackwardOutputConnectionDescriptor() {
		return backwardOutputConnectionDescriptor;
	}
	
	public List<InputConnectionDescriptor> getInputConnectionDescriptors() {
		return inputConnectionDescriptors;
	}
	
	public Model getModel() {
		return model;
	}
	
	public double getBeginZ() {
		return beginZ;
	}

	public double getEndZ() {
		return endZ;
	}

	public Polyline getPolyline() {
		return graphPath.getPolyline();
	}

	/**
	 * For example, a logical length of 100 times 1.4 reports 140.
	 */
	@Override
	public double getLength() {
		return internalConveyor.getLogicalLength() * lengthScaleRate;
	}

	@Override
	public double getMaxSpeed() {
		return internalConveyor.getMaxSpeed() * lengthScaleRate;
	}

	@Override
	public FlowElement<Material> getFlowElement() {
		return (FlowElement<Material>) internalConveyor;
	}

	/**
	 * A conveyor reports no mine areas, as an empty immutable set.
	 */
	@Override
	public Set<MineArea> getMineAreasClosure() {
		return Set.of();
	}
	
	public GeometricGraphPath<ConveyorNode, ConveyorGraphArc> getGraphPath() {
		return graphPath;
	}

	@Override
	public double getAscentHeight() {
		return getAscentDescentHeights(getGraphPath()).first;
	}

	@Override
	public double getDescentHeight() {
		return getAscentDescentHeights(getGraphPath()).second;
	}

	/**
	 * Wraps the whole given path from its first arc's source to its last arc's destination. Each
	 * non-zero-length record then adds its Z change to ascent if it is positive and to descent
	 * otherwise. For example, arc changes of +5, -3 and +2 give (7, 3).
	 */
	private Pair<Double, Double> getAscentDescentHeights(
			GraphPath<ConveyorNode, ConveyorGraphArc> path) {
		GeometricGraphPath<ConveyorNode, ConveyorGraphArc> geometricGraphPath = 
				new GeometricGraphPath<ConveyorNode, ConveyorGraphArc>(
						path, 
						GeometricGraphPosition.of(path.getArcs().getFirst().getSource()),
						GeometricGraphPosition.of(path.getArcs().getLast().getDest()));

		double ascentHeight = 0.0;
		double descentHeight = 0.0;
		if (path != null) {
			for (GeometricGraphArcRecord<ConveyorNode, ConveyorGraphArc> arcRecord : geometricGraphPath.getArcRecords()) {
				if (!arcRecord.arcAbsOffsets().isZeroLength()) {
					AbstractMineGraphArc arc = arcRecord.arc().getValue();
					// Z difference between the record's higher and lower offset along the arc, so
					// its sign follows the arc's own direction.
					double deltaZ = 
							arc.getZAtOffset(arcRecord.arcAbsOffsets().max()) 
							- arc.getZAtOffset(arcRecord.arcAbsOffsets().min());
					if (Compare.moreThan(deltaZ, 0)) {
						ascentHeight += deltaZ;
					} else {
						descentHeight -= deltaZ;
					}
				}
			}
		}

		return Pair.of(ascentHeight, descentHeight);
	}
	
	/**
	 * Sums the full length of each arc in the sub-path, not the covered offsets, so a sub-path
	 * starting inside an arc counts that arc in full before scaling.
	 */
	public double getLength(Source source, Destination dest) {
		return pathGetSubPath(source, dest).getArcs().stream()
				.mapToDouble(a -> a.getValue().getLength())
				.sum() * lengthScaleRate;
	}

	public double getAscentHeight(Source source, Destination dest) {
		GraphPath<ConveyorNode, ConveyorGraphArc> path = pathGetSubPath(source, dest);
		return getAscentDescentHeights(path).first;
	}

	public double getDescentHeight(Source source, Destination dest) {
		GraphPath<ConveyorNode, ConveyorGraphArc> path = pathGetSubPath(source, dest);
		return getAscentDescentHeights(path).second;
	}

	/**
	 * For a SingleBunkerMaterialContainer source, finds its input descriptor and projects the
	 * connection point onto the polyline. It then returns the path from that offset to the end;
	 * get() throws if no descriptor matches. Any other source yields the whole path, from node 0
	 * to the last node, and dest is not used.
	 */
	public GeometricGraphPath<ConveyorNode, ConveyorGraphArc> pathGetSubPath(
			Source source, 
			Destination dest) {
		if (source instanceof SingleBunkerMaterialContainer) {
			SingleBunkerMaterialContainer bunker = (SingleBunkerMaterialContainer) source;
			InputConnectionDescriptor connection = this.getInputConnectionDescriptors().stream()
					.filter(icd -> icd.getConnectedInput().equals(bunker))
					.findFirst().get();
			Point point = connection.getConnectionPoint();
			GeometricGraphPath<ConveyorNode, ConveyorGraphArc> path = this.getGraphPath();
			double offset = path.getPolyline().getClosestPointAbsOffset(point);
			return path.getSubPathBetweenOffsets(offset, path.getLength());
		}
		
		GraphPath<ConveyorNode, ConveyorGraphArc> graphPath = 
				this.getGraphPath().getSubPath(
						0,
						this.getGraphPath().getNodesCount() - 1);
		return new GeometricGraphPath<>(
				graphPath, 
				GeometricGraphPosition.of(graphPath.getFirstNode()),
				GeometricGraphPosition.of(graphPath.getLastNode()));
	}

	/**
	 * Uses the same projection as pathGetSubPath but returns only the starting position; any other
	 * equipment connects at the first node.
	 */
	public GeometricGraphPosition<ConveyorNode, ConveyorGraphArc> getConnectedPosition(Object connectedEquipment) {
		if (connectedEquipment instanceof SingleBunkerMaterialContainer) {
			SingleBunkerMaterialContainer bunker = (SingleBunkerMaterialContainer) connectedEquipment;
			InputConnectionDescriptor connection = this.getInputConnectionDescriptors().stream()
					.filter(icd -> icd.getConnectedInput().equals(bunker))
					.findFirst().get();
			Point point = connection.getConnectionPoint();
			GeometricGraphPath<ConveyorNode, ConveyorGraphArc> path = this.getGraphPath();
			double offset = path.getPolyline().getClosestPointAbsOffset(point);
			return path.getSubPathBetweenOffsets(offset, path.getLength()).getSourcePosition();
		} else {
			return GeometricGraphPosition.of(getGraphPath().getFirstNode());
		}
	}
	
	/**
	 * Current stock is the live contents of the flow element, while the initial stock is always a
	 * new empty accumulator.
	 */
	@Override
	public Accumulator<Material> getStocks() {
		return getFlowElement().getContentsDescriptor();
	}

	@Override
	public Accumulator<Material> getAnimationContentsDescriptor() {
		return getFlowElement().getContentsDescriptor();
	}

	@Override
	public Accumulator<Material> getInitialStock() {
		return new Accumulator<>();
	}

	@Override
	public FlowElement<Material> getOutboundFlowElement() {
		return getFlowElement();
	}

	public Bunker<Material> getOutputBufferBunker() {
		return outputBufferBunker;
	}

	public void setOutputBufferBunker(Bunker<Material> outputBufferBunker) {
		this.outputBufferBunker = outputBufferBunker;
	}
}
