/*
 * Keeps a process-wide map from each record's second field to its GameInfo, filled from an
 * encrypted file. getGame and loadIfEmpty lock the shared map and load it on first use.
 * loadFromFile2 reads the whole file, decrypts it with the shared codec, splits each line on '|'
 * and builds one GameInfo per line that has at least 23 fields.
 */
package unnamed;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public abstract class GameInfoCache {
    public static final Rc4Cipher codec = new Rc4Cipher();
    public static final Map<String, GameInfo> games = new HashMap();

    public static GameInfo getGame(String sn) {
        Map<String, GameInfo> map = games;
        synchronized (map) {
            // An empty map triggers a load while the lock is held, so concurrent callers wait for
            // it and then read the filled map.
            if (map.isEmpty()) {
                loadFromFile2();
            }
            if (!map.containsKey(sn)) {
                return null;
            }
            return map.get(sn);
        }
    }

    // Reads the encrypted game list, decrypts it and parses one '|'-separated record per line.
    public static void loadFromFile2() {
        // Skips loading when the map already holds at least as many entries as
        // AppConfig.getProductCode() returns.
        if (games.size() >= AppConfig.getProductCode()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        File subsFile = new File(MyApp.getSubsPath());
        int length = (int) subsFile.length();
        byte[] data = new byte[length];
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(subsFile));
            inputStream.read(data, 0, length);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Rc4Cipher rc4Cipher = codec;
        byte[] decrypted = rc4Cipher.cryptBytes(data);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decrypted)));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // String.split drops trailing empty strings, so a line that ends in empty fields
                // can yield fewer than 23 parts and be logged and skipped.
                String[] fields = line.split("\\|");
                if (fields.length < 23) {
                    LogUtil.logInfo("GameInfoFactory", "-----------------");
                    LogUtil.logInfo("GameInfoFactory", line);
                    LogUtil.logInfo("GameInfoFactory", "gameArr.length < 23");
                    LogUtil.logInfo("GameInfoFactory", "-----------------");
                } else {
                    String field25 = "";
                    // Empty numeric fields get defaults before parsing; field 16 goes through
                    // Float and is truncated to an int, so "12.7" becomes 12 and an empty field
                    // becomes 1000.
                    if ("".equals(fields[16])) {
                        fields[16] = "1000";
                    }
                    if ("".equals(fields[13])) {
                        fields[13] = "1";
                    }
                    // Fields 23 to 25 are optional and become an empty string when the line is
                    // shorter.
                    String field23 = fields.length > 23 ? fields[23] : "";
                    String field24 = fields.length > 24 ? fields[24] : "";
                    if (fields.length > 25) {
                        field25 = fields[25];
                    }
                    // Keyed by fields[1], so a later line with the same key replaces the earlier
                    // entry. Non-numeric text in field 16, 21 or 22 throws NumberFormatException,
                    // which the IOException handler does not catch.
                    games.put(fields[1], new GameInfo(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10], fields[11], fields[12], 4, fields[14], fields[15], Float.valueOf(fields[16]).intValue(), fields[17], fields[18], fields[19], fields[20], Float.valueOf(fields[21]), Float.valueOf(fields[22]), field23, field24, field25, ""));
                }
            }
            bufferedReader.close();
            LogUtil.logInfo("xxx9", "GameInfoFactory::loadFromFile() load game number : " + games.size());
            if (AppConfig.isPspBuild()) {
                LogUtil.logInfo("xxx9", "PSP 游戏元数据不足，原因是序列号重复导致不能加载进来(4482)");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logInfo("xxx9", "数据解析报错:" + e.getMessage());
        }
        LogUtil.logError("xxx9", "GameInfoFactory::loadFromFile(): useTime=" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Does the same lazy load as getGame, but any exception from loading is printed and swallowed,
     * which leaves whatever entries were added before it.
     */
    public static void loadIfEmpty() {
        Map<String, GameInfo> map = games;
        synchronized (map) {
            if (map.isEmpty()) {
                try {
                    loadFromFile2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
