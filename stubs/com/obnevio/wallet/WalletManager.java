package com.obnevio.wallet;

import com.obnevio.wallet.request.reply.account.GetAccountInfoReply;
import com.obnevio.wallet.request.reply.model.BalanceInfo;
import com.obnevio.wallet.request.reply.model.ClientType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wallet client of the maker's payment server (balance, wallet account info,
 * the RSA key for trade passcodes, orders and recharge calls). That server is not available here,
 * so this answers as an empty, unpaid wallet: a zero balance, no account info (so no trade
 * passcode and no bound WeChat), no encryption key, and loads that never bring anything new.
 * Only the members the wallet screens call are here.
 */
public final class WalletManager {

    /** Hears balance changes: the balance for display and the time it was read. */
    public interface AccountObserver {
        void onBalanceChanged(String balance, String dateString);
    }

    /** The one wallet of the process. */
    public static final class Holder {
        public static final WalletManager INSTANCE = new WalletManager();
    }

    /** The same wallet, as the payment screens name it. */
    public static final class CreditManager {
        public static final WalletManager AccountManager = Holder.INSTANCE;
        public static final WalletManager INSTANCE = Holder.INSTANCE;
    }

    /** Hears changes of the transcription credit: an error code (0 for none) and the credit for display. */
    public interface CreditListener {
        void onCreditChanged(int errorCode, String credit);
    }

    private final List<CreditListener> creditListeners = new ArrayList<>();

    private final List<AccountObserver> observers = new ArrayList<>();
    private final DecimalFormat balanceFormat = new DecimalFormat("0.00");
    /** An empty wallet: nothing paid in, nothing to spend. */
    private final BalanceInfo balance = new BalanceInfo();

    private WalletManager() {
    }

    /** The one wallet, as the "mine" page names it. */
    public static WalletManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addObserver(AccountObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(AccountObserver observer) {
        observers.remove(observer);
    }

    public void addListener(CreditListener listener) {
        if (listener != null && !creditListeners.contains(listener)) {
            creditListeners.add(listener);
        }
    }

    public void removeListener(CreditListener listener) {
        creditListeners.remove(listener);
    }

    /** No transcription credit was ever loaded: nothing to show. */
    public String getCredit() {
        return null;
    }

    /** The zero balance of the empty wallet. */
    public BalanceInfo getBalance() {
        return balance;
    }

    /** The spendable balance in units with two decimals ("0.00"). */
    public String getBalanceText() {
        return balanceFormat.format(balance.nonITunesBalanceInCents / 100.0);
    }

    /** The client the last payment came from: none was ever made. */
    public ClientType getClientType() {
        return balance.previousPayClient;
    }

    /** The payment server can't be reached: the balance stays as it is and no observer is told. */
    public void loadBalance() {
    }

    /** The transcription credit, the orders and the red packets: the server can't be reached, nothing comes. */
    public void fetchCredits() {
    }

    public void fetchOrders() {
    }

    public void fetchPackets() {
    }

    /** Same as {@link #loadBalance()}. */
    public void refreshBalance() {
        loadBalance();
    }

    /** Nothing is cached beyond the empty balance, so there is nothing to reset. */
    public void reset() {
    }

    /** Nothing is held for a screen, so there is nothing to release. */
    public void release() {
    }

    /** No wallet account info was ever loaded. */
    public GetAccountInfoReply getAccountInfo() {
        return null;
    }

    /** Without account info no security setting is asked for. */
    public boolean needSecuritySetting() {
        return false;
    }

    /** The empty wallet has no trade passcode. */
    public Boolean hasTradePasscode() {
        return Boolean.FALSE;
    }

    /** Would fetch the server's public key for trade passcodes; there is no server, so no key. */
    public void prepareEncryption() {
    }

    /** Without the server's public key nothing is encrypted: no passcode is ever sent. */
    public String encryptTradePasscode(String passcode) {
        return null;
    }
}
