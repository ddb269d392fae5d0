// Stand-in for RxCache (io.rx_cache2.Source): where a reply came from.
package io.rx_cache2;

public enum Source {
    MEMORY, DISK, CLOUD
}
