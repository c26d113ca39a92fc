package com.quanotec.minetwin.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.localization.MessagesBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MineTwinMessagesTest {

	static final List<String> LANGUAGES = List.of("en", "ru", "pt", "es");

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
		Set<String> texts = new HashSet<>();
		for (String language : LANGUAGES) {
			MessagesBase.setNL(language);
			MineTwinMessages messages = new MineTwinMessages();
			assertEquals(List.of(), unfilled(messages), language);
			assertEquals(List.of(), unfilled(new MineTwinResultPathMessages()), language);
			texts.add(messages.SCENARIO_IS_NOT_LOADED);
		}
		// each language has its own column
		assertEquals(LANGUAGES.size(), texts.size(), texts.toString());
	}
}
