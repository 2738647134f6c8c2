/*
 * Shows a static catalog news screen that closes through its exit button. onCreate applies the
 * theme before inflating, binds the toolbar and button fields, sets the toolbar title from a
 * string resource and makes the button call finish. Unlike CatalogFullScreenAdActivity, it leaves
 * onBackPressed alone, so back also closes it.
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

public class CatalogNewsActivity extends AppCompatActivity {
    @BindView(R.id.activity_catalog_news_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_catalog_news_button_exit)
    Button bExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_catalog_news);
        // Binding must come before setupToolbar and setupExitButton, which use the bound fields.
        ButterKnife.bind(this);

        setupToolbar();

        setupExitButton();
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.activity_catalog_news_toolbar_title);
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
