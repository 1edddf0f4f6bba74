package com.app.model;

import android.graphics.Bitmap;

/**
 * Setters store values as given. Only getDescription, getImageUrl and getThumbnailPath derive
 * anything.
 */
public final class Item
{

/**
 *  number of product.
 */
private int number;
/**
 *  product type
 */
private int type;
/**
 *  product name or title
 */
private String title;
/**
 *  brief description of this product.
 */
private String description;
/**
 *  summary.
 */
private String summary;
/**
 *  code of product.
 */
private String code;
/**
 *  tag of the product
 */
private String tag;
/**
 *  product publisher
 */
private String publisher;
private int rank;
private int level;
/**
 * priority.
 */
private int priority;
/**
 *  rating
 */
private int rating;
/**
 *  comments count of product.
 */
private int comments;
/**
 *  favorites count of product.
 */
private int favorites;
/**
 * reviews count.
 */
private int reviews;
/**
 *  stock count.
 */
private int stock;
/**
 *  sales count.
 */
private int sales;
private int sortIndex;
/**
 *  The URL of this product image.
 */
private String imageName;
/**
 *  The URL of this thumb nail.
 */
private String thumb;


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
 * @param number the number to set.
 */
public void setNumber(int number) 
{
	this.number = number;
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
 * @return the number.
 */
public int getNumber() 
{
	return number;
}

/**
 * @param stock the stock to set.
 */
public void setStock(int stock) 
{
	this.stock = stock;
}

/**
 * @param publisher the publisher to set.
 */
public void setPublisher(String publisher) 
{
	this.publisher = publisher;
}

/**
 * @return the type.
 */
public int getType() 
{
	return type;
}

/**
 * @param type the type to set.
 */
public void setType(int type) 
{
	this.type = type;
}

/**
 * @param sales the sales to set.
 */
public void setSales(int sales) 
{
	this.sales = sales;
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
 * @param rating the rating to set.
 */
public void setRating(int rating) 
{
	this.rating = rating;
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
 * @param reviews the reviews to set.
 */
public void setReviews(int reviews) 
{
	this.reviews = reviews;
}

/**
 * @param summary the summary to set.
 */
public void setSummary(String summary) 
{
	this.summary = summary;
}

/**
 * @return the code.
 */
public String getCode() 
{
	return code;
}

/**
 * @param favorites the favorites to set.
 */
public void setFavorites(int favorites) 
{
	this.favorites = favorites;
}

/**
 * @param thumb the thumb to set.
 */
public void setThumb(String thumb) 
{
	this.thumb = thumb;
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
 * @param comments the comments to set.
 */
public void setComments(int comments) 
{
	this.comments = comments;
}

/**
 * @param tag the tag to set.
 */
public void setTag(String tag) 
{
	this.tag = tag;
}

/**
 * @return the stock.
 */
public int getStock() 
{
	return stock;
}

/**
 * @param sortIndex the sortIndex to set.
 */
public void setSortIndex(int sortIndex) 
{
	this.sortIndex = sortIndex;
}

/**
 * @return the sales.
 */
public int getSales()
{
	return sales;
}

/**
 * @param level the level to set.
 */
public void setLevel(int level) 
{
	this.level = level;
}

/**
 * @return the rating.
 */
public int getRating() 
{
	return rating;
}

/**
 * @param priority the priority to set.
 */
public void setPriority(int priority) 
{
	this.priority = priority;
}

/**
 * @return the reviews.
 */
public int getReviews() 
{
	return reviews;
}

/**
 * @param rank the rank to set.
 */
public void setRank(int rank) 
{
	this.rank = rank;
}

/**
 * @return the favorites.
 */
public int getFavorites() 
{
	return favorites;
}

/**
 * @return the comments.
 */
public int getComments() 
{
	return comments;
}

/**
 * @return the thumb.
 */
public String getThumb() 
{
	return thumb;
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
 * @return the priority.
 */
public int getPriority() 
{
	return priority;
}

/**
 * @return the rank
 */
public int getRank()
{
	return rank;
}

}
