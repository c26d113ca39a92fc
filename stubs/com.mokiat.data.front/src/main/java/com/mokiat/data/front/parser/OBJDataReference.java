/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

/** One corner of a face: the 0-based index of its vertex in the model. */
public class OBJDataReference {
	public int vertexIndex;

	public OBJDataReference(int vertexIndex) {
		this.vertexIndex = vertexIndex;
	}
}
