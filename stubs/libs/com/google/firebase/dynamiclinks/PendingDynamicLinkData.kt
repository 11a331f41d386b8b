// Stand-in for Firebase Dynamic Links' received-link data, which no registry here serves.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData internal constructor(val link: Uri?)
