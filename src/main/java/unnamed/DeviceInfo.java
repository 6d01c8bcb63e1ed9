/*
 * Gathers device identifiers, hardware details and the last known location. Most results are
 * cached in AppUtils2 preferences, so later calls read the cache instead of querying the system
 * again. Below API 29, getDeviceId tries the IMEI, then the serial number, then the MAC address
 * via getMacAddress2, then a UUID built from Build fields, and stores the first usable one under
 * "device_id". From API 29 the identifier comes from DeviceIdProvider. cacheDeviceDetail fills
 * CPU, frequency, memory and GL keys only while they are still empty, and cacheGpsLocation writes
 * "gps" as longitude|latitude. Most lookups swallow their exceptions and return an empty string
 * rather than null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Declared abstract with only static members, so it serves as a holder of helpers and cannot be
 * instantiated directly.
 */
public abstract class DeviceInfo {

  /**
   * Returns the trimmed IMEI, or an empty string when the context or TelephonyManager is missing,
   * READ_PHONE_STATE is not granted, or every call fails. Below API 26 only getDeviceId is used.
   * From 26, getImei is called through reflection first, and getDeviceId is the fallback when that
   * yields nothing or throws.
   */
  @SuppressLint("MissingPermission")
  public static String getImei(Context ctx) {
    String imei = "";
    try {
      if (ctx != null) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
          return "";
        }
        if (hasPermission(ctx, "android.permission.READ_PHONE_STATE")) {
          if (Build.VERSION.SDK_INT < 26) {
            imei = manager.getDeviceId();
          } else {
            imei = "";
            //补充imei采集能力
            try {
              Class tmClass = manager.getClass();
              Method getImeiMethod = null;
              getImeiMethod = tmClass.getMethod("getImei", new Class[0]);
              getImeiMethod.setAccessible(true);
              imei = (String) getImeiMethod.invoke(manager, new Object[0]);
            } catch (Exception ignored) {
            }
            //getImei 取不到时回退到 getDeviceId
            try {
              if (TextUtils.isEmpty(imei)) {
                imei = manager.getDeviceId();
              }
            } catch (Exception ignored) {
            }
          }
        }
      }
    } catch (Exception ignored) {
    }
    if (!TextUtils.isEmpty(imei)) {
      return imei.trim();
    }
    return "";
  }

  /**
   * Calls Context.checkSelfPermission by reflection and treats only a result of 0
   * (PackageManager.PERMISSION_GRANTED) as granted. Any failure, including the method being absent
   * on the running platform, gives false.
   */
  public static boolean hasPermission(Context context, String permission) {
    if (context == null) {
      return false;
    }
    boolean result = false;
    try {
      Class clazz = Class.forName("android.content.Context");
      Method method = clazz.getMethod("checkSelfPermission", new Class[]{String.class});
      int rest = ((Integer) method.invoke(context, new Object[]{permission})).intValue();
      if (rest == 0) {
        result = true;
      }
    } catch (Throwable th) {
    }
    return result;
  }

  /**
   * Reads Settings.Secure "android_id". A null context, a null or empty value and any exception
   * all give an empty string.
   */
  public static String getAndroidId(Context ctx) {
    String androidId = "";
    try {
      if (ctx != null) {
        androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
      }
    } catch (Exception ignored) {
    }
    if (!TextUtils.isEmpty(androidId)) {
      return androidId.trim();
    }
    return "";
  }

  /**
   * Populates preference keys from /proc and /sys files. Each block runs only while its key is
   * still empty, so repeat calls mostly just read back the cached CPU count. Read failures are
   * logged and leave their keys unset, so the next call tries those files again.
   */
  public static void cacheDeviceDetail(Context ctx) {
    String device_processor = AppUtils2.getPrefString("device_processor", "");
    String device_processor_model_name = AppUtils2.getPrefString("device_processor_model_name", "");
    int cpu_counts = 0;
    BufferedReader br;
    // /proc/cpuinfo is parsed only when both processor keys are empty. Otherwise cpu_counts comes
    // from the saved count, which stays 0 if an earlier parse threw before the count was stored.
    if ((device_processor.isEmpty()) && (device_processor_model_name.isEmpty())) {
      cpu_counts = 0;
      try {
        br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        String categoryLine = null;
        while ((categoryLine = br.readLine()) != null) {
          String description = null;
          // Each "key : value" line splits on the colon, and spaces in the key become underscores,
          // so "model name" turns into "model_name" and is then renamed cpu_model. A line with
          // nothing after the colon yields one element and is skipped. A value that itself
          // contains a colon keeps only the part before it.
          String[] categorys = categoryLine.split(":");
          if (categorys.length > 1) {
            description = categorys[0].trim().replace(" ", "_");
            if (description.equals("model_name")) {
              description = "cpu_model";
            }
            String content = categorys[1].trim();
            if (description.equals("Processor")) {
              AppUtils2.putPrefString("device_processor", content);
            } else if (description.equals("Hardware")) {
              AppUtils2.putPrefString("device_processor_hardware", content);
            } else if ((description.equals("cpu_model")) || (description.equals("model_name"))) {
              AppUtils2.putPrefString("device_processor_model_name", content);
            } else if (description.equals("processor")) {
              cpu_counts++;
            }
          }
        }
        AppUtils2.putPrefInt("device_processor_cpu_count", cpu_counts);
        br.close();
      } catch (Exception e) {
        LogUtil.logInfo("getDeviceDetail", e.getMessage());
      }
    } else {
      cpu_counts = AppUtils2.getPrefInt("device_processor_cpu_count", 0);
    }

    String device_max_cpu_freq0 = AppUtils2.getPrefString("device_max_freq_0", "");
    if (device_max_cpu_freq0.isEmpty()) {
      try {
        br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        String categoryLine = null;
        // If the file had several lines, the last one would be the value stored.
        while ((categoryLine = br.readLine()) != null) {
          AppUtils2.putPrefString("device_max_freq_0", categoryLine.trim());
        }
        br.close();
      } catch (Exception e) {
        LogUtil.logInfo("getDeviceDetail", e.getMessage());
      }
    }
    // With more than two cores the middle core is sampled as a second frequency, for example cpu4
    // when 8 are counted. With more than one core the last core is sampled as a third, cpu7 for 8.
    // Both indices assume cores are numbered from 0 up to the counted total.
    if ((cpu_counts > 2)) {
      String device_max_cpu_freq1 = AppUtils2.getPrefString("device_max_freq_1", "");
      if (device_max_cpu_freq1.isEmpty()) {
        try {
          br = new BufferedReader(new FileReader(String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", new Object[]{Integer.valueOf(cpu_counts / 2)})));
          String categoryLine = null;
          while ((categoryLine = br.readLine()) != null) {
            AppUtils2.putPrefString("device_max_freq_1", categoryLine.trim());
          }
          br.close();
        } catch (Exception e) {
          LogUtil.logInfo("getDeviceDetail", e.getMessage());
        }
      }
    }
    if ((cpu_counts > 1)) {
      String device_max_cpu_freq2 = AppUtils2.getPrefString("device_max_freq_2", "");
      if (device_max_cpu_freq2.isEmpty()) {
        try {
          br = new BufferedReader(new FileReader(String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", new Object[]{Integer.valueOf(cpu_counts - 1)})));
          String categoryLine = null;
          while ((categoryLine = br.readLine()) != null) {
            try {
              AppUtils2.putPrefString("device_max_freq_2", categoryLine.trim());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          br.close();
        } catch (Exception e) {
          LogUtil.logInfo("getDeviceDetail", e.getMessage());
        }
      }
    }
    String device_memory = AppUtils2.getPrefString("device_memory", "");
    if (device_memory.isEmpty()) {
      try {
        br = new BufferedReader(new FileReader("/proc/meminfo"));
        String categoryLine = null;
        while ((categoryLine = br.readLine()) != null) {
          // Only the MemTotal line is stored, as the text after its colon including the unit, for
          // example "3809028 kB".
          if (categoryLine.contains("MemTotal")) {
            try {
              AppUtils2.putPrefString("device_memory", categoryLine.split(":")[1].trim());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        br.close();
      } catch (Exception e) {
        LogUtil.logInfo("getDeviceDetail", e.getMessage());
      }
    }
    int esVersion = AppUtils2.getPrefInt("GlEsVersion", 0);
    boolean glChecked = AppUtils2.getPrefBoolean("glChecked", false);
    // GlDriverChecker.logGlInfo runs on every call until "GlEsVersion" is nonzero and "glChecked"
    // is true.
    if ((esVersion == 0) || (!glChecked)) {
      GlDriverChecker.logGlInfo();
    }
  }

  public static String getDeviceIdValue(Context ctx) {
    String str = getDeviceId(ctx);
    return str;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  /**
   * Below API 29 a cached "device_id" wins. Otherwise candidates are tried in order, and the first
   * usable one is cached. An IMEI or serial that is empty or all zeros, such as "000000000000000",
   * is rejected, as is a serial of "unknown" or a MAC that is empty or 02:00:00:00:00:00. A null
   * context returns an empty string at once. From API 29, or after an exception, DeviceIdProvider
   * supplies the value and nothing is cached here.
   */
  @SuppressLint("MissingPermission")
  public static String getDeviceId(Context ctx) {
    String devIdVal = "";
    if (Build.VERSION.SDK_INT < 29) {
      try {
        String deviceId = AppUtils2.getPrefString("device_id", "");
        if (!deviceId.isEmpty()) {
          return deviceId;
        }
        if (ctx == null) {
          return "";
        }
        devIdVal = getImei(ctx);
        if ((TextUtils.isEmpty(devIdVal)) || (devIdVal.replace("0", "").isEmpty())) {
          devIdVal = getSerialNumber();
          if ((TextUtils.isEmpty(devIdVal)) || (devIdVal.equals("unknown")) || (devIdVal.replace("0", "").isEmpty())) {
            devIdVal = getMacAddress2(ctx);
            if ((TextUtils.isEmpty(devIdVal)) || (devIdVal.equals("02:00:00:00:00:00"))) {
              devIdVal = getSerialBasedUuid();
            }
          }
        }
        AppUtils2.putPrefString("device_id", devIdVal);
      } catch (Exception e) {
        devIdVal = "";
        e.printStackTrace();
      }
    }
    if (TextUtils.isEmpty(devIdVal)) {
      devIdVal = DeviceIdProvider.getDeviceId();
    }
    return devIdVal;
  }

  /**
   * Builds a UUID in two halves. The high half is the hash of "35" followed by the last digit of
   * the length of each of seven Build strings; a MODEL of length 12, for example, contributes "2".
   * The low half is the hash of Build.SERIAL, read by reflection. If that read fails, a fixed low
   * half is used, so the result then depends only on the Build field lengths.
   */
  public static String getBuildUuid() {
    String seriesNumber = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    String serial = null;
    try {
      serial = Build.class.getField("SERIAL").get(null).toString();
      return new UUID(seriesNumber.hashCode(), serial.hashCode()).toString();
    } catch (Exception e) {
    }
    return new UUID(seriesNumber.hashCode(), -905839116).toString();
  }

  /**
   * Uses the same high half as getBuildUuid, but the low half hashes getSerialNumber. That method
   * returns an empty string rather than null, so every device without a readable serial gets the
   * same low half.
   */
  public static String getSerialBasedUuid() {
    String seriesNumber = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    String serial = null;
    try {
      serial = getSerialNumber();
      return new UUID(seriesNumber.hashCode(), serial.hashCode()).toString();
    } catch (Exception e) {
    }
    return new UUID(seriesNumber.hashCode(), -905839116).toString();
  }

  /**
   * Does nothing unless fine or coarse location is granted. It picks the best enabled provider for
   * a fine-accuracy, low-power Criteria, falling back to the first enabled provider. A last known
   * fix is saved at once; otherwise a single update is requested and saved when it arrives.
   */
  @SuppressLint("MissingPermission")
  public static void cacheGpsLocation(Context context) {
    try {
      if ((ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) && (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0)) {
        return;
      }
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      Criteria criteria = new Criteria();
      criteria.setAccuracy(Criteria.ACCURACY_FINE);
      criteria.setPowerRequirement(1);
      criteria.setAltitudeRequired(false);
      criteria.setSpeedRequired(false);
      criteria.setCostAllowed(true);

      String provider = locationManager.getBestProvider(criteria, true);
      if (provider == null) {
        List<String> providers = locationManager.getProviders(true);
        if ((providers != null) && (providers.size() > 0)) {
          provider = providers.get(0);
        }
      }
      if (!TextUtils.isEmpty(provider)) {
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
          LogUtil.logDebug("GPS", "location =" + location.toString());
          // Stored as longitude then latitude, for example "116.4|39.9".
          AppUtils2.putPrefString("gps", String.valueOf(location.getLongitude()) + "|" + String.valueOf(location.getLatitude()));
          return;
        }
        // The update is requested by criteria, not by the chosen provider. With a null looper the
        // callback is delivered on the calling thread's Looper, so that thread needs one.
        locationManager.requestSingleUpdate(criteria, new LocationListener() {
          @Override
          public void onLocationChanged(Location location) {
            LogUtil.logDebug("GPS", "location =" + location.getLongitude() + "|" + location.getLatitude());
            AppUtils2.putPrefString("gps", String.valueOf(location.getLongitude()) + "|" + String.valueOf(location.getLatitude()));
          }

          @Override
          public void onStatusChanged(String provider, int status, Bundle extras) {
          }

          @Override
          public void onProviderEnabled(String provider) {
          }

          @Override
          public void onProviderDisabled(String provider) {
          }
        }, null);
      }
    } catch (Exception e) {
      LogUtil.logInfo("GPS", e.getMessage());
    }
  }

  /**
   * Tries interface hardware addresses, then WifiManager, then sysfs files. It moves to the next
   * source while the result is empty or 02:00:00:00:00:00, the placeholder Android reports when
   * the real address is hidden.
   */
  public static String getMacAddress2(Context ctx) {
    if (ctx == null) {
      return "";
    }
    String macAddress = "";
    String interfaceMacAddress = getMacFromInterfaces();
    macAddress = interfaceMacAddress;
    if ((TextUtils.isEmpty(macAddress)) || (macAddress.equals("02:00:00:00:00:00"))) {
      String wifiMacAddress = getWifiMacAddress(ctx);
      macAddress = wifiMacAddress;
      if ((TextUtils.isEmpty(wifiMacAddress)) || (macAddress.equals("02:00:00:00:00:00"))) {
        macAddress = getMacFromFiles();
      }
    }
    if (TextUtils.isEmpty(macAddress)) {
      return "";
    }
    return macAddress.trim();
  }

  /**
   * Each byte becomes two hex digits followed by a colon, and the whole string is then lowercased.
   * Bytes 0xA4 and 0x5E, for example, give "a4:5e".
   */
  public static String getMacFromInterfaces() {
    String macAddress = "";
    try {
      Enumeration<NetworkInterface> interfaces;
      interfaces = NetworkInterface.getNetworkInterfaces();

      while (interfaces.hasMoreElements()) {
        NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
        // Stops at the first wlan0 or eth0 interface that has a hardware address.
        if ("wlan0".equals(networkInterface.getName()) || "eth0".equals(networkInterface.getName()))
        {
          byte[] addr = networkInterface.getHardwareAddress();
          if ((addr != null) && (addr.length != 0))
          {
            StringBuilder buf = new StringBuilder();
            for (byte b : addr)
              buf.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
            // Drops the trailing colon left by the last byte.
            if (buf.length() > 0) {
              buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString().toLowerCase(Locale.getDefault()).trim();
            break;
          }
        }
      }
    } catch (Throwable ignored) {
    }
    return macAddress;
  }

  public static String getMacFromFiles() {
    String macAddress = "";
    try {
    String[] pathes = { "/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address" };
      // only the first file with a non-empty value is used
      for (String filePath : pathes)
        try {
          // readFirstLine already returns an empty string for a missing or unreadable file, so
          // such a path just moves on to the next.
          String strMacAddr = readFirstLine(filePath);
          if (!TextUtils.isEmpty(strMacAddr)) {
            macAddress = strMacAddr.trim();
            break;
          }
        } catch (Throwable ignored) {
        continue;
      	}
    } catch (Throwable ignored) {
    }
    return macAddress;
  }

  /**
   * A null WifiManager, connection info or MAC makes the call throw; that is caught and gives an
   * empty string. A missing ACCESS_WIFI_STATE permission also gives an empty string.
   */
  @SuppressLint("MissingPermission")
  public static String getWifiMacAddress(Context ctx) {
    if (ctx == null) {
      return "";
    }
    try {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      if (hasPermission(ctx, "android.permission.ACCESS_WIFI_STATE")) {
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        return macAddress.trim();
      }
    } catch (Throwable ignored) {
    }
    return "";
  }

  public static String getSdkVersion() {
    return String.format("%d", new Object[]{Integer.valueOf(Build.VERSION.SDK_INT)});
  }

  /**
   * Concatenates five telephony fields, each preceded by "|", with the network operator name
   * preceded by "|= ". Without READ_PHONE_STATE, or with a null context or manager, the result is
   * empty. A null field appears as the text "null". An exception partway through returns whatever
   * was appended so far.
   */
  @SuppressLint("MissingPermission")
  public static String getSimOperatorInfo(Context context) {
    StringBuffer sb = new StringBuffer();
    if (context == null) {
      return "";
    }
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (telephonyManager == null) {
        return "";
      }
      if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
        sb.append("|" + telephonyManager.getNetworkOperator());
        sb.append("|= " + telephonyManager.getNetworkOperatorName());

        sb.append("|" + telephonyManager.getSimCountryIso());
        sb.append("|" + telephonyManager.getSimOperator());
        sb.append("|" + telephonyManager.getSimOperatorName());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sb.toString();
  }

  /**
   * Returns the trimmed first line of the file. A file that cannot be opened, is empty, or fails
   * while reading gives an empty string. Both readers are closed on the success path and on the
   * failure path.
   */
  public static String readFirstLine(String filePath) {
    String firstLine = null;
    try {
      FileReader reader = new FileReader(filePath);
      BufferedReader bufferedReader = null;
      try {
        bufferedReader = new BufferedReader(reader, 1024);
        firstLine = bufferedReader.readLine();
      }
      catch (Throwable th)
      {
        try
        {
          reader.close();
        }
        catch (Throwable ignored)
        {
        }
        if (bufferedReader != null) {
          try
          {
            bufferedReader.close();
          }
          catch (Throwable ignored)
          {
          }
        }
        throw th;
      }
      try {
        reader.close();
      }
      catch (Throwable ignored)
      {
      }
      try {
        bufferedReader.close(); } catch (Throwable ignored) {
      }
    }
    catch (Throwable ignored) {
    }
    if (TextUtils.isEmpty(firstLine)) {
      firstLine = "";
    }
    return firstLine.trim();
  }

  /**
   * From API 26, Build.getSerial is called by reflection; the class passed as receiver is ignored
   * because the method is static, and any failure leaves an empty string. Older levels read
   * Build.SERIAL. A null value becomes empty, and the result is trimmed.
   */
  public static String getSerialNumber() {
    String serialNumber = "";
    if (Build.VERSION.SDK_INT >= 26) {
      try {
        Class<?> c = Class.forName("android.os.Build");
        Method get = c.getMethod("getSerial", new Class[0]);
        serialNumber = (String) get.invoke(c, new Object[0]);
      } catch (Throwable th) {
      }
    } else {
      serialNumber = Build.SERIAL;
    }
    if (TextUtils.isEmpty(serialNumber)) {
      serialNumber = "";
    }
    return serialNumber.trim();
  }
}
