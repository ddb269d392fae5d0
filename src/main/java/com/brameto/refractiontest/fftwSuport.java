/*
 * Java entry points to the native RefractionFFT library, which is loaded once when the class is
 * first initialised; each method is a native call whose behaviour is defined by that library.
 * Here, RefractionFrameCallback calls prejud on a 160x120 int frame and treats a return of 1 as a
 * pass.
 */
package com.brameto.refractiontest;

public class fftwSuport
{
    static {
        // If the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError,
        // so the first call to any method here throws.
        System.loadLibrary("RefractionFFT");
    }
    
    public static native int Init(final int size);
    
    public static native void UnInit();
    
    public static native void CalculateResult(final int[] pixels, final int length);
    
    public static native float[] GetResult(final boolean flag);
    
    public static native float GetCredible(final boolean flag);
    
    public static native void logPath(final String path);
    
    public static native boolean checkKey(final String key, final String value);
    
    public static native boolean register(final int first, final int second);
    
    public static native int prejud(final int[] pixels);
    
    public static native int calcRefraction(final int[] pixels, final int width, final int height, final float[] output);
    
    public static native int calcRefractionNew(final int[] pixels, final int width, final int height, final float[] output);
    
    public static native int calcPredict(final int[] pixels, final int width, final int height);
    
    public static native void classInit(final float[] data, final int length);
    
    public static native void initCoor(final int width, final int height, final float[] xCoords, final float[] yCoords);
    
    public static native void fftFloat(final float value, final int width, final int height);
    
    public static native void resultAvg(final float[] first, final float[] second, final float[] third, final float[] output, final int count);
    
    public static native void classFree();
    
    public static native void calcGetAvg(final float[] first, final float[] second, final float[] third, final float[] fourth, final float step, final int count, final float[] output);
}
