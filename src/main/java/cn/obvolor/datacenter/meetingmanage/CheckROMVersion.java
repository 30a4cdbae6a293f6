/*
 * Checks whether an Android device's ROM needs an update by sending its product name and version
 * to the ROM check URL as a query string. checkVersion builds the query and calls the inherited
 * exec with an empty body. The reply is read by CheckROMVersionParser, and parseContentBody copies
 * its top-level fields into a map.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckROMVersionParser;
import cn.obvolor.log.CustomLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测安卓设备ROM版本是否需要更新
 */
public abstract class CheckROMVersion extends AbstractBusinessData<Map<String,Object>>{
	
	private String TAG = CheckROMVersion.class.getName();
	
	/**
	 * 检测版本号
	 * @param productName  设备名称
	 * @param version 设备版本号
	 * @return
	 */
	public int checkVersion( String productName,String version ){
		
		CustomLog.d(TAG, "CALL checkVersion,productName = "+productName+",version"+version);
		
		int httpCode;
		if(ConstConfig.getROMVersionCheckUrl() != null && !ConstConfig.getROMVersionCheckUrl().equals("")){
			StringBuffer sb = new StringBuffer();
			// Values are appended URL encoded (UTF-8), as in product=X&version=1.0.
			sb.append("product").append("=").append(encodeParam(productName)).append("&").append("version").append("=").append(encodeParam(version));
			// The empty string is passed as the request body, since all data travels in the query.
			httpCode = exec(new StringBuilder(ConstConfig.getROMVersionCheckUrl()).append("?").append(sb.toString()).toString(), "");
		}else{
			CustomLog.e(TAG, "请求服务器地址为空");
			httpCode = -4;
		}
		return httpCode;
	}
	
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null argument into the text null, so a missing version is
			// sent as version=null instead of failing. A space is encoded as +.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.obvolor.datacenter.AbstractBusinessData#parseContentBody(org.json.JSONObject)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, Object> parseContentBody(JSONObject bodyObject) throws InvalidateResponseException {
		
		if(bodyObject == null){
			CustomLog.e(TAG, "CheckROMVersion JSONObject == null");
			throw new InvalidateResponseException();
		}
		
		CustomLog.d(TAG, "parseContentBody= "+bodyObject );
		Iterator<String> ito = bodyObject.keys();
		Map<String,Object> map = null;
		// A body with no keys returns null rather than an empty map, so callers must check for
		// null.
		if(ito != null && ito.hasNext()){
			
			String key = null;
			map = new HashMap<String, Object>();
			try {
				do{
					key = ito.next();
					map.put(key, bodyObject.get(key));
				}while(ito.hasNext());
			} catch (JSONException e) {
				// If a value can't be read, the loop stops and the map keeps only the keys copied
				// before it.
				CustomLog.e(TAG, e.getMessage());
			}
		}
		
		return map;
	}
		
	/* (non-Javadoc)
	 * @see cn.obvolor.datacenter.AbstractBusinessData#getParser()
	 */
	@Override
	protected Parser getParser() {
		return new CheckROMVersionParser();
	}
}
