/*
 * Runs the registration form. On create it reads a country list from a raw JSON resource into
 * three parallel lists, shows the names in a spinner, and preselects the device's country. Field
 * validation and submission live in separate listener classes. Each listener is built with this
 * activity and reaches its private fields and helpers through the static accessors at the bottom.
 * The spinner listener stores the chosen code in selectedCountryCode, and readers get it back
 * through getSelectedCountryCode.
 */
package uk.co.velvazo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;

import unnamed.PolicyLinkSpan;
import unnamed.ScrollTouchListener;
import unnamed.LastNameScrollListener;
import unnamed.EmailScrollListener;
import unnamed.PasswordScrollListener;
import unnamed.ConfirmPasswordScrollListener;
import unnamed.CountryScrollListener;
import unnamed.PhoneScrollListener;
import unnamed.BlackTextArrayAdapter;
import unnamed.SpinnerSelectionListener;
import unnamed.RegisterButtonClickListener;
import unnamed.AnalyticsTracker;
import unnamed.MenuUtils;
import unnamed.TrackerParams;
import unnamed.Tracker;

public class RegisterActivity extends ActionBarActivity
{
    public static String EMAIL = "";
    public static String PASSWORD = "";
    public Spinner countrySpinner;
    private final String TAG = "RegisterActivity";
    Button registerButton;
    public ProgressDialog progressDialog;
    private String selectedCountryCode;
    private ScrollView scrollView;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText promoCodeField;
    private EditText phoneField;
    /**
     * Filled together by loadCountries, so index i in each list describes the same country. A
     * spinner position therefore maps straight into countryCodes and phonePrefixes.
     */
    private List countryNames, countryCodes, phonePrefixes;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A matching menu item is consumed by returning true, with no further action; every other
        // item falls through to the default handling.
        if (item.getItemId() == 2131624120)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dereferences every field, so it must run after the findViewById calls in onCreate.
     */
    private void attachTouchListeners()
    {
        firstNameField.setOnTouchListener(new ScrollTouchListener(this));
        lastNameField.setOnTouchListener(new LastNameScrollListener(this));
        emailField.setOnTouchListener(new EmailScrollListener(this));
        passwordField.setOnTouchListener(new PasswordScrollListener(this));
        confirmPasswordField.setOnTouchListener(new ConfirmPasswordScrollListener(this));
        countrySpinner.setOnTouchListener(new CountryScrollListener(this));
        phoneField.setOnTouchListener(new PhoneScrollListener(this));
    }

    /**
     * Expects an object with a "countries" array. An entry is appended only when it has all three
     * keys, which keeps the lists aligned. An element that fails to parse is logged and skipped.
     * If the text is not an object or lacks the array, nothing is added. Null or empty text also
     * adds nothing.
     */
    private void loadCountries()
    {
        String countriesJson = readCountriesJson();

        try
        {
            if (countriesJson != null && !countriesJson.isEmpty())
            {
                JSONObject object = new JSONObject(countriesJson);
                JSONArray jsonArray = object.getJSONArray("countries");

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    try
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("name") && jsonObject.has("country_code") && jsonObject.has("phone_prefix"))
                        {
                            countryNames.add(jsonObject.getString("name"));
                            countryCodes.add(jsonObject.getString("country_code"));
                            phonePrefixes.add(jsonObject.getString("phone_prefix"));
                        }
                    }
                    catch (JSONException e)
                    {
                        Log.e(TAG, "Exception in getting json object from array");
                    }
                }
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Exception in reading json", e);
        }
    }

    /**
     * Joins lines with no separator, so line breaks are dropped; that does not matter between JSON
     * tokens. On an IOException it returns whatever was read so far. It never returns null.
     */
    private String readCountriesJson()
    {
        InputStream is = getResources().openRawResource(R.raw.countries);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer stringBuffer = new StringBuffer();
        String line;

        try
        {
            while ((line = reader.readLine()) != null)
                stringBuffer.append(line);
            reader.close();
        }
        catch (IOException e)
        {
            Log.e(TAG, "Exception in reading file ", e);
        }

        return stringBuffer.toString();
    }

    /**
     * Shows the offline alert itself, so callers only need to stop when this returns false.
     */
    private boolean isConnected()
    {
        boolean isConnected = true;

        if (!MenuUtils.isNetworkAvailable(getApplicationContext()))
        {
            showMessage(getResources().getString(R.string.alert_internet));
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * findViewById is called after show() because the dialog's message view exists only once the
     * dialog has been built. Calling it earlier would return null.
     */
    private void showMessage(String message)
    {
        Context themedContext = new ContextThemeWrapper(this, R.style.AppTheme);
        AlertDialog alertDialog = new AlertDialog.Builder(themedContext)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
        TextView messageTextView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageTextView.setGravity(Gravity.CENTER);
    }

    /**
     * matches() requires the whole string to be one or more non-digits: "Ann" is true, "Ann2" is
     * false, and "" is false.
     */
    private boolean isNonNumeric(String check)
    {
        Pattern pattern = Pattern.compile("\\D+");
        return pattern.matcher(check).matches();
    }

    /**
     * Requires the whole string to be digits: "0712" is true, "+44" is false, and "" is false. The
     * two checks are not negations of each other.
     */
    private boolean isNumeric(String check)
    {
        Pattern pattern = Pattern.compile("\\d+");
        return pattern.matcher(check).matches();
    }

    /**
     * Reads countryNames, so it must follow loadCountries. Spinner positions then equal list
     * indices in countryCodes and phonePrefixes.
     */
    public void populateCountrySpinner()
    {
        BlackTextArrayAdapter adapter = new BlackTextArrayAdapter(this, this, android.R.layout.simple_list_item_1, countryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View mCustomView = MenuUtils.setCustomActionBar(this, R.layout.actionbar_layout);

        TextView tv_title = (TextView) mCustomView.findViewById(R.id.tv_title);
        tv_title.setText("Registration");

        setContentView(R.layout.activity_register);

        Tracker tracker = ((WMPApplication) getApplication()).getTracker(AnalyticsTracker.APP_TRACKER);
        tracker.setScreenName(getString(R.string.tp_registration));
        tracker.send(new TrackerParams().build());

        // Created before loadCountries appends to them; a second onCreate replaces them with
        // fresh, empty lists.
        countryNames = new ArrayList();
        countryCodes = new ArrayList();
        phonePrefixes = new ArrayList();

        scrollView = (ScrollView) findViewById(R.id.customScrollView);
        firstNameField = (EditText) findViewById(R.id.first_name_field);
        lastNameField = (EditText) findViewById(R.id.last_name_field);
        emailField = (EditText) findViewById(R.id.email_field);
        passwordField = (EditText) findViewById(R.id.password_field);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField = (EditText) findViewById(R.id.confirm_password_field);
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        promoCodeField = (EditText) findViewById(R.id.promo_code_field);
        phoneField = (EditText) findViewById(R.id.phone_field);
        countrySpinner = (Spinner) findViewById(R.id.country_spinner);
        registerButton = (Button) findViewById(R.id.register_button);

        attachTouchListeners();
        loadCountries();
        populateCountrySpinner();

        // The network country is tried first. The SIM country is consulted only when the network
        // value is empty, not when it is unknown to the list. Codes are uppercased to match the
        // stored codes, e.g. "gb" becomes "GB".
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int countryCodeIndex = -1;
        String country = telephonyManager.getNetworkCountryIso();

        if (!country.isEmpty())
        {
            if (countryCodes.contains(country.toUpperCase()))
            {
                countryCodeIndex = countryCodes.indexOf(country.toUpperCase());
            }
        }
        else
        {
            country = telephonyManager.getSimCountryIso();

            if (!country.isEmpty())
            {
                if (countryCodes.contains(country.toUpperCase()))
                {
                    countryCodeIndex = countryCodes.indexOf(country.toUpperCase());
                }
            }
        }

        Log.e(TAG, "Country: " + country);

        // Without a match, a fixed position is selected, so its meaning depends on the order of
        // entries in the countries file.
        if (countryCodeIndex != -1)
            countrySpinner.setSelection(countryCodeIndex);
        else
            countrySpinner.setSelection(224);

        TextView policyTextView = (TextView) findViewById(R.id.policy_text);
        SpannableString spannableContact = new SpannableString(getString(R.string.register_policies));
        // The span covers characters 35 to 46 of register_policies (end index 47 is exclusive).
        // Any change to that string's text must update these offsets.
        spannableContact.setSpan(new PolicyLinkSpan(this), 35, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyTextView.setText(spannableContact);
        // Without LinkMovementMethod, taps on the span would not reach PolicyLinkSpan.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Attached after the initial setSelection calls above.
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, null));
        registerButton.setOnClickListener(new RegisterButtonClickListener(this, null));
    }

    /**
     * The static accessors take the instance explicitly and return the live field objects, so
     * listeners read the current text of each field.
     */
    public static EditText getFirstNameField(RegisterActivity instance)
    {
        return instance.firstNameField;
    }

    public static void showMessage(RegisterActivity regInstance, String message)
    {
        regInstance.showMessage(message);
    }

    public static ScrollView getScrollView(RegisterActivity instance)
    {
        return instance.scrollView;
    }

    public static boolean checkNonNumeric(RegisterActivity regInstance, String check)
    {
        return regInstance.isNonNumeric(check);
    }

    public static EditText getLastNameField(RegisterActivity instance)
    {
        return instance.lastNameField;
    }

    public static boolean checkNumeric(RegisterActivity regInstance, String check)
    {
        return regInstance.isNumeric(check);
    }

    public static EditText getEmailField(RegisterActivity instance)
    {
        return instance.emailField;
    }

    /**
     * Returns the code it stored, so a caller can assign and use it in one expression.
     */
    public static String setSelectedCountryCode(RegisterActivity instance, String code)
    {
        instance.selectedCountryCode = code;
        return code;
    }

    public static EditText getPasswordField(RegisterActivity instance)
    {
        return instance.passwordField;
    }

    public static EditText getConfirmPasswordField(RegisterActivity instance)
    {
        return instance.confirmPasswordField;
    }

    public static EditText getPhoneField(RegisterActivity instance)
    {
        return instance.phoneField;
    }

    public static boolean isActivityConnected(RegisterActivity instance)
    {
        return instance.isConnected();
    }

    public static String getSelectedCountryCode(RegisterActivity instance)
    {
        return instance.selectedCountryCode;
    }

    /**
     * Returns the list itself, not a copy; changes made by callers alter the activity's data.
     */
    public static List getPhonePrefixes(RegisterActivity instance)
    {
        return instance.phonePrefixes;
    }

    public static EditText getPromoCodeField(RegisterActivity instance)
    {
        return instance.promoCodeField;
    }

    public static List getCountryCodes(RegisterActivity instance)
    {
        return instance.countryCodes;
    }
}
