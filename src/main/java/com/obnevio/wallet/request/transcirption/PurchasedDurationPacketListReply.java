package com.obnevio.wallet.request.transcirption;

import com.obnevio.wallet.request.reply.model.Reply;
import com.obnevio.wallet.request.reply.model.UserDurationPacket;

import java.util.List;

/**
 * One page of purchased duration packets, plus a token for paging.
 */
public class PurchasedDurationPacketListReply extends Reply {

  public List<UserDurationPacket> data;
  public String pageToken;

}
