/*
 * Holds process-wide session settings (base URL, auth config, CDN image name and realm ID). They
 * start null and can be written only through the accessor. Readers may use either the store or the
 * accessor, because the accessor's getters read the same fields.
 */
package app.common.ui

import app.member.AuthConfigModel

object SessionStore {

    /**
     * This is the shared accessor, and other modules cannot build their own because the
     * constructor is internal.
     */
    val accessor: SessionAccessor = SessionAccessor()

    var baseUrl: String? = null
        private set

    var authConfig: AuthConfigModel? = null
        private set

    var cdnImageName: String? = null
        private set

    var realmId: String? = null
        private set

    class SessionAccessor internal constructor() {

        val authConfig: AuthConfigModel?
            get() = SessionStore.authConfig

        val baseUrl: String?
            get() = SessionStore.baseUrl

        val cdnImageName: String?
            get() = SessionStore.cdnImageName

        val realmId: String?
            get() = SessionStore.realmId

        fun setBaseUrl(baseUrl: String?) {
            SessionStore.baseUrl = baseUrl
        }

        fun setAuthConfig(authConfig: AuthConfigModel?) {
            SessionStore.authConfig = authConfig
        }

        fun setCdnImageName(cdnImageName: String?) {
            SessionStore.cdnImageName = cdnImageName
        }

        fun setRealmId(realmId: String?) {
            SessionStore.realmId = realmId
        }

        /**
         * The update variants accept only non-null values and delegate to the matching setter,
         * while the set variants also allow clearing a value with null.
         */
        fun updateBaseUrl(baseUrl: String) {
            setBaseUrl(baseUrl)
        }

        fun updateAuthConfig(authConfig: AuthConfigModel) {
            setAuthConfig(authConfig)
        }

        fun updateCdnImageName(cdnImageName: String) {
            setCdnImageName(cdnImageName)
        }

        fun updateRealmId(realmId: String) {
            setRealmId(realmId)
        }

    }

}
