/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads vertices ("v") and faces ("f"). "o" starts a new object, "g" and "usemtl" a new mesh in
 * it; faces before any of them go into an unnamed object. Other statements are skipped.
 */
public class OBJParser implements IOBJParser {

	@Override
	public OBJModel parse(InputStream in) throws IOException {
		OBJModel model = new OBJModel();
		OBJObject object = null;
		OBJMesh mesh = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			String[] parts = line.strip().split("\\s+");
			try {
				switch (parts[0]) {
				case "v" -> model.getVertices().add(new OBJVertex(Float.parseFloat(parts[1]),
						Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
				case "o" -> {
					object = new OBJObject(parts.length > 1 ? parts[1] : "");
					model.getObjects().add(object);
					mesh = null;
				}
				case "g", "usemtl" -> mesh = null;
				case "f" -> {
					if (object == null) {
						object = new OBJObject("");
						model.getObjects().add(object);
					}
					if (mesh == null) {
						mesh = new OBJMesh();
						object.getMeshes().add(mesh);
					}
					OBJFace face = new OBJFace();
					for (int i = 1; i < parts.length; i++) {
						// "v", "v/vt", "v//vn" or "v/vt/vn"; 1-based, or negative counted back
						// from the last vertex read so far.
						int index = Integer.parseInt(parts[i].split("/")[0]);
						face.getReferences().add(new OBJDataReference(
								index < 0 ? model.getVertices().size() + index : index - 1));
					}
					mesh.getFaces().add(face);
				}
				default -> {
				}
				}
			} catch (RuntimeException e) {
				throw new IOException("Invalid OBJ statement at line " + lineNumber + ": " + line, e);
			}
		}
		return model;
	}
}
