/*
 * Runs LoginActivity under Robolectric against a network test host: a Google sign-in result is fed
 * into the activity, then the test waits for MainActivity and checks the stored API token, the
 * body of the authenticate request and the saved email. The other cases feed a failed sign-in
 * status, drive the web login popup's WebViewClient with two URLs, and click the Apple button.
 * Each test builds its own activity with setup(), after the @Before hook has connected Wi-Fi.
 */
package com.ralroren.audioApp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Status
import com.ralroren.audioApp.R
import com.ralroren.audioApp.TestHost
import com.ralroren.audioApp.applelogin
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Base64

/**
 * LoginActivity: Google sign-in's result is exchanged for the API token, which is stored before
 * MainActivity opens; a failed sign-in says so.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The Robolectric application, whose shared preferences are the ones the activity under test
     * writes to.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so the network is up before any activity is built.
     */
    @Before
    fun network() = TestHost.connectWifi()

    /** Taps the Google button and returns the sign-in intent it started. */
    private fun tapGoogle(login: LoginActivity): Intent {
        // The click must start the sign-in intent through startActivityForResult; if it does not,
        // nextStartedActivityForResult is null and reading .intent throws.
        login.findViewById<View>(R.id.GoogleLogin).performClick()
        // The caller passes this intent back to receiveResult, which pairs the result with this
        // pending request.
        return shadowOf(login).nextStartedActivityForResult.intent
    }

    /**
     * Builds a token in the three-part dotted form: each part is the UTF-8 bytes base64url-encoded
     * without padding, and only the middle part carries the email. The same email always gives the
     * same token, so a test can rebuild it to compare with what was sent.
     */
    private fun idToken(email: String) = listOf("""{"alg":"RS256"}""", """{"email":"$email"}""", "sig")
        .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

    /**
     * The host's part, as play-services-auth 20.7.0's own sign-in screen does it: the account (read
     * from the JSON form the library stores) is saved as the last signed-in one and returned.
     */
    private fun signedIn(email: String): Intent {
        // expirationTime is in seconds, one hour ahead: a clock of 5,000,000 ms gives 5000 + 3600
        // = 8600. grantedScopes is an empty array.
        val account = GoogleSignInAccount.zab(JSONObject().put("id", "1001").put("tokenId", idToken(email))
            .put("email", email).put("expirationTime", "${System.currentTimeMillis() / 1000 + 3600}")
            .put("obfuscatedIdentifier", "1001").put("grantedScopes", JSONArray()).toString())
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        // The account is carried in the "googleSignInAccount" extra; the failure test puts a
        // Status in "googleSignInStatus" instead.
        return Intent().putExtra("googleSignInAccount", account)
    }

    @Test
    fun googleSignInStoresTheApiTokenAndOpensMainActivity() {
        // setup() runs create, start, postCreate, resume and visible, so the Google button exists
        // before tapGoogle clicks it.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(login).receiveResult(tapGoogle(login), Activity.RESULT_OK, signedIn("casey.listener@mail.example"))

        // The token exchange finishes later, so the check is retried. Each pass takes every intent
        // started since the last pass, and any() stops at the first one naming MainActivity.
        TestHost.waitFor("MainActivity") {
            generateSequence { shadowOf(login).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }
        }
        // The "" default makes the !! safe. A missing token fails the match, because it needs
        // exactly 64 lowercase hex digits.
        val token = app.getSharedPreferences("AuthToken", Context.MODE_PRIVATE).getString("token", "")!!
        assertTrue(token.matches(Regex("[0-9a-f]{64}")))
        // The last recorded request is used, so earlier posts to the same path have no effect on
        // the check.
        val sent = JSONObject(TestHost.recorded("POST", "/users/authenticate").last().getString("body"))
        assertEquals(idToken("casey.listener@mail.example"), sent.getString("token"))
        assertEquals("GOOGLE", sent.getString("source"))
        assertEquals("casey.listener@mail.example", PreferenceManager.getDefaultSharedPreferences(app).getString("email", ""))
    }

    @Test
    fun failedGoogleSignInSaysSo() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val failed = Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_FAILED))
        // RESULT_CANCELED is sent with a SIGN_IN_FAILED status, so the activity must treat this as
        // a failure rather than as a user cancel with no data.
        shadowOf(login).receiveResult(tapGoogle(login), Activity.RESULT_CANCELED, failed)

        assertEquals(app.getString(R.string.Login_Activity_Failed_Login_Google), ShadowToast.getTextOfLatestToast())
        // isNullOrEmpty accepts both a missing token and an empty one.
        assertTrue(app.getSharedPreferences("AuthToken", Context.MODE_PRIVATE).getString("token", "").isNullOrEmpty())
    }

    @Test
    fun webLoginLoadsNoPlainHttpAndClosesOnTheAppRedirect() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // loginWebPage opens a dialog that holds the WebView, and the test then takes it as the
        // latest dialog.
        login.loginWebPage(login)
        val popup = ShadowDialog.getLatestDialog()
        val web = popup.findViewById<WebView>(R.id.weblogin)
        // MIXED_CONTENT_NEVER_ALLOW stops an HTTPS page from loading HTTP subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        // Sends a main-frame GET redirect to the client the activity installed. A true result
        // means the client takes the URL itself and the WebView does not load it.
        fun go(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // An https page on the login portal is left to the WebView, and the popup stays open.
        assertFalse(go("https://portal.pyro-panel.example/login/next"))
        assertTrue(popup.isShowing)
        // A URL in the app's own scheme is taken over, and the popup is dismissed.
        assertTrue(go("examplepanel://loggedin"))
        assertFalse(popup.isShowing)
    }

    @Test
    fun appleButtonOpensTheAppleLoginScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.AppleLogin).performClick()
        // The !! fails the test if the started intent has no explicit component.
        assertEquals(applelogin::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
