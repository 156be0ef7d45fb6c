/*
 * Index 0 calls `l()` on a `StartLikeProActivity`. Any other index switches a
 * `TasbeehCounterActivity` into "hundred" mode: it marks that mode's button as chosen and the
 * other as not chosen, then zeroes the count and both text fields. An activity of the wrong type
 * for the index throws `ClassCastException`.
 */
package D5

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.fentetra.qibladirection.salahtimes.R
import com.fentetra.qibladirection.salahtimes.TasbeehCounterActivity
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity

class ActivityClickListener(val activity: AppCompatActivity, val clickIndex: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickIndex) {
            0 -> {
                val activity = activity as StartLikeProActivity
                activity.l()
            }

            else -> {
                val activity = activity as TasbeehCounterActivity
                activity.countMode = "hundred"
                activity.hundredButton.setBackgroundResource(R.drawable.mode_chosen)
                activity.otherModeButton.setBackgroundResource(R.drawable.mode_not_chosen)
                activity.counterText.text = "0"
                activity.totalText.text = "0"
                activity.count = 0
            }
        }
    }

}
