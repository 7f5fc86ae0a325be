/*
 * Lets the user write a subject and a message and send them through the authenticated contact
 * endpoint. onClick checks both fields, builds an SWContact and enqueues UserService.addContact.
 * The Retrofit callbacks hide the progress bar and, on success, show the sent confirmation in a
 * dialog.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWContact;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact activity to send a message
 * through the API
 */
public class ContactActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Set in onCreate before binding; used as the Context for the service and the confirmation
	 * dialog.
	 */
	private Activity activity;

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.tvSend)
	TextView tvSend;
	@BindView(R.id.edMessage)
	EditText edMessage;
	@BindView(R.id.edObject)
	EditText edObject;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		activity = this;
		// Bound after setContentView so the lookups find the inflated views; setupViews relies on
		// them.
		ButterKnife.bind(this);
		setupViews();
	}

	private void setupViews() {
		try {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbarTitle.setText(R.string.title_contact);
			// Lets the message field wrap over several lines.
			edMessage.setSingleLine(false);
			tvSend.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.tvSend) {
				// The subject is checked first, so when both are empty only the subject gets the
				// error and focus. Whitespace-only text has a non-zero length and counts as
				// filled.
				if (edObject.getText().length() == 0) {
					edObject.setError(getString(R.string.missing_field));
					edObject.requestFocus();
					return;
				}
				if (edMessage.getText().length() == 0) {
					edMessage.setError(getString(R.string.missing_field));
					edMessage.requestFocus();
					return;
				}
				progressBar.setVisibility(View.VISIBLE);

				SWContact contact = new SWContact();
				contact.setMessage(edMessage.getText().toString());
				contact.setObject(edObject.getText().toString());

				fr.elnobex.swing.api.account.UserService userService = ApiServiceFactory.createAuthService(activity, UserService.class);
				Call<APIResponse> callContact = userService.addContact(AuthTokenHelper.getAuthorizationHeader(), contact);
				callContact.enqueue(new Callback<APIResponse>() {
					// A failure or a non-successful response only hides the progress bar; the
					// fields keep their text for another try.
					@Override
					public void onFailure(Call<APIResponse> call, Throwable t) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
						if (response.isSuccessful()) {
							// showErrorDialog is used here to show the success message; the fields
							// are not cleared afterwards.
							SwingUtils.showErrorDialog(activity, getResources().getString(R.string.label_contact_sent));
						}
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
