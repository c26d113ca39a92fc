/*
 * Finds, caches and labels the nearest suitable destination reached through a scenario's mine
 * graph: stopes to cross-dock points or ore passes (optionally through a cross-dock point),
 * cross-dock points to ore passes, and ore passes to other ore passes or cross-dock points. Each
 * invalidate method filters candidates by inclusion, allowed ore types and mine-area match, and
 * collects their MineNodes as targets. It then asks the scenario's ScenarioGraph for the shortest
 * path and maps the path's last node back to its owner. On success it stores a PathData in a
 * static, weakly keyed cache. The getNearest methods read that cache only when invalidateGraph is
 * false, and invalidateGraphManager resets the scenario graph and empties every cache.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.application.utils.ShortestPathDescriptor;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

public class StopeShortestPathsManager {

	/**
	 * One ScenarioGraph per scenario. The map holds only a WeakReference to it, so the graph can
	 * be collected while the scenario is still alive; getGraphManager then builds a new one on
	 * demand.
	 */
	private static Map<UndergroundScenario, WeakReference<ScenarioGraph>> graphManagersHash = new WeakHashMap<>();
	/**
	 * Memoises getMineAreasClosure per MineArea; emptied by invalidateGraphManager.
	 */
	private static Map<MineArea, Set<MineArea>> mineAreasClosureHash = new WeakHashMap<>();
	/**
	 * Result caches keyed weakly by their start object, so an entry disappears once that model
	 * object is garbage collected. Entries are written only when a path is found, never for failed
	 * searches.
	 */
	private static Map<Stope, PathData> stopeToCrossDockPointHash = new WeakHashMap<>();
	/**
	 * Keyed by the crossDockPointVisitRequired flag. Autoboxed booleans are the shared
	 * Boolean.TRUE and Boolean.FALSE constants, which are never collected, so the two inner maps
	 * stay in this weak map until it is cleared.
	 */
	private static Map<Boolean, Map<Stope, PathData>> stopeToOrePassHash = new WeakHashMap<>();
	private static Map<CrossDockPoint, PathData> crossDockPointToOrePassHash = new WeakHashMap<>();	
	private static Map<OrePass, PathData> orePassToDownstreamOrePassHash = new WeakHashMap<>();	
	private static Map<OrePass, PathData> orePassToInboundOrePassHash = new WeakHashMap<>();	
	private static Map<OrePass, PathData> orePassToInboundCrossDockPointHash = new WeakHashMap<>();	
	
	/**
	 * All members are static; the private constructor prevents instances.
	 */
	private StopeShortestPathsManager() {};
	
	
	/**
	 * Overloads without the flag pass invalidateGraph = true, so every such call invalidates the
	 * cached graph and recomputes instead of reading the result cache.
	 */
	public static String getNearestCrossDockPointLabel(Stope stope) {
		return getNearestCrossDockPointLabel(stope, true);
	}
	

	/**
	 * Returns an empty string when no cross-dock point was found, because the default PathData
	 * leaves the destination null.
	 */
	public static String getNearestCrossDockPointLabel(Stope stope, boolean invalidateGraph) {
		PathData pathData = getNearestCrossDockPointPath(stope, invalidateGraph);
		return getNearestDestinationLabel(pathData.nearestSuitableCrossDockPoint, pathData.shortestPathLength);
	}
	

	/**
	 * When crossDockPointVisitRequired is true, the route must pass the nearest suitable
	 * cross-dock point before reaching an ore pass.
	 */
	public static String getNearestOrePassLabel(Stope stope, boolean crossDockPointVisitRequired) {
		return getNearestOrePassLabel(stope, crossDockPointVisitRequired, true);
	}
	

	/**
	 * With the visit required, the length in the label is the sum of the stope-to-cross-dock and
	 * cross-dock-to-ore-pass legs.
	 */
	public static String getNearestOrePassLabel(Stope stope, boolean crossDockPointVisitRequired, boolean invalidateGraph) {
		PathData pathData = getNearestOrePassPath(stope, crossDockPointVisitRequired, invalidateGraph);
		return getNearestDestinationLabel(pathData.nearestSuitableOrePass, pathData.shortestPathLength);
	}
	

	public static String getNearestDownstreamOrePassLabel(OrePass orePass) {
		return getNearestDownstreamOrePassLabel(orePass, true);
	}
	

	/**
	 * Label for the ore pass reached from this ore pass's first outbound flow node.
	 */
	public static String getNearestDownstreamOrePassLabel(OrePass orePass, boolean invalidateGraph) {
		PathData pathData = getNearestDownstreamOrePassPath(orePass, invalidateGraph);
		return getNearestDestinationLabel(pathData.nearestSuitableOrePass, pathData.shortestPathLength);
	}
	

	public static String getNearestOrePassLabel(CrossDockPoint crossDockPoint) {
		return getNearestOrePassLabel(crossDockPoint, true);
	}
	

	/**
	 * Label for the ore pass nearest to the cross-dock point's first inbound MineNode.
	 */
	public static String getNearestOrePassLabel(CrossDockPoint crossDockPoint, boolean invalidateGraph) {
		PathData pathData = getNearestOrePassPath(crossDockPoint, invalidateGraph);
		return getNearestDestinationLabel(pathData.nearestSuitableOrePass, pathData.shortestPathLength);
	}
	

	public static PathData getNearestCrossDockPointPath(Stope stope) {
		return getNearestCrossDockPointPath(stope, true);
	}
	

	/**
	 * A cached result is used only when invalidateGraph is false. A miss, which includes every
	 * earlier failed search because those are never cached, falls through to a full recomputation
	 * that passes the same flag on.
	 */
	public static PathData getNearestCrossDockPointPath(Stope stope, boolean invalidateGraph) {
		if (!invalidateGraph) {
			PathData pathData = stopeToCrossDockPointHash.get(stope);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToCrossDockPoint(stope, invalidateGraph);
	}
	

	public static PathData getNearestOrePassPath(CrossDockPoint crossDockPoint) {
		return getNearestOrePassPath(crossDockPoint, true);
	}
	

	/**
	 * Same cache-then-recompute pattern as for stopes, keyed by the cross-dock point.
	 */
	public static PathData getNearestOrePassPath(CrossDockPoint crossDockPoint, boolean invalidateGraph) {
		if (!invalidateGraph) {
			PathData pathData = crossDockPointToOrePassHash.get(crossDockPoint);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToOrePass(crossDockPoint, invalidateGraph);
	}
	

	public static PathData getNearestDownstreamOrePassPath(OrePass orePass) {
		return getNearestDownstreamOrePassPath(orePass, true);
	}
	

	/**
	 * Same pattern over the downstream cache; a cached entry is returned without checking the
	 * graph.
	 */
	public static PathData getNearestDownstreamOrePassPath(OrePass orePass, boolean invalidateGraph) {
		if (!invalidateGraph) {
			PathData pathData = orePassToDownstreamOrePassHash.get(orePass);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToDownstreamOrePass(orePass, invalidateGraph);
	}
	

	public static PathData getNearestInboundOrePassPath(OrePass orePass) {
		return getNearestInboundOrePassPath(orePass, true);
	}
	

	/**
	 * Same pattern over the inbound ore pass cache.
	 */
	public static PathData getNearestInboundOrePassPath(OrePass orePass, boolean invalidateGraph) {
		if (!invalidateGraph) {
			PathData pathData = orePassToInboundOrePassHash.get(orePass);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToInboundOrePass(orePass, invalidateGraph);
	}
	

	public static PathData getNearestInboundCrossDockPointPath(OrePass orePass) {
		return getNearestInboundCrossDockPointPath(orePass, true);
	}
	

	/**
	 * Same pattern over the inbound cross-dock point cache.
	 */
	public static PathData getNearestInboundCrossDockPointPath(OrePass orePass, boolean invalidateGraph) {
		if (!invalidateGraph) {
			PathData pathData = orePassToInboundCrossDockPointHash.get(orePass);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToInboundCrossDockPoint(orePass, invalidateGraph);
	}
	

	public static PathData getNearestOrePassPath(Stope stope, boolean crossDockPointVisitRequired) {
		return getNearestOrePassPath(stope, crossDockPointVisitRequired, true);
	}
	

	public static PathData getNearestOrePassPath(Stope stope, boolean crossDockPointVisitRequired, boolean invalidateGraph) {
		if (!invalidateGraph) {
			// computeIfAbsent creates the inner map for this flag even on a plain read, so the
			// later put always finds it.
			PathData pathData = stopeToOrePassHash.computeIfAbsent(crossDockPointVisitRequired, b -> new WeakHashMap<>()).get(stope);
			if (pathData != null) {
				return pathData;
			}
		}
		return invalidateShortestPathToOrePass(stope, crossDockPointVisitRequired, invalidateGraph);
	}
	

	
	public static PathData invalidateShortestPathToCrossDockPoint(Stope stope) {
		return invalidateShortestPathToCrossDockPoint(stope, true);
	}
	

	/**
	 * Computes the shortest route from the stope to the nearest included cross-dock point that
	 * accepts the stope's ore type and shares a mine area with it. Every early exit returns a
	 * PathData whose shortestPath is null and whose length is 0, so callers must check before
	 * reading shortestPath.second.
	 */
	public static PathData invalidateShortestPathToCrossDockPoint(Stope stope, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		// The start node comes from the first MineArc of the segment, so a stope without arcs has
		// no start point.
		if (stope == null || stope.getMineSegment() == null || stope.getMineSegment().getMineArcs().isEmpty()) {
			// Cannot find the path if there is no MineSegment
			return pathData;
		}
				
		UndergroundScenario undergroundScenario = stope.getScenario();
		
		// A composite advancement type with no sections yields a null ore type, and without one no
		// cross-dock point can be matched.
		OreType targetOreType = getOreType(stope);
		if (targetOreType == null) {
			return pathData;
		}
		
		// Each cross-dock point contributes only its first inbound MineNode as a target. Points
		// whose inbound flow nodes contain no MineNode are dropped first, so getFirst cannot fail.
		List<MineNode> suitableCrossDockPointMineNodes = undergroundScenario.getCrossDockPoints().stream()
				.filter(cdp -> cdp.isIncluded())
				.filter(crossDockPoint -> crossDockPoint.getAllowedOreTypes().contains(targetOreType))
				.filter(crossDockPoint -> match(getMineAreas(crossDockPoint), getMineAreas(stope)))
				.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
				.map(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst())
				.collect(Collectors.toList());
		
		if (suitableCrossDockPointMineNodes.isEmpty()) {
			// Cannot find path if there is no suitable crossDockPoint with inbound MineNodes for the target OreType
			return pathData;
		}		
		
		// Passing invalidateGraph = true calls invalidateGraph on an existing ScenarioGraph before
		// the search; a freshly created graph is used as is.
		ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
		// The search starts at the source node of the segment's first arc and looks for whichever
		// target is closest.
		pathData.shortestPath = graphManager.getShortestPath(stope.getMineSegment().getMineArcs().get(0).getSourceNode(), suitableCrossDockPointMineNodes, false);
		
		// An empty node list means no target is reachable. shortestPath is kept, but the length
		// stays 0 and the destination stays null.
		if (pathData.shortestPath.second.isEmpty()) {
			// All MineNodes are disconnected from the Stope's MineSegment
			return pathData;
		}
		
		// The last MineNode of the path is an inbound of the nearest suitable Crossdock point
		MineNode targetMineNode = pathData.shortestPath.second.get(pathData.shortestPath.second.size()-1);
		// The length is computed from the returned path by the graph, not accumulated while
		// searching.
		pathData.shortestPathLength = graphManager.getPathLength(pathData.shortestPath);
		// Reverse lookup compares first inbound MineNodes by identity. If two included points
		// share that node, the first in scenario order is reported.
		pathData.nearestSuitableCrossDockPoint = undergroundScenario.getCrossDockPoints().stream()
				.filter(cdp -> cdp.isIncluded())
				.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
				.filter(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst() == targetMineNode)
				.findFirst().orElse(null);
		
		// Only successful searches reach this put, so the cache never holds an empty result.
		stopeToCrossDockPointHash.put(stope, pathData);
				
		return pathData;
	}	
	

	public static PathData invalidateShortestPathToDownstreamOrePass(OrePass orePass) {
		return invalidateShortestPathToDownstreamOrePass(orePass, true);
	}
	

	/**
	 * Finds the nearest other included ore pass whose allowed ore types include all of this pass's
	 * types. The search starts from this pass's first outbound flow node.
	 */
	public static PathData invalidateShortestPathToDownstreamOrePass(OrePass orePass, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		// The instanceof test guarantees the cast below. An empty allowed-type list would make the
		// containsAll filter accept every pass, so it is rejected here.
		if (orePass == null || orePass.getOutboundOreFlowNodes().isEmpty() ||
				!(orePass.getOutboundOreFlowNodes().getFirst() instanceof MineNode) || orePass.getAllowedOreTypes().isEmpty()) {
			// Cannot find the shortest path if there is no outbound flow node or no allowed ore type
			return pathData;
		}
				
		MineNode mineNode = (MineNode) orePass.getOutboundOreFlowNodes().getFirst();
		
		UndergroundScenario undergroundScenario = orePass.getScenario();
		
		// Unlike the cross-dock searches, every inbound MineNode of each candidate becomes a
		// target. Example: this pass allows {A}; a candidate allowing {A, B} qualifies, while one
		// allowing only {B} does not.
		List<MineNode> suitableOrePassMineNodes = undergroundScenario.getOrePasses().stream()
				.filter(op -> op != orePass)
				.filter(op -> op.isIncluded())
				.filter(op -> op.getAllowedOreTypes().containsAll(orePass.getAllowedOreTypes()))
				.filter(crossDockPoint -> match(getMineAreas(orePass), getMineAreas(crossDockPoint)))
				.flatMap(op -> op.getInboundOreFlowNodes().stream())
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast)
				.collect(Collectors.toList());
		
		if (suitableOrePassMineNodes.isEmpty()) {
			// No suitable orePass found
			return pathData;
		}		
		
		ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
		// One search from the single outbound node toward all collected inbound nodes; the nearest
		// one ends the path.
		pathData.shortestPath = graphManager.getShortestPath(mineNode, suitableOrePassMineNodes, false);
		
		if (pathData.shortestPath.second.isEmpty()) {
			// All MineNodes are disconnected from the orePass's MineSegment
			return pathData;
		}
		
		// The last MineNode of the path is an inbound of the nearest suitable OrePass
		MineNode targetMineNode = pathData.shortestPath.second.get(pathData.shortestPath.second.size()-1);
		pathData.shortestPathLength = graphManager.getPathLength(pathData.shortestPath);
		// Maps the end node back to the first included ore pass in scenario order whose inbound
		// nodes contain it.
		pathData.nearestSuitableOrePass = undergroundScenario.getOrePasses().stream()
				.filter(op -> op.isIncluded())
				.filter(op -> op.getInboundOreFlowNodes().contains(targetMineNode))
				.findFirst().orElse(null);
		
		orePassToDownstreamOrePassHash.put(orePass, pathData);
		
		return pathData;
	}	
	

	public static PathData invalidateShortestPathToInboundOrePass(OrePass orePass) {
		return invalidateShortestPathToInboundOrePass(orePass, true);
	}
	

	/**
	 * Looks in the opposite direction: from each inbound MineNode of this pass to the outbound
	 * MineNodes of other suitable ore passes, keeping the overall shortest result.
	 */
	public static PathData invalidateShortestPathToInboundOrePass(OrePass orePass, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		if (orePass == null || orePass.getInboundOreFlowNodes().isEmpty() || orePass.getAllowedOreTypes().isEmpty()) {
			// Cannot find the shortest path if there is no inbound flow node or no allowed ore type
			return pathData;
		}
				
		UndergroundScenario undergroundScenario = orePass.getScenario();
				
		// Targets are outbound nodes, so the search ends where another pass's flow leaves it.
		// Passes without outbound nodes are skipped before flatMap.
		List<MineNode> suitableOrePassMineNodes = undergroundScenario.getOrePasses().stream()
				.filter(op -> op != orePass)
				.filter(cdp -> cdp.isIncluded())
				.filter(op -> !op.getOutboundOreFlowNodes().isEmpty())
				.filter(op -> op.getAllowedOreTypes().containsAll(orePass.getAllowedOreTypes()))
				.filter(crossDockPoint -> match(getMineAreas(orePass), getMineAreas(crossDockPoint)))
				.flatMap(op -> op.getOutboundOreFlowNodes().stream())
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast)
				.collect(Collectors.toList());
		
		if (suitableOrePassMineNodes.isEmpty()) {
			// No suitable orePass found
			return pathData;
		}		

		ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
		// One search per inbound MineNode. Flow nodes that are not MineNodes are ignored, so a
		// pass whose inbound nodes are all of another type returns the empty PathData.
		for (MineNode inboundMineNode : orePass.getInboundOreFlowNodes().stream()
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast).toList()) {
			
			Pair<List<MineArc>, List<MineNode>> shortestPath = graphManager.getShortestPath(inboundMineNode, suitableOrePassMineNodes, false);
			
			if (shortestPath.second.isEmpty()) {
				// All MineNodes are disconnected from the orePass's MineSegment
				continue;
			}
			
			// If the calculated shortest path is shorter than the previous one, replace it
			if (pathData.nearestSuitableOrePass == null || graphManager.getPathLength(shortestPath) < pathData.shortestPathLength) {
				MineNode targetMineNode = shortestPath.second.get(shortestPath.second.size()-1);
				pathData.shortestPathLength = graphManager.getPathLength(shortestPath);
				pathData.nearestSuitableOrePass = undergroundScenario.getOrePasses().stream()
						.filter(op -> op.isIncluded())
						.filter(op -> op.getOutboundOreFlowNodes().contains(targetMineNode))
						.findFirst().orElse(null);
				pathData.shortestPath = shortestPath;
				// The same PathData object is stored on each improvement, so after the loop the
				// cache holds the best result. It is written only once some path has been found.
				orePassToInboundOrePassHash.put(orePass, pathData);
			}
			
		}
		
		// If no inbound node reached a target, the result is the default PathData and nothing was
		// cached.
		return pathData;
	}	
	

	public static PathData invalidateShortestPathToInboundCrossDockPoint(OrePass orePass) {
		return invalidateShortestPathToInboundCrossDockPoint(orePass, true);
	}
	

	/**
	 * Like the inbound ore pass search, but the targets are the first inbound MineNodes of
	 * included cross-dock points that accept all of this pass's ore types.
	 */
	public static PathData invalidateShortestPathToInboundCrossDockPoint(OrePass orePass, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		if (orePass == null || orePass.getInboundOreFlowNodes().isEmpty() || orePass.getAllowedOreTypes().isEmpty()) {
			// Cannot find the shortest path if there is no inbound flow node or no allowed ore type
			return pathData;
		}
				
		UndergroundScenario undergroundScenario = orePass.getScenario();
		
		List<OreType> allowedOreTypes = orePass.getAllowedOreTypes();
		if (allowedOreTypes.isEmpty()) {
			return pathData;
		}
		
		// Each cross-dock point contributes only its first inbound MineNode, the same node the
		// reverse lookup below compares against.
		List<MineNode> suitableCrossDockPointMineNodes = undergroundScenario.getCrossDockPoints().stream()
				.filter(cdp -> cdp.isIncluded())
				.filter(cdp -> cdp.getAllowedOreTypes().containsAll(allowedOreTypes))
				.filter(cdp -> match(getMineAreas(orePass), getMineAreas(cdp)))
				.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
				.map(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
						.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst())
				.collect(Collectors.toList());
		
		if (suitableCrossDockPointMineNodes.isEmpty()) {
			// Cannot find path if there is no suitable crossDockPoint with inbound MineNodes for the allowed OreTypes
			return pathData;
		}		
		
		ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
		for (MineNode inboundMineNode : orePass.getInboundOreFlowNodes().stream()
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast).toList()) {
			
			// The search runs from each of this pass's inbound MineNodes; the best result is
			// chosen by the same strictly-shorter rule as above.
			Pair<List<MineArc>, List<MineNode>> shortestPath = graphManager.getShortestPath(inboundMineNode, suitableCrossDockPointMineNodes, false);
			
			if (shortestPath.second.isEmpty()) {
				// All MineNodes are disconnected from the orePass's MineSegment
				continue;
			}
			
			// If the calculated shortest path is shorter than the previous one, replace it
			if (pathData.nearestSuitableCrossDockPoint == null || graphManager.getPathLength(shortestPath) < pathData.shortestPathLength) {
				MineNode targetMineNode = shortestPath.second.get(shortestPath.second.size()-1);
				pathData.shortestPathLength = graphManager.getPathLength(shortestPath);
				// Identity match on the first inbound MineNode; the first included point in
				// scenario order wins when several share it.
				pathData.nearestSuitableCrossDockPoint = undergroundScenario.getCrossDockPoints().stream()
						.filter(cdp -> cdp.isIncluded())
						.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
								.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
						.filter(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
								.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst() == targetMineNode)
						.findFirst().orElse(null);
				pathData.shortestPath = shortestPath;
				// Cached inside the loop each time a shorter path is found; a pass with no
				// reachable cross-dock point leaves the cache untouched.
				orePassToInboundCrossDockPointHash.put(orePass, pathData);
			}
			
		}
		
		return pathData;
	}	
	

	public static PathData invalidateShortestPathToOrePass(CrossDockPoint crossDockPoint) {
		return invalidateShortestPathToOrePass(crossDockPoint, true);
	}
	

	/**
	 * Finds the nearest included ore pass, accepting all of this cross-dock point's ore types,
	 * measured from the point's first inbound MineNode.
	 */
	public static PathData invalidateShortestPathToOrePass(CrossDockPoint crossDockPoint, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		// The check filters for MineNodes, so the start node looked up below is guaranteed to be
		// non-null.
		if (crossDockPoint == null || crossDockPoint.getInboundOreFlowNodes().stream()
				.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty()
				|| crossDockPoint.getAllowedOreTypes().isEmpty()) {
			// Cannot find the shortest path if there is no inbound flow node or no allowed ore type
			return pathData;
		}
				
		UndergroundScenario undergroundScenario = crossDockPoint.getScenario();
		
		List<MineNode> suitableOrePassMineNodes = undergroundScenario.getOrePasses().stream()
				.filter(orePass -> orePass.isIncluded())
				.filter(orePass -> orePass.getAllowedOreTypes().containsAll(crossDockPoint.getAllowedOreTypes()))
				.filter(orePass -> match(getMineAreas(orePass), getMineAreas(crossDockPoint)))
				.flatMap(orePass -> orePass.getInboundOreFlowNodes().stream())
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast)
				.collect(Collectors.toList());
		
		if (suitableOrePassMineNodes.isEmpty()) {
			// No suitable orePass found
			return pathData;
		}		

		// The graph is fetched only after the candidate list proves non-empty, so a failed filter
		// never invalidates the graph.
		ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
		
		// The first MineNode of the CrossDockPoint is used as the path start
		MineNode mn = crossDockPoint.getInboundOreFlowNodes().stream()
				.filter(MineNode.class::isInstance).map(MineNode.class::cast)
				.findFirst().orElse(null);
		// Targets are every inbound MineNode of the suitable ore passes.
		pathData.shortestPath = graphManager.getShortestPath(mn, suitableOrePassMineNodes, false);
		
		
		if (pathData.shortestPath.second.isEmpty()) {
			// All MineNodes are disconnected from the crossDockPoint's MineSegment
			return pathData;
		}
		
		// The last MineNode of the path is an inbound of the nearest suitable OrePass
		MineNode targetMineNode = pathData.shortestPath.second.get(pathData.shortestPath.second.size()-1);
		pathData.shortestPathLength = graphManager.getPathLength(pathData.shortestPath);
		// The first included ore pass whose inbound nodes contain the end node is reported.
		pathData.nearestSuitableOrePass = undergroundScenario.getOrePasses().stream()
				.filter(orePass -> orePass.isIncluded())
				.filter(orePass -> orePass.getInboundOreFlowNodes().contains(targetMineNode))
				.findFirst().orElse(null);
		
		crossDockPointToOrePassHash.put(crossDockPoint, pathData);
				
		return pathData;
	}	
	
	
	public static PathData invalidateShortestPathToOrePass(Stope stope, boolean crossDockPointVisitRequired) {
		return invalidateShortestPathToOrePass(stope, crossDockPointVisitRequired, true);
	}
	
	
	/**
	 * Finds the nearest suitable ore pass for the stope's ore type, either directly or through the
	 * nearest suitable cross-dock point. Results are cached separately per flag value.
	 */
	public static PathData invalidateShortestPathToOrePass(Stope stope, boolean crossDockPointVisitRequired, boolean invalidateGraph) {
		PathData pathData = new PathData();
		
		if (stope == null || stope.getMineSegment() == null || stope.getMineSegment().getMineArcs().isEmpty()) {
			// Cannot find the path if there is no MineSegment
			return pathData;
		}
				
		UndergroundScenario undergroundScenario = stope.getScenario();
		
		OreType targetOreType = getOreType(stope);
		if (targetOreType == null) {
			return pathData;
		}
		
		// The two legs are chosen one after the other: first the nearest cross-dock point, then
		// the ore pass nearest to that point. Example: point P is 10 m away and its nearest pass
		// is 50 m further, so the result is 60 m through P, whatever other points offer.
		if (crossDockPointVisitRequired) {
			List<MineNode> suitableCrossDockPointMineNodes = undergroundScenario.getCrossDockPoints().stream()
					.filter(cdp -> cdp.isIncluded())
					.filter(cdp -> cdp.getAllowedOreTypes().contains(targetOreType))
					.filter(cdp -> match(getMineAreas(cdp), getMineAreas(stope)))
					.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
							.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
					.map(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
							.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst())
					.collect(Collectors.toList());
			
			if (suitableCrossDockPointMineNodes.isEmpty()) {
				// Cannot find path if there is no suitable crossDockPoint with inbound MineNodes for the target OreType
				return pathData;
			}		
			
			ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
			// The first leg starts at the source node of the segment's first arc, the same start
			// used by invalidateShortestPathToCrossDockPoint.
			Pair<List<MineArc>, List<MineNode>> pathFromStopeToCrossDock = graphManager.getShortestPath(stope.getMineSegment().getMineArcs().get(0).getSourceNode(), suitableCrossDockPointMineNodes, false);
			CrossDockPoint nearestCrossDockPoint = null;
			if (!pathFromStopeToCrossDock.second.isEmpty()) {
				// The last MineNode of the path is an inbound of the nearest suitable Crossdock point
				MineNode targetMineNode = pathFromStopeToCrossDock.second.get(pathFromStopeToCrossDock.second.size()-1);
				// The nearest point is found by identity on its first inbound MineNode; it stays
				// null when the first leg found nothing.
				nearestCrossDockPoint = undergroundScenario.getCrossDockPoints().stream()
						.filter(crossDockPoint -> !crossDockPoint.getInboundOreFlowNodes().stream()
								.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().isEmpty())
						.filter(crossDockPoint -> crossDockPoint.getInboundOreFlowNodes().stream()
								.filter(MineNode.class::isInstance).map(MineNode.class::cast).toList().getFirst() == targetMineNode)
						.findFirst().orElse(null);
			}				
			
			// This covers both an unreachable first leg and an end node that matches no point.
			if (nearestCrossDockPoint == null) {
				// Stope is disconnected from the Crossdock point
				return pathData;
			}
			
			// Ore pass candidates are filtered by the stope's ore type and mine areas, not by the
			// cross-dock point's.
			List<MineNode> suitableOrePassMineNodes = undergroundScenario.getOrePasses().stream()
					.filter(orePass -> orePass.isIncluded())
					.filter(orePass -> orePass.getAllowedOreTypes().contains(targetOreType))
					.filter(orePass -> match(getMineAreas(orePass), getMineAreas(stope)))
					.flatMap(orePass -> orePass.getInboundOreFlowNodes().stream())
					.filter(MineNode.class::isInstance)
					.map(MineNode.class::cast)
					.collect(Collectors.toList());
			
			if (suitableOrePassMineNodes.isEmpty()) {
				// No suitable orePass found
				return pathData;
			}
			
			// The second leg starts at the chosen point's first inbound MineNode, which is also
			// where the first leg ended.
			MineNode mn = nearestCrossDockPoint.getInboundOreFlowNodes().stream()
					.filter(MineNode.class::isInstance).map(MineNode.class::cast)
					.findFirst().orElse(null);
			// The graph fetched for the first leg is reused, so it is invalidated at most once per
			// call.
			Pair<List<MineArc>, List<MineNode>> pathFromCrossDockToOrePass = graphManager.getShortestPath(mn, suitableOrePassMineNodes, false);
			
			if (pathFromCrossDockToOrePass.second.isEmpty()) {
				// MineNodes of the suitable orePass are disconnected from the crossDockPoint's MineSegment
				return pathData;
			}
			
			// The last MineNode of the path is an inbound of the nearest suitable OrePass
			MineNode targetMineNode = pathFromCrossDockToOrePass.second.get(pathFromCrossDockToOrePass.second.size()-1);
			OrePass nearestSuitableOrePass = undergroundScenario.getOrePasses().stream()
					.filter(orePass -> orePass.isIncluded())
					.filter(orePass -> orePass.getInboundOreFlowNodes().contains(targetMineNode))
					.findFirst().orElse(null);
			
			// The arc lists and node lists of both legs are joined with Combinatorics.union into
			// one path pair.
			pathData.shortestPath = new Pair<>(
					Combinatorics.union(pathFromStopeToCrossDock.first, pathFromCrossDockToOrePass.first),
					Combinatorics.union(pathFromStopeToCrossDock.second, pathFromCrossDockToOrePass.second)
					);
			// The length is the sum of the two leg lengths, each measured separately; in the 10 m
			// plus 50 m example this gives 60.
			pathData.shortestPathLength = graphManager.getPathLength(pathFromStopeToCrossDock) + graphManager.getPathLength(pathFromCrossDockToOrePass);
			pathData.nearestSuitableCrossDockPoint = nearestCrossDockPoint;
			pathData.nearestSuitableOrePass = nearestSuitableOrePass;
			
			// Both destinations are stored, so the cached entry also tells callers which
			// cross-dock point was used.
			stopeToOrePassHash.computeIfAbsent(crossDockPointVisitRequired, b -> new WeakHashMap<>()).put(stope, pathData);
						
		} else {
			// Without a required visit, the same ore pass filter is applied directly from the
			// stope.
			List<MineNode> suitableOrePassMineNodes = undergroundScenario.getOrePasses().stream()
					.filter(orePass -> orePass.isIncluded())
					.filter(orePass -> orePass.getAllowedOreTypes().contains(targetOreType))
					.filter(orePass -> match(getMineAreas(orePass), getMineAreas(stope)))
					.flatMap(orePass -> orePass.getInboundOreFlowNodes().stream())
					.filter(MineNode.class::isInstance)
					.map(MineNode.class::cast)
					.collect(Collectors.toList());
			
			if (suitableOrePassMineNodes.isEmpty()) {
				// No suitable orePass found
				return pathData;
			}		

			ScenarioGraph graphManager = getGraphManager(undergroundScenario, invalidateGraph);
			
			// A single search from the stope's start node to every inbound MineNode of the
			// suitable ore passes.
			Pair<List<MineArc>, List<MineNode>> pathFromStopeToOrePass = graphManager.getShortestPath(stope.getMineSegment().getMineArcs().get(0).getSourceNode(), suitableOrePassMineNodes, false);
			
			if (pathFromStopeToOrePass.second.isEmpty()) {
				// All MineNodes of the suitable orePasses are disconnected from the Stope's MineSegment
				return pathData;
			}
			
			// The last MineNode of the path is an inbound of the nearest suitable OrePass
			MineNode targetMineNode = pathFromStopeToOrePass.second.get(pathFromStopeToOrePass.second.size()-1);
			OrePass nearestSuitableOrePass = undergroundScenario.getOrePasses().stream()
					.filter(orePass -> orePass.isIncluded())
					.filter(orePass -> orePass.getInboundOreFlowNodes().contains(targetMineNode))
					.findFirst().orElse(null);
			
			// The single leg is passed through Combinatorics.union as well, so this branch builds
			// its path pair the same way as the two-leg branch.
			pathData.shortestPath = new Pair<>(
					Combinatorics.union(pathFromStopeToOrePass.first),
					Combinatorics.union(pathFromStopeToOrePass.second)
					);
			pathData.shortestPathLength = graphManager.getPathLength(pathFromStopeToOrePass);
			// nearestSuitableCrossDockPoint stays null in this branch.
			pathData.nearestSuitableOrePass = nearestSuitableOrePass;
			
			// Cached under the false key, separately from results that required a cross-dock
			// point.
			stopeToOrePassHash.computeIfAbsent(crossDockPointVisitRequired, b -> new WeakHashMap<>()).put(stope, pathData);
			
		}
					
		return pathData;
	}	
		

	
	/**
	 * Result of one search. The defaults, a null path, a length of 0 and null destinations, are
	 * what every failed search returns.
	 */
	public static class PathData {
		/** List pair is composed of MineArcs and MineNodes, respectively */
		public Pair<List<MineArc>, List<MineNode>> shortestPath = null;		
		/**
		 * Meters, per the unit used in getNearestDestinationLabel; stays 0 when no path was found.
		 */
		public double shortestPathLength = 0d;
		public OrePass nearestSuitableOrePass = null;
		public CrossDockPoint nearestSuitableCrossDockPoint = null;		
		
		/**
		 * Copies this result into an ore pass descriptor. The destination is cleared first and set
		 * last, after the path and length.
		 */
		public void invalidateOrePassDescriptor(ShortestPathDescriptor<OrePass> descriptor) {
			descriptor.setNearestSuitableDestination(null);
			descriptor.setShortestPath(shortestPath);
			descriptor.setNearestSuitableDestinationPathLength(shortestPathLength);
			descriptor.setNearestSuitableDestination(nearestSuitableOrePass);
		}
		
		/**
		 * Same copy order as for ore passes, using the cross-dock point destination.
		 */
		public void invalidateCrossDockPointDescriptor(ShortestPathDescriptor<CrossDockPoint> descriptor) {
			descriptor.setNearestSuitableDestination(null);
			descriptor.setShortestPath(shortestPath);
			descriptor.setNearestSuitableDestinationPathLength(shortestPathLength);
			descriptor.setNearestSuitableDestination(nearestSuitableCrossDockPoint);
		}
	}


	/**
	 * A stope without a segment or area gets an empty set, which match treats as unrestricted.
	 */
	protected static Set<MineArea> getMineAreas(Stope stope){
		return (stope.getMineSegment() != null && stope.getMineSegment().getMineArea() != null) ? getMineAreasClosure(stope.getMineSegment().getMineArea()) : Collections.emptySet();
	}


	/**
	 * Union of the upward closures of every area the ore pass belongs to; no areas gives an empty,
	 * unrestricted set.
	 */
	protected static Set<MineArea> getMineAreas(OrePass orePass){
		return orePass.getMineAreas().stream().flatMap(ma -> getMineAreasClosure(ma).stream()).distinct().collect(Collectors.toSet());
	}


	/**
	 * Same union of upward closures as for ore passes.
	 */
	protected static Set<MineArea> getMineAreas(CrossDockPoint crossDockPoint){
		return crossDockPoint.getMineAreas().stream().flatMap(ma -> getMineAreasClosure(ma).stream()).distinct().collect(Collectors.toSet());
	}


	/**
	 * Returns the cached upward closure of an area, or an empty set for null. The cached set is
	 * backed by a WeakHashMap, so an area that is no longer referenced elsewhere drops out of it.
	 */
	public static Set<MineArea> getMineAreasClosure(MineArea mineArea){
		return (mineArea == null) ?
				Collections.emptySet() :
					mineAreasClosureHash.computeIfAbsent(
							mineArea,
							ma -> {
								Set<MineArea> closure = Collections.newSetFromMap(new WeakHashMap<>());
								closure.addAll(getUpstreamClosure(mineArea));
								return closure;
							}
							);
	}
	
		
	/**
	 * The area itself followed by every ancestor via getParentMineArea, collected recursively.
	 * Example: C with parent B, whose parent is A, gives {C, B, A}.
	 */
	public static Set<MineArea> getUpstreamClosure(MineArea mineArea) {
		return new LinkedHashSet<>(Combinatorics.union(List.of(mineArea),
				mineArea.getParentMineArea() == null ?
						Collections.emptyList() :
							getUpstreamClosure(mineArea.getParentMineArea()).stream().toList()));
	}


	/**
	 * Empty sets mean no area restriction and always match. Otherwise any shared area matches, and
	 * because closures include ancestors, sibling areas C and D under parent B match through B.
	 */
	public static boolean match(Set<MineArea> mineAreasSet1, Set<MineArea> mineAreasSet2) {
		if (mineAreasSet1.isEmpty() || mineAreasSet2.isEmpty()) {
			return true;
		} else {
			return mineAreasSet1.stream().anyMatch(mineAreasSet2::contains);
		}
	}
	
	
	/**
	 * Empty string when nothing was found. Otherwise the identifier, a dash, then the length with
	 * two decimals and the localized meters text in brackets.
	 */
	public static String getNearestDestinationLabel(IdentifiedObject identifiedObject, double length) {
		return identifiedObject == null ?
				"" : identifiedObject.getIdentifier() + " - " + "[" + Formats.getDefaultFormats().twoDecimals(length) +
				" " + UndergroundMessages.messages().STATS_METERS + "]";
	}

	
	/**
	 * For a composite advancement type, the ore type comes from its first section, and it is null
	 * when there are no sections. Otherwise the stope's own ore type is used.
	 */
	public static OreType getOreType(Stope stope) {
		if (stope.getAdvancementType() != null && stope.getAdvancementType() instanceof CompositeCleaningAdvancementType) {
			CompositeCleaningAdvancementType at = (CompositeCleaningAdvancementType) stope.getAdvancementType();
			if (!at.getSections().isEmpty()) {
				return at.getSections().get(0).getOreType();
			} else {
				return null;
			}
		} else {
			return stope.getOreType();
		}
	}


	/**
	 * Empty sets are ignored. With at most one non-empty set the result is true; otherwise all
	 * non-empty sets must share at least one area. Example: {A, B}, {B, C} and {} match through B,
	 * while adding {C} makes the intersection empty.
	 */
	public static boolean match(List<Set<MineArea>> mineAreasSets) {
		List<Set<MineArea>> nonEmptySets = mineAreasSets.stream().filter(mas -> !mas.isEmpty()).toList();
		if (nonEmptySets.size() <=1) {
			return true;
		}
		
		HashSet<MineArea> result = new HashSet<>(nonEmptySets.get(0));
		for (int i = 1; i < nonEmptySets.size(); i++) {
			result.retainAll(nonEmptySets.get(i));
		}
		
		return !result.isEmpty();
	}


	/**
	 * Invalidates this scenario's graph, creating one first if needed, and then clears every
	 * result and closure cache, including entries belonging to other scenarios.
	 */
	public static void invalidateGraphManager(UndergroundScenario undergroundScenario) {
		getGraphManager(undergroundScenario, false).invalidateGraph();
		mineAreasClosureHash.clear();
		stopeToCrossDockPointHash.clear();
		stopeToOrePassHash.clear();
		crossDockPointToOrePassHash.clear();
		orePassToDownstreamOrePassHash.clear();
		orePassToInboundOrePassHash.clear();
		orePassToInboundCrossDockPointHash.clear();
	}
	
	/**
	 * Looks up the scenario's graph through its weak reference, creating and registering a new one
	 * when there is none or it was collected.
	 */
	private static ScenarioGraph getGraphManager(UndergroundScenario undergroundScenario, boolean invalidateGraph) {
		WeakReference<ScenarioGraph> ref = graphManagersHash.get(undergroundScenario);
		ScenarioGraph graph = ref == null ? null : ref.get();
		if (graph == null) {
			// A newly built graph is returned without calling invalidateGraph, even when the flag
			// is true.
			graphManagersHash.put(undergroundScenario, new WeakReference<>(graph = new ScenarioGraph(undergroundScenario)));
		} else {
			if (invalidateGraph) {
				graph.invalidateGraph();
			}
		}
		return graph;
	}	
	
}
