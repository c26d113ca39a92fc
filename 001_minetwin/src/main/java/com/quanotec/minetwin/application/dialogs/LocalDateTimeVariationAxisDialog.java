/*
 * Specialises the ordered-list variation dialog for date-time values. It supplies the default for
 * new entries, the editor used to change an entry and the text shown for each one. It also builds
 * a categorial axis from the selected dates.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.dialogs.LocalDateTimeDialog;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.CategorialVariationAxis;
import com.quanotec.studies.core.FieldVariationAxis;
import com.quanotec.studies.core.VariationScope;
import com.quanotec.utils.format.Formats;

import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;

public class LocalDateTimeVariationAxisDialog
    extends OrderedListVariationAxisDialog<LocalDateTime> {

    private final EObject scenario;

    /**
     * The scenario is kept here as well because createDefaultValue needs it to pick a default.
     */
    public LocalDateTimeVariationAxisDialog(EAttribute attribute, EObject instance, EObject scenario, List<VariationStudyButton.ActiveVariationStudy> activeVariationStudies) {
        super(attribute, instance, scenario, activeVariationStudies);
        this.scenario = scenario;
    }

    @Override
    protected LocalDateTime createDefaultValue() {
        if (scenario instanceof Scenario) {
            Scenario s = (Scenario) scenario;
            return s.getBeginDate();
        } else {
            return LocalDateTime.now();
        }
    }

    @Override
    protected LocalDateTime editValue(LocalDateTime current, Shell shell) {
        // An empty entry opens at the default date. The handler does nothing, so the result comes
        // only from openAndGetValue. The dialog's new-value action uses the same default.
        LocalDateTimeDialog dialog = new LocalDateTimeDialog(shell, () -> current != null ? current : createDefaultValue(), x -> {});
        dialog.setNewLocalDateTimeCreator(this::createDefaultValue);
        return dialog.openAndGetValue();
    }

    @Override
    protected String elementToString(LocalDateTime value) {
        return Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(value);
    }

    @Override
    public FieldVariationAxis<LocalDateTime> axis() {
        // The selected values are copied into an immutable list, so the scope does not change with
        // later edits. The axis is keyed by the containing class name, the feature name and the
        // object identifiers.
        return new CategorialVariationAxis<>(
                VariationScope.of(List.copyOf(selectedValues())),
                attributeOrReference().getEContainingClass().getName(),
                attributeOrReference().getName(),
                objectIdentifiers()
        );
    }

}
