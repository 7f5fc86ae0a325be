/*
 * Runs a username search screen: typing in the search field schedules a request after a short
 * pause, and results fill a RecyclerView that loads further pages when scrolled to its end. An
 * initial query can arrive through the "query" intent extra and is searched at once. State shared
 * by the text watcher, the scroll listener and the network callbacks decides what each response
 * does. appendResults chooses between replacing and extending the user list, requestCounter
 * identifies the current search, nextPageCursor tells whether more pages exist, and loadingMore
 * stops page loads from overlapping.
 */
package fr.elnobex.swing.home.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.search.SearchApi;
import fr.elnobex.swing.api.search.response.SearchResponse;
import fr.elnobex.swing.home.search.adapter.SearchResultAdapter;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPeopleActivity extends AppCompatActivity implements View.OnClickListener {

	@BindView(R.id.searchview) SearchView searchview;
	@BindView(R.id.search_recyclerview) RecyclerView searchRecyclerView;
	@BindView(R.id.placeHolderSearch) LinearLayout placeHolderSearch;
	@BindView(R.id.pbSearch) ProgressBar pbSearch;

	private Activity hostActivity;
	private LinearLayoutManager layoutManager;
	private SearchResultAdapter resultAdapter;
	private String searchQuery;
	private ArrayList<SWUser> users = new ArrayList<>();
	private Timer timer = new Timer();

	// For user search infinite scroll
	private AtomicInteger requestCounter = new AtomicInteger(0);
	/**
	 * Only checked for being non-empty, as the sign that another page exists; the request itself
	 * does not send it.
	 */
	private String nextPageCursor = "";
	private boolean loadingMore = false;
	private boolean appendResults = false;

	Handler handler = new Handler();
	Runnable searchRunnable;

	private void searchUsers(String query){
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (pbSearch.getVisibility() == View.GONE) {
						pbSearch.setVisibility(View.VISIBLE);
					}
				}
			});
			if (SwingUtils.isNetworkAvailable(hostActivity)) {
				SearchApi searchUserApi = ApiServiceFactory.createAuthService(hostActivity, SearchApi.class);
				// Captures the counter object of the current search. A new search replaces
				// requestCounter with a fresh object, so responses to older searches fail the
				// identity check below and are dropped, while page loads within one search keep
				// the same object and pass.
				final AtomicInteger counter = requestCounter;
				// The counter is incremented before sending and its new value goes with the query.
				// A failed request decrements it, so the next attempt sends the same value again:
				// a new search sends 1, then its first page load sends 2.
				searchUserApi.searchUsersByUsername(AuthTokenHelper.getAuthorizationHeader(), requestCounter.incrementAndGet(), query).enqueue(new Callback<SearchResponse>() {
					@Override
					public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
						if (counter != requestCounter) return;
						if (response.isSuccessful()) {
							try {
								ArrayList<SWUser> fetchedUsers = new ArrayList<>();
								if (response.body() != null && response.body().getSwUsers() != null) {
									fetchedUsers.addAll(response.body().getSwUsers());
								}
								// Users already listed are skipped using SWUser's equals, so a
								// page that overlaps the previous one adds only new users.
								if(!appendResults) users.clear();
								for(SWUser u : fetchedUsers) {
									if(!users.contains(u)) {
										users.add(u);
									}
								}
								pbSearch.setVisibility(View.GONE);
								resultAdapter.notifyDataSetChanged();
								if (users.size() > 0) {
									searchRecyclerView.setVisibility(View.VISIBLE);
									placeHolderSearch.setVisibility(View.GONE);
								} else {
									searchRecyclerView.setVisibility(View.GONE);
									placeHolderSearch.setVisibility(View.VISIBLE);
								}
								// A missing body, user list or next link empties the cursor, so
								// scrolling stops asking for more pages.
								if (response.body() != null && response.body().getSwUsers() != null) {
									if (response.body().getMeta() != null && response.body().getMeta().getNext() != null) {
										nextPageCursor = response.body().getMeta().getNext();
									} else {
										nextPageCursor = "";
									}
								} else {
									nextPageCursor = "";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							requestCounter.decrementAndGet();
							pbSearch.setVisibility(View.GONE);
							ApiErrorHandler.showApiError(hostActivity, response.errorBody());
						}

						// Cleared once the response is handled, letting the scroll listener ask
						// for the next page.
						loadingMore = false;
					}

					@Override
					public void onFailure(Call<SearchResponse> call, Throwable throwable) {
						if (counter != requestCounter) return;
						pbSearch.setVisibility(View.GONE);
						requestCounter.decrementAndGet();
						loadingMore = false;
					}
				});
			} else {
				pbSearch.setVisibility(View.GONE);
				loadingMore = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupSearchField() {
		try{
			EditText searchText = searchview.findViewById(R.id.search_src_text);
			searchText.setTextColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.white));
			if (searchQuery != null && searchQuery.length() > 0) {
				searchText.setText(searchQuery);
			}
			searchview.findViewById(R.id.search_plate).setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.deepPink));
			searchText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Cancels the pending search on each keystroke, so with the delay below a
					// request is sent only after typing pauses for 100 ms. Typing "ab" quickly
					// posts a search for "a", removes it when "b" arrives, then posts one for
					// "ab".
					handler.removeCallbacks(searchRunnable);
				}

				@Override
				public void afterTextChanged(final Editable s) {
					if (s.toString().length() >= 1) {
						searchRunnable = new Runnable() {
							@Override
							public void run() {
								// A new query replaces the results and gets a fresh counter, which
								// also makes any response still in flight stale.
								appendResults = false;
								requestCounter = new AtomicInteger(0);
								searchUsers(s.toString());
							}
						};
						handler.postDelayed(searchRunnable, 100);
					} else if (s.length() == 0) {
						searchRecyclerView.setVisibility(View.GONE);
						placeHolderSearch.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {
		try {
			setContentView(R.layout.activity_search_people);
			ButterKnife.bind(this);
			setupSearchField();
			findViewById(R.id.back_button).setOnClickListener(this);
			layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			searchRecyclerView.setLayoutManager(layoutManager);

			resultAdapter = new SearchResultAdapter(this, users);
			searchRecyclerView.setAdapter(resultAdapter);

			searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					// Only downward scrolls can trigger a page load.
					if (dy > 0) {
						int visibleItemCount = SearchPeopleActivity.this.layoutManager.getChildCount();
						int totalItemCount = SearchPeopleActivity.this.layoutManager.getItemCount();
						int firstVisibleItem = SearchPeopleActivity.this.layoutManager.findFirstVisibleItemPosition();

						// Load the next page once the end of the list is reached
						if (!loadingMore) {
							// Loads when the last item is on screen: with 5 visible rows starting
							// at index 15 and 20 items in total, 15 + 5 reaches 20.
							if (nextPageCursor.length() > 0 && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
								loadingMore = true;
								appendResults = true;
								pbSearch.setVisibility(View.VISIBLE);
								searchUsers(searchview.getQuery().toString());
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_button) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			if (getIntent().getExtras() != null) {
				searchQuery = getIntent().getStringExtra("query");
			}

			hostActivity = this;
			setupViews();

			// Needs the "query" extra; without it searchQuery stays null and this check throws
			// after the views are set up, and the catch below swallows the exception.
			if (searchQuery.length() > 0) {
				appendResults = false;
				requestCounter = new AtomicInteger(0);
				searchUsers(searchQuery);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
