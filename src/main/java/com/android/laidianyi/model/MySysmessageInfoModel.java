/*
 * Serializable record of one message with an int id, title, creation text, sender text and a read
 * flag.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * One system message; the message detail screen receives it.
 */
public class MySysmessageInfoModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms loadable after compatible field changes;
	 * changing the number makes previously serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private int recordId;
	private String title;
	private String created;
	private String messageFrom;
	/**
	 * read is false until setRead(true) runs, and isRead returns the field directly.
	 */
	private boolean read;

	public int getRecordId() { return recordId; }
	public void setRecordId(int recordId) { this.recordId = recordId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public void setMessageFrom(String messageFrom) { this.messageFrom = messageFrom; }
	public boolean isRead() { return read; }
	public void setRead(boolean read) { this.read = read; }
}
