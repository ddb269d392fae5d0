/*
 * Stand-in for com.xuhao.didi.socket.common.interfaces.basic.AbsLoopThread of OkSocket
 * (com.tonystark.android:socket), which no registry serves. start() runs runInLoopThread() over
 * and over on a thread of its own until shutdown() or an exception; loopFinish then gets that
 * exception (null after shutdown). It can be started again after it ended.
 */
package com.xuhao.didi.socket.common.interfaces.basic;

public abstract class AbsLoopThread {

    private Thread thread;

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, getClass().getSimpleName());
        thread.start();
    }

    public synchronized void shutdown() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private synchronized boolean isCurrent() {
        return thread == Thread.currentThread();
    }

    private void loop() {
        Exception error = null;
        try {
            while (isCurrent() && !Thread.currentThread().isInterrupted()) {
                runInLoopThread();
            }
        } catch (Exception e) {
            error = e;
        } finally {
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    thread = null;
                }
            }
        }
        loopFinish(error);
    }

    protected abstract void runInLoopThread() throws Exception;

    protected abstract void loopFinish(Exception e);
}
