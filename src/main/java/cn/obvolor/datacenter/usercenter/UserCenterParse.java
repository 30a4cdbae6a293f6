package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;

/**
 * The personal user center answers in the enterprise center's form: top-level status (often a
 * string such as "0"), message, and the payload beside them.
 */
public class UserCenterParse extends EnterpriseCenterParser {
}
