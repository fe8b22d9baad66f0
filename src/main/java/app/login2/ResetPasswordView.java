/*
 * View contract for password reset screens. ResetPasswordPresenter and its handlers cast the
 * presenter's view to this type to show messages, two-factor state and account lookup results.
 */
package app.login2;

public interface ResetPasswordView extends LoginView {

    void showError(String msg);

    void showMessageRes(int msgResId);

    /**
     * 短信验证码校验通过，参数为服务端返回的 twoFactor 标记
     */
    void showTwoFactor(boolean wholeFlow);


    /**
     * 用户名校验通过
     */
    void onAccountFound(String account, String securityCode);

    /**
     * 寻找账号成功
     */
    void showIdentityMatch(String identity, String email, boolean fromUsrn);
}
