/*
 * Tells single clicks from double clicks for each string key and reports the result through one
 * shared listener. The first click on a key stores its time and schedules a timer task 600 ms
 * later that reports a single click. A second click inside that window cancels the timer and
 * reports a double click instead. Both paths remove the key's entry, so the next click starts
 * fresh. The map is guarded by the instance lock, which the timer task also takes. setListener
 * must be called before any click, because the listener is used without a null check.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DoubleClickGuard {

    public static DoubleClickGuard instance;


    public Map<String, DoubleClickBean> clickBeans = new HashMap<>();

    public DoubleClickListener listener;

    public static DoubleClickGuard getInstance() {
        synchronized (DoubleClickGuard.class) {
            if (instance == null)
                instance = new DoubleClickGuard();
            return instance;
        }
    }


    public final void log(String msg) {

        LogUtil.logWarning("DoubleClick", msg);

    }

    public DoubleClickGuard setListener(DoubleClickListener listener) {
        this.listener = listener;
        // This returns the static instance rather than this object, so the chain leads back to the
        // same guard only when it was obtained through getInstance.
        return instance;
    }

    public synchronized void checkDoubleClick(final String key) {
        try {
            DoubleClickBean doubleClickBean;
            if (clickBeans.containsKey(key)) {
                log(key + " contains DoubleClickBean");
                doubleClickBean = clickBeans.get(key);
            } else {
                doubleClickBean = new DoubleClickBean();
                log(key + " new DoubleClickBean");
                clickBeans.put(key, doubleClickBean);
            }


            // a second click within 600 ms counts as a double click
            if (System.currentTimeMillis() - doubleClickBean.clickTime < 600) {
                log(key + " System.currentTimeMillis() - itemClickTime " + (System.currentTimeMillis() - doubleClickBean.clickTime));

                if (doubleClickBean.doubleClickTimer != null) {
                    doubleClickBean.doubleClickTimer.cancel();
                    doubleClickBean.doubleClickTimer = null;
                    log(key + " doubleClickBean.doubleClickTimer.cancel() ");
                }

                clickBeans.remove(key);
                // The listener runs on the caller's thread here, while the guard's lock is still
                // held.
                listener.onDoubleClick(true);
                log(key + " isDoubleClick(true) ");
            } else {
                doubleClickBean.clickTime = System.currentTimeMillis();
                if (doubleClickBean.doubleClickTimer != null) {
                    // The timer is captured in a local so the task cancels the timer it was
                    // scheduled on, even after the bean is removed.
                    final Timer singleClickTimer = doubleClickBean.doubleClickTimer;
                    doubleClickBean.doubleClickTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            log(key + " isDoubleClick(false) ");
                            // The task runs on the timer's own thread, so it takes the guard's
                            // lock before it changes the HashMap.
                            synchronized (DoubleClickGuard.this) {
                                clickBeans.remove(key);
                            }
                            singleClickTimer.cancel();
                            // Single clicks are reported on the timer's background thread, not the
                            // thread that called checkDoubleClick.
                            listener.onDoubleClick(false);
                        }
                    }, 600);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check is reported as a single click.
            listener.onDoubleClick(false);
        }
    }

    public interface DoubleClickListener {
        void onDoubleClick(boolean isDoubleClick);
    }

    public class DoubleClickBean {
        public long clickTime = 0;

        /**
         * Each java.util.Timer starts its own background thread. It is cancelled once the click is
         * resolved as a single or double click.
         */
        public Timer doubleClickTimer = new Timer();
    }
}
