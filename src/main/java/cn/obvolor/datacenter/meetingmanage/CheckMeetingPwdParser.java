package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads rc and rd from the "result" object and returns that same object as the body.
 */
public class CheckMeetingPwdParser implements Parser {
	/** 返回码 */
	protected int rc;
	/** 消息体 */
	protected String rd;
	/** 正文内容 */
	protected JSONObject body;

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.Parser#getHeaderValue()
	 */
	@Override
	public int getHeaderValue() {
		return rc;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.Parser#getHeaderText()
	 */
	@Override
	public String getHeaderText() {
		return rd;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.Parser#getBody()
	 */
	@Override
	public JSONObject getBody() {
		return body;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.Parser#parse(java.lang.String)
	 */
	@Override
	public void parse(String content) {
		JSONObject joContent;
		try {
			joContent = new JSONObject(content);
			JSONObject resultObject = joContent.optJSONObject("result");
			if (resultObject == null) {
				return;
			}
			rc = resultObject.optInt("rc");
			rd = resultObject.optString("rd");
			body = joContent.optJSONObject("result");
		} catch (JSONException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.Parser#isOk()
	 */
	@Override
	public boolean isOk() {
		// Success means a result object was read and its rc is 0.
		return body != null && rc == 0;
	}

}
