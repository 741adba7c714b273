/*
 * Keeps the radio button of one feedback quiz row, found by id in the row's root when bind runs;
 * the field is null if the row lacks that id.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.RadioButton;
import com.zenrolio.foundation.android.userinteraction.R;

/** The view binding of item_feedback_quiz.xml, as Android's build would generate it. */
public final class ItemFeedbackQuizBinding {
    public final RadioButton radioButton;

    private ItemFeedbackQuizBinding(View rootView) {
        radioButton = rootView.findViewById(R.id.radio_button);
    }

    public static ItemFeedbackQuizBinding bind(View rootView) {
        return new ItemFeedbackQuizBinding(rootView);
    }
}
