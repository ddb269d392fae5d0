package app.connect.listener;

/**
 * The connect screen's names for the client events (ConnectActivity).
 */
public interface ConnectionCallback extends app.device.connect.callback.ConnectionCallback {
    void onSocketRead(byte[] data);

    void onDisConnect();

    void onReset();

    @Override
    default void onDisconnected() {
        onDisConnect();
    }

    @Override
    default void onDataReceived(byte[] data) {
        onSocketRead(data);
    }

    @Override
    default void onDataSent() {
    }
}
