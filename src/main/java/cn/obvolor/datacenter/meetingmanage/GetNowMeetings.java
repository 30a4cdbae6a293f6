/*
 * Fetches the current meetings and merges two sources into one list. getNowMeetings sends the
 * token for service GetNowMeetings through the inherited exec with two URLs: the configured
 * meetings URL, and one built from the slave management prefix plus bmsWebDomainSuffix.
 * GetNowMeetingsParser places the second packet's "data" array into the body as "data2".
 * parseContentBody reads "data" and adds the "data2" entries not already seen. When "data2" has
 * entries, it returns the meetings grouped by type and sorted.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataBoth;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetNowMeetings Funtion: 拉取当前会议列表
 * 
 */
public abstract class GetNowMeetings extends AbstractBusinessDataBoth<List<GetMeetingInfo>> {

	private String tag=GetNowMeetings.class.getName();

	public GetNowMeetings() {
		super();
	}

	/**
	 * 拉取当前会议列表
	 * 
	 * @param token
	 *            获取会议列表的用户的token
	 * @return
	 * 
	 */
	public int getNowMeetings(String token) {
		CustomLog.i(tag, "call getNowMeetings");
		int errorCode;
		// The token check returns -5 early, before the URL is looked at.
		if (token == null ||token.equals("") ) {
			CustomLog.e(tag, "token为空");
			errorCode = -5;
			return errorCode;
		}
		if (ConstConfig.getGetMeetingsUrl() != null
				&& !ConstConfig.getGetMeetingsUrl().equals("")) {
			JSONObject j;
			try {
				j = new JSONObject();
				j.put("token", token);

				String FirstRequestUrl = ConstConfig
						.getGetMeetingsUrl();
				// Only the first URL is checked for emptiness; this second URL never causes -4.
				String SecondRequestUrl = ConstConfig
						.getSlaveMeetingManagementHttpUrlPrefix()
						+ ConstConfig.bmsWebDomainSuffix;
				String params = URLEncoder.encode(j.toString());

				errorCode = exec(FirstRequestUrl, SecondRequestUrl,
						"service=GetNowMeetings&params=" + params);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				errorCode = -3;
			}
		} else {
			CustomLog.e(tag, "请求服务器地址为空");
			errorCode = -4;
		}
		return errorCode;
	}

	@Override
	protected List<GetMeetingInfo> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(tag, "GetNowMeetings jo == null");
				throw new InvalidateResponseException();
			}
			CustomLog.d(tag, jo.toString());
			List<GetMeetingInfo> getMeetingInfoList = new ArrayList<GetMeetingInfo>();
			List<GetMeetingInfo> getConveneMeetingInfoList = new ArrayList<GetMeetingInfo>();
			List<GetMeetingInfo> getReserveMmeetingInfoList = new ArrayList<GetMeetingInfo>();
			
			JSONArray jary = jo.optJSONArray("data");
		
			//先解析data（同服），如无则返回空数据列表
			for (int i = 0; jary != null && i < jary.length(); i++) {
				JSONObject obj = jary.getJSONObject(i);
				GetMeetingInfo info = new GetMeetingInfo();

				ProcessInfo(obj, info);

				getMeetingInfoList.add(info);
				if(info.meetingType==1)
					getConveneMeetingInfoList.add(info);
				else if(info.meetingType==2)
					getReserveMmeetingInfoList.add(info);
			}

			// This size is taken before any "data2" entry is considered, so duplicates are checked
			// only against entries from "data", not against each other.
			int SizeOfData1 = getMeetingInfoList.size();
			//解析data2(异服）
			
			JSONArray jary2 = jo.optJSONArray("data2");
			if( jary2 != null && jary2.length() > 0 )
			{
				CustomLog.e(tag, "GetNowMeetings data2!=null && length>0");
				for( int j = 0 ; j < jary2.length() ; j++ )
				{
					JSONObject obj = jary2.getJSONObject(j);
					GetMeetingInfo info = new GetMeetingInfo();
					
					ProcessInfo(obj, info);
					boolean matchFlag = false;
					
					// A "data2" entry counts as a duplicate when both its meetingId and phoneId
					// equal those of a "data" entry. For example, if data holds (101,"a") and
					// data2 holds (101,"a") and (101,"b"), only (101,"b") is added.
					for( int s = 0 ; s < SizeOfData1 ; s++ )
					{										
						if( info.meetingId == getMeetingInfoList.get(s).getMeetingId())
						{
							if(info.phoneId.equals(getMeetingInfoList.get(s).getPhoneId()))
							{
								matchFlag= true;
								break;
							}		
						}
							
					}
				
					// Non-matching "data2" entries are added only to the type lists, and those
					// with a meetingType other than 1 or 2 are dropped.
					if(!matchFlag)
					{
						/*
						 * 1-即开即用会议，2-预约会议
						 */
						if(info.meetingType==1)
						    getConveneMeetingInfoList.add(info);
						else if(info.meetingType==2)
						    getReserveMmeetingInfoList.add(info);
					}

				}
				
				// Sorting uses GetMeetingInfo's natural ordering. The full list is then rebuilt as
				// all type-1 meetings followed by all type-2 meetings. On this path, "data"
				// entries with any other meetingType disappear from the result.
				Collections.sort(getConveneMeetingInfoList);
				Collections.sort(getReserveMmeetingInfoList);
				
					getMeetingInfoList.clear();
				
				for( int a = 0 ; a < getConveneMeetingInfoList.size() ; a++)
				{
					getMeetingInfoList.add(getConveneMeetingInfoList.get(a));
					
				}
				for(int b = 0 ; b < getReserveMmeetingInfoList.size() ; b++  )
				{
					getMeetingInfoList.add( getReserveMmeetingInfoList.get(b));
				}
			
				return getMeetingInfoList;
			}
			else
			{
				// Without "data2" entries the list keeps the server's order and includes meetings
				// of every type, with no sorting applied.
				CustomLog.e(tag, "GetNowMeetings data2==null || length=0");
				return getMeetingInfoList;
			}				
		} catch (JSONException e) {
			CustomLog.e(tag, " GetNowMeetings invalidate reponse");
			throw new InvalidateResponseException();
		}

	}

	/**
	 * Copies one meeting object's fields into info using opt getters, so missing keys become 0 or
	 * "" and never throw. It fills and returns the same instance it was given.
	 */
	private GetMeetingInfo ProcessInfo(JSONObject obj, GetMeetingInfo info){

		info.createTime = obj.optString("createTime");
		info.creatorName = obj.optString("creatorName");

		info.meetingId = obj.optInt("meetingId");
		info.phoneId = obj.optString("phoneId");
		info.topic = obj.optString("topic");
		info.meetingType = obj.optInt("meetingType");
		
		info.hasMeetingPwd = obj.optInt("hasMeetingPwd");
		info.meetingHost = obj.optString("meetingHost");
		info.expectEndtime = obj.optString("expectEndtime");

		return info;
	}
	@Override
	protected Parser getParser() {
		// The two-packet GetNowMeetingsParser is needed so that "data2" can appear in the body.
		return new GetNowMeetingsParser();
	}

}
