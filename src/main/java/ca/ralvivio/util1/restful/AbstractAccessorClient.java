/*
 * Base for REST accessors: builds URIs under one host URL, creates one MyClient on first use and
 * reuses it, and turns error statuses into exceptions.
 */
package ca.ralvivio.util1.restful;

import com.sun.jersey.api.client.MyClient;

import java.net.URI;
import java.net.URL;

public abstract class AbstractAccessorClient {
	private final URL host;
	private MyClient client;

	public AbstractAccessorClient(URL host) {
		this.host = host;
	}

	protected URI getSecureURI(String path) {
		return URI.create(host.toString().replaceAll("/+$", "") + "/" + path.replaceAll("^/+", ""));
	}

	protected MyClient getClient() {
		if (client == null)
			client = new MyClient();
		return client;
	}

	protected void processResponse(Response<?> response) {
		if (response.status >= 400)
			throw new IllegalStateException("HTTP " + response.status + ": " + response.struct);
	}
}
