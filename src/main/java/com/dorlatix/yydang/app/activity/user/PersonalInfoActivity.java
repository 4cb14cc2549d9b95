/*
 * Shows and edits the signed-in user's profile. On create it requests the user info and fills the
 * id, nickname, phone, head image and share image. Nickname and phone edits go to other screens,
 * and their results update the text fields. A tap on the head row opens a camera/album dialog;
 * either source goes through a system crop to a 200x200 square written to mUri, which is then
 * decoded and uploaded, and the returned URL becomes the head image. A 302 code from either
 * request calls loginAgain and closes the screen.
 */
package com.dorlatix.yydang.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.CameraAlbumDialog;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.ImageUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.ScreenUtil;
import com.dorlatix.yydang.app.util.TextUtil;
import com.dorlatix.yydang.app.util.Utils;
import com.dorlatix.yydang.app.widget.circleimageview.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * These request codes share onActivityResult with the image codes 1, 2, 5 and 6, so all six
	 * values must stay distinct.
	 */
	private static final int MODIFYNICKNAME = 3;
	private static final int MODIFYPHONENUMBER = 4;

	/**
	 * Codes 1 and 2 return the raw photo or the picked image; codes 5 and 6 return the finished
	 * crop.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;
	private static final int REQ_CROP_CAMERA = 5;
	private static final int REQ_CROP_ALBUM = 6;

	private CameraAlbumDialog mCameraAlbumDialog;
	/**
	 * File-system path of the picked album image, resolved in onActivityResult before cropping.
	 */
	private String img_path;

	private LinearLayout iv_head;
	private TextView tv_Nickname, phoneNum,user_id;
	private Intent intent;
	private String mobile;
	private RoundImageView riv_user_head;
	/**
	 * Holds the upload stream from the album crop branch; the camera crop branch uses a local of
	 * the same name.
	 */
	private InputStream is;
	/**
	 * Built in onCreate before initDatas so the info callback can use it. It shows icon_head while
	 * loading, for an empty URL and on failure. Memory and disk caching are off, so every display
	 * loads the image again.
	 */
	private DisplayImageOptions options;
	private LoadingDialog mLoadingDlg;
	private String img_head;
	private ImageView iv_share_img;
	/**
	 * Created once, lazily, by the camera or album method. It is then reused as the camera output,
	 * the crop output for both sources and the upload source.
	 */
	private Uri mUri;// 摄像头取得的原图

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		//imgloader初始化
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head).showImageOnFail(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		// initViews must run before initDatas, because the info callback writes into views bound
		// there and closes mLoadingDlg.
		initNav("个人资料");
		initViews();
		initDatas();
	}

	protected void initViews()
	{
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before the views are bound. The callback given mLoadingDlg in loadUserInfo is expected
		// to close it when the info request finishes.
		mLoadingDlg.show();
		iv_head = (LinearLayout) findViewById(R.id.iv_head);
		LinearLayout tv_nickname = (LinearLayout) findViewById(R.id.tv_nickname);
		tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
		phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		user_id = (TextView) findViewById(R.id.tv_user_id);
		riv_user_head = (RoundImageView) findViewById(R.id.riv_user_head);
		LinearLayout tv_phone_number = (LinearLayout) findViewById(R.id.tv_phone_number);
		LinearLayout tv_address = (LinearLayout) findViewById(R.id.tv_address);
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);

		iv_head.setOnClickListener(this);
		tv_nickname.setOnClickListener(this);
		tv_phone_number.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		// One dialog is created and reused. Each button dismisses it right after starting its
		// intent.
		mCameraAlbumDialog = new CameraAlbumDialog(mContext);
		mCameraAlbumDialog.getWindow().setGravity(Gravity.CENTER);
		mCameraAlbumDialog.setOnCameraClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				loadRealImgFromCamera();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnAlbumClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				loadImgFromAlbum();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnCancleClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mCameraAlbumDialog.dismiss();
			}
		});
	}

	protected void initDatas()
	{
		loadUserInfo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void loadUserInfo()
	{
		// The loading dialog shown in initViews is closed by DefaultAsyncCallback, or here when
		// there is no uid and so no request.
		if(MyApp.uid != null){
			AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext, mLoadingDlg)
			{

				@Override
				public void onSuccess(String s)
				{
					super.onSuccess(s);
					OurSystem.out("-------user:" + s);
					try
					{
						JSONObject json = new JSONObject(s);
						// Only codes 200 and 302 are handled; any other code leaves the fields as
						// laid out. A JSONException is printed and ignored.
						int code = json.getInt("code");
						if (code == 200)
						{
							JSONObject data = json.getJSONObject("data");
							// JSONObject.get throws JSONException for an absent key instead of
							// returning null, so a missing key jumps to the catch. Fields filled
							// before it stay set; the rest are skipped.
							if (data.get("uid") != null)
							{
								String id = data.getString("uid");
								user_id.setText(id);
							}
							if (data.get("username") != null)
							{
								String username = data.getString("username");
								tv_Nickname.setText(username);
							}
							if (data.get("mobile") != null)
							{
								mobile = data.getString("mobile");
								phoneNum.setText(mobile);
							}
							if (data.get("img") != null)
							{
								ImageLoader.getInstance().displayImage(data.getString("img"), riv_user_head, options);// 显示网络图片
							}
							if (data.get("share_img") != null)
							{
								String shareImg = data.getString("share_img");
								// Sizes the share image as a square three quarters of the width
								// left after an 80-unit inset. For example, with a 1080 px screen
								// and getPixel returning 240, w = (1080 - 240) * 3 / 4 = 630,
								// giving a 630x630 image.
								int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 80)) * 3 / 4;
								int h = w;
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
								lp.setMargins(0, 0, 0, 0);
								iv_share_img.setLayoutParams(lp);
								ImageLoader.getInstance().displayImage(shareImg, iv_share_img, options);// 显示网络图片
							}
						}
						else if (code == 302)
						{
							// A 302 code is treated as a lost login: the login screen is requested
							// and this screen closes.
							loginAgain();
							finish();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			mLoadingDlg.dismiss();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_nickname:
			// The nickname screen's result comes back under MODIFYNICKNAME and updates
			// tv_Nickname.
			intent = AppIntent.getModifyNickNameActivity(mContext);
			startActivityForResult(intent, MODIFYNICKNAME);
			break;
		case R.id.iv_head:
			mCameraAlbumDialog.show();
			mCameraAlbumDialog.Camera();
			break;
		case R.id.tv_phone_number:
			intent = AppIntent.getModifyPhoneNumberActivity(mContext);
			// Passes the current number, loaded in loadUserInfo, so the edit screen can show it. It is
			// null until that request succeeds.
			intent.putExtra("PHONE_NUMBER", mobile);
			startActivityForResult(intent, MODIFYPHONENUMBER);
			break;
		case R.id.tv_address:
			// Address management is started without a result; nothing here changes when it
			// returns.
			intent = AppIntent.getAddressManagerActivity(mContext);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/* 打开照相机 */
	private void loadRealImgFromCamera()
	{
		//指定调用相机拍照后的照片存储的路径
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo goes into the app's own cache directory under a fixed file name.
		File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/mbxmdb/img/cache");
		// mUri is built only once, so each new capture overwrites the same cameraImg.jpg.
		if(mUri == null)
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	private void loadImgFromAlbum()
	{
		Intent openAlbumIntent;

		// Before KitKat the picker uses ACTION_GET_CONTENT, later ACTION_PICK. onActivityResult
		// resolves the returned Uri to a path with the matching method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		}
		else
		{
			openAlbumIntent = new Intent(Intent.ACTION_PICK);
		}

		openAlbumIntent.setType("image/*");

		File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/mbxmdb/img/cache");
		// The album result does not write to mUri. It is prepared here because jiantu2 uses it as
		// the crop output.
		if(mUri == null)
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));

		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 上传头像
		if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK)
		{//当选择的是拍照获取头像时
			// The camera has already written the full photo to mUri, and jiantu crops that file in
			// place.
			jiantu(mUri);//实现裁剪功能
		}
		else if (requestCode == REQ_ALBUM && resultCode == Activity.RESULT_OK)
		{//但选择的是从相册选择照片时

			//获取选择图片的Uri
			Uri uri = data.getData();

			//不同的安卓版本的获取真实路径的不同
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				String[] proj =
				{ MediaStore.Images.Media.DATA };
				// Before KitKat the file path is read from the DATA column of the first row the
				// content resolver returns.
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
				actualimagecursor.close();
			}
			else
			{
				// From KitKat on, the path is resolved by Utils.getPath.
				img_path = Utils.getInstance().getPath(this, uri);
			}
			// The path is wrapped in a file Uri for the crop. The crop writes to mUri, so the
			// album original is left unchanged.
			OurSystem.out("------图片真实路径：" + img_path);

			//实现图片裁剪功能
			jiantu2(Uri.fromFile(new File(img_path)));
		}
		else if (requestCode == REQ_CROP_CAMERA && resultCode == Activity.RESULT_OK)
		{// 上传裁剪后的头像
			// Decodes the cropped JPEG from mUri, turns it into a stream and starts the upload.
			// The bitmap is recycled right after uploadImg is called.
			if (mUri != null)
			{
				try
				{

					InputStream in = getContentResolver().openInputStream(mUri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					InputStream is = ImageUtil.bitmapToInputStream(bitmap);
					uploadImg(is);
					bitmap.recycle();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (requestCode == REQ_CROP_ALBUM && resultCode == Activity.RESULT_OK)
		{// 上传裁剪后的头像
			// Same steps as the camera crop branch, except that the stream is kept in the field
			// is.
			if (mUri != null)
			{
				try
				{
					InputStream in = getContentResolver().openInputStream(mUri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					is = ImageUtil.bitmapToInputStream(bitmap);
					uploadImg(is);
					bitmap.recycle();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// These checks sit outside the chain above. Because the request codes are distinct, at
		// most one branch runs per result.
		if (requestCode == MODIFYNICKNAME && resultCode == Activity.RESULT_OK)
		{
			// The nickname extra is shown as returned, while a returned phone number is shown only
			// when it is not empty.
			String nickname = data.getExtras().getString("NICKNAME");
			tv_Nickname.setText(nickname);
		}
		if (requestCode == MODIFYPHONENUMBER && resultCode == Activity.RESULT_OK)
		{
			String phoneNumber = data.getExtras().getString("PHONE");
			if (!TextUtil.isEmpty(phoneNumber))
			{
				phoneNum.setText(phoneNumber);
			}
		}
	}

	private void uploadImg(InputStream is)
	{
		// mLoadingDlg is handed to the callback again. Its super.onSuccess runs before the
		// response is parsed.
		AsyncHttpClientUtil.getInstance(mContext).FixHeadImg(is, new DefaultAsyncCallback(this, mLoadingDlg)
		{

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				try
				{
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					if (code == 200)
					{
						// On 200 the data field holds the new head image URL. It is shown at once
						// and kept in img_head.
						img_head = json.getString("data");
						ImageLoader.getInstance().displayImage(img_head, riv_user_head, options);// 显示网络图片
					}
					else if (code == 302)
					{
						loginAgain();
						finish();
					}
					else
					{
						// Any code other than 200 or 302 shows the server's msg as a toast.
						Toast.makeText(PersonalInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	//图片裁剪功能
	private void jiantu(Uri uri)
	{
		// The crop reads from and writes to the same uri, mUri, so the cropped square replaces the
		// camera photo. With return-data false, the JPEG comes back only as that file, not in the
		// result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		// 裁剪的宽高的比例为1：1
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		// The cropped camera image comes back through the REQ_CROP_CAMERA branch of
		// onActivityResult. There it is decoded from mUri and uploaded when the crop finished.
		startActivityForResult(intent, REQ_CROP_CAMERA);
	}

	//图片裁剪功能
	private void jiantu2(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		// 裁剪的宽高的比例为1：1
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		// Unlike jiantu, the input is the album file and the output is mUri, so the REQ_CROP_ALBUM
		// branch reads the crop from mUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		// The cropped album image comes back through the REQ_CROP_ALBUM branch.
		startActivityForResult(intent, REQ_CROP_ALBUM);
	}

}
