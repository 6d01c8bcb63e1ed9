/*
 * Singleton HTTP client that sends JSON POST and query-string GET requests to a base URL chosen by
 * region, adding device, version, channel, country, language and unlock fields to every request
 * and signing them when a key is given. getInstance detects the region once before building the
 * client. TLS trust comes only from certificates parsed from a region-specific string, and the
 * hostname check accepts only the host of the region's base URL. Results reach the caller's
 * ResponseCallback asynchronously.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RestApiClient {

    /**
     * Created lazily under the class lock in getInstance.
     */
    public static RestApiClient instance = null;
    public HttpClient httpClient;
    /**
     * Region code shared by all callers; it selects the base URL and the trust material, so it
     * must be set before the constructor runs, which getInstance ensures.
     */
    public static String country;
    public Context context;
    /**
     * Latest POST call per service name; a second post with the same name replaces the earlier
     * entry.
     */
    public HashMap calls = new HashMap();

    public RestApiClient(Context context2) {
        this.context = context2;
        initHttpClient(context2);
    }

    public static RestApiClient getInstance(Context context2) {
        synchronized (RestApiClient.class) {
            // A null or empty country is detected once; any non-empty value is kept for the rest
            // of the process.
            if((country == null || TextUtils.isEmpty(country))){
                country = RegionUtils.detectRegion(context2);
            }
            // Only the first caller's Context is stored; later contexts are ignored.
            if(instance == null){
                instance = new RestApiClient(context2);
            }
        }

        return instance;
    }

    public static String TAG = "RestAPIClient";
    /**
     * Any GeneralSecurityException while building trust becomes a RuntimeException, so
     * constructing RestApiClient fails outright.
     */
    public final void initHttpClient(Context context) {

        SSLSocketFactory sslSocketFactory;
        X509TrustManager x509TrustManager;
        try {
            x509TrustManager = createTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the custom trust manager is installed; the null arguments leave key managers
            // and the random source to the platform defaults.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        // Logs the request URL before passing the request on, and the response after it returns.
        Interceptor loggingInterceptor = chain -> {
            // 调用 Chain 的 request 方法获取请求对象
            HttpRequest request = chain.request();

            // 打印请求 URL
            LogUtil.logInfo("请求url: ", request.url().toString());

            // 继续调用下一个拦截器或者最终的请求处理者
            HttpResponse response = chain.proceed(request);
            LogUtil.logInfo("mOkHttpClient",response.toString());
            return response;
        };

        // Timeouts are in seconds from DefaultSettings, and retrying on connection failure follows
        // the debug flag.
        HttpClient.Builder builder = new HttpClient().newBuilder() // 获取Builder对象
                .connectTimeout(DefaultSettings.timeoutSeconds.intValue(), TimeUnit.SECONDS)
                .writeTimeout(DefaultSettings.shortTimeout.intValue(), TimeUnit.SECONDS)
                .readTimeout(DefaultSettings.mediumTimeout.intValue(), TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(DefaultSettings.debugEnabled)
                .sslSocketFactory(sslSocketFactory,x509TrustManager) // 设置 SSL 安全套接字工厂
                .hostnameVerifier(new HostnameVerifier() { // 设置主机名验证器
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return s.equals(RegionUtils.getBaseUrl(RestApiClient.country)
                                .split("//")[1] // 获取主机部分
                                .split(":")[0] // 获取主机名部分
                        );
                    }
                });

        httpClient = builder.build();
    }

    /**
     * load(null, ...) initialises an empty keystore of the platform default type; an IOException
     * is not expected on that path, so it becomes an AssertionError.
     */
    public final KeyStore createKeyStore(char[] password)
            throws KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException {

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * requestData is changed in place with the common and signature-input fields, so callers must
     * pass a mutable map.
     */
    public void post(String serviceName, String signKey, Map<String, String> headers, Map requestData, ResponseCallback resp) {
        String baseUrl = RegionUtils.getBaseUrl(RestApiClient.country);

        // A serviceName starting with "http" is the whole URL; otherwise it is appended to the
        // region base URL, and either way a slash is added, e.g. "login" becomes base + "login/".
        if(!serviceName.startsWith("http")){
            baseUrl = baseUrl + serviceName + "/";
        }
        else {
            baseUrl = serviceName + "/";
        }

        LogUtil.logInfo("MyRemoteConfig","发起请求："+baseUrl);

        HttpRequest.Builder builder = new HttpRequest.Builder().url(baseUrl);


         // headers entries are added beside this one, so a caller-supplied Content-Type does not
         // replace it.
         builder.addHeader("Content-Type","application/json");
        //Parsing headers
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }
        JSONObject requestDataObject = new JSONObject();

        // newDeviceID is written first so that the deviceID fallback can copy it when the build
        // UUID cannot be read.
        requestData.put("newDeviceID", DeviceInfo.getDeviceId(this.context));
        try {
            requestData.put("deviceID", DeviceInfo.getBuildUuid());
        } catch (Exception e) {
            e.printStackTrace();
            requestData.put("deviceID", (String) requestData.get("newDeviceID"));
        }
        String str3 = String.valueOf(268);
        requestData.put("version", str3);
        requestData.put("pkgname", this.context.getPackageName());
        String brand = AppConfig.getBrand();
        // Special builds replace the configured brand with one of two fixed channel names, chosen
        // by whether the licence check passed.
        if (AppConfig.isSpecialBuild()) {
            if (UserSession.isLicenseOk()) {
                brand = "GooglePlayProLVL";
            } else {
                brand = "GooglePlayPro";
            }
        }
        requestData.put("channel", brand);
        // For CN the country field is sent as "CN"; otherwise it is taken from the device region
        // code, which may differ from the detected country.
        if(country.equals("CN"))
            requestData.put("country", "CN");
        else
            requestData.put("country", AppUtils2.getRegionCode(this.context));
        requestData.put("language", Locale.getDefault().getLanguage());

        requestData.put("lib", AppUtils2.isProUnlocked(this.context)?"1":"0");

        LogUtil.logWarning("restapi", "url=" + serviceName + ", country=" + ((String) requestData.get("country")));

        // Signs requestData after all common fields are in, so the signature covers them.
        // timestamp, nonce and sign go only into the body; without a key the body goes unsigned.
        JSONObject signParams = !TextUtils.isEmpty(signKey) ? SignatureUtils.signParams(requestData, signKey) : null;
            // Every requestData entry is copied into the JSON body; an entry that JSONObject
            // rejects is logged and skipped while the rest still go in.
            try {
                if (!requestData.isEmpty()) {
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) requestData).entrySet()) {
                        try {
                            requestDataObject.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            LogUtil.logInfo(TAG, e.getMessage());
                        }
                    }
                }
                // The signature values go in after the copy, so they overwrite any same-named keys
                // taken from requestData.
                if (signParams != null) {
                requestDataObject.put("timestamp", signParams.get("timestamp"));
                requestDataObject.put("nonce", signParams.get("nonce"));
                requestDataObject.put("sign",  signParams.get("sign"));
                }
            } catch (JSONException e) {
                LogUtil.logInfo(TAG, e.getMessage());
            }



        HttpRequest request = builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestDataObject.toString()))
                .build();


        Call newCall = httpClient.newCall(request);

        // The call is recorded before it is enqueued, so it can be found by service name as soon
        // as it starts.
        calls.put(serviceName,newCall);
        // Returns at once; resp receives the outcome later.
        newCall.enqueueCallback(resp);
    }

    /**
     * Adds the same common fields as post, plus app, into params before signing, so the signature
     * covers them; the signature then travels as query parameters rather than in a body.
     */
    public void get(String url,String action,String signKey,Map params,ResponseCallback resp){
        params.put("newDeviceID", DeviceInfo.getDeviceId(this.context));
        try {
            params.put("deviceID", DeviceInfo.getBuildUuid());
        } catch (Exception e) {
            e.printStackTrace();
            params.put("deviceID", (String) params.get("newDeviceID"));
        }
        params.put("version", String.valueOf(268));
        params.put("language", Locale.getDefault().getLanguage());
        params.put("lib", AppUtils2.isProUnlocked(this.context)?"1":"0");
        params.put("pkgname", this.context.getPackageName());
        String brand = AppConfig.getBrand();
        if (AppConfig.isSpecialBuild()) {
            if (UserSession.isLicenseOk()) {
                brand = "GooglePlayProLVL";
            } else {
                brand = "GooglePlayPro";
            }
        }
        params.put("channel", brand);
        if(country.equals("CN"))
            params.put("country", "CN");
        else
            params.put("country", AppUtils2.getRegionCode(this.context));

        params.put("app", MyApp.sessionInfo.getName());

        JSONObject requestDataObject = new JSONObject();
        String fullUrl;
        GetRequest.Builder something;
        // Signing happens only for a non-empty key; the three signature values are also added to
        // params as strings.
        if(!signKey.equals("")){
            JSONObject signParams = SignatureUtils.signParams(params, signKey);
            try {
                requestDataObject.put("timestamp", signParams.get("timestamp"));
                requestDataObject.put("nonce", signParams.get("nonce"));
                requestDataObject.put("sign", signParams.get("sign"));
                params.put("timestamp", signParams.get("timestamp").toString());
                params.put("nonce", signParams.get("nonce").toString());
                params.put("sign",  signParams.get("sign").toString());
            } catch (JSONException e) {
                LogUtil.logInfo(TAG, e.getMessage());
            }
        }

        if(!StringUtils2.isNullOrEmpty(url)){
            fullUrl = url;
            if(!fullUrl.endsWith("/"))
                fullUrl += "/"+action;
            else
                fullUrl += action;
            something = GetRequest.parse(fullUrl).newBuilder();
        }else{
            fullUrl = RegionUtils.getBaseUrl(RestApiClient.country)+action;
            something = GetRequest.parse(fullUrl).newBuilder();
        }



        // Each value is cast to String, so params must hold only strings, or a ClassCastException
        // is thrown here.
        for(Map.Entry<String,Object> param: ((Map<String,Object>) params).entrySet()){
            something.addQueryParameter(param.getKey(),(String) param.getValue());
        }

        GetRequest okGetRequest = something.build();

        LogUtil.logInfo("okGetRequest",okGetRequest.toString());


        HttpRequest okRequest = new HttpRequest.Builder()
                .get()
                .url(okGetRequest)
                .build();

        // 发送请求
        Call okCall = httpClient.newCall(okRequest);
        // Asynchronous like post, but this call is not recorded in calls.
        okCall.enqueueCallback(resp);
    }

    /**
     * If the region's TLS string is empty, the tokens are initialised once and the string is read
     * again before parsing.
     */
    public final X509TrustManager createTrustManager()
            throws KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            CertificateException {

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        String tlsUrl = RegionUtils.getTlsUrl(RestApiClient.country);

        if (TextUtils.isEmpty(tlsUrl)) {
            MyApp.initTokens(MyApp.getContext());
            tlsUrl = RegionUtils.getTlsUrl(RestApiClient.country);
        }

        if(!country.equals("CN"))
            LogUtil.logInfo("MyRemoteConfig","getTLS: "+tlsUrl);

        // The string's bytes are parsed as one or more X.509 certificates, each stored under its
        // index as alias: "0", "1", and so on.
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(
                new ByteArrayInputStream(tlsUrl.getBytes()));

        certificates.isEmpty();

        char[] password = "password".toCharArray();
        KeyStore keyStore = createKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);

        // The factory's trust managers accept chains that lead to the certificate entries in this
        // keystore.
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required; otherwise an IllegalStateException is thrown,
        // which initHttpClient does not catch because it is not a GeneralSecurityException.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }
}
