package cn.quarador.diaosikankan.gif;

/**
 * 每解析完一个图片回调显示
 */
public interface ParseListener {
    
	/**
	 * 解析图片回调接口
	 * 
	 * @param parseOk 是否解析成功
	 * @param image 图片的索引（1表示第一帧，-1表示全部解析完毕）
	 */
	public void onParseResult(boolean parseOk, int image);

}
