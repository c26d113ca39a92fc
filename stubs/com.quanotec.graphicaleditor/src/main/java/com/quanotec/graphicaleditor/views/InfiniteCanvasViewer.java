/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.views;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractPart;
import com.quanotec.graphicaleditor.policies.BendArcPolicy;
import com.quanotec.graphicaleditor.visuals.ArcVisual;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import javafx.collections.ListChangeListener;
import javafx.event.EventType;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.geometry.planar.BezierCurve;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnDragHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnTypeHandler;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart.BendPoint;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.parts.PartUtils;
import org.eclipse.gef.mvc.fx.viewer.IViewer;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A viewer whose parts build a JavaFX node tree under a CustomInfiniteCanvas, shown on an SWT
 * canvas (SwtNodePainter). SWT input becomes the JavaFX events the parts' handlers take: a press
 * on the part under the pointer is a click (handlers of the part, then of its parents, until one
 * consumes it), moving with the button down drags that part, the wheel zooms, a drag on empty
 * space pans. In editing mode a click selects the part, and a drag with Shift from empty space
 * adds the parts inside its rubber band to the selection.
 */
public class InfiniteCanvasViewer extends IAdaptable.Impl implements IViewer {

	@SuppressWarnings("rawtypes")
	private final Map<Object, IContentPart> contentPartMap = new HashMap<>();
	private final Map<Node, IVisualPart<? extends Node>> visualPartMap = new IdentityHashMap<>();
	private final CustomInfiniteCanvas canvas = new CustomInfiniteCanvas();
	private final RootPart rootPart = new RootPart();
	private final List<BiConsumer<Double, Double>> mouseMoveListeners = new ArrayList<>();
	private final List<BiConsumer<MouseEvent, Object>> mouseClickListeners = new ArrayList<>();
	private final Map<Object, Color> highlights = new HashMap<>();
	private IAdaptable domain;
	private GraphicalEditor<?> parentGraphicalEditor;
	private Canvas control;
	private boolean editingRestricted;
	private boolean rulersVisible;
	private String statusMessage = "";
	private Runnable statusLink;
	private Predicate<Object> visibilityFilter = o -> true;
	// pointer state
	private double pressX, pressY, lastX, lastY;
	private IVisualPart<? extends Node> pressedPart;
	private List<IOnDragHandler> dragHandlers = List.of();
	private boolean dragging, panning, rubberBand;

	/** The part above the contents: its children are the parts of the contents. */
	private class RootPart extends AbstractContentPart<Group> {
		private final List<Object> contents = new ArrayList<>();

		@Override
		protected Group doCreateVisual() {
			return canvas.getContentGroup();
		}

		@Override
		protected void doRefreshVisual(Group visual) {
		}

		@Override
		protected List<? extends Object> doGetContentChildren() {
			return contents;
		}

		@Override
		protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
			return HashMultimap.create();
		}
	}

	public InfiniteCanvasViewer() {
		rootPart.setViewer(this);
	}

	// ---- IViewer and adapters

	@Override
	public IVisualPart<? extends Node> getRootPart() {
		return rootPart;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Map<Object, IContentPart> getContentPartMap() {
		return contentPartMap;
	}

	@Override
	public Map<Node, IVisualPart<? extends Node>> getVisualPartMap() {
		return visualPartMap;
	}

	@Override
	public IAdaptable getDomain() {
		return domain;
	}

	public void setDomain(IAdaptable domain) {
		this.domain = domain;
	}

	@Override
	public CustomInfiniteCanvas getCanvas() {
		return canvas;
	}

	public Canvas getControl() {
		return control;
	}

	/** A selection model's changes are shown on the parts; an action model's filters dim or hide parts. */
	@Override
	public <T> void setAdapter(T adapter, String role) {
		super.setAdapter(adapter, role);
		if (adapter instanceof SelectionModel selectionModel) {
			selectionModel.getSelectionUnmodifiable().addListener((ListChangeListener<IContentPart<? extends Node>>) c -> {
				while (c.next()) {
					c.getRemoved().stream().filter(p -> !c.getList().contains(p)).forEach(p -> selectionChanged(p, false));
					c.getAddedSubList().forEach(p -> selectionChanged(p, true));
				}
				redraw();
			});
		} else if (adapter instanceof ActionModel actionModel) {
			actionModel.getChangesProperty().addListener((o, oldCount, newCount) -> {
				contentPartMap.values().forEach(p -> {
					if (p instanceof AbstractPart<?, ?, ?> ap) {
						showMode(ap);
					}
				});
				redraw();
			});
		}
	}

	/** Dims or hides the part as the filters of the action model's present mode say. */
	public void showMode(AbstractPart<?, ?, ?> part) {
		ActionModel actionModel = getAdapter(ActionModel.class);
		Predicate<Object> transparent = actionModel == null ? null : actionModel.getTransparentFilter();
		part.setTransparent(transparent != null && transparent.test(part.getContent()));
		part.updateVisibility();
	}

	public GraphicalEditor<?> getParentGraphicalEditor() {
		return parentGraphicalEditor;
	}

	public void setParentGraphicalEditor(GraphicalEditor<?> parentGraphicalEditor) {
		this.parentGraphicalEditor = parentGraphicalEditor;
	}

	// ---- contents

	/** Shows the given contents: their parts are made and the old ones disposed. */
	public void setContents(List<? extends Object> contents) {
		rootPart.contents.clear();
		rootPart.contents.addAll(contents);
		rootPart.refreshContentChildren();
		rootPart.refreshContentsVisuals();
		updateVisibilityFilter();
		redraw();
	}

	public List<Object> getContents() {
		return List.copyOf(rootPart.contents);
	}

	/** Refreshes the anchorages and visuals of every part; the filter picks the parts refreshed last. */
	public void refreshContentsVisuals(Predicate<Object> filter) {
		rootPart.refreshContentsVisuals();
		contentPartMap.entrySet().stream().filter(e -> filter.test(e.getKey())).forEach(e -> e.getValue().refreshVisual());
		redraw();
	}

	// ---- SWT control

	/** Creates the SWT canvas that shows the node tree and takes the input. */
	public Canvas createControl(Composite parent) {
		control = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		control.addListener(SWT.Paint, e -> {
			canvas.setViewportSize(control.getSize().x, control.getSize().y);
			SwtNodePainter.paint(e.gc, control.getClientArea(), canvas);
			IVisualPart<? extends Node> container = containerPart();
			if (rulersVisible && container != null) {
				SwtNodePainter.paintRulers(e.gc, control.getClientArea(), container.getVisual(),
						container instanceof AbstractLocatableContainerPart<?> l ? l.getContainerX() : 0,
						container instanceof AbstractLocatableContainerPart<?> l ? l.getContainerY() : 0);
			}
			if (rubberBand) {
				e.gc.setLineStyle(SWT.LINE_DOT);
				e.gc.drawRectangle((int) Math.min(pressX, lastX), (int) Math.min(pressY, lastY),
						(int) Math.abs(lastX - pressX), (int) Math.abs(lastY - pressY));
			}
			if (!statusMessage.isEmpty()) {
				e.gc.drawText(statusMessage, 4, control.getSize().y - 18, true);
			}
		});
		control.addListener(SWT.Resize, e -> {
			canvas.setViewportSize(control.getSize().x, control.getSize().y);
			redraw();
		});
		control.addListener(SWT.MouseDown, e -> {
			if (statusLink != null && e.y > control.getSize().y - 20) {
				statusLink.run();
			} else {
				mouseDown(e);
			}
		});
		control.addListener(SWT.MouseMove, this::mouseMove);
		control.addListener(SWT.MouseUp, this::mouseUp);
		control.addListener(SWT.MouseVerticalWheel, e -> {
			canvas.zoomAt(e.count > 0 ? 1.2 : 1 / 1.2, e.x, e.y);
			contentPartMap.values().forEach(p -> {
				if (p instanceof AbstractPart<?, ?, ?> ap) {
					ap.updateVisibility();
				}
			});
			redraw();
		});
		control.addListener(SWT.KeyDown, this::keyDown);
		return control;
	}

	/** Repaints the canvas (later, on the UI thread, when called from another thread). */
	public void redraw() {
		if (control != null && !control.isDisposed()) {
			if (control.getDisplay().getThread() == Thread.currentThread()) {
				control.redraw();
			} else {
				control.getDisplay().asyncExec(this::redraw);
			}
		}
	}

	private MouseEvent fxMouseEvent(EventType<MouseEvent> type, Event e, Node target) {
		boolean primary = e.button == 1 || (e.stateMask & SWT.BUTTON1) != 0;
		boolean secondary = e.button == 3 || (e.stateMask & SWT.BUTTON3) != 0;
		MouseButton button = e.button == 1 ? MouseButton.PRIMARY : e.button == 3 ? MouseButton.SECONDARY : MouseButton.NONE;
		return new MouseEvent(this, target, type, e.x, e.y, e.x, e.y, button, Math.max(1, e.count), (e.stateMask & SWT.SHIFT) != 0,
				(e.stateMask & SWT.CTRL) != 0, (e.stateMask & SWT.ALT) != 0, false, primary, false, secondary, false,
				false, true, null);
	}

	private void mouseDown(Event e) {
		control.setFocus();
		Node hit = SwtNodePainter.pick(canvas, e.x, e.y);
		IVisualPart<? extends Node> part = hit == null ? null : PartUtils.retrieveVisualPart(this, hit);
		pressX = lastX = e.x;
		pressY = lastY = e.y;
		pressedPart = part;
		dragging = false;
		panning = false;
		MouseEvent fx = fxMouseEvent(MouseEvent.MOUSE_PRESSED, e, hit == null ? canvas : hit);
		if (e.button == 1) {
			for (IVisualPart<? extends Node> p = part == null ? containerPart() : part; p != null && !fx.isConsumed(); p = p.getParent()) {
				for (IOnClickHandler h : p.getAdapters(IOnClickHandler.class).values()) {
					if (p.getViewer() != null) { // not removed by an earlier handler
						h.click(fx);
					}
				}
			}
			if (!fx.isConsumed()) {
				onObjectClick(fx, part instanceof IContentPart<?> cp && part != containerPart() ? cp.getContent() : null);
			}
		}
		dragHandlers = part == null || e.button != 1 || editingRestricted ? List.of()
				: new ArrayList<>(part.getAdapters(IOnDragHandler.class).values());
		if (!dragHandlers.isEmpty() && part instanceof IBendableContentPart<?> bendable && part.getVisual() instanceof ArcVisual visual
				&& visual.getBendpointHandleIndex(hit) > 0 && part.getAdapter(BendArcPolicy.class) != null) {
			dragHandlers = List.of(new BendpointDrag(bendable, visual.getBendpointHandleIndex(hit)));
		}
		ActionModel actionModel = getAdapter(ActionModel.class);
		rubberBand = e.button == 1 && (e.stateMask & SWT.SHIFT) != 0 && (part == null || part == containerPart()) && !fx.isConsumed()
				&& (actionModel == null || actionModel.getType() == ActionModel.Type.EDITING);
		panning = !rubberBand && (e.button != 1 || part == null || part == containerPart() || dragHandlers.isEmpty());
		redraw();
	}

	/** Dragging a bend point's handle moves that bend point; the release commits it through the bend policy. */
	private record BendpointDrag(IBendableContentPart<?> arc, int index) implements IOnDragHandler {

		private Point moved(Dimension delta) {
			Point p = arc.getContentBendPoints().get(index).getPosition();
			Point2D start = arc.getVisual().getParent().localToScene(p.x, p.y);
			Point2D end = arc.getVisual().getParent().sceneToLocal(start.getX() + delta.width, start.getY() + delta.height);
			return new Point(end.getX(), end.getY());
		}

		@Override
		public void startDrag(MouseEvent e) {
		}

		@Override
		public void drag(MouseEvent e, Dimension delta) {
			List<BendPoint> points = arc.getContentBendPoints();
			points.set(index, new BendPoint(points.get(index).getContentAnchorage(), moved(delta)));
			arc.setVisualBendPoints(points);
		}

		@Override
		public void endDrag(MouseEvent e, Dimension delta) {
			arc.getAdapter(BendArcPolicy.class).moveBendPoint(index, moved(delta));
			arc.refreshVisual();
		}

		@Override
		public void abortDrag() {
			arc.refreshVisual();
		}
	}

	private IVisualPart<? extends Node> containerPart() {
		return rootPart.getChildrenUnmodifiable().isEmpty() ? null : rootPart.getChildrenUnmodifiable().get(0);
	}

	private void mouseMove(Event e) {
		boolean pressed = (e.stateMask & SWT.BUTTON_MASK) != 0;
		if (pressed && rubberBand) {
			redraw();
		} else if (pressed && panning) {
			canvas.scrollBy(e.x - lastX, e.y - lastY);
			redraw();
		} else if (pressed && !dragHandlers.isEmpty()) {
			MouseEvent fx = fxMouseEvent(MouseEvent.MOUSE_DRAGGED, e, pressedPart.getVisual());
			if (!dragging && Math.hypot(e.x - pressX, e.y - pressY) > 3) {
				dragging = true;
				dragHandlers.forEach(h -> h.startDrag(fx));
			}
			if (dragging) {
				dragHandlers.forEach(h -> h.drag(fx, new Dimension(e.x - pressX, e.y - pressY)));
				redraw();
			}
		}
		lastX = e.x;
		lastY = e.y;
		IVisualPart<? extends Node> container = containerPart();
		if (container != null) {
			Point2D local = container.getVisual().sceneToLocal(e.x, e.y);
			new ArrayList<>(mouseMoveListeners).forEach(l -> l.accept(local.getX(), local.getY()));
			ActionModel actionModel = getAdapter(ActionModel.class);
			if (actionModel != null && actionModel.getType() != ActionModel.Type.EDITING) {
				redraw(); // drawing modes show feedback that follows the pointer
			}
		}
	}

	private void mouseUp(Event e) {
		if (dragging) {
			MouseEvent fx = fxMouseEvent(MouseEvent.MOUSE_RELEASED, e, pressedPart.getVisual());
			dragHandlers.forEach(h -> h.endDrag(fx, new Dimension(e.x - pressX, e.y - pressY)));
		}
		if (rubberBand) {
			selectInside(new BoundingBox(Math.min(pressX, e.x), Math.min(pressY, e.y), Math.abs(e.x - pressX),
					Math.abs(e.y - pressY)));
		}
		rubberBand = false;
		dragging = false;
		panning = false;
		dragHandlers = List.of();
		redraw();
	}

	/** Escape ends the present mode; every key goes to the type handlers of the container's part. */
	private void keyDown(Event e) {
		KeyCode code = e.keyCode == SWT.ESC ? KeyCode.ESCAPE : e.keyCode == SWT.DEL ? KeyCode.DELETE
				: e.keyCode == SWT.BS ? KeyCode.BACK_SPACE : KeyCode.getKeyCode(String.valueOf(Character.toUpperCase(e.character)));
		if (code == null) {
			code = KeyCode.UNDEFINED;
		}
		if (code == KeyCode.ESCAPE && parentGraphicalEditor != null) {
			parentGraphicalEditor.escKeyTyped();
		}
		KeyEvent fx = new KeyEvent(this, canvas, KeyEvent.KEY_PRESSED, String.valueOf(e.character), "", code,
				(e.stateMask & SWT.SHIFT) != 0, (e.stateMask & SWT.CTRL) != 0, (e.stateMask & SWT.ALT) != 0, false);
		IVisualPart<? extends Node> container = containerPart();
		if (container != null) {
			container.getAdapters(IOnTypeHandler.class).values().forEach(h -> h.pressed(fx));
		}
		redraw();
	}

	// ---- clicks and selection

	public void addMouseMoveListener(BiConsumer<Double, Double> listener) {
		mouseMoveListeners.add(listener);
	}

	public void addMouseClickListener(BiConsumer<MouseEvent, Object> listener) {
		mouseClickListeners.add(listener);
	}

	/** Adds the selectable, shown parts whose visuals lie inside the area (in canvas coordinates) to the selection. */
	private void selectInside(Bounds area) {
		SelectionModel selectionModel = getAdapter(SelectionModel.class);
		if (selectionModel == null) {
			return;
		}
		List<IContentPart<? extends Node>> inside = new ArrayList<>();
		for (IContentPart<? extends Node> p : getContentPartMap().values()) {
			if (p != containerPart() && p.isSelectable() && p.getVisual().isVisible()
					&& area.contains(p.getVisual().localToScene(p.getVisual().getBoundsInLocal()))) {
				inside.add(p);
			}
		}
		selectionModel.appendToSelection(inside);
	}

	/**
	 * A click on an object (null: on empty space): in editing mode it selects the object's part if
	 * the part is selectable (with Ctrl or Shift it is added to or taken from the selection; Ctrl on
	 * an arc adds a bendpoint instead; a part already selected keeps the selection, so a drag moves
	 * it all); the click listeners are told.
	 */
	public void onObjectClick(MouseEvent e, Object object) {
		ActionModel actionModel = getAdapter(ActionModel.class);
		SelectionModel selectionModel = getAdapter(SelectionModel.class);
		IContentPart<? extends Node> part = object == null ? null : contentPartMap.get(object);
		if (selectionModel != null && (actionModel == null || actionModel.getType() == ActionModel.Type.EDITING)) {
			if (part == null || !part.isSelectable()) {
				if (!e.isControlDown() && !e.isShiftDown()) {
					setSelection(List.of());
				}
			} else if (e.isControlDown() || e.isShiftDown()) {
				List<IContentPart<? extends Node>> selection = new ArrayList<>(selectionModel.getSelectionUnmodifiable());
				if (!selection.remove(part)) {
					selection.add(part);
				}
				setSelection(selection);
			} else if (!selectionModel.getSelectionUnmodifiable().contains(part)) {
				setSelection(List.of(part));
			}
		}
		new ArrayList<>(mouseClickListeners).forEach(l -> l.accept(e, object));
		redraw();
	}

	private void setSelection(List<IContentPart<? extends Node>> parts) {
		SelectionModel selectionModel = getAdapter(SelectionModel.class);
		if (selectionModel != null) {
			selectionModel.setSelection(parts);
		}
	}

	private static void selectionChanged(IContentPart<? extends Node> part, boolean selected) {
		if (part instanceof AbstractPart<?, ?, ?> ap) {
			ap.onPartSelectionChange(selected);
		}
	}

	public List<Object> getSelectedObjects() {
		SelectionModel selectionModel = getAdapter(SelectionModel.class);
		return selectionModel == null ? new ArrayList<>() : new ArrayList<>(selectionModel.getSelectedContents());
	}

	/** Selects the parts of the given objects. */
	public void select(List<Object> objects) {
		setSelection(objects.stream().map(contentPartMap::get).filter(Objects::nonNull).filter(IContentPart::isSelectable)
				.<IContentPart<? extends Node>>map(p -> p).toList());
		redraw();
	}

	public void deselectAll() {
		setSelection(List.of());
		redraw();
	}

	// ---- highlight, visibility, navigation

	public void addHighlight(List<Object> objects, Map<Object, Color> colors, boolean navigate, boolean zoom) {
		for (Object o : objects) {
			highlights.put(o, colors.get(o));
			if (contentPartMap.get(o) instanceof AbstractPart<?, ?, ?> ap) {
				ap.highlight(colors.get(o));
			}
		}
		if (navigate) {
			navigateTo(objects, false, zoom);
		}
		redraw();
	}

	public void unhighlightAll() {
		for (Object o : highlights.keySet()) {
			if (contentPartMap.get(o) instanceof AbstractPart<?, ?, ?> ap) {
				ap.unhighlight();
			}
		}
		highlights.clear();
		redraw();
	}

	public void setVisibilityFilter(Predicate<Object> visibilityFilter) {
		this.visibilityFilter = visibilityFilter == null ? o -> true : visibilityFilter;
	}

	public boolean isVisible(Object object) {
		ActionModel actionModel = getAdapter(ActionModel.class);
		Predicate<Object> visible = actionModel == null ? null : actionModel.getVisibleFilter();
		return visibilityFilter.test(object) && (visible == null || visible.test(object));
	}

	public void updateVisibilityFilter() {
		contentPartMap.values().forEach(p -> {
			if (p instanceof AbstractPart<?, ?, ?> ap) {
				ap.updateVisibility();
			}
		});
		redraw();
	}

	public void navigateTo(List<Object> objects, boolean select) {
		navigateTo(objects, select, true);
	}

	/** Centres the view on the objects' visuals (zooming to fit them if asked) and selects them if asked. */
	public void navigateTo(List<Object> objects, boolean select, boolean zoom) {
		List<Node> visuals = objects.stream().map(contentPartMap::get).filter(Objects::nonNull)
				.<Node>map(IVisualPart::getVisual).toList();
		canvas.navigateTo(this, visuals, null, zoom);
		if (select) {
			select(objects);
		}
		redraw();
	}

	/** Shows every content visual. */
	public void adjustWindow() {
		List<Node> visuals = contentPartMap.values().stream().<Node>map(IVisualPart::getVisual)
				.filter(v -> v != canvas.getContentGroup()).filter(v -> {
					Bounds b = v.getBoundsInParent();
					return b.getWidth() > 0 || b.getHeight() > 0;
				}).toList();
		canvas.navigateTo(this, visuals, canvas.getTileLayerModelBounds());
		redraw();
	}

	// ---- modes and settings

	public boolean isEditingRestricted() {
		return editingRestricted;
	}

	public void setEditingRestricted(boolean editingRestricted) {
		this.editingRestricted = editingRestricted;
	}

	public void setDistanceMeterActive() {
		ActionModel actionModel = getAdapter(ActionModel.class);
		if (actionModel != null) {
			actionModel.setTypeDistanceMeter();
		}
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage == null ? "" : statusMessage;
		this.statusLink = null;
		redraw();
	}

	/**
	 * A status line at the bottom of the viewer with a link after it; a click on the link runs the
	 * action. Font size and colours are those of this stand-in's status line.
	 */
	public void setStatusMessage(String message, int fontSize, boolean bold, java.awt.Color color, String linkText,
			java.awt.Color linkColor, Runnable linkAction) {
		this.statusMessage = (message == null ? "" : message) + (linkText == null ? "" : "   [" + linkText + "]");
		this.statusLink = linkAction;
		redraw();
	}

	/**
	 * Removes every bendpoint that lies on the straight line between its neighbours (within a
	 * hundredth of a unit), as one command; reports the numbers removed and remaining if asked.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void optimizeBendpoints(boolean showReport, String title, String removedMessage, String remainingMessage) {
		CompoundCommand cc = new CompoundCommand();
		int removed = 0, remaining = 0;
		for (IContentPart<? extends Node> part : new ArrayList<>(contentPartMap.values())) {
			if (!(part instanceof AbstractArcPart arcPart)) {
				continue;
			}
			List<IBendableContentPart.BendPoint> points = arcPart.getContentBendPoints();
			List<EObject> bendpoints = arcPart.getBendpoints();
			List<EObject> redundant = new ArrayList<>();
			int last = 0;
			for (int i = 1; i + 1 < points.size(); i++) {
				org.eclipse.gef.geometry.planar.Point a = points.get(last).getPosition(), b = points.get(i).getPosition(),
						c = points.get(i + 1).getPosition();
				if (new BezierCurve(a, c).distanceTo(b) < 0.01) {
					redundant.add(bendpoints.get(i - 1));
				} else {
					last = i;
				}
			}
			removed += redundant.size();
			remaining += bendpoints.size() - redundant.size();
			if (!redundant.isEmpty()) {
				cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), arcPart.getContent(),
						arcPart.getArcBendpointsFeature(), redundant));
			}
		}
		if (!cc.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
		if (showReport && control != null) {
			MessageDialog.openInformation(control.getShell(), title, removedMessage + ": " + removed + "\n" + remainingMessage + ": " + remaining);
		}
	}

	public void setRulersVisible(boolean rulersVisible) {
		this.rulersVisible = rulersVisible;
		redraw();
	}

	/** The base map is not drawn by this stand-in. */
	public void setShowMap(boolean showMap) {
	}

	public void updateMapZoom(int zoom) {
		redraw();
	}

	/** Surface tiles are not drawn by this stand-in. */
	public void setTileLayerShape(Object tileLayerShape) {
	}

	public void setTileLayerVisible(boolean tileLayerVisible) {
	}
}
