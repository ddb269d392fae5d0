/*
 * Stand-in for com.xuhao.didi.socket.client.sdk.client.OkSocketOptions of OkSocket
 * (com.tonystark.android:socket), which no registry serves. The project sets a pulse frequency and
 * connection holding. They are kept but change nothing here: no pulse packet is ever given, so no
 * pulse is sent, and every OkSocket.open makes its own connection.
 */
package com.xuhao.didi.socket.client.sdk.client;

public class OkSocketOptions {

    private long pulseFrequency = 5 * 1000;
    private boolean connectionHolden = true;

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions base) {
            options.pulseFrequency = base.pulseFrequency;
            options.connectionHolden = base.connectionHolden;
        }

        public Builder setPulseFrequency(long millis) {
            options.pulseFrequency = millis;
            return this;
        }

        public Builder setConnectionHolden(boolean holden) {
            options.connectionHolden = holden;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions built = new OkSocketOptions();
            built.pulseFrequency = options.pulseFrequency;
            built.connectionHolden = options.connectionHolden;
            return built;
        }
    }
}
