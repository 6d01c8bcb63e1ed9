/*
 * Gathers device, network, telephony, locale and location values into one JSON risk object each
 * time collect runs on the shared instance. collect refreshes the permission flags, timestamp and
 * pairing id, resolves the phone type and cell location, and reads the Wi-Fi and active-network
 * info. It then has collectField fill each value by numeric id, and newJsonObject serialises the
 * fields and merges caller extras. Values live in public fields of the singleton and persist
 * between calls, so a collector that is skipped or throws leaves the earlier value in place.
 * Several collectors read state that collect sets first: the permission flags, timestamp and
 * pairing id.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects per-call device, network, telephony and location values for the risk blob.
 */
public final class RiskBlobDynamicData extends PermissionJsonBase {
    /**
     * Shared instance created lazily by getInstance; because it is reused, every field below
     * carries its value from one collect call into the next.
     */
    public static RiskBlobDynamicData instance;
    /**
     * Fresh per-collection id, regenerated by field id 42 on every collect call.
     */
    public String riskSessionId;
    /**
     * Caller-supplied pairing id, or a generated UUID when collect receives null; it is also part
     * of the HMAC message for mgId.
     */
    public String pairingId;
    public String deviceId;
    public String simSerialNumber;
    public String subscriberId;
    public String networkOperator;
    public String simOperatorName;
    public String localeLanguage;
    public String localeCountry;
    public String timeZoneName;
    public String bssid;
    public String ssid;
    public String phoneType;
    /**
     * The int cell fields use -1 to mean no value; newJsonObject turns -1 into a null put, so the
     * key is left out of the JSON.
     */
    public int baseStationId = -1;
    public int cellId = -1;
    public int cdmaSystemId = -1;
    public int cdmaNetworkId = -1;
    public int locationAreaCode = -1;
    public boolean roaming;
    public boolean daylightSaving;
    public int timeZoneOffset;
    /**
     * Uses the same -1 convention as the cell fields; otherwise it holds SystemClock.uptimeMillis
     * at collection time.
     */
    public long deviceUptime = -1;
    /**
     * Wall-clock millis taken at the start of collect; dcId and mgId both mix it in, so they
     * change on every call.
     */
    public long timestamp;
    public String confVersion;
    public String dcId;

    public String connType;
    public String ipAddress;
    public String vpnSetting;
    public String proxySetting;
    /**
     * Decimal string of the counter kept in shared preferences; it is updated only when field 82
     * sees the matching provider code.
     */
    public String sessionCount;

    /**
     * First 32 hex characters of the HMAC from computeHmac; it stays unchanged when that
     * computation throws.
     */
    public String mgId;
    /**
     * Id read from, or created in, a file on external storage by loadFingerprint.
     */
    public String linkerId;
    public List ipAddresses;
    public List bssidArray;
    public List knownApps;
    /**
     * Six-character string of 0 and 1 built by buildPermissionFlags from the has*Permission
     * fields.
     */
    public String permissionFlags;

    public String serialNumber;
    /**
     * Re-evaluated at the start of every collect call; the collectors and updatePhoneType read
     * these flags instead of querying permissions again.
     */
    public boolean hasLocationPermission;
    public boolean hasReadStoragePermission;
    public boolean hasWriteStoragePermission;
    public boolean hasPhoneStatePermission;
    public boolean hasNetworkStatePermission;
    public boolean hasWifiStatePermission;
    /**
     * System services are looked up once, from the first Context passed to collect, and then
     * reused on later calls.
     */
    public TelephonyManager telephonyManager;
    public WifiManager wifiManager;
    /**
     * Refreshed each collect: connection info when Wi-Fi-state permission is held, otherwise null,
     * in which case the bssid and ssid collectors yield null.
     */
    public WifiInfo wifiInfo;
    public LocationManager locationManager;
    public Location location;
    /**
     * Set by updatePhoneType for the matching radio type only; the cell-id, area-code and CDMA
     * collectors read these fields.
     */
    public GsmCellLocation gsmLocation;
    public CdmaCellLocation cdmaLocation;
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    /**
     * Guards the one-time service lookup in collect.
     */
    public boolean servicesInitialized;
    /**
     * Caller map merged into the JSON last by putExtras, so its keys can replace standard keys of
     * the same name.
     */
    public Map extraParams;

    /**
     * Returns the stored counter as text, or "0" when the preference has never been written.
     */
    private String loadSessionCount(Context context) {
        return "" + context.getSharedPreferences("RiskManagerCT", 0).getInt("RiskManagerCT", 0);
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static RiskBlobDynamicData getInstance() {
        if (instance == null) {
            instance = new RiskBlobDynamicData();
            MagnesLog.log(RiskBlobDynamicData.class, 0, "creating RiskBlobDynamicData instance");
        }
        return instance;
    }

    /**
     * Runs a fixed sequence whose order matters: the permission flags must be set before
     * updatePhoneType and the collectors read them, and the timestamp and pairing id must be set
     * before ids 81 and 85 hash them. Returns the JSON built from the fields after all collectors
     * have run.
     */
    public JSONObject collect(Context context, String pairingId, HashMap extra) {
        JSONObject riskBlob;
        MagnesLog.log(RiskBlobDynamicData.class, 0, "collecting RiskBlobDynamicData");
        // Only the first call looks up the managers; later calls keep the earlier ones, even when
        // a different Context is passed.
        if (!servicesInitialized) {
            telephonyManager = (TelephonyManager) context.getSystemService("phone");
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            locationManager = (LocationManager) context.getSystemService("location");
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            servicesInitialized = true;
        }
        boolean wifiStateGranted = false;
        // Either coarse or fine location is enough to count as location permission.
        hasLocationPermission = hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        hasReadStoragePermission = hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        hasWriteStoragePermission = hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        hasPhoneStatePermission = hasPermission(context, "android.permission.READ_PHONE_STATE");
        hasNetworkStatePermission = hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            wifiStateGranted = true;
        }
        hasWifiStatePermission = wifiStateGranted;
        extraParams = extra;
        timestamp = System.currentTimeMillis();
        // The config version is read straight from the remote config; a null remoteConfig would
        // throw here, outside any catch in this method.
        confVersion = ConfigManager.getInstance().remoteConfig.getConfVersion();
        this.pairingId = pairingId;
        if (pairingId == null) {
            this.pairingId = ObjectUtils.generateUuid(false);
        }
        // Must follow the permission checks, since updatePhoneType reads the cell location only
        // when location permission is held.
        updatePhoneType(telephonyManager);
        NetworkInfo activeNetwork = null;
        // With no Wi-Fi manager, wifiInfo keeps its earlier value; with a manager but no
        // permission it is cleared to null.
        if (wifiManager != null) {
            wifiInfo = hasWifiStatePermission ? wifiManager.getConnectionInfo() : null;
        }
        // The same rule applies to the network: no connectivity manager keeps the old networkInfo,
        // while missing network-state permission stores null.
        if (connectivityManager != null) {
            if (hasNetworkStatePermission) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            }
            networkInfo = activeNetwork;
        }
        // Id 82 runs first, so the session counter is incremented once per collect before the
        // value is read back.
        collectField(82, context);
        // Id 81 hashes deviceGuid plus the timestamp set above, so it must run after that
        // assignment.
        collectField(81, context);
        collectField(16, context);
        collectField(21, context);
        collectField(75, context);
        collectField(23, context);
        collectField(27, context);
        collectField(28, context);
        collectField(25, context);
        collectField(56, context);
        collectField(72, context);
        collectField(42, context);
        collectField(43, context);
        collectField(45, context);
        collectField(53, context);
        collectField(80, context);
        collectField(71, context);
        collectField(4, context);
        collectField(57, context);
        collectField(58, context);
        collectField(6, context);
        collectField(30, context);
        collectField(29, context);
        collectField(13, context);
        collectField(68, context);
        collectField(49, context);
        collectField(84, context);
        collectField(5, context);
        collectField(48, context);
        collectField(11, context);
        collectField(85, context);
        collectField(46, context);
        collectField(79, context);
        collectField(87, context);
        // Serialises every field as set by the collectors above, including fields whose collectors
        // threw and kept older values.
        riskBlob = newJsonObject();
        return riskBlob;
    }

    @Override
    public JSONObject newJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("base_station_id", this.baseStationId == -1 ? null : Integer.valueOf(this.baseStationId));
            jsonObject.put("bssid", this.bssid);
            // The lists are wrapped in JSONArray only when present, so an empty scan or address
            // result (stored as null) drops the key rather than writing an empty array.
            jsonObject.put("bssid_array", this.bssidArray == null ? null : new JSONArray(this.bssidArray));
            jsonObject.put("cell_id", this.cellId == -1 ? null : Integer.valueOf(this.cellId));
            jsonObject.put("conn_type", this.connType);
            jsonObject.put("conf_version", this.confVersion);
            jsonObject.put("device_id", this.deviceId);
            jsonObject.put("dc_id", this.dcId);
            jsonObject.put("device_uptime", this.deviceUptime == -1 ? null : Long.valueOf(this.deviceUptime));
            jsonObject.put("ip_addrs", this.ipAddress);
            jsonObject.put("ip_addresses", this.ipAddresses == null ? null : new JSONArray(this.ipAddresses));
            jsonObject.put("known_apps", this.knownApps == null ? null : new JSONArray(this.knownApps));
            jsonObject.put("locale_country", this.localeCountry);
            jsonObject.put("locale_lang", this.localeLanguage);
            // locationToJson gives null for a missing location, so the location key is omitted.
            jsonObject.put("location", locationToJson(this.location));
            jsonObject.put("location_area_code", this.locationAreaCode == -1 ? null : Integer.valueOf(this.locationAreaCode));
            jsonObject.put("phone_type", this.phoneType);
            jsonObject.put("risk_comp_session_id", this.riskSessionId);
            jsonObject.put("roaming", this.roaming);
            jsonObject.put("sim_operator_name", this.simOperatorName);
            jsonObject.put("sim_serial_number", this.simSerialNumber);
            jsonObject.put("ssid", this.ssid);
            jsonObject.put("cdma_network_id", this.cdmaNetworkId == -1 ? null : Integer.valueOf(this.cdmaNetworkId));
            jsonObject.put("cdma_system_id", this.cdmaSystemId == -1 ? null : Integer.valueOf(this.cdmaSystemId));
            jsonObject.put("subscriber_id", this.subscriberId);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("tz_name", this.timeZoneName);
            jsonObject.put("ds", this.daylightSaving);
            jsonObject.put("tz", this.timeZoneOffset);
            jsonObject.put("network_operator", this.networkOperator);
            jsonObject.put("pairing_id", this.pairingId);
            jsonObject.put("serial_number", this.serialNumber);
            jsonObject.put("VPN_setting", this.vpnSetting);
            jsonObject.put("proxy_setting", this.proxySetting);
            jsonObject.put("c", this.sessionCount);
            jsonObject.put("mg_id", this.mgId);
            jsonObject.put("linker_id", this.linkerId);
            jsonObject.put("pl", this.permissionFlags);
            // Extras go in last and can overwrite any standard key with the same name.
            putExtras(jsonObject);
        } catch (Exception e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
        }
        return jsonObject;
    }

    /**
     * Walks the enabled providers from the last in the list to the first and returns the first
     * non-null last-known fix. It returns null when the manager is null, when no provider has a
     * fix, or when a provider call throws; such a throw ends the search early.
     */
    public final Location getLastKnownLocation(LocationManager manager) {
        if (manager == null) {
            return null;
        }
        Location found = null;
        try {
            List<String> providers = manager.getProviders(true);
            for (int size = providers.size() - 1; size >= 0; size--) {
                found = manager.getLastKnownLocation(providers.get(size));
                if (found != null) {
                    break;
                }
            }
        } catch (Exception e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
        }
        return found;
    }

    /**
     * Builds the message as deviceGuid + time + pairing, with empty parts replaced by "", and
     * drops time from the message when it is empty. The fixed text "invalid_input" is used when
     * all three parts are empty. The key is the Base64-decoded config key with time appended when
     * time is not empty, and the result is the first 32 hex characters (16 bytes) of the MAC.
     */
    public final String computeHmac(String deviceGuid, String pairing, long time, String encodedKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String message;
        if (ObjectUtils.isEmptyValue(deviceGuid) && ObjectUtils.isEmptyValue(pairing) && ObjectUtils.isEmptyValue(time)) {
            message = "invalid_input";
        } else {
            if (ObjectUtils.isEmptyValue(deviceGuid)) {
                deviceGuid = "";
            }
            if (ObjectUtils.isEmptyValue(pairing)) {
                pairing = "";
            }
            if (ObjectUtils.isEmptyValue(time)) {
                message = deviceGuid + pairing;
            } else {
                message = deviceGuid + time + pairing;
            }
        }
        // The MAC algorithm name is itself stored Base64-encoded and decoded at run time.
        String algorithm = ObjectUtils.decodeBase64("SG1hY1NIQTI1Ng==");
        String key = ObjectUtils.decodeBase64(encodedKey);
        if (!ObjectUtils.isEmptyValue(Long.valueOf(time))) {
            key = key + time;
        }
        // Mac.getInstance throws NoSuchAlgorithmException for an unknown name; the caller in
        // collectField catches it and leaves mgId unchanged.
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes(), algorithm));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes())) {
            // Adding 256 forces three hex digits so substring(1) keeps exactly two, zero-padded:
            // byte 0x0A gives 10+256=266, which is "10a", then "0a".
            sb.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
        }
        // The digest is at least 32 hex characters long, so the cut keeps the first 16 bytes.
        return sb.toString().substring(0, 32);
    }

    /**
     * A null or empty input is swapped for a fixed text before hashing, so the method always
     * returns a 32-character value rather than failing on missing input.
     */
    public final String sha256Hex(String input) throws NoSuchAlgorithmException {
        if (input == null || input.isEmpty()) {
            input = "invalid input in dc method";
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(input.getBytes());
        byte[] digest = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
        }
        // Of the 64 hex characters of SHA-256, only the first 32 are kept.
        return sb.toString().substring(0, 32);
    }

    /**
     * Returns the connected BSSID followed by the strongest other BSSID in the last scan. It
     * returns null when the manager is null, the scan list is null or empty, or the connected
     * BSSID is null or all zeros. If every scan entry has the connected BSSID, the list holds only
     * that one.
     */
    public final ArrayList<String> getNearbyBssids(WifiManager manager) {
        int bestLevel = Integer.MIN_VALUE;
        if (manager == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        }
        String connectedBssid = manager.getConnectionInfo().getBSSID();
        if (connectedBssid != null) {
            if (!connectedBssid.equals("00:00:00:00:00:00")) {
                int bestIndex = -1;
                for (int index = 0; index < scanResults.size(); index++) {
                    // A strict greater-than keeps the earliest entry among equal levels; levels
                    // -50, -50 and -60 for three other networks select index 0.
                    if (!connectedBssid.equals(scanResults.get(index).BSSID) && bestLevel < scanResults.get(index).level) {
                        bestLevel = scanResults.get(index).level;
                        bestIndex = index;
                    }
                }
                arrayList.add(connectedBssid);
                if (bestIndex != -1) {
                    arrayList.add(scanResults.get(bestIndex).BSSID);
                }
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Collects the textual host addresses of all non-loopback interface addresses, skipping IPv6
     * entries unless includeIpv6 is true. An exception stops the walk but keeps the addresses
     * found so far. An empty result is returned as null, not as an empty list.
     */
    public final List<String> getIpAddresses(boolean includeIpv6) {
        ArrayList arrayList = new ArrayList();
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        if (address instanceof Inet6Address && !includeIpv6) {
                            continue;
                        }
                        arrayList.add(hostAddress);
                    }
                }
            }
        } catch (Exception e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
        }
        if (arrayList.size() == 0) {
            return null;
        }
        return arrayList;
    }

    /**
     * Builds the object by parsing a JSON text assembled from latitude, longitude, accuracy and
     * fix time; a parse failure is logged and gives null.
     */
    public final JSONObject locationToJson(Location lastLocation) {
        if (lastLocation != null) {
            try {
                return new JSONObject("{\"lat\":" + lastLocation.getLatitude() + ",\"lng\":" + lastLocation.getLongitude() + ",\"acc\":" + lastLocation.getAccuracy() + ",\"timestamp\":" + lastLocation.getTime() + "}");
            } catch (Exception e) {
                MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
            }
        }
        return null;
    }

    /**
     * Collects the value for one field id; a failure is logged and leaves the field unchanged.
     */
    public void collectField(int i, Context context) {
        // Each case updates at most one or two fields and swallows its own exceptions, so one
        // failing collector never stops the rest of collect. Unknown ids fall through to default
        // and do nothing.
        switch (i) {
            case 4:
                try {
                    CdmaCellLocation cdmaCellLocation = this.cdmaLocation;
                    this.baseStationId = cdmaCellLocation != null ? cdmaCellLocation.getBaseStationId() : -1;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 5:
                try {
                    String currentBssid = null;
                    WifiInfo currentWifi = this.wifiInfo;
                    if (currentWifi != null) {
                        currentBssid = currentWifi.getBSSID();
                    }
                    this.bssid = currentBssid;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 6:
                try {
                    GsmCellLocation gsmCellLocation = this.gsmLocation;
                    this.cellId = gsmCellLocation != null ? gsmCellLocation.getCid() : -1;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 11:
                try {
                    NetworkInfo activeNetwork = this.networkInfo;
                    this.connType = activeNetwork != null ? activeNetwork.getTypeName() : null;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 13:
                try {
                    // The device, SIM, subscriber and serial collectors run only with phone-state
                    // permission. Without it they keep whatever an earlier call stored, instead of
                    // clearing the field.
                    if (hasPhoneStatePermission && this.telephonyManager != null) {
                        this.deviceId = this.telephonyManager.getDeviceId();
                    }
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 16:
                try {
                    this.deviceUptime = SystemClock.uptimeMillis();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 21:
                try {
                    // Takes the first non-IPv6, non-loopback address; the full list, IPv6
                    // included, is collected separately by id 75.
                    this.ipAddress = getFirstIpAddress();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 23:
                try {
                    // Each component string from the remote config is flattened into an explicit
                    // Intent, and the string is kept when ObjectUtils.isIntentHandled accepts it.
                    ArrayList arrayList = new ArrayList();
                    if (ConfigManager.getInstance().remoteConfig != null) {
                        List<String> componentNames = ConfigManager.getInstance().remoteConfig.getKnownApps();
                        try {
                            for (String componentName : componentNames) {
                                if (ObjectUtils.isIntentHandled(context.getPackageManager(), new Intent().setComponent(ComponentName.unflattenFromString(componentName)))) {
                                    arrayList.add(componentName);
                                }
                            }
                        } catch (Exception e) {
                            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                        }
                    }
                    // No remote config, or no match, stores null rather than an empty list.
                    this.knownApps = arrayList.size() == 0 ? null : arrayList;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 25:
                try {
                    this.linkerId = loadFingerprint();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 27:
                try {
                    this.localeCountry = Locale.getDefault().getCountry();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 28:
                try {
                    this.localeLanguage = Locale.getDefault().getLanguage();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 29:
                try {
                    // Without location permission the location is cleared to null, not left at the
                    // previous fix.
                    this.location = hasLocationPermission ? getLastKnownLocation(this.locationManager) : null;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 30:
                try {
                    GsmCellLocation gsmCellLocation = this.gsmLocation;
                    this.locationAreaCode = gsmCellLocation != null ? gsmCellLocation.getLac() : -1;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 42:
                try {
                    this.riskSessionId = ObjectUtils.generateUuid(true);
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 43:
                try {
                    TelephonyManager manager = this.telephonyManager;
                    this.roaming = manager != null && manager.isNetworkRoaming();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 45:
                try {
                    TelephonyManager manager = this.telephonyManager;
                    this.simOperatorName = manager != null ? readSimOperatorName(manager) : null;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 46:
                try {
                    if (hasPhoneStatePermission && this.telephonyManager != null) {
                        this.simSerialNumber = this.telephonyManager.getSimSerialNumber();
                    }
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 48:
                try {
                    String currentSsid;
                    WifiInfo currentWifi = this.wifiInfo;
                    if (currentWifi == null) {
                        currentSsid = null;
                    } else {
                        currentSsid = currentWifi.getSSID();
                    }
                    this.ssid = currentSsid;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 49:
                try {
                    if (hasPhoneStatePermission && this.telephonyManager != null) {
                        this.subscriberId = this.telephonyManager.getSubscriberId();
                    }
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 53:
                try {
                    // Style 1 is TimeZone.LONG, so this gives the full English name, and the
                    // daylight flag picks the summer or standard form of that name.
                    this.timeZoneName = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), 1, Locale.ENGLISH);
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 56:
                try {
                    TelephonyManager manager = this.telephonyManager;
                    this.networkOperator = manager != null ? manager.getNetworkOperator() : null;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 57:
                try {
                    CdmaCellLocation cdmaCellLocation = this.cdmaLocation;
                    this.cdmaNetworkId = cdmaCellLocation != null ? cdmaCellLocation.getNetworkId() : -1;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 58:
                try {
                    CdmaCellLocation cdmaCellLocation = this.cdmaLocation;
                    this.cdmaSystemId = cdmaCellLocation != null ? cdmaCellLocation.getSystemId() : -1;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 68:
                try {
                    if (hasPhoneStatePermission && this.telephonyManager != null) {
                        // API 26 and above use Build.getSerial; older releases read the static
                        // Build.SERIAL field.
                        this.serialNumber = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
                    }
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 71:
                try {
                    this.vpnSetting = getVpnInterfaceName();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 72:
                try {
                    this.proxySetting = getProxySettingString();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 75:
                try {
                    this.ipAddresses = getIpAddresses(true);
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 79:
                try {
                    this.daylightSaving = TimeZone.getDefault().inDaylightTime(new Date());
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 80:
                try {
                    // The offset is in milliseconds and includes daylight saving, so a zone two
                    // hours ahead of UTC in effect gives 7200000.
                    this.timeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 81:
                try {
                    // deviceGuid and the timestamp are joined as text before hashing, so the value
                    // changes with every collect call.
                    this.dcId = sha256Hex(StaticRiskData.getInstance().deviceGuid + this.timestamp);
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 82:
                try {
                    // The counter is touched only when the configured provider code equals that
                    // enum constant; for any other provider, sessionCount keeps its earlier value.
                    if (ConfigManager.getInstance().settings.getProviderCode() == PaymentProvider.PAYPAL.getCode()) {
                        incrementSessionCount(context);
                        this.sessionCount = loadSessionCount(context);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 84:
                try {
                    // Reading scan results is gated on location permission, not on Wi-Fi-state
                    // permission.
                    this.bssidArray = this.hasLocationPermission ? getNearbyBssids(this.wifiManager) : null;
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            case 85:
                String hmac;
                try {
                    // The assignment sits outside the try block, so any failure, including a null
                    // remote config, returns early and leaves mgId as it was.
                    hmac = computeHmac(StaticRiskData.getInstance().deviceGuid, this.pairingId, this.timestamp, ConfigManager.getInstance().remoteConfig.getEncodedKey());
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
                this.mgId = hmac;
                return;
            case 87:
                try {
                    this.permissionFlags = buildPermissionFlags();
                    return;
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Maps the radio type to text: 0 gives "none", 1 "gsm", 2 "cdma", and any other value "unknown
     * (n)", so 3 becomes "unknown (3)". For GSM and CDMA it also stores the matching cell
     * location, cast through ObjectUtils.castOrNull, or null without location permission. A null
     * manager leaves every field untouched.
     */
    public final void updatePhoneType(TelephonyManager manager) {
        if (manager != null) {
            int phoneType = manager.getPhoneType();
            if (phoneType != 0) {
                if (phoneType == 1) {
                    this.phoneType = "gsm";
                    try {
                        this.gsmLocation = this.hasLocationPermission ? (GsmCellLocation) ObjectUtils.castOrNull(manager.getCellLocation(), GsmCellLocation.class) : null;
                    } catch (Exception e) {
                        MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    }
                } else if (phoneType != 2) {
                    this.phoneType = "unknown (" + manager.getPhoneType() + ")";
                } else {
                    this.phoneType = "cdma";
                    try {
                        this.cdmaLocation = this.hasLocationPermission ? (CdmaCellLocation) ObjectUtils.castOrNull(manager.getCellLocation(), CdmaCellLocation.class) : null;
                    } catch (Exception e) {
                        MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                    }
                }
            } else {
                this.phoneType = "none";
            }
        }
    }

    /**
     * Wraps the SIM operator query so a throwing TelephonyManager yields null and a log entry.
     */
    public final String readSimOperatorName(TelephonyManager manager) {
        try {
            return manager.getSimOperatorName();
        } catch (Exception e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
            return null;
        }
    }

    /**
     * Copies each extra entry separately, so one bad key or value is logged and skipped without
     * losing the others.
     */
    public final void putExtras(JSONObject jsonObject) {
        Map<String, Object> map = this.extraParams;
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
                }
            }
        }
    }

    /**
     * Stores the counter plus one, first resetting values at or below zero or at Integer.MAX_VALUE
     * to zero. So an absent counter becomes 1, 5 becomes 6, and MAX_VALUE wraps to 1. apply
     * updates the in-memory preferences at once, which lets loadSessionCount read the new value
     * straight away.
     */
    public final void incrementSessionCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RiskManagerCT", 0);
        int count = sharedPreferences.getInt("RiskManagerCT", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (count <= 0 || count >= Integer.MAX_VALUE) {
            count = 0;
        }
        edit.putInt("RiskManagerCT", count + 1);
        edit.apply();
    }

    /**
     * Returns the first IPv4-or-other non-IPv6 address found, or null when getIpAddresses found
     * none.
     */
    public final String getFirstIpAddress() {
        List<String> addresses = getIpAddresses(false);
        if (addresses == null) {
            return null;
        }
        return addresses.get(0);
    }

    /**
     * Both JVM proxy properties must be set; with host "gw" and port "8080" the result is
     * "host=gw,port=8080", and if either is missing the result is null.
     */
    public final String getProxySettingString() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost == null) {
            return null;
        }
        String proxyPort = System.getProperty("http.proxyPort");
        if (proxyPort == null) {
            return null;
        }
        return "host=" + proxyHost + ",port=" + proxyPort;
    }

    /**
     * Without read or write storage permission it returns null without touching the file. It
     * otherwise reads fb.bin from a fixed directory on external storage. When that read throws
     * FileNotFoundException and write permission is held, it writes a new UUID there as UTF-8 and
     * returns it.
     */
    public final String loadFingerprint() throws IOException {
        String created;
        FileStore fileStore = new FileStore();
        fileStore.setDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ebay.lid/");
        try {
            if (!this.hasWriteStoragePermission) {
                if (!this.hasReadStoragePermission) {
                    return null;
                }
            }
            return fileStore.readFile("fb.bin");
        } catch (FileNotFoundException notFound) {
            created = null;
            if (this.hasWriteStoragePermission) {
                String generated = ObjectUtils.generateUuid(true);
                // An IOException from this write is not caught here; it leaves the method and is
                // logged by collectField case 25, which keeps linkerId unchanged.
                fileStore.writeFile("fb.bin", generated.getBytes("UTF-8"));
                created = generated;
            }
            return created;
        } catch (IOException e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
            return null;
        }
    }

    /**
     * Returns the name of the first interface that is up, has at least one address and has a name
     * starting with ppp, tun or tap. It returns null when none matches or the lookup throws.
     */
    public final String getVpnInterfaceName() {
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) it.next();
                if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                    String name = networkInterface.getName();
                    if (name.startsWith("ppp")) {
                        return name;
                    }
                    if (name.startsWith("tun")) {
                        return name;
                    }
                    if (name.startsWith("tap")) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            MagnesLog.logThrowable(RiskBlobDynamicData.class, 3, e);
        }
        return null;
    }

    /**
     * Flag order is location, phone state, Wi-Fi state, network state, read storage, write
     * storage; with only location and network granted the result is "100100".
     */
    public final String buildPermissionFlags() {
        return (hasLocationPermission ? "1" : "0") + (hasPhoneStatePermission ? "1" : "0") + (hasWifiStatePermission ? "1" : "0") + (hasNetworkStatePermission ? "1" : "0") + (hasReadStoragePermission ? "1" : "0") + (hasWriteStoragePermission ? "1" : "0");
    }
}
