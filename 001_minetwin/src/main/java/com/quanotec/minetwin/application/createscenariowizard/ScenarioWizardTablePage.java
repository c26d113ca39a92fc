/*
 * Generic wizard page that shows one multi-valued feature of a scenario as an editable table, with
 * toolbar buttons to add, copy, remove, move up and move down. The scenario sits in an observable
 * value, and the element list is a detail list of that value for the subclass's feature, so the
 * table reflects the model directly. Remove and move actions execute on the shared editing
 * domain's command stack. Subclasses provide the feature, creator, object description, title and
 * description texts, and their extra columns. createControl wires the toolbar and the table into a
 * ToolBarComposite through two callbacks.
 */
package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.binding.DataBinding;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class ScenarioWizardTablePage<T extends EObject> extends WizardPage {

  protected EMFTable<T> tableView;
  protected Composite container;
  protected ToolBar toolBar;

  protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();
  /**
   * Field initializers run during superclass construction, before any subclass constructor body,
   * so getElementsFeature is called on a subclass whose own fields are not yet set. Its
   * implementations must return a constant, and the same holds for getTitleText and
   * getDescriptionText called from the constructor. The list is created while scenarioObservable
   * is still empty and follows it once the constructor sets the scenario.
   */
  protected IObservableList<T> elementsList = EMFProperties.list(getElementsFeature())
      .observeDetail(scenarioObservable);

  public ScenarioWizardTablePage(Scenario scenario) {
    super("ScenarioWizardTablePage");
    scenarioObservable.setValue(scenario);
    setTitle(getTitleText());
    setDescription(getDescriptionText());
  }

  protected abstract EStructuralFeature getElementsFeature();

  protected abstract String getObjectDescription();

  protected abstract void createAdditionalColumns(EMFTable<T> tableView);

  protected abstract String getTitleText();

  protected abstract String getDescriptionText();

  protected abstract Supplier<T> getCreator();

  /**
   * Default add uses the CommandFactory overload taking only the scenario and the creator;
   * subclasses may override it.
   */
  protected void addElement() {
    CommandFactory.create(
        scenarioObservable.getValue(),
        getCreator())
        .executeInStack();
  }

  @Override
  public void createControl(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    new ToolBarComposite(
        container,
        this::initializeToolBar,
        this::initContents);
    setControl(container);
    // The page is always marked complete, so it never holds back the wizard's navigation.
    setPageComplete(true);
  }

  protected void initializeToolBar(Composite parent) {
    toolBar = new ToolBar(parent, SWT.HORIZONTAL);
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/add.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_ADD,
        () -> addElement());
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/copy.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_COPY,
        () -> {
          // Only the first selected row is used, although the table allows multiple selection.
          // With nothing selected the action does nothing.
          T selectedElement = (T) ((IStructuredSelection) tableView.getSelection()).getFirstElement();
          if (selectedElement != null) {
            // The copy is inserted directly after the original, at its index plus one.
            CommandFactory.copy(selectedElement, elementsList.indexOf(selectedElement) + 1, true, false)
                .executeInStack();
          }
        });
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/remove.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE,
        () -> {
          T selectedElement = (T) ((IStructuredSelection) tableView.getSelection()).getFirstElement();
          if (selectedElement != null) {
            CommandsManager.getEditingDomain()
                .getCommandStack()
                .execute(
                    CommandFactory.remove(selectedElement, true));
          }
        });
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/up.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_UP,
        () -> {
          T selectedElement = (T) ((IStructuredSelection) tableView.getSelection()).getFirstElement();
          if (selectedElement != null) {
            Scenario scenario = scenarioObservable.getValue();
            if (scenario != null && selectedElement != null) {
              int index = elementsList.indexOf(selectedElement);
              // The first row cannot move up. Otherwise the element trades places with its
              // predecessor through a single MoveCommand.
              if (index > 0) {
                CommandsManager.getEditingDomain()
                    .getCommandStack()
                    .execute(
                        MoveCommand.create(
                            CommandsManager.getEditingDomain(),
                            scenario,
                            getElementsFeature(),
                            index,
                            index - 1));
              }
            }
          }
        });
    ToolbarUtils.addCommandItem(
        toolBar,
        PlatformImages.getImage("/icons/down.png", this),
        MineTwinMessages.messages().COLUMN_TOOLTIP_DOWN,
        () -> {
          T selectedElement = (T) ((IStructuredSelection) tableView.getSelection()).getFirstElement();
          if (selectedElement != null) {
            Scenario scenario = scenarioObservable.getValue();
            if (scenario != null && selectedElement != null) {
              int index = elementsList.indexOf(selectedElement);
              // The last row cannot move down. For a list of 4, index 3 is rejected because 3 < 3
              // fails.
              if (index < elementsList.size() - 1) {
                CommandsManager.getEditingDomain()
                    .getCommandStack()
                    .execute(
                        MoveCommand.create(
                            CommandsManager.getEditingDomain(),
                            scenario,
                            getElementsFeature(),
                            index,
                            index + 1));
              }
            }
          }
        });
  }

  /**
   * The default label provider observes no features. Subclasses override it so labels refresh when
   * a listed attribute changes.
   */
  protected ObservableMapLabelProvider getLabelProvider(
      ObservableListContentProvider<T> contentProvider) {
    return new ObservableMapLabelProvider(
        EMFObservables.observeMaps(
            contentProvider.getKnownElements(),
            new EStructuralFeature[0]));
  }

  private void initContents(Composite parent) {
    // The content provider is created and installed before the label provider because the label
    // provider observes its known elements. Subclass columns are added before the input is set.
    tableView = Tables.<T>emf(elementsList)
        .parent(parent)
        .style(SWT.BORDER | SWT.MULTI)
        .create();
    ObservableListContentProvider<T> contentProvider = new ObservableListContentProvider<>();
    tableView.setContentProvider(contentProvider);
    tableView.setLabelProvider(getLabelProvider(contentProvider));
    createAdditionalColumns(tableView);
    tableView.setQuickFilterAllowed(true);
    tableView.setInput(elementsList);
    DataBinding.getInstance().bindSelection(tableView, elementsList);
  }

  @Override
  public void dispose() {
    // The detail list is disposed before the master value it observes.
    elementsList.dispose();
    scenarioObservable.dispose();
    super.dispose();
  }
}
