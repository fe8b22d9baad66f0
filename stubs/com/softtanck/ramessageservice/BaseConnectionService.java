// Stands in for ramessageservice's BaseConnectionService: a bound Service that runs the interface methods it implements for callers in other processes (method name and arguments in, result out, over a Messenger).
package com.softtanck.ramessageservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseConnectionService extends Service {

    public static final String KEY_METHOD = "ra_method";
    public static final String KEY_ARGS = "ra_args";
    public static final String KEY_RESULT = "ra_result";
    public static final String KEY_ERROR = "ra_error";

    private final boolean handleOnMainThread;
    private HandlerThread worker;
    private Messenger messenger;

    protected BaseConnectionService(boolean handleOnMainThread) {
        this.handleOnMainThread = handleOnMainThread;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Looper looper;
        if (handleOnMainThread) {
            looper = Looper.getMainLooper();
        } else {
            worker = new HandlerThread("ra-message-service");
            worker.start();
            looper = worker.getLooper();
        }
        messenger = new Messenger(new Handler(looper, this::handle));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.quitSafely();
        }
        super.onDestroy();
    }

    private boolean handle(Message msg) {
        Bundle data = msg.getData();
        Bundle reply = new Bundle();
        try {
            String name = data.getString(KEY_METHOD);
            Object[] args = (Object[]) data.getSerializable(KEY_ARGS);
            if (args == null) {
                args = new Object[0];
            }
            Method target = null;
            for (Class<?> type : getClass().getInterfaces()) {
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                        target = method;
                    }
                }
            }
            if (target == null) {
                throw new NoSuchMethodException(name);
            }
            Object result = target.invoke(this, args);
            if (result instanceof Serializable || result == null) {
                reply.putSerializable(KEY_RESULT, (Serializable) result);
            }
        } catch (InvocationTargetException e) {
            Log.w("BaseConnectionService", "call failed", e.getCause());
            reply.putString(KEY_ERROR, String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("BaseConnectionService", "bad call", e);
            reply.putString(KEY_ERROR, e.toString());
        }
        if (msg.replyTo != null) {
            Message answer = Message.obtain(null, msg.what);
            answer.setData(reply);
            try {
                msg.replyTo.send(answer);
            } catch (RemoteException e) {
                Log.w("BaseConnectionService", "caller gone", e);
            }
        }
        return true;
    }
}
