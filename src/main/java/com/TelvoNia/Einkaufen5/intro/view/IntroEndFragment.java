package com.TelvoNia.Einkaufen5.intro.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The intro's last, empty page: the activity fades its content out while this page slides in and
 * closes the intro once it is selected, so the page itself shows nothing.
 */
public class IntroEndFragment extends Fragment {

    public IntroEndFragment() {
    }

    public static IntroEndFragment newInstance() {
        return new IntroEndFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
