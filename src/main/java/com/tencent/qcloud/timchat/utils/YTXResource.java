package com.tencent.qcloud.timchat.utils;

import cn.obvolor.util.MResource;

/**
 * 按名称取资源ID：聊天部分与会议SDK用的是同一个查找（MResource.getIdByName）
 */
public class YTXResource extends MResource {
}
