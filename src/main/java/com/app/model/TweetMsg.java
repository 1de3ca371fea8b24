/*
 * Serializable model with no fields beyond its serial version id.
 */
package com.app.model;

import java.io.Serializable;

public class TweetMsg implements Serializable {
	private static final long serialVersionUID = 1L;
}
