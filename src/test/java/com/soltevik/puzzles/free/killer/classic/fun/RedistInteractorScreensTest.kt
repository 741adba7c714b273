/*
 * Exercises RedistInteractor against a started GameActivity and follows each call to the screen it
 * starts. open takes the next activity the game started, checks it has the expected class, and
 * builds it with that intent so the test can work the real screen. The tests cover the launch
 * record and debug menu, the What's New list shown once per dialog version, feedback sent as an
 * email, the feedback layout following the keyboard, and a single rating prompt that routes to the
 * store or to feedback.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltevik.puzzles.free.killer.classic.`fun`.ad.userinteraction.UserInteraction
import com.zenrolio.foundation.android.debug.DebugMenuActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.promotion.FeaturesPromotionActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import feedback.FeedbackPreferences
import feedback.FeedbackReport
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RedistInteractorScreensTest {
    private lateinit var game: GameActivity

    @Before
    fun startGame() {
        // This is static state that would otherwise carry over from an earlier test, so it is
        // cleared before each test.
        UserInteraction.feedbackUnityBridge = null
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    /**
     * The default argument reads nextStartedActivity, which removes that intent from the queue, so
     * each started screen is opened once. Passing an intent explicitly lets the same intent be
     * opened more than once.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = shadowOf(game).nextStartedActivity): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launchRecordAndTheLockedDebugMenuReachUnity() {
        val interactor = RedistInteractor()
        // After one start the test expects a launch count of 1, a recorded previous version, and
        // the debug menu reported unavailable.
        assertEquals(1, interactor.GetLaunchCount())
        assertTrue(interactor.IsPreviousVersionExist())
        assertFalse(interactor.IsDebugMenuAvailable())

        // Even with the menu unavailable, this call starts DebugMenuActivity, which open asserts.
        interactor.OpenDebugRedistScreen()
        open(DebugMenuActivity::class.java)
    }

    @Test
    fun whatsNewShowsOncePerDialogVersion() {
        assertTrue(RedistInteractor().ShowWhatsNew())
        // The list holds five items: a header TextView with the app name first, then feature rows
        // that each carry a feature_title.
        val list = open(FeaturesPromotionActivity::class.java).findViewById<RecyclerView>(R.id.content)
        assertEquals(5, list.adapter?.itemCount)
        assertEquals("Killer Classic", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("Daily challenges", list.getChildAt(1).findViewById<TextView>(R.id.feature_title).text)

        // A second call for the same dialog version returns false and starts no activity.
        assertFalse(RedistInteractor().ShowWhatsNew())
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun feedbackSendsTheReportByEmail() {
        RedistInteractor().OpenFeedback()
        val screen = open(FeedbackActivity::class.java)
        // Clicking the first issue row marks an issue as selected in FeedbackPreferences once the
        // looper runs.
        screen.findViewById<RecyclerView>(R.id.feedback_list).getChildAt(0).performClick()
        idle()
        assertTrue(FeedbackPreferences().isIssueSelected())
        screen.findViewById<EditText>(R.id.user_feedback).setText("Too slow")
        screen.findViewById<Button>(R.id.feedback_send).performClick()

        // Send starts an ACTION_SENDTO mailto intent. Its subject is the report ID, and its body
        // holds the marker checked below and ends with the user's text.
        val email = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:feedback@mail.example", email.dataString)
        assertEquals(FeedbackReport(screen).getReportId(), email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        assertTrue(body, body.contains("[F][TMA] ") && body.endsWith("Too slow"))
    }

    @Test
    fun feedbackScreenFollowsTheKeyboard() {
        RedistInteractor().OpenFeedback()
        val screen = open(FeedbackActivity::class.java)
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The window root sits two levels above the content view, and shrinking its height has the
        // same effect as the keyboard opening.
        val root = (content.parent as ViewGroup).parent as ViewGroup
        val height = root.height
        // The keyboard takes 300 pixels of the window.
        root.layoutParams.height = height - 300
        root.requestLayout()
        // Advancing 400 ms lets queued and delayed layout work run; the content view's height must
        // then match the new root height, 300 pixels less.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(height - 300, content.layoutParams.height)
    }

    @Test
    fun ratingOpensTheStorePageOrFeedbackOnce() {
        val interactor = RedistInteractor()
        // The first OpenRatingDialog returns true, records that the rating was shown and starts
        // the rating screen. A second call returns false and shows nothing.
        assertFalse(interactor.IsRatingDisplyedBefore())
        assertTrue(interactor.OpenRatingDialog())
        assertTrue(interactor.IsRatingDisplyedBefore())
        val intent = shadowOf(game).nextStartedActivity
        assertFalse(interactor.OpenRatingDialog())

        // Each call builds a fresh rating screen from the same intent, so both ratings start from
        // the same state.
        fun rate(stars: Float): Intent {
            val screen = open(EmpowerRatingScreen::class.java, intent)
            screen.findViewById<RatingBar>(R.id.rating_bar).rating = stars
            screen.findViewById<Button>(R.id.rating_submit).performClick()
            return shadowOf(screen).nextStartedActivity
        }
        // Five stars open the store page for this package. Two stars open the feedback screen,
        // which carries the rating as KEY_RATING.
        assertEquals("market://details?id=${game.packageName}", rate(5f).dataString)
        val feedback = rate(2f)
        assertEquals(FeedbackActivity::class.java.name, feedback.component?.className)
        assertTrue(open(FeedbackActivity::class.java, feedback).intent.getIntExtra("KEY_RATING", -1) == 2)
    }
}
