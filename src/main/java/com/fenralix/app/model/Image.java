/*
 * Stores an image in the ActiveAndroid table Image, with an indexed URL column and the bitmap kept
 * as PNG bytes. setImage compresses on each write and getImage decodes a new Bitmap on each read;
 * FeedListTask clears the whole table whenever it asks the server for feed updates.
 */
package com.fenralix.app.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.ByteArrayOutputStream;

@Table(name = "Image")
public class Image extends Model
{
	@Column(name = "imageUrl", index = true)
	private String imageUrl;
	
	@Column(name = "image")
	private byte[] image;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return image==null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
	}

	public void setImage(Bitmap image) 
	{
		if(image != null)
		{
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.PNG, 0 /* Ignored for PNGs */, blob);
			this.image = blob.toByteArray();
		}
		else
			this.image = null;
	}
}
