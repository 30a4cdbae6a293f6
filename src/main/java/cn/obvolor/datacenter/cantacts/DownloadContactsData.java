/*
 * Downloads a page of contacts from the server and turns the JSON reply into ContanctsInfo
 * objects. The two download methods build the same JSON parameter block (timestamp, start line,
 * page size, deletion flag), URL-encode it and pass it with the access token to the inherited exec
 * or execSync. parseContentBody converts each entry of the reply's contacts array, filling absent
 * optional fields with defaults. Any JSONException while parsing is reported as
 * InvalidateResponseException, so one malformed required field rejects the whole reply.
 */
package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.cantacts.data.ContanctsInfo;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic argument makes parseContentBody's List<ContanctsInfo> the business result type of
 * the base class.
 */
public abstract class DownloadContactsData extends AbstractBusinessData<List<ContanctsInfo>> {

	/**
	 * Log tag shared by every method here; some log calls use literal tags instead.
	 */
	private String tag = DownloadContactsData.class.getName();

	/**
	 * @return 请求结果，参数组装失败时返回 -3
	 * */
	public int downloadContactsData(long timestamp, int startLineNo,
			int maxNum, int hasDelete,String accessToken) {

		// Both download methods share this log message, so the log does not tell them apart.
		CustomLog.i(tag, "downloadContactsData");
		JSONObject json = new JSONObject();
		try {
			json.put("timestamp", timestamp);
			json.put("startLineNo", startLineNo);
			json.put("maxNum", maxNum);
			json.put("hasDelete", hasDelete);
		} catch (JSONException e) {
			return -3;
		}
		// The JSON text is percent-encoded because it becomes the value of the params form field;
		// without it, '&' or '=' inside the JSON would split the parameter string.
		String jsonString = URLEncoder.encode(json.toString());

		// The return value of exec is passed through unchanged; -3 is produced only here, when the
		// parameter object cannot be built.
		int ret = exec(ConstConfig.getDownloadContactsData(),
				"service=downloadContactsData" + "&params=" + jsonString
						+ "&accessToken=" + accessToken);

		return ret;

	}

	/**
	 * @return 联系人列表，参数组装失败时返回 null
	 * */
	public List<ContanctsInfo> downloadContactsDataSync(long timestamp, int startLineNo,
                                                        int maxNum, int hasDelete, String accessToken) {

		CustomLog.i(tag, "downloadContactsData");
		JSONObject json = new JSONObject();
		try {
			json.put("timestamp", timestamp);
			json.put("startLineNo", startLineNo);
			json.put("maxNum", maxNum);
			json.put("hasDelete", hasDelete);
		} catch (JSONException e) {
			return null;
		}
		// Same encoding as the asynchronous variant; null is returned only when JSON assembly
		// fails, otherwise whatever execSync yields.
		String jsonString = URLEncoder.encode(json.toString());

		List<ContanctsInfo> ret = execSync(ConstConfig.getDownloadContactsData(),
				"service=downloadContactsData" + "&params=" + jsonString
						+ "&accessToken=" + accessToken);

		return ret;

	}

	@Override
	protected Parser getParser() {

		// A new parser instance is created on every call.
		return new DownlaodContactsParser();
	}

	@Override
	protected List<ContanctsInfo> parseContentBody(JSONObject jo) throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(tag, "downloadContactsData " + "invalidate reponse");
				throw new InvalidateResponseException();
			}

			List<ContanctsInfo> mylist = new ArrayList<ContanctsInfo>();

			CustomLog.d("DownLoadCantactsInfo：", jo.toString());

			// A missing contacts key makes get throw JSONException, which the outer catch turns
			// into InvalidateResponseException; an empty array yields an empty list rather than
			// null.
			JSONArray jary = (JSONArray) jo.get("contacts");
			if (jary.length()<=0)
			{
				return mylist;
			}
			CustomLog.d("有这么多联系人", "有" + jary.length() + "个联系人");
			for (int j = 0; j < jary.length(); j++)
			{
				CustomLog.d("第",j+"个联系人");
				JSONObject obj = jary.getJSONObject(j);
				CustomLog.d("内容为：",obj.toString());
				ContanctsInfo coninfo = new ContanctsInfo();

				// contactId, clientLineNumber and timestamp are read with throwing getters, so an
				// entry lacking any of them fails the whole reply.
				coninfo.contactId = obj.getString("contactId");
				if (objExist("isDeleted",obj))
				{
					coninfo.isDeleted = obj.getInt("isDeleted");
				}else
				{
					coninfo.isDeleted = 0;
					CustomLog.e("没有isDeleted字段","没有isDeleted字段");
				}
				if (objExist("name",obj))
				{
					coninfo.name = obj.getString("name");
				}else
				{
					coninfo.name ="";
					CustomLog.e("没有name字段","没有name字段");
				}
				if (objExist("nickName",obj))
				{
					coninfo.nickName = obj.getString("nickName");
				}else
				{
					coninfo.nickName ="";
					CustomLog.e("没有nickName字段","没有nickName字段");
				}

				coninfo.clientLineNumber = obj.getString("clientLineNumber");
				coninfo.timestamp = obj.getLong("timestamp");
				boolean hasUserfrom = false;
				boolean hasServiceType = false;
				boolean hasAppType = false;
				if (objExist( "extendProperties",obj)) {
					// extendProperties is read as a string and reparsed, and each element is
					// classified only by its first key. Example: [{"ServiceType":[3]}] gives
					// ServiceType 3 while UserFrom stays 0 and AppType "".
					JSONArray extendJarry = new JSONArray(obj.getString("extendProperties"));
					for (int tmp = 0; tmp < extendJarry.length(); tmp++)
					{
						CustomLog.e("有属性", ((JSONObject) extendJarry.get(tmp)).keys().next().toString()+" 属性");

						if (((JSONObject) extendJarry.get(tmp))
								.keys().next().toString()
								.equals("UserFrom")) {
							hasUserfrom = true;
							// getJSONArray sits outside the inner try, so a non-array value
							// escapes to the outer catch and rejects the reply; only a bad first
							// array element is absorbed.
							JSONArray stJary = ((JSONObject) extendJarry.get(tmp)).getJSONArray("UserFrom");
							try{
								coninfo.UserFrom = stJary.getInt(0);
							}catch(Exception e){
								CustomLog.e(tag, "coninfo.UserFrom error: " + e.getMessage());
								// Clearing the flag lets the default below overwrite whatever the
								// failed read left.
								hasUserfrom = false;
							}
						}else if (((JSONObject) extendJarry.get(tmp)).
								keys().next().toString().equals("ServiceType")){
							hasServiceType = true;
							JSONArray stJary = ((JSONObject) extendJarry.get(tmp)).getJSONArray("ServiceType");
							try{
								coninfo.ServiceType = stJary.getInt(0);
							}catch(Exception e){
								CustomLog.e(tag, "coninfo.ServiceType error: " + e.getMessage());
								hasServiceType = false;
							}
						}else  if (((JSONObject) extendJarry.get(tmp)).keys().next().toString().equals("AppType"))
						{
							hasAppType= true;
							JSONArray stJary = ((JSONObject) extendJarry.get(tmp)).getJSONArray("AppType");
							try{
								coninfo.AppType = stJary.getString(0);
							}catch(Exception e){
								CustomLog.e(tag, "coninfo.AppType error: " + e.getMessage());
								hasAppType = false;
							}

						}
					}

					if (!hasUserfrom)
					{
						coninfo.UserFrom = 0;
					}
					if (!hasServiceType)
					{
						// ServiceType defaults to 1, not 0, both here and when extendProperties is
						// absent.
						coninfo.ServiceType = 1;
					}
					if (!hasAppType)
					{
						coninfo.AppType ="";
					}
				} else {

					CustomLog.e("没有extendProperties字段",
							"没有extendProperties字段");
					coninfo.ServiceType = 1;
					coninfo.AppType ="";
					coninfo.UserFrom = 0;
				}
				// 获取视讯号信息
				if (objExist("nubeInfos",obj)) {
					// Only the first nubeInfos element is used; an empty array throws and rejects
					// the reply.
					JSONArray nubeJarry = new JSONArray(obj.getString("nubeInfos"));
					JSONObject nubeinfoobj = new JSONObject(nubeJarry.get(0)
							.toString());
					if (objExist("contactUserId",nubeinfoobj)) {
						coninfo.contactUserId = nubeinfoobj
								.getString("contactUserId");
					} else {

						CustomLog.e("没有contactUserId字段",
								"没有contactUserId字段");
						coninfo.contactUserId = "";
					}
					if (objExist("nubeNumber",nubeinfoobj)) {
						coninfo.nubeNumber = nubeinfoobj
								.getString("nubeNumber");

					} else {

						coninfo.nubeNumber = "";
					}

				} else {

					CustomLog.e("没有nubeInfos字段","没有nubeInfos字段");
					coninfo.contactUserId = "";
					coninfo.nubeNumber = "";
				}

				// 获取 手机号码结合

				if (objExist("phones",obj)) {
					JSONArray phoneJarry = new JSONArray(obj.getString("phones"));
					// The phone block runs after the nubeInfos block on purpose or not, and it
					// overwrites contactUserId: if the first mobile entry lacks contactUserId, a
					// value taken from nubeInfos is replaced by "".
					if (objExist( "移动电话",phoneJarry.getJSONObject(0)))
					{
						JSONArray yddhJsrray = new JSONArray(phoneJarry.getJSONObject(0).getString("移动电话"));
						// Only the first phone group and its first mobile entry are read; an empty
						// phones array makes getJSONObject(0) throw.
						JSONObject tmpobj = new JSONObject(yddhJsrray.getString(0));

							if (objExist("contactUserId",tmpobj))
							{
								coninfo.contactUserId = tmpobj.getString("contactUserId");
							}else
							{
								coninfo.contactUserId = "";
							}
							if (objExist("number",tmpobj))
							{
								coninfo.number = tmpobj.getString("number");
							}else
							{
								coninfo.number ="";
							}
						if (objExist("trueNumber",tmpobj))
						{
							coninfo.trueNumber = tmpobj.getString("trueNumber");
						}else
						{
							coninfo.trueNumber ="";
						}
					}else
					{
						CustomLog.e("没有移动电话","没有移动电话字段");
						// This path keeps the contactUserId from nubeInfos, unlike the path above.
						coninfo.number = "";
						coninfo.trueNumber = "";
					}

				}else
				{
					CustomLog.e("没有phones","没有phones字段");
					coninfo.number ="";
					coninfo.trueNumber = "";
				}


				// 获取用户头像
				if (objExist("urls",obj)) {
					JSONArray urlJarry = new JSONArray(obj.getString("urls"));
					// Only the first urls element and the first headUrl entry are kept, as a
					// string in urls.
					JSONObject urlobj =  new JSONObject(urlJarry.getString(0));
					if (objExist("headUrl",urlobj))
					{
						JSONArray headarray = new JSONArray(urlobj.getString("headUrl"));
						coninfo.urls =  headarray.get(0).toString() ;
					}else
					{
						CustomLog.e("没有headUrl字段","没有headUrl字段");
						coninfo.urls ="";
					}

				} else {

					CustomLog.e("没有urls字段", "没有urls字段");
					coninfo.urls = "";
				}

				mylist.add(coninfo);

			}


			return mylist;
		} catch (JSONException e) {
			CustomLog.e(tag, "DownLoadContacts "+ " invalidate reponse" + e);
			throw new InvalidateResponseException();

		}

	}
	/**
	 * Package-private helper equivalent to JSONObject.has, used for every optional-field check.
	 */
	boolean objExist (String key,JSONObject inbound)
	{
		if(inbound.has(key)){
			return true;
		}
		return false;
	}


}
