/*
 * Pairs an HTTP status code with the body read for it.
 */
package ca.ralvivio.util1.restful;

public class Response<T> {
	public int status;
	public T struct;

	public Response(int status, T struct) {
		this.status = status;
		this.struct = struct;
	}
}
