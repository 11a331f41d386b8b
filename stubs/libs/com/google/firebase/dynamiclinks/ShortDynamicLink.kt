// Stand-in for Firebase Dynamic Links' built link, which no registry here serves. No shortening
// service is reached, so the "short" link is the long one.
package com.google.firebase.dynamiclinks

import android.net.Uri

class ShortDynamicLink internal constructor(val shortLink: Uri?, val previewLink: Uri?)
