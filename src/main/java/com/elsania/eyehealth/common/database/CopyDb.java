/*
 * Copies the current user's LitePal database file to a backup in the external Download folder,
 * then posts the boolean result on the default EventBus so subscribers learn whether the copy
 * worked. The database name is built the same way as in LitePalDBMgr.useSpecificDb, so both point
 * at the same file.
 */
package com.elsania.eyehealth.common.database;

import android.os.Environment;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.base.DataCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class CopyDb {
    public static boolean save() {
        //源数据库
        String dataBaseName;
        // Any failure while reading the user, such as a null user, falls back to the shared name
        // EyeHealthUserDb.
        try {
            dataBaseName = DataCenter.getInstance().getUserData().getUser().getUsername() + DataCenter.getInstance().getUserData().getUser().getId() + "Db";
        } catch (Exception e) {
            e.printStackTrace();
            dataBaseName = "EyeHealthUserDb";
        }
        String sourcePath = Utils.getApp().getDatabasePath(dataBaseName + ".db").getPath();// 源数据库绝对路径
        String backupPath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + dataBaseName + "备份.db"; // 拷贝数据库绝对路径
        LogUtils.d("路径1：" + sourcePath);
        LogUtils.d("路径2：" + backupPath);
        Boolean copied = copyFile(sourcePath, backupPath);
        EventBus.getDefault().post(copied);
        return copied;
    }

    /**
     * 拷贝文件
     *
     * @param sourcePath  拷贝文件路径
     * @param desPath     目标保存路径
     * @return	拷贝是否成功
     */
    public static boolean copyFile(String sourcePath,String desPath){
        try{
            File oldFile=new File(sourcePath);
            File newFile=new File(desPath);
            try (InputStream in=new FileInputStream(oldFile);
                 OutputStream out=new FileOutputStream(newFile)) {
                int length=-1;
                byte[]buffer=new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of file; try-with-resources
                // closes both streams, even on error.
                while((length=in.read(buffer))>0){
                    out.write(buffer,0,length);
                }
            }
            return true;
        }catch (IOException e) {
            // Any IO error, including a missing source file, yields false instead of propagating.
            return false;
        }
    }
}
