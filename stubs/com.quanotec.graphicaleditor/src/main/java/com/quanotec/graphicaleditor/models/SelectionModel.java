/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

/** The selected content parts of a viewer, in selection order. */
public class SelectionModel {

	private final ObservableList<IContentPart<? extends Node>> selection = FXCollections.observableArrayList();
	// one view, kept: a view only weakly listens to the list, so its own listeners go with it
	private final ObservableList<IContentPart<? extends Node>> unmodifiable = FXCollections.unmodifiableObservableList(selection);

	public ObservableList<IContentPart<? extends Node>> getSelectionUnmodifiable() {
		return unmodifiable;
	}

	public boolean isSelected(IContentPart<? extends Node> part) {
		return selection.contains(part);
	}

	public void setSelection(Collection<? extends IContentPart<? extends Node>> parts) {
		selection.setAll(new ArrayList<>(parts));
	}

	@SafeVarargs
	public final void setSelection(IContentPart<? extends Node>... parts) {
		setSelection(List.of(parts));
	}

	public void appendToSelection(Collection<? extends IContentPart<? extends Node>> parts) {
		parts.stream().filter(p -> !selection.contains(p)).forEach(selection::add);
	}

	public void removeFromSelection(IContentPart<? extends Node> part) {
		selection.remove(part);
	}

	public void clearSelection() {
		selection.clear();
	}

	public List<Object> getSelectedContents() {
		return selection.stream().map(IContentPart::getContent).toList();
	}
}
