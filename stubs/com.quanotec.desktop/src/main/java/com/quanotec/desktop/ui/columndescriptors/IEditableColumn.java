/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.columndescriptors;

/** A column whose cells can be edited. */
public interface IEditableColumn<R, V, S extends IEditableColumn<R, V, S>> extends IColumn<R, V, S> {
}
