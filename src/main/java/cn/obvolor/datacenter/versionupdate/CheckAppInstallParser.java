package cn.obvolor.datacenter.versionupdate;

import cn.obvolor.datacenter.meetingmanage.MeetingManageParser;

/**
 * The update server answers like meeting management ({"result":{"rc","rd"},"response":{...}}),
 * but rc is the check's outcome: 0 no update, a positive value an update described in response.
 * Only a negative rc is an error.
 */
public class CheckAppInstallParser extends MeetingManageParser {

	@Override
	public boolean isOk() {
		return rc >= 0;
	}
}
