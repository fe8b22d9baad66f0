/*
 * Runs the forgot-password flow against the presenter's view, cast to ResetPasswordView.
 * startPasswordReset looks up the account first. Depending on the identity type the server
 * matched, it then validates an email through sendResetEmail or shows the match so the user can
 * continue. verifyCaptcha checks the SMS code and reports whether two-factor is needed.
 * submitResetCode sends the new password. Each network call runs on the io scheduler and reports
 * on the main thread, and each path ends by hiding the activity's progress.
 */
package app.login2;

import android.text.TextUtils;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import org.json.JSONObject;

import account.LoginInputValidator;
import account.PasswordResetHelper;
import app.auth.AccountResponse;
import app.auth.Identity;
import app.auth.IdentityInfo;
import app.auth.IdentityStatus;
import app.auth.IdentityType;
import app.auth.LoginStatus;
import logging.Logger;

public final class ResetPasswordPresenter extends ResetSmsPresenter {

    protected static final Logger LOG2 = AppGlobals.getLogger();

    public ResetPasswordPresenter(LoginView view) {
        super(view);
    }

    /**
     * fetchAccount is static, so this instance only serves as the call target.
     */
    AccountChecker accountLookup = new AccountChecker();

    /**
     * @param secureToken       校验过程中得到的安全验证码
     * @param twofactorCode     二次校验中验证码过程中得到的安全验证码
     */
    public final void submitResetCode(String username, String password, boolean changeOtherClients, boolean enterprise, String secureToken, String twofactorCode) {
        // Success and server-side failure are handled by ResetPasswordHandler. A transport error
        // is only logged and hides the progress, so the user sees no message for it.
        PasswordResetHelper.resetPassword(username, password, changeOtherClients, secureToken, twofactorCode)
                // 指定请求执行的线程
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                // 指定结果回调的线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 订阅函数
                // 订阅时触发
                .subscribe(new ResetPasswordHandler(this),
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LOG2.info("reset password request failed: " + throwable);
                                view.getActivity().hideProgress();
                            }
                        });
    }


    /**
     * 校验用户名是否存在
     */
    public final void sendResetEmail(String email) {
        // The outcome arrives through ResetEmailHandler, which reports to the view.
        LoginInputValidator.validateInput(email, new ResetEmailHandler(this));
    }

    /**
     * 验证正确，那么通知界面是否需要二次校验
     * 验证不正确，那么更新UI提示用户
     *
     * @param phoneNumber 要验证的手机号码
     * @param otp         手机号收到的短信验证码
     */
    public final void verifyCaptcha(String phoneNumber, String otp, boolean useTwofactor) {

        // The useTwofactor argument of this method is not read. The reply's own twoFactor flag,
        // declared again in the callback, decides what showTwoFactor receives.
        PasswordResetHelper.verifyOtp(phoneNumber, otp).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public final void accept(Object object) throws Exception {
                        JSONObject jSONObject = (JSONObject) object;

                        LOG2.info("verify captcha while reset password,got:" + jSONObject.toString());
                        boolean success = jSONObject.optBoolean("success");
                        boolean useTwofactor = jSONObject.optBoolean("twoFactor");
                        if (!success) {
                            ((ResetPasswordView) view).showMessageRes(R.string.mobile_otp_verify_fail);
                        } else {
                            ((ResetPasswordView) view).showTwoFactor(useTwofactor);
                        }
                        // Progress is hidden on both the success and the failure reply. A request
                        // error hides it in the error consumer below.
                        view.getActivity().hideProgress();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LOG2.info("verify captcha request failed: " + throwable);
                        view.getActivity().hideProgress();
                    }
                });
    }


    /**
     * 开始忘记密码流程
     */
    public final void startPasswordReset(final String identity) {
        // The view is captured now, so both callbacks hide the progress of the view that started
        // the lookup, even if the public view field is reassigned later.
        final LoginView currentView = view;
        accountLookup.fetchAccount(identity, new LoginStatusListener() {
            @Override
            public void onAccountInfo(AccountResponse userAuth) {
                final IdentityInfo identityInfo = userAuth.getIdentityInfo();
                final LoginStatus loginStatus = userAuth.getLoginStatus();
                // Both NOT_FOUND and INVALID_FORMAT count as unregistered and lead to the
                // reset_password_notfound message.
                boolean accountNotExist = (loginStatus.equals(LoginStatus.NOT_FOUND)
                        || loginStatus.equals(LoginStatus.INVALID_FORMAT));  // 账号未注册
                if (!accountNotExist) {
                    // When the server gives no identity details, the raw input itself is validated
                    // as the reset target.
                    if (identityInfo == null) {
                        sendResetEmail(identity);
                    } else {
                        final String content = identityInfo.getIdentity().getContent();
                        final String hintMail = getHintMail(identityInfo);
                        // Only USERNAME, PHONE_NUMBER and EMAIL are handled. Any other type shows
                        // nothing, but the progress is still hidden below.
                        switch (identityInfo.getIdentity().getType()) {
                            case USERNAME: // 用户输入的是用户名
                                // A username whose status is PHONE_NUMBER shows the match with the
                                // typed input and fromUsrn true. Otherwise the bound email is
                                // validated if one exists. With no email, nothing is shown.
                                if (IdentityStatus.PHONE_NUMBER == identityInfo.getIdentity().getStatus()) {
                                    ((ResetPasswordView) ResetPasswordPresenter.this.view).showIdentityMatch(identity, hintMail,true /** 这里用了identity;*/);
                                }else if(!TextUtils.isEmpty(hintMail)){
                                    sendResetEmail(hintMail);
                                }
                                break;
                            // hintMail may be null here when no email is bound.
                            case PHONE_NUMBER: // 用户输入的是手机号
                                ((ResetPasswordView) ResetPasswordPresenter.this.view).showIdentityMatch(content, hintMail,false);
                                break;
                            case EMAIL://用户输入的是邮箱
                                sendResetEmail(content);
                                break;
                        }
                    }
                } else {
                    ((ResetPasswordView) ResetPasswordPresenter.this.view).showMessageRes(R.string.reset_password_notfound);
                }
                // This runs for every branch above, including the not-found message.
                currentView.getActivity().hideProgress();
            }

            @Override
            public void onError(Throwable error) {
                // A failed lookup only hides the progress and shows no message.
                currentView.getActivity().hideProgress();
            }
        });
    }

    /**
     * 获取此账号绑定的邮箱
     */
    private String getHintMail(IdentityInfo identityInfo){
        // Returns the content of the first EMAIL identity, or null when the list is null or holds
        // no email.
        String mail = null;
        if(identityInfo.getIdentities() != null){
            for(Identity identity:identityInfo.getIdentities()){
                if(identity.getType() == IdentityType.EMAIL){
                    mail = identity.getContent();
                    break;
                }
            }
        }
        return mail;
    }
}
