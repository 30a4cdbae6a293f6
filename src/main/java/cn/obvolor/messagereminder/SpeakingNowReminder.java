/*
 * A Reminder that also speaks its text through the iFlytek SpeechSynthesizer. startShow first
 * requires a TTS text, then defers to the base show. After the alarm finishes or is skipped,
 * playAlarmFinished creates the synthesizer. Its InitListener then sets the voice parameters and
 * starts speaking. stopInternal, called from both hide paths of Reminder, stops and destroys the
 * synthesizer. The order is therefore: alarm first, then speech, cut short by the 10-second hide.
 */
package cn.obvolor.messagereminder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.obvolor.log.CustomLog;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public abstract class SpeakingNowReminder extends Reminder
{

    private String TAG = this.getClass().getName();

    /**
     * Created per prompt in initTTSSpeech and destroyed in stopInternal; null when no speech is
     * running.
     */
    private SpeechSynthesizer mTts; // TTS语音播报
    /**
     * Compared with SpeechConstant.TYPE_CLOUD in setParam to choose cloud or local synthesis.
     */
    private String mEngineType = "cloud";
    private String voicer = "xiaoyan";

    /**
     * Spoken text; it must be non-empty or startShow returns -1 without showing anything.
     */
    private String playText; // 为当前播放内容

    /**
     * Read when the alarm finishes, so changing it after startShow but before the sound ends still
     * takes effect.
     */
    protected boolean openTTS = false; // 是否打开TTS语音播报

    /**
     * 设置播放文字
     * 
     * @param text
     */
    public void setTTS(String text)
    {
        playText = text;
    }

    /**
     * 设置是否开启TTS语音播放
     */
    public void setOpenTTS(boolean opentts)
    {
        openTTS = opentts;
    }

    /**
     * 开始播放
     */
    @Override
    public int startShow(Context context, MessageReminderView mMessageReminderView)
    {
        int ret = 0;
        // Checked before the base checks, so an empty TTS text returns -1 even when openTTS is
        // false and speech would never be used.
        if (this.playText == null || playText.isEmpty())
        {
            CustomLog.e(TAG, "need set init parameter");
            ret = -1;
            return ret;
        }
        else
        {
            ret = super.startShow(context, mMessageReminderView);
            // Replaces a base failure code with -2 only when TTS is off; with TTS on, the base
            // code (-1, -2 or -3) is returned as is.
            if (0 != ret && !openTTS)
            {
                CustomLog.e(TAG, "TTS 语音播报关闭!");
                ret = -2;
            }
            return ret;
        }
    }

    /**
     * 停止显示
     */
    @Override
    protected void stopInternal()
    {
        CustomLog.i(TAG, "stop tts speak");
        // The synthesizer may not exist yet if the prompt hides before the alarm ends.
        if (null != mTts)
        {
            try
            {
                mTts.stopSpeaking();
                mTts.destroy();
                mTts = null;
            }
            catch (Exception e)
            {
                CustomLog.d(TAG, "停止tts异常");
            }
        }
    }

    /**
     * 铃声播放结束
     */
    @Override
    protected void playAlarmFinished()
    {
        CustomLog.i(TAG, " begin init tts");
        // The override still logs when TTS is off, but creates no synthesizer.
        if (openTTS)
        {
            initTTSSpeech();
        }
    }

    /**
     * 初始化语音合成页面
     */
    private void initTTSSpeech()
    {
        // 初始化合成对象
        try
        {
            // Initialisation reports back through mTtsInitListener; speech is only started there.
            mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        }
        catch (Exception e)
        {
            CustomLog.d(TAG, "初始化tts异常");
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mTtsInitListener = new InitListener()
    {
        @Override
        public void onInit(int code)
        {
            Log.d(TAG, "InitListener init() code = " + code);
            // On failure nothing is spoken, and the prompt still hides on its timer.
            if (code != ErrorCode.SUCCESS)
            {
                CustomLog.d(TAG, "初始化失败,错误码：" + code);
            }
            else if (null != mTts)
            {
                // The mTts null check above covers a prompt hidden and torn down by stopInternal
                // before init reported back.
                setParam();
                // 语音播报放内容
                int speakCode = mTts.startSpeaking(playText, mTtsListener);
                // A failed start is only logged; the window stays up for the rest of its time.
                if (speakCode != ErrorCode.SUCCESS)
                {
                    CustomLog.d(TAG, "语音合成失败,错误码: " + speakCode);
                }
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener()
    {
        @Override
        public void onSpeakBegin()
        {
            CustomLog.d(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused()
        {
            CustomLog.d(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed()
        {
            CustomLog.d(TAG, "继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                String info)
        {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos)
        {
        }

        @Override
        public void onCompleted(SpeechError error)
        {
            // Only logs; the prompt's lifetime is driven by Reminder's timer, not by speech
            // ending.
            if (error == null)
            {
                CustomLog.d(TAG, "播放完成");
            }
            else if (error != null)
            {
                CustomLog.d(TAG, error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }
    };

    /**
     * Clears earlier parameters first, then sets engine-specific ones; it must run on a live mTts
     * before startSpeaking.
     */
    private void setParam()
    {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD))
        {
            // Cloud synthesis uses the voicer field with speed, pitch and volume each at the
            // middle value of 50.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            mTts.setParameter(SpeechConstant.SPEED, "50");
            mTts.setParameter(SpeechConstant.PITCH, "50");
            mTts.setParameter(SpeechConstant.VOLUME, "50");
            // 设置播放器音频流类型
            mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        }
        else
        {
            // For the local engine the voice name is left empty.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人为空
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
    }
}
