/*
 * Shows the albums the user has praised as a paged pull-to-refresh list. Pulling reloads page 0;
 * reaching the last visible item requests the next page through the shared pageIndex. Results are
 * appended to the adapter, and the empty view is toggled from the adapter's item count. A failed
 * load shows the base class's network error, whose tap runs loadContent again. Tapping a row opens
 * StoryDetailActivity with that row's id.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmerix.photo.adapter.AlbumAdapter;
import com.evmerix.photo.model.PhotoItem;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.StoryPraiseListRequest;

public class PraiseAlbumActivity extends NetWokUnReachableActivity {
	
	PullToRefreshListView listView;
	AlbumAdapter adapter;
	RelativeLayout emptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praisealbum);
		
		setTitleText("我赞过的专辑");
		
		// Shown only after a successful load that leaves the adapter empty.
		emptyView = (RelativeLayout)findViewById(R.id.noData);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
    	listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadAlbums(true);
			}
    	});
    	
    	listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Runs each time the last row becomes visible, and each call advances pageIndex by
				// one.
				loadAlbums(false);
			}
    	});
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A null item still opens the detail screen, just without a "story_id" extra.
				PhotoItem item = (PhotoItem) parent.getItemAtPosition(position);
				
				Intent intent = new Intent(PraiseAlbumActivity.this, StoryDetailActivity.class);
				intent.putExtra("uqid", 4);
				if (null != item)
					intent.putExtra("story_id", item.id);
				startActivity(intent);
			}
    	});
    	
    	adapter = new AlbumAdapter(this);
    	listView.setAdapter(adapter);
    	

    	// The first load goes through loadContent, the same path the error-view tap uses.
    	loadContent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void loadContent() {
		showLoading();
		loadAlbums(true);
	}
	
	private int pageIndex;
	
	private void loadAlbums(final boolean isFirstPage) {
		// The first page resets the index to 0. Otherwise it advances before the request, 0, then
		// 1, then 2, and steps back when that request fails.
		pageIndex = isFirstPage ? 0 : ++pageIndex;
		StoryPraiseListRequest request = new StoryPraiseListRequest(pageIndex);
		request.setListener(new RequestListener2(){

			@Override
			public void onRequestFinished(BaseRequestTask task, Object result) {
				// Only status 0 touches the list; any other status keeps the current rows.
				if (task.status == 0) {
	    			
	    			// The first page clears the list whatever comes back, so an empty reload
	    			// empties it.
	    			if (isFirstPage && adapter != null)
	    				adapter.clear();
	    			
	    			// A null or empty array adds nothing, which on a later page leaves the list
	    			// unchanged.
	    			if (result != null && ((PhotoItem[]) result).length > 0) {
	    				PhotoItem[] photos = (PhotoItem[])result;
	    				
	        			adapter.addAll(photos);
	    			}
	    			
	    			// The overlay is hidden before the empty view is decided, so only one of them
	    			// shows.
	    			hideStatusViews();
	    			
	    			if (adapter != null && adapter.getItems().size() > 0) {
	    				emptyView.setVisibility(View.GONE);
	    			} else  {
	    				emptyView.setVisibility(View.VISIBLE);
	    			}
	    			
	    		} else {
	    			if (!isFirstPage) {
	    				pageIndex--;
	    			}
	    			// 显示网络错误
	    			showNetworkError();
	    		}
				
				// Called on both branches so the pull-to-refresh indicator always stops.
				listView.onRefreshComplete();
			}
			
		});
		request.execute();
	}

}
