/*
 * Looks up the title, the list and the text field of the feedback layout by id once in bind and
 * keeps them as fields. It keeps no root and accepts any View.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrolio.foundation.android.userinteraction.R;

/** The view binding of fragment_feedback.xml, as Android's build would generate it. */
public final class FragmentFeedbackBinding {
    public final TextView feedbackTitle;
    public final RecyclerView feedbackList;
    public final EditText userFeedback;

    private FragmentFeedbackBinding(View rootView) {
        // An id missing from the given view leaves its field null.
        feedbackTitle = rootView.findViewById(R.id.feedback_title);
        feedbackList = rootView.findViewById(R.id.feedback_list);
        userFeedback = rootView.findViewById(R.id.user_feedback);
    }

    public static FragmentFeedbackBinding bind(View rootView) {
        return new FragmentFeedbackBinding(rootView);
    }
}
