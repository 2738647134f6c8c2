/*
 * Shows a full-screen catalog image ad for French, Italian or Spanish device locales, and the user
 * can leave only through its exit button. onCreate applies the theme, inflates and binds the
 * views, sets up the toolbar and exit button, then asks the service for image paths in the
 * matching locale. The Retrofit callback loads the first path into ivCatalog through Picasso,
 * using one placeholder both while loading and on error. For any other locale no request is sent,
 * and the image view keeps whatever the layout gives it.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.model.DealImageList;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RetrofitClient;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.DownloadRecipeService;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatalogFullScreenAdActivity extends AppCompatActivity {
    @BindView(R.id.activity_catalog_full_screen_ad_toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_catalog_full_screen_ad_button_exit)
    Button bExit;

    @BindView(R.id.activity_catalog_full_screen_ad_iv_catalog_preview)
    ImageView ivCatalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, the point at which the layout is inflated.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_catalog_full_screen_ad);
        // Fills the @BindView fields; setupToolbar and setupExitButton dereference them, so they
        // must come after this call.
        ButterKnife.bind(this);

        setupToolbar();

        setupExitButton();

        loadAdForLocale();
    }

    /**
     * Empty and without a call to super, so the back key does nothing and the screen closes only
     * through bExit.
     */
    @Override
    public void onBackPressed() {

    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.activity_catalog_news_toolbar_title);
    }

    /**
     * enqueue sends the request off the main thread; Retrofit on Android delivers the callbacks on
     * the main thread, which is why Picasso can target ivCatalog directly there.
     */
    private void loadCatalogAd(String oLocale){
        DownloadRecipeService downloadRecipeService= RetrofitClient.getClient().create(DownloadRecipeService.class);
        final Call<ArrayList<String>> getImagePaths= downloadRecipeService.getImages(oLocale, 1);

        getImagePaths.enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {
                // Network or conversion failures are only printed, so the image view stays as the
                // layout left it.
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                // An empty image list makes get(0) throw IndexOutOfBoundsException; that lands in
                // the catch and is reported to Crashlytics instead of crashing the activity.
                try{
                    DealImageList oList= new DealImageList(response.body());
                    String imagePath= oList.images.get(0);
                    // The same drawable serves as the loading placeholder and the error image.
                    Drawable placeholder = ContextCompat.getDrawable(CatalogFullScreenAdActivity.this, R.drawable.deal_empty_view);

                    Picasso.with(CatalogFullScreenAdActivity.this)
                            .load(imagePath)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(ivCatalog);
                }catch(Exception e){
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupExitButton(){
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadAdForLocale(){
            // Checked in order and the first match wins; a device matching none of the three gets
            // no request at all.
            if(LanguageChecker.INSTANCE.isFrench()){
                loadCatalogAd("fr");
            }else if(LanguageChecker.INSTANCE.isItalian()){
                loadCatalogAd("it");
            }else if(LanguageChecker.INSTANCE.isSpanish()){
                loadCatalogAd("es");
            }
    }
}
