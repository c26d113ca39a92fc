/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding.dialogs;

import java.time.LocalDateTime;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.swt.widgets.Shell;

/** Opens at once on the date that the getter reads from the container; OK writes the choice back through the setter. */
public class ContainerLocalDateTimeDialog extends LocalDateTimeDialog {
	public <C> ContainerLocalDateTimeDialog(Shell shell, C container, Function<C, LocalDateTime> getter, BiConsumer<C, LocalDateTime> setter) {
		super(shell, () -> getter.apply(container), value -> setter.accept(container, value));
		open();
	}
}
