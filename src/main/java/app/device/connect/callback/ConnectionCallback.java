package app.device.connect.callback;

/**
 * Connection events of a chart-pad client (IClient: MySocketClient over Wi-Fi, MyBtClient over
 * Bluetooth). Delivered on the UI thread.
 */
public interface ConnectionCallback {
    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onDataReceived(byte[] data);

    void onDataSent();
}
