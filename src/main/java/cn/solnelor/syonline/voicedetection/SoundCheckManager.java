/*
 * Writes a detection result as decimal text to soundcheck.txt in the configured directory,
 * creating the directory first if needed.
 */
package cn.solnelor.syonline.voicedetection;

import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 保存声音检测结果：写入配置目录的 soundcheck.txt
 */
public class SoundCheckManager {

	private static final String TAG = SoundCheckManager.class.getName();
	private static SoundCheckManager mInstance;

	public static synchronized SoundCheckManager getInstance() {
		if (mInstance == null) {
			mInstance = new SoundCheckManager();
		}
		return mInstance;
	}

	public void saveDetectedResultToFile(int result) {
		File dir = new File(SettingData.getInstance().CfgPath);
		dir.mkdirs();
		// FileWriter without append replaces any earlier result; failures are only logged, so the
		// caller is not told.
		try (FileWriter out = new FileWriter(new File(dir, "soundcheck.txt"))) {
			out.write(String.valueOf(result));
		} catch (IOException e) {
			CustomLog.e(TAG, "saveDetectedResultToFile " + e.getMessage());
		}
	}
}
