package ca.ralvivio.util1.restful;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.List;

/**
 * How a response body is read: as its text when no type is given, else as JSON into the type, or
 * into a List of it when the body is a JSON array. An empty body reads as null.
 */
public class ResponseType<T> {
	private static final ObjectMapper mapper = new ObjectMapper();
	private final Class<?> type;

	public ResponseType() {
		this(null);
	}

	public ResponseType(Class<?> type) {
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public T read(String body) throws IOException {
		if (body == null || body.isEmpty())
			return null;
		if (type == null)
			return (T) body;
		JsonNode node = mapper.readTree(body);
		TypeFactory types = mapper.getTypeFactory();
		return mapper.convertValue(node, node.isArray()
				? types.constructCollectionType(List.class, type) : types.constructType(type));
	}
}
