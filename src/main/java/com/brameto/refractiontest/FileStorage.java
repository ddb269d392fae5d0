/*
 * Static file helpers rooted at baseDir, which the static initializer points to an easyRefLite
 * folder in external storage, ending in a slash. Reads resolve names directly under baseDir, while
 * every write and the delete go to its Data subfolder; fileExists and loadImagePixels take full
 * paths instead. Most methods catch and print their own exceptions, so callers get empty lists,
 * null, false or simply no file rather than an exception.
 */
package com.brameto.refractiontest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileStorage
{
    /**
     * The trailing separator is what lets the string concatenations with "Data/" form valid paths;
     * DebugLogger also builds its Log path from this value.
     */
    static String baseDir;
    
    /**
     * Returns at most maxLine lines of baseDir/filename; a missing or unreadable file yields an
     * empty or partial list.
     */
    public static ArrayList<String> readLines(final String filename, final int maxLine) {
        final ArrayList<String> lines = new ArrayList<String>();
        final File file = new File(FileStorage.baseDir, filename);
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = null;
                int count = 0;
                // readLine runs before the count test, so once the limit is hit one extra line is
                // read and dropped; a maxLine of zero or less returns an empty list.
                while ((line = reader.readLine()) != null && count < maxLine) {
                    lines.add(line);
                    ++count;
                }
            } finally {
                reader.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
    
    /**
     * Saves the bitmap as PNG to baseDir/Data/filename. Unlike writeText, it does not create the
     * Data folder, so a missing folder ends in a printed FileNotFoundException.
     */
    public static void saveBitmapPng(final Bitmap bitmap, final String filename) {
        try {
            final FileOutputStream stream = new FileOutputStream(new File(FileStorage.baseDir + "Data/" + filename));
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Deletes baseDir/Data/filename; the result of delete is dropped, so a file that is not there
     * passes silently.
     */
    public static void deleteFile(final String filename) {
        try {
            final File desFile = new File(FileStorage.baseDir + "Data/", filename);
            desFile.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Creates any missing parent folders and the file. It then overwrites the file, or appends to
     * it when isAppend is true, writing the content in the platform default charset.
     */
    public static void writeText(final String content, final String filename, final boolean isAppend) {
        try {
            final File file = new File(FileStorage.baseDir + "Data/" + filename);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            try (final FileOutputStream fos = new FileOutputStream(file, isAppend)) {
                fos.write(content.getBytes());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Samples every fourth pixel in both directions.
    public static void loadImagePixels(final String filename, final int[] pixels) {
        // filename is a full path, not one relative to baseDir. pixels must hold at least
        // (width/4)*(height/4) values, and sample (i, j) comes from source pixel row 4i, column
        // 4j. For a 640x480 image, output index 160*i + j reads rgb index 2560*i + 4*j, giving a
        // 160x120 grid of ARGB ints.
        try {
            final FileInputStream stream = new FileInputStream(filename);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
            Log.i("IMG_Test", filename + bitmap);
            final int imgWidth = bitmap.getWidth();
            final int imgHeight = bitmap.getHeight();
            final int[] rgb = new int[imgWidth * imgHeight];
            Log.i("IMG_Test", imgWidth + ", " + imgHeight);
            // getPixels fills rgb row by row with stride imgWidth, so rgb[y*imgWidth + x] is the
            // pixel at column x, row y.
            bitmap.getPixels(rgb, 0, imgWidth, 0, 0, imgWidth, imgHeight);
            for (int i = 0; i < imgHeight / 4; ++i) {
                for (int j = 0; j < imgWidth / 4; ++j) {
                    final int rgbIdx = 4 * i * imgWidth + j * 4;
                    pixels[imgWidth / 4 * i + j] = rgb[rgbIdx];
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * data must be an NV21 frame of width x height. It is encoded to JPEG at quality 100, decoded
     * to an RGB_565 bitmap and then saved as PNG in baseDir/Data, so the stored image carries JPEG
     * loss and 16-bit colour.
     */
    public static void saveYuvAsPng(final byte[] data, final int width, final int height, final String filename) {
        final YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, (int[])null);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size(), options);
        try {
            outputStream.close();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            final FileOutputStream stream = new FileOutputStream(new File(FileStorage.baseDir + "Data/" + filename));
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e3) {
            e3.printStackTrace();
        }
    }
    
    /**
     * Replaces baseDir/Data/filename with the given bytes, creating parent folders first; the
     * stream is not in append mode, so old content is truncated.
     */
    public static void writeBytes(final byte[] ch, final String filename) {
        try {
            final File file = new File(FileStorage.baseDir + "Data/" + filename);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            try (final DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
                dos.write(ch);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads baseDir/filename whole in 1024-byte chunks and decodes it with the platform default
     * charset; any failure, including a missing file, returns null.
     */
    public static String readText(final String filename) {
        try {
            final File file = new File(FileStorage.baseDir, filename);
            final FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            int length = 0;
            try {
                while ((length = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }
            } finally {
                inputStream.close();
            }
            buffer = output.toByteArray();
            output.close();
            return new String(buffer);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * data must be an encoded image that BitmapFactory can read. It is decoded as RGB_565 and
     * saved again as PNG in baseDir/Data.
     */
    public static void saveImageBytes(final byte[] data, final String filename) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        try {
            final FileOutputStream stream = new FileOutputStream(new File(FileStorage.baseDir + "Data/" + filename));
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Takes a full path, unlike the reading methods, and reports false if the check itself throws.
     */
    public static boolean fileExists(final String filename) {
        try {
            final File desFile = new File(filename);
            return desFile.exists();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Works like readLines with no limit; a missing file gives an empty list.
     */
    public static ArrayList<String> readAllLines(final String filename) {
        final ArrayList<String> lines = new ArrayList<String>();
        final File file = new File(FileStorage.baseDir, filename);
        try {
            final BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
    
    static {
        // Runs once when the class loads, before any method can read baseDir.
        FileStorage.baseDir = Environment.getExternalStorageDirectory() + File.separator + "easyRefLite/";
    }
}
