package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;

/**
 * The contacts server answers in the user centers' form: status, message and "contacts".
 */
public class DownlaodContactsParser extends EnterpriseCenterParser {
}
