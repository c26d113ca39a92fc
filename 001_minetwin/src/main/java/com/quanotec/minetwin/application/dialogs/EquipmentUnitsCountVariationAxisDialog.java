/*
 * Collects the settings for a study that varies how many units of one equipment kind a scenario
 * has, and turns them into a variation axis. The constructor builds the list of choices from the
 * scenario's non-empty equipment collections. The dialog area binds the choice and the min, max
 * and step fields to editors. Their handlers write the fields and recheck how many scenarios the
 * settings give. axis() reads whatever kind and numbers the editors last wrote, so it is meant to
 * be called once editing is over.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.common.ICustomSection;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.ChargersCountVariationAxis;
import com.quanotec.minetwin.studies.DrillsCountVariationAxis;
import com.quanotec.minetwin.studies.LoadersCountVariationAxis;
import com.quanotec.minetwin.studies.RailveyorsCountVariationAxis;
import com.quanotec.minetwin.studies.TrainsCountVariationAxis;
import com.quanotec.minetwin.studies.TrucksCountVariationAxis;
import com.quanotec.studies.core.NumericVariationScope;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class EquipmentUnitsCountVariationAxisDialog<S extends Scenario>  extends AmalgamaTitleAreaDialog {
    /**
     * Pairs the name the choice editor shows with the constructor reference that builds the
     * matching count axis from a numeric scope.
     */
    public static record VariedEquipmentType (
            String name,
            Function<NumericVariationScope, VariationAxis<?>> axisSupplier
    ){};

    /**
     * The defaults give (10 - 1) / 1 + 1 = 10 scenarios. These fields are read by the editors'
     * suppliers, by the count label and by axis().
     */
    private int min = 1;
    private int max = 10;
    private int step = 1;

    /**
     * Ends up pointing at the total-count section, because that is the last section assigned in
     * createDialogArea. updateVariationParameters refreshes that section.
     */
    private ICustomSection scenariosCountLabel;

    private S scenario;

    private List<VariedEquipmentType> variedEquipmentTypes;

    private VariedEquipmentType currentVariedEquipmentType;

    public EquipmentUnitsCountVariationAxisDialog(S scenario) {
        super(Display.getDefault().getActiveShell());
        this.scenario = scenario;
        // The scenario field must be set before this call, since variedEquipmentTypes() reads it
        // through scenario(). getFirst() throws NoSuchElementException when the scenario has no
        // units of any of the six kinds.
        variedEquipmentTypes = variedEquipmentTypes();
        currentVariedEquipmentType = variedEquipmentTypes.getFirst();
    }

    protected S scenario() {
        return scenario;
    }

    /**
     * Builds a new list on each call in a fixed order: trucks, loaders, drills, chargers, trains
     * and RailVeyors. Any kind the scenario has no units of is skipped, and the first entry
     * becomes the initial choice.
     */
    public List<VariedEquipmentType> variedEquipmentTypes() {
        List<VariedEquipmentType> result = new ArrayList<>();
        if (!scenario().getTrucks().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().TRUCKS, TrucksCountVariationAxis::new));
        if (!scenario().getLoaders().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().LOADERS, LoadersCountVariationAxis::new));
        if (!scenario().getDrillingMachines().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().DRILLS, DrillsCountVariationAxis::new));
        if (!scenario().getChargers().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().CHARGERS, ChargersCountVariationAxis::new));
        if (!scenario().getTrains().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().TRAINS, TrainsCountVariationAxis::new));
        if (!scenario().getRailVeyors().isEmpty())
            result.add(new VariedEquipmentType(MineTwinMessages.messages().RAIL_VEYORS, RailveyorsCountVariationAxis::new));
        return result;
    }

    @Override
    public void create() {
        super.create();
        // Sizes the shell to the preferred size of its content rather than to a fixed size.
        getShell().setSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        setTitle(MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS);
        setMessage(MineTwinMessages.messages().VARIATION_STUDY_PARAMETERS_SUBTITLE, IMessageProvider.INFORMATION);
        // Queued with asyncExec so it runs after the current event work. With no default button,
        // pressing Enter in an editor does not press OK.
        getShell().getDisplay().asyncExec(() -> getShell().setDefaultButton(null));
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        String unitsAddingRule = Formats.toBlockBySpaces(MineTwinMessages.messages().EQUIPMENT_VARIATION_RULE_DESCRIPTION, 110, 6);

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        // The handler only swaps the chosen kind and does not call updateVariationParameters,
        // because the scenario count depends only on min, max and step.
        Sections.enumEditor(() -> currentVariedEquipmentType)
                .parent(composite)
                .label(MineTwinMessages.messages().EQUIPMENT_UNITS_TO_VARY)
                .elements(variedEquipmentTypes.toArray(new VariedEquipmentType[0]))
                .format(x -> x.name())
                .handler(newValue -> currentVariedEquipmentType = newValue)
                .labelProperties(LabelProperties.label()
                        .width(getLabelWidth()))
                .create();

        // This section shows the wrapped rule text at a fixed height of 80. The field is
        // overwritten further down, so this section is never refreshed.
        scenariosCountLabel = Sections.customSectionBuilder(composite)
                .addLabel(LabelProperties.label()
                        .text(unitsAddingRule)
                        .height(80))
                .createSection();

        Sections.separator(composite);

        // Min accepts zero, while max and step use the positive strategy. Each handler stores the
        // new value, then rechecks the OK button and the count.
        Sections.integerEditor(() -> min)
                .parent(composite)
                .label(MineTwinMessages.messages().VARIATION_MIN_VALUE)
                .validationStrategy(ValidationStrategies.integerPositiveWithZero())
                .handler(newX -> {
                    min = newX;
                    updateVariationParameters();
                })
                .labelProperties(LabelProperties.label()
                        .width(getLabelWidth()))
                .create();

        Sections.integerEditor(() -> max)
                .parent(composite)
                .label(MineTwinMessages.messages().VARIATION_MAX_VALUE)
                .validationStrategy(ValidationStrategies.integerPositive())
                .handler(newX -> {
                    max = newX;
                    updateVariationParameters();
                })
                .labelProperties(LabelProperties.label()
                        .width(getLabelWidth()))
                .create();

        Sections.integerEditor(() -> step)
                .parent(composite)
                .label(MineTwinMessages.messages().VARIATION_STEP)
                .validationStrategy(ValidationStrategies.integerPositive())
                .handler(newX -> {
                    step = newX;
                    updateVariationParameters();
                })
                .labelProperties(LabelProperties.label()
                        .width(getLabelWidth()))
                .create();
        // Reassigning the field here makes updateVariationParameters refresh this section. The
        // second label takes a supplier, so its text can follow the current fields. For example,
        // min 1, max 10 and step 4 show (10 - 1) / 4 + 1 = 3, using integer division.
        scenariosCountLabel = Sections.customSectionBuilder(composite)
                .addLabel(LabelProperties.label()
                        .text(MineTwinMessages.messages().TOTAL_NUMBER_OF_SCEANRIOS)
                        .width(getLabelWidth() + 10))
                .addLabel(LabelProperties.label()
                        .text(() -> Formats.getDefaultFormats().noDecimals((max - min)/step + 1)))
                .createSection();
        return composite;
    }

    protected int getLabelWidth() {
        return 250;
    }

    private void updateVariationParameters() {
        // Uses the same integer formula as the count label. OK is disabled for one scenario or
        // fewer: min 5, max 2, step 1 gives -3 + 1 = -2. It is also disabled for 1000 or more: min
        // 0, max 999, step 1 gives 1000.
        int stepsCount = (max - min) / step + 1;
        if (stepsCount <= 1 || stepsCount >= 1000) {
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        } else {
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
        scenariosCountLabel.updateSection();
    }

    /**
     * Applies the chosen kind's constructor reference to a new scope built from the current min,
     * max and step, so each call returns a new axis.
     */
    public VariationAxis<?> axis() {
        return currentVariedEquipmentType.axisSupplier().apply(new NumericVariationScope(min, max, step));
    }
}
