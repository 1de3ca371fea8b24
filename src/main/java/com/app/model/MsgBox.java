/*
 * Represents one row of a conversation list, stored in the db_msg_box table with the peer's uid as
 * the key. It holds the latest message preview, display flags, counters and the partner's profile,
 * kept both as a UserBase object and as a JSON string. The itemType field chooses the row layout
 * from constants 1 to 6 and defaults to a normal chat row. The separate type field is tested
 * against the handwritten-letter constant 11. Apart from that test, every method is a plain getter
 * or setter.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * 消息盒子<br/>
 * 相当于会话列表
 * 
 */
@Table(name = "db_msg_box")
public class MsgBox implements Serializable
{
	private static final long serialVersionUID = 2722557602247940860L;

	/**与谁的聊天*/
	@Id(column = "uid")
	private String uid;
	/**消息内容*/
	private String msg;
	/**
	 * Audio preview of the latest message, paired with audioTime in seconds.
	 */
	private String audioUrl;
	private long audioTime; //语音留言的时间（秒）
	private int isTop = 0; // 是否是置顶会话
	
	/**
	 * Checked by isSendHandWritingLetter against RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER; the
	 * row-layout constants 1 to 6 go in itemType, not here.
	 */
	private int type;
	private String time;
	/**
	 * Profile as an object; userJson is set separately, and nothing in this class keeps the two in
	 * sync.
	 */
	private UserBase userBase;
	private String userJson;//用户基础信息
	/**
	 * A plain field, separate from uid, which is the table key.
	 */
	private String id;
	private String ownedUid;//在哪个用户帐号接收到的消息
	private String subject;
	private String btnText;
	
	/**确认匹配*/
	public static final int RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1;
	/**聊天消息 */
	public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2;
	/**推荐消息标题*/
	public static final int RECEIVE_MESSAGE_RECOMMEND_TITLE_ITEM = 3;
	/**推荐消息 */
	public static final int RECEIVE_MESSAGE_RECOMMEND_ITEM = 4;
	/**最近更新 */
	public static final int RECEIVE_MESSAGE_NEW_THING_ITEM = 5;
	/**有问答消息*/
	public static final int RECEIVE_MESSAGE_QA_ITEM = 6;
	/**手写信*/
	public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11;
	private int isRead;//收到的是否已读 1：已读  0：未读                     
	private int noHeadImg;//vip身份才显示的标识 1 表示没有头像  0表示有头像
	/**
	 * Integer flags with no range enforced; they default to 0 and the getters return whatever was
	 * last set.
	 */
	private int diffProvinces;
	private int noConformAge;
	private int noVerifyIdentity;
	private int isShowMsgGuide = 0;//是否显示列表顶部引导界面
	
	private int isFollow;//是否关注该用户
	private int isBlackList;//是否屏蔽该用户信息
	private int onlineState = 0; //0=不收缩，打勾的那个图标  1=收缩，打勾的图标变成灰色
	private long loginTime = 0; //用户登录时间
	
	//留言关注弹出框描述语
	private String heartbeatDesc;
	
	/*是否显示列表心跳图标(用于显示)*/
	private boolean showHeart = false; 
	
	private int myHeartBeat;//心动值
	
	/**Item类型（1--确认匹配消息,2--普通消息,3--推荐标题,4--推荐消息,5--最新消息,6--问答消）*/
	private int itemType = RECEIVE_CHAT_MESSAGE_ITEM;
	/**匹配完成-打招呼消息数*/
	private int sayHelloMsgCount = 0;
	/**最新消息数*/
	private int newThingMsgCount = 0;
	
	/**
	 * Count of question-and-answer messages for the row; the setter assigns it from its parameter
	 * qAMsgCount.
	 */
	private int QAMsgCount;
	
	//匹配数据Json
	private String matchInfo = null;
	
	public int getMyHeartBeat()
	{
		return myHeartBeat;
	}
	public void setMyHeartBeat(int myHeartBeat)
	{
		this.myHeartBeat = myHeartBeat;
	}
	public String getMatchInfo()
	{
		return matchInfo;
	}
	public void setMatchInfo(String matchInfo)
	{
		this.matchInfo = matchInfo;
	}
	public String getHeartbeatDesc()
	{
		return heartbeatDesc;
	}
	public void setHeartbeatDesc(String heartbeatDesc)
	{
		this.heartbeatDesc = heartbeatDesc;
	}
	public int getQAMsgCount()
	{
		return QAMsgCount;
	}
	public void setQAMsgCount(int qAMsgCount)
	{
		QAMsgCount = qAMsgCount;
	}
	public int getNewThingMsgCount()
	{
		return newThingMsgCount;
	}
	public void setNewThingMsgCount(int newThingMsgCount)
	{
		this.newThingMsgCount = newThingMsgCount;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public int getIsRead()
	{
		return isRead;
	}
	public void setIsRead(int isRead)
	{
		this.isRead = isRead;
	}
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	/**是否是发送信件消息*/
	public boolean isSendHandWritingLetter(){
		// True only for exactly 11; e.g. a row whose type is 2 returns false.
		return type == RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER; 
	}
	
	
	public String getTime()
	{
		return time;
	}
	public void setTime(String time)
	{
		this.time = time;
	}
	public UserBase getUserBase()
	{
		return userBase;
	}
	
	public void setUserBase(UserBase userBase)
	{
		this.userBase = userBase;
	}
	public String getOwnedUid()
	{
		return ownedUid;
	}
	public void setOwnedUid(String ownedUid)
	{
		this.ownedUid = ownedUid;
	}
	public int getNoHeadImg()
	{
		return noHeadImg;
	}
	
	public void setNoHeadImg(int noHeadImg)
	{
		this.noHeadImg = noHeadImg;
	}
	
	public int getDiffProvinces()
	{
		return diffProvinces;
	}
	
	public void setDiffProvinces(int diffProvinces)
	{
		this.diffProvinces = diffProvinces;
	}
	
	public int getNoConformAge()
	{
		return noConformAge;
	}
	
	public void setNoConformAge(int noConformAge)
	{
		this.noConformAge = noConformAge;
	}
	
	public int getNoVerifyIdentity()
	{
		return noVerifyIdentity;
	}
	
	public void setNoVerifyIdentity(int noVerifyIdentity)
	{
		this.noVerifyIdentity = noVerifyIdentity;
	}
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	public String getAudioUrl()
	{
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}
	public long getAudioTime()
	{
		return audioTime;
	}
	public void setAudioTime(long audioTime)
	{
		this.audioTime = audioTime;
	}
	public String getUid()
	{
		return uid;
	}
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	
	public String getUserJson()
	{
		return userJson;
	}
	
	public void setUserJson(String userJson)
	{
		this.userJson = userJson;
	}

	public int getIsShowMsgGuide()
	{
		return isShowMsgGuide;
	}

	public void setIsShowMsgGuide(int isShowMsgGuide)
	{
		this.isShowMsgGuide = isShowMsgGuide;
	}

	/**
	 * Returns RECEIVE_CHAT_MESSAGE_ITEM (2) unless setItemType has been called.
	 */
	public int getItemType()
	{
		return itemType;
	}

	public void setItemType(int itemType)
	{
		this.itemType = itemType;
	}

	/**
	 * Starts at 0 and changes only through the setter; no method here adds to it.
	 */
	public int getSayHelloMsgCount()
	{
		return sayHelloMsgCount;
	}

	public void setSayHelloMsgCount(int sayHelloMsgCount)
	{
		this.sayHelloMsgCount = sayHelloMsgCount;
	}
	public int getIsFollow()
	{
		return isFollow;
	}
	
	public void setIsFollow(int isFollow)
	{
		this.isFollow = isFollow;
	}
	
	public int getIsBlackList()
	{
		return isBlackList;
	}
	
	public void setIsBlackList(int isBlackList)
	{
		this.isBlackList = isBlackList;
	}
	
	public String getSubject()
	{
		return subject;
	}
	
	public void setSubject(String subject)
	{
		this.subject = subject;
	}
	public String getBtnText()
	{
		return btnText;
	}

	public void setBtnText(String btnText)
	{
		this.btnText = btnText;
	}
	
	
	public int getIsTop() {
		return isTop;
	}
	

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public int getOnlineState() {
		return onlineState;
	}

	public void setOnlineState(int onlineState) {
		this.onlineState = onlineState;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

}
