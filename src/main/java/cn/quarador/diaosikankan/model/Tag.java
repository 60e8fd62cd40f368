/*
 * Maps a tag row in tb_tag for the afinal ORM, with a one-to-many link to the Specials whose tagid
 * column refers to it. Besides plain getters and setters, it derives a one-character index letter
 * from firstLabelLetter.
 */
package cn.quarador.diaosikankan.model;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 标签
 */
@Table(name = "tb_tag")
public class Tag
{
	@Id
	private int _id;
	private String label;
	private String sid;
	private String url;
	private String picurl;
	private long ctime;
	private String firstLabelLetter;
	
	@OneToMany(manyColumn = "tagid")
	private List<Special> specials;

	public long getCtime()
	{
		return ctime;
	}
	
	/**
	 * Returns only the first character of the stored value, or null when the value is null or
	 * blank; for example "Beauty" gives "B" and "   " gives null. The blank check trims but the
	 * substring does not, so " x" yields a space.
	 */
	public String getFirstLabelLetter()
	{
		if(firstLabelLetter!=null&&firstLabelLetter.trim().length()>0)
		{
			return firstLabelLetter.substring(0,1);
		}else{
			return null;
		}
	}
	
	public String getLabel()
	{
		return label;
	}
	public String getPicurl()
	{
		return picurl;
	}
	public String getSid()
	{
		return sid;
	}
	public List<Special> getSpecials()
	{
		return specials;
	}
	public String getUrl()
	{
		return url;
	}
	public int get_id()
	{
		return _id;
	}
	public void setCtime(long ctime)
	{
		this.ctime = ctime;
	}
	
	
	public void setFirstLabelLetter(String firstLabelLetter)
	{
		this.firstLabelLetter = firstLabelLetter;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
	public void setPicurl(String picurl)
	{
		this.picurl = picurl;
	}
	public void setSid(String sid)
	{
		this.sid = sid;
	}
	public void setSpecials(List<Special> specials)
	{
		this.specials = specials;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public void set_id(int _id)
	{
		this._id = _id;
	}
	
	
	
}
