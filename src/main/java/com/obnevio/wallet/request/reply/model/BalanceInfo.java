/*
 * Balance amounts in cents, each paired with a display string, split into iTunes, non-iTunes and
 * total, plus whether purchase is allowed and the last paying client.
 */
package com.obnevio.wallet.request.reply.model;

public class BalanceInfo {
    public long iTunesBalanceInCents;
    public String iTunesBalanceForDisplay;
    public long nonITunesBalanceInCents;
    public String nonITunesBalanceForDisplay;
    public long totalBalanceInCents;
    public String totalBalanceForDisplay;
    public ClientType previousPayClient;
    public boolean purchaseAllowed;
    public String balanceUnit;
}
