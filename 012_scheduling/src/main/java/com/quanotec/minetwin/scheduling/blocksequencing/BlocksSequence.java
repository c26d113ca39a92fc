/*
 * Holds a mine model as a directed graph of blocks, destinations and plain locations. Locations
 * are joined by two-way Connection arcs and one-way Dependency arcs, and the model also keeps
 * excavators, per-excavator and per-block slot sequences, and target and scheduled mass functions.
 * From that graph it lazily derives three things: a reachable subgraph of Connections that touch
 * an excavated location, the unexcavated blocks on that subgraph, and the subset of those blocks
 * that no unexcavated predecessor still blocks. onLocationBecameExcavated keeps these three in
 * step as digging proceeds. Shortest paths over the reachable subgraph are cached in both
 * directions and dropped when reachability or node costs change, while schedule statistics are
 * computed on first request and kept until onMutated clears them.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.scheduling.TargetAdherenceType;
import com.quanotec.minetwin.scheduling.TargetType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.DynamicHistogramDataAggregator;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.BiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class BlocksSequence {
	private int nextSlotId;
	private int nextAlternativeId;
	private int nextPointerId;

	/**
	 * Weight given to each unexcavated node, and to any arc that isn't a Connection, in
	 * getShortestPath.
	 */
	public static final double UNEXCAVATED_WEIGHT = 100_000;
	
	/**
	 * Full model graph: each Connection appears as two opposite arcs sharing one value, and each
	 * Dependency as a single arc from predecessor to dependent.
	 */
	private Graph<Location, Link> graph = new Graph<>();
	/**
	 * Holds only nodes touched by a Connection with at least one excavated end, with each such
	 * Connection added in both directions.
	 */
	private Graph<Location, Link> reachableGraph;
	private Set<Block> reachableUnexcavatedBlocks;
	/**
	 * Subset of reachableUnexcavatedBlocks that has no entry in blockedLocations.
	 */
	private Set<Block> availableBlocks;
	/**
	 * Keyed by the ordered (source, dest) pair; null paths are never stored.
	 */
	private Map<Pair<Location, Location>, GraphPath<Location, Link>> shortestPathsCache;
	private TargetAdherenceType targetAdherenceType = TargetAdherenceType.MAX_MASS_PRECISE_GRADE;
	private double targetAdherenceMassPrecision = 0.05;
	private double targetAdherenceGradePrecision = 0.01;

	private List<Block> blocks = new ArrayList<>();
	/**
	 * Number of Dependency arcs into a location whose source is still unexcavated; an entry is
	 * removed when its count reaches zero, so having an entry means being blocked.
	 */
	private Map<Location, Integer> blockedLocations = new HashMap<>();
	private List<Excavator> excavators = new ArrayList<>();
	private Map<Pair<MiningType, TargetType>, PiecewiseFunction> targetMass = new HashMap<>();
	private Map<Pair<MiningType, TargetType>, PiecewiseFunction> scheduledMass = new HashMap<>();
	private BiMap<Excavator, Sequence<ExcavatorSlot>> excavatorsSequences = new BiMap<>();
	private BiMap<Block, Sequence<BlockSlot>> blocksSequences = new BiMap<>();
	private List<Dependency> dependencies = new ArrayList<>();
	private Interval interval;
	private DynamicHistogramDataAggregator<String, Block> massGradesHistogramStats;
	private DynamicHistogramDataAggregator<String, Block> blockGradesHistogramStats;

	/**
	 * Builds the derived reachability state once, when any of the four fields is null. No add
	 * method resets them, so the graph must be complete before the first call of any method that
	 * calls this, or later additions stay out of the reachable state.
	 */
	public void ensureInitialized() {
		if (reachableGraph == null || reachableUnexcavatedBlocks == null || shortestPathsCache == null || availableBlocks == null) {
			reachableGraph = new Graph<>();
			reachableUnexcavatedBlocks = new LinkedHashSet<>();
			availableBlocks = new LinkedHashSet<>();
			shortestPathsCache = new LinkedHashMap<>();
	
			// Counts, for each dependent location, the dependencies whose predecessor is
			// unexcavated; e.g. a block with two such predecessors gets 2.
			graph.getArcs().stream()
				.filter(arc -> arc.getValue() instanceof Dependency)
				.filter(arc -> !arc.getSource().getValue().isExcavated())
				.forEach(arc -> blockedLocations.merge(arc.getDest().getValue(), 1, Integer::sum));
			
			// A Connection is passable when either end is excavated, so unexcavated blocks
			// bordering dug ground become reachable too.
			List<Graph<Location, Link>.Arc> passableArcs = graph.getArcs().stream()
				.filter(arc -> arc.getValue() instanceof Connection)
				.filter(arc -> arc.getSource().getValue().isExcavated() 
					|| arc.getDest().getValue().isExcavated())
				.toList();
			
			// distinct keeps each node once, even when it ends several passable arcs.
			List<Graph<Location, Link>.Node> reachableNodes = passableArcs.stream()
				.flatMap(arc -> Stream.of(arc.getSource(),arc.getDest()))
				.distinct()
				.toList();
			
			reachableNodes.stream()
				.forEach(node -> {
					reachableGraph.addNode(node.getValue());
					if (node.getValue() instanceof Block block) {
						if (!block.isExcavated())
							reachableUnexcavatedBlocks.add(block);
							
					}
				});
			
			// Each passable arc is added in both directions so that getReverse can later find a
			// backward arc for every step.
			passableArcs.forEach(arc -> {
				reachableGraph.addArc(arc.getValue(), arc.getSource().getValue(), arc.getDest().getValue());
				reachableGraph.addArc(arc.getValue(), arc.getDest().getValue(), arc.getSource().getValue());
			});
			
			// Only blocks that are reachable now and have no blocking count become available.
			reachableUnexcavatedBlocks.stream()
				.filter(block -> !blockedLocations.containsKey(block))
				.forEach(availableBlocks::add);
		}
	}
	
	public Set<Block> getAvailableBlocks() {
		ensureInitialized();
		return availableBlocks;
	}
	
	public Set<Block> getReachableUnexcavatedBlocks() {
		ensureInitialized();
		return reachableUnexcavatedBlocks;
	}
	
	/**
	 * Updates the reachable state incrementally instead of rebuilding it: it releases dependents,
	 * extends the reachable subgraph by the location's Connections and drops cached paths when
	 * costs or reachability changed.
	 */
	public void onLocationBecameExcavated(Location location) {
		ensureInitialized();
		// The location is no longer an unexcavated block, so it leaves both sets; for a location
		// that isn't a Block the removals change nothing.
		reachableUnexcavatedBlocks.remove(location);
		availableBlocks.remove(location);
		
		Set<Location> unblockedLocations = new HashSet<>();
		graph.getNode(location).getArcsOut().stream()
			.filter(arc -> arc.getValue() instanceof Dependency)
			.forEach(arc -> {
				// Lowers the dependent's blocking count; e.g. a block with count 2 drops to 1
				// after its first predecessor is dug and to 0 after the second, and only then is
				// released.
				int blockingDependenciesCount = blockedLocations.merge(arc.getDest().getValue(), -1, Integer::sum);
				if (blockingDependenciesCount == 0) {
					Location unblockedLocation = arc.getDest().getValue();					
					unblockedLocations.add(unblockedLocation);
					blockedLocations.remove(unblockedLocation);
					// A released block that isn't reachable yet is not added here; if this
					// excavation makes it reachable, the step below adds it, since that step
					// checks blockedLocations.
					if (unblockedLocation instanceof Block block 
						&& reachableUnexcavatedBlocks.contains(unblockedLocation)) {
						
						availableBlocks.add(block);
					}
				}
			});
		
		// Connections of the location that the reachable subgraph still lacks become passable now
		// that one of their ends is excavated.
		List<Graph<Location, Link>.Arc> newReachableArcs = Stream.concat(
				graph.getNode(location).getArcsOut().stream(), 
				graph.getNode(location).getArcsIn().stream())
			.filter(arc -> arc.getValue() instanceof Connection)
			.filter(arc -> reachableGraph.getArc(arc.getValue()) == null)
			.toList();
		
		// Endpoints not yet in the reachable subgraph, which may include the location itself.
		List<Location> newReachableLocations = newReachableArcs.stream()
			.flatMap(arc -> Stream.of(arc.getSource().getValue(), arc.getDest().getValue()))
			.filter(loc -> !reachableGraph.containsNode(loc))
			.toList();
		
		// The location itself is excluded. Other excavated locations that become reachable, or
		// the location itself being reachable (its node cost drops), trigger the cache reset below.
		List<Location> excavatedLocations = newReachableLocations.stream()
				.filter(loc -> loc != location)
				.filter(Location::isExcavated)
				.toList();
		
		// New unexcavated blocks become reachable, and they are available only if no unexcavated
		// predecessor still blocks them.
		newReachableLocations.stream().forEach(loc -> {
			reachableGraph.addNode(loc);
			if (loc instanceof Block block && !block.isExcavated()) {
				reachableUnexcavatedBlocks.add(block);
				if (!blockedLocations.containsKey(block)) {
					availableBlocks.add(block);
				}
			}
		});
		
		newReachableArcs.forEach(arc -> {
			reachableGraph.addArc(arc.getValue(), arc.getSource().getValue(), arc.getDest().getValue());
			reachableGraph.addArc(arc.getValue(), arc.getDest().getValue(), arc.getSource().getValue());
		});
		
		if (!excavatedLocations.isEmpty() || reachableGraph.containsNode(location)) {
			//Newly reachable locations, new arcs and the lower node cost may change shortest paths, so the cache is reset
			shortestPathsCache = new LinkedHashMap<>();
		}
	}

	/**
	 * Registers the block as a node of the full graph, stores that node on the block and creates
	 * the block's empty slot sequence; the reachable state is not updated.
	 */
	public Block addBlock(String name, MiningType type,
			Point point, double level, double sideLength,
			double totalMass, double substanceMass) {

		Block block = new Block(name, type, point, level, sideLength, totalMass, substanceMass, 0);
		Graph<Location, Link>.Node node = graph.addNode(block);
		block.setNode(node);
		blocks.add(block);
		blocksSequences.put(block, new Sequence<>());
		return block;
	}

	/**
	 * One Connection value is shared by the arcs in both directions. This lets copy add each
	 * Connection once by identity and lets reachability checks find the Connection by value.
	 */
	public Connection addConnection(Location loc1, Location loc2, double distance) {
		Connection connection = new Connection(distance);
		graph.addArc(connection, loc1, loc2);
		graph.addArc(connection, loc2, loc1);
		return connection;
	}

	/**
	 * The distance defaults to the straight-line distance between the two points.
	 */
	public Connection addConnection(Location loc1, Location loc2) {
		return addConnection(loc1, loc2, loc1.point().distanceTo(loc2.point()));
	}

	public Destination addDestination(String name, MiningType type, Point point, double level) {
		Destination destination = new Destination(name, type, point, level);
		graph.addNode(destination);
		return destination;
	}
	
	public Location addLocation(String name, Point point, double level) {
		// Plain locations have a null type.
		Location location = new Location(name, null, point, level);
		graph.addNode(location);
		return location;		
	}

	/**
	 * The initial location is stored as its node in the full graph, so that location must already
	 * have been added.
	 */
	public Excavator addExcavator(String name, double maxExcavationPerformance,  double relocationSpeed, IntervalSet availability, Location initialLocation) {
		Excavator excavator = new Excavator(name, maxExcavationPerformance, relocationSpeed, availability, graph.getNode(initialLocation));
		excavators.add(excavator);
		excavatorsSequences.put(excavator, new Sequence<ExcavatorSlot>());
		return excavator;
	}

	/**
	 * Adds a single directed arc from predecessor to dependent; ensureInitialized and
	 * onLocationBecameExcavated count these arcs to decide which blocks are blocked.
	 */
	public Dependency addDependency(Block previousBlock, Block nextBlock) {
		Dependency dependency = new Dependency(previousBlock, nextBlock);
		dependencies.add(dependency);
		graph.addArc(dependency, previousBlock, nextBlock);
		return dependency;
	}

	public void setTarget(MiningType miningType, TargetType targetType, PiecewiseFunction target) {
		targetMass.put(Pair.of(miningType, targetType), target);		
	}
	
	public void setTargetAdherenceRules(TargetAdherenceType targetAdherenceType, double targetAdherenceMassPercision, double targetAdherenceGradePercision) {
		this.targetAdherenceType = targetAdherenceType;
		this.targetAdherenceMassPrecision = targetAdherenceMassPercision;
		this.targetAdherenceGradePrecision = targetAdherenceGradePercision;
	}
	
	/**
	 * Rebuilds the model in a new instance: locations, Connections, Dependencies, excavators,
	 * copied targets for every MiningType and TargetType pair, and the adherence rules. Slot
	 * sequences, scheduled mass, id counters and cached statistics start fresh, and the copy
	 * rebuilds its reachable state lazily.
	 */
	public BlocksSequence copy() {
		BlocksSequence copy = new BlocksSequence();
		
		Map<Location, Location> thisToCopyLocationMap = new HashMap<>();
		graph.getNodes().stream().map(Graph<Location, Link>.Node::getValue)
				.forEach(location -> {
					Location copyLocation = null;
					if (location instanceof Block block) {
						copyLocation = copy.addBlock(block.name(), block.type(), 
								block.point(), block.level(), block.sideLength(), block.totalMass(), block.substanceMass());
					}
					else if (location instanceof Destination destination) {
						copyLocation = copy.addDestination(destination.name(), destination.type(), 
								destination.point(), destination.level());
					}
					else {
						copyLocation = copy.addLocation(location.name(), location.point(), location.level());
					}
					thisToCopyLocationMap.put(location, copyLocation);
				});

		// Each Connection sits on two arcs, so an identity set ensures it is copied once;
		// addConnection then recreates both directions.
		Set<Link> copiedConnections = Collections.newSetFromMap(new IdentityHashMap<>());
		graph.getArcs().stream()
			.forEach(arc -> {
				Link value;
				if ((value = arc.getValue()) instanceof Connection) {
					Connection connection = (Connection) value;
					if (copiedConnections.add(connection))
						copy.addConnection(
							thisToCopyLocationMap.get(arc.getSource().getValue()),
							thisToCopyLocationMap.get(arc.getDest().getValue()),
							connection.distance());					
				}
				else if (arc.getValue() instanceof Dependency) {
					copy.addDependency(
						(Block)thisToCopyLocationMap.get(arc.getSource().getValue()),
						(Block)thisToCopyLocationMap.get(arc.getDest().getValue()));					
				}
			});				
		excavators().forEach(excavator -> copy.addExcavator(excavator.name(), excavator.maxExcavationPerformance(),
				excavator.relocationSpeed(), excavator.availability(), thisToCopyLocationMap.get(excavator.initialPosition().getValue())));
		
		// targetMass creates an empty function for a missing pair, so this loop also fills absent
		// entries in this instance before copying them.
		for (MiningType miningType : MiningType.values()) {
			for (TargetType targetType : TargetType.values()) {
				copy.setTarget(miningType, targetType, targetMass(miningType, targetType).copy());
			}
		}	
		
		copy.targetAdherenceType = this.targetAdherenceType;
		copy.targetAdherenceMassPrecision = this.targetAdherenceMassPrecision;
		copy.targetAdherenceGradePrecision = this.targetAdherenceGradePrecision;
		
		
		return copy;			
	}

	public TargetAdherenceType targetAdherenceType() {
		return targetAdherenceType;
	}

	public double targetAdherenceMassPrecision() {
		return targetAdherenceMassPrecision;
	}

	public double targetAdherenceGradePrecision() {
		return targetAdherenceGradePrecision;
	}

	public Sequence<ExcavatorSlot> excavatorSequence(Excavator excavator) {
		return excavatorsSequences.get(excavator);
	}

	public Sequence<BlockSlot> blockSequence(Block block) {
		return blocksSequences.get(block);
	}


	/**
	 * A missing pair gets an empty PiecewiseFunction that is stored, so callers can modify the
	 * returned function in place.
	 */
	public PiecewiseFunction targetMass(MiningType miningType, TargetType targetType) {
		return targetMass.computeIfAbsent(Pair.of(miningType, targetType), x -> new PiecewiseFunction());
	}

	public PiecewiseFunction scheduledMass(MiningType miningType, TargetType targetType) {
		return scheduledMass.computeIfAbsent(Pair.of(miningType, targetType), x -> new PiecewiseFunction());		
	}

	/**
	 * Looks in the cache first, and otherwise runs Algorithm.getShortestPath on the reachable
	 * subgraph. There, Connection arcs cost their distance and each unexcavated node costs
	 * UNEXCAVATED_WEIGHT, so routes over dug ground are favoured. A found path is cached for both
	 * orders; a null result is not cached and is searched again on each call.
	 */
	public GraphPath<Location, Link> getShortestPath(Location source, Location dest) {
		ensureInitialized();
		GraphPath<Location, Link> result = shortestPathsCache.get(Pair.of(source, dest));
		if (result == null) {
			result = Algorithm.getShortestPath(reachableGraph,
				reachableGraph.getNode(source), 
				reachableGraph.getNode(dest),
				arc -> {
					double distance;
					Link value;
					if ((value = arc.getValue()) instanceof Connection) {
						Connection c = (Connection) value;
						distance = c.distance();
					}
					else {
						distance = UNEXCAVATED_WEIGHT;
					}
					return distance;
				},
				node -> node.getValue().isExcavated() ? 0 : UNEXCAVATED_WEIGHT);
			
			if (result != null) {
				shortestPathsCache.put(Pair.of(source, dest), result);
				// When source equals dest, the single entry already serves both orders.
				if (dest != source)
					shortestPathsCache.put(Pair.of(dest, source), getReverse(result));
			}
		}
		return result;
	}

	/**
	 * Walks the path's nodes from the second-to-last back to the first, each time appending the
	 * current end's out-arc that leads to that node; e.g. A-B-C yields C-B-A. Throws
	 * NoSuchElementException if a backward arc is missing, so it relies on reachable arcs existing
	 * in both directions.
	 */
	private GraphPath<Location, Link> getReverse(GraphPath<Location, Link> path) {
		GraphPath<Location, Link> result = new GraphPath<>(path.getLastNode());
		for (int i = path.getNodesCount() - 2; i >= 0; i--) {
			Graph<Location, Link>.Node node = path.getNodes().get(i);
			Graph<Location, Link>.Arc arc = result.getLastNode().getArcsOut().stream()
				.filter(a -> a.getDest() == node)
				.findFirst()
				.orElseThrow();
			result.appendArc(arc);
		}
		return result;
	}

	/**
	 * Each counter returns its current value and then increments it, starting from 0.
	 */
	public int nextPointerId() {
		return nextPointerId++;
	}

	public int nextAlternativeId() {
		return nextAlternativeId++;
	}

	public int nextSlotId() {
		return nextSlotId++;
	}


	public Graph<Location, Link> reachableGraph() {
		ensureInitialized();
		return reachableGraph;
	}

	public Graph<Location, Link> graph() {
		return graph;
	}
	
	/**
	 * @return Unmodifiable list of excavators
	 */
	public List<Excavator> excavators() {
		return Collections.unmodifiableList(excavators);
	}
	
	/**
	 * @return Unmodifiable list of blocks
	 */
	public List<Block> blocks() {
		return Collections.unmodifiableList(blocks);
	}
	
	/**
	 * Gives the position after the last scheduled slot, or the initial position when nothing is
	 * scheduled.
	 */
	public Graph<Location, Link>.Node currentExcavatorPosition(Excavator excavator) {
		List<ExcavatorSlot> slots = excavatorSequence(excavator).slots();
		return slots.isEmpty() ? excavator.initialPosition() : slots.getLast().position();
	}

	/**
	 * Cached span from 0 to the longest total duration of any excavator sequence; e.g. sequences
	 * of 40 and 75 give [0, 75], and with no excavators the span is [0, 0]. It is kept until
	 * onMutated.
	 */
	public Interval interval() {
		if (interval == null)
			interval = Interval.of(0, 
					excavatorsSequences.values().stream().mapToDouble(s -> s.totalDuration()).max().orElse(0));

		return interval;
	}

	/**
	 * Histogram of total mass over grade in percent (grade times 100), built once from all blocks.
	 */
	public DynamicHistogramDataAggregator<String, Block> massGradesHistogramStats() {
		if (massGradesHistogramStats == null) {
			String category = "Tons of grade";
			massGradesHistogramStats = new DynamicHistogramDataAggregator<>(List.of(category), 30);			
			blocks().forEach(block -> massGradesHistogramStats.addValue(100*block.grade(), category, block.totalMass()));
		}
		return massGradesHistogramStats;
	}

	/**
	 * Counts each block once in its percent-grade bin, also passing the block itself to the
	 * aggregator.
	 */
	public DynamicHistogramDataAggregator<String, Block> blockGradesHistogramStats() {
		if (blockGradesHistogramStats == null) {
			String category = "Blocks of grade";
			blockGradesHistogramStats = new DynamicHistogramDataAggregator<>(List.of(category), 30, 5);
			blocks().forEach(block -> blockGradesHistogramStats.addValue(100*block.grade(), category, 1, block));			
		}
		return blockGradesHistogramStats;
	}

	/**
	 * NaN marks the value as not computed yet.
	 */
	private double averageGrade = Double.NaN;
	/**
	 * Mass-weighted grade, total substance mass over total mass; e.g. blocks of 100 with 2
	 * substance and 300 with 3 substance give 5/400 = 0.0125.
	 */
	public double averageGrade() {
		if (Double.isNaN(averageGrade)) 
			averageGrade = Utils.zidz(
					blocks.stream().mapToDouble(Block::substanceMass).sum(),
					blocks.stream().mapToDouble(Block::totalMass).sum());
		
		return averageGrade;		
	}

	private Map<MiningType, Double> averageGradeByMiningType = new HashMap<>();
	/**
	 * Same ratio restricted to blocks of one mining type, cached per type.
	 */
	public double averageGrade(MiningType miningType) {
		return averageGradeByMiningType
				.computeIfAbsent(miningType, x -> Utils.zidz(
					blocks.stream().filter(block -> block.type() == miningType).mapToDouble(Block::substanceMass).sum(),
					blocks.stream().filter(block -> block.type() == miningType).mapToDouble(Block::totalMass).sum()));
	}

	private double excavatorsUtilization = Double.NaN;
	/**
	 * Busy time, meaning excavation plus relocation slots summed over all excavators, divided by
	 * the interval length. E.g. two excavators busy 60 and 40 over an interval of 100 give 1.0, so
	 * with several excavators the value can exceed 1.
	 */
	public double excavatorsUtilization() {
		if (Double.isNaN(excavatorsUtilization)) 
			excavatorsUtilization = Utils.zidz(
					excavatorsSequences.values().stream()
						.flatMap(e -> e.slots().stream())
						.filter(s -> s instanceof ExcavationSlot || s instanceof RelocationSlot)
						.mapToDouble(IntervalLike::length).sum(),
					this.interval().length());
		
		return excavatorsUtilization;
	}

	private double excavatorsEffectiveUtilization = Double.NaN;
	/**
	 * Share of busy time spent excavating; e.g. 30 of excavation and 10 of relocation give 0.75.
	 */
	public double excavatorsEffectiveUtilization() {
		if (Double.isNaN(excavatorsEffectiveUtilization)) 
			excavatorsEffectiveUtilization = Utils.zidz(
					excavatorsSequences.values().stream()
						.flatMap(e -> e.slots().stream())
						.filter(s -> s instanceof ExcavationSlot)
						.mapToDouble(IntervalLike::length).sum(),
					excavatorsSequences.values().stream()
						.flatMap(e -> e.slots().stream())
						.filter(s -> s instanceof ExcavationSlot || s instanceof RelocationSlot)
						.mapToDouble(IntervalLike::length).sum());
		
		return excavatorsEffectiveUtilization;
	}

	private Map<Pair<MiningType, TargetType>, Double> relativeUnsignedScheduledTargetDeviation = new HashMap<>();
	/**
	 * Integral of the absolute difference between scheduled and target over the interval, divided
	 * through axizd by the target's integral; e.g. a deviation area of 50 against a target area of
	 * 200 gives 0.25.
	 */
	public double relativeUnsignedScheduledTargetDeviation(MiningType miningType, TargetType targetType) {
		return relativeUnsignedScheduledTargetDeviation
			.computeIfAbsent(Pair.of(miningType, targetType), x -> 
				axizd(scheduledMass(miningType, targetType).minus(targetMass(miningType, targetType)).absoluteIntegral(this.interval()), 
					targetMass(miningType, targetType).integral(this.interval())));
	}

	private Map<Pair<MiningType, TargetType>, Double> relativeSignedScheduledTargetDeviation = new HashMap<>();
	/**
	 * Like the unsigned variant but over the signed difference, so over- and under-delivery cancel
	 * each other.
	 */
	public double relativeSignedScheduledTargetDeviation(MiningType miningType, TargetType targetType) {
		return relativeSignedScheduledTargetDeviation
			.computeIfAbsent(Pair.of(miningType, targetType), x -> 
				axizd(scheduledMass(miningType, targetType).minus(targetMass(miningType, targetType)).integral(this.interval()), 
					targetMass(miningType, targetType).integral(this.interval())));
	}

	/**
	 * Plain mean of three pairs: production total mass, production substance mass and development
	 * total mass; the mean itself isn't cached, though each term is.
	 */
	public double relativeUnsignedScheduledTargetDeviation() {
		return (relativeUnsignedScheduledTargetDeviation(MiningType.PRODUCTION, TargetType.TOTAL_MASS) +
			relativeUnsignedScheduledTargetDeviation(MiningType.PRODUCTION, TargetType.SUBSTANCE_MASS) +
			relativeUnsignedScheduledTargetDeviation(MiningType.DEVELOPMENT, TargetType.TOTAL_MASS)) / 3;
			
	}
	
	/**
	 * Ratio with zero handling: 0 when both are zero, 1 when only the divisor is zero, and a / b
	 * otherwise.
	 */
	private static double axizd(double a, double b) {
		if (Compare.equalTo(a, 0) && Compare.equalTo(b, 0))
			return 0;
		
		if (Compare.equalTo(b, 0))
			return 1;
		
		return a / b;
	}

	private DoubleSummaryStatistics blockGradesSummaryStats;
	/**
	 * Computed once over block grades; onMutated does not reset it.
	 */
	public DoubleSummaryStatistics blockGradesSummaryStats() {
		if (blockGradesSummaryStats == null) 
			blockGradesSummaryStats = this.blocks().stream().mapToDouble(Block::grade).summaryStatistics();
		
		return blockGradesSummaryStats;
	}

	private DoubleSummaryStatistics blockLevelsSummaryStats;
	public DoubleSummaryStatistics blockLevelsSummaryStats() {
		if (blockLevelsSummaryStats == null) 
			blockLevelsSummaryStats = this.blocks().stream().mapToDouble(Location::level).summaryStatistics();
		
		return blockLevelsSummaryStats;
	}

	private Map<MiningType, List<Pair<Double, Double>>> totalMassRelativeDeviations = new HashMap<>();
	/**
	 * Samples at the integer times 0, 1, … up to the interval's max the relative total-mass
	 * deviation (scheduled - target) / target; e.g. 110 scheduled against a target of 100 gives
	 * 0.1.
	 */
	public List<Pair<Double, Double>> totalMassRelativeDeviations(MiningType miningType) {
		return totalMassRelativeDeviations.computeIfAbsent(miningType, x -> {
			List<Pair<Double, Double>> result = new ArrayList<>();
			for (double time = 0; time <= interval().max(); time++) {
				double scheduledTotalMass = scheduledMass(miningType, TargetType.TOTAL_MASS).valueAt(time);
				double targetTotalMass = targetMass(miningType, TargetType.TOTAL_MASS).valueAt(time);
				result.add(Pair.of(time, Utils.zidz(scheduledTotalMass - targetTotalMass, targetTotalMass)));
			}
			return result;
		});		
	}
	
	private List<Pair<Double, Double>> gradePercentagePointsDeviations;
	/**
	 * For production only, gives scheduled grade minus target grade at each integer time, where
	 * each grade is substance over total mass; e.g. 3/100 against 2/100 gives 0.01.
	 */
	public List<Pair<Double, Double>> gradePercentagePointsDeviations() {
		if (gradePercentagePointsDeviations == null) {
			gradePercentagePointsDeviations = new ArrayList<>();
			for (double time = 0; time <= interval().max(); time++) {
				double scheduledTotalMass = scheduledMass(MiningType.PRODUCTION, TargetType.TOTAL_MASS).valueAt(time);
				double scheduledSubstanceMass = scheduledMass(MiningType.PRODUCTION, TargetType.SUBSTANCE_MASS).valueAt(time);
				double scheduledGrade = Utils.zidz(scheduledSubstanceMass, scheduledTotalMass);
				
				double targetTotalMass = targetMass(MiningType.PRODUCTION, TargetType.TOTAL_MASS).valueAt(time);
				double targetSubstanceMass = targetMass(MiningType.PRODUCTION, TargetType.SUBSTANCE_MASS).valueAt(time);
				double targetGrade = Utils.zidz(targetSubstanceMass, targetTotalMass);
				
				gradePercentagePointsDeviations.add(Pair.of(time, scheduledGrade - targetGrade));
			}
		}
		return gradePercentagePointsDeviations;
	}
	
	/**
	 * Uses the last slot ending at or before the given time, so a slot still running then doesn't
	 * count and the earlier position is reported.
	 */
	public Point excavatorPoint(Excavator excavator, double time) {
		ExcavatorSlot slot = excavatorsSequences.get(excavator).lastSlot(s -> s.endTime() <= time);
		return (slot != null) ? slot.position().getValue().point() : excavator.initialPosition().getValue().point();
	}
	
	/**
	 * Clears these lazily computed values so the next access recomputes them from the current
	 * sequences and mass functions; the grade and level summary statistics are kept.
	 */
	public void onMutated() {
		interval = null;
		massGradesHistogramStats = null;
		blockGradesHistogramStats = null;
		averageGrade = Double.NaN;
		averageGradeByMiningType = new HashMap<>();
		relativeUnsignedScheduledTargetDeviation = new HashMap<>();
		relativeSignedScheduledTargetDeviation = new HashMap<>();
		excavatorsUtilization = Double.NaN;
		excavatorsEffectiveUtilization = Double.NaN;
		gradePercentagePointsDeviations = null;
		totalMassRelativeDeviations = new HashMap<>();
	}
	
	/**
	 * Linear search that returns the first match and throws NoSuchElementException when no name
	 * matches.
	 */
	public Block blockByName(String name) {
		return blocks().stream().filter(b -> b.name().equals(name)).findFirst().orElseThrow();
	}
	
	public Excavator excavatorByName(String name) {
		return excavators().stream().filter(b -> b.name().equals(name)).findFirst().orElseThrow();
	}

	/**
	 * Read-only view in insertion order.
	 */
	public List<Dependency> getDependencies() {
		return Collections.unmodifiableList(dependencies);
	}
}
