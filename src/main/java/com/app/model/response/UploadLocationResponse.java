/*
 * Response type for the location upload; callers have no fields to read from it.
 */
package com.app.model.response;

public class UploadLocationResponse {
}
