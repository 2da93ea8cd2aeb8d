// Stand-in for the autolog REST server, which can't be had here. It keeps the bindings (sid,
// username, client) in memory and checks passwords against a users file of user=password lines.
// Start: java -cp "$(cat cp.txt)" stubs/AutologServerStub.java PORT USERS_FILE
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Routes each request on method and the path after PATH, keying each binding by sid and client
 * joined with "|", so a POST with the same pair replaces the earlier one. An f= query keeps only
 * the named fields. A null answer, such as an unknown binding, gives 204 with no body. A DELETE
 * answers 1 or 0, and an unmatched route answers 404.
 */
public class AutologServerStub {
	private static final String PATH = "/ca.ralvivio.autolog/jaxrs/autolog";
	private static final ObjectMapper mapper = new ObjectMapper();
	private final Properties users = new Properties();
	private final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("autolog stand-in on http://127.0.0.1:" + args[0] + "/");
	}

	/** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, Path usersFile) throws IOException {
		AutologServerStub stub = new AutologServerStub();
		try (Reader in = Files.newBufferedReader(usersFile)) {
			stub.users.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, stub::handle);
		server.start();
		return server;
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String rest = exchange.getRequestURI().getPath().substring(PATH.length());
		String sid = rest.replaceFirst("^/", "");
		Headers headers = exchange.getRequestHeaders();
		String client = headers.getFirst("client");
		String fields = fieldsParam(exchange.getRequestURI().getQuery());
		Object answer = null;
		int status = 200;
		if (method.equals("POST") && rest.isEmpty()) {
			Map<String, Object> binding = mapper.readValue(exchange.getRequestBody(), Map.class);
			bindings.put(binding.get("sid") + "|" + binding.get("client"), binding);
			answer = 1;
		} else if (method.equals("GET") && rest.isEmpty()) {
			answer = bindings.values().stream().map(b -> only(b, fields)).collect(Collectors.toList());
		} else if (method.equals("GET") && rest.equals("/psw")) {
			Map<String, Object> binding = bindings.get(headers.getFirst("sid") + "|" + client);
			answer = binding == null ? null : users.getProperty((String) binding.get("username"));
		} else if (method.equals("GET") && rest.equals("/validate")) {
			String psw = users.getProperty(headers.getFirst("userName"));
			answer = psw != null && psw.equals(headers.getFirst("psw"));
		} else if (method.equals("GET") && !sid.isEmpty() && !sid.contains("/")) {
			Map<String, Object> binding = bindings.get(sid + "|" + client);
			answer = binding == null ? null : only(binding, fields);
		} else if (method.equals("DELETE") && !sid.isEmpty() && !sid.contains("/")) {
			answer = bindings.remove(sid + "|" + client) == null ? 0 : 1;
		} else {
			status = 404;
		}
		if (answer == null) {
			exchange.sendResponseHeaders(status == 200 ? 204 : status, -1);
		} else {
			byte[] body = mapper.writeValueAsBytes(answer);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static String fieldsParam(String query) {
		String fields = null;
		for (String param : query == null ? new String[0] : query.split("&"))
			if (param.startsWith("f="))
				fields = param.substring(2);
		return fields;
	}

	private static Map<String, Object> only(Map<String, Object> binding, String fields) {
		if (fields == null || fields.isEmpty())
			return binding;
		Map<String, Object> some = new LinkedHashMap<>();
		for (String name : fields.split(","))
			if (binding.containsKey(name))
				some.put(name, binding.get(name));
		return some;
	}
}
