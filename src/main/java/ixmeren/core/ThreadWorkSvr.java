/*
 * Base class for a polling worker. DoWorkMain calls Initial once, then loops: it waits on an
 * AutoResetEvent with the interval, calls DoWork, and repeats until Shutdown is requested or
 * DoWork returns Work_Break, and calls finished at the end. Subclasses override DoWork, whose base
 * version throws, and may override Initial and finished. Active signals the event, and Shutdown
 * sets the stop flag and signals it. The flags and values shared between the worker thread and
 * callers are volatile.
 */
package ixmeren.core;

import ixmeren.common.AutoResetEvent;

public class ThreadWorkSvr {
    public static final int Work_Sucess = 0;
    public static final int Work_Break = 1;

    private AutoResetEvent autoEvent;
    private volatile boolean _shouldStop;
    private volatile int _Interval;

    /**
     * 运行间隔,单位ms，默认500ms
     *
     * @return
     */
    public final int getInterval() {
        return _Interval;
    }

    /**
     * 运行间隔,单位ms，默认500ms
     *
     * @param value
     */
    public final void setInterval(int value) {
        _Interval = value;
    }

    private volatile boolean _Busy;

    /**
     * 是否繁忙
     *
     * @return
     */
    public final boolean getBusy() {
        return _Busy;
    }

    private volatile int _RetValue;

    /**
     * 运行结果返回值
     *
     * @return
     */
    public final int getRetValue() {
        return _RetValue;
    }

    /**
     * 是否关闭服务
     *
     * @return
     */
    protected final boolean getShouldStop() {
        return _shouldStop;
    }

    /**
     * 初始化
     */
    protected void Initial() {

    }

    /**
     * 线程主函数
     */
    public final void DoWorkMain() {
        Initial();

        while (!_shouldStop) {
            // _Busy is false while waiting and true while DoWork runs, which lets getBusy tell the
            // two phases apart.
            _Busy = false;
            try {
                autoEvent.waitOne(_Interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

            // Checked again after the wait, so a Shutdown that arrives during the wait skips the
            // next DoWork call.
            if (_shouldStop) {
                break;
            }

            _Busy = true;
            // An exception thrown from DoWork leaves this method at once. In that case finished is
            // not called and _Busy stays true.
            _RetValue = DoWork();
            // Stops the loop after a Shutdown that came during DoWork, or when DoWork itself asks
            // to stop by returning 1.
            if (_shouldStop || _RetValue == Work_Break) {
                break;
            }
        }
        // Runs after every normal exit from the loop, including an interrupted wait.
        finished();
    }

    /**
     * 创建新线程
     */
    public final Thread CreateNewThread() {
        // Each call starts one more thread that runs the same loop over this object's shared
        // fields.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadWorkSvr.this.DoWorkMain();
            }
        });

        thread.start();

        return thread;
    }

    /**
     * 工作结束
     */
    protected void finished() {

    }

    /**
     * 子类实现具体业务流程
     *
     * @return 0正常 1退出
     */
    protected int DoWork() {
        throw new RuntimeException("The method or operation is not implemented.");
    }

    public ThreadWorkSvr() {
        autoEvent = new AutoResetEvent(false);
        // Default interval of 500 ms; setInterval takes effect on the next wait.
        _Interval = 500;
        _Busy = false;
        _RetValue = Work_Sucess;
    }

    public final void Shutdown() {
        _shouldStop = true;
        // getRetValue reports Work_Break after shutdown, but a DoWork call already running can
        // overwrite the value when it returns.
        _RetValue = Work_Break;

        autoEvent.set();
    }

    public final void Active() {
        autoEvent.set();
    }

}
