/*
 * Holds the capture width, height, frame rate and encoder bitrate for a video stream; the
 * no-argument constructor gives 640 by 480 at DEFAULT_FPS and bitrate 300, while the four-argument
 * constructor takes any values without checking them.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.log.CustomLog;

public class VideoParameter
{
    public static final int DEFAULT_FPS = 15;
    private static final String TAG = VideoParameter.class.getName();
    
    /**
     * 捕获宽
     */
    private int capWidth = 640;

    /**
     * 捕获高
     */
    private int capHeight = 480;
    
    /**
     * 捕获帧率
     */
    private int capFps = DEFAULT_FPS;
    
    /**
     * 编码码率
     */
    private int encBitrate = 300;
    
    public VideoParameter()
    {
        super();
    }
    
    public VideoParameter(int width, int heigth, int fps, int bitrate)
    {
        super();
        this.capWidth = width;
        this.capHeight = heigth;
        this.capFps = fps;
        this.encBitrate = bitrate;
    }
    
    public void logSelf()
    {
        CustomLog.d(TAG, "VideoParameter::logSelf()" 
                        + " width: " + getCapWidth() 
                        + " | height: " + getCapHeight()
                        + " | fps: " + getCapFps()
                        + " | bitrate: " + getEncBitrate());
    }

    /**
     * Every setter here stores its value unchecked and returns 0, so the return value carries no
     * success or failure information.
     */
    public int setCapWidth(int capWidth)
    {
        this.capWidth = capWidth;
        return 0;
    }

    public int getCapWidth()
    {
        return capWidth;
    }

    public int setCapHeight(int capHeight)
    {
        this.capHeight = capHeight;
        return 0;
    }

    public int getCapHeight()
    {
        return capHeight;
    }

    public int setCapFps(int capFps)
    {
        this.capFps = capFps;
        return 0;
    }

    public int getCapFps()
    {
        return capFps;
    }

    public int setEncBitrate(int encBitrate)
    {
        this.encBitrate = encBitrate;
        return 0;
    }

    public int getEncBitrate()
    {
    	return encBitrate;
    }
    
    /**
     * True only when all four fields match, frame rate and bitrate included; passing null throws
     * NullPointerException on the first getter call.
     */
    public boolean isParamEqual(VideoParameter other)
    {
    	if(other.getCapWidth() == this.getCapWidth() 
    			&& other.getCapHeight() == this.getCapHeight()
    			&& other.getEncBitrate() == this.getEncBitrate()
    			&& other.getCapFps() == this.getCapFps())
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    
    /**
     * 采集宽或高大于VGA(640*480)
     * @param width
     * @param height
     * @return
     */
    public static boolean isUpVGA(int width, int height)
    {
        // Strictly greater on either side: 640 by 480 gives false, while 641 by 480 or 640 by 720
        // gives true.
        boolean result = (width > 640 || height > 480);
        CustomLog.d(TAG, "VideoParameter::isUpVGA() width:" + width + " | height: " + height + " |result: " + result);
        return result;
    }
}
