/*
 * Parses a reply that may carry two JSON packets separated by the marker "0_|_0". The status code
 * rc, the text rd and the body always come from the first packet. When present, the second
 * packet's response "data" array is stored in the first body under "data2", where
 * GetNowMeetings.parseContentBody reads it. A reply without the marker is parsed as a single
 * packet, the same way MeetingManageParser does.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.log.CustomLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNowMeetingsParser implements Parser {
	protected int rc;
	protected String rd;
	protected JSONObject body;
	protected JSONObject SecondBody;
	protected JSONArray SecondBodyData;
	private String tag = getClass().getName();
	private boolean parseFailed;

	@Override
	public int getHeaderValue() {
		return rc;
	}

	@Override
	public String getHeaderText() {
		return rd;
	}

	@Override
	public JSONObject getBody() {
		return body;
	}

	@Override
	public void parse(String content) {

		CustomLog.e(tag, "content:" + content);
		if (content.contains("0_|_0")) {
			// 为两个包的情况
			CustomLog.e(tag, "content contains Devide");
			JSONObject joContent = null;
			JSONObject SecondJoContent;

			String FirstContent = content.substring(0,
					content.indexOf("0_|_0"));
			CustomLog.e(tag, "FirstContent:" + FirstContent);
			// The marker is five characters long, so +5 skips it; for "{A}0_|_0{B}" the first part
			// is "{A}" and the second "{B}". Only the first marker splits the content, so any
			// later marker stays in the second part.
			String SecondContent = content.substring(content.indexOf("0_|_0") + 5,
					content.length());
			CustomLog.e(tag, "SecondContent:" + SecondContent);
			try {

				// Both packets must be valid JSON and the first must contain a "result" object. If
				// either check fails, parseFailed is set before rc or rd is assigned, and the
				// whole reply is treated as failed.
				joContent = new JSONObject(FirstContent);
				JSONObject resultObject = joContent.getJSONObject("result");
				SecondJoContent = new JSONObject(SecondContent);
				SecondJoContent.optJSONObject("result");
				rc = resultObject.optInt("rc");
				rd = resultObject.optString("rd");
				body = joContent.optJSONObject("response");

				// "data2" is added only when the first packet has a response, the second packet
				// has a response, and that second response has a "data" array. Otherwise the first
				// body is left unchanged.
				if (joContent.optJSONObject("response") != null) {
					CustomLog.e(tag, "body:" + body.toString());
					SecondBody = SecondJoContent.optJSONObject("response");
					if (SecondJoContent.optJSONObject("response") != null) {
						CustomLog.e(tag, "SecondBody:" + SecondBody.toString());
						SecondBodyData = SecondBody.optJSONArray("data");
						if (SecondBody.optJSONArray("data") != null) {
							CustomLog
									.e(tag,
											"SecondBodyData:"
													+ SecondBodyData.toString());
							// put modifies the same object that getBody returns, so callers see
							// "data2" alongside the first packet's fields.
							body.put("data2", SecondBodyData);// 将第二个包的data作为data2加入body中
						} else {
							CustomLog.e(tag, "SecondBodyData==null");
						}
					} else {
						CustomLog.e(tag, "SecondBody==null");
					}
				} else {
					CustomLog.e(tag, "body==null");
				}

			} catch (JSONException e) {
				parseFailed = true;
				CustomLog.e(tag, "JSONException:" + e.getMessage());
			}

		} else {
			// 为单个包的情况
			CustomLog.e(tag, "content doesn't contain Devide");
			CustomLog.e(tag, "content:" + content);
			JSONObject joContent = null;

			try {
				joContent = new JSONObject(content);
				JSONObject resultObject = joContent.getJSONObject("result");
				rc = resultObject.optInt("rc");
				rd = resultObject.optString("rd");
				body = joContent.optJSONObject("response");
			} catch (JSONException e) {
				parseFailed = true;
				CustomLog.e(tag, "JSONException:" + e.getMessage());
			}
		}

	}

	@Override
	public boolean isOk() {
		// A reply is accepted only when parsing succeeded and the first packet's rc is 0; the
		// second packet's status plays no part.
		return !parseFailed && rc == 0;
	}

}
