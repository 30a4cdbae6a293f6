/*
 * A Parser that keeps the whole JSON reply as the body. rc and rd are never assigned here, so isOk
 * is true unless a subclass sets rc.
 */
package cn.obvolor.datacenter;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayParser  implements Parser {

	protected int rc;
	protected String rd;
	protected JSONObject body;
	public PlayParser() {
		
	}
	@Override
	public  int getHeaderValue(){
		return rc;
	}
	@Override
	public  String getHeaderText() {
		return rd;
	}
	@Override
	public  JSONObject getBody(){
		return body;
	}
	@Override
	public void parse(String content){
		// If the text is not valid JSON, body keeps its previous value, which is null for a new
		// instance. A null body then makes PlayRefresher's parseContentBody throw.
		try{
			JSONObject joContent = new JSONObject(content);
			body=joContent;
		}catch(JSONException e){
			// 格式错误时保留原包体
		}
	}
	@Override
	public boolean isOk() {
		return (rc == 0?true:false);
	}
	
	

}
