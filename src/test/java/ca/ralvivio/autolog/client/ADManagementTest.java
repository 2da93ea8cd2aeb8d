/*
 * Runs ADManagement and the accessor client against the stub server. The server is started once
 * for the class on a free port and stopped after all the tests. All tests share that server and
 * its bindings, so each test uses its own SID prefix (S-1-, S-2-, ...) to keep bindings from one
 * test out of another's answers. The tests check both the returned values and the state
 * ADManagement reports after each call.
 */
package ca.ralvivio.autolog.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AutologServerStub;

public class ADManagementTest {
	private static final String CLIENT = "crm";
	private static HttpServer server;
	private static String url;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port. The users file supplies the passwords the
		// password tests expect.
		server = AutologServerStub.start(0, Paths.get("stubs/users.properties"));
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void addingThenConnexionAnswersTheBoundUser() {
		ADManagement ad = new ADManagement(url);
		assertTrue(ad.askForAdding("alice", CLIENT, "S-1-1"));
		assertEquals(ADManagement.S_ADD_POS, ad.getState());
		assertTrue(ad.askForAdding("bob", CLIENT, "S-1-2"));
		assertEquals("alice", ad.askForConnexion(CLIENT, "S-1-1"));
		assertEquals(ADManagement.S_CON_POS, ad.getState());
		assertTrue(ad.hasResponse());
		assertEquals("bob", ad.askForConnexion(CLIENT, "S-1-2"));
		// The same SID under another client name is a different binding, so this is expected to
		// answer null.
		assertNull(ad.askForConnexion("other-app", "S-1-1"));
		assertEquals(ADManagement.S_CON_NEG, ad.getState());
		assertNull(ad.askForConnexion(CLIENT, "S-unknown"));
		assertEquals(ADManagement.S_CON_NEG, ad.getState());
		// A blank SID is expected to answer null as well.
		assertNull(ad.askForConnexion(CLIENT, " "));
	}

	@Test
	public void passwordAndValidation() {
		ADManagement ad = new ADManagement(url);
		ad.askForAdding("carol", CLIENT, "S-2-1");
		// Expects the password the users file gives carol, found through the binding added just
		// above.
		assertEquals("s3cret", ad.askForPassword(CLIENT, "S-2-1"));
		assertNull(ad.askForPassword(CLIENT, "S-2-unbound"));
		// Validation is expected to use the user name and password alone; bob has no binding in
		// this test.
		assertTrue(ad.askForValidatePassword("bob", "builder", CLIENT));
		assertFalse(ad.askForValidatePassword("bob", "s3cret", CLIENT));
	}

	@Test
	public void deletingRemovesTheBindingOnce() {
		ADManagement ad = new ADManagement(url);
		ad.askForAdding("alice", CLIENT, "S-3-1");
		assertTrue(ad.askForDeleting(CLIENT, "S-3-1"));
		assertEquals(ADManagement.S_DEL_POS, ad.getState());
		// A second delete of the same binding is expected to fail and to set the negative delete
		// state.
		assertFalse(ad.askForDeleting(CLIENT, "S-3-1"));
		assertEquals(ADManagement.S_DEL_NEG, ad.getState());
		assertNull(ad.askForConnexion(CLIENT, "S-3-1"));
		assertEquals(ADManagement.S_CON_NEG, ad.getState());
	}

	@Test
	public void accessorAnswersOnlyTheAskedFields() throws IOException {
		new ADManagement(url).askForAdding("bob", CLIENT, "S-4-1");
		AutologConnexionRespondAccessorClient accessor = new AutologConnexionRespondAccessorClient(new URL(url));
		AutologConnexionRespond whole = accessor.get("S-4-1", CLIENT);
		assertEquals("S-4-1", whole.getSid());
		assertEquals(CLIENT, whole.getClient());
		// Asking only for username leaves the other fields null in the answer.
		AutologConnexionRespond some = accessor.get("S-4-1", CLIENT, "username");
		assertEquals("bob", some.getUsername());
		assertNull(some.getSid());
		List<AutologConnexionRespond> all = accessor.list("sid", "client");
		assertTrue(all.stream().anyMatch(r -> "S-4-1".equals(r.getSid())));
		// Listed with only sid and client, so each binding, including those from other tests,
		// comes back without a username.
		assertTrue(all.stream().allMatch(r -> r.getUsername() == null && r.getClient() != null));
	}

	/**
	 * Expects the IllegalStateException that is thrown for statuses of 400 and up when the base
	 * URL points outside the served path.
	 */
	@Test(expected = IllegalStateException.class)
	public void errorStatusThrows() throws IOException {
		new AutologConnexionRespondAccessorClient(new URL(url + "elsewhere/")).getPsw("S-5-1", CLIENT);
	}

	@Test
	public void noServerGivesNoResponse() throws IOException {
		int port;
		// Binds a free port and closes it at once, leaving a port where nothing listens, so every
		// call fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ADManagement ad = new ADManagement("http://127.0.0.1:" + port + "/");
		assertNull(ad.askForConnexion(CLIENT, "S-1-1"));
		assertFalse(ad.hasResponse());
		// A failed connection is expected to read as a refused add rather than as an exception.
		assertFalse(ad.askForAdding("alice", CLIENT, "S-1-1"));
	}
}
