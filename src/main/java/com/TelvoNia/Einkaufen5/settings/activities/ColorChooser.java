/*
 * Lets the user pick one display color for the shopping-list row preview and saves it to the
 * default shared preferences. The intent extras pick a theme (selected_list_type) and a target
 * (whichOne), and onCreate builds the preview from the stored fonts and colors. The target integer
 * ties everything together: it picks which stored color seeds the picker, which preview views
 * recolor live through the ColorPicker listener, the subtitle text, and which preference keys are
 * written when Save is tapped. Save writes selectedColor, which starts as the stored color, so
 * saving without touching the picker writes the old value back.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;
import com.crashlytics.android.Crashlytics;

public class ColorChooser extends BaseActivity {
	/**
	 * Color written on save; set to currentColor during setup and replaced by every picker change.
	 */
	private int selectedColor;
	/**
	 * Stored color for the chosen target, shown as the picker's old center color; stays 0 when
	 * setOldColor has no case for whichOne.
	 */
	private int currentColor = 0;
	private LinearLayout linLayoutCheckedItem;
	private TextView tvItem, tvUnit, tvQuantity, tvPrice, tvCategory;
	private View viewDivider;
	private ImageView imgViewIndicator;
	private ColorPicker picker;
	private SVBar svBar;
	private RelativeLayout relLayoutBackground;
	/**
	 * Target index from the intent; 0 item, 1 category, 2 sub-items, 3 all three, 4 bought items,
	 * 5 input line (save only), 6 background, as the switches below use it.
	 */
	private int whichOne;

	private Toolbar mToolbar;

	private boolean isMaterialTheme;

	// ==================================================
	// Lifecycle
	// ==================================================

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initThemer();
		// initThemer calls finish() when the extras cannot be read, so building the layout is
		// skipped in that case.
		if(!isFinishing()){
			setContentView(R.layout.activity_settings_color_chooser);
			loadBundle();
			setupUiComponents();
		}
	}

	// ==================================================
	// Private Methods
	// ==================================================

	private void loadBundle(){
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a bundle without whichOne targets the item
		// color.
		if(extras != null){
			whichOne = extras.getInt("whichOne");
			DebugLog.logString("whichOne is: " + whichOne);
		}else{
			// Something went wrong.
			onBackPressed();
		}
	}

	private void initThemer(){
		// Any failure here, such as missing extras (NullPointerException) or an index outside
		// ListType.values(), is caught, logged to Crashlytics, shown as a long toast, and ends the
		// activity.
		try{
			switch(ListType.values()[getIntent().getExtras().getInt("selected_list_type")]){
				case SHOPPING_LISTS:
					ThemeHelper.applyPrimaryTheme(this);
					break;

				case RECIPES:
					ThemeHelper.applySecondaryTheme(this);
					break;

				case TODO_LISTS:
					ThemeHelper.applyTertiaryTheme(this);
					break;

				default:
					ThemeHelper.applyPrimaryTheme(this);
			}
		}catch(Exception e){
			e.printStackTrace();
			Crashlytics.getInstance().core.logException(e);
			Toast.makeText(this, getString(R.string.info_device_rooted), Toast.LENGTH_LONG).show();
			finish();
		}

	}

	private void setupUiComponents(){
		// Read before setValues and setColor, which skip the category views when this is true.
		isMaterialTheme = AppPreferences.getInstance(this).isMaterialDesign(ListType.values()[getIntent().getExtras().getInt("selected_list_type")]);
		// The order matters: views must exist before they are styled, setValues runs before
		// checkForStrikethrough so the bought-item color wins for target 4, and setOldColor must
		// set currentColor before it is copied into selectedColor.
		loadUiComponents();
		setValues();
		setFontType();
		addToPicker();
		loadListener();
		checkForStrikethrough();
		setOldColor();
		setUpActionBar();
		selectedColor = currentColor;
		checkForColorTheme();
	}

	private void loadUiComponents(){
		// Runs before the lookups of the preview row's views below.
		inflateViewStub();
		picker = (ColorPicker) findViewById(R.id.settings_color_chooser_picker);
		svBar = (SVBar) findViewById(R.id.settings_color_chooser_svbar);
		viewDivider = findViewById(R.id.row_shopping_list_category_view_divider);
		imgViewIndicator = (ImageView) findViewById(R.id.row_shopping_list_category_iv_indicator);

		tvCategory = (TextView) findViewById(R.id.row_shopping_list_tv_category);
		tvItem = (TextView) findViewById(R.id.row_shopping_list_tv_name);
		tvUnit = (TextView) findViewById(R.id.row_shopping_list_tv_unit);
		tvPrice = (TextView) findViewById(R.id.row_shopping_list_tv_price);
		tvQuantity = (TextView) findViewById(R.id.row_shopping_list_tv_qty);
		linLayoutCheckedItem = (LinearLayout) findViewById(R.id.linLayoutCheckedItem);

		relLayoutBackground = (RelativeLayout) findViewById(R.id.fragment_shopping_list_layout_content);

		mToolbar = (Toolbar) findViewById(R.id.settings_color_chooser_toolbar);

		// Hide bottom toolbar
		Toolbar bottomToolbar = (Toolbar) findViewById(R.id.activity_edit_theme_toolbar_bottom);
		// Hidden because this screen uses only the top toolbar with a Save menu item.
		bottomToolbar.setVisibility(View.GONE);

		// Hide bought items
		linLayoutCheckedItem.setVisibility(View.GONE);
	}

	private void inflateViewStub(){
		ViewStub stubCategory = (ViewStub) findViewById(R.id.edit_theme_view_stub_category);
		stubCategory.inflate();
	}

	/**
	 * Copies the stored font colors and sizes onto the preview row so it starts out as the lists
	 * draw it.
	 */
	private void setValues(){
		DebugLog.logLong(AppPreferences.getInstance(this).getItemFontColor());
		tvItem.setTextColor(AppPreferences.getInstance(this).getItemFontColor());
		tvUnit.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
		tvPrice.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
		tvQuantity.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
		if(!isMaterialTheme){
			tvCategory.setTextColor(AppPreferences.getInstance(this).getCategoryFontColor());
			viewDivider.setBackgroundColor(AppPreferences.getInstance(this).getCategoryFontColor());
			imgViewIndicator.setColorFilter(AppPreferences.getInstance(this).getCategoryFontColor());
		}
		tvItem.setTextSize(AppPreferences.getInstance(this).getItemFontSize());
		tvCategory.setTextSize(AppPreferences.getInstance(this).getCategoryFontSize());
		tvUnit.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
		tvPrice.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
		tvQuantity.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
	}

	private void setFontType(){
		String fontName = AppPreferences.getInstance(this).getFontTypeName();
		// A blank or whitespace-only font name falls back to the default typeface.
		if(fontName.trim().length() > 0){
			TypefaceCache.applyTypefaceFromAsset(tvItem, fontName);
			TypefaceCache.applyTypefaceFromAsset(tvUnit, fontName);
			TypefaceCache.applyTypefaceFromAsset(tvPrice, fontName);
			TypefaceCache.applyTypefaceFromAsset(tvQuantity, fontName);
		}else{
			tvItem.setTypeface(Typeface.DEFAULT);
			tvUnit.setTypeface(Typeface.DEFAULT);
			tvPrice.setTypeface(Typeface.DEFAULT);
			tvQuantity.setTypeface(Typeface.DEFAULT);
		}
	}

	private void checkForColorTheme(){
		// Uses the shopping-list color-design setting whatever list type was passed in.
		if(AppPreferences.getInstance(this).isColorDesign(ListType.SHOPPING_LISTS)){
			relLayoutBackground.setBackgroundColor(AppPreferences.getInstance(this).getBackgroundColor());
		}
	}

	private void addToPicker(){
		// Links the saturation/value bar to the picker so both edit the same color.
		picker.addSVBar(svBar);
	}

	private void loadListener(){
		// Each change is stored for saving and applied to the preview at once; nothing is
		// persisted until Save.
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener(){

			@Override
			public void onColorChanged(int color){
				selectedColor = color;
				setColor(color, whichOne);
			}

		});
	}

	private void checkForStrikethrough(){
		// For the bought-items target the preview shows struck-through text in the stored bought
		// color; setPaintFlags replaces all paint flags on these views with only the
		// strike-through flag.
		if(whichOne == 4){
			tvItem.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvUnit.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvQuantity.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			int color = AppPreferences.getInstance(this).getBoughtItemFontColor();
			tvItem.setTextColor(color);
			tvUnit.setTextColor(color);
			tvPrice.setTextColor(color);
			tvQuantity.setTextColor(color);
		}
	}

	private void setOldColor(){
		// Target 3 seeds from the item color even though saving writes all three keys; targets
		// without a case leave currentColor unchanged.
		switch(whichOne){
			case 0:
				currentColor = AppPreferences.getInstance(this).getItemFontColor();
				break;
			case 1:
				currentColor = AppPreferences.getInstance(this).getCategoryFontColor();
				break;
			case 2:
				currentColor = AppPreferences.getInstance(this).getSubItemFontColor();
				break;
			case 3:
				currentColor = AppPreferences.getInstance(this).getItemFontColor();
				break;
			case 4:
				currentColor = AppPreferences.getInstance(this).getBoughtItemFontColor();
				break;
			case 5:
				currentColor = AppPreferences.getInstance(this).getInputLineFontColor();
				break;
			case 6:
				currentColor = AppPreferences.getInstance(this).getBackgroundColor();
		}
		picker.setOldCenterColor(currentColor);
	}

	private void setUpActionBar(){
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.color_chooser_title));
		// The subtitle names the target, so whichOne must be read before this runs.
		getSupportActionBar().setSubtitle(getProperSubtitle());
	}

	/**
	 * Mirrors saveSelectedColor's cases; for target 1 under a material theme, and for target 5,
	 * nothing in the preview changes.
	 */
	private void setColor(int c, int indication){
		switch(indication){
			case 0:
				tvItem.setTextColor(c);
				break;
			case 1:
				if(!isMaterialTheme){
					tvCategory.setTextColor(c);
					viewDivider.setBackgroundColor(c);
					imgViewIndicator.setColorFilter(c);
				}
				break;
			case 2:
				tvUnit.setTextColor(c);
				tvPrice.setTextColor(c);
				tvQuantity.setTextColor(c);
				break;
			case 3:
				tvItem.setTextColor(c);
				if(!isMaterialTheme){
					tvCategory.setTextColor(c);
					viewDivider.setBackgroundColor(c);
					imgViewIndicator.setColorFilter(c);
				}
				tvUnit.setTextColor(c);
				tvPrice.setTextColor(c);
				tvQuantity.setTextColor(c);
				break;
			case 4:
				tvItem.setTextColor(c);
				tvUnit.setTextColor(c);
				tvPrice.setTextColor(c);
				tvQuantity.setTextColor(c);
				break;
			case 6:
				relLayoutBackground.setBackgroundColor(c);
		}
	}

	private String getProperSubtitle(){
		String[] values = getResources().getStringArray(R.array.array_edit_theme_font_color);
		String subtitle;
		// Every target but 6 indexes the string array directly, so it needs at least whichOne + 1
		// entries; 6 uses a separate theme string instead.
		if(whichOne != 6){
			subtitle = String.format(getString(R.string.color_chooser_subtitle), values[whichOne]);
		}else{
			subtitle = String.format(getString(R.string.color_chooser_subtitle), getString(R.string.color_chooser_title_theme));
		}
		return subtitle;
	}
	
	@Override
	public void finish() {
		// Applies the slide-out animation on every exit, including the early finish from
		// initThemer, but only on API 16 and above.
		super.finish();
		// Build.VERSION_CODES.JELLY_BEAN is API 16
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(
					R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	// ==================================================
	// Implemented Methods
	// ==================================================

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_color_chooser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case R.id.menu_color_chooser_save:
				// Save persists the selected color and then leaves; the home arrow leaves without
				// saving.
				saveSelectedColor();
				onBackPressed();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void saveSelectedColor(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Each key gets its own editor and apply(); target 3 writes the same color to three keys,
		// for example 0xFF0000FF to item, category and sub-item, and an unknown target writes
		// nothing.
		switch(whichOne){
			case 0:
				sp.edit().putInt("font_color_item", selectedColor).apply();
				break;
			case 1:
				sp.edit().putInt("font_color_category", selectedColor).apply();
				break;
			case 2:
				sp.edit().putInt("font_color_sub_items", selectedColor).apply();
				break;
			case 3:
				sp.edit().putInt("font_color_item", selectedColor).apply();
				sp.edit().putInt("font_color_category", selectedColor).apply();
				sp.edit().putInt("font_color_sub_items", selectedColor).apply();
				break;
			case 4:
				sp.edit().putInt("font_color_bought_items", selectedColor).apply();
				break;
			case 5:
				sp.edit().putInt("font_color_input_line", selectedColor).apply();
				break;
			case 6:
				sp.edit().putInt("color_background", selectedColor).apply();
		}

	}

}
