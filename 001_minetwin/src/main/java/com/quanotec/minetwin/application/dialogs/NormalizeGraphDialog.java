/*
 * Asks for the tolerance used to normalise a graph, and shows which part of the graph the
 * operation covers. The double editor writes each value it passes on into the tolerance field.
 * Callers read that field through tolerance() after the dialog closes. The default is 0.1, and the
 * label gives the unit as meters.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.editor.Sections;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class NormalizeGraphDialog extends AmalgamaTitleAreaDialog {
    /**
     * Shown after the scope caption, followed by Formats.NEW_LINE.
     */
    private String scopeDescription;
    private double tolerance = 0.1d;

    public NormalizeGraphDialog(String scopeDescription) {
        super(Display.getDefault().getActiveShell());
        this.scopeDescription = scopeDescription;
    }

    @Override
    public void create() {
        super.create();
        // Sizes the shell to the preferred size of the caption and the editor.
        getShell().setSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        setTitle(MineTwinMessages.messages().GRAPH_NORMALIZATION);
        setMessage(MineTwinMessages.messages().GRAPH_NORMALIZATION_DIALOG_MESSAGE, IMessageProvider.INFORMATION);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        Sections.customEditor(composite)
                .addLabel(LabelProperties.label()
                        .text(MineTwinMessages.messages().GRAPH_NORMALIZATION_SCOPE + scopeDescription + Formats.NEW_LINE))
                .createSection();

        // The editor uses the positive-double validation strategy. Its handler overwrites the
        // field with each value it reports.
        Sections.doubleEditor(() -> tolerance)
                .parent(composite)
                .label(MineTwinMessages.messages().TOLERANCE_METERS)
                .validationStrategy(ValidationStrategies.doublePositive())
                .handler(t -> tolerance = t)
                .labelProperties(LabelProperties.label()
                        .width(250))
                .create();

        composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        return composite;
    }

    /**
     * Returns 0.1 if the field was never edited. The value is the same whether OK or Cancel closed
     * the dialog, so the return code must be checked separately.
     */
    public double tolerance() {
        return tolerance;
    }

}
