/*
 * Shows the paged list of followed photographers from CollectListRequest in a pull-to-refresh
 * list. Pulling down reloads page 0 and clears the list, and reaching the last row loads the next
 * page. Tapping a row opens ShopHomeActivity2 with that user's qid. From onCreate until onDestroy
 * the activity listens on EventBus, and each follow change toggles that user locally. After every
 * load or toggle, the empty view is shown exactly when the adapter holds no items.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmerix.photo.adapter.FavoritesAdapter;
import com.evmerix.photo.util.EventBus;
import com.evmerix.photo.util.FavoriteChangeListener;
import com.evmerix.photo.model.UserProfile;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.CollectListRequest;
import com.evmerix.photo.request.RequestListener2;

/**
 * 我关注的摄影师
 * 
 */
public class FavoritesActivity extends NetWokUnReachableActivity implements FavoriteChangeListener {

	PullToRefreshListView listView;

	FavoritesAdapter adapter;
	RelativeLayout emptyView;

	/**
	 * Page index: 0 after a refresh, incremented by each load of more items and stepped back when
	 * that load fails.
	 */
	private int page;

	@Override
	public final void loadContent() {
		// Shows the loading state, then reloads from the first page; onCreate uses this for the
		// first load.
		showLoading();
		loadData(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		setTitleText("我关注的摄影师");
		emptyView = (RelativeLayout) findViewById(R.id.noData);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}
		});
		
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){
	            @Override
	            public void onLastItemVisible() {
	            	// The page advances each time the last row becomes visible. For example, after
	            	// a refresh page is 0, scrolling to the end asks for page 1, and a failed
	            	// reply steps it back to 0.
	            	loadData(false);
	            }
	        });
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FavoritesActivity.this, ShopHomeActivity2.class);
				// Reads the item through parent.getAdapter() because the pull-to-refresh list adds
				// header rows, which shift positions relative to the plain adapter.
				intent.putExtra("qid", ((UserProfile) parent.getAdapter().getItem(position)).qid);
				startActivity(intent);
			}
		});
		adapter = new FavoritesAdapter(this);
		listView.setAdapter(adapter);
		loadContent();
		// Paired with unregister in onDestroy so events stop reaching a destroyed activity.
		EventBus.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	private void loadData(final boolean refreshing) {
		
		if(refreshing){
			// The page is changed before the request is sent; a failed load of more steps it back.
			page = 0;
		}else {
			page++;
		}
		
		CollectListRequest request = new CollectListRequest(page);
		request.setListener(new RequestListener2() {

			@Override
			public void onRequestFinished(BaseRequestTask request, Object result) {
				// Status 0 means the request completed. Any other status shows the network error
				// view.
				if (request.status == 0) {
					// A refresh clears the list whatever comes back, so an empty reply empties it.
					if(refreshing){
						/*初始化或下拉刷新的情况下*/								
						if (adapter != null)
							adapter.clear();
					}							
					if (result != null) {
						UserProfile[] users = (UserProfile[]) result;
						// An empty array adds nothing, so loading more past the end leaves the
						// list as it is.
						if (users.length > 0) {
							adapter.addAll(users);
						} 
				
					}
					hideStatusViews();
					// Whether the empty view shows depends on the whole adapter, not just this
					// reply.
					if (adapter != null && adapter.getItems().size() > 0) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					if (!refreshing) {
						page--;
					}
					showNetworkError();
				}
				// Ends the pull-to-refresh indicator on both success and failure.
				listView.onRefreshComplete();
			}
		});
		request.execute();
	}

	@Override
	public final void onFavoriteChanged(UserProfile userProfile) {
		// Scans by qid and keeps the last match. A match is removed (unfollow), and otherwise the
		// user is appended (follow). For example, with qids [a, b], an event for b gives [a], and
		// then an event for c gives [a, c]. Removing straight from getItems is why
		// notifyDataSetChanged follows.
		int position = 0;
		boolean exist = false;
		for (int i = 0; i < adapter.getItems().size(); i++) {
			UserProfile profile = (UserProfile) adapter.getItems().get(i);
			if (userProfile.qid.equals(profile.qid)) {
				exist = true;
				position = i;
			}
		}
		if (exist) {
			adapter.getItems().remove(position);
		} else {
			adapter.add(userProfile);
		}
		adapter.notifyDataSetChanged();
		
		if (adapter != null && adapter.getItems().size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
