/*
 * Sends SMS verification codes and runs the resend countdown for a view. requestSmsCode refuses
 * while canSend is false. Otherwise it starts a once-per-second CountdownTask on the shared timer
 * and fires the send request, whose reply goes to SmsSendHandler. The task and the caller share
 * countdownSeconds and canSend across the timer thread and the calling thread, and the task resets
 * canSend when the countdown ends.
 */
package app.login2;

import com.evernote.ui.landing.TokenCallback;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.Timer;
import java.util.TimerTask;

import account.PasswordResetHelper;
import logging.Logger;

public class ResetSmsPresenter<T extends LoginView> {

    public static final Logger LOG = AppGlobals.getLogger();
    public T view;
    /**
     * One Timer serves every countdown. Each finished task cancels only itself, so the timer can
     * be reused by the next request.
     */
    protected Timer timer = new Timer();
    private int countdownSeconds;
    /**
     * Gates requestSmsCode. It is cleared when a countdown starts and set again only by
     * CountdownTask when it finishes.
     */
    private boolean canSend = true;


    public ResetSmsPresenter(T view) {
        this.view = view;
    }

    /**
     * 重新发送验证码，并更新倒计时
     *
     * @param bChangePassword 是否是修改密码用发送验证码
     */
    public final boolean requestSmsCode(String phoneNumber, boolean enterprise, TokenCallback callback, boolean bChangePassword) {
        // A second request during a running countdown is rejected here without sending anything.
        if (!canSend) {
            return false;
        }

        //开启60s倒计时
        if (canSend && timer != null) {
            countdownSeconds = 60;
            canSend = false;
            // The first tick runs immediately, then once every 1000 ms.
            timer.schedule(new CountdownTask(), 0, 1000);
        }
        try {
            // 重新发送验证码
            PasswordResetHelper.sendOtp(phoneNumber, enterprise, bChangePassword)
                    // 指定请求执行的线程
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    // 指定结果回调的线程
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // 订阅函数
                    // 订阅时触发
                    .subscribe(new SmsSendHandler(this, callback),
                            new io.reactivex.functions.Consumer<Throwable>() {

                                @Override
                                public void accept(Throwable e) {
                                    // A failed send leaves the countdown running, so the user
                                    // still waits before retrying.
                                    LOG.error("mobile registration:failed,", e);
                                    ToastUtils.showResource(R.string.mobile_sent_sms_fail, 0);
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("mobile registration:failed,", e);
            ToastUtils.showResource(R.string.mobile_sent_sms_fail, 0);
        }
        // True only means the countdown was started. It does not mean the SMS was sent.
        return true;
    }


    /**
     * 倒计时task
     */
    final class CountdownTask extends TimerTask {

        @Override
        public final void run() {
            // If the view or its activity is null, the tick does nothing. The countdown then
            // pauses and canSend stays false.
            if (view != null && view.getActivity() != null) {
                // Starting from 60, the ticks show 60 down to 2. On the tick where the value is 1,
                // resend is enabled, so the wait is about 59 seconds.
                if (countdownSeconds > 1) {
                    final int seconds = countdownSeconds--;
                    view.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public final void run() {
                            // The value was taken and decremented on the timer thread at this tick.
                            view.showCountdown(seconds);
                        }
                    });
                    // Also set on the timer thread at each tick.
                    canSend = false;
                } else {
                    // The resend button is only enabled on an active view, but the task is
                    // cancelled and canSend reset either way.
                    if (view.isViewActive()) {
                        view.getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public final void run() {
                                view.enableResend();
                            }
                        });
                    }
                    cancel();
                    canSend = true;
                }
            }
        }
    }

}
