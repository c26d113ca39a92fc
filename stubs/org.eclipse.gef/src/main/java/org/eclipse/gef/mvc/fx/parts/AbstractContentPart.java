/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.mvc.fx.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * Base content part: it creates its visual on first use, keeps its child parts in step with its
 * content children (parts made by the viewer's content part factory) and its anchorages in step
 * with its content anchorages, and registers itself in the viewer's part maps.
 */
public abstract class AbstractContentPart<V extends Node> extends IAdaptable.Impl implements IContentPart<V> {

	private Object content;
	private V visual;
	private boolean refreshVisual = true;
	private IVisualPart<? extends Node> parent;
	private IViewer rootViewer;
	private final ObservableList<IVisualPart<? extends Node>> children = FXCollections.observableArrayList();
	private final ObservableList<IVisualPart<? extends Node>> unmodifiableChildren = FXCollections.unmodifiableObservableList(children);
	private final SetMultimap<IVisualPart<? extends Node>, String> anchorages = HashMultimap.create();
	private final List<IVisualPart<? extends Node>> anchoreds = new ArrayList<>();

	protected abstract V doCreateVisual();

	protected abstract void doRefreshVisual(V visual);

	protected abstract List<? extends Object> doGetContentChildren();

	protected abstract SetMultimap<? extends Object, String> doGetContentAnchorages();

	protected void doAddContentChild(Object contentChild, int index) {
		throw new UnsupportedOperationException();
	}

	protected void doRemoveContentChild(Object contentChild) {
		throw new UnsupportedOperationException();
	}

	/** Child visuals go into a Group or Pane visual at the child's index. */
	protected void doAddChildVisual(IVisualPart<? extends Node> child, int index) {
		List<Node> nodes = childNodes();
		if (nodes != null) {
			nodes.add(Math.min(index, nodes.size()), child.getVisual());
		}
	}

	protected void doRemoveChildVisual(IVisualPart<? extends Node> child, int index) {
		List<Node> nodes = childNodes();
		if (nodes != null) {
			nodes.remove(child.getVisual());
		}
	}

	private List<Node> childNodes() {
		V v = getVisual();
		return v instanceof Group g ? g.getChildren() : v instanceof Pane p ? p.getChildren() : null;
	}

	/** Called when this part is anchored to the anchorage; refreshes this visual by default. */
	protected void doAttachToAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
		refreshVisual();
	}

	protected void doDetachFromAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
	}

	@Override
	public V getVisual() {
		if (visual == null) {
			visual = doCreateVisual();
		}
		return visual;
	}

	@Override
	public void refreshVisual() {
		if (refreshVisual && getVisual() != null) {
			doRefreshVisual(visual);
		}
	}

	@Override
	public boolean isRefreshVisual() {
		return refreshVisual;
	}

	@Override
	public void setRefreshVisual(boolean refreshVisual) {
		this.refreshVisual = refreshVisual;
	}

	@Override
	public Object getContent() {
		return content;
	}

	@Override
	public void setContent(Object content) {
		this.content = content;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public List<? extends Object> getContentChildrenUnmodifiable() {
		return Collections.unmodifiableList(doGetContentChildren());
	}

	@Override
	public SetMultimap<? extends Object, String> getContentAnchoragesUnmodifiable() {
		return ImmutableSetMultimap.copyOf(doGetContentAnchorages());
	}

	@Override
	public void addContentChild(Object contentChild, int index) {
		doAddContentChild(contentChild, index);
		refreshContentChildren();
	}

	@Override
	public void removeContentChild(Object contentChild) {
		doRemoveContentChild(contentChild);
		refreshContentChildren();
	}

	/** Makes the child parts follow the content children: removes, creates and orders them. */
	public void refreshContentChildren() {
		// In this stub the part keeps its own child parts in step with its content children and
		// creates missing ones with the viewer's content part factory; in GEF 5 the viewer's
		// ContentBehavior does this.
		IViewer viewer = getViewer();
		List<? extends Object> contentChildren = new ArrayList<>(doGetContentChildren());
		for (IVisualPart<? extends Node> child : new ArrayList<>(children)) {
			if (child instanceof IContentPart<?> cp && !contentChildren.contains(cp.getContent())) {
				removeChild(child);
				child.dispose();
			}
		}
		int index = 0;
		for (Object contentChild : contentChildren) {
			IContentPart<? extends Node> part = viewer == null ? null : viewer.getContentPartMap().get(contentChild);
			if (part != null && part.getParent() != this) {
				part = null;
			}
			if (part == null) {
				IContentPartFactory factory = viewer == null ? null : viewer.getAdapter(IContentPartFactory.class);
				part = factory == null ? null : factory.createContentPart(contentChild, Map.of());
				if (part == null) {
					continue;
				}
				part.setContent(contentChild);
				addChild(part, index);
				if (part instanceof AbstractContentPart<?> acp) {
					acp.refreshContentChildren();
				}
			} else {
				reorderChild(part, index);
			}
			index++;
		}
	}

	/** Makes the anchorages follow the content anchorages, through the viewer's content part map. */
	public void refreshContentAnchorages() {
		// Anchorages are likewise synced by the part itself rather than by GEF's ContentBehavior;
		// a content anchorage with no part in the content part map is skipped, not reported.
		IViewer viewer = getViewer();
		if (viewer == null) {
			return;
		}
		SetMultimap<IVisualPart<? extends Node>, String> wanted = HashMultimap.create();
		doGetContentAnchorages().entries().forEach(e -> {
			IContentPart<? extends Node> anchorage = viewer.getContentPartMap().get(e.getKey());
			if (anchorage != null) {
				wanted.put(anchorage, e.getValue());
			}
		});
		for (var e : new ArrayList<>(anchorages.entries())) {
			if (!wanted.containsEntry(e.getKey(), e.getValue())) {
				detachFromAnchorage(e.getKey(), e.getValue());
			}
		}
		wanted.entries().forEach(e -> {
			if (!anchorages.containsEntry(e.getKey(), e.getValue())) {
				attachToAnchorage(e.getKey(), e.getValue());
			}
		});
	}

	/** Refreshes the anchorages of this part and of every part below it, then their visuals. */
	public void refreshContentsVisuals() {
		refreshContentAnchorages();
		for (IVisualPart<? extends Node> child : new ArrayList<>(children)) {
			if (child instanceof AbstractContentPart<?> acp) {
				acp.refreshContentsVisuals();
			}
		}
		refreshVisual();
	}

	@Override
	public IVisualPart<? extends Node> getParent() {
		return parent;
	}

	@Override
	public void setParent(IVisualPart<? extends Node> parent) {
		this.parent = parent;
	}

	/** The root part of the viewer this part is in; null while the part is in none. */
	@Override
	public IVisualPart<? extends Node> getRoot() {
		return parent != null ? parent.getRoot() : rootViewer != null ? this : null;
	}

	/** The viewer of the root part; a root part is given its viewer by setViewer. */
	@Override
	public IViewer getViewer() {
		return parent != null ? parent.getViewer() : rootViewer;
	}

	public void setViewer(IViewer viewer) {
		this.rootViewer = viewer;
	}

	@Override
	public ObservableList<IVisualPart<? extends Node>> getChildrenUnmodifiable() {
		return unmodifiableChildren;
	}

	@Override
	public void addChild(IVisualPart<? extends Node> child) {
		addChild(child, children.size());
	}

	@Override
	public void addChild(IVisualPart<? extends Node> child, int index) {
		index = Math.min(index, children.size());
		children.add(index, child);
		child.setParent(this);
		IViewer viewer = getViewer();
		if (viewer != null) {
			register(child, viewer);
		}
		doAddChildVisual(child, index);
		child.refreshVisual();
	}

	private static void register(IVisualPart<? extends Node> part, IViewer viewer) {
		if (part instanceof AbstractContentPart<?> acp) {
			acp.registerAtContentPartMap(viewer);
		} else {
			viewer.getVisualPartMap().put(part.getVisual(), part);
		}
		part.getChildrenUnmodifiable().forEach(c -> register(c, viewer));
	}

	@Override
	public void removeChild(IVisualPart<? extends Node> child) {
		int index = children.indexOf(child);
		if (index < 0) {
			return;
		}
		IViewer viewer = getViewer();
		if (viewer != null) {
			unregister(child, viewer);
		}
		doRemoveChildVisual(child, index);
		children.remove(index);
		child.setParent(null);
	}

	private static void unregister(IVisualPart<? extends Node> part, IViewer viewer) {
		part.getChildrenUnmodifiable().forEach(c -> unregister(c, viewer));
		if (part instanceof AbstractContentPart<?> acp) {
			acp.unregisterFromContentPartMap(viewer);
		} else {
			viewer.getVisualPartMap().remove(part.getVisual());
		}
	}

	@Override
	public void reorderChild(IVisualPart<? extends Node> child, int index) {
		int old = children.indexOf(child);
		if (old >= 0 && old != index) {
			doRemoveChildVisual(child, old);
			children.remove(old);
			index = Math.min(index, children.size());
			children.add(index, child);
			doAddChildVisual(child, index);
		}
	}

	public void registerAtContentPartMap(IViewer viewer) {
		registerAtContentPartMap(viewer, getContent());
	}

	public void unregisterFromContentPartMap(IViewer viewer) {
		unregisterFromContentPartMap(viewer, getContent());
	}

	public void registerAtContentPartMap(IViewer viewer, Object content) {
		if (content != null) {
			viewer.getContentPartMap().put(content, this);
		}
		viewer.getVisualPartMap().put(getVisual(), this);
	}

	public void unregisterFromContentPartMap(IViewer viewer, Object content) {
		if (content != null && viewer.getContentPartMap().get(content) == this) {
			viewer.getContentPartMap().remove(content);
		}
		viewer.getVisualPartMap().remove(getVisual());
	}

	@Override
	public SetMultimap<IVisualPart<? extends Node>, String> getAnchoragesUnmodifiable() {
		// Returns a snapshot copy, so later attach or detach calls don't show in it; GEF returns a
		// live unmodifiable view of the anchorages.
		return ImmutableSetMultimap.copyOf(anchorages);
	}

	@Override
	public List<IVisualPart<? extends Node>> getAnchoredsUnmodifiable() {
		return Collections.unmodifiableList(anchoreds);
	}

	@Override
	public void attachToAnchorage(IVisualPart<? extends Node> anchorage, String role) {
		anchorages.put(anchorage, role);
		if (anchorage instanceof AbstractContentPart<?> a && !a.anchoreds.contains(this)) {
			a.anchoreds.add(this);
		}
		doAttachToAnchorageVisual(anchorage, role);
	}

	@Override
	public void detachFromAnchorage(IVisualPart<? extends Node> anchorage, String role) {
		anchorages.remove(anchorage, role);
		if (!anchorages.containsKey(anchorage) && anchorage instanceof AbstractContentPart<?> a) {
			a.anchoreds.remove(this);
		}
		doDetachFromAnchorageVisual(anchorage, role);
	}

	@Override
	public void dispose() {
		for (var e : new ArrayList<>(anchorages.entries())) {
			detachFromAnchorage(e.getKey(), e.getValue());
		}
		for (IVisualPart<? extends Node> child : new ArrayList<>(children)) {
			child.dispose();
		}
	}

}
