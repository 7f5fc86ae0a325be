/*
 * Password-reset screen: once the e-mail field matches the address pattern, the address is sent as
 * a JSON object with an "email" property through the connection service's forgotPassword call. A
 * progress bar is shown while the request runs and hidden in every callback path. The outcome is
 * reported in a dialog: a confirmation on success, the API error on an error response, and a
 * generic message on failure. The toolbar's up arrow closes the screen.
 */
package fr.elnobex.swing.connection;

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

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.auth.ConnectionService;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.util.SwingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    @BindView(R.id.toolbarForgotPassword)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mail_field)
    EditText etEmail;
    @BindView(R.id.validate_button)
    TextView tvSend;
    @BindView(R.id.pbForgotPassword)
    ProgressBar pbForgotPassword;

    /**
     * Set to this in onCreate; used as the dialog Context inside the Retrofit callbacks.
     */
    private Activity activity;

    private void sendResetEmail(String email) {
        JsonObject jsonObjectBuilder = new JsonObject();
        jsonObjectBuilder.addProperty("email", email);
        // Built with createDataService, and the request carries no authorization header.
        ConnectionService userService = ApiServiceFactory.createDataService(ConnectionService.class);
        Call<ConnectionResponse> callToSendResetEmail = userService.forgotPassword(jsonObjectBuilder);
        callToSendResetEmail.enqueue(new Callback<ConnectionResponse>() {
            @Override
            public void onResponse(Call<ConnectionResponse> call,
                          Response<ConnectionResponse> response) {
                if (response.isSuccessful()) {
                    // Exceptions from hiding the bar or showing the dialog are printed and
                    // swallowed, so the callback does not throw.
                    try {
                        pbForgotPassword.setVisibility(View.GONE);
                        SwingUtils.showErrorDialog(activity, getResources().getString(R.string.toast_email_confirmation));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pbForgotPassword.setVisibility(View.GONE);
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ConnectionResponse> call, Throwable t) {
                pbForgotPassword.setVisibility(View.GONE);
                SwingUtils.showErrorDialog(activity, getResources().getString(R.string.error_occurred));
            }
        });
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.title_forgotten_password);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address that fails the pattern only gets an error hint; a matching one is
                // sent only when a network is available, and otherwise nothing happens.
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
                        etEmail.getText()).matches()) {
                    etEmail.setError(getString(R.string.invalid_mail));
                } else if (etEmail.getText().toString().length() > 0 && SwingUtils.isNetworkAvailable(ForgotPasswordActivity.this)) {
                    pbForgotPassword.setVisibility(View.VISIBLE);
                    sendResetEmail(etEmail.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before bind, and setupViews then relies on the bound toolbar and
        // fields.
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        activity = ForgotPasswordActivity.this;
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes the screen, and the event is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
