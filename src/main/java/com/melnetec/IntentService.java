/*
 * Handles push SDK callbacks. Each pass-through message increments a counter in the private
 * "pushtoken" preferences, posts a String on the default EventBus for SDKBridge to forward to
 * JavaScript, parses the JSON payload into MsgBean and shows a high-priority notification that
 * opens MainActivity. A new client id is saved in the same preferences under "token", where
 * SDKBridge.GetToken reads it.
 */
package com.melnetec;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.melnetec.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class IntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The same "pushtoken" file holds the "token" written by onReceiveClientId, and "pushnum"
        // counts the messages received so far.
        SharedPreferences sharedPreferences=getSharedPreferences("pushtoken", Activity.MODE_PRIVATE);
        // A missing count reads as 0, so the first message stores 1.
        int pushnum =  sharedPreferences.getInt("pushnum",0);
        pushnum +=1;
        SharedPreferences.Editor  editor = sharedPreferences.edit();//获取编辑器
        editor.putInt("pushnum",pushnum);
        // commit writes synchronously, so the new count is stored before the event below is
        // posted.
        editor.commit();//提交修改
        // SDKBridge.onUpdateUIEvent takes any String on this bus and emits it to JavaScript as a
        // "PushService" event whose data is "111".
        EventBus.getDefault().post("111");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知渠道的id
        String id = "通知";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "通知";
        // Channels exist from API 26. This runs for every message, and creating a channel whose id
        // already exists keeps its earlier settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setShowBadge(true);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
        // The payload bytes are decoded with the default charset and parsed as JSON. A payload
        // Gson cannot parse throws here, before any notification is built.
        MsgBean  msgBean = new Gson().fromJson(new String(gtTransmitMessage.getPayload()), MsgBean.class);

        // 在这里可以进行自定义的处理
        Log.d("tag", "个推消息推送 " + msgBean.getBody());
        String clickActionP=msgBean.getGate_Id();
        // A random id from 0 to 9999. If it matches a notification still on screen, that
        // notification is replaced.
        int notifyId = (int) (Math.random() * 10000);
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.setClass(context, MainActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        mIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The request code and the intent are the same for every message, so all notifications
        // share one PendingIntent that opens MainActivity.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // DEFAULT_ALL turns on every default (sound, vibration, lights), here and in the
            // branch below.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setTicker("通知")
                    .setContentTitle("通知")
                    .setContentText(msgBean.getTitle())
                    .setContentIntent(mPendingIntent)
                    .setChannelId(id)
                    .setPriority(Notification.PRIORITY_MAX) //设置该通知优先级
                    .setAutoCancel(true);
            notificationManager.notify(notifyId, mBuilder.build());
        } else {
            // Before API 26 there are no channels, so the builder gets a null id and PRIORITY_MAX
            // alone sets how prominently it shows.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, null)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setTicker("通知")
                    .setContentTitle("通知")
                    .setContentText(msgBean.getTitle())
                    .setContentIntent(mPendingIntent)
                    .setPriority(Notification.PRIORITY_MAX) //设置该通知优先级
                    .setAutoCancel(true);
            notificationManager.notify(notifyId, mBuilder.build());
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The id is logged at error level and stored as "token", overwriting any earlier id.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        SharedPreferences sharedPreferences=getSharedPreferences("pushtoken", Activity.MODE_PRIVATE);
        SharedPreferences.Editor  editor = sharedPreferences.edit();//获取编辑器
        editor.putString("token",clientId);
        editor.commit();//提交修改
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }
}
