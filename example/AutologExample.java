// Example: runs each call of the autolog client against an autolog server (or the stand-in).
// java -cp "target/classes:$(cat cp.txt)" example/AutologExample.java URL CLIENT SID USER
import ca.ralvivio.autolog.client.ADManagement;
import ca.ralvivio.autolog.client.AutologConnexionRespond;
import ca.ralvivio.autolog.client.AutologConnexionRespondAccessorClient;

import java.net.URL;

/**
 * Runs each client call once against the server at the given URL and prints every answer, in an
 * order where each call finds what the earlier ones left.
 */
public class AutologExample {
	public static void main(String[] args) throws Exception {
		// Arguments are positional: server URL, client name, SID and user name; with fewer than
		// four the program stops with ArrayIndexOutOfBoundsException.
		String url = args[0], client = args[1], sid = args[2], user = args[3];
		ADManagement ad = new ADManagement(url);
		print(ad, "askForAdding", ad.askForAdding(user, client, sid));
		print(ad, "askForConnexion", ad.askForConnexion(client, sid));
		// The password answered here is checked twice below, once as given and once with an extra
		// character added.
		String psw = ad.askForPassword(client, sid);
		print(ad, "askForPassword", psw);
		print(ad, "askForValidatePassword (right)", ad.askForValidatePassword(user, psw, client));
		print(ad, "askForValidatePassword (wrong)", ad.askForValidatePassword(user, psw + "x", client));
		// Listing goes through a separate accessor client on the same URL rather than through ad.
		for (AutologConnexionRespond r : new AutologConnexionRespondAccessorClient(new URL(url)).list())
			System.out.println("list: " + r.getSid() + " -> " + r.getUsername() + " for " + r.getClient());
		// Deleting comes last, so the binding is still there for the listing above.
		print(ad, "askForDeleting", ad.askForDeleting(client, sid));
	}

	private static void print(ADManagement ad, String call, Object answer) {
		System.out.println(call + ": " + answer + " (state " + ad.getState() + ")");
	}
}
