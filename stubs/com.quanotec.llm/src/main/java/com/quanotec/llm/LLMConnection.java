// Stand-in for the LLM client library, which is not available: only the members the parts call.
// No LLM service can be had here; the connection is a setting that points at this machine.
package com.quanotec.llm;

import java.net.URI;

/**
 * Where the language model is asked: the system property {@code com.quanotec.llm.url}, by default
 * a port on this machine.
 */
public record LLMConnection(URI uri) {
	public static final String URL_PROPERTY = "com.quanotec.llm.url";

	public static LLMConnection defaultConnection() {
		return new LLMConnection(URI.create(System.getProperty(URL_PROPERTY, "http://localhost:8089/llm")));
	}
}
