// Stand-in for Firebase Dynamic Links' link builder, which no registry here serves: the link is the
// long form <domainUriPrefix>/?link=<deep link>&apn=..&afl=..&amv=..&ibi=..&isi=.. of its parameters.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DynamicLink private constructor() {

    class AndroidParameters private constructor(internal val parameters: Map<String, String>) {

        class Builder(private val packageName: String) {
            private var fallbackUrl: Uri? = null
            private var minimumVersion: Int? = null

            fun setFallbackUrl(fallbackUrl: Uri): Builder = apply { this.fallbackUrl = fallbackUrl }

            fun setMinimumVersion(minimumVersion: Int): Builder = apply { this.minimumVersion = minimumVersion }

            fun build(): AndroidParameters {
                val parameters = linkedMapOf("apn" to packageName)
                fallbackUrl?.let { parameters["afl"] = it.toString() }
                minimumVersion?.let { parameters["amv"] = it.toString() }
                return AndroidParameters(parameters)
            }
        }
    }

    class IosParameters private constructor(internal val parameters: Map<String, String>) {

        class Builder(private val bundleId: String) {
            private var appStoreId: String? = null

            fun setAppStoreId(appStoreId: String): Builder = apply { this.appStoreId = appStoreId }

            fun build(): IosParameters {
                val parameters = linkedMapOf("ibi" to bundleId)
                appStoreId?.let { parameters["isi"] = it }
                return IosParameters(parameters)
            }
        }
    }

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null
        private var androidParameters: AndroidParameters? = null
        private var iosParameters: IosParameters? = null

        fun setLink(link: Uri): Builder = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String): Builder = apply { this.domainUriPrefix = domainUriPrefix }

        fun setAndroidParameters(androidParameters: AndroidParameters): Builder =
            apply { this.androidParameters = androidParameters }

        fun setIosParameters(iosParameters: IosParameters): Builder = apply { this.iosParameters = iosParameters }

        /** With no shortening service, the short link is the long link; its preview adds d=1. */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> =
            try {
                val longLink = longLink()
                val preview = longLink.buildUpon().appendQueryParameter("d", "1").build()
                // The task is already complete when it is returned and nothing goes over the
                // network, whereas the Firebase client completes it only after the Dynamic Links
                // service has answered with a shortened link.
                Tasks.forResult(ShortDynamicLink(longLink, preview))
            } catch (e: IllegalStateException) {
                Tasks.forException(e)
            }

        private fun longLink(): Uri {
            val deepLink = checkNotNull(link) { "The dynamic link needs a link (setLink)" }
            val prefix = checkNotNull(domainUriPrefix) { "The dynamic link needs a domain (setDomainUriPrefix)" }
            val builder = Uri.parse(prefix.trimEnd('/') + "/").buildUpon()
                .appendQueryParameter(LINK, deepLink.toString())
            androidParameters?.parameters?.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
            iosParameters?.parameters?.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
            return builder.build()
        }
    }

    internal companion object {
        const val LINK = "link"
    }
}
