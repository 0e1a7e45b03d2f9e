// Stand-in for the Net library's progress listener (com.drake.net), which no registry here serves.
package com.drake.net.interfaces

import com.drake.net.component.Progress

/** Hears a download's progress, on the thread that downloads. */
abstract class ProgressListener {
    abstract fun onProgress(p: Progress)
}
