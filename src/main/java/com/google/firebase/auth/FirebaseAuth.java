/*
 * Keeps the signed-in user for one FirebaseApp and sends sign-in, account, email-link and
 * phone-verification requests to the API client in OooO0o0, passing zzn, zzs or zzt objects built
 * around this instance with each request. OooOooO is where the current user and its token are
 * merged, optionally saved through OooOO0o, and announced. Announcements run on the executor
 * OooOOOo through zzl (ID token listeners) and zzm (auth state listeners). The static accessors
 * hand this instance's lists, user, client and settings to those helper classes. The constructor
 * restores any saved user before registering with OooOOO0, so listeners registered afterwards see
 * the restored state.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzti;
import com.google.android.gms.internal.firebase_auth_api.zztk;
import com.google.android.gms.internal.firebase_auth_api.zzto;
import com.google.android.gms.internal.firebase_auth_api.zzue;
import com.google.android.gms.internal.firebase_auth_api.zzuf;
import com.google.android.gms.internal.firebase_auth_api.zzug;
import com.google.android.gms.internal.firebase_auth_api.zzun;
import com.google.android.gms.internal.firebase_auth_api.zzvh;
import com.google.android.gms.internal.firebase_auth_api.zzvr;
import com.google.android.gms.internal.firebase_auth_api.zzwq;
import com.google.android.gms.internal.firebase_auth_api.zzxd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.auth.internal.zzay;
import com.google.firebase.auth.internal.zzbg;
import com.google.firebase.auth.internal.zzbi;
import com.google.firebase.auth.internal.zzbj;
import com.google.firebase.auth.internal.zzbm;
import com.google.firebase.internal.InternalTokenResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Instances come from getInstance, which asks a FirebaseApp for its FirebaseAuth component rather
 * than constructing one here.
 */
public abstract class FirebaseAuth implements InternalAuthProvider {

   public FirebaseApp OooO00o;
   /**
    * CopyOnWriteArrayList, like the other two lists, so listeners can be added or removed while a
    * notification on the executor is iterating.
    */
   public final List OooO0O0;
   public zzti OooO0o0;
   public final List OooO0OO;
   /**
    * The current user; null means signed out, which OooOoO and the token and auth-state notifiers
    * test for.
    */
   public FirebaseUser OooO0o;
   public final zzbg OooOO0o;
   public com.google.firebase.auth.internal.zzw OooO0oO;
   /**
    * Lock for OooO, which OooOo0O writes and OooO0oo reads.
    */
   public final Object OooO0oo;
   public String OooO;
   /**
    * Lock for OooOO0O, which OooOOOo writes and OooOO0 reads.
    */
   public final Object OooOO0;
   public String OooOO0O;
   public final zzbm OooOOO0;
   public final com.google.firebase.auth.internal.zzf OooOOO;
   /**
    * Stays null until OoooO first needs it, so OooOo00 only calls into it when it already exists.
    */
   public zzbi OooOOOO;
   public List OooO0Oo;
   /**
    * Executor on which OooOoo and OooOoo0 run the zzl and zzm notification tasks.
    */
   public zzbj OooOOOo;


   @Keep
   public static FirebaseAuth getInstance() {
      // Uses the app returned by FirebaseApp.OooOO0o(); the cast assumes the component registered
      // for FirebaseAuth.class is this type.
      return (FirebaseAuth)FirebaseApp.OooOO0o().OooO(FirebaseAuth.class);
   }

   @Keep
   public static FirebaseAuth getInstance(FirebaseApp app) {
      return (FirebaseAuth)app.OooO(FirebaseAuth.class);
   }

   public FirebaseAuth(FirebaseApp firebaseApp) {
      // The client's options are built from a string in the app's options, passed through
      // Preconditions.OooO0oO first.
      zzuf apiOptions = zzue.OooO00o(Preconditions.OooO0oO(firebaseApp.OooOOOO().OooO0O0()));
      zzti apiClient = zzug.OooO00o(firebaseApp.OooOO0O(), apiOptions);
      zzbg storage = new zzbg(firebaseApp.OooOO0O(), firebaseApp.OooOOOo());
      zzbm manager = zzbm.OooO0OO();
      com.google.firebase.auth.internal.zzf verifier = com.google.firebase.auth.internal.zzf.OooO0O0();
      // The lists, locks and executor are created before the restore step below, because OooOooO
      // can reach the notifiers that use them.
      this.OooO0O0 = new CopyOnWriteArrayList();
      this.OooO0OO = new CopyOnWriteArrayList();
      this.OooO0Oo = new CopyOnWriteArrayList();
      this.OooO0oo = new Object();
      this.OooOO0 = new Object();
      this.OooOOOo = zzbj.OooO0O0();
      this.OooO00o = (FirebaseApp)Preconditions.OooOOO0(firebaseApp);
      this.OooO0o0 = (zzti)Preconditions.OooOOO0(apiClient);
      this.OooOO0o = (zzbg)Preconditions.OooOOO0(storage);
      this.OooO0oO = new com.google.firebase.auth.internal.zzw();
      this.OooOOO0 = (zzbm)Preconditions.OooOOO0(manager);
      this.OooOOO = (com.google.firebase.auth.internal.zzf)Preconditions.OooOOO0(verifier);
      // Restores the user saved by an earlier session; null leaves the instance signed out.
      FirebaseUser storedUser = this.OooOO0o.OooO00o();
      this.OooO0o = storedUser;
      if (storedUser != null) {
         zzwq storedToken = this.OooOO0o.OooO0O0(storedUser);
         if (storedToken != null) {
            // Persist is false, so restoring does not write storage back. The field already holds
            // storedUser, so OooOooO sees the same uid. If the saved token string equals
            // storedToken, neither tokenChanged nor userChanged is set and no listener fires.
            OooOooO(this, this.OooO0o, storedToken, false, false);
         }
      }

      // Registration happens last, after every field is set.
      this.OooOOO0.OooO0o0(this);
   }

   /**
    * Static accessors like this one let helper classes (zzl, zzm, zzn and others) reach this
    * instance's state.
    */
   public static List OooOo(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0O0;
   }

   public static List OooOoO0(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0Oo;
   }

   public static List o000oOoO(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0OO;
   }

   public static FirebaseUser Oooo(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0o;
   }

   // Creates the helper lazily on first use.
   public static zzbi OoooO(FirebaseAuth firebaseAuth) {
      if (firebaseAuth.OooOOOO == null) {
         FirebaseApp firebaseApp = (FirebaseApp)Preconditions.OooOOO0(firebaseAuth.OooO00o);
         firebaseAuth.OooOOOO = new zzbi(firebaseApp);
      }
      return firebaseAuth.OooOOOO;
   }

   public static zzti OoooO0(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0o0;
   }

   public static PhoneAuthProvider.OnVerificationStateChangedCallbacks OoooO00(FirebaseAuth firebaseAuth, String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
      return firebaseAuth.Oooo00O(phoneNumber, callbacks);
   }

   public static com.google.firebase.auth.internal.zzw OoooO0O(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO0oO;
   }

   public static String OoooOO0(FirebaseAuth firebaseAuth) {
      return firebaseAuth.OooO;
   }

   public FirebaseApp OooO0o0() {
      return this.OooO00o;
   }

   /**
    * The value is checked with OooO0oO before it is stored, and it is written under its own lock.
    */
   public void OooOOOo(String tenant) {
      Preconditions.OooO0oO(tenant);
      synchronized(this.OooOO0) {
         this.OooOO0O = tenant;
      }
   }

   public String OooOO0() {
      synchronized(this.OooOO0) {
         return this.OooOO0O;
      }
   }

   public void OooOo0O() {
      synchronized(this.OooO0oo) {
         // Replaces the stored string with whatever zzun.OooO00o() returns; OooOOO and OooOOO0
         // then copy it into ActionCodeSettings.
         this.OooO = zzun.OooO00o();
      }
   }

   public String OooO0oo() {
      synchronized(this.OooO0oo) {
         return this.OooO;
      }
   }

   public FirebaseUser OooO0o() {
      return this.OooO0o;
   }

   /**
    * Signs out locally. The token entry key is built from the uid, so it must be removed before
    * OooO0o is cleared.
    */
   public final void OooOoO() {
      Preconditions.OooOOO0(this.OooOO0o);
      FirebaseUser signedInUser = this.OooO0o;
      if (signedInUser != null) {
         zzbg storage = this.OooOO0o;
         Preconditions.OooOOO0(signedInUser);
         storage.OooO0OO(String.format("com.google.firebase.auth.GET_TOKEN_RESPONSE.%s", signedInUser.o000OOO()));
         this.OooO0o = null;
      }

      // This removal runs even when no user was signed in.
      this.OooOO0o.OooO0OO("com.google.firebase.auth.FIREBASE_USER");
      // ID token listeners are told first, then auth state listeners, both with null.
      OooOoo(this, (FirebaseUser)null);
      OooOoo0(this, (FirebaseUser)null);
   }

   public final void OooOoOO(FirebaseUser firebaseUser, zzwq tokenResponse, boolean persist) {
      // Forwards to OooOooO with persisting on and sameUserOnly off.
      OooOooO(this, firebaseUser, tokenResponse, true, false);
   }

   // Replaces or refreshes the current user and notifies listeners about what changed.
   public static void OooOooO(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser, zzwq tokenResponse, boolean persist, boolean sameUserOnly) {
      Preconditions.OooOOO0(firebaseUser);
      Preconditions.OooOOO0(tokenResponse);
      // Starts true so a first sign-in, where no user exists yet, always reports a token change.
      boolean tokenChanged = true;
      boolean sameUser;
      // Users count as the same only when their o000OOO values are equal.
      if (firebaseAuth.OooO0o != null && firebaseUser.o000OOO().equals(firebaseAuth.OooO0o.o000OOO())) {
         sameUser = true;
      } else {
         sameUser = false;
      }

      // With sameUserOnly set and a different uid, nothing is changed, saved or announced.
      if (sameUser || !sameUserOnly) {
         boolean userChanged;
         FirebaseUser previousUser = firebaseAuth.OooO0o;
         if (previousUser == null) {
            userChanged = true;
         } else {
            // Example: previous user A with token t1 and incoming A with t2 gives sameUser true,
            // userChanged false, tokenChanged true, so only ID token listeners are told. An
            // incoming user B sets both flags.
            boolean sameToken = previousUser.o000Ooo0().o000O0oO().equals(tokenResponse.o000O0oO());
            userChanged = !sameUser;
            tokenChanged = !sameUser || !sameToken;
         }

         Preconditions.OooOOO0(firebaseUser);
         FirebaseUser firebaseUser2 = firebaseAuth.OooO0o;
         // When a user already exists, that object is kept and updated from the incoming one
         // instead of being replaced.
         if (firebaseUser2 == null) {
            firebaseAuth.OooO0o = firebaseUser;
         } else {
            firebaseUser2.o000OoOo(firebaseUser.o0OoO0o());
            if (!firebaseUser.o000OOo0()) {
               firebaseAuth.OooO0o.o000OoOO();
            }

            List entries = firebaseUser.o000O0oo().OooO00o();
            firebaseAuth.OooO0o.o000o00(entries);
         }

         // The user is saved before listeners run, so a listener that reads storage finds the new
         // state.
         if (persist) {
            firebaseAuth.OooOO0o.OooO0Oo(firebaseAuth.OooO0o);
         }

         if (tokenChanged) {
            FirebaseUser firebaseUser3 = firebaseAuth.OooO0o;
            if (firebaseUser3 != null) {
               // The token is attached before notifying, because OooOoo reads the token string
               // from the user through o000OooO.
               firebaseUser3.o000o000(tokenResponse);
            }

            OooOoo(firebaseAuth, firebaseAuth.OooO0o);
         }

         if (userChanged) {
            OooOoo0(firebaseAuth, firebaseAuth.OooO0o);
         }

         // The token is saved under the incoming user, after listeners have been scheduled.
         if (persist) {
            firebaseAuth.OooOO0o.OooO0o0(firebaseUser, tokenResponse);
         }

         FirebaseUser signedInUser = firebaseAuth.OooO0o;
         if (signedInUser != null) {
            // Passes the current token to the lazily created zzbi on every call, whether or not
            // anything was saved.
            OoooO(firebaseAuth).OooO0OO(signedInUser.o000Ooo0());
         }
      }

   }

   public static void OooOoo0(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser) {
      if (firebaseUser != null) {
         String uid = firebaseUser.o000OOO();
         // The extra 47 is the length of the two fixed text pieces (44 + 3); String.valueOf turns
         // a null uid into "null" so length() cannot throw.
         StringBuilder message = new StringBuilder(String.valueOf(uid).length() + 47);
         message.append("Notifying auth state listeners about user ( ");
         message.append(uid);
         message.append(" ).");
         Log.d("FirebaseAuth", message.toString());
      } else {
         Log.d("FirebaseAuth", "Notifying auth state listeners about a sign-out event.");
      }

      // Listeners are not called on this thread; zzm runs on OooOOOo.
      firebaseAuth.OooOOOo.execute(new zzm(firebaseAuth));
   }

   public static void OooOoo(FirebaseAuth firebaseAuth, FirebaseUser firebaseUser) {
      if (firebaseUser != null) {
         String uid = firebaseUser.o000OOO();
         // The extra 45 is the length of the fixed text (42 + 3).
         StringBuilder message = new StringBuilder(String.valueOf(uid).length() + 45);
         message.append("Notifying id token listeners about user ( ");
         message.append(uid);
         message.append(" ).");
         Log.d("FirebaseAuth", message.toString());
      } else {
         Log.d("FirebaseAuth", "Notifying id token listeners about a sign-out event.");
      }

      String token;
      if (firebaseUser != null) {
         token = firebaseUser.o000OooO();
      } else {
         token = null;
      }

      // On sign-out the result carries a null token.
      InternalTokenResult tokenResult = new InternalTokenResult(token);
      firebaseAuth.OooOOOo.execute(new zzl(firebaseAuth, tokenResult));
   }

   public final Task OooO0Oo(boolean forceRefresh) {
      // Works on whatever user is current when it is called.
      return this.Oooo0(this.OooO0o, forceRefresh);
   }

   public final Task Oooo0(FirebaseUser firebaseUser, boolean forceRefresh) {
      if (firebaseUser == null) {
         // No user gives an already failed task with status 17495; no request is sent.
         return Tasks.OooO0Oo(zzto.OooO00o(new Status(17495)));
      }
      zzwq token = firebaseUser.o000Ooo0();
      // When o000OO0o() is true and no refresh is forced, the cached token string is returned as a
      // completed task without contacting the client.
      if (token.o000OO0o() && !forceRefresh) {
         return Tasks.OooO0o0(zzay.OooO00o(token.o000O0oO()));
      }
      // Otherwise the client is asked for a new token, passing the value from o000O0oo; zzn
      // receives the outcome.
      return this.OooO0o0.OooOo00(this.OooO00o, firebaseUser, token.o000O0oo(), new zzn(this));
   }

   public Task OooOOOO(String token) {
      return this.OooO0o0.OooO0o0(token);
   }

   public Task OooO0O0(String email, String password) {
      Preconditions.OooO0oO(email);
      Preconditions.OooO0oO(password);
      // The tenant string OooOO0O is sent with the request, and zzs receives the outcome.
      return this.OooO0o0.OooOOo(this.OooO00o, email, password, this.OooOO0O, new zzs(this));
   }

   public Task OooO00o(String email) {
      Preconditions.OooO0oO(email);
      return this.OooO0o0.OooOOo0(this.OooO00o, email, this.OooOO0O);
   }

   public Task OooO0OO(String code) {
      Preconditions.OooO0oO(code);
      return this.OooO0o0.OooOOoo(this.OooO00o, code, this.OooOO0O);
   }

   public boolean OooOO0O(String link) {
      return EmailAuthCredential.o000Oo00(link);
   }

   public Task OooOO0o(String email) {
      Preconditions.OooO0oO(email);
      // Passes null settings, so OooOOO0 builds the default ActionCodeSettings.
      return OooOOO0(email, null);
   }

   public Task OooOOO(String email, ActionCodeSettings actionCodeSettings) {
      Preconditions.OooO0oO(email);
      Preconditions.OooOOO0(actionCodeSettings);
      // Throws before any request when o000O0o0() is false.
      if (!actionCodeSettings.o000O0o0()) {
         throw new IllegalArgumentException("You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
      } else {
         String language = this.OooO;
         if (language != null) {
            // Writes the language into the caller's own settings object.
            actionCodeSettings.o000Oo0o(language);
         }

         return this.OooO0o0.OooOoo0(this.OooO00o, email, actionCodeSettings, this.OooOO0O);
      }
   }

   public Task OooOOO0(String email, ActionCodeSettings actionCodeSettings) {
      Preconditions.OooO0oO(email);
      if (actionCodeSettings == null) {
         // Null settings are replaced with ActionCodeSettings.o000OOo0().
         actionCodeSettings = ActionCodeSettings.o000OOo0();
      }

      String language = this.OooO;
      if (language != null) {
         actionCodeSettings.o000Oo0o(language);
      }

      // o000Oo(1) is applied to every settings object here, including one supplied by the caller.
      actionCodeSettings.o000Oo(1);
      return this.OooO0o0.OooOoOO(this.OooO00o, email, actionCodeSettings, this.OooOO0O);
   }

   public final Task Oooo0o0(ActionCodeSettings actionCodeSettings, String token) {
      Preconditions.OooO0oO(token);
      // Default settings are only created when a language is set; otherwise a null
      // actionCodeSettings goes to the client unchanged.
      if (this.OooO != null) {
         if (actionCodeSettings == null) {
            actionCodeSettings = ActionCodeSettings.o000OOo0();
         }

         actionCodeSettings.o000Oo0o(this.OooO);
      }

      return this.OooO0o0.OooOoO(this.OooO00o, actionCodeSettings, token);
   }

   public Task OooOOoo(String code, String newPassword) {
      Preconditions.OooO0oO(code);
      Preconditions.OooO0oO(newPassword);
      return this.OooO0o0.OooO0oo(this.OooO00o, code, newPassword, this.OooOO0O, new zzs(this));
   }

   public Task OooOOo(AuthCredential authCredential) {
      Preconditions.OooOOO0(authCredential);
      // Branches on the credential returned by o000O0oO(), not on the argument itself.
      AuthCredential credential = authCredential.o000O0oO();
      if (credential instanceof EmailAuthCredential) {
         EmailAuthCredential emailAuthCredential = (EmailAuthCredential) credential;
         // When o000OOo0() is false, this is treated as an email and password sign-in and uses the
         // same client call as OooOOoo.
         if (!emailAuthCredential.o000OOo0()) {
            String email = emailAuthCredential.o0OoO0o();
            return this.OooO0o0.OooO0oo(this.OooO00o, email, Preconditions.OooO0oO(emailAuthCredential.o000OO0o()), this.OooOO0O, new zzs(this));
         }
         // For the other email form, a link whose tenant differs from OooOO0O fails with status
         // 17072 and the client is not called.
         if (Oooo00o(Preconditions.OooO0oO(emailAuthCredential.o000OOO()))) {
            return Tasks.OooO0Oo(zzto.OooO00o(new Status(17072)));
         }
         return this.OooO0o0.OooO(this.OooO00o, emailAuthCredential, new zzs(this));
      } else if (credential instanceof PhoneAuthCredential) {
         return this.OooO0o0.OooOO0(this.OooO00o, (PhoneAuthCredential) credential, this.OooOO0O, new zzs(this));
      } else {
         // Any other credential type goes through the generic client call.
         return this.OooO0o0.OooO0oO(this.OooO00o, credential, this.OooOO0O, new zzs(this));
      }
   }

   public Task OooOOo0() {
      FirebaseUser firebaseUser = this.OooO0o;
      // If the current user has o000OOo0() set, that object is reused: the cast to zzx assumes its
      // type, its flag is cleared, and a completed task wraps it without a request.
      if (firebaseUser != null && firebaseUser.o000OOo0()) {
         com.google.firebase.auth.internal.zzx anonymousUser = (com.google.firebase.auth.internal.zzx) this.OooO0o;
         anonymousUser.o000o0o0(false);
         return Tasks.OooO0o0(new com.google.firebase.auth.internal.zzr(anonymousUser));
      }
      return this.OooO0o0.OooO0o(this.OooO00o, new zzs(this), this.OooOO0O);
   }

   public final Task Oooo0oo(String email, String token, ActionCodeSettings actionCodeSettings) {
      Preconditions.OooO0oO(email);
      Preconditions.OooO0oO(token);
      // Unlike Oooo0o0, default settings are made even when no language is set.
      if (actionCodeSettings == null) {
         actionCodeSettings = ActionCodeSettings.o000OOo0();
      }
      String language = this.OooO;
      if (language != null) {
         actionCodeSettings.o000Oo0o(language);
      }
      // No tenant is passed on this request.
      return this.OooO0o0.OooOOO(email, token, actionCodeSettings);
   }

   public final Task Oooo0O0(FirebaseUser firebaseUser, AuthCredential authCredential) {
      Preconditions.OooOOO0(authCredential);
      Preconditions.OooOOO0(firebaseUser);
      // Sends the unwrapped credential for the given user; zzt receives the outcome.
      return this.OooO0o0.OooOo0(this.OooO00o, firebaseUser, authCredential.o000O0oO(), new zzt(this));
   }

   public final Task Oooo0OO(FirebaseUser firebaseUser, AuthCredential authCredential) {
      Preconditions.OooOOO0(firebaseUser);
      Preconditions.OooOOO0(authCredential);
      AuthCredential credential = authCredential.o000O0oO();
      if (credential instanceof EmailAuthCredential) {
         EmailAuthCredential emailAuthCredential = (EmailAuthCredential) credential;
         // Only the provider id "password" takes the email and password route, which also passes
         // firebaseUser.o000OO0o().
         if ("password".equals(emailAuthCredential.o000O0oo())) {
            return this.OooO0o0.OooOo(this.OooO00o, firebaseUser, emailAuthCredential.o0OoO0o(), Preconditions.OooO0oO(emailAuthCredential.o000OO0o()), firebaseUser.o000OO0o(), new zzt(this));
         }
         // Same tenant check as in OooOOo, with the same 17072 failure and no client call.
         if (Oooo00o(Preconditions.OooO0oO(emailAuthCredential.o000OOO()))) {
            return Tasks.OooO0Oo(zzto.OooO00o(new Status(17072)));
         }
         return this.OooO0o0.OooOo0o(this.OooO00o, firebaseUser, emailAuthCredential, new zzt(this));
      } else if (credential instanceof PhoneAuthCredential) {
         return this.OooO0o0.OooOoO0(this.OooO00o, firebaseUser, (PhoneAuthCredential) credential, this.OooOO0O, new zzt(this));
      } else {
         return this.OooO0o0.OooOo0O(this.OooO00o, firebaseUser, credential, firebaseUser.o000OO0o(), new zzt(this));
      }
   }

   public final boolean Oooo00o(String link) {
      // An unparseable link gives null and therefore false. TextUtils.equals treats two nulls as
      // equal, so a null tenant matches a link without one.
      ActionCodeUrl url = ActionCodeUrl.OooO0OO(link);
      return url != null && !TextUtils.equals(this.OooOO0O, url.OooO0Oo());
   }

   public final Task Oooo0oO(FirebaseUser firebaseUser, UserProfileChangeRequest userProfileChangeRequest) {
      Preconditions.OooOOO0(firebaseUser);
      Preconditions.OooOOO0(userProfileChangeRequest);
      return this.OooO0o0.OooOOO0(this.OooO00o, firebaseUser, userProfileChangeRequest, new zzt(this));
   }

   public FirebaseAuthSettings OooO0oO() {
      return this.OooO0oO;
   }

   public Task OooO() {
      return this.OooOOO0.OooO00o();
   }

   public final void OooOooo(PhoneAuthOptions phoneAuthOptions) {
      String phoneNumber;
      long longValue;
      TimeUnit timeUnit;
      Executor executor;
      boolean forceResending;
      // Two paths depend on OooOO0o(). On the first, the number comes from OooO() when
      // zzag.o000OO00() is true, otherwise from the PhoneMultiFactorInfo.
      if (phoneAuthOptions.OooOO0o()) {
         FirebaseAuth auth = phoneAuthOptions.OooO0OO();
         String number = ((com.google.firebase.auth.internal.zzag) Preconditions.OooOOO0(phoneAuthOptions.OooO0Oo())).o000OO00() ? Preconditions.OooO0oO(phoneAuthOptions.OooO()) : Preconditions.OooO0oO(((PhoneMultiFactorInfo) Preconditions.OooOOO0(phoneAuthOptions.OooO0oO())).o000OO00());
         // Without a force-resending token, zzvh.OooO0Oo returning true ends the flow here.
         // Otherwise the verifier in OooOOO runs first and zzp continues.
         if (phoneAuthOptions.OooO0o0() != null || !zzvh.OooO0Oo(number, phoneAuthOptions.OooO0o(), (Activity) Preconditions.OooOOO0(phoneAuthOptions.OooO0O0()), phoneAuthOptions.OooOO0())) {
            auth.OooOOO.OooO00o(auth, phoneAuthOptions.OooO(), (Activity) Preconditions.OooOOO0(phoneAuthOptions.OooO0O0()), zztk.OooO0O0()).OooO0O0(new zzp(auth, phoneAuthOptions));
         }
         return;
      }

      FirebaseAuth auth = phoneAuthOptions.OooO0OO();
      phoneNumber = Preconditions.OooO0oO(phoneAuthOptions.OooO());
      longValue = phoneAuthOptions.OooO0oo();
      // Timeout comes from OooO0oo() and is taken as seconds.
      timeUnit = TimeUnit.SECONDS;
      PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = phoneAuthOptions.OooO0o();
      Activity activity = (Activity) Preconditions.OooOOO0(phoneAuthOptions.OooO0O0());
      executor = phoneAuthOptions.OooOO0();
      // A non-null OooO0o0() means resending is forced, which skips the zzvh.OooO0Oo check below.
      forceResending = phoneAuthOptions.OooO0o0() != null;
      if (!forceResending && zzvh.OooO0Oo(phoneNumber, callbacks, activity, executor)) {
         return;
      }
      // The verifier's task continues into zzo, which receives every value collected above.
      auth.OooOOO.OooO00o(auth, phoneNumber, activity, zztk.OooO0O0()).OooO0O0(new zzo(auth, phoneNumber, longValue, timeUnit, callbacks, activity, executor, forceResending));

   }

   public final void Oooo000(String phoneNumber, long timeout, TimeUnit timeUnit, PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks, Activity activity, Executor executor, boolean forceResending, String token, String extraToken) {
      // TimeUnit.convert truncates. 90000 ms becomes 90 and is accepted, 120999 ms becomes 120 and
      // is accepted, 121 s is rejected, and negative values are rejected.
      long convert = TimeUnit.SECONDS.convert(timeout, timeUnit);
      if (convert < 0 || convert > 120) {
         throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
      }
      // The request carries the language OooO and the tenant OooOO0O as they are at this moment.
      zzxd request = new zzxd(phoneNumber, convert, forceResending, this.OooO, this.OooOO0O, token, zztk.OooO0O0(), extraToken);
      // The callbacks may be wrapped by Oooo00O before they reach the client.
      PhoneAuthProvider.OnVerificationStateChangedCallbacks wrappedCallbacks = Oooo00O(phoneNumber, onVerificationStateChangedCallbacks);
      this.OooO0o0.OooOOOo(this.OooO00o, request, wrappedCallbacks, activity, executor);
   }

   public final PhoneAuthProvider.OnVerificationStateChangedCallbacks Oooo00O(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks onVerificationStateChangedCallbacks) {
      // Wraps in zzq only when the settings' OooO0Oo() is true and the number equals the settings'
      // OooO00o(); a null number is never wrapped.
      if (this.OooO0oO.OooO0Oo() && phoneNumber != null && phoneNumber.equals(this.OooO0oO.OooO00o())) {
         return new zzq(this, onVerificationStateChangedCallbacks);
      }
      return onVerificationStateChangedCallbacks;
   }

   public Task OooOo0(Activity activity, FederatedAuthProvider provider) {
      Preconditions.OooOOO0(provider);
      Preconditions.OooOOO0(activity);
      TaskCompletionSource<AuthResult> taskCompletionSource = new TaskCompletionSource<>();
      // When OooOOO0.OooO refuses the request, a failed task with status 17057 is returned and the
      // provider is never started.
      if (!this.OooOOO0.OooO(activity, taskCompletionSource, this)) {
         return Tasks.OooO0Oo(zzto.OooO00o(new Status(17057)));
      }
      // Registration with the application context comes before provider.OooO0O0 starts the flow;
      // the returned task completes through taskCompletionSource, which was handed to OooOOO0.
      this.OooOOO0.OooO0oO(activity.getApplicationContext(), this);
      provider.OooO0O0(activity);
      return taskCompletionSource.OooO00o();
   }

   public final Task Oooo0o(Activity activity, FederatedAuthProvider provider, FirebaseUser user) {
      Preconditions.OooOOO0(activity);
      Preconditions.OooOOO0(provider);
      Preconditions.OooOOO0(user);
      TaskCompletionSource<AuthResult> taskCompletionSource = new TaskCompletionSource<>();
      // Same flow as OooOo0, but the current user is passed on and provider.OooO00o is used.
      if (!this.OooOOO0.OooOO0(activity, taskCompletionSource, this, user)) {
         return Tasks.OooO0Oo(zzto.OooO00o(new Status(17057)));
      }
      this.OooOOO0.OooO0oo(activity.getApplicationContext(), this, user);
      provider.OooO00o(activity);
      return taskCompletionSource.OooO00o();
   }

   public void OooOo00() {
      // Local sign-out comes first; the zzbi helper is only told when it already exists, so none
      // is created here.
      OooOoO();
      zzbi helper = this.OooOOOO;
      if (helper != null) {
         helper.OooO0O0();
      }

   }

   public void OooOo0o(String host, int port) {
      Preconditions.OooO0oO(host);
      boolean validPort;
      if (port >= 0 && port <= '\uffff') {
         validPort = true;
      } else {
         validPort = false;
      }

      Preconditions.OooO0O0(validPort, "Port number must be in the range 0-65535");
      zzvr.OooO0o(this.OooO00o, host, port);
   }

   public interface AuthStateListener {
      /**
       * The single method receives the FirebaseAuth instance.
       */
      void OooO00o(FirebaseAuth auth);
   }

   public interface IdTokenListener {
      /**
       * Same shape as AuthStateListener: one method that receives the FirebaseAuth instance.
       */
      void OooO00o(FirebaseAuth auth);
   }
}
