/*
 * load() starts two independent requests on the io scheduler. Each writes its own keys only when
 * it succeeds, and they may finish in either order. A failure is only logged and leaves the other
 * request and any values already stored untouched. Both subscriptions go into the caller's
 * disposables, so clearing that container drops results not yet delivered. The default argument is
 * a fresh container that nothing here clears.
 */
package com.bridenia.prothomalo.preferences

import android.content.Context
import app.common.ui.SessionStore
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.config.menugroups.MenuGroup
import com.bridenia.oxygen.services.PublisherConfigServiceApi
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.oxygen.utils.widgets.logeExt
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Writes the preferences the screens read (the image CDN, the publisher's page addresses, the
 * drawer's menu layout) from /api/v1/config and /api/v1/menu-groups.
 */
object PublisherConfigLoader {

    fun load(context: Context, disposables: CompositeDisposable = CompositeDisposable()) {
        val preferences = LocalPreferenceManager.getInstance(context)
        val api = RetrofitApiClient.getRetrofitApiClient(OxygenConstants.BASE_URL).create(PublisherConfigServiceApi::class.java)
        // Each field is written only when present, so a null field leaves the value stored by an
        // earlier load in place.
        disposables.add(api.getPublisherConfig().subscribeOn(Schedulers.io()).subscribe({ config ->
            config.cdnImage?.let {
                preferences.putPreference("SP_CDN_IMAGE_NAME", it)
                // The session's CDN name is updated along with the preference, so both hold the
                // same value.
                SessionStore.accessor.updateCdnImageName(it)
            }
            config.privacyPolicyUrl?.let { preferences.putPreference("SP_PRIVACY_POLICY", it) }
            config.termsUrl?.let { preferences.putPreference("SP_TERMS_AND_CONDITION", it) }
            config.contactUsUrl?.let { preferences.putPreference("SP_CONTACT_US", it) }
            config.aboutUsUrl?.let { preferences.putPreference("SP_ABOUT_US", it) }
            config.poweredBy?.let { preferences.putPreference("powered-by", it) }
        }, { "Publisher config failed: $it".logeExt() }))
        // The drawer reads the first menu group, stored as {"menu-group": {...}}.
        disposables.add(api.getMenuGroupsResponse().subscribeOn(Schedulers.io()).subscribe({ groups ->
            groups.menuGroups?.firstOrNull()?.let {
                // A null or empty group list writes nothing, and the previous layout stays stored.
                preferences.putPreference("SP_LAYOUT", Gson().toJson(MenuGroup(it)))
            }
        }, { "Menu groups failed: $it".logeExt() }))
    }
}
