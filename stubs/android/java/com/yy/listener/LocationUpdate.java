package com.yy.listener;

import com.baidu.location.BDLocation;

/**
 * Stand-in of the outside library's listener of location fixes.
 */
public interface LocationUpdate {
	void update(BDLocation location);
}
