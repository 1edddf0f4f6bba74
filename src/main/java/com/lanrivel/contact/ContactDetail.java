/*
 * Mutable value holder for one contact, filled and read through plain accessors: id, name, phone,
 * email, status, an avatar bitmap and a public signature string; C2DMReceiver obtains one from
 * ContactStore.findContact.
 */
package com.lanrivel.contact;

import android.graphics.Bitmap;

import com.app.model.Order;

public final class ContactDetail
{
	/**
	 * Starts at 0, not null, so getUserId().intValue() on a fresh instance returns 0 instead of
	 * throwing; status starts the same way.
	 */
	private Integer	userId	= Integer.valueOf(0);

	private String	name;

	private String	mobile;

	private String createDate; 
	
	private String	email;

	private Integer	status	= Integer.valueOf(0);

	private Bitmap	avatar	= null;

	public Bitmap getAvatar()
	{
		return this.avatar;
	}

	public void setAvatar(Bitmap avatar)
	{
		this.avatar = avatar;
	}

	private Order message = new Order();

	/**
	 * Public and read directly; ChatList adds a marker after the name when this is longer than two
	 * characters.
	 */
	public String signature;

	public void setMessage(Order message)
	{
		this.message = message;
	}

	
	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getUserId()
	{
		return this.userId;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getName()
	{
		return this.name;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getEmail()
	{
		return this.email;
	}

	public String getMobile()
	{
		return this.mobile;
	}

	public String getCreateDate()
	{
		return this.createDate;
	}

	public Integer getStatus()
	{
		return this.status;
	}

}
