package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.ui.views.TreeView;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Un onglet qui affiche une collection de MineTwin IdentifiedObject sous la
 * forme d'arbre (liste imbriquable). Chaque item a le même type que ses enfants.
 */
public class TreePage<T extends IdentifiedObject> extends AbstractTablePage<T> {
	protected TreeView<T> treeView;
	protected Consumer<TreeView<T>> onTreeCreate;
	protected Consumer<TreeView<T>> showImportDialogColumn;
	protected Runnable refreshAction;

	/**
	 * Référence vers la liste des enfants ; son opposé pointe vers le parent.
	 */
	protected EReference childsFeature;
	protected List<T> parentElements;
	protected ListContentsChangeManager<T> parentsManager;
	protected ToolItem expandAllItem;
	protected ToolItem collapseAllItem;

	/**
	 * Déplace l'élément d'une position vers le haut : parmi les éléments racines
	 * du scénario, ou parmi les enfants de son parent.
	 */
	protected Consumer<T> upElementAction = element -> {
		Scenario scenario = this.tablePart.getScenarioObservable().getValue();
		if (scenario != null && element != null) {
			// The parent is read through the opposite of childsFeature, so an element with no
			// parent is a root that the scenario's contents list orders, not a child list.
			T parentElement = (T) element.eGet(this.childsFeature.getEOpposite());
			if (parentElement == null) {
				int index = elementsList.indexOf(element);
				int previousIndexWithNoParent = -1;
				// Children also sit in the flat contents list, so this walks back to the nearest
				// earlier root and skips children in between. For [A, b, C] with b a child of A,
				// moving C up targets index 0 and gives [C, A, b], so the root order becomes C, A.
				for (int i = index - 1; i >= 0; i--) {
					if (elementsList.get(i).eGet(this.childsFeature.getEOpposite()) == null) {
						previousIndexWithNoParent = i;
						break;
					}
				}
				// Returns without a command when no earlier root exists, so the first root never
				// moves.
				if (previousIndexWithNoParent != -1) {
					CommandsManager.getEditingDomain().getCommandStack()
							.execute(MoveCommand.create(CommandsManager.getEditingDomain(), scenario,
									this.contentsFeature, element, previousIndexWithNoParent));
				}
				return;
			}
			// A child moves only inside its parent's child list and never leaves that parent.
			int index = ((List<T>) parentElement.eGet(this.childsFeature)).indexOf(element);
			if (index > 0) {
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(MoveCommand.create(CommandsManager.getEditingDomain(), parentElement,
								this.childsFeature, element, index - 1));
			}
		}
	};

	/**
	 * Déplace l'élément d'une position vers le bas : parmi les éléments racines
	 * du scénario, ou parmi les enfants de son parent.
	 */
	protected Consumer<T> downElementAction = element -> {
		Scenario scenario = this.tablePart.getScenarioObservable().getValue();
		if (scenario != null && element != null) {
			T parentElement = (T) element.eGet(this.childsFeature.getEOpposite());
			if (parentElement == null) {
				int index = elementsList.indexOf(element);
				int nextIndexWithNoParent = -1;
				// Like the up move, this skips children in the flat list. For [A, b, C] with b
				// under A, moving A down targets index 2, the index of C, and gives [b, C, A], so
				// the root order becomes C, A.
				for (int i = index + 1; i < elementsList.size(); i++) {
					if (elementsList.get(i).eGet(this.childsFeature.getEOpposite()) == null) {
						nextIndexWithNoParent = i;
						break;
					}
				}
				if (nextIndexWithNoParent != -1) {
					CommandsManager.getEditingDomain().getCommandStack()
							.execute(MoveCommand.create(CommandsManager.getEditingDomain(), scenario,
									this.contentsFeature, element, nextIndexWithNoParent));
				}
				return;
			}
			List<T> childList = (List<T>) parentElement.eGet(this.childsFeature);
			int index = childList.indexOf(element);
			if (index < childList.size() - 1) {
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(MoveCommand.create(CommandsManager.getEditingDomain(), parentElement,
								this.childsFeature, element, index + 1));
			}
		}
	};

	/**
	 * @param tablePart partie contenant la page
	 * @param contentsFeature référence aux éléments contenus dans la page
	 * @param childsFeature référence aux enfants
	 * @param visibilityMessage type d'élément utilisé pour le message de visibilité
	 */
	public TreePage(TablePart tablePart, EReference contentsFeature, EReference childsFeature,
			TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, visibilityMessage);
		initializeChildsFeature(childsFeature);
	}

	/**
	 * @param tablePart partie contenant la page
	 * @param contentsFeature référence aux éléments contenus dans la page
	 * @param childsFeature référence aux enfants
	 * @param visibilityMessage type d'élément utilisé pour le message de visibilité
	 * @param showCopyButton afficher le bouton copier dans la barre d'outils
	 */
	public TreePage(TablePart tablePart, EReference contentsFeature, EReference childsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
		initializeChildsFeature(childsFeature);
	}

	/**
	 * @param tablePart partie contenant la page
	 * @param contentsFeature référence aux éléments contenus dans la page
	 * @param childsFeature référence aux enfants
	 * @param visibilityMessage type d'élément utilisé pour le message de visibilité
	 * @param showCopyButton afficher le bouton copier dans la barre d'outils
	 * @param showAddButton afficher le bouton ajouter dans la barre d'outils
	 */
	public TreePage(TablePart tablePart, EReference contentsFeature, EReference childsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
		initializeChildsFeature(childsFeature);
	}

	/**
	 * @param tablePart partie contenant la page
	 * @param contentsFeature référence aux éléments contenus dans la page
	 * @param childsFeature référence aux enfants
	 * @param visibilityMessage type d'élément utilisé pour le message de visibilité
	 * @param showCopyButton afficher le bouton copier dans la barre d'outils
	 * @param showAddButton afficher le bouton ajouter dans la barre d'outils
	 * @param showRedrawButton afficher le bouton de redessin
	 */
	public TreePage(TablePart tablePart, EReference contentsFeature, EReference childsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
		initializeChildsFeature(childsFeature);
	}

	/**
	 * @param tablePart partie contenant la page
	 * @param contentsFeature référence aux éléments contenus dans la page
	 * @param childsFeature référence aux enfants
	 * @param visibilityMessage type d'élément utilisé pour le message de visibilité
	 * @param showCopyButton afficher le bouton copier dans la barre d'outils
	 * @param showAddButton afficher le bouton ajouter dans la barre d'outils
	 * @param showRedrawButton afficher le bouton de redessin
	 * @param showUpDownButton afficher les boutons haut et bas pour déplacer les
	 *          éléments
	 */
	public TreePage(TablePart tablePart, EReference contentsFeature, EReference childsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showUpDownButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, false,
				showUpDownButton);
		initializeChildsFeature(childsFeature);
	}

	protected void initializeChildsFeature(EReference childsFeature) {
		// The opposite is required. Every parent lookup, root test and move relies on
		// getEOpposite(), which would be null without it. The assert only runs when assertions are
		// enabled.
		assert childsFeature.getEOpposite() != null;//Vous devez spécifier l'opposé.
		this.childsFeature = childsFeature;
		// The manager watches the child list, the parent reference and the identifier, so
		// re-parenting and renaming both reach the tree. These listeners run only after
		// initContents has created parentElements and treeView.
		parentsManager = new ListContentsChangeManager<T>(elementsList)
				.addStructuralFeature(childsFeature)
				.addStructuralFeature(childsFeature.getEOpposite())
				.addStructuralFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.addListContentsChangeListener(e -> {
					// parentElements is the list handed to the tree as its input, so it is cleared
					// and refilled in place and never replaced. The roots are rebuilt in
					// contents-list order.
					parentElements.clear();
					for (T element : elementsList) {
						if (element.eGet(childsFeature.getEOpposite()) == null)
							parentElements.add(element);
					}
					treeView.updateContent();
					treeView.updateView();

					// After an addition the last added element becomes the selection.
					if (!e.getAdditions().isEmpty())
						setInternalSelection(e.getAdditions().getLast());

					T selection = (T) ((IStructuredSelection) treeView.getSelection()).getFirstElement();
					if (showUpDownButton) {
						upItem.setEnabled(isUpButtonEnabled(selection));
						downItem.setEnabled(isDownButtonEnabled(selection));
					}
				})
				.addListContentStateChangeListener(e -> {
					T element = e.getObservable().getValue();
					if (e.getReference() == childsFeature.getEOpposite()) {
						T newParentElement = (T)e.getNewValue();
						// A single parent change moves the element out of the roots or back into
						// them. The contains check keeps a root from being listed twice. A
						// returning root is appended at the end, not placed at its contents-list
						// position.
						if (newParentElement != null) {
							parentElements.remove(element);
						} else {
							if (!parentElements.contains(element)) {
								parentElements.add(element);
							}
						}
						treeView.updateContent();
						treeView.updateView();
					} else if (e.getReference() == DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) {
						treeView.updateView();
					}
				})
				.addChildListContentsChangeListeners(e -> {
					T selection = (T) ((IStructuredSelection) treeView.getSelection()).getFirstElement();
					if (showUpDownButton) {
						upItem.setEnabled(isUpButtonEnabled(selection));
						downItem.setEnabled(isDownButtonEnabled(selection));
					}
					treeView.updateContent();
					treeView.updateView();
				})
				.initialize();
	}

	@Override
	protected Runnable getRefreshAction() {
		return refreshAction;
	}

	@Override
	protected void setSelectionInternal(Object object) {
		// Selection is ignored when the tree is absent or disposed, or when updateSelection is
		// off. A null object clears the selection.
		if (treeView != null && !treeView.getTree().isDisposed() && updateSelection) {
			if (object != null)
				treeView.setSelection(new StructuredSelection(object), true);
			else
				treeView.setSelection(null);
		}
	}

	@Override
	protected T getFirstObject() {
		if (treeView == null || treeView.isDisposed() || treeView.getTree() == null) {
			return null;
		} else {
			// Only a top-level item of the displayed tree can be returned here.
			if (treeView.getTree().getItems().length != 0)
				return (T) treeView.getTree().getItems()[0].getData();
			else
				return null;
		}
	}

	@Override
	protected void initializeData() {
		// The initialized flag makes this run once, so later calls keep the existing input.
		if (!initialized) {
			if (elementsList == null)
				elementsList = EMFProperties.list(contentsFeature).observeDetail(tablePart.getScenarioObservable());
			treeView.setInput(parentElements);
			initialized = true;
		}
	}

	/**
	 * Unlike setSelectionInternal, this method neither checks updateSelection nor tests for
	 * disposal. A null object selects nothing.
	 */
	protected void setInternalSelection(Object obj) {
		treeView.setSelection(obj != null ? new StructuredSelection(obj) : new StructuredSelection(), true);
		treeView.refresh();
	}

	@Override
	protected void initContents(Composite parent) {
		// These defaults let setOnTreeCreate and the refresh action be left unset.
		if (onTreeCreate == null)
			onTreeCreate = t -> {};
		if (refreshAction == null)
			refreshAction = () -> treeView.refresh(true);
		// parentElements must exist before the TreeView is built, because it is passed in as the
		// tree input.
		if (parentElements == null)
			parentElements = new ArrayList<>();

		elementsList = EMFProperties.list(contentsFeature).observeDetail(tablePart.getScenarioObservable());
		treeView = new TreeView<T>(parent, p -> (List<T>) p.eGet(childsFeature), parentElements) {
			@Override
			protected void handleDispose(DisposeEvent event) {
				// The listener is detached before the tree is disposed, so the restriction manager
				// no longer calls into a page whose tree is gone.
				TreePage.this.redrawRestrictionManager.removePreStateChangeListener(TreePage.this.redrawRestrictedListener);
				super.handleDispose(event);
			}
		};
		// The identifier column is added before onTreeCreate runs, so columns added there come
		// after it.
		if (showIdentifierColumn)
			treeView.addColumn(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER, COLUMN_WIDTH,
					IdentifiedObject::getIdentifier);
		onTreeCreate.accept(treeView);
		treeView.setQuickFilterAllowed(true);
		treeView.addDoubleClickListener(event -> doubleClickAction.accept(
				(T) ((StructuredSelection) event.getViewer().getSelection()).getFirstElement()));

		treeView.addContextMenuHandler(context -> {

			MenuUtils.addCommandMenuItem(context.menu(),
					PlatformImages.getImage("/icons/add.png", this), MineTwinMessages.messages().SELECT_CHILDS, () -> {

						// l'élément lui-même et ses ancêtres ne peuvent pas devenir ses enfants
						T currentItem = context.item();
						List<T> elements = new ArrayList<>(elementsList);
						elements.remove(currentItem);
						// The loop climbs parent by parent and drops every ancestor, so the dialog
						// cannot create a cycle. With A > B > C, choosing children for C excludes
						// C, B and A.
						while (currentItem.eGet(childsFeature.getEOpposite()) != null) {
							currentItem = (T) currentItem.eGet(childsFeature.getEOpposite());
							elements.remove(currentItem);
						}

						List<T> initiallySelectedElements = (List<T>) context.item().eGet(childsFeature);
						SelectIdentifiedObjectsDialog<T> dialog =
								new SelectIdentifiedObjectsDialog<T>(getShell(),
										elements,
										initiallySelectedElements);
						dialog.setDialogMessage(MineTwinMessages.messages().CHANGE_CHILD_OBJECTS_OF + " "
								+ context.item().getIdentifier());


						if (dialog.open() == Window.OK) {
							// The removals and additions go into one compound command, so they
							// form a single undo step. An unchanged dialog result executes
							// nothing.
							CompoundCommand cc = new CompoundCommand();

							List<T> selectedElements = dialog.getSelectedObjects();
							// Only the difference from the current children is applied. Elements
							// kept in both lists are not touched, so their order among the
							// children is kept.
							List<T> elementsToRemove = initiallySelectedElements.stream()
									.filter(mf -> !selectedElements.contains(mf))
									.collect(Collectors.toList());
							List<T> elementsToAdd = selectedElements.stream()
									.filter(mf -> !initiallySelectedElements.contains(mf))
									.collect(Collectors.toList());

							if (!elementsToRemove.isEmpty())
								cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(),
										context.item(),
										childsFeature,
										elementsToRemove));
							if (!elementsToAdd.isEmpty())
								cc.append(AddCommand.create(CommandsManager.getEditingDomain(),
										context.item(),
										childsFeature,
										elementsToAdd));

							if (!cc.isEmpty())
								CommandsManager.getEditingDomain().getCommandStack().execute(cc);
						}
					});
		});
		treeView.setSelectionChangedConsumer(event -> {
			T selection =
					(T) ((IStructuredSelection) treeView.getSelection()).getFirstElement();
			// Copy is enabled on every selection change, including one to an empty selection.
			if (showCopyButton)
				copyItem.setEnabled(true);
			removeItem.setEnabled(selection != null);
			if (showUpDownButton) {
				upItem.setEnabled(isUpButtonEnabled(selection));
				downItem.setEnabled(isDownButtonEnabled(selection));
			}

			// When updateSelection is false, the selection is not forwarded to onSelectionChanged.
			// The button states above are still updated.
			if (updateSelection) {
				Object nextSelection =
						((IStructuredSelection) event.getSelection()).getFirstElement();
				onSelectionChanged(nextSelection);
			}
		});
		initializeData();
	}

	/**
	 * This must match the conditions in upElementAction, or the button would show a move that does
	 * nothing.
	 */
	protected boolean isUpButtonEnabled(T element) {
		if (element != null) {
			T parentElement = (T)element.eGet(childsFeature.getEOpposite());
			if (parentElement == null) {
				int index = elementsList.indexOf(element);
				for (int i = index - 1; i >= 0; i--) {
					if (elementsList.get(i).eGet(childsFeature.getEOpposite()) == null) {
						return true;
					}
				}
				return false;
			} else {
				int index = ((List<T>)parentElement.eGet(childsFeature)).indexOf(element);
				if (index > 0)
					return true;
				else
					return false;
			}
		}
		return false;
	}
	/**
	 * This must match the conditions in downElementAction.
	 */
	protected boolean isDownButtonEnabled(T element) {
		if (element != null) {
			T parentElement = (T)element.eGet(childsFeature.getEOpposite());
			if (parentElement == null) {
				int index = elementsList.indexOf(element);
				for (int i = index + 1; i < elementsList.size(); i++) {
					if (elementsList.get(i).eGet(childsFeature.getEOpposite()) == null) {
						return true;
					}
				}
				return false;
			} else {
				List<T> childList = ((List<T>)parentElement.eGet(childsFeature));
				int index = childList.indexOf(element);
				if (index < childList.size() - 1)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	@Override
	protected Shell getShell() {
		if (treeView == null || treeView.getTree() == null || treeView.isDisposed())
			return null;
		return treeView.getTree().getShell();
	}

	@Override
	protected IStructuredSelection getSelection() {
		if (treeView == null || treeView.getTree() == null || treeView.isDisposed())
			return null;
		return (IStructuredSelection) treeView.getSelection();
	}

	@Override
	protected void redrawTable() {
		refreshAction.run();
	}

	@Override
	protected void update(Object object) {
		if (initialized) {
			// While redraw is restricted, the update is queued and runs later. By then the tree
			// may be disposed, so the queued task checks again.
			if (redrawRestricted) {
				pendingRedrawRequirements.add((Runnable)
						() ->  {
							if (treeView == null || treeView.isDisposed())
								return;
							treeView.update(object, new String[1]);
						});
			} else
				treeView.update(object, new String[1]);
		}
	}

	@Override
	protected void refresh(Object object, boolean updateLabels) {
		if (initialized) {
			// The same deferral applies as in update: refreshes are queued while redraw is
			// restricted.
			if (redrawRestricted) {
				pendingRedrawRequirements.add((Runnable)
						() ->  {
							if (treeView == null || treeView.isDisposed())
								return;
							treeView.refresh(object, updateLabels);
						});
			} else
				treeView.refresh(object, updateLabels);
		}
	}

	@Override
	protected void removeElement() {
		IStructuredSelection tableSelection = getSelection();
		// Every selected element is passed on, including children at any depth.
		if (tableSelection.size() > 0) {
			removeElementAction.accept(tableSelection.toList());
		}
	}

	@Override
	protected void importTypes() {
	}

	@Override
	protected void initializaToolBar(Composite parent) {
		super.initializaToolBar(parent);

		expandAllItem = ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("/icons/expandTree.png", this),
				"",
				this::expandAll);

		collapseAllItem = ToolbarUtils.addCommandItem(toolBar,
    			PlatformImages.getImage("/icons/collapseTree.png", this),
    			"",
    			this::collapseAll);

	}

	protected void expandAll() {
		treeView.expandAll();
	}

	protected void collapseAll() {
		treeView.collapseAll();
	}

	@Override
	protected Consumer<T> getUpElementAction() {
		return upElementAction;
	}
	@Override
	protected Consumer<T> getDownElementAction() {
		return downElementAction;
	}

	/**
	 * Ajoute des éléments supplémentaires à la barre d'outils
	 * @param toolBarAdditionalElementsAction action recevant l'arbre et la barre d'outils
	 * @return cette page
	 */
	public TreePage<T> addToolBarAdditionalElementsAction(
			BiConsumer<TreeView<T>, ToolBar> toolBarAdditionalElementsAction) {
		// The action runs immediately with the current treeView and toolBar. Before the page
		// contents are created, those may still be null.
		toolBarAdditionalElementsAction.accept(treeView, toolBar);
		return this;
	}

	/**
	 * If the tree already exists, the callback is applied at once. Otherwise initContents applies
	 * it when the tree is built.
	 */
	public TreePage<T> setOnTreeCreate(Consumer<TreeView<T>> onTreeCreate) {
		this.onTreeCreate = onTreeCreate;
		if (treeView != null)
			onTreeCreate.accept(treeView);
		return this;
	}
	public TreePage<T> addColumnsInImportDialog(Consumer<TreeView<T>> additionalColumns) {
		this.showImportDialogColumn = additionalColumns;
		return this;
	}

	/**
	 * Position de l'élément parmi les éléments de premier niveau de l'arbre
	 * @param element élément recherché
	 * @return position à partir de 1, ou une chaîne vide si l'élément est introuvable
	 */
	protected String getIndexObjectInTree(T element) {
		try {
			if (treeView == null || treeView.isDisposed() || treeView.getTree() == null)
				return "";
			else {
				TreeItem[] items = treeView.getTree().getItems();
				if (items.length != 0) {

					for(int i = 0; i < items.length; i++) {
						// Only top-level items are searched, and items are compared by identity.
						// The position is 1-based, so the third root gives "3".
						if (items[i].getData() == element)
							return "" + (i + 1);
					}
					return "";
				}

				else
					return "";
			}
		}
		catch (Exception e) {
			// Any failure reads as "not found" and gives an empty string.
			System.out.println(e.getMessage() + ", TreePage class, getIndexObjectInTable function");
			return "";
		}
	}

	/**
	 * Ajouter une liaison au rafraîchissement
	 */
	@Override
	public TreePage<T> addTableRefreshBinding(EStructuralFeature eStructuralFeature) {
		return (TreePage<T>) super.addTableRefreshBinding(eStructuralFeature);
	}

	/**
	 * Ajouter plusieurs liaisons au rafraîchissement
	 */
	@Override
	public TreePage<T> addTableRefreshBindings(EStructuralFeature... eStructuralFeature) {
		return (TreePage<T>) super.addTableRefreshBindings(eStructuralFeature);
	}

	/**
	 * Ajouter une liaison au rafraîchissement
	 */
	@Override
	public TreePage<T> addTableRefreshBinding(EStructuralFeature eStructuralFeature,
											  EStructuralFeature... additionalStructuralFeatures) {
		return (TreePage<T>) super.addTableRefreshBinding(eStructuralFeature, additionalStructuralFeatures);
	}

	/**
	 * Ajouter une liaison au rafraîchissement
	 */
	@Override
	public TreePage<T> addTableRefreshBinding(FeaturePath featurePath) {
		return (TreePage<T>) super.addTableRefreshBinding(featurePath);
	}

	/**
	 * Ajouter une liaison au rafraîchissement avec extension
	 */
	@Override
	public TreePage<T> addTableRefreshBinding(FeaturePath featurePath,
											  FeaturePath... featurePaths) {
		return (TreePage<T>) super.addTableRefreshBinding(featurePath, featurePaths);
	}

	/**
	 * Ajouter une liaison au rafraîchissement
	 */
	@Override
	public <E extends EObject> TreePage<T> addTableRefreshBinding(IObservableList<E> values,
																  EStructuralFeature eStructuralFeature) {
		return (TreePage<T>) super.addTableRefreshBinding(values, eStructuralFeature);
	}

	/**
	 * Définit la fonction indiquant si un élément est sélectionnable
	 */
	@Override
	public TreePage<T> setSelectable(Function<Object, Boolean> selectable) {
		return (TreePage<T>) super.setSelectable(selectable);
	}

	/**
	 * Définit le message de visibilité
	 */
	@Override
	public TreePage<T> setVisibilityMessage(TreeElementType visibilityMessage){
		return (TreePage<T>) super.setVisibilityMessage(visibilityMessage);
	}

	/**
	 * Définit l'action d'ajout : l'élément est créé via CommandFactory puis sélectionné
	 * @param creator fonction de création de l'élément
	 * @return cette page
	 */
	@Override
	public TreePage<T> setAddElementAction(String identifier, Supplier<T> creator) {
		this.addElementAction = () -> {
			// The element is created through CommandFactory in the current scenario and executed
			// on the command stack. Afterwards it is selected, subject to the checks in
			// setSelectionInternal.
			com.quanotec.emf.commands.AddCommand<T> addCommand = CommandFactory.create(tablePart.getScenarioObservable().getValue(),
					identifier,
					creator);
			addCommand.executeInStack();
			setSelectionInternal(addCommand.getObject());
		};
		return this;
	}

	/**
	 * Définit l'action exécutée lors d'un double-clic sur un élément
	 * @param doubleClickAction action pour le double-clic
	 * @return cette page
	 */
	@Override
	public TreePage<T> setDoubleClickAction(Consumer<T> doubleClickAction) {
		return (TreePage<T>) super.setDoubleClickAction(doubleClickAction);
	}

	/**
	 * Définit l'action de sélection d'un élément
	 * @param creator action appliquée à l'objet sélectionné
	 * @param selectionFilter prédicat filtrant les objets sélectionnés
	 * @param unsuitableSelectedObjectHandler traitement des objets sélectionnés non adaptés
	 * @param eventBroker gestionnaire d'événements
	 * @return cette page
	 */
	@Override
	public TreePage<T> setSelectElementAction(String identifier, Consumer<Object> creator,
			Predicate<Object> selectionFilter, Consumer<Object> unsuitableSelectedObjectHandler,
			IEventBroker eventBroker) {
		return (TreePage<T>) super.setSelectElementAction(identifier, creator, selectionFilter,
				unsuitableSelectedObjectHandler, eventBroker);
	}

	/**
	 * Définit l'action exécutée lors de la suppression d'éléments
	 * @param removeElementAction action de suppression
	 * @return cette page
	 */
	@Override
	public TreePage<T> setRemoveElementAction(Consumer<List<T>> removeElementAction) {
		return (TreePage<T>) super.setRemoveElementAction(removeElementAction);
	}
}
