/*
 * Shows a one-message dialog built from a layout, using a chosen style and a forced day or night
 * mode. A wrapped context carries the theme and the night setting. Inflation, attribute lookups,
 * the feedback player and the dialog builder all use that context. The close button is wired after
 * show() because its handler needs the shown dialog. The handler plays feedback and then
 * dismisses, which also fires any dismiss listener passed in.
 */
package ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import feedback.FeedbackPlayer

import resources.R

import ui.theme.resolveColorStateList
import ui.theme.resolveDimension

object ThemedDialogHelper {

    private fun createThemedContext(
        context: Context,
        @StyleRes themeRes: Int,
        isDarkTheme: Boolean
    ): Context {
        // The copy keeps the caller's configuration untouched. The whole uiMode value is then
        // replaced by the night flag alone.
        val newConfiguration = Configuration(context.resources.configuration)
        newConfiguration.uiMode = if (isDarkTheme) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        return ContextThemeWrapper(context, themeRes).apply {
            // ContextThemeWrapper accepts an override only before its resources are first read, so
            // the override is applied right after construction.
            applyOverrideConfiguration(newConfiguration)
        }
    }

    @JvmStatic
    fun showThemedDialog(
        context: Context,
        @StringRes
        titleId: Int = R.string.default_title,
        @StringRes
        actionId: Int = R.string.default_action,
        @StyleRes
        themeRes: Int = R.style.dialog_theme,
        isNightMode: Boolean = false,
        isVibrationEnabled: Boolean = false,
        isSoundEnabled: Boolean = false,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Wrap alert dialog context in custom configuration
        val themedContext = createThemedContext(context, themeRes, isNightMode)
        // Inflating from the themed context makes the layout follow the dialog theme and night
        // setting.
        // With a null parent, layout params on the root view are not applied here.
        val dialogLayout = LayoutInflater.from(themedContext).inflate(R.layout.dialog_message, null)
        // Initialize views
        dialogLayout.findViewById<TextView>(R.id.title).setText(titleId)
        dialogLayout.findViewById<TextView>(R.id.action).setText(actionId)
        // Create and set background
        val backgroundShape = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(
                AbsoluteCornerSize(
                    themedContext.resolveDimension(R.attr.dialogCornerSize)
                )
            )
        )
        // Corner size and fill both come from attributes of the wrapped context, so each dialog
        // style supplies its own values.
        backgroundShape.setFillColor(
            themedContext.resolveColorStateList(R.attr.dialogBackgroundColor)
        )
        // The vibration and sound flags are fixed when the player is attached; only the close
        // handler uses the player.
        val feedbackPlayer = FeedbackPlayer().apply {
            attach(themedContext, isVibrationEnabled, isSoundEnabled)
        }
        val alertDialog = MaterialAlertDialogBuilder(themedContext)
            .setView(dialogLayout)
            .setOnDismissListener(onDismissListener)
            .setBackground(backgroundShape)
            .show()
        dialogLayout.findViewById<View>(R.id.close_button).setOnClickListener { view ->
            onCloseClicked(feedbackPlayer, alertDialog, view)
        }
    }

    private fun onCloseClicked(
        feedbackPlayer: FeedbackPlayer,
        dialog: AlertDialog,
        view: View
    ) {
        // Feedback plays first, while the dialog is still showing, and the dismiss follows.
        feedbackPlayer.play()
        dialog.dismiss()
    }
}
