/*
 * Base table page for scenario elements that carry an identifier. It adds an identifier column
 * validated as non-empty and makes the label provider observe the identifier. It creates new
 * elements through the CommandFactory overload that also receives the object description.
 * Subclasses still supply the feature, creator and texts, and call super.createAdditionalColumns
 * first to keep the identifier column leftmost.
 */
package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;

public abstract class ScenarioWizardIdentifiedObjectTablePage<T extends IdentifiedObject>
    extends ScenarioWizardTablePage<T> {

  /**
   * Identifier column width, scaled through DisplayUtils.
   */
  protected static int TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);

  public ScenarioWizardIdentifiedObjectTablePage(Scenario scenario) {
    super(scenario);
  }

  /**
   * Unlike the base page's addElement, this also passes the object description to
   * CommandFactory.create.
   */
  @Override
  protected void addElement() {
    CommandFactory.create(
        scenarioObservable.getValue(),
        getObjectDescription(),
        getCreator())
        .executeInStack();
  }

  @Override
  protected ObservableMapLabelProvider getLabelProvider(
      ObservableListContentProvider<T> contentProvider) {
    // Observing the identifier of every known element lets labels refresh when an identifier is
    // edited.
    return new ObservableMapLabelProvider(
        EMFObservables.observeMaps(
            contentProvider.getKnownElements(),
            new EStructuralFeature[] { DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER }));
  }

  @Override
  protected void createAdditionalColumns(EMFTable<T> tableView) {
    tableView
        .column(IdentifiedObject::getIdentifier)
        .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
        .width(TABLE_COLUMN_WIDTH)
        .emfTextEditor()
        .feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
        .strategy(ValidationStrategies.stringIsNotEmpty())
        .build();
  }
}
