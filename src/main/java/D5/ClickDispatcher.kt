/*
 * Routes a click by index to one of five screens, casting the stored activity to the type that
 * index expects. Index 1 resets the tasbeeh counter but, unlike `ActivityClickListener`, leaves
 * the counting mode unchanged. Index 2 delegates to `K.e` and index 3 to
 * `IntegrationInspectorActivity.d`, each with the clicked view. Every index above 3 assumes the
 * relaunch premium screen and acts only if its offer is loaded.
 */
package D5

import android.view.View

import com.fentetra.qibladirection.salahtimes.TasbeehCounterActivity
import com.vungle.ads.K
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.util.q_2

import g6.F_2

import y5.v_2

class ClickDispatcher(val activity: Any, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                (activity as StartLikeProActivity).l()
            }
            1 -> {
                // Only the count and the two texts are reset; mode and button backgrounds stay as
                // they are.
                val act = activity as TasbeehCounterActivity
                act.count = 0
                act.counterText.text = "0"
                act.totalText.text = "0"
            }
            2 -> {
                K.e(activity as K, v)
            }
            3 -> {
                IntegrationInspectorActivity.d(activity as IntegrationInspectorActivity, v)
            }
            else -> {
                val relaunchActivity = activity as RelaunchPremiumActivity
                val offer = relaunchActivity.k
                // Does nothing while the offer is null.
                if (offer != null) {
                    val premiumHelper = relaunchActivity.j
                    val source = relaunchActivity.l
                    val sku = offer.a()
                    // Passes the screen's source and the offer's `a()` value to
                    // `premiumHelper.j.m`, then calls `F_2.c` with a `v_2` built from this
                    // activity.
                    premiumHelper.j.m(source, sku)
                    F_2.c(q_2.o(relaunchActivity), null, null, v_2(relaunchActivity, null), 3)
                }
            }
        }
    }
}
