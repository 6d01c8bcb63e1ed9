/*
 * Builds content URIs on a primary or a backup base URI, both fetched once from UriProvider in the
 * constructor. newBuilder returns a Builder that picks one base, appends up to two path segments
 * and can add a backup query flag. Every Builder shares the outer object's base URIs and context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class BackupUris {

    public Context context;
    public final Uri backupUri;
    public final Uri primaryUri;

    public BackupUris(Context context) {
        this.context = context;
        primaryUri = UriProvider.getPrimaryUri(context);
        backupUri = UriProvider.getBackupUri(context);
    }

    public Builder newBuilder() {
        return new Builder(context);
    }

    public final class Builder {
        public String secondPath;
        public String firstPath;
        public boolean backup;
        public NamedSource.SourceType backupType = NamedSource.SourceType.UNDEFINED;

        public Builder(Context context) {
            // Creating a Builder replaces the outer object's context with the application context,
            // which later newBuilder calls then pass on.
            BackupUris.this.context = context.getApplicationContext();
        }

        public Uri build() {
            // The backup flag defaults to false, so primaryUri is used unless setBackup(true) was
            // called.
            Uri.Builder builder = (backup ? backupUri : primaryUri).buildUpon();

            // Null segments are skipped, and secondPath is still appended when firstPath is null.
            if (firstPath != null) {
                builder.appendPath(firstPath);
            }
            if (secondPath != null) {
                builder.appendPath(secondPath);
            }
            // UNDEFINED adds no query; USER adds backup=true and any other type adds backup=false.
            // For example, setFirstPath("a").setBackupType(USER) gives the primary base plus
            // /a?backup=true.
            if (backupType != NamedSource.SourceType.UNDEFINED) {
                builder.appendQueryParameter("backup",
                        NamedSource.SourceType.USER.equals(backupType) ? "true" : "false");
            }

            return builder.build();
        }

        public Builder setBackup(boolean backup) {
            this.backup = backup;
            return this;
        }

        public Builder setSecondPath(String secondPath) {
            this.secondPath = secondPath;
            return this;
        }

        public Builder setFirstPath(String firstPath) {
            this.firstPath = firstPath;
            return this;
        }

        public Builder setBackupType(NamedSource.SourceType backupType) {
            this.backupType = backupType;
            return this;
        }
    }
}
