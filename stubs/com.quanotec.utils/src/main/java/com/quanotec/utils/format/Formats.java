// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text formats for numbers, percentages (given as fractions, 0.25 is 25%), durations and dates,
 * plus a few text helpers.
 */
public class Formats {

	public static final String NEW_LINE = System.lineSeparator();

	private static final Formats DEFAULT = new Formats(Locale.US);

	private final DecimalFormatSymbols symbols;
	private final DateTimeFormatter dayMonthYear;
	private final DateTimeFormatter dayMonthLongYear;
	private final DateTimeFormatter dayMonthLongYearHoursMinutes;
	private final DateTimeFormatter dayMonthLongYearHoursMinutesSeconds;
	private final DateTimeFormatter dayMonthHoursMinutes;
	private final DateTimeFormatter hoursMinutes;

	protected Formats(Locale locale) {
		symbols = DecimalFormatSymbols.getInstance(locale);
		dayMonthYear = DateTimeFormatter.ofPattern("dd.MM.yy", locale);
		dayMonthLongYear = DateTimeFormatter.ofPattern("dd.MM.yyyy", locale);
		dayMonthLongYearHoursMinutes = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", locale);
		dayMonthLongYearHoursMinutesSeconds = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss", locale);
		dayMonthHoursMinutes = DateTimeFormatter.ofPattern("dd.MM HH:mm", locale);
		hoursMinutes = DateTimeFormatter.ofPattern("HH:mm", locale);
	}

	public static Formats getDefaultFormats() {
		return DEFAULT;
	}

	private String decimals(double value, int decimals, boolean sign) {
		StringBuilder pattern = new StringBuilder("#,##0");
		if (decimals > 0) {
			pattern.append('.').append("0".repeat(decimals));
		}
		DecimalFormat format = new DecimalFormat(pattern.toString(), symbols);
		if (sign) {
			format.setPositivePrefix("+");
		}
		return format.format(value);
	}

	public String noDecimals(double value) {
		return decimals(value, 0, false);
	}

	public String noDecimalsSign(double value) {
		return decimals(value, 0, true);
	}

	public String twoDecimals(double value) {
		return decimals(value, 2, false);
	}

	public String twoDecimalsSign(double value) {
		return decimals(value, 2, true);
	}

	public String customDecimals(double value, int decimals) {
		return decimals(value, decimals, false);
	}

	/** The number with all its digits and no grouping, such as 1234.5678 (for copying). */
	public String preciseNumberFormat(double value) {
		return Double.isFinite(value) ? java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString() : Double.toString(value);
	}

	public String percent(double fraction) {
		return decimals(100 * fraction, 0, false) + "%";
	}

	public String percentSign(double fraction) {
		return decimals(100 * fraction, 0, true) + "%";
	}

	public String percentTwoDecimals(double fraction) {
		return decimals(100 * fraction, 2, false) + "%";
	}

	public String percentTwoDecimalsSign(double fraction) {
		return decimals(100 * fraction, 2, true) + "%";
	}

	/** Thousands, millions and billions as K, M and B with up to two decimals: 12,345 gives "12.35K". */
	public String kmb(double value) {
		return kmb(value, "#,##0.##");
	}

	/** As kmb, with at most one decimal. */
	public String kmbShort(double value) {
		return kmb(value, "#,##0.#");
	}

	private String kmb(double value, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern, symbols);
		double abs = Math.abs(value);
		if (abs >= 1e9) {
			return format.format(value / 1e9) + "B";
		} else if (abs >= 1e6) {
			return format.format(value / 1e6) + "M";
		} else if (abs >= 1e3) {
			return format.format(value / 1e3) + "K";
		}
		return format.format(value);
	}

	/** A duration given in the unit, as hours and minutes ("27:05"), with days when longer than a day. */
	public String duration(double value, ChronoUnit unit) {
		long minutes = Math.round(value * unit.getDuration().toNanos() / 60e9);
		String sign = minutes < 0 ? "-" : "";
		minutes = Math.abs(minutes);
		long days = minutes / (24 * 60);
		long hours = (minutes / 60) % 24;
		String hm = String.format(Locale.ROOT, "%02d:%02d", hours, minutes % 60);
		return sign + (days > 0 ? days + "d " + hm : hm);
	}

	public String dayMonthYear(TemporalAccessor date) {
		return date == null ? "" : dayMonthYear.format(date);
	}

	public String dayMonthLongYear(TemporalAccessor date) {
		return date == null ? "" : dayMonthLongYear.format(date);
	}

	public String dayMonthLongYearHoursMinutes(TemporalAccessor date) {
		return date == null ? "" : dayMonthLongYearHoursMinutes.format(date);
	}

	public String dayMonthHoursMinutes(TemporalAccessor date) {
		return date == null ? "" : dayMonthHoursMinutes.format(date);
	}

	public String dayMonthLongYearHoursMinutesSeconds(TemporalAccessor date) {
		return date == null ? "" : dayMonthLongYearHoursMinutesSeconds.format(date);
	}

	public String hoursMinutes(TemporalAccessor time) {
		return time == null ? "" : hoursMinutes.format(time);
	}

	/** Reads "HH:mm" as that time on the current day. */
	public LocalDateTime parseHoursMinutes(String text) {
		return LocalDateTime.of(LocalDate.now(), LocalTime.parse(text.trim(), hoursMinutes));
	}

	/** The text cut to maxLength characters, the last of them replaced by "...". */
	public static String trimWithEllipsis(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return maxLength <= 3 ? text.substring(0, Math.max(0, maxLength)) : text.substring(0, maxLength - 3) + "...";
	}

	/** The text cut to maxLength characters by replacing its middle with "...". */
	public static String trimWithMiddleEllipsis(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		if (maxLength <= 3) {
			return text.substring(0, Math.max(0, maxLength));
		}
		int kept = maxLength - 3;
		int head = (kept + 1) / 2;
		return text.substring(0, head) + "..." + text.substring(text.length() - (kept - head));
	}

	public static String capitalizeSentence(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/** "haulerType" and "HaulerType" give "Hauler type". */
	public static String camelCaseToWords(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		String words = text.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " ").toLowerCase(Locale.ROOT);
		return capitalizeSentence(words);
	}

	/** The plural of an English noun: "truck" gives "trucks", "bus" "buses", "battery" "batteries". */
	public static String pluralizedEnglishNoun(String noun) {
		if (noun == null || noun.isEmpty()) {
			return noun;
		}
		String lower = noun.toLowerCase(Locale.ROOT);
		if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
			return noun.substring(0, noun.length() - 1) + "ies";
		}
		if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh")) {
			return noun + "es";
		}
		return noun + "s";
	}

	/**
	 * The text broken at spaces into lines of at most lineLength characters, at most maxLines
	 * lines; a longer text ends with "..." on the last line.
	 */
	public static String toBlockBySpaces(String text, int lineLength, int maxLines) {
		List<String> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			if (line.length() > 0 && line.length() + 1 + word.length() > lineLength) {
				lines.add(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
		}
		if (line.length() > 0) {
			lines.add(line.toString());
		}
		if (lines.size() > maxLines) {
			lines = new ArrayList<>(lines.subList(0, maxLines));
			lines.set(maxLines - 1, lines.get(maxLines - 1) + "...");
		}
		return String.join(NEW_LINE, lines);
	}
}
