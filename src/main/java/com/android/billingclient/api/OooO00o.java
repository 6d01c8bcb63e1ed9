/*
 * Holds an int response code and a debug message. A nested builder is started by OooO0OO(), set
 * with OooO0OO(int) and OooO0O0(String), and finished by OooO00o(). toString prints the code
 * through zzb.zzh, followed by the message.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzb;

public final class OooO00o {
    private int OooO00o_4;
    private String OooO0O0;

    public static OooO00o.OooO00o_2 OooO0OO() {
        return new OooO00o.OooO00o_2();
    }
    
    public String OooO00o() {
        return this.OooO0O0;
    }

    public int OooO0O0() {
        return this.OooO00o_4;
    }

    @Override
    public String toString() {
        String codeName = zzb.zzh(this.OooO00o_4);
        String message = this.OooO0O0;
        // The value 46 is only a starting capacity, and StringBuilder grows if the text turns out
        // longer.
        return (new StringBuilder(46 + String.valueOf(codeName).length() + String.valueOf(message).length())).append("Response Code: ").append(codeName).append(", Debug Message: ").append(message).toString();
    }
    
    public static class OooO00o_2 {
        private int OooO00o_4;
        private String OooO0O0; 

        private OooO00o_2() {
            // An unset message defaults to empty and an unset code to 0.
            this.OooO0O0 = "";
        }

        public OooO00o OooO00o() {
            // Each call makes a new result from the current values, so one builder can produce
            // several results.
            OooO00o result = new OooO00o();
            result.OooO00o_4 = this.OooO00o_4;
            result.OooO0O0 = OooO0O0;
            return result;
        }

        public OooO00o.OooO00o_2 OooO0O0(String message) {
            this.OooO0O0 = message;
            return this;
        }

        public OooO00o.OooO00o_2 OooO0OO(int code) {
            this.OooO00o_4 = code;
            return this;
        }
    }
}
