/*
 * Tests the personal info screen that is opened from the user tab's head. Nickname and phone
 * changes are made in child screens whose results are handed back by back. The phone change needs
 * an SMS code read from the stub db and refuses the same number, a malformed number and a wrong
 * code. The head image is taken from the album or the camera, then cropped and uploaded. The test
 * plays each started activity by writing a one-colour PNG to the intent's output file and calling
 * receiveResult. Each step uses its own colour, and a pixel check on the head view shows which
 * file was finally displayed.
 */
package com.dorlatix.yydang.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.dorlatix.yydang.app.activity.user.AddressManagerActivity;
import com.dorlatix.yydang.app.activity.user.ModifyNickNameActivity;
import com.dorlatix.yydang.app.activity.user.ModifyPhoneNumberActivity;
import com.dorlatix.yydang.app.activity.user.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Personal info from the user tab's head: nickname, phone and head image changes; its addresses row. */
public class ProfileTest extends AppTestBase {

	@Test
	public void nicknameAndPhoneChangesComeBackToPersonalInfo() throws Exception {
		PersonalInfoActivity info = open();
		info.findViewById(R.id.tv_nickname).performClick();
		ModifyNickNameActivity nick = next(info);
		// The spaces around the name are dropped before it is saved, as the assertion that expects
		// "新昵称" without them shows.
		type(nick, R.id.et_nickname, " 新昵称 ");
		nick.findViewById(R.id.rightBtn).performClick();
		// The child must have finished, with its result set, before back hands that result to
		// info.
		waitFor(nick::isFinishing);
		back(nick, info);

		info.findViewById(R.id.tv_phone_number).performClick();
		ModifyPhoneNumberActivity phone = next(info);
		askCode(phone, "13900000009");
		type(phone, R.id.et_security_code, api.db.smsCodes.get("13900000009"));
		phone.findViewById(R.id.rightBtn).performClick();
		waitFor(phone::isFinishing);
		back(phone, info);

		assertEquals(Arrays.asList("新昵称", "13900000009"), Arrays.asList(text(info, R.id.tv_Nickname), text(info, R.id.tv_phoneNum)));
		assertEquals("新昵称", api.db.user("1").username);
		assertEquals("13900000009", api.db.user("1").mobile);
		screenshot(info, "profile_info");
		info.findViewById(R.id.tv_address).performClick();
		assertEquals(AddressManagerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headImageFromAlbumAndCameraIsCroppedUploadedAndShown() throws Exception {
		PersonalInfoActivity info = open();
		ImageView head = (ImageView) info.findViewById(R.id.riv_user_head);
		// The picked image is green and the crop answer is red, so seeing red shows the cropped
		// output, not the picked file, reached the view.
		File picked = image(new File(info.getCacheDir(), "picked.png"), Color.GREEN);
		info.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_album).performClick();
		Intent album = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(info, Color.RED);
		waitFor(() -> shows(head, Color.RED));

		info.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		// The camera writes to the URI given in EXTRA_OUTPUT, so the photo file is made there and
		// the result intent carries no data.
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		crop(info, Color.BLUE);
		waitFor(() -> shows(head, Color.BLUE));

		// After two uploads, the user's image is the URL of the second one.
		assertEquals("http://www.shop-api.example/img/head-1-2.png", api.db.user("1").img);
		assertEquals(Arrays.asList("幸运小王", "13800000001"), Arrays.asList(text(info, R.id.tv_Nickname), text(info, R.id.tv_phoneNum)));
		screenshot(info, "profile_head");

		// a cancelled crop, and a return from the nickname screen, upload nothing
		info.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_camera).performClick();
		camera = shadowOf(info).getNextStartedActivity();
		image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		// Cancelling the crop that the camera result started leaves the head image and the stored
		// images as they were.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		info.findViewById(R.id.iv_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_album).performClick();
		album = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		info.findViewById(R.id.tv_nickname).performClick();
		// A nickname result only changes the name text, with no image upload.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("NICKNAME", "新昵称"));
		sent();
		waitFor(() -> shows(head, Color.BLUE));
		assertEquals("新昵称", text(info, R.id.tv_Nickname));
		// There are still two images, so neither a cancelled crop nor the nickname return uploaded
		// one.
		assertEquals(2, api.db.images.size());
		assertEquals("http://www.shop-api.example/img/head-1-2.png", api.db.user("1").img);
	}

	@Test
	public void phoneChangeRefusesTheSameNumberABadFormatAndAWrongCode() throws Exception {
		loginAs("1");
		ModifyPhoneNumberActivity phone = Robolectric.buildActivity(ModifyPhoneNumberActivity.class,
				new Intent().putExtra("PHONE_NUMBER", "13800000001")).setup().get();
		type(phone, R.id.et_phone_number, "13800000001");
		phone.findViewById(R.id.tv_get_security_code).performClick();
		Dialog same = ShadowDialog.getLatestDialog();
		// Asking for a code to the current number shows a dialog rather than sending an SMS.
		assertTrue(same.isShowing() && same.findViewById(R.id.dialog_layout_phone).getVisibility() == View.VISIBLE);
		type(phone, R.id.et_phone_number, "1390000000");
		phone.findViewById(R.id.tv_get_security_code).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The ten-digit number is refused before any request, so no code was stored.
		assertTrue(api.db.smsCodes.isEmpty());

		askCode(phone, "13900000009");
		type(phone, R.id.et_security_code, "12345");
		phone.findViewById(R.id.rightBtn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong code the screen stays open and the stored mobile number is unchanged.
		assertFalse(phone.isFinishing());
		assertEquals("13800000001", api.db.user("1").mobile);
	}

	/** Personal info opened from the user tab's head, logged in as user 1, once its data shows. */
	private static PersonalInfoActivity open() throws Exception {
		loginAs("1");
		MainActivity main = userTab();
		main.findViewById(R.id.user_head_icon).performClick();
		PersonalInfoActivity info = next(main);
		waitFor(() -> texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("1", "幸运小王", "13800000001")));
		return info;
	}

	/** Hands the finished child's result to the activity that started it. */
	private static void back(Activity child, Activity parent) {
		// The child's own start intent serves as the request whose result is delivered.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Asks for a code for the number; the countdown shows it was sent. */
	private static void askCode(Activity phone, String number) throws Exception {
		type(phone, R.id.et_phone_number, number);
		View get = phone.findViewById(R.id.tv_get_security_code);
		get.performClick();
		// The button turning disabled marks the start of the countdown, which the screen starts
		// only after a code was sent.
		waitFor(() -> !get.isEnabled());
	}

	/** Answers the crop the screen started: the cropped image (one colour) written to its output. */
	private static void crop(Activity info, int color) throws Exception {
		Intent crop = shadowOf(info).getNextStartedActivity();
		// Only the crop action is answered here, so a different intent being started next fails
		// the test at this point.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), color);
		// The cropped image is read from the output file, so an empty result intent is enough.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private static File image(File file, int color) throws Exception {
		// A 60x60 bitmap filled with one colour and saved losslessly as PNG.
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static boolean shows(ImageView view, int color) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			// There is no bitmap to sample until an image has been set.
			return false;
		}
		int p = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 20);
		// The pixel at (20, 20) lies inside the 60x60 image, and the summed channel difference
		// must stay under 60 so that scaling does not break the match; pure red against pure blue
		// gives 255 + 0 + 255 = 510 and fails.
		return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
				+ Math.abs(Color.blue(p) - Color.blue(color)) < 60;
	}
}
