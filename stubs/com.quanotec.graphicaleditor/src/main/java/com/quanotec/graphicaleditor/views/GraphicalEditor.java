/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.views;

import com.google.inject.Injector;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.graphicaleditor.Module;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.models.MultiSelectionCacheModel;
import com.quanotec.graphicaleditor.models.SelectionModel;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;
import com.quanotec.graphicaleditor.parts.PaletteNodePart;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.scene.input.MouseEvent;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;
import org.eclipse.gef.mvc.fx.viewer.IViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A graphical editor of a container object C: a palette viewer of tools on the left and the
 * content viewer (from the injector's IViewer binding) showing the container's parts. Both are in
 * one domain under the roles "paletteViewer" and "contentViewer". Model coordinates have Y upwards
 * and are shifted by the container's origin; map (visual) coordinates have Y downwards.
 */
public abstract class GraphicalEditor<C extends EObject> {

	protected final Injector injector;
	protected final ECrossReferenceAdapter crossReferenceAdapter;
	protected final RedrawRestrictionManager redrawRestrictionManager;
	private final InfiniteCanvasViewer contentViewer;
	private final InfiniteCanvasViewer paletteViewer = new InfiniteCanvasViewer();
	private final Composite composite;
	private C currentContainer;
	private Predicate<Object> waitingForSelection;
	private Function<List<Object>, List<Object>> visibilityMultiFilter;

	public GraphicalEditor(Composite parent, ECrossReferenceAdapter crossReferenceAdapter, Injector injector,
			RedrawRestrictionManager redrawRestrictionManager) {
		this.injector = injector;
		this.crossReferenceAdapter = crossReferenceAdapter;
		this.redrawRestrictionManager = redrawRestrictionManager;
		// Parts and handlers that inject the redraw restriction manager get the editor's own.
		if (redrawRestrictionManager != null) {
			injector.getInstance(Module.REDRAW_RESTRICTION_MANAGER).set(redrawRestrictionManager);
		}
		contentViewer = (InfiniteCanvasViewer) injector.getInstance(IViewer.class);
		contentViewer.setParentGraphicalEditor(this);
		contentViewer.setAdapter(new ActionModel());
		contentViewer.setAdapter(new SelectionModel());
		contentViewer.setAdapter(new MultiSelectionCacheModel());
		contentViewer.setAdapter(injector.getInstance(ContentPartFactory.class));
		Module.applyAdapters(injector, contentViewer, contentViewer.getClass());
		paletteViewer.setParentGraphicalEditor(this);
		paletteViewer.setAdapter((IContentPartFactory) (content, context) -> {
			PaletteNodePart part = injector.getInstance(PaletteNodePart.class);
			Module.applyAdapters(injector, part, PaletteNodePart.class);
			return part;
		});
		IAdaptable domain = new IAdaptable.Impl() {
		};
		domain.setAdapter(contentViewer, "contentViewer");
		domain.setAdapter(paletteViewer, "paletteViewer");
		contentViewer.setDomain(domain);
		paletteViewer.setDomain(domain);

		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData paletteData = new GridData(SWT.FILL, SWT.FILL, false, true);
		paletteData.widthHint = 180;
		paletteViewer.createControl(composite).setLayoutData(paletteData);
		contentViewer.createControl(composite).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ActionModel actionModel = contentViewer.getAdapter(ActionModel.class);
		actionModel.getChangesProperty().addListener((o, oldCount, newCount) -> {
			if (actionModel.getType() == ActionModel.Type.EDITING) {
				choosePaletteNode(null);
			}
		});
	}

	/** The tools of the palette for the container. */
	protected abstract List<PaletteNode> createPaletteViewerContents(C container);

	public Composite getControl() {
		return composite;
	}

	public InfiniteCanvasViewer getContentViewer() {
		return contentViewer;
	}

	public ECrossReferenceAdapter getCrossReferenceAdapter() {
		return crossReferenceAdapter;
	}

	public RedrawRestrictionManager getRedrawRestrictionManager() {
		return redrawRestrictionManager;
	}

	public InfiniteCanvasViewer getPaletteViewer() {
		return paletteViewer;
	}

	public MApplication getApplication() {
		return null;
	}

	public IEventBroker getEventBroker() {
		return null;
	}

	public EModelService getModelService() {
		return null;
	}

	public EPartService getPartService() {
		return null;
	}

	public C getCurrentContainer() {
		return currentContainer;
	}

	/** Shows the container: its parts in the content viewer, its tools in the palette. */
	public void setContainer(C container) {
		currentContainer = container;
		contentViewer.deselectAll();
		contentViewer.setContents(container == null ? List.of() : List.of(container));
		List<PaletteNode> tools = container == null ? List.of() : createPaletteViewerContents(container);
		paletteViewer.setContents(tools.stream().filter(t -> t != null).toList());
		int i = 0;
		for (var part : paletteViewer.getRootPart().getChildrenUnmodifiable()) {
			part.getVisual().setLayoutY(4 + PaletteNodePart.HEIGHT * i++);
		}
		updateVisibilityMultiFilter();
		contentViewer.adjustWindow();
	}

	/** The base map origin and zoom are not drawn by this stand-in. */
	public void setContainer(C container, double baseMapX, double baseMapY, int baseMapZoom) {
		setContainer(container);
	}

	/** Frames the palette tool of the present creation mode (none for null). */
	public void choosePaletteNode(PaletteNode node) {
		for (var part : paletteViewer.getRootPart().getChildrenUnmodifiable()) {
			if (part instanceof PaletteNodePart p) {
				p.setChosen(p.getContent() == node);
			}
		}
		paletteViewer.redraw();
	}

	public void addMouseClickListener(BiConsumer<MouseEvent, Object> listener) {
		contentViewer.addMouseClickListener(listener);
	}

	public void addMouseMoveListener(BiConsumer<Double, Double> listener) {
		contentViewer.addMouseMoveListener(listener);
	}

	public boolean isWaitingForSelection() {
		return waitingForSelection != null;
	}

	public void setWaitingForSelection(Predicate<Object> filter) {
		waitingForSelection = filter;
	}

	/** Escape leaves any creation or action mode and any wait for a selection. */
	public void escKeyTyped() {
		waitingForSelection = null;
		contentViewer.getAdapter(ActionModel.class).setTypeEditing(contentViewer);
		contentViewer.redraw();
	}

	/** The filter maps the displayed objects to the visible ones. */
	public void setVisibilityMultiFilter(Function<List<Object>, List<Object>> visibilityMultiFilter) {
		this.visibilityMultiFilter = visibilityMultiFilter;
	}

	public void updateVisibilityMultiFilter() {
		if (visibilityMultiFilter == null) {
			contentViewer.setVisibilityFilter(null);
		} else {
			Set<Object> shown = new HashSet<>(contentViewer.getContentPartMap().keySet());
			Set<Object> visible = new HashSet<>(visibilityMultiFilter.apply(new ArrayList<>(shown)));
			// An object shown later (a new one) is put through the filter on its own.
			contentViewer.setVisibilityFilter(o -> shown.contains(o) ? visible.contains(o)
					: visibilityMultiFilter.apply(new ArrayList<>(List.of(o))).contains(o));
		}
		contentViewer.updateVisibilityFilter();
	}

	public static double getShiftedMapX(double x, double shift) {
		return x - shift;
	}

	public static double getShiftedMapY(double y, double shift) {
		return shift - y;
	}

	public static double getShiftedLogicalX(double x, double shift) {
		return x + shift;
	}

	public static double getShiftedLogicalY(double y, double shift) {
		return shift - y;
	}
}
