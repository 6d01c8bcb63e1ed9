/*
 * Defines a Binder interface for a remotely held future of a NetworkResponse, plus a Stub that
 * unpacks incoming transactions and calls the implementation's cancel, isCancelled, isDone and
 * OooOOoo. Each call arrives as transaction code 1 to 4, and its parcel must begin with the
 * descriptor token. The reply carries the no-exception status first and then the result, with
 * booleans sent as 1 or 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

public interface ParcelableFuture extends IInterface {
  boolean cancel(boolean mayInterrupt);
  
  NetworkResponse OooOOoo(long j);
  
  boolean isCancelled();
  
  boolean isDone();

  public abstract class Stub extends Binder implements ParcelableFuture {

    public Stub() {
      // Registering under the descriptor lets a caller in the same process get this object back
      // without marshalling.
      attachInterface(this, "anetwork.channel.aidl.ParcelableFuture");
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      int doneResult;
      int cancelledResult;
      switch(code)
      {
        default:
          return super.onTransact(code, data, reply, flags);
        case 1:
          // Rejects a parcel whose interface token differs from the descriptor before any argument
          // is read.
          data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
          boolean mayInterrupt;
          if(data.readInt() != 0)
            mayInterrupt = true;
          else
            mayInterrupt = false;
          int cancelResult;
          if(cancel(mayInterrupt))
            cancelResult = 1;
          else
            cancelResult = 0;
          reply.writeNoException();
          reply.writeInt(cancelResult);
          return true;
        case 2:
          data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
          if(isCancelled())
            cancelledResult = 1;
          else
            cancelledResult = 0;
          reply.writeNoException();
          reply.writeInt(cancelledResult);
          return true;
        case 3:
          data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
          if(isDone())
            doneResult = 1;
          else
            doneResult = 0;
          reply.writeNoException();
          reply.writeInt(doneResult);
          return true;
        case 4:
          data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
          // Reads one long argument, then writes a presence flag: 1 followed by the flattened
          // response, or 0 alone for null. The reading side must check the flag first.
          NetworkResponse networkResponse = OooOOoo(data.readLong());
          reply.writeNoException();
          if(networkResponse != null)
          {
            reply.writeInt(1);
            networkResponse.writeToParcel(reply, 1);
          } else
          {
            reply.writeInt(0);
          }
          return true;
        // Answers a descriptor query by writing the descriptor string.
        case 1598968902: 
          reply.writeString("anetwork.channel.aidl.ParcelableFuture");
          return true;
      }
    }
  }
}
