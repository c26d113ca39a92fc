// Stand-in for the LLM client library, which is not available: only the members the parts call.
// Plain stand-in: the prompt is posted as text to the connection's address and the answer's body
// is the response; with no service there, the response fails.
package com.quanotec.llm;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

public class LLMClient {
	private final LLMConnection connection;
	private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).build();

	public LLMClient(LLMConnection connection) {
		this.connection = connection;
	}

	public CompletableFuture<String> response(String prompt, Duration timeout) {
		HttpRequest request = HttpRequest.newBuilder(connection.uri()).timeout(timeout)
				.POST(HttpRequest.BodyPublishers.ofString(prompt)).build();
		return http.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
			if (response.statusCode() / 100 != 2) throw new IllegalStateException("LLM service answered " + response.statusCode());
			return response.body();
		});
	}
}
