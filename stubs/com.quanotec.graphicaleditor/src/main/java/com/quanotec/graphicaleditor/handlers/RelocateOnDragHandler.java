/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.graphicaleditor.parts.ICompoundTransformablePart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.util.Pair;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.gef.fx.utils.NodeUtils;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.mvc.fx.handlers.IOnDragHandler;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;

/**
 * Dragging a part moves it (with the other selected parts if it is selected) by the pointer's
 * offset through each part's transform policy; the release commits the move to the model.
 */
public class RelocateOnDragHandler extends AbstractEditorHandler implements IOnDragHandler {

	/** Snaps a drag offset; this stand-in has no snapping, so it stays null. */
	public interface SnapToSupport {
		Dimension snap(Dimension delta);

		void clearSnappingFeedback();
	}

	/** Keeps connected visuals together during a drag; this stand-in has none, so it stays null. */
	public interface ConnectedSupport {
		void normalizeConnected();

		void relocateHints(Dimension delta);
	}

	protected boolean invalidGesture;
	protected List<Pair<IContentPart<? extends Node>, TransformPolicy>> targets;
	protected Map<IContentPart<? extends Node>, IGeometry> boundsInScene = new HashMap<>();
	protected Map<IContentPart<? extends Node>, Integer> translationIndices = new HashMap<>();
	protected SnapToSupport snapToSupport;
	protected ConnectedSupport connectedSupport;

	/** The selected parts if the host is among them, else the host. */
	protected List<IContentPart<? extends Node>> getTargetParts() {
		SelectionModel selection = getContentViewer().getAdapter(SelectionModel.class);
		if (selection != null && getHost() instanceof IContentPart<?> host && selection.isSelected(host)) {
			return new ArrayList<>(selection.getSelectionUnmodifiable());
		}
		return getHost() instanceof IContentPart<?> host ? List.of(host) : List.of();
	}

	protected InfiniteCanvasViewer getViewportPolicy() {
		return getContentViewer();
	}

	/** A drag with Ctrl is precise (not snapped). */
	protected boolean isPrecise(MouseEvent e) {
		return e.isControlDown();
	}

	@Override
	public void startDrag(MouseEvent e) {
		targets = new ArrayList<>();
		boundsInScene.clear();
		translationIndices.clear();
		invalidGesture = getContentViewer().isEditingRestricted();
		if (invalidGesture) {
			return;
		}
		for (IContentPart<? extends Node> part : getTargetParts()) {
			TransformPolicy policy = part.getAdapter(TransformPolicy.class);
			if (policy != null) {
				policy.init();
				translationIndices.put(part, policy.createPostTransform());
				Bounds b = part.getVisual().localToScene(part.getVisual().getLayoutBounds());
				boundsInScene.put(part, new Rectangle(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight()));
				targets.add(new Pair<>(part, policy));
			}
		}
		invalidGesture = targets.isEmpty();
	}

	@Override
	public void drag(MouseEvent e, Dimension delta) {
		if (invalidGesture) {
			return;
		}
		for (Pair<IContentPart<? extends Node>, TransformPolicy> pair : targets) {
			Point start = ((Rectangle) boundsInScene.get(pair.getKey())).getTopLeft();
			Node parent = pair.getKey().getVisual().getParent();
			Point d = NodeUtils.sceneToLocal(parent, start.getTranslated(delta)).getTranslated(NodeUtils.sceneToLocal(parent, start).getNegated());
			pair.getValue().setPostTranslate(translationIndices.get(pair.getKey()), d.x, d.y);
		}
	}

	/** Commits each part's move; a part that answers with a command request has it executed. */
	@Override
	public void endDrag(MouseEvent e, Dimension delta) {
		if (invalidGesture || targets == null) {
			return;
		}
		for (Pair<IContentPart<? extends Node>, TransformPolicy> pair : targets) {
			pair.getValue().commit();
			if (pair.getKey() instanceof ICompoundTransformablePart compound) {
				CompoundCommand request = compound.getContentTransformRequest();
				compound.clearContentTransformRequest();
				if (request != null && !request.isEmpty()) {
					CommandsManager.getEditingDomain().getCommandStack().execute(request);
				}
			}
			pair.getKey().refreshVisual();
		}
		targets = null;
	}

	@Override
	public void abortDrag() {
		if (targets != null) {
			targets.forEach(pair -> pair.getValue().rollback());
			targets.forEach(pair -> pair.getKey().refreshVisual());
		}
		targets = null;
	}
}
