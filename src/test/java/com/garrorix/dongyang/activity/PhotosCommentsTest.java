/*
 * Covers the merchant pictures-and-comments screen and the comment form. Data is seeded by direct
 * API calls. Both screens are opened through JobSteps.byIndex with a Bundle, and a further page is
 * loaded by scrolling the scroll view to its end. Tapping a picture tile, or the photo of a
 * comment, opens a dialog whose gallery is checked. A photo is picked through the form's option
 * dialog and a chooser, and the activity gets the result back directly.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.net.ApiConnector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 8: a merchant's pictures and comments, paged, shown full screen; a review with a photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotosCommentsTest {

	/**
	 * Gives each test its own files for the photo and for the non-picture, and JUnit deletes them
	 * after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signedInOnFind();
	}

	/**
	 * The tests pass showType 3 for the pictures and 2 for the comments; the screen is reached as
	 * index 48.
	 */
	private MerchantDetailPCActivity open(int merId, int showType) {
		Bundle b = new Bundle();
		b.putInt("merId", merId);
		b.putInt("iShowType", showType);
		return JobSteps.byIndex(MerchantDetailPCActivity.class, 48, b);
	}

	/** The comment form of merchant 101, as the pictures and comments screen opens it (index 19). */
	private static CommentActivity commentOn101() {
		Bundle b = new Bundle();
		b.putInt("merID", 101);
		return JobSteps.byIndex(CommentActivity.class, 19, b);
	}

	/**
	 * Scrolling to the full content height reaches the end, which makes the screen ask for its
	 * next page; settle lets that page arrive.
	 */
	private void scrollToEnd(MerchantDetailPCActivity pc) {
		pc.scrollView.scrollTo(0, pc.scrollView.getContentHeight());
		AppEnv.settle();
	}

	@Test
	public void picturesArePagedAndOneOpensFullScreen() {
		for (int k = 0; k < 14; k++) { // 16 pictures of 102 with the seed's 2
			// Each request adds one picture of merchant 102 with its own url, which later serves
			// as the tile's tag.
			ApiConnector.request("L.0.8", "{userID:10002,merID:102,imgUrl:'" + Session.serviceUrl + "S.P.1/x" + k + ".jpg'}");
		}
		MerchantDetailPCActivity pc = open(102, 3);
		// The first page holds 15 of the 16 pictures, and the scroll brings in the 16th.
		assertEquals(15, pc.pictures.size());
		scrollToEnd(pc);
		assertEquals(16, pc.pictures.size());
		// The fifth picture (index 4) is found by its url, so the gallery must open on position 4
		// and hold all 16.
		View tile = pc.scrollView.findViewWithTag(pc.pictures.get(4).url);
		tile.performClick();
		AppEnv.settle();
		Gallery gallery = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.gallery);
		assertEquals(16, gallery.getCount());
		assertEquals(4, gallery.getSelectedItemPosition());
	}

	@Test
	public void aReviewWithAPhotoIsPostedAndShownFirstInThePagedComments() throws Exception {
		// With these eight earlier comments plus the new one, the list runs past its first page of
		// eight.
		for (int k = 0; k < 8; k++) {
			ApiClient.submitComment(10002, 101, 3, "", "第" + k + "次来", 0, 0);
		}
		File photo = folder.newFile("photo.jpg");
		// A real 64 by 48 JPEG, so the form takes it as a picture, unlike notes.txt in the refusal
		// test.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		CommentActivity comment = commentOn101();
		((EditText) comment.findViewById(R.id.etComment)).setText("面很筋道");
		((RatingBar) comment.findViewById(R.id.rbarComment)).setRating(4);
		pickPhoto(comment, Uri.fromFile(photo));
		comment.findViewById(R.id.tvComment).performClick();
		AppEnv.settle();
		assertEquals("点评成功！贝壳+1", AppEnv.toast());
		assertTrue(comment.isFinishing());

		MerchantDetailPCActivity pc = open(101, 2);
		assertEquals(8, pc.comments.size());
		// Rows are tagged with the comment id as a string. The newest comment, with its text and
		// its 4 stars, is first.
		View first = pc.scrollView.findViewWithTag("" + pc.comments.get(0).id);
		assertEquals("面很筋道", ((TextView) first.findViewById(R.id.tvComment)).getText().toString());
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.ivGrade)).getRating(), 0);
		scrollToEnd(pc);
		// The scroll brings the ninth comment onto the list.
		assertEquals(9, pc.comments.size());
		first.findViewById(R.id.ivComment).performClick();
		AppEnv.settle();
		Gallery gallery = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.gallery);
		// The gallery of a comment holds only that comment's single photo.
		assertEquals(1, gallery.getCount());
	}

	/**
	 * Clicks the picture button and takes the option at position 1 of the dialog. It expects a
	 * chooser started for a result, then answers it with RESULT_OK and the file's uri as data.
	 */
	private void pickPhoto(CommentActivity comment, Uri uri) {
		comment.findViewById(R.id.ivCommitPic).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Intent chooser = shadowOf(comment).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(comment).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aFileThatIsNoPictureIsRefused() throws Exception {
		CommentActivity comment = commentOn101();
		pickPhoto(comment, Uri.fromFile(folder.newFile("notes.txt")));
		// A file that is not an image is turned down with the upload error string as a toast.
		assertEquals(comment.getString(R.string.upload_image_file_error), AppEnv.toast());
	}

	@Test
	public void noStarsCountAsOne() {
		CommentActivity comment = commentOn101();
		((RatingBar) comment.findViewById(R.id.rbarComment)).setRating(0);
		// A rating of zero stars is stored as a score of 1.
		assertEquals(1, comment.score);
	}
}
