/*
 * Configures an external app that can open links and decides whether the current device can use
 * it. Callers chain the setters to record candidate packages, allowed locales, a base URI, a
 * source and a target. isSupported and isInstalled then walk a copy of the package list and check
 * each candidate against the device. For each package, isSupported combines a link check, a locale
 * match and an enabled check, while isInstalled only tests whether a VIEW intent resolves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public abstract class ExternalAppBuilder {
    public AppSource source;
    public Target2 target;
    public List packages = new ArrayList<>();
    public Collection locales = new HashSet<>();
    public String baseUri;

    public static boolean canResolve(Context context, String str, String str2) {
        return buildIntent(context, str, str2).resolveActivity(context.getPackageManager()) != null;
    }

    public static Intent buildIntent(Context context, String str, String str2) {
        // The wildcard package "*" leaves the intent unrestricted, so any installed app that
        // handles the URI can resolve it.
        Intent addFlags = new Intent("android.intent.action.VIEW", Uri.parse(str)).addFlags(268435456);
        if (!"*".equals(str2)) {
            addFlags.setPackage(str2);
        }
        return IntentUtils.wrap(context, addFlags);
    }

    public AppSource getSource() {
        return this.source;
    }

    public Target2 getTarget() {
        return this.target;
    }

    public String getBaseUri() {
        return this.baseUri;
    }

    public List getPackages() {
        // Returns a copy, so callers cannot change the builder's own list through the result.
        return new ArrayList(this.packages);
    }

    public boolean isSupported(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        // The app's package name must already be lowercase with no underscores; for example,
        // "com.example_app" fails here before any package is checked.
        if (!packageName.equals(packageName.toLowerCase(Locale.ROOT).replace("_", ""))) {
            return false;
        }
        for (String str : (List<String>) getPackages()) {
            boolean linkAvailable = LinkChecker.check(context, AppPackages.resolve(getBaseUri(), str));
            String locale = Locale.getDefault().toString();
            // An empty locale set accepts every locale; otherwise the default locale string (such
            // as "en_US") must have been added exactly through addLocale.
            boolean z = this.locales.isEmpty() || this.locales.contains(locale);
            boolean packageEnabled = AppPackages.isEnabled(context, str);
            // The first package that passes all three checks makes the app supported.
            if (linkAvailable && z && packageEnabled) {
                return true;
            }
        }
        return false;
    }

    public boolean isInstalled(Context context, String str) {
        for (String str2 : (List<String>) getPackages()) {
            if (canResolve(context, str, str2)) {
                return true;
            }
        }
        return false;
    }

    public ExternalAppBuilder setSource(String str) {
        this.source = AppSource.fromString(str);
        return self();
    }

    public ExternalAppBuilder addLocale(String str) {
        this.locales.add(str);
        return self();
    }

    public ExternalAppBuilder setTarget(Target2 target2) {
        this.target = target2;
        return self();
    }

    public ExternalAppBuilder addPackage(String str) {
        this.packages.add(str);
        return self();
    }

    public ExternalAppBuilder setBaseUri(String str) {
        this.baseUri = str;
        return self();
    }

    /**
     * Each setter returns this, so a subclass can keep chaining with its own builder type.
     */
    public abstract ExternalAppBuilder self();
}
