/*
 * Expects ADManager to give no UID here and to list system properties one per line, as name, tab,
 * dash and value, sorted by name.
 */
package ca.ralvivio.autolog.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ADManagerTest {
	@Test
	public void offWindowsNoSidAndPropertiesListedSorted() {
		assertNull(ADManager.getUID());
		System.setProperty("zz.autolog.test", "last");
		System.setProperty("aa.autolog.test", "first");
		String all = ADManager.getAllProperties();
		assertTrue(all.contains("\nzz.autolog.test\t- last"));
		assertTrue(all.indexOf("aa.autolog.test") < all.indexOf("zz.autolog.test"));
	}
}
