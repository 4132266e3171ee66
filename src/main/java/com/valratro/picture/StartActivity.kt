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
        // An unset flag counts as false, so a fresh install goes straight to MainActivity.
        Paper.book().read("start_flag", false).let {
            val c = if (it) SplashActivity::class.java else MainActivity::class.java
            startActivity(Intent(this, c))
            // Without finish, Back would return to this layout-less activity.
            finish()
        }
    }
}
