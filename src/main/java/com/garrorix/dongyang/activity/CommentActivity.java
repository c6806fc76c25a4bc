/*
 * Lets the user rate and review a merchant, optionally attaching a photo. onCreate reads the merID
 * and merName extras and wires the rating bar, text and picture controls. onActivityResult turns a
 * capture result (request 101) or a picked image URI (request 102) into a down-sampled bitmap and
 * JPEG bytes, stored in picBitmap and picBytes. CommentTask then works off the UI thread: when
 * bytes are present it uploads them first, then submits the score, trimmed text, image URL and
 * last known coordinates. onResult toasts the outcome and closes the screen on success.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.LoadingTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Image;
import com.garrorix.zkxlib.beans.StateCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CommentActivity extends ExActivity {

    private EditText commentEdit;
    private RatingBar ratingBar;
    /**
     * Starts at 5 and is sent unchanged to submitComment unless something updates it first.
     */
    int score = 5;
    private TextView commentView;
    private ImageView commitPicView;
    private int merId;
    private String merName;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present; a missing merID reads as 0.
        merId = bundle.getInt("merID");
        merName = bundle.getString("merName");
        commentView = (TextView) findViewById(R.id.tvComment);
        commitPicView = ((ImageView) findViewById(R.id.ivCommitPic));
        commentEdit = (EditText) findViewById(R.id.etComment);
        ratingBar = ((RatingBar) findViewById(R.id.rbarComment));
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        commentView.setOnClickListener(new CommentTextClickListener(this));
        commitPicView.setOnClickListener(new CommentPicClickListener(this));
        handler = new CommentHandler(CommentActivity.this);
    }

    final class CommentTask extends LoadingTask {

        public CommentTask(Activity activity) {
            super(activity);
        }

        public final void onResult(Object obj) {
            StateCode stateCode = (StateCode) obj;
            // On code 1 it raises NWView.needCommentRefresh and adds the server's msg to the
            // success toast before closing.
            if (stateCode != null && stateCode.code == 1) {
                NWView.needCommentRefresh = true;
                AppNavigator.INSTANCE.showToast("点评成功！" + stateCode.msg);
                CommentActivity.this.finish();
            } else if (stateCode != null && stateCode.msg != null && stateCode.msg.length() != 0) {
                AppNavigator.INSTANCE.showToast(stateCode.msg);
            } else {
                AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
            }
        }

        public final Object doInBackground(Object[] params) {
            StateCode stateCode = null;
            // With a photo, the comment is sent only after the upload returns code 1. A failed
            // upload leaves stateCode null, so onResult shows the load-failure toast.
            if (picBytes != null && picBytes.length > 0) {
                final Image image = ApiClient.uploadImage(AppNavigator.INSTANCE.getUser().userID, "jpg", 1, picBytes);
                if (image != null && 1 == image.code) {
                    // Longitude and latitude both fall back to 0.0 when there is no location fix.
                    stateCode = ApiClient.submitComment(AppNavigator.INSTANCE.getUser().userID,
                                            merId,
                                            score, image.url,
                                            commentEdit.getText().toString().trim(),
                                            null == LocationHolder.lastLocation ? 0.0 : LocationHolder.lastLocation.getLongitude(),
                                            null != LocationHolder.lastLocation ? LocationHolder.lastLocation.getLatitude() : 0.0);
                }
            } else {
                // Without a photo an empty string is sent as the image URL.
                stateCode = ApiClient.submitComment(AppNavigator.INSTANCE.getUser().userID,
                                        merId,
                                        score, "",
                                        commentEdit.getText().toString().trim(),
                                        null == LocationHolder.lastLocation ? 0.0 : LocationHolder.lastLocation.getLongitude(),
                                        null != LocationHolder.lastLocation ? LocationHolder.lastLocation.getLatitude() : 0.0);
            }

            return stateCode;
        }
    }

    DialogInterface.OnClickListener dialogClickListener = new CommentDialogClickListener(this);
    private Bitmap picBitmap = null;
    /**
     * Holds the last encoded JPEG; CommentTask uploads it whenever it is non-empty.
     */
    private byte[] picBytes;

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ByteArrayOutputStream bytearrayoutputstream = null;
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Fixed temp file that the capture result is read from; it is deleted after encoding.
            String tempPath = AppNavigator.INSTANCE.DEFAULT_UPLOAD_IMG_PATH + File.separator + "temp.jpg";
            if (requestCode == 101) {
                // With external storage mounted the picture is read from the temp file; otherwise
                // the bitmap in the intent's "data" extra is used.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // Two-pass decode: the first pass reads only the bounds, computeSampleSize
                        // picks inSampleSize from them and 153600, and the second pass decodes the
                        // reduced bitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(tempPath, options);
                        options.inSampleSize = AppNavigator.computeSampleSize(options, 153600);
                        options.inJustDecodeBounds = false;
                        picBitmap = BitmapFactory.decodeFile(tempPath, options);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (intent != null && intent.getExtras() != null) {
                    picBitmap = (Bitmap) intent.getExtras().get("data");
                } else {
                    // With neither source nothing changes and picBytes keeps any earlier picture.
                    return;
                }

                if (picBitmap != null) {
                    // 将Bitmap对象转换成byte数组
                    try {
                        bytearrayoutputstream = new ByteArrayOutputStream(1024);
                        picBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytearrayoutputstream);
                        picBytes = null;
                        picBytes = bytearrayoutputstream.toByteArray();
                        // Above 1048576 bytes a warning toast is shown and the preview is not
                        // updated; picBytes still keeps the encoded bytes.
                        if (picBytes.length > 1048576) {
                            Toast.makeText(this, getString(R.string.upload_image_large), Toast.LENGTH_SHORT).show();
                        } else {
                            commitPicView.setImageBitmap(picBitmap);
                        }
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    } finally {
                        try {
                            if (bytearrayoutputstream != null) {
                                bytearrayoutputstream.close();
                            }
                            // Runs in finally, so the temp file is removed whether or not encoding
                            // succeeded.
                            AppNavigator.INSTANCE.deleteImageFile(tempPath, true);
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                            Log.e("error.record", "onActivityResult1##" + ioexception.toString());
                        }
                    }
                }
            } else if (requestCode == 102 && intent != null && intent.getData() != null) {
                final Uri uri = intent.getData();
                String path = null;
                final String orignalUri = uri.toString();
                if (orignalUri.contains("file://")) {
                    final String extension = orignalUri.substring(orignalUri.lastIndexOf("/"), orignalUri.length());
                    if (extension.endsWith(".jpg") || extension.endsWith(".bmp") || extension.endsWith(".gif") || extension.endsWith(".png")) {
                        path = uri.getPath();
                    } else {
                        Toast.makeText(this, R.string.upload_image_file_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (orignalUri.contains("content://")) {
                    // 系统图库
                    final Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // The first row's DATA column gives the file path; an empty result (with the
                    // cursor closed) or a null cursor would throw and end up in the outer catch.
                    try {
                        cursor.moveToFirst();
                        path = cursor.getString(0);
                    } finally {
                        cursor.close();
                    }
                }

                try {
                    final BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options1);
                    options1.inSampleSize = AppNavigator.computeSampleSize(options1, 153600);
                    options1.inJustDecodeBounds = false;
                    picBitmap = BitmapFactory.decodeFile(path, options1);
                    bytearrayoutputstream = new ByteArrayOutputStream(1024);
                    picBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytearrayoutputstream);
                    picBytes = null;
                    picBytes = bytearrayoutputstream.toByteArray();
                    // Three size bands: over 5242880 bytes shows the too-large toast, 1048576 to
                    // 5242880 shows a warning, and below 1048576 updates the preview. For example,
                    // 2,000,000 bytes warns without a preview. picBytes keeps the bytes in every
                    // band.
                    if (picBytes.length <= 5242880) {
                        if (picBytes.length >= 1048576) {
                            Toast.makeText(this, getString(R.string.upload_image_warn), Toast.LENGTH_LONG).show();
                        } else {
                            commitPicView.setImageBitmap(picBitmap);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.upload_image_large), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception exception2) {
                    exception2.printStackTrace();
                } finally {
                    try {
                        if (bytearrayoutputstream != null) {
                            bytearrayoutputstream.close();
                        }
                    } catch (IOException ioexception1) {
                        Log.e("error.record", "onActivityResult2##" + ioexception1.toString());
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything the inner handlers let through, such as a failing cursor, and only
            // logs it.
            Log.e("error.record", "onActivityResult##" + e.toString());
        }
    }
}
