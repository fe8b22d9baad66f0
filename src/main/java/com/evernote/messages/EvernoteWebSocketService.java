/*
 * Runs an Android service that serves as the home for each account's WebSocketConnection when GCM
 * reports itself unavailable. The static helpers bind to the service, get the instance through
 * LocalBinder, call start or triggerSync on WebSocketConnection.forAccount(userId) and unbind at
 * once, so each binding lasts only for one callback. onCreate hands this service to each account's
 * connection, and onDestroy sets it back to null, so a connection sees the service only while the
 * service exists. In the background on Android O or later, the start helper and onStartCommand
 * both take the foreground branch, so the required startForeground call is made.
 */
package com.evernote.messages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.Iterator;

/*
    This service keeps one web socket connection per Evernote account when GCM is not available.

    triggerSync(Context context, Account account) - binds and tells the account's connection to trigger a sync.  Used for quick syncs.
    startServiceForAccount(Context context, Account account) - starts and binds the service.  Used for long running service.

 */
public class EvernoteWebSocketService extends Service
{
    protected static final Logger2 LOG =
            new Logger2(EvernoteWebSocketService.class.getSimpleName(), null);

    /**
     * Computed once when the class loads, so lifecycle log lines are written only in non-release
     * builds.
     */
    static final boolean debugLogging = !AppGlobals.features().isReleaseBuild();

    /**
     * The same binder is returned from every onBind; the static helpers cast it back to
     * LocalBinder, which works only for clients in this process.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder
    {
        public EvernoteWebSocketService getService()
        {
            return EvernoteWebSocketService.this;
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed without starting it. If nothing else started
     * or bound the service, the unbind in the callback lets the system destroy it again. Unlike
     * startServiceForAccounts, this helper does not check whether GCM is available.
     */
    public static void triggerSync(Context context, final Account account)
    {
        Intent intent = new Intent(context, EvernoteWebSocketService.class);

        context.bindService(intent, new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                EvernoteWebSocketService.LocalBinder lbinder = (EvernoteWebSocketService.LocalBinder) service;
                EvernoteWebSocketService service1 = lbinder.getService();
                int idAccount = account.getUserId();
                WebSocketConnection.forAccount(idAccount).triggerSync();
                // Unbinding inside the callback ends the binding as soon as the sync request has
                // been made.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {

            }
        }, BIND_AUTO_CREATE);
    }
    /**
     * Wraps the single account in a one-element list so both entry points share one code path.
     */
    public static void startServiceForAccount (Context context, Account account)
    {
        ArrayList<Account> arrayList = new ArrayList<Account>(1);
        arrayList.add(account);
        startServiceForAccounts(context, arrayList);
    }

    /**
     * Starts the service so it outlives the binding, then binds only to reach the instance, calls
     * start on each account's connection and unbinds. The iterable is read later, inside the
     * connection callback, so it must still hold the wanted accounts at that point.
     */
    public static void startServiceForAccounts (Context context, final Iterable<Account> accounts)
    {
        // Use GCM when available; otherwise, fallback to WebSocket implementation.
        if (EvernoteGCM.getInstance().isGcmAvailable()) {
            return;
        }
        Intent intent = new Intent(context, EvernoteWebSocketService.class);

        // On Android O and later a start from the background needs startForegroundService, which obliges
        // onStartCommand to call startForeground; both use the same condition so they stay paired.
        if (!Evernote.isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        final Context finalContext = context;
        context.bindService(intent, new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // Connections are started only when the binder is this service's local binder; the
                // unbind below runs in either case.
                if (service instanceof LocalBinder)
                {
                    for (Account account : accounts)
                    {
                        LocalBinder lbinder = (LocalBinder)service;
                        EvernoteWebSocketService service1 = lbinder.getService();
                        int idAccount = account.getUserId();
                        WebSocketConnection.forAccount(idAccount).start();
                    }
                }
                finalContext.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {

            }
        }, BIND_AUTO_CREATE);
    }

    /**
     * Stops the service through the application context; a started service keeps running until it
     * is stopped, even after the helpers unbind.
     */
    public static void stopService2() {
        Intent intent2 = new Intent(Evernote.getAppContext(), EvernoteWebSocketService.class);
        Evernote.getAppContext().stopService(intent2);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        if (debugLogging)
        {
            LOG.info("onBind invoked", null);
        }
        return binder;
    }

    @Override
    public void onCreate()
    {
        if (debugLogging) {
            LOG.info("onCreate invoked", null);
        }

        // Use GCM when available; otherwise, fallback to WebSocket implementation.
        if (EvernoteGCM.getInstance().isGcmAvailable()) {
            return;
        }

        // Attaches this instance to the connection of every account known to the account manager,
        // not only the accounts passed to the start helpers.
        Iterator<Account> iter = AppGlobals.accountManager().getAccountsIterable().iterator();
        while (iter.hasNext()) {
            Account account = iter.next();
            WebSocketConnection.forAccount(account.getUserId()).setService(this);
        }
    }

    @Override
    public void onDestroy()
    {
    	if (debugLogging) {
    		LOG.info("onDestroy invoked", null);
    	}

        super.onDestroy();

        // Clears the reference for every account, so no connection keeps pointing at the destroyed
        // service.
        Iterator<Account> iter = AppGlobals.accountManager().getAccountsIterable().iterator();
        while (iter.hasNext()) {
            Account account = iter.next();
            WebSocketConnection.forAccount(account.getUserId()).setService(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Uses the same condition as startServiceForAccounts, because a startForegroundService
        // request must be followed by startForeground. A low-importance channel and a minimal
        // notification are created for that purpose.
        if (!Evernote.isForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            String channelId = "ForeGroundServiceId";
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, "ForeGroundServiceName", NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId)
                    .setAutoCancel(true);

            Notification notification = builder.build();
            startForeground(78, notification);
        }

        // Use GCM when available; otherwise, fallback to WebSocket implementation.
        if (EvernoteGCM.getInstance().isGcmAvailable()) {
            // With GCM available, the service asks not to be recreated if the system kills it.
            return Service.START_NOT_STICKY;
        }

        Iterator<Account> iter = AppGlobals.accountManager().getAccountsIterable().iterator();
        while (iter.hasNext()) {
            Account account = iter.next();
            // Only forAccount is called for each account here; start is not, so connections are
            // started by startServiceForAccounts.
            WebSocketConnection.forAccount(account.getUserId());
        }

        if (debugLogging) {
            LOG.info("onStartCommand invoked", null);
        }
        // START_STICKY asks the system to recreate the service after it kills it.
        return START_STICKY;
    }
}
