package com.obnevio.xgpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evernote.Evernote;
import com.evernote.client.Tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import ext.utils.device.badge.NameFormatter;

import java.util.concurrent.ConcurrentHashMap;

public class XgMessageReceiver extends XGPushBaseReceiver {
    protected static final Logger2 logger = Logger2.forClass(XgMessageReceiver.class);
    /**
     * Static, so entries persist across receiver instances but are lost when the process dies.
     * Keyed by message id; its size is the badge number.
     */
    private static ConcurrentHashMap<Long,XGPushShowedResult> showedNotifications = new ConcurrentHashMap<Long, XGPushShowedResult>();

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null) {
            return;
        }
        logger.info("onNotifactionShowedResult " + notifiShowedRlt, null);
        // A repeated showed event for the same id replaces the entry, so the badge does not grow.
        showedNotifications.put(notifiShowedRlt.getMsgId(), notifiShowedRlt);
        EventTracker2.trackEvent("push_notification", "get", String.valueOf(notifiShowedRlt.getMsgId()), null);
        updateBadgeCount(showedNotifications.size());
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        logger.info("onNotifactionClickedResult " + message, null);

        if (context == null) {
            return;
        }
        Long msdId = message.getMsgId();
        // Clicks on ids never recorded here, such as after a process restart, leave the count
        // unchanged.
        if(showedNotifications.containsKey(msdId)){
            showedNotifications.remove(msdId);
        }
        // Runs even when nothing was removed, resending the current count.
        updateBadgeCount(showedNotifications.size());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        logger.info("onRegisterResult," + message+ "i="+errorCode, null);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String message) {
        logger.info("onSetTagResult " + message, null);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String message) {
        logger.info("onSetAccountResult " + message, null);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        logger.info("onUnregisterResult " + i, null);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        logger.info("onTextMessage " + xgPushTextMessage, null);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        logger.info("onDeleteTagResult " + s, null);
    }

    @Override
    public void onDeleteAccountResult(Context context,int errCode, String s) {
        logger.info("onDeleteAccountResult " + s, null);
    }

    @Override
    public void onSetAttributeResult(Context context, int errCode, String s) {
       logger.info("onSetAttributeResult " + s, null);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errCode, String s) {
       logger.info("onDeleteAttributeResult " + s, null);
    }

    @Override
    public void onQueryTagsResult(Context context,int errorCode, String message, String polluntTime) {
        logger.info("onQueryTagsResult " + message + "," + polluntTime, null);
    }

    // 更新桌面角标数：华为通过启动器的 ContentProvider，其他通过广播
    private void updateBadgeCount(int num) {
        // The name match ignores case; every other maker gets the broadcast.
        if ("HUAWEI".equalsIgnoreCase(NameFormatter.getManufacturer())) {
            Context contentProvider = Evernote.getAppContext();
            // Only this branch catches failures: a failing provider call is printed and the badge
            // stays as it was.
            try {
                String activityName = NameFormatter.getLauncherClassName(contentProvider);
                // Without a launcher activity name the update is skipped.
                if (!TextUtils.isEmpty(activityName)) {
                    Bundle extras = new Bundle();
                    extras.putString("package", contentProvider.getPackageName());
                    extras.putString("class", activityName);
                    extras.putInt("badgenumber", num);
                    contentProvider.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The broadcast reaches only launchers that listen for this action; others ignore it.
            Context context = Evernote.getAppContext();
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", NameFormatter.getLauncherClassName(context));
            intent.putExtra("notificationNum", num);
            context.sendBroadcast(intent);
        }
    }

}
