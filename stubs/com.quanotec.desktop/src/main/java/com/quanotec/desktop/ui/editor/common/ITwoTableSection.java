/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

import com.quanotec.desktop.ui.tables.EditableTable;

/** A main table and a second table showing the children of the main table's selected row. */
public interface ITwoTableSection<C, E> extends ISection {
	EditableTable<C> getMainTable();

	EditableTable<E> getSecondTable();
}
