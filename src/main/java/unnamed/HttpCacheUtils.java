/*
 * Parses and formats HTTP dates in the RFC 1123 form through one shared GMT formatter, and turns a
 * response's header map into a Cache.CacheEntry. parseCacheHeaders reads Cache-Control, Date,
 * Expires, Last-Modified and ETag, uses parseHttpDate for the three date headers, and computes an
 * absolute expiry time on the local clock. Both date methods lock the shared SimpleDateFormat,
 * because that class keeps mutable state while it parses or formats.
 */
package unnamed;

import anet.channel.util.HttpHelper;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class HttpCacheUtils {

    /**
     * RFC 1123 date format
     */
    public static final DateFormat httpDateFormat;
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * RFC 1123 date format
     */
    static {
        // Locale.US keeps day and month names in English whatever the device locale is. The quoted
        // 'GMT' is matched as literal text, so the zone comes from setTimeZone on the next line.
        httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDateFormat.setTimeZone(GMT_ZONE);
    }

    /**
     * Returns epoch milliseconds, or 0 for empty, unparseable or partly parsed input. The length
     * check sits outside the try, so a null argument throws NullPointerException; callers check
     * for null first.
     */
    public static long parseHttpDate(String dateStr) {
        if (dateStr.length() == 0) {
            return 0;
        }
        try {
            ParsePosition pos = new ParsePosition(0);
            Date date;
            synchronized (httpDateFormat) {
                date = httpDateFormat.parse(dateStr, pos);
            }
            // Requiring the whole string to be consumed rejects a valid date that has trailing
            // text, so such input yields 0.
            if (pos.getIndex() == dateStr.length()) {
                return date.getTime();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String formatHttpDate(long millis) {
        synchronized (httpDateFormat) {
            return httpDateFormat.format(new Date(millis));
        }
    }

    /**
     * Extract response specific metadata from http response headers.
     * 1. Cache-control: no-cache, no-store
     * 2. Expire time
     */
    public static Cache.CacheEntry parseCacheHeaders(Map headers) {
        long now = System.currentTimeMillis();

        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long maxAge = 0;
        boolean hasCacheControl = false;

        String serverEtag = null;
        String cacheControl = null;
        String headerValue;

        // Cache-Control takes precedence over an Expires header, even if both exist and Expires
        // is more restrictive. 先判断，优先级最高
        cacheControl = HttpHelper.getSingleHeaderFieldByKey(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            // Directives are split on commas and trimmed. no-store returns null, so nothing is
            // cached. no-cache sets maxAge to 0 and stops the scan, so a later max-age can't raise
            // it again. A malformed max-age value leaves maxAge unchanged.
            String[] tokens = cacheControl.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String directive = tokens[i].trim();
                if (directive.equals("no-store")) {
                    return null;
                } else if (directive.equals("no-cache")) {
                    maxAge = 0;
                    break;
                } else if (directive.startsWith("max-age=")) {
                    try {
                        // substring(8) skips the eight characters of "max-age=", so the rest is
                        // parsed as seconds.
                        maxAge = Long.parseLong(directive.substring(8));
                    } catch (Exception e) {
                    }
                }
            }
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(headers, "Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(headers, "Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(headers, "Last-Modified");
        if (headerValue != null) {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = HttpHelper.getSingleHeaderFieldByKey(headers, "ETag");

        // A Cache-Control header always wins, even one with no usable directive; in that case
        // maxAge stays 0 and the entry expires at now. Example: max-age=60 gives now + 60000.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) { // 如果有服务端时间,优先使用Expires + 服务端时间,如无只能使用lastModified
            softExpire = now + (serverExpires - serverDate);
        } else if (lastModified > 0) {
            // With only Last-Modified, the entry is stale at once but still kept.
            softExpire = now;
        }

        // softExpire is 0 only when none of the three branches above applied; without an ETag as
        // well, nothing remains to validate with.
        if (softExpire == 0 && serverEtag == null) {
            return null;
        }

        // key holds the ETag, cachedTime the server Date, and ttl the Last-Modified time; the
        // header map itself is stored, not a copy.
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.key = serverEtag;
        entry.expireTime = softExpire;
        entry.cachedTime = serverDate;
        entry.ttl = lastModified;
        entry.headers = headers;

        return entry;
    }
}
