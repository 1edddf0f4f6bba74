package com.app.model;

public final class Order
{

private int id;

private int fromContactId;

private Item item;

private String address;

/**
 * toContactId is stored as given; it is not derived from fromContactId or item.
 */
private int toContactId;

private String time;

private String text;

/**
 * Constructor.
 */
public Order()
{
	super();
	// item is created here, so getItem never returns null. There is no setter, so callers fill in
	// the returned Item directly.
	item = new Item();
}

/**
 * @return the time.
 */
public String getTime()
{
	return time;
}

/**
 * @param time the time to set.
 */
public void setTime(String time)
{
	this.time	= time;
}

/**
 * @param id the id to set.
 */
public void setId(int id) 
{
	this.id = id;
}

/**
 * @return the fromContactId.
 */
public int getFromContactId() 
{
	return this.fromContactId;
}

/**
 * @param fromContactId the fromContactId to set.
 */
public void setFromContactId(int fromContactId) 
{
	this.fromContactId = fromContactId;
}

/**
 * @param address the address to set.
 */
public void setAddress(String address) 
{
	this.address = address;
}

/**
 * @return the toContactId.
 */
public int getToContactId() 
{
	return this.toContactId;
}

/**
 * @param toContactId the toContactId to set.
 */
public void setToContactId(int toContactId) 
{
	this.toContactId = toContactId;
}

/**
 * @param text the text to set.
 */
public void setText(String text) 
{
	this.text = text;
}

/**
 * @return the text.
 */
public String getText() 
{
	return this.text;
}

/**
 * @return the item.
 */
public Item getItem() 
{
	return item;
}

}
