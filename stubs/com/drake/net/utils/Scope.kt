// Stand-in for the Net library's scope (com.drake.net), which no registry here serves.
package com.drake.net.utils

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] on the main thread in the activity's lifecycle scope, so it stops with the activity.
 * A failure shows its message in a toast instead of crashing the app.
 */
fun ComponentActivity.scopeNetLife(block: suspend CoroutineScope.() -> Unit): Job {
    val onError = CoroutineExceptionHandler { _, e ->
        runOnUiThread { Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show() }
    }
    return lifecycleScope.launch(onError, block = block)
}
