/*
 * Shows validation issues as a read-only tree with up to two top-level groups, errors first and
 * then warnings, each split by tree element type, with one leaf per issue. postConstruct builds
 * the toolbar and tree through ToolBarComposite, then passes false to Utils.setMPartVisibility for
 * this part's id. initContents fills the tree from a newly created validation manager and
 * subscribes to the validation-finished and scenario-loaded events. update rebuilds the shared
 * mainParts list, and it does so only once treeViewer exists. Double-clicking a leaf sends broker
 * events so that other views select the issue's owner.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.ui.columndescriptors.IColumn;
import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.validation.IssueUI;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.issues.Issue;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class ProblemsPart {

	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected EModelService modelService;
	@Inject
	protected EPartService partService;
	@Inject
	protected MApplication application;
	@Inject
	protected IAppData appData;
	@Inject
	protected IValidationManagerCreator<? extends ValidationManager> validationManagerCreator;

	protected MPart mPart;
	protected String mPartID;
	protected Tree<ErrorTreeItem> treeViewer;

	/**
	 * Caps the children shown under any node, through getSublist in the children extractor.
	 * ErrorTreeObjTypeItem reports the real total beside this cap.
	 */
	protected static final int MAX_CHILD_ROWS = 100;

	/**
	 * Top-level rows: zero, one or two group items, because each createTreeElementsItems call adds
	 * one group or none.
	 */
	protected IObservableList<ErrorTreeItem> mainParts = new WritableList<>();

	protected ObservableListTreeContentProvider contentProvider;

	protected ValidationManager validationManager;

	/**
	 * The toolbar has a single refresh command, which reruns validation through refreshAction.
	 */
	protected void initToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/refresh.png", this),
				MineTwinMessages.messages().COLUMN_TOOLTIP_REFRESH, () -> refreshAction());
	}

	/**
	 * Column widths are scaled from base sizes by DisplayUtils once, when the class loads.
	 */
	protected static int DESCRIPTION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(700);
	protected static int PROBLEM_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);

	protected void initContents(Composite parent) {
		// Each node shows only its first MAX_CHILD_ROWS children; for example, 250 issues of one
		// type show 100 leaves.
		this.treeViewer = Trees.readonly(mainParts).parent(parent)
				.childrenExtractor(t -> getSublist(t.getChildItems(), MAX_CHILD_ROWS)).create();

		IColumn<ErrorTreeItem, ErrorTreeItem, ?> des = treeViewer.column(e -> e)
				.name(MineTwinMessages.messages().PROBLEM_OBJECT_DESCRIPTION).width(DESCRIPTION_COLUMN_WIDTH)
				.format(e -> getStyledTextForViewLabelProvider(e).toString());

		// Replaces the plain-text rendering with styled text plus an icon. The format lambda above
		// only supplies the string form.
		des.getViewerColumn().setLabelProvider(new DelegatingStyledCellLabelProvider(new ViewLabelProvider()));

		this.treeViewer.setData(mainParts);

		this.treeViewer.addDoubleClickListener(event -> {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			ErrorTreeItem errorTreeItem = (ErrorTreeItem) selection.getFirstElement();

			// Only leaves react; group and type rows ignore double-clicks. A leaf with no issue
			// returns before any event is sent.
			if (errorTreeItem instanceof ErrorTreeLeafItem) {
				ErrorTreeLeafItem errorTreeLeafItem = (ErrorTreeLeafItem) errorTreeItem;
				IssueUI problem = errorTreeLeafItem.problem;
				if (problem == null) {
					return;
				}
				// Navigation events go out before the issue's own click handler gets the broker.
				onDoubleClick(event, errorTreeLeafItem);
				if (problem.getClickHandler() != null) {
					problem.getClickHandler().accept(eventBroker);
				}
			}
		});

		// treeViewer is already set at this point, so this first update fills the tree rather than
		// just storing the manager.
		this.update(validationManagerCreator.create());

		// The event data is cast to ValidationManager, and the tree is rebuilt from it. Loading a
		// new scenario reruns validation through refreshAction.
		eventBroker.subscribe("VALIDATION_FINISHED",
				event -> update((ValidationManager) event.getProperty(IEventBroker.DATA)));
		eventBroker.subscribe("NEW_SCENARIO_LOADED", event -> refreshAction());

	}

	/**
	 * Each owner kind first sends CHANGE_VISIBILITY_GROUP with the element type. Tab kinds then
	 * select the owner, or for dependency its container, and switch to the issue's tab. Table
	 * kinds send CHANGE_SELECTED_OBJECT, which for dependency goes first to the container and then
	 * to the owner, and pass the element type as the property selection. Any other kind sends
	 * nothing. IEventBroker.send delivers synchronously, so this order is the order handlers see.
	 */
	protected void onDoubleClick(DoubleClickEvent event, ErrorTreeLeafItem errorTreeLeafItem) {
		IssueUI.TypeIssueOwner typeIssueOwner = errorTreeLeafItem.problem.getTypeIssueOwner();
		IssueUI issueUI = errorTreeLeafItem.problem;
		if (typeIssueOwner == IssueUI.TypeIssueOwner.GENERAL_TAB_OBJECT) {
			this.eventBroker.send("CHANGE_VISIBILITY_GROUP", issueUI.getTreeElementType());
			this.eventBroker.send("PROPERTY_SELECTION_CHANGED", issueUI.getIssueOwner());
			this.eventBroker.send("PROPERTY_TAB_CHANGED", issueUI.getTab());
		} else if (typeIssueOwner == IssueUI.TypeIssueOwner.DEPENDENSY_TAB_OBJECT) {
			this.eventBroker.send("CHANGE_VISIBILITY_GROUP", issueUI.getTreeElementType());
			this.eventBroker.send("PROPERTY_SELECTION_CHANGED", issueUI.getContainer());
			this.eventBroker.send("PROPERTY_TAB_CHANGED", issueUI.getTab());
		} else if (typeIssueOwner == IssueUI.TypeIssueOwner.GENERAL_TABLE_OBJECT) {
			this.eventBroker.send("CHANGE_VISIBILITY_GROUP", issueUI.getTreeElementType());
			this.eventBroker.send("CHANGE_SELECTED_OBJECT", issueUI.getIssueOwner());
			this.eventBroker.send("PROPERTY_SELECTION_CHANGED", issueUI.getTreeElementType());
		} else if (typeIssueOwner == IssueUI.TypeIssueOwner.DEPENDENSY_TABLE_OBJECT) {
			this.eventBroker.send("CHANGE_VISIBILITY_GROUP", issueUI.getTreeElementType());
			this.eventBroker.send("CHANGE_SELECTED_OBJECT", issueUI.getContainer());
			this.eventBroker.send("CHANGE_SELECTED_OBJECT", issueUI.getIssueOwner());
			this.eventBroker.send("PROPERTY_SELECTION_CHANGED", issueUI.getTreeElementType());
		}		
	}
	
	/**
	 * Returns the list itself when it is small enough; otherwise it returns a subList view backed
	 * by it rather than a copy.
	 */
	protected <T> List<T> getSublist(List<T> list, int maxElements) {
		return list.size() <= maxElements ? list : list.subList(0, maxElements);
	}
	

	/**
	 * Text comes from getStyledTextForViewLabelProvider and icons come from the item; non-items
	 * get no image.
	 */
	protected class ViewLabelProvider extends LabelProvider
			implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
		public ViewLabelProvider() {
		}

		@Override
		public StyledString getStyledText(Object e) {
			return getStyledTextForViewLabelProvider(e);
		}

		@Override
		public Image getImage(Object e) {
			if (e instanceof ErrorTreeItem) {
				return ((ErrorTreeItem) e).getImage();
			}
			return null;
		}

		@Override
		public void dispose() {
		}
	}

	/**
	 * Returns null for any object that is not an ErrorTreeItem.
	 */
	protected StyledString getStyledTextForViewLabelProvider(Object e) {
		if (!(e instanceof ErrorTreeItem)) {
			return null;
		}
		return ((ErrorTreeItem) e).getStyledText();
	}

	/**
	 * mPartID must be set before the visibility call below, which looks the part up by that id.
	 * ToolBarComposite receives initToolBar and initContents as callbacks.
	 */
	@PostConstruct
	public void postConstruct(Composite parent, MPart mPart) {
		this.mPart = mPart;
		this.mPartID = mPart.getElementId();
		new ToolBarComposite(parent, this::initToolBar, this::initContents);
		Utils.setMPartVisibility(application, modelService, partService, this.mPartID, false);
	}

	/**
	 * Creates a fresh manager on every call and validates the current scenario. The tree changes
	 * only when update runs, for example on VALIDATION_FINISHED.
	 */
	protected void refreshAction() {
		validationManagerCreator.create().validate(eventBroker, appData.getScenario());
	}

	protected void clear() {
		validationManagerCreator.create().clear(eventBroker, appData.getScenario());
	}

	protected abstract TreeElementType getTreeElementType(Object ob);

	/**
	 * The manager is stored even before the tree exists; the rebuild is skipped in that case.
	 * Issues that are neither ERROR nor WARNING are dropped. LinkedHashMap keeps the order in
	 * which element types first appear; for example, issues E/A, W/B, E/C, E/A give errors A(2),
	 * C(1) and warnings B(1).
	 */
	protected void update(ValidationManager validationManager) {
		this.validationManager = validationManager;
		if (this.treeViewer == null) {
			return;
		}

		List<IssueUI> p = validationManager.getIssues();

		Map<TreeElementType, List<IssueUI>> mapErrors = new LinkedHashMap<TreeElementType, List<IssueUI>>();
		Map<TreeElementType, List<IssueUI>> mapWarnings = new LinkedHashMap<TreeElementType, List<IssueUI>>();

		for (IssueUI i : p) {
			if (i.getType() == Issue.Type.ERROR) {
				mapErrors.computeIfAbsent(i.getTreeElementType(), et -> new ArrayList<IssueUI>()).add(i);
			} else if (i.getType() == Issue.Type.WARNING) {
				mapWarnings.computeIfAbsent(i.getTreeElementType(), et -> new ArrayList<IssueUI>()).add(i);
			}
		}

		mainParts.clear();

		createTreeElementsItems(mapErrors, MineTwinMessages.messages().LABEL_ERRROR,
				PlatformImages.getImage("/icons/errors.png", this));
		createTreeElementsItems(mapWarnings, MineTwinMessages.messages().LABEL_WARNING,
				PlatformImages.getImage("/icons/warning.png", this));

		// The data is re-set after rebuilding, and then every level is expanded.
		this.treeViewer.setData(mainParts);
		this.treeViewer.expandAll();
	}

	/**
	 * An empty map adds no group. The group's image is reused on each of its leaves.
	 */
	private void createTreeElementsItems(Map<TreeElementType, List<IssueUI>> issues, String label, Image image) {
		if (issues.isEmpty()) {
			return;
		}
		ErrorTreeErrorTypeItem mainItem = new ErrorTreeErrorTypeItem(label, image);

		for (Map.Entry<TreeElementType, List<IssueUI>> en : issues.entrySet()) {
			ErrorTreeObjTypeItem typeObjectItem = new ErrorTreeObjTypeItem(en.getKey());
			for (IssueUI p : en.getValue()) {
				typeObjectItem.childItems.add(new ErrorTreeLeafItem(p, image));
			}
			mainItem.childItems.add(typeObjectItem);
		}

		this.mainParts.add(mainItem);
	}

	/**
	 * childItems is a public mutable list that the builders fill directly. treeElementType is set
	 * only by ErrorTreeObjTypeItem.
	 */
	public static abstract class ErrorTreeItem {
		public TreeElementType treeElementType;
		public List<ErrorTreeItem> childItems = new ArrayList<>();

		protected ErrorTreeItem() {
		};

		public List<ErrorTreeItem> getChildItems() {
			return childItems;
		}

		public abstract StyledString getStyledText();
		public abstract Image getImage();
	}

	public class ErrorTreeErrorTypeItem extends ErrorTreeItem {
		public String label;
		public Image image;

		public ErrorTreeErrorTypeItem(String label,Image image) {
			super();
			this.image = image;
			this.label = label;
		}

		@Override
		public StyledString getStyledText() {
			return new StyledString(this.label +" : " + getCountErrrors());
		}

		private int countChilds = 0;
		/**
		 * Sums the grandchildren, which are the leaves under every type node, so the count
		 * includes issues hidden by the row cap. For example, types with 3 and 150 issues give
		 * 153. A field is used because the lambda cannot assign a local.
		 */
		private int getCountErrrors() {
			countChilds = 0;
			this.childItems.forEach(ch -> countChilds = countChilds + ch.childItems.size());
			return countChilds;
		}

		@Override
		public Image getImage() {
			return image;
		}

	}

	public class ErrorTreeObjTypeItem extends ErrorTreeItem {

		public ErrorTreeObjTypeItem(TreeElementType treeElementType) {
			super();
			this.treeElementType = treeElementType;
		}

		@Override
		public StyledString getStyledText() {
			int problemsSize = this.childItems.size();
			// For 40 issues this shows "Name : 40"; for 250 it shows "Name : 100", then the OF
			// text, then "250".
			return new StyledString(treeElementType.getName() + " : " +
					(problemsSize <= MAX_CHILD_ROWS ? problemsSize
							: (MAX_CHILD_ROWS + " " + MineTwinMessages.messages().OF + " " + problemsSize)));
		}

		@Override
		public Image getImage() {
			// The icon is loaded from the element type's icon path.
			return PlatformImages.getImage(this.treeElementType.getIconPath(), this);
		}

	}

	public class ErrorTreeLeafItem extends ErrorTreeItem {
		public IssueUI problem;
		public Image image;

		public ErrorTreeLeafItem(IssueUI problem, Image image) {
			super();
			this.problem = problem;
			this.image = image;
		}

		@Override
		public StyledString getStyledText() {
			// Leaf text is the issue's error message.
			return new StyledString(this.problem.getMessageError());
		}

		@Override
		public Image getImage() {
			return image;
		}

	}
}
