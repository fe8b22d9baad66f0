// Stands in for ThirtyInch (MVP presenters for Android): the UI-thread Executor, under the shortened name (p_2) the code uses.
package net.grandcentrix.thirtyinch.k;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class p_2 implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
