/*
 * Lets the signed-in user change their password. onCreate stores the activity and builds the
 * screen, and the validate button runs local field checks. If they pass, it shows a progress
 * dialog, disables the button and sends the old and new passwords with the authorization header
 * through UserService. A successful response shows a toast and closes the screen. A network
 * failure, an error response or no connectivity dismisses the dialog and makes the button
 * clickable again, and an error response is also passed to ApiErrorHandler. The progressDialog
 * field is created in the click handler and must exist before submitPasswordChange runs, since its
 * failure branches dismiss it.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.user.body.PasswordChangeBody;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPasswordActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.old_password)
    EditText oldPasswordField;
    @BindView(R.id.new_password)
    EditText newPasswordField;
    @BindView(R.id.new_password_confirm)
    EditText newPasswordConfirmField;
    @BindView(R.id.validate_password_button)
    TextView validatePassword;
    /**
     * Created anew on each accepted click and only then assigned; submitPasswordChange and its
     * callbacks dismiss whatever instance this field holds.
     */
    private ProgressDialog progressDialog;

    /**
     * Set to this activity in onCreate and used as the Context for the connectivity check and the
     * service creation.
     */
    private Activity activity;

    /**
     * Only the old and new passwords go into the request body; the confirmation field is compared
     * locally in validateFields and is not sent.
     */
    private void submitPasswordChange() {

        // With no connectivity no request is made, and the else branch undoes the click handler's
        // dialog and button lock so the user can tap again.
        if (SwingUtils.isNetworkAvailable(activity)) {
            final PasswordChangeBody passwordChangeBody = new PasswordChangeBody();
            passwordChangeBody.setOld_password(oldPasswordField.getText().toString());
            passwordChangeBody.setNew_password(newPasswordField.getText().toString());

            // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks
            // on the main thread, so they can touch views directly.
            ApiServiceFactory.createAuthService(activity, UserService.class).changePassword(AuthTokenHelper.getAuthorizationHeader(), passwordChangeBody).enqueue(new Callback<UserResponse>() {
                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    //Error
                    progressDialog.dismiss();
                    // Undoes the setClickable(false) from the click handler so the user can retry
                    // after a transport failure.
                    validatePassword.setClickable(true);
                }

                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    // isSuccessful is true only for HTTP 2xx codes; any other status takes the
                    // else branch below.
                    if (response.isSuccessful()) {

                        try {
                            Toast.makeText(ModifyPasswordActivity.this, R.string.successfully_modified_password, Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (Resources.NotFoundException e) {
                            // makeText throws Resources.NotFoundException when the string id has
                            // no resource; the exception is only logged, and because finish comes
                            // after makeText the screen stays open.
                            e.printStackTrace();
                        }
                    } else {

                        progressDialog.dismiss();
                        validatePassword.setClickable(true);
                        // Passes the raw error body to ApiErrorHandler, with this activity as the
                        // context, after the dialog and button have been restored.
                        ApiErrorHandler.showApiError(ModifyPasswordActivity.this, response.errorBody());
                    }
                }
            });
        } else {
            progressDialog.dismiss();
            validatePassword.setClickable(true);
        }
    }

    /**
     * Later checks overwrite focusView, so focus ends on the topmost failing field: old, then
     * new, then confirm. For example, if all three fields are empty, each gets the missing-field
     * error and focus goes to the old password.
     */
    private boolean validateFields() {
        View focusView = null;
        boolean valid = true;

        // The mismatch error is set first so that the emptiness check below can replace it. For
        // example, with a new password of "abc" and an empty confirmation, password_mismatch is
        // set and then overwritten with missing_field, because setError replaces the previous
        // error.
        if (!newPasswordConfirmField.getText().toString().equals(newPasswordField.getText().toString())) {
            newPasswordConfirmField.setError(getString(R.string.password_mismatch));
            focusView = newPasswordConfirmField;
        }

        if (newPasswordConfirmField.getText().toString().length() == 0) {
            newPasswordConfirmField.setError(getString(R.string.missing_field));
            focusView = newPasswordConfirmField;
        }

        if (newPasswordField.getText().toString().length() == 0) {
            newPasswordField.setError(getString(R.string.missing_field));
            focusView = newPasswordField;
        }

        if (oldPasswordField.getText().toString().length() == 0) {
            oldPasswordField.setError(getString(R.string.missing_field));
            focusView = oldPasswordField;
        }
        // Any failing check leaves focusView non-null, so this one test decides the return value.
        if (focusView != null) {
            focusView.requestFocus();
            valid = false;
        }
        return valid;
    }

    private void setupViews() {
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The action bar's own title is hidden and the text goes into toolbarTitle instead; the up
        // arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(R.string.password_modification);

        validatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from validation, dialog creation or submission is only logged.
                try {
                    if (validateFields()) {
                        // everything is ok, submit the change
                        progressDialog = new ProgressDialog(ModifyPasswordActivity.this);
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.show();
                        // Blocks a second tap from sending a second request while one is pending;
                        // each failure path in submitPasswordChange re-enables the button.
                        validatePassword.setClickable(false);
                        submitPasswordChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in setupViews; it closes the screen without
        // submitting, and the superclass result is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
