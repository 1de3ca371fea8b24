/*
 * Event with no data; posting its type alone is the signal.
 */
package com.app.event;

public class EventAudio {
}
