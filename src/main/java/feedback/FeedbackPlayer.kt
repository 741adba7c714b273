/*
 * The tap feedback of the library's screens: a short vibration and a click sound, each only when
 * the screen's config turns it on (null counts as off).
 */
package feedback

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.getSystemService

class FeedbackPlayer {
    private var context: Context? = null
    private var isVibrationEnabled = false
    private var isSoundEnabled = false

    fun attach(context: Context, isVibrationEnabled: Boolean?, isSoundEnabled: Boolean?) {
        this.context = context
        this.isVibrationEnabled = isVibrationEnabled == true
        this.isSoundEnabled = isSoundEnabled == true
    }

    fun play() {
        val context = context ?: return
        if (isVibrationEnabled) {
            val vibrator = context.getSystemService<Vibrator>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(20)
            }
        }
        if (isSoundEnabled) {
            context.getSystemService<AudioManager>()?.playSoundEffect(AudioManager.FX_KEY_CLICK)
        }
    }
}
