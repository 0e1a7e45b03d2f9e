// Stand-in for the Net library's download progress (com.drake.net), which no registry here serves.
package com.drake.net.component

class Progress(val currentByteCount: Long, val totalByteCount: Long) {

    /** Percent done, 0 to 100; 0 while the total size is unknown. */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
