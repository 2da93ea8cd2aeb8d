/*
 * A Jersey client that hands out a MyWebResource for a given URI.
 */
package com.sun.jersey.api.client;

import java.net.URI;

public class MyClient extends Client {
	public MyWebResource myResource(URI uri) {
		return new MyWebResource(this, uri);
	}
}
