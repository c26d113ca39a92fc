/*
 * Moves dragged editor parts during a relocate gesture, keeping mine positions on arcs and the
 * bend points of arcs attached to moved nodes. Each drag call first rejects the gesture if it is
 * invalid, if editing is restricted, or if any target's content is locked by its layout layer. It
 * then turns the scene delta into a parent-space delta for each target, snapping it unless the
 * precise modifier is held. Those per-content deltas go into a map that a second pass reads to
 * shift the ends, or all points, of bendable parts anchored to the targets. Layout polylines are
 * moved through their own relocate call and reverted by abortDrag, while other parts use the
 * transform policy's post-translation.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.handlers.RelocateOnDragHandler;
import com.quanotec.graphicaleditor.models.MultiSelectionCacheModel;
import com.quanotec.graphicaleditor.parts.AbstractPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LabelObjectPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MinePositionPart;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.TextLabel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.util.Pair;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.fx.utils.NodeUtils;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart.BendPoint;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;

public class RelocateDragHandler extends RelocateOnDragHandler {

    /**
     * Lets each dragged layout polyline undo its own relocation before the superclass aborts; this
     * is skipped when the gesture was marked invalid or no targets were collected.
     */
    @Override
    public void abortDrag() {
        if (!invalidGesture && targets != null) {
            targets.stream()
                    .map(Pair::getKey)
                    .filter(LayoutPolylinePart.class::isInstance)
                    .map(LayoutPolylinePart.class::cast)
                    .forEach(LayoutPolylinePart::abortRelocate);
        }
        super.abortDrag();
    }

    @Override
    public void drag(MouseEvent e, Dimension delta) {
        if (invalidGesture) {
            return;
        }

        if (getContentViewer().isEditingRestricted()) {
            return;
        }
        // If any target's content fails isRelocateRestricted, the whole drag step is ignored, so
        // no target moves while another stays put.
        if (targets != null
                && targets.stream()
                .map(Pair::getKey)
                .anyMatch(p -> p instanceof AbstractPart<?, ?, ?> && isRelocateRestricted(((AbstractPart<?, ?, ?>) p).getContent()))) {
            return;
        }


        // Marks the viewer's multi-selection cache as changed on every accepted drag step.
        MultiSelectionCacheModel cacheModel = ((IVisualPart) getAdaptable()).getViewer().getAdapter(MultiSelectionCacheModel.class);
        cacheModel.setCacheChanged(true);

        // Snapping is off while the precise modifier is held, and the snap feedback is cleared
        // instead.
        boolean performSnapping = !isPrecise(e);

        Set<AbstractPart<?, ?, ?>> draggedAbstractParts = new LinkedHashSet<>(targets.stream().map(Pair::getKey)
                .filter(AbstractPart.class::isInstance)
                .map(t -> (AbstractPart<?, ?, ?>) t).toList());
        // Contents of the dragged parts, used below to tell whether a bendable part's end
        // anchorages are being moved.
        LinkedHashSet<EObject> draggedEObjects = new LinkedHashSet<>(draggedAbstractParts.stream()
                .map(t -> ((AbstractPart<?, ?, ?>) t).getContent()).toList());
        // Bendable parts anchored to any target, each listed once even when both of its ends are
        // dragged.
        List<IBendableContentPart<?>> affectedBendableParts = targets.stream()
                .map(Pair::getKey)
                .flatMap(mn -> ((IContentPart<?>) mn).getAnchoredsUnmodifiable().stream()
                        .filter(IBendableContentPart.class::isInstance))
                .map(p -> (IBendableContentPart<?>) p).distinct().collect(Collectors.toList());
        // Parent-space delta for each dragged content; the bend point pass looks up the delta of
        // an anchorage content here.
        Map<EObject, Point> deltas = new HashMap<>();
        for (Pair<IContentPart<? extends Node>, TransformPolicy> pair : targets) {

            // compute relocation including snapping
            Point startInScene = ((Rectangle) boundsInScene.get(pair.getKey())).getTopLeft();
            Point endInScene = startInScene.getTranslated(delta);
            if (snapToSupport != null) {
                if (performSnapping) {
                    // The snap offset is added on top of the raw scene delta, so the target's
                    // top-left lands on the snapped position.
                    endInScene.translate(snapToSupport.snap(delta));
                } else {
                    snapToSupport.clearSnappingFeedback();
                }
            }
            Point newEndInScene = endInScene.getCopy();
            Point newEndInParent = NodeUtils.sceneToLocal(pair.getKey().getVisual().getParent(), newEndInScene);
            Point startInParent = NodeUtils.sceneToLocal(pair.getKey().getVisual().getParent(), startInScene);
            // Maps start and end into the parent separately and subtracts them, so the delta
            // reflects the parent's transform rather than raw scene units.
            Point deltaInParent = newEndInParent.getTranslated(startInParent.getNegated());
            if (pair.getKey() instanceof MinePositionPart minePositionPart) {
                // Mine positions may only slide along arcs, so their delta is replaced by the
                // constrained one from getDelta.
                deltaInParent = getDelta(minePositionPart, deltaInParent);
            }
            if (pair.getKey() instanceof AbstractPart) {
                deltas.put(((AbstractPart<?, ?, ?>) pair.getKey()).getContent(), deltaInParent);
            }

            if (pair.getKey() instanceof LayoutPolylinePart layoutPolylinePart) {
                // Layout polylines move through their own relocate, which abortDrag later reverts;
                // other parts get a post-translation at the index reserved for them.
                layoutPolylinePart.relocate(deltaInParent);
            } else {
                // apply the translation through the transform policy
                pair.getValue()
                        .setPostTranslate(translationIndices.get(pair.getKey()), deltaInParent.x, deltaInParent.y);
            }
        }

        for (IBendableContentPart<?> bendablePart : affectedBendableParts) {
            List<BendPoint> visualBendPoints = bendablePart.getVisualBendPoints();
            List<BendPoint> contentBendPoints = bendablePart.getContentBendPoints();
            // An empty visual bend point list is skipped, because its first and last entries are
            // read below.
            if (!visualBendPoints.isEmpty()) {
                BendPoint firstBendpoint = visualBendPoints.get(0);
                BendPoint lastBendpoint = visualBendPoints.get(visualBendPoints.size() - 1);
                boolean sourceNodeDragged = draggedEObjects.contains(firstBendpoint.getContentAnchorage());
                boolean destNodeDragged = draggedEObjects.contains(lastBendpoint.getContentAnchorage());
                // With both ends moving, the whole part is shifted only when the bendable part is
                // itself among the dragged parts; otherwise it is left as is.
                if (sourceNodeDragged && destNodeDragged) {
                    if (bendablePart instanceof AbstractPart && draggedAbstractParts.contains((AbstractPart<?, ?, ?>) bendablePart)) {
                        for (int i = 0; i < visualBendPoints.size(); i++) {
                            BendPoint bendpoint = visualBendPoints.get(i);
                            Point deltaInParent = deltas.get(firstBendpoint.getContentAnchorage());
                            // Each new position is the content position plus delta: with content x
                            // 10, visual x 14 from an earlier step and delta x 6, 14 + 6 - (14 -
                            // 10) gives 16, so repeated drag calls do not add up. All points use
                            // the source anchorage's delta.
                            visualBendPoints.set(i, new BendPoint(bendpoint.getContentAnchorage(),
                                    bendpoint.getPosition().translate(
                                            deltaInParent.x - (bendpoint.getPosition().x - contentBendPoints.get(i).getPosition().x),
                                            deltaInParent.y - (bendpoint.getPosition().y - contentBendPoints.get(i).getPosition().y)
                                    ))
                            );
                        }
                        bendablePart.setVisualBendPoints(visualBendPoints);
                    }
                } else if (sourceNodeDragged && !destNodeDragged) {
                    Point deltaInParent = deltas.get(firstBendpoint.getContentAnchorage());
                    // Only the source end point follows its dragged node; the inner bend points
                    // stay where they are.
                    visualBendPoints.set(0, new BendPoint(firstBendpoint.getContentAnchorage(),
                            firstBendpoint.getPosition().translate(
                                    deltaInParent.x - (firstBendpoint.getPosition().x - contentBendPoints.get(0).getPosition().x),
                                    deltaInParent.y - (firstBendpoint.getPosition().y - contentBendPoints.get(0).getPosition().y)
                            ))
                    );
                    bendablePart.setVisualBendPoints(visualBendPoints);
                } else if (destNodeDragged && !sourceNodeDragged) {
                    Point deltaInParent = deltas.get(lastBendpoint.getContentAnchorage());
                    // Mirror case: only the last point follows the dragged destination node.
                    visualBendPoints.set(visualBendPoints.size() - 1, new BendPoint(lastBendpoint.getContentAnchorage(),
                            lastBendpoint.getPosition().translate(
                                    deltaInParent.x - (lastBendpoint.getPosition().x - contentBendPoints.get(visualBendPoints.size() - 1).getPosition().x),
                                    deltaInParent.y - (lastBendpoint.getPosition().y - contentBendPoints.get(visualBendPoints.size() - 1).getPosition().y)
                            ))
                    );
                    bendablePart.setVisualBendPoints(visualBendPoints);
                }
            }
        }

        if (connectedSupport != null) {
            connectedSupport.normalizeConnected();
            // Hints move by the scene delta divided by the current zoom, so 20 scene units at zoom
            // 2 move them 10 units.
            connectedSupport.relocateHints(delta.scale(1 / getViewportPolicy().getCanvas().getCurrentZoom()));
        }
    }

    /**
     * Polylines and text labels are locked when their layout layer is not editable for them; any
     * other content is never restricted.
     */
    protected boolean isRelocateRestricted(Object content) {
        if (content instanceof LayoutPolyline) {
            LayoutPolyline lp = (LayoutPolyline) content;
            return !LayoutLayerUtils.isEditableFor(lp);
        }
        if (content instanceof TextLabel) {
            TextLabel tl = (TextLabel) content;
            return !LayoutLayerUtils.isEditableFor(tl);
        }
        return false;
    }

    /**
     * Constrains a mine position's move to the arc network and returns the adjusted delta in the
     * same space as p. A position on a node snaps to the closest point of whichever available arc
     * has the segment nearest the proposed point; on ties, the first arc in list order wins. A
     * position on an arc with both end nodes is projected back onto that arc's polyline, and an
     * offset beyond the arc length yields a zero delta. Anything else passes the delta through as
     * a new point.
     */
    protected Point getDelta(MinePositionPart part, Point p) {
        MinePosition minePosition = part.getContent();
        MineNode node = minePosition.getMineNode();
        MineArc mineArc = minePosition.getMineArc();
        if (node != null) {
            List<MineArc> availableMineArcs = part.getAvailableMineArc(minePosition);
            if (availableMineArcs.isEmpty()) {
                // no arc to slide along: stay in place
                return new Point();
            }
            Map<MineArc, Polyline> polylines = new LinkedHashMap<>();
            availableMineArcs.forEach(arc -> polylines.put(arc, part.getPolyline(arc)));
            com.quanotec.geometry.Point old = part.getPosition(node);
            com.quanotec.geometry.Point newPosition = new com.quanotec.geometry.Point(old.getX() + p.x, old.getY() + p.y);
            double distance = Double.MAX_VALUE;
            MineArc arc = null;
            for (Map.Entry<MineArc, Polyline> pair : polylines.entrySet()) {
                for (Segment seg : pair.getValue().getSegments()) {
                    double dis = seg.distanceToPoint(newPosition);
                    if (dis < distance) {
                        distance = dis;
                        arc = pair.getKey();
                    }
                }
            }
            // The delta runs from the node's current position to the projected point, so the
            // position lands on the chosen arc even when the pointer is off it.
            com.quanotec.geometry.Point newP = polylines.get(arc).getClosestPointTo(newPosition);
            return new Point(newP.getX() - old.getX(), newP.getY() - old.getY());
        } else if (minePosition.getMineArc() != null
                && minePosition.getMineArc().getSourceNode() != null
                && minePosition.getMineArc().getDestNode() != null) {
            Polyline poly = part.getPolyline(mineArc);
            double length = mineArc.getLength();
            double offset = minePosition.getMineArcOffset();
            if (length < offset) {
                return new Point();
            }
            // old is the current location on the arc; if it is null, the delta falls through
            // unchanged to the final return.
            com.quanotec.geometry.Point old = poly.getPointByAbsoluteOffset(offset);
            if (old != null) {
                com.quanotec.geometry.Point newP = poly.getClosestPointTo(new com.quanotec.geometry.Point(old.getX() + p.x, old.getY() + p.y));
                return new Point(newP.getX() - old.getX(), newP.getY() - old.getY());
            }
        }
        return new Point(p.x, p.y);
    }

    /**
     * When a label is selected together with other parts, labels are dropped from the targets, so
     * a label moves only when it is the sole target; a label plus a node yields just the node.
     */
    @Override
    protected List<IContentPart<? extends Node>> getTargetParts() {
        List<IContentPart<? extends Node>> oldResult = super.getTargetParts();
        if (oldResult.stream().anyMatch(LabelObjectPart.class::isInstance) && oldResult.size() > 1) {
            return oldResult.stream().filter(el -> !LabelObjectPart.class.isInstance(el)).toList();
        }
        return oldResult;
    }
}
