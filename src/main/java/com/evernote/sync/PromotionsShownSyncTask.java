/*
 * Stores a request to mark a list of promotions as shown for one account as JSON, so the task can
 * be rebuilt from its saved arguments and run later. constructJSON, reached through
 * convertArgsToJSONInternal, writes the ids and the account's user id. initArgsFromJSONInternal
 * reads them back and looks the account up again. runTaskInternal refreshes promotion state before
 * marking the ids shown.
 */
package com.evernote.sync;

import com.evernote.client.Account;
import com.evernote.promotion.PromotionsUtil;
import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionsShownSyncTask extends SyncTask {

    private static final String KEY_PROMOTION_IDS = "KEY_PROMOTION_IDS";
    private static final String KEY_USER_ID = "KEY_USER_ID";

    private List<String> mPromotionIds;
    private Account mAccount;

    public PromotionsShownSyncTask(final JSONObject json) {
        super(json);
    }

    /**
     * Writes the ids as a JSON array in list order. Any exception is swallowed, so the returned
     * object may lack one or both keys.
     */
    public static JSONObject constructJSON(final JSONObject json, List<String> promotionIds, final Account account) {
        try {
            JSONArray promotionIdsJson = new JSONArray();
            for (String promotionId : promotionIds) {
                promotionIdsJson.put(promotionId);
            }
            json.put(KEY_PROMOTION_IDS, promotionIdsJson);
            json.put(KEY_USER_ID, account.getUserId());
        } catch (Exception e) {
            // no-op
        }
        return json;
    }

    @Override
    public JSONObject convertArgsToJSONInternal(JSONObject json) {
        return constructJSON(json, mPromotionIds, mAccount);
    }

    @Override
    public void initArgsFromJSONInternal(JSONObject json) {
        try {
            final JSONArray promotionIdsJson = json.getJSONArray(KEY_PROMOTION_IDS);
            // Only the numeric user id is stored, so the account is resolved again on restore. If
            // either key is missing, the exception leaves both fields unset, because mPromotionIds
            // is assigned only after the lookup.
            final int userId = json.getInt(KEY_USER_ID);
            mAccount = AppGlobals.accountManager().getAccountByUserId(userId);
            mPromotionIds = new ArrayList<String>();
            for (int i = 0; i < promotionIdsJson.length(); i++) {
                mPromotionIds.add(promotionIdsJson.getString(i));
            }
        } catch (Exception e) {
            // no-op
        }
    }

    @Override
    public boolean runTaskInternal() {
        PromotionsUtil.refreshState(mAccount);
        PromotionsUtil.refreshShownPromotions(mAccount);
        // Success means markPromotionsShown returned a non-null result.
        return PromotionsUtil.markPromotionsShown(mAccount, mPromotionIds) != null;
    }
}
