/*
 * Stand-in for the Wavefront OBJ reading library, which no registry serves here. Only the members
 * that the program calls.
 */
package com.mokiat.data.front.parser;

import java.io.IOException;
import java.io.InputStream;

public interface IOBJParser {
	OBJModel parse(InputStream in) throws IOException;
}
