/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.util.ArrayList;
import java.util.List;

public class OBJObject {
	private final String name;
	private final List<OBJMesh> meshes = new ArrayList<>();

	public OBJObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<OBJMesh> getMeshes() {
		return meshes;
	}
}
