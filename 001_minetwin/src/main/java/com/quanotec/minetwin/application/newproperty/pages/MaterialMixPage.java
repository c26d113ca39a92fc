/*
 * Abstract base page for editing the material mix of any MaterialMixContainer. The table holds
 * MaterialMixRecord rows, each with a material chosen from the scenario's materials and a fraction
 * shown as a percentage. Its toolbar has add and remove buttons and a pencil item that opens a
 * composition dialog on the owner's mix list. Subclasses fix the concrete container type through
 * the constructor and can override enabledTableSection to disable the table. The injected
 * DataBindings supplies both the material choices and the scenario handed to the dialog.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.dialogs.EditMaterialsCompositionDialog;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.swt.widgets.Shell;

/**
 * T is the concrete container edited by a subclass. Everything here relies only on the
 * MaterialMixContainer features.
 */
public abstract class MaterialMixPage<T extends MaterialMixContainer> extends EmfPage<T> {

    /**
     * Used only to pass on to the composition dialog.
     */
    @PageServiceInject
    private RedrawRestrictionManager redrawRestrictionManager;

    @PageServiceInject
    private DataBindings dataBindings;

    @PageServiceInject
    private PagesUtil pagesUtil;

    /**
     * Subclasses must pass the class of T, which the base page takes as the edited type.
     */
    protected MaterialMixPage(Class<T> cl) {
        super(cl);
    }

    @Override
    protected void configureInternal(IPageConfiguration<T> pageConfiguration) {
        // Mining fronts get an explicit tab priority, other owners keep the default
        pageConfiguration.tabPriority(arc -> {
            if (arc instanceof MiningFront) {
                return 4.0;
            }
            return -1.0;
        });
    }

    @Override
    protected void createContentsInternal() {
        //@formatter:off
        emfTableEditor(MaterialMixRecord.class)
            .elementsFeature(DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER__MATERIAL_MIX)
            .columns(
                tableView -> { 
                    // Records with no material show the NOT_SET message. The combo offers the
                    // scenario's materials labelled by their identifier.
                    tableView
                        .column(MaterialMixRecord::getMaterial)
                        .name(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__MATERIAL)
                        .width(200)
                        .format(material -> material == null ? MineTwinMessages.messages().NOT_SET : material.getIdentifier())
                        .tooltip(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__MATERIAL)
                        .emfComboEditor()
                            .elements(dataBindings.materialsObservable)
                            .feature(DatamodelPackage.Literals.MATERIAL_MIX_RECORD__MATERIAL)
                            .nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                            .build();
                    // Fraction must pass doublePercentage and is shown with the default percent
                    // format. Nothing on this page checks what the fractions of all rows add up
                    // to.
                    tableView
                        .column(m -> m.getFraction())
                        .name(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__FRACTION)
                        .width(100)
                        .format(Formats.getDefaultFormats()::percent)
                        .tooltip(MineTwinMessages.messages().MATERIAL_CONTAINMENT_RECORD__FRACTION)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MATERIAL_MIX_RECORD__FRACTION)
                            .strategy(ValidationStrategies.doublePercentage())
                            .build();
                }
                )
            .observableFeatures(
                DatamodelPackage.Literals.MATERIAL_MIX_RECORD__MATERIAL,
                DatamodelPackage.Literals.MATERIAL_MIX_RECORD__FRACTION
                )
            .toolbar()
            .defaultAddElementAction(DatamodelFactory.eINSTANCE::createMaterialMixRecord)
            .defaultRemoveElementAction()
            .customToolItem(
                ToolItems.<MaterialMixRecord>customToolItem()
                    .icon(PlatformImages.getImage("icons/pencil.png", this))
                    .tooltip(MineTwinMessages.messages().SET_MATERIAL_MIX)
                    .handler((table, list) -> handleEditCompositionButton(table))
            )
            .end()
            .enabled(this::enabledTableSection)
            .create();
        //@formatter:on
    }

    /**
     * Hook passed to the table as its enabled callback. It returns true here, so the table stays
     * editable unless a subclass overrides it.
     */
    protected boolean enabledTableSection(MaterialMixContainer owner) {
        return true;
    }

    /**
     * Opens the composition dialog on the current owner's material-mix list, with the record
     * factory so the dialog can create rows. The result of open() is not used here, so any change
     * has to come from the dialog itself.
     */
    protected void handleEditCompositionButton(Table<MaterialMixRecord> table) {
        // Returns early when the inherited observable is null, so the dialog never opens without
        // an owner to edit.
        if (observable == null) return;
        Shell shell = table.getTable().getShell();
        Scenario scenario = dataBindings.scenarioObservable.getValue();
        MaterialMixContainer materialMixOwner = (MaterialMixContainer) observable.getValue();
        new EditMaterialsCompositionDialog<>(shell, redrawRestrictionManager, scenario, materialMixOwner, DatamodelFactory.eINSTANCE::createMaterialMixRecord,
            materialMixOwner.getMaterialMix()).open();
    }

}
