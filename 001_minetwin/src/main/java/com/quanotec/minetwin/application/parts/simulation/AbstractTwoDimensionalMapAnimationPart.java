/*
 * Builds and drives a two-dimensional animated map of a simulation model: postConstruct creates
 * the toolbar and map canvas through a ToolBarComposite, then subscribes to message-bus events for
 * showing a model, navigating to an agent and changing callouts. When a model arrives, onShowModel
 * clears the view and the agent-to-shape registry, reinitialises the geo map from the model's
 * base-map settings, adds surface tiles, model shapes, passable-subgraph shapes, layout polylines
 * and the callouts layer, then fits the window. Subclasses supply view creation, geo map setup and
 * extra toolbar items. Display toggles are read by shape suppliers at draw time, so flipping one
 * only needs a redraw or update.
 */
package com.quanotec.minetwin.application.parts.simulation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.ReplicatingGroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.parts.simulation.FloatingControlPanelSwt.ButtonType;
import com.quanotec.minetwin.application.surfaces.SurfaceTileLayerBuilder;
import com.quanotec.minetwin.application.surfaces.SurfaceTileRefreshCoordinator;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.application.visualization.simulation2d.PassableSubgraphShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RailVeyorArcShape;
import com.quanotec.minetwin.application.visualization.simulation2d.TrainShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.RailVeyorCalloutShape;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.graph.RoadArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.nebula.widgets.geomap.PointD;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Generic over the model type so subclasses receive their concrete model in onShowModel, the
 * statistics getters and onShowModelInternal.
 */
public abstract class AbstractTwoDimensionalMapAnimationPart<M extends Model> {
    @Inject
    protected IViewUpdaterService updaterService;

    @Inject
    protected MessageManager messageManager;

    @Inject
    protected AppState appState;

    @Inject
    protected IEventBroker eventBroker;

    @Inject
    protected IMappings mappings;

    @Inject
    protected IAppData appData;

    @Inject
    protected com.quanotec.minetwin.application.surfaces.SurfaceRasterService surfaceRasterService;

    /**
     * Null until SHOW_MODEL delivers a model; callout and redraw handlers check it before touching
     * the view.
     */
    protected M model;
    /**
     * Assigned in create2DAnimation; the message handlers and toolbar actions assume it already
     * exists.
     */
    protected SWT2DSimulationView mapView;
    
    /** Группа плиток поверхностей; плитки берутся из кэша SurfaceRasterService. */
    protected com.quanotec.animation.shapes.shapes2d.GroupShape surfaceTilesGroup;
    /**
     * Created lazily by getSurfaceTileRefreshCoordinator, and only once surfaceRasterService has
     * been injected.
     */
    private SurfaceTileRefreshCoordinator surfaceTileRefreshCoordinator;
    /**
     * Initial centre passed to create2DAnimationInternal as x then y, used before any model
     * supplies its own base-map location.
     */
    protected PointD defaultLonLatPoint = new PointD(29.765833, -25.738183);
    protected int defaultBaseMapZoom = 15;

    protected boolean showSegmentsLength = false;
    protected boolean showMiningFrontsName = false;
    protected boolean showReachability = false;

    /**
     * Registry from agent objects to their shapes, filled while shapes are added and read by
     * SHOW_ON_MAP; cleared each time a model is shown.
     */
    protected java.util.Map<Object, GroupShape> shapesByAgentsMap = new HashMap<>();

    protected final double navigatedToAgentWindowSize = 150;

    protected final double detailedAnimationScale = 1;
    /**
     * Evaluated on each call rather than once, so shapes switch to detailed drawing as the user
     * zooms; a current scale of 0.5 gives false, 1 or more gives true.
     */
    protected Supplier<Boolean> detailedAnimationExtractor = () -> mapView.getCurrentScale() >= detailedAnimationScale;

    /**
     * Set when adjustWindow runs while the view still has zero width or height; the paint listener
     * performs the fit once the view has a real size.
     */
    protected boolean postponedAdjustRequired = false;
    protected boolean showCongestion = false;
    protected boolean showHaulageVolumes = false;

    /**
     * Cached statistic, paired with the model time at which it was computed; onShowModel resets it
     * to null to force recomputation.
     */
    protected DoubleSummaryStatistics transportersSpeedStats;
    protected double transportersSpeedStatsCalculationTime;

    protected double haulageMassStatsCalculationTime;
    protected DoubleSummaryStatistics haulageMassStats;

    private FloatingControlPanelSwt controlPanel;

    protected CalloutsLayer calloutsLayer;

    /** Создание анимационной карты */
    protected abstract SWT2DSimulationView create2DAnimationInternal(Composite parent, double x, double y, int zoom);

    /** Инициализация анимационной карты */
    protected abstract void initializeGeoMap(double x, double y, int zoom);

    /** Создание специфичных команд и инструментов панели быстрого запуска */
    protected abstract void createToolbarInternal(ToolBar toolBar);

    @PostConstruct
    public void postConstruct(Composite parent, IViewUpdaterService updaterService) {
        // The toolbar and map area are built by callbacks, so mapView exists only after
        // create2DAnimation has run inside this constructor call.
        new ToolBarComposite(parent, this::createToolBar, this::create2DAnimation);

        // Unknown agents are ignored; for a known one the view is framed around the minimum corner
        // of its bounds, e.g. a corner at (1000, 2000) gives the window (925, 1925) to (1075,
        // 2075).
        messageManager.subscribe("SHOW_ON_MAP", (data) -> {
            if (shapesByAgentsMap.containsKey(data)) {
                GroupShape shape = shapesByAgentsMap.get(data);
                double x = shape.getBounds().getMinX();
                double y = shape.getBounds().getMinY();

                Point p = new Point(x, y);
                mapView.navigateTo(p.minus(new Point(navigatedToAgentWindowSize / 2, navigatedToAgentWindowSize / 2)),
                        p.plus(new Point(navigatedToAgentWindowSize / 2, navigatedToAgentWindowSize / 2)));
            }
        });

        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);

        // Callout shapes read their visibility from the model's visible-callout set through a
        // supplier, so a repaint is enough to show or hide them.
        messageManager.subscribe("HIDE_CALLOUT", (data) -> {
            if (model != null) {
                mapView.redraw();
            }
        });

        messageManager.subscribe("SHOW_CALLOUT", (data) -> {
            if (model != null) {
                mapView.redraw();
            }
        });

        // ESC events are forwarded to onEscPressed, an empty hook that subclasses can override.
        eventBroker.subscribe("ESC_KEY_TYPE", e -> {
            onEscPressed();
        });
    }

    protected void onEscPressed() {

    }

    /**
     * Toggles a callout: an object already in the visible set is hidden, any other object is
     * shown; nothing happens without a model.
     */
    protected void changeCalloutVisibility(Object object) {
        if (model != null) {
            if (model.getVisibleCallouts().contains(object)) {
                hideCallout(object);
            } else {
                showCallout(object);
            }
        }
    }

    /**
     * The contains check makes the call idempotent, so HIDE_CALLOUT, and the redraw its handler
     * triggers, is sent only on a real change.
     */
    protected void hideCallout(Object object) {
        if (model != null && model.getVisibleCallouts().contains(object)) {
            model.getVisibleCallouts().remove(object);
            messageManager.send("HIDE_CALLOUT", object);
        }
    }

    /**
     * Mirrors hideCallout: the object is added and SHOW_CALLOUT is sent only if it was not visible
     * yet.
     */
    protected void showCallout(Object object) {
        if (model != null && !model.getVisibleCallouts().contains(object)) {
            model.getVisibleCallouts().add(object);
            messageManager.send("SHOW_CALLOUT", object);
        }
    }

    protected void showObjectInTable(Object object, Class<?> partClazz) {
        // The target part is activated first, then the object is sent to it under
        // SHOW_OBJECT_IN_TABLE.
        messageManager.activatePart(partClazz);
        messageManager.send("SHOW_OBJECT_IN_TABLE", object);
    }

    /**
     * A null model leaves an empty view; the statistics caches are dropped in every case so values
     * from a previous model are never returned.
     */
    protected void onShowModel(M model) {
        this.model = model;
        transportersSpeedStats = null;
        haulageMassStats = null;

        mapView.removeAllShapes();
        shapesByAgentsMap.clear();
        if (model != null) {
            initializeGeoMap(model.getBaseMapLocationX(), model.getBaseMapLocationY(), model.getBaseMapZoom());
            // A newly shown model starts with no open callouts, and a fresh callouts layer
            // replaces the one cleared by removeAllShapes.
            model.getVisibleCallouts().clear();
            
            this.calloutsLayer = new CalloutsLayer();
            calloutsLayer.withFixedScale(1.0);

            // Shapes are appended in this order: surface tiles, model shapes, passable subgraphs,
            // layout polylines, then the callouts layer last.
            addSurfaceTilesFromScenario();

            onShowModelInternal(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);

            // The subgraph list is fetched through a supplier each time it is used, and each shape
            // reads showReachability at draw time, so the toolbar toggle needs no rebuild.
            mapView.addShape(new ReplicatingGroupShape<>(
                    Point::new,
                    () -> model.getRoadsEnvironment().getPassableSubGraphs(),
                    (psg, i) -> new PassableSubgraphShape(psg, () -> showReachability)));

            addLayoutPolylinesFromScenario();

            mapView.addShape(calloutsLayer);
        }

        // Runs even without a model; with no adjustable shapes it changes nothing, and with a
        // zero-size view it only schedules a postponed fit.
        adjustWindow();

        mapView.redraw();
    }

    /**
     * Adds one shape per layout polyline of the current scenario; it returns silently when app
     * data, model or scenario is missing.
     */
    protected void addLayoutPolylinesFromScenario() {
        if (appData == null || model == null) {
            return;
        }
        Scenario scenario = appData.getScenario();
        if (scenario == null) {
            return;
        }
        // Model offset applied to every bendpoint so layout geometry lines up with the simulation
        // shapes.
        final double sx = model.getX();
        final double sy = model.getY();
        for (LayoutLayer layer : scenario.getLayoutLayers()) {
            if (layer == null) {
                continue;
            }
            for (LayoutPolyline lp : layer.getLayoutPolylines()) {
                // Null entries and polylines with fewer than two bendpoints are skipped, since
                // they cannot form a line.
                if (lp == null || lp.getBendpoints().size() < 2) {
                    continue;
                }
                // X is shifted and Y is negated then shifted: bendpoint (10, 5) with model offset
                // (100, 200) becomes (110, -205).
                List<Point> pts = lp.getBendpoints().stream()
                        .map(bp -> new Point(bp.getX() + sx, -bp.getY() - sy))
                        .toList();
                Polyline poly = new Polyline(pts);
                // Polylines without their own colour are drawn green.
                Color c = lp.getColor() != null ? lp.getColor() : Colors.GREEN;
                double w = lp.getWidth();

                // Geometry, colour and width are captured once here, while layer visibility and
                // the arrow flag are read on every draw; an arrow, when shown, uses size 7.
                PolylineShape polylineShape = new PolylineShape(
                        () -> {
                            com.quanotec.minetwin.datamodel.LayoutLayer owningLayer = lp.getLayoutLayer();
                            return owningLayer != null && owningLayer.isVisible();
                        },
                        () -> poly,
                        () -> c,
                        () -> w,
                        () -> lp.isShowArrow() ? com.quanotec.animation.shapes.AbstractShape.ArrowPresence.FORWARD
                                : com.quanotec.animation.shapes.AbstractShape.ArrowPresence.NONE,
                        () -> lp.isShowArrow() ? 7.0 : 0.0);

                mapView.addShape(new com.quanotec.minetwin.application.visualization.simulation2d.AdjustableLayoutPolylineShape(polylineShape));
            }
        }
    }

    /**
     * Adds a surface tile group only when the scenario has visible surface records; otherwise
     * surfaceTilesGroup is set to null, which makes rebuildSurfaceTilesFromCache return early.
     */
    protected void addSurfaceTilesFromScenario() {
        if (appData == null || model == null || surfaceRasterService == null) {
            return;
        }
        Scenario scenario = appData.getScenario();
        if (scenario == null || LayoutLayerUtils.collectVisibleSurfaceRecords(scenario).isEmpty()) {
            surfaceTilesGroup = null;
            return;
        }
        surfaceTilesGroup = new com.quanotec.minetwin.application.visualization.simulation2d.AdjustableSurfaceTilesGroup();
        mapView.addShape(surfaceTilesGroup);
        // The coordinator receives rebuildSurfaceTilesFromCache as its callback for filling the
        // group from the raster cache.
        getSurfaceTileRefreshCoordinator().refresh(scenario, this::rebuildSurfaceTilesFromCache);
    }

    private SurfaceTileRefreshCoordinator getSurfaceTileRefreshCoordinator() {
        if (surfaceTileRefreshCoordinator == null && surfaceRasterService != null) {
            surfaceTileRefreshCoordinator = new SurfaceTileRefreshCoordinator(surfaceRasterService);
        }
        return surfaceTileRefreshCoordinator;
    }

    /**
     * Rebuilds the tile group from cached rasters, offset by the model position, then redraws; it
     * does nothing if the group, view, app data, model, service or scenario is missing.
     */
    private void rebuildSurfaceTilesFromCache() {
        if (surfaceTilesGroup == null || mapView == null || appData == null
                || model == null || surfaceRasterService == null) {
            return;
        }
        Scenario scenario = appData.getScenario();
        if (scenario == null) {
            return;
        }
        // The group is cleared before the display check, so with no usable display it stays empty.
        surfaceTilesGroup.clear();
        // Display.getCurrent is null off the SWT UI thread, hence the fallback to the default
        // display.
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        if (display == null || display.isDisposed()) {
            return;
        }
        new SurfaceTileLayerBuilder(surfaceRasterService)
                .addAnimationTilesFromCache(surfaceTilesGroup, scenario, display, model.getX(), model.getY());
        mapView.redraw();
    }

    /**
     * Pan distance added per arrow-button press.
     */
    protected float stepPan = 20;

    /**
     * Codes 1 and 2 add plus and minus stepPan to Y, 3 and 4 to X; any other code leaves the pan
     * unchanged but still refreshes. With pan (0, 0), code 3 gives (20, 0).
     */
    protected void setPan(int offsetType) {

        float resX = 0.0f;
        float resY = 0.0f;

        if (offsetType == 1) {
            resY = stepPan;
        } else if (offsetType == 2) {
            resY = -stepPan;
        } else if (offsetType == 3) {
            resX = stepPan;
        } else if (offsetType == 4) {
            resX = -stepPan;
        }
        mapView.setPan(mapView.getPanX() + resX,
                mapView.getPanY() + resY);

        mapView.updateView();
    }

    /**
     * Items appear as: map toggle hook, separator, segment lengths, subclass items, reachability,
     * organize callouts, close callouts.
     */
    protected void createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);

        addToggleMapButton(toolBar);

        ToolbarUtils.addSeparator(toolBar);

        // Segment lengths trigger a full update through the default updater, whereas the
        // reachability toggle below only redraws the map.
        ToolItem showSegmentsLengthItem = ToolbarUtils.addCheckItem(toolBar, 
                PlatformImages.getImage("icons/showSegmentsLength.png", this), 
                messages().SHOW_SEGMENTS_LENGTH, 
                value -> {showSegmentsLength = value; updaterService.getDefaultUpdater().update(true);},
                showSegmentsLength);
        applyTextIfNecessary(showSegmentsLengthItem, messages().SHOW_SEGMENTS_LENGTH);

        createToolbarInternal(toolBar);
        
        ToolItem showRechabilityTime = ToolbarUtils.addCheckItem(toolBar, 
                PlatformImages.getImage("icons/highlightReachableSubgraphs.png", this),
                messages().SHOW_REACHABILITY,
                isChecked -> { showReachability = isChecked; mapView.redraw();},
                showReachability);
        applyTextIfNecessary(showRechabilityTime, messages().SHOW_REACHABILITY);

        ToolItem organizeCalloutsItem = ToolbarUtils.addCommandItem(toolBar, 
                PlatformImages.getImage("icons/organizeCallouts.png", this),
                messages().ORGANIZE_CALLOUTS, 
                () -> this.organizeCallouts());
        applyTextIfNecessary(organizeCalloutsItem, messages().ORGANIZE_CALLOUTS);

        ToolItem hideAllCalloutsItem = ToolbarUtils.addCommandItem(toolBar, 
                PlatformImages.getImage("icons/hideCallouts.png", this),
                messages().CLOSE_CALLOUTS, 
                () -> this.hideAllCallouts());
        applyTextIfNecessary(hideAllCalloutsItem, messages().CLOSE_CALLOUTS);
    }

    /**
     * Lays out callouts within the current view width and height, then repaints; does nothing
     * before a model created the callouts layer.
     */
    private void organizeCallouts() {
        if (calloutsLayer != null) {
            calloutsLayer.organizeCallouts(mapView.getWidth(), mapView.getHeight(), 5);
            mapView.redraw();
        }
    }

    /**
     * Hides each callout on the layer directly, without sending HIDE_CALLOUT messages.
     */
    private void hideAllCallouts() {
        if (calloutsLayer != null) {
            calloutsLayer.getCallouts().forEach(c -> c.hide());
            mapView.redraw();
        }
    }

    /**
     * Splits the label into lines and adds one right-aligned text shape per line; a null label
     * adds nothing.
     */
    protected void createTextLabel(TextLabel textLabel, Point point) {
        if (textLabel != null) {
            String[] splittedText = textLabel.getText().split(Formats.NEW_LINE);
            double summaryHeight = 0;
            for (int i = 0; i < splittedText.length; i++) {
                String text = splittedText[i];

                // Height is measured with an Arial font 5 points larger than the label, and
                // accumulated before use, so line i sits at label Y plus (i + 1) line heights.
                summaryHeight += getLineHeight(new Font("Arial", textLabel.getFontSize() + 5));
                double currentY = summaryHeight + textLabel.getY();
                // The drawn font is smaller than the measured one: font size 10 renders at
                // ceil(8.0) = 8.
                TextShape textShape = new TextShape(
                        () -> new Point(point.getX() + textLabel.getX(), point.getY() + currentY),
                        () -> text,
                        () -> textLabel.getColor(),
                        () -> (int) Math.ceil(textLabel.getFontSize() * 0.8),
                        AbstractShape.HorizontalAlignment.RIGHT,
                        AbstractShape.VerticalAlignment.TOP);
                mapView.addShape(textShape);
            }
        }
    }

    /**
     * Uses a JavaFX Text node's local bounds to measure one line in the given font.
     */
    protected float getLineHeight(Font font) {
        Text theText = new Text();
        theText.setFont(font);
        return (float) theText.getBoundsInLocal().getHeight();
    }

    protected void applyTextIfNecessary(ToolItem toolItem, String text) {
        if (showToolbarItemLabels()) {
            toolItem.setText(text);
        }
    }

    /**
     * Labels are shown by default; subclasses override this to show icons only.
     */
    protected boolean showToolbarItemLabels() {
        return true;
    }

    /**
     * Empty hook where subclasses add a map toggle at the start of the toolbar.
     */
    protected void addToggleMapButton(ToolBar parent) {

    }

    protected void create2DAnimation(Composite parent) {
        // A null layout lets the map container and the floating control panel overlap at absolute
        // positions.
        parent.setLayout(null);
        Composite mapContainer = new Composite(parent, SWT.NONE);
        mapContainer.setBounds(0, 0, parent.getSize().x, parent.getSize().y);
        mapContainer.setLayout(new org.eclipse.swt.layout.FillLayout());
        mapView = create2DAnimationInternal(mapContainer, defaultLonLatPoint.x, defaultLonLatPoint.y, defaultBaseMapZoom);

        // The view is registered with the default updater before the first update.
        updaterService.getDefaultUpdater().addView(mapView);
        updaterService.getDefaultUpdater().update(true);
        
        Map<ButtonType, Runnable> mapActions = new java.util.EnumMap<>(ButtonType.class);
        // Scale steps of +1 and -1 zoom in and out; each is followed by a view refresh.
        mapActions.put(ButtonType.ZOOM_IN, () -> { mapView.scale(1); mapView.updateView(); });
        mapActions.put(ButtonType.ZOOM_OUT, () -> { mapView.scale(-1); mapView.updateView(); });
        mapActions.put(ButtonType.UP, () -> setPan(1));
        mapActions.put(ButtonType.LEFT, () -> setPan(3));
        mapActions.put(ButtonType.CENTER, () -> adjustWindow());
        mapActions.put(ButtonType.RIGHT, () -> setPan(4));
        mapActions.put(ButtonType.DOWN, () -> setPan(2));
        controlPanel = new FloatingControlPanelSwt(parent, mapActions);
        // The control panel is anchored 15 pixels from the bottom-right corner, and the resize
        // listener keeps it there.
        controlPanel.setPosition(parent.getSize().x - controlPanel.getPanelWidth() - 15,
                parent.getSize().y - controlPanel.getPanelHeight() - 15);

        parent.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                Rectangle area = parent.getClientArea();
                // The map container is resized to the whole client area on every resize.
                mapContainer.setBounds(area);
                controlPanel.setPosition(
                        area.width - controlPanel.getPanelWidth() - 15,
                        area.height - controlPanel.getPanelHeight() - 15
                );
            }
        });

        // Each paint first completes a postponed fit once the view has size, then brings the panel
        // buttons back in front of the map.
        mapView.addPaintListener(e -> {
            if (postponedAdjustRequired && mapView.getBounds().width > 0 && mapView.getBounds().height > 0) {
                postponedAdjustRequired = false;
                adjustWindow();
            }

            controlPanel.bringButtonsToFront();
        });
    }

    /**
     * Fits the view to the union of all adjustable shape bounds plus a 10% margin on each side: a
     * union of x 0..200, y 0..100 gives the window (-20, -10) to (220, 110).
     */
    protected void adjustWindow() {
        if (mapView.getBounds().width == 0 || mapView.getBounds().height == 0) {
            postponedAdjustRequired = true;
        } else {
            // The count prevents navigating when no adjustable shape exists, which would leave the
            // infinite initial bounds.
            long shapesCount = mapView.getShapes().stream().filter(i -> (i instanceof IAdjustableShape)).count();
            if (shapesCount > 0) {
                double minX = Double.POSITIVE_INFINITY;
                double minY = Double.POSITIVE_INFINITY;

                double maxX = Double.NEGATIVE_INFINITY;
                double maxY = Double.NEGATIVE_INFINITY;

                for (AbstractShape shape : mapView.getShapes()) {
                    if (shape instanceof IAdjustableShape) {
                        Bounds bounds = shape.getBounds();
                        // shapes with empty bounds in both directions are skipped
                        if (!(bounds.minX >= bounds.maxX && bounds.minY >= bounds.maxY)) {
                            minX = Math.min(minX, bounds.minX);
                            minY = Math.min(minY, bounds.minY);
                            maxX = Math.max(maxX, bounds.maxX);
                            maxY = Math.max(maxY, bounds.maxY);
                        }
                    }
                }

                double horizontalOffset = (maxX - minX) / 10;
                double verticalOffset = (maxY - minY) / 10;

                mapView.navigateTo(
                        new Point(minX - horizontalOffset, minY - verticalOffset),
                        new Point(maxX + horizontalOffset, maxY + verticalOffset)
                );

                mapView.updateView();
            }
        }
    }

    /**
     * Recomputed after a model is shown, or when model time has passed the time of the last calculation. Only forward
     * arcs with at least one run are counted. If none qualify, the count is 0 and the average is
     * 0.
     */
    protected DoubleSummaryStatistics getTransportersSpeedStats(M model) {
        // A model time equal to the stored time returns the cached object unchanged.
        if (transportersSpeedStats == null || transportersSpeedStatsCalculationTime < model.time()) {
            transportersSpeedStats = model.getRoadsEnvironment().getArcValues().stream().filter(arc -> arc.isForwardArc()).map(arc -> arc.getRoadArc())
                    .filter(mineArc -> mineArc.getTotalRunsCount() > 0).mapToDouble(RoadArc::getTransportersAverageSpeed).summaryStatistics();
            transportersSpeedStatsCalculationTime = model.time();
        }
        return transportersSpeedStats;
    }

    /**
     * Same caching scheme as the speed statistics, computed over total haulage mass of forward
     * arcs with at least one run.
     */
    protected DoubleSummaryStatistics getHaulageMassStats(M model) {
        if (haulageMassStats == null || haulageMassStatsCalculationTime < model.time()) {
            haulageMassStats = model.getRoadsEnvironment().getArcValues().stream().filter(arc -> arc.isForwardArc()).map(arc -> arc.getRoadArc())
                    .filter(mineArc -> mineArc.getTotalRunsCount() > 0).mapToDouble(RoadArc::getTotalHaulageMass).summaryStatistics();
            haulageMassStatsCalculationTime = model.time();
        }
        return haulageMassStats;
    }

    /**
     * Default content is rail-veyor arcs followed by rail-veyor trains; subclasses override it and
     * receive the same view, callouts layer, registry and detail supplier.
     */
    protected void onShowModelInternal(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
            Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, M model) {
        addRailVeyorsArcShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
        addRailVeyorShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
    }

    protected void addRailVeyorsArcShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer, Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
        model.getRailVeyorsEnvironment().getArcValues().forEach(railArc -> {
            // Rail-veyor arcs are always visible; their visibility supplier returns true.
            mapView.addShape(new RailVeyorArcShape(railArc, () -> true));
        });
    }

    protected void addRailVeyorShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer, Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
        // Each rail veyor gets a train shape that toggles its callout on click, a callout that
        // reads position and visibility live, and an entry in the agent registry for SHOW_ON_MAP.
        model.getRailVeyors().stream().forEach(railVeyor -> {
            TrainShape railVeyorShape = new TrainShape(railVeyor, detailedAnimationExtractor);
            mapView.addShape(railVeyorShape);
            railVeyorShape.withClickHandler(e -> changeCalloutVisibility(railVeyor));

            // The callout's table action opens the rail-veyor statistics part, and its close
            // action goes through hideCallout so the visible set stays consistent.
            calloutsLayer.addCallout(new RailVeyorCalloutShape(
                    railVeyor,
                    () -> railVeyor.getCurrentAnimationPoint(),
                    () -> model.getVisibleCallouts().contains(railVeyor),
                    () -> railVeyor.getName(),
                    PlatformImages.getImage("icons/train.png", this),
                    null,
                    () -> showObjectInTable(railVeyor, RailVeyorsStatsPart.class),
                    () -> hideCallout(railVeyor),
                    () -> mapView.redraw(),
                    mappings));

            shapesByAgentsMap.put(railVeyor, railVeyorShape);
        });
    }
}
