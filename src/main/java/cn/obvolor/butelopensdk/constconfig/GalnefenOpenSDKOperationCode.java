/*
 * Three two-value groups of int constants, each using 1 and 2. Values from different groups are
 * therefore equal, for example FREE_MODE, LIVING_NOW and COMMON_ROLE are all 1, and must be read
 * by context.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * {@hide}
 */

public class GalnefenOpenSDKOperationCode {

	public class MeetingStyleStatus
	{  
		public final static int FREE_MODE = 1;	//自由讲话模式
		public final static int MASTER_MODE = 2;		//主持人模式
	}
	
	public class LiveStatus
	{  
		public final static int LIVING_NOW = 1;	//正在直播中
		public final static int NO_START_LIVING = 2;		//未直播
	}
	
	public class CurrentRoleStatus
	{  
		public final static int COMMON_ROLE = 1;	//普通与会者
		public final static int MASTER_ROLE = 2;		//主持人
	}
}
