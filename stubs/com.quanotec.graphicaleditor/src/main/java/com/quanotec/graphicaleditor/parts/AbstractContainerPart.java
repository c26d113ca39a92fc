/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.scene.Group;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;

/**
 * Part of a container object (a group of child visuals): its children are the objects of an
 * observable list, sorted by the comparator, and follow the list's changes.
 */
public abstract class AbstractContainerPart<C extends EObject> extends AbstractContentPart<Group> {

	protected IObservableValue<C> containerObservable = new WritableValue<>();
	private IObservableList<Object> childContents;
	private boolean updateRestricted;
	private final IListChangeListener<Object> childrenListener = e -> {
		if (getViewer() != null && !updateRestricted) {
			refreshContentChildren();
			refreshContentsVisuals();
			if (getViewer() instanceof InfiniteCanvasViewer viewer) {
				viewer.redraw();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public C getContent() {
		return (C) super.getContent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setContent(Object content) {
		super.setContent(content);
		containerObservable.setValue((C) content);
		if (childContents != null) {
			childContents.removeListChangeListener(childrenListener);
			childContents.dispose();
		}
		childContents = getChildContentsObservable((C) content);
		childContents.addListChangeListener(childrenListener);
	}

	/**
	 * While updates are restricted, changes of the children are not shown; lifting the restriction
	 * shows them all at once.
	 */
	public void setUpdateRestricted(boolean updateRestricted) {
		this.updateRestricted = updateRestricted;
		if (!updateRestricted && getViewer() != null) {
			refreshContentChildren();
			refreshContentsVisuals();
		}
	}

	/** By default every containment list of the container. */
	protected IObservableList<Object> getChildContentsObservable(C container) {
		List<EStructuralFeature> features = container == null ? List.of()
				: new ArrayList<>(container.eClass().getEAllContainments().stream().filter(EReference::isMany).toList());
		return EMFProperties.multiList(features.toArray(new EStructuralFeature[0])).observeDetail(containerObservable);
	}

	protected Comparator<Object> getChildsContentComparator() {
		return (a, b) -> 0;
	}

	/** Removes a child object from the model. */
	protected void removeChildContent(EObject childContent) {
		EcoreUtil.remove(childContent);
	}

	protected boolean isImprovedPerformanceModeActive() {
		return false;
	}

	@Override
	protected Group doCreateVisual() {
		return new Group();
	}

	@Override
	protected void doRefreshVisual(Group visual) {
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		if (childContents == null) {
			return List.of();
		}
		List<Object> children = new ArrayList<>(childContents);
		children.sort(getChildsContentComparator());
		return children;
	}

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}

	@Override
	protected void doRemoveContentChild(Object contentChild) {
		removeChildContent((EObject) contentChild);
	}

	@Override
	public void dispose() {
		if (childContents != null) {
			childContents.removeListChangeListener(childrenListener);
			childContents.dispose();
		}
		super.dispose();
	}
}
