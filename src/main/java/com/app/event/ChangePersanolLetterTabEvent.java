/*
 * Immutable event pairing a tab number with a change flag, both fixed at construction.
 */
package com.app.event;

public class ChangePersanolLetterTabEvent {
	private final boolean isChange;
	private final int tab;

	public ChangePersanolLetterTabEvent(boolean isChange, int tab) {
		this.isChange = isChange;
		this.tab = tab;
	}
}
