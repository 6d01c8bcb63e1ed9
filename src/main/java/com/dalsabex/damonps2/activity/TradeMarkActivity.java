/*
 * Extracts a bundled archive of trademark images into the app's data directory on a background
 * thread, then shows the extracted files as a three-column image grid. onCreate must set the
 * activity field and call initViews before loadTrademarks, because the worker thread's result is
 * posted back to setupList, which uses both. An existing non-empty "trademark" directory is
 * reused, so the asset copy and extraction happen only when that directory is missing or empty.
 * The adapter holds bare file names and rebuilds each image path from the same data directory when
 * binding.
 */
package com.dalsabex.damonps2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.login.BaseActivity;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.AppUtils2;
import unnamed.ImageLoader;
import unnamed.LogUtil;

public class TradeMarkActivity extends BaseActivity {
    /**
     * Holds this activity, set in onCreate. The adapter and the grid layout manager both use it as
     * their context.
     */
    public Context activity;
    public TextView titleText;
    public RecyclerView trademarkList;
    public TradeMarkAdapter adapter;

    private void onBackClicked(View v) {
        finish();
    }


    /**
     * Extracts every entry of zipFile into outputPath and creates the directory when it is absent.
     * The first IOException is printed and ends extraction, and any files already written are
     * deleted from outputPath.
     */
    public static void unzipTo(File zipFile, String outputPath) {
        File output = new File(outputPath);
        if (!output.exists()) {
            output.mkdirs();
        }
        // Entry names are decoded as GBK. The try-with-resources closes the ZipFile even when an
        // IOException jumps to the catch.
        try (ZipFile in = new ZipFile(zipFile, Charset.forName("GBK"))) {
            Enumeration<? extends java.util.zip.ZipEntry> zip = in.entries();
            while (zip.hasMoreElements()) {
                ZipEntry zipEntry = zip.nextElement();
                InputStream inputStream = in.getInputStream(zipEntry);
                // entry names are URL-encoded, so every entry lands directly in outputPath
                File unZipFile = new File(outputPath, URLEncoder.encode(zipEntry.getName(), "UTF-8"));
                // Because the encoded name contains no separators, the parent is outputPath
                // itself, which was already created above.
                if (!unZipFile.exists()) {
                    File parent = unZipFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                }
                OutputStream outputStream = new FileOutputStream(unZipFile);
                // A new 1 MiB buffer is allocated for every entry. The loop copies chunks until
                // read returns -1 at the end of the entry.
                byte[] buffer = new byte[1024 * 1024];
                int len = inputStream.read(buffer);
                while (len != -1) {
                    outputStream.write(buffer, 0, len);
                    len = inputStream.read(buffer);
                }
                outputStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            File[] written = output.listFiles();
            if (written != null) {
                for (File f : written) {
                    f.delete();
                }
            }
        }
    }

    public void loadTrademarks() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A directory with at least one file is taken as a finished extraction, and the
                // worker returns early with its listing.
                File sdTmp = new File(getApplication().getApplicationInfo().dataDir + File.separator + "trademark");
                if (sdTmp.exists() && sdTmp.list().length > 0) {
                    LogUtil.logWarning(TradeMarkActivity.this.simpleName, "has unzip files = " + sdTmp.list().length);
                    setupListOnUiThread(Arrays.asList(sdTmp.list()));
                    return;
                }
                // The asset CNIPA.zip is copied to trademark.zip in the data directory and then
                // extracted into the "trademark" directory that the check above inspects.
                final String DST_PATH = getApplication().getApplicationInfo().dataDir + File.separator + "trademark.zip";
                final String ZIP_NAME = "CNIPA.zip";
                AppUtils2.copyAssetToFile(DST_PATH, ZIP_NAME);

                // The start time is taken after the asset copy, so the logged duration covers
                // extraction and posting the list, but not the copy.
                long s = System.currentTimeMillis();
                unzipTo(new File(DST_PATH), getApplication().getApplicationInfo().dataDir + File.separator + "trademark");
                // The listed names are the URL-encoded entry names. onBindViewHolder joins them to
                // the same directory, so they resolve to the written files.
                setupListOnUiThread(Arrays.asList(sdTmp.list()));
                LogUtil.logWarning(TradeMarkActivity.this.simpleName, (System.currentTimeMillis() - s) + "(ms) ---------------------");
            }
        }.start();
    }

    public void initViews() {
        titleText = findViewById(R.id.titlebar_title_tv);
        titleText.setText(R.string.service_trademark);

        trademarkList = findViewById(R.id.trademark_rv);
        findViewById(R.id.titlebar_back_ic).setOnClickListener(this::onBackClicked);
    }

    /**
     * setupList touches views, so the worker thread must route it through runOnUiThread.
     */
    public final void setupListOnUiThread(List items) {
        runOnUiThread(() -> {
            setupList(items);
        });
    }

    /**
     * Each call creates a new adapter and layout manager. trademarkList must already be bound by
     * initViews.
     */
    public final void setupList(List items) {
        adapter = new TradeMarkAdapter(activity);
        adapter.addItems(items);

        trademarkList.setHasFixedSize(true);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, 3);
        trademarkList.setLayoutManager(layoutManager);
        trademarkList.setAdapter(adapter);
    }


    /**
     * Order matters: activity and the content view must be set, and initViews must bind
     * trademarkList, before loadTrademarks starts the thread whose result uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_trademark);
        initViews();
        loadTrademarks();
    }

    public class TradeMarkAdapter extends RecyclerView.Adapter {
        public Context context;
        public LayoutInflater inflater;
        /**
         * Stores file names only, not full paths.
         */
        public List<String> items = new ArrayList<>();

        public TradeMarkAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public String getItem(int position) {
            return items.get(position);
        }

        /**
         * Appends without removing duplicates. Only setupList calls it, on a fresh adapter.
         */
        public void addItems(List<String> items) {
            this.items.addAll(items);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TradeMarkViewHolder viewHolder = (TradeMarkViewHolder) holder;
            String item = getItem(position);
            // For an item "a.png" this gives dataDir/trademark/a.png, the same directory
            // loadTrademarks lists.
            String path = getApplication().getApplicationInfo().dataDir + File.separator + "trademark" + File.separator + item;
            ImageLoader.loadImageWithPlaceholder(context, path, R.mipmap.ic_logo, viewHolder.image);
            LogUtil.logWarning(TradeMarkActivity.this.simpleName, "---------------------" + item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.layout_trademark_item, parent, false);
            return new TradeMarkViewHolder(itemView);
        }

    }

    /**
     * Caches the item's ImageView so binding avoids a lookup per row.
     */
    public class TradeMarkViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView image;

        public TradeMarkViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = itemView.findViewById(R.id.trademark_iv);
        }
    }
}
