/*
 * Wraps the list of payment channels, stored as given, so it is null until set.
 */
package com.chat.base.busa.usbean.paymsg;

import java.util.List;

public class UsPaymentChannelVo {

    private List<UsPaymentChannel> channels;

    public List<UsPaymentChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<UsPaymentChannel> channels) {
        this.channels = channels;
    }
}
