/*
 * Checks that, in each of four languages, every public instance text field of the two open-pit
 * message classes holds non-blank text. A reflective helper gathers the names of all unfilled
 * fields, so a failure lists each missing text at once. The language is set back to English after
 * each test.
 */
package com.quanotec.minetwin.openpit.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.localization.MessagesBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OpenPitMessagesTest {

	/** The names of the text fields that hold no text. */
	static List<String> unfilled(Object messages) throws IllegalAccessException {
		List<String> empty = new ArrayList<>();
		for (Field field : messages.getClass().getFields())
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
					&& (field.get(messages) == null || ((String) field.get(messages)).isBlank()))
				empty.add(field.getName());
		return empty;
	}

	@AfterEach
	void englishAgain() {
		MessagesBase.setNL("en");
	}

	@Test
	void everyTextIsFilledInEachLanguage() throws Exception {
		for (String language : List.of("en", "ru", "pt", "es")) {
			MessagesBase.setNL(language);
			// The language is the assertion message, so a failure names which language lacks the
			// listed texts.
			assertEquals(List.of(), unfilled(new OpenPitMessages()), language);
			assertEquals(List.of(), unfilled(new OpenPitResultPathMessages()), language);
		}
	}
}
