/*
 * Runs the sign-in screen. onCreate chooses orientation and logo layout from the smallest screen
 * width and the project name, points MainActivity's shared drawer fields at this screen's views,
 * and builds a Google sign-in client. A tap on the Google button starts the sign-in intent, and
 * onActivityResult hands its result to handleSignInResult. For two projects, handleSignInResult
 * first fetches an auth token and stores it in the "AuthToken" preferences before calling
 * updateUI; every other project calls updateUI straight away. An Apple button opens a separate
 * activity, attachBaseContext wraps the context for font scaling, and onResume reapplies notch
 * handling.
 */
package com.ralroren.audioApp.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import com.ralroren.audioApp.AllDiaLogs.ConstantDialog.account_delete_successfull
import com.ralroren.audioApp.AllDiaLogs.ConstantDialog.loadingProgress
import com.ralroren.audioApp.Application.Companion.email
import com.ralroren.audioApp.Application.Companion.projectName
import com.ralroren.audioApp.Constants.Companion.checkNotch
import com.ralroren.audioApp.Constants.Companion.getAuthenticateToken
import com.ralroren.audioApp.Constants.Companion.isNetworkConnected
import com.ralroren.audioApp.Constants.Companion.updateUI
import com.ralroren.audioApp.FontSizeScale.FontScaleContextWrapper
import com.ralroren.audioApp.R
import com.ralroren.audioApp.Retrofit_Data.MainActivity_ViewModelFactory
import com.ralroren.audioApp.Retrofit_Data.RetrofitShowsObject
import com.ralroren.audioApp.Retrofit_Data.ShowsRepository
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel
import com.ralroren.audioApp.activity.MainActivity.Companion.drawer
import com.ralroren.audioApp.activity.MainActivity.Companion.recycler_menues
import com.ralroren.audioApp.applelogin
import com.ralroren.audioApp.databinding.ActivityLoginBinding
import com.ralroren.audioApp.globleUI.UI.imageLogoUiResize
import com.ralroren.audioApp.globleUI.UI.setMargin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider

/**
 * The lateinit fields are assigned in onCreate, so every method that reads them must run after
 * onCreate.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Inflation is lazy and first happens at setContentView in onCreate, so every later binding
     * access reuses that same view tree.
     */
    private val binding: ActivityLoginBinding by lazy { ActivityLoginBinding.inflate(layoutInflater) }
    /**
     * This request code is what onActivityResult compares against to recognise the Google sign-in
     * result.
     */
    val RC_SIGN_IN = 101
    val APPLE_SIGN_IN_REQUEST_CODE = 134
    private lateinit var accountLoadingDialog:AlertDialog

    /**
     * Nullable but assigned in onCreate; signIn dereferences it with !!, so it relies on onCreate
     * having already run.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var auth: FirebaseAuth
    /**
     * A separate private preferences file named "AuthToken" holds the backend token under the key
     * "token", apart from the default preferences passed to updateUI.
     */
    private lateinit var sharedPreferencesForToken: SharedPreferences
    /**
     * handleSignInResult overwrites this, first from the task result and then from the last
     * signed-in account.
     */
    var account: GoogleSignInAccount? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to come before setContentView; the platform throws if a window
        // feature is requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        enableEdgeToEdge()
        setContentView(binding.root)
        //------------------Screen Three Projects------------------------------//
        if (resources.configuration.smallestScreenWidthDp >= 600) {
            // A smallest width of 600dp or more takes the landscape branch; for example, a tablet
            // at 800dp lands here, while a phone at 411dp goes to AdjustThreeProject and portrait.
            Log.d("MainLog", "SCREEN_ORIENTATION_UNSPECIFIED")
            // GONE removes the guest button from the layout entirely, while INVISIBLE keeps its
            // space, so the other views stay where they are.
            if (projectName == "SkyStream Events") {
                imageLogoUiResize(this, binding.skyStreamLogo, 320f, 300f,30f)
                binding.GuestLogin.visibility = GONE
            }else{
                binding.GuestLogin.visibility = INVISIBLE
            }
            requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        } else {
            Log.d("MainLog", "SCREEN_ORIENTATION_PORTRAIT")
            AdjustThreeProject()
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        val context = this@LoginActivity
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferencesForToken = context.getSharedPreferences("AuthToken", Context.MODE_PRIVATE)

        // The factory is needed because MainActivity_ViewModel takes a repository built on the
        // Retrofit service as a constructor argument.
        val apiService = RetrofitShowsObject.apiService
        val repository = ShowsRepository(apiService)
        val factory =
            MainActivity_ViewModelFactory(repository)

        val viewModel =
            ViewModelProvider(this, factory).get(MainActivity_ViewModel::class.java)
        // Set to true when this screen is opened after an account deletion, which shows a
        // confirmation dialog; if the extra is absent the value defaults to false.
        var accountDeleted = intent.getBooleanExtra("BOOLEAN_VALUE",false)
        if (accountDeleted){account_delete_successfull(context)}
         // The dialog is created once here and shown and dismissed around the token request in
         // handleSignInResult.
         accountLoadingDialog = loadingProgress(context)
        auth = FirebaseAuth.getInstance()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
        // Only these two projects add an ID token request using the client id, and only they later
        // take the token path in handleSignInResult.
        if (setOf("Pyrocast", "Tune2").contains(projectName)) {
            gso.requestIdToken(getString(R.string.clint_Id))
        }
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso.build())
        // MainActivity's companion fields are pointed at this screen's recycler and drawer, so
        // shared drawer code acts on these views until something reassigns them.
        recycler_menues = binding.drawerAct.recyclerDrawrer
        drawer = binding.drawerLayout
        // The global email is reset to a fixed guest value each time this screen is created.
        email = "AndroidGuest@gmail.com"
        viewModel.loadDrawerMenu(this,3)
        binding.AppleLogin.setOnClickListener {
            val intent = Intent(this, applelogin::class.java)
            startActivity(intent)
        }
        binding.GoogleLogin.setOnClickListener {
            // Sign-in starts only when a network is available; otherwise a short toast is shown
            // and nothing else happens.
            if (isNetworkConnected(this)){
                signIn()
            }else{
                Toast.makeText(this,"internet's not connected",Toast.LENGTH_SHORT).show()
            }
        }
        binding.drawerToggle.setOnClickListener {
            // The same button both opens and closes the start-side drawer, depending on its
            // current state.
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)){
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }else{
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }
    }
    //---Login With Google
    private fun signIn() {
        // Signing out first clears the cached Google account, so the account picker can be offered
        // again instead of silently reusing the previous choice.
        mGoogleSignInClient!!.signOut()
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("MainLog","code "+requestCode)
        // Only the Google sign-in code is handled; any other request code is ignored after the
        // superclass call.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }
    //----Login with Apple
    private fun handleSignInResultfirbase(authResult: AuthResult) {
        // Both Apple flow outcomes end here, and this only logs the user's name and email.
        val user = authResult.user
        Log.d("AppleSignIn", "User: ${user?.displayName}, Email: ${user?.email}")
    }
    //----Login with Apple
    private fun startSignInWithApple() {
        val provider = OAuthProvider.newBuilder("apple.com")
        // Firebase may already hold a sign-in that is in progress; reusing its pending task avoids
        // starting a second provider flow.
        val pendingResultTask = auth.pendingAuthResult
        if (pendingResultTask != null) {
            // Existing pending result task
            pendingResultTask
                .addOnSuccessListener { authResult ->
                    // Handle success
                    handleSignInResultfirbase(authResult)
                }
                .addOnFailureListener { e ->
                    // Log the failure
                    Log.e("AppleSignIn", "Error1: ${e.message}")
                }
        } else {
            // Start a new Apple sign-in flow
            val signInTask = auth.startActivityForSignInWithProvider(
                this,
                provider.build()
            )
            signInTask
                .addOnSuccessListener { authResult ->
                    handleSignInResultfirbase(authResult)
                }
                .addOnFailureListener { e ->
                    // Log the failure
                    Log.e("AppleSignIn", "Error2: ${e.message}")
                }
        }
    }
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which jumps
            // to the first catch and shows the failed-login toast.
            account = completedTask.getResult(ApiException::class.java)
            val user: MutableMap<String, Any?> = HashMap()
            // The account is then read again from the last signed-in account; if that is null, the
            // method ends without any message.
            account = GoogleSignIn.getLastSignedInAccount(this)
            if (account != null) {
                user["account"] = account.toString()
                user["name"] = account!!.displayName
                user["email"] = account!!.email
                Log.d("MainError","value: " +user)
                if (setOf("Pyrocast","Tune2").contains(projectName)){
                    // The loading dialog covers the token request and is dismissed in both the
                    // success and failure callbacks.
                    accountLoadingDialog.show()
                    // On failure the dialog is dismissed and the user stays on this screen with
                    // the failed-login message.
                    getAuthenticateToken(account,{
                        // On success, the token is written before updateUI runs, so whatever
                        // updateUI opens can already read it from the "AuthToken" file.
                        val editor = sharedPreferencesForToken.edit()
                        editor.putString("token", it)
                        editor.apply()
                        editor.commit()
                        Log.d("AuthToken","Token Success")
                        accountLoadingDialog.dismiss()
                        updateUI(account, this, sharedPreferences)
                    },{
                        accountLoadingDialog.dismiss()
                        runOnUiThread { Toast.makeText(this, getString(R.string.Login_Activity_Failed_Login_Google),Toast.LENGTH_LONG).show() }
                    })
                }else{
                    // Projects outside the two token projects go straight to updateUI with no
                    // backend token.
                    updateUI(account, this, sharedPreferences)
                }
            }
        } catch (e: ApiException) {
            Log.d("MainError","value: " +e)
            Toast.makeText(this, getString(R.string.Login_Activity_Failed_Login_Google),Toast.LENGTH_LONG).show()
        }catch (e:Exception){
            // Any other exception, such as a null dereference in the steps above, ends in a
            // generic toast instead of a crash.
            Toast.makeText(this, "An unexpected error occurred",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows a popup WebView that loads a login page; the popup closes when the page navigates to
     * the app's custom scheme.
     */
    fun loginWebPage(context:Context){
        val dialogView = View.inflate(context, R.layout.login_popup, null)
        val alertDialog = AlertDialog.Builder(context)
            .create()

        alertDialog.setView(dialogView)
        // Taps outside do not close the popup, so only the close icon or the scheme redirect
        // dismisses it.
        alertDialog.setCanceledOnTouchOutside(false)
        val weblogin: WebView = dialogView.findViewById(R.id.weblogin)
        val close:ImageView = dialogView.findViewById(R.id.close)

        close.setOnClickListener {
            alertDialog.dismiss()
        }
        val weblogin_Settings: WebSettings = weblogin.settings
        weblogin_Settings.domStorageEnabled = true
        // With mixed content never allowed, plain HTTP resources inside the HTTPS page are
        // blocked; DOM storage and JavaScript are enabled so the page can run its scripts.
        weblogin_Settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        weblogin.settings.javaScriptEnabled = true
        // The page is told to redirect to the same custom scheme that shouldOverrideUrlLoading
        // checks for.
        val urlString = "https://portal.pyro-panel.example/login?originating_cobra_platform=CP&device_name=samsung_tab&redirect_url=examplepanel://loggedin"
        weblogin.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                Log.d("WebLog","url: "+urlString)
                // The redirect to the app's own scheme ends the login and closes the popup; every
                // other navigation, redirects included, is loaded by the WebView itself.
                if (request.url.scheme == "examplepanel") {
                    alertDialog.dismiss()
                    return true
                }
                return false
            }
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Focusing the WebView after each finished page fires the focus listener below,
                // which asks for the soft keyboard.
                weblogin.requestFocus()
                Log.d("WebLog","url: "+url)
            }
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("WebLog","error code: "+errorCode+", description: "+description+", fail: "+failingUrl)
            }
        }
        weblogin.loadUrl(urlString)
        // Focus alone does not bring up the keyboard inside a dialog, so it is requested
        // explicitly with SHOW_IMPLICIT.
        weblogin.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                Log.d("WebLog","focus")
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(weblogin, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        //------------Show Popup Screen --------------------//
        alertDialog.show()
    }

    /**
     * Phone-only layout: one project gets a shorter logo than in the tablet branch (220 instead of
     * 300), another gets its own logo size and a shifted guest button, and every project keeps the
     * guest button invisible.
     */
    private fun AdjustThreeProject() {
        if (projectName == "SkyStream Events") {
            imageLogoUiResize(this, binding.skyStreamLogo, 320f, 220f,30f)
            binding.GuestLogin.visibility = GONE
        } else if (projectName == "Tune2") {
            imageLogoUiResize(this, binding.skyStreamLogo, 256f, 229f,35f)
            // The margin is set even though the button is made invisible, so its space and
            // position still shape the layout around it.
            setMargin(binding.GuestLogin, 30, 0, 0, 0 )
            binding.GuestLogin.visibility = INVISIBLE
        } else {
            binding.GuestLogin.visibility = INVISIBLE
        }
    }
    //----------------Change Font Size----------------------------//
    override fun attachBaseContext(newBase: Context?) {
        // When newBase is null, null is passed on unchanged; otherwise the context is wrapped so
        // font scaling applies to every resource this activity loads.
        val updatedBase = newBase?.let { FontScaleContextWrapper.wrap(it) }
        super.attachBaseContext(updatedBase)
    }
    override fun onResume() {
        super.onResume()
        val configuration = resources.configuration
        val smallestScreenSize = configuration.smallestScreenWidthDp
        // This runs on every resume, not only on creation, so notch handling is reapplied each
        // time the screen returns to the foreground.
        checkNotch(this, smallestScreenSize, binding.drawerLayout )
    }
}
