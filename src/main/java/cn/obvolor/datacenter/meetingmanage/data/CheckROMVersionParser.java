package cn.obvolor.datacenter.meetingmanage.data;

import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;

/**
 * The ROM update check answers with status, message and the update's fields at the top level.
 */
public class CheckROMVersionParser extends EnterpriseCenterParser {
}
