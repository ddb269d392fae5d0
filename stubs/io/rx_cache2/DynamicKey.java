// Stand-in for RxCache (io.rx_cache2.DynamicKey), not served by any registry: the key that tells apart the
// cached replies of one provider method.
package io.rx_cache2;

public class DynamicKey {
    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
