/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.util.ArrayList;
import java.util.List;

public class OBJFace {
	private final List<OBJDataReference> references = new ArrayList<>();

	public List<OBJDataReference> getReferences() {
		return references;
	}
}
