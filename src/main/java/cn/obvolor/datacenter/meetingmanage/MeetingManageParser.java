/*
 * Parses a single-packet JSON reply into the status code rc, the text rd and the "response" body.
 * isOk accepts the reply only when parsing succeeded and rc is 0.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingManageParser implements Parser {
	protected int rc;
	protected String rd;
	protected JSONObject body;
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
		JSONObject joContent = null;
		// parseFailed is reset on every call, so an earlier failed parse does not affect this one.
		// On failure rc, rd and body keep their previous values, but isOk returns false.
		parseFailed = false;
		try {
			joContent = new JSONObject(content);
			JSONObject resultObject = joContent.getJSONObject("result");
			rc = resultObject.optInt("rc");
			rd = resultObject.optString("rd");
			// A missing "response" is not an error: body becomes null and parseFailed stays false.
			body = joContent.optJSONObject("response");
		} catch (JSONException e) {
			parseFailed = true;
		}
	}

	@Override
	public boolean isOk() {
		return !parseFailed && rc == 0;
	}

}
