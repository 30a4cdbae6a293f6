package cn.obvolor.datacenter;

import org.json.JSONObject;

/**
 * Reads one server answer: a header (value and text; isOk when the server accepted the call) and
 * a body handed to parseContentBody.
 */
public interface Parser {

	void parse(String content);

	boolean isOk();

	int getHeaderValue();

	String getHeaderText();

	JSONObject getBody();
}
