/*
 * Stand-in for the platform localization library (com.quanotec.localization), which no registry
 * serves.
 */
package com.quanotec.localization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the message classes: each public String field is one text, filled for the selected
 * language from a localization table whose column "literal" names the field and whose language
 * columns ("en", "ru", ...) hold the texts.
 */
public class MessagesBase {

	/** The code of the selected language, which is also the name of its column. */
	protected static String nl = "en";

	public static void setNL(String nl) {
		MessagesBase.nl = nl;
	}

	protected MessagesBase() {
	}

	/**
	 * Reads a tab-separated text resource: a header line (literal and the language codes), then
	 * one line per field.
	 */
	protected MessagesBase(String localizationFilePath) {
		Object path = getAbsolutePath(localizationFilePath, getClass());
		try (InputStream in = path instanceof InputStream stream ? stream
				: path instanceof String file ? new FileInputStream(file) : null) {
			if (in == null)
				return;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<String> columns = Arrays.asList(reader.readLine().split("\t", -1));
			int column = columns.indexOf(nl);
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] cells = line.split("\t", -1);
				Field field = getField(getClass(), cells[0]);
				if (field != null && column > 0 && column < cells.length)
					field.set(this, cells[column]);
			}
		} catch (IOException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The localization file as a stream of a resource that the class or one of its superclasses
	 * holds (each bundle ships its own files), else as the path of an existing file, else null.
	 */
	protected static Object getAbsolutePath(String filePath, Class<?> packageClass) {
		for (Class<?> c = packageClass; c != null; c = c.getSuperclass()) {
			InputStream stream = c.getResourceAsStream(filePath);
			if (stream != null)
				return stream;
		}
		return new File(filePath).isFile() ? filePath : null;
	}

	/** The non-static field of that name declared by the class or a superclass, or null. */
	protected static Field getField(Class<?> clazz, String name) {
		if (name == null)
			return null;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					return field;
				}
			} catch (NoSuchFieldException e) {
				// looked up in the superclass next
			}
		}
		return null;
	}
}
