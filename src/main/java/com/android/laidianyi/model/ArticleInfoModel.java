/*
 * Holds one article's or activity's fields behind plain getters and setters. It is Serializable,
 * so a whole instance can be written into a Bundle or an intent extra and read back on another
 * screen.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A wiki article or guide activity, as the shop page, home head and article list show it; the
 * article screen receives it.
 */
public class ArticleInfoModel implements Serializable {
	/**
	 * Declared explicitly, so the serialized form's identity does not follow the default value
	 * that Java computes from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int articleId;
	private String title;
	private String picurl;
	private String summary;
	private String created;
	/**
	 * type and itemWikipediaType have setters only; nothing in this class reads them back.
	 */
	private String type;
	private String itemWikipediaType;
	private String storeNameList;
	/**
	 * The start, end and created times are kept as the strings received, without parsing.
	 */
	private String startTime;
	private String endTime;
	/**
	 * An int status of the activity; this class gives its values no meaning.
	 */
	private int activeStatus;

	public int getArticleId() { return articleId; }
	public void setArticleId(int articleId) { this.articleId = articleId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPicurl() { return picurl; }
	public void setPicurl(String picurl) { this.picurl = picurl; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public void setType(String type) { this.type = type; }
	public void setItemWikipediaType(String itemWikipediaType) { this.itemWikipediaType = itemWikipediaType; }
	public String getStoreNameList() { return storeNameList; }
	public void setStoreNameList(String storeNameList) { this.storeNameList = storeNameList; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public int getActiveStatus() { return activeStatus; }
	public void setActiveStatus(int activeStatus) { this.activeStatus = activeStatus; }
}
