/*
 * Lets the user pick a shopping list on the watch and then opens GoShopping for it. onCreate
 * builds the Client, then waits for the WatchViewStub to inflate before wiring the click handler,
 * adapter and scroll listener. onResume connects the client and asks for the lists. The Client
 * then calls refreshAdapter, which refills the shared shoppingLists on the UI thread so the
 * adapter, holding that same list, shows the new names. A hint banner slides in when the window
 * gains focus and slides out on the first scroll.
 */
package com.TelvoNia.Einkaufen5.pickShoppingList.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.goShopping.view.GoShopping;
import com.TelvoNia.Einkaufen5.pickShoppingList.controller.Client;
import com.TelvoNia.Einkaufen5.pickShoppingList.controller.adapter.Adapter;
import com.TelvoNia.Einkaufen5.utils.LogUtil;

import java.util.ArrayList;

public class PickShoppingList extends Activity {
    // Objects
    private Client client;

    // UI components
    private WearableListView listView;
    private Adapter adapter;

    private FrameLayout viewHint;
    /**
     * This same object is handed to Adapter, so its contents are only cleared and refilled and it
     * is never reassigned; otherwise the adapter would keep showing the old list.
     */
    private ArrayList<String> shoppingLists = new ArrayList<>();

    // State
    private boolean animationFired = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pick_shoppinglist_stub);

        // The client is set up before the UI so that onResume can connect even if the stub has not
        // inflated yet.
        setupClient();

        setupUiComponents();
    }

    /**
     * Runs only from the stub callback, because listView and viewHint exist only after inflation.
     */
    private void continueOnCreate() {
        setupListener();
        setupAdapter();
        setListener();
    }

    private void startAnimation() {
        Animation hintAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
        viewHint.startAnimation(hintAnim);
    }

    /**
     * Listen for scrolling for animation.
     */
    private void setListener() {
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtil.LogD();
                // onScrolled fires many times per gesture; the flag makes the hide animation run
                // once per activity instance.
                if(!animationFired){
                    animationFired = true;
                    startHideAnimation();
                }
            }
        });
    }

    private void startHideAnimation() {
        Animation hintAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_top);
        hintAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slide-out only moves what is drawn, so the hint is set to GONE at the end to
                // take it out of the layout.
                viewHint.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewHint.startAnimation(hintAnim);
    }


    /**
     * Wait for the activity to be focused for the animation
     */
    public void onWindowFocusChanged(boolean hasFocus){
        // Runs on every focus gain, so the hint slides in again each time the window regains
        // focus.
        if(hasFocus){
            startAnimation();
        }
    }


    protected void onResume(){
        super.onResume();
        client.connect();
        // The lists are requested on every resume, not only on create.
        getShoppingLists();
    }

    protected void onPause(){
        super.onPause();
        // Paired with connect in onResume, so the listeners are active only while the activity is
        // in front.
        client.disconnect();
    }

    private void getShoppingLists() {
        client.getShoppingLists();
    }

    private void setupClient() {
        client = new Client(this);
        client.setup();
    }

    private void setupUiComponents() {
        final WatchViewStub wvsStub = (WatchViewStub)findViewById(R.id.watch_view_stub);
        wvsStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                // Get listView
                listView = (WearableListView)findViewById(R.id.list);

                // Get listHint (+Animation)
                viewHint = (FrameLayout)findViewById(R.id.pick_shopping_list_container_hint);

                // Continue the onCreate() once the stub layout is inflated.
                continueOnCreate();
            }
        });
    }

    /**
     * Listen to clicks onto the listview items.
     */
    private void setupListener(){
        listView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder viewHolder) {
                // The item view's tag is read as the index into shoppingLists.
                int i = (Integer)viewHolder.itemView.getTag();
                Intent intent = new Intent(PickShoppingList.this, GoShopping.class);
                intent.putExtra("shoppingListName", shoppingLists.get(i));
                startActivity(intent);
                // Finishing removes the picker from the back stack, so going back from GoShopping
                // does not return here.
                finish();
            }

            @Override
            public void onTopEmptyRegionClick() {
            }
        });
    }

    /**
     * Setup adapter for listview
     */
    private void setupAdapter() {
        adapter = new Adapter(shoppingLists,this);
        listView.setAdapter(adapter);
    }

    /**
     * Fill listview with items. Called by the client once the shoppinglists
     * arrived; the update runs on the UI thread.
     */
    public void refreshAdapter(final ArrayList<String> listNames) {
        // Client calls this from its data listener, so the list and adapter changes are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shoppingLists.clear();
                shoppingLists.addAll(listNames);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
