/*
 * Holds one image record: an id, a verification state, a main-image flag and two paths. Both URL
 * getters turn a relative path into an absolute URL by putting the application's interface host
 * and a slash in front of it. If that lookup throws, they use a constant host instead. The result
 * is written back into the field, so later calls find the http prefix and return the value
 * unchanged.
 */
package com.app.model;

import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.yy.util.string.StringUtils;

import java.io.Serializable;

public class Image implements Serializable
{
	private static final long serialVersionUID = -1155007880480590140L;
	private String id;
	private int state ;			//0:验证中;1:验证通过;2:验证失败
	private int isMain;			//0:非主图;1:主图  
	private String thumbnailUrl;//缩略图路径
	private String imageUrl;	//原图路径

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getThumbnailUrl() {
		
		if (!"empty".equals(thumbnailUrl)&&!StringUtils.isEmpty(thumbnailUrl)&&!thumbnailUrl.trim().toLowerCase().startsWith(
				"http://")&&!thumbnailUrl.trim().toLowerCase().startsWith("https://")) {
			try {
				thumbnailUrl = YYApplication.getInstance()
						.getInterfaceUrlHost()
						+ "/" + thumbnailUrl;
			} catch (Exception e) {
				// Used when getting the application instance or its host throws; either branch
				// overwrites the stored field.
				this.thumbnailUrl = ConfigConstants.URL_HOST + "/" + thumbnailUrl;
			}
			}

		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getImageUrl() {
		// Same rule as the thumbnail getter: a relative path is rewritten once, in place, and
		// returned as an absolute URL.
		if (!"empty".equals(imageUrl)&&!StringUtils.isEmpty(imageUrl)&&!imageUrl.trim().toLowerCase().startsWith("http://")&&!imageUrl.trim().toLowerCase().startsWith("https://")) {
			try {
				imageUrl = YYApplication.getInstance()
						.getInterfaceUrlHost()
						+ "/" + imageUrl;
			} catch (Exception e) {
				this.imageUrl = ConfigConstants.URL_HOST + "/" + imageUrl;
			}
			}


		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIsMain() {
		return isMain;
	}
	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
	
	
}
