/*
 * Holds one news item for the feed screens: RightActivity.parse() fills its five strings from a
 * feed item, and RightAdapter reads them back into a row.
 */
package com.norbelia;

/**
 * One RSS item as RightActivity.parse() reads it.
 */
public class Item 
{
	private String title;
	private String link;
	/**
	 * Empty rather than null when the item's description has no image, as ParseTest expects;
	 * RightAdapter then hides the row's image view.
	 */
	private String image;
	private String description;
	private String date;

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public String getLink() 
	{
		return link;
	}

	public void setLink(String link) 
	{
		this.link = link;
	}

	public String getImage() 
	{
		return image;
	}

	public void setImage(String image) 
	{
		this.image = image;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public String getDate() 
	{
		return date;
	}

	public void setDate(String date) 
	{
		this.date = date;
	}
}
