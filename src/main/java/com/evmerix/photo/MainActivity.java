/*
 * Hosts the home screen, with three tab views in a pager kept in step with a radio group by index.
 * A selected page checks its radio button, refreshes that view and sets the title. A checked radio
 * button moves the pager. The screen registers with the account and shop-status managers in
 * onCreate and removes itself in onDestroy. Login changes make the order tab retry. An optional
 * "tabTag" extra picks the starting page, and a second back press within 2 seconds closes the
 * screen.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.a.a.d;
import com.evmerix.photo.adapter.ViewListPagerAdapter;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.LoginStateListener;
import com.evmerix.photo.util.NetworkHelper;
import com.evmerix.photo.util.ShopStateListener;
import com.evmerix.photo.util.ShopStatusManager;
import com.evmerix.photo.upgrade.UpgradeManager;
import com.evmerix.photo.view.ContactView;
import com.evmerix.photo.view.CustomViewPager;
import com.evmerix.photo.view.HomeUserView;
import com.evmerix.photo.view.HomeView;
import com.evmerix.photo.view.ListViewBase;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends NetWokUnReachableActivity implements
        OnPageChangeListener, OnCheckedChangeListener, ShopStateListener, LoginStateListener {

    private RadioGroup radioGroup;

    private CustomViewPager viewPager;

    private HomeView homeTab;
    private HomeUserView orderTab;
    private ContactView userTab;

    /**
     * Page index, radio child index and position in this list must all match; the listeners below
     * map between them by index alone.
     */
    private List<View> tabViews;

    private ViewListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hideLeftButton();
        setTitleResource(R.string.title_home);

        // Registered here and removed in onDestroy, so the managers do not keep calling a
        // destroyed screen.
        AccountHelper.getInstance().addListener(this);
        ShopStatusManager.getInstance().addListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(this);
        }

        viewPager = (CustomViewPager) findViewById(R.id.customViewPager1);

        // The order home, order, user gives pages 0, 1 and 2, matching TAB_SUBSCRIBE, TAB_ORDER
        // and TAB_USER below.
        tabViews = new ArrayList<View>();
        homeTab = new HomeView(this);
        orderTab = new HomeUserView(this);
        userTab = new ContactView(this);
        tabViews.add(homeTab);
        tabViews.add(orderTab);
        tabViews.add(userTab);

        pagerAdapter = new ViewListPagerAdapter(tabViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // RegShopActivity sends TAB_USER, which lands on page 2. With no extra, the pager stays on
        // page 0.
        MainTab tabTag = (MainTab) getIntent().getSerializableExtra("tabTag");
        if (null != tabTag) {
            switch (tabTag) {
                case TAB_SUBSCRIBE:
                    viewPager.setCurrentItem(0);
                    break;
                case TAB_ORDER:
                    viewPager.setCurrentItem(1);
                    break;
                case TAB_USER:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }

        // check upgrade
        UpgradeManager.getInstance().checkUpdate(this, true);
        
        //检查网络情况
        NetworkHelper.checkNetwork(this);
    }

    /**
     * The base class calls this when its error layout is tapped; here that tap does nothing.
     */
    @Override
    public final void loadContent() {
    }

    /**
     * Fired through AccountHelper, e.g. after LoginActivity reports a successful login.
     */
    @Override
    public final void onLoginStateChanged() {
        orderTab.onRetry();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Finds the child whose id was checked and moves the pager to that index. Every child is cast
     * to RadioButton. The index guard breaks the loop with onPageSelected: its setChecked call
     * comes back here, finds the pager already on that page and stops.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        int count = group.getChildCount();
        for (int index = 0; index < count; index++) {
            RadioButton rb = (RadioButton) group.getChildAt(index);
            if (rb.getId() == checkId) {
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The bound check skips pages with no matching radio button. Each tab view is cast to
     * ListViewBase, so every entry in tabViews must be one.
     */
    @Override
    public void onPageSelected(int page) {
        if (radioGroup.getChildCount() > page) {
            ((RadioButton) radioGroup.getChildAt(page)).setChecked(true);
            ((ListViewBase) tabViews.get(page)).onRefresh();
            switch (page) {
                case 0:
                    setTitleResource(R.string.title_home);
                    break;
                case 1:
                    setTitleResource(R.string.title_my);
                    break;
                case 2:
                    setTitleResource(R.string.title_contact);
                    break;
            }
        }
    }

    /**
     * Starts at 0, so the first back press always falls in the "more than 2 s" branch.
     */
    private long lastBackPressTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Example: a press at time T forwards the key to homeTab, shows the toast and returns
        // without calling super, so the default back action does not run. A press at T+1500
        // finishes the screen. A press at T+2500 shows the toast again and restarts the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currtime = System.currentTimeMillis();
            if (currtime - lastBackPressTime >= 2000) {
                homeTab.onKeyDown(event.getKeyCode(), event);
                Toast.makeText(this, R.string.exit_more_pressed, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currtime;
                return false;
            } else {
                finish();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        d.a();
        // Mirrors the registrations made in onCreate.
        AccountHelper.getInstance().removeListener(this);
        ShopStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

}
