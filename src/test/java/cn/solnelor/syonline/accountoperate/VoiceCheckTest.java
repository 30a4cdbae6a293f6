/*
 * Tests the first-login voice check by feeding Robolectric's AudioRecord a chosen signal. Silence
 * makes the check show its failure panel and store the failed result in the VDS preferences. A
 * tone after restart shows the pass panel, stores an empty result, records hasVoiceDetect and
 * moves on to the main screen. Pressing back after a failure hands the stored result to the next
 * activity in the VOICE_RES extra. The audio source is static, so tearDown clears it after every
 * test.
 */
package cn.solnelor.syonline.accountoperate;

import static cn.solnelor.syonline.accountoperate.MeApp.await;
import static cn.solnelor.syonline.accountoperate.MeApp.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.FirstLoginVoiceDetectActivity;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** The first-login voice check: the microphone is heard through android.media (Robolectric's AudioRecord). */
@RunWith(RobolectricTestRunner.class)
public class VoiceCheckTest {

	/** The microphone hears a 440 Hz tone at amplitude 3000 (about 67 dB), or silence. */
	private static void microphone(boolean voice) {
		// Each read fills n samples and returns n, and t keeps counting across reads so the wave
		// stays continuous at 16000 samples per second. Example: at t = 10 the sample is
		// 3000·sin(2π·440·10/16000) = 3000·sin(1.728) ≈ 2963.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long t;

			@Override
			public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, t++) {
					buf[off + i] = voice ? (short) (3000 * Math.sin(2 * Math.PI * 440 * t / 16000.0)) : 0;
				}
				return n;
			}
		});
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void silenceFailsTheCheckAVoiceOnRestartPassesItAndTheMainScreenFollows() {
		MeetingApplication.shareInstance().setInit(true);
		microphone(false);
		FirstLoginVoiceDetectActivity check = MeApp.start(FirstLoginVoiceDetectActivity.class);
		// Detection takes time, so the failure panel is awaited rather than checked at once.
		await(() -> check.findViewById(R.id.login_voice_detect_rl_3).getVisibility() == View.VISIBLE);
		SharedPreferences vds = check.getSharedPreferences("VDS", 0);
		assertEquals("未通过", vds.getString("vds", null));

		microphone(true);
		click(check, R.id.restart_voice_detect);
		await(() -> check.findViewById(R.id.login_voice_detect_rl_2).getVisibility() == View.VISIBLE);
		// A passing check stores an empty string under vds, not null or a removed key.
		assertEquals("", vds.getString("vds", null));
		assertEquals(1, vds.getInt("hasVoiceDetect", 0));
		// The main screen starts after the pass panel shows, so the test waits until an intent is
		// pending before MeApp.next checks it.
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		MeApp.next(check, MainActivity.class);
	}

	@Test
	public void backAfterAFailedCheckGoesToTheMainScreenWithTheResult() {
		MeetingApplication.shareInstance().setInit(true);
		microphone(false);
		FirstLoginVoiceDetectActivity check = MeApp.start(FirstLoginVoiceDetectActivity.class);
		await(() -> check.findViewById(R.id.login_voice_detect_rl_3).getVisibility() == View.VISIBLE);
		check.onBackPressed();
		assertEquals("未通过", shadowOf(check).getNextStartedActivity().getStringExtra("VOICE_RES"));
	}
}
