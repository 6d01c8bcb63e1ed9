/*
 * Adapts one NetworkEventListener to the incoming-event methods of OooO0o.OooO00o. The constructor
 * records, as bits in flags, which listener interfaces the callback implements. Each incoming
 * method checks its bit and calls dispatch. dispatch runs dispatchCallback at once when there is
 * no Handler, or otherwise posts a CallbackTask to the Handler. dispatchCallback casts the payload
 * and the callback by event code, and logs failures instead of throwing. The finish event also
 * drops the callback, context and handler.
 */
package unnamed;

import android.os.Handler;

import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.OooO0o;
import anetwork.channel.aidl.ParcelableHeader;

public class ParcelableListenerWrapper extends OooO0o.OooO00o {
    public NetworkEventListener callback;
    public Handler handler;
    public Object userContext;
    /**
     * The bits are 1 for DataEventListener (finish), 2 for ProgressEventListener (progress), 4 for
     * MapPredicate (header) and 8 for ResponseCallback2 (stream). The byte casts are needed
     * because | yields an int. A callback implementing the first two gets 3: a progress event
     * passes (3&2 is 2), while a stream is dropped (3&8 is 0).
     */
    public byte flags = (byte)0;

    public ParcelableListenerWrapper(NetworkEventListener callback, Handler handler, Object userContext) {
        this.callback = callback;
        // A null callback leaves flags at 0, so every incoming event is ignored.
        if (this.callback != null) {
            if (DataEventListener.class.isAssignableFrom(this.callback.getClass())) {
                this.flags = (byte)(this.flags | 1);
            }
            if (ProgressEventListener.class.isAssignableFrom(this.callback.getClass())) {
                this.flags = (byte)(this.flags | 2);
            }
            if (MapPredicate.class.isAssignableFrom(this.callback.getClass())) {
                this.flags = (byte)(this.flags | 4);
            }
            if (ResponseCallback2.class.isAssignableFrom(this.callback.getClass())) {
                this.flags = (byte)(this.flags | 8);
            }
        }
        this.handler = handler;
        this.userContext = userContext;
    }

    public static void dispatchStatic(ParcelableListenerWrapper parcelableListenerWrapper, byte by, Object object) {
        parcelableListenerWrapper.dispatchCallback(by, object);
    }

    public final void dispatchCallback(byte by, Object object) {
        try {
            // The event code picks both the payload type and the interface the callback is cast
            // to. The flag checks in the incoming methods keep these consistent. Any exception
            // raised here, including one from the listener, is logged and swallowed.
            if (by == 4) {
                ParcelableHeader parcelableHeader = (ParcelableHeader)object;
                ((MapPredicate)this.callback).matches(parcelableHeader.OooO0o(), parcelableHeader.OooO0OO(), this.userContext);
                if (ALog.isPrintLog(1)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onResponseCode]" + parcelableHeader, null, new Object[0]);
                }
            } else if (by == 2) {
                DefaultProgressEvent defaultProgressEvent = (DefaultProgressEvent)object;
                // The user context is attached only to a non-null event, but a null event is still
                // passed to onDataReceived.
                if (defaultProgressEvent != null) {
                    defaultProgressEvent.OooO0OO(this.userContext);
                }
                ((ProgressEventListener)this.callback).onDataReceived(defaultProgressEvent, this.userContext);
            } else if (by == 1) {
                StringBuilder stringBuilder = null;
                DefaultFinishEvent defaultFinishEvent = (DefaultFinishEvent)object;
                if (defaultFinishEvent != null) {
                    defaultFinishEvent.OooO0oO(this.userContext);
                }
                ((DataEventListener)this.callback).onEvent(defaultFinishEvent, this.userContext);
                if (ALog.isPrintLog(1)) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("[onFinished]");
                    stringBuilder.append(defaultFinishEvent);
                    ALog.d("anet.ParcelableNetworkListenerWrapper", stringBuilder.toString(), null, new Object[0]);
                }
            } else if (by == 8) {
                anetwork.channel.aidl.OooO0OO stream = (anetwork.channel.aidl.OooO0OO)object;
                ((ResponseCallback2)this.callback).onResponse(stream, this.userContext);
                if (ALog.isPrintLog(1)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onInputStreamReceived]", null, new Object[0]);
                }
            }
        }
        catch (Exception exception) {
            ALog.e("anet.ParcelableNetworkListenerWrapper", "dispatchCallback error", null, exception, new Object[0]);
        }
    }

    public final void dispatch(byte by, Object object) {
        if (this.handler == null) {
            this.dispatchCallback(by, object);
        } else {
            CallbackTask callbackTask = new CallbackTask(this, by, object);
            this.handler.post((Runnable)callbackTask);
        }
    }

    @Override
    public byte OooOO0O() {
        return this.flags;
    }

    @Override
    public void OooO0OO(DefaultProgressEvent defaultProgressEvent) {
        if ((this.flags & 2) != 0) {
            this.dispatch((byte)2, defaultProgressEvent);
        }
    }

    @Override
    public void OooO0o(DefaultFinishEvent defaultFinishEvent) {
        if ((this.flags & 1) != 0) {
            this.dispatch((byte)1, defaultFinishEvent);
        }
        // References are dropped after the finish event has been dispatched, or after the posted
        // events have run, so the wrapper stops holding the listener and its context.
        if (this.handler == null) {
            this.clearReferences();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ParcelableListenerWrapper.this.clearReferences();
                }
            });
        }
    }

    private void clearReferences() {
        this.callback = null;
        this.userContext = null;
        this.handler = null;
    }

    @Override
    public void OooO0o0(anetwork.channel.aidl.OooO0OO stream) {
        if ((this.flags & 8) != 0) {
            this.dispatch((byte)8, stream);
        }
    }

    @Override
    public boolean OooOOO(int n, ParcelableHeader parcelableHeader) {
        if ((this.flags & 4) != 0) {
            this.dispatch((byte)4, parcelableHeader);
        }
        // false is returned whether or not a header listener was registered.
        return false;
    }
}
