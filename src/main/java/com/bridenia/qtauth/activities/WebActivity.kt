/*
 * Shows a single web fragment for a URL that start passes in, reusing the login layout and toolbar
 * with an empty title.
 */
package com.bridenia.qtauth.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.res2.DrawableIds
import app.res2.Id
import app.res2.LayoutIds
import app.res2.StringRes
import app.auth.core.fragments.WebFragment

class WebActivity : BaseNavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_login)
        setSupportActionBar(findViewById<Toolbar>(Id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(null)
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_back)

        // getStringExtra returns null when the activity is launched without EXTRA_URL, and that
        // value is passed on unchanged.
        val url = intent.getStringExtra("EXTRA_URL")
        val fragment = WebFragment.newInstance(url)
        addFragment(fragment, animationStyle = resources.getString(StringRes.SLIDE_LEFT))
    }

    companion object {
        /**
         * Packs the URL into the EXTRA_URL extra that onCreate reads.
         */
        fun start(ctx: Context, url: String) {
            val intent = Intent(ctx, WebActivity::class.java)
            intent.putExtra("EXTRA_URL", url)
            ctx.startActivity(intent)
        }
    }
}
