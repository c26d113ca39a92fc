/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

/** A section showing a list of the object C as a table T of elements E. */
public interface ITableSection<C, E, T> extends ISection {
	T getTable();
}
