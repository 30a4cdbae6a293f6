package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the user centers and NPS: {"status":0,"message":"",...} with the payload at the top
 * level. status may be a number or a numeric string; the body is the whole object, also when
 * the status is an error. Text that is not JSON is a failure with status 0 and no body.
 */
public class EnterpriseCenterParser implements Parser {
	protected int status;
	protected String message;
	protected JSONObject body;
	private boolean parseFailed;

	@Override
	public void parse(String content) {
		try {
			body = new JSONObject(content);
			status = body.optInt("status", -1);
			message = body.optString("message");
		} catch (JSONException e) {
			parseFailed = true;
		}
	}

	@Override
	public boolean isOk() {
		return !parseFailed && status == 0;
	}

	@Override
	public int getHeaderValue() {
		return status;
	}

	@Override
	public String getHeaderText() {
		return message;
	}

	@Override
	public JSONObject getBody() {
		return body;
	}
}
