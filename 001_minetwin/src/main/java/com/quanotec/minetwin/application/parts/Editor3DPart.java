/*
 * Maintains a 3D LWJGL view of the current scenario. Each model object in the scenario's observed
 * lists gets an edit part, stored in figures; list additions create edit parts and removals
 * dispose them. Loading a scenario does several things in order: it clears every figure, rebinds
 * the layout-layer listeners, resets the observed scenario value, and rebuilds text labels and
 * layout polylines from the layers. Selection comes in from event-broker topics and the message
 * manager, and goes out through click handlers that broadcast the chosen model. The
 * selectEditParts list is the current selection, shared by the click, key, highlight and
 * part-lifecycle code. Camera navigation first gathers min/max bounds of the chosen objects into
 * shared fields, then calls navigateTo.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.animation.shapes.shapes3d.Triangles3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.desktop.binding.ListContentStateChangeEvent;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.parts.simulation.FloatingControlPanelSwt;
import com.quanotec.minetwin.application.parts.simulation.FloatingControlPanelSwt.ButtonType;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.LayoutPolylineEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.LocatableObjectEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.MineArcEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.MineNodeEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.OreFlowNodeEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.TextLabelEditPart;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Pair;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiffEntry;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.basic.impl.PartSashContainerImpl;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Subclasses supply extra model types through additionalAddModels and extra bounds through
 * additionalNavigateObject. The base class builds figures for nodes, arcs, fueling and recharging
 * stations, storages, plants, crushers, text labels and layout polylines. The view field is only
 * set once create3DAnimation has run.
 */
public abstract class Editor3DPart {

    public static final Color HIGHLIGHT_COLOR = Color.RED;
    public static final Color BACKGROUND_COLOR = new Color(200, 220, 240);

    protected LWJGL3DSimulationView view;

    @Inject
    protected RedrawRestrictionManager redrawRestrictionManager;
    @Inject
    protected IEventBroker eventBroker;
    @Inject
    protected MessageManager messageManager;
    @Inject
    protected EModelService modelService;
    @Inject
    protected IAppData appData;
    @Inject
    protected MApplication application;
    @Inject
    protected EPartService partService;
    @Inject
    protected GeoDataProvider geoDataProvider;
    protected MPart mPart;
    protected IObservableValue<Scenario> scenarioObservable = new WritableValue();
    /**
     * Maps each model object to its edit part. Only objects present here can be selected,
     * highlighted by edit part or navigated by shape. Entries are added by addModel and
     * refreshLayoutPolylinesFromScenario and removed only through removeModel.
     */
    protected Map<Object, IEditPart> figures = new HashMap<>();
    /**
     * The current selection. Click, arrow-key, highlight and part-listener code all read and clear
     * this list, and removeModel drops a part from it before disposing the part.
     */
    protected List<IEditPart> selectEditParts = new ArrayList<>();
    /**
     * Each list is a detail of scenarioObservable, so setting a new scenario swaps the list
     * contents. The change listeners installed in postConstruct turn that diff into addModel and
     * removeModel calls.
     */
    protected IObservableList<MineNode> mineNodeObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__MINE_NODES).observeDetail(scenarioObservable);
    protected IObservableList<MineSegment> mineArcsObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__MINE_ARCS).observeDetail(scenarioObservable);
    protected IObservableList<FuelingStation> fuelingStationObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__FUELING_STATIONS).observeDetail(scenarioObservable);
    protected IObservableList<FuelingStation> rechargingStationObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS).observeDetail(scenarioObservable);
    protected IObservableList<Storage> storageObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__STORAGES).observeDetail(scenarioObservable);
    protected IObservableList<ProcessingPlant> processingPlantObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS).observeDetail(scenarioObservable);
    protected IObservableList<Crusher> crusherObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__CRUSHERS).observeDetail(scenarioObservable);

    /**
     * Observed like the lists above; addModel has no branch for Object3DRecord, so its edit parts
     * can only come from additionalAddModels.
     */
    private IObservableList<Object3DRecord> object3DRecordObservable = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS).observeDetail(scenarioObservable);

    /**
     * The flattened union of the text labels of all layout layers, kept in step by
     * syncTextLabelsFromScenario. Its additions and removals reach the same change listener as the
     * model lists, which creates and disposes TextLabelEditParts.
     */
    private final IObservableList<TextLabel> textLabelsInLayoutLayersList = new WritableList<>();
    /**
     * Created by rebindLayoutLayersTextLabelsBinding and released and set to null by
     * disposeLayoutLayersTextLabelsBinding; stays null when the scenario has no layoutLayers
     * feature.
     */
    private IObservableList<LayoutLayer> layoutLayersForTextLabelsObservable;
    private ListContentsChangeManager<LayoutLayer> layoutLayersTextLabelsChangeManager;

    /**
     * False while the part is hidden, which makes selectEditParts do nothing. It is set true again
     * when the part becomes visible, is brought to top or is deactivated.
     */
    protected boolean needUpdateView = true;

    /**
     * Mirrors the toolbar's show-labels check item; its value is pushed into every LabelObject
     * when the item is toggled.
     */
    protected boolean showLabels = true;

    /**
     * Each MineArcEditPart reads this field through a supplier at draw time, so switching policy
     * in the toolbar needs only a redraw, not new edit parts.
     */
    protected MineArcColoringPolicy mineArcColoringPolicy = MineArcColoringPolicy.DEFAULT;


    /**
     * Hook for subclasses to add their own subscriptions.
     */
    protected void additionalSubscribes() {
    }

    /**
     * Side function for add object to 3D view
     */
    protected IEditPart additionalAddModels(Object o) {
        // Returning null means addModel stores nothing for the object, so it cannot be selected
        // and only its model coordinates can be navigated to.
        return null;
    }


    /**
     * Most callbacks act only for this part. Visible and brought-to-top re-apply the stored
     * selection, hidden suspends reselection, and deactivation drops the selection. partActivated
     * does not compare against mPart, so it refreshes the view whenever any part is activated.
     */
    protected IPartListener partListener = new IPartListener() {
        @Override
        public void partVisible(MPart part) {
            if (part.equals(mPart)) {
                needUpdateView = true;
                selectEditParts();
            }
        }

        @Override
        public void partHidden(MPart part) {
            if (part.equals(mPart)) {
                needUpdateView = false;
            }
        }

        @Override
        public void partDeactivated(MPart part) {
            if (part.equals(mPart)) {
                unSelect();
                needUpdateView = true;
            }
        }

        @Override
        public void partBroughtToTop(MPart part) {
            if (part.equals(mPart)) {
                needUpdateView = true;
                selectEditParts();
            }
        }

        @Override
        public void partActivated(MPart part) {
            view.updateView();
        }
    };


    @PreDestroy
    protected void preDestroy() {
        // Undoes the listener registration from postConstruct and disposes the layout-layer
        // binding, which also disposes the layout polyline figures.
        partService.removePartListener(partListener);
        disposeLayoutLayersTextLabelsBinding();
    }

    /**
     * Create lwjgl3d canvas and panel with controller
     *
     * @param parent
     */
    protected void create3DAnimation(Composite parent) {
        // A null layout lets the map container and the floating control panel sit at absolute
        // bounds and overlap; the resize listener below keeps both in place.
        parent.setLayout(null);
        Composite mapContainer = new Composite(parent, SWT.NONE);
        mapContainer.setBounds(0, 0, parent.getSize().x, parent.getSize().y);
        mapContainer.setLayout(new FillLayout());

        view = new LWJGL3DSimulationView(mapContainer);

        // Zoom buttons step by plus or minus one. Pan buttons shift the camera by 10 units on y,
        // or on x with LEFT using +10 and RIGHT -10. Each action redraws with updateView except
        // CENTER, which only calls centerCamera.
        var mapActions = new EnumMap<ButtonType, Runnable>(ButtonType.class);
        mapActions.put(ButtonType.ZOOM_IN, (Runnable) () -> {
            view.setZoom(+1.0);
            view.updateView();
        });
        mapActions.put(ButtonType.ZOOM_OUT, (Runnable) () -> {
            view.setZoom(-1.0);
            view.updateView();
        });

        mapActions.put(ButtonType.UP, (Runnable) () -> {
            view.shiftCameraPosition(0.0f, +10.0f, 0.0f);
            view.updateView();
        });
        mapActions.put(ButtonType.LEFT, (Runnable) () -> {
            view.shiftCameraPosition(+10.0f, 0.0f, 0.0f);
            view.updateView();
        });
        mapActions.put(ButtonType.CENTER, (Runnable) () -> {
            view.centerCamera();
        });
        mapActions.put(ButtonType.RIGHT, (Runnable) () -> {
            view.shiftCameraPosition(-10.0f, 0.0f, 0.0f);
            view.updateView();
        });
        mapActions.put(ButtonType.DOWN, (Runnable) () -> {
            view.shiftCameraPosition(0.0f, -10.0f, 0.0f);
            view.updateView();
        });

        var controlPanel = new FloatingControlPanelSwt(parent, mapActions);
        // Pins the panel 15 pixels from the bottom-right corner; with an 800×600 parent and a
        // 100×150 panel it lands at (685, 435).
        controlPanel.setPosition(parent.getSize().x - controlPanel.getPanelWidth() - 15, parent.getSize().y - controlPanel.getPanelHeight() - 15);

        parent.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                // On resize the client area is used rather than getSize, so the container fills
                // only the usable area and the panel stays 15 pixels inside its corner.
                var area = parent.getClientArea();
                mapContainer.setBounds(area);
                controlPanel.setPosition(area.width - controlPanel.getPanelWidth() - 15, area.height - controlPanel.getPanelHeight() - 15);
            }
        });

        // Each paint of the GL view raises the panel's buttons again so they remain above the
        // canvas.
        view.addPaintListener(event -> controlPanel.bringButtonsToFront());
    }

    @PostConstruct
    protected void postConstruct(Composite parent, MWindow window, MPart part) {

        partService.addPartListener(partListener);

        mPart = part;
        // ToolBarComposite receives the toolbar builder and the canvas builder. The key listener
        // below uses view immediately, so create3DAnimation must already have run inside this
        // constructor.
        new ToolBarComposite(parent, this::createToolBar, this::create3DAnimation);
        // These listeners are attached before onShowScenario sets the scenario, so the first load
        // arrives as list additions and builds every edit part.
        createChangeListener(mineNodeObservable);
        createChangeListener(mineArcsObservable);
        createChangeListener(fuelingStationObservable);
        createChangeListener(rechargingStationObservable);
        createChangeListener(storageObservable);
        createChangeListener(processingPlantObservable);
        createChangeListener(crusherObservable);
        createChangeListener(object3DRecordObservable);
        createChangeListener(textLabelsInLayoutLayersList);
        additionalSubscribes();

        eventBroker.subscribe("NEW_SCENARIO_LOADED", e -> onShowScenario());
        eventBroker.subscribe("CHANGE_VISIBILITY_GROUP", event -> {
            // The payload is read from the standard e4 event data key; a null type makes
            // updateVisibility show the part.
            TreeElementType treeElementType = (TreeElementType) event.getProperty("org.eclipse.e4.data");
            updateVisibility(treeElementType);

        });

        eventBroker.subscribe("SEND_FROM_2D", s -> {
            // Mirrors a selection made in the 2D view by selecting and navigating to the same
            // object here.
            doSelectObject(Collections.singletonList(s.getProperty("org.eclipse.e4.data")));
        });

        eventBroker.subscribe("ESC_KEY_TYPE", event -> unHighlight());

        // Reacts to selections made elsewhere, but only for layout layers and polylines whose
        // owning layer is visible. The internalSelection flag skips the echo of this class's own
        // broadcast, which arrives during the synchronous send in createClickHandler.
        eventBroker.subscribe("PROPERTY_SELECTION_CHANGED", event -> {
            if (!internalSelection) {
                Object data = event.getProperty("org.eclipse.e4.data");
                if (data instanceof LayoutLayer layer) {
                    if (layer.isVisible()) {
                        doSelectObject(Collections.singletonList(layer));
                    }
                } else if (data instanceof LayoutPolyline lp) {
                    if (LayoutLayerUtils.isOwningLayerVisible(lp)) {
                        doSelectObject(Collections.singletonList(lp));
                    }
                }
            }
        });

        // Scratch buffers shared by keyPressed calls: position holds the selected object's
        // coordinates and key holds the direction vector, which is zeroed on every press.
        double[] position = new double[3];
        float[] key = new float[3];
        view.getCanvas().addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent e) {
                int keyCode = e.keyCode;
                // Acts only with exactly one selected part that has a location. Keys other than
                // the six move keys are ignored.
                if (selectEditParts.size() == 1) {
                    if (keyCode == SWT.ARROW_DOWN || keyCode == SWT.ARROW_UP || keyCode == SWT.ARROW_LEFT || keyCode == SWT.ARROW_RIGHT || keyCode == 'z' || keyCode == 'x') {
                        if (selectEditParts.get(0).getLocation() != null) {
                            LocatableObject locatableObject = selectEditParts.get(0).getLocation();
                            // By release time keyPressed has already moved the object, so these
                            // SetCommands carry the current coordinates and run as one compound
                            // command on the editing domain's command stack.
                            CompoundCommand command = new CompoundCommand();
                            command.append(SetCommand.create(CommandsManager.getEditingDomain(), locatableObject, DatamodelPackage.Literals.LOCATABLE_OBJECT__X, locatableObject.getX()));
                            command.append(SetCommand.create(CommandsManager.getEditingDomain(), locatableObject, DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, locatableObject.getY()));
                            command.append(SetCommand.create(CommandsManager.getEditingDomain(), locatableObject, DatamodelPackage.Literals.LOCATABLE_OBJECT__Z, locatableObject.getZ()));
                            CommandsManager.getEditingDomain().getCommandStack().execute(command);
                            view.updateView();
                        }
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                if (selectEditParts.size() == 1) {
                    if (selectEditParts.get(0).getLocation() != null) {
                        LocatableObject locatableObject = selectEditParts.get(0).getLocation();
                        position[0] = locatableObject.getX();
                        position[1] = locatableObject.getY();
                        position[2] = locatableObject.getZ();

                        // Down and up set y to -1 and 1, left and right set x to -1 and 1, and the
                        // z and x keys set z to -1 and 1; any other key leaves the vector at zero
                        // and skips the move below.
                        Arrays.fill(key, 0);
                        if (e.keyCode == SWT.ARROW_DOWN) {
                            key[1] = -1;
                        } else if (e.keyCode == SWT.ARROW_UP) {
                            key[1] = 1;
                        } else if (e.keyCode == SWT.ARROW_LEFT) {
                            key[0] = -1;
                        } else if (e.keyCode == SWT.ARROW_RIGHT) {
                            key[0] = 1;
                        } else if (e.keyCode == 'z') {
                            key[2] = -1;
                        } else if (e.keyCode == 'x') {
                            key[2] = 1;
                        }
                        int keyCode = e.keyCode;
                        if (keyCode == SWT.ARROW_DOWN || keyCode == SWT.ARROW_UP || keyCode == SWT.ARROW_LEFT || keyCode == SWT.ARROW_RIGHT || keyCode == 'z' || keyCode == 'x') {

                            // The offset from getNewPosition is added on X and Z but subtracted on
                            // Y. These direct setters change the model outside the command stack;
                            // keyReleased then records the result.
                            float[] newPosition = view.getNewPosition(position, key);
                            locatableObject.setX(locatableObject.getX() + newPosition[0]);
                            locatableObject.setY(locatableObject.getY() - newPosition[1]);
                            locatableObject.setZ(locatableObject.getZ() + newPosition[2]);
                            view.updateView();
                        }

                    }
                }
            }
        });
        view.setBackground(BACKGROUND_COLOR);

        // Both the delayed resize thread and the first scenario load rely on view, so they follow
        // canvas creation.
        resizePartAfterOpen();
        onShowScenario();

        // HIGHLIGHT messages replace the current selection with the highlighted objects through
        // highlightedObjects.
        messageManager.subscribe("HIGHLIGHT", s -> highlightedObjects(s), true);
        view.updateNecessarily();
    }

    /**
     * Adds or removes edit parts when the list changes.
     *
     * @param list
     * @param <T>
     */
    protected <T> void createChangeListener(IObservableList<T> list) {
        // Each diff entry becomes one addModel or removeModel call with updateView false, and the
        // view is redrawn once per change event rather than once per entry.
        list.addListChangeListener(change -> {
            for (ListDiffEntry<? extends T> lde : change.diff.getDifferences()) {
                if (lde.isAddition()) {
                    T m = lde.getElement();
                    addModel(m);
                } else {
                    T m = lde.getElement();
                    removeModel(m, false);
                }
            }
            view.updateView();
        });
    }

    /**
     * Creates an edit part for the model object and registers it.
     *
     * @param o
     */
    protected void addModel(Object o) {
        // Types are tested in order and anything unmatched goes to additionalAddModels. Stations
        // are magenta, storages orange, plants green and crushers pink. Every edit part built here
        // except TextLabelEditPart receives createClickHandler, so labels cannot be clicked into
        // the selection.
        IEditPart editPart = null;
        if (o instanceof MineNode) {
            editPart = new MineNodeEditPart((MineNode) o, view, this::createClickHandler);
        } else if (o instanceof MineArc) {
            editPart = new MineArcEditPart((MineArc) o, view, this::createClickHandler, () -> mineArcColoringPolicy);
        } else if (o instanceof FuelingStation) {
            editPart = new LocatableObjectEditPart<>((FuelingStation) o, view, Color.MAGENTA, this::createClickHandler);
        } else if (o instanceof Storage) {
            // Storages use a standard cylinder whose scale supplier, set after the edit part is
            // built, yields 10×10×30.
            Object3DShape object3dShape = Object3DShape.StandardShapes.CYLINDER.get();
            editPart = new OreFlowNodeEditPart<>(
                    (Storage) o, object3dShape, 1f, view, Color.ORANGE, this::createClickHandler, figures);
            object3dShape.withScale(() -> new Point3D(10, 10, 30));
        } else if (o instanceof ProcessingPlant) {
            editPart = new OreFlowNodeEditPart<>((ProcessingPlant) o, view, Color.GREEN, this::createClickHandler,
                    figures);
        } else if (o instanceof Crusher) {
            editPart = new OreFlowNodeEditPart<>((Crusher) o, view, Color.PINK, this::createClickHandler, figures);
        } else if (o instanceof TextLabel textLabel) {
            editPart = new TextLabelEditPart(textLabel, view);
        } else {
            editPart = additionalAddModels(o);
        }
        // A null edit part is not stored, so figures keeps only objects that have a figure.
        if (editPart != null) {
            this.figures.put(o, editPart);
        }
    }

    /**
     * Creates a click handler that toggles the selection of the edit part
     * and broadcasts the selected model object.
     *
     * @param ep
     */
    protected Consumer<MouseEvent<?>> createClickHandler(IEditPart ep) {
        // Any click first unselects all parts. If the clicked part was the only selected one, the
        // click toggles it off and broadcasts nothing; for example, with [A] selected, clicking A
        // leaves the selection empty. Otherwise the clicked part becomes the sole selection, so
        // clicking A while [A, B] is selected gives [A], and its model is broadcast.
        return m -> {
            if (!selectEditParts.isEmpty()) {
                selectEditParts.forEach(p -> p.unSelect());
                if (selectEditParts.size() == 1 && selectEditParts.contains(ep)) {
                    selectEditParts.clear();
                    return;
                }
                selectEditParts.clear();
            }
            selectEditParts.add(ep);
            selectEditParts.forEach(p -> p.select());
            Object selectedObject = ep.getModel();
            // The flag is true only while the two synchronous sends run, so the
            // PROPERTY_SELECTION_CHANGED subscriber in postConstruct ignores this broadcast.
            internalSelection = true;
            eventBroker.send("PROPERTY_SELECTION_CHANGED", selectedObject);
            eventBroker.send("SEND_FROM_3D", selectedObject);
            internalSelection = false;
        };
    }

    private boolean internalSelection = false;

    /**
     * Returns the tree element type of the object; subclasses may override.
     *
     * @param object
     */
    protected TreeElementType getTreeElementType(Object object) {
        return null;
    }

    /**
     * Method for remove object and call swt update
     *
     * @param o
     * @param updateView
     */
    protected void removeModel(Object o, boolean updateView) {
        // Missing keys are tolerated: the entry is removed anyway, and a null edit part skips
        // selection cleanup and disposal. Callers that remove many objects pass false and redraw
        // once themselves.
        IEditPart editPart = this.figures.get(o);
        this.figures.remove(o);
        if (editPart != null) {
            selectEditParts.remove(editPart);
            editPart.dispose();
        }
        if (updateView) {
            view.updateView();
        }
    }

    /**
     * method for disable selected items
     */
    private void unSelect() {
        // Redraws only when something was selected, unlike unHighlight, which always redraws.
        if (!selectEditParts.isEmpty()) {
            selectEditParts.forEach(s -> s.unSelect());
            selectEditParts.clear();
            view.updateNecessarily();
        }
    }

    /**
     * Method for unpacking lists of objects
     *
     * @param object
     * @param <T>
     */
    protected <T> List<Object> mapObjectsToVisuals(Object object) {
        // Expands one level of Collection, maps each element through mapSingleObjectToVisuals, and
        // flattens the results into one list.
        if (object instanceof Collection) {
            return ((Collection<?>) object)
                    .stream()
                    .flatMap(o -> mapSingleObjectToVisuals(o).stream())
                    .collect(Collectors.toList());
        } else {
            return mapSingleObjectToVisuals(object);
        }
    }

    protected <T> List<Object> mapSingleObjectToVisuals(T object) {
        return Utils.mapSingleObjectToVisuals(object);
    }

    /**
     * Selects the edit parts of the given objects and moves the camera to them
     *
     * @param objectsByColor
     */
    protected void highlightObjects(Map<Color, Set<Object>> objectsByColor) {
        // Adds to the current selection without clearing it, since highlightedObjects clears it
        // first. Objects without an edit part are not selected but still count for navigation
        // below.
        objectsByColor.forEach((color, objects) -> {
            for (Object obj : objects) {
                IEditPart editPart = figures.get(obj);
                if (editPart != null) {
                    editPart.select();
                    selectEditParts.add(editPart);
                }
            }
        });
        // The sets for all colours are flattened into one list, so the camera frames every
        // highlighted object together.
        navigateList(new ArrayList<>(objectsByColor.values().stream().flatMap(set -> set.stream()).toList()));
        view.updateNecessarily();

    }

    /**
     * Highlights the given data depending on its type
     *
     * @param data
     */
    protected void highlightedObjects(Object data) {
        // The previous highlight is always cleared first. A HighlightDescriptor keeps its
        // per-object colours, a SurfaceRecord is used without mapping, and anything else is
        // expanded through mapObjectsToVisuals and given HIGHLIGHT_COLOR.
        unHighlight();
        if (data instanceof HighlightDescriptor highlightDescriptor) {
            hightlightedDescriptor(highlightDescriptor);
        } else if (data instanceof SurfaceRecord surfaceRecord) {
            Map<Color, Set<Object>> objectsByColor = new HashMap<>();
            objectsByColor.put(HIGHLIGHT_COLOR, Set.of(surfaceRecord));
            highlightObjects(objectsByColor);
        } else {
            Set<Object> highlightObjects = new HashSet<>(mapObjectsToVisuals(data));
            Map<Color, Set<Object>> objectsByColor = new HashMap<>();
            objectsByColor.put(HIGHLIGHT_COLOR, highlightObjects);
            highlightObjects(objectsByColor);
        }
    }

    /**
     * Select objects, if this object in list
     * and call zoom focus for this objects
     *
     * @param objects - objects for select
     */
    protected void doSelectObject(List<?> objects) {
        // Replaces the selection. Each requested object is expanded to its visual objects, those
        // with an edit part are selected, and the camera frames all expanded objects.
        unSelect();
        List<Object> objs = new ArrayList<>();
        objects.forEach(obj -> {
            objs.addAll(mapObjectsToVisuals(obj));
        });

        for (Object o : objs) {
            IEditPart editPart = figures.get(o);
            if (editPart != null) {
                selectEditParts.add(editPart);
            }
        }
        selectEditParts();
        // Navigation receives every expanded object, including ones without an edit part, because
        // navigateList reads coordinates straight from the model for nodes, arcs, locatables and
        // labels.
        navigateList(objs);
        view.updateNecessarily();
    }

    private void hightlightedDescriptor(HighlightDescriptor highlightDescriptor) {
        Map<Color, Set<Object>> objectsByColor = new HashMap<>();
        highlightDescriptor.getHighlightedObjects().forEach(obj -> {
            Color highlightColor = null;
            var tempColor = highlightDescriptor.getHighlightedColor(obj);
            if (tempColor == null) {
                highlightColor = HIGHLIGHT_COLOR;
            } else {
                // The descriptor's channels are passed to the AWT float constructor, which takes
                // components in the 0–1 range. Objects whose colours are equal share one set
                // through computeIfAbsent.
                highlightColor = new Color((float) tempColor.getRed(), (float) tempColor.getGreen(), (float) tempColor.getBlue(),
                        (float) tempColor.getOpacity());
            }
            objectsByColor.computeIfAbsent(highlightColor, m -> new HashSet<>()).addAll(mapObjectsToVisuals(obj));
        });
        highlightObjects(objectsByColor);
    }

    private void unHighlight() {
        selectEditParts.forEach(part -> part.unSelect());
        selectEditParts.clear();
        view.updateNecessarily();
    }

    /**
     * Scratch bounds shared by equalBound and navigateList. navigateList resets them on every
     * call, so they hold only the last navigation's extent.
     */
    protected double minX = Double.MAX_VALUE;
    protected double maxX = Double.MIN_VALUE;
    protected double minY = Double.MAX_VALUE;
    protected double maxY = Double.MIN_VALUE;
    protected double minZ = Double.MAX_VALUE;
    protected double maxZ = Double.MIN_VALUE;

    /**
     * Extends the current bounds with the given point
     *
     * @param x - position, where object will be shown
     * @param y - position, where object will be shown
     * @param z - position, where object will be shown
     */
    private void equalBound(double x, double y, double z) {
        // Widens the box on each axis; after points (0, 5, 1) and (4, 2, 3) it spans x 0–4, y 2–5,
        // z 1–3.
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
        minZ = Math.min(minZ, z);
        maxZ = Math.max(maxZ, z);
    }

    /**
     * Moves the camera to the common bounds of the given objects
     *
     * @param objects
     */
    private void navigateList(List<Object> objects) {
        // Starting from the int extremes, the first equalBound call sets both min and max of every
        // axis. If no object contributes a point, min stays above max and the final guard skips
        // navigation.
        minX = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        minY = Integer.MAX_VALUE;
        maxY = Integer.MIN_VALUE;
        minZ = Integer.MAX_VALUE;
        maxZ = Integer.MIN_VALUE;

        for (Object obj : objects) {
            // An arc contributes its source node, every bendpoint and its destination node; a null
            // endpoint is skipped.
            if (obj instanceof MineArc mineArc) {
                if (mineArc.getSourceNode() != null) {
                    equalBound(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY(), mineArc.getSourceNode().getZ());
                }
                for (Bendpoint b : mineArc.getBendpoints()) {
                    equalBound(b.getX(), b.getY(), b.getZ());
                }
                if (mineArc.getDestNode() != null) {
                    equalBound(mineArc.getDestNode().getX(), mineArc.getDestNode().getY(), mineArc.getDestNode().getZ());
                }
            } else if (obj instanceof MineNode mineNode) {
                equalBound(mineNode.getX(), mineNode.getY(), mineNode.getZ());
            } else if (obj instanceof LocatableObject locatableObject) {
                equalBound(locatableObject.getX(), locatableObject.getY(), locatableObject.getZ());
            } else if (obj instanceof TextLabel textLabel) {
                equalBound(textLabel.getX(), textLabel.getY(), textLabel.getZ());
            } else if (obj instanceof LayoutPolyline layoutPolyline) {
                appendLayoutPolylineNavigateBounds(layoutPolyline);
            } else if (obj instanceof SurfaceRecord surfaceRecord) {
                appendSurfaceNavigateBounds(surfaceRecord);
            } else {
                // Other types count only if they have a figure. The subclass hook may add bounds,
                // and a visible Triangles3DShape adds all its points.
                IEditPart figure = figures.get(obj);
                if (figure != null) {
                    additionalNavigateObject(obj);
                    AbstractShape shape = figure.getShape();
                    if (shape != null && shape.isVisible() && shape instanceof Triangles3DShape) {
                        Triangles3DShape triangles = (Triangles3DShape) shape;
                        List<Point3D> points = triangles.getPoints();
                        if (points != null) {
                            for (Point3D point : points) {
                                equalBound(point.getX(), point.getY(), point.getZ());
                            }
                        }
                    }
                }
            }
        }
        if (minX <= maxX && minY <= maxY && minZ <= maxZ) {
            // navigateTo receives the XY box as two corner points plus the Z range. A single node
            // at (5, 7, 2) gives a box of zero size at that point.
            view.navigateTo(new Point(minX, minY), new Point(maxX, maxY), minZ, maxZ, false);
        }
    }

    /**
     * Tries sources in order and stops at the first that yields bounds: the visible triangle mesh
     * points, then the provider's 3D bounds, then its 2D geometry bounds, then its model bounds.
     */
    private void appendSurfaceNavigateBounds(SurfaceRecord surfaceRecord) {
        IEditPart figure = figures.get(surfaceRecord);
        if (figure != null) {
            AbstractShape shape = figure.getShape();
            if (shape != null && shape.isVisible() && shape instanceof Triangles3DShape triangles) {
                List<Point3D> points = triangles.getPoints();
                if (points != null && !points.isEmpty()) {
                    for (Point3D point : points) {
                        equalBound(point.getX(), point.getY(), point.getZ());
                    }
                    return;
                }
            }
        }
        if (geoDataProvider == null) {
            return;
        }
        double[] bounds3d = geoDataProvider.getSurfaceGeometryBounds3D(surfaceRecord);
        if (bounds3d != null) {
            // The 3D array is read as two corners, indexes 0–2 and 3–5.
            equalBound(bounds3d[0], bounds3d[1], bounds3d[2]);
            equalBound(bounds3d[3], bounds3d[4], bounds3d[5]);
            return;
        }
        double[] bounds = geoDataProvider.getSurfaceGeometryBounds(surfaceRecord);
        if (bounds == null) {
            bounds = geoDataProvider.getSurfaceModelBounds(surfaceRecord);
        }
        if (bounds != null) {
            // The 2D bounds have no height, so both corners are placed at z 0.
            equalBound(bounds[0], bounds[1], 0.0);
            equalBound(bounds[2], bounds[3], 0.0);
        }
    }

    /**
     * Extends camera navigation bounds with layout polyline vertices (including per-vertex Z).
     */
    private void appendLayoutPolylineNavigateBounds(LayoutPolyline layoutPolyline) {
        IEditPart editPart = figures.get(layoutPolyline);
        PolylineShape3D polyline = null;
        if (editPart != null && editPart.getShape() instanceof PolylineShape3D polylineShape) {
            polyline = polylineShape;
        }
        // Shape points are paired with bendpoints by index to get a Z, and points beyond the
        // bendpoint count use z 0. Each vertex also adds z + 0.25, so a vertex at z 4 spans 4 to
        // 4.25 and a flat polyline never has zero height.
        if (polyline != null && polyline.isVisible() && polyline.getPolyline() != null) {
            List<Bendpoint> bendpoints = layoutPolyline.getBendpoints();
            int i = 0;
            for (Point p : polyline.getPolyline().getPoints()) {
                double z = i < bendpoints.size() ? bendpoints.get(i).getZ() : 0;
                equalBound(p.getX(), p.getY(), z);
                equalBound(p.getX(), p.getY(), z + 0.25);
                i++;
            }
            return;
        }
        // Without a visible shape, the model bendpoints are used directly, again padded by 0.25 on
        // Z.
        for (Bendpoint bendpoint : layoutPolyline.getBendpoints()) {
            equalBound(bendpoint.getX(), bendpoint.getY(), bendpoint.getZ());
            equalBound(bendpoint.getX(), bendpoint.getY(), bendpoint.getZ() + 0.25);
        }
    }

    /**
     * Hook for subclasses to extend the navigation bounds with other objects.
     *
     * @param obj
     */
    protected void additionalNavigateObject(Object obj) {
    }

    /**
     * Call if this objects in selection
     */
    private void selectEditParts() {
        // Does nothing while the part is hidden or the selection is empty. The camera is aimed at
        // the shape of the first selected part only.
        if (needUpdateView && !selectEditParts.isEmpty()) {
            selectEditParts.forEach(s -> s.select());
            view.viewShape(selectEditParts.get(0).getShape());
            view.updateNecessarily();
        }
    }

    /**
     * Shows or hides this part depending on the element type
     *
     * @param treeElementType - enumType, which define this object type
     */
    protected void updateVisibility(TreeElementType treeElementType) {
        // Hides the part for a type that is not editor-visible and shows it otherwise, including
        // for null. Both branches first reset the status bar text with a (0, 0) pair.
        if (treeElementType != null && !treeElementType.isEditorVisible()) {
            eventBroker.send("STATUS_BAR_TEXT_CHANGED", new Pair<Double, Double>(0.0, 0.0));
            Utils.setMPartVisibility(application, modelService, partService, mPart.getElementId(), false);
        } else {
            eventBroker.send("STATUS_BAR_TEXT_CHANGED", new Pair<Double, Double>(0.0, 0.0));
            Utils.setMPartVisibility(application, modelService, partService, mPart.getElementId(), true);
            if (view != null) {
                view.updateNecessarily();
            }
        }
    }

    /**
     * Thread of resize 3D animation
     * Briefly resizes the part container after opening and centers the camera
     */
    protected void resizePartAfterOpen() {

        new Thread(() -> {
            try {
                // Waits 800 ms on a separate thread so the part has been laid out before its
                // container is touched.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mPart == null) {
                return;
            }
            // Scales the grandparent sash container's weight to 90% and back, for example 1000 to
            // 900 and then to 1000 again, and then centers the camera. Other grandparent types are
            // left alone.
            Object o = mPart.getParent().getParent();
            if (o instanceof PartSashContainerImpl) {
                PartSashContainerImpl con = (PartSashContainerImpl) o;
                int oldContainerData = Integer.parseInt(con.getContainerData());
                int newContainerData = (int) (oldContainerData * 0.9);
                con.setContainerData("" + newContainerData);
                con.setContainerData("" + oldContainerData);
                view.centerCamera();
            }
        }).start();
    }

    protected void onShowScenario() {
        // The old binding is disposed and all figures are removed before the new scenario is
        // observed, so no listener from the previous scenario fires during the switch.
        view.cleanUpStorageFigures();

        Scenario scenario = appData.getScenario();
        disposeLayoutLayersTextLabelsBinding();
        clearScenario3DContent();
        rebindLayoutLayersTextLabelsBinding(scenario);
        // Setting null first empties the detail lists; the second call refills them, so the change
        // listeners rebuild every edit part even when the same scenario object is shown again.
        scenarioObservable.setValue(null);
        scenarioObservable.setValue(scenario);
        // Run after the value is set, because both methods read the scenario from
        // scenarioObservable.
        syncTextLabelsFromScenario();
        refreshLayoutPolylinesFromScenario();
        view.centerCamera();
        view.updateNecessarily();
    }

    private void rebindLayoutLayersTextLabelsBinding(Scenario scenario) {
        if (scenario == null) {
            return;
        }
        // The layoutLayers feature is looked up by name; if the scenario class has none, no
        // binding is created.
        EStructuralFeature layoutLayersFeature = scenario.eClass().getEStructuralFeature("layoutLayers");
        if (layoutLayersFeature != null) {
            layoutLayersForTextLabelsObservable = EMFProperties.list(layoutLayersFeature).observeDetail(scenarioObservable);
            // Structural changes to the layer list resync labels and polylines directly, as well
            // as through the change manager below.
            layoutLayersForTextLabelsObservable.addListChangeListener(e -> onLayoutLayersContentChanged());

            // Watches each layer's visibility, its text labels, and its polylines together with
            // their bendpoint coordinates, colour and width. Content changes resync, and state
            // changes go to onLayoutLayerStateChanged.
            layoutLayersTextLabelsChangeManager = new ListContentsChangeManager<>(layoutLayersForTextLabelsObservable)
                    .addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE)
                    .addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__TEXT_LABELS)
                    .addStructuralFeature(
                            DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES,
                            DatamodelPackage.Literals.BENDPOINT__X,
                            DatamodelPackage.Literals.BENDPOINT__Y,
                            DatamodelPackage.Literals.BENDPOINT__Z,
                            DatamodelPackage.Literals.LAYOUT_POLYLINE__COLOR,
                            DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH)
                    .addListContentsChangeListener(e -> onLayoutLayersContentChanged())
                    .addListContentStateChangeListener(this::onLayoutLayerStateChanged)
                    .addChildListContentsChangeListeners(e -> onLayoutLayersContentChanged())
                    .initialize();
        }
    }

    private void onLayoutLayerStateChanged(ListContentStateChangeEvent event) {
        // A visibility toggle needs only a redraw; any other state change rebuilds labels and
        // polylines.
        if (DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE.equals(event.getReference())) {
            if (view != null) {
                view.updateNecessarily();
            }
        } else {
            onLayoutLayersContentChanged();
        }
    }

    private void onLayoutLayersContentChanged() {
        syncTextLabelsFromScenario();
        refreshLayoutPolylinesFromScenario();
        view.updateView();
    }

    private void clearScenario3DContent() {
        // Polylines are removed first, then every remaining figure through a copy of the key set,
        // because removeModel edits figures. Clearing the label list then sends removals for
        // labels that are already gone, which removeModel tolerates.
        removeLayoutPolylineShapes();
        new ArrayList<Object>(figures.keySet()).forEach(key -> removeModel(key, false));
        textLabelsInLayoutLayersList.clear();
    }

    /**
     * Re-renders all layout polylines for the current scenario.
     */
    protected void refreshLayoutPolylinesFromScenario() {
        // Rebuilds every polyline figure from scratch. Null layers and polylines with fewer than
        // two bendpoints are skipped, since a line needs two points.
        removeLayoutPolylineShapes();
        Scenario scenario = scenarioObservable.getValue();
        if (scenario == null) {
            return;
        }
        for (LayoutLayer layer : scenario.getLayoutLayers()) {
            if (layer == null) {
                continue;
            }
            for (LayoutPolyline lp : layer.getLayoutPolylines()) {
                if (lp == null || lp.getBendpoints().size() < 2) {
                    continue;
                }
                // Edit parts are put into figures directly, bypassing addModel and the list
                // listeners; the click handler makes polylines selectable.
                figures.put(lp, new LayoutPolylineEditPart(lp, view, this::createClickHandler));
            }
        }
    }

    private void removeLayoutPolylineShapes() {
        // The keys are collected into a separate list first, because removeModel changes figures
        // while the loop runs.
        List<Object> keys = figures.keySet().stream().filter(LayoutPolyline.class::isInstance).toList();
        for (Object key : keys) {
            IEditPart part = figures.get(key);
            selectEditParts.remove(part);
            removeModel(key, false);
        }
    }

    private void disposeLayoutLayersTextLabelsBinding() {
        // Fields are set to null after disposal, so repeated calls, as from preDestroy after a
        // scenario switch, skip straight to polyline removal.
        if (layoutLayersTextLabelsChangeManager != null) {
            layoutLayersTextLabelsChangeManager.dispose();
            layoutLayersTextLabelsChangeManager = null;
        }
        if (layoutLayersForTextLabelsObservable != null) {
            layoutLayersForTextLabelsObservable.dispose();
            layoutLayersForTextLabelsObservable = null;
        }
        removeLayoutPolylineShapes();
    }

    /**
     * Aggregates text labels from all scenario layout layers.
     */
    private void syncTextLabelsFromScenario() {
        Scenario scenario = scenarioObservable.getValue();
        List<TextLabel> desired = new ArrayList<>();
        if (scenario != null) {
            for (LayoutLayer layer : scenario.getLayoutLayers()) {
                desired.addAll(layer.getTextLabels());
            }
        }

        // Only the difference is applied, so unchanged labels keep their edit parts and the list
        // listener sees only real additions and removals.
        List<TextLabel> toRemove = new ArrayList<>(textLabelsInLayoutLayersList);
        toRemove.removeAll(desired);
        if (!toRemove.isEmpty()) {
            textLabelsInLayoutLayersList.removeAll(toRemove);
        }

        // The contains check keeps a label that appears in several layers from being added twice;
        // new labels are appended in layer order.
        for (TextLabel label : desired) {
            if (!textLabelsInLayoutLayersList.contains(label)) {
                textLabelsInLayoutLayersList.add(label);
            }
        }
    }

    protected ToolBar createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
        // Radio items switch between the default and by-zones arc colouring, starting from the
        // current policy.
        ToolbarUtils.addRadioItems(
                toolBar,
                Arrays.asList(MineArcColoringPolicy.DEFAULT, MineArcColoringPolicy.BY_ZONES),
                Arrays.asList(PlatformImages.getImage("icons/coloringByDefault.png", this),
                        PlatformImages.getImage("icons/coloringByZone.png", this)),
                Arrays.asList(MineTwinMessages.messages().COLORING_BY_DEFAULT, MineTwinMessages.messages().COLORING_BY_ZONES),
                newPolicy -> {
                    // Changing the field is enough, because arc edit parts read the policy through
                    // a supplier at draw time.
                    mineArcColoringPolicy = newPolicy;
                    if (view != null) {
                        view.updateNecessarily();
                    }
                },
                mineArcColoringPolicy);
        ToolbarUtils.addSeparator(toolBar);
        ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("/icons/textLabel.png", this),
                MineTwinMessages.messages().BUTTON_SHOW_LABELS,
                MineTwinMessages.messages().TOOLTIP__SHOW_LABELS,
                (state) -> {
                    // The state is stored even when no scenario is loaded, so it serves as the
                    // remembered label setting.
                    showLabels = state;
                    if (scenarioObservable.getValue() == null) {
                        return;
                    }
                    CompoundCommand cc = new CompoundCommand();
                    // eAllContents walks the whole containment tree, so LabelObjects at any depth
                    // get the new visibility in one compound command.
                    TreeIterator<EObject> alls = scenarioObservable.getValue().eAllContents();
                    while (alls.hasNext()) {
                        EObject eob = alls.next();
                        if (eob instanceof LabelObject l) {
                            cc.append(SetCommand.create(CommandsManager.getEditingDomain(), l, DatamodelPackage.Literals.LABEL_OBJECT__VISIBLE, showLabels));
                        }
                    }
                    // When no LabelObject exists, nothing is executed and no redraw happens.
                    if (!cc.isEmpty()) {
                        CommandsManager.getEditingDomain().getCommandStack().execute(cc);
                        view.updateNecessarily();
                    }
                },
                showLabels);
        return toolBar;
    }

}
