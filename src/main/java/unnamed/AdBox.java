/*
 * Builds an ordered list of ad entries from the ad matrix configuration, creates or reuses one ad
 * instance per entry in a caller-supplied map, and then walks that list in order to load, check
 * readiness, pass lifecycle calls and show ads. Each entry is a "kind:id" string. The kind picks
 * the ad class, or for QQ splash, and for QQ reward in the emulator process, a separate activity
 * launched for result. The map comes from the caller, so instances made by one AdBox are reused by
 * another built with the same map. tryShowAd stops at the first entry that reports status 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalsabex.damonps2.GDT.MyAdReward_QQActivity;
import com.dalsabex.damonps2.GDT.MyAdSplash_QQActivity;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AdBox
{
    public Context context;                     // 广告“世界”
    /**
     * Entries are kept in configuration order as "kind:id" strings. Every loop in the class walks
     * this list, so its order is the priority order for loading and showing.
     */
    public ArrayList adItems;                   // 广告配置项列表
    /**
     * Keyed by entry string and supplied by the constructor's caller; this class only adds to it
     * and never removes entries.
     */
    public LinkedHashMap adItemMap;             // 广告实例列表
    public AdCallback listener;
    /**
     * When true, no QQ reward instance is created, and QQ reward is shown through
     * MyAdReward_QQActivity instead.
     */
    public boolean mIsEmuProcess;
    public boolean isChinese = false;           // 是否中文区

    // ---------------------------------------------------------------------------------------------
    // AdBox 构造函数
    // ---------------------------------------------------------------------------------------------
    public AdBox(Activity activity, AdCallback listener, int placement, boolean isEmuProcess, int adType, LinkedHashMap adItemMap)
    {
        adItems = new ArrayList();
        this.context = activity;
        this.listener = listener;
        this.mIsEmuProcess = isEmuProcess;
        // The matrix holds groups separated by '|', each a comma list of entries. adType selects
        // the group by index, and 99 means group 0 with splash entries removed.
        String adOrder = AdConfig.getAdMatrix();
        String[] items = adOrder.split("\\|");
        String adOrderToUse;
        if (items.length > 0)
        {
            // For a matrix "admob_inter:a,qq_splash:b|qq_reward:c", adType 99 takes group 0, and
            // the loop below keeps only "admob_inter:a". adType 1 takes "qq_reward:c".
            if (adType == 99)
            {
                adOrderToUse = adOrder.split("\\|")[0];
            }
            else
            {
                adOrderToUse = adOrder.split("\\|")[adType];
            }
        }
        else
        {
            adOrderToUse = "";
        }
        // An empty group, as from an empty matrix, leaves adItems empty, so the later loops do
        // nothing and tryShowAd returns 5.
        if (!adOrderToUse.isEmpty())
        {
            String[] strs = adOrderToUse.split(",");
            for (String str : strs)
            {
                if (adType == 99)
                {
                    if (str.split(":")[0].equals("qq_splash") || str.split(":")[0].equals("toutiao_splash"))
                    {
                        continue;
                    }
                }
                adItems.add(str);
            }
        }
        LogUtil.logError("ad", "MyAdBox: -------------- create, adType=" + adType + ", adPlacement=" + placement + ", mIsEmuProcess=" + mIsEmuProcess + ", adOrder=" + adOrder + ", mADItems=" + adItems);
        this.adItemMap = adItemMap;
        Iterator iterator = adItems.iterator();
        String adItem;
        AbstractDecoder ad;
        while (iterator.hasNext())
        {
            adItem = (String) iterator.next();
            // An entry already in the shared map keeps its existing instance. A new one is stored
            // under the trimmed name and may be null when createAdItem has no class for the kind.
            if (!adItemMap.keySet().contains(adItem))
            {
                ad = createAdItem(adItem.trim(), activity, listener, placement);
                adItemMap.put(adItem.trim(), ad);
                LogUtil.logError("ad", "MyAdBox: ++ create adItem=" + adItem.trim());
            }
        }
        // In the emulator process, multi-process mode is enabled once if any QQ entry is
        // configured; the break stops after the first match.
        if (isEmuProcess)
        {
            iterator = adItems.iterator();
            while (iterator.hasNext())
            {
                adItem = (String) iterator.next();
                if (adItem.split(":")[0].equals("qq_splash") || adItem.split(":")[0].equals("qq_inter") || adItem.split(":")[0].equals("qq_reward"))
                {
                    QQInterstitialAd.enableMultiProcess();
                    break;
                }
            }
        }
        if (StringUtils2.isCurrentLanguage("zh"))
        {
            isChinese = true;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 创建广告实例
    // ---------------------------------------------------------------------------------------------
    public final AbstractDecoder createAdItem(String name, Activity activity, AdCallback listener, int adType)
    {
        // admob激励视频广告
        if ("admob_reward".equals(name.split(":")[0]))
        {
            // The text after the first colon is the ad unit id given to each class. The adType
            // argument receives the placement value from the constructor.
            return new AdmobRewardItem(activity, listener, adType, name.split(":")[1]);
        }
        // qq激励视频广告
        else if ("qq_reward".equals(name.split(":")[0]))
        {
            // In the emulator process this branch makes nothing, the method falls through to null,
            // and tryShowItem launches MyAdReward_QQActivity instead.
            if (!mIsEmuProcess)
            {
                return new QqRewardAd(activity, listener, adType, name.split(":")[1]);
            }
        }
        // qq插屏广告
        else if ("qq_inter".equals(name.split(":")[0]))
        {
            return new QQInterstitialAd(activity, listener, adType, name.split(":")[1]);
        }
        else if ("admob_inter".equals(name.split(":")[0]))
        {
            return new AdmobInterstitialAd(activity, listener, adType, name.split(":")[1]);
        }
        // Kinds not matched here, including qq_splash and toutiao_splash, get null, so their map
        // entries are skipped by load, onPause, onDestroy, onResume and triggerRetryIfNeed.
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // onActivityResult
    // ---------------------------------------------------------------------------------------------
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both handlers receive every result; the request codes 127 and 138 used in tryShowItem
        // are the ones these results come back under.
        MyAdSplash_QQActivity.handleActivityResult(requestCode, resultCode, data, listener);
        MyAdReward_QQActivity.handleActivityResult(requestCode, resultCode, data, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // isLoaded
    // ---------------------------------------------------------------------------------------------
    public boolean isLoaded()
    {
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            // Activity-shown kinds have no instance to ask. They count as loaded when the MyApp
            // flag says their last show succeeded and the listener reports no ad ready. Other
            // kinds ask their instance's isReady. The first entry that qualifies returns true.
            switch (adItem.split(":")[0])
            {
                case "toutiao_splash":
                    if (MyApp.lastToutiaoSplashSuccess && !listener.isAdReady())
                    {
                        LogUtil.logError("ad", "MyAdBox: last time show success=" + adItem);
                        return true;
                    }
                    break;
                case "qq_reward":
                    if (MyApp.lastQqRewardSuccess && !listener.isAdReady())
                    {
                        LogUtil.logError("ad", "MyAdBox: last time show success=" + adItem);
                        return true;
                    }
                    break;
                case "qq_splash":
                    if (MyApp.lastQqSplashSuccess && !listener.isAdReady())
                    {
                        LogUtil.logError("ad", "MyAdBox: last time show success=" + adItem);
                        return true;
                    }
                    break;
                default:
                    if (adItemMap.get(adItem) != null && ((AbstractDecoder) adItemMap.get(adItem)).isReady())
                    {
                        LogUtil.logError("ad", "MyAdBox: isLoaded, is loaded=" + adItem);
                        return true;
                    }
                    break;
            }
        }
        LogUtil.logError("ad", "MyAdBox: isLoaded=false");
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // 启动广告
    // ---------------------------------------------------------------------------------------------
    public void load()
    {
        LogUtil.logError("ad", "MyAdBox: -------------- load");
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            // Null entries are skipped, and instances already ready are left alone so start is
            // called only on those not yet ready.
            if (adItemMap.get(adItem) != null)
            {
                if (!((AbstractDecoder) adItemMap.get(adItem)).isReady())
                {
                    LogUtil.logError("ad", "MyAdBox: load, not loaded, adItem=" + adItem);
                    ((AbstractDecoder) adItemMap.get(adItem)).start();
                }
                else
                {
                    LogUtil.logError("ad", "MyAdBox: load, loaded, adItem=" + adItem);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 暂停所有广告，释放资源
    // ---------------------------------------------------------------------------------------------
    public void onPause()
    {
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            // Each instance gets release here; onResume later calls reset on the same instances,
            // and onDestroy calls stop.
            if (adItemMap.get(adItem) != null)
            {
                LogUtil.logError("ad", "MyAdBox: onPause=" + adItem);
                ((AbstractDecoder) adItemMap.get(adItem)).release();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 销毁所有广告实例
    // ---------------------------------------------------------------------------------------------
    public void onDestroy()
    {
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            if (adItemMap.get(adItem) != null)
            {
                LogUtil.logError("ad", "MyAdBox: onDestroy=" + adItem);
                ((AbstractDecoder) adItemMap.get(adItem)).stop();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 恢复所有广告
    // ---------------------------------------------------------------------------------------------
    public void onResume()
    {
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            if (adItemMap.get(adItem) != null)
            {
                LogUtil.logError("ad", "MyAdBox: onResume=" + adItem);
                ((AbstractDecoder) adItemMap.get(adItem)).reset();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // tryShowAd
    // ---------------------------------------------------------------------------------------------
    public int tryShowAd(String adPointName)
    {
        // The attempt is counted in stats and analytics before any entry is tried, so it is
        // recorded even when nothing is shown.
        AdStatReporter.recordStatsFields(adPointName, "", "1", "");

        LogUtil.logError("adMachine", "MyAdBox: ------- tryShowAd");
        AnalyticsTracker.saveKeyValue(context, "AdShow", String.format("Ad_tryShowAd_%s", adPointName));
        int status;
        Iterator iterator = adItems.iterator();
        while (iterator.hasNext())
        {
            String adItem = (String) iterator.next();
            status = tryShowItem(adItem.trim(), adPointName);       // adPointName == AdPointName，广告点的一个标识符
            LogUtil.logError("adMachine", "MyAdBox: tryShowItem, adItem=" + adItem + ", AdPointName=" + adPointName + ", status=" + status);
            // Status 0 means the entry handled the show and ends the walk; any other status moves
            // on to the next entry in priority order.
            if (status == 0)
            {
                LogUtil.logError("adMachine", "MyAdBox: tryShowAd, AdShow_OK, " + adItem.trim());
                return 0;
            }
        }
        // Reached when no entry returned 0, including when adItems is empty.
        status = 5;
        return status;
    }

    // ---------------------------------------------------------------------------------------------
    // tryShowItem
    // ---------------------------------------------------------------------------------------------
    public final int tryShowItem(String type, String adPointName)
    {
        int status;
        Intent intent;
        if (type.split(":")[0].equals("qq_reward"))
        {
            // In the emulator process the reward ad runs in its own activity under request code
            // 138. The status is 0 even when createIntent returns null and nothing is started.
            if (mIsEmuProcess)
            {
                LogUtil.logError("ad", "MyAdBox: MyAdReward_QQActivity");
                intent = MyAdReward_QQActivity.createIntent(context, adPointName, type.split(":")[1]);        // type.split(":")[1]：广告id
                if (intent != null)
                {
                    ((Activity) context).startActivityForResult(intent, 138);
                }
                status = 0;
            }
            else
            {
                status = ((AbstractDecoder) adItemMap.get(type)).findIndex(adPointName);
            }
        }
        else if (type.split(":")[0].equals("toutiao_splash"))
        {
            // Toutiao splash entries always report 5 here, so tryShowAd moves past them.
            status = 5;
        }
        else if (type.split(":")[0].equals("qq_splash"))
        {
            // QQ splash is only offered after its last show succeeded, and it then starts
            // MyAdSplash_QQActivity under request code 127.
            if (MyApp.lastQqSplashSuccess)
            {
                intent = MyAdSplash_QQActivity.createIntent(context, adPointName, type.split(":")[1]);      // type.split(":")[1]：广告id
                if (intent != null)
                {
                    ((Activity) context).startActivityForResult(intent, 127);
                }
                status = 0;
            }
            else
            {
                status = 5;
            }
        }
        else
        {
            // Other kinds delegate to their instance's findIndex with the ad point name, and its
            // int result is used directly as the status.
            status = ((AbstractDecoder) adItemMap.get(type)).findIndex(adPointName);
        }
        return status;
    }

    // ---------------------------------------------------------------------------------------------
    // 如果没有任何广告已加载，则重新加载所有广告
    // ---------------------------------------------------------------------------------------------
    public void triggerRetryIfNeed()
    {
        LogUtil.logError("ad", "MyAdBox: -------------- triggerRetryIfNeed");
        // Only when isLoaded finds nothing ready is start called on every non-null instance,
        // without the per-item isReady check that load makes.
        if (!isLoaded())
        {
            Iterator iterator = adItems.iterator();
            while (iterator.hasNext())
            {
                String adItem = (String) iterator.next();
                if (adItemMap.get(adItem) != null)
                {
                    LogUtil.logError("ad", "MyAdBox: triggerRetryIfNeeed, no loaded, load=" + adItem);
                    ((AbstractDecoder) adItemMap.get(adItem)).start();
                }
            }
        }
    }
}
