/*
 * Downloads an exported CSV from an SMB share on a configured host, saves it to local storage and
 * parses its last row into an export entity, reporting each outcome through a callback. One shared
 * instance holds the server IP and the callback. getShareData hands doTask to a thread pool, and
 * doTask calls smbGet and then decodeFile, in that order. A caller therefore gets onResponse()
 * once the copy finishes, followed by either onResponse(entity) or onFailure from parsing; if
 * anything earlier fails, it gets onFailure alone.
 */
package com.elsania.device.netshare;

import android.os.Environment;
import android.text.TextUtils;

import com.elsania.common.util.LogUtils;

import de.siegmar.fastcsv.reader.CsvContainer;
import de.siegmar.fastcsv.reader.CsvReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public class NetShareZeissCenter {
    private static final String REMOTE_FILE = "smb://%s/e/export.csv";
    private static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/export.csv";

    private boolean connectedState = false;
    private String SERVER_IP;

    private CallbackUI callback;

    private NetShareZeissCenter() {
    }

    public void setCallback(CallbackUI callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setServerIp(String ip) {
        this.SERVER_IP = ip;
    }

    /**
     * 单例模式，静态内部类生成单例对象
     */
    private static class NetShareZeissCenterHolder {
        private static NetShareZeissCenter netShareCenter = new NetShareZeissCenter();
    }

    /**
     * The holder class, and with it the instance, is initialized on the first call here, and the
     * JVM's class-initialization locking creates it exactly once.
     */
    public static NetShareZeissCenter getInstance() {
        return NetShareZeissCenterHolder.netShareCenter;
    }

    public boolean isConnected() {
        return connectedState;
    }

    public void setConnectedState(boolean connectedState) {
        this.connectedState = connectedState;
    }

    /**
     * Cached pool: each getShareData call runs on an idle or new thread, so overlapping calls can
     * write to the same local file at the same time.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    public void getShareData() {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                doTask();
            }
        });
    }

    private void doTask() {
        // A null or empty IP fails fast through onFailure without touching the network.
        if (TextUtils.isEmpty(SERVER_IP)) {
            LogUtils.d("设备Ip不能为空");
            // The field is copied to a local so that a concurrent removeCallback cannot null it
            // between the check and the call.
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(new Exception("设备Ip不能为空"));
            }
            return;
        }
        try {
            String smbURL = String.format(REMOTE_FILE, SERVER_IP);
            LogUtils.d("共享文件地址：" + smbURL);
            SmbFile m_remoteFile = new SmbFile(smbURL);
            m_remoteFile.connect();
            // smbGet throws when the remote file is missing or the copy fails, so the steps below
            // only run after the file at LOCAL_PATH has been copied in full.
            smbGet(m_remoteFile, LOCAL_PATH);

            CallbackUI cb = callback;
            if (cb != null) {
                // This only signals that the download finished; the parsed result or a parse
                // failure follows from decodeFile.
                cb.onResponse();
            }

            decodeFile(new File(LOCAL_PATH));


        } catch (MalformedURLException e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(new Exception("请求文件地址错误"));
            }
        } catch (SmbException e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(new Exception("导出文件不存在，请先导出数据到U盘"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(new Exception("请求文件出错"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(e);
            }
        }
    }

    /**
     * Copies the remote file into localFile, creating parent folders first. A missing remote file
     * or a failed copy is reported by throwing.
     */
    private void smbGet(SmbFile remoteFile, String localFile) throws SmbException, IOException {
        // A missing file is thrown as name-not-found, which doTask maps to its missing-export
        // message before any local file is opened.
        if (!remoteFile.exists()) {
            LogUtils.d("导出文件不存在");
            throw new SmbException(SmbException.NT_STATUS_OBJECT_NAME_NOT_FOUND, false);
        }
        LogUtils.d("下载共享目录的文件到本地，开始......");
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(localFile);
            File fileParent = file.getParentFile();
            // The mkdirs result is ignored, so a failure to create the folder surfaces when
            // FileOutputStream opens.
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }
            in = new BufferedInputStream(new SmbFileInputStream(remoteFile));
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                // read returns -1 only at end of stream, and each pass writes exactly the len
                // bytes just read.
                if (!((len = in.read(buffer)) != -1)) break;
                out.write(buffer, 0, len);
                buffer = new byte[1024];//清空缓存
            }
            //刷新
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // This is a precise rethrow, so callers still see only SmbException or IOException.
            throw e;
        } finally {
            // The nested finally closes the input even if closing the output throws.
            try {
                if (out != null) out.close();
            } finally {
                if (in != null) in.close();
            }
        }
    }

    /**
     * 解析文件数据
     */
    private void decodeFile(File file) {
        try {
            CsvReader reader = new CsvReader();
            // FastCSV's default separator is not a tab, so each tab-delimited line arrives as a
            // single field that is split below.
            CsvContainer reader1 = reader.read(file, StandardCharsets.UTF_16);
            // Row 0 counts as the header, so a count of 1 goes to the else branch. With rows 0 to
            // 3, row 3 is parsed.
            if (reader1.getRowCount() > 1) {
                String strRow = reader1.getRow(reader1.getRowCount() - 1).getField(0);
                // Columns 4 to 15 fill the twelve entity fields. A row with fewer than 16 parts
                // throws ArrayIndexOutOfBoundsException, which skips this method's catch and
                // reaches doTask's general catch.
                String[] strArray = strRow.split("\t");

                ZeissExportEntity entity = new ZeissExportEntity();
                entity.setOdAl(strArray[4]);
                entity.setOsAl(strArray[5]);
                entity.setOdK1(strArray[6]);
                entity.setOdK2(strArray[7]);
                entity.setOdAx(strArray[8]);
                entity.setOsK1(strArray[9]);
                entity.setOsK2(strArray[10]);
                entity.setOsAx(strArray[11]);
                entity.setOdAcd(strArray[12]);
                entity.setOsAcd(strArray[13]);
                entity.setOdWtw(strArray[14]);
                entity.setOsWtw(strArray[15]);
                LogUtils.d(entity.toString());
                CallbackUI cb = callback;
                if (cb != null) {
                    cb.onResponse(entity);
                }
            } else {
                LogUtils.d("行数<= 1，还无数据。");
                CallbackUI cb = callback;
                if (cb != null) {
                    cb.onFailure(new Exception("文件暂无数据，请导出数据"));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            CallbackUI cb = callback;
            if (cb != null) {
                cb.onFailure(new Exception("解析数据出错"));
            }

        }
    }

    /**
     * Every method is invoked on the pool thread, not the Android main thread.
     */
    public interface CallbackUI {
        void onResponse();

        void onResponse(ZeissExportEntity entity);

        void onFailure(Exception e);
    }
}
