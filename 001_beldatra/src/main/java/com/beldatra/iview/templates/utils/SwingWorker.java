package com.beldatra.iview.templates.utils;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import sun.awt.AppContext;

/**
 * 提供在Swing的后台线程运行操作的能力。
 */
public abstract class SwingWorker<T, V> implements Runnable {

       private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
                     SwingWorker.class, "IVIEW");

       /**
        * 可能的本线程状态值。 这些是累加且不重叠 .
        */
       public static enum StateValue {

              /** Initial {@link SwingWorker} state. */
              PENDING,

              /**
               * {@link SwingWorker} is
               * {@link SwingWorker#doInBackground() executing}.
               */
              STARTED,

              /**
               * {@link SwingWorker} is {@link SwingWorker#isDone done}.
               */
              DONE
       };

       /** 线程状态 */
       private volatile StateValue stateValue;

       /** {@link Callable} "view" into {@link #doInBackground()} */
       private final FutureTask<T> futureTask;

       /**
        * Constructs this {@code SwingWorker}.
        */
       public SwingWorker() {
              Callable<T> callable = new Callable<T>() {
                     @Override
                     public T call() throws Exception {
                            // STARTED is set on the pool thread before doInBackground runs, so
                            // getState can show it before the task has done any work.
                            setState(StateValue.STARTED);
                            return doInBackground();
                     }
              };
              futureTask = new FutureTask<T>(callable) {
                     @Override
                     protected void done() {
                            // FutureTask calls done on normal end, on an exception and on cancel,
                            // so done() runs in every case.
                            doneEDT();
                     }
              };
              stateValue = StateValue.PENDING;
       }

       /**
        * 计算异步操作的结果。
        * 
        * 可以运行一段时间。到done()被调用的时候,结果可以通过get方法取到
        * 
        * @return 计算的结果。
        */
       protected abstract T doInBackground() throws Exception;

       /**
        * 运行后台任务。
        */
       @Override
       public final void run() {
              // FutureTask runs the callable at most once, so further calls to run or execute do
              // nothing.
              futureTask.run();
       }

       /**
        * 处理中间结果。默认是空的。
        * 
        * @param chunks
        *            中间付出值。
        */
       protected void process(List<V> chunks) {
       }

       /**
        * 在事件线程中执行，当{@code doBackground()}方法完成后或者被取消 此方法。默认是空的。
        * 当调用{@code get}不知道是否为已完成状态，它返回后可以调用{@code isDone}得到已经完成。
        * 
        * 需要注意的是，虽然{@code Swingworker}被取消，但是这个方法仍然会被调用。
        */
       protected void done() {
       }

       /**
        * 初始化{@code SwingWorker}的异步执行。只能调用一次，多次调用没有影响。
        * {@code execute}在这个{@code SwingWorker}有一个包含一个由一个{@code ExecutorService}，它将管理启动线程提供的 确保
        * 在任何时候都没有超过10个活动线程，
        * 过多的线程会等待上一个线程执行完毕,任何超过1个线程的线程脱离最后保持活动状态的1秒钟
        */
       public final void execute() {
              getWorkersExecutorService().execute(this);
       }

       /**
        * 如果可能的情况下，试图取消此任务。这个方法返回本方法之后调用{@code isCancelled}的话返回{@code true},
        * 这个可能在运行{@code doInBackground}的时候调用，FROM方法可能
        * 调用{@code isCancelled}检查是否已被取消,否则，当且仅当该方法{@code get}的调用结果将抛出被取消异常 .
        * 
        * (针对{@link FutureTask#cancel(boolean)}档更详细方法
        * 描述。{@code cancel(true)}):
        * 
        * @param mayInterruptIfRunning 中断线程执行此{@code SwingWorker}是否应该是否它是 在尝试停止运行此任务
        * @return 当任务不能被取消的时候 返回{@code false}，
        *         通常因为它已经正常完成;否则
        *         返回{@code true}
        * @see Future#cancel(boolean)
        */
       public final boolean cancel(boolean mayInterruptIfRunning) {
              return futureTask.cancel(mayInterruptIfRunning);
       }

       /**
        * 返回这个{@link Future}任务已 {@link #cancel(boolean) cancel}ed 之前到达 {@code 真} 状态生成.
        * 
        * @return 如果这个 future任务 被 {@link #cancel 取消}
        *         返回{@code true}, 否则返回{@code false}
        * @see Future#isCancelled()
        */
       public final boolean isCancelled() {
              return futureTask.isCancelled();
       }

       /**
        * 如果此任务是已完成，返回{@code true} 以任何方式 (通常/异常/取消).
        * 
        * @return 当且仅当该任务已完成，返回{@code true}
        * @see Future#isDone()
        */
       public final boolean isDone() {
              // futureTask counts as done as soon as it finishes, while stateValue becomes DONE
              // only later on the event thread, so both are checked.
              if (futureTask.isDone()) {
                     return true;
              }
              return stateValue.equals(StateValue.DONE);
       }

       /**
        * 等待它完成，然后返回它的结果。
        * 
        * 调用{@code get}的异步{@code SwingWorker}过程将
        * 取决于创建{@link ExecutionException}或可能调用线程被打断。
        * 此外，如果{@code SwingWorker}被取消，
        * 调用{@code get}抛出一个{@link CancellationException}.
        * 
        * @return 计算的结果
        * @throws {@code CancellationException} 取消的时候
        * @throws {@code InterruptedException} 调用线程正常结束
        * @throws {@code ExecutionException} 当抛出结果时，抛出异常，异常的原因
        *         可以被扫描检查 {@link ExecutionException#getCause getCause}
        * @see Future#get()
        */
       public final T get() throws InterruptedException, ExecutionException {
              return futureTask.get();
       }

       /**
        * 最多等待给定的时间，然后返回结果
        * 
        * @param timeout 等待 {@code doInBackground}
        *            完成的最大时间
        * @param unit
        *            超时标志
        * @return 计算的结果
        * @throws {@code CancellationException} 任务取消
        * @throws {@code InterruptedException} 调用线程正常结束
        * @throws {@code ExecutionException} 异常在计算的时候
        * @throws {@code TimeoutException} 线程执行超过指定时长
        * @see Future#get(long, TimeUnit)
        */
       public final T get(long timeout, TimeUnit unit)
                     throws InterruptedException, ExecutionException, TimeoutException {
              return futureTask.get(timeout, unit);
       }

       /**
        * 获取当前线程的值。
        * 如果 {@code isDone}返回true，则返回{@code DONE}，否则返回
        * {@code PENDING} 或 {@code STARTED}
        * 
        * @return 当前状态
        */
       public final StateValue getState() {
              if (isDone()) {
                     return StateValue.DONE;
              } else {
                     return stateValue;
              }
       }

       /**
        * 设置此{@code SwingWorker}的{@link StateValue}.
        */
       private void setState(StateValue state) {
              this.stateValue = state;
       }

       /**
        * 从事件派遣线程调用{@code done}。
        */
       private void doneEDT() {
              Runnable doDone = new Runnable() {
                     @Override
                     public void run() {
                            setState(StateValue.DONE);
                            done();
                     }
              };

              // done() always runs on the event dispatch thread; if we are already on it, done()
              // is called at once, not queued.
              if (SwingUtilities.isEventDispatchThread()) {
                     doDone.run();
              } else {
                     SwingUtilities.invokeLater(doDone);
              }
       }

       /**
        * 返回一个的线程池{@code ExecutorService}
        * 
        * 在这个{@code SwingWorker}
        * 这个{@code ExocutorService} 有具体的环境相关
        * ,组成了访问所有的相同的 {@code SwingWorker}中的工作线程 。
        * 
        * @return 线程池 {@code ExecutorService}
        */
       private static synchronized ExecutorService getWorkersExecutorService() {
              // One pool is kept per AppContext, and the method is synchronized so two callers
              // cannot each create one.
              final AppContext appContext = AppContext.getAppContext();
              Object workersExecutorService = appContext.get(SwingWorker.class);
              if (null == workersExecutorService) {
                     ThreadFactory threadFactory = new ThreadFactory() {
                            final ThreadFactory defFactory = Executors.defaultThreadFactory();

                            @Override
                            public Thread newThread(Runnable runnable) {
                                   Thread thread = defFactory.newThread(runnable);
                                   thread.setName("IView SwingWorker-" + thread.getName());
                                   return thread;
                            }
                     };

                     // With core size 0 and an unbounded queue, a plain pool would never grow past
                     // one thread; execute raises the core size to 10 for each submit, so up to 10
                     // threads start, and idle ones end after one second.
                     workersExecutorService = new ThreadPoolExecutor(0, 10, 1L, TimeUnit.SECONDS,
                                   new LinkedBlockingQueue<Runnable>(), threadFactory) {

                            private final ReentrantLock PAUSE_LOCK = new ReentrantLock();

                            private final Condition unpaused = PAUSE_LOCK.newCondition();

                            private boolean isPaused = false;

                            private final ReentrantLock EXECUTE_LOCK = new ReentrantLock();

                            @Override
                            public void execute(Runnable command) {
                                   // Only one execute call at a time
                                   EXECUTE_LOCK.lock();
                                   try {
                                          // Pool threads wait in afterExecute while paused
                                          PAUSE_LOCK.lock();
                                          try {
                                                 // While paused, worker threads that finish a task
                                                 // wait in afterExecute, so none can exit during the
                                                 // core size change.
                                                 isPaused = true;
                                          } finally {
                                                 PAUSE_LOCK.unlock();
                                          }

                                          setCorePoolSize(10);
                                          super.execute(command);
                                          setCorePoolSize(0);

                                          PAUSE_LOCK.lock();
                                          try {
                                                 isPaused = false;
                                                 // pool threads can continue work
                                                 unpaused.signalAll();
                                          } finally {
                                                 PAUSE_LOCK.unlock();
                                          }

                                   } finally {
                                          EXECUTE_LOCK.unlock();
                                   }
                            }

                            @Override
                            protected void afterExecute(Runnable r, Throwable t) {
                                   super.afterExecute(r, t);
                                   PAUSE_LOCK.lock();
                                   try {
                                          // Wait until isPaused is false
                                          while (isPaused) {
                                                 // On interrupt the thread stops waiting and goes on
                                                 // with the pause maybe still set; the interrupt
                                                 // status is not restored.
                                                 unpaused.await();
                                          }
                                   } catch (InterruptedException e) {
                                          LOGGER.trace(e.getMessage(), e);
                                   } finally {
                                          PAUSE_LOCK.unlock();
                                   }
                            }
                     };
                     appContext.put(SwingWorker.class, workersExecutorService);
              }
              return (ExecutorService) workersExecutorService;
       }
}
