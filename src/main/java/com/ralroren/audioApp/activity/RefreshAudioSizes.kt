package com.ralroren.audioApp.activity

import kotlin.jvm.internal.Ref

/**
 * Refreshes the stored audio sizes of the saved show at index.element (MainActivity's show
 * observer, before CheckAudioIsCompleteDownloaded compares them). The body is
 * UpdateAudioSizeCoroutine's. A top-level function of this package, because MainActivity calls it
 * unqualified inside a coroutine.
 */
internal suspend fun refreshAudioSizes(activity: MainActivity, index: Ref.IntRef) =
    UpdateAudioSizeCoroutine(activity, index).updateAudioSize()
