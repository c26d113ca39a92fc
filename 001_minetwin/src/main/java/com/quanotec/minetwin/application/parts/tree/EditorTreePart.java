/*
 * Shows a loaded scenario as a tree of typed nodes and keeps that tree, its labels and its
 * selection in step with the model and with the rest of the workbench. onNewFileLoaded wraps the
 * scenario from appData in one root node; the content provider then builds child lists on demand,
 * with subclasses supplying every level except the cached layout-layer list. Labels come from a
 * per-type names map, which mostly adds counts. Selection travels both ways over the
 * PROPERTY_SELECTION_CHANGED topic, and the internalSelection flag stops a received selection from
 * being sent out again. Refreshes come from EMF detail observables, a content adapter on the
 * scenario and broker events, and are held back while redraws are restricted.
 */
package com.quanotec.minetwin.application.parts.tree;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.dialogs.ImportExcelDialog;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.CurrentLayoutLayerService;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.awt.MouseInfo;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.service.event.EventHandler;

/**
 * Subclasses shape the tree only through initializeTreeElementChilds. Naming, selection sync,
 * refresh and context menus are shared here, and the protected init hooks can be overridden to add
 * names or watched scenario features.
 */
public abstract class EditorTreePart {

	@Inject
	protected IAppData appData;

	@Inject
	protected AppState appState;

	@Inject
	protected IEventBroker eventBroker;

	@Inject
	protected IDataSource dataSource;

	/**
	 * Source of the pre-state-change callbacks that switch redrawRestricted. The listener is added
	 * in createContents and removed when the viewer is disposed.
	 */
	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;

	@Inject
	protected EHandlerService handlerService;
	
	@Inject
	protected ECommandService commandService;
	
	/**
	 * A new validation manager is created for each validateScenario call rather than kept between
	 * calls.
	 */
	@Inject
	protected IValidationManagerCreator<?> validationManagerCreator;

	@Inject
	protected EModelService modelService;

	@Inject
	protected MApplication application;

	@Inject
	protected EPartService partService;

	@Inject
	protected IEditorPartsManager editorPartsManager;

	@Inject
	protected MessageManager messageManager;

	/**
	 * Master value for every detail observable built in createContents and onNewFileLoaded.
	 * Setting a new scenario moves all of those listeners onto that scenario's lists and values at
	 * once.
	 */
	protected IObservableValue<Scenario> currentScenarioObservable = new WritableValue<>();
	/**
	 * The viewer's input, holding at most the one SCENARIO root node. onNewFileLoaded replaces it
	 * with a new list on every load instead of clearing it.
	 */
	protected IObservableList<TreeElement> rootTreeElementsObservable = new WritableList<>();

	/**
	 * Detail observable of the current scenario's layoutLayers list. A listener on it rebuilds the
	 * cached children of the layout group node. It is disposed and recreated on each load.
	 */
	private org.eclipse.core.databinding.observable.list.IObservableList<LayoutLayer> layoutLayersObservable;
	/**
	 * Child list of the GROUP_LAYOUT node. The content provider creates it on first request and
	 * returns the same instance afterwards, so the viewer keeps following one list rather than a
	 * snapshot. It is reset to null on each load.
	 */
	private IObservableList<TreeElement> layoutLayersTreeChildrenObservable;
	/**
	 * True from the moment a deferred refresh is queued until it runs, so a burst of requests in
	 * one UI turn produces a single refresh.
	 */
	private boolean deferredLayoutLayersTreeRefreshPending;

	/**
	 * Does nothing before the viewer exists or after its tree is disposed. The queued runnable
	 * checks disposal again, because the tree can be closed between scheduling and execution.
	 */
	private void scheduleDeferredLayoutLayersTreeRefresh() {
		if (treeViewer == null) {
			return;
		}
		if (treeViewer.getTree().isDisposed()) {
			return;
		}
		if (deferredLayoutLayersTreeRefreshPending) {
			return;
		}
		deferredLayoutLayersTreeRefreshPending = true;
		// Coalesces repeated requests into one asynchronous refresh on the UI thread
		treeViewer.getTree().getDisplay().asyncExec(() -> {
			deferredLayoutLayersTreeRefreshPending = false;
			if (treeViewer != null && !treeViewer.getTree().isDisposed()) {
				treeViewer.refresh();
			}
		});
	}

	/**
	 * Maps each tree element to the observable list of its children. The viewer asks for this when
	 * a node is expanded and when it builds the tree.
	 */
	protected ObservableListTreeContentProvider<TreeElement> contentProvider = new ObservableListTreeContentProvider<>(
			new IObservableFactory<Object, IObservableList<TreeElement>>() {
				@Override
				public IObservableList<TreeElement> createObservable(Object target) {
					// The input itself, the root list, is returned unchanged, so the top level is
					// exactly rootTreeElementsObservable.
					if (target instanceof IObservableList) {
						return (IObservableList<TreeElement>) target;
					}
					if (target instanceof TreeElement) {
						TreeElement te = (TreeElement) target;
						// The layout group gets the one cached list, filled once from the
						// scenario's layers. Afterwards it is refilled by a listener on
						// layoutLayersObservable, so adding or removing a layer updates the group
						// without a new list.
						if (TreeElementType.GROUP_LAYOUT.equals(te.getTreeElementType())) {
							if (layoutLayersTreeChildrenObservable == null) {
								layoutLayersTreeChildrenObservable = new WritableList<TreeElement>(new ArrayList<>(), TreeElement.class);
								rebuildLayoutLayersChildren(te.getScenario());
								if (layoutLayersObservable != null) {
									layoutLayersObservable.addListChangeListener(e -> rebuildLayoutLayersChildren(te.getScenario()));
								}
							}
							return layoutLayersTreeChildrenObservable;
						}
						// For every other node the subclass fills a new list on each call. That
						// list is a snapshot, so later model changes reach those nodes only
						// through a viewer refresh.
						List<TreeElement> childs = new ArrayList<TreeElement>();
						initializeTreeElementChilds(te, childs);
						return new WritableList<TreeElement>(childs, TreeElement.class);
					}
					// Objects that are neither the root list nor a tree element have no children.
					return null;
				}
			}, new TreeStructureAdvisor<Object>() {
				@Override
				public Object getParent(Object element) {
					return super.getParent(element);
				}

				@Override
				public Boolean hasChildren(Object element) {
					if (element instanceof TreeElement) {
						TreeElement te = (TreeElement) element;
						// For the layout group, the expander is decided from the scenario's layers
						// directly, without building the cached list. A group with no layers, or
						// with no scenario, therefore shows no expander.
						if (TreeElementType.GROUP_LAYOUT.equals(te.getTreeElementType())) {
							Scenario scenario = te.getScenario();
							if (scenario != null && !scenario.getLayoutLayers().isEmpty()) {
								return true;
							}
							return false;
						}
						// For other nodes the children are built only to test whether any exist,
						// so initializeTreeElementChilds may run several times for the same node.
						List<TreeElement> childs = new ArrayList<TreeElement>();
						initializeTreeElementChilds(te, childs);
						return !childs.isEmpty();
					}
					return super.hasChildren(element);
				}
			});

	protected TreeViewer treeViewer;
	protected ToolBar toolbar;
	/**
	 * Scenario list features whose changes trigger a refresh; filled by
	 * initializeDependentScenarioListFields before the listeners are attached.
	 */
	protected List<EStructuralFeature> dependentScenarioListFields = new ArrayList<>();
	/**
	 * Scenario value features whose changes trigger a refresh; filled by
	 * initializeDependentScenarioValueFields.
	 */
	protected List<EStructuralFeature> dependentScenarioValueFields = new ArrayList<>();
	/**
	 * Per-type label builders filled by initializeTreeElementNamesMap. getName consults them after
	 * a suitable payload identifier and before the type's plain name.
	 */
	protected Map<TreeElementType, Function<TreeElement, String>> treeElementTypesToNamesMap = new HashMap<>();

	protected MPerspective currentPerspective;
	/**
	 * Set when refresh is requested while redraws are restricted, and cleared when that deferred
	 * refresh is finally run.
	 */
	protected boolean redrawRequired = false;
	protected boolean redrawRestricted = false;

	/**
	 * Acts only when the restriction state actually changes. If it is lifted while a refresh is
	 * pending, the flag is cleared and one refresh runs. For example, three refresh calls made
	 * while restricted produce a single refresh when the restriction ends.
	 */
	protected Consumer<Boolean> redrawRestrictedListener = redrawRestricted -> {
		if (this.redrawRestricted != redrawRestricted) {
			this.redrawRestricted = redrawRestricted;
			if (!redrawRestricted && redrawRequired) {
				this.redrawRequired = false;
				refresh();
			}
		}
	};

	/**
	 * Repaints labels so the bold marking follows the current layer when it changes.
	 */
	private final IValueChangeListener<LayoutLayer> currentLayerListener = event -> treeViewer.refresh();

	/**
	 * Reads children from the content provider, so searches see only the observable structure the
	 * provider builds. For the root list this yields the SCENARIO node.
	 */
	public final Object[] getChildrenElements(Object parentElement) {
		return ((ObservableListTreeContentProvider) contentProvider).getElements(parentElement);
	}

	/**
	 * Depth-first search from parentElement. It stops at the first child that is the object or has
	 * it as a direct child, and returns false if nothing in the subtree matches. Every visited
	 * node has its children built by the provider along the way.
	 */
	public final boolean expandTo(Object parentElement, Object searchedObject) {
		for (Object child : getChildrenElements(parentElement)) {
			List<Object> childrens = Arrays.asList(getChildrenElements(child));
			if (child.equals(searchedObject) || childrens.contains(searchedObject)) {
				// Level 0 expands only the ancestors of the object, revealing it without opening
				// it.
				treeViewer.expandToLevel(searchedObject, 0);
				return true;
			}
			if (expandTo(child, searchedObject)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes nothing when the object is not found in the tree. Otherwise focus is set before
	 * selecting, and the reveal flag scrolls the node into view.
	 */
	public final void setSelection(Scenario scenario, Object object) {
		if (expandTo(rootTreeElementsObservable, object)) {
			treeViewer.getControl().setFocus();
			treeViewer.setSelection(new StructuredSelection(object), true);
			treeViewer.refresh();
		}
	}

	/**
	 * Single entry point used by every model watcher. While redraws are restricted it only records
	 * that a refresh is owed, and redrawRestrictedListener performs it later.
	 */
	public final void refresh() {
		if (redrawRestricted) {
			redrawRequired = true;
		} else {
			if (treeViewer != null) {
				if (!treeViewer.getTree().isDisposed()) {
					treeViewer.refresh();
				}
			}
		}
	}

	/**
	 * The perspective is stored before ToolBarComposite is built, because createContents reads it
	 * when it hands it to appState.
	 */
	@PostConstruct
	public void postConstruct(Composite parent, EModelService modelService, MWindow window,
			MPerspective currentPerspective) {
		this.currentPerspective = currentPerspective;
		new ToolBarComposite(parent, this::createToolbar, this::createContents);
	}

	/**
	 * The current layer service is application-wide, so it outlives this part (a perspective
	 * reset closes it): the listener added in createContents is removed here.
	 */
	@PreDestroy
	protected void preDestroy() {
		CurrentLayoutLayerService.getCurrentLayerObservable().removeValueChangeListener(currentLayerListener);
		// Releases every handler registered through subscribeEvent, then empties the list.
		eventHandlers.forEach(eventBroker::unsubscribe);
		eventHandlers.clear();
		// Detaches the content adapter from whichever scenario last received it.
		if (layoutLayerCountersObservedScenario != null) {
			layoutLayerCountersObservedScenario.eAdapters().remove(layoutLayerCountersAdapter);
			layoutLayerCountersObservedScenario = null;
		}
	}

	/**
	 * Handlers subscribed by this part, kept so that preDestroy can unsubscribe each one.
	 */
	private final List<EventHandler> eventHandlers = new ArrayList<>();

	/**
	 * Handlers are released in preDestroy only when they are subscribed through this helper; a
	 * direct eventBroker.subscribe call would not be tracked here.
	 */
	private void subscribeEvent(String topic, EventHandler handler) {
		eventHandlers.add(handler);
		eventBroker.subscribe(topic, handler);
	}
	
	/**
	 * As an EContentAdapter on the scenario, it receives notifications from every object contained
	 * beneath it, including layers and their contents. This is how layout counts stay current.
	 */
	private final EContentAdapter layoutLayerCountersAdapter = new EContentAdapter() {
		@Override
		public void notifyChanged(Notification notification) {
			// The base call must run first. It attaches this adapter to newly contained objects
			// and detaches it from removed ones, and without it changes inside new layers would
			// never arrive.
			super.notifyChanged(notification);
			Object feature = notification.getFeature();
			// A rename of any contained identified object goes through the coalesced deferred
			// refresh, so many renames in one UI turn cost one refresh.
			if (feature == DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) {
				scheduleDeferredLayoutLayersTreeRefresh();
			} else if (feature == DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES
					|| feature == DatamodelPackage.Literals.LAYOUT_LAYER__TEXT_LABELS
					|| feature == DatamodelPackage.Literals.LAYOUT_LAYER__SURFACE_RECORDS
					|| feature == DatamodelPackage.Literals.LAYOUT_POLYLINE__LAYOUT_LAYER
					|| feature == DatamodelPackage.Literals.TEXT_LABEL__LAYOUT_LAYER
					|| feature == DatamodelPackage.Literals.SURFACE_RECORD__LAYOUT_LAYER) {
				refresh();
			}
		}
	};
	
	/**
	 * Two buttons, expand all and collapse all, bound to expandAll and collapseAll.
	 */
	public void createToolbar(Composite parent) {
		toolbar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolbarUtils.addCommandItem(toolbar, PlatformImages.getImage("/icons/expandTree.png", this),
				MineTwinMessages.messages().EXPAND_ALL, MineTwinMessages.messages().EXPAND_ALL, this::expandAll);
		ToolbarUtils.addCommandItem(toolbar, PlatformImages.getImage("/icons/collapseTree.png", this),
				MineTwinMessages.messages().COLLAPSE_ALL, MineTwinMessages.messages().COLLAPSE_ALL, this::collapseAll);
	}

	/**
	 * Does nothing without a scenario. Otherwise the problems part is shown first, and then the
	 * scenario is validated with the broker passed to the validator.
	 */
	public void validateScenario() {
		if (currentScenarioObservable.getValue() == null)
			return;
		Utils.showPart(application, modelService, partService, editorPartsManager.getProblemsPartClass());
		validationManagerCreator.create().validate(eventBroker, currentScenarioObservable.getValue());
	}

	/**
	 * Builds the viewer and wires all listeners. The hooks run before the viewer is created
	 * because the label provider reads the names map and the dependent feature lists are turned
	 * into listeners at the end of this method.
	 */
	public void createContents(Composite parent) {
		parent.setLayout(new FillLayout(SWT.HORIZONTAL));
		redrawRestrictionManager.addPreStateChangeListener(redrawRestrictedListener);

		appState.setCurrentPerspective(currentPerspective);
		initializeTreeElementNamesMap(treeElementTypesToNamesMap);
		initializeDependentScenarioValueFields(dependentScenarioValueFields);
		initializeDependentScenarioListFields(dependentScenarioListFields);

		// SWT.MULTI allows several nodes to be selected, yet every selection handler here reads
		// only the first element.
		treeViewer = new TreeViewer(parent, SWT.BORDER | SWT.MULTI) {
			@Override
			protected void handleDispose(DisposeEvent event) {
				// After the base disposal, the redraw listener is removed and the content provider
				// disposed. Any exception from this cleanup is discarded.
				super.handleDispose(event);
				try {
					redrawRestrictionManager.removePreStateChangeListener(redrawRestrictedListener);
					contentProvider.dispose();
				} catch (Exception e) {
				}
			}

			@Override
			protected void fireSelectionChanged(SelectionChangedEvent event) {
				// Ordinary selection listeners run first. Broadcasts happen only while
				// internalSelection is true; selections made in reaction to an incoming
				// PROPERTY_SELECTION_CHANGED pass false, so they are not echoed back.
				super.fireSelectionChanged(event);
				if (internalSelection) {
					Object object = ((IStructuredSelection) event.getSelection()).getFirstElement();
					if (object instanceof TreeElement) {
						TreeElement treeElement = (TreeElement) object;
						TreeElementType treeElementType = treeElement.getTreeElementType();
						Object payload = treeElement.getPayload();
						
						// The scenario node publishes the Scenario object itself as the property
						// selection.
						if (TreeElementType.SCENARIO.equals(treeElementType)) {
							eventBroker.send("PROPERTY_SELECTION_CHANGED", treeElement.getScenario());
						} else {
							// The layout group returns early after its two broadcasts, so the
							// trailing visibility broadcast below is not sent a second time.
							if (TreeElementType.GROUP_LAYOUT.equals(treeElementType)) {
								eventBroker.send("PROPERTY_SELECTION_CHANGED", treeElementType);
								eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.GROUP_LAYOUT);
								return;
							}
							// Per-layer group nodes send the visibility group first, then their
							// type. They then send their payload, which
							// selectTreeElementByTypeAndPayload treats as the owning layer, as the
							// selected object.
							if (TreeElementType.LAYOUT_POLYLINES.equals(treeElementType)
									|| TreeElementType.LAYOUT_TEXT_LABELS.equals(treeElementType)
									|| TreeElementType.SURFACE_RECORDS.equals(treeElementType)) {
								eventBroker.send("CHANGE_VISIBILITY_GROUP", treeElementType);
								eventBroker.send("PROPERTY_SELECTION_CHANGED", treeElementType);
								if (payload != null) {
									eventBroker.send("CHANGE_SELECTED_OBJECT", payload);
								}
								return;
							}
							// A layer node publishes the layer and then reselects its node with
							// internalSelection false, so that reselection broadcasts nothing
							// more.
							if (TreeElementType.LAYOUT_LAYER.equals(treeElementType) && payload instanceof LayoutLayer) {
								LayoutLayer layer = (LayoutLayer) payload;
								eventBroker.send("PROPERTY_SELECTION_CHANGED", layer);
								eventBroker.send("CHANGE_VISIBILITY_GROUP", treeElementType);
								selectTreeElementByTypeAndPayload(TreeElementType.LAYOUT_LAYER, layer, false);
								return;
							}
							// Other nodes publish their payload if they have one. Payload-less
							// nodes publish their type only when isPropertyExists is false.
							if (payload != null) {
								eventBroker.send("PROPERTY_SELECTION_CHANGED", payload);
							} else {
								if (!treeElementType.isPropertyExists()) {
									eventBroker.send("PROPERTY_SELECTION_CHANGED", treeElementType);
								}
							}
						}
						// Scenario nodes and the remaining ordinary nodes end here by announcing
						// their type as the visibility group.
						if (!(TreeElementType.LAYOUT_POLYLINES.equals(treeElementType)
								|| TreeElementType.LAYOUT_TEXT_LABELS.equals(treeElementType)
								|| TreeElementType.SURFACE_RECORDS.equals(treeElementType)))
							eventBroker.send("CHANGE_VISIBILITY_GROUP", treeElementType);
					}
					
				}
			}
		};
		
		treeViewer.addDoubleClickListener(event -> {
			Object object = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (object instanceof TreeElement) {
				TreeElement treeElement = (TreeElement) object;
				// Double-clicking the map group sends ADJUST_WINDOW with no data. Double-clicking
				// a layer node makes that layer current, and other nodes are ignored.
				if (TreeElementType.GROUP_MAP.equals(treeElement.getTreeElementType())) {
					eventBroker.send("ADJUST_WINDOW", null);
				} else {
					Object payload;
					if (TreeElementType.LAYOUT_LAYER.equals(treeElement.getTreeElementType())
							&& (payload = treeElement.getPayload()) instanceof LayoutLayer) {
						LayoutLayer layer = (LayoutLayer) payload;
						setCurrentLayoutLayer(layer);
					}
				}
			}
		});
		// Repaints when any sender announces a new current layer, including setCurrentLayoutLayer
		// below.
		subscribeEvent("CURRENT_LAYOUT_LAYER_CHANGED", event -> treeViewer.refresh());

		// Also listens to the service's observable directly, so a current-layer change made
		// without the event still repaints. The listener is removed in preDestroy.
		CurrentLayoutLayerService.getCurrentLayerObservable()
				.addValueChangeListener(currentLayerListener);


		treeViewer.setLabelProvider(new EditorTreeLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				Object element = cell.getElement();
				String name = getName(element);
				cell.setText(name);
				// The whole name is bold for the current layer's node. An empty name is skipped
				// because a zero-length range has nothing to style.
				if (isCurrentLayoutLayerTreeElement(element) && !name.isEmpty()) {
					cell.setStyleRanges(new StyleRange[] { new StyleRange(0, name.length(), null, null, SWT.BOLD) });
				} else {
					// Styles are cleared explicitly because cells are reused for other elements;
					// otherwise the bold would remain on a node that is no longer current.
					cell.setStyleRanges(null);
				}
				cell.setImage(getIcon(element));
			}

			// True only for a LAYOUT_LAYER node whose payload is a layer the service reports as
			// current.
			private boolean isCurrentLayoutLayerTreeElement(Object element) {
				if (element instanceof TreeElement) {
					TreeElement treeElement = (TreeElement) element;
					Object payload;
					return TreeElementType.LAYOUT_LAYER.equals(treeElement.getTreeElementType())
									&& (payload = treeElement.getPayload()) instanceof LayoutLayer
									&& CurrentLayoutLayerService.isCurrentLayer((LayoutLayer) payload);
				}
				return false;
			}
			
			@Override
			public Image getIcon(Object object) {
				if (object instanceof TreeElement) {
					TreeElementType treeElementType = ((TreeElement) object).getTreeElementType();
					return PlatformImages.getImage(treeElementType.getIconPath(), this);
				}
				return PlatformImages.getImage("", this);
			}

			@Override
			public String getName(Object object) {
				if (object instanceof TreeElement) {
					TreeElement treeElement = (TreeElement) object;
					Object payload;
					if ((payload = treeElement.getPayload()) instanceof IdentifiedObject) {
						IdentifiedObject identifiedObject = (IdentifiedObject) payload;
						if (treeElement.getTreeElementType() != null && treeElement.getTreeElementType().isObjectSuitable(identifiedObject)) {
							// A null identifier is shown as the NAME_NOT_SET text rather than as
							// null.
							return identifiedObject.getIdentifier() == null ? 
									MineTwinMessages.messages().NAME_NOT_SET : 
										identifiedObject.getIdentifier();
						}
					}
					TreeElementType treeElementType = treeElement.getTreeElementType();
					if (treeElementTypesToNamesMap.containsKey(treeElementType)) {
						return treeElementTypesToNamesMap.get(treeElementType).apply(treeElement);
					} else {
						return treeElementType.getName();
					}
				}
				// Bare identified objects, which are not wrapped in a tree element, are named by
				// identifier in the same way.
				if (object instanceof IdentifiedObject) {
					IdentifiedObject identifiedObject = (IdentifiedObject) object;
					return identifiedObject.getIdentifier() == null ? 
							MineTwinMessages.messages().NAME_NOT_SET : 
								identifiedObject.getIdentifier();
				}
				// String.valueOf keeps a null element from throwing and shows it as "null".
				return String.valueOf(object);
			}
		});
		
		// ALL_LEVELS expands the tree fully on setInput, but onNewFileLoaded collapses it back to
		// two levels right after.
		treeViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setInput(rootTreeElementsObservable);
		// Installs an empty context menu on the tree; the real menus are built on each right-click
		// by the mouse listener below.
		treeViewer.getTree().setMenu(new MenuManager().createContextMenu(treeViewer.getTree()));
		// Every newly loaded scenario rebuilds the root, the observables and the adapter through
		// onNewFileLoaded.
		subscribeEvent("NEW_SCENARIO_LOADED", event -> onNewFileLoaded());
		treeViewer.getTree().addListener(SWT.MouseDown, e -> {
			// Button 3 is the right button. A menu opens only when the press lands on an item.
			if (e.button == 3) {
				TreeItem item = treeViewer.getTree().getItem(new Point(e.x, e.y));
				if (item != null) {
					// A new Menu is built for each click, with items chosen by the clicked node.
					// Disposal is queued with asyncExec from the Hide handler because SWT delivers
					// Hide before the chosen item's Selection, so immediate disposal would drop
					// the command.
					Menu menu = new Menu(parent);
					menu.addListener(SWT.Hide, h -> menu.getDisplay().asyncExec(menu::dispose));
					createMenuItems(menu, (TreeElement) item.getData(), appState.getClassLoader());
					// Uses the pointer's screen position from AWT, since Menu.setLocation takes
					// display coordinates.
					java.awt.Point position = MouseInfo.getPointerInfo().getLocation();
					menu.setLocation(position.x, position.y);
					menu.setVisible(true);
				}
			}
		});

		// Fills the tree from the current app data once the viewer, its provider and its input all
		// exist.
		onNewFileLoaded();

		// Each watched list feature becomes a detail observable on currentScenarioObservable, so
		// it keeps following whatever scenario is current. Any change triggers refresh, which
		// keeps the count labels right.
		dependentScenarioListFields.stream()
		.forEach(feature -> EMFProperties.list(feature)
				.observeDetail(currentScenarioObservable)
				.addListChangeListener(event -> refresh()));
		// Value features such as the scenario dates and identifier refresh the labels that display
		// them.
		dependentScenarioValueFields.stream()
		.forEach(feature -> EMFProperties.value(feature)
				.observeDetail(currentScenarioObservable)
				.addValueChangeListener(event -> refresh()));

		// Receives PROPERTY_SELECTION_CHANGED from other parts and from this part's own
		// broadcasts. The echoes change nothing, because their node is already the first selected
		// element.
		subscribeEvent("PROPERTY_SELECTION_CHANGED", e -> {
			// IEventBroker.send stores the sent object under this property key.
			Object eventData = e.getProperty("org.eclipse.e4.data");
			if (eventData instanceof TreeElementType) {
				TreeElementType type = (TreeElementType) eventData;
				// Per-layer group types are skipped because the type alone cannot say which
				// layer's node is meant.
				if (TreeElementType.LAYOUT_POLYLINES.equals(type)
						|| TreeElementType.LAYOUT_TEXT_LABELS.equals(type)
						|| TreeElementType.SURFACE_RECORDS.equals(type)) {
					return;
				}
				selectTreeElementType(type, false);
				return;
			}
			if (eventData == null) {
				return;
			}
			selectTreeElementByPayload(eventData, false);
		});

	}

	/**
	 * True except during a selection made in reaction to another part's event; the select methods
	 * set it for one setSelection call and then restore it.
	 */
	protected boolean internalSelection = true;

	/**
	 * Selects the first known node of the type unless it is already the first selected element.
	 * Known elements are only those the provider has built, so a node in a never-opened branch
	 * cannot be found. There is no reveal here.
	 */
	protected void selectTreeElementType(TreeElementType treeElementType, boolean internalSelection) {
		if (treeElementType == null) {
			return;
		}
		for (TreeElement treeElement : contentProvider.getKnownElements()) {
			if (treeElement.getTreeElementType().equals(treeElementType)) {
				if (((IStructuredSelection) treeViewer.getSelection()).getFirstElement() != treeElement) {
					this.internalSelection = internalSelection;
					treeViewer.setSelection(new StructuredSelection(treeElement));
					this.internalSelection = true;
					return;
				}
				return;
			}
		}
	}

	/**
	 * Resolution order: scenario to its root node; layer to its layer node; polyline, label or
	 * surface to the matching group under its containing layer. After that comes any node whose
	 * payload equals the object, and last the type node for the object's class.
	 */
	protected void selectTreeElementByPayload(Object payload, boolean internalSelection) {
		if (payload == null) {
			return;
		}
		if (payload instanceof Scenario) {
			selectTreeElementType(TreeElementType.SCENARIO, internalSelection);
			return;
		}
		if (payload instanceof LayoutLayer) {
			LayoutLayer layer = (LayoutLayer) payload;
			selectTreeElementByTypeAndPayload(TreeElementType.LAYOUT_LAYER, layer, internalSelection);
			return;
		}
		if (payload instanceof LayoutPolyline) {
			// If no containing layer is resolved, the polyline falls through to the generic
			// payload search; the same holds for the label and surface cases below.
			LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer((LayoutPolyline) payload);
			if (layer != null) {
				selectTreeElementByTypeAndPayload(TreeElementType.LAYOUT_POLYLINES, layer, internalSelection);
				return;
			}
		}
		if (payload instanceof TextLabel) {
			LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer((TextLabel) payload);
			if (layer != null) {
				selectTreeElementByTypeAndPayload(TreeElementType.LAYOUT_TEXT_LABELS, layer, internalSelection);
				return;
			}
		}
		if (payload instanceof SurfaceRecord) {
			LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer((SurfaceRecord) payload);
			if (layer != null) {
				selectTreeElementByTypeAndPayload(TreeElementType.SURFACE_RECORDS, layer, internalSelection);
				return;
			}
		}
		// Matches by identity first and then equals, so a null payload on a node never matches.
		for (TreeElement treeElement : contentProvider.getKnownElements()) {
			Object tePayload = treeElement.getPayload();
			if (tePayload == payload || (tePayload != null && tePayload.equals(payload))) {
				if (((IStructuredSelection) treeViewer.getSelection()).getFirstElement() != treeElement) {
					this.internalSelection = internalSelection;
					treeViewer.setSelection(new StructuredSelection(treeElement), true);
					this.internalSelection = true;
					return;
				}
				return;
			}
		}
		// Last resort for model objects that have no node of their own: the type's group node is
		// selected instead.
		if (payload instanceof EObject) {
			TreeElementType type = TreeElementType.getTreeElementType(payload);
			selectTreeElementType(type, internalSelection);
		}
	}

	/**
	 * Finds the node of the given type whose payload is the given object and selects it, with
	 * reveal, unless it is already the first selected element.
	 */
	protected void selectTreeElementByTypeAndPayload(TreeElementType type, Object payload, boolean internalSelection) {
		if (type == null || payload == null) {
			return;
		}
		TreeElement target = null;
		for (TreeElement treeElement : contentProvider.getKnownElements()) {
			if (!type.equals(treeElement.getTreeElementType())) {
				continue;
			}
			Object tePayload = treeElement.getPayload();
			if (tePayload == payload || (tePayload != null && tePayload.equals(payload))) {
				target = treeElement;
				break;
			}
		}
		// Per-layer group nodes exist only after their layer node has been expanded, so a failed
		// first search gets a second chance here.
		if (target == null && payload instanceof LayoutLayer
				&& (TreeElementType.LAYOUT_POLYLINES.equals(type)
						|| TreeElementType.LAYOUT_TEXT_LABELS.equals(type)
						|| TreeElementType.SURFACE_RECORDS.equals(type))) {
			LayoutLayer layer = (LayoutLayer) payload;
			TreeElement layerNode = null;
			for (TreeElement treeElement : contentProvider.getKnownElements()) {
				if (!TreeElementType.LAYOUT_LAYER.equals(treeElement.getTreeElementType())) {
					continue;
				}
				Object tePayload = treeElement.getPayload();
				if (tePayload == layer || (tePayload != null && tePayload.equals(layer))) {
					layerNode = treeElement;
					break;
				}
			}
			if (layerNode != null) {
				// Expanding the layer node one level makes the provider build its children, which
				// adds the group nodes to the known elements. For example, selecting a label on a
				// collapsed layer A finds no labels group on the first pass; layer A is found and
				// expanded, and the second pass finds A's labels group.
				treeViewer.expandToLevel(layerNode, 1);
				for (TreeElement treeElement : contentProvider.getKnownElements()) {
					if (!type.equals(treeElement.getTreeElementType())) {
						continue;
					}
					Object tePayload = treeElement.getPayload();
					if (tePayload == payload || (tePayload != null && tePayload.equals(payload))) {
						target = treeElement;
						break;
					}
				}
			}
		}
		if (target != null && ((IStructuredSelection) treeViewer.getSelection()).getFirstElement() != target) {
			// The flag is restored to true right after setSelection, so only this one change is
			// suppressed when false is passed.
			this.internalSelection = internalSelection;
			treeViewer.setSelection(new StructuredSelection(target), true);
			this.internalSelection = true;
		}
	}

	/**
	 * Adds an import-from-dictionary item for drilling machine types, charger types, loader types,
	 * failure sets and maintenance sets. Any other node type gets no items, and its menu opens
	 * empty.
	 */
	protected void createMenuItems(Menu menu, TreeElement treeElement, Class<?> classLoader) {
		TreeElementType type = treeElement.getTreeElementType();
		if (type == TreeElementType.DRILLING_MACHINE_TYPES) {
			// The lambda lists the type-specific columns shown in the import table: numbers
			// formatted with two decimals and distributions as text.
			this.<DrillingMachineType>createEquipmentTypeItemWithImportDictionary(menu, classLoader,
					DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES, table -> {
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getDrillsCount()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getSpeed()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SPEED);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getMaxDrillingDepth()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getMaxDrillingPerformance()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE);
						table.column(p -> Distributions.toString(p.getSetupTimePerDrillSet()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL);
						table.column(p -> Distributions.toString(p.getSetupTimePerDrillingSession()))
								.name(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION);
					});
		} else if (type == TreeElementType.CHARGER_TYPES) {
			this.<ChargerType>createEquipmentTypeItemWithImportDictionary(menu, classLoader,
					DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES, table -> {
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getSpeed()))
								.name(MineTwinMessages.messages().CHARGER_TYPE__SPEED);
						table.column(p -> Distributions.toString(p.getSetupDuration()))
								.name(MineTwinMessages.messages().CHARGER_TYPE__SETUP_DURATION);
						table.column(p -> Distributions.toString(p.getWellChargingDuration()))
								.name(MineTwinMessages.messages().CHARGER_TYPE__WELL_CHARGING_DURATION);
					});
		} else if (type == TreeElementType.LOADER_TYPES) {
			// Loader types go through the hauler helper, so the shared hauler columns are appended
			// after these.
			this.<LoaderType>createHaulerTypeItemWithImportDictionary(menu, classLoader,
					DatamodelPackage.Literals.SCENARIO__LOADER_TYPES, table -> {
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getCapacity()))
								.name(MineTwinMessages.messages().LOADER_TYPE__CAPACITY);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getVolume()))
								.name(MineTwinMessages.messages().LOADER_TYPE__VOLUME);
						table.column(p -> Distributions.toString(p.getLoadingDuration()))
								.name(MineTwinMessages.messages().LOADER_TYPE__LOADING_DURATION);
						table.column(p -> Distributions.toString(p.getUnloadingDuration()))
								.name(MineTwinMessages.messages().LOADER_TYPE__UNLOADING_DURATION);
					});
		} else if (type == TreeElementType.FAILURE_SETS) {
			// Failure and maintenance sets pass null for the extra columns and get the plain
			// import table.
			createItemWithImportDictionary(menu, classLoader,
					DatamodelPackage.Literals.SCENARIO__FAILURE_SETS, null);
		} else if (type == TreeElementType.MAINTENANCE_SETS) {
			createItemWithImportDictionary(menu, classLoader,
					DatamodelPackage.Literals.SCENARIO__MAINTENANCE_SETS, null);
		}
	}

	/**
	 * Type-specific columns are added first and the shared hauler columns after, which fixes their
	 * order in the table. additionalColumns is called directly here, so it must not be null.
	 */
	protected <T extends HaulerType> void createHaulerTypeItemWithImportDictionary(Menu menu, Class<?> classLoader,
			EStructuralFeature structuralFeature, Consumer<EMFTable<T>> additionalColumns) {
		this.<T>createItemWithImportDictionary(menu, classLoader, structuralFeature, table -> {
			additionalColumns.accept(table);
			Utils.<T>createHaulerTypeColumnsTable().accept(table);
		});
	}

	/**
	 * Same arrangement for equipment types: the caller's columns come first, then the shared
	 * equipment-type columns.
	 */
	protected <T extends EquipmentType> void createEquipmentTypeItemWithImportDictionary(Menu menu, Class<?> classLoader,
			EStructuralFeature structuralFeature, Consumer<EMFTable<T>> additionalColumns) {
		this.<T>createItemWithImportDictionary(menu, classLoader, structuralFeature, table -> {
			additionalColumns.accept(table);
			Utils.<T>createEquipmentTypeColumnsTable().accept(table);
		});
	}

	/**
	 * Adds one menu item. The dialog is created only when the item is chosen, parented to the
	 * tree's shell, and receives the feature and the column callback unchanged.
	 */
	protected <T extends IdentifiedObject> void createItemWithImportDictionary(Menu menu, Class<?> classLoader,
			EStructuralFeature structuralFeature, Consumer<EMFTable<T>> additionalColumns) {
		MenuUtils.addCommandMenuItem(menu, PlatformImages.getImage("/icons/importFromLibrary.png", this),
				MineTwinMessages.messages().IMPORT_FROM_DICTIONARY, () -> {
					ImportExcelDialog<T> dialog = new ImportExcelDialog<T>(treeViewer.getTree().getShell(),
							classLoader, dataSource, structuralFeature, additionalColumns);
					dialog.open();
				});
	}

	/**
	 * Returns false here; being protected, it can be overridden by subclasses.
	 */
	protected boolean isSendEventToPropertyChange(TreeElementType treeElementType) {
		return false;
	}
	
	/**
	 * The service is updated before the broadcast, so handlers that read the service on
	 * CURRENT_LAYOUT_LAYER_CHANGED already see the new layer.
	 */
	protected void setCurrentLayoutLayer(LayoutLayer layer) {
		CurrentLayoutLayerService.setCurrentLayer(layer);
		eventBroker.send("CURRENT_LAYOUT_LAYER_CHANGED", layer);
	}

	/**
	 * Needs treeViewer to exist, because it ends by changing the viewer's input and expansion. It
	 * runs at setup and on every NEW_SCENARIO_LOADED event.
	 */
	protected void onNewFileLoaded() {
		rootTreeElementsObservable = new WritableList<>();
		Scenario scenario = appData.getScenario();
		currentScenarioObservable.setValue(scenario);
		// Moves the content adapter from the previous scenario to the new one, so at most one
		// scenario carries it at a time.
		if (layoutLayerCountersObservedScenario != null) {
			layoutLayerCountersObservedScenario.eAdapters().remove(layoutLayerCountersAdapter);
			layoutLayerCountersObservedScenario = null;
		}
		if (scenario != null) {
			scenario.eAdapters().add(layoutLayerCountersAdapter);
			layoutLayerCountersObservedScenario = scenario;
		}
		// The old observable is disposed so the listener the provider added to it stops
		// rebuilding. The cached children are cleared, so the next request builds a new list bound
		// to the new observable.
		if (layoutLayersObservable != null) {
			layoutLayersObservable.dispose();
			layoutLayersObservable = null;
		}
		layoutLayersTreeChildrenObservable = null;
		if (scenario != null) {
			// The feature is looked up by name. If the scenario class lacks it,
			// layoutLayersObservable stays null and the layout group is filled once without
			// following later changes.
			EStructuralFeature layoutLayersFeature = scenario.eClass().getEStructuralFeature("layoutLayers");
			if (layoutLayersFeature != null) {
				org.eclipse.core.databinding.observable.list.IObservableList<?> obs = EMFProperties
						.list(layoutLayersFeature)
						.observeDetail(currentScenarioObservable);
				layoutLayersObservable = (org.eclipse.core.databinding.observable.list.IObservableList<LayoutLayer>) obs;
			}
		}
		// The root node and the new input are set only when a scenario is loaded.
		if (scenario != null) {
			rootTreeElementsObservable.add(new TreeElement(TreeElementType.SCENARIO, scenario));
			treeViewer.setInput(rootTreeElementsObservable);
		}
		collapseAll();
	}

	/**
	 * No-op until the provider has created the cached list. Otherwise it clears the list and adds
	 * one LAYOUT_LAYER node per layer, in model order, then queues a deferred refresh.
	 */
	private void rebuildLayoutLayersChildren(Scenario scenario) {
		if (layoutLayersTreeChildrenObservable == null) {
			return;
		}
		layoutLayersTreeChildrenObservable.clear();
		if (scenario == null) {
			return;
		}
		scenario.getLayoutLayers()
				.forEach(layer -> layoutLayersTreeChildrenObservable.add(new TreeElement(TreeElementType.LAYOUT_LAYER, scenario, layer)));
		scheduleDeferredLayoutLayersTreeRefresh();
	}

	/**
	 * Scenario that currently carries layoutLayerCountersAdapter, or null when none does.
	 */
	private Scenario layoutLayerCountersObservedScenario;

	protected void expandAll() {
		treeViewer.expandAll();
	}

	/**
	 * Collapses everything, then reopens two levels so the scenario node's direct children stay
	 * visible.
	 */
	protected void collapseAll() {
		treeViewer.collapseAll();
		treeViewer.expandToLevel(2);
	}

	protected String formatDate(LocalDateTime date) {
		// A null date yields an empty string, so a scenario without an end date is labelled with "
		// - )" at the end.
		return date == null ? "" : Formats.getDefaultFormats().dayMonthYear(date);
	}

	protected void initializeTreeElementNamesMap(Map<TreeElementType, Function<TreeElement, String>> map) {
		// The scenario label shows the type name with the begin and end dates in parentheses.
		map.put(TreeElementType.SCENARIO,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ formatDate(treeElement.getScenario().getBeginDate()) + " - "
						+ formatDate(treeElement.getScenario().getEndDate()) + ")"));

		// The map group shows node and arc counts with count-matched noun forms, such as 1 node
		// and 5 arcs.
		map.put(TreeElementType.GROUP_MAP,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ formatNodes(treeElement) + ", "
						+ formatArcs(treeElement) + ")"));
		// The layout group label is built by formatLayoutGroup from four scenario-wide counts.
		map.put(TreeElementType.GROUP_LAYOUT,
				(Function<TreeElement, String>) treeElement -> formatLayoutGroup(treeElement));
		// Most entries follow one pattern: the type name followed by the size of the matching
		// scenario list, so three zones give "name (3)".
		map.put(TreeElementType.ZONES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getZones().size() + ")"));
		map.put(TreeElementType.MINE_AREAS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMineAreas().size() + ")"));
		map.put(TreeElementType.MINE_NODES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMineNodes().size() + ")"));
		map.put(TreeElementType.MINE_ARCS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMineArcs().size() + ")"));
		map.put(TreeElementType.MINE_SEGMENTS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMineSegments().size() + ")"));

		map.put(TreeElementType.FUELING_STATIONS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getFuelingStations().size() + ")"));
		map.put(TreeElementType.RECHARGING_STATIONS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getRechargingStations().size() + ")"));
		map.put(TreeElementType.RECHARGING_BAYS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getRechargingBays().size() + ")"));
		map.put(TreeElementType.FIXED_BATTERIES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getFixedBatteries().size() + ")"));
		map.put(TreeElementType.SWAPPABLE_BATTERIES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getSwappableBatteries().size() + ")"));
		map.put(TreeElementType.MATERIALS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMaterials().size() + ")"));
		map.put(TreeElementType.TRUCK_TYPES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTruckTypes().size() + ")"));
		map.put(TreeElementType.TRUCKS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTrucks().size() + ")"));
		map.put(TreeElementType.MAINTENANCE_SETS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMaintenanceSets().size() + ")"));
		map.put(TreeElementType.OFFSCHEDULE_PERIOD_SETS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getOffschedulePeriodSets().size() + ")"));
		map.put(TreeElementType.FAILURE_SETS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getFailureSets().size() + ")"));
		map.put(TreeElementType.SHIFTS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getShifts().size() + ")"));
		map.put(TreeElementType.BLAST_PERIODS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getBlastPeriods().size() + ")"));
		map.put(TreeElementType.DRILLING_MACHINE_TYPES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getDrillingMachineTypes().size() + ")"));
		map.put(TreeElementType.DRILLING_MACHINES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getDrillingMachines().size() + ")"));
		map.put(TreeElementType.ORE_TYPES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getOreTypes().size() + ")"));
		map.put(TreeElementType.TARGET_PLAN_RECORDS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTargetPlanRecords().size() + ")"));
		map.put(TreeElementType.BLOCK_PLAN_RECORDS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMiningFrontPlanRecords().size() + ")"));
		map.put(TreeElementType.STOPE_PLAN_RECORDS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMiningFrontPlanRecords().size() + ")"));
		map.put(TreeElementType.CHARGERS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getChargers().size() + ")"));
		map.put(TreeElementType.CHARGER_TYPES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getChargerTypes().size() + ")"));
		map.put(TreeElementType.LOADERS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getLoaders().size() + ")"));
		map.put(TreeElementType.LOADER_TYPES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getLoaderTypes().size() + ")"));
		map.put(TreeElementType.TRAINS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTrains().size() + ")"));
		map.put(TreeElementType.RAIL_VEYORS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getRailVeyors().size() + ")"));
		map.put(TreeElementType.RAIL_VEYOR_ROUTES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getRailVeyorRoutes().size() + ")"));
		map.put(TreeElementType.GROUP_TASKS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTasks().size() + ")"));
		// Drilling and charging task counts filter the shared task list by class, so each shows
		// only its own kind.
		map.put(TreeElementType.DRILLING_TASKS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTasks().stream().filter(t -> t instanceof DrillingTask).count() + ")"));
		map.put(TreeElementType.CHARGING_TASKS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ChargingTask).count() + ")"));
		map.put(TreeElementType.CONVEYORS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getConveyors().size() + ")"));
		map.put(TreeElementType.PROCESSING_PLANTS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getProcessingPlants().size() + ")"));
		map.put(TreeElementType.CRUSHERS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getCrushers().size() + ")"));
		map.put(TreeElementType.STORAGES,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getStorages().size() + ")"));
		map.put(TreeElementType.MINE_POSITION,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getMinePositions().size() + ")"));
		
		// Per-layer groups count their own layer's list. A node whose payload is not a layer shows
		// "(0)".
		map.put(TreeElementType.LAYOUT_POLYLINES,
				(Function<TreeElement, String>) treeElement -> {
					Object payload;
					if ((payload = treeElement.getPayload()) instanceof LayoutLayer) {
						LayoutLayer layer = (LayoutLayer) payload;
						return (treeElement.getTreeElementType().getName() + " ("
								+ layer.getLayoutPolylines().size() + ")");
					}
					return (treeElement.getTreeElementType().getName() + " (0)");
				});
		map.put(TreeElementType.LAYOUT_TEXT_LABELS,
				(Function<TreeElement, String>) treeElement -> {
					Object payload;
					if ((payload = treeElement.getPayload()) instanceof LayoutLayer) {
						LayoutLayer layer = (LayoutLayer) payload;
						long count = layer.getTextLabels().size();
						return (treeElement.getTreeElementType().getName() + " (" + count + ")");
					}
					return (treeElement.getTreeElementType().getName() + " (0)");
				});
		map.put(TreeElementType.SURFACE_RECORDS,
				(Function<TreeElement, String>) treeElement -> {
					Object payload;
					if ((payload = treeElement.getPayload()) instanceof LayoutLayer) {
						LayoutLayer layer = (LayoutLayer) payload;
						return (treeElement.getTreeElementType().getName() + " ("
								+ layer.getSurfaceRecords().size() + ")");
					}
					return (treeElement.getTreeElementType().getName() + " (0)");
				});
		// Counts only the block-model records among all 3D object records.
		map.put(TreeElementType.BLOCKMODEL_RECORDS,
				(Function<TreeElement, String>) treeElement -> (treeElement.getTreeElementType().getName() + " ("
						+ treeElement.getScenario().getObject3dRecords().stream()
							.filter(object3dRecord -> object3dRecord instanceof BlockModelRecord)
							.toList().size() + ")"));
	}

	/**
	 * Without a scenario only the type name is shown. Otherwise layers, labels, polylines and
	 * surfaces are counted through LayoutLayerUtils and joined with their localized nouns.
	 */
	private String formatLayoutGroup(TreeElement treeElement) {
		Scenario scenario = treeElement.getScenario();
		if (scenario == null) {
			return treeElement.getTreeElementType().getName();
		}
		MineTwinMessages messages = MineTwinMessages.messages();
		return treeElement.getTreeElementType().getName()
				+ " (" + LayoutLayerUtils.countLayoutLayers(scenario) + " " + messages.TREE_LAYOUT_GROUP__LAYERS
				+ ", " + LayoutLayerUtils.countTextLabels(scenario) + " " + messages.TREE_LAYOUT_GROUP__LABELS
				+ ", " + LayoutLayerUtils.countLayoutPolylines(scenario) + " " + messages.TREE_LAYOUT_GROUP__POLYLINES
				+ ", " + LayoutLayerUtils.countSurfaceRecords(scenario) + " " + messages.TREE_LAYOUT_GROUP__SURFACES
				+ ")";
	}

	// Picks the noun form that matches the count
	private String formatArcs(TreeElement treeElement) {
		Scenario scenario = treeElement.getScenario();
		if (scenario == null) {
			return "0 " + MineTwinMessages.messages().ARCS_NOM_CASE;
		}
		int arcsCount = scenario.getMineArcs().size();
		// Remainders 11 to 20 after dividing by 100 take the ARCS_NOM_CASE form; otherwise a last
		// digit of 1 takes ARC, 2 to 4 take ARCS_GEN_CASE, and the rest take ARCS_NOM_CASE. For
		// example, 12 and 111 give ARCS_NOM_CASE, 21 and 101 give ARC, 23 gives ARCS_GEN_CASE, and
		// 0 and 25 give ARCS_NOM_CASE.
		int arcsCountWtihOut100 = arcsCount % 100;
		return (arcsCountWtihOut100 > 10 && arcsCountWtihOut100 < 21)
				? (arcsCount + " " + MineTwinMessages.messages().ARCS_NOM_CASE)
						: (((arcsCount % 10) == 1) ? (arcsCount + " " + MineTwinMessages.messages().ARC)
								: (((arcsCount % 10) == 2 || arcsCount % 10 == 3 || arcsCount % 10 == 4)
										? (arcsCount + " " + MineTwinMessages.messages().ARCS_GEN_CASE)
												: (arcsCount + " " + MineTwinMessages.messages().ARCS_NOM_CASE)));
	}

	// Picks the noun form that matches the count
	private String formatNodes(TreeElement treeElement) {
		Scenario scenario = treeElement.getScenario();
		if (scenario == null) {
			return "0 " + MineTwinMessages.messages().NODES_NOM_CASE;
		}
		int nodesCount = scenario.getMineNodes().size();
		// Same rule as formatArcs with the node forms: 11 gives NODES_NOM_CASE, 31 gives NODE and
		// 42 gives NODES_GEN_CASE.
		int nodesCountWtihOut100 = nodesCount % 100;
		return (nodesCountWtihOut100 > 10 && nodesCountWtihOut100 < 21)
				? (nodesCount + " " + MineTwinMessages.messages().NODES_NOM_CASE)
						: (((nodesCount % 10) == 1) ? (nodesCount + " " + MineTwinMessages.messages().NODE)
								: (((nodesCount % 10) == 2 || nodesCount % 10 == 3 || nodesCount % 10 == 4)
										? (nodesCount + " " + MineTwinMessages.messages().NODES_GEN_CASE)
												: (nodesCount + " " + MineTwinMessages.messages().NODES_NOM_CASE)));
	}

	/**
	 * Subclasses add the children of a node to childs. It is called both to build child lists and,
	 * from hasChildren, only to test emptiness, so it may run repeatedly for the same node.
	 */
	protected abstract void initializeTreeElementChilds(TreeElement treeElement, List<TreeElement> childs);

	/**
	 * The scenario label shows the begin and end dates, and the identifier is observed on the
	 * scenario too, so changes to these refresh the labels.
	 */
	protected void initializeDependentScenarioValueFields(List<EStructuralFeature> list) {
		list.add(DatamodelPackage.Literals.SCENARIO__BEGIN_DATE);
		list.add(DatamodelPackage.Literals.SCENARIO__END_DATE);
		list.add(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER);
	}

	/**
	 * Each feature here backs a count shown by the names map, so any addition or removal refreshes
	 * the tree. Layout layer contents are not listed; the content adapter and the layout
	 * observables cover them.
	 */
	protected void initializeDependentScenarioListFields(List<EStructuralFeature> list) {
		list.add(DatamodelPackage.Literals.SCENARIO__MINE_NODES);
		list.add(DatamodelPackage.Literals.SCENARIO__MINE_ARCS);
		list.add(DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS);
		list.add(DatamodelPackage.Literals.SCENARIO__MINE_AREAS);
		list.add(DatamodelPackage.Literals.SCENARIO__ZONES);
		list.add(DatamodelPackage.Literals.SCENARIO__FUELING_STATIONS);
		list.add(DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS);
		list.add(DatamodelPackage.Literals.SCENARIO__RECHARGING_BAYS);
		list.add(DatamodelPackage.Literals.SCENARIO__SWAPPABLE_BATTERIES);
		list.add(DatamodelPackage.Literals.SCENARIO__FIXED_BATTERIES);
		list.add(DatamodelPackage.Literals.SCENARIO__MATERIALS);
		list.add(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES);
		list.add(DatamodelPackage.Literals.SCENARIO__TRUCKS);
		list.add(DatamodelPackage.Literals.SCENARIO__ORE_TYPES);
		list.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES);
		list.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES);
		list.add(DatamodelPackage.Literals.SCENARIO__CHARGERS);
		list.add(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES);
		list.add(DatamodelPackage.Literals.SCENARIO__LOADERS);
		list.add(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES);
		list.add(DatamodelPackage.Literals.SCENARIO__TRAINS);
		list.add(DatamodelPackage.Literals.SCENARIO__RAIL_VEYORS);
		list.add(DatamodelPackage.Literals.SCENARIO__RAIL_VEYOR_ROUTES);
		list.add(DatamodelPackage.Literals.SCENARIO__MAINTENANCE_SETS);
		list.add(DatamodelPackage.Literals.SCENARIO__OFFSCHEDULE_PERIOD_SETS);
		list.add(DatamodelPackage.Literals.SCENARIO__FAILURE_SETS);
		list.add(DatamodelPackage.Literals.SCENARIO__SHIFTS);
		list.add(DatamodelPackage.Literals.SCENARIO__BLAST_PERIODS);
		list.add(DatamodelPackage.Literals.SCENARIO__MINING_FRONT_PLAN_RECORDS);
		list.add(DatamodelPackage.Literals.SCENARIO__TARGET_PLAN_RECORDS);
		list.add(DatamodelPackage.Literals.SCENARIO__TASKS);
		list.add(DatamodelPackage.Literals.SCENARIO__CONVEYORS);
		list.add(DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS);
		list.add(DatamodelPackage.Literals.SCENARIO__CRUSHERS);
		list.add(DatamodelPackage.Literals.SCENARIO__STORAGES);
		list.add(DatamodelPackage.Literals.SCENARIO__MINE_POSITIONS);
		list.add(DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS);
	}

}
