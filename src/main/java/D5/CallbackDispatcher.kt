/*
 * One class serves several callback interfaces through three untyped slots and an index. Each
 * callback casts the slots to the types it expects, so an instance must be built with the slot
 * contents for the callback it will receive. The window-insets and `invoke` callbacks branch on
 * `index`. The secondary constructor fixes index 2 for the consent-failure path. `then` stores a
 * new messaging token and announces it when it differs from the cached one.
 */
package D5

import F2.p_2

import P.Z_2
import P.y_2

import R1.e_2

import S4.k3_2

import U4.I_2

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.applovin.impl.sdk.o_2
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.f60
import com.yandex.mobile.ads.impl.fl0
import com.yandex.mobile.ads.impl.hp0
import com.yandex.mobile.ads.impl.pu
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.zu
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity

import kotlin.jvm.internal.l_2

class CallbackDispatcher(val act: Any?, val view: Any?, val func: Any?, val index: Int) :
    y_2, SuccessContinuation<Any?, String?>, R1.c_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2, bl0.a_2 {
    /**
     * Slots become the consent result, the dialog and the optional success callback; index is
     * fixed at 2.
     */
    constructor(
        activity: I_2.d_2, privacyPolicyDialog: I_2, onConsentInformationUpdateSuccess: V5.a_2<*>?
    ) : this(
        activity, privacyPolicyDialog, onConsentInformationUpdateSuccess as l_2?, 2
    )

    /**
     * Only index 0 takes the `StartLikeProActivity` layout; every other index assumes
     * `RelaunchPremiumActivity`.
     */
    override fun b(view: View, windowInsets: Z_2): Z_2 = when (index) {
        0 -> {
            val topView = act as View
            val bottomView = this.view as View
            val activity: AppCompatActivity = func as StartLikeProActivity
            val systemInsets = windowInsets.a.f(135)
            val topParams = topView.layoutParams as ViewGroup.MarginLayoutParams
            // The inset field `b` is added to a dimension, e.g. 48 px plus 24 gives a 72 px
            // margin.
            topParams.topMargin = activity.resources.getDimensionPixelSize(2131166673) + systemInsets.b
            topView.layoutParams = topParams
            val bottomParams = bottomView.layoutParams as ViewGroup.MarginLayoutParams
            bottomParams.bottomMargin = systemInsets.d
            bottomView.layoutParams = bottomParams
            Z_2.b
        }
        else -> {
            val closeButton = act as View
            val contentView = this.view as View
            val activity: AppCompatActivity = func as RelaunchPremiumActivity
            val systemInsets = windowInsets.a.f(135)
            val closeParams = closeButton.layoutParams as ViewGroup.MarginLayoutParams
            closeParams.topMargin = activity.resources.getDimensionPixelSize(2131166673) + systemInsets.b
            closeButton.layoutParams = closeParams
            // Unlike branch 0, the bottom inset goes into the content view's bottom padding, added
            // to a second dimension, not into a margin.
            contentView.setPadding(
                contentView.paddingStart,
                contentView.paddingTop,
                contentView.paddingEnd,
                activity.resources.getDimensionPixelSize(2131166676) + systemInsets.d
            )
            Z_2.b
        }
    }

    /**
     * Logs the error code and message, then stores the failure on the result object before handing
     * it to the dialog. It clears the dialog's `f` flag, calls `d()`, and only then runs the
     * optional callback.
     */
    override fun onConsentInfoUpdateFailure(formError: e_2) {
        val logger = Y6.a_2.e("I")
        val message = k3_2.f(formError.a, "Consent info request error: ", " -  ")
        val errorMessage = formError.b
        logger.c(message.append(errorMessage).toString())
        val failure = I_2.a_2(errorMessage, formError)
        val consentResult = act as I_2.d_2
        consentResult.a = failure
        val privacyPolicyDialog = view as I_2
        privacyPolicyDialog.f(consentResult)
        privacyPolicyDialog.f = false
        privacyPolicyDialog.d()
        val callback = func as l_2?
        if (callback != null) {
            (callback as V5.a_2<*>).invoke()
        }
    }

    /**
     * Index 4 routes to `zu.i0`; any other index routes to `zu.w` with different slot types.
     */
    override fun invoke(value: Any?) {
        when (index) {
            4 -> {
                zu.i0(
                    act as ua.a_2,
                    view as fl0,
                    func as hp0,
                    value as ua
                )
            }
            else -> {
                zu.w(
                    act as ua.a_2,
                    view as f60,
                    func as pu,
                    value as ua
                )
            }
        }
    }

    /**
     * Forwards the three slots and the created activity to `c_2.c`.
     */
    override fun onActivityCreated(activity: Activity?) {
        activity as MaxDebuggerWaterfallKeywordsActivity
        val loggingManager = view as com.applovin.impl.mediation.debugger.ui.d.a_2
        com.applovin.impl.mediation.debugger.ui.a.c_2.c(
            act as com.applovin.impl.mediation.debugger.b.a.a_2,
            loggingManager,
            func as o_2,
            activity
        )
    }

    /**
     * Persists the token under "subtype|T|scope|*", with an empty subtype for the default app;
     * scope "*" then gives "|T|*|*". If a cached token exists, `token` must be non-null, since it
     * is asserted with `!!`.
     */
    override fun then(result: Any?): Task<String?> {
        val messaging = act as FirebaseMessaging
        val scope = view as String
        val cachedToken = func as com.google.firebase.messaging.a_2.a_3?
        val token = result as String?
        val tokenStore = FirebaseMessaging.c(messaging.d)
        val app = messaging.a
        app.a()
        val subtype = if ("[DEFAULT]" == app.b) "" else app.d()
        val appVersion = messaging.k.a()
        // The write is serialized on the token store. A null encoding stores nothing.
        synchronized(tokenStore) {
            val encodedToken = com.google.firebase.messaging.a_2.a_3.a(token, appVersion, System.currentTimeMillis())
            if (encodedToken != null) {
                val editor = tokenStore.a.edit()
                editor.putString(subtype + "|T|" + scope + "|*", encodedToken)
                editor.commit()
            }
        }
        // A broadcast happens only when there is no cached token or the token changed, and only
        // for the default app.
        if (cachedToken == null || token!! != cachedToken.a) {
            val firebaseApp = messaging.a
            firebaseApp.a()
            if ("[DEFAULT]" == firebaseApp.b) {
                // 3 is `Log.DEBUG`, so the message is logged only when debug logging is enabled
                // for this tag.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    firebaseApp.a()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + firebaseApp.b)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                p_2(messaging.d).c(intent)
            }
        }
        // The returned task is already complete, holding the new token whether or not anything was
        // stored.
        return Tasks.forResult(token)
    }
}
