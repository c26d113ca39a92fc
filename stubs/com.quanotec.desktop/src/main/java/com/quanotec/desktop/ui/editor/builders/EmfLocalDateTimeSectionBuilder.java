/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.binding.dialogs.LocalDateTimeDialog;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.common.ISection;

/**
 * A date-time attribute of the object as text "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd" for a date),
 * with a button that picks it in a calendar.
 */
public class EmfLocalDateTimeSectionBuilder<T> extends EmfTextSectionBuilder<T, LocalDateTime> {
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public EmfLocalDateTimeSectionBuilder(Page<?> page) {
		super(page, null);
	}

	@Override
	public ISection create() {
		DateTimeFormatter format = dateOnly ? DATE : DATE_TIME;
		validationStrategy = new ValidationStrategy<LocalDateTime, String>("Expected a date as " + (dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm"))
				.check(t -> t.isBlank() ? canBeNull.get() : parse(t, format) != null)
				.setToModelConverter(t -> t.isBlank() ? null : parse(t, format))
				.setToTargetConverter(v -> v == null ? "" : v.format(format));
		buttons.add(0, Buttons.simpleButton().text("...").action((e, v) -> {
			LocalDateTimeDialog dialog = new LocalDateTimeDialog(control.getShell(), () -> value(getObject()), x -> {});
			dialog.setDateOnly(dateOnly);
			dialog.setNewLocalDateTimeCreator(newLocalDateTime);
			LocalDateTime chosen = dialog.openAndGetValue();
			if (chosen != null) accept(chosen);
		}));
		return super.create();
	}

	private static LocalDateTime parse(String text, DateTimeFormatter format) {
		try {
			return format == DATE ? LocalDate.parse(text.trim(), DATE).atStartOfDay() : LocalDateTime.parse(text.trim(), DATE_TIME);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
