/*
 * Hosts an editable 2D view of the current mine scenario inside an e4 part, and subclasses supply
 * the concrete graphical editor through createEditor. postConstruct sets up the toolbar builder
 * and the content builder. initContents then wires mouse listeners and event-broker subscriptions
 * that navigate, highlight and select objects in the view. Toolbar actions read the viewer's
 * selection and run the compound edits they build as single commands on the shared editing
 * domain's command stack. A Z-range filter and layout-layer visibility decide which objects the
 * editor shows, and onNewFileLoaded rebinds observables, change managers and the surface tile
 * layer whenever a scenario is loaded.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.application.MiningFrontPatternsManager;
import com.quanotec.minetwin.application.commands.ConnectGraphCommand;
import com.quanotec.minetwin.application.commands.MineTwinCompoundCommand;
import com.quanotec.minetwin.application.commands.ProjectElevationsBySurfacesCommand;
import com.quanotec.minetwin.application.dialogs.EditMineArcsDialog;
import com.quanotec.minetwin.application.dialogs.SetGraphZRangeDialog;
import com.quanotec.minetwin.application.graphicaleditor.AbstractMineTwinGraphicalEditor;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.utils.LabelModel;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.surfaces.SurfaceRasterService;
import com.quanotec.minetwin.application.surfaces.SurfaceTileLayerBuilder;
import com.quanotec.minetwin.application.surfaces.SurfaceTileRefreshCoordinator;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.ScenarioGraph.GraphFragment;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.scene.input.MouseEvent;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class EditorPart<S extends Scenario> {

	/**
	 * Carries what a CREATE_MINE_POSITION event needs: the factory that turns an add command into
	 * the created object, plus two filters. All three are handed unchanged to the viewer's
	 * ActionModel to start interactive mine-position creation.
	 */
	public record MinePositionCreationContext( //
			Function<AddCommand<MinePosition>, EObject> creater, //
			Predicate<Object> transparentFilter, //
			Predicate<Object> visibleFilter //
	) {
	}

	public static int EDITOR_SHIFT_OFFSET = 10;
	@Inject
	protected IAppData appData;
	@Inject
	protected AppState appState;

	@Inject
	protected IEventBroker eventBroker;

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected EModelService modelService;

	@Inject
	protected MApplication application;

	@Inject
	protected EPartService partService;

	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;
	@Inject
	protected IViewUpdaterService updaterService;

	@Inject
	public MiningFrontPatternsManager<MiningFront> miningFrontPatternsManager;

	@Inject
	protected SurfaceRasterService surfaceRasterService;

	@Inject
	protected GeoDataProvider geoDataProvider;

	@Inject
	protected GeometryChangeManager massChangeManager;

	/**
	 * Master observable for the displayed scenario; onNewFileLoaded sets it, and every detail
	 * observable built on it (map zoom, layout layers, 3D records) follows the new value.
	 */
	protected WritableValue<S> scenarioObservable = new WritableValue<S>();
	/**
	 * Tracks the base-map zoom of whichever scenario scenarioObservable holds, so the
	 * constructor's listener fires both when the zoom changes and when a different scenario is
	 * loaded.
	 */
	protected IObservableValue<S> mapScaleObservable = EMFProperties.value(DatamodelPackage.Literals.SCENARIO__BASE_MAP_ZOOM).observeDetail(scenarioObservable);

	/**
	 * Callback and filter for a pending "pick an object" request; both are set by the
	 * WAITING_FOR_FILTERED_OBJECT_SELECTION event and consulted by the mouse-click listener while
	 * the editor waits for a selection.
	 */
	protected Consumer<Object> onObjectSelectedHandler;
	protected Predicate<Object> onObjectSelectedFilter;

	protected MPart mPart;
	protected AbstractMineTwinGraphicalEditor<S> editor;
	protected ToolBar toolBar;

	protected boolean showAdditionalEditingOptions = false;
	protected boolean showMap = false;

	/**
	 * When false, the map toggle is left out of the toolbar.
	 */
	protected boolean isExistMap = false;
	protected boolean showConnections = true;
	protected MineArcColoringPolicy mineArcColoringPolicy = MineArcColoringPolicy.DEFAULT;

	// Filter settings
	protected boolean useGraphLimits = false;
	/**
	 * Mirrors the check state of the reachable-subgraph item and is passed as that item's initial
	 * state.
	 */
	protected boolean reachiblePress = false;
	protected boolean showLabels = true;
	/**
	 * The default range of minus to plus infinity passes every finite Z, so an enabled filter with
	 * untouched bounds hides nothing; the comparison in isLocatableObjectVisible is inclusive.
	 */
	protected double minGraphZ = Double.NEGATIVE_INFINITY;
	protected double maxGraphZ = Double.POSITIVE_INFINITY;

	/**
	 * Set around this part's own PROPERTY_SELECTION_CHANGED send. IEventBroker.send delivers
	 * synchronously, so the subscriber in initContents sees the flag and does not navigate back to
	 * the object the user just clicked.
	 */
	protected boolean internalSelection = false;

	/**
	 * Kept so clearFilter and the "remove filter" status link can uncheck the Z-range item when
	 * they switch the filter off outside the toolbar.
	 */
	protected ToolItem showSubgraphByZToolItem;

	/** Отслеживает изменения в массиве объектов сцены. */
	protected IObservableList<LayoutLayer> layoutLayersObservable;
	/**
	 * Rebuilt on every scenario load and disposed before the next one, so listeners do not stay
	 * attached to a previous scenario's layer list.
	 */
	protected ListContentsChangeManager<LayoutLayer> layoutLayersChangeManager;

	/** Отслеживает изменения в массиве объектов сцены. */
	protected ListContentsChangeManager<EObject> object3dRecordsChangeManager;
	/**
	 * Created lazily by getSurfaceTileRefreshCoordinator and stays null while no
	 * surfaceRasterService is injected.
	 */
	protected SurfaceTileRefreshCoordinator surfaceTileRefreshCoordinator;

	/**
	 * The map flag given here decides, when the toolbar is built, whether the map toggle exists at
	 * all.
	 */
	public EditorPart(boolean showAdditionalEditingOptions, boolean isExistMap) {
		this.showAdditionalEditingOptions = showAdditionalEditingOptions;
		this.isExistMap = isExistMap;

		// Pushes zoom changes into the viewer. The editor check covers changes that arrive before
		// initContents has created it, and the scenario check covers the case where no scenario is
		// loaded.
		mapScaleObservable.addValueChangeListener(event -> {
			if (editor != null && scenarioObservable.getValue() != null) {
				editor.getContentViewer().updateMapZoom(scenarioObservable.getValue().getBaseMapZoom());
			}
		});
	}

	/**
	 * Called from initContents with the shared cross-reference adapter from CommandFactory; the
	 * returned editor is kept in the editor field that the handlers below rely on.
	 */
	abstract protected AbstractMineTwinGraphicalEditor<S> createEditor(Composite parent, //
			boolean showAdditionalEditingOptions, //
			ECrossReferenceAdapter crossReferenceAdapter, //
			RedrawRestrictionManager redrawRestrictionManager);

	/**
	 * The toolBar field must be assigned before createToolbarElements, because every add method
	 * appends items to it.
	 */
	protected void initializeToolBar(Composite parent) {
		toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		createToolbarElements(parent);
	}

	/**
	 * Groups are appended in the fixed order view items, separator, edit items, separator, custom
	 * items.
	 */
	protected void createToolbarElements(Composite parent) {
		addViewToolbarItems(parent);
		ToolbarUtils.addSeparator(toolBar);
		addEditToolbarItems(parent);
		ToolbarUtils.addSeparator(toolBar);
		addCustomToolbarItems(parent);
	}

	protected void addViewToolbarItems(Composite parent) {
		if (isExistMap) {
			ToolbarUtils.addCheckItem(toolBar,
					PlatformImages.getImage("icons/toggleMap.png", this),
					MineTwinMessages.messages().MAP,
					MineTwinMessages.messages().TOOLTIP__TOGGLE_MAP,
					state -> {
						editor.getContentViewer().setShowMap(state);
					},
					showMap);
		}

		createToolItemModes();

		// The handle is kept in a field so the filter can be unchecked programmatically later.
		showSubgraphByZToolItem = ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("icons/showSubgraphByZ.png", this),
				MineTwinMessages.messages().SHOW_GRAPH_LEVEL,
				MineTwinMessages.messages().TOOLTIP__SHOW_GRAPH_LEVEL,
				state -> {
					// The range dialog appears only when the filter goes from off to on.
					// Cancelling it keeps the previous bounds but still turns the filter on; with
					// the default infinite bounds this filters nothing and leaves the status line
					// empty.
					if (state && !useGraphLimits) {
						SetGraphZRangeDialog dialog = new SetGraphZRangeDialog(parent.getShell(), minGraphZ, maxGraphZ);
						if (dialog.open() == Window.OK) {
							minGraphZ = dialog.getMinGraphZ();
							maxGraphZ = dialog.getMaxGraphZ();
						}
					}
					// After the flag changes, the editor recomputes its visible set through
					// getVisibleChilds, and the status line is updated to show or clear the active
					// range.
					useGraphLimits = state;
					editor.updateVisibilityMultiFilter();
					onVisibilityFilterParametersChange();
				}, useGraphLimits);
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/distanceMeter.png", this),
				MineTwinMessages.messages().DISTANCE_METER,
				MineTwinMessages.messages().TOOLTIP__DISTANCE_METER,
				() -> {
					editor.getContentViewer().setDistanceMeterActive();
				});
		// Highlights graph connectivity. With arcs selected, each fragment of the scenario graph
		// is painted green when it touches an endpoint of a selected arc and red otherwise. With
		// no arcs selected, all fragments are coloured by highlightSubgraphs. Unchecking only
		// removes the highlight.
		ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("/icons/highlightReachableSubgraphs.png", this),
				MineTwinMessages.messages().BUTTON_HIGHLIGHT_REACHABLE_SUBGRAPH,
				MineTwinMessages.messages().TOOLTIP__HIGHLIGHT_REACHABLE_SUBGRAPH, state -> {
					// Works on appData's scenario, which onNewFileLoaded also puts into
					// scenarioObservable; a null scenario leaves the flag unchanged.
					Scenario s = appData.getScenario();
					if (s == null)
						return;

					reachiblePress = state;

					if (!state) {
						editor.getContentViewer().unhighlightAll();
						return;
					}

					List<MineArc> mineArcs = editor.getContentViewer().getSelectedObjects().stream()
							.filter(o -> o instanceof MineArc)
							.map(MineArc.class::cast)
							.toList();
					if (!mineArcs.isEmpty()) {
						ScenarioGraph graphManager = new ScenarioGraph(s);
						HighlightDescriptor highlightDescriptor = new HighlightDescriptor();
						highlightDescriptor.setNavigate(false);
						// Example: with two fragments and a selected arc whose source node lies in
						// fragment one, fragment one is green and fragment two red. Navigation is
						// turned off, so the view does not move.
						for (GraphFragment gf : graphManager.getFragments()) {
							highlightDescriptor.addHighlightedPath(gf.getFragment(), mineArcs.stream()
									.anyMatch(ma -> gf.containsNode(ma.getSourceNode()) || gf.containsNode(ma.getDestNode()))
											? new javafx.scene.paint.Color(0, 1, 0, 1)
											: new javafx.scene.paint.Color(1, 0, 0, 1));
						}
						// Handled by the HIGHLIGHT subscription in initContents, which maps model
						// objects to visuals and applies the colours.
						eventBroker.send("HIGHLIGHT", highlightDescriptor);
						return;
					} else {
						// This branch also passes navigateTo as false, so the view stays where it
						// is.
						highlightSubgraphs(messageManager, scenarioObservable.getValue(), false);
					}
				},
				reachiblePress);

		// Sets the visible flag of every LabelObject anywhere in the scenario's containment tree
		// in one compound command, so the whole toggle is a single undo step. The flag is stored
		// even when no scenario is loaded.
		ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("/icons/textLabel.png", this),
				MineTwinMessages.messages().BUTTON_SHOW_LABELS,
				MineTwinMessages.messages().TOOLTIP__SHOW_LABELS, state -> {
					showLabels = state;
					if (scenarioObservable.getValue() == null) {
						return;
					}

					CompoundCommand cc = new CompoundCommand();
					TreeIterator<EObject> alls = scenarioObservable.getValue().eAllContents();
					while (alls.hasNext()) {
						EObject eob = alls.next();
						if (eob instanceof LabelObject labelObject) {
							cc.append(SetCommand.create(
									CommandsManager.getEditingDomain(),
									labelObject,
									DatamodelPackage.Literals.LABEL_OBJECT__VISIBLE, showLabels));
						}

					}
					// An empty compound command is not executed, so a scenario with no labels
					// leaves the command stack untouched.
					if (!cc.isEmpty()) {
						CommandsManager.getEditingDomain().getCommandStack().execute(cc);
					}

				}, showLabels);
	}

	/**
	 * Swaps source and destination of every selected arc and reverses its bendpoint order, all in
	 * one compound command.
	 */
	protected void createReverseArcsToolItem() {
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/reverse.png", this),
				MineTwinMessages.messages().REVERSE_ARCS,
				MineTwinMessages.messages().TOOLTIP__REVERSE_ARCS,
				() -> {
					CompoundCommand cc = new CompoundCommand();
					editor.getContentViewer().getSelectedObjects().stream()
					.filter(o -> o instanceof MineArc)
					.map(MineArc.class::cast)
					.forEach(mineArc -> {
						MineNode sourceNode = mineArc.getSourceNode();
						List<Bendpoint> reversedBendpoints = new ArrayList<>(mineArc.getBendpoints());
						Collections.reverse(reversedBendpoints);

						// Commands are only appended here and run later in sequence, so the reads
						// of source node and bendpoints below still see the original state.
						cc.append(SetCommand.create(CommandsManager.getEditingDomain(), mineArc,
								DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, mineArc.getDestNode()));
						cc.append(SetCommand.create(CommandsManager.getEditingDomain(), mineArc,
								DatamodelPackage.Literals.MINE_ARC__DEST_NODE, sourceNode));
						// Moves the bendpoint at original index i to index size-1-i. Example with
						// [a, b, c]: moving a to 2 gives [b, c, a], moving b to 1 gives [c, b, a],
						// and moving c to 0 leaves [c, b, a], the reversed list.
						for(int i = 0; i < mineArc.getBendpoints().size(); ++i) {
							cc.append(MoveCommand.create(CommandsManager.getEditingDomain(), mineArc,
									DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, mineArc.getBendpoints().get(i), mineArc.getBendpoints().size() - 1 - i));
						}
					});
					if (!cc.isEmpty()) {
						CommandsManager.getEditingDomain().getCommandStack().execute(cc);
					}
				});
	}

	protected void addEditToolbarItems(Composite parent) {
		createReverseArcsToolItem();
		createReverseConveyorToolItem();

		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/optimizeBendpoints.png", this),
				MineTwinMessages.messages().BENDPOINTS_OPTIMIZATION,
				MineTwinMessages.messages().TOOLTIP__BENDPOINTS_OPTIMIZATION,
				() -> {
					editor.getContentViewer()
					.optimizeBendpoints(true, //
							MineTwinMessages.messages().BENDPOINTS_OPTIMIZATION, //
							MineTwinMessages.messages().REMOVED_BENDPOINTS, //
							MineTwinMessages.messages().REMAINING_BENDPOINTS //
							);
				});

		// Connect Graph
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/intersectMineArcs.png", this),
				MineTwinMessages.messages().CONNECT_GRAPH,
				MineTwinMessages.messages().TOOLTIP__CONNECT_GRAPH,
				() -> {
					Scenario scenario = appData.getScenario();
					if (scenario == null) {
						return;
					}

					// Only nodes and arcs that belong to the current scenario count; other objects
					// in the selection are ignored.
					List<MineNode> selectedNodes = editor.getContentViewer().getSelectedObjects().stream()
							.filter(o -> o instanceof MineNode mineNode && mineNode.getScenario() == scenario)
							.map(MineNode.class::cast)
							.toList();
					List<MineArc> selectedArcs = editor.getContentViewer().getSelectedObjects().stream()
							.filter(o -> o instanceof MineArc mineArc && mineArc.getScenario() == scenario)
							.map(MineArc.class::cast)
							.toList();
					// The command is filled by connectGraph inside the progress task and executed
					// on the display thread through syncExec, which waits until execution ends
					// before the task continues.
					ConnectGraphCommand command = new ConnectGraphCommand(scenario);
					DialogUtils.showProgressDialog(monitor -> {
						monitor.setTaskName(MineTwinMessages.messages().CONNECT_GRAPH);
						// With no relevant arcs or nodes selected, the whole scenario's arcs and
						// nodes are connected; otherwise only the selection is.
						if (selectedArcs.isEmpty() && selectedNodes.isEmpty()) {
							command.connectGraph(scenario.getMineArcs(), scenario.getMineNodes(), redrawRestrictionManager);
						} else {
							command.connectGraph(selectedArcs, selectedNodes, redrawRestrictionManager);
						}
						Display.getDefault().syncExec(() -> {
							CommandsManager.getEditingDomain().getCommandStack().execute(command);
						});
					});
					// Read after showProgressDialog returns. An empty command means nothing could
					// be connected; otherwise the four counters the command collected are reported
					// one per line.
					if (command.isEmpty()) {
						MessageDialog.openWarning(
								null,
								MineTwinMessages.messages().APPLICATION_NAME,
								MineTwinMessages.messages().UNABLE_TO_CONNECT_GRAPH);
					} else {
						String resultMessage = String.join(Formats.NEW_LINE,
								MineTwinMessages.messages().CONNECT_GRAPH__FINISHED + ":",
								"  " + command.getNewIntersectionsCount() + " " + MineTwinMessages.messages().SPLITTING_NODES_ADDED,
								"  " + command.getNewArcConnectionsCount() + " " + MineTwinMessages.messages().NEW_ARC_CONNECTIONS_ADDED,
								"  " + command.getArcSplitsCount() + " " + MineTwinMessages.messages().ARCS_SPLIT,
								"  " + command.getArcReconnectionsCount() + " " + MineTwinMessages.messages().ARCS_RECONNECTED);
						MessageDialog.openInformation(null, MineTwinMessages.messages().APPLICATION_NAME, resultMessage);
					}
				});

		// Редактор параметров дуг
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/pencil.png", this),
				MineTwinMessages.messages().BUTTON_EDIT_PROPERTIES_MINEARC,
				MineTwinMessages.messages().TOOLTIP__EDIT_PROPERTIES_MINEARC,
				() -> {
					Scenario scenario = appData.getScenario();
					if (scenario == null) {
						return;
					}

					List<MineArc> selectedArcs = editor.getContentViewer().getSelectedObjects().stream()
							.filter(o -> o instanceof MineArc)
							.map(MineArc.class::cast)
							.toList();

					if (!selectedArcs.isEmpty()) {
						EditMineArcsDialog editMineArcsDialog = new EditMineArcsDialog(parent.getShell(), scenario, selectedArcs);
						editMineArcsDialog.open();
					}
				});

		createRemoveNodesToolbarItem(parent);
	}

	/**
	 * Removes the nodes that removeUnusedNodes drops and reports the count by comparing node
	 * totals before and after the call.
	 */
	protected void createRemoveNodesToolbarItem(Composite parent) {
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("/icons/removeAll.png", this),
				MineTwinMessages.messages().BUTTON_REMOVE_NODES,
				MineTwinMessages.messages().TOOLTIP__REMOVE_NODES,
				() -> {
					Scenario scenario = appData.getScenario();
					if(scenario == null){
						return;
					}

					int nodesBeforeRemoval = scenario.getMineNodes().size();
					new MineTwinCompoundCommand(scenario, redrawRestrictionManager).removeUnusedNodes();
					if(nodesBeforeRemoval != scenario.getMineNodes().size()){
						// Example: 120 nodes before and 100 after gives "removed 20" and
						// "remaining 100 of 120", with the total rebuilt as remaining plus
						// removed.
						int removedNodesCount = nodesBeforeRemoval - scenario.getMineNodes().size();
						MessageBoxFactory.createMessageBox(parent.getShell(), 
								SWT.OK, 
								MineTwinMessages.messages().BUTTON_REMOVE_NODES, 
								MineTwinMessages.messages().REMOVED_NODES + removedNodesCount + "\n" + 
										MineTwinMessages.messages().REMAINING_NODES + scenario.getMineNodes().size() + " " + 
										MineTwinMessages.messages().OF + " " + (scenario.getMineNodes().size() + removedNodesCount));
					}
					else{
						MessageBoxFactory.createMessageBox(parent.getShell(), 
								SWT.OK, 
								MineTwinMessages.messages().BUTTON_REMOVE_NODES, 
								MineTwinMessages.messages().REMOVED_NODES + "0");
					}
				});
	}


	public AbstractMineTwinGraphicalEditor<S> getEditor() {
		return editor;
	}

	/**
	 * Reverses whole conveyors that contain a selected conveyor-type arc. Each of the conveyor's
	 * arcs is flipped as in the reverse-arcs action, the conveyor's arc order is reversed, and the
	 * arcs are renamed by their new position.
	 */
	protected void createReverseConveyorToolItem() {
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/reverseConveyor.png", this),
				MineTwinMessages.messages().REVERSE_CONVEYOR,
				MineTwinMessages.messages().TOOLTIP__REVERSE_CONVEYOR,
				() -> {
					CompoundCommand cc = new CompoundCommand();
					List<MineArc> mineArcs = editor.getContentViewer().getSelectedObjects().stream()
							.filter(o -> o instanceof MineArc ma && ma.getType() == ArcType.CONVEYOR)
							.map(MineArc.class::cast)
							.toList();
					// A set, so a conveyor reached through several selected arcs is reversed once
					// instead of being flipped back on a second pass.
					Set<Conveyor> conveyors = new HashSet<>();
					for (MineArc arc : mineArcs) {
						// Each selected arc is matched against every conveyor of the scenario, so
						// one arc may pull in several conveyors.
						conveyors.addAll(scenarioObservable.getValue().getConveyors().stream()
								.filter(c -> c.getMineArcs().contains(arc))
								.toList());
					}

					conveyors.forEach(conveyor -> {
						for (MineArc mineArc : conveyor.getMineArcs()) {
							MineNode sourceNode = mineArc.getSourceNode();
							cc.append(SetCommand.create(CommandsManager.getEditingDomain(), mineArc,
									DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, mineArc.getDestNode()));
							cc.append(SetCommand.create(CommandsManager.getEditingDomain(), mineArc,
									DatamodelPackage.Literals.MINE_ARC__DEST_NODE, sourceNode));
							for(int i = 0; i < mineArc.getBendpoints().size(); ++i) {
								cc.append(MoveCommand.create(CommandsManager.getEditingDomain(), mineArc,
										DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, mineArc.getBendpoints().get(i), mineArc.getBendpoints().size() - 1 - i));
							}
						}
						// Uses the same index scheme as the bendpoint reversal, applied to the
						// conveyor's arc list.
						for(int i = 0; i < conveyor.getMineArcs().size(); ++i) {
							MineArc mineArc = conveyor.getMineArcs().get(i);
							cc.append(MoveCommand.create(CommandsManager.getEditingDomain(), conveyor,
									DatamodelPackage.Literals.CONVEYOR__MINE_ARCS, mineArc, conveyor.getMineArcs().size() - 1 - i));
							// The arc at original index i gets the suffix size - i, its 1-based
							// position after reversal. Example with three arcs: the first becomes
							// "[3]" and the last, which moves to the front, becomes "[1]".
							String uniqName = conveyor.getIdentifier() + " [" + (conveyor.getMineArcs().size() - i) + "]";
							cc.append(SetCommand.create(CommandsManager.getEditingDomain(), mineArc,
									DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, uniqName));
						}
					});
					if (!cc.isEmpty()) {
						CommandsManager.getEditingDomain().getCommandStack().execute(cc);
					}
				});
	}

	/**
	 * Arc types offered when importing DXF layers; by default all values.
	 */
	protected ArcType[] getDxfImportLayerArcTypes() {
		return ArcType.values();
	}

	protected void importDXF(Shell shell) {
		Utils.importDXF(shell, appData, eventBroker, updaterService, redrawRestrictionManager, getDxfImportLayerArcTypes());
	}

	protected void addCustomToolbarItems(Composite parent) {
		// Импортировать DXF
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/importDXF.png", this),
				MineTwinMessages.messages().IMPORT_DXF,
				MineTwinMessages.messages().TOOLTIP__IMPORT_DXF,
				() -> importDXF(parent.getShell()));

		// Перенести данные по поверхностям
		ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/use_surface.png", this),
				MineTwinMessages.messages().ELEVATION_BY_SURFACES,
				MineTwinMessages.messages().TOOLTIP__ELEVATION_BY_SURFACES,
				() -> applyElevationsBySurfaces(parent));
	}

	/**
	 * Passes the current selection, possibly empty, to ProjectElevationsBySurfacesCommand together
	 * with the surfaces geoDataProvider returns for the scenario, then summarises what changed. It
	 * returns silently without a scenario or provider, and warns when there are no surfaces.
	 */
	protected void applyElevationsBySurfaces(Composite parent) {
		Scenario scenario = appData.getScenario();

		if (scenario == null) {
			return;
		}

		if (geoDataProvider == null) {
			return;
		}

		List<Surface> surfaces = geoDataProvider.getSurfacesForScenario(scenario);
		if (surfaces.isEmpty()) {
			MessageBoxFactory.createMessageBox(parent.getShell(),
					SWT.OK,
					MineTwinMessages.messages().ELEVATION_BY_SURFACES,
					MineTwinMessages.messages().NO_VISIBLE_SURFACES_FOR_ELEVATION);
			return;
		}

		List<Object> selectedObjects = editor.getContentViewer().getSelectedObjects();
		ProjectElevationsBySurfacesCommand command = new ProjectElevationsBySurfacesCommand(
				scenario,
				surfaces,
				selectedObjects,
				redrawRestrictionManager);

		// Redraw restriction brackets only the execute call; the result dialog is shown after it
		// is lifted.
		redrawRestrictionManager.setRedrawRestricted(true);
		CommandsManager.getEditingDomain().getCommandStack().execute(command);
		redrawRestrictionManager.setRedrawRestricted(false);

		showElevationUpdateResult(parent, command.getChangedObjects());
	}

	/**
	 * Counts changed objects by kind; the "other" count takes every LocatableObject except
	 * MineNode.
	 */
	private void showElevationUpdateResult(Composite parent, Collection<Object> changedObjects) {
		int nodesCount = (int) changedObjects.stream().filter(MineNode.class::isInstance).count();
		int arcsCount = (int) changedObjects.stream().filter(MineArc.class::isInstance).count();
		int layoutPolylinesCount = (int) changedObjects.stream().filter(LayoutPolyline.class::isInstance).count();
		int otherObjectsCount = (int) changedObjects.stream()
				.filter(o -> o instanceof LocatableObject && !(o instanceof MineNode))
				.count();

		List<String> parts = new ArrayList<>();
		addElevationUpdateCount(parts, nodesCount, MineTwinMessages.messages().UPDATE_Z_NODES, MineTwinMessages.messages().UPDATE_Z_NODE);
		addElevationUpdateCount(parts, arcsCount, MineTwinMessages.messages().UPDATE_Z_ARCS, MineTwinMessages.messages().UPDATE_Z_ARC);
		addElevationUpdateCount(parts, layoutPolylinesCount, MineTwinMessages.messages().UPDATE_Z_LAYOUT_POLYLINES,
				MineTwinMessages.messages().UPDATE_Z_LAYOUT_POLYLINE);
		addElevationUpdateCount(parts, otherObjectsCount, MineTwinMessages.messages().UPDATE_Z_OBJECTS, MineTwinMessages.messages().UPDATE_Z_OBJECT);

		// parts is empty only when all four counts are zero.
		if (parts.isEmpty()) {
			MessageBoxFactory.createMessageBox(parent.getShell(),
					SWT.OK,
					MineTwinMessages.messages().ELEVATION_BY_SURFACES,
					MineTwinMessages.messages().NO_ELEVATION_UPDATES);
			return;
		}

		// The template receives one joined phrase built by joinElevationUpdateParts.
		String message = String.format(MineTwinMessages.messages().UPDATE_Z_COORDINATES_UPDATED, joinElevationUpdateParts(parts));

		MessageBoxFactory.createMessageBox(parent.getShell(),
				SWT.OK,
				MineTwinMessages.messages().ELEVATION_BY_SURFACES,
				message);
	}

	/**
	 * Chooses the form by the last digit: counts ending in 1 (1, 11, 21) take the singular
	 * message, and all others (2, 5, 12) take the plural. Zero counts add nothing.
	 */
	private void addElevationUpdateCount(List<String> parts, int count, String pluralMessage, String singularMessage) {
		if (count > 0) {
			parts.add(String.format(count % 10 != 1 ? pluralMessage : singularMessage, count));
		}
	}

	/**
	 * Expects at least one part, because showElevationUpdateResult returns before calling it when
	 * the list is empty. Example: ["3 nodes", "2 arcs", "1 object"] becomes "3 nodes, 2 arcs",
	 * then the and-separator, then "1 object".
	 */
	private String joinElevationUpdateParts(List<String> parts) {
		if (parts.size() <= 1) {
			return parts.get(0);
		}
		String and = MineTwinMessages.messages().UPDATE_Z_COORDINATES_LIST_AND;
		if (parts.size() == 2) {
			return parts.get(0) + and + parts.get(1);
		}
		return String.join(", ", parts.subList(0, parts.size() - 1)) + and + parts.get(parts.size() - 1);
	}

	/**
	 * Two radio items switch the arc colouring policy. The choice is stored and handed to the
	 * editor, and only MineArc visuals are refreshed.
	 */
	protected void createToolItemModes() {
		ToolbarUtils.addRadioItems(toolBar, Arrays.asList(MineArcColoringPolicy.DEFAULT, MineArcColoringPolicy.BY_ZONES),
				Arrays.asList(PlatformImages.getImage("icons/coloringByDefault.png", this),
						PlatformImages.getImage("icons/coloringByZone.png", this)),
				Arrays.asList(MineTwinMessages.messages().COLORING_BY_DEFAULT, MineTwinMessages.messages().COLORING_BY_ZONES),
				Arrays.asList(MineTwinMessages.messages().TOOLTIP__COLORING_BY_DEFAULT, MineTwinMessages.messages().TOOLTIP__COLORING_BY_ZONES),
				mineArcColoringPolicy, newPolicy -> {
					mineArcColoringPolicy = newPolicy;
					editor.setMineArcColoringPolicy(mineArcColoringPolicy);
					editor.getContentViewer().refreshContentsVisuals(o -> o instanceof MineArc);
				});
	}

	/**
	 * Clears the status line when the filter is off or when both bounds are NaN or both infinite.
	 * Otherwise it shows the range with a clickable link that switches the filter off, unchecks
	 * the tool item, refreshes visibility and calls this method again, which clears the message.
	 */
	protected void onVisibilityFilterParametersChange() {
		// Example: bounds of minus and plus infinity with the filter on give an empty status line,
		// while 0 and plus infinity show the range text.
		if (((Double.isNaN(minGraphZ) && Double.isNaN(maxGraphZ))
				|| (Double.isInfinite(minGraphZ) && Double.isInfinite(maxGraphZ))
				|| !useGraphLimits)) {
			editor.getContentViewer().setStatusMessage("");
		} else {
			editor.getContentViewer().setStatusMessage(
					MineTwinMessages.messages().OBJECTS_ARE_FILTERED_BY_Z_AXIS_RANGE + " " + minGraphZ + " ... " + maxGraphZ, 14, //
					true, Colors.BLACK, //
					MineTwinMessages.messages().REMOVE_FILTER, Colors.BLUE, //
					() -> {
						useGraphLimits = false;
						if (showSubgraphByZToolItem != null) {
							showSubgraphByZToolItem.setSelection(useGraphLimits);
						}
						editor.updateVisibilityMultiFilter();
						onVisibilityFilterParametersChange();
					});
		}
	}

	/**
	 * Отбирает видимые объекты с учётом видимости слоёв и фильтра по оси Z
	 */
	protected void getVisibleChilds(List<Object> allElements, List<Object> visibleChilds) {
		// With the filter off, or with both bounds NaN, only layer visibility decides, and the arc
		// maps are not built.
		if (((Double.isNaN(minGraphZ) && Double.isNaN(maxGraphZ)) || !useGraphLimits)) {
			for (Object element : allElements) {
				if (isLayoutLayerVisibilityAllows(element)) {
					visibleChilds.add(element);
				}
			}
			return;
		}

		// Arcs are indexed by destination and by source node, so each node's neighbours can be
		// checked without rescanning the list.
		Map<MineNode, List<MineArc>> inputArcsMap = new HashMap<>();
		Map<MineNode, List<MineArc>> outputArcsMap = new HashMap<>();
		allElements.stream().filter(e -> e instanceof MineArc).map(MineArc.class::cast)
				.forEach(arc -> {
					inputArcsMap.computeIfAbsent(arc.getDestNode(), n -> new ArrayList<>()).add(arc);
					outputArcsMap.computeIfAbsent(arc.getSourceNode(), n -> new ArrayList<>()).add(arc);
				});

		// With the filter on, elements that are none of MineNode, MineArc or LocatableObject are
		// dropped. MineNode is tested first because it is also a LocatableObject.
		for (Object element : allElements) {
			if (!isLayoutLayerVisibilityAllows(element)) {
				continue;
			}
			if (element instanceof MineNode mineNode) {
				// Example with range 0..100: node A at Z 50, node B at Z -20 and an arc from A to
				// B. B stays visible because its incoming arc starts at A, which is in range, and
				// the arc stays visible because A is in range.
				if (isMineNodePartVisible(mineNode, inputArcsMap.getOrDefault(mineNode, Collections.emptyList()), outputArcsMap.getOrDefault(mineNode, Collections.emptyList()))) {
					visibleChilds.add(element);
				}
			} else if (element instanceof MineArc mineArc) {
				// An arc with a missing end is hidden while the filter is on.
				if (mineArc.getSourceNode() != null && mineArc.getDestNode() != null
						&& (isLocatableObjectVisible(mineArc.getSourceNode()) || isLocatableObjectVisible(mineArc.getDestNode()))) {
					visibleChilds.add(element);
				}
			} else if (element instanceof LocatableObject locatableObject) {
				if (isLocatableObjectVisible(locatableObject)) {
					visibleChilds.add(element);
				}
			}
		}
	}

	/**
	 * Layers use their own flag, and polylines and text labels use the flag of their owning layer;
	 * all other elements pass.
	 */
	protected boolean isLayoutLayerVisibilityAllows(Object element) {
		if (element instanceof LayoutLayer layer) {
			return layer.isVisible();
		}
		if (element instanceof LayoutPolyline lp) {
			return LayoutLayerUtils.isOwningLayerVisible(lp);
		}
		if (element instanceof TextLabel tl) {
			return LayoutLayerUtils.isOwningLayerVisible(tl);
		}
		return true;
	}


	/**
	 * Данный обьект имеет признаки видимости
	 */
	protected boolean isMineNodePartVisible(MineNode mineNode, List<MineArc> inputArcs, List<MineArc> outputArcs) {
		// A node shows when its own Z is in range or when it is directly linked to an in-range
		// node in either direction, so arcs that cross the range boundary keep both ends.
		return isLocatableObjectVisible(mineNode)
				|| inputArcs.stream().filter(a -> isLocatableObjectVisible(a.getSourceNode())).count() > 0
				|| outputArcs.stream().filter(a -> isLocatableObjectVisible(a.getDestNode())).count() > 0;
	}

	/**
	 * Данный обьект имеет признаки видимости
	 */
	protected boolean isLocatableObjectVisible(LocatableObject locatableObject) {
		// Bounds are inclusive. A NaN Z fails both comparisons, so such an object is hidden
		// whenever the filter applies.
		if (locatableObject == null) {
			return false;
		}
		if (locatableObject.getZ() >= minGraphZ && locatableObject.getZ() <= maxGraphZ) {
			return true;
		}
		return false;
	}


	/**
	 * initContents needs the toolbar to exist already, since onNewFileLoaded calls clearFilter,
	 * which dereferences showSubgraphByZToolItem, and then iterates toolBar items.
	 */
	@PostConstruct
	public void postConstruct(MPart mPart, Composite parent) {
		this.mPart = mPart;
		new ToolBarComposite(parent, this::initializeToolBar,
				p -> initContents(p, mPart));
	}

	protected void initContents(Composite parent, MPart mPart) {
		parent.setLayout(new FillLayout());

		// From here on the editor field is set, and the listeners registered below use it.
		editor = createEditor(parent, showAdditionalEditingOptions, CommandFactory.crossReferenceAdapter, redrawRestrictionManager);
		editor.getContentViewer().setShowMap(showMap);
		// The editor asks this filter for its visible subset, and getVisibleChilds decides using
		// the current Z range and layer flags.
		editor.setVisibilityMultiFilter(objects -> {
			List<Object> visibleChilds = new ArrayList<>();
			getVisibleChilds(objects, visibleChilds);
			return visibleChilds;
		});
		// When mass data for arcs changes, only the MineArcPart visuals whose arc is in the
		// changed set redraw their mining-front mass; the hash set keeps each contains check fast.
		massChangeManager.addArcsChangedHandler(arcs -> {
			if (editor != null) {
				HashSet<MineArc> arcsSet = new HashSet<>(arcs);
				editor.getContentViewer().getContentPartMap().values().stream()
						.filter(p -> p instanceof MineArcPart mineArcPart && arcsSet.contains(mineArcPart.getContent()))
						.forEach(p -> ((MineArcPart) p).updateMiningFrontMassVisual());
			}
		});
		editor.setMiningFrontMassExtractor(mineArc -> massChangeManager.getMass(mineArc));

		// Click handling has three exclusive branches, checked in order. A Ctrl-click applies the
		// current stope pattern, a pending object request consumes the click, and otherwise the
		// clicked object is published as the property selection.
		editor.addMouseClickListener((e, selectedObject) -> {
			// A Ctrl-click acts only when stope patterns are enabled and the target is an arc; the
			// pattern is then applied to every mining front on the arc's segments.
			if (e.isControlDown()) {
				if (miningFrontPatternsManager.isUseStopePatterns()) {
					// Применить шаблон к блоку
					if (selectedObject instanceof MineArc mineArc)
						mineArc.getMineSegments().stream()
								.filter(ms -> ms.getMiningFront() != null)
								.<MiningFront>map(ms -> ms.getMiningFront())
								.forEach(mf -> {
									miningFrontPatternsManager.applyCurrentPattern(mf);
								});
				}
			} else if (editor.isWaitingForSelection()) {
				// A click on an object the filter rejects is ignored, and the wait continues.
				if (onObjectSelectedFilter.test(selectedObject)) {
					onObjectSelectedHandler.accept(selectedObject);
				}
			} else if (isPropertySelectionChanged(e, selectedObject)) {
				// Label visuals are unwrapped to their model LabelObject before publishing, and
				// polylines and layers are also selected through their mapped visuals.
				if (selectedObject instanceof LabelModel m) selectedObject = m.getLabelObject();
				if (selectedObject instanceof LayoutPolyline || selectedObject instanceof LayoutLayer) {
					editor.getContentViewer().select(mapObjectsToVisuals(selectedObject));
				}
				// The flag is cleared right after the synchronous sends, so the subscriber below
				// skips only this part's own event.
				internalSelection = true;
				eventBroker.send("PROPERTY_SELECTION_CHANGED", selectedObject);
				eventBroker.send("SEND_FROM_2D", selectedObject);
				internalSelection = false;
			}
		});

		
		// Reacts to selections from other views. A visible layer is navigated to unless it maps to
		// no visuals or only to itself, and a polyline is navigated to only when its owning layer
		// is visible.
		eventBroker.subscribe("PROPERTY_SELECTION_CHANGED", event -> {
			if (!internalSelection) {
				Object data = event.getProperty(IEventBroker.DATA);
				if (data instanceof LayoutLayer layer) {
					if (!layer.isVisible()) {
						return;
					}
					List<Object> targets = mapObjectsToVisuals(layer);
					if (!targets.isEmpty() && !(targets.size() == 1 && targets.get(0) == layer)) {
						editor.getContentViewer().navigateTo(targets, false);
					}
				} else if (data instanceof LayoutPolyline lp) {
					if (LayoutLayerUtils.isOwningLayerVisible(lp)) {
						navigateContentViewerTo(lp);
					}
				}
			}
		});

		editor.addMouseMoveListener((x, y) -> eventBroker.send("STATUS_BAR_TEXT_CHANGED", new Pair<>(x, y)));

		// Every new scenario goes through onNewFileLoaded, which resets the filter and rebinds
		// observables.
		eventBroker.subscribe("NEW_SCENARIO_LOADED", event -> onNewFileLoaded(editor));

		eventBroker.subscribe("ACTIVATE_DISTANCE_METER", event -> {
			if (editor != null) {
				editor.getContentViewer().setDistanceMeterActive();
			}
		});

		eventBroker.subscribe("CHANGE_VISIBILITY_GROUP",
				event -> updateVisibility(((TreeElementType) event.getProperty(IEventBroker.DATA))));

		// Stores the filter and handler, clears the current selection and puts the editor into
		// waiting mode. CANCEL_OBJECT_SELECTION clears the handler and waiting mode but leaves the
		// filter field as it is.
		eventBroker.subscribe("WAITING_FOR_FILTERED_OBJECT_SELECTION",
				event -> {
					@SuppressWarnings("unchecked")
					Pair<Predicate<Object>, Consumer<Object>> pair = (Pair<Predicate<Object>, Consumer<Object>>) event
							.getProperty(IEventBroker.DATA);
					onObjectSelectedFilter = pair.first;
					onObjectSelectedHandler = pair.second;
					editor.getContentViewer().deselectAll();
					editor.setWaitingForSelection(onObjectSelectedFilter);
				});

		eventBroker.subscribe("CREATE_MINE_POSITION", event -> {
			MinePositionCreationContext creationContext = (MinePositionCreationContext) event.getProperty(IEventBroker.DATA);
			InfiniteCanvasViewer viewer = editor.getContentViewer();
			viewer.getAdapter(ActionModel.class)
			.setTypeObjectCreation(
					DatamodelPackage.Literals.MINE_POSITION, //
					creationContext.creater, //
					viewer, //
					creationContext.transparentFilter, //
					creationContext.visibleFilter);
		});

		eventBroker.subscribe("CANCEL_OBJECT_SELECTION", event -> {
			onObjectSelectedHandler = null;
			editor.setWaitingForSelection(null);
		});

		eventBroker.subscribe("ESC_KEY_TYPE", event -> {
			editor.escKeyTyped();
		});
		// Each HIGHLIGHT replaces the previous highlight. For a descriptor, every visual gets the
		// colour of the first highlighted object mapped to it, and later objects sharing that
		// visual do not recolour it.
		eventBroker.subscribe("HIGHLIGHT", event -> {
			Object data = event.getProperty(IEventBroker.DATA);
			editor.getContentViewer().unhighlightAll();
			if(data instanceof HighlightDescriptor highlightDescriptor){
				List<Object> visuals = new ArrayList<>();
				Map<Object, javafx.scene.paint.Color> visualColorsMap = new HashMap<>();
				for(Object object : highlightDescriptor.getHighlightedObjects()){
					javafx.scene.paint.Color color = highlightDescriptor.getHighlightedColor(object);
					for(Object visual : mapObjectsToVisuals(object)){
						if(!visualColorsMap.containsKey(visual)){
							visuals.add(visual);
							visualColorsMap.put(visual, color);
						}
					}
				}
				editor.getContentViewer().addHighlight(visuals, visualColorsMap, highlightDescriptor.isNavigate(), highlightDescriptor.isZoom());
			}
			else if (data instanceof SurfaceRecord surfaceRecord) {
				// Surface records are navigated to by bounds, and any other payload is mapped to
				// visuals and navigated to.
				navigateContentViewerTo(surfaceRecord);
			} else {
				editor.getContentViewer().navigateTo(mapObjectsToVisuals(data), true, false);
			}
		});
		eventBroker.subscribe("SEND_FROM_3D", event -> {
			Object data = event.getProperty(IEventBroker.DATA);
			navigateContentViewerTo(data);
		});
		eventBroker.subscribe("NAVIGATE_TO", event -> {
			Object data = event.getProperty(IEventBroker.DATA);
			navigateContentViewerTo(data);
		});
		eventBroker.subscribe("PROPERTY_NAVIGATION_REQESTED", event -> {
			Object data = event.getProperty(IEventBroker.DATA);
			navigateContentViewerTo(data);
		});
		eventBroker.subscribe("ADJUST_WINDOW", event -> {
			editor.getContentViewer().adjustWindow();
		});

		// Editing is allowed only while the editor perspective is the active one, and the line
		// after this subscription applies the same rule at start-up.
		eventBroker.subscribe("PERSPECTIVE_CHANGED", event -> {
			editor.getContentViewer()
			.setEditingRestricted(!isEditorPerspective((MPerspective) event.getProperty(IEventBroker.DATA)));
		});

		editor.getContentViewer().setEditingRestricted(!isEditorPerspective());

		// Loading the current scenario here lets the part show a scenario that was loaded before
		// the part was created.
		onNewFileLoaded(editor);
		// Toolbar items are enabled only while the editor has a container; onNewFileLoaded repeats
		// this after each load.
		for (ToolItem toolItem : toolBar.getItems()) {
			toolItem.setEnabled(editor.getCurrentContainer() != null);
		}
	}

	/**
	 * Returning true makes every plain click publish the clicked object as the property selection.
	 */
	protected boolean isPropertySelectionChanged(MouseEvent mouseEvent, Object object) {
		return true;
	}

	/**
	 * Является активной перспектива редактора
	 */
	protected boolean isEditorPerspective(MPerspective perspective) {
		// Compares by identity with the perspective found under the editor perspective id.
		MPerspective editorPerspective = (MPerspective) modelService.find(appState.getPerspectiveEditorId(), application);
		if (perspective == editorPerspective) {
			return true;
		}
		return false;
	}

	/**
	 * Является активной перспектива редактора
	 */
	protected boolean isEditorPerspective() {
		// With exactly one matching perspective, that one is compared to the active perspective of
		// this part's window; with several, the last one found is used.
		List<MPerspective> editorPerspectives = modelService.findElements(application, appState.getPerspectiveEditorId(), MPerspective.class);
		if (editorPerspectives.size() == 1) {
			if (modelService
					.getActivePerspective(modelService.getTopLevelWindowFor(mPart)) == editorPerspectives
					.getFirst()) {
				return true;
			}
			return false;
		} else {
			if (modelService.getActivePerspective(
					modelService.getTopLevelWindowFor(mPart)) == editorPerspectives
					.getLast()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Both branches reset the status-bar coordinates to (0, 0). The part is hidden only for a
	 * non-null type that is not editor-visible, and a null type shows it.
	 */
	protected void updateVisibility(TreeElementType treeElementType) {
		if (treeElementType != null && !treeElementType.isEditorVisible()) {
			eventBroker.send("STATUS_BAR_TEXT_CHANGED", new Pair<Double, Double>(0., 0.));
			Utils.setMPartVisibility(application, modelService, partService, this.mPart.getElementId(), false);
			return;
		}
		eventBroker.send("STATUS_BAR_TEXT_CHANGED", new Pair<Double, Double>(0., 0.));
		Utils.setMPartVisibility(application, modelService, partService, this.mPart.getElementId(), true);
	}

	protected TreeElementType getTreeElementType(Object object) {
		return null;
	}

	/**
	 * Resets the bounds to the infinite defaults and unchecks the Z-range item; the toolbar must
	 * already be built, since showSubgraphByZToolItem is dereferenced.
	 */
	protected void clearFilter() {
		minGraphZ = Double.NEGATIVE_INFINITY;
		maxGraphZ = Double.POSITIVE_INFINITY;
		useGraphLimits = false;
		showSubgraphByZToolItem.setSelection(false);
		editor.updateVisibilityMultiFilter();
		onVisibilityFilterParametersChange();
	}

	/**
	 * Navigates only when a layer becomes visible, so hiding a layer does not move the view.
	 */
	protected void onLayoutLayerVisibleChanged(LayoutLayer layer) {
		if (editor == null || layer == null || !layer.isVisible()) {
			return;
		}

		// Deferred to the display thread, so editor and viewer are checked again when the runnable
		// actually runs.
		Display.getDefault().asyncExec(() -> {
			if (editor == null) {
				return;
			}

			InfiniteCanvasViewer viewer = editor.getContentViewer();
			if (viewer == null) {
				return;
			}

			List<Object> targets = Utils.mapSingleObjectToVisuals(layer);
			// Navigation is skipped when the layer maps to nothing or only to itself.
			if (!targets.isEmpty() && !(targets.size() == 1 && targets.get(0) == layer)) {
				viewer.navigateTo(targets, false, false);
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void onNewFileLoaded(GraphicalEditor<S> editor) {
		// The filter is reset before the new scenario is set, so the first visibility pass for it
		// uses no Z limits.
		clearFilter();
		S scenario = (S) appData.getScenario();
		scenarioObservable.setValue(scenario);

		// Old change managers are disposed before new ones are created, so listeners do not point
		// at the previous scenario's lists.
		if (layoutLayersChangeManager != null) {
			layoutLayersChangeManager.dispose();
			layoutLayersChangeManager = null;
		}
		if (object3dRecordsChangeManager != null) {
			object3dRecordsChangeManager.dispose();
			object3dRecordsChangeManager = null;
		}
		layoutLayersObservable = null;
		if (scenario != null) {
			// Looked up by name, so scenario types whose EClass has no layoutLayers feature skip
			// layer tracking but still get 3D-record tracking below.
			EStructuralFeature layoutLayersFeature = scenario.eClass().getEStructuralFeature("layoutLayers");
			if (layoutLayersFeature != null) {
				IObservableList<LayoutLayer> listObs = (IObservableList<LayoutLayer>) EMFProperties.list(layoutLayersFeature)
						.observeDetail(scenarioObservable);
				layoutLayersObservable = listObs;
				// Tracks each layer's visible, editable and text-label features, and the visible
				// flag of surface records inside layers. List changes and feature changes both
				// refresh the visibility filter and schedule a tile rebuild.
				layoutLayersChangeManager = new ListContentsChangeManager<>(layoutLayersObservable)
						.addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE)
						.addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE)
						.addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__TEXT_LABELS)
						.addStructuralFeature(DatamodelPackage.Literals.LAYOUT_LAYER__SURFACE_RECORDS, DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE)
						.addListContentsChangeListener(e -> {
							// Rasters of surfaces in removed layers are invalidated, so their
							// cached tiles are not used in the next rebuild.
							if (surfaceRasterService != null) {
								for (LayoutLayer removed : e.getRemovals()) {
									if (removed == null) {
										continue;
									}
									for (SurfaceRecord record : removed.getSurfaceRecords()) {
										surfaceRasterService.invalidate(record);
									}
								}
							}
							if (this.editor != null) {
								this.editor.updateVisibilityMultiFilter();
								scheduleRefreshSurfaceTileLayer();
							}
						})
						.addListContentStateChangeListener(e -> {
							if (this.editor != null) {
								this.editor.updateVisibilityMultiFilter();
								scheduleRefreshSurfaceTileLayer();
								// Only the visible feature triggers navigation, and
								// onLayoutLayerVisibleChanged itself ignores layers that became
								// hidden.
								if (DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE.equals(e.getReference())) {
									Object value = e.getObservable() != null ? e.getObservable().getValue() : null;
									if (value instanceof LayoutLayer layer) {
										onLayoutLayerVisibleChanged(layer);
									}
								}
							}
						})
						.addChildListContentsChangeListeners(e -> {
							if (this.editor != null) {
								scheduleRefreshSurfaceTileLayer();
							}
						})
						.initialize();
			}

			IObservableList<EObject> object3dRecordsObservable = (IObservableList<EObject>) EMFProperties
					.list(DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS)
					.observeDetail(scenarioObservable);
			// For each 3D record, a change of file path re-rasterises that surface behind a
			// progress dialog. Changes of colour, transparency, visibility or layer only
			// invalidate its raster and schedule a rebuild. Records that are not a SurfaceRecord
			// are ignored.
			object3dRecordsChangeManager = new ListContentsChangeManager<>(object3dRecordsObservable)
					.addStructuralFeature(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH)
					.addStructuralFeature(DatamodelPackage.Literals.OBJECT3_DRECORD__COLOR)
					.addStructuralFeature(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY)
					.addStructuralFeature(DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE)
					.addStructuralFeature(DatamodelPackage.Literals.SURFACE_RECORD__LAYOUT_LAYER)
					.addListContentStateChangeListener(e -> {
						if (this.editor == null || e.getObservable() == null) {
							return;
						}
						Object value = e.getObservable().getValue();
						if (value instanceof SurfaceRecord record) {
							surfaceRasterService.invalidate(record);
							if (DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH.equals(e.getReference())) {
								refreshSurfaceFileWithProgress(record);
							} else {
								scheduleRefreshSurfaceTileLayer();
							}
						}
					})
					.addListContentsChangeListener(e -> {
						if (this.editor != null) {
							scheduleRefreshSurfaceTileLayer();
						}
					})
					.initialize();
		}

		// The scenario's stored base-map position and zoom are passed along, and a null scenario
		// empties the editor.
		if (scenario != null) {
			editor.setContainer(scenario, scenario.getBaseMapLocationX(), scenario.getBaseMapLocationY(), scenario.getBaseMapZoom());
		} else {
			editor.setContainer(scenario);
		}

		for (ToolItem toolItem : toolBar.getItems()) {
			toolItem.setEnabled(editor.getCurrentContainer() != null);
		}

		// All cached rasters are dropped, and the tile layer is refreshed right away rather than
		// scheduled.
		if (surfaceRasterService != null) {
			surfaceRasterService.invalidateAll();
		}
		refreshSurfaceTileLayer();
	}

	/**
	 * Used by the change listeners and goes through the coordinator's schedule call, whereas
	 * loading uses refresh; both do nothing without an editor or raster service.
	 */
	protected void scheduleRefreshSurfaceTileLayer() {
		if (editor == null || surfaceRasterService == null) {
			return;
		}
		getSurfaceTileRefreshCoordinator().schedule(scenarioObservable.getValue(), this::rebuildSurfaceTileLayerFromCache);
	}

	protected void refreshSurfaceTileLayer() {
		if (editor == null || surfaceRasterService == null) {
			return;
		}
		getSurfaceTileRefreshCoordinator().refresh(scenarioObservable.getValue(), this::rebuildSurfaceTileLayerFromCache);
	}

	/**
	 * A null or blank path only rebuilds the tile layer from the cache and fits the window,
	 * without rasterising anything.
	 */
	private void refreshSurfaceFileWithProgress(SurfaceRecord record) {
		if (editor == null || surfaceRasterService == null || record == null) {
			return;
		}
		String path = record.getFilePath();
		if (path == null || path.isBlank()) {
			rebuildSurfaceTileLayerFromCache();
			if (editor.getContentViewer() != null) {
				editor.getContentViewer().adjustWindow();
			}
			return;
		}

		// Rasterising runs inside the progress task. A cancelled run skips the rebuild, and the
		// rebuild and window fit happen on the display thread via syncExec.
		DialogUtils.showProgressDialog((IProgressMonitor monitor) -> {
			surfaceRasterService.rasterizeRecord(record, monitor, MineTwinMessages.messages().SURFACE_LOADING);
			if (monitor.isCanceled()) {
				return;
			}
			Display.getDefault().syncExec(() -> {
				rebuildSurfaceTileLayerFromCache();
				if (editor != null && editor.getContentViewer() != null) {
					editor.getContentViewer().adjustWindow();
				}
			});
		});
	}

	/**
	 * Returns null when no raster service is injected; its callers check the service first, so
	 * they do not receive null.
	 */
	private SurfaceTileRefreshCoordinator getSurfaceTileRefreshCoordinator() {
		if (surfaceTileRefreshCoordinator == null && surfaceRasterService != null) {
			surfaceTileRefreshCoordinator = new SurfaceTileRefreshCoordinator(surfaceRasterService);
		}
		return surfaceTileRefreshCoordinator;
	}

	/**
	 * Builds a new tile-layer shape from cached rasters and replaces the viewer's shape with it;
	 * with no scenario the shape is cleared.
	 */
	private void rebuildSurfaceTileLayerFromCache() {
		if (editor == null || surfaceRasterService == null) {
			return;
		}
		S scenario = scenarioObservable.getValue();
		if (scenario == null) {
			editor.getContentViewer().setTileLayerShape(null);
			return;
		}
		// Display.getCurrent is null off the display thread, and then the default display is used.
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		SurfaceTileLayerBuilder builder = new SurfaceTileLayerBuilder(surfaceRasterService);
		GroupShape tileLayer = builder.buildEditorTileLayerFromCache(scenario, display);
		editor.getContentViewer().setTileLayerShape(tileLayer);
		editor.getContentViewer().setTileLayerVisible(true);
	}

	/**
	 * Bounds are tried in order: visible tile bounds from the raster service, then surface
	 * geometry bounds, then model bounds. The result is null when the record or provider is
	 * missing or none of the three is available.
	 */
	protected double[] resolveSurfaceNavigateBounds(SurfaceRecord record) {
		if (record == null || geoDataProvider == null) {
			return null;
		}
		if (surfaceRasterService != null) {
			double[] tileBounds = surfaceRasterService.getVisibleTileModelBounds(record);
			if (tileBounds != null) {
				return tileBounds;
			}
		}
		double[] geometryBounds = geoDataProvider.getSurfaceGeometryBounds(record);
		if (geometryBounds != null) {
			return geometryBounds;
		}
		return geoDataProvider.getSurfaceModelBounds(record);
	}

	/**
	 * Surface records are navigated to by computed bounds on the canvas with an empty target list.
	 * Everything else is mapped to visuals and skipped when nothing maps.
	 */
	protected void navigateContentViewerTo(Object data) {
		if (editor == null || data == null) {
			return;
		}
		if (data instanceof SurfaceRecord record) {
			if (geoDataProvider == null) {
				return;
			}
			double[] modelBounds = resolveSurfaceNavigateBounds(record);
			if (modelBounds == null) {
				return;
			}
			editor.getContentViewer().getCanvas().navigateTo(editor.getContentViewer(), List.of(), modelBounds, shouldZoomOnNavigateTo(data));
			return;
		}
		List<Object> targets = mapObjectsToVisuals(data);
		if (targets.isEmpty()) {
			return;
		}
		editor.getContentViewer().navigateTo(targets, false, shouldZoomOnNavigateTo(data));
	}

	/**
	 * Polylines are navigated to without zooming, while all other objects zoom.
	 */
	protected boolean shouldZoomOnNavigateTo(Object data) {
		return !(data instanceof LayoutPolyline);
	}

	/**
	 * A collection payload is flattened into the visuals of each element; any other value is
	 * mapped as a single object.
	 */
	protected <T> List<Object> mapObjectsToVisuals(Object object) {
		if (object instanceof Collection<?>)
			return ((Collection<?>) object).stream()
					.flatMap(o -> mapSingleObjectToVisuals(o).stream())
					.collect(Collectors.toList());

		return mapSingleObjectToVisuals(object);
	}

	protected <T> List<Object> mapSingleObjectToVisuals(T object) {
		return Utils.mapSingleObjectToVisuals(object);
	}

	/**
	 * Colour cycle for every fragment after the largest one; fragment i uses entry (i - 1) mod 10.
	 */
	public static Color[] defaultSubgraphColors = new Color[] {
			new Color(0xFF, 0, 0), new Color(0xCC, 0xCC, 0x33),
			new Color(0, 0xFF, 0xFF), new Color(0x99, 0x33, 0xCC),
			new Color(0x33, 0x99, 0xCC), new Color(0xCC, 0x33, 0x99),
			new Color(0xFF, 0x99, 0xFF), new Color(0xCC, 0x66, 0x66),
			new Color(0x66, 0x00, 0x00), new Color(0xFF, 0x33, 0x33)
	};

	/**
	 * Splits the scenario graph into fragments and sorts them largest first by the size of each
	 * fragment's first component. The largest is painted semi-transparent green and the rest take
	 * colours from defaultSubgraphColors, then one HIGHLIGHT message is sent. With no fragments
	 * nothing is sent.
	 */
	public static void highlightSubgraphs(MessageManager messageManager, Scenario scenario, boolean navigateTo) {
		ScenarioGraph graphManager = new ScenarioGraph(scenario);
		List<GraphFragment> graphFragments = graphManager.getFragments();
		// The negated comparison gives descending order.
		graphFragments.sort((c1, c2) -> -Double.compare(c1.getFragment().first.size(), c2.getFragment().first.size()));

		if (graphFragments.size() > 0) {
			HighlightDescriptor highlightDescriptor = new HighlightDescriptor();
			highlightDescriptor.setNavigate(navigateTo);
			GraphFragment mainFragement = graphFragments.get(0);
			highlightDescriptor.addHighlightedPath(mainFragement.getFragment(), new javafx.scene.paint.Color(0, 0.7, 0, 0.5));

			// Example: with 12 fragments, fragment 1 gets entry 0, and fragment 11 wraps back to
			// entry 0 because (11 - 1) mod 10 is 0.
			for (int i = 1; i < graphFragments.size(); ++i) {
				highlightDescriptor.addHighlightedPath(graphFragments.get(i).getFragment(),
						toFxColor(defaultSubgraphColors[(i - 1) % defaultSubgraphColors.length]));
			}
			messageManager.send("HIGHLIGHT", highlightDescriptor);
		}
	}

	/**
	 * Scales each 0-255 AWT channel, alpha included, to the 0-1 range JavaFX uses; for example
	 * 0xCC (204) becomes 0.8.
	 */
	public static javafx.scene.paint.Color toFxColor(Color color) {
		return new javafx.scene.paint.Color(
				((double) color.getRed()) / 255.,
				((double) color.getGreen()) / 255.,
				((double) color.getBlue()) / 255.,
				((double) color.getAlpha()) / 255.);
	}
}
