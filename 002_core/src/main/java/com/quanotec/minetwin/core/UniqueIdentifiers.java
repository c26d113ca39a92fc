/*
 * Produces an identifier that is not in the given set. It splits a base string into leading words
 * and an optional trailing number, then counts upward from that number until the candidate is
 * free, keeping any zero padding.
 */
package com.quanotec.minetwin.core;

import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface UniqueIdentifiers {
	static String nextId(Set<String> ids) {
		return nextId(ids, Optional.empty());
	}
	
	static String nextId(Set<String> ids, String baseId) {
		return nextId(ids, Optional.ofNullable(baseId));
	}
	
	/**
	 * The lazy word group with an optional space-plus-digits tail splits "Pump 07" into "Pump" and
	 * "07", and leaves "Pump" with no number.
	 */
	static Pattern wordsAndNumberPattern = Pattern.compile("^(.*?)(?:\\s+(\\d+))?$");
	
	private static String nextId(Set<String> ids, Optional<String> baseId) {
		// Without a base, the set's first element in iteration order is used, or "Item" when the
		// set is empty.
		String base = baseId.orElseGet(() -> ids.isEmpty() ? "Item" : ids.iterator().next());
		
		Matcher matcher = wordsAndNumberPattern.matcher(base);
		boolean matches = matcher.matches();
		
		String words = matches ? matcher.group(1).trim() : base;
		String numberGroup = matches ? matcher.group(2) : null;
		
		// Counting starts at the base's own number, so the base itself is the first candidate;
		// e.g. "Pump 07" taken gives "Pump 08", while base "Pump" tries "Pump 1", then "Pump 2".
		int number = numberGroup != null? Integer.parseInt(numberGroup) : 1;
		int width = numberGroup != null? numberGroup.length() : 0;
		
		String candidate;
		do {
			String formattedNumber = width > 0 ? String.format("%0" + width + "d", number) : Integer.toString(number);
			
			candidate = words + " " + formattedNumber;
			++number;
		} while (ids.contains(candidate));
		
		return candidate;
		
	}
	
}
