package com.jallelor.express.server;

/**
 * One stand-in server for the whole test run, shared by every Robolectric sandbox (the runner keeps
 * this package out of the sandbox), with the app pointed at it through express.server.
 */
public class TestServer {

	private static StandInServer server;
	private static int mobiles;

	public static synchronized StandInServer get() {
		if (server == null) {
			try {
				server = new StandInServer(0, "stubs/server/data.json", "src/main/res/raw/address");
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("express.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		return server;
	}

	/** A mobile number no test has used yet. */
	public static synchronized String newMobile() {
		return String.format("139%08d", ++mobiles);
	}
}
