/*
 * Lists the scanner's image folders, each row showing the folder name, its image count and its
 * first image. Tapping a row does not open the grid itself: it finishes with RESULT_OK and an
 * intent aimed at ImageFileChoiseActivity carrying the folder, this class name under "from" and
 * the request code it was given, for the caller to start.
 */
package com.evmerix.photo.choisepic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmerix.photo.BaseActivity;
import com.evmerix.photo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFolderChoiseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private FolderAdapter adapter;
	private List<ImageChoiseFileTraversal> folders;
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_folder);
		setTitleText("相册选择");
		requestCode = getIntent().getIntExtra("REQUEST_CODE", 0);
		
		folders = ImageScanner.listFolders(this);
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (folders != null) {
			for (int i = 0; i < folders.size(); i++) {
				// Keys must match those FolderAdapter reads; every scanned folder holds at least
				// one path, so get(0) has an element.
				HashMap<String, String> folder = new HashMap<String, String>();
				folder.put("filecount", folders.get(i).filePaths.size() + "张");
				folder.put("imgpath", folders.get(i).filePaths.get(0));
				folder.put("filename", folders.get(i).folderName);
				data.add(folder);
			}
		}
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new FolderAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageFileChoiseActivity.class);
		Bundle mBundle = new Bundle();
		// Rows were built in the same order as folders, so the position picks the matching folder.
		mBundle.putParcelable("data", folders.get(position));
		intent.putExtras(mBundle);
		intent.putExtra("from", ImageFolderChoiseActivity.class.getName());
		intent.putExtra("REQUEST_CODE", requestCode);
		setResult(RESULT_OK, intent);
		finish();
	}

}
