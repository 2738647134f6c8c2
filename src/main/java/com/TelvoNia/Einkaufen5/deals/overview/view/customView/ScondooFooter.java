/*
 * Shows a tappable image that opens a fixed website through CustomTabsHelper.openUrl, tinted with
 * scondoo_primary_color. Every constructor inflates the layout into this view. onFinishInflate
 * then binds the image and attaches the click handler, so the handler exists only once inflation
 * has finished.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.customView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;

public class ScondooFooter extends FrameLayout {

    private static final String SCONDOO_URL = "https://scondoo.de/";

    /**
     * Kept for resource lookups and for launching the page. It must be an Activity for taps to do
     * anything.
     */
    private Context context;

    @BindView(R.id.view_scondoo_footer_iv) ImageView imageView;

    public ScondooFooter(Context context) {
        super(context);
        init(context);
    }

    public ScondooFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScondooFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScondooFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Needs the bound imageView, so it must come after ButterKnife.bind.
        initClickListener();
    }

    private void initClickListener() {
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // openUrl takes an Activity. With any other kind of context, the tap is ignored.
                if (context instanceof Activity) {

                    CustomTabsHelper.openUrl((Activity) context,
                            SCONDOO_URL,
                            ContextCompat.getColor(context, R.color.scondoo_primary_color));
                }
            }
        });
    }

    private void init(Context context) {
        this.context = context;

        // attachToRoot true makes the layout's views children of this footer, where the binding
        // looks for the image.
        LayoutInflater.from(this.context).inflate(R.layout.view_scondoo_footer,   this, true);
    }
}
