/*
 * Collects the vertices of a new layout polyline from canvas clicks, draws a dashed green
 * rubber-band preview while the mouse moves, and turns the points into a LayoutPolyline in the
 * scenario's layout layer on a double click. The click handler appends points and redraws the
 * preview, onMouseMove redraws it with the live cursor, and a double click fixes the last point,
 * runs the add command and selects the result. The pending points, the preview shape and the group
 * hosting it are static, so every viewer shares them and they persist until clearDrawingState or
 * finishing resets them. Drawing continues only while isDrawingMode holds; otherwise the next
 * click discards the collected state.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.LayoutPolylineDefaults;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polyline;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Стратегия рисования {@link LayoutPolyline}
 * (аналог {@link PolylineMineArcDrawingSupport} для mine/foreground arc).
 * <p>
 * Левый клик - вершина, двойной - завершение.
 */
public final class LayoutPolylineDrawingSupport {

    /** Контекст творения на палитре графического редактора */
    public enum Mode {
        /**
         * Single marker value set as the action model's creation context, so this tool can be told
         * apart from any other creation of LAYOUT_POLYLINE; isDrawingMode compares against it by
         * identity.
         */
        INSTANCE
    }

    private static final Color PREVIEW_COLOR = Color.GREEN;

    /**
     * Vertices entered so far, in click order and in the coordinates handleCanvasClick receives;
     * the preview appends the cursor after the last one.
     */
    private static final List<Point2D> pendingPoints = new ArrayList<>();
    /**
     * Preview shape and the group it was added to; both are null when no preview is shown, and
     * hidePreview needs the host to detach the shape.
     */
    private static Polyline previewPolyline;
    private static Group previewHost;

    private LayoutPolylineDrawingSupport() {
    }

    /**
     * All four conditions must hold: a non-null model in object-creation mode for LAYOUT_POLYLINE,
     * with this class's Mode as its context.
     */
    public static boolean isDrawingMode(ActionModel actionModel) {
        return actionModel != null
                && actionModel.getType() == ActionModel.Type.OBJECT_CREATION
                && actionModel.getCreationEClass() == DatamodelPackage.Literals.LAYOUT_POLYLINE
                && actionModel.getCreationContext() == Mode.INSTANCE;
    }

    public static void clearDrawingState() {
        pendingPoints.clear();
        hidePreview();
    }

    /**
     * A single click appends a vertex and a click count of two or more ends the line; leaving
     * drawing mode between clicks discards everything collected so far.
     */
    static void handleCanvasClick(MouseEvent e, ActionModel actionModel, InfiniteCanvasViewer viewer, AbstractContainerPart<? extends EObject> containerPart, double x, double y) {
        if (!isDrawingMode(actionModel)) {
            clearDrawingState();
            return;
        }

        if (e.getClickCount() >= 2) {
            // The first click of a double click has already added a point at nearly the same
            // place, so it is dropped before the final point is placed. Example: vertex (0,0),
            // then a double click at (10,0): the first click adds (10,0), this removes it, and
            // ensureFinalPointAt adds it back, leaving two points.
            removeLastPointIfSameAs(x, y);
            ensureFinalPointAt(x, y);
            // A double click with nothing before it leaves one point, which is duplicated so
            // finishPolyline still receives the two points it requires.
            if (pendingPoints.size() < 2) {
                pendingPoints.add(new Point2D(x, y));
            }
            finishPolyline(e, viewer, containerPart);
            return;
        }

        pendingPoints.add(new Point2D(x, y));
        // The preview cursor comes from the event's scene position, converted into the container
        // visual's local system.
        refreshPreview(containerPart, getVisualCursorPoint(e, containerPart));
    }

    /**
     * Falls back to the origin when the container visual is not a Group; refreshPreview returns
     * early in that case anyway.
     */
    private static Point2D getVisualCursorPoint(MouseEvent e, AbstractContainerPart<? extends EObject> containerPart) {
        Group visual;
        if (containerPart.getVisual() instanceof Group) {
            visual = containerPart.getVisual();
            return visual.sceneToLocal(e.getSceneX(), e.getSceneY());
        }
        return new Point2D(0, 0);
    }

    /**
     * Перемещает резиновую ленту во время рисования (координаты в системе визуала контейнера).
     */
    public static void onMouseMove(InfiniteCanvasViewer viewer, double visualX, double visualY) {
        if (viewer == null) {
            return;
        }
        ActionModel actionModel = viewer.getAdapter(ActionModel.class);
        // Mouse moves before the first vertex exists draw nothing.
        if (!isDrawingMode(actionModel) || pendingPoints.isEmpty()) {
            return;
        }
        if (viewer.getRootPart() == null) {
            return;
        }
        ObservableList<IVisualPart<? extends Node>> rootChildren = viewer.getRootPart().getChildrenUnmodifiable();
        if (rootChildren.isEmpty()) {
            return;
        }
        // The preview goes on the first child of the root part; if that child is not a container
        // part, its root is tried instead, and only a part whose content is a Scenario is used.
        IVisualPart<? extends Node> scenarioPart = rootChildren.get(0);
        if (!(scenarioPart instanceof AbstractContainerPart<?>)) {
            scenarioPart = scenarioPart.getRoot();
        }
        if (scenarioPart instanceof AbstractContainerPart<?> containerPart
                && containerPart.getContent() instanceof Scenario) {
            refreshPreview((AbstractContainerPart<? extends EObject>) containerPart, new Point2D(visualX, visualY));
        }
    }

    public static void hidePreview() {
        // The shape is detached only when both references are set; both are then cleared so the
        // next refreshPreview builds a new shape.
        if (previewPolyline != null && previewHost != null) {
            previewHost.getChildren().remove(previewPolyline);
        }
        previewPolyline = null;
        previewHost = null;
    }

    private static void finishPolyline(MouseEvent e, InfiniteCanvasViewer viewer, AbstractContainerPart<? extends EObject> containerPart) {
        Scenario scenario = (Scenario) containerPart.getContent();
        // The points are copied before pendingPoints is cleared because the factory lambda below
        // reads them only when the command executes.
        List<Point2D> points = new ArrayList<>(pendingPoints);
        if (points.size() < 2) {
            return;
        }
        pendingPoints.clear();
        hidePreview();

        LayoutLayer layer = ensureLayoutLayer(scenario);
        // The polyline is built inside the command's factory with default styling and one
        // Bendpoint per collected point, in click order.
        AddCommand<LayoutPolyline> addPolylineCmd = CommandFactory.create(
                layer,
                MineTwinMessages.messages().OBJECT_LAYOUT_POLYLINE,
                () -> {
                    LayoutPolyline lp = DatamodelFactory.eINSTANCE.createLayoutPolyline();
                    LayoutPolylineDefaults.applyToNew(lp);
                    for (Point2D point : points) {
                        Bendpoint bendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
                        bendpoint.setX(point.getX());
                        bendpoint.setY(point.getY());
                        lp.getBendpoints().add(bendpoint);
                    }
                    return lp;
                });
        CompoundCommand cc = new CompoundCommand();
        cc.append(addPolylineCmd);
        // Running the compound command through the editing domain's command stack makes the
        // creation one undoable step.
        CommandsManager.getEditingDomain().getCommandStack().execute(cc);

        // The selection is always cleared; the new object is selected only if the viewer already
        // maps a content part to it, and then the click is forwarded as if that object had been
        // clicked.
        LayoutPolyline created = addPolylineCmd.getObject();
        SelectionModel selectionModel = viewer.getAdapter(SelectionModel.class);
        selectionModel.clearSelection();
        if (viewer.getContentPartMap().containsKey(created)) {
            selectionModel.setSelection(viewer.getContentPartMap().get(created));
        }
        viewer.onObjectClick(e, created);
    }

    /**
     * Prefers the scenario's current layout layer, then its first layer; only when the scenario
     * has none is a visible, editable layer created through a separate command that runs
     * immediately, so the polyline command has a container.
     */
    private static LayoutLayer ensureLayoutLayer(Scenario scenario) {
        LayoutLayer current = LayoutLayerUtils.resolveCurrentLayoutLayer(scenario);
        if (current != null) {
            return current;
        }
        if (!scenario.getLayoutLayers().isEmpty()) {
            return scenario.getLayoutLayers().get(0);
        }
        AddCommand<LayoutLayer> addLayerCmd = CommandFactory.create(
                MineTwinMessages.messages().OBJECT_LAYOUT_LAYER,
                scenario,
                () -> {
                    LayoutLayer layer = DatamodelFactory.eINSTANCE.createLayoutLayer();
                    layer.setVisible(true);
                    layer.setEditable(true);
                    return layer;
                });
        addLayerCmd.executeInStack();
        return addLayerCmd.getObject();
    }

    private static void removeLastPointIfSameAs(double x, double y) {
        if (pendingPoints.isEmpty()) {
            return;
        }
        Point2D last = pendingPoints.get(pendingPoints.size() - 1);
        // Two points closer than 1 unit, by Euclidean distance, count as the same spot.
        if (Math.hypot(last.getX() - x, last.getY() - y) < 1.0) {
            pendingPoints.remove(pendingPoints.size() - 1);
        }
    }

    /**
     * Makes the double-click position the last entry: a last point within 1 unit is replaced by
     * the exact position, otherwise the position is appended. Example: with last point (10,0), a
     * click at (10.5,0) replaces it and a click at (12,0) is appended.
     */
    private static void ensureFinalPointAt(double x, double y) {
        Point2D point = new Point2D(x, y);
        if (pendingPoints.isEmpty()) {
            pendingPoints.add(point);
            return;
        }
        Point2D last = pendingPoints.get(pendingPoints.size() - 1);
        if (Math.hypot(last.getX() - x, last.getY() - y) < 1.0) {
            pendingPoints.set(pendingPoints.size() - 1, point);
        } else {
            pendingPoints.add(point);
        }
    }

    private static void refreshPreview(AbstractContainerPart<? extends EObject> containerPart, Point2D cursorVisual) {
        Group visual;
        if (!(containerPart.getVisual() instanceof Group)) {
            return;
        }
        visual = containerPart.getVisual();
        // A new shape is made the first time and whenever the container visual has changed; the
        // old shape is removed from its former host first, so only one preview exists.
        if (previewPolyline == null || previewHost != visual) {
            hidePreview();
            previewPolyline = new Polyline();
            previewPolyline.setMouseTransparent(true);
            previewPolyline.setStroke(PREVIEW_COLOR);
            previewPolyline.setStrokeWidth(1.0);
            previewPolyline.getStrokeDashArray().setAll(2.0, 2.0);
            visual.getChildren().add(previewPolyline);
            previewHost = visual;
        }

        // The offset of a locatable container (zero otherwise) shifts the stored points into the
        // visual's system; the cursor point is already in that system and is appended unshifted as
        // the rubber-band end.
        double containerX = containerPart instanceof AbstractLocatableContainerPart<?> locatable ? locatable.getContainerX() : 0;
        double containerY = containerPart instanceof AbstractLocatableContainerPart<?> locatable ? locatable.getContainerY() : 0;

        List<Double> coordinates = new ArrayList<>();
        for (Point2D point : pendingPoints) {
            coordinates.add(GraphicalEditor.getShiftedMapX(point.getX(), containerX));
            coordinates.add(GraphicalEditor.getShiftedMapY(point.getY(), containerY));
        }
        coordinates.add(cursorVisual.getX());
        coordinates.add(cursorVisual.getY());
        previewPolyline.getPoints().setAll(coordinates);
    }

    /**
     * Координаты клика в системе контейнера сцены.
     */
    static Point2D getLogicalClickPoint(MouseEvent e, AbstractContainerPart<? extends EObject> containerPart) {
        // Delegates to the mine arc strategy so both drawing tools convert clicks the same way.
        return PolylineMineArcDrawingSupport.getLogicalClickPoint(e, containerPart);
    }

    /**
     * Обработчик перемещения мыши, передающий координаты в {@link #onMouseMove}.
     */
    public static BiConsumer<Double, Double> createMouseMoveHandler(InfiniteCanvasViewer viewer) {
        return (x, y) -> onMouseMove(viewer, x, y);
    }

}
