/*
 * Reply holding one order together with a separate string code.
 */
package com.obnevio.wallet.request.orders;

import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.Reply;

public class OrderResult extends Reply {

    public Order order;
    public String code;
}
