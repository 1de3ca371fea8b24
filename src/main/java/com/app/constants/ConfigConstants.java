/*
 * Holds the compiled API host, used whenever preferences store no host.
 */
package com.app.constants;

public class ConfigConstants {
	/** The default API host: the server stand-in's default port on this machine. */
	public static final String URL_HOST = "http://localhost:8080";
}
