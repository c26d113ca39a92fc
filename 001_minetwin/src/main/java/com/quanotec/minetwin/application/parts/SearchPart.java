/*
 * Lists search results in a table and drives selection in other views through broker events.
 * postConstruct builds the table and subscribes to SEARCH_EVENT, whose data replaces elementsList;
 * the handler then refreshes the table and shows this part. Selecting a row sends visibility and
 * selection events, and double-clicking sends NAVIGATE_TO when the element type allows an editor.
 * Rows whose object is null or has no container are ignored.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.handlers.AbstractSearchHandler.SearchResult;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collection;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class SearchPart {

	protected static int NUMBER_COLUMN_WIDTH = DisplayUtils.getRelativeSize(40);
	protected static int OBJECT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(300);

	@Inject
	protected MApplication application;
	@Inject
	protected EModelService modelService;
	@Inject
	protected EPartService partService;
	@Inject
	protected IEventBroker eventBroker;

	protected EditableTable<SearchResult> tableView;

	protected IObservableList<SearchResult> elementsList = new WritableList<>();

	@PostConstruct
	public void postConstruct(Composite parent) {
		createTableView(parent);
		eventBroker.subscribe("SEARCH_EVENT", event -> {
			elementsList.clear();
			// Event data is cast unchecked to a collection of SearchResult. The clear before it
			// means each search replaces the previous results.
			elementsList.addAll((Collection<? extends SearchResult>) event.getProperty(IEventBroker.DATA));
			tableView.refresh();
			Utils.showPart(application, modelService, partService, getClass());
		});
	}

	protected void createTableView(Composite parent) {

		tableView = Tables.editable(elementsList).parent(parent).style(SWT.MULTI).create();
		tableView.setInput(elementsList);

		tableView.column(row -> {
			// The row number is indexOf plus one, so equal rows all show the number of the first
			// match.
			int index = elementsList.indexOf(row);
			return index + 1;
		}).name("#").width(NUMBER_COLUMN_WIDTH);

		tableView.column(sr -> sr.label)
				.name(MineTwinMessages.messages().OBJECT).width(OBJECT_COLUMN_WIDTH);
		tableView.setQuickFilterAllowed(true);

		tableView.addSelectionChangedListener(event -> {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			SearchResult selected = (SearchResult) selection.getFirstElement();
			if (selected != null && isValid(selected.object)) {
				eventBroker.send("CHANGE_VISIBILITY_GROUP", selected.treeElementType);
				eventBroker.send("CHANGE_SELECTED_OBJECT", selected.object);
				// When the type has properties the object itself becomes the property selection;
				// otherwise the type does, which is null when the type is null.
				if (selected.treeElementType != null && selected.treeElementType.isPropertyExists())
					eventBroker.send("PROPERTY_SELECTION_CHANGED", selected.object);
				else {
					eventBroker.send("PROPERTY_SELECTION_CHANGED", selected.treeElementType);
				}
			}
		});

		tableView.addDoubleClickListener(event -> {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			SearchResult selected = (SearchResult) selection.getFirstElement();
			if (selected != null && isValid(selected.object)) {
				if (selected.treeElementType != null && selected.treeElementType.isEditorVisible()) {
					eventBroker.send("NAVIGATE_TO", selected.object);
				}
			}
		});

	}

	/**
	 * Rejects null objects and objects whose eContainer is null.
	 */
	protected boolean isValid(IdentifiedObject object) {
		if (object == null || object.eContainer() == null)
			return false;
		else
			return true;
	}

	/**
	 * Checks only the interfaces the concrete class declares directly, not those of its
	 * superclasses, and returns the first one assignable to IdentifiedObject. If there is none, it
	 * returns the concrete class.
	 */
	protected Class<?> getPartPositionableClass(IdentifiedObject o) {
		for (Class<?> c : o.getClass().getInterfaces()) {
			if (IdentifiedObject.class.isAssignableFrom(c)) {
				return c;
			}
		}
		return o.getClass();
	}

}
