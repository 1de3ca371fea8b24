/*
 * Models one chat message stored in the db_message table, keyed by the msg_id column. Besides text
 * it carries audio, image, video, bottle and button data. Each nested payload (tweet, question,
 * answer, reply list) has a JSON string field beside it, and object and string are set through
 * separate setters. The image getter rewrites a relative path into an absolute URL the first time
 * it is read. Identity goes by id: equals and hashCode both use a non-empty id and fall back to
 * Object identity when the id is empty.
 */
package com.app.model;

import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;
import com.yy.util.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "db_message")
public class Message implements Serializable, Cloneable
{
	private static final long serialVersionUID = 3854531427023969132L;

	/** 正在发送消息 */
	public final static int SEND_LAODING = 1;
	/** 发送消息成功 */
	public final static int SEND_SUCCESS = 2;
	/** 发送消息失败 */
	public final static int SEND_FAILURE = 3;
	private String maskUrl;
	private String introduce;
	/** 消息图片 */
	private String imageUrl;

	@Id(column = "msg_id")
	private String id;

	private String content;
	/** 对方用户ID */
	private String uid;
	private String audioUrl;
	private long audioTime; // 语音留言的时间（秒）
	private long vedioSize; // 视频消息的大小
	private boolean isAudioUnread = false; // 标记语音留言是否已读
	private String createDate;
	private String previousTime;
	private boolean isLocationText = false;
	private int msgType; // 消息类型
	/**
	 * Defaults to SEND_SUCCESS, so a message reads as sent unless a caller sets SEND_LAODING or
	 * SEND_FAILURE.
	 */
	private int sendType = SEND_SUCCESS;

	// 瓶子消息
	private int bottleType;
	private String title;
	private String msgHint;
	private String msgTail;
	
	/**
	 * Object form of the tweet payload; tweetMsgJson holds a string form, and nothing in this
	 * class converts one into the other or keeps them in step.
	 */
	private TweetMsg tweetMsg;
	
	private String tweetMsgJson;

	private QaQuestion qaQuestion;
	
	private String qaQuestionJson;
	
	private HaveAnswer haveAnswer;
	
	private String haveAnswerJson;
	
	//是否打招呼消息
	private int isSayHelloMsg;
	
	//匹配用户信息-Json
	private String userInfo;
	
	//匹配数据Json
	private String matchInfo;

    //用户当前打招呼问题
	private ArrayList<String> listReply;
	//用户当前打招呼问题 Json
	private String listReplyJson;
	
	//视频消息封面图片
	private String coverUrl;
	
	//视频消息视频地址
	private String vedioUrl;
	
	private int adminType;//消息类型（0正常消息，10分享消息）
	
	private String btnText;
	
	private String webUrl ;
	
	public String getMaskUrl()
	{
		return maskUrl;
	}

	public void setMaskUrl(String maskUrl)
	{
		this.maskUrl = maskUrl;
	}

	public String getIntroduce()
	{
		return introduce;
	}

	public void setIntroduce(String introduce)
	{
		this.introduce = introduce;
	}

	public String getImageUrl()
	{
		if (!StringUtils.isEmpty(imageUrl) && !imageUrl.trim().toLowerCase().startsWith(
				"http://") && !imageUrl.trim().toLowerCase().startsWith("https://"))
		{
			try
			{
				imageUrl = YYApplication.getInstance().getInterfaceUrlHost() + "/"
						+ imageUrl;
			}
			catch (Exception e)
			{
				// If the application host lookup throws, the constant host is used; either way the
				// field keeps the rewritten value.
				this.imageUrl = ConfigConstants.URL_HOST + "/" + imageUrl;
			}
		}
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getAudioUrl()
	{
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public int getSendType()
	{
		return sendType;
	}

	public void setSendType(int sendType)
	{
		this.sendType = sendType;
	}

	public boolean isAudioUnread()
	{
		return isAudioUnread;
	}

	public void setAudioUnread(boolean isAudioUnread)
	{
		this.isAudioUnread = isAudioUnread;
	}

	public String getPreviousTime()
	{
		return previousTime;
	}

	public void setPreviousTime(String previousTime)
	{
		this.previousTime = previousTime;
	}

	public boolean isLocationText()
	{
		return isLocationText;
	}

	public void setLocationText(boolean isLocationText)
	{
		this.isLocationText = isLocationText;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	/**
	 * 0语音,1文本,2:你的请求已被接受，现在可以聊天了
	 */
	public int getMsgType()
	{
		return msgType;
	}

	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
	}

	public long getAudioTime()
	{
		return audioTime;
	}

	public void setAudioTime(long audioTime)
	{
		this.audioTime = audioTime;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Message)
		{
			Message u = (Message) o;
			// A non-empty id alone decides equality: two messages with the same id are equal even
			// if every other field differs. A message whose own id is empty equals only itself
			// through Object.equals.
			if (!StringUtils.isEmpty(this.id))
			{
				return id.equals(u.getId());
			}
		}
		return super.equals(o);
	}

	@Override
	public String toString()
	{
		// Prints only id, uid, content and createDate; media and JSON fields are left out.
		return "[id=" + id + ", uid=" + uid + ", content=" + content + ", createDate="
				+ createDate + "]";
	}

	/**
	 * Object.clone makes a shallow copy, so the nested objects and the reply list are shared with
	 * the original; changing them through the clone also changes the original.
	 */
	@Override
	public Message clone() throws CloneNotSupportedException
	{
		return (Message) super.clone();
	}

	@Override
	public int hashCode()
	{
		// Like equals: the id's hash when there is an id, else Object's identity hash.
		return StringUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
	}

	public String getMsgHint()
	{
		return msgHint;
	}

	public void setMsgHint(String msgHint)
	{
		this.msgHint = msgHint;
	}

	public int getBottleType()
	{
		return bottleType;
	}

	public void setBottleType(int bottleType)
	{
		this.bottleType = bottleType;
	}

	public String getMsgTail()
	{
		return msgTail;
	}

	public void setMsgTail(String msgTail)
	{
		this.msgTail = msgTail;
	}

	public TweetMsg getTweetMsg()
	{
		return tweetMsg;
	}

	public void setTweetMsg(TweetMsg tweetMsg)
	{
		this.tweetMsg = tweetMsg;
	}

	public QaQuestion getQaQuestion()
	{
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion)
	{
		this.qaQuestion = qaQuestion;
	}

	public HaveAnswer getHaveAnswer()
	{
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer)
	{
		this.haveAnswer = haveAnswer;
	}

	public String getTweetMsgJson()
	{
		return tweetMsgJson;
	}

	public void setTweetMsgJson(String tweetMsgJson)
	{
		this.tweetMsgJson = tweetMsgJson;
	}

	public String getQaQuestionJson()
	{
		return qaQuestionJson;
	}

	public void setQaQuestionJson(String qaQuestionJson)
	{
		this.qaQuestionJson = qaQuestionJson;
	}

	public String getHaveAnswerJson()
	{
		return haveAnswerJson;
	}

	public void setHaveAnswerJson(String haveAnswerJson)
	{
		this.haveAnswerJson = haveAnswerJson;
	}

	public int getIsSayHelloMsg()
	{
		return isSayHelloMsg;
	}

	public void setIsSayHelloMsg(int isSayHelloMsg)
	{
		this.isSayHelloMsg = isSayHelloMsg;
	}

	public String getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(String userInfo)
	{
		this.userInfo = userInfo;
	}

	public String getMatchInfo()
	{
		return matchInfo;
	}

	public void setMatchInfo(String matchInfo)
	{
		this.matchInfo = matchInfo;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this message.
	 */
	public ArrayList<String> getListReply()
	{
		return listReply;
	}

	public void setListReply(ArrayList<String> listReply)
	{
		this.listReply = listReply;
	}

	public String getListReplyJson()
	{
		return listReplyJson;
	}

	public void setListReplyJson(String listReplyJson)
	{
		this.listReplyJson = listReplyJson;
	}

	public String getCoverUrl()
	{
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public String getVedioUrl()
	{
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl)
	{
		this.vedioUrl = vedioUrl;
	}

	public long getVedioSize()
	{
		return vedioSize;
	}

	public void setVedioSize(long vedioSize)
	{
		this.vedioSize = vedioSize;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 消息类型（0--普通消息,10--分享消息）
	 */
	public int getAdminType()
	{
		return adminType;
	}

	public void setAdminType(int adminType)
	{
		this.adminType = adminType;
	}
	public String getBtnText()
	{
		return btnText;
	}

	public void setBtnText(String btnText)
	{
		this.btnText = btnText;
	}
	public String getWebUrl()
	{
		return webUrl;
	}

	public void setWebUrl(String webUrl)
	{
		this.webUrl = webUrl;
	}
	
}
