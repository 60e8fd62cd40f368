/*
 * Holds the details of one app release: version code and name, creation time, description, and two
 * download locations. It implements Serializable with a fixed serialVersionUID. hasNewVersion
 * treats a release as available only when getServerUrl yields a non-blank address.
 */
package cn.quarador.diaosikankan.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Version implements Serializable{

    private static final long serialVersionUID = 1L;
    private int id;
    private int vcode;
    private String vname;//版本名称
    
    private long ctime;
    private String description;//描述
    private String filelocation;
    private String url;
    
    public long getCtime()
    {
        return ctime;
    }

    public String getDescription()
    {
        return description;
    }
    
    public String getFilelocation()
    {
        return filelocation;
    }
    
    /**
     * Treats ctime as milliseconds since the epoch and formats it in the default time zone. The
     * output is the date, a colon, then six digits for hour (0-23), minute and second, with no
     * separators.
     */
    public String getFormatTime(){
        // Building a new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads. With ctime 0 in a UTC zone the result is
        // 1970-01-01:000000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HHmmss");
        return sdf.format(new Date(getCtime()));
    }
    
    public int getId()
    {
        return id;
    }
    
    public String getServerUrl(){
        // filelocation wins whenever it is non-null, even if it is empty; url is used only when
        // filelocation is null.
        if(filelocation!=null)
            return filelocation;
        return url;
    }

    public String getUrl()
    {
        return url;
    }

    public int getVcode()
    {
        return vcode;
    }

    public String getVname()
    {
        return vname;
    }
    
    public boolean hasNewVersion(){
        String serverVersion = getServerUrl();
        // Because getServerUrl prefers any non-null filelocation, an empty filelocation together
        // with a valid url still returns false here.
        if(serverVersion==null||serverVersion.trim().length()<=0){
            return false;
        }
        return true;
    }
    
    public void setCtime(long ctime)
    {
        this.ctime = ctime;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setFilelocation(String filelocation)
    {
        this.filelocation = filelocation;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public void setVcode(int vcode)
    {
        this.vcode = vcode;
    }
    
    public void setVname(String vname)
    {
        this.vname = vname;
    }
    
}
