/*
 * Turns the OEM engine's JSON reply into a message description and carries it between components
 * as a Parcelable. The okhttp constructor reads the body, parses it and fills each field through
 * tolerant parse helpers that fall back to defaults, recording whether parsing succeeded.
 * isOkToShowHtml combines that flag, the HTML, the engine's record of shown message ids and the
 * login applicability code to decide whether to display the message. writeToParcel and the Parcel
 * constructor must keep the same field order so the activity can rebuild the object from an intent
 * extra. Two setters change the HTML or the id only on internal builds.
 */
package com.evernote.engine.oem;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

import okhttp3.Response;

import org.json.JSONObject;

public class OEMResponse implements Parcelable {
    
    protected static final Logger2 LOG = Logger2.getLogger(OEMResponse.class);
    
    private static final boolean DEBUG = !Evernote.isPrerelease();
    
    private String mHtml;
    
    private int mNewRefreshRateMinutes;
    
    private String mMessageId;
    
    private boolean mSkipShowingNativeOEMActivation;
    
    private boolean mSkipOnboardFlow;
    
    /**
     * False when the body could not be read or was not valid JSON; the activity refuses to show a
     * response whose flag is false.
     */
    private boolean mConstructedWithoutError;
    
    private int mMessageApplicability;
    
    private boolean mAllowedToRun;
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean travels as one
     * byte, and any nonzero byte means true.
     */
    protected OEMResponse(Parcel source) {
        mHtml = source.readString();
        mNewRefreshRateMinutes = source.readInt();
        mMessageId = source.readString();
        mSkipShowingNativeOEMActivation = source.readByte() != 0;
        mSkipOnboardFlow = source.readByte() != 0;
        mMessageApplicability = source.readInt();
        mConstructedWithoutError = source.readByte() != 0;
    }
    
    public OEMResponse(Response response) {
        JSONObject jsonObject = null;
        
        try {
            // Any exception while reading or parsing the body lands in the catch below, and this
            // read consumes the response body.
            String initalResponseString = response.body().string();
            
            jsonObject = new JSONObject(initalResponseString);
            
            mConstructedWithoutError = true;
        } catch (Exception e) {
            // An empty object makes every parse below take its default, so a failed reply still
            // yields a usable object: html and messageId null, the engine's current refresh rate,
            // both skip flags false, allowToRun true and applicability 2.
            jsonObject = new JSONObject();
            
            LOG.error("OEMResponse - exception thrown creating JSONObject: ", e);  
            
            mConstructedWithoutError = false;
        }
        
        mHtml = parseString(jsonObject, "html");
        
        final int defaultRefreshRateMinutes = OEMEngine.getInstance().getRefreshRateMinutes();
        mNewRefreshRateMinutes = parseInt(jsonObject, "refreshRate", defaultRefreshRateMinutes);
        
        mMessageId = parseString(jsonObject, "messageId");
        
        final boolean defaultSkipShowingOEMActivation = false;
        mSkipShowingNativeOEMActivation = parseBoolean(jsonObject, "skipOEM", defaultSkipShowingOEMActivation);
        
        final boolean defaultSkipOnboardFlow = false;
        mSkipOnboardFlow = parseBoolean(jsonObject, "skipOnboarding", defaultSkipOnboardFlow);
        
        final boolean defaultAllowedToRun = true;
        mAllowedToRun = parseBoolean(jsonObject, "allowToRun", defaultAllowedToRun);
        
        // 2 = applicable whether or not the user is logged in
        mMessageApplicability = parseInt(jsonObject, "applicable", 2);
    }
    
    /**
     * A missing key, or a value org.json cannot read as a boolean, throws; the exception is logged
     * and defaultValue is returned. parseInt works the same way.
     */
    private boolean parseBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        boolean value = defaultValue;
        
        try {
            value = jsonObject.getBoolean(key);
        } catch (Exception e) {            
            LOG.error("parseBoolean - exception thrown parsing value for key = " + key, null);
        }
        
        return value;
    }
    
    /**
     * Unlike the other helpers, this one takes no caller default, so a missing key yields null.
     */
    private String parseString(JSONObject jsonObject, String key) {
        String value = null;
        
        try {
            value = jsonObject.getString(key);
        } catch (Exception e) {
            LOG.error("parseString - exception thrown parsing value for key = " + key, null);
        }
        
        return value;
    }
    
    private int parseInt(JSONObject jsonObject, String key, int defaultValue) {
        int value = defaultValue;
        
        try {
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            LOG.error("parseInt - exception thrown parsing value for key = " + key, null);
        }
        
        return value;
    }
    
    public boolean isAllowedToRun() {
        return mAllowedToRun;
    }
    
    public String getHtml() {
        return mHtml;
    }
    
    public String getMessageId() {
        return mMessageId;
    }
    
    public int getNewRefreshRateMinutes() {
        return mNewRefreshRateMinutes;
    }
    
    /**
     * For example, with code 1 and a logged-out user, both login clauses fail and the result is
     * false. Codes outside 0 to 2 are never applicable.
     */
    public boolean isMessageApplicable(boolean isUserLoggedIn) {
        // 2 = both states, 1 = logged in only, 0 = logged out only
        boolean inApplicableState = mMessageApplicability == 2 ||
                                    (isUserLoggedIn && mMessageApplicability == 1) ||
                                    (!isUserLoggedIn && mMessageApplicability == 0);

        if (DEBUG) {
            LOG.debug("isMessageApplicableForUserAuthState - isUserLoggedIn = " + isUserLoggedIn + "; inApplicableState = " + inApplicableState, null);
        }
        
        return inApplicableState;
    }
    
    public boolean isOkToShowHtml() {
        // When this test preference is set, every check below is bypassed, including empty HTML
        // and already-shown ids.
        boolean useTestHTML = AppSettings.TestPrefs.USE_TEST_HTML_OEM_ENGINE.value();
        
        if (useTestHTML) {
            LOG.debug("okToShowHTML - USE_TEST_HTML_OEM_ENGINE is on; returning true", null);
            
            return true;
        }
        
        boolean htmlValid = !TextUtils.isEmpty(mHtml) && mConstructedWithoutError;
        
        // Asks the engine whether this id was shown before; an id that was already shown blocks
        // display.
        boolean messageNeverShown = !OEMEngine.getInstance().wasMessageShown(mMessageId);

        // Applicability is always checked as if the user is logged in, so a code of 0 (logged out
        // only) blocks display here.
        boolean applicableMessage = isMessageApplicable(true);

        boolean okayToShow = htmlValid && messageNeverShown && applicableMessage;
        
        if (DEBUG) {
            LOG.debug("okToShowHTML - htmlValid = " + htmlValid + "; messageNeverShown = " + messageNeverShown + "; inApplicableState = " + applicableMessage, null);
        }
        
        return okayToShow;
    }
    
    public void overrideHtml(String html) {
        if (!AppGlobals.features().isInternalBuild()) {
            LOG.error("overrideHtml - called on non-internal build; aborting", null);
            
            return;
        }
        
        mHtml = html;
    }
    
    public boolean isConstructedWithoutError() {
        return mConstructedWithoutError;
    }
    
    public void setRandomMessageId() {
        if (!AppGlobals.features().isInternalBuild()) {
            LOG.warn("setRandomMessageId - called on non-internal build; aborting", null);
            
            return;
        }
        
        LOG.debug("setRandomMessageId - setting random message id", null);
        
        // Produces a decimal string from 0 up to Integer.MAX_VALUE minus one, giving the message a
        // new id for wasMessageShown to check.
        mMessageId  = "" + (int)(Math.random() * Integer.MAX_VALUE);
    }
    
    public boolean isSkipOnboardFlow() {
        return mSkipOnboardFlow;
    }
    
    public boolean isSkipShowingNativeOEMActivation() {
        return mSkipShowingNativeOEMActivation; 
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("OEMResponse - mHtml = ");
        sb.append(mHtml);
        
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHtml);
        dest.writeInt(mNewRefreshRateMinutes);
        dest.writeString(mMessageId);
        dest.writeByte((byte) (mSkipShowingNativeOEMActivation ? 1 : 0));
        dest.writeByte((byte) (mSkipOnboardFlow ? 1 : 0));
        dest.writeInt(mMessageApplicability);
        dest.writeByte((byte) (mConstructedWithoutError ? 1 : 0));
    }
    
    /**
     * getParcelableExtra in the activity uses this creator to rebuild the response through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<OEMResponse> CREATOR = new Parcelable.Creator<OEMResponse>() {

        @Override
        public OEMResponse createFromParcel(Parcel source) {
            return new OEMResponse(source);
        }

        @Override
        public OEMResponse[] newArray(int size) {
            return new OEMResponse[size];
        }
    };
    
}
