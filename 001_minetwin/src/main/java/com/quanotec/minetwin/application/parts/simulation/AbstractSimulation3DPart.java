/*
 * Base for a 3D simulation part. After injection it sets up an LWJGL view that fills the part,
 * adds a floating button panel for zoom, pan and centring pinned to the bottom-right corner, and
 * subscribes to SHOW_MODEL, handing each model to the subclass through onShowModel. Subclasses
 * attach click handlers to equipment models. These toggle one floating name label, shared through
 * selectedText and selectedObject. Scenario polylines and text labels can also be added; their
 * visibility is read from their layer at render time. A part listener refreshes the view on
 * activation and is removed in preDestroy.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.parts.Editor3DPart;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.LayoutPolyline3DCoordinates;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.basic.impl.PartSashContainerImpl;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class AbstractSimulation3DPart {

	/**
	 * Holds two path strings, obj and mtl, for a 3D model.
	 */
	public record PathToModels3D(String obj, String mtl) {

	}

	@Inject
	protected MPart mPart;

	/**
	 * Assigned in postConstruct and used by every button, click handler and the part listener.
	 */
	protected LWJGL3DSimulationView view;

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected EPartService partService;

	protected Text3DShape selectedText;

	protected Object3DShape selectedObject;

	@Inject
	protected IAppData appData;

	@Inject
	protected IMappings mappings;

	/**
	 * Only activation does work, and it refreshes the view when any part is activated, not just
	 * this one.
	 */
	protected IPartListener partListener = new IPartListener() {

		@Override
		public void partVisible(MPart part) {

		}

		@Override
		public void partHidden(MPart part) {

		}

		@Override
		public void partDeactivated(MPart part) {

		}

		@Override
		public void partBroughtToTop(MPart part) {

		}

		@Override
		public void partActivated(MPart part) {
			view.updateView();

		}
	};

	protected abstract void onShowModel(Object model);

	@PostConstruct
	protected void postConstruct( //
			Composite parent, //
			IViewUpdaterService updaterService, //
			MWindow window) {

		partService.addPartListener(partListener);

		// A null layout lets the map container and control panel be placed by explicit bounds, so
		// the panel can overlap the GL canvas.
		parent.setLayout(null);

		Composite mapContainer = new Composite(parent, SWT.NONE);
		// The resize listener below keeps these bounds equal to the client area afterwards.
		mapContainer.setBounds(0, 0, parent.getSize().x, parent.getSize().y);
		mapContainer.setLayout(new FillLayout());

		view = new LWJGL3DSimulationView(mapContainer);

		// -------- Control Panel (buttons overlay) ----------------------

		Map<FloatingControlPanelSwt.ButtonType, Runnable> mapActions = new EnumMap<>(
				FloatingControlPanelSwt.ButtonType.class);
		// Zoom steps are +1 for in and -1 for out; the pan buttons shift the camera by 10 units,
		// with LEFT using +10 on x and RIGHT using -10.
		mapActions.put(FloatingControlPanelSwt.ButtonType.ZOOM_IN, () -> {
			view.setZoom(1.);
			view.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.ZOOM_OUT, () -> {
			view.setZoom(-1.);
			view.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.UP, () -> {
			view.shiftCameraPosition(0, 10, 0);
			view.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.LEFT, () -> {
			view.shiftCameraPosition(10, 0, 0);
			view.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.CENTER, () -> {
			view.centerCamera();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.RIGHT, () -> {
			view.shiftCameraPosition(-10, 0, 0);
			view.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.DOWN, () -> {
			view.shiftCameraPosition(0, -10, 0);
			view.updateView();
		});

		FloatingControlPanelSwt controlPanel = new FloatingControlPanelSwt(parent, mapActions);
		// initial position bottom-right
		controlPanel.setPosition(parent.getSize().x - controlPanel.getPanelWidth() - 15,
				parent.getSize().y - controlPanel.getPanelHeight() - 15);

		// keep panel pinned to bottom-right when the part is resized
		parent.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle area = parent.getClientArea();
				mapContainer.setBounds(area);
				controlPanel.setPosition(area.width - controlPanel.getPanelWidth() - 15,
						area.height - controlPanel.getPanelHeight() - 15);
			}
		});

		// ensure buttons render on top of the GL canvas after every render
		view.addPaintListener(e -> controlPanel.bringButtonsToFront());

		view.setInvertY(true);

		messageManager.subscribe("SHOW_MODEL", t -> onShowModel(t), true);

		// Registers the view with the default updater, so that updater drives it.
		updaterService.getDefaultUpdater().addView(view);
		view.setBackground(Editor3DPart.BACKGROUND_COLOR);

		resizePartAfterOpen();

	}

	/**
	 * Passes suppliers rather than values, so the label reads the graph agent's current animation
	 * point and z whenever it asks for them.
	 */
	protected Consumer<MouseEvent<?>> createClickHandler(Object3DShape model, MobileEquipment eq) {
		return createClickHandler( //
				model, //
				() -> eq.getGraphAgent().getCurrentAnimationPoint(), //
				() -> eq.getGraphAgent().getCurrentAnimationZ(), //
				() -> eq.getName());
	}

	/**
	 * Same handler for locatable objects, reading point, z and name through suppliers.
	 */
	protected Consumer<MouseEvent<?>> createClickHandler(Object3DShape model, ILocatableObject eq) {
		return createClickHandler(//
				model, //
				() -> eq.getPoint(), //
				() -> eq.getZ(), //
				() -> eq.getName());
	}

	private Consumer<MouseEvent<?>> createClickHandler(Object3DShape model, //
			Supplier<Point> point, //
			Supplier<Double> z, //
			Supplier<String> name) {
		// Clicking the selected model again removes its label and clears the selection; clicking
		// any other model replaces the old label with a new one above it. removeShape runs first
		// in both cases, including the first click, when selectedText is still null.
		return m -> {
			view.removeShape(selectedText);
			if (selectedObject != null && selectedObject.equals(model)) {
				if (selectedObject != null && selectedObject.equals(model)) {
					selectedObject = null;
				}
			} else {
				selectedText = new Text3DShape(point, name);
				// Label height is the object's z plus its height plus 20; for example, z 5 and
				// height 12 give 37.
				selectedText.withZ(() -> z.get() + model.getRealHeght() + 20);
				selectedText.withBilldoard(() -> true);
				selectedText.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, .5f));
				selectedText.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER);

				view.addShape(selectedText);
				selectedObject = model;
			}
			view.updateView();
		};
	}

	/**
	 * Builds a toolbar anchored top-left through FormData, so the parent needs a FormLayout; its
	 * buttons repeat the panel's zoom and centre actions.
	 */
	protected ToolBar createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);

		FormData fdToolBar = new FormData();
		fdToolBar.top = new FormAttachment(0, 0);
		fdToolBar.left = new FormAttachment(0, 0);

		toolBar.setLayoutData(fdToolBar);

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/zoomIn.png", this), "-", () -> {
			view.setZoom(1.);
			view.updateView();
		});

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/zoomOut.png", this), "+", () -> {
			view.setZoom(-1.);
			view.updateView();
		});

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/centering.png", this),
				MineTwinMessages.messages().CENTER, () -> {
					view.centerCamera();
				});
		return toolBar;
	}

	/**
	 * Adds all layout polylines from {@code appData.getScenario()} onto the 3D
	 * view, in the scenario's coordinate system (arrows, bendpoint z-height,
	 * per-polyline width/color). Visibility follows the polyline's parent
	 * {@link LayoutLayer}, updated live. Also adds the scenario's text labels.
	 * Safe to call even when no scenario is loaded yet (no-op).
	 */
	protected void addLayoutPolylinesFromScenario() {
		if (appData == null) {
			return;
		}
		Scenario scenario = appData.getScenario();
		if (scenario == null) {
			return;
		}
		double scenarioX = scenario.getX();
		double scenarioY = scenario.getY();

		// Null layers and null polylines are skipped, as are polylines with fewer than two
		// bendpoints or a converted length of zero.
		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer == null)
				continue;
			for (LayoutPolyline lp : layer.getLayoutPolylines()) {
				if (lp == null || lp.getBendpoints().size() < 2)
					continue;

				List<Point> pts = lp.getBendpoints().stream()
						.map(bp -> LayoutPolyline3DCoordinates.simulationWorldPoint(bp, scenarioX, scenarioY)).toList();
				Polyline poly = new Polyline(pts);
				if (poly.getLength() <= 0)
					continue;

				// A missing colour falls back to green and a non-positive width to 1.0; for
				// example, width 0 draws as 1.0.
				java.awt.Color c = lp.getColor() != null ? lp.getColor() : Colors.GREEN;
				double width = lp.getWidth() > 0 ? lp.getWidth() : 1.0;

				// The points, colour and width are captured once here. Visibility, arrows and
				// heights are read from lp at render time, so those changes show without
				// re-adding.
				PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(//
						() -> {
							// Reads the live "visible" flag off the parent layer, so toggling a
							// layer visible/hidden at runtime is picked up immediately, without
							// having to re-add every shape.
							LayoutLayer owningLayer = lp.getLayoutLayer();
							if (owningLayer == null || !owningLayer.isVisible()) {
								return false;
							}
							return true;
						}, //
						() -> poly, //
						() -> c, //
						() -> width, //
						() -> lp.isShowArrow() ? AbstractShape.ArrowPresence.FORWARD : AbstractShape.ArrowPresence.NONE, //
						() -> lp.isShowArrow() ? 7.0 : 0.0));
				
				polylineShape3D.withCoordinatesZ(() -> LayoutPolyline3DCoordinates.getZCoordinates(lp));
				
				polylineShape3D.withBeginZ(() -> lp.getBendpoints().getFirst().getZ());
				
				polylineShape3D.withEndZ(() -> lp.getBendpoints().getLast().getZ());
				
				polylineShape3D.withHeight(() -> 0.25);

				view.addShape(polylineShape3D);
			}
		}

		// Runs after the polyline loop, so labels are added after the polylines; both methods
		// return early on the same missing appData or scenario.
		addLayoutTextLabelsFromScenario();
	}

	/**
	 * Adds all {@link TextLabel}s from {@code appData.getScenario()} onto the 3D
	 * view, in the scenario's coordinate system - Y inverted, +X/+Y offset by the
	 * scenario origin, mirroring {@code addLayoutPolylinesFromScenario}. Shows the
	 * label text plus a newline.
	 * Visibility follows the label's parent {@link LayoutLayer}, updated live.
	 * Safe to call even when no scenario is loaded yet (no-op).
	 */
	protected void addLayoutTextLabelsFromScenario() {
		if (appData == null) {
			return;
		}
		Scenario scenario = appData.getScenario();
		if (scenario == null) {
			return;
		}
		double scenarioX = scenario.getX();
		double scenarioY = scenario.getY();

		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer == null)
				continue;
			for (TextLabel label : layer.getTextLabels()) {
				if (label == null)
					continue;

				Text3DShape text3dShape = new Text3DShape(//
						() -> {
							LayoutLayer owningLayer = label.getLayoutLayer();
							if (owningLayer == null || !owningLayer.isVisible()) {
								return false;
							}
							return true;
						}, //
						() -> new Point(label.getX() + scenarioX, -label.getY() - scenarioY), //
						() -> label.getText() != null ? label.getText() + "\n" : "\n", //
						() -> label.getColor() != null ? label.getColor() : Colors.BLACK, //
						() -> label.getFontSize(), //
						AbstractShape.HorizontalAlignment.CENTER, //
						AbstractShape.VerticalAlignment.MIDDLE, //
						() -> label.getZ());
				text3dShape.withBilldoard(() -> true);
				text3dShape.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, .3f));

				view.addShape(text3dShape);
			}
		}
	}

	protected void resizePartAfterOpen() {
		// after a short delay, shrinks the enclosing sash container a bit and restores
		// its size, then re-centers the camera
		new Thread(() -> {
			try {
				// Waits 800 ms on a plain thread before touching the workbench model; an
				// interruption is printed and the work still goes ahead.
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mPart == null)
				return;
			// Looks two levels up for a sash container; any other grandparent type skips the whole
			// step.
			Object o = mPart.getParent().getParent();
			if (o instanceof PartSashContainerImpl con) {
				// Container data is parsed as an integer, set to 90% and then straight back; for
				// example, 500 becomes 450 and then 500 again. A non-numeric value throws
				// NumberFormatException on this thread.
				int oldContainerData = Integer.parseInt(con.getContainerData());
				int newContainerData = (int) (oldContainerData * 0.90);
				con.setContainerData(newContainerData + "");
				con.setContainerData(oldContainerData + "");

				view.centerCamera();
			}

		}).start();
	}

	@PreDestroy
	protected void preDestroy() {
		// Unregisters the listener added in postConstruct so it stops refreshing this part's view.
		partService.removePartListener(partListener);
	}
}
