/*
 * Holds push-notification and heartbeat settings as plain fields with getters and setters. Three
 * fields have explicit defaults: isOpen is 1, startTime is 0 and endTime is 23, so a new object
 * has pushing switched on across the window from 0 to 23. Every other interval and switch stays 0
 * until it is set. No method checks ranges, compares the start and end times, or converts units;
 * callers get back exactly what was stored.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 消息推送配置项
 *
 */
public class PushCfg implements Serializable{

	private static final long serialVersionUID = -5438097341240181786L;

	/*1:开始推送 0：停止推送*/
	private int isOpen = 1;

	/*开始推送时间*/
	private int startTime = 0;

	/*停止推送时间*/
	private int endTime = 23;

	/* 1:激光推送  2:信鸽推送 */
	private int isOpneJPush;

	/*推送间隔*/
	private int delayedTime;
	
	/*用户后台心跳（秒）*/
	private long bgLoopTime;
	
	/*用户心跳（秒）*/
	private long loopTime;
	
	/*用户登录推送开关*/
	private int isOpenXG;
	
	/*用户推送留言间隔时间*/
	private long tweetMsgTime;
	
	/*首页好友列表心跳间隔*/
	private long onlineLoopTime;
	
	 /*好友列表在线状态过期时间*/
	private long onlineExpireTime;
	
	/**
	 * No unit or meaning is given for this int; it defaults to 0.
	 */
	private int onlineHeadMenuExpire;

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Returns 0 unless a value was set; nothing here requires it to stay at or below endTime.
	 */
	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	/**
	 * The getter and setter keep the field's spelling isOpneJPush, so the bean property name
	 * follows that spelling.
	 */
	public int getIsOpneJPush() {
		return isOpneJPush;
	}

	public void setIsOpneJPush(int isOpneJPush) {
		this.isOpneJPush = isOpneJPush;
	}

	public int getDelayedTime() {
		return delayedTime;
	}

	public void setDelayedTime(int delayedTime) {
		this.delayedTime = delayedTime;
	}

	/**
	 * The value is in seconds according to the field note, and it is stored as given with no lower
	 * bound, so 0 stays 0.
	 */
	public long getBgLoopTime()
	{
		return bgLoopTime;
	}

	public void setBgLoopTime(long bgLoopTime)
	{
		this.bgLoopTime = bgLoopTime;
	}

	public long getLoopTime()
	{
		return loopTime;
	}

	public void setLoopTime(long loopTime)
	{
		this.loopTime = loopTime;
	}

	public int getIsOpenXG()
	{
		return isOpenXG;
	}

	public void setIsOpenXG(int isOpenXG)
	{
		this.isOpenXG = isOpenXG;
	}

	public long getTweetMsgTime()
	{
		return tweetMsgTime;
	}

	public void setTweetMsgTime(long tweetMsgTime)
	{
		this.tweetMsgTime = tweetMsgTime;
	}

	public long getOnlineLoopTime()
	{
		return onlineLoopTime;
	}

	public void setOnlineLoopTime(long onlineLoopTime)
	{
		this.onlineLoopTime = onlineLoopTime;
	}

	public long getOnlineExpireTime()
	{
		return onlineExpireTime;
	}

	public void setOnlineExpireTime(long onlineExpireTime)
	{
		this.onlineExpireTime = onlineExpireTime;
	}
	
	public int getOnlineHeadMenuExpire()
	{
		return onlineHeadMenuExpire;
	}

	public void setOnlineHeadMenuExpire(int onlineHeadMenuExpire)
	{
		this.onlineHeadMenuExpire = onlineHeadMenuExpire;
	}
	
	
}
