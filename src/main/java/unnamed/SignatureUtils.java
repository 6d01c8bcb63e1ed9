/*
 * Builds and checks signatures for request parameters and purchase data. Both signing and JSON
 * verification turn a key/value set into one string: keys sorted, each pair written as key=value
 * by buildParam, pairs joined with "&". signParams adds a timestamp and a six-digit nonce and
 * signs that string with HMAC-SHA256. verifySignedJson checks an RSA SHA-256 signature, and
 * verifyPurchase checks an RSA SHA-1 signature. Both RSA checks first refuse a signature that also
 * verifies against a fixed dummy text.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignatureUtils {
    public static String TAG = "CipherUtils";

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Returns true only when the "sign" value verifies over the remaining fields. A missing
     * "sign", an unparsable key or signature, or no other fields all end in FALSE through the
     * catch blocks.
     */
    public static Boolean verifySignedJson(JSONObject signed) {
        //使用公钥验证签名
        try {
            String signStr = signed.getString("sign");
            // Removing "sign" changes the caller's object and keeps the signature out of its own
            // signed text.
            signed.remove("sign");
            //先把json的key排序，再拼接成待验签的字符串
            List<String> jsonKeyList = new ArrayList<>();
            Iterator<String> keys = signed.keys();
            while (keys.hasNext()) {
                jsonKeyList.add(keys.next());
            }
            Collections.sort(jsonKeyList);
            StringBuilder jsonBuilder = new StringBuilder();
            // The last key is appended outside the loop so no trailing "&" is written;
            // {"b":"x","a":"y"} becomes "a=y&b=x".
            for (int i = 0; i < jsonKeyList.size() - 1; i++) {
                String key = jsonKeyList.get(i);
                jsonBuilder.append(buildParam(key, signed.getString(key), false)).append("&");
            }
            String lastKey = jsonKeyList.get(jsonKeyList.size() - 1);
            jsonBuilder.append(buildParam(lastKey, signed.getString(lastKey), false));

            String key = DefaultSettings.emptyValueB;
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(key.getBytes(), Base64.NO_WRAP));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);

            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(publicKey);

            // A signature that verifies over the fixed text "test==" is refused. verify() resets
            // the Signature object, so the later update starts from an empty message.
            sig.update("test==".getBytes("UTF-8"));

            if(sig.verify(Base64.decode(signStr.getBytes(), Base64.NO_WRAP))){
                LogUtil.logInfo(TAG, " *********** fake message also passed signature verify");
                return Boolean.FALSE;
            }

            // Every "false" and "true" in the joined text is capitalized before verification,
            // including those inside values, so "a=false&b=x" is checked as "a=False&b=x".
            sig.update(jsonBuilder.toString().replace("false", "False").replace("true", "True").getBytes("UTF-8"));
            return sig.verify(Base64.decode(signStr.getBytes(), Base64.NO_WRAP));
        } catch (JSONException e) {
            LogUtil.logInfo(TAG, e.getMessage());
        }catch (Exception e) {
            LogUtil.logInfo(TAG, e.getMessage());
        }
        return Boolean.FALSE;
    }

    /**
     * Writes key=value and URL-encodes the value when asked; buildParam("q", "a b", true) gives
     * "q=a+b". If UTF-8 is reported unsupported, the raw value is kept.
     */
    public static String buildParam(String key, String value, boolean encodeValue){
        StringBuilder result = new StringBuilder();
        result.append(key).append("=");
        if(encodeValue) {
            try {
                result.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                result.append(value);
            }
        }else{
            result.append(value);
        }
        return result.toString();
    }

    /**
     * Decodes a Base64 X.509 SubjectPublicKeyInfo blob into an RSA key. A malformed key spec
     * becomes an IOException, and a missing RSA provider is rethrown unchecked.
     */
    public static PublicKey parsePublicKey(String base64PubKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64PubKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException x) {
            // RSA algorithm should be always present on Android devices.
            throw new RuntimeException(x);
        } catch (InvalidKeySpecException x) {
            String message = "Invalid key specification: " + x;
            LogUtil.logInfo(TAG, message);
            throw new IOException(message);
        }
    }

    public static String randomNonce(){
        // nextInt gives 0..999999. Values 900000..999999 are kept and all others get 100000 added,
        // so 0 becomes "100000", 899999 becomes "999999", and the result always has six digits.
        int intNonce = NONCE_RANDOM.nextInt(1000000);
        String checkNonceLength = String.valueOf(intNonce);
        if (checkNonceLength.length() == 6 && checkNonceLength.substring(0, 1).equals("9")) {
            return String.valueOf(intNonce);
        } else {
            return String.valueOf(intNonce + 100000);
        }
    }

    /**
     * Adds timestamp and nonce into the caller's map, then signs the sorted key=value string.
     * Every value must be a String because of the cast. The result holds only timestamp, nonce and
     * sign, not the other parameters.
     */
    public static JSONObject signParams(Map params, String key){
        String timestamp = currentTimestamp();
        String nonce = randomNonce();
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder jsonBuilder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String k = keys.get(i);
            jsonBuilder.append(buildParam(k, (String)params.get(k), false)).append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        jsonBuilder.append(buildParam(lastKey, (String)params.get(lastKey), false));

        String signedStr = hmacSha256(jsonBuilder.toString(), key);
        String urlEncodeSign = "";
        try {
            // The Base64 HMAC can contain "+", "/" and "=", so it is URL-encoded before it goes
            // into the result.
            urlEncodeSign = URLEncoder.encode(signedStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logInfo(TAG, e.getMessage());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("sign", urlEncodeSign);
        } catch (JSONException e) {
            LogUtil.logInfo(TAG, e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Returns the HMAC-SHA256 of data under the UTF-8 key bytes as unwrapped Base64, or null if
     * the key or algorithm cannot be used.
     */
    public static String hmacSha256(String data, String key) {
        try {

            // get an hmac_sha256 key from the raw key bytes
            byte[] byteKey = key.getBytes("UTF-8");
            final SecretKeySpec sks = new SecretKeySpec(byteKey, "HmacSHA256");

            // get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(sks);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF8"));

            // base64-encode the hmac by using the utility in the SDK
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);

        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String currentTimestamp(){
        // Integer division of milliseconds by 1000 gives whole seconds since the epoch, so 12345
        // ms gives "12".
        return String.valueOf(new Date().getTime()/1000);
    }

    /**
     * The Base64 decode has its own try, so malformed input returns false before any crypto work.
     * After that, a bad key or signature format also returns false, while a missing algorithm is
     * rethrown.
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] decodedSignature;
        try {
            decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil.logInfo(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);

            sig.update("test==".getBytes("UTF-8"));

            if(sig.verify(decodedSignature)){
                LogUtil.logInfo(TAG, " *********** fake message also passed signature verify");
                return false;
            }

            // As in verifySignedJson, the earlier verify reset the object, so only signedData is
            // checked here.
            sig.update(signedData.getBytes());

            if (!sig.verify(decodedSignature)) {
                LogUtil.logInfo(TAG, "Signature verification failed.");
                return false;
            }
            return true;

        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);

        } catch (InvalidKeyException e) {
            LogUtil.logInfo(TAG, "Invalid key specification.");

        } catch (SignatureException e) {
            LogUtil.logInfo(TAG, "Signature exception.");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean verifyPurchase(String base64PubKey, String signedData, String signature)
            throws IOException {
        // A null or empty key, data or signature fails fast with false before any key parsing; a
        // bad key spec later surfaces as IOException from parsePublicKey.
        if ((TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PubKey) ||
                TextUtils.isEmpty(signature))) {
            LogUtil.logInfo(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key = parsePublicKey(base64PubKey);
        return verifySignature(key, signedData, signature);
    }
}
