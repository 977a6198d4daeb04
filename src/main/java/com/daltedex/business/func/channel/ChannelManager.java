package com.daltedex.business.func.channel;

/**
 * The distribution channel of this install, handed out by bbase.channel().
 */
public interface ChannelManager {
    String getChannel();
}
