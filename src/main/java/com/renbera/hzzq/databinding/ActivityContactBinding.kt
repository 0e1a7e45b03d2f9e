package com.renbera.hzzq.databinding

import android.view.View

/**
 * What view binding makes from activity_contact.xml, written by hand since no generator runs here.
 */
class ActivityContactBinding(val root: View)
