package cn.solnelor.syonline.http;

import static org.junit.Assert.assertTrue;

import cn.solnelor.syonline.testutil.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A REST answer reaches its handler, which nothing but the request keeps, even after a garbage collection. */
@RunWith(RobolectricTestRunner.class)
public class APIClientTest {
	@Rule
	public final Screens.Fresh app = Screens.fresh();

	@Test
	public void theAnswerReachesAHandlerNothingElseHolds() {
		final boolean[] answered = {false};
		APIClient.getTrainingList(new BaseRequest(), new BaseAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				answered[0] = content.contains("远程会诊入门");
			}
		});
		Screens.until(() -> {
			System.gc();
			return answered[0];
		});
		assertTrue(answered[0]);
	}
}
