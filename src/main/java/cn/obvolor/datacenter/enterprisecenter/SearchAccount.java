/*
 * Looks up users by a list of account numbers through the searchAccount service. Asynchronous
 * calls go through exec and return a status code; synchronous calls go through execSync and return
 * the parsed list. All four entry points build the same body: the accounts as a JSON array plus a
 * productId, URL-encoded into a service=searchAccount form string. productId is ProductId.ALL when
 * the caller gives none. Replies pass through EnterpriseCenterParser to parseContentBody, which
 * turns the users array into Users objects, with objExist deciding which fields are copied.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.ProductId;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过视讯号号查询接口
 */
public class SearchAccount extends AbstractBusinessData<List<Users>> {

	private String tag = SearchAccount.class.getName();

	

	/**
	 * Sends a lookup with productId set to ProductId.ALL. A null array returns -4. Because exec
	 * sits inside the try, any exception while building or sending is logged and returns -3.
	 */
	public int searchAccount(String[] accounts) {
		CustomLog.i(tag, "SearchAccount");
		if (accounts == null) {
			CustomLog.e(tag, "accounts为空");
			return -4;
		} else {
			try {
				JSONObject json = new JSONObject();
				JSONArray ja = new JSONArray();
				// An empty array is not rejected; it goes out as an empty accounts list.
				for (int j = 0; j < accounts.length; j++)
					ja.put(accounts[j]);
				json.put("accounts", ja); 
				json.put("productId",ProductId.ALL);
				String jsonString = URLEncoder.encode(json.toString());
				return exec(ConstConfig.getSearchAccount(),
						"service=searchAccount&params=" + jsonString);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				return -3;
			}
		}

	}
	
	
	/**
	 * 查询企业号列表接口，无productId
	 * @param accounts
	 */
	public List<Users> searchAccountSync(String[] accounts) {
		// The synchronous form returns null instead of a code for a null array or a build failure.
		// Encoding and execSync run outside the try, so exceptions they throw are not caught here.
		CustomLog.i(tag, "SearchAccountSync");
		if (accounts == null) {
			CustomLog.e(tag, "accounts为空");
			return null;
		} else {
			String params;
			try {
				JSONObject json = new JSONObject();
				JSONArray ja = new JSONArray();
				for (int j = 0; j < accounts.length; j++)
					ja.put(accounts[j]);
				json.put("accounts", ja);
				json.put("productId",ProductId.ALL);
				params = json.toString();
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				return null;
			}
			String jsonString = URLEncoder.encode(params);
			return execSync(ConstConfig.getSearchAccount(),
					"service=searchAccount&params=" + jsonString);
		}
	}

	/**
	 * 通过视讯号号查询接口
	 * 
	 * @param accounts
	 *            视讯号
	 */
	public int searchAccount(String[] accounts, String productId) {
		// Same as the one-argument form, but the caller's productId is put into the body as given.
		CustomLog.i(tag, "SearchAccount,productId = "+productId);
		if (accounts == null) {
			CustomLog.e(tag, "accounts为空");
			return -4;
		} else {
			try {
				JSONObject json = new JSONObject();
				JSONArray ja = new JSONArray();
				for (int j = 0; j < accounts.length; j++)
					ja.put(accounts[j]);
				json.put("accounts", ja); // key,添关加入到一个json对象
				json.put("productId",productId);
				String jsonString = URLEncoder.encode(json.toString());
				return exec(ConstConfig.getSearchAccount(),
						"service=searchAccount&params=" + jsonString);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				return -3;
			}
		}

	}
	
	/**
	 * 查询企业号列表接口
	 * @param accounts
	 * @param productId
	 */
	public List<Users> searchAccountSync(String[] accounts, String productId) {
		CustomLog.i(tag, "SearchAccountSync");
		if (accounts == null) {
			CustomLog.e(tag, "accounts为空");
			return null;
		} else {
			String params;
			try {
				JSONObject json = new JSONObject();
				JSONArray ja = new JSONArray();
				for (int j = 0; j < accounts.length; j++)
					ja.put(accounts[j]);
				json.put("accounts", ja);
				json.put("productId",productId);
				params = json.toString();
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				return null;
			}
			String jsonString = URLEncoder.encode(params);
			return execSync(ConstConfig.getSearchAccount(),
					"service=searchAccount&params=" + jsonString);
		}
	}

	@Override
	protected List<Users> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (null == jo) {
				CustomLog.e(tag, "SearchAccount JSONObject == null");
				throw new InvalidateResponseException();
			}
			Users us =null;
			List<Users> userList = new ArrayList<Users>();
			CustomLog.d(tag, "parseContentBody:"+jo.toString());
			// jo.get throws JSONException when users is missing, and the catch at the end turns
			// that into InvalidateResponseException.
			JSONArray jary = (JSONArray) jo.get("users");
			// An empty users array is only logged, and the method still returns an empty list
			// rather than failing.
			if(jary.length()>0){
				for (int j = 0; j < jary.length(); j++) {
					JSONObject userObj = jary.getJSONObject(j);
					us = new Users();
					// Guarded fields are set only when their key exists, so absent keys keep the
					// Users defaults. The unguarded fields further down get "" or 0 instead.
					if (objExist("name", userObj))
					us.name=userObj.optString("name");
					if (objExist("nickName", userObj))
					us.nickName=userObj.optString("nickName");
					if (objExist("mobile", userObj))
					us.mobile = userObj.optString("mobile");
					if (objExist("serviceType", userObj))
					{
						// Only the exact text "0" maps to 0; a numeric 0 also reads as "0". Any
						// other value, e.g. "2" or an empty string, maps to 1.
						String serviceType= userObj.optString("serviceType").toString();
						if(serviceType.equals("0")){
							us.serviceType=0;
						}else{
							us.serviceType=1;
						}
					}
					if(objExist("appType", userObj))
						us.appType= userObj.optString("appType");
					if (objExist("nubeNumber", userObj))
					us.nubeNumber= userObj.optString("nubeNumber");
					if (objExist("uid", userObj))
					us.uid= userObj.optString("uid");
					if (objExist("headUrl", userObj))
					us.headUrl = userObj.optString("headUrl");

					// imei is the one guarded field forced to "" when its key is absent.
					if (objExist("imei", userObj))
						us.imei = userObj.optString("imei");
					else
						us.imei="";
					
					us.useStartTime =userObj.optString("useStartTime");
					us.useEndTime= userObj.optString("useEndTime");
					us.deviceType=userObj.optString("deviceType");
					//产品包能力开关，默认为0时，不可用
					us.isEnableMeeting = userObj.optInt("isEnableMeeting");
					us.isEnableQueue = userObj.optInt("isEnableQueue");
					us.isEnableCharMessage = userObj.optInt("isEnableCharMessage");
					us.isEnableShortVideo =userObj.optInt("isEnableShortVideo");
					us.isEnablePicture =userObj.optInt("isEnablePicture");
					us.isEnableCard =userObj.optInt("isEnableCard");
					
					userList.add(us);
				}
			}
			else{
				CustomLog.e(tag, "未查到该视讯号");
			}
			
			CustomLog.d(tag, "userList.size = "+userList.size());
			return userList;
		} catch (JSONException e) {
			CustomLog.e(tag, "SearchAccount invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
	
	/**
	 * Wraps JSONObject.has, so it reports whether the key is present in the user object.
	 */
	boolean objExist(String str,JSONObject contactObj){
		return contactObj.has(str);
	}

}
