/*
 * Forwards a request's response code, data chunks and finish event to a remote callback, each
 * wrapped as a task. dispatch runs a task at once when the dispatcher reports the main thread.
 * Otherwise it submits the task to ExecutorPool, keyed by the tag's hash.
 */
package unnamed;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.OooO0o;

import java.util.Map;

public class RequestRepeater implements RequestCallback {
	public OooO0o callback;

	public Dispatcher2 dispatcher;
	public Response result = null;
    public String tag;
    public boolean spdyEnabled = false;

   public void setTag(String tag) {
        this.tag = tag;
    }

	public RequestRepeater(OooO0o callback, Dispatcher2 dispatcher) {
		this.callback = callback;
        this.dispatcher = dispatcher;
		if(callback != null){
            try {
                // Bit value 8 in the callback's reported flags turns on spdyEnabled; a
                // RemoteException leaves it false.
                if( (callback.OooOO0O() & 8) != 0){
                    spdyEnabled = true;
                }
            } catch (RemoteException e) {
            }
        }
	}

	@Override
	public void onResponseCode(int statusCode, Map headers) {
        if(ALog.isPrintLog(2)){
            ALog.i("anet.Repeater","[onResponseCode]", tag);
        }
		if (callback != null)
			dispatch(new RemoteHeaderPusher(this, callback, statusCode, headers));
	}

	@Override
	public void onData(int offset, int size, ByteArray data) {
		if(callback != null){
            dispatch(new DataTask(this, offset, data, size, callback));
		}
	}


	@Override
	public void onFinish(DefaultFinishEvent finishEvent) {
        if(ALog.isPrintLog(2)){
            ALog.i("anet.Repeater","[onFinish] ",tag);
        }
		if (callback != null)
            dispatch(new RequestCompletionReporter(this,finishEvent,callback));
		// Clearing the callback after finish makes the null checks drop any later response or data
		// events.
		callback = null;
	}
    public final void dispatch(Runnable task){
        if (dispatcher.isMainThread()) {
            task.run();
        } else {
            // Uses this object's own hash when setTag was never called.
            int hashCode = tag != null ? tag.hashCode() : hashCode();
            ExecutorPool.submitToExecutor(hashCode, task);
        }
    }


}
