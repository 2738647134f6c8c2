/*
 * Shows a deals and advertisements announcement screen with a toolbar and an exit button that
 * finishes the activity. onCreate applies the theme before setContentView, binds the fields, then
 * sets the toolbar title and attaches the button's click listener in that order, since both steps
 * use the bound fields. Back navigation keeps its default behaviour.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class DealsAndAdvertisementsAnnouncementActivity extends AppCompatActivity{

    @BindView(R.id.activity_deals_and_advertisements_announcement_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.activity_deals_and_advertisements_announcement_button_exit)
    Button bExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_deals_and_advertisements_announcement);
        ButterKnife.bind(this);

        setupToolbar();

        setupExitButton();
    }

    private void setupToolbar(){
        // The title is passed as a resolved string from getString rather than as a resource id.
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(getString(R.string.settings_deals_and_advertisements_title));
    }

    private void setupExitButton(){
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
