// Stand-in for com.google.android.gms.wallet.Wallet (Google Pay): the app only checks that the class exists.
package com.google.android.gms.wallet;

public final class Wallet {
    private Wallet() {
    }
}
