/*
 * Stand-in device: a Bluetooth classic machine on the serial port profile (RFCOMM, UUID 00001101-...),
 * the way the phone reaches it in BleCenter.connectBySocket/notifyBySocket/send: the Topcon refractor
 * (its own SPP link or the Topcon/HZ box), the vision chart's box, the refractor Bluetooth boxes (Nidek,
 * Suowei, Tianle, Jialepu, Huvitz, Xinyuan, Tomey, Jinggong, FKR-8900, Jumu HZ) and the Weiqing machine.
 * It is the machine's end of the serial line: it prints the bytes a tester gives, and keeps what the
 * phone writes to it (Weiqing's JSON commands).
 *
 * API (the test's Bluetooth shadows give the two stream ends; see DeviceBench.bond in the tests):
 *   new SppDevice(name, mac)           the machine as it is paired: Bluetooth name and MAC address
 *   attach(fromPhone, toPhone)         the serial line: what the phone writes / what the phone reads
 *   send(byte[]) / send(String)        the machine prints bytes / text (text goes out as UTF-8)
 *   received()                         all bytes the phone has written to the machine so far
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SppDevice {

    public final String name;
    public final String mac;
    private InputStream fromPhone;
    private OutputStream toPhone;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public SppDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public void attach(InputStream fromPhone, OutputStream toPhone) {
        this.fromPhone = fromPhone;
        this.toPhone = toPhone;
    }

    /** The machine prints these bytes on its serial line. */
    public void send(byte[] bytes) throws IOException {
        toPhone.write(bytes);
        toPhone.flush();
    }

    public void send(String text) throws IOException {
        send(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Everything the phone has written so far (read without blocking). */
    public synchronized byte[] received() throws IOException {
        while (fromPhone != null && fromPhone.available() > 0) {
            byte[] buffer = new byte[fromPhone.available()];
            int n = fromPhone.read(buffer);
            if (n <= 0) {
                break;
            }
            received.write(buffer, 0, n);
        }
        return received.toByteArray();
    }
}
