/*
 * A bottom-style dialog that edits one profile field at a time and sends the edited profile to the
 * server. showEditor clones the given profile into user, hides every input section and shows only
 * the one chosen by the EditType. An OK tap or a radio-group change writes the new value into that
 * clone and calls uploadChanges, which dismisses, sends a MyModifyRequest and passes a successful
 * reply to every registered listener. Avatar editing goes through the host Activity: camera and
 * album picks use request codes 0 and 1, then a crop uses code 2. The Activity must forward its
 * results to onActivityResult, which chains these steps and uploads the saved crop.
 */
package com.evmerix.photo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.MyModifyRequest;
import com.evmerix.photo.request.RequestListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChangeUserDialog extends Dialog implements android.view.View.OnClickListener
{
    private LinearLayout bottomLayout;
    /**
     * Must be an Activity, because the camera, album and crop requests cast it to start activities
     * for a result.
     */
    Context context;
    /**
     * Camera output target, set when the capture button is tapped and read again in
     * onActivityResult code 0, so the same dialog instance must still be alive when the camera
     * returns.
     */
    private File captureFile;
    /**
     * Path of the saved cropped bitmap, attached to the next upload as the head picture; stays
     * null when the crop returned no extras.
     */
    private String avatarPath;
    
    private TextView hotlinePhoneText;
    private EditText nicknameInput;
    private DatePicker ageInput;
    private EditText descriptionInput;
    private Button okButton;
    private Button cancelButton;
    private RadioGroup sexGroup;
    private RadioButton boyButton;
    private RadioButton girlButton;
    private RadioButton secretButton;
    private RadioGroup emotionsGroup;
    private LinearLayout headLayout;
    private LinearLayout hotlineLayout;
    
    /**
     * Set by showEditor and read by onClick to decide what the OK button commits.
     */
    private EditType type;
    private TextView titleView;
    /**
     * A clone of the profile passed to showEditor that the controls edit; after a reply arrives it
     * is replaced by the server's returned profile.
     */
    ShopDetailResponse user;
    /**
     * Static, so listeners are shared by every dialog instance and stay registered until
     * removeListener is called.
     */
    static List<UserChangeListener> listeners = new ArrayList<UserChangeListener>();
    
    public ChangeUserDialog(Context context)
    {
        super(context, R.style.change_user_dialog);
        this.context = context;
    }
    
    private void cropImage(Uri uri)
    {
        // Crops to a 1:1 square scaled to 160 by 160 and, with return-data set, returns the bitmap
        // in the result extras under "data", which onActivityResult code 2 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        ((Activity)context).startActivityForResult(intent, 2);
    }
    
    /**
     * 添加一个回调监听
     * @param listener 回调监听接口
     */
    public static void addListener(UserChangeListener listener)
    {
        // The contains check keeps a listener from being added twice, so it is notified once per
        // successful change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
    
    /**
     * 发起修改资料请求
     */
     final void uploadChanges()
     {
         // The dialog closes before the request starts, so later input cannot change the profile
         // while it is being sent.
         dismiss();
         // With no profile nothing is sent and no toast is shown.
         if (this.user!= null)
         {
             MyModifyRequest task = new MyModifyRequest(context, user);
             // Only set when a crop was saved, so plain field edits are sent without a head
             // picture path.
             if (this.avatarPath != null)
             {
                 task.setHeadPicPath(this.avatarPath);
             }
             task.setRequestType(2);
             task.setListener(new RequestListener2()
             {
                 public void onRequestFinished(BaseRequestTask task, Object data)
                 {
                     // A null reply is treated as a failed request and only shows the retry toast;
                     // listeners are not called.
                     if(data!=null){
                     // Listeners receive the profile the server returned, not the locally edited
                     // clone.
                     ChangeUserDialog.this.user = (ShopDetailResponse)data;
                     // errno 0 means success; any other code shows the server's errmsg text
                     // instead of notifying listeners.
                     if (user.errno == 0)
                     {
                         for(UserChangeListener l : listeners){
                            l.onUserChanged(user);
                         }
                         Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                     }
                     else
                     {
                         Toast.makeText(context, user.errmsg, Toast.LENGTH_SHORT).show();
                     }
                     }else{
                         Toast.makeText(context, "修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                     }
                 }
             });
             // Runs asynchronously; the listener above fires later, after the dialog has already
             // been dismissed.
             task.execute();
         }
     }

    /**
     * 删除一个回调监听
     * @param listener 回调监听接口
     */
    public static void removeListener(UserChangeListener listener)
    {
        // Removing an unregistered listener does nothing.
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * Must be called from the host Activity's own onActivityResult. Cancelled or failed results
     * are ignored, and for RESULT_OK the same code and data are also passed to the Activity's
     * setResult.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // The camera wrote its photo to captureFile, so that file's URI is handed to the
                // crop step.
                case 0: // open camera result
                    cropImage(Uri.fromFile(captureFile));
                    break;
    
                case 1: // select from photo album result
                    // The album pick returns the chosen image URI in the result data.
                    cropImage(data.getData());
                    break;
    
                case 2: // crop photo result
                    // With no extras, path stays null and the upload still runs, only without a
                    // head picture.
                    Bundle extras = data.getExtras();
                    String path = null;
                    if (null != extras)
                    {
                        Bitmap bitmap = (Bitmap)extras.getParcelable("data");
                        String dcimDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                        // The name is the current millisecond clock value followed by ".png", so
                        // each save gets a new file in DCIM.
                        String imageName = String.valueOf(System.currentTimeMillis()) + ".png";
                        // This local variable shadows the captureFile field, which keeps pointing
                        // at the camera photo.
                        File captureFile = new File(dcimDirPath, imageName);
                        path = captureFile.getPath();
                        CommonUtils.saveBitmap(bitmap, dcimDirPath, imageName);
                    }
                    avatarPath = path;
                    // The crop result is the last step of the avatar chain and triggers the upload
                    // directly.
                    uploadChanges();
                    break;
            }
            ((Activity)context).setResult(resultCode, data);
        }
    }
    
    /**
     * Calling show first also triggers onCreate on the first use, so the view fields are set
     * before this method touches them.
     */
    public final void showEditor(EditType type, ShopDetailResponse profile)
    {
        super.show();
        this.type = type;
        // Cleared first, so a null profile does not leave the previous call's data in place.
        this.user = null;
        if(profile!=null){
        // Edits go into a copy, so the caller's profile object is not changed when the user
        // cancels.
        this.user = (ShopDetailResponse) profile.clone();
        }
        // The dialog is reused for every field, so all sections are hidden here and the case below
        // shows only one.
        this.headLayout.setVisibility(View.GONE);
        this.hotlineLayout.setVisibility(View.GONE);
        this.nicknameInput.setVisibility(View.GONE);
        this.ageInput.setVisibility(View.GONE);
        this.sexGroup.setVisibility(View.GONE);
        this.emotionsGroup.setVisibility(View.GONE);
        this.descriptionInput.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        // The label and colour are reset because TYPE_HOTLINE replaces them with the call action.
        this.okButton.setText("确定");
        this.okButton.setTextColor(context.getResources().getColor(R.color.black_2));
        switch (type)
        {
            case TYPE_HEAD:
                this.titleView.setText("编辑头像");
                this.headLayout.setVisibility(View.VISIBLE);
                // The head section has its own camera, album and cancel buttons, so the OK and
                // cancel row is hidden.
                this.bottomLayout.setVisibility(View.GONE);
                break;
            case TYPE_NICKNAME:
                this.titleView.setText("编辑昵称");
                this.nicknameInput.setVisibility(View.VISIBLE);
                this.nicknameInput.setText(this.user.nickname);
                if (!TextUtils.isEmpty(this.user.nickname))
                {
                    // Puts the cursor at the end of the existing nickname.
                    this.nicknameInput.setSelection(this.user.nickname.length());
                }
                break;
            
            case TYPE_AGE:
                this.titleView.setText("设置生日");
                this.ageInput.setVisibility(View.VISIBLE);
                // The picker is not filled from the profile; it keeps the date set in onCreate or
                // the one left from the last use.
                break;
            
            case TYPE_SEX:
                this.titleView.setText("编辑性别");
                // The listener is detached while the current value is checked, so this
                // programmatic check does not dismiss the dialog or upload.
                this.sexGroup.setOnCheckedChangeListener(null);
                this.sexGroup.setVisibility(View.VISIBLE);
               
                // "1" selects boy and "2" selects girl; any other value checks the secret button,
                // whose listener below stores "0".
                if (this.user.sex.equals("1"))
                {
                    this.boyButton.setChecked(true);
                }
                else if (this.user.sex.equals("2"))
                {
                    this.girlButton.setChecked(true);
                }
                else
                {
                    this.secretButton.setChecked(true);
                }
                // There is no OK row here; tapping a radio button commits at once through the
                // listener.
                this.bottomLayout.setVisibility(View.GONE);
                this.sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // Only a change of the checked button fires this, so tapping the option
                        // that is already checked does not upload.
                        dismiss();
                        switch (checkedId)
                        {
                            case R.id.boy:
                                user.sex = "1";
                                break;
                            case R.id.girl:
                                user.sex = "2";
                                break;
                            case R.id.rbtn_secret:
                                user.sex = "0";
                                break;
                        }
                        uploadChanges();
                    }
                });
                
                break;
            case TYPE_DESCRIPTION:
                this.titleView.setText("编辑简介");
                this.descriptionInput.setVisibility(View.VISIBLE);
                this.descriptionInput.setText(this.user.skills);
                if (!TextUtils.isEmpty(this.user.skills))
                {
                    this.descriptionInput.setSelection(this.user.skills.length());
                }
                break;
            
            case TYPE_EMOTIONS:
                this.titleView.setText("编辑感情状况");
                // Detached for the same reason as the sex group: checking the current value must
                // not trigger an upload.
                this.emotionsGroup.setOnCheckedChangeListener(null);
                // The stored feel text is matched exactly against the two values written below;
                // any other value checks the secret button.
                if (this.user.feel.equals("单身"))
                {
                    ((RadioButton)this.emotionsGroup.findViewById(R.id.single)).setChecked(true);
                }
                else if (this.user.feel.equals("恋爱中"))
                {
                    ((RadioButton)this.emotionsGroup.findViewById(R.id.love)).setChecked(true);
                }
                else
                {
                    ((RadioButton)this.emotionsGroup.findViewById(R.id.secret)).setChecked(true);
                }
                this.emotionsGroup.setVisibility(View.VISIBLE);
                this.bottomLayout.setVisibility(View.GONE);
                // Any checked change dismisses, stores the chosen text and uploads.
                this.emotionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        dismiss();
                        switch (checkedId)
                        {
                            case R.id.single:
                                user.feel = "单身";
                                break;
                                
                            case R.id.love:
                                user.feel = "恋爱中";
                                break;
                                
                            case R.id.secret:
                                user.feel = "保密";
                                break;
                        }
                        uploadChanges();
                    }
                });
                break;
            case TYPE_HOTLINE:
                this.titleView.setText("客服投诉电话");
                // For this type the OK button places a call instead of saving a field.
                this.hotlineLayout.setVisibility(View.VISIBLE);
                this.okButton.setText("拨打电话");
                this.okButton.setTextColor(context.getResources().getColor(R.color.red_2));
                break;
        }
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
        // 头像编辑
            case R.id.capture:
                // 开启系统照相机
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo is written to the public DCIM folder under a millisecond timestamp
                // name, and that path is kept in captureFile for the crop step.
                String imageName = String.valueOf(System.currentTimeMillis()) + ".png";
                captureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageName);
                // EXTRA_OUTPUT makes the camera save the full image to this file, so result code 0
                // reads the file instead of the intent data.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                captureIntent.putExtra("android.intent.extra.videoQuality", 1);
                ((Activity)context).startActivityForResult(captureIntent, 0);
                break;
            case R.id.photoAlbum:
                // The album result arrives with request code 1, whose URI onActivityResult sends
                // to the crop step.
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity)context).startActivityForResult(albumIntent, 1);
                break;
            case R.id.canncelChangeHead: // 头像取消编辑
                dismiss();
                break;
            
            // 普通属性编辑（除头像外）
            case R.id.canncel:
                dismiss();
                break;
            case R.id.ok:
                switch (this.type)
                {
                    case TYPE_NICKNAME:
                        boolean canCommit = true;
                        // The length checks use the trimmed text: "  a " trims to "a", length 1,
                        // and is rejected as too short; 2 to 10 characters pass.
                        String nickname = this.nicknameInput.getText().toString().trim();
                        if (TextUtils.isEmpty(nickname))
                        {
                            Toast.makeText(context, R.string.toast_nickname_empty, Toast.LENGTH_LONG).show();
                            canCommit = false;
                        }
                        else if (nickname.length() < 2)
                        {
                            Toast.makeText(context, R.string.toast_nickname_too_short, Toast.LENGTH_LONG).show();
                            canCommit = false;
                        }
                        else if (nickname.length() > 10)
                        {
                            Toast.makeText(context, R.string.toast_nickname_too_long, Toast.LENGTH_LONG).show();
                            canCommit = false;
                        }
                        if(canCommit){
                            dismiss();
                            // The stored nickname is the untrimmed text, so surrounding spaces are
                            // kept.
                            this.user.nickname = this.nicknameInput.getText().toString();
                            uploadChanges();
                        }
                        break;
                    case TYPE_AGE:
                        dismiss();
                        Calendar cal = Calendar.getInstance();
                        // Only the picker's year counts: year 1990 with a calendar year 30 later
                        // stores "30", whatever the month and day.
                        this.user.age = String.valueOf((cal.get(Calendar.YEAR) - ageInput.getYear()));
                        uploadChanges();
                        break;
                    case TYPE_DESCRIPTION:
                        // On blank input the method returns early, so the dialog stays open for
                        // correction.
                        if(this.descriptionInput.getText()==null||this.descriptionInput.getText().toString().trim().equals("")){
                            Toast.makeText(context, "简介不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dismiss();
                        this.user.skills = this.descriptionInput.getText().toString();
                        uploadChanges();
                        break;
                    case TYPE_HOTLINE:
                        dismiss();
                        // The number is read from the view's tag, not its displayed text; an empty
                        // tag places no call.
                        String phone = this.hotlinePhoneText.getTag().toString().trim();
                        if (!TextUtils.isEmpty(phone))
                        {
                            CommonUtils.callPhone(context, phone);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_user);
        // The window spans the full screen width and is as tall as its content.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
        this.titleView = (TextView)this.findViewById(R.id.dialog_title);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.dialog_bottom);
        this.headLayout = (LinearLayout)this.findViewById(R.id.head);
        TextView capture = (TextView)this.findViewById(R.id.capture);
        TextView photoAlbum = (TextView)this.findViewById(R.id.photoAlbum);
        TextView canncelChangeHead = (TextView)this.findViewById(R.id.canncelChangeHead);
        this.hotlineLayout = (LinearLayout)this.findViewById(R.id.hot_line);
        this.hotlinePhoneText = (TextView)this.findViewById(R.id.hot_line_phone);
        
        this.nicknameInput = (EditText)this.findViewById(R.id.nickname);
        this.ageInput = (DatePicker)this.findViewById(R.id.age);
        this.sexGroup = (RadioGroup)this.findViewById(R.id.sex);
        this.boyButton = (RadioButton)this.findViewById(R.id.boy);
        this.girlButton = (RadioButton)this.findViewById(R.id.girl);
        this.secretButton = (RadioButton)this.findViewById(R.id.rbtn_secret);
        this.emotionsGroup = (RadioGroup)this.findViewById(R.id.emotions);
        this.descriptionInput = (EditText)this.findViewById(R.id.description);
        capture.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        canncelChangeHead.setOnClickListener(this);
        // Months in DatePicker are zero-based, so 5 means June; no change listener is set, and the
        // year is read only when OK is tapped.
        this.ageInput.init(1990, 5, 15, null);

        this.okButton = (Button)this.findViewById(R.id.ok);
        this.cancelButton = (Button)this.findViewById(R.id.canncel);
        
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }
    
}
