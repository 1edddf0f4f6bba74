package com.app.model;

public final class Order
{

private int id;

private int count;

private Item item;

private String address;

/**
 * amount is stored as given; it is not derived from count or item.
 */
private int amount;

private String note;

private String trackingNo;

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
 * @return the note.
 */
public String getNote()
{
	return note;
}

/**
 * @param note the note to set.
 */
public void setNote(String note)
{
	this.note	= note;
}

/**
 * @param id the id to set.
 */
public void setId(int id) 
{
	this.id = id;
}

/**
 * @return the count.
 */
public int getCount() 
{
	return this.count;
}

/**
 * @param count the count to set.
 */
public void setCount(int count) 
{
	this.count = count;
}

/**
 * @param address the address to set.
 */
public void setAddress(String address) 
{
	this.address = address;
}

/**
 * @return the amount.
 */
public int getAmount() 
{
	return this.amount;
}

/**
 * @param amount the amount to set.
 */
public void setAmount(int amount) 
{
	this.amount = amount;
}

/**
 * @param trackingNo the trackingNo to set.
 */
public void setTrackingNo(String trackingNo) 
{
	this.trackingNo = trackingNo;
}

/**
 * @return the trackingNo.
 */
public String getTrackingNo() 
{
	return this.trackingNo;
}

/**
 * @return the item.
 */
public Item getItem() 
{
	return item;
}

}
