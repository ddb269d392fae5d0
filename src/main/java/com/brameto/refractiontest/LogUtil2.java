package com.brameto.refractiontest;

/**
 * The log of RefractionA/RefractionB: the same as DebugLogger.log (logcat, plus Log/log.txt when
 * that directory exists).
 */
public class LogUtil2 extends DebugLogger {
}
