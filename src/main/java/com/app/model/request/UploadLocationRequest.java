/*
 * Request body wrapping one LocationInfo; the constructor keeps the passed reference itself, not a
 * copy.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class UploadLocationRequest {
	private LocationInfo locationInfo;

	public UploadLocationRequest(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
