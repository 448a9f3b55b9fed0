/*
 * Shows one shop's page: a profile header inside a pull-to-refresh list that holds either the
 * shop's stories or its services. onCreate takes the shop id from the "qid" extra and calls
 * loadShopInfo. When that succeeds it fills the header, sets up sharing and then starts
 * loadStories and loadServices from page 0 together. currentTab, switched by the tab radio group,
 * decides which adapter the list shows and which loader runs when the end of the list is reached,
 * while page and servicePage carry the paging state between calls. Follow requests go through
 * collect, whose result AttentionRequestListener writes back into shopInfo and posts on EventBus.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import lib.image.loader.ImageLoader;
import com.evmerix.photo.adapter.ShopPriceAdapter;
import com.evmerix.photo.adapter.StoryAdapter;
import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.model.ServiceItem;
import com.evmerix.photo.model.ShopProfile;
import com.evmerix.photo.model.UserProfile;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.CollectRequest;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.ServiceListRequest;
import com.evmerix.photo.request.ShopRequest;
import com.evmerix.photo.request.StoryRequest;
import com.evmerix.photo.util.EventBus;
import com.evmerix.photo.view.CallHotlineDialog;
import com.evmerix.photo.view.RoundImageView;
import com.evmerix.photo.view.ShareDialog;

public class ShopHomeActivity2 extends NetWokUnReachableActivity implements RadioGroup.OnCheckedChangeListener {
	PullToRefreshListView listView;
	TextView nicknameText, cityText, descText;
	ImageView sexImage;
	RoundImageView avatarImage;
	CheckBox attentionBox;
	String shopId;
	StoryAdapter storyAdapter;
	ShopPriceAdapter serviceAdapter;
	/**
	 * 0 while the stories tab is selected, 1 for services; read by the item click, end-of-list and
	 * empty-view code.
	 */
	int currentTab = 0;
	
	private View headerView;
	private TextView contactText;
	private RadioGroup tabGroup;
	RadioButton storyTab, serviceTab;
	RelativeLayout emptyStoryLayout, emptyServiceLayout;
	CallHotlineDialog contactDialog;
	/**
	 * Null until the first profile load succeeds. loadServices and AttentionRequestListener read
	 * it, and its follow state is updated after each successful follow request.
	 */
	ShopProfile shopInfo;
	ShareDialog shareDialog;
	
	/**
	 * Paging counters of loadStories and loadServices, one per list. A refresh sets a counter to
	 * 0; each next-page request increments it first, and a failed one steps it back.
	 */
	private int page, servicePage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			shopId = intent.getStringExtra("qid");
		}
		setContentView(R.layout.activity_shop_home2);
		listView = (PullToRefreshListView) findViewById(R.id.listview_shop_home);
		storyAdapter = new StoryAdapter(this);
		serviceAdapter = new ShopPriceAdapter(this);
		listView.setAdapter(storyAdapter);
		headerView = LayoutInflater.from(this).inflate(R.layout.header_shop_profile2, null);
		// The header goes into the inner ListView so it scrolls with the rows and stays in place
		// when the tabs swap adapters.
		listView.getRefreshableView().addHeaderView(headerView);
		
		avatarImage = (RoundImageView) headerView.findViewById(R.id.img_avatar);
		nicknameText = (TextView) headerView.findViewById(R.id.txt_nickname);
		sexImage = (ImageView) headerView.findViewById(R.id.img_sex);
		contactText = (TextView) headerView.findViewById(R.id.txt_contact);
		cityText = (TextView) headerView.findViewById(R.id.txt_city);
		attentionBox = (CheckBox) headerView.findViewById(R.id.cbx_attention);
		descText = (TextView) headerView.findViewById(R.id.txt_desc);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.rgp_tabs);
		storyTab = (RadioButton) headerView.findViewById(R.id.rbtn_story);
		serviceTab = (RadioButton) headerView.findViewById(R.id.rbtn_service);
		
		emptyStoryLayout = (RelativeLayout) findViewById(R.id.rlt_empty_story);
		emptyServiceLayout = (RelativeLayout) findViewById(R.id.rlt_empty_service);
		
		contactDialog = new CallHotlineDialog(this);
		
		// pull down: reload the shop profile
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// No loading view on a pull, since the pull indicator is already showing;
				// onRefreshComplete ends it when the requests finish.
				loadShopInfo(false);
			}
		});
		// end of list reached: load the next page of the current tab
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				switch (currentTab) {
					case 0:
						loadStories(false);
						break;
					case 1:
						loadServices(false);
						break;
				}
			}
		});
		listView.setOnItemClickListener(itemClickListener);
		contactText.setOnClickListener(contactClickListener);
		tabGroup.setOnCheckedChangeListener(tabCheckedListener);
		// The first load shows the loading view; the lists are only requested once the profile
		// arrives.
		loadShopInfo(true);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			switch (currentTab) {
				case 0:
					// The parent resolves the header offset itself; a header row has no item.
					PhotoDetail story = (PhotoDetail) parent.getItemAtPosition(pos);
					if (story != null) {
						Intent intent = new Intent(ShopHomeActivity2.this, StoryDetailActivity.class);
						intent.putExtra("story_id", story.id);
						startActivity(intent);
					}
					break;
				case 1:
					ServiceItem hot = (ServiceItem) parent.getItemAtPosition(pos);
					if (hot != null) {
						Intent intent = new Intent(ShopHomeActivity2.this, SvcDetailActivity.class);
						intent.putExtra("svc_id", hot.sid);
						startActivity(intent);
					}
					break;
			}
		}
	};
	
	private void loadShopInfo(boolean showProgress) {
		if (showProgress) {
			showLoading();
		}
		// Without a shop id no request is made and the status views are just hidden.
		if(TextUtils.isEmpty(shopId)){
			hideStatusViews();
			return;
		}
		ShopRequest request = new ShopRequest(shopId);
		request.setListener(new RequestListener2() {
			@Override
			public void onRequestFinished(BaseRequestTask task, Object output) {
				hideStatusViews();
				// Without a profile no list loads follow to end a pull-down refresh.
				if (task.status != 0 || output == null) {
					listView.onRefreshComplete();
				}
				if (task.status == 0) {
					if (output != null) {
						shopInfo = (ShopProfile) output;
						
						// The share action appears only once a profile exists, and the dialog is
						// rebuilt from the new profile on each successful load.
						showRightShareIcon();
						shareDialog = new ShareDialog(ShopHomeActivity2.this);
						shareDialog.setDescription(getResources().getString(R.string.share_content));
						shareDialog.setImagePath(shopInfo.headpic);
						shareDialog.setTitle(shopInfo.nickname + getResources().getString(R.string.share_title_suffix));
						shareDialog.setUrl(shopInfo.shopurl);
						setRightClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!shareDialog.isShowing()) {
									shareDialog.show();
								}
							}
						});
						
						setTitleText(shopInfo.nickname);
						ImageLoader.getInstance().displayImage(avatarImage, shopInfo.headpic, null, R.drawable.default_home_shop_profile_avatar,
								avatarImage.getWidth(), avatarImage.getHeight());
						nicknameText.setText(shopInfo.nickname);
						// Sex 0 hides the icon, and 1 or 2 choose the boy or girl drawable; any
						// other value leaves the icon as it was.
						switch (shopInfo.sex) {
							case 0:
								sexImage.setVisibility(View.GONE);
								break;
							case 1:
								sexImage.setVisibility(View.VISIBLE);
								sexImage.setImageResource(R.drawable.sex_boy);
								break;
							case 2:
								sexImage.setVisibility(View.VISIBLE);
								sexImage.setImageResource(R.drawable.sex_girl);
								break;
						}
						cityText.setText(shopInfo.workcity);
						// An iscollect of "1" means the shop is followed. The checked state is set
						// before this load attaches its listeners, so on the first load no check
						// listener exists yet to react to it.
						boolean collected = shopInfo.iscollect.equals("1");
						attentionBox.setChecked(collected);
						attentionBox.setText(collected ? R.string.cbx_has_attention : R.string.cbx_not_attention);
						attentionBox.setOnTouchListener(new FavoriteTouchListener(ShopHomeActivity2.this));
						attentionBox.setOnCheckedChangeListener(new AttentionCheckListener(ShopHomeActivity2.this));
						// An empty description keeps whatever text the view already has, such as
						// that of an earlier load.
						if (!TextUtils.isEmpty(shopInfo.desc)) {
							descText.setText(shopInfo.desc);
						}
						
						storyTab.setText(String.format(getString(R.string.tab_story), shopInfo.storynum));
						serviceTab.setText(String.format(getString(R.string.tab_service), shopInfo.servicenum));
						
						// The profile reaches the story adapter before the stories load, and both
						// lists restart at page 0. Each finished list request also ends a pending
						// pull refresh.
						storyAdapter.setShopProfile(shopInfo);
						loadStories(true);
						loadServices(true);
					}
				} else {
					Toast.makeText(ShopHomeActivity2.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
					showNetworkError();
				}
			}
		});
		request.execute();
	}
	
	/**
	 * Sends a follow or unfollow request for shopId. The operation string is passed through
	 * unchanged, and AttentionRequestListener uses it to tell which of the two succeeded.
	 */
	void collect(String operation) {
		CollectRequest request = new CollectRequest(this, shopId, operation);
		request.setListener(new AttentionRequestListener(operation));
		request.execute();
	}
	
	private void loadStories(final boolean isRefresh) {
		if (!TextUtils.isEmpty(shopId)) {
			// Example: with pages 0 to 2 shown, reaching the end raises page to 3 and requests it.
			// If that fails, page drops back to 2, so the next attempt asks for 3 again.
			page = (isRefresh ? 0 : ++page);
			StoryRequest storyRequest = new StoryRequest(this.shopId, page);
			storyRequest.setListener(new RequestListener2() {
				@Override
				public void onRequestFinished(BaseRequestTask task, Object output) {
					listView.onRefreshComplete();
					hideStatusViews();
					if (task.status == 0) {
						if (output != null) {
							PhotoDetail[] stories = (PhotoDetail[]) output;
							if (stories != null && stories.length != 0) {
								// A refresh clears the old rows only once new rows have arrived,
								// so they stay visible while loading. A successful but empty array
								// changes neither the rows nor the empty view.
								if (isRefresh) {
									storyAdapter.clear();
								}
								storyAdapter.addAll(stories);
								updateEmptyViews();
							}
						} else {
							// A null result on a refresh empties the list, so updateEmptyViews can
							// show the empty view while this tab is selected.
							if (storyAdapter != null && isRefresh) {
								storyAdapter.clear();
							}
							updateEmptyViews();
						}
					} else {
						if (!isRefresh) {
							page--;
						}
						Toast.makeText(ShopHomeActivity2.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
						showNetworkError();
					}
				}
			});
			storyRequest.execute();
		}
	}
	
	/**
	 * Uses the same paging scheme as loadStories with its own counter, so the two tabs page
	 * independently. It reads shopInfo.workAt when rows arrive, so it needs a loaded profile, as
	 * it has when started from loadShopInfo.
	 */
	final void loadServices(final boolean isRefresh) {
		if (!TextUtils.isEmpty(shopId)) {
			servicePage = (isRefresh ? 0 : ++servicePage);
			ServiceListRequest serviceRequest = new ServiceListRequest(shopId, servicePage);
			serviceRequest.setListener(new RequestListener2() {
				@Override
				public void onRequestFinished(BaseRequestTask task, Object output) {
					listView.onRefreshComplete();
					hideStatusViews();
					if (task.status == 0) {
						if (output != null) {
							ServiceItem[] services = (ServiceItem[]) output;
							if (services != null && services.length != 0) {
								if (isRefresh) {
									serviceAdapter.clear();
								}
								// The shop's workAt text is shown above the first service row.
								serviceAdapter.setHeadText(shopInfo.workAt);
								serviceAdapter.addAll(services);
								updateEmptyViews();
							}
						} else {
							if (serviceAdapter != null && isRefresh) {
								serviceAdapter.clear();
							}
							updateEmptyViews();
						}
					} else {
						if (!isRefresh) {
							servicePage--;
						}
						Toast.makeText(ShopHomeActivity2.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
						showNetworkError();
					}
				}
			});
			serviceRequest.execute();
		}
	}
	
	private View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.txt_contact:
					// The check keeps a tap from showing the dialog again while it is already
					// open.
					if (!contactDialog.isShowing()) {
						contactDialog.show();
					}
					break;
			}
		}
	};
	
	private RadioGroup.OnCheckedChangeListener tabCheckedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			switch (id) {
				case R.id.rbtn_story:
					currentTab = 0;
					// Swapping the adapter shows the rows already loaded for that tab. Nothing is
					// requested, and the empty view is then updated for the new tab.
					listView.setAdapter(storyAdapter);
					break;
				case R.id.rbtn_service:
					currentTab = 1;
					listView.setAdapter(serviceAdapter);
					break;
			}
			
			updateEmptyViews();
		}
	};
	
	/**
	 * At most one empty layout is visible, because the other tab's is always hidden. Example: on
	 * the services tab with no services loaded, emptyServiceLayout shows and emptyStoryLayout is
	 * gone.
	 */
	private void updateEmptyViews() {
		if (currentTab == 0) {
			emptyServiceLayout.setVisibility(View.GONE);
			if (storyAdapter != null && storyAdapter.getItems().size() > 0) {
				emptyStoryLayout.setVisibility(View.GONE);
			} else {
				emptyStoryLayout.setVisibility(View.VISIBLE);
			}
		} else if (currentTab == 1) {
			emptyStoryLayout.setVisibility(View.GONE);
			if (serviceAdapter != null && serviceAdapter.getItems().size() > 0) {
				emptyServiceLayout.setVisibility(View.GONE);
			} else {
				emptyServiceLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * tabGroup reports to tabCheckedListener, so this method has no work.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public final void loadContent() {
		loadShopInfo(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareDialog exists only after a profile load, hence the null check; it is given each
		// result this activity receives.
		if (shareDialog != null) {
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Handles the result of collect. On errno 0 it records the new follow state in shopInfo and
	 * posts a UserProfile built from the shop's data on EventBus. A nonzero errno shows the
	 * server's errmsg, and a null result shows a generic failure toast.
	 */
	class AttentionRequestListener implements RequestListener2 {
		private final String operation;
		
		public AttentionRequestListener(final String operation) {
			this.operation = operation;
		}
		
		@Override
		public void onRequestFinished(BaseRequestTask task, Object result) {
			listView.onRefreshComplete();
			hideStatusViews();
			if (result != null) {
				BaseResponse response = (BaseResponse) result;
				if (response.errno == 0) {
					// Operation "0" is a follow, so iscollect becomes "1"; any other value is
					// treated as an unfollow.
					if (operation.equals("0")) {
						Toast.makeText(ShopHomeActivity2.this, R.string.favorit_op_success, Toast.LENGTH_SHORT).show();
						shopInfo.iscollect = "1";
					} else {
						Toast.makeText(ShopHomeActivity2.this, R.string.favorit_cancel_ok, Toast.LENGTH_SHORT).show();
						shopInfo.iscollect = "0";
					}
					
					UserProfile profile = new UserProfile();
					profile.qid = shopId;
					profile.headpic = shopInfo.headpic;
					profile.nickname = shopInfo.nickname;
					// UserProfile keeps sex as a string, so the int is converted, e.g. 2 becomes
					// "2".
					profile.sex = String.valueOf(shopInfo.sex);
					profile.identify = shopInfo.identify;
					EventBus.getInstance().post(profile);
				} else {
					Toast.makeText(ShopHomeActivity2.this, response.errmsg, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ShopHomeActivity2.this, R.string.favorit_op_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
