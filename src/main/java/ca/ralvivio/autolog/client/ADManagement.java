/*
 * Asks a remote service, through AutologConnexionRespondAccessorClient, to look up, store, delete
 * or validate a record tied to the current Windows user's unique id and a client string. The
 * one-argument overloads get that id from ADManager.getUID, log any failure, and pass it to the
 * overloads that take it explicitly. Each request builds a new accessor from the url field.
 * Lookups, adds and deletes record their outcome in state and in two timestamps, which callers
 * read through getState and hasResponse.
 */
package ca.ralvivio.autolog.client;

import ca.ralvivio.util1.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADManagement {
	private static final Logger logger = Logger.getLogger(ADManagement.class
			.getName());
	/**
	 * Holds one of the S_ constants. Each ask method sets its S_ASK_ value first and replaces it
	 * only when the request completes.
	 */
	private int state = S_INITIATE;
	private Date requestStart;
	private Date requestResponse = null;
	private String url;

	private static final String DEFAULT_URL = "http://192.168.1.205:8080/";

	public ADManagement() {
		super();
		this.requestStart = null;
		this.url = DEFAULT_URL;
	}

	public ADManagement(String url) {
		super();
		this.requestStart = null;
		this.url = url;
	}

	public String askForConnexion(final String client) {
		String sid = null;
		try {
			sid = ADManager.getUID();
		} catch (Exception e) {
			logger.log(Level.INFO, "SID not found", e);
		}
		System.out.println("SID: " + sid);

		return askForConnexion(client, sid);
	}

	/**
	 * Returns the record's username or null. A blank sid skips the request, and a thrown exception
	 * is only logged, so both leave state at S_ASK_CON. A null record or a blank username gives
	 * S_CON_NEG.
	 */
	public String askForConnexion(final String client, final String sid) {
		String username = null;

		state = S_ASK_CON;
		if (!StringUtils.isBlank(sid)) {
			requestStart = new Date();
			// Clearing the old response time makes hasResponse return false until this request
			// finishes.
			requestResponse = null;
			try {
				AutologConnexionRespond respond = new AutologConnexionRespondAccessorClient(
						new URL(this.url)).get(sid, client);
				requestResponse = new Date();
				if (respond != null && !StringUtils.isBlank(respond.getUsername())) {
					username = respond.getUsername();
					state = S_CON_POS;
				} else {
					state = S_CON_NEG;
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error on asking", e);
			}
		}
		return username;
	}

	/**
	 * There is no blank check and no state change here. Only a malformed URL is caught, so other
	 * exceptions from the accessor reach the caller.
	 */
	public String askForPassword(final String client, final String sid) {
		String psw = null;
		try {
			psw = new AutologConnexionRespondAccessorClient(new URL(this.url)).getPsw(sid, client);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return psw;
	}

	public String askForPassword(final String client) {
		String sid = null;
		try {
			sid = ADManager.getUID();
		} catch (Exception e) {
			logger.log(Level.INFO, "SID not found", e);
		}

		return askForPassword(client, sid);
	}

	public Boolean askForValidatePassword(final String userName, final String psw, final String client) {
		Boolean isValid = Boolean.FALSE;
		try {
			isValid = new AutologConnexionRespondAccessorClient(new URL(this.url)).validatePassword(userName, psw, client);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return isValid;
	}

	public boolean askForAdding(final String username, final String client) {
		state = S_ASK_ADD;
		String sid = null;
		try {
			sid = ADManager.getUID();
		} catch (Exception e) {
			logger.log(Level.WARNING, "SID not found for username : " + username, e);
		}

		return askForAdding(username, client, sid);
	}

	/**
	 * Success means only that create returned without throwing; the number it returns is ignored.
	 * Blank input or an exception gives false and leaves state at S_ASK_ADD.
	 */
	public boolean askForAdding(final String username, final String client, final String sid) {
		boolean result = false;
		state = S_ASK_ADD;
		if (!StringUtils.isBlank(sid) && !StringUtils.isBlank(username)
				&& !StringUtils.isBlank(client)) {
			requestStart = new Date();
			requestResponse = null;
			try {
				AutologConnexionRespondAccessorClient accessor = new AutologConnexionRespondAccessorClient(
						new URL(this.url));

				AutologConnexionRespond respond = new AutologConnexionRespond();
				respond.setSid(sid);
				respond.setUsername(username);
				respond.setClient(client);

				accessor.create(respond);

				requestResponse = new Date();
				state = S_ADD_POS;
				result = true;
			} catch (Exception e) {
				logger.log(Level.WARNING, "Error in adding", e);
			}
		}

		return result;
	}

	public boolean askForDeleting(final String client) {
		state = S_ASK_DEL;
		String sid = null;
		try {
			sid = ADManager.getUID();
		} catch (Exception e) {
			logger.log(Level.WARNING, "SID not found", e);
		}
		return askForDeleting(client, sid);
	}

	public boolean askForDeleting(final String client, final String sid) {
		boolean result = false;
		state = S_ASK_DEL;
		if (!StringUtils.isBlank(sid) && !StringUtils.isBlank(client)) {
			requestStart = new Date();
			requestResponse = null;
			try {
				AutologConnexionRespondAccessorClient accessor = new AutologConnexionRespondAccessorClient(
						new URL(this.url));

				int delete = accessor.delete(sid, client);

				requestResponse = new Date();
				// A count of 1 or more from the service means the record was deleted; 0 gives
				// S_DEL_NEG.
				if (delete > 0) {
					state = S_DEL_POS;
					result = true;
				} else {
					state = S_DEL_NEG;
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "Error in deleting", e);
			}
		}

		return result;
	}

	/**
	 * True when both timestamps are set, or when both are null because nothing has been sent yet.
	 * False while a sent request has no response time, as after it threw. Calls with blank input
	 * leave the timestamps as they were.
	 */
	public boolean hasResponse() {
		return (requestStart != null && requestResponse != null)
				|| (requestStart == null && requestResponse == null);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static final int S_INITIATE = 0;
	public static final int S_ASK_CON = 1;
	public static final int S_CON_POS = 2;
	public static final int S_CON_NEG = 3;
	public static final int S_ASK_ADD = 4;
	public static final int S_ADD_POS = 5;
	public static final int S_ADD_NEG = 6;
	public static final int S_ASK_DEL = 7;
	public static final int S_DEL_POS = 8;
	public static final int S_DEL_NEG = 9;
}
