package ca.ralvivio.autolog.client;

/** A binding of a SID to a user for a client application, as the autolog server keeps it. */
public class AutologConnexionRespond {
	private String sid;
	private String username;
	private String client;

	public AutologConnexionRespond() {
		super();
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
