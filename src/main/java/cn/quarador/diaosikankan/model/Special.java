/*
 * Maps an album row in tb_special for the afinal ORM and sits in the middle of a three-level
 * relation. Each Special points up to one Tag through the tagid column and down to its Pictures
 * through spe_id. These column names must match Tag.specials and Picture.special, which name the
 * same columns from the other side. Every other field is plain state with a getter and setter.
 */
package cn.quarador.diaosikankan.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 专辑
 */
@Table(name = "tb_special")
public class Special
{
	@Id
	private int _id;
	/**
	 * Marked transient so these constants are not mapped to columns of tb_special.
	 */
	@Transient
	public static final int SPECIAL_TYPE_HAS_PIC=0;
	@Transient
	public static final int SPECIAL_TYPE_IS_PIC=1;
	/* 多对一的关联 */
	@ManyToOne(column = "tagid")
	private Tag tag;
	/* 一对多的关联 */
	@OneToMany(manyColumn = "spe_id")
	private List<Picture> pictures;
	private String sid;
	private String title;
	private String type;
	private String picurl;
	private String description;
	private String link;
	private long ctime;
	private int viewcount;
	private int page;
	
	public long getCtime()
	{
		return ctime;
	}
	public String getDescription()
	{
		return description;
	}
	
	public String getLink()
	{
		return link;
	}
	
	public int getPage()
	{
		return page;
	}
	public List<Picture> getPictures()
	{
		return pictures;
	}
	public String getPicurl()
	{
		return picurl;
	}
	public String getSid()
	{
		return sid;
	}
	
	public Tag getTag()
	{
		return tag;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getType()
	{
		return type;
	}
	
	public int getViewcount()
	{
		return viewcount;
	}
	
	public int get_id()
	{
		return _id;
	}
	public void setCtime(long ctime)
	{
		this.ctime = ctime;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setLink(String link)
	{
		this.link = link;
	}
	
	public void setPage(int page)
	{
		this.page = page;
	}
	public void setPictures(List<Picture> pictures)
	{
		this.pictures = pictures;
	}
	public void setPicurl(String picurl)
	{
		this.picurl = picurl;
	}
	public void setSid(String sid)
	{
		this.sid = sid;
	}
	public void setTag(Tag tag)
	{
		this.tag = tag;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public void setViewcount(int viewcount)
	{
		this.viewcount = viewcount;
	}
	public void set_id(int _id)
	{
		this._id = _id;
	}
	
	
}
