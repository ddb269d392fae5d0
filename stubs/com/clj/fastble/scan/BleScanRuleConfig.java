/*
 * Stand-in for com.clj.fastble.scan.BleScanRuleConfig of FastBle (com.clj.fastble:FastBleLib),
 * which no registry serves. Scan settings; the project sets only the scan time.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private final long scanTimeOut;

    private BleScanRuleConfig(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    /**
     * Milliseconds a scan runs before onScanFinished.
     */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = 10000;

        public Builder setScanTimeOut(long millis) {
            this.scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(scanTimeOut);
        }
    }
}
