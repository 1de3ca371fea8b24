/*
 * Stores header messages through YouYuanDb with an absolute expiry timestamp, and reads back the
 * newest one that is still live by the same clock.
 */
package com.app.model.db;

import com.app.db.YouYuanDb;
import com.app.model.PushMsg;
import com.yy.util.db.annotation.sqlite.Table;

/**
 * Header messages, kept in db_head_menu until their expiry.
 */
@Table(name = "db_head_menu")
public class DBHeadMenu {
	public static class Tool {
		/**
		 * Keeps the message until now plus its expire time (ms).
		 */
		public static void save(PushMsg pushMsg) {
			// Example: a message saved at 1,000,000 ms with an expire time of 60,000 is stored
			// with expiry 1,060,000.
			YouYuanDb.getInstance().saveHeadMenu(pushMsg, System.currentTimeMillis() + pushMsg.getExpireTime());
		}

		/**
		 * The newest message not yet past its expiry, or null.
		 */
		public static PushMsg getNewest() {
			return YouYuanDb.getInstance().getNewestHeadMenu(System.currentTimeMillis());
		}
	}
}
