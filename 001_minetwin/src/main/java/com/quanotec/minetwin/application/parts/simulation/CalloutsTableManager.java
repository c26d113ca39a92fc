/*
 * Keeps a table's callout checkbox column in step with the model's visible-callout collection and
 * with whether the active perspective holds the 2D part. The constructor subscribes to message
 * topics: a perspective change sets the column width to 50 or 0, show and hide messages refresh
 * the table, and a show-object message reveals and selects the element if the current model's
 * element list holds it. Ticking a checkbox calls showCallout or hideCallout, which change the
 * model's collection and then send the matching message, so every subscribed table refreshes.
 * calloutColumn starts null and is only set by createCalloutColumn, so perspective changes resize
 * nothing before that call.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.columndescriptors.IEditableColumn;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.StructuredSelection;

public class CalloutsTableManager<E, M extends Model> {

	// view
	protected Table<E> tableView;
	/**
	 * Null until createCalloutColumn runs; the perspective handler checks for this.
	 */
	protected IEditableColumn<E, Boolean, ?> calloutColumn;

	// services
	protected MessageManager messageManager;
	protected EModelService modelService;
	protected MWindow window;
	protected EPartService partService;

	// object extractors
	protected Supplier<M> modelExtractor;
	protected Function<M, List<E>> elementsExtractor;
	/**
	 * Supplies the 2D part class; a null result makes isCalloutsVisible return false.
	 */
	protected Supplier<Class<?>> class2DPartExtractor;

	public CalloutsTableManager(EModelService modelService, MWindow window, EPartService partService,
			MessageManager messageManager, Table<E> tableView, Supplier<M> modelExtractor,
			Function<M, List<E>> elementsExtractor, Supplier<Class<?>> class2DPartExtractor) {
		this.modelService = modelService;
		this.window = window;
		this.partService = partService;
		this.messageManager = messageManager;
		this.tableView = tableView;
		this.modelExtractor = modelExtractor;
		this.elementsExtractor = elementsExtractor;
		this.class2DPartExtractor = class2DPartExtractor;

		// Only the column width changes here; the table is refreshed so the new width is drawn,
		// and not at all once disposed.
		messageManager.subscribe("PERSPECTIVE_CHANGED", e -> {
			MPerspective element = (MPerspective) e;
			if (calloutColumn != null) {
				calloutColumn.width(isCalloutsVisible(element.getElementId()) ? 50 : 0);
				if (!tableView.isDisposed())
					tableView.refresh();
			}
		});

		messageManager.subscribe("SHOW_CALLOUT", e -> {
			if (!tableView.isDisposed())
				tableView.refresh();
		});

		messageManager.subscribe("HIDE_CALLOUT", e -> {
			if (!tableView.isDisposed())
				tableView.refresh();
		});

		messageManager.subscribe("SHOW_OBJECT_IN_TABLE", e -> {
			M model = modelExtractor.get();
			if (model == null)
				return;
			// The contains check lets each subscribed manager ignore objects that its own element
			// list does not hold.
			if (!tableView.isDisposed() && elementsExtractor.apply(model).contains(e))
				revealAndSelect(tableView, e);
		});
	}

	public void revealAndSelect(Table<E> tableView, Object agent) {
		tableView.reveal(agent);
		tableView.setSelection(new StructuredSelection(agent));
	}

	public void createCalloutColumn(EditableTable<E> tableView) {
		// A row is ticked when the model's visible-callout collection holds it; a width of 0 hides
		// the column when the active perspective has no 2D part.
		calloutColumn = tableView.<Boolean>column(a -> modelExtractor.get().getVisibleCallouts().contains(a))
				.width(isCalloutsVisible(modelService.getActivePerspective(window).getElementId()) ? 50 : 0)
				.name(MineTwinMessages.messages().CALLOUT_IS_VISIBLE).checkBoxEditor().handler((e, visible) -> {
					if (visible)
						showCallout(e);
					else
						hideCallout(e);
				}).build();
	}

	public void hideCallout(E equipment) {
		M model = modelExtractor.get();
		if (model == null)
			return;
		// Hiding an element that is not visible does nothing and sends no message, so repeated
		// unticks cause no extra refreshes.
		if (model.getVisibleCallouts().contains(equipment)) {
			model.getVisibleCallouts().remove(equipment);
			messageManager.send("HIDE_CALLOUT", (Object) equipment);
		}
	}

	public void showCallout(E equipment) {
		M model = modelExtractor.get();
		if (model == null)
			return;
		// Mirrors hideCallout: the element is added and announced only once.
		if (!model.getVisibleCallouts().contains(equipment)) {
			model.getVisibleCallouts().add(equipment);
			messageManager.send("SHOW_CALLOUT", (Object) equipment);
		}
	}

	/**
	 * The answer depends on the active perspective found through the model service, not on
	 * perspectiveID.
	 */
	public boolean isCalloutsVisible(String perspectiveID) {
		Class<?> part2DClass = class2DPartExtractor.get();
		if (part2DClass != null && isActivePerspectiveContainsPart(part2DClass))
			return true;
		return false;
	}
	
    public boolean isActivePerspectiveContainsPart(Class<?> partClass) {
        var activePerspective = modelService.getActivePerspective(window);
        // A part matches when its contribution URI contains the class's simple name and its
        // perspective is the same object as the active one; one such part is enough.
        if (partService.getParts().stream()
                .filter(mp -> mp.getContributionURI() != null
                        && mp.getContributionURI().contains(partClass.getSimpleName()))
                .filter(mp -> (modelService.getPerspectiveFor(mp) == activePerspective)).count() > 0)
            return true;
        return false;
    }

}
