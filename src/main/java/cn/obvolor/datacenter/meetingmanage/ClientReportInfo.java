/*
 * Uploads a caller-supplied JSON report as a ClientReportInfo service call to the bind-on-account
 * URL. It returns the inherited exec result, or -4 when that URL is unset.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

public abstract class ClientReportInfo extends AbstractBusinessDataSub<ResponseEmpty> {
	private String tag = ClientReportInfo.class.getName();

	public int submitInfo(String jsonString) {
		CustomLog.d(tag, "ClientReportInfo:" + jsonString);
		int httpCode;
		if (null != ConstConfig.getBindOnAccountUrl() && !ConstConfig.getBindOnAccountUrl().equals("")) {
			try {
				// The text is encoded as given and never parsed, so malformed JSON still goes out.
				// A null string throws inside encode, and that exception gives -3.
				String JsonString = URLEncoder.encode(jsonString);
				httpCode = exec(ConstConfig.getBindOnAccountUrl(), "service=ClientReportInfo&params=" + JsonString);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				httpCode = -3;
			}
		} else {
			CustomLog.e(tag, "请求服务器地址为空");
			httpCode = -4;
		}
		return httpCode;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cn.obvolor.datacenter.AbstractBusinessDataSub#getParser()
	 */
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
