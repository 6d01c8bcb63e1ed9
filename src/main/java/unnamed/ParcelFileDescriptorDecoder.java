/*
 * Adapts a Downsampler into a ResourceDecoder for Android ParcelFileDescriptor inputs. The generic
 * canHandle and decodeResource methods cast their Object argument to a descriptor and forward it
 * to typed methods, which pass all the work to the shared downsampler.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class ParcelFileDescriptorDecoder implements ResourceDecoder {
    public final Downsampler downsampler;

    public ParcelFileDescriptorDecoder(Downsampler downsampler2) {
        this.downsampler = downsampler2;
    }

    @Override // unnamed.ResourceDecoder
    public boolean canHandle(Object obj, Options options) {
        // An argument that is not a ParcelFileDescriptor throws ClassCastException here rather
        // than making the method return false.
        return handlesDescriptor((ParcelFileDescriptor) obj, options);
    }

    @Override // unnamed.ResourceDecoder
    public PoolEntry decodeResource(Object obj, int i, int i2, Options options) throws IOException {
        return decodeDescriptor((ParcelFileDescriptor) obj, i, i2, options);
    }

    public PoolEntry decodeDescriptor(ParcelFileDescriptor parcelFileDescriptor, int i, int i2, Options options) throws IOException {
        return this.downsampler.decode(parcelFileDescriptor, i, i2, options);
    }

    public boolean handlesDescriptor(ParcelFileDescriptor parcelFileDescriptor, Options options) {
        // The options are ignored, so only the downsampler's check on the descriptor decides the
        // answer.
        return this.downsampler.handles(parcelFileDescriptor);
    }
}
