/*
 * A contact panel that inflates its layout and sends every tap to one shared click listener. The
 * qq, weixin and weibo rows and their copy labels copy a string resource to the clipboard and show
 * a toast. The hotline row opens a CallHotlineDialog, and the phone row calls a number resource.
 * The ListViewBase lifecycle hooks are left empty, so refresh, retry and destroy do nothing here.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.util.CommonUtils;

public final class ContactView extends ListViewBase
{
    private LinearLayout joinUsLayout;
    private TextView qqCopyText;
    private LinearLayout hotlineLayout;
    
    private LinearLayout weixinLayout;
    private TextView weixinCopyText;
    private LinearLayout weiboLayout;
    private TextView weiboCopyText;
    private LinearLayout phoneLayout;
    /**
     * Created once in the constructor and reused for every hotline tap.
     */
    CallHotlineDialog hotlineDialog;
    Context mContext;
    
    public ContactView(Context context)
    {
        super(context);
        mContext = context;
        // The layout is inflated into this view itself, so the findViewById lookups below search
        // its children.
        LayoutInflater.from(context).inflate(R.layout.view_contact, this);
        this.joinUsLayout = (LinearLayout)this.findViewById(R.id.llt_join_us);
        this.qqCopyText = (TextView)this.findViewById(R.id.txt_copy_qq);
        this.hotlineLayout = (LinearLayout)this.findViewById(R.id.llt_hotline);
        this.weixinLayout = (LinearLayout)this.findViewById(R.id.llt_contact_weixin);
        this.weixinCopyText = (TextView)this.findViewById(R.id.txt_copy_weixin);
        this.weiboLayout = (LinearLayout)this.findViewById(R.id.llt_contact_weibo);
        this.weiboCopyText = (TextView)this.findViewById(R.id.txt_copy_weibo);
        this.phoneLayout = (LinearLayout)this.findViewById(R.id.llt_phone);
        // The dialog is built from the same context as the view.
        this.hotlineDialog = new CallHotlineDialog(this.mContext);
        // clickListener is a field initializer, which runs after super(context) and before this
        // constructor body, so it is already set when the listeners are attached.
        this.joinUsLayout.setOnClickListener(this.clickListener);
        this.qqCopyText.setOnClickListener(this.clickListener);
        this.hotlineLayout.setOnClickListener(this.clickListener);
        this.weixinLayout.setOnClickListener(this.clickListener);
        this.weixinCopyText.setOnClickListener(this.clickListener);
        this.weiboLayout.setOnClickListener(this.clickListener);
        this.weiboCopyText.setOnClickListener(this.clickListener);
        this.phoneLayout.setOnClickListener(this.clickListener);
    }
    
    @Override
    public final void initViews()
    {
        
    }
    
    @Override
    public final void onDestroy()
    {
        
    }
    
    @Override
    public final void onRefresh()
    {
        
    }
    
    @Override
    public final void onRetry()
    {
        
    }
    
    /**
     * One listener for all rows; it chooses the action by the id of the tapped view and uses
     * mContext and hotlineDialog from the enclosing view.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
                                          {
                                              
                                              @Override
                                              public final void onClick(View v)
                                              {
                                                  switch (v.getId())
                                                  {
                                                      // The row and its copy label share one action, so
                                                      // tapping either copies the qq string.
                                                      case R.id.llt_join_us:
                                                      case R.id.txt_copy_qq:
                                                          CommonUtils.copyText(mContext, mContext.getString(R.string.evmerix_qq));
                                                          Toast.makeText(mContext, R.string.toast_copy_qq_success, Toast.LENGTH_SHORT).show();
                                                          break;
                                                      case R.id.llt_hotline:
                                                          // The isShowing check keeps repeated taps from
                                                          // showing the dialog again while it is open.
                                                          if(!hotlineDialog.isShowing()){
                                                              hotlineDialog.show();
                                                          }
                                                          break;
                                                      // The same copy-and-toast pattern as qq, using the
                                                      // weixin string and its own toast.
                                                      case R.id.llt_contact_weixin:
                                                      case R.id.txt_copy_weixin:
                                                          CommonUtils.copyText(mContext, mContext.getString(R.string.evmerix_weixin));
                                                          Toast.makeText(mContext, R.string.toast_copy_weixin_success, Toast.LENGTH_SHORT).show();
                                                          break;
                                                      // The same copy-and-toast pattern again, using the
                                                      // weibo string.
                                                      case R.id.llt_contact_weibo:
                                                      case R.id.txt_copy_weibo:
                                                          CommonUtils.copyText(mContext, mContext.getString(R.string.evmerix_weibo));
                                                          Toast.makeText(mContext, R.string.toast_copy_weibo_success, Toast.LENGTH_SHORT).show();
                                                          break;
                                                      case R.id.llt_phone:
                                                          // Unlike the hotline row, this calls at once with
                                                          // the number from the string resource and shows no
                                                          // dialog.
                                                          CommonUtils.callPhone(mContext, mContext.getString(R.string.user_tel_num));
                                                          break;
                                                  }
                                              }
                                          };
}
