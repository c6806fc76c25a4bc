package com.garrorix.dongyang.CropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to the largest aspectX:aspectY part of its middle, scales
 * that to outputX x outputY when "scale" is set, writes it back over the picture as JPEG and
 * returns it as the result's "data" extra. A picture that can't be read is cancelled.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// The crop writes its result back to this same path.
		String path = extras.getString("image-path");
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// For example 1:1 of a 640 x 480 picture is its 480 x 480 middle, from x 80.
		int width = Math.min(source.getWidth(), source.getHeight() * extras.getInt("aspectX") / extras.getInt("aspectY"));
		int height = width * extras.getInt("aspectY") / extras.getInt("aspectX");
		// The offsets centre the crop. In the 640 x 480 example, x = (640 - 480) / 2 = 80 and y =
		// 0.
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		if (extras.getBoolean("scale"))
			cropped = Bitmap.createScaledBitmap(cropped, extras.getInt("outputX"), extras.getInt("outputY"), true);
		try {
			// A failed write is only logged, and the result is still RESULT_OK with the cropped
			// bitmap.
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent data = new Intent();
		// The bitmap itself travels in the result Intent, not only the path.
		data.putExtra("data", cropped);
		setResult(RESULT_OK, data);
		finish();
	}
}
