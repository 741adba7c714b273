package t3

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenrolio.foundation.android.ApplicationDelegateBase

/** Store page intents. */
class StoreIntents {
    companion object {
        /** Opens this app's page in the app store; without a context, the application's is used. */
        fun appPage(context: Context?): Intent {
            val packageName = (context ?: ApplicationDelegateBase.getInstance()).packageName
            return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        }
    }
}
