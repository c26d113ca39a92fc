/*
 * Lets the user pick a DXF file, parse it, choose which of its layers to import, and preview their
 * polylines over the scenario's existing mine arcs in a 2D tiled-map view or a 3D view. The open
 * command runs readDXF inside a progress dialog, then updateTables fills the layers table.
 * Checking layers calls updateCheckedLayers, which reads each newly checked layer's primitives
 * into named DXFPolyline objects through the shared converter and rebuilds mineArcs.
 * updateViewData then redraws both views from the scenario, mineArcs, multiply and
 * selectedMineArc. The views must exist before updateViewData runs, and fitting a view waits until
 * it has a nonzero size. Callers read the result afterwards through getDXFConvertor,
 * getSelectedLayers and getMultiply.
 */
package com.quanotec.minetwin.application.dialogs;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.animation.swt.TiledMapCoordinatesConverter;
import com.quanotec.animation.util.Bounds;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.dialogs.ProgressDialog;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.dxfparser.DXFConverter;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.parts.simulation.FloatingControlPanelSwt;
import com.quanotec.minetwin.application.parts.simulation.FloatingControlPanelSwt.ButtonType;
import com.quanotec.minetwin.application.utils.DXFLayer;
import com.quanotec.minetwin.application.utils.DXFLayer.DXFPolyline;
import com.quanotec.minetwin.application.utils.LayoutPolylineDefaults;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.application.visualization.simulation2d.SimpleMineArcShape;
import com.quanotec.minetwin.application.visualization.simulation3d.MineArcShape3D;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewTiledMapView;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import java.awt.Color;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.nebula.widgets.geomap.GeoMapUtil;
import org.eclipse.nebula.widgets.geomap.PointD;
import org.eclipse.nebula.widgets.geomap.TileServer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.kabeja.dxf.DXFConstants;

public class ImportDXFDialog extends AmalgamaTitleAreaDialog {

	/**
	 * Used in create as both the minimum and the initial shell size; isResizable returns false, so
	 * the dialog keeps this size.
	 */
	protected static int DIALOG_WIDTH = 1300;
	protected static int DIALOG_HEIGHT = 700;
	/**
	 * Pane sizes pass through DisplayUtils.getRelativeSize, so they scale with the display rather
	 * than being raw pixels.
	 */
	protected static int TABLE_COMPOSITE_WIDTH = DisplayUtils.getRelativeSize(400);
	protected static int LAYERS_COMPOSITE_HEIGHT = DisplayUtils.getRelativeSize(200);

	protected IViewUpdaterService updaterService;
	protected SWT2DSimulationView view2D;
	protected LWJGL3DSimulationView view3D;
	/**
	 * Set by adjust2DView or adjust3DView when the view still has zero width or height; the view's
	 * paint listener clears the flag and repeats the fit once the view has a real size.
	 */
	protected boolean postponed2DAdjustRequired = false;
	protected boolean postponed3DAdjustRequired = false;
	protected HorizontalSashForm viewSashForm;
	/** Control panel for 2D map */
	private FloatingControlPanelSwt controlPanel2D;
	/** Control panel for 3D map */
	private FloatingControlPanelSwt controlPanel3D;

	private Composite view2DPaneParent;
	private Composite view3DPaneParent;
	/**
	 * True while the 2D pane is shown; the resize listeners use it to decide which floating panel
	 * to reposition.
	 */
	private boolean map2DMode = true;
	/**
	 * Gap in pixels between a floating control panel and the bottom-right corner of its pane.
	 */
	private static final int FLOATING_PANEL_MARGIN = 15;
	/**
	 * Scale factor applied to every imported x, y and z coordinate in updateViewData; the initial
	 * value of 1 leaves coordinates unchanged, and the value is edited in the layers pane.
	 */
	private double multiply = 1;

	protected Scenario baseScenario;
	/**
	 * Holds the scenario whose base-map location, origin and existing arcs are used for drawing;
	 * the constructor seeds it with baseScenario.
	 */
	protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();

	protected EditableTable<DXFPolyline> arcsTableView;
	protected EditableTable<DXFLayer> layersTableView;
	/**
	 * Arc selected in the arcs table; shapeColor compares arcs against it by reference to draw
	 * that one red.
	 */
	protected DXFLayer.DXFPolyline selectedMineArc;

	/**
	 * Pan distance applied per click of the 2D arrow buttons in setPan.
	 */
	protected float stepPan = 20f;

	/**
	 * Insertion-ordered, so the arcs list and getSelectedLayers follow the order of the checked
	 * list; updateCheckedLayers replaces its whole content.
	 */
	protected LinkedHashSet<DXFLayer> checkedLayers = new LinkedHashSet<DXFLayer>();
	/**
	 * Converter from the last parse that succeeded; it stays null until a file has been read, and
	 * updateCheckedLayers reads layer primitives from it.
	 */
	private DXFConverter convertor;

	/**
	 * Charsets are tried in list order, and the first one that parses without a RuntimeException
	 * is kept.
	 */
	private List<Charset> dxfCharsets;
	/**
	 * Arc types offered in the layers table's type combo.
	 */
	private ArcType[] layerArcTypes;

	public ImportDXFDialog(Shell parentShell, IViewUpdaterService updaterService, Scenario baseScenario, List<Charset> dxfCharsets, ArcType[] layerArcTypes) {
		super(parentShell);
		this.updaterService = updaterService;
		this.baseScenario = baseScenario;
		scenarioObservable.setValue(baseScenario);
		this.dxfCharsets = dxfCharsets;
		this.layerArcTypes = layerArcTypes;
	}

	@Override
	public void create() {
		// super.create builds the shell, so the getShell calls below depend on running after it.
		super.create();
		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(messages().IMPORT_DXF);
		setMessage(messages().IMPORT_DXF__SELECT_FILE);

		// Setting doit to false for Escape and Return traversals cancels them, so these keys do
		// not trigger the dialog's default close or default-button handling.
		getShell().addListener(SWT.Traverse, e -> e.doit = (e.detail != SWT.TRAVERSE_ESCAPE && e.detail != SWT.TRAVERSE_RETURN));
	}

	public Scenario getScenario() {
		return scenarioObservable.getValue();
	}

	public Scenario getBaseScenario() {
		return baseScenario;
	}

	public LinkedHashSet<DXFLayer> getCheckedLayers() {
		return checkedLayers;
	}

	@Override
	protected boolean isResizable() {
		return false;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// A FormLayout places a fixed-width table pane on the left, and the view pane is attached
		// to its right edge and stretched to fill the remaining space.
		Composite composite = new Composite(parent, SWT.NONE);

		FormLayout formLayout = new FormLayout();
		composite.setLayout(formLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite tableComposite = new Composite(composite, SWT.BORDER);

		FormData tableCompositeFormData = new FormData();
		tableCompositeFormData.top = new FormAttachment(0, 0);
		tableCompositeFormData.left = new FormAttachment(0, 0);
		tableCompositeFormData.bottom = new FormAttachment(100, 0);
		tableCompositeFormData.width = TABLE_COMPOSITE_WIDTH;
		tableComposite.setLayoutData(tableCompositeFormData);

		// ToolBarComposite calls back initTableToolBar for the toolbar and initTable for the
		// content; the tables are therefore built before initView creates the views.
		new ToolBarComposite(tableComposite, this::initTableToolBar, this::initTable);

		Composite view2DComposite = new Composite(composite, SWT.BORDER);

		FormData view2DCompositeFormData = new FormData();
		view2DCompositeFormData.top = new FormAttachment(0, 0);
		view2DCompositeFormData.left = new FormAttachment(tableComposite, 0);
		view2DCompositeFormData.bottom = new FormAttachment(100, 0);
		view2DCompositeFormData.right = new FormAttachment(100, 0);
		view2DComposite.setLayoutData(view2DCompositeFormData);

		new ToolBarComposite(view2DComposite, this::initViewToolBar, this::initView);

		return composite;

	}

	/**
	 * Layers of the current file; the field is replaced only after a successful parse, so a failed
	 * read leaves the previous file's layers here.
	 */
	private List<DXFLayer> layers = new ArrayList<DXFLayer>();
	/**
	 * Flattened arcs of all checked layers, in check order; this is the list shown in the arcs
	 * table and drawn as imported shapes.
	 */
	private List<DXFLayer.DXFPolyline> mineArcs = new ArrayList<DXFLayer.DXFPolyline>();
	/**
	 * Each polyline maps to the layer it was read from; entries are added when a layer is first
	 * initialised and feed the arcs table's layer column.
	 */
	private Map<DXFLayer.DXFPolyline, DXFLayer> arcsToLayer = new HashMap<DXFLayer.DXFPolyline, DXFLayer>();

	/**
	 * Sums the LINE, POLYLINE, LWPOLYLINE and ARC entities of a layer, counting a missing (null)
	 * list as zero. For example, 3 lines, no polyline list and 2 arcs give 5; other entity types
	 * are not counted.
	 */
	private int getElemensCount(org.kabeja.dxf.DXFLayer dxfLayer) {
		return (dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_LINE) != null ? dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_LINE).size() : 0)
		+ (dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_POLYLINE) != null ? dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_POLYLINE).size() : 0)
		+ (dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_LWPOLYLINE) != null ? dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_LWPOLYLINE).size() : 0)
		+ (dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_ARC) != null ? dxfLayer.getDXFEntities(DXFConstants.ENTITY_TYPE_ARC).size() : 0);

	}

	/**
	 * Set when every charset fails; the open command checks it after the progress dialog and
	 * resets it before showing the error box.
	 */
	private boolean readWasUnsuccessful;

	/**
	 * Builds a fresh converter for each attempt, so a failed attempt leaves no partial state
	 * behind. The fields are assigned only after parse returns, and a RuntimeException moves on to
	 * the next charset. If the charset list is empty, the loop never runs and the read counts as
	 * failed.
	 */
	private void readDXF(String filepath) {
		for (Charset charset : dxfCharsets) {
			try {
				DXFConverter parsed = new DXFConverter(filepath, 2);
				parsed.parse(charset.name());
				convertor = parsed;
				// The layer name stays as the charset that parsed decoded it, so the converter finds
				// the layer by it. Every new layer starts as ArcType.ROAD.
				layers = new ArrayList<DXFLayer>(convertor.getDxfLayers().stream().map(dxfl -> new DXFLayer(dxfl.getName(), ArcType.ROAD, getElemensCount(dxfl)))
				.toList());
				// Arcs from the previously loaded file are dropped so they are no longer drawn.
				mineArcs.clear();
				return;
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		readWasUnsuccessful = true;
	}

	/**
	 * Re-applies checkedLayers to the new layer data before refreshing, then redraws both views,
	 * which needs view2D and view3D to exist already.
	 */
	private void updateTables(List<DXFLayer> layers, List<DXFPolyline> mineArcs) {

		layersTableView.setData(layers);
		layersTableView.checkItems(new ArrayList<>(checkedLayers));
		layersTableView.updateContent();
		layersTableView.updateView();

		arcsTableView.setData(mineArcs);
		arcsTableView.updateContent();
		arcsTableView.updateView();

		updateViewData();

	}

	/**
	 * Adds an open-file command and a clear command to the table toolbar.
	 */
	protected void initTableToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/openDXF.png", this), messages().IMPORT_DXF, messages().IMPORT_DXF, () -> {
			FileDialog dialog = new FileDialog(parent.getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] {"*.Dxf"});
			String filePath = dialog.open();
			// A cancelled file dialog returns null, and nothing changes in that case.
			if (filePath == null || filePath.isEmpty()) {
				return;
			}
			ProgressDialog.execute(messages().IMPORT_DXF, () -> readDXF(filePath));
			if (readWasUnsuccessful) {
				readWasUnsuccessful = false;
				MessageBoxFactory.createMessageBox(dialog.getParent(), SWT.ICON_ERROR, messages().READ_DXF_ERROR_TITLE, messages().READ_DXF_ERROR_MESSAGE);
			}
			// Runs even after a failure, so the table then shows whatever the layers field still
			// holds; the arcs table is emptied because no layer's arcs have been rebuilt yet.
			updateTables(layers, Collections.emptyList());
		});
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/removeAll.png", this), messages().CLEAR, messages().CLEAR, () -> {
			// Clears the selection, checks and arcs but keeps the layers field and the converter;
			// the tables are emptied, and the next open replaces both.
			checkedLayers.clear();
			mineArcs.clear();
			selectedMineArc = null;
			updateTables(Collections.emptyList(), Collections.emptyList());
		});

	}

	/**
	 * The layers area has a fixed height at the top, and the arcs area is attached below it and
	 * fills the rest.
	 */
	protected void initTable(Composite parent) {
		parent.setLayout(new FormLayout());
		// Layers
		Composite layersComposite = new Composite(parent, SWT.BORDER);

		FormData layersCompositeFormData = new FormData();
		layersCompositeFormData.top = new FormAttachment(0, 0);
		layersCompositeFormData.left = new FormAttachment(0, 0);
		layersCompositeFormData.height = LAYERS_COMPOSITE_HEIGHT;
		layersCompositeFormData.right = new FormAttachment(100, 0);
		layersComposite.setLayoutData(layersCompositeFormData);
		layersComposite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		// Each accepted change to the multiplier rebuilds all shapes with the new scale and refits
		// the views.
		Sections.doubleEditor(() -> multiply).parent(layersComposite).label(messages().MULTIPLY_DXF_IMPORT).validationStrategy(ValidationStrategies.doubleAny(5))
		.handler(d -> {
			multiply = d;
			updateViewData();
		}).textProperties(TextProperties.newInstance().width(150)).create();

		layersTableView = Tables.editable(new ArrayList<DXFLayer>()).parent(layersComposite).checkbox().create();
		layersTableView.column(DXFLayer::getName).width(DisplayUtils.getRelativeSize(200)).name(messages().IMPORT_DXF_LAYER);
		layersTableView.column(DXFLayer::getElementsCount).width(DisplayUtils.getRelativeSize(40)).name(messages().TREE_ELEMENT_TYPE__MINE_ARCS);

		// The handler calls reset on the layer before changing its type. If the layer is checked,
		// updateCheckedLayers rebuilds the arcs, re-reading any layer whose isInited reports
		// false; an unchecked layer only triggers a redraw.
		layersTableView.column(DXFLayer::getArcType).width(DisplayUtils.getRelativeSize(100)).name(messages().MINE_ARC__TYPE).format(ArcType::getLiteral).enumComboEditor().elements(layerArcTypes)
		.format(ArcType::getLiteral).handler((r, v) -> {
			r.reset();
			r.setArcType(v);
			if (checkedLayers.contains(r))
				updateCheckedLayers(new ArrayList<DXFLayer>(checkedLayers));
			else
				updateViewData();
		}).build();

		// The cell shows no text; its background shows the layer colour. Edits follow the same
		// reset-then-refresh path as the type column.
		layersTableView.column(DXFLayer::getLayoutColor).width(DisplayUtils.getRelativeSize(80)).name(messages().COLOR).format(pl -> "").backgroundColor(DXFLayer::getLayoutColor).colorEditor()
		.handler((r, v) -> {
			r.reset();
			r.setLayoutColor(v);
			if (checkedLayers.contains(r))
				updateCheckedLayers(new ArrayList<DXFLayer>(checkedLayers));
			else
				updateViewData();
		}).build();

		// The lambda parameter is the new list of checked items passed by the table, not the field
		// of the same name.
		layersTableView.addCheckedItemsChangedHandler((checkedLayers) -> updateCheckedLayers(checkedLayers));
		layersTableView.setData(Collections.emptyList());
		// Arcs table
		Composite arcsComposite = new Composite(parent, SWT.BORDER);

		FormData arcsCompositeFormData = new FormData();
		arcsCompositeFormData.top = new FormAttachment(layersComposite, 0);
		arcsCompositeFormData.left = new FormAttachment(0, 0);
		arcsCompositeFormData.bottom = new FormAttachment(100, 0);
		arcsCompositeFormData.right = new FormAttachment(100, 0);
		arcsComposite.setLayoutData(arcsCompositeFormData);

		// The arcs table has no checkboxes; it is used for selection and to show point counts and
		// the owning layer.
		arcsTableView = Tables.editable(new ArrayList<DXFPolyline>()).parent(arcsComposite).create();
		arcsTableView.column(DXFLayer.DXFPolyline::name).width(DisplayUtils.getRelativeSize(60)).name(messages().IDENTIFIER);
		arcsTableView.column(item -> item.points().size()).width(DisplayUtils.getRelativeSize(60)).name(messages().IMPORT_DXF_POINTS)
		.format(Formats.getDefaultFormats()::noDecimals);
		// Shapes take their colour from a supplier that calls shapeColor, so redrawing both views
		// after storing the selection is enough to recolour without rebuilding any shapes.
		arcsTableView.addSelectedItemChangedHandler(m -> {
			selectedMineArc = m;
			view2D.redraw();
			view3D.updateNecessarily();
		});
		// Every arc in mineArcs was put into arcsToLayer when its layer was initialised, so this
		// lookup finds an entry.
		arcsTableView.column(item -> arcsToLayer.get(item).getName()).width(DisplayUtils.getRelativeSize(200)).name(messages().IMPORT_DXF_LAYER);
		arcsTableView.setData(Collections.emptyList());

	}

	/**
	 * Reads primitives only for layers whose isInited is false, then rebuilds mineArcs from all
	 * checked layers. The counters restart at 1 on each call and are shared by every layer of the
	 * same arc type within the call. For example, two new ROAD layers with 2 and 3 primitives get
	 * suffixes 1–2 and 3–5, each prefixed with the type's name and a hyphen.
	 */
	protected void updateCheckedLayers(List<DXFLayer> checkedLayerList) {
		checkedLayers.clear();
		checkedLayers.addAll(checkedLayerList);

		Map<ArcType, AtomicInteger> numbers = new HashMap<ArcType, AtomicInteger>();

		for (DXFLayer layer : checkedLayerList) {

			if (!layer.isInited()) {
				List<DXFPolyline> arcsInlayer = new ArrayList<DXFPolyline>();
				// LAYOUT layers keep per-primitive colours and get their own name prefix; all
				// other types are stored with no colour.
				if (layer.getArcType() == ArcType.LAYOUT) {
					readLayoutPolylinesWithColors(layer, arcsInlayer, numbers.computeIfAbsent(ArcType.LAYOUT, key -> new AtomicInteger(1)));
				} else {
					convertor.readPrimitives(layer.getName(), p -> {
						arcsInlayer.add(new DXFPolyline(layer.getArcType().getName() + "-" + numbers.computeIfAbsent(layer.getArcType(), key -> new AtomicInteger(1)).getAndIncrement(), p, null));
					});
				}
				// The layer-to-arc mapping is recorded before layer.init, so the arcs table's
				// layer column can resolve every new arc.
				arcsInlayer.forEach(a -> arcsToLayer.put(a, layer));
				layer.init(arcsInlayer);
			}
		}

		mineArcs.clear();
		// Concatenates each checked layer's arcs in the order of the checked list.
		mineArcs.addAll(new ArrayList(checkedLayerList.stream().flatMap(l -> l.getArcs().stream()).toList()));

		arcsTableView.setData(mineArcs);
		arcsTableView.updateContent();
		arcsTableView.updateView();
		updateViewData();
	}

	/**
	 * Colour precedence per primitive: its own DXF colour, then the layer's layout colour, then
	 * LayoutPolylineDefaults.DEFAULT_COLOR. The counter is shared with the caller, so the
	 * numbering continues across LAYOUT layers.
	 */
	private void readLayoutPolylinesWithColors(DXFLayer layer, List<DXFPolyline> target, AtomicInteger counter) {
		convertor.readPrimitivesWithColor(layer.getName(), cp -> {
			Color c = cp.color() != null ? cp.color() : layer.getLayoutColor() != null ? layer.getLayoutColor() : LayoutPolylineDefaults.DEFAULT_COLOR;
			target.add(new DXFPolyline("LayoutPolyline-" + counter.getAndIncrement(), cp.points(), c));
		});
	}

	protected void initViewToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		// Two radio items with 2D selected initially; onDisplayModeChanged receives the chosen
		// localized label.
		ToolbarUtils.addRadioItems(toolBar, Arrays.asList(messages().MAP_2D, messages().MAP_3D),
				Arrays.asList(PlatformImages.getImage("icons/view2D.png", this), PlatformImages.getImage("icons/view3D.png", this)),
				Arrays.asList(messages().MAP_2D, messages().MAP_3D), Arrays.asList(messages().MAP_2D, messages().MAP_3D),
				messages().MAP_2D, this::onDisplayModeChanged);

	}

	/**
	 * Compares the mode against the localized labels, collapses the other pane to weight 0, and
	 * shows only the matching floating panel. The panel position is updated asynchronously, so it
	 * runs after the sash has applied the new sizes.
	 */
	protected void onDisplayModeChanged(String mode) {
		map2DMode = mode.equals(messages().MAP_2D);
		if (map2DMode) {
			viewSashForm.setWeights(500, 0);
			view2D.redraw();
		} else {
			if (mode.equals(messages().MAP_3D)) {
				viewSashForm.setWeights(0, 500);
				view3D.centerCamera();
			}
		}

		setFloatingPanelsVisible(map2DMode);
		Display.getDefault().asyncExec(this::updateActiveFloatingControlPanelPosition);
	}

	@Override
	public boolean close() {
		// Panels are disposed and nulled before the shell closes, so the paint listeners' null
		// checks then skip them.
		disposeFloatingControlPanels();
		return super.close();
	}

	protected void initView(Composite parent) {
		// The 2D view is the first pane and the 3D view the second; weights 500 and 0 show only 2D
		// at start.
		viewSashForm = new HorizontalSashForm(parent, this::create2DView, this::create3DView);
		viewSashForm.setWeights(500, 0);
		setFloatingPanelsVisible(true);
		// Runs after both views exist, giving the first drawing of the scenario's arcs.
		updateViewData();
	}

	/**
	 * The parent uses a null layout so that the map container and the floating panel can be
	 * positioned absolutely, with the panel overlaying the map. The resize listener keeps the
	 * container filling the client area and moves the panel only while 2D is active.
	 */
	protected void create2DView(Composite parent) {
		view2DPaneParent = parent;
		parent.setLayout(null);

		Composite mapContainer = new Composite(parent, SWT.NONE);
		mapContainer.setBounds(0, 0, parent.getSize().x, parent.getSize().y);
		mapContainer.setLayout(new FillLayout());

		createView2DInternal(mapContainer);

		Map<ButtonType, Runnable> mapActions = new EnumMap<>(ButtonType.class);
		mapActions.put(ButtonType.ZOOM_IN, () -> {
			view2D.scale(1);
			view2D.updateView();
		});
		mapActions.put(ButtonType.ZOOM_OUT, () -> {
			view2D.scale(-1);
			view2D.updateView();
		});
		// setPan codes: 1 moves up, 2 down, 3 left, 4 right.
		mapActions.put(ButtonType.UP, () -> setPan(1));
		mapActions.put(ButtonType.LEFT, () -> setPan(3));
		mapActions.put(ButtonType.CENTER, this::adjust2DView);
		mapActions.put(ButtonType.RIGHT, () -> setPan(4));
		mapActions.put(ButtonType.DOWN, () -> setPan(2));

		controlPanel2D = new FloatingControlPanelSwt(parent, mapActions);
		updateFloatingControlPanelPosition(parent, controlPanel2D);

		parent.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle area = parent.getClientArea();
				mapContainer.setBounds(area);
				if (map2DMode) {
					updateFloatingControlPanelPosition(parent, controlPanel2D);
				}
			}
		});
	}

	/**
	 * The tiled-map converter is anchored at the scenario's base-map longitude, latitude and zoom.
	 * The view is registered with the default updater and updated immediately.
	 */
	protected void createView2DInternal(Composite parent) {
		Scenario scenario = getScenario();
		view2D = new SWT2DSimulationViewTiledMapView(parent, createTiledMapCoordinatesConverter(scenario.getBaseMapLocationX(), scenario.getBaseMapLocationY(), scenario.getBaseMapZoom()),
				new TileServer("https://a.tile.openstreetmap.org/", 18));
		updaterService.getDefaultUpdater().addView(view2D);
		updaterService.getDefaultUpdater().update(true);

		// Carries out a fit that was postponed while the view had no size, and raises the panel
		// buttons above the map on every paint.
		view2D.addPaintListener(event -> {
			if (postponed2DAdjustRequired && view2D.getBounds().width > 0 && view2D.getBounds().height > 0) {
				postponed2DAdjustRequired = false;
				adjust2DView();
			}
			if (controlPanel2D != null) {
				controlPanel2D.bringButtonsToFront();
			}
		});
	}

	/**
	 * Builds the 3D pane like the 2D one: absolute positioning, a floating panel, and panel
	 * repositioning only while 3D is active. The arrow buttons shift the camera by 10 units along
	 * x or y.
	 */
	protected void create3DView(Composite parent) {
		view3DPaneParent = parent;
		parent.setLayout(null);

		Composite mapContainer = new Composite(parent, SWT.NONE);
		mapContainer.setBounds(0, 0, parent.getSize().x, parent.getSize().y);
		mapContainer.setLayout(new FillLayout());

		view3D = new LWJGL3DSimulationView(mapContainer);
		view3D.setInvertY(true);
		updaterService.getDefaultUpdater().addView(view3D);
		updaterService.getDefaultUpdater().update(true);

		Map<ButtonType, Runnable> mapActions = new EnumMap<>(ButtonType.class);
		mapActions.put(ButtonType.ZOOM_IN, () -> {
			view3D.setZoom(1);
			view3D.updateView();
		});
		mapActions.put(ButtonType.ZOOM_OUT, () -> {
			view3D.setZoom(-1);
			view3D.updateView();
		});
		mapActions.put(ButtonType.UP, () -> {
			view3D.shiftCameraPosition(0, 10, 0);
			view3D.updateView();
		});
		mapActions.put(ButtonType.LEFT, () -> {
			view3D.shiftCameraPosition(10, 0, 0);
			view3D.updateView();
		});
		mapActions.put(ButtonType.CENTER, () -> view3D.centerCamera());
		mapActions.put(ButtonType.RIGHT, () -> {
			view3D.shiftCameraPosition(-10, 0, 0);
			view3D.updateView();
		});
		mapActions.put(ButtonType.DOWN, () -> {
			 view3D.shiftCameraPosition(0, -10, 0);
			 view3D.updateView();
		});

		controlPanel3D = new FloatingControlPanelSwt(parent, mapActions);
		updateFloatingControlPanelPosition(parent, controlPanel3D);

		parent.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle area = parent.getClientArea();
				mapContainer.setBounds(area);
				if (!map2DMode) {
					updateFloatingControlPanelPosition(parent, controlPanel3D);
				}
			}
		});

		view3D.addPaintListener(event -> {
			if (postponed3DAdjustRequired && view3D.getBounds().width > 0 && view3D.getBounds().height > 0) {
				postponed3DAdjustRequired = false;
				adjust3DView();
			}
			if (controlPanel3D != null) {
				controlPanel3D.bringButtonsToFront();
			}
		});
	}

	/**
	 * Exactly one panel is visible at a time: the 2D panel when show2D is true, otherwise the 3D
	 * panel.
	 */
	private void setFloatingPanelsVisible(boolean show2D) {
		if (controlPanel2D != null) {
			controlPanel2D.setVisible(show2D);
		}
		if (controlPanel3D != null) {
			controlPanel3D.setVisible(!show2D);
		}
	}

	/**
	 * Skips the update when the active pane or its panel has not been created yet or the pane is
	 * already disposed.
	 */
	private void updateActiveFloatingControlPanelPosition() {
		if (map2DMode) {
			if (view2DPaneParent != null && !view2DPaneParent.isDisposed() && controlPanel2D != null) {
				updateFloatingControlPanelPosition(view2DPaneParent, controlPanel2D);
				controlPanel2D.bringButtonsToFront();
			}
		} else if (view3DPaneParent != null && !view3DPaneParent.isDisposed() && controlPanel3D != null) {
			updateFloatingControlPanelPosition(view3DPaneParent, controlPanel3D);
			controlPanel3D.bringButtonsToFront();
		}
	}

	private void disposeFloatingControlPanels() {
		if (controlPanel2D != null) {
			controlPanel2D.dispose();
			controlPanel2D = null;
		}
		if (controlPanel3D != null) {
			controlPanel3D.dispose();
			controlPanel3D = null;
		}
	}

	/**
	 * Anchors the panel at the pane's bottom-right corner. For example, an 800×600 client area
	 * with a 120×150 panel and a margin of 15 gives position (665, 435).
	 */
	private void updateFloatingControlPanelPosition(Composite parent, FloatingControlPanelSwt controlPanel) {
		if (controlPanel == null || parent.isDisposed()) {
			return;
		}

		Rectangle area = parent.getClientArea();
		controlPanel.setPosition(area.width - controlPanel.getPanelWidth() - FLOATING_PANEL_MARGIN, area.height - controlPanel.getPanelHeight() - FLOATING_PANEL_MARGIN);
	}

	/**
	 * Removes all shapes and rebuilds them. Scenario arcs are drawn relative to the scenario's x
	 * and y; imported arcs have x and y scaled by multiply, with y negated. In 3D, each arc's
	 * begin and end heights come from its first and last point's z. For example, point (10, 4, 2)
	 * with multiply 2 is drawn at (20, -8) with a height of 4. Both views are then fitted.
	 */
	protected void updateViewData() {
		double x = getScenario().getX();
		double y = getScenario().getY();
		view2D.removeAllShapes();
		view3D.cleanUpStorageFigures();

		getScenario().getMineArcs().forEach(arc -> {
			view2D.addShape(new SimpleMineArcShape(arc, x, y));
			new MineArcShape3D(view3D, arc, x, y);
		});

		mineArcs.forEach(arc -> {
			Polyline newArc = new Polyline(arc.points().stream().map(p -> new com.quanotec.geometry.Point(p.getX() * multiply, -p.getY() * multiply)).toList());
			PolylineShape shape = new PolylineShape(newArc, () -> shapeColor(arc), () -> 2.);
			view2D.addShape(shape);

			PolylineShape3D line3D = new PolylineShape3D(shape);
			line3D.withBeginZ(() -> arc.points().getFirst().getZ() * multiply);
			line3D.withEndZ(() -> arc.points().getLast().getZ() * multiply);
			line3D.withHeight(() -> 0.25);
			line3D.asStatic(() -> true);
			view3D.addShape(line3D);

		});

		view2D.redraw();
		view3D.updateNecessarily();
		view3D.updateContent();
		view3D.updateView();

		adjust2DView();
		adjust3DView();
	}

	public Color shapeColor(DXFLayer.DXFPolyline arc) {
		// Comparison is by reference, so only the exact object stored as selectedMineArc is drawn
		// red.
		return arc == selectedMineArc ? Colors.RED : Colors.GREEN;
	}

	/**
	 * GeoMapUtil converts the longitude and latitude into a map pixel position at the given zoom,
	 * and that position becomes the converter's origin.
	 */
	protected TiledMapCoordinatesConverter createTiledMapCoordinatesConverter(double longitude, double latitude, int baseMapZoom) {
		org.eclipse.swt.graphics.Point mapPosition = GeoMapUtil.computePosition(new PointD(longitude, latitude), baseMapZoom);
		return new TiledMapCoordinatesConverter(new com.quanotec.geometry.Point(mapPosition.x, mapPosition.y), baseMapZoom);
	}

	/**
	 * Any code other than 1 to 4 leaves both offsets at zero and only refreshes the view.
	 */
	protected void setPan(int i) {
		float resX = 0;
		float resY = 0;
		if (i == 1) {
			resY = stepPan;
		} else if (i == 2) {
			resY = -stepPan;
		} else if (i == 3) {
			resX = stepPan;
		} else if (i == 4) {
			resX = -stepPan;
		}
		view2D.setPan(view2D.getPanX() + resX, view2D.getPanY() + resY);
		view2D.updateView();
	}

	/**
	 * Fits only PolylineShape instances and adds a tenth of the extent on each side. For example,
	 * x from 0 to 100 gives an offset of 10 and a range of -10 to 110. With no such shape, the
	 * view is left as it is; with zero size, the fit is postponed to the next paint.
	 */
	protected void adjust2DView() {
		if (view2D.getBounds().width == 0 || view2D.getBounds().height == 0) {
			postponed2DAdjustRequired = true;
			return;
		}

		if (view2D.getShapes().stream().filter(s -> s instanceof PolylineShape).count() > 0) {
			double minX = Double.POSITIVE_INFINITY;
			double minY = Double.POSITIVE_INFINITY;
			double maxX = Double.NEGATIVE_INFINITY;
			double maxY = Double.NEGATIVE_INFINITY;

			for (AbstractShape shape : view2D.getShapes()) {
				if (shape instanceof PolylineShape) {
					Bounds bounds = shape.getBounds();
					minX = Math.min(minX, bounds.minX);
					minY = Math.min(minY, bounds.minY);
					maxX = Math.max(maxX, bounds.maxX);
					maxY = Math.max(maxY, bounds.maxY);
				}
			}

			double horizontalOffset = (maxX - minX) / 10;
			double verticalOffset = (maxY - minY) / 10;

			view2D.navigateTo(new com.quanotec.geometry.Point(minX - horizontalOffset, minY - verticalOffset),
					new com.quanotec.geometry.Point(maxX + horizontalOffset, maxY + verticalOffset));

			view2D.updateView();
		}
	}

	/**
	 * Centres the camera, or defers that until the 3D view's paint listener sees a nonzero size.
	 */
	protected void adjust3DView() {
		if (view3D.getBounds().width == 0 || view3D.getBounds().height == 0) {
			postponed3DAdjustRequired = true;
		} else {
			view3D.centerCamera();
		}
	}

	/**
	 * Null until a file has been parsed successfully.
	 */
	public DXFConverter getDXFConvertor() {
		return convertor;
	}

	public double getMultiply() {
		return multiply;
	}

	/**
	 * Returns a copy in check order, so callers cannot change the dialog's own set.
	 */
	public List<DXFLayer> getSelectedLayers() {
		return new ArrayList<DXFLayer>(checkedLayers);
	}

}
