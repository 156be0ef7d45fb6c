/*
 * Handles the result of a multiple-permission request. When every permission was granted, it
 * builds an alert dialog from string resources. The positive button is wired to an activity
 * listener and the negative button to a code listener.
 */
package app.premium

import androidx.appcompat.app.AlertDialog

import listeners.ActivityClickListener
import listeners.CodeClickListener

import com.fentetra.qibladirection.salahtimes.HomeActivity
import com.fentetra.qibladirection.salahtimes.R
import com.zipoapps.permissions.MultiplePermissionsRequester

class PermissionResultDialog(val activity: HomeActivity) : Function3<MultiplePermissionsRequester, Map<*, *>, Boolean, Unit> {
    override fun invoke(
        p1: MultiplePermissionsRequester, p2: Map<*, *>, allGranted: Boolean
    ) {
        // When allGranted is false, nothing happens. Neither the requester nor the result map is
        // ever read, so a partial grant shows no dialog at all.
        if (allGranted) {
            val dialogAlwaysTitle = activity.getString(R.string.grant_always_location_permission)

            val dialogAlwaysText = activity.getString(R.string.notification_permission_dialog_always_text)

            val dialogAlwaysPositive = activity.getString(R.string.notification_permission_dialog_always_positive)

            val dialogAlwaysNegative = activity.getString(R.string.cancel)

            AlertDialog.Builder(activity)
                .setTitle(dialogAlwaysTitle)
                .setMessage(dialogAlwaysText)
                .setPositiveButton(dialogAlwaysPositive, ActivityClickListener(activity, 1))
                .setNegativeButton(dialogAlwaysNegative, CodeClickListener(2))
                .show()
        }
    }
}
