/*
 * Extends the generic delete handler for mine scenarios. Before removal commands are built, arcs
 * attached to any selected MineNode join the arc list. Arcs are then grouped by container, and
 * other objects by runtime class and container, with one inherited remove-all command per group
 * when there is more than one. isDeleteRestricted blocks layout polylines and text labels whose
 * layout layer is not editable, and getActionBeforeRemove supplies commands that remove the mine
 * segments tied to each deleted MineArc.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;

public class DeleteSelectedOnTypeHandler extends com.quanotec.graphicaleditor.handlers.DeleteSelectedOnTypeHandler {

	@Override
	protected <A extends EObject, O extends EObject> CompoundCommand createRemoveAllCommand(List<A> arcs,
			List<O> objects, ECrossReferenceAdapter eCrossReferenceAdapter,
			RedrawRestrictionManager redrawRestrictionManager) {

		List<A> allArcs = collectArcsIncludingModelConnected(arcs, objects);
		List<List<A>> arcGroups = new ArrayList<>(groupByContainer(allArcs).values());
		List<List<O>> objectGroups = new ArrayList<>(groupByClassAndContainer(objects).values());

		// One arc group and one object group at most go to a single inherited call; otherwise each
		// group gets its own call, arc groups first. For example, arcs from two scenarios form two
		// arc groups and so at least two nested commands.
		if (arcGroups.size() <= 1 && objectGroups.size() <= 1) {
			return super.createRemoveAllCommand(allArcs, objects, eCrossReferenceAdapter, redrawRestrictionManager);
		}
		
		CompoundCommand cc = new CompoundCommand();
		for (List<A> arcGroup : arcGroups) {
			cc.append(
					super.createRemoveAllCommand(arcGroup, 
							Collections.emptyList(), 
							eCrossReferenceAdapter,
							redrawRestrictionManager));
		}
		for (List<O> objectGroup : objectGroups) {
			cc.append(
					super.createRemoveAllCommand(Collections.emptyList(), 
							objectGroup, 
							eCrossReferenceAdapter,
							redrawRestrictionManager));
		}
		
		return cc;
	}

	/**
	 * LinkedHashMap keeps groups in the order their container is first seen; objects with a null
	 * container share one group.
	 */
	private static <T extends EObject> LinkedHashMap<EObject, List<T>> groupByContainer(List<T> objects) {
		LinkedHashMap<EObject, List<T>> groups = new LinkedHashMap<EObject, List<T>>();
		for (T object : objects) {
			groups.computeIfAbsent(object.eContainer(), o -> new ArrayList<T>()).add(object);
		}
		return groups;
	}

	/**
	 * Objects are grouped under a key made of their runtime class and container, again in
	 * first-seen order.
	 */
	private static <T extends EObject> LinkedHashMap<Pair<Class<?>, EObject>, List<T>> groupByClassAndContainer(List<T> objects) {
		LinkedHashMap<Pair<Class<?>, EObject>, List<T>> groups = new LinkedHashMap<Pair<Class<?>, EObject>, List<T>>();
		for (T object : objects) {
			groups.computeIfAbsent(Pair.of(object.getClass(), object.eContainer()), o -> new ArrayList<T>()).add(object);
		}
		return groups;
	}

	/**
	 * Handle case when there are selected {@link MineNode} whose neighbors are not
	 * selected. The arcs to such neighbors will not be deleted with the node
	 * because they are on another deletion list.
	 */
	@SuppressWarnings("unchecked")
	private <A extends EObject, O extends EObject> List<A> collectArcsIncludingModelConnected(List<A> arcs, List<O> objects) {
		// A HashSet removes duplicate arcs, so the returned list does not keep the input order.
		Set<A> result = new HashSet<A>(arcs);
		Map<MineArc, List<MineNode>> mineNodesByArcs = new HashMap<>();
		for (O object : objects) {
			if (object instanceof MineNode) {
				MineNode mineNode = (MineNode) object;
				if (mineNode.getScenario() != null) {
					for (MineArc mineArc : mineNode.getScenario().getMineArcs()) {
						if (!result.contains(mineArc)) {
							// Each arc's endpoint pair is built once and reused for later selected
							// nodes; List.of rejects null, so each arc needs both endpoints set.
							// Nodes without a scenario add nothing.
							List<MineNode> arcNodes = mineNodesByArcs.computeIfAbsent(mineArc,
									ma -> List.of(ma.getSourceNode(), ma.getDestNode()));
							if (arcNodes.contains(mineNode)) {
								result.add((A) mineArc);
							}
						}
					}
				}
			}
		}
		return new ArrayList<A>(result);
	}

	/**
	 * {@link LayoutPolyline} and {@link TextLabel} can't be deleted unless their
	 * layout layer is editable.
	 */
	@Override
	protected boolean isDeleteRestricted(Object content) {
		if (content instanceof LayoutPolyline) {
			LayoutPolyline lp = (LayoutPolyline) content;
			return !LayoutLayerUtils.isEditableFor(lp);
		}
		if (content instanceof TextLabel) {
			TextLabel tl = (TextLabel) content;
			return !LayoutLayerUtils.isEditableFor(tl);
		}
		// Any other content is not restricted by this override.
		return false;
	}

	@Override
	protected <O extends EObject> CompoundCommand getActionBeforeRemove(List<O> objects) {
		CompoundCommand cc = new CompoundCommand();
		
		// remove dependencies of the removed MineArcs (their mine segments)
		List<MineArc> mineArcs = objects.stream()
				.filter(o -> o instanceof MineArc).map(o -> (MineArc) o)
				.collect(Collectors.toList());
		if (!mineArcs.isEmpty()) {
			// Segments are looked up once for all arcs, keyed by scenario and then by arc; an arc
			// missing at either level gets an empty segment list.
			Map<Scenario, Map<MineArc, List<MineSegment>>> segmentsMap = CommandFactory.getMineSegmentsByArcsMap(mineArcs);
			mineArcs.stream()
				.forEach(mineArc -> cc.append(
					CommandFactory.removeMineArcDependencies(
						mineArc, 
						segmentsMap
							.getOrDefault(mineArc.getScenario(), new HashMap<MineArc, List<MineSegment>>())
							.getOrDefault(mineArc, Collections.emptyList()))));
		}
		
		if (!cc.isEmpty()) {
			return cc;
		}
		// Gives null rather than an empty command when no MineArc is among the objects or no
		// dependency command was appended.
		return null;
	}
}
