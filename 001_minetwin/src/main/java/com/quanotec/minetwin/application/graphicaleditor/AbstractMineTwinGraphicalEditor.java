/*
 * Base graphical editor for mine scenarios. It keeps the Eclipse e4 services it is given, turns on
 * the viewer rulers and hooks the layout-polyline and polyline-mine-arc drawing supports into the
 * content viewer's mouse moves and action-mode changes. The palette is built in a fixed order:
 * built-in object tools, a subclass-supplied mining-front tool and any extra subclass tools. Then
 * come the optional split, merge and geometry actions, and the layout polyline tool comes last.
 * The arc coloring policy and the mining-front mass function are settable state kept here for
 * other code to read.
 */
package com.quanotec.minetwin.application.graphicaleditor;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNodesFactory;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.handlers.LayoutPolylineDrawingSupport;
import com.quanotec.minetwin.application.graphicaleditor.handlers.PolylineMineArcDrawingSupport;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractMineTwinGraphicalEditor<S extends Scenario> extends GraphicalEditor<S> {

	/**
	 * Starts as the DEFAULT policy; the setter stores whatever it is given, with no null check.
	 */
	protected MineArcColoringPolicy mineArcColoringPolicy = MineArcColoringPolicy.DEFAULT;

	/**
	 * Set once by the constructor; it decides whether the split, merge and geometry-correction
	 * actions are added to the palette.
	 */
	protected boolean showAdditionalEditingOptions;

	protected MApplication application;
	protected EModelService modelService;
	protected IEventBroker eventBroker;
	protected EPartService partService;

	/**
	 * Until setMiningFrontMassExtractor replaces it, every arc maps to 0.0; the setter stores its
	 * argument as given.
	 */
	protected Function<MineArc, Double> miningFrontMassExtractor = arc -> 0.0;

	public AbstractMineTwinGraphicalEditor(
			Composite parent,
			boolean showAdditionalEditingOptions,
			ECrossReferenceAdapter crossReferenceAdapter,
			RedrawRestrictionManager redrawRestrictionManager,
			Injector injector,
			IEventBroker eventBroker,
			MApplication application,
			EModelService modelService,
			EPartService partService
	) {
		// The service fields are assigned only after super returns, so an overridden getter called
		// from within the base constructor would still return null.
		super(parent, crossReferenceAdapter, injector, redrawRestrictionManager);

		this.application = application;
		this.eventBroker = eventBroker;
		this.partService = partService;
		this.modelService = modelService;
		this.showAdditionalEditingOptions = showAdditionalEditingOptions;

		getContentViewer().setRulersVisible(true);
		// Runs once per editor instance, so each editor adds exactly one mouse listener and at
		// most one type listener.
		registerMineTwinDrawingSupport();
	}

	private void registerMineTwinDrawingSupport() {
		InfiniteCanvasViewer contentViewer = getContentViewer();
		// Every mouse move is passed to both drawing supports in visual coordinates, layout
		// polyline first, and each support decides for itself whether it is drawing.
		contentViewer.addMouseMoveListener((visualX, visualY) -> {
			LayoutPolylineDrawingSupport.onMouseMove(contentViewer, visualX, visualY);
			PolylineMineArcDrawingSupport.onMouseMove(contentViewer, visualX, visualY);
		});

		ActionModel actionModel = contentViewer.getAdapter(ActionModel.class);
		// Without an ActionModel adapter no type listener is added, so half-drawn polylines are
		// not cleared on a mode change.
		if (actionModel != null) {
			// Leaving object creation mode discards any unfinished polyline drawing
			actionModel.getTypeProperty().addListener((observable, oldType, newType) -> {
				// Only the step out of OBJECT_CREATION clears state; entering it or switching
				// between two other types leaves drawing state alone. The arc support gets the
				// action model while the layout support takes no argument.
				if (oldType == ActionModel.Type.OBJECT_CREATION && newType != ActionModel.Type.OBJECT_CREATION) {
					LayoutPolylineDrawingSupport.clearDrawingState();
					PolylineMineArcDrawingSupport.clearDrawingState(actionModel);
				}
			});
		}
	}

	@Override
	public MApplication getApplication() {
		return application;
	}

	@Override
	public IEventBroker getEventBroker() {
		return eventBroker;
	}

	@Override
	public EModelService getModelService() {
		return modelService;
	}

	@Override
	public EPartService getPartService() {
		return partService;
	}

	public void setMineArcColoringPolicy(MineArcColoringPolicy mineArcColoringPolicy) {
		this.mineArcColoringPolicy = mineArcColoringPolicy;
	}

	public MineArcColoringPolicy getMineArcColoringPolicy() {
		return mineArcColoringPolicy;
	}

	public boolean isShowAdditionalEditingOptions() {
		return showAdditionalEditingOptions;
	}

	public void setMiningFrontMassExtractor(Function<MineArc, Double> miningFrontMassExtractor) {
		this.miningFrontMassExtractor = miningFrontMassExtractor;
	}

	public Function<MineArc, Double> getMiningFrontMassExtractor() {
		return miningFrontMassExtractor;
	}

	@Override
	protected List<PaletteNode> createPaletteViewerContents(S scenario) {
		List<PaletteNode> paletteNodes = new ArrayList<>();
		paletteNodes.add(getMineNodePaletteNode());
		paletteNodes.add(getMineArcPaletteNode());
		paletteNodes.add(getPolylineMineArcPaletteNode());
		paletteNodes.add(getMineSegmentPaletteNode());
		paletteNodes.add(getMiningFrontPaletteNode());
		paletteNodes.add(getFuelingStationPaletteNode());
		paletteNodes.add(getRechargingStationPaletteNode());
		paletteNodes.add(getRechargingBayPaletteNode());
		paletteNodes.add(getStoragePaletteNode());
		paletteNodes.add(getProcessingPlantPaletteNode());
		paletteNodes.add(getCrusherPaletteNode());
		paletteNodes.add(getTextLabelPaletteNode());
		// Nodes are added in the order the subclass returns them; a null list would throw a
		// NullPointerException in this loop.
		for (PaletteNode paletteNode : getAdditionalPaletteNodes()) {
			paletteNodes.add(paletteNode);
		}
		if (this.showAdditionalEditingOptions) {
			// Each action's predicate limits what it applies to: the splitter accepts only
			// MineArc, the merger MineNode or MineArc, and the geometry corrector only MineNode. A
			// new Image is loaded each time the palette is built.
			paletteNodes.add(PaletteNodesFactory.createAction(new Image("icons/splitSegments.png"),
					Utils.ACTION_ACRS_SPLITTER, messages().SEGMENTS_SPLITTER, o -> o instanceof MineArc));
			paletteNodes.add(PaletteNodesFactory.createAction(new Image("icons/mergeSegments.png"),
					Utils.ACTION_ACRS_MERGER, messages().SEGMENTS_MERGER, o -> o instanceof MineNode || o instanceof MineArc));
			paletteNodes.add(PaletteNodesFactory.createAction(new Image("icons/correctGeometry.png"),
					Utils.ACTION_GEOMETRY_CORRECTOR, messages().GEOMETRY_CORRECTOR, o -> o instanceof MineNode));
		}
		// Added after the optional actions, so it stays the last entry whether or not they are
		// shown.
		paletteNodes.add(getLayoutPolylinePaletteNode());

		return paletteNodes;
	}

	protected PaletteNode getMineNodePaletteNode() {
		return PaletteNodesFactory.createNode(messages().OBJECT_MINE_NODE, DatamodelPackage.Literals.MINE_NODE);
	}

	protected PaletteNode getMineArcPaletteNode() {
		return PaletteNodesFactory.createArc(messages().OBJECT_MINE_ARC, DatamodelPackage.Literals.MINE_ARC);
	}

	/**
	 * Creates the same MINE_ARC class as the plain arc tool; only the polyline creation mode
	 * differs, and the mouse listener registered in the constructor feeds that mode.
	 */
	protected PaletteNode getPolylineMineArcPaletteNode() {
		return PaletteNodesFactory.createObject(
				PaletteNode.getDefaultPolylineArcGraphics(),
				messages().OBJECT_POLYLINE_MINE_ARC,
				DatamodelPackage.Literals.MINE_ARC,
				PolylineMineArcDrawingSupport.Mode.INSTANCE
		);
	}

	/**
	 * The LayoutPolylineDrawingSupport mode ties this tool to the mouse-move and clear-state hooks
	 * set up in registerMineTwinDrawingSupport.
	 */
	protected PaletteNode getLayoutPolylinePaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/polyline.png"),
				messages().OBJECT_POLYLINE_LAYOUT_POLYLINE,
				DatamodelPackage.Literals.LAYOUT_POLYLINE,
				LayoutPolylineDrawingSupport.Mode.INSTANCE
		);
	}

	/**
	 * Drawn with the default arc graphics in green instead of an icon image.
	 */
	protected PaletteNode getMineSegmentPaletteNode() {
		return PaletteNodesFactory.createObject(
				PaletteNode.getDefaultArcGraphics(Color.GREEN, true),
				messages().OBJECT_MINE_SEGMENT,
				DatamodelPackage.Literals.MINE_SEGMENT
		);
	}

	protected PaletteNode getFuelingStationPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/fuelingStation.png"),
				messages().OBJECT_FUELING_STATION,
				DatamodelPackage.Literals.FUELING_STATION
		);
	}

	protected PaletteNode getRechargingStationPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/rechargingStation.png"),
				messages().OBJECT_RECHARGING_STATION,
				DatamodelPackage.Literals.RECHARGING_STATION
		);
	}

	protected PaletteNode getRechargingBayPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/rechargingBay.png"),
				messages().OBJECT_RECHARGING_BAY,
				DatamodelPackage.Literals.RECHARGING_BAY
		);
	}
	
	protected PaletteNode getStoragePaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/storage.png"),
				messages().OBJECT_STORAGE,
				DatamodelPackage.Literals.STORAGE
		);
	}
	
	protected PaletteNode getProcessingPlantPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/processingPlant.png"),
				messages().OBJECT_PROCESSING_PLANT,
				DatamodelPackage.Literals.PROCESSING_PLANT
		);
	}

	protected PaletteNode getCrusherPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/crusher.png"),
				messages().OBJECT_CRUSHER,
				DatamodelPackage.Literals.CRUSHER
		);
	}

	protected PaletteNode getTextLabelPaletteNode() {
		return PaletteNodesFactory.createObject(
				new Image("icons/textLabel.png"),
				messages().OBJECT_TEXT_LABEL,
				DatamodelPackage.Literals.TEXT_LABEL
		);
	}

	/**
	 * Every subclass must supply this tool; it is placed fifth in the palette.
	 */
	protected abstract PaletteNode getMiningFrontPaletteNode();

	/**
	 * Must return a non-null list, possibly empty, because createPaletteViewerContents iterates it
	 * directly.
	 */
	protected abstract List<PaletteNode> getAdditionalPaletteNodes();

}
