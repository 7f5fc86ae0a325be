/*
 * Lets the signed-in user take a photo of themselves and upload it to certify their profile. A tap
 * on the camera label checks the storage permission. If the permission is missing, the request is
 * made and the flow resumes in onRequestPermissionsResult. Otherwise a temp JPEG is created in the
 * app's files directory, its path is kept in pendingPhotoPath, and the camera is launched through
 * a FileProvider URI. When the camera returns RESULT_OK, onActivityResult copies that path to
 * photoPath and swaps the empty layout for the preview. A tap on the certify label, when the
 * network is available, uploads a resized copy and on success restarts into ProfileDetailActivity;
 * both paths survive recreation through the saved instance state.
 */
package fr.elnobex.swing.profile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.photos.PhotoService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.ImageResizer;
import fr.elnobex.swing.util.SwingUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertifyMyProfileActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Filled by ButterKnife.bind in setupViews, so every bound view stays null until
	 * setContentView and bind have run.
	 */
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.tvOpenCamera)
	TextView tvOpenCamera;
	@BindView(R.id.tvCertifyUserButton)
	TextView tvCertifyUserButton;
	@BindView(R.id.tvPhotoDate)
	TextView tvPhotoDate;
	/**
	 * Shown until a capture succeeds; onActivityResult then hides it and shows rlPhotoLayout
	 * instead.
	 */
	@BindView(R.id.llEmptyLayout)
	ScrollView llEmptyLayout;
	@BindView(R.id.rlPhotoLayout)
	RelativeLayout rlPhotoLayout;
	@BindView(R.id.ivUserPhotoToCertify)
	ImageView ivUserPhotoToCertify;

	/**
	 * Absolute path of the photo to preview and upload. It is taken from pendingPhotoPath when a
	 * capture returns successfully, so it stays null until a photo has been taken.
	 */
	String photoPath;
	/**
	 * Path of the temp file handed to the camera. It is copied to photoPath only on RESULT_OK, so
	 * a cancelled capture leaves any earlier photo in place.
	 */
	private String pendingPhotoPath;
	/**
	 * Non-cancelable loading dialog built in setupViews; each exit of uploadPhoto, its callbacks
	 * and its catch block dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set to this in setupViews and used as the Context for dialogs, services, permission checks
	 * and the resizer.
	 */
	private Activity activity;

	/**
	 * Shows the dialog, has ImageResizer write a resized and rotated copy of photoPath, wraps that
	 * file as a multipart/form-data body and enqueues the certification upload with the auth
	 * header. Retrofit calls back asynchronously; an exception while building the request is
	 * caught here and only closes the dialog.
	 */
	@SuppressWarnings("deprecation")
	private void uploadPhoto() {
		try {
			if (!progressDialog.isShowing()) progressDialog.show();
			// resizeAndRotate returns a path, so the upload sends that derived file, not the
			// capture at photoPath itself.
			File file = new File(new ImageResizer().resizeAndRotate(activity, photoPath));
			RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
			PhotoService photoService = ApiServiceFactory.createAuthService(activity, PhotoService.class);
			Call<APIResponse> certifyCall = photoService.uploadCertification(AuthTokenHelper.getAuthorizationHeader(), requestBody);
			certifyCall.enqueue(new Callback<APIResponse>() {
				@Override
				public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
					if (response.isSuccessful()) {
						try {
							progressDialog.dismiss();
							// NEW_TASK with CLEAR_TASK drops this activity and the rest of the
							// back stack, leaving ProfileDetailActivity, started with myProfile
							// set to true, as the only screen of the task.
							Intent intent = new Intent(CertifyMyProfileActivity.this, ProfileDetailActivity.class);
							intent.putExtra("myProfile", true);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						progressDialog.dismiss();
						// A non-successful response passes its error body to ApiErrorHandler;
						// nothing is retried and the photo stays ready for another tap.
						ApiErrorHandler.showApiError(CertifyMyProfileActivity.this.activity, response.errorBody());
					}
				}

				@Override
				public void onFailure(Call<APIResponse> call, Throwable t) {
					// A network failure only closes the dialog; no message is shown and the
					// preview stays as it is.
					progressDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
	}

	/**
	 * Create an image file with a unique name
	 *
	 * @return the image file, or null if it could not be created
	 */
	private File createImageFile() {
		// Create an image file based on time name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// Private internal storage; the camera reaches the file only through the FileProvider
		// content URI built in dispatchCameraIntent.
		File storageDir = activity.getFilesDir();
		// Create Image file
		File image;
		try {
			// createTempFile inserts random characters between the prefix and ".jpg", so two
			// captures in the same second still get distinct files named picture_yyyyMMdd_HHmmss
			// followed by those characters.
			image = File.createTempFile("picture_" + timeStamp, ".jpg", storageDir);
			// Recorded before the camera is launched so onActivityResult can take it over once
			// the capture succeeds.
			pendingPhotoPath = image.getAbsolutePath();
			return image;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null makes dispatchCameraIntent skip the camera launch.
		return null;
	}

	/**
	 * Builds the whole screen and sets activity and progressDialog, so it must run before anything
	 * else touches them; onCreate calls it before restoring saved state.
	 */
	private void setupViews() {
		try {
			setContentView(R.layout.activity_certify_my_profile);
			// Bound right after setContentView, because ButterKnife looks the views up in the
			// content view and would fail on required views if called earlier.
			ButterKnife.bind(this);
			activity = this;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbarTitle.setText(R.string.certify_my_profile);
			tvOpenCamera.setOnClickListener(this);
			tvCertifyUserButton.setOnClickListener(this);

			String fullString = getResources().getString(R.string.certify_profile_photo);
			String boldPart1 = getResources().getString(R.string.photo_of_you);
			String boldPart2 = getResources().getString(R.string.nickname);
			String boldPart3 = getResources().getString(R.string.date);
			SpannableStringBuilder str = new SpannableStringBuilder(fullString);

			// Put the key words of the instructions in bold
			try {
				// Each phrase is located with indexOf in the full text, so only its first
				// occurrence is bolded. If a phrase is absent, indexOf gives -1 and setSpan
				// throws. The inner catch absorbs that, so the text is still shown; spans already
				// set stay, and the later phrases stay plain.
				str.setSpan(new StyleSpan(Typeface.BOLD), fullString.indexOf(boldPart1), fullString.indexOf(boldPart1) + boldPart1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new StyleSpan(Typeface.BOLD), fullString.indexOf(boldPart2), fullString.indexOf(boldPart2) + boldPart2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				str.setSpan(new StyleSpan(Typeface.BOLD), fullString.indexOf(boldPart3), fullString.indexOf(boldPart3) + boldPart3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			tvPhotoDate.setText(str);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launch the camera to take a picture saved
	 * in the app's files directory
	 */
	private void dispatchCameraIntent() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// resolveActivity is null when no installed app handles image capture; in that case
			// the tap does nothing.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				File photoFile = createImageFile();
				if (photoFile != null) {
					// The authority string must match a FileProvider registered under that name,
					// or getUriForFile throws and the outer catch swallows it.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "fr.elnobex.swing.provider", photoFile));
					// Request code 11 is what onActivityResult matches to recognise this capture.
					startActivityForResult(intent, 11);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen; the call still falls through to super.
		if (item.getItemId() == android.R.id.home) finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true at once below API 23 or when WRITE_EXTERNAL_STORAGE is already granted.
	 * Otherwise it starts the runtime request with code 44 and returns false, and
	 * onRequestPermissionsResult opens the camera if the user grants it.
	 */
	public boolean checkStoragePermission() {
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				result = false;
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Any other result code, e.g. the user backing out of the camera, leaves photoPath and
			// both layouts unchanged.
			if (resultCode == RESULT_OK) {
				if (requestCode == 11) {
					llEmptyLayout.setVisibility(View.GONE);
					rlPhotoLayout.setVisibility(View.VISIBLE);
					// photoPath takes the pending path only at this point, after the camera has
					// reported RESULT_OK.
					photoPath = pendingPhotoPath;
					ivUserPhotoToCertify.setImageBitmap(SwingUtils.rotateImageByExif(activity, photoPath));
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvOpenCamera:
				// When checkStoragePermission returns false it has already asked for the
				// permission, and the camera opens later from onRequestPermissionsResult.
				if (checkStoragePermission()) dispatchCameraIntent();
				break;
			case R.id.tvCertifyUserButton:
				// With no network the tap does nothing and shows no message.
				if (SwingUtils.isNetworkAvailable(activity)) {
					uploadPhoto();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		// Only the two path strings are restored. Keeping pendingPhotoPath lets a capture that
		// finishes after the activity was recreated still find its file in onActivityResult.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putString("pendingPhotoPath", pendingPhotoPath);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 44:
				// An empty grantResults array, which Android returns when the request is
				// interrupted, is treated like a denial, so the camera stays closed.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					dispatchCameraIntent();
				}
				break;
			default:
				break;
		}
	}
}
