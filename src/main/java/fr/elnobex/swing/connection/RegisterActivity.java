/*
 * Runs the account sign-up screen. It binds the form views, lets the user pick a gender tile and a
 * Solo or Couple account type, inserts slashes into dd/MM/yyyy birthdates as they are typed, and
 * validates the form before posting a RegisterBody through the Retrofit UserService. The spinner
 * listener and the gender tiles both write accountTypePosition and gender, and these decide which
 * birthdate fields are shown, checked and sent. The validate button does nothing until
 * GeneralConditionsActivity returns RESULT_OK for request 800, which sets conditionsAccepted. On a
 * successful response the returned token replaces any stored SWToken in Realm, and the app moves
 * on to CreateProfileActivity in a fresh task.
 */
package fr.elnobex.swing.connection;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.connection.body.RegisterBody;
import fr.elnobex.swing.api.connection.response.ConnectionResponse;
import fr.elnobex.swing.api.users.UserService;
import fr.elnobex.swing.util.SpecialCharFilter;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.profile.CreateProfileActivity;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the gender tiles, the date fields, the terms row and the
 * validate button, and as a LocationListener whose first fix is kept in location.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener,
        LocationListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.account_type_spinner)
    Spinner accountTypeSpinner;

    /**
     * Parent of all six gender tiles; setGenderUnselected walks it recursively to dim every tile
     * before one is highlighted.
     */
    @BindView(R.id.gender_layout)
    ViewGroup genderRootLayout;

    @BindView(R.id.gender_man_layout)
    ViewGroup genderManLayout;

    @BindView(R.id.gender_man_picture)
    ImageView genderManPicture;

    @BindView(R.id.gender_man_label)
    TextView genderManLabel;

    @BindView(R.id.gender_woman_layout)
    ViewGroup genderWomanLayout;

    @BindView(R.id.gender_woman_picture)
    ImageView genderWomanPicture;

    @BindView(R.id.gender_woman_label)
    TextView genderWomanLabel;

    @BindView(R.id.gender_trav_layout)
    ViewGroup genderTravLayout;

    @BindView(R.id.gender_trav_picture)
    ImageView genderTravPicture;

    @BindView(R.id.gender_trav_label)
    TextView genderTravLabel;

    @BindView(R.id.gender_man_couple_layout)
    ViewGroup genderCoupleManLayout;

    @BindView(R.id.gender_couple_man_picture)
    ImageView genderCoupleManPicture;

    @BindView(R.id.gender_couple_man_label)
    TextView genderCoupleManLabel;

    @BindView(R.id.gender_woman_couple_layout)
    ViewGroup genderCoupleWomanLayout;

    @BindView(R.id.gender_woman_couple_picture)
    ImageView genderCoupleWomanPicture;

    @BindView(R.id.gender_woman_couple_label)
    TextView genderCoupleWomanLabel;

    @BindView(R.id.gender_couple_layout)
    ViewGroup genderCoupleLayout;

    @BindView(R.id.gender_couple_picture)
    ImageView genderCouplePicture;

    @BindView(R.id.gender_couple_label)
    TextView genderCoupleLabel;

    @BindView(R.id.birthdate_field)
    EditText birthdateField;

    @BindView(R.id.username_field)
    EditText usernameField;

    @BindView(R.id.mail_field)
    EditText mailField;

    @BindView(R.id.mail_confirm_field)
    EditText mailConfirmField;

    @BindView(R.id.password_field)
    EditText passwordField;

    @BindView(R.id.confirm_password_field)
    EditText confirmPasswordField;

    @BindView(R.id.phone_field)
    EditText phoneField;

    @BindView(R.id.spoken_languages_field)
    EditText spokenLanguagesField;

    @BindView(R.id.couple_info_layout)
    ViewGroup coupleInfoLayout;

    @BindView(R.id.solo_info_layout)
    ViewGroup soloInfoLayout;

    @BindView(R.id.birthdate_field_first)
    EditText birthdateCoupleFieldFirst;

    @BindView(R.id.birthdate_field_second)
    EditText birthdateCoupleFieldSecond;

    @BindView(R.id.see_general_conditions_label)
    TextView generalConditionsLabel;

    @BindView(R.id.general_conditions_check)
    ImageView generalConditionsCheck;

    @BindView(R.id.validate_button)
    TextView validateButton;

    @BindView(R.id.rlTermsAndConditions)
    RelativeLayout rlTermsAndConditions;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar currentCalendar;
    /**
     * Key of the chosen tile, such as "man" or "woman_couple". It stays null until a tile is
     * clicked, and validateForm reports that case with a toast.
     */
    private String gender = null;
    /**
     * 0 means Solo and 1 means Couple. Both the spinner listener and selectGender write it;
     * validation, submission and the CreateProfileActivity extra read it.
     */
    private int accountTypePosition;

    /**
     * Set by validateForm when a date field fails, so that the focus it requests on that field
     * skips attaching a date mask once.
     */
    private boolean suppressDateFocus;
    /**
     * Becomes true only through onActivityResult for request 800; until then the validate button
     * ignores taps.
     */
    private boolean conditionsAccepted = false;

    private LocationManager locationManager;
    private UserService registerService;

    private List<String> accountTypes;
    private ProgressDialog progressDialog;
    /**
     * Same object as this, kept so the anonymous Retrofit callback can build its AlertDialog with
     * it.
     */
    private Activity activity;
    /**
     * First fix received by onLocationChanged; while it is null, the request sends 0.0 for both
     * latitude and longitude.
     */
    private Location location;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

        // Retrieve service from retrofit
        registerService = ApiServiceFactory.createService( UserService.class );

        // The service is created before initViews, so it exists before any click can reach
        // submitRegistration.
        initViews();
    }

    private void initViews() {
        setContentView( R.layout.activity_register );
        // bind must follow setContentView, because it looks the ids up in the layout that was just
        // inflated.
        ButterKnife.bind( this );

        activity = this;

        // Only the username field gets this filter; the other fields take input as typed.
        usernameField.setFilters( new InputFilter[] { SpecialCharFilter.createFilter() } );
        progressDialog = new ProgressDialog( this );
        // A touch outside does not close the dialog while the request runs; the Retrofit callbacks
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside( false );

        // Setup the toolbar
        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();
        // The toolbar was set just above, so getSupportActionBar returns it here; the up arrow it
        // shows is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled( true );
        actionBar.setDisplayShowTitleEnabled( false );
        toolbarTitle.setText( R.string.register );

        // Setup button for terms and conditions
        Spannable spannable = new SpannableString( getString( R.string.see_the ) + " " + getString( R.string.general_conditions_span ) );
        // The three spans start one character after the prefix, which skips the joining space, and
        // run to the end. For example, a 7-character prefix puts the start at index 8, so only the
        // general-conditions text is white, underlined and bold.
        spannable.setSpan( new ForegroundColorSpan( Color.WHITE ), getString( R.string.see_the ).length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannable.setSpan( new UnderlineSpan(), getString( R.string.see_the ).length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannable.setSpan( new StyleSpan( Typeface.BOLD ), getString( R.string.see_the ).length() + 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        generalConditionsLabel.setText( spannable );
        // Taps on the row go to onClick, which opens GeneralConditionsActivity for request 800.
        rlTermsAndConditions.setOnClickListener( this );

        validateButton.setOnClickListener( this );

        // Setup account type selection
        accountTypes = Arrays.asList( getResources().getStringArray( R.array.account_types ) );
        AccountTypeAdapter adapter = new AccountTypeAdapter( this, 0, accountTypes, "registration" );
        accountTypeSpinner.setAdapter( adapter );
        accountTypeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id ) {
                // Position 0 shows the single birthdate layout and position 1 shows the two
                // partner birthdates; any other position changes no layout.
                if( position == 0 ){
                    //Here solo
                    coupleInfoLayout.setVisibility( View.GONE );
                    soloInfoLayout.setVisibility( View.VISIBLE );
                    // The copy back happens only when the previous type was Couple, so reselecting
                    // Solo keeps what is already in the solo field.
                    if( accountTypePosition != 0 ){
                        birthdateField.setText( birthdateCoupleFieldFirst.getText() );
                    }
                } else if( position == 1 ){
                    //Here couple
                    soloInfoLayout.setVisibility( View.GONE );
                    coupleInfoLayout.setVisibility( View.VISIBLE );
                    // Always carries the solo birthdate into the first partner field, overwriting
                    // whatever was there.
                    birthdateCoupleFieldFirst.setText( birthdateField.getText() );
                }
                // Stored after the branches, so the check above still sees the previous position.
                accountTypePosition = position;
            }
            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) { }
        });

        // Setup date text fields and gender layouts
        birthdateField.setOnClickListener( this );
        genderManLayout.setOnClickListener( this );
        genderWomanLayout.setOnClickListener( this );
        genderTravLayout.setOnClickListener( this );
        genderCoupleManLayout.setOnClickListener( this );
        genderCoupleWomanLayout.setOnClickListener( this );
        genderCoupleLayout.setOnClickListener( this );

        // Gaining focus normally attaches the mask, but after validateForm has requested focus on
        // a failed date field the flag skips that once. Any focus change on the three date fields
        // clears the flag, whether focus is gained or lost.
        birthdateField.setOnFocusChangeListener( ( view, isFocused ) -> {
            if( isFocused && !suppressDateFocus ){
                addDateMask( birthdateField );
            }
            suppressDateFocus = false;
        } );
        birthdateCoupleFieldFirst.setOnClickListener( this );
        birthdateCoupleFieldFirst.setOnFocusChangeListener( ( view, isFocused ) -> {
            if( isFocused && !suppressDateFocus ){
                addDateMask( birthdateCoupleFieldFirst );
            }
            suppressDateFocus = false;
        } );
        birthdateCoupleFieldSecond.setOnClickListener( this );
        birthdateCoupleFieldSecond.setOnFocusChangeListener( ( view, isFocused ) -> {
            if( isFocused && !suppressDateFocus ){
                addDateMask( birthdateCoupleFieldSecond );
            }
            suppressDateFocus = false;
        } );

        // Each init call assigns a fresh Calendar.getInstance() to its field, set to the current
        // moment.
        initStartCalendar();
        initEndCalendar();
        initCurrentCalendar();
    }

    /**
     * Parses leniently, so an out-of-range day rolls over instead of failing; validateForm calls
     * it only after isValidDate has passed. 6574 is 18 × 365 plus 4 leap days. A future date gives
     * a negative count and returns false, and so does any parse failure, which is caught and
     * printed.
     */
    public static boolean isAdult( String dateToValidate ) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy", Locale.getDefault() );
            Date strDate = sdf.parse(dateToValidate);

            // The whole number of days elapsed. Partial days are dropped.
            long differenceInDays = (new Date().getTime() - strDate.getTime()) / DateUtils.DAY_IN_MILLIS;

            // At least 18 years, counted in days
            if( differenceInDays >= 6574L){
                return true;
            }
        } catch( Exception e ){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Strict parsing rejects impossible dates, such as day 31 in February. Only calendar years are
     * compared: a birth year 99 years before the current one passes and 100 years before fails,
     * whatever the month and day. A future year gives a negative difference and passes here, and
     * isAdult then rejects it.
     */
    public static boolean isValidDate( String dateToValidate ){

        boolean isValid = false;
        SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy", Locale.getDefault() );
        sdf.setLenient( false );
        Calendar birthCalendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        try {
            birthCalendar.setTime( sdf.parse( dateToValidate ) );

            if( today.get( Calendar.YEAR ) - birthCalendar.get( Calendar.YEAR ) <= 99 ){
                isValid = true;
            }
        } catch( ParseException e ){
            isValid = false;
        }

        return isValid;
    }

    /**
     * Runs every check instead of stopping at the first, so all failing fields show their errors
     * together. The gender check only shows a toast and never sets view. Each failure overwrites
     * view, so focus lands on the last failing field in code order: with an empty mail and an
     * empty username, focus goes to the username.
     */
    private boolean validateForm(){
        boolean isCorrect = true;
        View view = null;

        // Gender validation
        if( gender == null || gender.length() == 0 ){
            isCorrect = false;
            Toast.makeText(
                    this,
                    getString( R.string.alert_own_gender ),
                    Toast.LENGTH_SHORT
            ).show();
        }

        // ConfirmationPassword Validation
        String confirm_field = confirmPasswordField.getText().toString();
        if( confirm_field.length() == 0 ){
            confirmPasswordField.setError( getString( R.string.missing_field ) );
            view = confirmPasswordField;
            isCorrect = false;
        }

        // ConfirmPassword vs Passwords Validation
        String password_field = passwordField.getText().toString();
        // An empty confirmation also fails this test when a password was typed, so its
        // missing-field error is replaced by the mismatch message.
        if( password_field.length() > 0 ) {
            if (!password_field.equals(confirm_field)) {
                confirmPasswordField.setError(getString(R.string.password_mismatch));
                view = confirmPasswordField;
                isCorrect = false;
            }
        }

        // Password Validation
        if( passwordField.getText().toString().length() == 0 ){
            passwordField.setError( getString( R.string.missing_field ) );
            view = passwordField;
            isCorrect = false;
        }

        // Mail's Format Validation
        if( !Patterns.EMAIL_ADDRESS.matcher( mailField.getText() ).matches() ){
            mailField.setError( getString( R.string.invalid_mail ) );
            view = mailField;
            isCorrect = false;
        }

        // Mail vs Confirm field validation
        if( !mailConfirmField.getText().toString().equals( mailField.getText().toString() ) ){
            mailConfirmField.setError( getString( R.string.confirm_mail_error ) );
            view = mailConfirmField;
            isCorrect = false;
        }

        // Mail Length Validation
        if( mailField.getText().toString().length() == 0 ){
            // This check comes after the format check, so an empty mail ends up with the
            // missing-field message rather than the invalid-mail one.
            mailField.setError( getString( R.string.missing_field ) );
            view = mailField;
            isCorrect = false;
        }

        // Real Birthdate Solo/Couple Validation
        if( accountTypePosition == 0 ){
            // Only the fields of the current account type are checked; the birthdates in the
            // hidden layout are ignored.
            if( birthdateField.getText().toString().length() == 0 ){
                birthdateField.setError( getString( R.string.missing_field ) );
                view = birthdateField;
                // The flag makes the focus request at the end of this method skip attaching
                // another date mask to this field.
                suppressDateFocus = true;
                isCorrect = false;
            }

            // Format is tested before age, so a malformed date gets the incorrect-date message and
            // never reaches isAdult.
            if( birthdateField.getText().toString().length() > 0) {
                if (!isValidDate(birthdateField.getText().toString())) {
                    birthdateField.setError(getString(R.string.label_date_incorrect));
                    view = birthdateField;
                    suppressDateFocus = true;
                    isCorrect = false;
                } else if (!isAdult(birthdateField.getText().toString())) {
                    birthdateField.setError(getString(R.string.label_date_validation));
                    view = birthdateField;
                    suppressDateFocus = true;
                    isCorrect = false;
                }
            }

        } else {
            // For a couple, both partner birthdates must be present, well formed and at least 18
            // years back.
            if( birthdateCoupleFieldFirst.getText().toString().length() == 0 ){
                birthdateCoupleFieldFirst.setError( getString( R.string.missing_field ) );
                view = birthdateCoupleFieldFirst;
                suppressDateFocus = true;
                isCorrect = false;
            }

            if( birthdateCoupleFieldSecond.getText().toString().length() == 0 ){
                birthdateCoupleFieldSecond.setError( getString( R.string.missing_field ) );
                view = birthdateCoupleFieldSecond;
                suppressDateFocus = true;
                isCorrect = false;
            }

            if( birthdateCoupleFieldFirst.getText().toString().length() > 0 ){
                if( !isValidDate( birthdateCoupleFieldFirst.getText().toString() ) ){
                    birthdateCoupleFieldFirst.setError( getString( R.string.label_date_incorrect ) );
                    view = birthdateCoupleFieldFirst;
                    suppressDateFocus = true;
                    isCorrect = false;
                } else if( !isAdult( birthdateCoupleFieldFirst.getText().toString() ) ){
                    birthdateCoupleFieldFirst.setError( getString( R.string.label_date_validation ) );
                    view = birthdateCoupleFieldFirst;
                    suppressDateFocus = true;
                    isCorrect = false;
                }
            }

            if( birthdateCoupleFieldSecond.getText().toString().length() > 0 ){
                if( !isValidDate( birthdateCoupleFieldSecond.getText().toString() ) ){
                    birthdateCoupleFieldSecond.setError( getString( R.string.label_date_incorrect ) );
                    view = birthdateCoupleFieldSecond;
                    suppressDateFocus = true;
                    isCorrect = false;
                } else if( !isAdult( birthdateCoupleFieldSecond.getText().toString() ) ){
                    birthdateCoupleFieldSecond.setError( getString( R.string.label_date_validation ) );
                    view = birthdateCoupleFieldSecond;
                    suppressDateFocus = true;
                    isCorrect = false;
                }
            }
        }

        //Username's Length Validation
        if( usernameField.getText().toString().length() == 0 ){
            usernameField.setError( getString( R.string.missing_field ) );
            view = usernameField;
            isCorrect = false;
        }

        //Username's Validity Validation
        if( usernameField.getText().toString().length() < 3 ){
            // An empty name also fails this test, so its missing-field error is replaced here;
            // names of one or two characters get only this message.
            usernameField.setError( getString( R.string.label_invalid_username ) );
            view = usernameField;
            isCorrect = false;
        }

        // Requesting focus on a date field also fires its focus listener, which reads and clears
        // suppressDateFocus.
        if( view != null ){
            view.requestFocus();
        }
        return isCorrect;
    }

    /**
     * Any position other than 1 maps to "Solo", including negative positions or later spinner
     * entries.
     */
    private String getAccountTypeName( int accountTypePosition ){
        if( accountTypePosition == 0 ){
            return "Solo";
        } else if( accountTypePosition == 1 ){
            return "Couple";
        }

        return "Solo";
    }

    private void initEndCalendar() {
        try {
            endCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCurrentCalendar() {
        try {
            currentCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStartCalendar() {
        try {
            startCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the dimming from setGenderUnselected for one tile: the picture goes back to full
     * opacity and the label turns white.
     */
    private void setGenderSelected( final ImageView pictureView, TextView labelView ) {
        try {
            pictureView.setAlpha( 1.0F );
            labelView.setTextColor( ContextCompat.getColor( this, android.R.color.white ) );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ViewGroup test comes first so nested containers are walked. Any TextView subclass, not
     * only plain labels, gets the half-transparent colour. The 0.3 alpha pairs with the 1.0
     * restored in setGenderSelected.
     */
    private void setGenderUnselected( ViewGroup layout ) {
        try {
            for( int i = 0; i < layout.getChildCount(); i++ ){
                View child = layout.getChildAt( i );
                if( child instanceof ViewGroup ){
                    setGenderUnselected( (ViewGroup) child );
                } else if( child instanceof ImageView ){
                    child.setAlpha( 0.3f );
                } else if( child instanceof TextView ){
                    ( (TextView) child ).setTextColor( ContextCompat.getColor( this, R.color.transparentWhite50 ) );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims all tiles first, then highlights the clicked one. An unknown id returns inside the
     * switch, which leaves every tile dimmed and gender unchanged.
     */
    private void onGenderLayoutClick( View view ) {
        try {
            ImageView pictureView = null;
            TextView labelView = null;
            setGenderUnselected( genderRootLayout );
            switch( view.getId() ){
                case R.id.gender_man_layout:
                    selectGender( false, "man" );
                    pictureView = genderManPicture;
                    labelView = genderManLabel;
                    break;
                case R.id.gender_couple_layout:
                    selectGender( true, "couple" );
                    pictureView = genderCouplePicture;
                    labelView = genderCoupleLabel;
                    break;
                case R.id.gender_woman_layout:
                    selectGender( false, "woman" );
                    pictureView = genderWomanPicture;
                    labelView = genderWomanLabel;
                    break;
                case R.id.gender_trav_layout:
                    selectGender( false, "trav_trans" );
                    pictureView = genderTravPicture;
                    labelView = genderTravLabel;
                    break;
                case R.id.gender_man_couple_layout:
                    selectGender( true, "man_couple" );
                    pictureView = genderCoupleManPicture;
                    labelView = genderCoupleManLabel;
                    break;
                case R.id.gender_woman_couple_layout:
                    selectGender( true, "woman_couple" );
                    pictureView = genderCoupleWomanPicture;
                    labelView = genderCoupleWomanLabel;
                    break;
                default:
                    return;
            }
            setGenderSelected( pictureView, labelView );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Couple tiles force the partner birthdate layout and position 1, and the other tiles force
     * Solo and position 0. The spinner is not moved, so the type shown in the spinner and the type
     * sent can differ. Birthdates are copied the same way as in the spinner listener.
     */
    private void selectGender( boolean couple, String genderName ){
        if( !couple ){
            coupleInfoLayout.setVisibility( View.GONE );
            soloInfoLayout.setVisibility( View.VISIBLE );
            if( accountTypePosition != 0 ){
                birthdateField.setText( birthdateCoupleFieldFirst.getText() );
            }
            // Set after the check above, so the copy only happens when coming from Couple.
            accountTypePosition = 0;

        } else {
            soloInfoLayout.setVisibility( View.GONE );
            coupleInfoLayout.setVisibility( View.VISIBLE );
            birthdateCoupleFieldFirst.setText( birthdateField.getText() );
            accountTypePosition = 1;
        }

        gender = genderName;
    }

    /**
     * Does nothing when SwingUtils reports no network: no message is shown and the progress dialog
     * stays hidden.
     */
    private void submitRegistration(){
        if( SwingUtils.isNetworkAvailable( this ) ){
            progressDialog.setMessage( getString( R.string.loading ) );
            // The guard avoids calling show on a dialog that is already visible, as when this
            // method is entered again from onLocationChanged during a request.
            if( !progressDialog.isShowing() ){
                progressDialog.show();
            }


            RegisterBody body = new RegisterBody();

            body.setType( getAccountTypeName( accountTypePosition ) );
            body.setGender( this.gender );
            // Only the username is trimmed; the email, password and birthdates are sent exactly as
            // typed.
            body.setUsername( usernameField.getText().toString().trim() );

            // A couple account sends both partner birthdates; a Solo account sends only the single
            // field.
            if( accountTypePosition == 0 ){
                body.setBirthdate( birthdateField.getText().toString() );
            } else {
                body.setBirthdate( birthdateCoupleFieldFirst.getText().toString() );
                body.setBirthdateSecond( birthdateCoupleFieldSecond.getText().toString() );
            }

            body.setEmail( mailField.getText().toString() );
            // Without a location fix, both coordinates go out as 0.0.
            body.setLatitude( location != null ? location.getLatitude() : 0.0 );
            body.setLongitude( location != null ? location.getLongitude() : 0.0 );
            body.setPassword(passwordField.getText().toString() );


            // enqueue runs the call in the background, and on Android Retrofit delivers both
            // callbacks on the main thread, so they may touch views.
            registerService.register( body ).enqueue( new Callback<ConnectionResponse>() {
                @Override
                public void onFailure( Call<ConnectionResponse> call, Throwable t ) {
                    Log.d( "register", "failed registering : " + t.getLocalizedMessage() );
                    progressDialog.dismiss();

                    // Only SSL failures show a dialog; any other failure just logs and dismisses
                    // the progress dialog.
                    if( t instanceof SSLException ){
                        AlertDialog.Builder builder = new AlertDialog.Builder( activity );

                        builder.setMessage( getString( R.string.error_occurred) );
                        builder.setPositiveButton( android.R.string.yes, null );
                        builder.create();

                        Dialog dialog = builder.create();
                        dialog.setCancelable( true );
                        if( !dialog.isShowing() ){
                            dialog.show();
                        }
                    }
                }

                @Override
                public void onResponse( Call<ConnectionResponse> call, Response<ConnectionResponse> response ) {
                    progressDialog.dismiss();
                    // A 2xx status with a null body does nothing more: no token is saved and the
                    // screen stays open.
                    if( response.isSuccessful() ){
                        ConnectionResponse test = response.body();
                        if( test != null ){
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // Deleting every SWToken first leaves the new token as the only one
                            // stored.
                            realm.delete( SWToken.class );
                            Calendar longOperationCalendar = Calendar.getInstance();
                            // Stamps the token with the current time in epoch milliseconds before
                            // it is copied into Realm.
                            test.getToken().setTimeStamp( longOperationCalendar.getTime().getTime() );
                            realm.copyToRealm( test.getToken() );
                            realm.commitTransaction();
                            // Each getDefaultInstance call needs its own close, so the instance is
                            // closed right after the commit.
                            realm.close();
                            Intent intent = new Intent( RegisterActivity.this, CreateProfileActivity.class );
                            // isSolo follows the account type sent in the registration (a couple
                            // gender tile makes it Couple even with the spinner on Solo).
                            intent.putExtra("isSolo", accountTypePosition != 1);
                            // Clearing the task removes this screen and everything below it, so
                            // back does not return to registration.
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            startActivity( intent );
                        }
                    } else {
                        // A non-2xx response hands its error body to ApiErrorHandler for display.
                        ApiErrorHandler.showApiError(RegisterActivity.this, response.errorBody());
                    }
                }
            });
        }
    }

    /**
     * Appends a slash as the day and month are typed: typing 1 then 2 gives "12/", and continuing
     * to length 5 gives "12/05/". Each call registers a further watcher, and earlier ones stay
     * attached. Deleting never inserts slashes, because the length must have grown.
     */
    private void addDateMask( final EditText editText ) {
        try {
            editText.addTextChangedListener(new TextWatcher() {
                int previousLength = 0;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Captured before each change so that afterTextChanged can tell typing from
                    // deleting.
                    previousLength = editText.getText().toString().length();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        int length = editable.length();
                        if (previousLength < length) {
                            if( length == 2 ) {
                                String text = editText.getText().toString();
                                text += "/";
                                // setText re-enters this watcher, but the text then has length 3
                                // or 6, so no second slash is added. Pasting several characters at
                                // once can jump past 2 and 5, and then no slash is added.
                                editText.setText(text);
                                editText.setSelection(text.length());
                            } else if( length == 5 ){
                                String text = editText.getText().toString();
                                text += "/";
                                editText.setText(text);
                                editText.setSelection(text.length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only request 800 with RESULT_OK counts as acceptance; leaving the conditions screen any
        // other way keeps the button inactive.
        if( resultCode == Activity.RESULT_OK ){
            if( requestCode == 800 ){
                conditionsAccepted = true;
                generalConditionsCheck.setImageDrawable( ContextCompat.getDrawable( activity, R.drawable.icn_check_circle_white ) );
                // The pink background marks the button as usable; before this, onClick ignores
                // taps on it.
                validateButton.setBackground( ContextCompat.getDrawable( this, R.drawable.cornered_pink_button ) );
            }
        }
    }

    @Override
    public void onClick( View view ) {
        // Every click on the views registered in initViews is routed through this switch by id;
        // any other id does nothing.
        switch( view.getId() ){
            case R.id.gender_man_layout:
            case R.id.gender_woman_layout:
            case R.id.gender_trav_layout:
            case R.id.gender_man_couple_layout:
            case R.id.gender_woman_couple_layout:
            case R.id.gender_couple_layout:
                onGenderLayoutClick( view );
                break;
            // Taps on the date fields attach the mask, just as the focus listeners do.
            case R.id.birthdate_field:
                addDateMask( birthdateField );
                break;
            case R.id.birthdate_field_first:
                addDateMask( birthdateCoupleFieldFirst );
                break;
            case R.id.birthdate_field_second:
                addDateMask( birthdateCoupleFieldSecond );
                break;
            case R.id.rlTermsAndConditions:
                Intent intent = new Intent( this, GeneralConditionsActivity.class );
                startActivityForResult( intent, 800 );

                break;
            case R.id.validate_button:
                try {
                    // Without accepted conditions the tap is silently ignored; validation runs
                    // only after acceptance, and submission only when validation passes.
                    if (conditionsAccepted) {
                        if( this.validateForm() ) {
                            submitRegistration();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged( Location location ) {
        try {
            if (this.location == null && location != null) {
                this.location = location;
                locationManager.removeUpdates( this );
                Log.d( "location", "" + location.getLatitude() + " - " + location.getLongitude() );
                submitRegistration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These three callbacks are required by LocationListener; status and provider changes are
     * ignored.
     */
    @Override
    public void onStatusChanged( String s, int i, Bundle bundle ) {

    }

    @Override
    public void onProviderEnabled( String s ) {

    }

    @Override
    public void onProviderDisabled( String s ) {

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ){
        if( item.getItemId() == android.R.id.home ){
            finish();
        }
        return super.onOptionsItemSelected( item );
    }
}
