/*
 * Response type for sending a register answer; it has no fields to read.
 */
package com.app.model.response;

public class SendRegQaAnswerResponse {
}
