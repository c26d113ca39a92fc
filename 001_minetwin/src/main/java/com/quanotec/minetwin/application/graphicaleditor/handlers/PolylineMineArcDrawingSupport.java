/*
 * Drives interactive drawing of a polyline mine arc. The first click either picks an existing
 * MineNodePart as the source or records a free start point on the canvas. Further single canvas
 * clicks collect bendpoints, and a click on a node or a double-click on the canvas ends the arc.
 * The drawing state lives in static fields, so one drawing is tracked at a time for the whole
 * program; clearPendingBendpoints and clearDrawingState reset it. While drawing, onMouseMove
 * updates either the source node's connection feedback or a dashed preview polyline in the
 * container's Group. finishArc builds one CompoundCommand with any new endpoint nodes and the arc,
 * runs it on the editing domain's command stack, then selects the new arc.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.event.EventTarget;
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
import org.eclipse.gef.mvc.fx.parts.PartUtils;

public final class PolylineMineArcDrawingSupport {

  private PolylineMineArcDrawingSupport() {
  }

  /**
   * Bendpoints in click order, in the same coordinate space as pendingStartPoint;
   * refreshCanvasPreview shifts both with GraphicalEditor.getShiftedMapX/Y before drawing them.
   */
  private static final List<Point2D> pendingBendpoints = new ArrayList<>();
  /**
   * Start point of a drawing begun on empty canvas; it is set only while no source node is
   * selected, and both setSourceNode and finishArc reset it to null.
   */
  private static Point2D pendingStartPoint;
  /**
   * Container whose Group hosts the preview and whose Scenario content receives the new nodes when
   * the drawing began on the canvas.
   */
  private static AbstractContainerPart<? extends EObject> drawingContainerPart;

  /** Creation context marking polyline arc drawing. */
  public enum Mode {
    /**
     * Compared by identity against the ActionModel's creation context in isPolylineArcCreation.
     */
    INSTANCE
  }

  /**
   * The dashed preview line and the Group it was added to are both null when no preview is shown;
   * hideCanvasPreview removes the line from that host.
   */
  private static Polyline canvasPreviewPolyline;
  private static Group canvasPreviewHost;

  public static boolean isPolylineArcCreation(ActionModel actionModel) {
    // Returns true only when the action creates a MINE_ARC object with this class's Mode as
    // context; a MINE_ARC creation with any other context is rejected.
    if (actionModel == null
        || actionModel.getType() != ActionModel.Type.OBJECT_CREATION
        || actionModel.getCreationEClass() != DatamodelPackage.Literals.MINE_ARC
        || actionModel.getCreationContext() != Mode.INSTANCE) {
      return false;
    }
    return true;
  }

  public static void clearPendingBendpoints() {
    pendingBendpoints.clear();
    pendingStartPoint = null;
    drawingContainerPart = null;
    hideCanvasPreview();
  }

  /**
   * Unlike clearPendingBendpoints, this also hides the source node's connection feedback and
   * clears the selected source in the ActionModel.
   */
  public static void clearDrawingState(ActionModel actionModel) {
    clearPendingBendpoints();
    if (actionModel != null) {
      AbstractNodePart<?, ?> source = actionModel.getSelectedSourceNode();
      if (source != null) {
        source.hideConnectionFeedback();
      }
      actionModel.setSelectedSourceNode(null);
    }
  }

  static boolean isClickOnMineNode(InfiniteCanvasViewer viewer, MouseEvent e) {
    EventTarget target = e.getTarget();
    if (!(target instanceof Node)) {
      return false;
    }
    Node targetNode = (Node) target;

    // Walks up from the part that owns the clicked visual, so a click on any visual inside a
    // MineNodePart's subtree still counts as a node click.
    IVisualPart<? extends Node> part = PartUtils.retrieveVisualPart(viewer, targetNode);
    while (part != null) {
      if (part instanceof MineNodePart) {
        return true;
      }
      part = part.getParent();
    }
    return false;
  }

  static void handleNodeClick(
      CreateMineArcClickHandler handler,
      MouseEvent e,
      MineNodePart clickedNode,
      ActionModel actionModel,
      InfiniteCanvasViewer viewer) {
    // On the first click of a drawing, the node becomes the source; any later node click ends the
    // arc on that node, whether the drawing started on a node or on the canvas.
    if (actionModel.getSelectedSourceNode() == null && pendingStartPoint == null) {
      setSourceNode(actionModel, clickedNode);
      return;
    }

    finishArc(
        handler,
        e,
        actionModel,
        viewer,
        clickedNode.getContent(),
        null,
        null);
  }

  static void handleCanvasClick(
      CreateMineArcClickHandler handler,
      MouseEvent e,
      ActionModel actionModel,
      InfiniteCanvasViewer viewer,
      AbstractContainerPart<? extends EObject> containerPart,
      double x,
      double y) {
    Scenario scenario = (Scenario) containerPart.getContent();
    // The first click on empty canvas records the start point and the container, then shows a
    // preview from that point to the cursor.
    if (actionModel.getSelectedSourceNode() == null && pendingStartPoint == null) {
      pendingStartPoint = new Point2D(x, y);
      drawingContainerPart = containerPart;
      refreshCanvasPreview(containerPart, getVisualCursorPoint(e, containerPart));
      return;
    }

    // JavaFX reports the first click of a double-click with count 1, and that click already added
    // a bendpoint at this spot; the bendpoint is dropped before the end node is created here.
    if (e.getClickCount() >= 2) {
      removeLastBendpointIfSameAs(x, y);
      finishArc(
          handler,
          e,
          actionModel,
          viewer,
          null,
          x,
          y);
    } else {
      // A single click adds a bendpoint, then redraws whichever feedback is active: the source
      // node's feedback in scene coordinates, or the canvas preview in container-local
      // coordinates.
      pendingBendpoints.add(new Point2D(x, y));
      if (actionModel.getSelectedSourceNode() != null) {
        refreshConnectionFeedback(actionModel, e.getSceneX(), e.getSceneY());
      } else if (drawingContainerPart != null) {
        refreshCanvasPreview(drawingContainerPart, getVisualCursorPoint(e, drawingContainerPart));
      }
    }
  }

  public static void onMouseMove(InfiniteCanvasViewer viewer, double visualX, double visualY) {
    if (viewer == null) {
      return;
    }
    ActionModel actionModel = viewer.getAdapter(ActionModel.class);
    if (!isPolylineArcCreation(actionModel)) {
      return;
    }
    if (actionModel.getSelectedSourceNode() != null) {
      // The coordinates are converted through the Group of the root part's first child into scene
      // coordinates for the node feedback; the canvas preview receives them unchanged.
      IVisualPart<? extends Node> rootPart = viewer.getRootPart().getChildrenUnmodifiable().get(0);
      Node visual = rootPart.getVisual();
      if (visual instanceof Group) {
        Group group = (Group) visual;
        Point2D scene = group.localToScene(visualX, visualY);
        refreshConnectionFeedback(actionModel, scene.getX(), scene.getY());
      }
    } else if (pendingStartPoint != null && drawingContainerPart != null) {
      refreshCanvasPreview(drawingContainerPart, new Point2D(visualX, visualY));
    }
  }

  private static void setSourceNode(ActionModel actionModel, AbstractNodePart<?, ?> nodePart) {
    // Switching to node mode drops any canvas start point and preview, so only one start mode is
    // active.
    hideCanvasPreview();
    pendingStartPoint = null;
    drawingContainerPart = null;
    actionModel.setSelectedSourceNode(nodePart);
    nodePart.showConnectionFeedback(
        Color.BLACK,
        2.0);
  }

  private static void removeLastBendpointIfSameAs(double x, double y) {
    if (pendingBendpoints.isEmpty()) {
      return;
    }
    Point2D last = pendingBendpoints.get(pendingBendpoints.size() - 1);
    // Example: a last bendpoint at (10, 10) and a click at (10.5, 10) are 0.5 apart, under the 1.0
    // threshold, so the bendpoint is removed; a click at (12, 10) keeps it.
    if (Math.hypot(last.getX() - x, last.getY() - y) < 1.0) {
      pendingBendpoints.remove(pendingBendpoints.size() - 1);
    }
  }

  private static void refreshConnectionFeedback(ActionModel actionModel, double sceneX, double sceneY) {
    AbstractNodePart<?, ?> sourcePart = actionModel.getSelectedSourceNode();
    if (sourcePart != null) {
      // Passes a read-only view of the live list rather than a copy, so the feedback reads the
      // bendpoints as they currently are.
      sourcePart.invalidatePolylineConnectionFeedback(
          sceneX,
          sceneY,
          Collections.unmodifiableList(pendingBendpoints));
    }
  }

  private static void finishArc(
      CreateMineArcClickHandler handler,
      MouseEvent e,
      ActionModel actionModel,
      InfiniteCanvasViewer viewer,
      MineNode existingDestNode,
      Double endX,
      Double endY) {
    AbstractNodePart<?, ?> sourcePart = actionModel.getSelectedSourceNode();
    // The Scenario comes from the source node's content, or from the container's content for
    // drawings started on the canvas; without a Scenario, nothing is created and the drawing state
    // stays as it is.
    Scenario scenario = null;
    if (sourcePart != null) {
      scenario = ((MineNode) sourcePart.getContent()).getScenario();
    } else if (drawingContainerPart != null && drawingContainerPart.getContent() instanceof Scenario) {
      Scenario s = (Scenario) drawingContainerPart.getContent();
      scenario = s;
    }
    if (scenario == null) {
      return;
    }

    // Copied because pendingBendpoints is cleared below, before the arc command is built.
    List<Point2D> bendpointCoordinates = new ArrayList<>(pendingBendpoints);
    CompoundCommand compoundCommand = new CompoundCommand();

    ContentPartFactory contentPartFactory = viewer.getAdapter(ContentPartFactory.class);
    List<MineNode> newNodesInArcCommand = new ArrayList<>();

    boolean startedFromExistingNode = sourcePart != null;
    boolean finishedOnExistingNode = existingDestNode != null;

    MineNode sourceNode;
    if (sourcePart != null) {
      sourcePart.hideConnectionFeedback();
      sourceNode = (MineNode) sourcePart.getContent();
    } else if (pendingStartPoint != null) {
      // A new start node takes the z of an existing end node, otherwise 0. A new end node takes
      // the source node's z only when the drawing began on a node. Example: a canvas start ending
      // on a node at z 12 gives the start node z 12; a canvas start and a canvas end give both
      // nodes z 0.
      double startZ = finishedOnExistingNode ? existingDestNode.getZ() : 0.0;
      AddCommand<MineNode> startNodeCommand = createNodeAddCommand(
          scenario,
          contentPartFactory,
          pendingStartPoint.getX(),
          pendingStartPoint.getY(),
          startZ,
          newNodesInArcCommand);
      // CompoundCommand runs its commands in append order, so node additions execute before the
      // arc command, and one undo reverts the nodes and the arc together.
      compoundCommand.append(startNodeCommand);
      sourceNode = startNodeCommand.getObject();
    } else {
      return;
    }

    MineNode destNode;
    if (existingDestNode != null) {
      destNode = existingDestNode;
    } else if (endX != null && endY != null) {
      double destZ = startedFromExistingNode ? sourceNode.getZ() : 0.0;
      AddCommand<MineNode> endNodeCommand = createNodeAddCommand(
          scenario,
          contentPartFactory,
          endX,
          endY,
          destZ,
          newNodesInArcCommand);
      compoundCommand.append(endNodeCommand);
      destNode = endNodeCommand.getObject();
    } else {
      return;
    }

    // All drawing state is reset before the command runs, so the next click begins a fresh
    // drawing.
    hideCanvasPreview();
    pendingStartPoint = null;
    drawingContainerPart = null;
    actionModel.setSelectedSourceNode(null);
    pendingBendpoints.clear();

    AddCommand<? extends EObject> arcCommand = handler.createPolylineArcCommand(
        contentPartFactory,
        actionModel.getCreationEClass(),
        scenario,
        sourceNode,
        destNode,
        bendpointCoordinates);
    compoundCommand.append(arcCommand);
    CommandsManager.getEditingDomain().getCommandStack().execute(compoundCommand);

    EObject createdArc = arcCommand.getObject();
    SelectionModel selectionModel = viewer.getAdapter(SelectionModel.class);
    selectionModel.clearSelection();
    // The arc is selected only if the viewer has a content part mapped to it after the command has
    // executed.
    if (createdArc != null && viewer.getContentPartMap().containsKey(createdArc)) {
      selectionModel.setSelection(viewer.getContentPartMap().get(createdArc));
    }
    viewer.onObjectClick(e, createdArc);
  }

  private static AddCommand<MineNode> createNodeAddCommand(
      Scenario scenario,
      ContentPartFactory contentPartFactory,
      double x,
      double y,
      double z,
      List<MineNode> newNodesInSameCommand) {
    // The supplier builds the node at the given coordinates and attaches the shared
    // cross-reference adapter.
    AddCommand<MineNode> command = new AddCommand<>(scenario, () -> {
      MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
      node.setX(x);
      node.setY(y);
      node.setZ(z);
      node.eAdapters().add(CommandFactory.crossReferenceAdapter);
      return node;
    });
    // Naming runs in the command's before-action. The list is shared across the node commands of
    // one arc, and each node is added to it after naming, so the end node is named with the start
    // node already in that list.
    command.setActionBefore(() -> {
      MineNode node = command.getObject();
      // A part obtained from the factory for a freshly created, unattached MineNode supplies the
      // name pattern for new nodes.
      MineNodePart nameSource = (MineNodePart) contentPartFactory
          .getDummyPart(DatamodelFactory.eINSTANCE.createMineNode());
      String identifier = UniqNamesManager.getInstance().generateUniqName(
          nameSource.getNewObjectNamePattern(),
          scenario,
          node,
          newNodesInSameCommand);
      node.setIdentifier(identifier);
      newNodesInSameCommand.add(node);
    });
    return command;
  }

  public static void hideCanvasPreview() {
    // When no preview exists this only resets the fields, so it can be called at any time.
    if (canvasPreviewPolyline != null && canvasPreviewHost != null) {
      canvasPreviewHost.getChildren().remove(canvasPreviewPolyline);
    }
    canvasPreviewPolyline = null;
    canvasPreviewHost = null;
  }

  private static void refreshCanvasPreview(
      AbstractContainerPart<? extends EObject> containerPart,
      Point2D cursorVisual) {
    if (pendingStartPoint == null) {
      return;
    }
    Group visual = containerPart.getVisual();
    // Reached only when getVisual() returns null, since instanceof fails for a Group-typed value
    // only then.
    if (!(visual instanceof Group)) {
      return;
    }
    Group group = visual;
    // A new polyline is built on first use, or when the container's Group differs from the current
    // host, after the old one is removed. It is mouse-transparent, so it does not intercept the
    // clicks that continue the drawing.
    if (canvasPreviewPolyline == null || canvasPreviewHost != group) {
      hideCanvasPreview();
      canvasPreviewPolyline = new Polyline();
      canvasPreviewPolyline.setMouseTransparent(true);
      canvasPreviewPolyline.setStroke(Color.BLACK);
      canvasPreviewPolyline.setStrokeWidth(2.0);
      canvasPreviewPolyline.getStrokeDashArray().setAll(2.0, 2.0);
      group.getChildren().add(canvasPreviewPolyline);
      canvasPreviewHost = group;
    }
    // Stored points are shifted by the container's offset (0 for containers that are not
    // locatable) into the Group's local space. The cursor point is already local and is added
    // last. Example: a start point plus two bendpoints plus the cursor gives eight values, that
    // is, four points.
    double containerX = containerPart instanceof AbstractLocatableContainerPart<?>
        ? ((AbstractLocatableContainerPart<?>) containerPart).getContainerX()
        : 0;
    double containerY = containerPart instanceof AbstractLocatableContainerPart<?>
        ? ((AbstractLocatableContainerPart<?>) containerPart).getContainerY()
        : 0;
    List<Double> coordinates = new ArrayList<>();
    coordinates.add(GraphicalEditor.getShiftedMapX(pendingStartPoint.getX(), containerX));
    coordinates.add(GraphicalEditor.getShiftedMapY(pendingStartPoint.getY(), containerY));
    for (Point2D point : pendingBendpoints) {
      coordinates.add(GraphicalEditor.getShiftedMapX(point.getX(), containerX));
      coordinates.add(GraphicalEditor.getShiftedMapY(point.getY(), containerY));
    }
    coordinates.add(cursorVisual.getX());
    coordinates.add(cursorVisual.getY());
    canvasPreviewPolyline.getPoints().setAll(coordinates);
  }

  private static Point2D getVisualCursorPoint(
      MouseEvent e,
      AbstractContainerPart<? extends EObject> containerPart) {
    Group visual = containerPart.getVisual();
    if (!(visual instanceof Group)) {
      // Returns the origin only when getVisual() returns null.
      return new Point2D(0, 0);
    }
    Group group = visual;
    return group.sceneToLocal(e.getSceneX(), e.getSceneY());
  }

  static Point2D getLogicalClickPoint(
      MouseEvent e,
      AbstractContainerPart<? extends EObject> containerPart) {
    // Converts the click from scene coordinates to the Group's local space, then through
    // getShiftedLogicalX/Y with the container offset (0 when not locatable). Unlike
    // getVisualCursorPoint, this has no null check on the visual.
    Group visual = containerPart.getVisual();
    Point2D mouseInLocal = visual.sceneToLocal(e.getSceneX(), e.getSceneY());
    double containerX = containerPart instanceof AbstractLocatableContainerPart<?>
        ? ((AbstractLocatableContainerPart<?>) containerPart).getContainerX()
        : 0;
    double containerY = containerPart instanceof AbstractLocatableContainerPart<?>
        ? ((AbstractLocatableContainerPart<?>) containerPart).getContainerY()
        : 0;
    return new Point2D(
        GraphicalEditor.getShiftedLogicalX(mouseInLocal.getX(), containerX),
        GraphicalEditor.getShiftedLogicalY(mouseInLocal.getY(), containerY));
  }

}
