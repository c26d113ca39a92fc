/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.util.ArrayList;
import java.util.List;

public class OBJMesh {
	private final List<OBJFace> faces = new ArrayList<>();

	public List<OBJFace> getFaces() {
		return faces;
	}
}
