package com.obnevio.wallet.request.transcirption;

import com.obnevio.wallet.request.reply.model.Trade;

import java.util.List;

/**
 * Same data and pageToken shape as PurchasedDurationPacketListReply, but does not extend Reply.
 */
public class TradeListReply {

  public List<Trade> data;
  public String pageToken;
}
