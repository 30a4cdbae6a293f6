package com.tencent.qcloud.timchat.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class YTXResource {

    /**
     * @param type 资源类型, 如 "id", "layout", "drawable", "color", "string"
     * @return 资源id, 找不到时为0
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
