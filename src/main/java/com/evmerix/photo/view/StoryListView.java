/*
 * Paged list of stories for one category, with pull-to-refresh and load-more. A pull or a retry
 * reloads page 0, and reaching the last visible item requests the next page. One listener per
 * request stops the refresh indicator and clears the inherited status views. It then either shows
 * the network error or fills the adapter and toggles the empty view.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmerix.photo.R;
import com.evmerix.photo.adapter.HomeAdapter;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.StoryListRequest;

public final class StoryListView extends ListViewBase {
	Context context;
	PullToRefreshListView listView;
	PhotoDetail[] stories;
	HomeAdapter adapter;
	RelativeLayout emptyView;
	/**
	 * Passed unchanged to every request.
	 */
	private int category;
	/**
	 * Page of the latest request; loadStories keeps it.
	 */
	private int page;
	
	public StoryListView(Context context,int category) {
		super(context);
		this.context=context;
		this.category=category;
		LayoutInflater.from(context).inflate(R.layout.story_list, this);
		listView=(PullToRefreshListView)findViewById(R.id.list_storys);
		adapter=new HomeAdapter(context);
		listView.setAdapter(adapter);
		emptyView=(RelativeLayout)findViewById(R.id.rlt_empty_story);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadStories(true);
			}
		});
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadStories(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public final void initViews() {
		
	}

	@Override
	public final void onRefresh() {
		// Delegates to onRetry, so an outside refresh also shows the loading state.
		onRetry();
	}

	@Override
	public final void onDestroy() {
		
	}
	/**
	 * Shows the loading state, then reloads from page 0.
	 */
	@Override
	public final void onRetry() {
		showLoading();
		loadStories(true);
	}
	/**
	 * A refresh resets page to 0. Otherwise page is advanced before the request and stepped back
	 * when that request fails, so it holds the last page loaded or being loaded.
	 */
	final void loadStories(final boolean refresh) {
		int nextPage;
		if (refresh) {
			nextPage=0;
		} else {
			nextPage=page + 1;
		}
		// Example: with page 2, a load-more requests page 3. If that request fails, page drops
		// back to 2; if it succeeds, page stays 3.
		page=nextPage;
		StoryListRequest request=new StoryListRequest(page,category);
		request.setListener(new RequestListener2() {
			@Override
			public void onRequestFinished(BaseRequestTask task, Object data) {
				listView.onRefreshComplete();
				hideAll();
				// Any nonzero status counts as a failure.
				if (task.status!=0) {
					if (!refresh) {
						page--;
					}
					Toast.makeText(context, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
					showNetworkError();
				} else {
					// A successful reply with no data clears the rows, even on a load-more, and
					// shows the empty view.
					if (data==null) {
						if (adapter!=null) {
							adapter.clear();
						}
						emptyView.setVisibility(View.VISIBLE);
					} else {
						stories=(PhotoDetail[])data;
						// A refresh replaces the rows, while a load-more appends to them.
						if(refresh && adapter!=null)adapter.clear();
						adapter.addAll(stories);
						emptyView.setVisibility(adapter.getCount()==0?View.VISIBLE:View.GONE);
					}
				}
			}
		});
		request.execute();
	}
	/**
	 * True when there is no adapter or it holds no rows.
	 */
	public final boolean isEmpty() {
		return (adapter==null || adapter.getCount()==0);
	}
}
