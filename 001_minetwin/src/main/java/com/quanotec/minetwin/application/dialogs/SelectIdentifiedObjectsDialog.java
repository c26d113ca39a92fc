/*
 * Specialises the generic object picker for identified objects, labelling each row with its
 * identifier under the localized identifier column header. The constructor without a selection
 * type uses multi-selection with checkboxes, and the other lets the caller choose single or multi.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class SelectIdentifiedObjectsDialog<T extends IdentifiedObject> extends SelectObjectsDialog<T> {

    public SelectIdentifiedObjectsDialog(Shell parentShell, List<T> objects, List<T> selectedObjects) {
        super(parentShell, objects, selectedObjects, SelectionType.MULTI_SELECTION, IdentifiedObject::getIdentifier, MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER);
    }

    public SelectIdentifiedObjectsDialog(Shell parentShell, List<T> objects, List<T> selectedObjects, SelectionType type) {
        super(parentShell, objects, selectedObjects, type, IdentifiedObject::getIdentifier, MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER);
    }
}
