/*
 * Shows a screen that asks the user to recommend the app. onCreate applies the theme, inflates the
 * layout and binds the five views before any helper touches them. It then sets the toolbar title,
 * shows the stored usage count, underlines the e-mail text and wires three click handlers. Tapping
 * the e-mail text opens a feedback message with a fixed subject, the exit button closes the
 * screen, and the recommend button starts a friend invite. Each tap first records an analytics
 * event under this screen's name.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppInviter;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

/**
 * Activity which lets user recommending the App.
 */
public class TellAFriendActivity extends AppCompatActivity {

    @BindView(R.id.tell_a_friend_tv_title)
    TextView tvTitle;
    @BindView(R.id.tell_a_friend_tv_email)
    TextView tvEmail;
    @BindView(R.id.tell_a_friend_button_exit)
    Button bExit;
    @BindView(R.id.tell_a_friend_button_recommend)
    Button bRecommend;
    @BindView(R.id.tell_a_friend_toolbar)
    Toolbar mToolbar;

    /**
     * Creates a new Instance of this Activity.
     *
     * @param savedInstanceState standard Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes on the activity is in place before
        // the layout is inflated.
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_tell_a_friend);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // Every helper called below dereferences the bound fields.
        ButterKnife.bind(this);

        setupToolbar();
        showUsageCount();
        underlineEmail();
        setClickListeners();

    }


    /**
     * Initializing and setting up the tool bar.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so it is
        // non-null here only because setSupportActionBar ran first.
        getSupportActionBar().setTitle("Lister weiterempfehlen!");
    }

    /**
     * Displaying how many times the user used this App on his phone.
     */
    private void showUsageCount() {
        final AppPreferences prefs = AppPreferences.getInstance(this);
        // The stored count is concatenated straight into the text, so a stored value of 12 shows
        // as "12x" in the sentence.
        tvTitle.setText("Sie haben Lister " + prefs.getTimesAppUsed() + "x auf diesem Gerät benutzt.");
    }

    /**
     * Underlines the e-mail text.
     */
    private void underlineEmail() {
        // The OR adds the underline bit and keeps any flags already set on the paint, such as
        // antialiasing.
        tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    /**
     * Initializing and setting up all click listeners.
     */
    private void setClickListeners() {

        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback message is opened with a fixed subject, and only then is the event
                // recorded.
                new FeedbackEmailSender(TellAFriendActivity.this).sendFeedbackWithSubject("Ich bin unzufrieden");
                AnalyticsTracker.getInstance(TellAFriendActivity.this).sendEvent("TellAFriendActivity",
                        "unhappy-email", null);
            }
        });

        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance(TellAFriendActivity.this).sendEvent("TellAFriendActivity",
                        "exit", null);
                // Ends the screen without returning a result.
                finish();
            }
        });

        bRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each recommend tap sends two events, one with the category "App invite" and one
                // under this screen's name, before the invite flow starts.
                AnalyticsTracker.getInstance(TellAFriendActivity.this).sendEvent("App invite", "TellAFriendActivity",
                        null);
                AnalyticsTracker.getInstance(TellAFriendActivity.this).sendEvent("TellAFriendActivity",
                        "recommend", null);
                new AppInviter(TellAFriendActivity.this).inviteFriends();
            }
        });
    }
}
