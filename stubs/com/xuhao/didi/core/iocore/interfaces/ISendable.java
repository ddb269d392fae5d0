/*
 * Stand-in for com.xuhao.didi.core.iocore.interfaces.ISendable of OkSocket
 * (com.tonystark.android:socket), which no registry serves. Something that can be sent: parse()
 * gives the exact bytes to write to the socket.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {

    byte[] parse();
}
