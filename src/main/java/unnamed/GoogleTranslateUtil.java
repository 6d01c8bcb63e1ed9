/*
 * Builds a Google Translate page address for a piece of text and checks in the background that the
 * address answers. A call to getTranslateUrl starts a TranslateTask. The task builds the address
 * with buildTranslateUrl and sends a GET request to it. The response body is never read, and only
 * the status code is checked. The address is then passed back through TranslateCallback along with
 * resultCode, which is 0 for success and -1 for failure.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * 谷歌翻译 不需要token
 */
public class GoogleTranslateUtil {
    /**
     * Source language used by the two-argument overload; "auto" lets the page detect it. The field
     * is static and mutable, so changing it affects every later call.
     */
    public static String defaultLanguage = "auto";
    public void getTranslateUrl(Context context,String sourceLanguage,String targetLanguage,String content,TranslateCallback callback){
        // Each call creates a new cached thread pool. requestTranslation runs on that pool, and
        // the result reaches the callback through onPostExecute on the main thread.
        new TranslateTask(context,sourceLanguage,targetLanguage,content,callback).executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void getTranslateUrl(Context context,String content,TranslateCallback callback){
        //目标语言跟随当前默认语言
        String targetLanguage = Locale.getDefault().toLanguageTag();
        getTranslateUrl(context,defaultLanguage,targetLanguage,content,callback);
    }

    public final String buildTranslateUrl(Context context,String sourceLanguage,String targetLanguage,String content){
        String url;
        // Only the region code "CN" selects the .cn host; any other value, including null, selects
        // .com.
        if ("CN".equals(AppUtils2.getRegionCode(context))){
           url="https://translate.google.cn/";
        }else {
            url="https://translate.google.com";
        }
        try {
            // Encodes spaces as "+", so "good day" becomes "good+day". If encoding throws, the
            // catch appends the raw text unchanged.
            content= URLEncoder.encode(content,"UTF-8");
            url=url + "?sl=" + sourceLanguage + "&tl=" + targetLanguage + "&text=" + content;
        }catch (Exception e){
            url=url + "?sl=" + sourceLanguage + "&tl=" + targetLanguage + "&text=" + content;
        }
        return url;
    }

    public class TranslateTask extends AsyncTask<Void, Void, String>{
        /**
         * Stays 0 unless the request throws or gets a non-200 status, which sets it to -1.
         * deliverResult reads it after the background step ends.
         */
        public int resultCode=0;
        public Context context;
        public String text;
        public TranslateCallback callback;
        public String sourceLanguage;
        public String targetLanguage;
        public TranslateTask(Context context,String sourceLanguage,String targetLanguage,String text, TranslateCallback callback) {
            this.context = context;
            this.text = text;
            this.callback = callback;
            this.sourceLanguage = sourceLanguage;
            this.targetLanguage = targetLanguage;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            return requestTranslation(params);
        }

        public String requestTranslation(Void... params){

            // Null or empty text skips the network and returns "" while resultCode stays 0.
            if (text!=null && !text.equals("")){
                String urlString="";
                HttpURLConnection connection = null;
                try {
                    urlString=buildTranslateUrl(context,sourceLanguage,targetLanguage,text);
                    LogUtil.logInfo("GoogleTranslateUtil","getTranslateUrl for local country");
                    LogUtil.logInfo("GoogleTranslateUtil",urlString);
                    URL url =new URL(urlString);
                    connection = (HttpURLConnection)url.openConnection();
                    //构造请求
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    connection.connect();
                    //获得状态码
                    int statusCode = connection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK){
                        LogUtil.logInfo("GoogleTranslateUtil","statusCode == 200");
                    }else {
                        resultCode = -1;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCode = -1;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                LogUtil.logWarning("GoogleTranslateUtil",urlString + "\n翻译结果：");
                // Returns the address whether or not the check passed, so callers must look at the
                // code. The result is "" if building the address threw.
                return urlString;
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            deliverResult(s);
        }

        /**
         * Skips silently when no callback was given.
         */
        public void deliverResult(String s){
            if (callback !=null){
                callback.onResult(resultCode,s);
            }
            super.onPostExecute(s);
        }
    }

    public interface TranslateCallback {
        /**
         * code is 0 or -1, and url is the built address or "".
         */
        public void onResult(int code,String url);
    }
}
