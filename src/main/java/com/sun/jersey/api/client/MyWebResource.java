/*
 * Header and queryParam add to the resource's settings, and accept replaces the accepted types.
 * Builder.type sets the content type on the same resource, so every later request from that
 * resource reuses all of these settings. Request bodies are sent as JSON text, and replies are
 * read into a Response through the given ResponseType.
 */
package com.sun.jersey.api.client;

import ca.ralvivio.util1.restful.Response;
import ca.ralvivio.util1.restful.ResponseType;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request being built for one URI: headers, accepted types and query parameters are kept on
 * the resource, and each request goes through the Jersey client.
 */
public class MyWebResource {
	private static final ObjectMapper mapper = new ObjectMapper();
	private final Client client;
	private final URI uri;
	private final Map<String, Object> headers = new LinkedHashMap<String, Object>();
	private final MultivaluedMapImpl queryParams = new MultivaluedMapImpl();
	private String[] accept = {};
	/**
	 * While this is null, no content type is set on the request.
	 */
	private String type;

	MyWebResource(Client client, URI uri) {
		this.client = client;
		this.uri = uri;
	}

	public MyWebResource header(String name, Object value) {
		headers.put(name, value);
		return this;
	}

	public Builder accept(String... types) {
		accept = types;
		return new Builder();
	}

	public MyWebResource queryParam(String key, String value) {
		queryParams.add(key, value);
		return this;
	}

	public <T> Response<T> get(ResponseType<T> responseType) {
		return request("GET", responseType, null);
	}

	@SuppressWarnings("unchecked")
	private <T> Response<T> request(String method, ResponseType<T> responseType, Object entity) {
		// A new Jersey WebResource is built for each request, and the stored settings are applied
		// to it again.
		WebResource.Builder builder = client.resource(uri).queryParams(queryParams).accept(accept);
		headers.forEach(builder::header);
		if (type != null)
			builder.type(type);
		try {
			// Without an entity, no body is sent. Otherwise Jackson first writes the entity as
			// JSON, so a String entity abc goes out quoted, as "abc".
			ClientResponse response = entity == null ? builder.method(method, ClientResponse.class)
					: builder.method(method, ClientResponse.class, mapper.writeValueAsString(entity));
			int status = response.getStatus();
			// A 204 reply has no body, so none is read and the struct ends up null.
			String body = status == 204 ? null : response.getEntity(String.class);
			// Error bodies stay as raw text instead of being parsed; processResponse puts this
			// text into its exception message.
			return new Response<T>(status, status >= 400 ? (T) body : responseType.read(body));
		} catch (IOException e) {
			// Failures while writing or reading JSON come out unchecked, as
			// ClientHandlerException.
			throw new ClientHandlerException(e);
		}
	}

	public class Builder {
		public Builder type(String mediaType) {
			type = mediaType;
			return this;
		}

		public <T> Response<T> post(ResponseType<T> responseType, Object entity) {
			return request("POST", responseType, entity);
		}

		public <T> Response<T> delete(ResponseType<T> responseType) {
			return request("DELETE", responseType, null);
		}
	}
}
