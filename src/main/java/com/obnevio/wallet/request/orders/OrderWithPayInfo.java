/*
 * Reply pairing an order with its payment info, which is kept as a raw string.
 */
package com.obnevio.wallet.request.orders;

import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.Reply;

public class OrderWithPayInfo extends Reply {
    public Order order;
    public String payInfo;

}
