/*
 * Checks the microphone on a background thread. startDetect interrupts any earlier run, then
 * detect opens an AudioRecord, reads 100 ms frames for up to 10 seconds, and returns the first
 * frame level at or above 40 dB, or a negative failure reason. The thread turns that sign into
 * onDetectSuccess or onDetectFail, unless release or a newer start has interrupted it.
 */
package cn.solnelor.syonline.voicedetection;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.obvolor.log.CustomLog;

/**
 * 声音检测：从麦克风录音，在限定时长内听到声音即为通过
 * (回调结果为听到的声音电平, 单位dB)；录音无法开始或始终无声为未通过。回调在录音线程上。
 */
public class AudioDetectHelper {

	public interface AudioDetectCallBack {
		void onDetectSuccess(int level);

		void onDetectFail(int reason);
	}

	/** 未通过原因：麦克风无法录音 */
	public static final int FAIL_NO_MICROPHONE = 1;
	/** 未通过原因：限定时长内没有听到声音 */
	public static final int FAIL_SILENCE = 2;

	private static final String TAG = AudioDetectHelper.class.getName();
	private static final int SAMPLE_RATE = 16000;
	/** 录音最长时间(毫秒) */
	private static final int DETECT_MS = 10000;
	/** 每段100毫秒 */
	private static final int FRAME = SAMPLE_RATE / 10;
	/** 一段的电平达到此值(dB, 满幅约90)算听到声音 */
	private static final int VOICE_LEVEL_DB = 40;

	private static AudioDetectHelper mInstance;

	private AudioDetectCallBack mCallBack;
	private Thread mThread;

	private AudioDetectHelper() {
	}

	public static synchronized AudioDetectHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AudioDetectHelper();
		}
		return mInstance;
	}

	public void setAudioDetectCallBack(AudioDetectCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * 开始检测；正在进行的检测先停止
	 */
	public synchronized void startDetect() {
		// The old thread is kept so it can be joined after release interrupts it, giving it up to
		// a second to free the microphone before a new AudioRecord opens; the join is skipped when
		// the call comes from that thread itself, such as from a callback, which would otherwise
		// just wait out the timeout.
		Thread old = mThread;
		release();
		if (old != null && old != Thread.currentThread()) {
			try {
				old.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// The callback is fixed at start, so a later setAudioDetectCallBack does not affect a run
		// already going.
		final AudioDetectCallBack callBack = mCallBack;
		mThread = new Thread("AudioDetect") {
			@Override
			public void run() {
				int result = detect(this);
				if (isInterrupted() || callBack == null) {
					return;
				}
				if (result > 0) {
					callBack.onDetectSuccess(result);
				} else {
					callBack.onDetectFail(-result);
				}
			}
		};
		mThread.start();
	}

	/**
	 * 停止检测，不再回调
	 */
	public synchronized void release() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/** @return 听到的电平(dB, >0)，或负的未通过原因 */
	private int detect(Thread self) {
		int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record;
		try {
			// The buffer is at least one frame in bytes: 1600 samples times 2 bytes is 3200.
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME * 2));
		} catch (RuntimeException e) {
			CustomLog.e(TAG, "AudioRecord " + e);
			return -FAIL_NO_MICROPHONE;
		}
		try {
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				return -FAIL_NO_MICROPHONE;
			}
			record.startRecording();
			if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				return -FAIL_NO_MICROPHONE;
			}
			short[] frame = new short[FRAME];
			// The limit is 16000 * 10000 / 1000 = 160000 samples, about 100 frames of 1600; an
			// interrupt ends the loop early.
			for (int heard = 0; heard < SAMPLE_RATE * DETECT_MS / 1000 && !self.isInterrupted();) {
				int n = record.read(frame, 0, FRAME);
				if (n <= 0) {
					return -FAIL_NO_MICROPHONE;
				}
				heard += n;
				int level = levelDb(frame, n);
				if (level >= VOICE_LEVEL_DB) {
					CustomLog.i(TAG, "听到声音 " + level + "dB");
					return level;
				}
			}
			return -FAIL_SILENCE;
		} finally {
			record.release();
		}
	}

	/** 一段采样的均方根电平: 20*log10(rms)，全零为0 */
	private static int levelDb(short[] samples, int n) {
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += (double) samples[i] * samples[i];
		}
		double rms = Math.sqrt(sum / n);
		// An rms below 1, including all zeros, gives 0 and avoids log10(0); for example, rms 100
		// gives exactly 40 dB and 32767 gives 90.
		return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
	}
}
