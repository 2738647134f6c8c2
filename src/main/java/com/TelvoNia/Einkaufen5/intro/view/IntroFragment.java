/*
 * Shows one intro slide. newInstance packs the title, description and image resource ids and a
 * terms flag into the fragment's arguments. onViewCreated binds the views and then copies those
 * arguments into them. Because the values live in the arguments Bundle, a fragment the framework
 * re-creates through the empty constructor still finds them. onDestroyView releases the bindings,
 * and a tap on the terms view opens a web page through CustomTabsHelper.
 */
package com.TelvoNia.Einkaufen5.intro.view;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;

public class IntroFragment extends Fragment{

    private final static String KEY_TITLE = "arg_title";
    private final static String KEY_CONTENT = "arg_content";
    private final static String KEY_RES_ID = "arg_res_id";
    private final static String KEY_SHOW_TOS = "arg_show_tos";

    @BindView(R.id.fragment_intro_root)     ViewGroup rootView;
    @BindView(R.id.fragment_intro_tv_title) TextView textViewTitle;
    @BindView(R.id.fragment_intro_tv_desc)  TextView textViewDesc;
    @BindView(R.id.fragment_intro_iv)       ImageView imageView;
    @BindView(R.id.fragment_intro_tos)      TextView textViewToS;

    private Unbinder unbinder;

    /**
     * The framework calls this empty constructor when it re-creates the fragment, so data must
     * arrive through newInstance.
     */
    public IntroFragment() {
    }

    public static IntroFragment newInstance(@StringRes int titleRes, @StringRes int contentRes, @DrawableRes int resIdImage, boolean showToS) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_CONTENT, contentRes);
        args.putInt(KEY_RES_ID, resIdImage);
        args.putBoolean(KEY_SHOW_TOS, showToS);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindArguments(){
        // Requires arguments set by newInstance; getArguments() returns null for a fragment built
        // directly with the constructor.
        textViewTitle.setText(getString(getArguments().getInt(KEY_TITLE)));
        textViewDesc.setText(getString(getArguments().getInt(KEY_CONTENT)));
        imageView.setImageResource(getArguments().getInt(KEY_RES_ID));
        // INVISIBLE rather than GONE keeps the terms view's space, so slides with and without it
        // share the same layout.
        textViewToS.setVisibility(getArguments().getBoolean(KEY_SHOW_TOS) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before bindArguments, which writes into the bound views. The unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        bindArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a repeated call harmless, because this unbinder throws
        // when unbind runs twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Optional
    @OnClick(R.id.fragment_intro_tos)
    void openToS(){
        // Picks one of two pages by the language check and passes the app's primary color to
        // CustomTabsHelper along with the address.
        if(LanguageChecker.INSTANCE.isGerman()){
            CustomTabsHelper.openUrl(getActivity(), "https://www.iubenda.com/privacy-policy/7923566", ContextCompat.getColor(getActivity(), R.color.primary_color));
        }else{
            CustomTabsHelper.openUrl(getActivity(), "https://www.iubenda.com/privacy-policy/7928571", ContextCompat.getColor(getActivity(), R.color.primary_color));
        }
    }
}
