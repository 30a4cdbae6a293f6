/*
 * Requests service parameters for a device and hands the reply back as a raw JSON object. acquire
 * checks the device model, serial number and primary URL, builds a URL-encoded JSON query string,
 * and passes a primary and a slave URL to the inherited exec, whose result it returns. Negative
 * values mark local failures instead. parseContentBody and getParser are the hooks through which
 * the reply is read.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;
import cn.obvolor.log.CustomLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public abstract class AcquireParameter extends AbstractBusinessDataDouble<JSONObject>{
	private static final String tag = AcquireParameter.class.getName(); 
	/**
	 * Rebuilt at the start of every acquire call, so its content only ever reflects the latest
	 * request.
	 */
	private StringBuffer sb;

	public int acquire(List<String> requestList, String devModel, String serialNumber) {
		CustomLog.d(tag, "call acquire devModel = "+ devModel+",serialNumber="+serialNumber+",requestList = "+requestList);
		int httpCode;
		if(serialNumber != null && !serialNumber.equals("") && devModel != null && !devModel.equals("")){
			if(ConstConfig.getNpsUrl() != null && !ConstConfig.getNpsUrl().equals("")){
				try{
					sb = new StringBuffer();
					// The JSON text is built piece by piece, with each piece URL-encoded. For
					// model X1 and serial 7 the decoded query reads
					// {"devModel":"X1","serialNumber":"7","requestParam":"..."}.
					sb.append(encode("\"devModel\""))
					.append(encode(":")).append(encode("\""+devModel+"\""))
					.append(encode(",")).append(encode("\"serialNumber\""))
					.append(encode(":")).append(encode("\""+serialNumber+"\""))
					.append(encode(","));
					// request parameters are joined with '|'
					StringBuffer sb1 = new StringBuffer();
					if(requestList != null && requestList.size()>0){
						for(String param : requestList){
							sb1.append(param).append("|");
						}
						// Drops the trailing separator, so [a, b] becomes a|b. A null or empty
						// list leaves requestParam as an empty string.
						sb1.deleteCharAt(sb1.length()-1);
					}
					sb.append(encode("\"requestParam\"")).append(encode(":")).append(encode("\""+sb1.toString()+"\""));
					String FirstRequestUrl = new StringBuilder(ConstConfig.getNpsUrl()).append("parameter/getServiceParameters?params=").append(encode("{")).append(sb.toString()).append(encode("}")).toString();
					// String.valueOf turns an unset slave URL into the text null rather than
					// throwing, so only the primary URL is checked above.
					String SecondRequestUrl = new StringBuilder(String.valueOf(ConstConfig.getSlaveNpsUrl())).append("parameter/getServiceParameters?params=").append(encode("{")).append(sb.toString()).append(encode("}")).toString();
					httpCode = exec(FirstRequestUrl,SecondRequestUrl  ,"");
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
					httpCode = -3;
				}
			}else{
				CustomLog.e(tag, "请求服务器地址为空");
				httpCode = -4;
			}
		}else{
			CustomLog.e(tag, "参数不合法");
			httpCode = -5;
		}
		return httpCode;
	}


	@Override
	protected JSONObject parseContentBody(JSONObject jo) throws InvalidateResponseException{
		// A missing body is turned into an InvalidateResponseException instead of a null result.
		if(jo == null){
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		}
		return jo;
	}


	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
	private String encode(String text) throws UnsupportedEncodingException{
		return URLEncoder.encode(text , "UTF-8");
	}
}
