/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.util.ArrayList;
import java.util.List;

public class OBJModel {
	private final List<OBJVertex> vertices = new ArrayList<>();
	private final List<OBJObject> objects = new ArrayList<>();

	public List<OBJVertex> getVertices() {
		return vertices;
	}

	public List<OBJObject> getObjects() {
		return objects;
	}
}
