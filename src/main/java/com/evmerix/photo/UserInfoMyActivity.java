/*
 * Shows the profile passed in the intent extra "user_info" and lets each row open a
 * ChangeUserDialog editor for the head picture, nickname, sex or description. onCreate registers
 * profileListener with ChangeUserDialog and onDestroy removes it. When the dialog reports a
 * non-null profile, userInfo is replaced and the rows are redrawn. Activity results are handed to
 * the editor unchanged. Rows are filled only while a profile exists; with none, the layout's own
 * text stays.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.view.ChangeUserDialog;
import com.evmerix.photo.view.EditType;
import com.evmerix.photo.view.RoundImageView;
import com.evmerix.photo.view.UserChangeListener;

import lib.image.loader.ImageLoader;

/**
 * 类描述：摄影师 个人信息
 */
public class UserInfoMyActivity extends BaseActivity {
    private RelativeLayout avatarLayout, nicknameLayout, sexLayout, skillLayout;
    private RoundImageView avatarImage;
    private TextView nicknameText, sexText, skillText;

    /**
     * Created in onCreate; the click handler and onActivityResult use it without a null check.
     */
    ChangeUserDialog editor;

    /**
     * The profile being shown and edited. It is null when the intent lacks the extra, and the
     * editor then receives null.
     */
    ShopDetailResponse userInfo;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row id maps to one EditType. The editor always gets the current userInfo, which
            // profileListener keeps up to date.
            switch (v.getId()) {
                case R.id.rlt_avatar:
                    editor.showEditor(EditType.TYPE_HEAD, userInfo);
                    break;
                case R.id.rlt_nickname:
                    editor.showEditor(EditType.TYPE_NICKNAME, userInfo);
                    break;
                case R.id.rlt_sex:
                    editor.showEditor(EditType.TYPE_SEX, userInfo);
                    break;
                case R.id.rlt_skill:
                    editor.showEditor(EditType.TYPE_DESCRIPTION, userInfo);
                    break;
                default:
                    break;
            }
        }
    };

    private UserChangeListener profileListener = new UserChangeListener() {
        @Override
        public void onUserChanged(ShopDetailResponse user) {
            // A null update is ignored, so the last profile stays on screen.
            if (user != null) {
                userInfo = user;
                showUserInfo(user);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the editor, whatever its request code.
        editor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传送参数
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (ShopDetailResponse) intent.getSerializableExtra("user_info");
        }

        // Registration here is paired with removeListener in onDestroy.
        ChangeUserDialog.addListener(profileListener);

        setContentView(R.layout.activity_userinfo_my);

        setTitleResource(R.string.title_user_info_my);

        avatarLayout = (RelativeLayout) findViewById(R.id.rlt_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rlt_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.rlt_sex);
        skillLayout = (RelativeLayout) findViewById(R.id.rlt_skill);

        avatarImage = (RoundImageView) findViewById(R.id.img_avatar);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        sexText = (TextView) findViewById(R.id.txt_sex);
        skillText = (TextView) findViewById(R.id.txt_skill);

        editor = new ChangeUserDialog(this);

        avatarLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        sexLayout.setOnClickListener(clickListener);
        skillLayout.setOnClickListener(clickListener);

        // Runs after every view is found, since showUserInfo writes into them.
        showUserInfo(userInfo);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(ShopDetailResponse shopDetail) {
        if (shopDetail != null) {
            // The target size is read from the view, which reports 0 by 0 before it has been laid
            // out.
            ImageLoader.getInstance().displayImage(avatarImage, shopDetail.headpic, null,
                    R.drawable.icon_user_head_comment, avatarImage.getWidth(), avatarImage.getHeight());

            nicknameText.setText(shopDetail.nickname);

            if (!CommonUtils.isEmpty(shopDetail.sex)) {
                // Sex codes: "1" shows the boy label and "2" the girl label. Any other non-empty
                // value shows the secret label, and an empty value shows the empty placeholder.
                if (shopDetail.sex.equals("1")) {
                    sexText.setText(R.string.sex_boy);
                } else if (shopDetail.sex.equals("2")) {
                    sexText.setText(R.string.sex_girl);
                } else {
                    sexText.setText(R.string.sex_secret);
                }
            } else {
                sexText.setText(R.string.user_info_my_empty);
            }
            // Empty skills fall back to the same placeholder used for an empty sex.
            skillText.setText(CommonUtils.isEmpty(shopDetail.skills) ? getString(R.string.user_info_my_empty)
                    : shopDetail.skills);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChangeUserDialog.removeListener(profileListener);
    }
}
