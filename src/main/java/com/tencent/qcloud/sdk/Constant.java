/*
 * Holds chat-wide static values shared across the process: emoticon tags, layout sizes, drawable
 * ids and colors resolved from the application context when the class is first loaded, and two
 * in-memory caches mapping a user account to its display name and head image. Callers check, fill
 * and clear each cache through the paired helper methods. The logged-in user's name and face URL
 * are kept here as plain static fields.
 */
package com.tencent.qcloud.sdk;

import com.dravavik.yuntongxin.MyApplication;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

import java.util.HashMap;

/**
 * 聊天常量
 */
public class Constant {

    // 应用 ID
    public static final int SDK_APPID = 0;
    // 账号类型
    public static final int ACCOUNT_TYPE = 0;
    // 未读消息页提示（无会话）
    public static String TIPS_NO_CONVERSATION = "当前无聊天记录";
    /**
     * 表情
     */
    public static String[] EMOTICONDATA = {"[惊讶]", "[撇嘴]", "[色]", "[萌]", "[得意]", "[流泪]", "[眩晕]", "[吃惊]",
            "[睡]", "[皱眉]", "[生气]", "[发怒]", "[调皮]", "[淘气]", "[微笑]", "[委屈]", "[思考]", "[流汗]", "[大哭]", "[可爱]", "[偷笑]", "[开心]",
            "[鄙视]", "[怒吼]", "[快哭了]", "[困]", "[害羞]", "[冷汗]", "[疑问]", "[嘘]", "[晕]", "[衰]", "[爆怒]", "[再见]", "[抠鼻]"};
    /**
     * 消息宽度
     */
    public static int WIDTH_MAX_MESSAGE_GROUP;
    /**
     * These widths have no initializer, so they read as 0 unless assigned from outside this class.
     */
    public static int WIDTH_MIN_MESSAGE_GROUP;
    public static int WIDTH_MAX_MESSAGE_SINGLE;
    public static int WIDTH_MIN_MESSAGE_SINGLE;
    /**
     * Converts 32 dp to pixels during static initialization, so MyApplication.getContext() must
     * already return a usable context when Constant is first touched.
     */
    public static int WIDTH_MIN_MESSAGE_SINGLE_SPLIT = IMUtils.dp2px(MyApplication.getContext(),32 );
    
    /**
     * Looks up the drawable resource id by type and name at class load.
     */
    public static int ID_DRAW_HEADIMG_PERSON = YTXResource.getIdByName(MyApplication.getContext(), "drawable", "icon_person_user_online");
    public static int ID_DRAW_HEADIMG_DOCTOR = YTXResource.getIdByName(MyApplication.getContext(), "drawable", "icon_person_doctory_online");
    /**
     * Holds the resolved color int from getColor, not the resource id, so it can be applied to
     * text views directly.
     */
    public static int ID_COLOR_TEXT_SYSTEMMESSAGE_GROUP = MyApplication.getContext().getResources().getColor(YTXResource.getIdByName(MyApplication.getContext(), "color", "white")) ;
    public static int ID_COLOR_TEXT_SYSTEMMESSAGE_SINGLE = MyApplication.getContext().getResources().getColor(YTXResource.getIdByName(MyApplication.getContext(), "color", "text_gray2")) ;
    public static int ID_COLOR_TEXT_TEXTMESSAGE_WHITE = MyApplication.getContext().getResources().getColor(YTXResource.getIdByName(MyApplication.getContext(), "color", "white")) ;
    public static int ID_COLOR_TEXT_TEXTMESSAGE_GROUP = MyApplication.getContext().getResources().getColor(YTXResource.getIdByName(MyApplication.getContext(), "color", "color_text_chat_group_content")) ;
    public static int ID_COLOR_TEXT_TEXTMESSAGE_BLACK = MyApplication.getContext().getResources().getColor(YTXResource.getIdByName(MyApplication.getContext(), "color", "black")) ;
    /**
     * Map 存储用户昵称和头像
     */
    public static HashMap<String, String[]> USERINFO_CHATGROUP = new HashMap<String, String[]>();
    /**
     * Both maps store values as a two-element array in the order {userName, headImg}, as written
     * by the put helpers.
     */
    public static HashMap<String, String[]> USERINFO_CONVERSATION = new HashMap<String, String[]>();
    
    /**
     * Clears only when the map is non-null and non-empty, which keeps a null map from throwing.
     */
    public  static void  cleanChatGroup(){
        if(isNotEmptyUserInfoForChatGroup()){
            USERINFO_CHATGROUP.clear();
        }
    }
    
    /**
     * Returns false when the map is null or holds no entries.
     */
    public  static boolean  isNotEmptyUserInfoForChatGroup(){
      return !(USERINFO_CHATGROUP == null || USERINFO_CHATGROUP.isEmpty());
    }
    
    /**
     * The emptiness check runs first and short-circuits, so containsKey is never called on a null
     * map.
     */
    public  static boolean  isContainsUserInfoInChatGroup(String userAccount){
      
        return isNotEmptyUserInfoForChatGroup() && USERINFO_CHATGROUP.containsKey(userAccount);
    }
    
    /**
     * An existing entry for the same account is replaced by the new name and head image.
     */
    public  static void  putUserInfoToChatGroup(String userAccount, String userName,String headImg){
        USERINFO_CHATGROUP.put(userAccount, new String[]{userName,headImg});
    }
    
    public  static void  cleanConversation(){
        if(isNotEmptyUserInfoForConversation()){
            USERINFO_CONVERSATION.clear();
        }
    }
    
    /**
     * Same rule as the group check: false for a null or empty map.
     */
    public  static boolean  isNotEmptyUserInfoForConversation(){
        if(USERINFO_CONVERSATION==null || USERINFO_CONVERSATION.isEmpty()){
            return false;
        }else{
            return true;
        }
    }
    
    
    public  static boolean  isContainsUserInfoInConversation(String userAccount){
        return isNotEmptyUserInfoForConversation() && USERINFO_CONVERSATION.containsKey(userAccount);
    }
    
    public  static void  putUserInfoToConversation(String userAccount, String userName,String headImg){
        USERINFO_CONVERSATION.put(userAccount, new String[]{userName,headImg});
    }
    
    /**
     * Both fields are null until their setters run, and every caller shares the same values.
     */
    public static  String nameLogin;
    public static  String faceUrlLogin;
    public static   String getNameLogin() {
        return nameLogin;
    }
    public static  void setNameLogin(String loginName ) {
        nameLogin = loginName;
    }
    public static  String getFaceUrlLogin() {
        return faceUrlLogin;
    }
    public static  void setFaceUrlLogin(String headUrl) {
        faceUrlLogin = headUrl;
    }
}
