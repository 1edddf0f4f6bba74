package com.app.model;

public final class Pagination
{

private int pageNo;
private int pageSum;
private int startCount;
private int endCount;
private int totalCount;

/**
 * Constructor.
 */
public Pagination()
{
	super();
}

/**
 * @return the pageNo.
 */
public int getPageNo()
{
	return pageNo;
}

/**
 * @param pageNo the pageNo to set.
 */
public void setPageNo(int pageNo) 
{
	this.pageNo = pageNo;
}

/**
 * @return the pageSum.
 */
public int getPageSum() 
{
	return pageSum;
}

/**
 * @param pageCount the pageSum to set.
 */
public void setPageSum(int pageCount) 
{
	this.pageSum = pageCount;
}

/**
 * Advances to the next page unless already on the last one.
 * @return the current page number
 */
public int nextPage()
{
	// This stops only when pageNo equals pageSum: with 3 and 3 it stays 3. A pageNo already above
	// pageSum keeps increasing.
	return pageNo == pageSum ? pageNo : ++pageNo;
}

/**
 * @param startCount the startCount to set.
 */
public void setStartCount(int startCount) 
{
	this.startCount = startCount;
}

/**
 * Goes back one page unless already on the first one.
 * @return the current page number
 */
public int previousPage()
{
	// This stops only at exactly 1. A pageNo of 0 or less keeps decreasing.
	return pageNo == 1 ? 1 : --pageNo;
}

/**
 * @param endCount the endCount to set.
 */
public void setEndCount(int endCount) 
{
	this.endCount = endCount;
}

/**
 * @param totalCount the totalCount to set.
 */
public void setTotalCount(int totalCount) 
{
	this.totalCount = totalCount;
}


public String toString()
{
	// No separators come between pairs, e.g.
	// "pageNo=1pageSum=3startCount=0endCount=0totalCount=0".
	return "pageNo=" + pageNo + "pageSum=" + pageSum + "startCount="
			+ startCount + "endCount=" + endCount + "totalCount=" + totalCount;
}


}
