/*
 * Checks that both fields are filled and sends a login request. The username is url-encoded in the
 * query, and the encoded password goes in a form POST through WebServicePost. A progress dialog
 * shows while the request runs. The XML reply comes back on the main thread. On "Success" the
 * user's details are saved to MyPrefs, MainActivity is started and this screen finishes. On any
 * other reply the server's message or "Server Error" is shown in a toast.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/** The launcher: signs in with user name and password and opens the main screen. */
public class SignIn extends AppCompatActivity {
    EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The username is checked first, so only one error shows at a time; text made only
                // of spaces counts as filled.
                if (etUsername.getText().length() == 0) {
                    etUsername.setError("Enter User Name");
                } else if (etPassword.getText().length() == 0) {
                    etPassword.setError("Enter Password");
                } else {
                    signIn(etUsername.getText().toString(), etPassword.getText().toString());
                }
            }
        });
    }

    private void signIn(final String username, final String password) {
        String url;
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            // The base url is expected to end in "/". Encoding turns a name such as "user name"
            // into "user+name" so it cannot break the query.
            url = clsVariables.DomailUrl(this) + "login.aspx?UserName=" + URLEncoder.encode(username, "UTF-8") + "&SerialNoUpdate=false";
            // WebServicePost writes values as they are, so the password is encoded here; "p&q"
            // becomes "p%26q", where an unencoded & would split the form field.
            param.put("Password", URLEncoder.encode(password, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new IllegalStateException(e);
        }
        // The dialog cannot be cancelled, so the user cannot act while the request is running;
        // each callback hides it.
        CustomProgress.getInstance().showProgress(this, getString(R.string.title_pleasewait), false);
        new WebServicePost(this, url, param, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                // The dialog is hidden before parsing, so it goes away whether or not the reply
                // can be read.
                CustomProgress.getInstance().hideProgress();
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(responseData);
                // doc is null when the reply is not XML, and item(0) is null when there is no data
                // element; both cases lead to "Server Error".
                Element data = doc == null ? null : (Element) doc.getElementsByTagName("data").item(0);
                if (data == null) {
                    Toast.makeText(SignIn.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (parser.getValue(data, "status").equals("Success")) {
                    // commit writes the values synchronously, so they are stored before
                    // MainActivity starts; a field missing from the reply is stored as "".
                    getSharedPreferences("MyPrefs", MODE_PRIVATE).edit()
                            .putString("Username", username)
                            .putString("Password", password)
                            .putString("Usertype", parser.getValue(data, "usertype"))
                            .putString("color", parser.getValue(data, "color"))
                            .putString("news", parser.getValue(data, "news"))
                            .putString("Name", parser.getValue(data, "name"))
                            .putString("Email", parser.getValue(data, "email"))
                            .putString("Balance", parser.getValue(data, "balance"))
                            .putString("AePSOnboarding", parser.getValue(data, "AePSOnboarding"))
                            .commit();
                    startActivity(new Intent(SignIn.this, MainActivity.class));
                    // Finishing removes sign-in from the back stack, so Back from the main screen
                    // does not return here; StartApp also waits for this.
                    finish();
                } else {
                    Toast.makeText(SignIn.this, parser.getValue(data, "message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError() {
                // This branch covers network failures and replies with a status other than 200.
                CustomProgress.getInstance().hideProgress();
                Toast.makeText(SignIn.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
