// Stand-in for RxCache (io.rx_cache2.EvictDynamicKey): true drops the cached reply of the call's DynamicKey
// so the data is loaded again.
package io.rx_cache2;

public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
