/*
 * Maps a row of tb_timeupdater that records, for a tag id and a table key, the newest id seen,
 * stored as a string. TAG_SPECIAL and TAG_TEXT are the two key values, and @Transient keeps them
 * out of the table.
 */
package cn.quarador.diaosikankan.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * update time
 */
@Table(name = "tb_timeupdater")
public class TimeUpdater
{
    @Id
    private int id;
    private String tagid;
    @Transient
    public static final String TAG_SPECIAL = "special";
    @Transient
    public static final String TAG_TEXT = "text";
    private String tablekey; // 表的关键字：special或text
    private String newestId;

    public int getId()
    {
        return id;
    }

    public String getNewestId()
    {
        return newestId;
    }

    public String getTablekey()
    {
        return tablekey;
    }

    public String getTagid()
    {
        return tagid;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setNewestId(String newid)
    {
        this.newestId = newid;
    }

    public void setTablekey(String tablekey)
    {
        this.tablekey = tablekey;
    }

    public void setTagid(String tagid)
    {
        this.tagid = tagid;
    }

}
