/*
 * Lets a part highlight the parts it depends on. The owner's observable reference or list is
 * watched, and for each referenced model object the matching part in an InfiniteCanvasViewer is
 * told to take on or drop the owner's colour. The highlighted part implements the four abstract
 * methods, which the default add and remove methods call.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import javafx.scene.Node;
import javafx.scene.paint.Color;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffEntry;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public interface IDependencyPropertyOwner {

	default void registerDependency(IObservableValue<? extends EObject> observable, IViewer viewer, Object content,
			boolean selected, Color color) {
		observable.addValueChangeListener((ValueChangeEvent<?> event) -> {
			// The old value is always switched off and the new one gets the given visibility, so
			// moving from node A to B with selected true unhighlights A and highlights B.
			changeDependenceVisibility(event.diff.getOldValue(), viewer, content, false, color);
			changeDependenceVisibility(event.diff.getNewValue(), viewer, content, selected, color);
		});
	}

	default void registerDependency(IObservableList<? extends EObject> observable, IViewer viewer, Object content,
			boolean selected, Color color) {
		observable.addListChangeListener((ListChangeEvent<?> event) -> {
			for (ListDiffEntry<?> lde : event.diff.getDifferences()) {
				// Removed elements are always switched off; added ones are highlighted only when
				// selected is true.
				changeDependenceVisibility(lde.getElement(), viewer, content,
						selected && lde.isAddition(), color);
			}
		});
	}

	default void changeDependenceVisibility(Object dependence, IViewer viewer, Object content, boolean visibility,
			Color dependenceColor) {
		// Only an InfiniteCanvasViewer offers the content-to-part map; a null dependence or any
		// other viewer does nothing.
		if (dependence != null && viewer != null && viewer instanceof InfiniteCanvasViewer) {
			IContentPart<? extends Node> part = ((InfiniteCanvasViewer) viewer).getContentPartMap().get(dependence);
			// The target part must implement this interface itself, otherwise it is skipped.
			if (part != null && part instanceof IDependencyPropertyOwner) {
				IDependencyPropertyOwner highlightablePart = (IDependencyPropertyOwner) part;
				if (visibility) {
					highlightablePart.addDependencyOwner(content, dependenceColor);
				} else {
					highlightablePart.removeDependencyOwner(content);
				}
			}
		}
	}

	default void addDependencyOwner(Object owner, Color color) {
		// The owner argument is not used; the most recent colour is the one shown.
		onHighlight(color);
	}

	default void removeDependencyOwner(Object owner) {
		// Restores the part's own highlight colour if it is highlighted, otherwise clears the
		// highlight.
		if (isHighlighted()) {
			onHighlight(getHighlightColor());	
		} else {
			onUnhighlight();
		}
	}

	void onHighlight(Color color);

	void onUnhighlight();

	boolean isHighlighted();

	Color getHighlightColor();

}
