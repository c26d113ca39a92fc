/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.columndescriptors;

/** A column whose cells edit features of model rows through the command stack. */
public interface IEMFColumn<R, V> extends IEditableColumn<R, V, IEMFColumn<R, V>> {
}
