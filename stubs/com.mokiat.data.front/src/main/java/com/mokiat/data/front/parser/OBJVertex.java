/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

public class OBJVertex {
	public float x;
	public float y;
	public float z;

	public OBJVertex(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
