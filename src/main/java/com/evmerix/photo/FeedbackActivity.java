/*
 * A single-field feedback form: the title bar's right button sends the text in a FeedsRequest and
 * closes the screen on success. loadContent is empty, so nothing is fetched when the screen opens.
 */
package com.evmerix.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.FeedsRequest;
import com.evmerix.photo.request.RequestListener2;

public class FeedbackActivity extends NetWokUnReachableActivity{
	EditText feedbackEdit;
	@Override
	public final void loadContent() {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText("意见反馈");
		setRightButtonText("提交");
		setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only text that is exactly empty is rejected; text made only of whitespace is
				// still sent.
				if(feedbackEdit.getText()==null||feedbackEdit.getText().toString().equals("")){
					Toast.makeText(FeedbackActivity.this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
				}else{
					FeedsRequest request=new FeedsRequest(FeedbackActivity.this, feedbackEdit.getText().toString());
					request.setListener(new RequestListener2(){

						@Override
						public void onRequestFinished(BaseRequestTask request,
								Object result) {
							// Success is judged only by a non-null result; the request status is
							// not read.
							if(result!=null){
								Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								FeedbackActivity.this.finish();
							}else{
								Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
					request.execute();
				}
				
			}
		});
		// Looking the field up after the listener is set still works, since the listener reads it
		// only on a click, after onCreate has finished.
		feedbackEdit=(EditText)findViewById(R.id.feedback_edit);
	}
	
	
}
