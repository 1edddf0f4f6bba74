package com.app.model;

import android.graphics.Bitmap;

/**
 * Setters store values as given. Only getDescription, getImageUrl and getThumbnailPath derive
 * anything.
 */
public final class Item
{

/**
 *  id of the mobile content.
 */
private int mobileContentId;
/**
 *  id of the content
 */
private int contentId;
/**
 *  product name or title
 */
private String title;
/**
 *  brief description of this product.
 */
private String description;
/**
 *  search key.
 */
private String searchKey;
/**
 *  code of product.
 */
private String code;
/**
 *  FLV file of the content
 */
private String flvFile;
/**
 *  file of the content
 */
private String contentFile;
private int longitude;
private int viewCount;
/**
 * latitude.
 */
private int latitude;
/**
 *  collect count
 */
private int collectCount;
/**
 *  share count of the content.
 */
private int shareCount;
/**
 *  hate count of the content.
 */
private int hateCount;
/**
 * love count.
 */
private int loveCount;
/**
 *  user id of the creator.
 */
private int createBy;
/**
 *  download count.
 */
private int downloadCount;
private int commentCount;
/**
 *  The URL of this product image.
 */
private String imageName;
/**
 *  creation date, as the service sends it.
 */
private String createDate;


/**
 *  picture of product.
 */
private Bitmap image							= null;
/**
 *  thumbnail.
 */
private Bitmap thumbnail						= null;

/**
 *  display or not
 */
private boolean visible							= true;


/**
 * Constructor.
 */
public Item()
{
	super();
}


/**
 * @param mobileContentId the mobileContentId to set.
 */
public void setMobileContentId(int mobileContentId) 
{
	this.mobileContentId = mobileContentId;
}

/**
 * @return the image.
 */
public Bitmap getImage() 
{
	return image;
}

/**
 * @param image the image to set.
 */
public void setImage(Bitmap image) 
{
	this.image = image;
}

/**
 * @param title the title to set.
 */
public void setTitle(String title) 
{
	this.title = title;
}

/**
 * @param visible the visible to set.
 */
public void setVisible(boolean visible) 
{
	this.visible = visible;
}

/**
 * @return the visible.
 */
public boolean isVisible() 
{
	return visible;
}

/**
 * @return the mobileContentId.
 */
public int getMobileContentId() 
{
	return mobileContentId;
}

/**
 * @param createBy the createBy to set.
 */
public void setCreateBy(int createBy) 
{
	this.createBy = createBy;
}

/**
 * @param contentFile the contentFile to set.
 */
public void setContentFile(String contentFile) 
{
	this.contentFile = contentFile;
}

/**
 * @return the contentId.
 */
public int getContentId() 
{
	return contentId;
}

/**
 * @param contentId the contentId to set.
 */
public void setContentId(int contentId) 
{
	this.contentId = contentId;
}

/**
 * @param downloadCount the downloadCount to set.
 */
public void setDownloadCount(int downloadCount) 
{
	this.downloadCount = downloadCount;
}

/**
 * @param code the code to set.
 */
public void setCode(String code) 
{
	this.code = code;
}

/**
 * @return the title.
 */
public String getTitle() 
{
	return title;
}

/**
 * @param collectCount the collectCount to set.
 */
public void setCollectCount(int collectCount) 
{
	this.collectCount = collectCount;
}

/**
 * @param imageName the imageName to set.
 */
public void setImageName(String imageName) 
{
	this.imageName = imageName;
}

/**
 * @return the description.
 */
public String getDescription() 
{
	// Null is returned as "", so callers never get null from this getter.
	return this.description==null?"":this.description;
}

/**
 * @param description the description to set.
 */
public void setDescription(String description) 
{
	this.description = description;
}

/**
 * @param loveCount the loveCount to set.
 */
public void setLoveCount(int loveCount) 
{
	this.loveCount = loveCount;
}

/**
 * @param searchKey the searchKey to set.
 */
public void setSearchKey(String searchKey) 
{
	this.searchKey = searchKey;
}

/**
 * @return the code.
 */
public String getCode() 
{
	return code;
}

/**
 * @param hateCount the hateCount to set.
 */
public void setHateCount(int hateCount) 
{
	this.hateCount = hateCount;
}

/**
 * @param createDate the createDate to set.
 */
public void setCreateDate(String createDate) 
{
	this.createDate = createDate;
}

/**
 * Get the image path, falling back to a path built from the code.
 */
public String getImageUrl()
{
	// A non-empty imageName is returned as is. Otherwise the path is built from code. The codes S,
	// G, T, B and D resolve one directory higher: "G" gives "../../../images/G.jpg", while "X1"
	// gives "../../images/X1.jpg". A null code yields "../../images/null.jpg".
	if(this.imageName != null && !this.imageName.equals(""))
	{
		return this.imageName;	
	}
	else if("S".equals(this.code) || "G".equals(this.code) || "T".equals(this.code)|| "B".equals(this.code)|| "D".equals(this.code))
	{
		return "../../../images/"+this.code+".jpg";
	}
	else
	{
		return "../../images/"+this.code+".jpg";
	}
}

/**
 * @param shareCount the shareCount to set.
 */
public void setShareCount(int shareCount) 
{
	this.shareCount = shareCount;
}

/**
 * @param flvFile the flvFile to set.
 */
public void setFlvFile(String flvFile) 
{
	this.flvFile = flvFile;
}

/**
 * @return the createBy.
 */
public int getCreateBy() 
{
	return createBy;
}

/**
 * @param commentCount the commentCount to set.
 */
public void setCommentCount(int commentCount) 
{
	this.commentCount = commentCount;
}

/**
 * @return the downloadCount.
 */
public int getDownloadCount()
{
	return downloadCount;
}

/**
 * @param viewCount the viewCount to set.
 */
public void setViewCount(int viewCount) 
{
	this.viewCount = viewCount;
}

/**
 * @return the collectCount.
 */
public int getCollectCount() 
{
	return collectCount;
}

/**
 * @param latitude the latitude to set.
 */
public void setLatitude(int latitude) 
{
	this.latitude = latitude;
}

/**
 * @return the loveCount.
 */
public int getLoveCount() 
{
	return loveCount;
}

/**
 * @param longitude the longitude to set.
 */
public void setLongitude(int longitude) 
{
	this.longitude = longitude;
}

/**
 * @return the hateCount.
 */
public int getHateCount() 
{
	return hateCount;
}

/**
 * @return the shareCount.
 */
public int getShareCount() 
{
	return shareCount;
}

/**
 * @return the createDate.
 */
public String getCreateDate() 
{
	return createDate;
}

/**
 * Get the thumbnail image path
 * 
 * @return
 */
public String getThumbnailPath()
{
	String thumb = imageName;

	// An imageName containing "/../images/" after position 0 is returned unchanged. Otherwise, a
	// name with a dot after index 0 gets "ss_" put before the whole path and its extension
	// replaced: "pic/a.png" becomes "ss_pic/a.jpg". A null name, an empty name, or a name without
	// such a dot falls back to getImageUrl.
	if (thumb == null || thumb.lastIndexOf("/../images/") <= 0)
	{
		if (thumb != null && thumb.lastIndexOf(".") > 0)
		{
			thumb = "ss_" + thumb.substring(0, thumb.lastIndexOf(".")) + ".jpg";
		}
		else
		{
			thumb = getImageUrl();
		}
	}
	
	return thumb;
}

/**
 * @return the latitude.
 */
public int getLatitude() 
{
	return latitude;
}

/**
 * @return the longitude
 */
public int getLongitude()
{
	return longitude;
}

}
