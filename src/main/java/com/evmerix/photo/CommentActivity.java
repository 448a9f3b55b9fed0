/*
 * Lets the user rate an order as good, middle or bad, write text, pick images and post the
 * comment. The order arrives as the serializable "order" extra. The radio group sets rating, and
 * the picture button opens ImageFolderChoiseActivity with request code 0, whose results replace
 * selectedImages and preview the first image. The title bar's right button sends a CommentRequest
 * with the order tag, rating, trimmed text and image paths. On success it marks the order as
 * commented, notifies CommentManager and finishes.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import lib.image.loader.ImageLoader;
import com.evmerix.photo.choisepic.ImageFolderChoiseActivity;
import com.evmerix.photo.util.CommentManager;
import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.ExtendedResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.CommentRequest;
import com.evmerix.photo.request.RequestListener2;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup ratingGroup;
	private EditText contentEdit;
	private ImageView selectPictureView;
	private ImageView previewView;
	private ArrayList<String> selectedImages;
	/**
	 * The order being commented; its tag identifies it in the request, and its detail is updated
	 * in place on success.
	 */
	ExtendedResponse order;
	/**
	 * Starts at 1 to match the good rating. onCheckedChanged sets 0 for any id it does not know.
	 */
	private int rating = 1;// 1:好评2：中评3:差评
	private String content;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result intent comes back when the picker is left without a choice.
		if (data == null) {// 未选择图片
			return;
		}
		// A result carrying "from" equal to the folder picker's class name is an intent to launch
		// next. It is started with the same request code, so its own result returns here.
		if (data.getStringExtra("from") != null && data.getStringExtra("from").equals(ImageFolderChoiseActivity.class.getName())) {
			startActivityForResult(data, requestCode);
			return;
		} else {
			ArrayList<String> files = data.getStringArrayListExtra("files");
			if (data.getStringArrayListExtra("files") == null) {
				return;
			}
			switch (requestCode) {
			case 0:// 添加评论图片
				// Each pick replaces the earlier selection instead of adding to it.
				selectedImages = new ArrayList<String>();
				selectedImages.addAll(files);
				if (selectedImages.size() > 0) {
					previewView.setVisibility(View.VISIBLE);
					// Only the first selected image is previewed.
					ImageLoader.getInstance().displayImage(previewView, selectedImages.get(0));
				} else {
					previewView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			order = (ExtendedResponse) intent.getSerializableExtra("order");
		}
		setContentView(R.layout.activity_comment);
		setTitleResource(R.string.title_comment);
		showRightButton();
		setRightClickListener(this);
		ratingGroup = (RadioGroup) findViewById(R.id.rgp_comment);
		contentEdit = (EditText) findViewById(R.id.edt_content);
		selectPictureView = (ImageView) findViewById(R.id.img_select_picture);
		previewView = (ImageView) findViewById(R.id.img_preview);
		ratingGroup.setOnCheckedChangeListener(this);
		selectPictureView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right://添加评论
			// Trimmed so text made only of whitespace counts as empty.
			content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), R.string.toast_comment_empty, Toast.LENGTH_LONG).show();
			} else {
				CommentRequest commentRequest = new CommentRequest(this, order.tag, rating, content);
				commentRequest.setRequestType(2);
				// Stays null when no picture was picked, and is passed on as is.
				commentRequest.setPicPaths(selectedImages);
				commentRequest.setListener(new RequestListener2() {

					@Override
					public void onRequestFinished(BaseRequestTask request, Object result) {
						// Status 0 means the request completed. A null result is shown as a server
						// error, a nonzero errno shows the server's message, and any other status
						// is reported as no network.
						if (request != null && request.status == 0) {
							if (result == null) {
								Toast.makeText(CommentActivity.this, R.string.toast_sever_error, Toast.LENGTH_LONG).show();
							} else if (((BaseResponse) result).errno != 0) {
								Toast.makeText(CommentActivity.this, ((BaseResponse) result).errmsg, Toast.LENGTH_SHORT).show();
							} else {
								order.detail = "1";//已经评论了
								// The shared order object was changed above, and CommentManager
								// tells its listeners to refresh.
								CommentManager.getInstance().notifyChanged();
								Toast.makeText(CommentActivity.this, R.string.toast_comment_success, Toast.LENGTH_LONG).show();
								finish();
							}
						} else {
							Toast.makeText(CommentActivity.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
						}
					}

				});
				commentRequest.execute();
			}
			break;
		case R.id.img_select_picture:
			Intent intent = new Intent(CommentActivity.this, ImageFolderChoiseActivity.class);
			// Passes the same code 0 that the result switch handles.
			intent.putExtra("REQUEST_CODE", 0);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_comment_good:
			rating = 1;
			break;
		case R.id.rbtn_comment_middle:
			rating = 2;
			break;
		case R.id.rbtn_comment_bad:
			rating = 3;
			break;
		default:
			rating = 0;
			break;
		}
	}
}
