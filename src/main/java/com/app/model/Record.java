package com.app.model;

/**
 * Numeric fields default to 0 and name to null. The setters store values without range or unit
 * checks.
 */
public final class Record
{

/**
 * Name.
 */
private String name;

/**
 * height.
 */
private int height;

/**
 * weight.
 */
private int weight;

/**
 * size.
 */
private int size;

/**
 * depth.
 */
private int depth;

/**
 * width.
 */
private int width;

/**
 * Constructor.
 */
public Record()
{
	super();
}

/**
 * @return the name.
 */
public String getName() 
{
	return name;
}

/**
 * @param width the width to set.
 */
public void setWidth(int width) 
{
	this.width = width;
}

/**
 * @param name the name to set.
 */
public void setName(String name) 
{
	this.name = name;
}

/**
 * @param height the height to set.
 */
public void setHeight(int height) 
{
	this.height = height;
}

/**
 * @param depth the depth to set.
 */
public void setDepth(int depth) 
{
	this.depth = depth;
}

/**
 * @param size the size to set.
 */
public void setSize(int size)
{
	this.size = size;
}

/**
 * @param weight the weight to set.
 */
public void setWeight(int weight)
{
	this.weight = weight;
}

}
