/*
 * Launches the chat and contact-detail screens through implicit intents built from the ChatContent
 * constants, and shows a short toast instead of crashing when the launch throws.
 */
package com.dortefen.mobile.base.app.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 聊天辅助类
 */
public class ChatManager {

    private static ChatManager instance;

    /**
     * Lazily creates one shared instance with double-checked locking; the class holds no other
     * state, so the instance only groups the two launch methods.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized(ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }


    /**
     * No component or package is set, so the system resolves the target by the chat action alone;
     * the receiving activity reads the from-out flag, target ID and user name under the
     * ChatContent keys.
     */
    public void goToChat(@NonNull Context context, @NonNull String targetId, @NonNull String userName){

        Intent intent = new Intent();
        intent.putExtra(ChatContent.FROM_OUT, true);
        intent.putExtra(ChatContent.TARGET_ID, targetId);
        intent.putExtra(ChatContent.USER_NAME, userName);
        intent.setAction(ChatContent.ACTION_CHAT);

        //检验微聊协议是否能唤醒
        try{
            // Any exception, including ActivityNotFoundException when no activity handles the
            // action, falls through to the toast.
            context.startActivity(intent);
        }catch(Exception e){
            //微聊未升级
            Toast.makeText(context,"无法打开聊天，请升级应用",Toast.LENGTH_SHORT).show();
        }
    }

    public void goToUserInfo(@NonNull Context context, @NonNull String userId){
        Intent intent = new Intent();
        intent.putExtra(ChatContent.EXTRA_IM_USER_ID, userId);
        intent.setAction(ChatContent.ACTION_USER_INFO);

        try{
            context.startActivity(intent);
        }catch(Exception e){
            Toast.makeText(context,"无法打开界面，请检查应用",Toast.LENGTH_SHORT).show();
        }
    }
}
