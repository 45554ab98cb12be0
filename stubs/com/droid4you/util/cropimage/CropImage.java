// Stand-in for the droid4you crop screen: crops the picture at "image-path" centred to
// aspectX:aspectY, scales it to outputX x outputY when "scale" is set, and writes it back to the
// same path. A value of 0 means no constraint; a file that can't be decoded cancels.
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	/**
	 * Finishes within onCreate with no crop box or Save step, whereas the library's crop screen
	 * waits for the user to adjust the box and press Save.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Bundle extras = getIntent().getExtras();
		String path = extras.getString("image-path");
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = extras.getInt("aspectX");
		int aspectY = extras.getInt("aspectY");
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				width = (int) ((long) height * aspectX / aspectY);
			} else {
				height = (int) ((long) width * aspectY / aspectX);
			}
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);
		int outputX = extras.getInt("outputX");
		int outputY = extras.getInt("outputY");
		if (extras.getBoolean("scale") && outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent());
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
