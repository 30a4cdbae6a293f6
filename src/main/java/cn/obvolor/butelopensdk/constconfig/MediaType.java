package cn.obvolor.butelopensdk.constconfig;

/**
 * 视频，音频
 */
public class MediaType {
	// 视频
	public static final int TYPE_VIDEO = 1;
	// 音频
	public static final int TYPE_AUDIO = 2;
	// 文档视频
	public static final int TYPE_DOC_VIDEO = 3;
	// 文档音频
	public static final int TYPE_DOC_AUDIO = 4;

}
