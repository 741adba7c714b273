/*
 * Checks the tags that FeedbackReport puts in its message and the initials that TextFormatter
 * forms.
 */
package feedback

import com.soltevik.puzzles.free.killer.classic.`fun`.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedbackReportTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun messageCarriesItsTags() {
        val feedback = FeedbackReport(context, R.string.feedback_option_ads, "Hi", listOf(" params", "level 3"))
        // After [F] comes the chosen option as [TMA], then each extra parameter with its spaces
        // trimmed, as " params" becomes [params]; the tag block ends with a space and a newline.
        assertTrue(feedback.buildMessage().contains("[F][TMA][params][level 3] \n"))
        val rated = FeedbackReport(context, ratingValue = 2).buildMessage()
        // A rating of 2 adds [RF] as the last tag; the message itself is the assertion text, so a
        // failure prints it.
        assertTrue(rated, rated.contains("][RF] \n"))
    }

    @Test
    fun initialsOfTheFirstFourWords() {
        // Each of the first four words gives its first letter in upper case, and the words after
        // them are ignored.
        assertEquals("TMAI", TextFormatter.initialsOf("Too many ads in the app"))
    }
}
