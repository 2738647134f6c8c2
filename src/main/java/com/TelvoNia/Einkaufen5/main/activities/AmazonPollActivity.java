/*
 * A one-screen poll that records a yes or no answer. onCreate applies the theme, inflates the
 * layout, binds the three view fields through ButterKnife, and then sets up the toolbar and the
 * button listeners. Either button sends its answer to the analytics tracker, shows a thank-you
 * toast, stores the answer in the app preferences and closes the activity. Pressing back closes
 * the screen without storing any answer and only sends a "Back-Button" event.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;

public class AmazonPollActivity extends AppCompatActivity
{
    /* Views */
    @BindView(R.id.activity_amazon_poll_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_amazon_poll_button_no)
    Button bNo;
    @BindView(R.id.activity_amazon_poll_button_yes)
    Button bYes;


    //////////////////////////////////////////
    //
    // Private Methods
    //
    /////////////////////////////////////////

    private void setupToolbar()
    {
        // Registering the toolbar first is what lets getSupportActionBar on the next line return
        // it instead of null.
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("Umfrage");
    }

    private void setupClickListeners()
    {
        bNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsTracker.getInstance((Context) AmazonPollActivity.this).sendEvent("AmazonPollActivity", "no", null);
                Toast.makeText(AmazonPollActivity.this, "Danke fürs Teilnehmen an der Umfrage", Toast.LENGTH_LONG).show();
                // A "no" is stored as false. Back navigation is the only way to leave without
                // storing anything.
                AppPreferences.getInstance(AmazonPollActivity.this).setPollAnswer(false);
                // The activity closes only after the answer has been persisted.
                finish();
            }
        });

        bYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsTracker.getInstance((Context) AmazonPollActivity.this).sendEvent("AmazonPollActivity", "yes", null);
                Toast.makeText(AmazonPollActivity.this, "Danke fürs Teilnehmen an der Umfrage", Toast.LENGTH_LONG).show();
                AppPreferences.getInstance(AmazonPollActivity.this).setPollAnswer(true);
                finish();
            }
        });
    }


    //////////////////////////////////////////
    //
    // Public Methods
    //
    /////////////////////////////////////////

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The event is sent after super.onBackPressed, which finishes the activity by default. No
        // poll answer is saved on this path.
        AnalyticsTracker.getInstance((Context) this).sendEvent("AmazonPollActivity", "Back-Button", null);
    }


    //////////////////////////////////////////
    //
    // Protected Methods
    //
    /////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_amazon_poll);
        // Binding must follow setContentView because the views are looked up in the inflated
        // hierarchy. Both setup calls below dereference the bound fields.
        ButterKnife.bind(this);

        setupToolbar();
        setupClickListeners();
    }
}
