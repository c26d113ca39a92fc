package com.quanotec.minetwin.studies.mappings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.studies.result.ResultPath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResultPathLabelsMappingTest {

	/**
	 * Each value of a run (the export's rows and columns) has a label, found by its path or by its
	 * constant's name among the result path texts, so the export never falls back to the English
	 * id; the upper-case constants are tags, not values.
	 */
	@Test
	void eachResultValueHasALabel() throws Exception {
		List<String> unlabelled = new ArrayList<>();
		for (Field field : MineTwinResult.class.getFields())
			if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof String value
					&& !value.equals(value.toUpperCase())
					&& ResultPathLabelsMapping.mapping().getOrDefault(ResultPath.of(value), null) == null)
				unlabelled.add(field.getName());
		assertEquals(List.of(), unlabelled);
	}
}
