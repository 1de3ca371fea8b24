/*
 * Carries miscellaneous configuration values: two URLs, coupon settings and three integer switches
 * for the message list. Each switch has an int getter and setter plus a boolean helper. The helper
 * returns true only when the value is exactly 1, so the default 0 and any other number both read
 * as off.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 其他配置项
 * 
 */
public class OtherCfg implements Serializable{

	private static final long serialVersionUID = -8090822078369273728L;

	/**vip身份验证URL*/
	private String verifyQQUrl;
	/**推荐跳转URL*/
	private String recommendUrl;
	/**
	 * 1:启用  0:不启用
	 */
	private int couponState;
	/**
	 * Coupon link, read together with couponState, where 1 means enabled.
	 */
	private String couponUrl;
	
	/**
	 * 消息列表爱心功能开关<br/>
	 * 1:显示
	 * 0:不显示
	 */
	private int msgListHeartFlag;
	
	/**
	 * 消息列表爱心功能描述语开关<br/>
	 * 1:显示
	 * 0:不显示
	 */
	private int msgListHeartbeatDescFlag;
	
	/**
	 * 心动消息不显示开关<br/>
	 * 1:可读消息不显示
	 * 0:不进行处理
	 */
	private int readNotShowHeartMsg;
	public String getVerifyQQUrl() {
		return verifyQQUrl;
	}
	public void setVerifyQQUrl(String verifyQQUrl) {
		this.verifyQQUrl = verifyQQUrl;
	}
	public String getRecommendUrl() {
		return recommendUrl;
	}
	public void setRecommendUrl(String recommendUrl) {
		this.recommendUrl = recommendUrl;
	}
	public int getCouponState() {
		return couponState;
	}
	public void setCouponState(int couponState) {
		this.couponState = couponState;
	}
	public String getCouponUrl() {
		return couponUrl;
	}
	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}
	public int getMsgListHeartFlag()
	{
		return msgListHeartFlag;
	}
	public void setMsgListHeartFlag(int msgListHeartFlag)
	{
		this.msgListHeartFlag = msgListHeartFlag;
	}
	/**
	 * Any value other than 1, including the default 0, reports the heart feature as disabled.
	 */
	public boolean isMsgListHeartEnable(){
		return msgListHeartFlag == 1;
	}
	public int getMsgListHeartbeatDescFlag()
	{
		return msgListHeartbeatDescFlag;
	}
	public void setMsgListHeartbeatDescFlag(int msgListHeartbeatDescFlag)
	{
		this.msgListHeartbeatDescFlag = msgListHeartbeatDescFlag;
	}
	/**
	 * Same rule as the heart switch: only 1 turns the description on.
	 */
	public boolean isMsgListHeartbeatDescEnable(){
		return msgListHeartbeatDescFlag == 1;
	}
	public int getReadNotShowHeartMsg()
	{
		return readNotShowHeartMsg;
	}
	public void setReadNotShowHeartMsg(int readNotShowHeartMsg)
	{
		this.readNotShowHeartMsg = readNotShowHeartMsg;
	}
   /**
    * True only for 1; with the default 0 the method returns false.
    */
   public boolean isReadNotShowHeartMsg(){
		return readNotShowHeartMsg == 1;
	}
}
