/*
 * Holds one user's account and profile data in mutable fields. Callers fill it through setters, or
 * set the account fields directly through the public fields. toXml writes most of these fields as
 * attributes of a single SYS_USER element, passing text values through escape. toString gives a
 * short comma-separated summary of the account fields only. isValid checks the name and id
 * together. The class is Serializable, and the photo bitmap is transient so default serialization
 * leaves it out.
 */
package com.app.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 用户信息模型
 */
public final class User implements Serializable
{

/**
 * Defaults to 1 rather than 0, so a new User already passes the id half of isValid. Only a null
 * userName makes it invalid, until the id is set to zero or below.
 */
public int userId	 							= 1;
public String userName							= null;

public String password;
public String mobile;
public String email;
public String remark;
public int status;
public int point								= 0;

private boolean active							= false;
private int flag								= 0;
private Timestamp lastDate;
/**
 * Java serialization skips a transient field, so a deserialized User has a null photo and needs
 * setPhoto again before the bitmap is used.
 */
private transient Bitmap photo;
private String realName;
private int cityId;
private String photoImage;
private String sex;
private Date birthday;
private int companyId;
private int photoId;
private int viewCount;
private String spaceName;
private String intro;
private String jobCompany;
private int marriage;
private int smoke;
private int drink;
private int height;
private int weight;
private String school;
private String target;
private String specialty;
private int children;
private int mobileId;
private String url;
private int age;
private int score;
private int level;
private int latitude;
private int longitude;


private ArrayList friends						= null;
private Hashtable attributes					= null;

/**
 * Constructor.
 */
public User()
{
	super();
}

public Bitmap getPhoto()
{
	return photo;
}

public int getScore()
{
	
	return score;
}

public void setScore(int score)
{
	this.score	= score;
}

public void setPhoto(Bitmap photo)
{
	this.photo	= photo;
}

public void setPhotoImage(String photoImage)
{
	this.photoImage	= photoImage;
}

public void setSex(String sex)
{
	this.sex	= sex;
}

public void setCompanyId(int companyId)
{
	this.companyId	= companyId;
}

public void setRealName(String realName)
{
	this.realName	= realName;
}


public void setPhotoId(int photoId)
{
	this.photoId	= photoId;
}

public void setJob(String job) 
{
	// The job field is declared lower down, near toString. Neither toXml nor toString
	// includes it.
	this.job = job;
}

public void setViewCount(int viewCount)
{
	this.viewCount = viewCount;
}

public void setSpaceName(String spaceName)
{
	this.spaceName = spaceName;
}

/**
 * Is this a valid user account?
 */
public boolean isValid()
{
	// Both conditions must hold, and an empty userName still counts. For example, a new User with
	// userName set to "" returns true, since userId starts at 1, while setting userId to 0 makes
	// it false.
	return ((userName!=null) && (userId>0));
}



/** Text for an attribute value: null stays "null", and quotes, ampersands and angle brackets become entities. */
private static String escape(String text)
{
	return TextUtils.htmlEncode(String.valueOf(text));
}

/**
 * Convert to xml
 */
public String toXml()
{
	// This builds a single SYS_USER element with attributes in a fixed order. Null strings are
	// written as the text "null", except intro, which becomes empty; text values are escaped.
	StringBuilder sb = new StringBuilder();
	sb.append("<SYS_USER ");
	
	// Numeric fields are appended as plain digits and need no escaping; only String fields go
	// through escape.
	sb.append("USER_ID=\"").append(userId).append("\" ");

	sb.append("USER_NAME=\"").append(escape(userName)).append("\" ");
	sb.append("PASSWORD=\"").append(escape(password)).append("\" ");
	sb.append("MOBILE=\"").append(escape(mobile)).append("\" ");
	sb.append("EMAIL=\"").append(escape(email)).append("\" ");
	sb.append("REMARK=\"").append(escape(remark)).append("\" ");
	sb.append("STATUS=\"").append(status).append("\" ");
	// lastDate is not escaped: a null prints as "null" and a value prints in Timestamp's own
	// toString form.
	sb.append("LAST_DATE=\"").append(lastDate).append("\" ");

	// Money, and further down create_by, type and authorized, are always written as the constant
	// "0", not taken from any field.
	sb.append("Money=\"").append("0").append("\" ");
	sb.append("Point=\"").append(point).append("\" ");
	
	sb.append("real_name=\"").append(escape(realName)).append("\" ");
	sb.append("city_id=\"").append(cityId).append("\" ");
	sb.append("sex=\"").append(escape(sex)).append("\" ");
	// birthday is appended through java.sql.Date's toString, which gives the year-month-day form,
	// or "null" when unset.
	sb.append("birthday=\"").append(birthday).append("\" ");
	

	sb.append("company_id=\"").append(companyId).append("\" ");
	sb.append("photo_id=\"").append(photoId).append("\" ");

	sb.append("view_count=\"").append(viewCount).append("\" ");
	sb.append("space_name=\"").append(escape(spaceName)).append("\" ");
	sb.append("intro=\"").append(escape(intro==null?"":intro)).append("\" ");
	sb.append("job_company=\"").append(escape(jobCompany)).append("\" ");

	sb.append("marriage=\"").append(marriage).append("\" ");
	sb.append("Smoke=\"").append(smoke).append("\" ");
	sb.append("Drink=\"").append(drink).append("\" ");
	sb.append("height=\"").append(height).append("\" ");

	sb.append("weight=\"").append(weight).append("\" ");
	sb.append("school=\"").append(escape(school)).append("\" ");
	sb.append("target=\"").append(escape(target)).append("\" ");
	sb.append("specialty=\"").append(escape(specialty)).append("\" ");

	sb.append("children=\"").append(children).append("\" ");
	sb.append("mobile_id=\"").append(mobileId).append("\" ");
	sb.append("url=\"").append(escape(url)).append("\" ");

	sb.append("create_by=\"").append("0").append("\" ");
	
	sb.append("type=\"").append("0").append("\" ");

	sb.append("authorized=\"").append("0").append("\" ");

	sb.append("age=\"").append(age).append("\" ");
	sb.append("latitude=\"").append(latitude).append("\" ");
	// The last attribute has no trailing space, so the element closes directly after the longitude
	// value with "/>".
	sb.append("longitude=\"").append(longitude).append("\"");
	sb.append("/>");
	return sb.toString();
}

public void setCityId(int cityId)
{
	this.cityId = cityId;
}

public void setIntro(String intro)
{
	this.intro = intro;
}

public int getLatitude()
{
	return latitude;
}

public void setMarriage(int marriage)
{
	this.marriage = marriage;
}

public void setJobCompany(String jobCompany)
{
	this.jobCompany = jobCompany;
}

public int getLongitude()
{
	return longitude;
}

public void setSmoke(int smoke)
{
	this.smoke = smoke;
}

public void setSchool(String school)
{
	this.school = school;
}

public void setDrink(int drink)
{
	this.drink = drink;
}

public void setTarget(String target)
{
	this.target = target;
}

public void setHeight(int height)
{
	this.height = height;
}

public void setSpecialty(String specialty)
{
	this.specialty = specialty;
}

public void setWeight(int weight)
{
	this.weight = weight;
}

public void setChildren(int children)
{
	this.children = children;
}

public String getPhotoImage()
{
	return photoImage;
}

public void setMobileId(int mobileId)
{
	this.mobileId = mobileId;
}

public void setAge(int age)
{
	this.age = age;
}

public void setLatitude(int latitude)
{
	this.latitude = latitude;
}

public void setLongitude(int longitude)
{
	this.longitude = longitude;
}
public int getLevel()
{
	
	return level;
}

public void setLevel(int level)
{
	this.level	= level;
}

private String job;
/**
 * Neither rememberPassword nor keepSignIn is written by toXml or toString; they live only in the
 * object and its serialized form.
 */
private int rememberPassword;
private int keepSignIn;

public int getRememberPassword()
{
	return rememberPassword;
}

public void setRememberPassword(int rememberPassword)
{
	this.rememberPassword = rememberPassword;
}

public int getKeepSignIn()
{
	return keepSignIn;
}

public void setKeepSignIn(int keepSignIn)
{
	this.keepSignIn = keepSignIn;
}

/**
 * Only the account fields up to lastDate appear, joined by " , " and unescaped, with null values
 * printed as "null". For a new User this gives "1 , null , null , null , null , null , 0 , null".
 */
public String toString()
{
	StringBuilder sb = new StringBuilder();

	sb.append(userId).append(" , ");
	sb.append(userName).append(" , ");
	sb.append(password).append(" , ");
	sb.append(mobile).append(" , ");
	sb.append(email).append(" , ");
	sb.append(remark).append(" , ");
	sb.append(status).append(" , ");
	sb.append(lastDate);

	return sb.toString();
}

}
