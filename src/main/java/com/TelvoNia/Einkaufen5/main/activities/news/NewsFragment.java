/*
 * Fetches a list of news entries from a fixed JSON endpoint and shows them in a vertical list
 * whose rows open each entry's link through a custom tabs helper. onViewCreated finds the list and
 * binds the helper, and onStart starts an asynchronous request. The request's callback stores the
 * body in entries and calls showEntries, which builds the adapter. The one helper is shared by
 * every row and is unbound in onDestroy. If the fragment has no activity when the entries are
 * ready, showEntries retries every 100 ms up to ten times; failures end in an "ERROR" toast and
 * caught exceptions are logged to Crashlytics.
 */
package com.TelvoNia.Einkaufen5.main.activities.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;
import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;

public class NewsFragment extends Fragment {
    private RecyclerView recyclerView;
    private CustomTabsHelper progressIndicator;

    // Data
    private ArrayList<NewsEntry> entries;

    private DividerDecoration2 dividerDecoration;

    /**
     * Counts the delayed retries of showEntries. It is never reset, so the limit of ten applies
     * across the fragment's whole life, not to each load.
     */
    private int retryCount = 0;

    public NewsFragment() {
    }

    public static Fragment newInstance() {
        return new NewsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.activity_news_recyclerView);
        setupLoader();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the fragment fires a new request and
        // installs a new adapter.
        loadEntries();
    }

    private void loadEntries() {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Retrofit resolves the service's relative GET path against this base and parses the
        // returned JSON array into NewsEntry objects with Jackson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://news-host.example/")
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();

        NewsService service = retrofit.create(NewsService.class);
        Call<ArrayList<NewsEntry>> call = service.listEntries();
        // enqueue runs the request on a background thread; on Android, Retrofit delivers the
        // callbacks on the main thread.
        call.enqueue(new Callback<ArrayList<NewsEntry>>() {

            @Override
            public void onResponse(@NonNull Call<ArrayList<NewsEntry>> call, @NonNull Response<ArrayList<NewsEntry>> response) {
                if (response.body() == null) {
                    return;
                }
                entries = response.body();
                showEntries();
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<NewsEntry>> call, @NonNull Throwable t) {
                // new Handler() attaches to the current thread's looper, and the toast is posted
                // to it; any exception while building or showing the toast is logged instead of
                // thrown.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Crashlytics crashlytics = Crashlytics.getInstance();
                            crashlytics.core.logException(e);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads the primary color and hands it with the activity to the helper, then binds the helper
     * to the browser when the view is created; onDestroy undoes the binding.
     */
    private void setupLoader() {
        //Setup loader
        int pinkColor = ResourcesCompat.getColor(getResources(), R.color.primary_color, null);
        if (progressIndicator != null) {
            progressIndicator.unbindCustomTabsService(getActivity());
        }
        progressIndicator = new CustomTabsHelper(pinkColor, getActivity());

        //Bind with browser
        progressIndicator.bindCustomTabsService();
    }

    private void showEntries() {
        try {
            if (getActivity() != null) { //When the user presses the home button this will be null.
                CustomLayoutManager layoutManager = new CustomLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // The list's own size does not depend on its items, so RecyclerView can skip
                // re-measuring itself when the contents change.
                recyclerView.setHasFixedSize(true);

                if (dividerDecoration != null) {
                    recyclerView.removeItemDecoration(dividerDecoration);
                }
                dividerDecoration = new DividerDecoration2(getActivity());
                recyclerView.addItemDecoration(dividerDecoration);

                // The adapter keeps the same list reference that the network callback stored.
                NewsAdapter adapter = new NewsAdapter(entries, progressIndicator, getContext());
                recyclerView.setAdapter(adapter);
            } else {
                // Schedules a retry on the main looper after 100 ms, and each delayed run
                // increments retryCount. The first ten runs call showEntries again; the eleventh
                // run sees retryCount 11, which is over 10, and shows the toast instead.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retryCount++;
                            if (retryCount > 10) {
                                Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                            } else {
                                showEntries();
                            }
                        } catch (Exception e) {
                            Crashlytics crashlytics = Crashlytics.getInstance();
                            crashlytics.core.logException(e);
                            e.printStackTrace();
                        }
                    }
                },100);
            }
        } catch (Exception e) {
            Crashlytics crashlytics = Crashlytics.getInstance();
            crashlytics.core.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressIndicator.unbindCustomTabsService(getActivity());
    }

    /**
     * This is an inner, non-static class so that onBindViewHolder can reach the fragment's
     * getResources() for the highlight color.
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<NewsEntry> entries;
        private final CustomTabsHelper linkOpener;
        private final Context context;

        NewsAdapter(ArrayList<NewsEntry> entries, CustomTabsHelper linkOpener, Context context) {
            this.entries = entries;
            this.linkOpener = linkOpener;
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_activity_news, parent, false);

            return new NewsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NewsViewHolder viewHolder = (NewsViewHolder) holder;

            // The entry text is shown after a localized label and a single space.
            viewHolder.textEntry.setText(context.getString(R.string.news_entry) + " " + entries.get(position).text);

            Date date = new Date(entries.get(viewHolder.getAdapterPosition()).date);
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
            // The date is formatted in the FULL date style of the default locale and placed after
            // an em dash with three spaces on each side.
            String dateText = "   " + context.getString(R.string.em_dash) + "   " + dateFormat.format(date);
            viewHolder.textDate.setText(dateText);

            viewHolder.textTitle.setText(entries.get(viewHolder.getAdapterPosition()).title);

            // The listener reads the position at click time, so a recycled holder opens the link
            // of the entry it currently shows.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linkOpener.launchUrl(entries.get(viewHolder.getAdapterPosition()).website);
                }
            });

            // Only the row at position 0 gets the highlight. Every other row is set back to
            // transparent explicitly, because holders are reused and would otherwise keep the
            // highlight color.
            if (position == 0) {
                viewHolder.root.setBackgroundColor(getResources().getColor(R.color.blue_100));
            } else {
                viewHolder.root.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {
            final RelativeLayout root;

            final TextView textEntry;
            final TextView textDate;
            final TextView textTitle;

            NewsViewHolder(View itemView) {
                super(itemView);

                // Each row's views are looked up once when the holder is created and reused on
                // every later bind.
                root = (RelativeLayout) itemView.findViewById(R.id.row_activity_news_root_layout);
                textEntry = (TextView) itemView.findViewById(R.id.row_activity_news_tv_entry);
                textDate = (TextView) itemView.findViewById(R.id.row_activity_news_tv_date);
                textTitle = (TextView) itemView.findViewById(R.id.row_activity_news_tv_title);
            }
        }
    }

    /**
     * Retrofit generates the implementation of this interface at runtime, and the path is resolved
     * against the base URL set in loadEntries.
     */
    interface NewsService {
        @GET("html/news/list-of-entries.json")
        Call<ArrayList<NewsEntry>> listEntries();
    }
}
