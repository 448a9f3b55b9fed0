/*
 * Shows a grid of image paths, either from one folder passed in the intent or from every folder
 * the scanner finds, and returns the chosen paths to the caller under "files". In single-select
 * mode a tap returns that image at once; in multi-select mode taps toggle images in and out of a
 * strip of thumbnails with a count label, capped by ImageScanner.maxSelectCount. The title bar
 * button takes a photo into the shown folder, and the target file is kept in the saved state so
 * the result can still be handled after the activity is recreated.
 */
package com.evmerix.photo.choisepic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerix.photo.BaseActivity;
import com.evmerix.photo.R;

import lib.image.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ImageFileChoiseActivity extends BaseActivity {

	private GridView gridView;
	private ImageFileAdapter adapter;
	
	LinearLayout selectedLayout;
	/**
	 * Maps a grid position to its thumbnail in the selected strip, so unchecking that cell can
	 * remove the same view.
	 */
	HashMap<Integer, ImageView> selectedViews;
	TextView selectedNumView;
	/**
	 * Paths in the order they were selected; this list is what finishWithSelection returns.
	 */
	ArrayList<String> selectedFiles;
	
	String cameraDir;
	File cameraFile;
	
	List<String> imagePaths = new ArrayList<String>();

	@SuppressLint("NewApi")
	public ImageView createImageView(String path, CheckBox checkBox){
		// Width and height are in pixels, 150 each, with a 5 pixel gap on the left.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
		params.leftMargin = 5;
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(imageView, path);
		// Tapping the thumbnail runs ImageClickListener, which undoes this selection.
		ImageClickListener listener = new ImageClickListener(this, path, checkBox);
		imageView.setOnClickListener(listener);
		return imageView;
	}
	
	public final void finishWithSelection() {

		Intent intent = new Intent();
		intent.putStringArrayListExtra("files", selectedFiles);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Any RESULT_OK is taken as a finished capture into cameraFile, which outlives a recreation
	 * through the saved state. The new file is passed to the media scanner and its path is
	 * appended to the grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			//照相并保存成功
			MediaScannerConnection.scanFile(this, 
					new String[]{cameraFile.getPath()}, 
					null, 
					null);
			imagePaths.add(cameraFile.getPath());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the capture target, since onActivityResult reads it after a recreation.
			cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
		}
		setContentView(R.layout.activity_image_file);
		setTitleText("相片选择");
		setRightButtonText("拍照");
		
		setRightClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				// File names are the capture time to the second, fourteen digits followed by .png.
				SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyyMMddHHmmss");    
				String picturePath = CurrentTime.format(new Date()) + ".png";
				cameraFile = new File(cameraDir, picturePath);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(cameraIntent, 0);
			}
		});
		ImageChoiseFileTraversal folder = getIntent().getParcelableExtra("data");
		// With no folder passed, the paths of every scanned folder are joined and photos go to the
		// Camera folder under the public DCIM directory.
		if(folder == null){
			List<ImageChoiseFileTraversal> imageFolders = ImageScanner.listFolders(this);
			for (int i = 0; i < imageFolders.size(); i++) {
				imagePaths.addAll(imageFolders.get(i).filePaths);
			}
			cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
		}else{
			imagePaths.addAll(folder.filePaths);
			String path = folder.filePaths.get(0);
			// The photo directory is the first path cut before its last slash, for example
			// /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera.
			cameraDir = path.substring(0, path.lastIndexOf("/"));
		}
		gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new ImageFileAdapter(this, imagePaths);
		adapter.setItemCheckListener(new OnItemCheckListener(){
			@Override
			public final void onItemChecked(int index, CheckBox checkBox) {
				
				String imagePath = imagePaths.get(index);
				// Single-select mode adds the tapped path and returns the result at once.
				if(!ImageScanner.multiSelect){
					selectedFiles.add(imagePath);
					finishWithSelection();
				}else{
					// With a positive maxSelectCount, a tap that would add an image is refused once
					// the selection has reached it, for example 3 selected with a limit of 3. Zero
					// or less means no limit.
					if(!checkBox.isChecked() && ImageScanner.maxSelectCount > 0 && selectedFiles.size() > ImageScanner.maxSelectCount - 1){
						Toast.makeText(ImageFileChoiseActivity.this, "最多只可选择" + ImageScanner.maxSelectCount + "张", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// A checked cell is unchecked: its strip thumbnail is found by position and
					// removed, and the label is recounted from the strip's children.
					if(checkBox.isChecked()){
						checkBox.setChecked(false);
						ImageView selectedView = selectedViews.get(index);
						selectedLayout.removeView(selectedView);
						selectedFiles.remove(imagePath);
						selectedNumView.setText("已选  " + selectedLayout.getChildCount() + " 张");
					}else{
						// An unchecked cell gets a new strip thumbnail, recorded under its
						// position.
						checkBox.setChecked(true);
						ImageView selectedView = createImageView(imagePath, checkBox);
						if(selectedView != null){
							selectedViews.put(index, selectedView);
							selectedFiles.add(imagePath);
							selectedLayout.addView(selectedView);
							selectedNumView.setText("已选  " + selectedLayout.getChildCount() + " 张");
						}
					}
				}
			}
		});
		gridView.setAdapter(adapter);

		// These are assigned after the adapter is set. They are read only in tap callbacks and
		// when the grid binds its cells, which run after onCreate returns.
		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		selectedNumView = (TextView) findViewById(R.id.selected_num);
		selectedViews = new HashMap<Integer, ImageView>();
		selectedFiles = new ArrayList<String>();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreate reads back; it is still null if no photo was started.
		outState.putSerializable("cameraFile", cameraFile);
	}
}
