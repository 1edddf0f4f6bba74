/*
 * Mutable message record whose fields are filled through plain setters that check nothing. Only
 * type and content can be read back, and toString prints priority, title and summary. It
 * implements Serializable with no custom hooks, so default serialization writes every field, with
 * date as its raw text.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 消息实体
 */
public final class UserComment implements Serializable
{

/**
 * Both ints start at 0 and the strings at null until their setters run, and nothing here requires
 * any of them to be set.
 */
private int type;
private int priority;
private String sender;
private String receiver;
private String title;
private String summary;
private String link;
private String content;
private String attachment;
private String remark;
/**
 * The date is kept as a plain string; setDate does not parse or check its format.
 */
private String date;

/**
 * Constructor.
 */
public UserComment()
{
	super();
}

public int getType()
{
	return type;
}

public void setType(int type)
{
	this.type	= type;
}

public void setTitle(String title)
{
	this.title		= title;
}

/**
 * @return the content.
 */
public String getContent()
{
	return content;
}


public void setPriority(int priority)
{
	this.priority = priority;
}

public void setContent(String content)
{
	this.content	= content;
}

public void setSender(String sender)
{
	this.sender = sender;
}

public void setReceiver(String receiver)
{
	this.receiver = receiver;
}

public void setAttachment(String attachment)
{
	this.attachment = attachment;
}

public void setRemark(String remark)
{
	this.remark = remark;
}

public void setDate(String date)
{
	this.date	= date;
}

public void setSummary(String summary)
{
	this.summary	= summary;
}

public void setLink(String link)
{
	this.link	= link;
}

/**
 * Only priority, title and summary appear, separated by single spaces. Unset text prints as
 * "null", so a new message gives "0 null null".
 */
public String toString()
{
	StringBuilder sb = new StringBuilder();

	sb.append(priority).append(" ");
	// A null title or summary is appended as the text "null" rather than skipped, so the spacing
	// between the three parts never changes.
	sb.append(title).append(" ");
	sb.append(summary);
	

	return sb.toString();
}

}
