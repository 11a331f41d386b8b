/*
 * Shows a screen whose layout comes from a lazily inflated view binding. It pads the root view by
 * the system-bar insets and shows a toast naming whichever radio button gets checked. Back presses
 * first walk back through loginweb's history when that WebView is set and has somewhere to go back
 * to.
 */
package com.ralroren.audioApp

import android.os.Bundle
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ralroren.audioApp.databinding.ActivityAppleloginBinding

class applelogin : AppCompatActivity() {
    var loginweb: WebView? = null
    private var newWebView: WebView? = null
    private var newWebViewContainer: RelativeLayout? = null
    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate.
     */
    val binding: ActivityAppleloginBinding by lazy {
        ActivityAppleloginBinding.inflate(layoutInflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // The listener returns the insets unconsumed, so child views still receive them after the
        // padding is applied.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.radiogroup.setOnCheckedChangeListener { group, checkedId ->
            val radio = findViewById<RadioButton>(checkedId)
            Toast.makeText(this, "Selected Radio Button is : ${radio.text}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // A null loginweb, or one with no back history, falls through to the default back
        // behaviour.
        if (loginweb != null) {
            if (loginweb!!.canGoBack()) {
                loginweb!!.goBack()
            } else {

                //Normal activity behaviour
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
