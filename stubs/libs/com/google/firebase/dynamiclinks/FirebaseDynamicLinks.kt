// Stand-in for Firebase Dynamic Links, which no registry here serves: links are built in their long
// form from their parameters, and an opened link is read back from the intent's data.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    /**
     * The deep link an opened intent carries: the `link` parameter of a long dynamic link, else the
     * intent's data itself; null when the intent has no data.
     */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val data = intent.data ?: return Tasks.forResult(null)
        val deepLink = if (data.isHierarchical) data.getQueryParameter(DynamicLink.LINK) else null
        return Tasks.forResult(PendingDynamicLinkData(if (deepLink != null) Uri.parse(deepLink) else data))
    }

    companion object {
        private val shared by lazy { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = shared
    }
}
