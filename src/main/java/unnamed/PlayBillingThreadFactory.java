/*
 * Supplies threads built by the JDK default factory and renamed with a shared prefix and a
 * counter. The client passed to the constructor is not kept.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import com.android.billingclient.api.BillingClient;

/**
 * 用: 使用了默认的线程创建方式，但重写了线程的名称生成方式，使其具有一致的前缀"PlayBillingLibrary-"，后面加上递增的数字。
 */
public final class PlayBillingThreadFactory implements ThreadFactory {

    // 获取默认的线程工厂
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    // 依次为线程自生成唯一的名称
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public PlayBillingThreadFactory(BillingClient host) {}

    /**
     * 创建线程的方法
     * */
    @Override
    public final Thread newThread(Runnable r) {
        AtomicInteger count = threadCount;
        Thread thread = defaultFactory.newThread(r);
        // 构造线程名称
        thread.setName("PlayBillingLibrary-" + count.getAndIncrement());
        return thread;
    }

}
