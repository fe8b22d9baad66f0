/*
 * Reply whose single int data field carries the available time value.
 */
package com.obnevio.wallet.request.reply;

import com.obnevio.wallet.request.reply.model.Reply;

public class GetAvailableTimeReply extends Reply {

    public int data;
}
