/*
 * Reply whose data field is a list of DurationPacket entries, each a named time package with its
 * prices.
 */
package com.obnevio.wallet.request.reply;

import com.obnevio.wallet.request.reply.model.DurationPacket;
import com.obnevio.wallet.request.reply.model.Reply;

import java.util.List;

public class DurationPacketListReply extends Reply {

    public List<DurationPacket> data;
}
