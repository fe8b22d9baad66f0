package ext.cospace.data.manager;

import com.obnevio.cospace.bean.PayWallProto;
import com.obnevio.cospace.bean.PayWalls;
import com.obnevio.login.AppGlobals;

import billing2.ServiceLevel;

/**
 * The co-space limits of the signed-in account's tier, from the last pay-wall set the service sent.
 */
public class CoSpaceConfigManager {

    private static CoSpaceConfigManager sInstance;

    private PayWalls payWalls;

    public static CoSpaceConfigManager getInstance() {
        return sInstance;
    }

    public static void setInstance(CoSpaceConfigManager instance) {
        sInstance = instance;
    }

    public void setPayWalls(PayWalls payWalls) {
        this.payWalls = payWalls;
    }

    /** The limits of the account's tier; the basic defaults when none were sent. */
    public PayWallProto getConfig() {
        PayWallProto proto = null;
        if (payWalls != null) {
            ServiceLevel level = AppGlobals.accountManager().getAccount().info().getServiceLevel();
            if (level == ServiceLevel.PLUS) {
                proto = payWalls.getCospacePlus();
            } else if (level == ServiceLevel.PREMIUM) {
                proto = payWalls.getCospacePremium();
            } else if (level == ServiceLevel.PRO) {
                proto = payWalls.getCospaceProfessional();
            } else if (level == ServiceLevel.BUSINESS) {
                proto = payWalls.getCospaceBusiness();
            } else {
                proto = payWalls.getCospaceBasic();
            }
        }
        return proto != null ? proto : new PayWallProto();
    }
}
