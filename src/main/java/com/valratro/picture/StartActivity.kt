package com.valratro.picture

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.paperdb.Paper

@SuppressLint("CustomSplashScreen")
class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initial()
    }

    private fun initial() {
        // An unset flag counts as true, as in MainActivity, so a fresh install opens the onboarding
        // pages; the flag is cleared once MainActivity's policy dialog is confirmed.
        Paper.book().read("start_flag", true).let {
            val c = if (it) SplashActivity::class.java else MainActivity::class.java
            startActivity(Intent(this, c))
            // Without finish, Back would return to this layout-less activity.
            finish()
        }
    }
}
