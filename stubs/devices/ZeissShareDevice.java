/*
 * Stand-in device: the Zeiss biometer in share mode (machine_zeiss_usb). The biometer exports its
 * measurements to export.csv, and a PC shares that folder on the network as "e"; the phone reads
 * smb://<device>/e/export.csv with jcifs (SMB1, port 445, no user name, so it logs on as guest).
 * This plays that PC: an SMB1 server (org.filesys jfileserver) on the device's address, port 445, sharing
 * a folder of its own as "e" to guests. Each export() writes export.csv as the biometer does: UTF-16
 * text (little-endian, with a byte-order mark), a header line, then one tab-separated line per
 * measurement: four patient/exam columns, then AL OD/OS, K1 OD, K2 OD, axis OD, K1 OS, K2 OS, axis OS,
 * ACD OD/OS, WTW OD/OS (the columns NetShareZeissCenter reads, 4 to 15).
 *
 * API:
 *   new ZeissShareDevice(deviceIp)          the PC at deviceIp, sharing an empty folder
 *   start() / stop()
 *   export(patient, od, os)                 the biometer exports a measurement (Eye: al, k1, k2, axis, acd, wtw)
 *   reads()                                 how many times a client opened export.csv
 */
package devices;

import org.filesys.server.NetworkServer;
import org.filesys.server.ServerListener;
import org.filesys.server.SrvSession;
import org.filesys.server.auth.ISMBAuthenticator;
import org.filesys.server.auth.LocalAuthenticator;
import org.filesys.server.auth.acl.DefaultAccessControlManager;
import org.filesys.server.config.CoreServerConfigSection;
import org.filesys.server.config.GlobalConfigSection;
import org.filesys.server.config.SecurityConfigSection;
import org.filesys.server.config.ServerConfiguration;
import org.filesys.server.filesys.DiskDeviceContext;
import org.filesys.server.filesys.DiskSharedDevice;
import org.filesys.server.filesys.FileListener;
import org.filesys.server.filesys.FilesystemsConfigSection;
import org.filesys.server.filesys.NetworkFile;
import org.filesys.smb.server.SMBConfigSection;
import org.filesys.smb.server.SMBServer;
import org.filesys.smb.server.SMBSrvSession;
import org.filesys.smb.server.disk.JavaNIODiskDriver;
import org.springframework.extensions.config.element.GenericConfigElement;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public class ZeissShareDevice {
    public static final String SHARE = "e";
    public static final String FILE = "export.csv";
    private static final String HEADER = "Patient ID\tName\tExam date\tDate of birth\tAL OD\tAL OS\tK1 OD\tK2 OD\tAxis OD"
            + "\tK1 OS\tK2 OS\tAxis OS\tACD OD\tACD OS\tWTW OD\tWTW OS";

    /** One eye's values as the biometer exports them: AL and ACD in mm, K in D, axis in degrees, WTW in mm. */
    public static class Eye {
        final String al, k1, k2, axis, acd, wtw;

        public Eye(String al, String k1, String k2, String axis, String acd, String wtw) {
            this.al = al;
            this.k1 = k1;
            this.k2 = k2;
            this.axis = axis;
            this.acd = acd;
            this.wtw = wtw;
        }
    }

    private final String deviceIp;
    private final File folder;
    private final List<String> lines = new ArrayList<>();
    private final AtomicInteger reads = new AtomicInteger();
    private SMBServer server;

    public ZeissShareDevice(String deviceIp) throws IOException {
        this.deviceIp = deviceIp;
        this.folder = Files.createTempDirectory("zeiss-share").toFile();
    }

    /** The biometer exports a measurement: export.csv is written again with it as the last line. */
    public synchronized void export(String patient, Eye od, Eye os) throws IOException {
        lines.add(patient + "\t" + patient + "\t2026-01-01\t2010-01-01\t" + od.al + "\t" + os.al + "\t" + od.k1 + "\t" + od.k2
                + "\t" + od.axis + "\t" + os.k1 + "\t" + os.k2 + "\t" + os.axis + "\t" + od.acd + "\t" + os.acd
                + "\t" + od.wtw + "\t" + os.wtw);
        StringBuilder text = new StringBuilder("\uFEFF").append(HEADER).append("\r\n");
        for (String line : lines) {
            text.append(line).append("\r\n");
        }
        Files.write(new File(folder, FILE).toPath(), text.toString().getBytes(StandardCharsets.UTF_16LE));
    }

    public int reads() {
        return reads.get();
    }

    /** Starts sharing the folder; returns once the server listens (or throws what kept it from starting). */
    public void start() throws Exception {
        ServerConfiguration config = new ServerConfiguration("ZEISSPC");
        CoreServerConfigSection core = new CoreServerConfigSection(config);
        core.setMemoryPool(new int[]{256, 4096, 16384, 66000}, new int[]{20, 20, 5, 5}, new int[]{100, 50, 50, 50});
        core.setThreadPool(4, 16);
        new GlobalConfigSection(config);
        SecurityConfigSection security = new SecurityConfigSection(config);
        security.setAccessControlManager(DefaultAccessControlManager.class.getName(), new GenericConfigElement("aclManager"));

        FilesystemsConfigSection shares = new FilesystemsConfigSection(config);
        GenericConfigElement params = new GenericConfigElement("driver");
        GenericConfigElement localPath = new GenericConfigElement("LocalPath");
        localPath.setValue(folder.getAbsolutePath());
        params.addChild(localPath);
        JavaNIODiskDriver driver = new JavaNIODiskDriver();
        DiskDeviceContext context = (DiskDeviceContext) driver.createContext(SHARE, params);
        context.setConfigurationParameters(params);
        context.enableChangeHandler(false);
        context.setShareName(SHARE);
        DiskSharedDevice share = new DiskSharedDevice(SHARE, driver, context);
        share.setConfiguration(config);
        context.startFilesystem(share);
        shares.addShare(share);

        SMBConfigSection smb = new SMBConfigSection(config);
        smb.setServerName("ZEISSPC");
        smb.setDomainName("WORKGROUP");
        smb.setSMBBindAddress(InetAddress.getByName(deviceIp));
        smb.setSessionDebugFlags(EnumSet.noneOf(SMBSrvSession.Dbg.class));
        smb.setNetBIOSSMB(false);
        smb.setTcpipSMB(true);
        smb.setTcpipSMBPort(445);
        smb.setAuthenticator(LocalAuthenticator.class.getName(), new GenericConfigElement("authenticator"),
                ISMBAuthenticator.AuthMode.USER, true);

        server = new SMBServer(config);
        config.addServer(server);
        server.addFileListener(new FileListener() {
            @Override
            public void fileOpened(SrvSession sess, NetworkFile file) {
                if (file.getFullName().toLowerCase().endsWith(FILE)) {
                    reads.incrementAndGet();
                }
            }

            @Override
            public void fileClosed(SrvSession sess, NetworkFile file) {
            }
        });
        CountDownLatch up = new CountDownLatch(1);
        server.addServerListener(new ServerListener() {
            @Override
            public void serverStatusEvent(NetworkServer srv, int event) {
                if (event == ServerActive || event == ServerError) {
                    up.countDown();
                }
            }
        });
        server.startServer();
        if (!up.await(20, TimeUnit.SECONDS) || server.getException() != null) {
            throw new IOException("SMB server did not start on " + deviceIp + ":445", server.getException());
        }
    }

    /** Stops sharing and removes the shared folder. */
    public void stop() throws IOException {
        if (server != null) {
            server.shutdownServer(true);
        }
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
