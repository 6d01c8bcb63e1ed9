/*
 * Opens an asset by path with AssetManager.openFd and hands back its ParcelFileDescriptor,
 * plugging into AssetFetcher through the overridden open, closeData and getDataClass. The base
 * class gets data through open and releases it through closeData, and getDataClass reports
 * ParcelFileDescriptor as the type produced.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFdLoader extends AssetFetcher {
    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }

    public AssetFdLoader(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    public void closeData(Object data) throws IOException {
        closeDescriptor((ParcelFileDescriptor) data);
    }

    public void closeDescriptor(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }

    @Override
    public ParcelFileDescriptor open(AssetManager assetManager, String str) throws IOException {
        return openData(assetManager, str);
    }

    public ParcelFileDescriptor openData(AssetManager assetManager, String str) throws IOException {
        // openFd works only for assets stored uncompressed in the package and throws an
        // IOException otherwise, which propagates to the caller of open.
        return assetManager.openFd(str).getParcelFileDescriptor();
    }

}
