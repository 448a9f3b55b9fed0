/*
 * Dialog asking whether to call the hotline: the confirm button closes it and dials the number
 * read from resources, and the cancel button only closes it.
 */
package com.evmerix.photo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evmerix.photo.R;
import com.evmerix.photo.util.CommonUtils;

public final class CallHotlineDialog extends Dialog {
	Context context;

	private Button okButton;
	private Button cancelButton;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Both buttons share this listener and are told apart by view id; any other id does
		// nothing.
		public final void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_ok:
				if (isShowing()) {
					dismiss();
				}
				// The dialog is dismissed before callPhone runs with the stored context and
				// number.
				CommonUtils.callPhone(context, hotlineNumber);
				break;
			case R.id.btn_cancel:
				if (isShowing()) {
					dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	String hotlineNumber;

	public CallHotlineDialog(Context context) {
		super(context, R.style.custom_dialog);

		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_call_hotline, null);
		setContentView(view);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		// Read once at construction, so the number dialed stays fixed for the life of this dialog.
		hotlineNumber = context.getString(R.string.user_tel_num);
	}
}
