/*
 * Gives a fragment's ActivityTracker the hosting activity on attach and clears it on detach. Both
 * onAttach overloads pass the activity on, so attach can run twice for one attachment.
 */
package com.syvinor.shake.presentation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import androidx.annotation.NonNull;

import com.syvinor.shake.internal.utils.ActivityTracker;

public class BaseFragment extends Fragment {

    protected final ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        activityTracker.attach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A Context that is not an Activity is ignored, so the tracker stays unattached in that
        // case.
        if (context instanceof Activity) {
            activityTracker.attach((Activity) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityTracker.detach();
    }
}
