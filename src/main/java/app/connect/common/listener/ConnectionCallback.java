package app.connect.common.listener;

/**
 * The chart-control screen's names for the client events (VisualChartControlMainActivity).
 */
public interface ConnectionCallback extends app.device.connect.callback.ConnectionCallback {
    void onSocketRead(byte[] data);

    void onDisconnect();

    void onConnectFailed();

    @Override
    default void onDisconnected() {
        onDisconnect();
    }

    @Override
    default void onDataReceived(byte[] data) {
        onSocketRead(data);
    }

    @Override
    default void onDataSent() {
    }
}
