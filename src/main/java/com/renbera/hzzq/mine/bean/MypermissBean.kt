package com.renbera.hzzq.mine.bean

/** One row of the permission list: its title and whether it is granted. */
data class MypermissBean(val name: String, val isGranted: Boolean)
