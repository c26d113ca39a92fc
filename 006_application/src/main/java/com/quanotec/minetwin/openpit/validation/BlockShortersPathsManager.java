package com.quanotec.minetwin.openpit.validation;

import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.Utils;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.lang.ref.WeakReference;

/**
 * Shortest road paths from blocks to the nearest dump area that may take their material. One
 * scenario graph is kept per scenario, with weak keys.
 */
public class BlockShortersPathsManager {

	private static Map<OpenpitScenario, WeakReference<ScenarioGraph>> graphManagersHash = new WeakHashMap<>();

	private BlockShortersPathsManager() {
	}

	/**
	 * Searches again, on a rebuilt graph, from the source node of the first arc of the block's mine
	 * segment to the inbound road nodes of the suitable dump areas. A failed search returns an empty
	 * PathData: null path and dump area, length 0.
	 */
	public static PathData invalidateShortestPath(Block block) {
		PathData pathData = new PathData();
		if (block == null || block.getMineSegment() == null || block.getMineSegment().getMineArcs().isEmpty()) {
			return pathData;
		}
		OpenpitScenario scenario = block.getScenario();
		List<DumpArea> suitableDumpAreas = scenario.getDumpAreas().stream()
				.filter(da -> isSuitable(block, da))
				.toList();
		List<MineNode> targetNodes = suitableDumpAreas.stream()
				.flatMap(da -> da.getInboundOreFlowNodes().stream())
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast)
				.toList();
		if (targetNodes.isEmpty()) {
			return pathData;
		}
		ScenarioGraph graphManager = getGraphManager(scenario);
		Pair<List<MineArc>, List<MineNode>> path = graphManager.getShortestPath(
				block.getMineSegment().getMineArcs().get(0).getSourceNode(), targetNodes, false);
		if (path.second.isEmpty()) {
			// The block is disconnected from every suitable dump area.
			return pathData;
		}
		// The last node of the path is an inbound node of the nearest suitable dump area.
		MineNode targetNode = path.second.get(path.second.size() - 1);
		pathData.shortestPath = path;
		pathData.nearestSuitableDumpAreaPathLength = graphManager.getPathLength(path);
		pathData.nearestSuitableDumpArea = suitableDumpAreas.stream()
				.filter(da -> da.getInboundOreFlowNodes().contains(targetNode))
				.findFirst().orElse(null);
		return pathData;
	}

	/**
	 * A dump area suits a block when it is included, allows the block's ore type (no allowed types
	 * allows any), shares a mine area with it, and its quality range holds the block's quality.
	 * Blocks with no ore type or with development ore are not rated on quality.
	 */
	public static boolean isSuitable(Block block, DumpArea dumpArea) {
		OreType oreType = block.getOreType();
		if (!dumpArea.isIncluded()
				|| (oreType != null && !dumpArea.getAllowedOreTypes().isEmpty() && !dumpArea.getAllowedOreTypes().contains(oreType))
				|| !match(getMineAreas(block), getMineAreas(dumpArea))) {
			return false;
		}
		if (oreType == null || oreType.getMiningType() == MiningType.DEVELOPMENT) {
			return true;
		}
		double quality = Utils.getQuality(block.getMaterialMix());
		return Compare.lessEqualThan(dumpArea.getMinQuality(), quality) && Compare.moreEqualThan(dumpArea.getMaxQuality(), quality);
	}

	/**
	 * Empty label when there is no dump area; otherwise its identifier and the path length in
	 * meters, e.g. "D1 - [120.50 m]".
	 */
	public static String getNearestDumpAreaLabel(IdentifiedObject dumpArea, double length) {
		return dumpArea == null ?
				"" : dumpArea.getIdentifier() + " - " + "[" + Formats.getDefaultFormats().twoDecimals(length) +
				" " + MineTwinMessages.messages().STATS_METERS + "]";
	}

	/**
	 * Result of a path search. The path is a pair of mine arcs and mine nodes, in travel order.
	 */
	public static class PathData {
		public Pair<List<MineArc>, List<MineNode>> shortestPath = null;
		public double nearestSuitableDumpAreaPathLength = 0d;
		public DumpArea nearestSuitableDumpArea = null;
	}

	/**
	 * The block's mine area and its ancestors; empty when it has none, which matches any dump area.
	 */
	protected static Set<MineArea> getMineAreas(Block block) {
		return block.getMineSegment() != null && block.getMineSegment().getMineArea() != null ?
				getUpstreamClosure(block.getMineSegment().getMineArea()) : Collections.emptySet();
	}

	protected static Set<MineArea> getMineAreas(DumpArea dumpArea) {
		Set<MineArea> result = new LinkedHashSet<>();
		dumpArea.getMineAreas().forEach(ma -> result.addAll(getUpstreamClosure(ma)));
		return result;
	}

	protected static Set<MineArea> getUpstreamClosure(MineArea mineArea) {
		Set<MineArea> result = new LinkedHashSet<>();
		for (MineArea ma = mineArea; ma != null && result.add(ma); ma = ma.getParentMineArea()) {
		}
		return result;
	}

	/**
	 * An empty set matches anything; otherwise the sets must share an area.
	 */
	protected static boolean match(Set<MineArea> mineAreas1, Set<MineArea> mineAreas2) {
		return mineAreas1.isEmpty() || mineAreas2.isEmpty() || mineAreas1.stream().anyMatch(mineAreas2::contains);
	}

	/**
	 * One graph per scenario; an existing one is rebuilt so that edits of the road network count.
	 */
	private static ScenarioGraph getGraphManager(OpenpitScenario scenario) {
		WeakReference<ScenarioGraph> ref = graphManagersHash.get(scenario);
		ScenarioGraph graph = ref == null ? null : ref.get();
		if (graph == null) {
			graphManagersHash.put(scenario, new WeakReference<>(graph = new ScenarioGraph(scenario)));
		} else {
			graph.invalidateGraph();
		}
		return graph;
	}
}
