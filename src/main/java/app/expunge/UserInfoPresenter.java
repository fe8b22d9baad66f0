/*
 * Fills the final confirmation screen of account deletion with the WeChat and Apple nicknames
 * bound to the current account, and performs the deletion itself. For each provider,
 * loadThirdPartyNicknames uses the nickname cached in account settings and otherwise asks the
 * bind-status service. applyNickname writes the text to the view and, for fetched results only,
 * saves it back to settings. expungeAccount sends the deletion request with the expunge parameter
 * from the view and reports success or failure. Nicknames use the account captured when the
 * presenter is built, while expungeAccount reads the current account again at call time.
 */
package app.expunge;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.ui.expungeuser.fragment.VerifyUserInfoFragment;
import com.evernote.ui.expungeuser.model.ThirdPartyStatusResponse;
import com.google.gson.Gson;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatLoginHelper;

import callbacks.VerifyUserInfoCallbacks;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public final class UserInfoPresenter {
    private Gson gson;
    /**
     * Captured at construction, so nickname reads and writes keep using this account even if the
     * current account changes later.
     */
    private Account currentAccount = AppGlobals.getAccountManager().getCurrentAccount();
    private VerifyUserInfoCallbacks view;

    public UserInfoPresenter(VerifyUserInfoCallbacks callbacks) {
        this.view = callbacks;
        this.gson = new Gson();
    }

    /**
     * The two providers are handled independently, so one nickname can come from the cache while
     * the other is fetched.
     */
    public final void loadThirdPartyNicknames(String uuid) {
        String weixin = "weixin";
        String wechatNickName = this.currentAccount.getSettings().wechatNickname.get();
        if (!TextUtils.isEmpty(wechatNickName)) {
            applyNickname(wechatNickName, weixin, false);
        } else {
            fetchThirdPartyNickname(uuid, weixin);
        }
        String appleId = "apple";
        String appleNickName = this.currentAccount.getSettings().appleNickname.get();
        if (!TextUtils.isEmpty(appleNickName)) {
            applyNickname(appleNickName, appleId, false);
        } else {
            fetchThirdPartyNickname(uuid, appleId);
        }
    }

    private void fetchThirdPartyNickname(String uuid, final String type) {
        try {
            WechatLoginHelper.checkBindStatus(uuid, type).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorReturnItem(new JSONObject()).subscribe(new Consumer() {
                @Override
                public final void accept(Object obj) throws Exception {
                    ThirdPartyStatusResponse response = null;
                    JSONObject thirdJson = (JSONObject) obj;
                    if (thirdJson != null) {
                        response = UserInfoPresenter.this.gson.fromJson(thirdJson.toString(), ThirdPartyStatusResponse.class);
                    }
                    // An unusable response (null, a code other than 200, no content or an empty
                    // nickname) is passed on as null with save true. For example, code 404 sets
                    // the view text to null and stores null.
                    if (response == null || response.code != 200 || response.content == null || TextUtils.isEmpty(response.content.nickName)) {
                        UserInfoPresenter.this.applyNickname(null, type, true);
                        return;
                    }
                    String nickName = response.content.nickName;
                    UserInfoPresenter.this.applyNickname(nickName, type, true);
                }
            }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
        } catch (Exception e) {
            // A failure thrown while building the request is handled like an unusable reply: null
            // text, saved.
            e.printStackTrace();
            applyNickname(null, type, true);
        }
    }

    public final void expungeAccount() {
        try {
            final Account account = AppGlobals.getAccountManager().getCurrentAccount();
            SingleOnSubscribe singleAccount = new SingleOnSubscribe<Boolean>() {
                @Override
                public final void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                    // getExpungeParam is read from the view on the io thread when the request
                    // runs, not when expungeAccount is called.
                    emitter.onSuccess(Boolean.valueOf(EvernoteService.getSessionForAccount(account).getUserStoreClient()
                            .expungeUser(account.getAuthToken(), ((VerifyUserInfoFragment) UserInfoPresenter.this.view).getExpungeParam())));
                }
            };
            // Any error, including one thrown by the server call, becomes false. The consumer then
            // picks result 7 with the success message or 8 with the failure message.
            io.reactivex.Single.create(singleAccount).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorReturnItem(Boolean.FALSE).subscribe(new Consumer() {
                @Override
                public final void accept(Object obj) throws Exception {
                    Boolean success = (Boolean) obj;
                    int stringId = success.booleanValue() ? R.string.expunge_user_success : R.string.expunge_user_failed;
                    int resultCode = success.booleanValue() ? 7 : 8;
                    ((VerifyUserInfoFragment) UserInfoPresenter.this.view).showResult(resultCode, stringId);
                }
            }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
        } catch (Exception e) {
            ((VerifyUserInfoFragment) this.view).showResult(8, R.string.expunge_user_auth_issue);
        }
    }

    /**
     * Any type other than apple is treated as WeChat. save is false for cached values, so settings
     * are not written back with what they already hold.
     */
    private void applyNickname(String nickName, String type, boolean save) {
        if (TextUtils.equals(type, "apple")) {
            ((VerifyUserInfoFragment) this.view).setAppleIdText(nickName);
            if (save) {
                this.currentAccount.getSettings().appleNickname.set(nickName);
                return;
            }
            return;
        }
        ((VerifyUserInfoFragment) this.view).setWechatText(nickName);
        if (save) {
            this.currentAccount.getSettings().wechatNickname.set(nickName);
        }
    }
}
