/*
 * Maps one picture row in the tb_picture table through the afinal ORM annotations. It holds the
 * image URL, link, description, creation time, type and sid. The spe_id column ties each picture
 * to its owning Special, which is the same column Special.pictures names as its many side, so both
 * ends of that relation must agree on it.
 */
package cn.quarador.diaosikankan.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 图片
 */
@Table(name = "tb_picture")
public class Picture
{
	@Id
	private int _id;
	private int type;
	private String picurl;
	private String link;
	private String description;
	private long ctime;
	private String sid;
	
	/**
	 * Stored as the spe_id foreign key column that points at a Special's _id, not as nested data.
	 */
	@ManyToOne(column = "spe_id")
	private Special special;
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
	
	public String getPicurl()
	{
		return picurl;
	}
	
	public String getSid()
	{
		return sid;
	}
	
	public Special getSpecial()
	{
		return special;
	}
	public int getType()
	{
		return type;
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
	public void setPicurl(String picurl)
	{
		this.picurl = picurl;
	}
	public void setSid(String sid)
	{
		this.sid = sid;
	}
	public void setSpecial(Special special)
	{
		this.special = special;
	}
	public void setType(int type)
	{
		this.type = type;
	}
	
	public void set_id(int _id)
	{
		this._id = _id;
	}
	
	
	
}
