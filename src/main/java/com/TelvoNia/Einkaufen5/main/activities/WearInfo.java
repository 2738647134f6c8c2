/*
 * Shows a static Wear information screen under a toolbar whose up arrow acts like the back key.
 * The theme is applied, and the layout inflated and bound, before the toolbar becomes the action
 * bar.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

/**
 * Simple Activity that gives user info about Wear support.
 */
public class WearInfo extends BaseActivity {

    @BindView(R.id.wear_info_toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_wear_info);
        ButterKnife.bind(this);

        setupActionBar();
    }

    /**
     * Setup custom Toolbar.
     */
    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        // Shows the up arrow. Its taps arrive in onOptionsItemSelected with the id
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(
                getString(R.string.wear_info_ab_title));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow to onBackPressed, so it closes this screen the same way the
                // back key does.
                onBackPressed();
                break;

        }
        // super still runs for every item, including home after onBackPressed has already been
        // called.
        return super.onOptionsItemSelected(item);
    }

}
