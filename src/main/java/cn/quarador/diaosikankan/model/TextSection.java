/*
 * Data object for one 段子, mapped by the afinal annotations to the table tb_text with _id as its
 * primary key. Every field is private and has a plain getter and setter pair with no checks, and
 * the getter and setter names for _id keep the underscore.
 */
package cn.quarador.diaosikankan.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 段子
 */
@Table(name = "tb_text")
public class TextSection
{
	/**
	 * Primary key of tb_text.
	 */
	@Id
	private int _id;
	private String sid;
	private String title;
	private String content;
	private long ctime;
	private int page;

	public int get_id()
	{
		return _id;
	}

	public String getSid()
	{
		return sid;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public long getCtime()
	{
		return ctime;
	}

	public int getPage()
	{
		return page;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCtime(long ctime)
	{
		this.ctime = ctime;
	}

	public void setPage(int page)
	{
		this.page = page;
	}
}
