/*
 * Moves one image folder's name and image paths between Android components as a Parcelable:
 * writeToParcel writes the name and then the path list, and CREATOR reads them back in that same
 * order into a new instance.
 */
package com.evmerix.photo.choisepic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An image folder: its name and the paths of the images in it.
 */
public class ImageChoiseFileTraversal implements Parcelable {
	public String folderName;
	public List<String> filePaths = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeStringList(filePaths);
	}

	public static final Parcelable.Creator<ImageChoiseFileTraversal> CREATOR = new Parcelable.Creator<ImageChoiseFileTraversal>() {
		@Override
		public ImageChoiseFileTraversal createFromParcel(Parcel source) {
			ImageChoiseFileTraversal folder = new ImageChoiseFileTraversal();
			folder.folderName = source.readString();
			// readStringList fills a list that already exists, so this read depends on the field
			// initializer having created filePaths.
			source.readStringList(folder.filePaths);
			return folder;
		}

		@Override
		public ImageChoiseFileTraversal[] newArray(int size) {
			return new ImageChoiseFileTraversal[size];
		}
	};
}
